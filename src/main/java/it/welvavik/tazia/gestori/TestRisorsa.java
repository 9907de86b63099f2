/*
 * Exercises the resource service end to end. Each test builds Risorsa objects and, where needed,
 * Prenotabilita, Categoria and Prenotazione rows through their own services, calls one service
 * method, checks the outcome and deletes what it created. A00_Init must run before every other
 * test because it fills the static servizio that all later tests use. The name-ascending order
 * fixed on the class makes this happen when the whole class runs. A01 to A04 pass one object
 * through the static clsGenerica helper, so they also depend on running in sequence.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.EnumStatoPrenotazione;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.impl.ServizioCategoriaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotabilitaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotazioneImpl;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name-ascending order makes the numeric prefixes the run order, so A00_Init fills the shared
 * fields first. Where two names share a prefix, as with the two A05 and two A06 tests, the rest of
 * the name decides: A05_InserisciPrendiElimina runs before A05_Modifica, and
 * A06_ModificaRisorsa_Prenotabilita runs before A06_Prendi.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class TestRisorsa {

	/**
	 * Static because JUnit 4 creates a new instance of the test class for every test method. Only
	 * static state survives from A00_Init and A01 into the tests that follow. It pairs the entity
	 * type Risorsa with ServizioRisorsaImpl.
	 */
	private static TestGenericaUtente<Risorsa, ServizioRisorsaImpl> clsGenerica = new TestGenericaUtente<Risorsa, ServizioRisorsaImpl>();
	private static final Logger traccia = Logger.getLogger(TestRisorsa.class);

	/**
	 * Set once in A00_Init from the helper after its Init. Every test from A05 on calls it
	 * directly, so running one of those tests alone, without A00_Init, leaves it null.
	 */
	private static ServizioRisorsaImpl servizio;

	@Test
	public void A00_Init()
	{
		traccia.info("Inizio");
		
		// The helper's object, its service and the static tipoclasse on TestGenerica are all
		// filled before Init is called. Init takes no arguments, so it can only work from these
		// fields.
		clsGenerica.oggetto = new Risorsa();
		clsGenerica.servizio = new ServizioRisorsaImpl();
		TestGenerica.tipoclasse = Risorsa.class;
		
		clsGenerica.Init();
		// Read back after Init instead of kept from the assignment above, so the tests use
		// whatever service instance the helper holds once it is initialised.
		servizio = clsGenerica.servizio;
		
	}
	
	@Test
	public void A01_Inserisci()
	{
		// Only status, bookable flag and source are set; every other field keeps the default of a
		// new Risorsa.
		Risorsa oggetto = new Risorsa();
		oggetto.setStato(EnumStato.ATTIVO);
		oggetto.setPrenotabile(true);
		oggetto.setSorgente(EnumSorgente.U);
		
		// The new object replaces the one made in A00_Init. The Modifica, Leggi and Cancella steps
		// that follow take no arguments and work on what the helper holds after Inserisci.
		clsGenerica.oggetto = oggetto;
		clsGenerica.Inserisci();
	}

	@Test	
	public void A02_Modifica()
	{
		// Takes no argument, so it acts only on state left in clsGenerica by the earlier steps.
		clsGenerica.Modifica();
	}

	@Test	
	public void A03_Leggi()
	{
		clsGenerica.Leggi();
	}

	@Test	
	public void A04_Cancella()
	{
		// Last of the helper-driven steps. The tests after it create and delete their own rows and
		// never touch clsGenerica again.
		clsGenerica.Cancella();
	}

	@Test	
	public void A05_InserisciPrendiElimina()
	{
		// Fills every descriptive field, unlike A01, and leaves the booking-rule code unset.
		Risorsa risorsa = new Risorsa();
		
		risorsa.setNome("Risorsa Prova");
		risorsa.setDescrizione("Risorsa Prova Descrizione");
		risorsa.setUtente("utente.prova");
		risorsa.setAzienda("Azienda Esempio s.r.l");
		risorsa.setUltimaModifica(new Date());
		risorsa.setStato(EnumStato.ATTIVO);
		risorsa.setSorgente(EnumSorgente.U);
		
		// The return value is ignored. The lookup below passes this same object, so it relies on
		// the object still being usable as a key after the insert.
		servizio.inserisci(risorsa);
		
		Risorsa verificaInserimento = servizio.prendi(risorsa);
		// The dereference is the only check here: if prendi returns null, getNome throws and the
		// test fails before elimina runs.
		traccia.info(new StringBuilder("Letta Risorsa : ").append( verificaInserimento.getNome()).toString());
		// Deletes the instance that was read back, not the one passed to inserisci.
		servizio.elimina(verificaInserimento);
		
	}


	@Test	
	public void A05_Modifica()
	{
		Risorsa risorsa = new Risorsa();
		
		risorsa.setNome("Risorsa Prova");
		risorsa.setDescrizione("Risorsa Prova Descrizione");
		risorsa.setUtente("utente.prova");
		risorsa.setAzienda("Azienda Esempio s.r.l");
		risorsa.setUltimaModifica(new Date());
		risorsa.setStato(EnumStato.ATTIVO);
		risorsa.setSorgente(EnumSorgente.U);
		
		servizio.inserisci(risorsa);
		
		Risorsa verificaInserimento = servizio.prendi(risorsa);
		traccia.info(new StringBuilder("Letta Risorsa : ").append( verificaInserimento.getDescrizione()).toString());
		
		// The description is changed on the loaded instance and saved with modifica. It is then
		// reread from the service, so the check below sees what was stored and not the in-memory
		// value.
		verificaInserimento.setDescrizione("Descrizione nuova");
		servizio.modifica(verificaInserimento);
		
		verificaInserimento = servizio.prendi(verificaInserimento);
		traccia.info(new StringBuilder("Letta Risorsa (modificata): ").append( verificaInserimento.getDescrizione()).toString());
		// A Java assert statement, so it is evaluated only when the JVM runs with assertions
		// enabled. Otherwise this line checks nothing.
		assert "Descrizione nuova".equals(verificaInserimento.getDescrizione());
		servizio.elimina(verificaInserimento);
		
	}
	
	/**
	 * Read-modify-write of one field: loads the resource by code, sets its booking-rule code and
	 * saves it. Each of the four Assegno and Assegna helpers does the same for a single field, so
	 * every call costs one read and one write.
	 */
	private void AssegnoPrenotabilita( int codRisorsa, int codPrenotabilita)
	{
		traccia.info(new StringBuilder("=========A06_ModificaPrenotabilita AssegnoPrenotabilita risorsa è ").append(codRisorsa).toString());
		Risorsa risorsa = servizio.prendi(codRisorsa);
		risorsa.setPrenotabilita(codPrenotabilita);
		servizio.modifica(risorsa);

	}

	/**
	 * Same read-modify-write pattern as AssegnoPrenotabilita, applied to the source value.
	 */
	private void AssegnoSorgente( int codRisorsa, EnumSorgente ensor)
	{
		traccia.info(new StringBuilder("=========A06_ModificaPrenotabilita AssegnoSorgente risorsa è ").append(codRisorsa).toString());
		Risorsa risorsa = servizio.prendi(codRisorsa);
		risorsa.setSorgente(ensor);
		servizio.modifica(risorsa);
	}

	/**
	 * Stores the mother's code in the child. For example, AssegnaMadre(code of resource 1, code of
	 * resource 0) makes resource 1 a child of resource 0. In the calling test both codes come from
	 * rows inserted just before.
	 */
	private void AssegnaMadre( int codRisorsa, int codRisorsaMadre)
	{
		traccia.info(new StringBuilder("=========A06_ModificaPrenotabilita AssegnaMadre risorsa è ").append(codRisorsa).toString());
		Risorsa risorsa = servizio.prendi(codRisorsa);
		risorsa.setRisorsaMadre(codRisorsaMadre);
		servizio.modifica(risorsa);
	}

	/**
	 * Only ever sets the flag to true; none of these helpers clears it.
	 */
	private void AssegnaPrenotabile( int codRisorsa)
	{
		traccia.info(new StringBuilder("=========A06_ModificaPrenotabilita AssegnaPrenotabile risorsa è ").append(codRisorsa).toString());
		Risorsa risorsa = servizio.prendi(codRisorsa);
		risorsa.setPrenotabile(true);
		servizio.modifica(risorsa);
	}

	/**
	 * Logs name, code, mother, source and booking-rule code for each resource, with one lookup per
	 * code. This lets the log compare the state before and after modificaRisorsa; it asserts
	 * nothing.
	 */
	private void Visualizzo( int[] codici)
	{
		for ( int codRisorsa : codici) {
			Risorsa risorsa = servizio.prendi(codRisorsa);
			traccia.info(new StringBuilder("A06_ModificaPrenotabilita visualizzo:").append( risorsa.getNome())
					.append(" codice=").append( risorsa.getCodice())
					.append(" madre=").append( risorsa.getRisorsaMadre())
					.append(" sorgente=").append( risorsa.getSorgente())
					.append(" prenotabilta=").append(risorsa.getPrenotabilita())
					.toString());
		}
	}

	
	
	/**
	 * Checks two overloads of prendi against the row just inserted: the int overload is checked on
	 * the code, the String overload on the name only.
	 */
	@Test
	public void A06_Prendi() {
	    // Crea una nuova risorsa
	    Risorsa risorsa = new Risorsa();
	    risorsa.setNome("Risorsa Prova");
	    risorsa.setDescrizione("Risorsa Prova Descrizione");
	    risorsa.setUtente("utente.prova");
	    risorsa.setAzienda("Azienda Esempio s.r.l");
	    risorsa.setUltimaModifica(new Date());
	    risorsa.setStato(EnumStato.ATTIVO);
	    risorsa.setSorgente(EnumSorgente.C);
	    
	    // Salva la risorsa nel database
	    risorsa = servizio.inserisci(risorsa);
	    
	    // Prendi l'ID e il nome della risorsa appena creata
	    int codiceRisorsa = risorsa.getCodice();
	    // The code is read from the object returned by inserisci, so the insert must hand back the
	    // stored row carrying its generated code.
	    String nomeRisorsa = risorsa.getNome();

	    // Utilizza il metodo prendi(int idRisorsa) per recuperare la risorsa
	    Risorsa risultato = servizio.prendi(codiceRisorsa);
	    // Verifica che il risultato sia corretto
	    Assert.assertEquals(risorsa.getCodice(), risultato.getCodice());

	    // Utilizza il metodo prendi(String strRisorsa) per recuperare la risorsa
	    risultato = servizio.prendi(nomeRisorsa);
	    // Verifica che il risultato sia corretto
	    Assert.assertEquals(risorsa.getNome(), risultato.getNome());

	    // Pulisci il database eliminando la risorsa creata
	    servizio.elimina(risorsa);
	}

	// Sei risorse con sorgente C e la stessa prenotabilità: la 1 e la 2 sono figlie della 0,
	// la 4 e la 5 sono figlie della 3. Cambiando la prenotabilità della 0 si verifica
	// che la nuova prenotabilità passi anche alle sue figlie.
	@Test
	public void A06_ModificaRisorsa_Prenotabilita() throws ErroreTazia {
	    
	    
	        
		    traccia.info("=========A06_ModificaPrenotabilita inizio");
	        // The booking-rule service is built by hand. A generic base for Prenotabilita keyed by
	        // Integer is wired to the shared fabbricasessioni and then set as the service's base.
	        // The same three steps prepare every auxiliary service in this class.
	        ServizioPrenotabilitaImpl servizioPrenotabilita;
	        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita,Integer>(Prenotabilita.class ,Integer.class);
	        basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	        servizioPrenotabilita = new ServizioPrenotabilitaImpl();
	        servizioPrenotabilita.setBase(basePrenotabilita);
	        
			// Codes of the six resources and the two rules, indexed as in the comment above the
			// method. These codes are all the test keeps to address the rows later.
			int[] array_cod_risorse = new int[6];
			int[] array_cod_prenotabilita = new int[2];

			traccia.info("=========A06_ModificaPrenotabilita creo risorse");
			// Each resource is inserted with source U and switched to C only after its rule and
			// flag are assigned, so every field change goes through its own modifica.
			for (int i=0; i<6; i++) {
				Risorsa risorsa = new Risorsa();
				risorsa.setNome( new StringBuilder().append("Risorsa").append(i).toString());
				risorsa.setDescrizione( new StringBuilder().append("Risorsa ").append(i).append(" Descrizione").toString());
				risorsa.setUtente("utente.prova");
				risorsa.setAzienda("Azienda Esempio s.r.l");
				risorsa.setUltimaModifica(new Date());
				risorsa.setStato(EnumStato.ATTIVO);
				risorsa.setSorgente(EnumSorgente.U);
				risorsa = servizio.inserisci(risorsa);
				array_cod_risorse[i] = risorsa.getCodice();
			}

			traccia.info("=========A06_ModificaPrenotabilita creo prenotabilita");
			// Two rules with identical content. Only their codes differ, so old and new can be
			// told apart by code alone.
			for ( int i=0; i<2; i++) {
				Prenotabilita prenotabilita = new Prenotabilita();
				prenotabilita.setNome("Prenotabilita");
				prenotabilita.setDurata(0);
				prenotabilita.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
				prenotabilita.setMinutiDistanza(0);
				prenotabilita.setAncheFestivi(false);
				prenotabilita.setArchiviato(false);
				// Reassigned so the generated code can be read back.
				prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
				array_cod_prenotabilita[i] = prenotabilita.getCodice();
			}

			traccia.info("=========A06_ModificaPrenotabilita assegno la prenotabilita");
			// All six resources start on rule 0. After the change, the children of resource 0 can
			// show rule 1 only if modificaRisorsa carried it over to them.
			AssegnoPrenotabilita( array_cod_risorse[0], array_cod_prenotabilita[0]);
			AssegnoPrenotabilita( array_cod_risorse[1], array_cod_prenotabilita[0]);
			AssegnoPrenotabilita( array_cod_risorse[2], array_cod_prenotabilita[0]);
			AssegnoPrenotabilita( array_cod_risorse[3], array_cod_prenotabilita[0]);
			AssegnoPrenotabilita( array_cod_risorse[4], array_cod_prenotabilita[0]);
			AssegnoPrenotabilita( array_cod_risorse[5], array_cod_prenotabilita[0]);
			
			
			traccia.info("=========A06_ModificaPrenotabilita assegno il flag prenotabile");
			AssegnaPrenotabile( array_cod_risorse[0]);
			AssegnaPrenotabile( array_cod_risorse[1]);
			AssegnaPrenotabile( array_cod_risorse[2]);
			AssegnaPrenotabile( array_cod_risorse[3]);
			AssegnaPrenotabile( array_cod_risorse[4]);
			AssegnaPrenotabile( array_cod_risorse[5]);

			
			traccia.info("=========A06_ModificaPrenotabilita assegno la sorgente");
			// Every resource is switched to source C before the mothers are linked.
			AssegnoSorgente( array_cod_risorse[0], EnumSorgente.C);
			AssegnoSorgente( array_cod_risorse[1], EnumSorgente.C);
			AssegnoSorgente( array_cod_risorse[2], EnumSorgente.C);
			AssegnoSorgente( array_cod_risorse[3], EnumSorgente.C);
			AssegnoSorgente( array_cod_risorse[4], EnumSorgente.C);
			AssegnoSorgente( array_cod_risorse[5], EnumSorgente.C);
			
			traccia.info("=========A06_ModificaPrenotabilita assegno la madre");
			// Builds the two families: 1 and 2 under 0, and 4 and 5 under 3. Resources 0 and 3
			// have no mother.
			AssegnaMadre( array_cod_risorse[1], array_cod_risorse[0]);
			AssegnaMadre( array_cod_risorse[2], array_cod_risorse[0]);
			AssegnaMadre( array_cod_risorse[4], array_cod_risorse[3]);
			AssegnaMadre( array_cod_risorse[5], array_cod_risorse[3]);
			
			
			traccia.info("=========A06_ModificaPrenotabilita visualizzo prima della chiamata");
			Visualizzo(array_cod_risorse);
			
			traccia.info(new StringBuilder("=========A06_ModificaPrenotabilita chiamo il metodo vecchia : ").append( array_cod_prenotabilita[0])
					.append(" nuova:").append( array_cod_prenotabilita[1])
					.toString());
			// Loaded fresh so the object passed on reflects every helper write above. Both the
			// rule and the description are changed before the single call.
			Risorsa modificata = servizio.prendi(array_cod_risorse[0]);
			modificata.setPrenotabilita( array_cod_prenotabilita[1]);
			modificata.setDescrizione("Risorsa 0 Descrizione nuova");
			// Unlike the helpers, which use modifica, this goes through modificaRisorsa and passes
			// the booking-rule service along with it; false is passed as the last argument.
			servizio.modificaRisorsa(modificata, servizioPrenotabilita, false );

			traccia.info("=========A06_ModificaPrenotabilita esco dal metodo");

			traccia.info("=========A06_ModificaPrenotabilita visualizzo dopo la chiamata");
			Visualizzo(array_cod_risorse);

			// Checks indices 0 to 2 only: the resource that was changed and its two children.
			// Resources 3 to 5 are not asserted. For example, if resource 0 now holds rule 1's
			// code, resources 1 and 2 must hold that same code.
			for ( int i=0; i<3; i++) {
				Risorsa ris = servizio.prendi(array_cod_risorse[i]);
				int prenotabilitaRis = ris.getPrenotabilita();
				// Resolves to assertEquals(long, long) after widening; the actual value comes
				// first and the expected value second.
				Assert.assertEquals( prenotabilitaRis, array_cod_prenotabilita[1]);
			}
			// le altre modifiche fatte insieme alla prenotabilità restano
			Assert.assertEquals("Risorsa 0 Descrizione nuova", servizio.prendi(array_cod_risorse[0]).getDescrizione());
			
			traccia.info("=========A06_ModificaPrenotabilita cancello risorse");
			// Deletion works from a stub that carries only the code, so elimina is relied on to
			// need nothing else from the object.
			for ( int i=0; i<6; i++) {
				Risorsa risorsa = new Risorsa();
				risorsa.setCodice( array_cod_risorse[i]);
				servizio.elimina(risorsa);
			}
			
			traccia.info("=========A06_ModificaPrenotabilita cancello prenotabilita");
			// Rules are deleted after the resources that point to them.
			for ( int i=0; i<2; i++) {
				Prenotabilita prenotabilita = new Prenotabilita();
				prenotabilita.setCodice( array_cod_prenotabilita[i]);
				servizioPrenotabilita.elimina(prenotabilita);
			}
			
			traccia.info("=========A06_ModificaPrenotabilita fine");
		

	}
	
	
	/**
	 * Runs assegnaCategoria twice, with a category that has its own rule and then with a child
	 * category that has none, and checks the rule code the resource ends up with.
	 */
	@Test
	public void A07_TestAssegnaCategoria() throws ErroreTazia {
	    // Prepara il servizio di categoria
	    BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = new BaseGenericaTaziaImpl<Categoria, Integer>(Categoria.class, Integer.class);
	    baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
	    servizioCategoria.setBase(baseCategoria);

	    // Prepara il servizio di prenotabilità
	    BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
	    basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
	    servizioPrenotabilita.setBase(basePrenotabilita);

	    // Crea una nuova risorsa
	    Risorsa risorsa = new Risorsa();
	    risorsa.setNome("Risorsa Prova");
	    risorsa.setDescrizione("Risorsa Prova Descrizione");
	    risorsa.setUtente("utente.prova");
	    risorsa.setAzienda("Azienda Esempio s.r.l");
	    risorsa.setUltimaModifica(new Date());
	    risorsa.setStato(EnumStato.ATTIVO);
	    risorsa.setSorgente(EnumSorgente.C);

	    // Salva la risorsa nel database
	    risorsa = servizio.inserisci(risorsa);

	    // Crea una nuova prenotabilità
	    Prenotabilita prenotabilita = new Prenotabilita();
	    prenotabilita.setNome("Prenotabilita");
	    prenotabilita.setDurata(0);
	    prenotabilita.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	    prenotabilita.setMinutiDistanza(0);
	    prenotabilita.setAncheFestivi(false);
	    prenotabilita.setArchiviato(false);
	    // Inserisci la prenotabilità
	    prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);

	    // Crea una categoria di esempio con la prenotabilità associata
	    Categoria categoria = new Categoria();
	    categoria.setNome("Categoria Prova");
	    categoria.setDescrizione("Categoria Prova Descrizione");
	    categoria.setUtente("utente.prova");
	    categoria.setAzienda("Azienda Esempio s.r.l");
	    categoria.setUltimaModifica(new Date());
	    // The category points to the rule just inserted, so this code is the value the resource is
	    // expected to receive.
	    categoria.setPrenotabilita(prenotabilita.getCodice());

	    // Salva la categoria nel database
	    categoria = servizioCategoria.inserisci(categoria);

	    // Logs the resource's category and rule codes before the call; this test set neither of
	    // them on the resource.
	    traccia.info(new StringBuilder("=========A07_TestAssegnaCategoria prima della chiamata risorsa:").append( risorsa.getNome())
				.append(" ris.categoria:").append( risorsa.getCategoria())
				.append(" ris.prenotabilita").append( risorsa.getPrenotabilita()).toString());
				
	    // Assegna la categoria alla risorsa
	    risorsa = servizio.assegnaCategoria(risorsa, categoria, servizioCategoria);
	    
	    traccia.info(new StringBuilder("=========A07_TestAssegnaCategoria dopo della chiamata risorsa:").append( risorsa.getNome())
				.append(" ris.categoria:").append( risorsa.getCategoria())
				.append(" ris.prenotabilita").append( risorsa.getPrenotabilita()).toString());

	    // Verifica che la prenotabilità della risorsa sia uguale a quella della categoria
	    Assert.assertEquals(risorsa.getPrenotabilita(), categoria.getPrenotabilita());

	    // Una categoria figlia senza prenotabilità propria passa alla risorsa quella della madre
	    Categoria figlia = new Categoria();
	    figlia.setNome("Categoria Figlia Prova");
	    // The child has only a name and its mother's code, and no rule of its own.
	    figlia.setMadre(categoria.getCodice());
	    figlia = servizioCategoria.inserisci(figlia);
	    // The result replaces risorsa, so the check below reads the object returned by this second
	    // call.
	    risorsa = servizio.assegnaCategoria(risorsa, figlia, servizioCategoria);
	    // The child is removed before the assert. The assert only reads the in-memory resource, so
	    // this deletion cannot change the outcome.
	    servizioCategoria.elimina(figlia);
	    Assert.assertEquals(categoria.getPrenotabilita(), risorsa.getPrenotabilita());

	    // Pulisci il database
	    servizioPrenotabilita.elimina(prenotabilita);
	    // Categories and rule are deleted before the resource that referenced them.
	    servizioCategoria.elimina(categoria);
	    servizio.elimina(risorsa);
	}

	
	/**
	 * Archives a resource that has one waiting booking, then expects the stored status to read
	 * SOSPESO.
	 */
	@Test
	public void A08_TestArchiviazione() throws ErroreTazia 
	{
		 // Prepara il servizio di prenotazione
        BaseGenericaTaziaImpl<Prenotazione, Integer> basePrenotazione = new BaseGenericaTaziaImpl<Prenotazione, Integer>(Prenotazione.class, Integer.class);
        basePrenotazione.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
        ServizioPrenotazioneImpl servizioPrenotazione = new ServizioPrenotazioneImpl();
        servizioPrenotazione.setBase(basePrenotazione);
        
        // Creo una risorsa
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa Prova");
        risorsa.setDescrizione("Risorsa Prova Descrizione");
        risorsa.setUtente("utente.prova");
        risorsa.setAzienda("Azienda Esempio s.r.l");
        risorsa.setUltimaModifica(new Date());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.C);
        
        // Inserisco la risorsa nel database
        risorsa = servizio.inserisci(risorsa);
        
        // Creo una prenotazione
        Prenotazione prenotazione = new Prenotazione();
        // The booking name embeds the resource code; code 57, for example, gives "Prenotazione per
        // Risorsa 57".
        prenotazione.setNome(new StringBuilder().append("Prenotazione per Risorsa ").append( risorsa.getCodice()).toString());
        prenotazione.setDescrizione("Prenotazione di prova");
        prenotazione.setUtenteCreazione("utente.prova");
        prenotazione.setIstanteCreazione(new Date());
        // Links the booking to the resource by code. ATTESA is the waiting status the booking has
        // when archivia runs.
        prenotazione.setRisorsa(risorsa.getCodice());
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-04-17T18:00";

       
        // The pattern matches the literals above: four-digit year, month, day, a literal T, then
        // hours and minutes.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        // parse throws DateTimeParseException if a literal does not fit the pattern, which would
        // fail the test before any row is written for the booking.
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);

        // The wall-clock time is read in the machine's default zone, so the stored instant moves
        // with that zone. A time of 17:00 stays 17:00 when read back in the same zone.
        prenotazione.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
        prenotazione.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
        // Inserisco la prenotazione nel database
        servizioPrenotazione.inserisci(prenotazione);
        
        // Archivia la risorsa
        servizio.archivia(risorsa, servizioPrenotazione);
        
        // Verifica se la risorsa è stata correttamente archiviata
        Risorsa trovata = new Risorsa();
        // The stored row is reread by code, so the status is checked on what the service returns,
        // not on the object passed to archivia.
        trovata.setCodice(risorsa.getCodice());
        trovata = servizio.prendi(trovata);
        Assert.assertEquals(EnumStato.SOSPESO, trovata.getStato());
        
        // Pulizia post-test
        servizioPrenotazione.elimina(prenotazione);
        // The booking is deleted before the resource it points to.
        servizio.elimina(risorsa);
    }
	

	@Test
	public void A09_TestprendiPrenotazioni() throws ErroreTazia {

	    // The same hand wiring as in the earlier tests, here done for both the rule service and
	    // the booking service.
	    ServizioPrenotabilitaImpl servizioPrenotabilita;
	    
		// Prepara il servizio di prenotabilità
	    BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
	    basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    servizioPrenotabilita = new ServizioPrenotabilitaImpl();
	    servizioPrenotabilita.setBase(basePrenotabilita);
		
		
	    // Prepara il servizio di prenotazione
	    BaseGenericaTaziaImpl<Prenotazione, Integer> basePrenotazione = new BaseGenericaTaziaImpl<Prenotazione, Integer>(Prenotazione.class, Integer.class);
	    basePrenotazione.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioPrenotazioneImpl servizioPrenotazione = new ServizioPrenotazioneImpl();
	    servizioPrenotazione.setBase(basePrenotazione);

	    
		// Crea una nuova prenotabilità
	    Prenotabilita prenotabilita = new Prenotabilita();
	    prenotabilita.setNome("Prenotabilita");
	    prenotabilita.setDurata(0);
	    // This matrix literal is stored as given and reused unchanged in A10 and A11.
	    prenotabilita.setMatrice("L000000000000000000000000000000000000111111111111000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W00000000000000000000000000000000000011111111111100000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	    prenotabilita.setMinutiDistanza(0);
	    prenotabilita.setAncheFestivi(false);
	    prenotabilita.setArchiviato(false);
	    // Inserisci la prenotabilità
	    prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
	    // FINISCE PRENOTABILITA
		
		// Creo una risorsa
	    Risorsa risorsa = new Risorsa();
	    risorsa.setNome("Risorsa Prova");
	    risorsa.setDescrizione("Risorsa Prova Descrizione");
	    risorsa.setUtente("utente.prova");
	    risorsa.setAzienda("Azienda Esempio s.r.l");
	    risorsa.setUltimaModifica(new Date());
	    risorsa.setStato(EnumStato.ATTIVO);
	    risorsa.setSorgente(EnumSorgente.C);
	    // Unlike the earlier tests, the rule code is set on the resource before it is inserted.
	    risorsa.setPrenotabilita(prenotabilita.getCodice());
	    // Salva la risorsa nel database
	    risorsa = servizio.inserisci(risorsa);
	    
	    // Creo una prenotazione
	    Prenotazione prenotazione1 = new Prenotazione();
	    // Each booking name carries the resource code, so the names logged below show which
	    // resource they belong to.
	    prenotazione1.setNome(new StringBuilder().append("Prenotazione 1 per Risorsa ").append( risorsa.getCodice()).toString());
	    prenotazione1.setDescrizione("Prenotazione di prova");
	    prenotazione1.setUtenteCreazione("utente.prova");
	    prenotazione1.setIstanteCreazione(new Date());
	    prenotazione1.setRisorsa(risorsa.getCodice());
	    prenotazione1.setStato(EnumStatoPrenotazione.ATTESA);
	    // 20 Maggio
	    String dateInizio = "2024-05-20T10:00";
	    String dateFine = "2024-05-20T11:00";
	    // Same pattern and default-zone conversion as in A08.
	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
	    prenotazione1.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
	    prenotazione1.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
	    // Inserisco la prenotazione nel database
	    servizioPrenotazione.inserisci(prenotazione1);

	    // Creo una altra prenotazione
	    Prenotazione prenotazione2 = new Prenotazione();
	    prenotazione2.setNome(new StringBuilder().append("Prenotazione 2 per Risorsa ").append( risorsa.getCodice()).toString());
	    prenotazione2.setDescrizione("Prenotazione di prova");
	    prenotazione2.setUtenteCreazione("utente.prova");
	    prenotazione2.setIstanteCreazione(new Date());
	    // Both bookings point at the same resource, so a query for that resource can return them
	    // together.
	    prenotazione2.setRisorsa(risorsa.getCodice());
	    prenotazione2.setStato(EnumStatoPrenotazione.ATTESA);
	    
	    // 22 Maggio
	    dateInizio = "2024-05-22T10:00";
	    dateFine = "2024-05-22T11:00";

	    // Parsa le stringhe in oggetti LocalDateTime
	    formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    dateTimeFine = LocalDateTime.parse(dateFine, formatter);

	    prenotazione2.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
	    prenotazione2.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
	    // Inserisco la prenotazione nel database
	    servizioPrenotazione.inserisci(prenotazione2);

	    
	    
	    // Prendo le prenotazioni tra 19 e 30 Maggio
	    // Quindi verranno ottenute entrambe (20 e 22 maggio)
	    
	    dateInizio = "2024-05-19T10:00";
	    // The window starts at 10:00 a day before the first booking and ends at 11:00 eight days
	    // after the second. Both one-hour bookings lie wholly inside it.
	    dateFine = "2024-05-30T11:00";

	    // Parsa le stringhe in oggetti LocalDateTime
	    formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    // Parsed the same way as the bookings, but kept as LocalDateTime because
	    // prendiPrenotazioni takes that type and no Date.
	    dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    dateTimeFine = LocalDateTime.parse(dateFine, formatter);

	    // Ottieni le prenotazioni per la risorsa nel periodo specificato
	    
	    List<Prenotazione> list = servizio.prendiPrenotazioni(risorsa, dateTimeInizio, dateTimeFine, servizioPrenotazione, false);
	    
	    // The list is complete before any cleanup, so deleting the rows below does not change its
	    // size.
	    for (Prenotazione p : list) {
	    	traccia.info(new StringBuilder().append("Prenotazioni--> ").append( p.getNome()).toString());
	    }
	    
	    // Only logs when nothing was found; the assertion at the end is what fails the test.
	    if ( list.size() == 0) {
	    	traccia.info("Prenotazioni non presenti per il periodo indicato");
	    }
	    // Pulizia post-test
	    servizioPrenotazione.elimina(prenotazione1);
	    servizioPrenotazione.elimina(prenotazione2);
	    servizio.elimina(risorsa);
	    servizioPrenotabilita.elimina(prenotabilita);
	    
	    
	    // Placed after cleanup so the rows are removed even when the count is wrong; the size was
	    // captured before the deletes. The int size is widened to compare with 2L.
	    Assert.assertEquals(list.size(), 2L);
	}
	
	
	
	/**
	 * Runs prendiPeriodiNonPrenotati over a window that coincides with one booking and only logs
	 * the result. The test has no assertion, so it fails only if a call throws.
	 */
	@Test
	public void A10_TestprendiPeriodiNonPrenotati() throws ErroreTazia {
		traccia.info("A10_TestprendiPeriodiNonPrenotati inizio");

	    ServizioPrenotabilitaImpl servizioPrenotabilita;
	    
		// Prepara il servizio di prenotabilità
	    BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
	    basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    servizioPrenotabilita = new ServizioPrenotabilitaImpl();
	    servizioPrenotabilita.setBase(basePrenotabilita);
		
		
	    // Prepara il servizio di prenotazione
	    BaseGenericaTaziaImpl<Prenotazione, Integer> basePrenotazione = new BaseGenericaTaziaImpl<Prenotazione, Integer>(Prenotazione.class, Integer.class);
	    basePrenotazione.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioPrenotazioneImpl servizioPrenotazione = new ServizioPrenotazioneImpl();
	    servizioPrenotazione.setBase(basePrenotazione);

	    
		// Crea una nuova prenotabilità
	    Prenotabilita prenotabilita = new Prenotabilita();
	    prenotabilita.setNome("Prenotabilita");
	    prenotabilita.setDurata(0);
	    prenotabilita.setMatrice("L000000000000000000000000000000000000111111111111000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W00000000000000000000000000000000000011111111111100000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	    prenotabilita.setMinutiDistanza(0);
	    prenotabilita.setAncheFestivi(false);
	    prenotabilita.setArchiviato(false);
	    // Inserisci la prenotabilità
	    prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
	    // FINISCE PRENOTABILITA
	    
	    traccia.info("A10_TestprendiPeriodiNonPrenotati inserito prenotabilita");
		
		// Creo una risorsa
	    Risorsa risorsa = new Risorsa();
	    risorsa.setNome("Risorsa Prova");
	    risorsa.setDescrizione("Risorsa Prova Descrizione");
	    risorsa.setUtente("utente.prova");
	    risorsa.setAzienda("Azienda Esempio s.r.l");
	    risorsa.setUltimaModifica(new Date());
	    risorsa.setStato(EnumStato.ATTIVO);
	    risorsa.setSorgente(EnumSorgente.C);
	    // The rule is set before insert, as in A09, so the free-period lookup has a rule to read.
	    risorsa.setPrenotabilita(prenotabilita.getCodice());
	    // Salva la risorsa nel database
	    risorsa = servizio.inserisci(risorsa);
	    
	    traccia.info("A10_TestprendiPeriodiNonPrenotati inserito risorsa");

	    // Primo Intervallo 20 Maggio dalle 10:00 alle 11:00 
	    Prenotazione prenotazione1 = new Prenotazione();
	    prenotazione1.setNome(new StringBuilder().append("Prenotazione 1 per Risorsa ").append( risorsa.getCodice()).toString());
	    prenotazione1.setDescrizione("Prenotazione di prova");
	    prenotazione1.setUtenteCreazione("utente.prova");
	    prenotazione1.setIstanteCreazione(new Date());
	    prenotazione1.setRisorsa(risorsa.getCodice());
	    prenotazione1.setStato(EnumStatoPrenotazione.ATTESA);
	    
	    String dateInizio = "2024-05-20T10:00";
	    String dateFine = "2024-05-20T11:00";

	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
	    prenotazione1.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
	    prenotazione1.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
	    // Inserisco la prenotazione nel database
	    servizioPrenotazione.inserisci(prenotazione1);

	    traccia.info("A10_TestprendiPeriodiNonPrenotati inserito prenotazione 1");

	    // Creo una altra prenotazione
	    // 22 Aprile 10:00 alle 11:00
	    Prenotazione prenotazione2 = new Prenotazione();
	    prenotazione2.setNome(new StringBuilder().append("Prenotazione 2 per Risorsa ").append( risorsa.getCodice()).toString());
	    prenotazione2.setDescrizione("Prenotazione di prova");
	    prenotazione2.setUtenteCreazione("utente.prova");
	    prenotazione2.setIstanteCreazione(new Date());
	    prenotazione2.setRisorsa(risorsa.getCodice());
	    prenotazione2.setStato(EnumStatoPrenotazione.ATTESA);
	    
	    // The second booking is placed a month before the first, at the same hours, 10:00 to
	    // 11:00.
	    dateInizio = "2024-04-22T10:00";
	    dateFine = "2024-04-22T11:00";

	    // Parsa le stringhe in oggetti LocalDateTime
	    formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    dateTimeFine = LocalDateTime.parse(dateFine, formatter);

	    prenotazione2.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
	    prenotazione2.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
	    // Inserisco la prenotazione nel database
	    servizioPrenotazione.inserisci(prenotazione2);
	    
	    traccia.info("A10_TestprendiPeriodiNonPrenotati inserito prenotazione 2");
	    
	    // Chiedo i periodi tra 22 Aprile 10:00 alle 11:00 
	    
	    dateInizio = "2024-04-22T10:00";
	    // The query window equals the second booking exactly, 10:00 to 11:00; the first booking
	    // falls outside it.
	    dateFine = "2024-04-22T11:00";

	    // Parsa le stringhe in oggetti LocalDateTime
	    formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	    dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
	    dateTimeFine = LocalDateTime.parse(dateFine, formatter);
	    
	    traccia.info("A10_TestprendiPeriodiNonPrenotati chiamo metodo prendiPeriodiNonPrenotati");
	    // Both services and the trailing false are passed the same way as in A13.
	    List<LocalDateTime[]> list = servizio.prendiPeriodiNonPrenotati( risorsa, dateTimeInizio, dateTimeFine, servizioPrenotazione, servizioPrenotabilita, false);
	    
	    // Each element is read as l[0] to l[1], a start and an end.
	    for (LocalDateTime[] l : list) {
	    	traccia.info(new StringBuilder().append("--> ").append( l[0])
					.append("--").append( l[1]).toString());
	    }
	    // Pulizia post-test
	    servizioPrenotazione.elimina(prenotazione1);
	    // Bookings are removed before the resource, and the resource before the rule it
	    // references.
	    servizioPrenotazione.elimina(prenotazione2);
	    traccia.info("A10_TestprendiPeriodiNonPrenotati elimanate prenotazioni");
	    servizio.elimina(risorsa);
	    traccia.info("A10_TestprendiPeriodiNonPrenotati elimanata risorsa");
	    servizioPrenotabilita.elimina(prenotabilita);
	    traccia.info("A10_TestprendiPeriodiNonPrenotati elimanata prenotabilità");
	    
	    traccia.info("A10_TestprendiPeriodiNonPrenotati fine");

	}

	
	/**
     * Test del metodo aggiungiRisorsa nella classe ServizioRisorsaImpl(Con categoria)
     *
     * Questo test verifica che il metodo aggiungiRisorsa ritorni correttamente la risorsa
     * con la prenotabilità della categoria.
     *
     * @throws ErroreTazia 
     */
	@Test
    public void A11_TestaggiuntaRisorsa() throws ErroreTazia {
		
		traccia.info("A11_TestaggiuntaRisorsa inizio");
		
		
		// Prepara il servizio di categoria
		BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = new BaseGenericaTaziaImpl<Categoria, Integer>(Categoria.class, Integer.class);
		baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
	    servizioCategoria.setBase(baseCategoria);
		

		// ***** PRENOTABILITà PER LA CATEGORIA ***** 
		// Prepara il servizio di prenotabilità
	    BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
	    basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
	    ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
	    servizioPrenotabilita.setBase(basePrenotabilita);

	    Prenotabilita prenotabilita = new Prenotabilita();
	    prenotabilita.setNome("Prenotabilita");
	    prenotabilita.setDurata(0);
	    // Same matrix literal as in A09 and A10.
	    prenotabilita.setMatrice("L000000000000000000000000000000000000111111111111000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W00000000000000000000000000000000000011111111111100000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	    prenotabilita.setMinutiDistanza(0);
	    prenotabilita.setAncheFestivi(false);
	    prenotabilita.setArchiviato(false);
	    // Inserisci la prenotabilità
	    prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
	    
	    // Categoria formato col la nuova prenotabilità
	    Categoria categoria = new Categoria();
	    categoria.setNome("Categoria A");
	    categoria.setDescrizione("Categoria A Descrizione");
	    categoria.setUtente("utente.prova");
	    categoria.setAzienda("Azienda Esempio s.r.l");
	    categoria.setUltimaModifica(new Date());
	    // The category carries the rule's code, which is the value the resource is later expected
	    // to receive.
	    categoria.setPrenotabilita(prenotabilita.getCodice());

	    // The return value is dropped, but categoria.getCodice() is read afterwards, so the insert
	    // must fill the code on the object passed in.
	    servizioCategoria.inserisci(categoria);
	    
	        
        // Crea una risorsa con la categoria ma senza specificare la prenotabilità
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa Prova");
        risorsa.setDescrizione("Risorsa Prova Descrizione");
        risorsa.setUtente("utente.prova");
        risorsa.setAzienda("Azienda Esempio s.r.l");
        risorsa.setUltimaModifica(new Date());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.C);
        
        // Only the category is given and no rule code is set, so any rule the resource ends up
        // with comes from aggiungiRisorsa.
        risorsa.setCategoria(categoria.getCodice());
        
        // Chiama il metodo aggiungiRisorsa con entrambi i servizi
        risorsa = servizio.aggiungiRisorsa(risorsa, "Azienda Esempio s.r.l.", servizioCategoria, servizioPrenotabilita);

        // RISPOSTA
        traccia.info(new StringBuilder().append("A11_TestaggiuntaRisorsa prenotabilità -> risorsa : ").append( risorsa.getPrenotabilita())
        		.append(" categoria:").append( categoria.getPrenotabilita()).toString());
        
        // Both sides are read from objects in memory: the returned resource and the category as it
        // was built.
        Assert.assertEquals(risorsa.getPrenotabilita(), categoria.getPrenotabilita());
        
        // Pulizia post-test
        servizioCategoria.elimina(categoria);
        // The rule is deleted before the resource, and the category before both.
        servizioPrenotabilita.elimina(prenotabilita);
        servizio.elimina(risorsa);
        
	    traccia.info("A11_TestaggiuntaRisorsa fine");
        
    }

	/**
	 * aggiungiRisorsa: la risorsa con una prenotabilità propria la tiene (sorgente U), la figlia senza
	 * prenotabilità prende quella della madre (sorgente R), la risorsa di una categoria senza
	 * prenotabilità prende la predefinita.
	 */
	@Test
	public void A12_TestaggiuntaRisorsaSorgenti() throws ErroreTazia {
		// Same wiring as the other tests: one base per entity type over the shared
		// fabbricasessioni, each set on its own service.
		BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = new BaseGenericaTaziaImpl<Categoria, Integer>(Categoria.class, Integer.class);
		baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
		servizioCategoria.setBase(baseCategoria);
		BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
		basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
		servizioPrenotabilita.setBase(basePrenotabilita);

		Prenotabilita prenotabilita = new Prenotabilita();
		prenotabilita.setNome("Prenotabilita propria");
		prenotabilita.setDurata(0);
		// The matrix is built from a readable range with Matrice.CreaMatrice instead of a literal
		// string.
		prenotabilita.setMatrice(Matrice.CreaMatrice("Lun 09:00-Lun 12:00"));
		prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);

		Risorsa madre = new Risorsa();
		// No source is set here; the check below expects U on the result of aggiungiRisorsa.
		madre.setNome("Risorsa Madre");
		madre.setStato(EnumStato.ATTIVO);
		madre.setPrenotabilita(prenotabilita.getCodice());
		// The mother carries its own rule code and no category. The returned object holds the
		// generated code, which is used as the child's mother below.
		madre = servizio.aggiungiRisorsa(madre, "Azienda Esempio s.r.l", servizioCategoria, servizioPrenotabilita);

		Risorsa figlia = new Risorsa();
		figlia.setNome("Risorsa Figlia");
		// No source and no rule are set; the checks expect the mother's rule code and source R.
		figlia.setStato(EnumStato.ATTIVO);
		figlia.setRisorsaMadre(madre.getCodice());
		figlia = servizio.aggiungiRisorsa(figlia, "Azienda Esempio s.r.l", servizioCategoria, servizioPrenotabilita);

		Categoria categoria = new Categoria();
		categoria.setNome("Categoria senza prenotabilita");
		// The category has only a name and no rule, so the resource placed in it has no category
		// rule to inherit.
		categoria = servizioCategoria.inserisci(categoria);
		Risorsa senza = new Risorsa();
		senza.setNome("Risorsa senza prenotabilita");
		senza.setStato(EnumStato.ATTIVO);
		senza.setCategoria(categoria.getCodice());
		senza = servizio.aggiungiRisorsa(senza, "Azienda Esempio s.r.l", servizioCategoria, servizioPrenotabilita);
		// The default rule for the same company string is fetched before the deletes, so its code
		// is known for the last check.
		Prenotabilita predefinito = servizioPrenotabilita.predefinito("Azienda Esempio s.r.l");

		// Child resources are deleted before their mother, and resources before the category and
		// rule they reference.
		servizio.elimina(senza);
		servizio.elimina(figlia);
		servizio.elimina(madre);
		servizioCategoria.elimina(categoria);
		servizioPrenotabilita.elimina(prenotabilita);

		// The checks read the objects returned by aggiungiRisorsa, which stay in memory after
		// their rows are deleted. This is why the assertions can run after cleanup.
		Assert.assertEquals(prenotabilita.getCodice(), madre.getPrenotabilita());
		Assert.assertEquals(EnumSorgente.U, madre.getSorgente());
		Assert.assertEquals(prenotabilita.getCodice(), figlia.getPrenotabilita());
		Assert.assertEquals(EnumSorgente.R, figlia.getSorgente());
		Assert.assertEquals(predefinito.getCodice(), senza.getPrenotabilita());
	}

	/**
	 * prendiPeriodiNonPrenotati intorno a due prenotazioni: del lunedì 09:00-12:00 restano la parte
	 * fra quella delle 09:00-09:30 e quella delle 10:00-11:00, e la parte dopo quest'ultima.
	 */
	@Test
	public void A13_TestprendiPeriodiNonPrenotatiIntorno() throws ErroreTazia {
		// Same per-entity wiring as the earlier tests, for the rule and booking services.
		BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
		basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
		servizioPrenotabilita.setBase(basePrenotabilita);
		BaseGenericaTaziaImpl<Prenotazione, Integer> basePrenotazione = new BaseGenericaTaziaImpl<Prenotazione, Integer>(Prenotazione.class, Integer.class);
		basePrenotazione.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioPrenotazioneImpl servizioPrenotazione = new ServizioPrenotazioneImpl();
		servizioPrenotazione.setBase(basePrenotazione);

		Prenotabilita prenotabilita = new Prenotabilita();
		prenotabilita.setNome("Prenotabilita");
		// Only name and matrix are set on this rule; duration and the other fields keep their
		// defaults.
		prenotabilita.setMatrice(Matrice.CreaMatrice("Lun 09:00-Lun 12:00"));
		prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
		Risorsa risorsa = new Risorsa();
		risorsa.setNome("Risorsa Prova");
		risorsa.setStato(EnumStato.ATTIVO);
		risorsa.setPrenotabilita(prenotabilita.getCodice());
		risorsa = servizio.inserisci(risorsa);
		// lunedì 20 maggio 2024
		Prenotazione prenotazione = new Prenotazione();
		prenotazione.setNome("Prenotazione");
		prenotazione.setRisorsa(risorsa.getCodice());
		prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
		// Matrice.convertToDate takes "yyyy-MM-dd HH:mm" with a space, unlike the pattern with T
		// used in A08 to A10.
		prenotazione.setDataInizio(Matrice.convertToDate("2024-05-20 10:00"));
		prenotazione.setDataFine(Matrice.convertToDate("2024-05-20 11:00"));
		servizioPrenotazione.inserisci(prenotazione);
		// This booking starts exactly when the open span begins, at 09:00, so no free period is
		// expected before it.
		Prenotazione inTesta = new Prenotazione();
		inTesta.setNome("Prenotazione in testa");
		inTesta.setRisorsa(risorsa.getCodice());
		inTesta.setStato(EnumStatoPrenotazione.ATTESA);
		inTesta.setDataInizio(Matrice.convertToDate("2024-05-20 09:00"));
		inTesta.setDataFine(Matrice.convertToDate("2024-05-20 09:30"));
		servizioPrenotazione.inserisci(inTesta);

		// The query spans the whole day, from midnight to the next midnight; the rule's matrix
		// limits the answer to 09:00 to 12:00.
		List<LocalDateTime[]> liberi = servizio.prendiPeriodiNonPrenotati(risorsa, Matrice.convertToLocalDateTime("2024-05-20 00:00"),
				Matrice.convertToLocalDateTime("2024-05-21 00:00"), servizioPrenotazione, servizioPrenotabilita, false);

		// Rows are deleted before the assertion, so they are removed even if it fails.
		servizioPrenotazione.elimina(prenotazione);
		servizioPrenotazione.elimina(inTesta);
		servizio.elimina(risorsa);
		servizioPrenotabilita.elimina(prenotabilita);
		// Concatenates Arrays.toString of each pair. LocalDateTime prints with a T between date
		// and time and omits seconds when they are zero, as in the expected text below.
		StringBuilder testo = new StringBuilder();
		for (LocalDateTime[] l : liberi)
			testo.append(Arrays.toString(l));
		// Trace: the open span 09:00-12:00 minus 09:00-09:30 leaves 09:30-12:00. Taking away
		// 10:00-11:00 then splits it into 09:30-10:00 and 11:00-12:00, in that order.
		Assert.assertEquals("[2024-05-20T09:30, 2024-05-20T10:00][2024-05-20T11:00, 2024-05-20T12:00]", testo.toString());
	}
}
