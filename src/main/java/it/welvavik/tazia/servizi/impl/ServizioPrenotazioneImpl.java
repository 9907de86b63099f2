/*
 * Manages bookings for resources, covering creation, approval, rejection, cancellation, archiving
 * and editing, and moves each booking through the states ATTESA, VALUTAZIONE, APPROVATA,
 * RIFIUTATA, ANNULLATA and DISDETTA. Most operations follow one path:
 * servizioRisorsa.prendiIntervalli splits a range into slots, and trovaPrenotazioni looks up
 * existing bookings slot by slot, returning the distinct bookings and the empty slots. After that,
 * either prenota inserts new ATTESA bookings, or a loop reloads each booking, changes its state
 * and saves it. Single-booking transitions first reload the booking by codice, so they act on the
 * stored state rather than on the caller's copy. The quota methods at the end compute daily or
 * weekly capacity in minutes through prenotaBase, which takes an anonymous prendiBaseInterfaccia
 * that fixes the period bounds and the capacity rule.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.errori.ErroreIntervalloNonDisponibile;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErrorePrenotazioneNonConsumata;
import it.welvavik.tazia.errori.ErrorePrenotazioneStatoInvalido;
import it.welvavik.tazia.errori.ErroreRisorseNonPresenti;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumStatoPrenotazione;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.interfacce.ServizioCategoria;
import it.welvavik.tazia.servizi.interfacce.ServizioPrenotabilita;
import it.welvavik.tazia.servizi.interfacce.ServizioPrenotazione;
import it.welvavik.tazia.servizi.interfacce.ServizioRisorsa;
import it.welvavik.tazia.servizi.interfacce.prendiBaseInterfaccia;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * The generic base works with Prenotazione entities keyed by Integer and supplies inserisci,
 * modifica, prendi, elimina, cercaDaEsempio and prendiTutti. The collaborating services arrive as
 * method arguments; the only field is the logger.
 */
public class ServizioPrenotazioneImpl extends ServizioGenericoTaziaImpl<Prenotazione, Integer, BaseGenericaTazia<Prenotazione,Integer>> implements ServizioPrenotazione {
	
	/**
	 * Result of intervalliDisponibili. listaIntervalli holds every slot in the range, and
	 * intervalliLiberi holds the slots that had no booking. listaPrenotazioniPresenti holds the
	 * distinct bookings found, and trovata is true only when that list is empty.
	 */
	class OutputIntervalliDisponibili{
		public boolean trovata ;
		public List<LocalDateTime[]> listaIntervalli = new ArrayList<LocalDateTime[]>();
		public List<Prenotazione> listaPrenotazioniPresenti = new ArrayList<Prenotazione>();
		public List<LocalDateTime[]> intervalliLiberi = new ArrayList<LocalDateTime[]>();
		public Risorsa risorsa ;
	}
	
	/**
	 * Result of trovaPrenotazioni: the distinct bookings across all slots, plus each slot whose
	 * lookup returned nothing.
	 */
	class OutputTrovaPrenotazioni{
		public List<Prenotazione> prenotazioni = new ArrayList<Prenotazione>();
		public List<LocalDateTime[]> intervalliLiberi = new ArrayList<LocalDateTime[]>();
	}
	
	/**
	 * Returns true when inizio is before or equal to fine, so a zero-length range passes. For
	 * example, 10:00–10:00 gives compareTo 0 and returns true, while 11:00–10:00 gives a positive
	 * result and returns false. A null inizio fails with NullPointerException.
	 */
	private boolean controllaDate(Date inizio, Date fine) {
		int confronto = inizio.compareTo(fine) ;
		if (confronto < 0) {
			return true ;
		}
		if ( confronto == 0) {
			return true ;
		}
		return false ;
	}
	
	/**
	 * One log4j logger shared by all instances; every public step logs its start and end at info
	 * level.
	 */
	private static final Logger traccia = Logger.getLogger(ServizioPrenotazioneImpl.class);
	
	/**
	 * Queries bookings for each slot [l[0], l[1]] separately and passes ancheFiglie straight
	 * through. For example, with slots A, B and C, where booking X appears in A and B and nothing
	 * is in C, the result is prenotazioni [X] and intervalliLiberi [C]. An empty slot list yields
	 * two empty lists.
	 */
	private OutputTrovaPrenotazioni trovaPrenotazioni(Risorsa risorsa ,List<LocalDateTime[]> listaIntervalli , ServizioRisorsa servizioRisorsa , boolean ancheFiglie) throws ErroreTazia {
		traccia.info("ServizioPrenotazioneImpl.trovaPrenotazioni inizio");
		OutputTrovaPrenotazioni ret = new OutputTrovaPrenotazioni();
		List<Prenotazione> prenotazioni = new ArrayList<Prenotazione>();
		for (LocalDateTime[] l : listaIntervalli) {
			// Passes this instance as the booking service the resource service uses for the
			// lookup.
			List<Prenotazione> appoggio = servizioRisorsa.prendiPrenotazioni(risorsa, l[0], l[1], this, ancheFiglie) ;
			for (Prenotazione p : appoggio) {
				// A booking that spans several slots comes back once per slot; List.contains,
				// which relies on Prenotazione.equals, keeps only its first occurrence, at
				// quadratic cost.
				if (prenotazioni.contains(p) == false) {
					prenotazioni.add(p) ;
				}
			}
			// A slot counts as free only when its own lookup returned nothing, even if a
			// neighbouring slot was occupied.
			if (appoggio.size() == 0) {
				ret.intervalliLiberi.add(l) ;
			}
		}
		ret.prenotazioni = prenotazioni ;
		traccia.info("ServizioPrenotazioneImpl.trovaPrenotazioni fine");
		return ret ;
	}
	
