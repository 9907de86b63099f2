/*
 * Runs JUnit tests against the area service. The first group covers insert, update, read and
 * delete through a shared generic helper. The rest cover the hierarchy operations: listing
 * daughters, listing all areas, moving a daughter to another mother, deleting only when nothing is
 * linked, and collecting the resources of an area and its descendants. Tests run in name order,
 * and A00_Init must run first because it fills the static servizio that every later test uses.
 * Each hierarchy test builds its own areas and resources, calls one service method, deletes what
 * it made and then checks the outcome.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreEntitaCollegata;
import it.welvavik.tazia.errori.ErroreFigliePresenti;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Area;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.servizi.impl.ServizioAreaImpl;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 
 * Le classi Test sono nel formato TestEntita. Il test delle classi
 * BaseGenerica e ServizioEntita usa un oggetto TestGenericaUtente,
 * inizializzato in A00_Init con il generic della classe da testare.
 * 
 * I metodi generici che seguono vengono chiamati sul generic scelto.
 *
 */

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TestArea {

	/**
	 * Shared by all test methods: A00_Init installs the entity and service on it, and the A01 to
	 * A04 tests run the generic cycle through it.
	 */
	private static TestGenericaUtente<Area, ServizioAreaImpl> clsGenerica = new TestGenericaUtente<Area, ServizioAreaImpl>();

	private static final Logger traccia = Logger.getLogger(TestArea.class);
	/**
	 * Null until A00_Init assigns it, so running any later test on its own, without A00_Init
	 * before it, finds no service here.
	 */
	private static ServizioAreaImpl servizio;

	/**
	 * The A00 prefix makes this run first under NAME_ASCENDING ordering. It installs a fresh Area
	 * and ServizioAreaImpl on the helper and sets the entity class on TestGenerica, all before
	 * Init is called.
	 */
	@Test
	public void A00_Init() {
		traccia.info("Test Area");
		clsGenerica.oggetto = new Area();
		clsGenerica.servizio = new ServizioAreaImpl();
		TestGenerica.tipoclasse = Area.class;
		clsGenerica.Init();
		// Read back from the helper only after Init, so the tests below use whatever service the
		// helper holds once Init has run.
		servizio = clsGenerica.servizio;
	}

	/**
	 * A01 to A04 delegate to the helper in insert, modify, read, delete order, and the name sort
	 * keeps that order.
	 */
	@Test
	public void A01_Inserisci() {
		clsGenerica.Inserisci();
	}

	@Test
	public void A02_Modifica() {
		clsGenerica.Modifica();
	}

	@Test
	public void A03_Leggi() {
		clsGenerica.Leggi();
	}

	@Test
	public void A04_Cancella() {
		clsGenerica.Cancella();
	}

	/**
	 * Test metodo PrendiFiglie A05_PrendiFiglie su un'area madre con almeno una
	 * figlie
	 * 
	 * @throws ErroreTazia
	 */
	@Test
	public void A05_PrendiFiglie01() throws ErroreTazia {

		Area areaMadre = new Area();
		areaMadre.setNome("Area Madre");
		areaMadre.setDescrizione("Area Madre Descrizione");
		areaMadre.setUtente("utente.prova");
		areaMadre.setAzienda("Azienda Esempio s.r.l");
		areaMadre.setUltimaModifica(new Date());
		// The return value is ignored, so the codice used below is read from this same object
		// after insertion.
		servizio.inserisci(areaMadre);

		Area areaFiglia1 = new Area();
		areaFiglia1.setNome("Area Figlia1");
		areaFiglia1.setDescrizione("Area Figlia1 Descrizione");
		areaFiglia1.setUtente("utente.prova");
		areaFiglia1.setAzienda("Azienda Esempio s.r.l");
		areaFiglia1.setUltimaModifica(new Date());
		// Links the daughter to the mother by the mother's codice, not by object reference.
		areaFiglia1.setMadre(areaMadre.getCodice());
		servizio.inserisci(areaFiglia1);

		Area areaFiglia2 = new Area();
		areaFiglia2.setNome("Area Figlia2");
		areaFiglia2.setDescrizione("Area Figlia2 Descrizione");
		areaFiglia2.setUtente("utente.prova");
		areaFiglia2.setAzienda("Azienda Esempio s.r.l");
		areaFiglia2.setUltimaModifica(new Date());
		areaFiglia2.setMadre(areaMadre.getCodice());
		servizio.inserisci(areaFiglia2);

		List<Area> listFiglie = new ArrayList<Area>();
		// Both calls query the same mother, and only the second result is kept and checked.
		listFiglie = servizio.prendiFiglie(areaMadre);
		listFiglie = servizio.prendiFiglie(areaMadre);

		// Two daughters were inserted, yet the check is only that the size is not zero, not that
		// it equals two.
		Assert.assertNotEquals(listFiglie.size(), 0);

		listFiglie.forEach(n -> traccia.info("Area nome:" + n.getDescrizione()));

		servizio.elimina(areaMadre);
		servizio.elimina(areaFiglia1);
		servizio.elimina(areaFiglia2);
	}

	/**
	 * Test metodo PrendiFiglie A05_PrendiFiglie02 su un'area madre senza figlie
	 * 
	 * @throws ErroreTazia
	 */
	@Test
	public void A05_PrendiFiglie02() throws ErroreTazia {

		Area areaMadre = new Area();
		areaMadre.setNome("Area Madre");
		areaMadre.setDescrizione("Area Madre Descrizione");
		areaMadre.setUtente("utente.prova");
		areaMadre.setAzienda("Azienda Esempio s.r.l");
		areaMadre.setUltimaModifica(new Date());
		servizio.inserisci(areaMadre);

		List<Area> listFiglie = new ArrayList<Area>();
		listFiglie = servizio.prendiFiglie(areaMadre);

		// The mother has no daughters, so the returned list is expected to be empty; a size call
		// on it also requires that it is not null.
		Assert.assertEquals(listFiglie.size(), 0);

		servizio.elimina(areaMadre);
	}

	@Test
	public void A06_TrovaTutte() throws ErroreTazia {
		// There is no assertion: an empty result only logs and returns early, and a non-empty one
		// logs each description.
		List<Area> listTutte = servizio.prendiTutte();
		if (listTutte.isEmpty()) {
			traccia.info("Elementi non trovati");
			return;
		}
		listTutte.forEach(n -> traccia.info("Area nome:" + n.getDescrizione()));
	}

	@Test
	public void A07_Sposta() throws ErroreTazia {

		Area areaMadre1 = new Area();
		areaMadre1.setNome("Area Madre 1");
		areaMadre1.setDescrizione("Area Madre 1 Descrizione");
		areaMadre1.setUtente("utente.prova");
		areaMadre1.setAzienda("Azienda Esempio s.r.l");
		areaMadre1.setUltimaModifica(new Date());
		// Here the returned area replaces the local one, so later codice reads come from what
		// inserisci gave back.
		areaMadre1 = servizio.inserisci(areaMadre1);

		Area areaMadre2 = new Area();
		areaMadre2.setNome("Area Madre 2");
		areaMadre2.setDescrizione("Area Madre 2 Descrizione");
		areaMadre2.setUtente("utente.prova");
		areaMadre2.setAzienda("Azienda Esempio s.r.l");
		areaMadre2.setUltimaModifica(new Date());
		areaMadre2 = servizio.inserisci(areaMadre2);

		Area areaFiglia = new Area();
		areaFiglia.setNome("Area Figlia");
		areaFiglia.setDescrizione("Area Figlia Descrizione");
		areaFiglia.setUtente("utente.prova");
		areaFiglia.setAzienda("Azienda Esempio s.r.l");
		areaFiglia.setUltimaModifica(new Date());
		areaFiglia.setMadre(areaMadre1.getCodice());
		servizio.inserisci(areaFiglia);

		// Logs the codici before the move; at this point the daughter's madre is areaMadre1's
		// codice.
		traccia.info("Prima dello Spostamento : AreaMadre1=" + areaMadre1.getCodice() + " AreaMadre2="
				+ areaMadre2.getCodice() + " AreaFiglia Madre:" + areaFiglia.getMadre() + " AreaFiglia codice:"
				+ areaFiglia.getCodice());

		// sposta returns the moved area, which replaces the local variable so the next log shows
		// its madre after the move. Nothing is asserted here; A10_SpostaMadre checks the stored
		// value.
		areaFiglia = servizio.sposta(areaFiglia, areaMadre2);

		traccia.info("Dopo dello Spostamento : AreaMadre1=" + areaMadre1.getCodice() + " AreaMadre2="
				+ areaMadre2.getCodice() + " AreaFiglia Madre:" + areaFiglia.getMadre() + " AreaFiglia codice:"
				+ areaFiglia.getCodice());

		traccia.info("Cancellazione areaMadre1:" + areaMadre1.getCodice());
		servizio.elimina(areaMadre1);

		traccia.info("Cancellazione areaMadre2:" + areaMadre2.getCodice());
		servizio.elimina(areaMadre2);

		traccia.info("Cancellazione areaFiglia:" + areaFiglia.getCodice());
		servizio.elimina(areaFiglia);

	}

	/**
	 * Test senza figlie ne risorse
	 * 
	 * @throws ErroreTazia
	 */
	@Test
	public void A08_EliminaNonAssociata01() throws ErroreTazia {

		// Builds a resource service by hand: a generic base typed on Risorsa with Integer keys,
		// handed the static session factory of TestGenericaUtente, then set as the service's base.
		// The same setup recurs in every test that needs resources.
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Area areaDaEliminare = new Area();
		areaDaEliminare.setNome("Area Da Eliminare");
		areaDaEliminare.setDescrizione("Area Da Eliminare Descrizione");
		areaDaEliminare.setUtente("utente.prova");
		areaDaEliminare.setAzienda("Azienda Esempio s.r.l");
		areaDaEliminare.setUltimaModifica(new Date());
		servizio.inserisci(areaDaEliminare);

		// With no daughters and no resources the call is expected to return normally, and an
		// exception here is the only way this test fails.
		servizio.eliminaNonAssociata(areaDaEliminare, servizioRisorse);

	}

	@Test
	public void A08_EliminaNonAssociata02() throws ErroreTazia {

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Area areaDaEliminare = new Area();
		areaDaEliminare.setNome("Area Da Eliminare");
		areaDaEliminare.setDescrizione("Area Da Eliminare Descrizione");
		areaDaEliminare.setUtente("utente.prova");
		areaDaEliminare.setAzienda("Azienda Esempio s.r.l");
		areaDaEliminare.setUltimaModifica(new Date());
		servizio.inserisci(areaDaEliminare);

		Area areaFiglia1 = new Area();
		areaFiglia1.setNome("Area Figlia1");
		areaFiglia1.setDescrizione("Area Figlia1 Descrizione");
		areaFiglia1.setUtente("utente.prova");
		areaFiglia1.setAzienda("Azienda Esempio s.r.l");
		areaFiglia1.setUltimaModifica(new Date());
		areaFiglia1.setMadre(areaDaEliminare.getCodice());
		servizio.inserisci(areaFiglia1);

		Area areaFiglia2 = new Area();
		areaFiglia2.setNome("Area Figlia2");
		areaFiglia2.setDescrizione("Area Figlia2 Descrizione");
		areaFiglia2.setUtente("utente.prova");
		areaFiglia2.setAzienda("Azienda Esempio s.r.l");
		areaFiglia2.setUltimaModifica(new Date());
		areaFiglia2.setMadre(areaDaEliminare.getCodice());
		servizio.inserisci(areaFiglia2);

		// Two daughters point at areaDaEliminare, so the call is expected to throw. Either
		// ErroreFigliePresenti or ErroreEntitaCollegata counts as a pass, and each catch deletes
		// the daughters before their mother and returns.
		try {
			servizio.eliminaNonAssociata(areaDaEliminare, servizioRisorse);
		} catch (ErroreFigliePresenti e) {
			traccia.info(e.getMessage());
			servizio.elimina(areaFiglia2);
			servizio.elimina(areaFiglia1);
			servizio.elimina(areaDaEliminare);
			return;
		} catch (ErroreEntitaCollegata e) {
			traccia.info(e.getMessage());
			servizio.elimina(areaFiglia2);
			servizio.elimina(areaFiglia1);
			servizio.elimina(areaDaEliminare);
			return;
		}
		// Reached only when the call returned normally, which is the failing case: the daughters
		// are removed and ErroreTazia is thrown to fail the test.
		servizio.elimina(areaFiglia2);
		servizio.elimina(areaFiglia1);
		throw new ErroreTazia("Test in errore!!");

	}

	@Test
	public void A08_EliminaNonAssociata03() throws ErroreTazia {

		traccia.info("A08_EliminaNonAssociata03 inizio");

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		traccia.info("A08_EliminaNonAssociata03 inserisco area");

		Area areaDaEliminare = new Area();
		areaDaEliminare.setNome("Area Da Eliminare");
		areaDaEliminare.setDescrizione("Area Da Eliminare Descrizione");
		areaDaEliminare.setUtente("utente.prova");
		areaDaEliminare.setAzienda("Azienda Esempio s.r.l");
		areaDaEliminare.setUltimaModifica(new Date());
		// The returned area replaces the local one, and its codice is what both resources below
		// store as their area.
		areaDaEliminare = servizio.inserisci(areaDaEliminare);

		traccia.info("A08_EliminaNonAssociata03 inserisco risorsa 1 area cod:" + areaDaEliminare.getCodice());

		Risorsa risorsaFiglia1 = new Risorsa();
		risorsaFiglia1.setNome("Risorsa Figlia1");
		risorsaFiglia1.setDescrizione("Risorsa Figlia1 Descrizione");
		risorsaFiglia1.setUtente("utente.prova");
		risorsaFiglia1.setAzienda("Azienda Esempio s.r.l");
		risorsaFiglia1.setUltimaModifica(new Date());
		risorsaFiglia1.setArea(areaDaEliminare.getCodice());
		risorsaFiglia1.setStato(EnumStato.ATTIVO);
		risorsaFiglia1.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaFiglia1);

		traccia.info("A08_EliminaNonAssociata03 inserisco risorsa 2");

		Risorsa risorsaFiglia2 = new Risorsa();
		risorsaFiglia2.setNome("Risorsa Figlia2");
		risorsaFiglia2.setDescrizione("Risorsa Figlia2 Descrizione");
		risorsaFiglia2.setUtente("utente.prova");
		risorsaFiglia2.setAzienda("Azienda Esempio s.r.l");
		risorsaFiglia2.setUltimaModifica(new Date());
		risorsaFiglia2.setArea(areaDaEliminare.getCodice());
		risorsaFiglia2.setStato(EnumStato.ATTIVO);
		risorsaFiglia2.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaFiglia2);

		try {
			traccia.info("A08_EliminaNonAssociata03 chiamo eliminaNonAssociata");
			// Two resources reference the area, so ErroreEntitaCollegata is the expected outcome.
			// Only that type is caught here, so any other exception propagates and fails the test
			// without the cleanup below.
			servizio.eliminaNonAssociata(areaDaEliminare, servizioRisorse);
			traccia.info("A08_EliminaNonAssociata03 dopo chiamata eliminaNonAssociata");
		} catch (ErroreEntitaCollegata e) {
			traccia.info(e.getMessage());
			servizio.elimina(areaDaEliminare);
			servizioRisorse.elimina(risorsaFiglia2);
			servizioRisorse.elimina(risorsaFiglia1);
			traccia.info("A08_EliminaNonAssociata03 fine OK");
			return;
		}
		// A normal return means the deletion was not blocked, so the resources are removed and the
		// test fails with ErroreTazia.
		servizioRisorse.elimina(risorsaFiglia2);
		servizioRisorse.elimina(risorsaFiglia1);
		traccia.info("A08_EliminaNonAssociata03 fine Errore");
		throw new ErroreTazia("Test in errore!!");

	}

	@Test
	public void A09_TrovaRisorse01() throws ErroreTazia {

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Area areaMadre = new Area();
		areaMadre.setNome("Area Madre");
		areaMadre.setDescrizione("Area Madre Descrizione");
		areaMadre.setUtente("utente.prova");
		areaMadre.setAzienda("Azienda Esempio s.r.l");
		areaMadre.setUltimaModifica(new Date());
		servizio.inserisci(areaMadre);

		Area areaFiglia1 = new Area();
		areaFiglia1.setNome("Area Figlia1");
		areaFiglia1.setDescrizione("Area Figlia1 Descrizione");
		areaFiglia1.setUtente("utente.prova");
		areaFiglia1.setAzienda("Azienda Esempio s.r.l");
		areaFiglia1.setUltimaModifica(new Date());
		areaFiglia1.setMadre(areaMadre.getCodice());
		servizio.inserisci(areaFiglia1);

		Area areaFiglia2 = new Area();
		areaFiglia2.setNome("Area Figlia2");
		areaFiglia2.setDescrizione("Area Figlia2 Descrizione");
		areaFiglia2.setUtente("utente.prova");
		areaFiglia2.setAzienda("Azienda Esempio s.r.l");
		areaFiglia2.setUltimaModifica(new Date());
		areaFiglia2.setMadre(areaMadre.getCodice());
		servizio.inserisci(areaFiglia2);

		// Resource layout for the count below: one on the mother, one on daughter 1 and two on
		// daughter 2, four in the whole tree.
		Risorsa risorsaMadre = new Risorsa();
		risorsaMadre.setNome("Risorsa Madre");
		risorsaMadre.setDescrizione("Risorsa Madre Descrizione");
		risorsaMadre.setUtente("utente.prova");
		risorsaMadre.setAzienda("Azienda Esempio s.r.l");
		risorsaMadre.setUltimaModifica(new Date());
		risorsaMadre.setArea(areaMadre.getCodice());
		risorsaMadre.setStato(EnumStato.ATTIVO);
		risorsaMadre.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaMadre);

		Risorsa risorsaFiglia1 = new Risorsa();
		risorsaFiglia1.setNome("Risorsa Figlia1");
		risorsaFiglia1.setDescrizione("Risorsa Figlia1 Descrizione");
		risorsaFiglia1.setUtente("utente.prova");
		risorsaFiglia1.setAzienda("Azienda Esempio s.r.l");
		risorsaFiglia1.setUltimaModifica(new Date());
		risorsaFiglia1.setArea(areaFiglia1.getCodice());
		risorsaFiglia1.setStato(EnumStato.ATTIVO);
		risorsaFiglia1.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaFiglia1);

		Risorsa risorsaFiglia2 = new Risorsa();
		risorsaFiglia2.setNome("Risorsa Figlia2");
		risorsaFiglia2.setDescrizione("Risorsa Figlia2 Descrizione");
		risorsaFiglia2.setUtente("utente.prova");
		risorsaFiglia2.setAzienda("Azienda Esempio s.r.l");
		risorsaFiglia2.setUltimaModifica(new Date());
		risorsaFiglia2.setArea(areaFiglia2.getCodice());
		risorsaFiglia2.setStato(EnumStato.ATTIVO);
		risorsaFiglia2.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaFiglia2);

		Risorsa risorsaFiglia3 = new Risorsa();
		risorsaFiglia3.setNome("Risorsa Figlia3");
		risorsaFiglia3.setDescrizione("Risorsa Figlia3 Descrizione");
		risorsaFiglia3.setUtente("utente.prova");
		risorsaFiglia3.setAzienda("Azienda Esempio s.r.l");
		risorsaFiglia3.setUltimaModifica(new Date());
		risorsaFiglia3.setArea(areaFiglia2.getCodice());
		risorsaFiglia3.setStato(EnumStato.ATTIVO);
		risorsaFiglia3.setSorgente(EnumSorgente.U);
		servizioRisorse.inserisci(risorsaFiglia3);

		int i = 0;
		// An empty list is passed as the second argument, and with it the search is expected to
		// return every resource of the mother and its daughters, so the loop should count 1 + 1 +
		// 2 = 4.
		for (Risorsa risorsa : servizio.trovaRisorse(areaMadre, new ArrayList<Risorsa>(), servizioRisorse)) {
			traccia.info("TrovaRisorse Risorsa Trovata:" + risorsa.getNome());
			i++;
		}

		// Cleanup runs before the assertion, so a wrong count still removes the rows. Resources
		// are deleted before the areas they reference.
		servizioRisorse.elimina(risorsaMadre);
		servizioRisorse.elimina(risorsaFiglia1);
		servizioRisorse.elimina(risorsaFiglia2);
		servizioRisorse.elimina(risorsaFiglia3);
		servizio.elimina(areaMadre);
		servizio.elimina(areaFiglia1);
		servizio.elimina(areaFiglia2);
		Assert.assertEquals(i, 4);
	}

	@Test
	public void A09_TrovaRisorse02() throws ErroreTazia {

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Area areaMadre = new Area();
		areaMadre.setNome("Area Madre");
		areaMadre.setDescrizione("Area Madre Descrizione");
		areaMadre.setUtente("utente.prova");
		areaMadre.setAzienda("Azienda Esempio s.r.l");
		areaMadre.setUltimaModifica(new Date());
		servizio.inserisci(areaMadre);

		Area areaFiglia1 = new Area();
		areaFiglia1.setNome("Area Figlia1");
		areaFiglia1.setDescrizione("Area Figlia1 Descrizione");
		areaFiglia1.setUtente("utente.prova");
		areaFiglia1.setAzienda("Azienda Esempio s.r.l");
		areaFiglia1.setUltimaModifica(new Date());
		areaFiglia1.setMadre(areaMadre.getCodice());
		servizio.inserisci(areaFiglia1);

		List<Risorsa> listRisorse = new ArrayList<Risorsa>();
		// Same empty list as in A09_TrovaRisorse01, but neither area holds a resource, so the
		// result is expected empty.
		listRisorse = servizio.trovaRisorse(areaMadre, new ArrayList<Risorsa>(), servizioRisorse);

		// Areas are deleted before the size check, so a failure leaves no rows behind.
		servizio.elimina(areaMadre);
		servizio.elimina(areaFiglia1);

		if (listRisorse.size() > 0) {
			throw new ErroreTazia("Test in errore!!");
		}
	}

	@Test
	public void A10_SpostaMadre() throws ErroreTazia {
		// Unlike the earlier tests, these areas get only a nome. The test checks that a move is
		// stored, not just returned.
		Area areaMadre1 = new Area();
		areaMadre1.setNome("Area Madre 1");
		areaMadre1 = servizio.inserisci(areaMadre1);
		Area areaMadre2 = new Area();
		areaMadre2.setNome("Area Madre 2");
		areaMadre2 = servizio.inserisci(areaMadre2);
		Area areaFiglia = new Area();
		areaFiglia.setNome("Area Figlia");
		areaFiglia.setMadre(areaMadre1.getCodice());
		areaFiglia = servizio.inserisci(areaFiglia);

		servizio.sposta(areaFiglia, areaMadre2);
		// Rereads the daughter by codice through prendi, so the check sees the stored madre rather
		// than the object sposta returned, which is discarded here.
		Integer madreLetta = servizio.prendi(areaFiglia.getCodice()).getMadre();

		servizio.elimina(areaFiglia);
		servizio.elimina(areaMadre1);
		servizio.elimina(areaMadre2);
		// Compares two Integer values with equals: it passes when the stored madre equals
		// areaMadre2's codice. The check runs after cleanup.
		Assert.assertEquals(areaMadre2.getCodice(), madreLetta);
	}

	/**
	 * trovaRisorse con una lista da controllare: delle risorse dell'area e delle sue figlie restano solo
	 * quelle della lista
	 */
	@Test
	public void A11_TrovaRisorseDaControllare() throws ErroreTazia {
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Area areaMadre = new Area();
		areaMadre.setNome("Area Madre");
		areaMadre = servizio.inserisci(areaMadre);
		Area areaFiglia = new Area();
		areaFiglia.setNome("Area Figlia");
		areaFiglia.setMadre(areaMadre.getCodice());
		areaFiglia = servizio.inserisci(areaFiglia);
		// Index 0 goes in the mother and indexes 1 and 2 in the daughter. Each entry is replaced
		// by the object inserisci returns.
		Risorsa[] risorsa = new Risorsa[3];
		for (int i = 0; i < 3; i++) {
			risorsa[i] = new Risorsa();
			risorsa[i].setNome("Risorsa " + i);
			risorsa[i].setArea(i == 0 ? areaMadre.getCodice() : areaFiglia.getCodice());
			risorsa[i] = servizioRisorse.inserisci(risorsa[i]);
		}

		// Passes risorse 0 and 2 as the list to check. The tree holds 0, 1 and 2, and 1 sits in
		// the daughter but is not in the list, so the test expects only 0 and 2 back.
		List<Risorsa> trovate = servizio.trovaRisorse(areaMadre, Arrays.asList(risorsa[0], risorsa[2]), servizioRisorse);

		// Deletes the resources, then the daughter, then the mother, so no resource or daughter
		// still references an area when it is removed.
		for (int i = 0; i < 3; i++)
			servizioRisorse.elimina(risorsa[i]);
		servizio.elimina(areaFiglia);
		servizio.elimina(areaMadre);
		// List equality compares size and then each element in order with equals, so the result
		// must hold exactly risorsa[0] followed by risorsa[2].
		Assert.assertEquals(Arrays.asList(risorsa[0], risorsa[2]), trovate);
	}
}
