/*
 * Manages resources: lookups, archiving, assigning a category, adding with an inherited
 * bookability, changing bookability down the resource tree, and listing bookings and free periods.
 * Lookups, saves and inserts go through the generic superclass, and the category, bookability and
 * booking services arrive as parameters on each call. Most public methods reload the resource by
 * its code first, so the caller's object often supplies only the code. Bookability is resolved
 * from the resource itself, then its parent chain, then its category chain, then the company
 * default. Free periods are the slots generated from the bookability matrix minus the overlapping
 * bookings.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.errori.ErroreNonSonoFoglia;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErroreRisorsaPrenotata;
import it.welvavik.tazia.errori.ErroreRisorsaSospesa;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.EnumStatoPrenotazione;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.interfacce.ServizioCategoria;
import it.welvavik.tazia.servizi.interfacce.ServizioPrenotabilita;
import it.welvavik.tazia.servizi.interfacce.ServizioPrenotazione;
import it.welvavik.tazia.servizi.interfacce.ServizioRisorsa;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class ServizioRisorsaImpl extends ServizioGenericoTaziaImpl<Risorsa,Integer,BaseGenericaTazia<Risorsa,Integer>> 
implements ServizioRisorsa{
	
	private static final Logger traccia=Logger.getLogger(ServizioRisorsaImpl.class);	

	@Override
	public Risorsa prendi(Risorsa risorsa) {		
		// Query by example that returns the first match, or null when nothing matches; which match
		// comes first depends on the superclass query.
		List<Risorsa> lista=super.cercaDaEsempio(risorsa);
		if (lista.size()>0) return lista.get(0);
		else return null;
	}
	
	@Override
	public Risorsa prendi(String nome) {
		// The example has only the name set, so if several resources share a name, the first one
		// found is returned.
		Risorsa risorsa=new Risorsa();
		risorsa.setNome(nome);
		List<Risorsa> lista=super.cercaDaEsempio(risorsa);
		if (lista.size()>0) return lista.get(0);
		else return null;
	}	
	
	@Override
	public Risorsa prendi(Integer codice) {		
		return super.prendi(Risorsa.class, codice);
	}	
	
	@Override
	public Risorsa inserisci(Risorsa risorsa){
		return super.inserisci(risorsa);
	}
	
	@Override
	public Risorsa modifica(Risorsa risorsa){
		return super.modifica(risorsa);
	}
	
	private boolean controllaValiditaDataPrenotazione(Prenotazione pr) {
		// The booking end is read in the system default zone, then both instants go through
		// Matrice to epoch seconds. It returns true when the end is now or later, so a booking
		// ending at this very second still counts as not expired.
		LocalDateTime preFine=pr.getDataFine().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
		LocalDateTime ora=LocalDateTime.now();		
		long lngOra=Matrice.convertToSecondsSinceEpoch(ora);
		long lngPreFine=Matrice.convertToSecondsSinceEpoch(preFine);		
		if (lngPreFine>=lngOra) return true;
		else return false;
		
	}

	@Override
	public Risorsa archivia(Risorsa risorsa,ServizioPrenotazione servizioPrenotazione) throws ErroreTazia {		
		// The stored resource is reloaded, so state checks use persisted values rather than the
		// caller's copy.
		Risorsa trovata=prendi(risorsa.getCodice());
		if (trovata==null) {
			traccia.error("ServizioRisorsaImpl.archivia: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}		
		
		//non ho prenotazioni che usano la risorsa da decadere?
		Prenotazione prenotazione=new Prenotazione();
		// Only the resource code is set in the example, so bookings of every status come back; the
		// status filter is applied in the loop.
		prenotazione.setRisorsa(risorsa.getCodice());
		List<Prenotazione> listaPrenotazioni=servizioPrenotazione.cercaDaEsempio(prenotazione);
		for (Prenotazione pre:listaPrenotazioni) {
			traccia.info("ServizioRisorsaImpl.archivia: entro ciclo delle prenotazioni ");			
			// Only ATTESA, VALUTAZIONE and APPROVATA bookings can block archiving; bookings with
			// any other status are ignored.
			if (pre.getStato()==EnumStatoPrenotazione.ATTESA || pre.getStato()==EnumStatoPrenotazione.VALUTAZIONE || pre.getStato()==EnumStatoPrenotazione.APPROVATA) {
				traccia.info("ServizioRisorsaImpl.archivia: trovo valide ");
				//devo controllare se ha una risorsa
				if (Objects.equals(pre.getRisorsa(), trovata.getCodice())) {
					traccia.info("ServizioRisorsaImpl.archivia: trovo che è assegnata alla risorsa ");
					//scade?
					if (controllaValiditaDataPrenotazione(pre)) {
						throw new ErroreRisorsaPrenotata("risorsa non archiviabile");								
					}				
				}
				traccia.info("ServizioRisorsaImpl.archivia: posso sospenderla");
			}						
		}
		// Archiving does not delete the resource: the stored record is marked SOSPESO and saved,
		// which later makes prendiPrenotazioni and prendiPeriodiNonPrenotati reject it.
		trovata.setStato(EnumStato.SOSPESO);		
		return modifica(trovata);			
	}
	
	private boolean controllaOrario(Prenotazione pr,LocalDateTime pInizio,LocalDateTime pFine) {
		// Both booking bounds are converted in the system default zone before Matrice.Controlla
		// compares them with the requested window; its boolean decides whether the booking is
		// included.
		LocalDateTime preInizio=pr.getDataInizio().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
		LocalDateTime preFine=pr.getDataFine().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
		traccia.info(new StringBuilder("ServizioRisorsaImpl.Controlla: ->")
				.append(preInizio).append(" ")
				.append(preFine).append(" ")
				.append("confronta con ").append(pInizio).append(" ")
				.append(pFine)
				.toString()
				);		
		return Matrice.Controlla(preInizio,preFine, pInizio, pFine);
	}	
	
	@Override
	public List<Prenotazione> prendiPrenotazioni(Risorsa risorsa,LocalDateTime inizio,LocalDateTime fine,ServizioPrenotazione servizioPrenotazione,boolean ricorsione) throws ErroreTazia{	
		traccia.info("ServizioRisorsaImpl.prendiPrenotazioni inizio");
		List<Prenotazione> listaPrenotazioni=new ArrayList<>();
		// An unknown code yields an empty list rather than an exception, while a suspended
		// resource throws ErroreRisorsaSospesa.
		risorsa=prendi(risorsa.getCodice());
		if (risorsa==null) {
			traccia.info("ServizioRisorsaImpl.prendiPrenotazioni: risorsa non trovata");
			return listaPrenotazioni;
		}
		if (risorsa.getStato()==EnumStato.SOSPESO) {
			traccia.error("ServizioRisorsaImpl.prendiPrenotazioni: risorsa in stato sospeso");
			throw new ErroreRisorsaSospesa("risorsa sospesa");
		}
		//prendo tutte le prenotazioni che usano la risorsa
		Prenotazione prenotazione=new Prenotazione();
		prenotazione.setRisorsa(risorsa.getCodice());
		// Every booking of the resource is tested against the window whatever its status, so
		// cancelled or rejected ones are returned too if they overlap.
		List<Prenotazione> listaPrenotazioniDaVerificare=servizioPrenotazione.cercaDaEsempio(prenotazione);
		for (Prenotazione pr:listaPrenotazioniDaVerificare) {			
			traccia.info(new StringBuilder("ServizioRisorsaImpl.prendiPrenotazioni: ")
			.append(pr.getNome()).append(" ").append(pr.getDataInizio()).append(" ").append(pr.getDataFine()).append(" ")
			.toString());
			traccia.info(new StringBuilder("ServizioRisorsaImpl.prendiPrenotazioni")
					.append("  inizio:").append(inizio).append(" fine:").append(fine)
					.toString());
			if (controllaOrario(pr,inizio,fine)) {
				traccia.info("ServizioRisorsaImpl.prendiPrenotazioni  controllo true");
				listaPrenotazioni.add(pr);
			}			
		}
		// Without recursion only the resource's own bookings are returned;
		// prendiPeriodiNonPrenotati relies on this.
		if (!ricorsione)  {
			traccia.info("ServizioRisorsaImpl.prendiPrenotazioni fine");
			return listaPrenotazioni;
		}
		//carica le prenotazioni di tutte le risorse figlie
			Risorsa risorsaFiglia=new Risorsa();
			risorsaFiglia.setRisorsaMadre(risorsa.getCodice());
			// Children are found by parent code and each is visited with recursion on, so the walk
			// covers the whole subtree, depth first, appending child results after the parent's.
			List<Risorsa> listaRisorsaFiglie=cercaDaEsempio(risorsaFiglia);
			for (Risorsa figlia:listaRisorsaFiglie) {
				traccia.info("ServizioRisorsaImpl.prendiPrenotazioni chiamata per ogni figlia");				
				// Skipping suspended children avoids the ErroreRisorsaSospesa the recursive call
				// would throw. It also leaves out every descendant below a suspended child.
				if (figlia.getStato()==EnumStato.SOSPESO) continue;								
				 List<Prenotazione> listaPrenotazioniFiglie=prendiPrenotazioni(figlia,inizio,fine,servizioPrenotazione,true);
				 listaPrenotazioni.addAll(listaPrenotazioniFiglie);
			}				
			traccia.info("ServizioRisorsaImpl.prendiPrenotazioni fine");
		return listaPrenotazioni;
	}		
	
	@Override
	public  Risorsa assegnaCategoria(Risorsa risorsa, Categoria categoria,ServizioCategoria servizioCategoria) throws ErroreTazia {
		// The resource and the category must both exist, and the category must be a leaf according
		// to SonoFoglia; each failure throws its own error before anything is saved.
		Risorsa trovata=prendi(risorsa.getCodice());
		if (trovata==null) {
			traccia.error("ServizioRisorsaImpl.assegnaCategoria: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}
		Categoria trovataCategoria=servizioCategoria.prendi(categoria.getCodice());
		if (trovataCategoria==null) {
			traccia.info("ServizioRisorsaImpl.assegnaCategoria: categoria non trovata");
			throw new ErroreNonTrovato("categoria non trovata");
		}
		if (!servizioCategoria.SonoFoglia(trovataCategoria)) {
			traccia.info("ServizioRisorsaImpl.assegnaCategoria: categoria non è foglia");
			throw new ErroreNonSonoFoglia("categoria non è foglia");
		}
		trovata.setCategoria(trovataCategoria.getCodice());
		//se la risorsa e' da categoria eredito la prenotabilità di questa.
		if (trovata.getSorgente()==EnumSorgente.C) trovata.setPrenotabilita(cercaPrenotabilitaCategoria(trovataCategoria,servizioCategoria));
		return modifica(trovata);
	}
	
	@Override
	 public List<Risorsa> cercaDaEsempio(Risorsa risorsa) {
		traccia.info("ServizioRisorsaImpl.cercaDaEsempio");
		return super.cercaDaEsempio(risorsa);
	 }
	
	/**
	 * Climbs the parent chain and returns the first non-null bookability. For example, A has no
	 * value, its parent B has none and B's parent C has 5, so the result is 5. It returns null
	 * when there is no parent, the parent code finds nothing, or no ancestor has a value.
	 */
	private Integer cercaPrenotabilitaRisorsaGenitore(Risorsa risorsa) {
		Integer ritorno=null;
		if (risorsa.getRisorsaMadre()!=null) {
			Risorsa madre=prendi(risorsa.getRisorsaMadre());
			if (madre!=null) {
				if (madre.getPrenotabilita() == null) ritorno=cercaPrenotabilitaRisorsaGenitore(madre);
					else ritorno=madre.getPrenotabilita();
			}
		}		
		return ritorno;
	}
	
	private Integer cercaPrenotabilitaCategoria(Categoria categoria,ServizioCategoria servizioCategoria) throws ErroreNonTrovato {
		Integer ritorno=null;
		// The category is reloaded first, so the recursive call needs only a Categoria carrying
		// the parent's code. The climb stops at the first non-null bookability or at a category
		// without a parent.
		categoria=servizioCategoria.prendi(categoria);		
		if (categoria!=null) {
			ritorno=categoria.getPrenotabilita();
			if (ritorno == null && categoria.getMadre() != null) {
				Categoria madre=new Categoria();
				madre.setCodice(categoria.getMadre());		
				ritorno=cercaPrenotabilitaCategoria(madre,servizioCategoria);
			}
		}
		return ritorno;
	}
	
	@Override
	public Risorsa aggiungiRisorsa(Risorsa risorsa, String azienda,ServizioCategoria servizioCategoria, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia {
		// The resolution order is the caller's value (source U), then the parent chain (source R),
		// then the category chain (source C), then the company default. The default is applied
		// while the source is still U.
		traccia.info("ServizioRisorsaImpl.aggiungiRisorsa: inizio");
		Integer prenotabilita=null;
		risorsa.setSorgente(EnumSorgente.U);
		traccia.info(new StringBuilder("ServizioRisorsaImpl.aggiungiRisorsa:risorsa.getPrenotabilita() ")
		.append(risorsa.getPrenotabilita())
		.toString());
		if (risorsa.getPrenotabilita()==null) {
			traccia.info("ServizioRisorsaImpl.aggiungiRisorsa: cerco la Prenotabilità della Risorsa Genitore");		
			//passo 1 cerco la risorsa genitore
			prenotabilita=cercaPrenotabilitaRisorsaGenitore(risorsa);
			if (prenotabilita!=null) {
				risorsa.setSorgente(EnumSorgente.R);
				risorsa.setPrenotabilita(prenotabilita);
			}
			//passo 2 cerco la Categoria
			if (prenotabilita==null && risorsa.getCategoria()!=null) {
				Categoria categoria=servizioCategoria.prendi(risorsa.getCategoria());
				if (categoria!=null) {			
					traccia.info("ServizioRisorsaImpl.aggiungiRisorsa: cerco la Prenotabilità della Categoria");
					prenotabilita=cercaPrenotabilitaCategoria(categoria,servizioCategoria);
					traccia.info(new StringBuilder("ServizioRisorsaImpl.aggiungiRisorsa:  Prenotabilità della Categoria ").append(prenotabilita).toString());
					// The source becomes C only when the category chain produced a value.
					// Otherwise the null assignment leaves the resource for the default step
					// below.
					if (prenotabilita!=null) risorsa.setSorgente(EnumSorgente.C);
					risorsa.setPrenotabilita(prenotabilita);
				}
			}
		}
		if (risorsa.getPrenotabilita()==null) {
			traccia.info("ServizioRisorsaImpl.aggiungiRisorsa: scelgo il predefinito");
			// This is reached both when nothing was inherited and when the category chain returned
			// null.
			Prenotabilita predefinito=servizioPrenotabilita.predefinito(azienda);
			risorsa.setPrenotabilita(predefinito.getCodice());
		}
		traccia.info("ServizioRisorsaImpl.aggiungiRisorsa: fine");
		// Inserted with whatever bookability and source were chosen above.
		return inserisci(risorsa);
	}
	
	private List<Risorsa> prendoFiglie(Risorsa madre) throws ErroreTazia {
		List<Risorsa> ritorno=new ArrayList<>();
		traccia.info("ServizioRisorsaImpl.prendoFiglie: entro");
		
		// Throws if the parent is not stored, so modificaPrenotabilita stops there instead of
		// silently finding no children.
		Risorsa trovata=prendi(madre.getCodice());
		if (trovata==null) {
			traccia.error("ServizioRisorsaImpl.prendoFiglie: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}
		
		traccia.info(new StringBuilder("ServizioRisorsaImpl.prendoFiglie: trovo chi mi ha come madre : ").append(trovata.getCodice()).toString());
		Risorsa daCercare=new Risorsa();
		daCercare.setRisorsaMadre(madre.getCodice());
		daCercare.setPrenotabile(true);
		// Children are fetched in two queries, with prenotabile set to true and then false, and
		// concatenated, so the bookable children come first in the list.
		List<Risorsa> figlie=cercaDaEsempio(daCercare);		
		daCercare.setPrenotabile(false);
		figlie.addAll(cercaDaEsempio(daCercare));
		traccia.info(new StringBuilder("ServizioRisorsaImpl.prendoFiglie: ci sono figlie : ").append(figlie.size()).toString());		
		for (Risorsa ris:figlie) {
			ritorno.add(ris);
		}
		return ritorno;
	}
	
	private boolean controllaPrenotabilita(Risorsa risorsa,Risorsa nuova,ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia {
		// Both codes are resolved through the bookability service; a missing record on either side
		// makes the change count as not allowed.
		Prenotabilita prbRisorsa=servizioPrenotabilita.prendi(risorsa.getPrenotabilita());	
		Prenotabilita prbNuova=servizioPrenotabilita.prendi(nuova.getPrenotabilita());	
		
		if (prbRisorsa==null || prbNuova==null) return false;
		
		// The change is allowed only when the minute gap and the duration both match. For example,
		// durations 30 and 30 with gaps 10 and 15 give false.
		boolean blnDistanza= (prbRisorsa.getMinutiDistanza()==prbNuova.getMinutiDistanza());
		boolean blnDurata= (prbRisorsa.getDurata()==prbNuova.getDurata());
		if (blnDistanza && blnDurata) return true;
		else return false;
	}
	
	/**
	 * Recursive worker that returns every saved resource in pre-order, parent before its children.
	 */
	private List<Risorsa> modificaPrenotabilita(Risorsa risorsa,Risorsa nuova,ServizioPrenotabilita servizioPrenotabilita,boolean sonoFiglia,boolean forzatura) throws ErroreTazia {
		traccia.info(new StringBuilder("ServizioRisorsaImpl.modificaPrenotabilita: entro prenotabilita:").append(risorsa.getPrenotabilita()).append(" ").append(nuova.getPrenotabilita()).toString());		
		
		List<Risorsa> risultato=new ArrayList<>();
		//controlli generali
		//non devo cambiare a chi è sospesa
		boolean nonSospesa=(risorsa.getStato()!=EnumStato.SOSPESO);
		//devo controllare che la nuova prenotabilità non sia uguale come parametri
		//non controllo il codice, potrei copiare una risorsa che ha già lo stesso nome
		boolean nonAlterato=controllaPrenotabilita(risorsa,nuova,servizioPrenotabilita);
		// The new value is assigned only to a resource that is not suspended and has matching
		// parameters. Otherwise it keeps its current value, but it is still saved along with the
		// caller's other edits, and its children are still visited.
		if (nonSospesa && nonAlterato) risorsa.setPrenotabilita(nuova.getPrenotabilita());
		
		//controlli sulla gerarchia
	    if (!sonoFiglia) {
	    	traccia.info("ServizioRisorsaImpl.modificaPrenotabilita: entro sono madre");
	    	// The starting resource is always marked source U, since its value is now set directly
	    	// rather than inherited.
	    	risorsa.setSorgente(EnumSorgente.U);	    	
	    	risultato.add(modifica(risorsa));
	    	for (Risorsa ris:prendoFiglie(risorsa)) {
	    		risultato.addAll(modificaPrenotabilita(ris,nuova,servizioPrenotabilita,true,forzatura));
	    	}
	    	return risultato;
	    }
	    traccia.info("ServizioRisorsaImpl.modificaPrenotabilita: entro sono figlia");
	    //uno dei padri mi ha modificato, ignoro i controlli e scendo
	    if (forzatura) {
	    	traccia.info("ServizioRisorsaImpl.modificaPrenotabilita: con forzatura");
	    	//aggiorno la sorgente
	    	risorsa.setSorgente(EnumSorgente.U);	    	
	    	// With forzatura, every descendant is marked U, saved and descended into regardless of
	    	// its previous source.
	    	risultato.add(modifica(risorsa));
	    	for (Risorsa ris:prendoFiglie(risorsa)) {
	    		risultato.addAll(modificaPrenotabilita(ris,nuova,servizioPrenotabilita,true,forzatura));
	    	}
	    	return risultato;	    	
	    }
	    //devo controllare la sorgente da dove viene la prenotabilita	
	    //questo puo' succedere quando una categoria o un padre viene modificato con forzatura
	    traccia.info("ServizioRisorsaImpl.modificaPrenotabilita: entro senza forzatura");
	   // Without forzatura, only a child whose source is C or R follows the parent and is marked
	   // R. A child with source U is neither saved nor descended into, so its whole subtree keeps
	   // its own values.
	   if (risorsa.getSorgente()==EnumSorgente.C || risorsa.getSorgente()==EnumSorgente.R) {
		    traccia.info("ServizioRisorsaImpl.modificaPrenotabilita: supero il controllo");
		   //segno che viene da risorsa quindi eredita la modifica
		   risorsa.setSorgente(EnumSorgente.R);
		   risultato.add(modifica(risorsa));
		   for (Risorsa ris:prendoFiglie(risorsa)) {
   				risultato.addAll(modificaPrenotabilita(ris,nuova,servizioPrenotabilita,true,forzatura));
   			}
   		   return risultato;
	   }
	  // altrimenti blocco ---> va avanti con la foreach
	   return risultato;
	   
	}
	
	@Override
	public List<Risorsa> modificaRisorsa(Risorsa risorsa,ServizioPrenotabilita servizioPrenotabilita,boolean forzatura) throws ErroreTazia {
		traccia.info("ServizioRisorsaImpl.modificaRisorsa: inizio");
		List<Risorsa> risultato=new ArrayList<>();
		Risorsa trovata=prendi(risorsa.getCodice());
		if (trovata==null) {
			traccia.error("ServizioRisorsaImpl.modificaRisorsa: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}		
		// Objects.equals treats two nulls as equal. If the bookability is unchanged, the caller's
		// resource is saved as is and the list has one element.
		if (!Objects.equals(trovata.getPrenotabilita(), risorsa.getPrenotabilita())) {			
			// si salva la risorsa del chiamante, con le sue modifiche: la nuova prenotabilità passa solo se ammessa
			Risorsa nuova=new Risorsa();
			nuova.setPrenotabilita(risorsa.getPrenotabilita());
			// Restoring the stored value on the caller's object makes modificaPrenotabilita decide
			// whether the requested value in nuova may replace it. The caller's other field
			// changes are saved either way.
			risorsa.setPrenotabilita(trovata.getPrenotabilita());
			risultato.addAll(modificaPrenotabilita(risorsa, nuova, servizioPrenotabilita,false,forzatura));
		} else {
			risultato.add(modifica(risorsa));
		}
		traccia.info("ServizioRisorsaImpl.modificaRisorsa: fine");
		return risultato;
	}
	
	@Override
	public List<LocalDateTime[]> prendiPeriodiNonPrenotati(Risorsa risorsa,LocalDateTime inizio,LocalDateTime fine,ServizioPrenotazione servizioPrenotazione,ServizioPrenotabilita servizioPrenotabilita,boolean ricorsione) throws ErroreTazia{
		traccia.info("ServizioRisorsaImpl.prendiPeriodiNonPrenotati inizio");
		List<LocalDateTime[]> listaPeriodiNonPrenotati=new ArrayList<>();
		// Unlike prendiPrenotazioni, an unknown code throws ErroreNonTrovato here instead of
		// returning an empty list.
		risorsa=prendi(risorsa.getCodice());
		if (risorsa==null) {
			traccia.error("ServizioRisorsaImpl.prendiPeriodiNonPrenotati: risorsa non trovata");
			throw new ErroreNonTrovato("risorsa non trovata");
		}
		if (risorsa.getStato()==EnumStato.SOSPESO) {
			traccia.error("ServizioRisorsaImpl.prendiPeriodiNonPrenotati: risorsa in stato sospeso");
			throw new ErroreRisorsaSospesa("risorsa sospesa");
		}
		// The window is converted to Date because prendiIntervalli takes Date bounds; the slots
		// come from the resource's bookability matrix.
		List<LocalDateTime[]> intervalliDaMatrice=prendiIntervalli(risorsa, Matrice.convertToDate(inizio), Matrice.convertToDate(fine), servizioPrenotabilita);
		//li scorro uno ad uno e li controllo con le prenotazioni esistenti
		for(LocalDateTime[] l:intervalliDaMatrice) {
			// Each slot is checked only against the resource's own bookings, since recursion is
			// off; bookings on child resources do not reduce its free time.
			List<Prenotazione> prenotazioni=prendiPrenotazioni(risorsa, l[0], l[1],servizioPrenotazione,false);
			if (prenotazioni.size()==0) listaPeriodiNonPrenotati.add(l); //intervallo pieno
			else {
				//devo cercare quali periodi sono liberi
				List<LocalDateTime[]> liberi=new ArrayList<>();
				liberi.add(l);
				for (Prenotazione p:prenotazioni) {
					LocalDateTime fInizio=Matrice.convertToLocalDateTime(p.getDataInizio());
					LocalDateTime fFine=Matrice.convertToLocalDateTime(p.getDataFine());
					List<LocalDateTime[]> intervallo=new ArrayList<>();
					// Bookings are subtracted one after another. Each booking is applied to every
					// piece left by the previous ones, and the pieces returned by
					// prendiPartiLibereDaIntervallo become the new free list. With two bookings,
					// the slot is first split by one, then each resulting piece is split by the
					// other.
					for (LocalDateTime[] parte:liberi) intervallo.addAll(Matrice.prendiPartiLibereDaIntervallo(parte[0],parte[1],fInizio,fFine));
					liberi=intervallo;
				}			
				listaPeriodiNonPrenotati.addAll(liberi);
			}
		}				
		traccia.info("ServizioRisorsaImpl.prendiPeriodiNonPrenotati fine");
		return listaPeriodiNonPrenotati;
	}
	
	@Override
	public List<LocalDateTime[]> prendiIntervalli(Risorsa risorsa, Date inizio, Date fine, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia {
		traccia.info("ServizioRisorsaImpl.prendiIntervalli - inizio");
		// A missing bookability record throws ErroreNonTrovato; otherwise its matrice string and
		// duration are handed unchanged to Matrice.generaIntervalli.
		Prenotabilita prenotabilita=servizioPrenotabilita.prendi(risorsa.getPrenotabilita());
		if (prenotabilita == null) {
			traccia.error("ServizioRisorsaImpl.prendiIntervalli: prenotabilita non valida");
			throw new ErroreNonTrovato("prenotabilita non valida");
		}
		String matrice=prenotabilita.getMatrice();
		traccia.info("ServizioRisorsaImpl.prendiIntervalli - presa matrice");
		traccia.info("ServizioRisorsaImpl.prendiIntervalli - chiamo Matrice.generaIntervalli");
		List<LocalDateTime[]> listaIntervalli=Matrice.generaIntervalli(inizio, fine, matrice, prenotabilita.getDurata());
		for (LocalDateTime[] ld:listaIntervalli) traccia.info(new StringBuilder("ServizioRisorsaImpl.prendiIntervalli - data inizio : ").append(ld[0]).append(" data fine:").append(ld[1]).toString());
		// An empty result is logged but not treated as an error, so callers get an empty list.
		if (listaIntervalli.size()==0) traccia.info(new StringBuilder("ServizioRisorsaImpl.prendiIntervalli - nessun intervallo per ").append(inizio).append(" fine ").append(fine).append(" matrice ").append(matrice).toString());
		traccia.info("ServizioRisorsaImpl.prendiIntervalli - presa lista intervalli");
		traccia.info("ServizioRisorsaImpl.prendiIntervalli - fine");
		return listaIntervalli;
	}
	   
	@Override
	public List<Risorsa> cambiaPrenotabilita(Prenotabilita vecchia, Prenotabilita nuova) {
		traccia.info("ServizioRisorsaImpl.cambiaPrenotabilita: inizio");
		List<Risorsa> lista =new ArrayList<>();
//prendere in cerca di esempio le risorse che hanno vecchia e cambiarle
		Risorsa daCercare=new Risorsa();
		daCercare.setPrenotabilita(vecchia.getCodice());
		List<Risorsa> tutte=cercaDaEsempio(daCercare);
		for (Risorsa ris:tutte) {
			if (nuova!=null) {
				traccia.info(new StringBuilder("ServizioRisorsaImpl.cambiaPrenotabilita: cambio la preno. della ris.:").append(ris.getCodice()).append(" che ha la preno:").append(ris.getPrenotabilita()).append(" con la pren.:").append(nuova.getCodice()).toString());				
				// A null nuova clears the bookability on every matching resource instead.
				ris.setPrenotabilita(nuova.getCodice());
			}
			else {
				traccia.info(new StringBuilder("ServizioRisorsaImpl.cambiaPrenotabilita: cambio la preno. della ris.:").append(ris.getCodice()).append(" che ha la preno:").append(ris.getPrenotabilita()).append(" con la pren.:null").toString());
				ris.setPrenotabilita(null);
			}
			// Each resource is saved separately, and the list collects the instances returned by
			// modifica.
			ris=modifica(ris);
			lista.add(ris);
		}
		traccia.info("ServizioRisorsaImpl.cambiaPrenotabilita: fine");
		return lista;
	}
		
}
