package it.welvavik.tazia.gestori;

import it.welvavik.tazia.matrice.Matrice;

import java.time.LocalDateTime;
import java.util.List;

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
	/**
	 * The interval crosses midnight, so it lands on two days.
	 */
	private static final String MATRICE = Matrice.CreaMatrice("Lun 22:00-Mar 02:00");

	@Test
	public void A01_CreaLeggiMatrice() {
		String letta = Matrice.LeggiMatrice(MATRICE);
		traccia.info("A01_CreaLeggiMatrice " + letta);
		// Midnight splits it: Monday ends at 24:00 and Tuesday restarts at 00:00. Empty days read
		// "nessun intervallo".
		Assert.assertEquals("Lun 22:00-24:00;\nMar 00:00-02:00;\nMer nessun intervallo;\nGio nessun intervallo;\n"
				+ "Ven nessun intervallo;\nSab nessun intervallo;\nDom nessun intervallo;\n", letta);
	}

	@Test
	public void A02_Confronta() {
		Assert.assertTrue(Matrice.Confronta("Lun 23:00-24:00", MATRICE));
		// 01:00-03:00 runs past the 02:00 end, so it does not fit.
		Assert.assertFalse(Matrice.Confronta("Mar 01:00-03:00", MATRICE));
	}

	@Test
	public void A03_Capienza() {
		// Capacity counts minutes. 22:00-24:00 gives 120, and the week is 120 Monday plus 120
		// Tuesday, 240.
		Assert.assertEquals(120, Matrice.CapienzaGiorno("Lun", MATRICE));
		Assert.assertEquals(0, Matrice.CapienzaGiorno("Mer", MATRICE));
		Assert.assertEquals(240, Matrice.CapienzaSettimana(MATRICE));
	}

	/**
	 * A day is its letter and 96 quarter-hour positions, so the last hour is four ones after 92
	 * zeros.
	 */
	@Test
	public void A04_AggiungoOrario() {
		// la fine è esclusa: 23:00-24:00 sono le ultime quattro posizioni del giorno
		Assert.assertEquals("L" + "0".repeat(92) + "1111", Matrice.AggiungoOrario("Lun 23:00-24:00", ""));
	}

	@Test
	public void A05_PartiLibereIntervalloCheTocca() {
		LocalDateTime nove = LocalDateTime.of(2026, 12, 14, 9, 0);
		// un figlio che tocca il padre al suo inizio o alla sua fine lo lascia tutto libero
		List<LocalDateTime[]> libere = Matrice.prendiPartiLibereDaIntervallo(nove, nove.plusHours(1), nove.plusHours(1), nove.plusHours(2));
		Assert.assertEquals(1, libere.size());
		Assert.assertArrayEquals(new LocalDateTime[] { nove, nove.plusHours(1) }, libere.get(0));
		libere = Matrice.prendiPartiLibereDaIntervallo(nove, nove.plusHours(1), nove.minusHours(1), nove);
		Assert.assertEquals(1, libere.size());
		Assert.assertArrayEquals(new LocalDateTime[] { nove, nove.plusHours(1) }, libere.get(0));
	}
}
