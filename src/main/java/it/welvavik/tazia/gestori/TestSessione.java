package it.welvavik.tazia.gestori;

import it.welvavik.tazia.hibernate.Sessione;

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
}
