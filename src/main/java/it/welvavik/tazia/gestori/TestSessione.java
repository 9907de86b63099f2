/*
 * Runs against the database set up by Sessione. The first test checks that the current session is
 * open. The second wires a resource service the same way the application does and expects rejected
 * writes to surface as HibernateException.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.hibernate.FabbricaSessioni;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.hibernate.Sessione;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import org.hibernate.HibernateException;
import org.junit.Assert;
import org.junit.Test;

public class TestSessione {

	/**
	 * creaSessione prende la sessione corrente della fabbrica: la configurazione deve indicarne il contesto
	 */
	@Test
	public void A01_CreaSessione() {
		Assert.assertTrue(Sessione.creaSessione().isOpen());
	}

	/**
	 * Una scrittura che il database rifiuta arriva al chiamante come errore
	 */
	@Test
	public void A02_ScrittureRifiutate() {
		FabbricaSessioni fabbrica = new FabbricaSessioni();
		fabbrica.setFabbricaSessioni(Sessione.creaSessioneFactory());
		BaseGenericaTaziaImpl<Risorsa, Integer> base = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class,
				Integer.class);
		base.impFabbricaSessioni(fabbrica);
		ServizioRisorsaImpl servizio = new ServizioRisorsaImpl();
		servizio.setBase(base);

		Risorsa troppoLunga = new Risorsa();
		troppoLunga.setNome("x".repeat(300));
		// A 300-character name is expected to be refused on insert.
		Assert.assertThrows(HibernateException.class, () -> servizio.inserisci(troppoLunga));

		Risorsa assente = new Risorsa();
		// Integer.MAX_VALUE serves as a code no row is expected to have, so both update and delete
		// should fail.
		assente.setCodice(Integer.MAX_VALUE);
		assente.setNome("Risorsa assente");
		Assert.assertThrows(HibernateException.class, () -> servizio.modifica(assente));
		Assert.assertThrows(HibernateException.class, () -> servizio.elimina(assente));
	}
}