	/**
	 * Resolves the resource from the stored booking through prendiRisorsa, which reloads by codice
	 * and throws ErroreNonTrovato if the booking is missing. The date range, however, comes from
	 * the caller's object, which lets modificaPrenotazione test proposed new dates. Bookings of
	 * child resources are not counted here.
	 */
	private OutputIntervalliDisponibili intervalliDisponibili(Prenotazione prenotazione , ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia { 
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili: inizio");
		OutputIntervalliDisponibili ret = new OutputIntervalliDisponibili();
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili: prendo la risorsa");
		Risorsa risorsa = prendiRisorsa(prenotazione,servizioRisorsa);
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili: chiamo prendiIntervalli");
		List<LocalDateTime[]> listaIntervalli = servizioRisorsa.prendiIntervalli(risorsa, prenotazione.getDataInizio(), prenotazione.getDataFine(), servizioPrenotabilita) ;
		OutputTrovaPrenotazioni outTP = trovaPrenotazioni(risorsa,listaIntervalli,servizioRisorsa,false); 
		 List<Prenotazione> listPrenotazione = outTP.prenotazioni;
		ret.listaPrenotazioniPresenti = listPrenotazione ;
		ret.listaIntervalli = listaIntervalli ;
		ret.intervalliLiberi =  outTP.intervalliLiberi ;
		ret.risorsa = risorsa ;
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili: fine");
		if (listPrenotazione.size() == 0) {
			ret.trovata = true ;
			return ret ;
		}
		ret.trovata = false  ;
		return ret  ;
	}

	/**
	 * Same computation as the overload above, but for an explicit resource and range; it does no
	 * null or date checks of its own.
	 */
	private OutputIntervalliDisponibili intervalliDisponibili(Risorsa risorsa , Date inizio , Date fine ,ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita ) throws ErroreTazia { 
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili inizio");
		OutputIntervalliDisponibili ret = new OutputIntervalliDisponibili();
		List<LocalDateTime[]> listaIntervalli = servizioRisorsa.prendiIntervalli(risorsa, inizio, fine, servizioPrenotabilita) ;
		OutputTrovaPrenotazioni outTP = trovaPrenotazioni(risorsa,listaIntervalli,servizioRisorsa,false); 
		List<Prenotazione> listPrenotazione = outTP.prenotazioni;
		ret.listaPrenotazioniPresenti = listPrenotazione ;
		ret.listaIntervalli = listaIntervalli ;
		ret.intervalliLiberi =  outTP.intervalliLiberi ;
		ret.risorsa = risorsa ;
		if (listPrenotazione.size() == 0) {
			ret.trovata = true ;
		}
		else {
			ret.trovata = false ;
		}
		traccia.info("ServizioPrenotazioneImpl.intervalliDisponibili fine");
		return ret ;
	}
		
	/**
	 * Persists one ATTESA booking per given slot through inserisci, numbering from 1 in list
	 * order, and returns the objects inserisci returns. Each LocalDateTime is read in the JVM
	 * default zone, so the stored Date keeps the same wall-clock time. An empty slot list creates
	 * nothing.
	 */
	private List<Prenotazione> prenota(Risorsa risorsa , String utente ,   List<LocalDateTime[]> intervalliLiberi){
		traccia.info("ServizioPrenotazioneImpl.prenota inizio");
		List<Prenotazione>listaPrenotazioni = new ArrayList<Prenotazione>() ;
		int progressivo = 1 ;
		for (LocalDateTime[] l : intervalliLiberi) {
			Prenotazione nuova = new Prenotazione() ;
			Date dateInizio = Date.from(l[0].atZone(ZoneId.systemDefault()).toInstant());
			Date dateFine = Date.from(l[1].atZone(ZoneId.systemDefault()).toInstant());
			nuova.setDataInizio(dateInizio);
			nuova.setDataFine(dateFine);
			// For a resource named Sala, two slots give the names "Prenotazione N. 1 per Sala" and
			// "Prenotazione N. 2 per Sala". Numbering restarts at 1 on every call, so names repeat
			// across calls for the same resource.
			nuova.setNome(new StringBuilder("Prenotazione N. ").append(progressivo).append(" per ").append(risorsa.getNome()).toString());
			nuova.setDescrizione(new StringBuilder("Prenotazione N. ").append(progressivo).append(" per ").append(risorsa.getNome()).append(" con codice ").append(risorsa.getCodice()).toString());
			// The booking refers to its resource only by codice; prendiRisorsa follows this value
			// back.
			nuova.setRisorsa(risorsa.getCodice());
			nuova.setUtenteCreazione(utente);
			nuova.setIstanteCreazione(new Date());
			nuova.setStato(EnumStatoPrenotazione.ATTESA);
			nuova = inserisci(nuova) ;
			listaPrenotazioni.add(nuova) ;
			progressivo++ ;
		}
		traccia.info("ServizioPrenotazioneImpl.prenota fine");
		return listaPrenotazioni ;
	}
	
	/**
	 * Reloads each listed booking by codice, sets the given state, saves it, and returns the saved
	 * copies in the input order.
	 */
	private List<Prenotazione> rilascia(Risorsa risorsa , List<Prenotazione> listaPrenotazioniPresenti , EnumStatoPrenotazione stato){
		List<Prenotazione>listaPrenotazioni = new ArrayList<Prenotazione>() ;
		for (Prenotazione pr : listaPrenotazioniPresenti) {
			pr = prendi(pr.getCodice());
			pr.setStato(stato);
			pr = modifica(pr) ;
			listaPrenotazioni.add(pr) ;
		}	
		return listaPrenotazioni ;
	}
	
	/**
	 * Validates in a fixed order: null resource, then missing prenotabilita, then inizio after
	 * fine, each throwing ErroreNonTrovato. It then refuses with ErroreRisorseNonPresenti if any
	 * slot in the range holds a booking, counting child resources too. Otherwise it books every
	 * slot, each as a separate ATTESA booking.
	 */
	@Override
	public  List<Prenotazione> crea(Risorsa risorsa, Date inizio , Date fine , String utente , ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita ) throws ErroreTazia {
		if (risorsa == null) {
			traccia.error("ServizioPrenotazioneImpl.crea: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}
		if (risorsa.getPrenotabilita() == null) {
			traccia.error("ServizioPrenotazioneImpl.crea: prenotabilità non trovata");
			throw new ErroreNonTrovato("prenotabilità non trovata");
		}
		// Equal start and end pass this check, because controllaDate treats a zero-length range as
		// valid.
		if (controllaDate(inizio,fine) == false) {
			traccia.error("ServizioPrenotazioneImpl.crea: date non valide");
			throw new ErroreNonTrovato("date non valide");
		}
		List<LocalDateTime[]> listaIntervalli = servizioRisorsa.prendiIntervalli(risorsa, inizio, fine, servizioPrenotabilita) ;
		boolean intervalliLiberi ;
		// ancheFiglie is true, so a booking on a child resource also blocks this resource.
		OutputTrovaPrenotazioni outTP = trovaPrenotazioni(risorsa,listaIntervalli,servizioRisorsa ,true); 
		intervalliLiberi = outTP.prenotazioni.size() == 0 ;
		if (intervalliLiberi == false ) {
			traccia.info("ServizioPrenotazioneImpl.crea: non ci sono intervalli disponibili per questa risorsa nell'intervallo richiesto");
			throw new ErroreRisorseNonPresenti(new StringBuilder("non ci sono intervalli disponibili per questa risorsa ").append(risorsa.getNome()).append(" nell'intervallo richiesto").toString());
		}
		// No booking was found in any slot, so the whole listaIntervalli is free. For example,
		// three slots produce three new bookings.
		List<Prenotazione> listaPrenotazioni = prenota(risorsa,utente,listaIntervalli) ;
		return listaPrenotazioni ;
	}

	/**
	 * Reloads the booking by codice and throws ErroreNonTrovato if it is gone. It then returns
	 * whatever servizioRisorsa.prendi gives for the stored resource codice; that result is not
	 * checked for null.
	 */
	@Override
	public Risorsa prendiRisorsa(Prenotazione prenotazione, ServizioRisorsa servizioRisorsa) throws ErroreTazia {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.error("ServizioPrenotazioneImpl.prendiRisorsa: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		Risorsa risorsa = servizioRisorsa.prendi(prenotazione.getRisorsa());
		return risorsa;
	}
	
	/**
	 * Plain delegation to the base; prenota inserts every new booking through this method.
	 */
	@Override
	public Prenotazione inserisci(Prenotazione prenotazione) {
		return super.inserisci(prenotazione);
	}

	/**
	 * Plain delegation to the base; every state transition in this class saves through this
	 * method.
	 */
	@Override
	public Prenotazione modifica(Prenotazione prenotazione) {
		return super.modifica(prenotazione);
	}

	/**
	 * Only ATTESA or VALUTAZIONE become ANNULLATA; any other state is returned as stored, without
	 * saving. A missing booking gives null rather than an exception.
	 */
	@Override
	public Prenotazione annulla(Prenotazione prenotazione) {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.annulla: prenotazione non trovata");
			return null ;
		}
		if (prenotazione.getStato() == EnumStatoPrenotazione.ATTESA || prenotazione.getStato() == EnumStatoPrenotazione.VALUTAZIONE) {
			prenotazione.setStato(EnumStatoPrenotazione.ANNULLATA);
			prenotazione = modifica(prenotazione) ;
		}
		return prenotazione ;
	}

	/**
	 * Only APPROVATA bookings change: they get state ANNULLATA and istanteDisdetta set to now.
	 * Other states are returned unchanged, and a missing booking throws ErroreNonTrovato.
	 */
	@Override
	public Prenotazione disdetta(Prenotazione prenotazione) throws ErroreTazia {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.disdetta: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		if (prenotazione.getStato() == EnumStatoPrenotazione.APPROVATA) {
			prenotazione.setStato(EnumStatoPrenotazione.ANNULLATA);
			prenotazione.setIstanteDisdetta(new Date());
			prenotazione = modifica(prenotazione) ;
		}
		return prenotazione ;
	}

	/**
	 * Cancels every APPROVATA booking found in the resource's slots for the range, not counting
	 * child resources. Each one gets ANNULLATA and a cancellation time. Only the changed bookings
	 * are returned, so the result is an empty list when none qualify.
	 */
	@Override
	public List<Prenotazione> disdetta(Risorsa risorsa, Date inizio, Date fine,ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia {
		List<Prenotazione> retLista = new ArrayList<Prenotazione>() ;
		OutputIntervalliDisponibili ret = intervalliDisponibili(risorsa,inizio,fine,servizioRisorsa,servizioPrenotabilita);
		for (Prenotazione pr : ret.listaPrenotazioniPresenti) {
			// Reloads before testing the state, so the decision uses the stored value rather than
			// the copy returned by the slot lookup.
			pr = prendi(pr.getCodice());
			if (pr.getStato() == EnumStatoPrenotazione.APPROVATA) {
				pr.setStato(EnumStatoPrenotazione.ANNULLATA);
				pr.setIstanteDisdetta(new Date());
				pr = modifica(pr) ;
				retLista.add(pr);
			}
		}
		return retLista ;
	}
	
	/**
	 * Moves ATTESA to VALUTAZIONE; any other state is returned unchanged. A missing booking gives
	 * null.
	 */
	@Override
	public Prenotazione daValutare(Prenotazione prenotazione) {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.daValutare: prenotazione non trovata");
			return null ;
		}
		if (prenotazione.getStato() == EnumStatoPrenotazione.ATTESA) {
			prenotazione.setStato(EnumStatoPrenotazione.VALUTAZIONE);
			prenotazione = modifica(prenotazione) ;
		}
		return prenotazione ;
	}

	/**
	 * Approves every ATTESA or VALUTAZIONE booking in the resource's slots for the range, stamping
	 * the time and the accepting user. Bookings in other states are skipped silently, and only the
	 * approved ones are returned.
	 */
	@Override
	public List<Prenotazione> approva(Risorsa risorsa, Date inizio, Date fine ,String utenteAccettazione ,ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita ) throws ErroreTazia {
		traccia.info("ServizioPrenotazioneImpl.approva inizio");
		List<Prenotazione> retLista = new ArrayList<Prenotazione>() ;
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.approva cerco intervalli compresi tra inizio ").append(inizio).append(" fine ").append(fine).append("da riservare").toString());
		OutputIntervalliDisponibili ret = intervalliDisponibili(risorsa,inizio,fine,servizioRisorsa,servizioPrenotabilita);
		for (Prenotazione pr : ret.listaPrenotazioniPresenti) {
			pr = prendi(pr.getCodice());
			if (pr.getStato() == EnumStatoPrenotazione.ATTESA || pr.getStato() == EnumStatoPrenotazione.VALUTAZIONE) {
				pr.setStato(EnumStatoPrenotazione.APPROVATA);
				pr.setIstanteAccettazione(new Date());
				pr.setUtenteAccettazione(utenteAccettazione);
				pr = modifica(pr) ;
				retLista.add(pr);
			}
		}
		traccia.info("ServizioPrenotazioneImpl.approva fine");
		return retLista ;
	}
	
	/**
	 * Single-booking counterpart of the range approval, with the same state rule. It throws
	 * ErroreNonTrovato when the codice matches nothing, and returns the stored booking unchanged
	 * when its state does not qualify.
	 */
	@Override
	public Prenotazione approva(Prenotazione prenotazione, String utenteAccettazione) throws ErroreTazia {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.approva: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		if (prenotazione.getStato() == EnumStatoPrenotazione.ATTESA ||prenotazione.getStato() == EnumStatoPrenotazione.VALUTAZIONE) {
			prenotazione.setStato(EnumStatoPrenotazione.APPROVATA);
			prenotazione.setIstanteAccettazione(new Date());
			prenotazione.setUtenteAccettazione(utenteAccettazione);
			prenotazione = modifica(prenotazione) ;
		}
		return prenotazione ;
	}
	
	
	/**
	 * Moves ATTESA or VALUTAZIONE to RIFIUTATA; other states are returned unchanged. A missing
	 * booking gives null.
	 */
	@Override
	public Prenotazione rifiuta(Prenotazione prenotazione) {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.rifiuta: prenotazione non trovata");
			return null ;
		}
		EnumStatoPrenotazione stato = prenotazione.getStato() ;
		if (stato == EnumStatoPrenotazione.ATTESA || stato == EnumStatoPrenotazione.VALUTAZIONE) {
			prenotazione.setStato(EnumStatoPrenotazione.RIFIUTATA);
			prenotazione = modifica(prenotazione) ;
		}
		return prenotazione ;
	}
	
	/**
	 * Deletes a booking only after it has ended and only if it is DISDETTA, RIFIUTATA or
	 * ANNULLATA; it returns the deleted object. The time check runs first, so a cancelled booking
	 * that ends in the future raises ErrorePrenotazioneNonConsumata, not the state error.
	 */
	@Override
	public Prenotazione archivia(Prenotazione prenotazione) throws ErroreTazia {
		prenotazione = prendi(prenotazione.getCodice()) ;
		if (prenotazione == null) {
			traccia.info("ServizioPrenotazioneImpl.archivia: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		// Both instants are reduced to whole epoch seconds. An end of 10:00:00 is still "not
		// consumed" at 10:00:00 because of the >= comparison, and passes from 10:00:01 on.
		long secDataFine  = Matrice.convertToSecondsSinceEpoch(Matrice.convertToLocalDateTime(prenotazione.getDataFine()));
		long secAdesso  = Matrice.convertToSecondsSinceEpoch(LocalDateTime.now());
		if (secDataFine >= secAdesso) {
			traccia.error("ServizioPrenotazioneImpl.archivia: prenotazione non ancora consumata");
			throw new ErrorePrenotazioneNonConsumata("prenotazione non ancora consumata");
		}
		EnumStatoPrenotazione stato = prenotazione.getStato() ;
		// APPROVATA, ATTESA and VALUTAZIONE fall through to ErrorePrenotazioneStatoInvalido.
		if (stato == EnumStatoPrenotazione.DISDETTA || stato == EnumStatoPrenotazione.RIFIUTATA || stato == EnumStatoPrenotazione.ANNULLATA) {
			elimina(prenotazione) ;
			return prenotazione ;
		}
		traccia.error("ServizioPrenotazioneImpl.archivia: prenotazione non stato non valido per l'archiviazione");
		throw new ErrorePrenotazioneStatoInvalido("prenotazione non stato non valido per la l'archiviazione");
	}

	/**
	 * Query by example; returns the first match in whatever order the base returns, or null when
	 * nothing matches.
	 */
	@Override
	public Prenotazione prendi(Prenotazione prenotazione) {
		List<Prenotazione> lista = super.cercaDaEsempio(prenotazione) ;
		if (lista.size() > 0) {
			return lista.get(0) ;
		}
		return null ;
	}
	
	/**
	 * Primary-key lookup that every transition above uses to reload the stored state.
	 */
	@Override
	public Prenotazione prendi(Integer codice) {
		return super.prendi(Prenotazione.class , codice);
	}
	
	/**
	 * Matches on name only, and names from prenota restart at N. 1 on each call, so several
	 * bookings can share a name and only the first match is returned.
	 */
	@Override
	public Prenotazione prendi(String nome) {
		Prenotazione prenotazione = new Prenotazione() ;
		prenotazione.setNome(nome);
		List<Prenotazione> lista = super.cercaDaEsempio(prenotazione);
		if (lista.size() > 0) {
			return lista.get(0);
		}
		return null ;
	}

	/**
	 * Returns the resources of a category whose slots in the range hold no booking, counting child
	 * resources. A resource with no slots in the range has nothing to check and is therefore
	 * included.
	 */
	@Override
	public List<Risorsa> cercaPrenotabili(Categoria categoria, Date inizio , Date fine , ServizioCategoria servizioCategoria  , ServizioRisorsa servizioRisorsa , ServizioPrenotabilita servizioPrenotabilita ) throws ErroreTazia {
		traccia.info("ServizioPrenotazioneImpl.cercaPrenotabili: inizio");
		List<Risorsa> listaRisorse = new ArrayList<Risorsa>() ;
		// The null check runs after the reload, so it catches an unknown codice; the categoria
		// argument itself must not be null.
		categoria = servizioCategoria.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioPrenotazioneImpl.cercaPrenotabili: categoria non valida");
			throw new ErroreNonTrovato("categoria non valida");
		}
		Risorsa risorsaDaCercare = new Risorsa();
		// A sample Risorsa with only the category set, used as a query-by-example filter.
		risorsaDaCercare.setCategoria(categoria.getCodice());
		List<Risorsa> listaRisorseTrovate = servizioRisorsa.cercaDaEsempio(risorsaDaCercare);
		for (Risorsa trovata : listaRisorseTrovate) {
			List<LocalDateTime[]> listaIntervalli = servizioRisorsa.prendiIntervalli(trovata,inizio,fine,servizioPrenotabilita);
			OutputTrovaPrenotazioni outTP = trovaPrenotazioni(trovata,listaIntervalli,servizioRisorsa,true); 
			List<Prenotazione> listPrenotazione = outTP.prenotazioni;
			if (listPrenotazione.size() == 0) {
				listaRisorse.add(trovata);
			}
		}
		traccia.info("ServizioPrenotazioneImpl.cercaPrenotabili: fine");
		return listaRisorse ;
	}
	
	/**
	 * Logs, then delegates to the base query by example.
	 */
	@Override
	public List<Prenotazione> cercaDaEsempio(Prenotazione prenotazione) {
		traccia.info("ServizioPrenotazioneImpl.cercaDaEsempio");
		return super.cercaDaEsempio(prenotazione);
	}

	/**
	 * Saves the caller's object with its dates reset to the stored ones and its state forced to
	 * VALUTAZIONE, so dates cannot be moved through this path. Stored APPROVATA, RIFIUTATA or
	 * ANNULLATA are rejected; ATTESA, VALUTAZIONE and DISDETTA pass.
	 */
	@Override
	public Prenotazione modificaOperatore(Prenotazione prenotazione) throws ErroreTazia {
		traccia.info("ServizioPrenotazioneImpl.modificaOperatore: inizio");
		
		Prenotazione trovata = prendi(prenotazione.getCodice());
		if (trovata == null) {
			traccia.error("ServizioPrenotazioneImpl.modificaOperatore: prenotazione non valida");
			throw new ErroreNonTrovato("prenotazione non valida");
		}
		Date dataInizio = trovata.getDataInizio();
		Date dataFine = trovata.getDataFine();
		EnumStatoPrenotazione stato = trovata.getStato() ;
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaOperatore: dataInizio salvata : ").append(dataInizio).toString());
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaOperatore: dataFine salvata : ").append(dataFine).toString());
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaOperatore: stato salvata : ").append(stato).toString());
		if (stato == EnumStatoPrenotazione.APPROVATA || stato == EnumStatoPrenotazione.RIFIUTATA || stato == EnumStatoPrenotazione.ANNULLATA){
			traccia.error("ServizioPrenotazioneImpl.modificaOperatore: prenotazione non stato non valido per la modifica");
			throw new ErrorePrenotazioneStatoInvalido("prenotazione non stato non valido per la modifica");	
		}
		// The caller's object is modified in place and then saved, so every field other than the
		// dates and the state comes from the caller.
		prenotazione.setDataInizio(dataInizio);
		prenotazione.setDataFine(dataFine);
		prenotazione.setStato(EnumStatoPrenotazione.VALUTAZIONE);
		prenotazione = modifica(prenotazione);	
		traccia.info("ServizioPrenotazioneImpl.modificaOperatore: fine");
		return prenotazione ;
	}

	/**
	 * Re-plans a booking on a new range. The target state comes from the caller's object, and the
	 * previous state from the stored one. forza skips the availability check and forces the target
	 * to APPROVATA; without forza, any booking in the new range aborts. The two action blocks
	 * below are mutually exclusive, and when neither runs, nothing is saved and an empty list is
	 * returned.
	 */
	@Override
	public List<Prenotazione> modificaAmministrativa(Prenotazione prenotazione, Date inizio, Date fine, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean forza) throws ErroreTazia {
		traccia.info("ServizioPrenotazioneImpl.modificaAmministrativa inizio");
		List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>() ;
		Prenotazione trovata = prendi(prenotazione.getCodice());
		if (trovata == null) {
			traccia.error("ServizioPrenotazioneImpl.modificaAmministrativa: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		
		EnumStatoPrenotazione statoModificato = prenotazione.getStato(); 
		EnumStatoPrenotazione statoPrecedente = trovata.getStato(); 

		traccia.info("ServizioPrenotazioneImpl.modificaAmministrativa prendo la Risorsa");
		// The resource comes from the stored booking, so the caller cannot move the booking to a
		// different resource here.
		Risorsa risorsa = prendiRisorsa(prenotazione, servizioRisorsa);
		
		traccia.info("ServizioPrenotazioneImpl.modificaAmministrativa cerco intervalli disponibili / prenotazioni presenti");
		// Child resources are not counted; the result feeds both the availability check and the
		// two action blocks.
		OutputIntervalliDisponibili ret = intervalliDisponibili(risorsa , inizio , fine , servizioRisorsa , servizioPrenotabilita) ;
		if (forza == true) {
			statoModificato = EnumStatoPrenotazione.APPROVATA;
		}
		else {
			// Without forza, reaching the blocks below implies no booking was found, so
			// intervalliLiberi equals listaIntervalli and listaPrenotazioniPresenti is empty.
			if (ret.trovata == false) {
				traccia.error("ServizioPrenotazioneImpl.modificaAmministrativa: prenotazione non valida, intervalli non disponibili");
				throw new ErroreIntervalloNonDisponibile("prenotazione non valida, intervalli non disponibili");
			}
		}
		
		// Example: stored ATTESA, caller APPROVATA, forza false, and three free slots produce
		// three new bookings, created by prenota in state ATTESA, not APPROVATA. The caller's
		// booking is then saved as ANNULLATA.
		if ( statoModificato == EnumStatoPrenotazione.APPROVATA && statoModificato != statoPrecedente)  {
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaAmministrativa: prenotazioni presenti ").append(ret.listaPrenotazioniPresenti.size()).toString());
			for (Prenotazione pr : ret.listaPrenotazioniPresenti) {
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaAmministrativa: prenotazione presente ").append(pr.getCodice()).toString());
			}
			listaPrenotazioni = prenota(risorsa, utente, ret.intervalliLiberi) ;
			prenotazione.setStato(EnumStatoPrenotazione.ANNULLATA);
			prenotazione = modifica(prenotazione) ;
		}
		// Runs only when the stored state was APPROVATA. Without forza the found list is empty, so
		// nothing changes. With forza, every booking found in the new range is set to ANNULLATA
		// and that list becomes the result.
		if ( statoPrecedente == EnumStatoPrenotazione.APPROVATA)  {
			traccia.info("ServizioPrenotazioneImpl.modificaAmministrativa rilascio le prenotazioni mettendo il loro stato annullata");
			listaPrenotazioni = rilascia(risorsa,ret.listaPrenotazioniPresenti,EnumStatoPrenotazione.ANNULLATA);
		}

		traccia.info("ServizioPrenotazioneImpl.modificaAmministrativa fine");
		return listaPrenotazioni ;
	}

	/**
	 * All bookings, filtered by the access restriction the base builds.
	 */
	@Override
	public List<Prenotazione> prendiTutte() throws ErroreTazia {
		return super.prendiTutti(Prenotazione.class , istanziaRestrizioneAccesso());
	}

	/**
	 * Edits only bookings stored as ATTESA. For any other state, the caller's object is returned
	 * without saving. If the dates differ from the stored ones, the booking is snapped to the
	 * first free slot of the new range, so a partly occupied range is accepted. For example,
	 * asking for 09:00–12:00 with slots 09–10, 10–11 and 11–12, where 09–10 is taken, moves it to
	 * 10:00–11:00.
	 */
	@Override
	public  Prenotazione modificaPrenotazione(Prenotazione prenotazione,ServizioRisorsa servizioRisorsa,ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia { 
		traccia.info("ServizioPrenotazioneImpl.modificaPrenotazione: inizio");
		Prenotazione trovata = prendi(prenotazione.getCodice());
		if (trovata == null) {
			traccia.error("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione non trovata");
			throw new ErroreNonTrovato("prenotazione non trovata");
		}
		EnumStatoPrenotazione stato = trovata.getStato() ;
		if (stato == EnumStatoPrenotazione.ATTESA) {
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione ").append(trovata.getCodice()).append(" con stato ATTESA").toString());
			// Objects.equals treats two null dates as equal, so a caller that omits both dates
			// keeps the stored ones and skips the slot lookup.
			if (Objects.equals(prenotazione.getDataInizio(), trovata.getDataInizio()) && Objects.equals(prenotazione.getDataFine(), trovata.getDataFine())) {
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione ").append(trovata.getCodice()).append(" con stato ").append(trovata.getStato()).toString());
			}
			else {
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione ").append(trovata.getCodice()).append(" sto cambiando le date.").toString());
				// The proposed range is read from the caller's object, while the resource is
				// resolved from the stored booking.
				OutputIntervalliDisponibili ret  = intervalliDisponibili(prenotazione,servizioRisorsa, servizioPrenotabilita) ;
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione ").append(trovata.getCodice()).append(" trovati ").append(ret.intervalliLiberi.size()).append(" intervalli liberi").toString());
				if (ret.intervalliLiberi.size() > 0) {
					traccia.info(new StringBuilder("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione ").append(trovata.getCodice()).append(" prendo il primo intervalli libero").toString());
					LocalDateTime[]  orario = ret.intervalliLiberi.get(0) ;
					prenotazione.setDataInizio(Matrice.convertToDate(orario[0]));
					prenotazione.setDataFine(Matrice.convertToDate(orario[1]));
				}
				else {
					traccia.error("ServizioPrenotazioneImpl.modificaPrenotazione: prenotazione non valida, intervalli non disponibili");
					// Thrown only when every slot of the new range already holds a booking.
					throw new ErroreIntervalloNonDisponibile("prenotazione non valida, intervalli non disponibili");
				}
			}
			// Saves in both paths, unchanged dates and snapped dates, always from the caller's
			// object.
			prenotazione = modifica(prenotazione);
		}
		traccia.info("ServizioPrenotazioneImpl.modificaPrenotazione: fine");
		return prenotazione ;
	}
	
	/**
	 * Keeps only the bookings lying wholly inside the period, with a one-second tolerance at each
	 * edge. For a period of 00:00–23:59:59, a booking at 23:00–23:59:59 is kept, because 23:59:58
	 * is before the end. A booking at 23:30–00:30 the next day is dropped entirely, not clipped.
	 */
	private List<LocalDateTime[]> filtraPrenotazioni(LocalDateTime iniziogiorno , LocalDateTime finegiorno , List<Prenotazione> prenotazioni){
		List<LocalDateTime[]> lista = new ArrayList<LocalDateTime[]>() ;
		for ( Prenotazione p : prenotazioni ) {
			LocalDateTime[] d = new LocalDateTime[2];
			d[0] = Matrice.convertToLocalDateTime(p.getDataInizio());
			d[1] = Matrice.convertToLocalDateTime(p.getDataFine());
			boolean blnInizio = d[0].plusSeconds(1).isAfter(iniziogiorno) ;
			boolean blnFine = d[1].minusSeconds(1).isBefore(finegiorno) ;
			if (blnInizio == true && blnFine == true) {	
				lista.add(d) ;
			}
		}
		return lista ;
	}
	
	/**
	 * Sums the whole minutes of each interval; Duration.toMinutes truncates, so 09:00–09:59:59
	 * counts as 59 minutes. An empty list gives 0.
	 */
	private int calcolaCapienzaDaIntervalli(List<LocalDateTime[]> lista) {
		int result = 0 ;
		for ( LocalDateTime[] i : lista ) {
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.calcolaCapienzaDaIntervalli ").append(i[0]).append(" ").append(i[1]).toString());
			Duration duration = Duration.between( i[0]  , i[1]);
			result = (int) (result + duration.toMinutes()) ;
		}
		return result ;
	}
	
	/**
	 * Result of prenotaBase; numeroMinuti is the occupied minutes, computed by a different rule on
	 * each path.
	 */
	class OutputPrenotaBase{
		public int numeroMinuti ;
		public List<Prenotazione> prenotazioni = new ArrayList<Prenotazione>() ;
	}
	
	/**
	 * Books as many slots as the period's spare capacity allows, or one per slot under forza. The
	 * new bookings all reuse the period's first slot. faiPrenotazioni decides whether anything is
	 * persisted, so the quota methods can reuse the same calculation without creating bookings.
	 */
	private OutputPrenotaBase prenotaBase(prendiBaseInterfaccia tipo , Risorsa risorsa, Date giorno, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita , boolean forza ,boolean faiPrenotazioni) throws ErroreTazia {	
		int capienza_occupata_in_minuti = 0 ;
		List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>() ;
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(": inizio").toString());
		// The reload only proves the resource exists; everything below keeps using the risorsa
		// argument.
		Risorsa trovata = servizioRisorsa.prendi(risorsa.getCodice()) ;
		if (trovata == null) {
			traccia.error(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(": risorsa non trovata").toString());
			throw new ErroreNonTrovato("risorsa non trovata");
		}
		// The prenotabilita codice is read from the argument, not from the reloaded copy.
		Prenotabilita prenotabilita = servizioPrenotabilita.prendi(risorsa.getPrenotabilita()) ;
		if (prenotabilita == null) {
			traccia.error(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(": prenotabilita non trovata").toString());
			throw new ErroreNonTrovato("prenotabilita non trovata");
		}
		LocalDateTime inizioPeriodo = Matrice.convertToLocalDateTime(giorno) ;
		// The period end is derived from the normalised start, not from giorno.
		inizioPeriodo = tipo.prendiInizio(inizioPeriodo);
		LocalDateTime finePeriodo = tipo.prendiFine(inizioPeriodo) ;
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase inizio periodo : ").append(Matrice.convertToDate(inizioPeriodo)).append(" fine:").append(Matrice.convertToDate(finePeriodo)).toString());
		List<LocalDateTime[]> listaIntervalli = servizioRisorsa.prendiIntervalli(risorsa,Matrice.convertToDate(inizioPeriodo),Matrice.convertToDate(finePeriodo),servizioPrenotabilita);
		// ogni nuova prenotazione usa sempre il primo intervallo del periodo
		List<LocalDateTime[]> listaIntervalliUnicaPrenotazione = new ArrayList<LocalDateTime[]>() ;
		// Forced path: capacity is ignored, and one entry per slot is created, each a copy of the
		// first slot. For example, four slots of 60 minutes give four entries and 240 occupied
		// minutes.
		if (forza == true) {
			int contIntervalli = listaIntervalli.size() ;
			// An empty slot list is rejected here; the normal path has no such check.
			if (contIntervalli <= 0) {
				traccia.error(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(": nessun intervallo trovato!").toString());
				throw new ErroreNonTrovato("nella prenotabilita nessun intervallo possibile.");
			}
			for (int i = 0 ; i < contIntervalli ; i++) {
				listaIntervalliUnicaPrenotazione.add(listaIntervalli.get(0));
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(" (forzatura): intervallo nuovo stessa ora inizio:").append(listaIntervalliUnicaPrenotazione.get(i)[0]).append(" fine:").append(listaIntervalliUnicaPrenotazione.get(i)[0]).toString());
			}
			capienza_occupata_in_minuti = calcolaCapienzaDaIntervalli(listaIntervalliUnicaPrenotazione);
		}
		else {
			// Capacity in minutes comes from the prenotabilita matrix; the day string is derived
			// from the period start.
			int capienza_totale_in_minuti = tipo.capienza(Matrice.prendiGiornoDaData(inizioPeriodo), prenotabilita.getMatrice());
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase capienza totale : ").append(capienza_totale_in_minuti).toString());
			OutputTrovaPrenotazioni outTP = trovaPrenotazioni(risorsa , listaIntervalli , servizioRisorsa , false);
			List<LocalDateTime[]> intervalliPrenotazioniFiltrate = filtraPrenotazioni(inizioPeriodo , finePeriodo , outTP.prenotazioni);
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase numero prenotazioni presenti : ").append(outTP.prenotazioni.size()).append(" filtrate:").append(intervalliPrenotazioniFiltrate.size()).toString());
			// Only bookings lying wholly inside the period count as occupied.
			capienza_occupata_in_minuti = calcolaCapienzaDaIntervalli(intervalliPrenotazioniFiltrate);
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase capienza occupata : ").append(capienza_occupata_in_minuti).toString());
			int capienza_disponibile = capienza_totale_in_minuti - capienza_occupata_in_minuti ;
			// Integer division by the slot length. For example, capacity 480 minus occupied 120
			// leaves 360, which divided by a durata of 60 gives six entries. A shortfall such as
			// -30 gives 0 entries, and a durata of 0 throws ArithmeticException.
			int numero_intervalli = capienza_disponibile / prenotabilita.getDurata();
			traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase numero intervalli : ").append(numero_intervalli).toString());
			for (int i = 0 ; i < numero_intervalli ; i++) {
				// Every entry is the first slot; with a positive count and no slots, get(0) throws
				// IndexOutOfBoundsException.
				listaIntervalliUnicaPrenotazione.add(listaIntervalli.get(0));
				traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(" (NO forzatura): intervallo nuovo stessa ora inizio:").append(listaIntervalliUnicaPrenotazione.get(i)[0]).append(" fine:").append(listaIntervalliUnicaPrenotazione.get(i)[0]).toString());
			}
		}
		// When false, nothing is inserted and utente is unused; the quota methods pass null.
		if (faiPrenotazioni == true) {
			listaPrenotazioni = prenota(risorsa,utente,listaIntervalliUnicaPrenotazione);
		}
		traccia.info(new StringBuilder("ServizioPrenotazioneImpl.prenotaBase").append(tipo.periodo()).append(": fine").toString());
		OutputPrenotaBase ret = new OutputPrenotaBase() ;
		ret.prenotazioni = listaPrenotazioni ;
		// On the forced path this is the planned minutes; otherwise it is the minutes already
		// taken by existing bookings.
		ret.numeroMinuti = capienza_occupata_in_minuti ;
		return ret ;			
	}
	
	/**
	 * Daily variant: the period runs from the start to the end of the day containing giorno, and
	 * capacity follows the day's entry in the matrix. It creates the bookings and returns them.
	 */
	@Override 
	public  List<Prenotazione> prenotaBaseGiornaliera(Risorsa risorsa,Date giorno, String utente,ServizioRisorsa servizioRisorsa,ServizioPrenotabilita servizioPrenotabilita,boolean forza) throws ErroreTazia { 
		prendiBaseInterfaccia tipo = new prendiBaseInterfaccia() {
			public LocalDateTime prendiInizio( LocalDateTime t) {
				return Matrice.prendiInizioGiornoCorrente(t);
			 }
			public LocalDateTime prendiFine( LocalDateTime t) {
				return Matrice.prendiFineGiornoCorrente(t);
			 }
			public int capienza( String giorno, String matrice) {
				return Matrice.CapienzaGiorno( giorno,matrice);
			}
			public String periodo() {
				return "Giornaliera";
			}
			};
		OutputPrenotaBase ret = prenotaBase(tipo,risorsa,giorno,utente,servizioRisorsa,servizioPrenotabilita,forza,true);
		return ret.prenotazioni ;
	}

	/**
	 * Weekly variant: the period runs from Monday to Sunday of the week containing giorno.
	 * Capacity comes from the whole matrix, so the day argument is ignored.
	 */
	@Override 
	public List<Prenotazione> prenotaBaseSettimanale(Risorsa risorsa, Date giorno,String utente,ServizioRisorsa servizioRisorsa,ServizioPrenotabilita servizioPrenotabilita,boolean forza) throws ErroreTazia { 
		prendiBaseInterfaccia tipo = new prendiBaseInterfaccia() {
			public LocalDateTime prendiInizio(LocalDateTime t) {
				return Matrice.prendiLunediDellaSettimanaCorrente(t);
			 }
			public LocalDateTime prendiFine( LocalDateTime t) {
				return Matrice.prendiDomenicaDellaSettimanaCorrente(t);
			 }
			public int capienza(String giorno, String matrice) {
				return Matrice.CapienzaSettimana( matrice);
			}
			public String periodo() {
				return "Settimanale";
			}
			};
		OutputPrenotaBase ret = prenotaBase(tipo,risorsa,giorno,utente,servizioRisorsa,servizioPrenotabilita,forza,true);
		return ret.prenotazioni ;
	}

	/**
	 * Daily minutes without booking: it runs the daily calculation with faiPrenotazioni false and
	 * no user, and returns numeroMinuti.
	 */
	@Override 
	public  Integer minutiBaseGiornaliera(Risorsa risorsa,Date giorno,ServizioRisorsa servizioRisorsa,ServizioPrenotabilita servizioPrenotabilita,boolean forza) throws ErroreTazia  { 
		prendiBaseInterfaccia tipo = new prendiBaseInterfaccia() {
			public LocalDateTime prendiInizio( LocalDateTime t) {
				return Matrice.prendiInizioGiornoCorrente(t);
			 }
			public LocalDateTime prendiFine(LocalDateTime t) {
				return Matrice.prendiFineGiornoCorrente(t);
			 }
			public int capienza( String giorno,String matrice) {
				return Matrice.CapienzaGiorno( giorno,matrice);
			}
			public String periodo() {
				return "Giornaliera";
			}
			};
		OutputPrenotaBase ret = prenotaBase(tipo,risorsa,giorno,null,servizioRisorsa,servizioPrenotabilita,forza,false);
		return ret.numeroMinuti ;
	}

	/**
	 * Weekly minutes without booking: it follows the same Monday-to-Sunday rule as
	 * prenotaBaseSettimanale, persists nothing, and returns numeroMinuti.
	 */
	@Override 
	public Integer minutiBaseSettimanale(Risorsa risorsa, Date giorno, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita , boolean forza) throws ErroreTazia  { 
		prendiBaseInterfaccia tipo = new prendiBaseInterfaccia() {
			public LocalDateTime prendiInizio( LocalDateTime t) {
				return Matrice.prendiLunediDellaSettimanaCorrente(t);
			 }
			public LocalDateTime prendiFine( LocalDateTime t) {
				return Matrice.prendiDomenicaDellaSettimanaCorrente(t);
			 }
			public int capienza( String giorno,String matrice) {
				return Matrice.CapienzaSettimana( matrice);
			}
			public String periodo() {
				return "Settimanale";
			}
			};
		OutputPrenotaBase ret = prenotaBase(tipo,risorsa,giorno,null,servizioRisorsa,servizioPrenotabilita,forza,false);
		return ret.numeroMinuti ;
	}

	
}
