/*
 * Manages bookable intervals (Prenotabilita records): it creates them from interval strings, looks
 * them up, links them to resources and categories along with their descendants, and replaces
 * expired ones. aggiorna gives an interval a scadenza and a successivo. svecchiamento later
 * follows that successivo chain from each expired record to the first record that has not expired,
 * has the resource and category services swap their references, and then deletes the expired
 * records. Most operations first reload the record by codice and throw ErroreNonTrovato when it is
 * missing. Storage is left to the inherited generic service methods.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.errori.ErroreEntitaEsistente;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.interfacce.ServizioCategoria;
import it.welvavik.tazia.servizi.interfacce.ServizioPrenotabilita;
import it.welvavik.tazia.servizi.interfacce.ServizioRisorsa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ServizioPrenotabilitaImpl extends ServizioGenericoTaziaImpl< Prenotabilita, Integer, BaseGenericaTazia< Prenotabilita, Integer > > implements
		ServizioPrenotabilita {

	/**
	 * Matrix given to the default interval when predefinito has to create it; no other method here
	 * reads it.
	 */
	private static final String			MATRICE_PREDEFINITA		= "L000000000000000000000000000011111111111111111111111100001111111111111111111111110000000000000000|M000000000000000000000000000011111111111111111111111100001111111111111111111111110000000000000000|W00000000000000000000000000001111111111111111111111110000111111111111111111111111000000000000000|G000000000000000000000000000011111111111111111111111100001111111111111111111111110000000000000000|V00000000000000000000000000001111111111111111111111110000111111111111111111111111000000000000000|S000000000000000000000000000011111111111111111111111100001111111111111111111111110000000000000000|D000000000000000000000000000011111111111111111111111100001111111111111111111111110000000000000000";

	static private final Logger	traccia					= Logger.getLogger( ServizioPrenotabilitaImpl.class );

	@Override
	public List< Prenotabilita > prendiIntervalliPrenotabili() throws ErroreTazia {
		// The query uses an example object whose only field set here is archiviato = false, so the
		// result is whatever cercaDaEsempio matches against that example.
		Prenotabilita prenotabilita = new Prenotabilita();
		prenotabilita.setArchiviato( false );
		List< Prenotabilita > listPrenotabilita = super.cercaDaEsempio( prenotabilita );
		return listPrenotabilita;
	}


	@Override
	public List< Risorsa > associa(Prenotabilita prenotabilita, List< Risorsa > lista, ServizioRisorsa servizioRisorsa) throws ErroreTazia {
		traccia.info( "ServizioPrenotabilitaImpl.associa entro prenotabilita:" + prenotabilita.getNome() );
		List< Risorsa > associate = new ArrayList< Risorsa >();

		// The caller's object is replaced by the stored record, so only its codice matters; a
		// missing record stops the whole operation before any resource changes.
		prenotabilita = this.prendi( prenotabilita.getCodice() );

		if( prenotabilita == null ) {
			traccia.error( "ServizioPrenotabilitaImpl.associa: prenotabilita non trovata" );
			throw new ErroreNonTrovato( "prenotabilita non trovata" );
		}

		// cerco la risorsa associata alla prenotabilità
		for(Risorsa ris : lista) {
			
			// A resource that already has an interval is skipped together with its whole subtree,
			// so an existing association is never overwritten and its children are never visited.
			if(ris.getPrenotabilita() == null){
			
				// The resource is reloaded through the resource service, and the stored copy is
				// the one modified, so any other fields on the incoming object are ignored.
				Risorsa verifica = servizioRisorsa.prendi( ris );
	
				if( verifica == null ) {
					traccia.info( "ServizioPrenotabilitaImpl.associa: risorsa non trovata" );
					throw new ErroreNonTrovato( "risorsa non trovata" );
				}
				else {
					traccia.info( "ServizioPrenotabilitaImpl.associa: risorsa valida" );
					verifica.setPrenotabilita( prenotabilita.getCodice() );
					
					traccia.info( "ServizioPrenotabilitaImpl.associa: modifico risorsa" );
					servizioRisorsa.modifica( verifica );
					
					associate.add( verifica );
					// Children are found by their risorsaMadre matching this resource's codice.
					// The recursion applies the same rule to them, so a chain madre -> figlia ->
					// nipote that is all unassociated comes back as three entries, parent first.
					Risorsa figlia = new Risorsa();
					figlia.setRisorsaMadre(ris.getCodice());
					List<Risorsa> figlie = servizioRisorsa.cercaDaEsempio(figlia);
					
					if(figlie.size() > 0){
						List<Risorsa> figliePrenotabili = associa(prenotabilita, figlie, servizioRisorsa);
						associate.addAll(figliePrenotabili); // restituisco le risorse che sono state inserite
					}
				
				}
			}
			else{
				continue; // Prenotabilita già associata
			}
		}

		traccia.info( "ServizioPrenotabilitaImpl.associa esco" );
		return associate;
	}


	@Override
	public Categoria associa(Prenotabilita prenotabilita, Categoria categoria, ServizioCategoria servizioCategoria) throws ErroreTazia {

		traccia.info( "ServizioPrenotabilitaImpl.associa categoria entro" );

		// Both the interval and the category are reloaded by codice, and either one missing throws
		// before anything is written.
		prenotabilita = this.prendi( prenotabilita.getCodice() );

		if( prenotabilita == null ) {
			traccia.error( "ServizioPrenotabilitaImpl.associa categoria: prenotabilita non trovata" );
			throw new ErroreNonTrovato( "prenotabilita non trovata" );
		}
		
		categoria = servizioCategoria.prendi(categoria.getCodice());
		
		if(categoria == null){
			traccia.error( "ServizioPrenotabilitaImpl.associa categoria: categoria non trovata" );
			throw new ErroreNonTrovato( "categoria non trovata" );
		}

		categoria.setPrenotabilita(prenotabilita.getCodice());
		categoria = servizioCategoria.modifica(categoria);

		// devo inserire la prenotabilità su tutte le categorie figlie
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setMadre(categoria.getCodice());
		List<Categoria> listaFiglie = servizioCategoria.cercaDaEsempio(categoriaMadre);
		
		for(Categoria cat : listaFiglie){
			// Only children with no interval yet are updated and descended into, so a subtree that
			// already has its own interval keeps it.
			if(cat.getPrenotabilita() == null){ // categoria non associata
				cat.setPrenotabilita(prenotabilita.getCodice());
				cat = servizioCategoria.modifica(cat);
				associa(prenotabilita, cat, servizioCategoria);
			}
		}

		return categoria;
	}


	@Override
	public List< Risorsa > prendiRisorse(Prenotabilita prenotabilita, ServizioRisorsaImpl servizioRisorsa) throws ErroreTazia {
		// Resources are found by example, using the interval's codice as their prenotabilita
		// value.
		prenotabilita = this.prendi( prenotabilita.getCodice() );

		if( prenotabilita == null ) {
			traccia.error( "ServizioPrenotabilitaImpl.prendiRisorse: prenotabilita non trovata" );
			throw new ErroreNonTrovato( "prenotabilita non trovata" );
		}

		// cerco la risorsa associata alla prenotabilità
		Risorsa risorsa = new Risorsa();
		risorsa.setPrenotabilita( prenotabilita.getCodice() );
		List< Risorsa > listaRisorse = servizioRisorsa.cercaDaEsempio( risorsa );

		return listaRisorse;
	}

	@Override
	public Prenotabilita prendi(Prenotabilita prenotabilita) throws ErroreTazia {
		// Query by example over every field set on the argument; the first match is returned, and
		// null when nothing matches.
		List< Prenotabilita > lista = super.cercaDaEsempio( prenotabilita );
		if( lista.size() > 0 ) {
			return lista.get( 0 );
		}
		else {
			return null;
		}
	}

	@Override
	public Prenotabilita prendi(String nome) throws ErroreTazia {
		Prenotabilita prenotabilita = new Prenotabilita();
		prenotabilita.setNome( nome );
		// Lookup by name alone; if several records share the name, only the first match is
		// returned.
		List< Prenotabilita > lista = super.cercaDaEsempio( prenotabilita );
		if( lista.size() > 0 ) {
			return lista.get( 0 );
		}
		else {
			return null;
		}
	}

	@Override
	public Prenotabilita prendi(Integer codice) throws ErroreTazia {
		return super.prendi( Prenotabilita.class, codice );
	}

	@Override
	public void elimina(Prenotabilita prenotabilita) throws ErroreTazia {
		super.elimina( prenotabilita );
	}

	@Override
	public Prenotabilita modifica(Prenotabilita prenotabilita) throws ErroreTazia {
		return super.modifica( prenotabilita );
	}

	@Override
	public Prenotabilita inserisci(Prenotabilita prenotabilita) {
		return super.inserisci( prenotabilita );
	}

	@Override
	public Prenotabilita predefinito(String azienda) throws ErroreTazia {

		// The lookup example sets both the name and ancheFestivi = true, so a stored record with
		// the same name but ancheFestivi false is not found, and a new one is inserted.
		Prenotabilita predefinito = new Prenotabilita();
		predefinito.setNome( "base/predefinito" );
		predefinito.setAncheFestivi( true );

		predefinito = this.prendi( predefinito );

		// Se non esiste
		if( predefinito == null ) {
			predefinito = new Prenotabilita();
			predefinito.setNome( "base/predefinito" );
			predefinito.setDescrizione( "intervallo prenotabile predefinito applicato a tutte le risorse o\n" 
									  + "categorie non associate ad alcun intervallo" );
			
			// The new default gets a duration of 60, no minimum distance, the constant matrix, and
			// the given azienda. It is then stored through inserisci.
			predefinito.setDurata( 60 );
			predefinito.setAncheFestivi( true );
			predefinito.setMatrice(MATRICE_PREDEFINITA);
			predefinito.setMinutiDistanza( 0 );
			predefinito.setUltimaModifica( new Date() );
			predefinito.setAzienda( azienda );
			predefinito = this.inserisci( predefinito );
		}

		return predefinito;
	}

	@Override
	public Prenotabilita creazione(Prenotabilita oggetto, String intervalli) throws ErroreTazia {
		intervalli = Matrice.CreaIntervalli( intervalli ); // faccio il merge degli intervalli ricevuti in input

		// The merged intervals are written onto MATRICE_VERGINE to build the matrix that will be
		// stored.
		String matrice = Matrice.RiempiMatrice(intervalli, Matrice.MATRICE_VERGINE);

		// The duplicate check runs before the matrix is set, so it compares only the fields the
		// caller supplied; an existing match raises ErroreEntitaEsistente and nothing is inserted.
		Prenotabilita trovata = this.prendi( oggetto );
		if( trovata == null ) { // Controllo se già esiste una prenotabilità uguale
			oggetto.setMatrice( matrice );
			return this.inserisci( oggetto );
		}
		else {
			throw new ErroreEntitaEsistente( "Prenotabilità già presente" );
		}

	}
	
	@Override
	public Prenotabilita aggiorna(Prenotabilita prenotabilita, Prenotabilita nuova, Date scadenza) throws ErroreTazia {
		traccia.info( "ServizioPrenotabilitaImpl.aggiorna prenotabilita entro");

		prenotabilita = this.prendi( prenotabilita.getCodice() );

		if( prenotabilita == null ) {
			traccia.error( "ServizioPrenotabilitaImpl.aggiorna: prenotabilita non trovata" );
			throw new ErroreNonTrovato( "prenotabilita non trovata" );
		}
		
		// Both records must exist. Only the old one is changed: it gets the expiry date and the
		// successor's codice, which links it into the chain that svecchiamento follows.
		nuova = this.prendi( nuova.getCodice() );

		if( nuova == null ) {
			traccia.info( "ServizioPrenotabilitaImpl.aggiorna: nuova prenotabilita non trovata" );
			throw new ErroreNonTrovato( "nuova prenotabilita non trovata" );
		}
		
		prenotabilita.setScadenza( scadenza ); // Setto la data di scadenza
		prenotabilita.setSuccessivo( nuova.getCodice() ); // e vi associo la prenotabilità che ha sostituito la precedente

		return this.modifica( prenotabilita );
	}
	
	
	/**
	 * Cerca ricorsivamente la prenotabilità che non è scaduta
	 * @param pre - Prenotabilità scaduta da cui partire
	 * @param ora - Data di oggi
	 * @return la prima prenotabilità non scaduta, oppure null se non esiste
	 * @throws ErroreTazia 
	 */
	private Prenotabilita prendoScadenzaSuccessiva(Prenotabilita pre, Date ora) throws ErroreTazia {
		
		// Quando si arriva ad una prenotabilità che ha scadenza nel futuro (o è null) si setta la nuova prenotabilità con questa e si esce dal giro ricorsivo
		if(pre == null){
			return null;
		}
		
		// A null scadenza, or one not before ora, ends the walk and returns pre itself. An expired
		// record with no successivo gives null. Example: A expired -> B expired -> C with a future
		// date gives C.
		if ( pre.getScadenza() != null && pre.getScadenza().before(ora) ){
			if(pre.getSuccessivo() != null){
				// The next link is loaded by codice. If it is missing, the recursive call receives
				// null and returns null.
				pre = this.prendi(pre.getSuccessivo());
				pre = prendoScadenzaSuccessiva(pre,ora);
			}else{
				pre = null;
			}
		}
		
		return pre;
	}
	
	
	/**
	 * Imposta per tutte le risorse e categorie che hanno un'intervallo prenotabile scaduto quello successivo.
	 * Tutte le prenotabilità scadute vengono eliminate.
	 * @return Lista di prenotabilità sostitutive
	 */
	@Override
	public List<Prenotabilita> svecchiamento(ServizioRisorsa servizioRisorsa, ServizioCategoria servizioCategoria) throws ErroreTazia{
		traccia.info( "ServizioPrenotabilitaImpl.svecchiamento: inizio" );
		List<Prenotabilita> lista = new ArrayList<Prenotabilita>();
		List<Prenotabilita> scadute = new ArrayList<Prenotabilita>();
		
		// Prendo tutti gli intervalli
		List<Prenotabilita> tutte = this.prendiTutti(Prenotabilita.class, this.istanziaRestrizioneAccesso() );
		
		// Ciclo su tutte le prenotabilità alla ricerca delle scadute
		for(Prenotabilita pre : tutte){
			// The reference time is taken again for each record, so records that expire during the
			// run are judged against a time a little later than the earlier ones.
			Date ora = new Date();
		
			traccia.info("ServizioPrenotabilitaImpl.svecchiamento: cod:" + pre.getCodice() + " scad:" + pre.getScadenza() +  " verif:" + (pre.getScadenza() != null && pre.getScadenza().before(ora)) );
			
			// alla prenotabilità scaduta si trova la successiva
			if ( pre.getScadenza() != null && pre.getScadenza().before(ora) ){
				
				traccia.info("ServizioPrenotabilitaImpl.svecchiamento: prendo il successivo " + pre.getSuccessivo() );
				
				// Cerco nella lista dei successivi quella non scaduta
				Prenotabilita nuova = this.prendoScadenzaSuccessiva(pre, ora);
				
				if(nuova == null){
					traccia.info( "ServizioPrenotabilitaImpl.svecchiamento: prenotabilita non trovata setto a null la scadenza successiva" );
				}
				
				// sostituisco l'intervallo nelle risorse
				traccia.info("ServizioPrenotabilitaImpl.svecchiamento: risorsa cambia prenotabilita "+pre+" "+nuova);
				// Resources and categories that point to the expired interval are moved to the
				// successor, or to null when the chain has no valid end.
				servizioRisorsa.cambiaPrenotabilita(pre, nuova);
				
				// sostituisco l'intervallo nelle categorie
				traccia.info("ServizioPrenotabilitaImpl.svecchiamento: categoria cambia prenotabilita");
				servizioCategoria.cambiaPrenotabilita(pre, nuova);
				
				// l'intervallo scaduto si cancella alla fine: puo' essere un anello della catena di un altro
				scadute.add(pre);
				
				// Expired records with no valid successor are still deleted, but they add nothing
				// to the result. With the chain A -> B -> C, both A and B resolve to C, so C
				// appears twice in the returned list.
				if (nuova == null)
					continue;

				traccia.info("ServizioPrenotabilitaImpl.svecchiamento: aggiungo alla lista di ritorno "+nuova.getCodice());
				lista.add(nuova);

			}
		}
		// Deletion waits until every chain has been resolved, because prendoScadenzaSuccessiva
		// reloads each link by codice during the loop.
		for(Prenotabilita scaduta : scadute)
			this.elimina(scaduta);
		traccia.info( "ServizioPrenotabilitaImpl.svecchiamento: fine" );
		
		return lista;
	}
	
	@Override
	public Prenotabilita modificaPrenotabilita( Prenotabilita prenotabilita ) throws ErroreTazia{
		Prenotabilita ritorno = new Prenotabilita();
		
		traccia.info( "ServizioPrenotabilitaImpl.modificaPrenotabilita: inizio" );
		Prenotabilita trovata = this.prendi( prenotabilita.getCodice() );

		if( trovata == null ) {
			traccia.error( "ServizioPrenotabilitaImpl.modificaPrenotabilita : prenotabilita non trovata" );
			throw new ErroreNonTrovato( "prenotabilita non trovata" );
		}
		
		// A new object is built rather than modifying the stored one. codice, durata and
		// minutiDistanza come from the stored record, so the caller cannot change them here. Every
		// other field listed is taken from the input, including null values.
		ritorno.setCodice( trovata.getCodice());
		ritorno.setAncheFestivi( prenotabilita.getAncheFestivi());
		ritorno.setArchiviato( prenotabilita.getArchiviato());
		ritorno.setAzienda( prenotabilita.getAzienda() );
		ritorno.setDescrizione( prenotabilita.getDescrizione() );
		ritorno.setMatrice( prenotabilita.getMatrice() );
		ritorno.setScadenza( prenotabilita.getScadenza());
		ritorno.setMinutiDistanza( trovata.getMinutiDistanza());
		ritorno.setUltimaModifica( prenotabilita.getUltimaModifica());
		ritorno.setSuccessivo( prenotabilita.getSuccessivo());
		ritorno.setDurata( trovata.getDurata());
		ritorno.setNome( prenotabilita.getNome());
		ritorno.setUtente( prenotabilita.getUtente());
		
		ritorno = this.modifica( ritorno );
		
		traccia.info( "ServizioPrenotabilitaImpl.modificaPrenotabilita: fine" );
		return ritorno;
	}
	
}
