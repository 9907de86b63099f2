/*
 * Runs one booking scenario end to end from the command line. It builds one session factory and
 * gives each of the four services its own generic base on that factory. It then creates a
 * bookability from the interval text and an active resource that points to it by code, and prints
 * the week matrix and that day's free periods. Next it books and approves the requested range and
 * prints the free periods again. Whatever was saved is deleted in reverse order before the session
 * is closed and the exit code returned.
 */
package it.welvavik.tazia.esempio;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.FabbricaSessioni;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.hibernate.Sessione;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.impl.ServizioCategoriaImpl;
import it.welvavik.tazia.servizi.impl.ServizioGenericoTaziaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotabilitaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotazioneImpl;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Esempio di chiamante: unisce i servizi al database, crea una prenotabilità dagli intervalli indicati e
 * una risorsa che la usa, prenota e approva un intervallo di un giorno, stampa i periodi liberi prima e dopo.
 * Alla fine elimina quello che ha creato.
 *
 * Argomenti: intervalli ("Lun 09:00-Lun 12:00"), giorno (yyyy-MM-dd), inizio e fine della prenotazione (HH:mm).
 */
public class Esempio {

	/**
	 * Company set on every entity this example creates, and passed to the service calls that ask
	 * for one.
	 */
	private static final String AZIENDA = "Esempio";

	/**
	 * Needs at least four arguments; with fewer, an ArrayIndexOutOfBoundsException is thrown
	 * before any session is opened.
	 */
	public static void main(String[] argomenti) throws ErroreTazia {
		String intervalli = argomenti[0];
		String giorno = argomenti[1];
		// Day and time are joined with a space, so "2026-12-14" and "09:00" become "2026-12-14
		// 09:00".
		LocalDateTime inizio = Matrice.convertToLocalDateTime(giorno + " " + argomenti[2]);
		LocalDateTime fine = Matrice.convertToLocalDateTime(giorno + " " + argomenti[3]);
		// Midnight of the given day; with plusDays(1) it bounds the window used for both
		// free-period listings.
		LocalDateTime inizioGiorno = Matrice.convertToLocalDateTime(giorno + " 00:00");

		// A single factory is shared by every base built in unisci.
		FabbricaSessioni fabbrica = new FabbricaSessioni();
		fabbrica.setFabbricaSessioni(Sessione.creaSessioneFactory());
		ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
		// Each service gets its base here, before its first call below.
		unisci(servizioPrenotabilita, Prenotabilita.class, fabbrica);
		ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
		unisci(servizioRisorsa, Risorsa.class, fabbrica);
		ServizioPrenotazioneImpl servizioPrenotazione = new ServizioPrenotazioneImpl();
		unisci(servizioPrenotazione, Prenotazione.class, fabbrica);
		ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
		unisci(servizioCategoria, Categoria.class, fabbrica);

		// Declared outside the try so the finally block can tell which entities were actually
		// saved.
		Prenotabilita prenotabilita = null;
		Risorsa risorsa = null;
		List<Prenotazione> prenotazioni = new ArrayList<Prenotazione>();
		// Process exit code: 0 on success, 1 after an ErroreTazia.
		int uscita = 0;
		try {
			prenotabilita = new Prenotabilita();
			prenotabilita.setNome(intervalli);
			prenotabilita.setAzienda(AZIENDA);
			// The returned object replaces the local one, because its code is needed on the next
			// resource.
			prenotabilita = servizioPrenotabilita.creazione(prenotabilita, intervalli);

			risorsa = new Risorsa();
			risorsa.setNome("Risorsa " + intervalli);
			risorsa.setAzienda(AZIENDA);
			risorsa.setStato(EnumStato.ATTIVO);
			// The resource refers to the bookability only by code, so creazione must have run
			// first.
			risorsa.setPrenotabilita(prenotabilita.getCodice());
			risorsa = servizioRisorsa.aggiungiRisorsa(risorsa, AZIENDA, servizioCategoria, servizioPrenotabilita);

			System.out.println("Prenotabilità \"" + intervalli + "\":");
			System.out.print(Matrice.LeggiMatrice(prenotabilita.getMatrice()));
			stampaPeriodiLiberi("Periodi liberi il " + giorno + ":", servizioRisorsa.prendiPeriodiNonPrenotati(risorsa,
					inizioGiorno, inizioGiorno.plusDays(1), servizioPrenotazione, servizioPrenotabilita, false));

			// Kept in prenotazioni so the finally block deletes them; if crea throws, the list
			// stays empty and no booking is deleted.
			prenotazioni = servizioPrenotazione.crea(risorsa, Matrice.convertToDate(inizio), Matrice.convertToDate(fine),
					AZIENDA, servizioRisorsa, servizioPrenotabilita);
			System.out.println("Prenotazioni:");
			// Approval is a separate call over the same range; only its returned bookings are
			// printed, with their state.
			for (Prenotazione prenotazione : servizioPrenotazione.approva(risorsa, Matrice.convertToDate(inizio),
					Matrice.convertToDate(fine), AZIENDA, servizioRisorsa, servizioPrenotabilita)) {
				System.out.println("  " + Matrice.convertToLocalDateTime(prenotazione.getDataInizio()) + " - "
						+ Matrice.convertToLocalDateTime(prenotazione.getDataFine()) + " " + prenotazione.getStato());
			}
			stampaPeriodiLiberi("Periodi liberi dopo la prenotazione:", servizioRisorsa.prendiPeriodiNonPrenotati(risorsa,
					inizioGiorno, inizioGiorno.plusDays(1), servizioPrenotazione, servizioPrenotabilita, false));
		} catch (ErroreTazia errore) {
			// Only ErroreTazia is caught; any other exception still runs the cleanup, then
			// propagates and skips System.exit.
			System.err.println(errore.getMessage());
			uscita = 1;
		} finally {
			// Deletes bookings, then the resource, then the bookability, the reverse of creation,
			// since each refers to the next one. The code checks skip entities that were never
			// saved. The inner finally closes the session even when a delete throws.
			try {
				for (Prenotazione prenotazione : prenotazioni)
					servizioPrenotazione.elimina(prenotazione);
				if (risorsa != null && risorsa.getCodice() != null)
					servizioRisorsa.elimina(risorsa);
				if (prenotabilita != null && prenotabilita.getCodice() != null)
					servizioPrenotabilita.elimina(prenotabilita);
			} finally {
				Sessione.chiudiSessione();
			}
		}
		System.exit(uscita);
	}

	/**
	 * Builds a generic base for the entity class with Integer keys, attaches the shared factory,
	 * and sets it on the service.
	 */
	private static void unisci(ServizioGenericoTaziaImpl<?, ?, ?> servizio, Class<?> classe, FabbricaSessioni fabbrica) {
		BaseGenericaTaziaImpl<?, Integer> base = new BaseGenericaTaziaImpl<>(classe, Integer.class);
		base.impFabbricaSessioni(fabbrica);
		servizio.setBase(base);
	}

	/**
	 * Each period is a two-element start and end pair; only the times are printed, so the date is
	 * dropped. An empty list prints just the title.
	 */
	private static void stampaPeriodiLiberi(String titolo, List<LocalDateTime[]> periodi) {
		System.out.println(titolo);
		for (LocalDateTime[] periodo : periodi)
			System.out.println("  " + periodo[0].toLocalTime() + " - " + periodo[1].toLocalTime());
	}
}
