/*
 * JUnit 4 tests for the category service, run in name order against stored data: each test builds
 * Categoria, Risorsa or Prenotabilita rows, exercises one service operation, logs or checks the
 * result, then deletes what it created. A00_Init stores a new ServizioCategoriaImpl on the static
 * generic helper, and each later test instance copies it into its own servizio field, so every
 * other test depends on A00 running first. Resource and Prenotabilita services are assembled
 * inline, each wrapping a BaseGenericaTaziaImpl around the session factory held statically by
 * TestGenericaUtente. Most tests report failure by throwing ErroreTazia rather than through
 * assertions, often recording the outcome in a flag so the cleanup runs before the failure is
 * thrown.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreEntitaCollegata;
import it.welvavik.tazia.errori.ErroreFiglieNonPresenti;
import it.welvavik.tazia.errori.ErroreNonSonoFoglia;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.servizi.impl.ServizioCategoriaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotabilitaImpl;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name-ascending order is what makes A00_Init run before everything else; a test renamed so that
 * it sorts ahead of it would read the service field before it is set. Under this order the two A06
 * tests run PrendiPerCodice before PrendiPerNome, since 'C' sorts before 'N'.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TestCategoria {
	/**
	 * Static, so it outlives the separate instance JUnit 4 creates for each test; the object and
	 * service stored here by A00_Init are what the A01 to A04 delegations and the servizio field
	 * of later instances use.
	 */
	private static TestGenericaUtente<Categoria, ServizioCategoriaImpl> clsGenerica = new TestGenericaUtente<Categoria, ServizioCategoriaImpl>();
	private static final Logger traccia = Logger.getLogger(TestCategoria.class);

	// valorizzato da A00_Init per le istanze create dopo di esso
	private ServizioCategoriaImpl servizio = clsGenerica.servizio;

	/**
	 * Sets the shared helper's entity, service and class type before calling Init, so Init runs
	 * with all three in place. This instance copied clsGenerica.servizio into its own field before
	 * this method ran, so only test instances created afterwards see the new service.
	 */
	@Test
	public void A00_Init() {
		traccia.info("Inizio");
		clsGenerica.oggetto = new Categoria();
		clsGenerica.servizio = new ServizioCategoriaImpl();
		// Static on TestGenerica, so the value stays set for every later test in the run.
		TestGenerica.tipoclasse = Categoria.class;
		clsGenerica.Init();
	}

	/**
	 * The four generic steps run in the order insert, modify, read, delete because of the name
	 * sorting, all on the helper that A00_Init prepared.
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
	 * Round trip on one row: the object passed to inserisci is also the lookup key for prendi, and
	 * the row returned by prendi is the one handed to elimina. If prendi yields null, the log line
	 * throws a NullPointerException and the delete is never reached.
	 */
	@Test
	public void A05_Prendi00() throws ErroreTazia {
		// in questo test:
		// inserisco una categoria di prova (una qualsiasi)
		// e la leggo
		Categoria categoria = new Categoria();
		categoria.setNome("Categoria Prova");
		categoria.setDescrizione("Categoria Prova Descrizione");
		categoria.setUtente("utente.prova");
		categoria.setAzienda("Azienda Esempio");
		categoria.setUltimaModifica(new Date());
		servizio.inserisci(categoria);
		Categoria verificaInserimento = servizio.prendi(categoria);
		traccia.info("Letta Categoria : " + verificaInserimento.getNome());
		servizio.elimina(verificaInserimento);
	}

	/**
	 * Same round trip as A05_Prendi00, with the lookup keyed by the name string through the String
	 * overload of prendi.
	 */
	@Test
	public void A06_PrendiPerNome() throws ErroreTazia {
		// in questo test:
		// inserisco una categoria di prova (una qualsiasi)
		// e la leggo
		Categoria categoria = new Categoria();
		categoria.setNome("Categoria Prova");
		categoria.setDescrizione("Categoria Prova Descrizione");
		categoria.setUtente("utente.prova");
		categoria.setAzienda("Azienda Esempio");
		categoria.setUltimaModifica(new Date());
		servizio.inserisci(categoria);
		Categoria verificaInserimento = servizio.prendi(categoria.getNome());
		traccia.info("Letta Categoria per nome: " + verificaInserimento.getNome());
		servizio.elimina(verificaInserimento);
	}

	/**
	 * The lookup code is read from the object passed to inserisci, whose return value is ignored,
	 * so this relies on the insert filling the generated codice into that same instance.
	 */
	@Test
	public void A06_PrendiPerCodice() throws ErroreTazia {
		// in questo test:
		// inserisco una categoria di prova (una qualsiasi)
		// e la leggo
		Categoria categoria = new Categoria();
		categoria.setNome("Categoria Prova");
		categoria.setDescrizione("Categoria Prova Descrizione");
		categoria.setUtente("utente.prova");
		categoria.setAzienda("Azienda Esempio");
		categoria.setUltimaModifica(new Date());
		servizio.inserisci(categoria);
		Categoria verificaInserimento = servizio.prendi(categoria.getCodice());
		traccia.info("Letta Categoria per codice: " + verificaInserimento.getNome());
		servizio.elimina(verificaInserimento);
	}

	/**
	 * Two children are linked to the madre through its codice, which must already be filled in by
	 * the insert for setMadre to point at the stored row. prendiFiglie is expected to return them,
	 * and ErroreFiglieNonPresenti is turned into a failure.
	 */
	@Test
	public void A07_PrendiFiglie01() throws ErroreTazia {
		// inserisco categoria madre
		// e inserisco le categorie figlie
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre);
		Categoria categoriaFiglia1 = new Categoria();
		categoriaFiglia1.setNome("Categoria Figlia1");
		categoriaFiglia1.setDescrizione("Categoria Figlia1 Descrizione");
		categoriaFiglia1.setUtente("utente.prova");
		categoriaFiglia1.setAzienda("Azienda Esempio");
		categoriaFiglia1.setUltimaModifica(new Date());
		categoriaFiglia1.setMadre(categoriaMadre.getCodice());
		servizio.inserisci(categoriaFiglia1);
		Categoria categoriaFiglia2 = new Categoria();
		categoriaFiglia2.setNome("Categoria Figlia2");
		categoriaFiglia2.setDescrizione("Categoria Figlia2 Descrizione");
		categoriaFiglia2.setUtente("utente.prova");
		categoriaFiglia2.setAzienda("Azienda Esempio");
		categoriaFiglia2.setUltimaModifica(new Date());
		categoriaFiglia2.setMadre(categoriaMadre.getCodice());
		servizio.inserisci(categoriaFiglia2);
		List<Categoria> listFiglie = new ArrayList<Categoria>();

		// The finally block deletes all three rows whether the lookup returns or throws, the madre
		// first and then the children.
		try {
			listFiglie = servizio.prendiFiglie(categoriaMadre);
		} catch (ErroreFiglieNonPresenti e) {
			traccia.info(e.getMessage());
			throw new ErroreTazia("Test Fallito!!");
		} finally {
			servizio.elimina(categoriaMadre);
			servizio.elimina(categoriaFiglia1);
			servizio.elimina(categoriaFiglia2);
		}

		// The list was fetched before the deletes, so its entries can still be logged after the
		// rows are gone; on the failure path this line is never reached.
		listFiglie.forEach((n) -> traccia.info("Categoria nome:" + n.getDescrizione()));
	}

	/**
	 * Opposite case: a category with no children must make prendiFiglie throw
	 * ErroreFiglieNonPresenti. That catch is the passing path, deleting the row and returning,
	 * while a normal return falls through to the failure after the same delete.
	 */
	@Test
	public void A07_PrendiFiglie02() throws ErroreTazia {
		// Inserisco una categoria da sola
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre);
		List<Categoria> listFiglie = new ArrayList<Categoria>();
		try {
			listFiglie = servizio.prendiFiglie(categoriaMadre);
		} catch (ErroreFiglieNonPresenti e) {
			traccia.info(e.getMessage());
			servizio.elimina(categoriaMadre);
			return;
		}
		servizio.elimina(categoriaMadre);
		throw new ErroreTazia("Test Fallito!!");
	}

	/**
	 * The madre lookup must succeed for a linked child. ErroreNonTrovato only sets the flag, both
	 * rows are deleted, and the failure is thrown afterwards so the cleanup is not skipped by it.
	 */
	@Test
	public void A08_PrendiMadre01() throws ErroreTazia {
		// inserisco categoria madre
		// e inserisco una categoria figlia

		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre);
		Categoria categoriaFiglia1 = new Categoria();
		categoriaFiglia1.setNome("Categoria Figlia1");
		categoriaFiglia1.setDescrizione("Categoria Figlia1 Descrizione");
		categoriaFiglia1.setUtente("utente.prova");
		categoriaFiglia1.setAzienda("Azienda Esempio");
		categoriaFiglia1.setUltimaModifica(new Date());
		categoriaFiglia1.setMadre(categoriaMadre.getCodice());
		servizio.inserisci(categoriaFiglia1);
		Categoria verifica = new Categoria();
		boolean errore = false;
		try {
			verifica = servizio.prendiMadre(categoriaFiglia1);
		} catch (ErroreNonTrovato e) {
			errore = true;
		}

		servizio.elimina(categoriaMadre);
		servizio.elimina(categoriaFiglia1);

		if (errore) {
			throw new ErroreTazia("Test Fallito!!");
		} else {
			traccia.info("Categoria madre nome:" + verifica.getNome());
		}
	}

	/**
	 * Unlinked category: prendiMadre must throw ErroreNonTrovato, which is the passing path and
	 * the only one that deletes the row; a normal return reaches the failure at the end.
	 */
	@Test
	public void A08_PrendiMadre02() throws ErroreTazia {
		// inserisco categoria senza madre

		Categoria categoriaFiglia1 = new Categoria();
		categoriaFiglia1.setNome("Categoria Figlia1");
		categoriaFiglia1.setDescrizione("Categoria Figlia1 Descrizione");
		categoriaFiglia1.setUtente("utente.prova");
		categoriaFiglia1.setAzienda("Azienda Esempio");
		categoriaFiglia1.setUltimaModifica(new Date());
		servizio.inserisci(categoriaFiglia1);
		Categoria verifica = new Categoria();
		try {
			verifica = servizio.prendiMadre(categoriaFiglia1);
		} catch (ErroreNonTrovato e) {
			servizio.elimina(categoriaFiglia1);
			return;
		}
		throw new ErroreTazia("Test Fallito!");
	}

	/**
	 * The madre has both a child category and a resource pointing at it, and
	 * eliminaGenitoreSenzaFigli is expected to refuse. errore starts true and only a thrown
	 * ErroreTazia, of any subclass, clears it, so a silent success fails the test after the
	 * cleanup.
	 */
	@Test
	public void A09_EliminaGenitore01() throws ErroreTazia {
		// Creo una madre e una figlia categoria
		// e creo una figlia risorsa
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(
				Risorsa.class, Integer.class);
		// The resource service is wired by hand: a generic base for Risorsa keyed by Integer,
		// sharing the session factory held statically by TestGenericaUtente, is set as the
		// service's base. The tests below repeat the same wiring.
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		// Reassigned from the return of inserisci, so the codice used for the links below comes
		// from the instance the service hands back.
		categoriaMadre = servizio.inserisci(categoriaMadre);
		Categoria categoriaFiglia1 = new Categoria();
		categoriaFiglia1.setNome("Categoria Figlia1");
		categoriaFiglia1.setDescrizione("Categoria Figlia1 Descrizione");
		categoriaFiglia1.setUtente("utente.prova");
		categoriaFiglia1.setAzienda("Azienda Esempio");
		categoriaFiglia1.setUltimaModifica(new Date());
		categoriaFiglia1.setMadre(categoriaMadre.getCodice());
		servizio.inserisci(categoriaFiglia1);
		Risorsa risorsaFiglia1 = new Risorsa();
		risorsaFiglia1.setNome("Risorsa Figlia1");
		risorsaFiglia1.setDescrizione("Risorsa Figlia1 Descrizione");
		risorsaFiglia1.setUtente("utente.prova");
		risorsaFiglia1.setAzienda("Azienda Esempio");
		risorsaFiglia1.setUltimaModifica(new Date());
		risorsaFiglia1.setCategoria(categoriaMadre.getCodice());
		risorsaFiglia1.setStato(EnumStato.ATTIVO);
		risorsaFiglia1.setSorgente(EnumSorgente.R);
		servizioRisorse.inserisci(risorsaFiglia1);

		boolean errore = true;
		String msg = "";
		try {
			servizio.eliminaGenitoreSenzaFigli(categoriaMadre, servizioRisorse);
		} catch (ErroreTazia e) {
			msg = e.getMessage();
			traccia.info(msg);
			errore = false;
		}

		// Cleanup deletes the resource before the categories, and the madre before its child
		// category.
		servizioRisorse.elimina(risorsaFiglia1);
		servizio.elimina(categoriaMadre);
		servizio.elimina(categoriaFiglia1);
		if (errore) {
			throw new ErroreTazia("Test Fallito! " + msg);
		}

	}

	/**
	 * Madre with only a resource linked and no child category: the call is still expected to
	 * throw, so the test treats a linked resource alone as enough to block the delete.
	 */
	@Test
	public void A09_EliminaGenitore02() throws ErroreTazia {
		// Creo una madre senza figlia categoria
		// e creo una figlia risorsa
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		categoriaMadre = servizio.inserisci(categoriaMadre);
		Risorsa risorsaFiglia1 = new Risorsa();
		risorsaFiglia1.setNome("Risorsa Figlia1");
		risorsaFiglia1.setDescrizione("Risorsa Figlia1 Descrizione");
		risorsaFiglia1.setUtente("utente.prova");
		risorsaFiglia1.setAzienda("Azienda Esempio");
		risorsaFiglia1.setUltimaModifica(new Date());
		risorsaFiglia1.setCategoria(categoriaMadre.getCodice());
		risorsaFiglia1.setStato(EnumStato.ATTIVO);
		risorsaFiglia1.setSorgente(EnumSorgente.R);
		servizioRisorse.inserisci(risorsaFiglia1);

		boolean errore = true;
		String msg = "";
		try {
			servizio.eliminaGenitoreSenzaFigli(categoriaMadre, servizioRisorse);
		} catch (ErroreTazia e) {
			msg = e.getMessage();
			traccia.info(msg);
			errore = false;
		}

		servizioRisorse.elimina(risorsaFiglia1);
		servizio.elimina(categoriaMadre);
		if (errore) {
			throw new ErroreTazia("Test Fallito! " + msg);
		}
	}

	/**
	 * Madre with nothing linked: here the call must not throw, and errore is raised only in the
	 * catch. The test issues no delete of its own, so the row is removed only if
	 * eliminaGenitoreSenzaFigli removes it; servizioRisorse is passed although no resources are
	 * inserted.
	 */
	@Test
	public void A09_EliminaGenitore03() throws ErroreTazia {
		// Creo una madre senza figlia categoria
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		categoriaMadre = servizio.inserisci(categoriaMadre);

		boolean errore = false;
		String msg = "";
		try {
			servizio.eliminaGenitoreSenzaFigli(categoriaMadre, servizioRisorse);
		} catch (ErroreTazia e) {
			msg = e.getMessage();
			traccia.info(msg);
			errore = true;
		}

		if (errore) {
			throw new ErroreTazia("Test Fallito! " + msg);
		}

	}

	/**
	 * Moves an existing child from Madre1 to Madre2 through aggungiCategoria, then re-reads the
	 * child and its new madre by codice. Nothing is asserted: the test fails only on an exception,
	 * for instance a NullPointerException at the log line if prendi returns null for the madre
	 * code; the new madre's name is only logged for inspection.
	 */
	@Test
	public void A10_AggiungiCategoriaFiglia() throws ErroreTazia {
		// Creo due madri e 1 figlia della prima
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre1 = new Categoria();
		categoriaMadre1.setNome("Categoria Madre1");
		categoriaMadre1.setDescrizione("Categoria Madre1 Descrizione");
		categoriaMadre1.setUtente("utente.prova");
		categoriaMadre1.setAzienda("Azienda Esempio");
		categoriaMadre1.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre1);
		Categoria categoriaMadre2 = new Categoria();
		categoriaMadre2.setNome("Categoria Madre2");
		categoriaMadre2.setDescrizione("Categoria Madre2 Descrizione");
		categoriaMadre2.setUtente("utente.prova");
		categoriaMadre2.setAzienda("Azienda Esempio");
		categoriaMadre2.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre2);
		Categoria categoriaFiglia = new Categoria();
		categoriaFiglia.setNome("Categoria Figlia");
		categoriaFiglia.setDescrizione("Categoria Figlia Descrizione");
		categoriaFiglia.setUtente("utente.prova");
		categoriaFiglia.setAzienda("Azienda Esempio");
		categoriaFiglia.setUltimaModifica(new Date());
		categoriaFiglia.setMadre(categoriaMadre1.getCodice());
		servizio.inserisci(categoriaFiglia);
		// Test
		servizio.aggungiCategoria(categoriaFiglia, categoriaMadre2, servizioRisorse);

		// A fresh Categoria carrying only codice is the key for prendi, so the madre code read
		// back comes from storage rather than from the categoriaFiglia instance passed to
		// aggungiCategoria.
		Categoria verifica = new Categoria();
		verifica.setCodice(categoriaFiglia.getCodice());
		verifica = servizio.prendi(verifica);
		Categoria verificaMadre = new Categoria();
		verificaMadre.setCodice(verifica.getMadre());
		verificaMadre = servizio.prendi(verificaMadre);
		traccia.info("La nuova madre è :" + verificaMadre.getNome());

		// Both madri are deleted before the child that points at one of them.
		servizio.elimina(categoriaMadre1);
		servizio.elimina(categoriaMadre2);
		servizio.elimina(categoriaFiglia);
	}

	/**
	 * Three resources are linked to one category and trovaRisorse must not throw. The returned
	 * list is only logged, not counted, so a result with fewer or more entries still passes.
	 */
	@Test
	public void A11_TrovaRisorse01() throws ErroreTazia {
		// Creo una madre e 3 figlie risorsa della prima categoria

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre1 = new Categoria();
		categoriaMadre1.setNome("Categoria Madre1");
		categoriaMadre1.setDescrizione("Categoria Madre1 Descrizione");
		categoriaMadre1.setUtente("utente.prova");
		categoriaMadre1.setAzienda("Azienda Esempio");
		categoriaMadre1.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre1);
		Risorsa risorsaFiglia1 = new Risorsa();
		risorsaFiglia1.setNome("Risorsa Figlia1");
		risorsaFiglia1.setDescrizione("Risorsa Figlia1 Descrizione");
		risorsaFiglia1.setUtente("utente.prova");
		risorsaFiglia1.setAzienda("Azienda Esempio");
		risorsaFiglia1.setUltimaModifica(new Date());
		risorsaFiglia1.setCategoria(categoriaMadre1.getCodice());
		risorsaFiglia1.setStato(EnumStato.ATTIVO);
		risorsaFiglia1.setSorgente(EnumSorgente.R);
		servizioRisorse.inserisci(risorsaFiglia1);
		Risorsa risorsaFiglia2 = new Risorsa();
		risorsaFiglia2.setNome("Risorsa Figlia2");
		risorsaFiglia2.setDescrizione("Risorsa Figlia2 Descrizione");
		risorsaFiglia2.setUtente("utente.prova");
		risorsaFiglia2.setAzienda("Azienda Esempio");
		risorsaFiglia2.setUltimaModifica(new Date());
		risorsaFiglia2.setCategoria(categoriaMadre1.getCodice());
		risorsaFiglia2.setStato(EnumStato.ATTIVO);
		risorsaFiglia2.setSorgente(EnumSorgente.R);
		servizioRisorse.inserisci(risorsaFiglia2);
		Risorsa risorsaFiglia3 = new Risorsa();
		risorsaFiglia3.setNome("Risorsa Figlia3");
		risorsaFiglia3.setDescrizione("Risorsa Figlia3 Descrizione");
		risorsaFiglia3.setUtente("utente.prova");
		risorsaFiglia3.setAzienda("Azienda Esempio");
		risorsaFiglia3.setUltimaModifica(new Date());
		risorsaFiglia3.setCategoria(categoriaMadre1.getCodice());
		risorsaFiglia3.setStato(EnumStato.ATTIVO);
		risorsaFiglia3.setSorgente(EnumSorgente.R);
		servizioRisorse.inserisci(risorsaFiglia3);

		// Test
		boolean errore = false;
		String msg = "";
		List<Risorsa> listaRisorse = new ArrayList<Risorsa>();
		try {
			listaRisorse = servizio.trovaRisorse(categoriaMadre1, servizioRisorse);
			for (Risorsa risorsa3 : listaRisorse) {
				traccia.info("Risorse trovate per la categoira:" + risorsa3.getNome());
			}
		} catch (ErroreTazia e) {
			msg = e.getMessage();
			errore = true;
		}

		// Cleanup deletes the category before its three resources; the failure, if any, is thrown
		// only after all four deletes.
		servizio.elimina(categoriaMadre1);
		servizioRisorse.elimina(risorsaFiglia1);
		servizioRisorse.elimina(risorsaFiglia2);
		servizioRisorse.elimina(risorsaFiglia3);
		if (errore) {
			throw new ErroreTazia("Test Fallito!");
		}
	}

	/**
	 * Empty case: with no resources linked, trovaRisorse must return an empty list. A non-empty
	 * list or any ErroreTazia fails the test, but only after the category is deleted.
	 */
	@Test
	public void A11_TrovaRisorse02() throws ErroreTazia {
		// Creo solo la categoria (senza risorse figlie)
		
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		Categoria categoriaMadre1 = new Categoria();
		categoriaMadre1.setNome("Categoria Madre1");
		categoriaMadre1.setDescrizione("Categoria Madre1 Descrizione");
		categoriaMadre1.setUtente("utente.prova");
		categoriaMadre1.setAzienda("Azienda Esempio");
		categoriaMadre1.setUltimaModifica(new Date());
		servizio.inserisci(categoriaMadre1);

		// Test
		boolean errore = false;
		String msg = "";
		List<Risorsa> listaRisorse = new ArrayList<Risorsa>();
		try {
			listaRisorse = servizio.trovaRisorse(categoriaMadre1, servizioRisorse);
			if (listaRisorse.size() > 0) {
				errore = true;
			}
		} catch (ErroreTazia e) {
			msg = e.getMessage();
			errore = true;
		}

		servizio.elimina(categoriaMadre1);

		if (errore) {
			throw new ErroreTazia("Test Fallito!");
		}
	}

	/**
	 * Creates a Prenotabilita, a category and three resources in it, then calls modifica with a
	 * partial parameter object carrying a new name, description and the prenotabilita's codice.
	 * Each resource is re-read and its prenotabilita logged, together with the returned category's
	 * name and description; nothing is asserted, so the test fails only on an exception.
	 */
	@Test
	public void A12_ModificaIntervalloPrenotabile() throws ErroreTazia {
		traccia.info("A12_ModificaIntervalloPrenotabile inizio");
		BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
				Prenotabilita.class, Integer.class);
		// The Prenotabilita service is wired like the resource service below, both on the same
		// shared session factory.
		basePrenotabilita.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
		servizioPrenotabilita.setBase(basePrenotabilita);

		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		traccia.info("A12_ModificaIntervalloPrenotabile creo prenotabilita");
		Prenotabilita prenotabilita = new Prenotabilita();

		prenotabilita.setNome("Prenotabilita");
		prenotabilita.setDurata(0);
		prenotabilita.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		prenotabilita.setMinutiDistanza(0);
		prenotabilita.setAncheFestivi(false);
		prenotabilita.setArchiviato(false);
		// The returned instance is kept because its codice is what the category parameter refers
		// to later.
		prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);

		// Creo categoria
		traccia.info("A12_ModificaIntervalloPrenotabile creo categoria madre");
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		categoriaMadre = servizio.inserisci(categoriaMadre);

		// Creo le risorse
		traccia.info("A12_ModificaIntervalloPrenotabile creo risorse");
		// Only the codes are kept, since each iteration reassigns risorsaFiglia; the re-reads and
		// the cleanup rebuild each resource from its code.
		int[] array_risorse = new int[3];
		for (int i = 0; i < 3; i++) {
			Risorsa risorsaFiglia = new Risorsa();
			risorsaFiglia.setNome("Risorsa Figlia " + i);
			risorsaFiglia.setDescrizione("Risorsa Figlia Descrizione " + i);
			risorsaFiglia.setUtente("utente.prova");
			risorsaFiglia.setAzienda("Azienda Esempio");
			risorsaFiglia.setUltimaModifica(new Date());
			risorsaFiglia.setCategoria(categoriaMadre.getCodice());
			risorsaFiglia.setStato(EnumStato.ATTIVO);
			risorsaFiglia.setSorgente(EnumSorgente.C);
			risorsaFiglia = servizioRisorse.inserisci(risorsaFiglia);
			array_risorse[i] = risorsaFiglia.getCodice();
		}

		// assegno la prenotabilita alla categoria madre
		traccia.info("A12_ModificaIntervalloPrenotabile creo parametro categoria");
		// The parameter is a new object whose codice is copied from categoriaMadre, so modifica is
		// pointed at the stored row by codice; utente, azienda and ultimaModifica are not set on
		// it.
		Categoria categoria = new Categoria();
		categoria.setNome("Nuovo Nome");
		categoria.setDescrizione("Nuova descrizione");
		categoria.setPrenotabilita(prenotabilita.getCodice());
		categoria.setCodice(categoriaMadre.getCodice());
		traccia.info("A12_ModificaIntervalloPrenotabile chiamo modifica");
		// The returned category, not the parameter object, is what the later log line reads.
		Categoria verifica = servizio.modifica(categoria, servizioRisorse, false);
		traccia.info("A12_ModificaIntervalloPrenotabile passo la categoria " + categoria.getCodice());

		// leggo la prenotabilita delle risorse
		for (int i = 0; i < 3; i++) {
			Risorsa risorsaFiglia = new Risorsa();
			// Each resource is fetched by its stored codice, so the logged prenotabilita is what
			// modifica left in storage.
			risorsaFiglia = servizioRisorse.prendi(array_risorse[i]);
			traccia.info(
					"A12_ModificaIntervalloPrenotabile Risorsa prenotabilita : " + risorsaFiglia.getPrenotabilita());
		}
		// verifiche su categoria
		traccia.info("A12_ModificaIntervalloPrenotabile Categoria Nome : " + verifica.getNome() + " descrizione :"
				+ verifica.getDescrizione());

		// ELIMINAZIONE OGGETTI
		traccia.info("A12_ModificaIntervalloPrenotabile procedo all'eliminazione degli oggetti creati");
		// Deletion order is resources, then the prenotabilita, then the category; each resource is
		// deleted through a new Risorsa carrying only its codice.
		for (int i = 0; i < 3; i++) {
			Risorsa ris = new Risorsa();
			ris.setCodice(array_risorse[i]);
			servizioRisorse.elimina(ris);
		}
		servizioPrenotabilita.elimina(prenotabilita);
		servizio.elimina(categoriaMadre);
		traccia.info("A12_ModificaIntervalloPrenotabile fine");
	}

	/**
	 * Shared body of the three A13 tests, where param chooses which links exist. Children point at
	 * the madre only when param < 2 and resources only when param < 3, so 1 links both, 2 links
	 * only the resources and 3 links nothing; unlinked children and resources are still inserted.
	 */
	private void A13_eliminaGenitoreSenzaFigli(int param) throws ErroreTazia {
		// creo il servizio risorsa e categoria
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);

		// Creo una categoria madre

		// inserisco prima una categoria madre
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre.setDescrizione("Categoria Madre Descrizione");
		categoriaMadre.setUtente("utente.prova");
		categoriaMadre.setAzienda("Azienda Esempio");
		categoriaMadre.setUltimaModifica(new Date());
		categoriaMadre = servizio.inserisci(categoriaMadre);

		// Creo le categorie figlie
		int[] array_figlie = new int[3];
		for (int i = 0; i < 3; i++) {
			Categoria categoriaFiglia = new Categoria();
			categoriaFiglia.setNome("Categoria Figlia " + i);
			categoriaFiglia.setDescrizione("Categoria Figlia " + i + " Descrizione");
			categoriaFiglia.setUtente("utente.prova");
			categoriaFiglia.setAzienda("Azienda Esempio");
			categoriaFiglia.setUltimaModifica(new Date());
			if (param < 2) {
				categoriaFiglia.setMadre(categoriaMadre.getCodice());
			}

			categoriaFiglia = servizio.inserisci(categoriaFiglia);
			array_figlie[i] = categoriaFiglia.getCodice();
		}

		// Creo le risorse
		int[] array_risorse = new int[3];
		for (int i = 0; i < 3; i++) {
			Risorsa risorsaFiglia = new Risorsa();
			risorsaFiglia.setNome("Risorsa Figlia " + i);
			risorsaFiglia.setDescrizione("Risorsa Figlia Descrizione " + i);
			risorsaFiglia.setUtente("utente.prova");
			risorsaFiglia.setAzienda("Azienda Esempio");
			risorsaFiglia.setUltimaModifica(new Date());
			if (param < 3) {
				risorsaFiglia.setCategoria(categoriaMadre.getCodice());
			}
			risorsaFiglia.setStato(EnumStato.ATTIVO);
			risorsaFiglia.setSorgente(EnumSorgente.C);
			risorsaFiglia = servizioRisorse.inserisci(risorsaFiglia);
			array_risorse[i] = risorsaFiglia.getCodice();
		}

		// Test
		traccia.info("A13_eliminaGenitoreSenzaFigli con parametro:" + param);
		// risultato starts false and each scenario has its own passing path. With param 1 either
		// ErroreNonSonoFoglia or ErroreEntitaCollegata passes; with 2 only ErroreEntitaCollegata
		// does, since 2 < 2 is false; with 3 no caught error sets it and only the check below can.
		// ErroreNonTrovato never passes, and any other exception leaves the helper before the
		// cleanup.
		boolean risultato = false;
		try {
			servizio.eliminaGenitoreSenzaFigli(categoriaMadre, servizioRisorse);
		} catch (ErroreNonTrovato e) {
			traccia.info("A13_eliminaGenitoreSenzaFigli ErroreNonTrovato");
		} catch (ErroreEntitaCollegata e) {
			traccia.info("A13_eliminaGenitoreSenzaFigli ErroreEntitaCollegata");
			if (param < 3) {
				risultato = true;
			}
		} catch (ErroreNonSonoFoglia e) {
			traccia.info("A13_eliminaGenitoreSenzaFigli ErroreNonSonoFoglia");
			if (param < 2) {
				risultato = true;
			}
		}
		// For param 3, success means the madre is gone, so prendi by codice must return null. The
		// && short-circuits, so prendi is called only in that scenario.
		if (param > 2 && servizio.prendi(categoriaMadre.getCodice()) == null) {
			risultato = true;
		}

		// Cleanup deletes the resources, then the child categories, each through a new object
		// carrying only its codice.
		for (int i = 0; i < 3; i++) {
			Risorsa ris = new Risorsa();
			ris.setCodice(array_risorse[i]);
			servizioRisorse.elimina(ris);
		}
		for (int i = 0; i < 3; i++) {
			Categoria cat = new Categoria();
			cat.setCodice(array_figlie[i]);
			servizio.elimina(cat);
		}
		// The madre is deleted here only for params 1 and 2; with 3 it is expected to have been
		// removed by eliminaGenitoreSenzaFigli.
		if (param < 3) {
			servizio.elimina(categoriaMadre);
		}
		// A Java assert statement, checked only when the JVM runs with assertions enabled (-ea);
		// without that flag a false risultato does not fail the test.
		assert (risultato);
	}

	/**
	 * Scenario 3: passes only if the madre is actually removed.
	 */
	@Test
	public void A13_eliminaGenitoreSenzaFigli_01() throws ErroreTazia {
		// non c'e' nessu errore
		A13_eliminaGenitoreSenzaFigli(3);
	}

	/**
	 * Scenario 2: only resources are linked, so the delete must be refused with
	 * ErroreEntitaCollegata.
	 */
	@Test
	public void A13_eliminaGenitoreSenzaFigli_02() throws ErroreTazia {
		A13_eliminaGenitoreSenzaFigli(2);
	}

	/**
	 * Scenario 1: children and resources are linked, and either ErroreNonSonoFoglia or
	 * ErroreEntitaCollegata passes.
	 */
	@Test
	public void A13_eliminaGenitoreSenzaFigli_03() throws ErroreTazia {
		A13_eliminaGenitoreSenzaFigli(1);
	}

	/**
	 * Both categories go under the category returned by predefinita("Welvavik"), and three
	 * resources go into categoria[0]. After sposta(categoria[1], categoria[0], servizioRisorse),
	 * categoria[1] must have categoria[0] as madre and every resource must now point at
	 * categoria[1], so the resources of the new madre are expected to pass to the category moved
	 * under it.
	 */
	@Test
	public void A14_Sposta() throws ErroreTazia {
		// creo i servizi
		BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
		ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
		servizioRisorse.setBase(baseRisorsa);
		traccia.info("A14_Sposta creo categorie");
		// inserisco prima due categoria
		Categoria categoria[] = new Categoria[2];
		for (int i = 0; i < 2; i++) {
			categoria[i] = new Categoria();
			categoria[i].setNome("Categoria  " + i);
			categoria[i].setDescrizione("Categoria  " + i + " Descrizione");
			categoria[i].setUtente("utente.prova");
			categoria[i].setAzienda("Azienda Esempio");
			categoria[i].setUltimaModifica(new Date());
			// predefinita is called once per category, inside the loop.
			categoria[i].setMadre(servizio.predefinita("Welvavik").getCodice());
			categoria[i] = servizio.inserisci(categoria[i]);
		}

		traccia.info("A14_Sposta creo risorse");
		// Creo 3 risorse della prima categoria
		Risorsa risorsa[] = new Risorsa[3];
		for (int i = 0; i < 3; i++) {
			risorsa[i] = new Risorsa();
			risorsa[i].setNome("Risorsa  " + i);
			risorsa[i].setDescrizione("Risorsa  Descrizione " + i);
			risorsa[i].setUtente("utente.prova");
			risorsa[i].setAzienda("Azienda Esempio");
			risorsa[i].setUltimaModifica(new Date());
			risorsa[i].setCategoria(categoria[0].getCodice());
			risorsa[i].setStato(EnumStato.ATTIVO);
			risorsa[i].setSorgente(EnumSorgente.C);
			risorsa[i] = servizioRisorse.inserisci(risorsa[i]);
		}

		// Modifico la seconda categoria spostandola sotto la prima
		traccia.info("A14_Sposta chiamo il metodo sposta");
		servizio.sposta(categoria[1], categoria[0], servizioRisorse);
		traccia.info("A14_Sposta prendo categoria[0]");
		// Both categories are re-read by codice after sposta, so the assertions compare stored
		// values rather than the local objects passed in.
		categoria[0] = servizio.prendi(categoria[0].getCodice());
		traccia.info("A14_Sposta prendo categoria[1]");
		categoria[1] = servizio.prendi(categoria[1].getCodice());

		traccia.info("A14_Sposta chiamo il metodo prendi e controllo la sua nuova madre per la categoria "
				+ categoria[1].getMadre() + " madre " + categoria[0].getCodice());
		// controllo che la categoria due abbia la madre pari alla categoria 1:
		Assert.assertEquals(categoria[1].getMadre(), categoria[0].getCodice());

		// controllo le risorse abbiano ora come categoria, la categoria 2
		traccia.info("A14_Sposta controllo che le risorse abbiano come categoria, la figlia "
				+ categoria[1].getCodice());
		for (int i = 0; i < 3; i++) {
			traccia.info("A14_Sposta risorsa:" + risorsa[i].getCodice());
			// The re-read instance replaces the array entry and is the one deleted later; the
			// codice is logged before and after the swap.
			risorsa[i] = servizioRisorse.prendi(risorsa[i].getCodice());
			traccia.info("A14_Sposta risorsa:" + risorsa[i].getCodice());
			Assert.assertEquals(risorsa[i].getCategoria(), categoria[1].getCodice());
		}

		// svuotamento DB
		traccia.info("A14_Sposta svuotamento DB risorse/categorie");
		// Cleanup deletes the resources first, then the categories in index order, so
		// categoria[0], now the madre of categoria[1], is deleted before it.
		for (int i = 0; i < 3; i++) {
			traccia.info("A14_Sposta Elimino Risorsa : " + risorsa[i].getCodice());
			servizioRisorse.elimina(risorsa[i]);
		}
		for (int i = 0; i < 2; i++) {
			traccia.info("A14_Sposta Elimino Categoria : " + categoria[i].getCodice());
			servizio.elimina(categoria[i]);
		}
	}
	/**
	 * Passes as long as predefinita does not throw; its result is discarded.
	 */
	@Test
	public void A15_ProvaCategoriaPredefinita() throws ErroreTazia {

		servizio.predefinita("Welvavik");
	}

	/**
	 * These categories carry only a name, no utente, azienda or date. The unrelated row is
	 * inserted first, so a lookup that returned the first stored category instead of following the
	 * child's madre code would give the wrong codice. The comparison runs after the deletes using
	 * codes already held in memory, so a failed assertion still leaves the rows removed.
	 */
	@Test
	public void A16_PrendiMadrePerCodice() throws ErroreTazia {
		// la madre non è la prima categoria salvata
		Categoria altra = new Categoria();
		altra.setNome("Categoria Altra");
		altra = servizio.inserisci(altra);
		Categoria categoriaMadre = new Categoria();
		categoriaMadre.setNome("Categoria Madre");
		categoriaMadre = servizio.inserisci(categoriaMadre);
		Categoria categoriaFiglia = new Categoria();
		categoriaFiglia.setNome("Categoria Figlia");
		categoriaFiglia.setMadre(categoriaMadre.getCodice());
		categoriaFiglia = servizio.inserisci(categoriaFiglia);

		Categoria trovata = servizio.prendiMadre(categoriaFiglia);

		servizio.elimina(categoriaFiglia);
		servizio.elimina(categoriaMadre);
		servizio.elimina(altra);
		Assert.assertEquals(categoriaMadre.getCodice(), trovata.getCodice());
	}
}
