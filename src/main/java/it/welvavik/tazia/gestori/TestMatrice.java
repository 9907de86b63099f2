package it.welvavik.tazia.gestori;

import it.welvavik.tazia.matrice.Matrice;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Test della matrice settimanale di prenotabilità (nessun database): un intervallo che va dal lunedì
 * alle 22:00 al martedì alle 02:00.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TestMatrice {

	private static final Logger traccia = Logger.getLogger(TestMatrice.class);
	private static final String MATRICE = Matrice.CreaMatrice("Lun 22:00-Mar 02:00");

	@Test
	public void A01_CreaLeggiMatrice() {
		String letta = Matrice.LeggiMatrice(MATRICE);
		traccia.info("A01_CreaLeggiMatrice " + letta);
		Assert.assertEquals("Lun 22:00-24:00;\nMar 00:00-02:00;\nMer nessun intervallo;\nGio nessun intervallo;\n"
				+ "Ven nessun intervallo;\nSab nessun intervallo;\nDom nessun intervallo;\n", letta);
	}

	@Test
	public void A02_Confronta() {
		Assert.assertTrue(Matrice.Confronta("Lun 23:00-24:00", MATRICE));
		Assert.assertFalse(Matrice.Confronta("Mar 01:00-03:00", MATRICE));
	}

	@Test
	public void A03_Capienza() {
		Assert.assertEquals(120, Matrice.CapienzaGiorno("Lun", MATRICE));
		Assert.assertEquals(0, Matrice.CapienzaGiorno("Mer", MATRICE));
		Assert.assertEquals(240, Matrice.CapienzaSettimana(MATRICE));
	}
}
