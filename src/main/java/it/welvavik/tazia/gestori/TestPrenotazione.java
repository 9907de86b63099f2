/*
 * Integration tests for the reservation service. JUnit runs them in name order, so A00_Init fills
 * the static servizio before any later test uses it. A01 to A04 go through the shared generic
 * harness. The tests that need resources build their own resource, availability and category
 * services over TestGenerica.fabbricasessioni. Each then inserts a rule, resources and
 * reservations, calls one service operation and deletes what it inserted. Most assertions come
 * after those deletions, so a wrong result still leaves no inserted rows behind.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreIntervalloNonDisponibile;
import it.welvavik.tazia.errori.ErroreNonTrovato;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * TestPrenotazioni
 * 1)Inserisci(e) Inserimento prenotazione          A01_Inserisci
 * 2)Modifica(p) modifica prenotazione              A02_Modifica
 * 3)Leggi(p) Leggi le prenotazioni                 A03_Leggi
 * 4)Cancella(p) cancella prenotazione              A04_Cancella
 * 5)Crea(r,p) Crea vettore di prenotazioni         A06_TestCrea
 * 6)prendiRisorsa(p) Prende la risorsa associata   A08_TestPrendiRisorsa
 * 7)modifica(p) Crea e cancella prenotazioni       A09_TestModificaPrenotazione
 * 8)approva(r,p) Approva e cancella prenotazioni   A12_TestApprova
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TestPrenotazione {
    /**
     * Shared generic harness. JUnit 4 makes a new instance of this class for each test method, so
     * this has to be static for A02 to A04 to see the object A01 handed to it.
     */
    private static TestGenerica<Prenotazione, ServizioPrenotazioneImpl> clsGenerica = new TestGenerica<Prenotazione, ServizioPrenotazioneImpl>();
    /**
     * Log4j logger for the whole class; the tests use it only to trace progress and to list the
     * objects they generate.
     */
    private static final Logger traccia = Logger.getLogger(TestPrenotazione.class);
    /**
     * Reservation service used by every test from A01 onward. It stays null until A00_Init assigns
     * it, so any later test run on its own fails on its first call through this field.
     */
    private static ServizioPrenotazioneImpl servizio;

    /**
     * Must sort first among the tests, because every later test reads servizio, which is assigned
     * only here.
     */
    @Test
    public void A00_Init() {
        traccia.info("Inizio");
        // TestGenerica.oggetto and tipoclasse are written through the class and servizio through
        // the instance. All three are set before Init runs, so Init sees a reservation type, a
        // prototype object and a service.
        TestGenerica.oggetto = new Prenotazione();
        clsGenerica.servizio = new ServizioPrenotazioneImpl();
        TestGenerica.tipoclasse = Prenotazione.class;
        clsGenerica.Init();
        // Reads servizio back after Init instead of reusing the object built at 56, so the tests
        // use whatever instance the harness holds once Init returns.
        servizio = clsGenerica.servizio;
    }

    @Test
    public void A01_Inserisci() {
        // Gives the harness a new reservation whose only field set is stato ATTESA. It replaces
        // the prototype from A00 as the shared object that A02 to A04 work on.
        Prenotazione oggetto = new Prenotazione();
        oggetto.setStato(EnumStatoPrenotazione.ATTESA);
        TestGenerica.oggetto = oggetto;
        clsGenerica.Inserisci();
    }

    @Test
    public void A02_Modifica() {
        // Works on whatever state A01 left in the harness. Name order makes A01 run first only in
        // a full class run, not when this test runs alone.
        clsGenerica.Modifica();
    }

    @Test
    public void A03_Leggi() {
        // Reads through the same shared harness, after A02 in name order.
        clsGenerica.Leggi();
    }

    @Test
    public void A04_Cancella() {
        // Runs last of the four harness tests, after the insert, update and read steps above.
        clsGenerica.Cancella();
    }

    /**
     * Books one hour on a new resource and checks that prendiRisorsa resolves the reservation's
     * integer risorsa code back to a resource with the same name. Unlike the tests that call crea,
     * this resource is never linked to the availability rule.
     */
    @Test
    public void A05_PrendiRisorsa() throws ErroreTazia {
        // Each entity needs its own generic base, bound to the entity class, an Integer key and
        // the shared session factory, before the service that wraps it can be used. The same three
        // steps repeat in every later test that touches resources.
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
        servizioRisorse.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
                Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        // The rule stores this fixed template as written. Later tests pass the same kind of
        // template through Matrice.RiempiMatrice first.
        prenotabilita.setMatrice(
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // The returned object is not kept here. The rule's codice is never read afterwards in this
        // test.
        servizioPrenotabilita.inserisci(prenotabilita);
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa ");
        risorsa.setDescrizione("Risorsa  Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.U);
        servizioRisorse.inserisci(risorsa);
        Prenotazione prenotazione = new Prenotazione();
        // Reads the resource's codice after its insert. The reservation keeps only that integer in
        // risorsa, and prendiRisorsa has to turn it back into a Risorsa.
        prenotazione.setNome("Prenotazione per Risorsa " + risorsa.getCodice());
        prenotazione.setDescrizione("Prenotazione di prova");
        prenotazione.setUtenteCreazione("Luca");
        prenotazione.setIstanteCreazione(new Date());
        prenotazione.setRisorsa(risorsa.getCodice());
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-04-17T18:00";
        // The quotes around T make the formatter match a literal T between the date and the time.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        // LocalDateTime has no zone, so atZone(systemDefault) fixes the instant. The wall-clock
        // hours stay 17:00 to 18:00, but the stored Date instant depends on the JVM's default
        // zone.
        prenotazione.setDataInizio(Date.from(dateTimeInizio.atZone(ZoneId.systemDefault()).toInstant()));
        prenotazione.setDataFine(Date.from(dateTimeFine.atZone(ZoneId.systemDefault()).toInstant()));
        servizio.inserisci(prenotazione);
        // The resource service is passed in on each call, and the result is looked up through it.
        Risorsa ritorno = servizio.prendiRisorsa(prenotazione, servizioRisorse);
        // Compares by nome only. This assertion runs before the deletes below, so they run only
        // when it passes.
        Assert.assertEquals(risorsa.getNome(), ritorno.getNome());
        // elimino risorsa
        servizioRisorse.elimina(risorsa);
         // elimino prenotazione
        servizio.elimina(prenotazione);
        // elimino prenotabilita
        servizioPrenotabilita.elimina(prenotabilita);
    }

    /**
     * test di crea
     * 
     * @throws ErroreTazia
     */
    @Test
    public void A06_TestCrea() throws ErroreTazia {
        // Generates reservations for one resource over a span that ends two months after the start
        // at 18:00. It asserts how many crea produced, after deleting all of them.
        traccia.info("A06_TestCrea inizio");
        traccia.info("A06_TestCrea istanzio servizi");
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        // All bases share TestGenerica.fabbricasessioni, so this test's services see the same
        // store as servizio.
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
        servizioRisorse.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
                Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A06_TestCrea creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        // CreaIntervalli turns the semicolon-separated weekday list into the form RiempiMatrice
        // takes. RiempiMatrice then lays those intervals over the template. The same two steps
        // recur in every later test except A17, A19 and A20, which call CreaMatrice instead.
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A06_TestCrea creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        // The rule takes the filled matrix, not the raw intervals text. durata and minutiDistanza
        // are both 0 here.
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // inserisci prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A06_TestCrea creo ed inserisco la risorsa e l'associo alla risorsa");
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa ");
        risorsa.setDescrizione("Risorsa  Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        // Links the resource to the rule by its integer codice. Every test that calls crea,
        // approva, disdetta or the base methods sets this link; A05 does not.
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.U);
        servizioRisorse.inserisci(risorsa);
        // data richiesta 17/04/2024
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A06_TestCrea chiamo il metodo crea");
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        // crea takes the resource, the period as two Date values from Matrice.convertToDate, an
        // author string and both helper services. It returns the reservations it generated, and
        // that result replaces the empty list built just above.
        listaPrenotazioni = servizio.crea(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine),
                "user", servizioRisorse, servizioPrenotabilita);
        traccia.info("A06_TestCrea esco dal metodo crea");

        // Only logs the generated reservations; codice, start and end are read from the returned
        // objects.
        for (Prenotazione pre : listaPrenotazioni) {
            traccia.info("A06_TestCrea prenotazioni creata :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }
        traccia.info("A06_TestCrea elimino gli oggetti creati");
        
        // cancello risorsa
        servizioRisorse.elimina(risorsa);
        // cancello prenotazioni
        for (Prenotazione pre : listaPrenotazioni) {
            // crea returns separate entities, so each generated reservation has to be deleted on
            // its own.
            servizio.elimina(pre);
        }
        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // The expected 18 depends on the Lun and Ven windows in the intervals string together with
        // the span of the period. Changing either one means the count has to be worked out again.
        Assert.assertEquals(listaPrenotazioni.size(), 18);
        traccia.info("A06_TestCrea fine");
    }

    /**
     * test di cerca prenotabili
     * @throws ErroreTazia
     */
    @Test
    public void A07_TestCercaPrenotabili() throws ErroreTazia {
        // Puts four resources that share one rule into a category, books the whole period on two
        // of them, and asks cercaPrenotabili which resources of the category are bookable over
        // that period.
        traccia.info("A07_TestCercaPrenotabili inizio");
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = new BaseGenericaTaziaImpl<Categoria, Integer>(Categoria.class, Integer.class);
        baseCategoria.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
        servizioCategoria.setBase(baseCategoria);
        Categoria categoria = new Categoria();
        categoria.setNome("Categoria Prova");
        categoria.setDescrizione("Categoria Prova Descrizione");
        categoria.setUtente("Luca");
        categoria.setAzienda("Azienda Esempio");
        categoria.setUltimaModifica(new Date());
        // Reassigned from inserisci, so the codice written into each resource at 306 comes from
        // the returned object.
        categoria = servizioCategoria.inserisci(categoria);
        traccia.info("A07_TestCercaPrenotabili creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        
        traccia.info("A07_TestCercaPrenotabili creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        // creo risorse
        int numRisorse = 4;
        // Each slot is replaced by the return of inserisci at 310, so the later deletes and
        // lookups use the objects the service returned.
        Risorsa[] risorsa = new Risorsa[numRisorse];
        for (int i = 0; i < numRisorse; i++) {
            risorsa[i] = new Risorsa();
            risorsa[i].setNome("Risorsa Figlia " + i);
            risorsa[i].setDescrizione("Risorsa Figlia  Descrizione " + i);
            risorsa[i].setUtente("Luca");
            risorsa[i].setAzienda("Azienda Esempio");
            risorsa[i].setUltimaModifica(new Date());
            // The category codice is what ties these four resources to the category that
            // cercaPrenotabili is given at 335.
            risorsa[i].setCategoria(categoria.getCodice());
            risorsa[i].setStato(EnumStato.ATTIVO);
            risorsa[i].setSorgente(EnumSorgente.R);
            risorsa[i].setPrenotabilita(prenotabilita.getCodice());
            risorsa[i] = servizioRisorsa.inserisci(risorsa[i]);
        }
        // data richiesta
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A07_TestCercaPrenotabili chiamo il metodo crea");
           // creo le prenotazioni per le prime due risorse
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        // numRisorse - 2 is 2, so only indexes 0 and 1 get reservations. Resources 2 and 3 have no
        // reservations at all over the period.
        for (int i = 0; i < numRisorse - 2; i++) {
            List<Prenotazione> listaPrenotazioniRisorsa = servizio.crea(risorsa[i], Matrice.convertToDate(dateTimeInizio),
                    Matrice.convertToDate(dateTimeFine), "user", servizioRisorsa, servizioPrenotabilita);
            traccia.info("A07_TestCercaPrenotabili esco dal metodo crea");
            for (Prenotazione pre : listaPrenotazioniRisorsa) {
                traccia.info("A07_TestCercaPrenotabili prenotazioni creata :" +
                        pre.getCodice() + " inizio:" +
                        pre.getDataInizio() + " fine:" +
                        pre.getDataFine());
            }
            // Gathers the reservations of both resources into one list, so cleanup can delete them
            // without tracking which resource each belongs to.
            listaPrenotazioni.addAll(listaPrenotazioniRisorsa);
        }
        // cerco risorse prenotabili
        List<Risorsa> risorseTrovate = new ArrayList<Risorsa>();
        // Queries the same start and end that were booked. The category, resource and availability
        // services are all passed in on the call.
        risorseTrovate = servizio.cercaPrenotabili(categoria, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine), servizioCategoria, servizioRisorsa, servizioPrenotabilita);
        for (Risorsa ris : risorseTrovate) {
            traccia.info("A07_TestCercaPrenotabili risorse prenotabili : " + ris.getNome());
        }
        traccia.info("A07_TestCercaPrenotabili elimino gli oggetti creati");                
        // cancello prenotazioni
        for (Prenotazione pre : listaPrenotazioni) {
            servizio.elimina(pre);
        }
        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // cancello risorse
        for (int i = 0; i < numRisorse; i++) {
            servizioRisorsa.elimina(risorsa[i]);
        }
        servizioCategoria.elimina(categoria);
        traccia.info("A07_TestCercaPrenotabili fine");        
    }
    /**
     * test di prendi risorsa
     * @throws ErroreTazia
     */
    @Test
    public void A08_TestPrendiRisorsa() throws ErroreTazia {
        // Same fixture as A07 but without a category. It checks that prendiRisorsa maps the first
        // generated reservation back to the resource it was generated for.
        traccia.info("A08_TestPrendiRisorsa inizio");
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A08_TestPrendiRisorsa creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A08_TestPrendiRisorsa creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        // creo risorse
        int numRisorse = 4;
        Risorsa[] risorsa = new Risorsa[numRisorse];
        for (int i = 0; i < numRisorse; i++) {
            risorsa[i] = new Risorsa();
            risorsa[i].setNome("Risorsa Figlia " + i);
            risorsa[i].setDescrizione("Risorsa Figlia  Descrizione " + i);
            risorsa[i].setUtente("Luca");
            risorsa[i].setAzienda("Azienda Esempio");
            risorsa[i].setUltimaModifica(new Date());
            risorsa[i].setStato(EnumStato.ATTIVO);
            risorsa[i].setSorgente(EnumSorgente.R);
            risorsa[i].setPrenotabilita(prenotabilita.getCodice());
            risorsa[i] = servizioRisorsa.inserisci(risorsa[i]);
        }
        // data richiesta
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A08_TestPrendiRisorsa chiamo il metodo crea");
        // creo le prenotazioni per le prime due risorse
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        // With numRisorse = 4 this again runs for i = 0 and i = 1 only.
        for (int i = 0; i < numRisorse - 2; i++) {
            List<Prenotazione> listaPrenotazioniRisorsa = servizio.crea(risorsa[i], Matrice.convertToDate(dateTimeInizio),
                    Matrice.convertToDate(dateTimeFine), "user", servizioRisorsa, servizioPrenotabilita);
            traccia.info("A08_TestPrendiRisorsa esco dal metodo crea");
            for (Prenotazione pre : listaPrenotazioniRisorsa) {
                traccia.info("A08_TestPrendiRisorsa prenotazioni creata :" +
                        pre.getCodice() + " inizio:" +
                        pre.getDataInizio() + " fine:" +
                        pre.getDataFine());
            }
            listaPrenotazioni.addAll(listaPrenotazioniRisorsa);
        }
        // When crea returned at least one reservation for risorsa[0], element 0 is its first one,
        // because the loop runs i = 0 first and addAll appends. If the whole list is empty, get(0)
        // throws IndexOutOfBoundsException.
        Risorsa risorsaTrovata = servizio.prendiRisorsa(listaPrenotazioni.get(0), servizioRisorsa);
        traccia.info("A08_TestPrendiRisorsa Risorsa trovata : " + risorsaTrovata.getNome());
        traccia.info("A08_TestPrendiRisorsa elimino gli oggetti creati");
        // tot and cont only feed the progress log: the first line shows 0/tot and the last shows
        // tot - 1 over tot.
        int tot = listaPrenotazioni.size();
        int cont = 0;
        for (Prenotazione pre : listaPrenotazioni) {
            traccia.info("A08_TestPrendiRisorsa prenotazione " + cont + "/" + tot + "  : " + pre.getNome()
                    + " risorsa:" + pre.getRisorsa());
            
            servizio.elimina(pre);
            
            cont++;
        }
        traccia.info("A08_TestPrendiRisorsa prenotabilita : " + prenotabilita.getNome());

        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // cancello risorse
        for (int i = 0; i < numRisorse; i++) {
            traccia.info("A08_TestPrendiRisorsa risorsa : " + risorsa[i].getNome());
            servizioRisorsa.elimina(risorsa[i]);
        }
        // The expected name is the one built at 402 for index 0, that is "Risorsa Figlia " + 0.
        Assert.assertEquals(risorsaTrovata.getNome(), "Risorsa Figlia 0");
        traccia.info("A08_TestPrendiRisorsa fine");        
    }

    /**
     * modifica prenotazione
     * @throws ErroreTazia
     */
    @Test
    public void A09_TestModificaPrenotazione() throws ErroreTazia {
        // Inserts one six-hour reservation, widens it to a whole month and calls
        // modificaPrenotazione. The assertions expect the call to narrow it to the 09:00–15:00
        // window given for Lun. The test then checks that moving a copy onto a slot another
        // reservation already fills is rejected.
        traccia.info("A09_TestModificaPrenotazione inizio");
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A09_TestModificaPrenotazione creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A09_TestModificaPrenotazione creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A09_TestModificaPrenotazione creo ed inserisco la risorsa");
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa Prova");
        risorsa.setDescrizione("Risorsa Prova Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.R);
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa = servizioRisorsa.inserisci(risorsa);
        // creo prenotazione
        traccia.info("A09_TestModificaPrenotazione creo ed inserisco la prenotazione");
        // 10:00 to 16:00 matches the Ven window of the intervals string. The occupante at 549
        // reuses these same two values.
        String dateInizio = "2024-06-07T10:00";
        String dateFine = "2024-06-07T16:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        prenotazione.setDataInizio(Matrice.convertToDate(dateTimeInizio));
        prenotazione.setDataFine(Matrice.convertToDate(dateTimeFine));
        prenotazione.setRisorsa(risorsa.getCodice());
        // inserisco prenotazione
        prenotazione = servizio.inserisci(prenotazione);
        traccia.info("A09_TestModificaPrenotazione prima della modifica " + prenotazione.getNome() + " "
                + prenotazione.getDataInizio() + " " + prenotazione.getDataFine());
        traccia.info("A09_TestModificaPrenotazione modifico la prenotazione");
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        // Midnight bounds covering the month. modificaPrenotazione reads the new bounds from the
        // object itself, because no dates are passed to it.
        dateInizio = "2024-06-01T00:00";
        dateFine = "2024-06-30T00:00";
        LocalDateTime dateTimeInizioPeriodo = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFinePeriodo = LocalDateTime.parse(dateFine, formatter);
        prenotazione.setDataInizio(Matrice.convertToDate(dateTimeInizioPeriodo));
        prenotazione.setDataFine(Matrice.convertToDate(dateTimeFinePeriodo));
        traccia.info("A09_TestModificaPrenotazione chiamo modificaPrenotazione");
        // These values only serve the assertions at 575 and 576; they are never passed to the
        // service.
        dateInizio = "2024-06-03T09:00";
        dateFine = "2024-06-03T15:00";
        LocalDateTime dateTimeInizioAttesa = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFineAttesa = LocalDateTime.parse(dateFine, formatter);
        // The return value replaces prenotazione, so the later getCodice, delete and date checks
        // all read what the service handed back.
        prenotazione = servizio.modificaPrenotazione(prenotazione, servizioRisorsa, servizioPrenotabilita);
        traccia.info("A09_TestModificaPrenotazione dopo la modifica " + prenotazione.getNome() + " "
                + prenotazione.getDataInizio() + " " + prenotazione.getDataFine());
        // un giorno il cui intervallo è già tutto prenotato non si può prendere
        Prenotazione occupante = new Prenotazione();
        occupante.setNome("occupante");
        occupante.setStato(EnumStatoPrenotazione.ATTESA);
        occupante.setDataInizio(Matrice.convertToDate(dateTimeInizio));
        occupante.setDataFine(Matrice.convertToDate(dateTimeFine));
        occupante.setRisorsa(risorsa.getCodice());
        occupante = servizio.inserisci(occupante);
        // Reloads a fresh copy by codice instead of reusing prenotazione, then stretches it over
        // the whole day of the occupied slot. convertToDate takes "yyyy-MM-dd HH:mm" text here,
        // which is a different overload from the LocalDateTime one used above.
        Prenotazione spostata = servizio.prendi(prenotazione.getCodice());
        spostata.setDataInizio(Matrice.convertToDate("2024-06-07 00:00"));
        spostata.setDataFine(Matrice.convertToDate("2024-06-08 00:00"));
        boolean rifiutata = false;
        // Only ErroreIntervalloNonDisponibile counts as a rejection. Any other ErroreTazia leaves
        // the test, and a normal return keeps rifiutata false, so the check at 577 fails.
        try {
            servizio.modificaPrenotazione(spostata, servizioRisorsa, servizioPrenotabilita);
        } catch (ErroreIntervalloNonDisponibile e) {
            rifiutata = true;
        }
        // Deletes the occupante at once. spostata shares its codice with prenotazione, which is
        // deleted at 574.
        servizio.elimina(occupante);
        // cancello risorsa
        traccia.info("A09_TestModificaPrenotazioneA09_TestModificaPrenotazione cancello risorsa");
        servizioRisorsa.elimina(risorsa);
        // cancello prenotabilita
        traccia.info("A09_TestModificaPrenotazione cancello la prenotabilita");
        servizioPrenotabilita.elimina(prenotabilita);
        // cancello prenotazioni
        traccia.info("A09_TestModificaPrenotazione cancello la prenotazione");
        servizio.elimina(prenotazione);
        // Compared as LocalDateTime, so the expected values from 543 and 544 have to match to the
        // minute after the round trip through Matrice.
        Assert.assertEquals(Matrice.convertToLocalDateTime(prenotazione.getDataInizio()), dateTimeInizioAttesa);
        Assert.assertEquals(Matrice.convertToLocalDateTime(prenotazione.getDataFine()), dateTimeFineAttesa);
        Assert.assertTrue(rifiutata);
        traccia.info("A09_TestModificaPrenotazione fine");
    }    
    /**
     * annulla prenotazione
     * @throws ErroreTazia
     */
   @Test
   public void A10_TestAnnulla() throws ErroreTazia {
        // Needs no resource, dates or helper services. annulla on a freshly inserted ATTESA
        // reservation must return it with stato ANNULLATA.
        traccia.info("A10_TestAnnulla inizio");
        // annulla prenotazione
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        prenotazione = servizio.inserisci(prenotazione);
        // Keeps the returned object, and the stato check reads that object, not the one that was
        // inserted.
        prenotazione = servizio.annulla(prenotazione);
        Assert.assertEquals(prenotazione.getStato(), EnumStatoPrenotazione.ANNULLATA);
        servizio.elimina(prenotazione);
        traccia.info("A10_TestAnnulla fine");        
   }
    /**
     * prenotazione da valutare
     * @throws ErroreTazia
     */
   @Test
   public void A10_TestdaValutare() throws ErroreTazia {
        // Sorts after A10_TestAnnulla because the capital A comes before the lowercase d in
        // character order. daValutare must move an ATTESA reservation to VALUTAZIONE.
        traccia.info("A10_TestdaValutare inizio");
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        prenotazione = servizio.inserisci(prenotazione);
        prenotazione = servizio.daValutare(prenotazione);
        Assert.assertEquals(prenotazione.getStato(), EnumStatoPrenotazione.VALUTAZIONE);
        servizio.elimina(prenotazione);
        traccia.info("A10_TestdaValutare fine");        
   }
    /**
     * Rifiuta prenotazione
     * @throws ErroreTazia
     */
    @Test
    public void A11_TestRifiuta() throws ErroreTazia {
        // rifiuta on a freshly inserted ATTESA reservation must return it with stato RIFIUTATA.
        // Like A10, it needs no resource or rule.
        traccia.info("A11_TestRifiuta inizio");
        // rifiuta prenotazione
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        prenotazione = servizio.inserisci(prenotazione);
        prenotazione = servizio.rifiuta(prenotazione);
        Assert.assertEquals(prenotazione.getStato(), EnumStatoPrenotazione.RIFIUTATA);
        servizio.elimina(prenotazione);
        traccia.info("A11_TestRifiuta fine");        
   }
    /**
     * test di approva
     * @throws ErroreTazia
     */
   @Test
   public void A12_TestApprova() throws ErroreTazia {
        // Generates reservations over the two-month span, then approves only the part that ends
        // one month earlier, and asserts how many approva returned.
        traccia.info("A12_TestApprova inizio");
        traccia.info("A12_TestApprova istanzio servizi");
        // servizio di risorse
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
        servizioRisorse.setBase(baseRisorsa);
        // servizio di prenotabilita
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
                Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A12_TestApprova creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A12_TestApprova creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A12_TestApprova creo ed inserisco la risorsa e l'associo alla risorsa");
        // creo risorsa
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa ");
        risorsa.setDescrizione("Risorsa  Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.U);
        servizioRisorse.inserisci(risorsa);
        // data richiesta 17/04/2024
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A12_TestApprova chiamo il metodo crea");
        // creo le prenotazioni del periodo
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        // Same call and period as A06, so this part of the fixture matches A06.
        listaPrenotazioni = servizio.crea(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine),
                "user", servizioRisorse, servizioPrenotabilita);
        traccia.info("A12_TestApprova esco dal metodo crea");
        for (Prenotazione pre : listaPrenotazioni) {
            traccia.info("A12_TestApprova prenotazioni creata :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }
        // approvo un mese di prenotazioni
        traccia.info("A12_TestApprova chiamo il metodo approva");
        List<Prenotazione> listaPrenotazioniApprovate = new ArrayList<Prenotazione>();
        // plusMonths(-1) moves the end back one month at the same 18:00. The approval range
        // therefore starts with the crea range but stops short of its end. The string is passed as
        // the approving user.
        listaPrenotazioniApprovate = servizio.approva(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine.plusMonths(-1)),
                "Utente Autenticazione", servizioRisorse, servizioPrenotabilita);
        for (Prenotazione pre : listaPrenotazioniApprovate) {
            traccia.info("A12_TestApprova prenotazioni approvate :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }     
        // cancello risorsa
        traccia.info("A12_TestApprova elimino gli oggetti creati");
        servizioRisorse.elimina(risorsa);
        // cancello prenotazioni
        for (Prenotazione pre : listaPrenotazioni) {
            servizio.elimina(pre);
        }
        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // The expected 9 counts only the reservations in the shortened range. It changes with the
        // matrix, the span or the one-month offset.
        Assert.assertEquals(listaPrenotazioniApprovate.size(), 9);
        traccia.info("A12_TestApprova fine");
    }
   /**
    * test di disdetta prenotazioni
    * @throws ErroreTazia
    */
  @Test
  public void A13_TestDisdetta() throws ErroreTazia {
        // Builds the A12 fixture, approves the first month, then cancels a shorter range and
        // asserts how many reservations disdetta returned.
        traccia.info("A13_TestDisdetta inizio");
        traccia.info("A13_TestDisdetta istanzio servizi");
        // servizio di risorse
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
        servizioRisorse.setBase(baseRisorsa);
        // servizio di prenotabilita
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
                Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A13_TestDisdetta creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A13_TestDisdetta creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A13_TestDisdetta creo ed inserisco la risorsa e l'associo alla risorsa");
        // creo risorsa
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa ");
        risorsa.setDescrizione("Risorsa  Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.U);
        servizioRisorse.inserisci(risorsa);
        // data richiesta 17/04/2024
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A13_TestDisdetta chiamo il metodo crea");
        // creo le prenotazioni del periodo
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        listaPrenotazioni = servizio.crea(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine),
                "user", servizioRisorse, servizioPrenotabilita);
        traccia.info("A13_TestDisdetta esco dal metodo crea");
        for (Prenotazione pre : listaPrenotazioni) {
            traccia.info("A13_TestDisdetta prenotazioni creata :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }
        // approvo un mese di prenotazioni
        traccia.info("A13_TestDisdetta chiamo il metodo approva");
        List<Prenotazione> listaPrenotazioniApprovate = new ArrayList<Prenotazione>();
        // Approves the same range as A12, so disdetta below works on reservations that are already
        // approved.
        listaPrenotazioniApprovate = servizio.approva(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine.plusMonths(-1)),
                "Utente Autenticazione", servizioRisorse, servizioPrenotabilita);
        for (Prenotazione pre : listaPrenotazioniApprovate) {
            traccia.info("A13_TestDisdetta prenotazioni approvate :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }     
        //disdetta di due settimane della prenotazione
        traccia.info("A13_TestDisdetta chiamo il metodo disdetta");
        List<Prenotazione> listaPrenotazionidisdettate = new ArrayList<Prenotazione>();
        // The end moves back one month and then two more weeks, so the cancellation range lies
        // inside the approved range. Unlike crea and approva, disdetta takes no user string.
        listaPrenotazionidisdettate = servizio.disdetta(risorsa, Matrice.convertToDate(dateTimeInizio),
                            Matrice.convertToDate(dateTimeFine.plusMonths(-1).plusWeeks(-2)), 
                            servizioRisorse, servizioPrenotabilita);
        for (Prenotazione pre : listaPrenotazionidisdettate) {
            traccia.info("A13_TestDisdetta prenotazioni disdettate :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }        
        // cancello risorsa
        traccia.info("A13_TestDisdetta elimino gli oggetti creati");
        servizioRisorse.elimina(risorsa);
        // cancello prenotazioni
        for (Prenotazione pre : listaPrenotazioni) {
            servizio.elimina(pre);
        }
        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // The expected 5 depends on the approved range and on the two-week cut applied at 829.
        Assert.assertEquals(listaPrenotazionidisdettate.size(), 5);
        traccia.info("A13_TestDisdetta fine");
   }
   /**
    * test di archivia prenotazioni
    * @throws ErroreTazia
    */
   @Test
   public void A14_TestArchivia() throws ErroreTazia {
        // Approves and then cancels the same one-month range, archives each cancelled reservation,
        // and asserts how many archivia accepted.
        traccia.info("A14_TestArchivia inizio");
        traccia.info("A14_TestArchivia istanzio servizi");
        // servizio di risorse
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
        servizioRisorse.setBase(baseRisorsa);
        // servizio di prenotabilita
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(
                Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A14_TestArchivia creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A14_TestArchivia creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A14_TestArchivia creo ed inserisco la risorsa e l'associo alla risorsa");
        // creo risorsa
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa ");
        risorsa.setDescrizione("Risorsa  Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.U);
        servizioRisorse.inserisci(risorsa);
        // data richiesta 17/04/2024
        String dateInizio = "2024-04-17T17:00";
        String dateFine = "2024-06-17T18:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        traccia.info("A14_TestArchivia chiamo il metodo crea");
        // creo le prenotazioni del periodo
        List<Prenotazione> listaPrenotazioni = new ArrayList<Prenotazione>();
        listaPrenotazioni = servizio.crea(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine),
                "user", servizioRisorse, servizioPrenotabilita);
        traccia.info("A14_TestArchivia esco dal metodo crea");
        for (Prenotazione pre : listaPrenotazioni) {
            traccia.info("A14_TestArchivia prenotazioni creata :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
        }
        // approvo un mese di prenotazioni
        traccia.info("A14_TestArchivia chiamo il metodo approva");
        // The list of approved reservations is not kept. Only the change in their stored state
        // matters to disdetta below.
        servizio.approva(risorsa, Matrice.convertToDate(dateTimeInizio),
                Matrice.convertToDate(dateTimeFine.plusMonths(-1)),
                "Utente Autenticazione", servizioRisorse, servizioPrenotabilita);
        // disdetta del mese approvato
        traccia.info("A14_TestArchivia chiamo il metodo disdetta");
        List<Prenotazione> listaPrenotazioniDisdettate = new ArrayList<Prenotazione>();
        // Cancels over exactly the range approved at 929.
        listaPrenotazioniDisdettate = servizio.disdetta(risorsa, Matrice.convertToDate(dateTimeInizio),
                            Matrice.convertToDate(dateTimeFine.plusMonths(-1)), 
                            servizioRisorse, servizioPrenotabilita);
        traccia.info("A14_TestArchivia ci sono disdettate : " + listaPrenotazioniDisdettate.size());
        // archivia prenotazioni
        List<Prenotazione> listaPrenotazioniArchiviate = new ArrayList<Prenotazione>();
        // Each archivia call has its own try, so a rejected reservation is logged with the
        // exception message and the loop goes on to the next one. Only reservations that archive
        // without an exception join listaPrenotazioniArchiviate.
        for (Prenotazione pre : listaPrenotazioniDisdettate) {
            try{
                    listaPrenotazioniArchiviate.add(servizio.archivia(pre));
                    traccia.info("A14_TestArchivia prenotazioni archiviata :" +
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine());
            }
                catch (Exception e) {
                    traccia.info("A14_TestArchivia prenotazioni non archiviata :" + 
                    pre.getCodice() + " inizio:" +
                    pre.getDataInizio() + " fine:" +
                    pre.getDataFine()
                    + " per" + e.getMessage());
                }
            }        
        traccia.info("A14_TestArchivia ci sono archiviate : " + listaPrenotazioniArchiviate.size());     
        // cancello risorsa
        traccia.info("A14_TestArchivia elimino gli oggetti creati");
        servizioRisorse.elimina(risorsa);
        // cancello prenotazioni
        listaPrenotazioni.removeAll(listaPrenotazioniArchiviate);
        for (Prenotazione pre : listaPrenotazioni) {
            servizio.elimina(pre);
        }
        // cancella prenotabilità
        servizioPrenotabilita.elimina(prenotabilita);
        // Expects 9, the same count that A12 expects from approva over this fixture and range.
        Assert.assertEquals(listaPrenotazioniArchiviate.size(), 9);
        traccia.info("A14_TestArchivia fine");
   }
   /**
    * test di modifica operatore
    * @throws ErroreTazia
    */
   @Test
   public void A15_TestModificaOperatore() throws ErroreTazia {
        // Uses a reservation with no resource. After the insert it sets dataFine and a new name,
        // then expects modificaOperatore to return it in stato VALUTAZIONE with the new name kept.
        traccia.info("A15_TestModificaOperatore inizio");
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("Prenotazione di prova");
        prenotazione.setDescrizione("Descrizione della prenotazione di prova");
        prenotazione = servizio.inserisci(prenotazione);
        prenotazione.setDataFine(new Date());
        prenotazione.setNome("Nuovo nome");
        // Keeps the returned object; the assertions below read this in-memory object after the
        // stored row is deleted.
        prenotazione = servizio.modificaOperatore(prenotazione);
        servizio.elimina(prenotazione);
        Assert.assertEquals(prenotazione.getStato(), EnumStatoPrenotazione.VALUTAZIONE);
        Assert.assertNotEquals(prenotazione.getDataFine(), new Date());
        Assert.assertEquals(prenotazione.getNome(), "Nuovo nome");
        traccia.info("A15_TestModificaOperatore fine " + prenotazione.getDataFine());
    }
   /**
    * test di modifica amministrativa di prenotazione con modifica intervallo temporale
    * @throws ErroreTazia
    */
    @Test
    public void  A16_TestModificaAmministrativa_Modifica_Intervallo_Temporale() throws ErroreTazia {
        // Inserts one reservation on the Ven slot, marks the in-memory copy APPROVATA and calls
        // modificaAmministrativa with a one-month range starting at 10:00 and ending at 16:00.
        // Every reservation it returns is logged and then deleted.
        traccia.info("A16_TestModificaAmministrativa inizio");
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        traccia.info("A16_TestModificaAmministrativa creo matrice");
        // creo Matrice di prova
        String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
        intervalli = Matrice.CreaIntervalli(intervalli);
        String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        traccia.info("A16_TestModificaAmministrativa creo ed inserisco la prenotabilita");
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(0);
        prenotabilita.setMatrice(matrice);
        prenotabilita.setMinutiDistanza(0);
        prenotabilita.setAncheFestivi(false);
        prenotabilita.setArchiviato(false);
        // creo prenotabilita
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        traccia.info("A16_TestModificaAmministrativa creo ed inserisco la risorsa");
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa Prova");
        risorsa.setDescrizione("Risorsa Prova Descrizione");
        risorsa.setUtente("Luca");
        risorsa.setAzienda("Azienda Esempio");
        risorsa.setUltimaModifica(new Date());
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setSorgente(EnumSorgente.R);
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa = servizioRisorsa.inserisci(risorsa);
        //creo prenotazione
        traccia.info("A16_TestModificaAmministrativa creo ed inserisco la prenotazione");
        String dateInizio = "2024-06-07T10:00";
        String dateFine = "2024-06-07T16:00";
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
        LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
        LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setNome("prova");
        prenotazione.setDescrizione("prova");
        prenotazione.setDataInizio(Matrice.convertToDate(dateTimeInizio));
        prenotazione.setDataFine(Matrice.convertToDate(dateTimeFine));
        prenotazione.setRisorsa(risorsa.getCodice());
        prenotazione = servizio.inserisci(prenotazione);
        //creo le nuove date 
        String dateInizioNuova = "2024-07-01T10:00";
        String dateFineNuova = "2024-07-31T16:00";
        LocalDateTime dateTimeInizioNuova = LocalDateTime.parse(dateInizioNuova, formatter);
        LocalDateTime dateTimeFineNuova = LocalDateTime.parse(dateFineNuova, formatter);
        // aggiorno prenotazione
        prenotazione.setStato(EnumStatoPrenotazione.APPROVATA);
         traccia.info("A16_TestModificaAmministrativa chiamo modificaAmministrativa "
                + Matrice.convertToDate(dateTimeInizioNuova) + " "
                + Matrice.convertToDate(dateTimeFineNuova));
        // Besides the reservation and the new range, the call takes an author string, both helper
        // services and a boolean, here false. Every element of the result is deleted in the loop
        // below.
        List<Prenotazione> nuovePrenotazioni = servizio.modificaAmministrativa(prenotazione, Matrice.convertToDate(dateTimeInizioNuova), 
                                                Matrice.convertToDate(dateTimeFineNuova), "user", 
                                                servizioRisorsa, servizioPrenotabilita, false);
        traccia.info("A16_TestModificaAmministrativa ho creato le prenotazioni");                
        for (Prenotazione p : nuovePrenotazioni) {
            traccia.info("A16_TestModificaAmministrativa prenotazione : " + p.getNome() + " codice "
            + p.getCodice() + " inizio " + p.getDataInizio() + " fine " + p.getDataFine());
            servizio.elimina(p);
        }
        // cancello risorsa
        traccia.info("A16_TestModificaAmministrativaA16_TestModificaAmministrativa cancello risorsa");
        servizioRisorsa.elimina(risorsa);
        // cancello prenotabilita
        traccia.info("A16_TestModificaAmministrativa cancello la prenotabilita");
        servizioPrenotabilita.elimina(prenotabilita);
            // cancello prenotazioni
            prenotazione = servizio.prendi(prenotazione.getCodice());
        traccia.info("A16_TestModificaAmministrativa cancello la prenotazione prenotazione " 
        + prenotazione.getCodice() + " stato " +prenotazione.getStato()  );
        servizio.elimina(prenotazione);
        traccia.info("A16_TestModificaAmministrativa fine");
    }
   /**
    * test di Prenota base giornaliera
    * @throws ErroreTazia
    */
    @Test
    public void A17_TestPrenotaBaseGiornaliera() throws ErroreTazia {
         // Sets durata to 60 and books 11:00 to 13:00 on the Lun window. It asks
         // prenotaBaseGiornaliera for 10:00 on the same day and expects 4 generated reservations.
         traccia.info("A17_TestPrenotaBaseGiornaliera inizio");
         BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
         baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
         ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
         servizioRisorsa.setBase(baseRisorsa);
         BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
         basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
         ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
         servizioPrenotabilita.setBase(basePrenotabilita);
         traccia.info("A17_TestPrenotaBaseGiornaliera creo matrice");
         // creo Matrice di prova
         String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
         // CreaMatrice builds the matrix from the intervals text in a single call, replacing the
         // CreaIntervalli and RiempiMatrice pair used elsewhere.
         String matrice = Matrice.CreaMatrice(intervalli);
         traccia.info("A17_TestPrenotaBaseGiornaliera creo ed inserisco la prenotabilita");
         Prenotabilita prenotabilita = new Prenotabilita();
         prenotabilita.setNome("Prenotabilita");
         // durata is 60 here, where earlier tests used 0. The expected counts at 1167 and 1276 are
         // worked out with this value.
         prenotabilita.setDurata(60);
         prenotabilita.setMatrice(matrice);
         prenotabilita.setMinutiDistanza(0);
         prenotabilita.setAncheFestivi(false);
         prenotabilita.setArchiviato(false);
         // creo prenotabilita
         prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
         traccia.info("A17_TestPrenotaBaseGiornaliera creo ed inserisco la risorsa");
         Risorsa risorsa = new Risorsa();
         risorsa.setNome("Risorsa Prova");
         risorsa.setDescrizione("Risorsa Prova Descrizione");
         risorsa.setUtente("Luca");
         risorsa.setAzienda("Azienda Esempio");
         risorsa.setUltimaModifica(new Date());
         risorsa.setStato(EnumStato.ATTIVO);
         risorsa.setSorgente(EnumSorgente.R);
         risorsa.setPrenotabilita(prenotabilita.getCodice());
         risorsa = servizioRisorsa.inserisci(risorsa);
         //creo prenotazione
         String dateInizio = "2024-06-03T11:00";
         String dateFine = "2024-06-03T13:00";
         DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
         LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
         LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
         Prenotazione prenotazione = new Prenotazione();
         prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
         prenotazione.setNome("prova");
         prenotazione.setDescrizione("prova");
         prenotazione.setDataInizio(Matrice.convertToDate(dateTimeInizio));
         prenotazione.setDataFine(Matrice.convertToDate(dateTimeFine));
         prenotazione.setRisorsa(risorsa.getCodice());
         // inserisco prenotazione
         prenotazione = servizio.inserisci(prenotazione);
         // The query instant is 10:00 on the day of the booking, one hour before the booking
         // starts.
         String data = "2024-06-03T10:00";
         LocalDateTime dataOggi = LocalDateTime.parse(data, formatter);
         List<Prenotazione> listaPrenotazione = servizio.prenotaBaseGiornaliera(risorsa, 
                                                Matrice.convertToDate(dataOggi),
                                                "Luca", servizioRisorsa, servizioPrenotabilita, false);
         // Each generated reservation is logged and then deleted, before the resource and rule it
         // refers to.
         for (Prenotazione p : listaPrenotazione) {
             traccia.info("A17_TestPrenotaBaseGiornaliera prenotazione : " + p.getNome() + " codice "
             + p.getCodice() + " inizio " + p.getDataInizio() + " fine " + p.getDataFine());
             servizio.elimina(p);
         }
         // cancello risorsa
         traccia.info("A17_TestPrenotaBaseGiornaliera cancello risorsa");
         servizioRisorsa.elimina(risorsa);
         // cancello prenotabilita
         traccia.info("A17_TestPrenotaBaseGiornaliera cancello la prenotabilita");
         servizioPrenotabilita.elimina(prenotabilita);
         // cancello prenotazioni
         traccia.info("A17_TestPrenotaBaseGiornaliera cancello la prenotazione");
         servizio.elimina(prenotazione);
         // The 4 depends on the Lun window, durata 60 and the existing two-hour booking together.
         // Changing any of them changes the expected count.
         Assert.assertEquals(listaPrenotazione.size(), 4);
         traccia.info("A17_TestPrenotaBaseGiornaliera fine");
    }
    
    /**
     * test di Prenota base Settimanale
     * @throws ErroreTazia
     */
     @Test
     public void A18_TestPrenotaBaseSettimanale() throws ErroreTazia {
          // Uses three weekday windows and durata 60, with two existing bookings of four hours and
          // one hour. It asks prenotaBaseSettimanale for an instant the day before the first
          // booking and expects 13 generated reservations.
          traccia.info("A18_TestPrenotaBaseSettimanale inizio");
          BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
          baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
          ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
          servizioRisorsa.setBase(baseRisorsa);
          BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
          basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
          ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
          servizioPrenotabilita.setBase(basePrenotabilita);
          traccia.info("A18_TestPrenotaBaseSettimanale creo matrice");
          // creo Matrice di prova
          String intervalli = "Lun 09:00-15:00;Mer 10:00-16:00;Ven 10:00-16:00;";
          intervalli = Matrice.CreaIntervalli(intervalli);
          String matrice = Matrice.RiempiMatrice(intervalli,
                "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        +
                        "|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
          traccia.info("A18_TestPrenotaBaseSettimanale creo ed inserisco la prenotabilita");
          Prenotabilita prenotabilita = new Prenotabilita();
          prenotabilita.setNome("Prenotabilita");
          prenotabilita.setDurata(60);
          prenotabilita.setMatrice(matrice);
          prenotabilita.setMinutiDistanza(0);
          prenotabilita.setAncheFestivi(false);
          prenotabilita.setArchiviato(false);
          // creo prenotabilita
          prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
          traccia.info("A18_TestPrenotaBaseSettimanale creo ed inserisco la risorsa");
          Risorsa risorsa = new Risorsa();
          risorsa.setNome("Risorsa Prova");
          risorsa.setDescrizione("Risorsa Prova Descrizione");
          risorsa.setUtente("Luca");
          risorsa.setAzienda("Azienda Esempio");
          risorsa.setUltimaModifica(new Date());
          risorsa.setStato(EnumStato.ATTIVO);
          risorsa.setSorgente(EnumSorgente.R);
          risorsa.setPrenotabilita(prenotabilita.getCodice());
          risorsa = servizioRisorsa.inserisci(risorsa);
          //creo prenotazione
          String dateInizio = "2024-06-05T11:00";
          String dateFine = "2024-06-05T15:00";
          DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
          LocalDateTime dateTimeInizio = LocalDateTime.parse(dateInizio, formatter);
          LocalDateTime dateTimeFine = LocalDateTime.parse(dateFine, formatter);
          Prenotazione prenotazione = new Prenotazione();
          prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
          prenotazione.setNome("prova");
          prenotazione.setDescrizione("prova");
          prenotazione.setDataInizio(Matrice.convertToDate(dateTimeInizio));
          prenotazione.setDataFine(Matrice.convertToDate(dateTimeFine));
          prenotazione.setRisorsa(risorsa.getCodice());
          // inserisco prenotazione
          prenotazione = servizio.inserisci(prenotazione);
          //creo prenotazione
          String dateInizio1 = "2024-06-07T12:00";
          String dateFine1 = "2024-06-07T13:00";
          LocalDateTime dateTimeInizio1 = LocalDateTime.parse(dateInizio1, formatter);
          LocalDateTime dateTimeFine1 = LocalDateTime.parse(dateFine1, formatter);
          Prenotazione prenotazione1 = new Prenotazione();
          prenotazione1.setStato(EnumStatoPrenotazione.ATTESA);
          prenotazione1.setNome("prova");
          prenotazione1.setDescrizione("prova");
          prenotazione1.setDataInizio(Matrice.convertToDate(dateTimeInizio1));
          prenotazione1.setDataFine(Matrice.convertToDate(dateTimeFine1));
          prenotazione1.setRisorsa(risorsa.getCodice());
          // inserisco prenotazione
          prenotazione1 = servizio.inserisci(prenotazione1);
          // The query instant is 10:00, one day before the first booking. The same boolean false
          // as in A17 is passed.
          String data = "2024-06-04T10:00";
          LocalDateTime dataOggi = LocalDateTime.parse(data, formatter);
          List<Prenotazione> listaPrenotazione = servizio.prenotaBaseSettimanale(risorsa, 
                                                 Matrice.convertToDate(dataOggi),
                                                 "Luca",servizioRisorsa, 
                                                 servizioPrenotabilita, false);
          for (Prenotazione p : listaPrenotazione) {
              traccia.info("A18_TestPrenotaBaseSettimanale prenotazione : " + p.getNome() + " codice "
              + p.getCodice() + " inizio " + p.getDataInizio() + " fine " + p.getDataFine());
              servizio.elimina(p);
          }
          // cancello risorsa
          traccia.info("A18_TestPrenotaBaseSettimanale cancello risorsa");
          servizioRisorsa.elimina(risorsa);
          // cancello prenotabilita
          traccia.info("A18_TestPrenotaBaseSettimanale cancello la prenotabilita");
          servizioPrenotabilita.elimina(prenotabilita);
          // cancello prenotazioni
          traccia.info("A18_TestPrenotaBaseSettimanale cancello la prenotazione");
          servizio.elimina(prenotazione);
          traccia.info("A18_TestPrenotaBaseSettimanale cancello la prenotazione1");
          servizio.elimina(prenotazione1);
          // The 13 is worked out with the three windows, durata 60 and both existing bookings. A
          // change to any of them needs a new expected value.
          Assert.assertEquals(listaPrenotazione.size(), 13);
          traccia.info("A18_TestPrenotaBaseSettimanale fine");
     }

    /**
     * cercaPrenotabili: della categoria resta la risorsa libera, non quella prenotata
     * @throws ErroreTazia
     */
    @Test
    public void A19_TestCercaPrenotabiliLibera() throws ErroreTazia {
        // Two resources in one category share a rule with a single Lun range. One hour is booked
        // on risorsa[0], and cercaPrenotabili over that same hour must return only risorsa[1].
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);
        BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = new BaseGenericaTaziaImpl<Categoria, Integer>(Categoria.class, Integer.class);
        baseCategoria.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
        servizioCategoria.setBase(baseCategoria);

        // Only nome is set on the category; the fields the earlier tests fill are left unset here.
        Categoria categoria = new Categoria();
        categoria.setNome("Categoria Prova");
        categoria = servizioCategoria.inserisci(categoria);
        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        // CreaMatrice gets a single range written with the weekday on both ends, unlike the
        // semicolon list used elsewhere. durata and the other numeric fields are not set.
        prenotabilita.setMatrice(Matrice.CreaMatrice("Lun 09:00-Lun 12:00"));
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        Risorsa[] risorsa = new Risorsa[2];
        for (int i = 0; i < 2; i++) {
            risorsa[i] = new Risorsa();
            risorsa[i].setNome("Risorsa " + i);
            risorsa[i].setCategoria(categoria.getCodice());
            risorsa[i].setStato(EnumStato.ATTIVO);
            risorsa[i].setPrenotabilita(prenotabilita.getCodice());
            risorsa[i] = servizioRisorsa.inserisci(risorsa[i]);
        }
        // lunedì 20 maggio 2024 dalle 10:00 alle 11:00
        Date inizio = Matrice.convertToDate("2024-05-20 10:00");
        Date fine = Matrice.convertToDate("2024-05-20 11:00");
        // crea over exactly that hour must yield one reservation, as the check at 1328 expects.
        List<Prenotazione> listaPrenotazioni = servizio.crea(risorsa[0], inizio, fine, "user", servizioRisorsa, servizioPrenotabilita);

        // Queried with the same start and end, so risorsa[0]'s new reservation covers the whole
        // requested hour.
        List<Risorsa> libere = servizio.cercaPrenotabili(categoria, inizio, fine, servizioCategoria, servizioRisorsa, servizioPrenotabilita);

        for (Prenotazione pre : listaPrenotazioni)
            servizio.elimina(pre);
        for (int i = 0; i < 2; i++)
            servizioRisorsa.elimina(risorsa[i]);
        servizioPrenotabilita.elimina(prenotabilita);
        servizioCategoria.elimina(categoria);
        Assert.assertEquals(1, listaPrenotazioni.size());
        // List equality requires exactly one element equal to risorsa[1]. If risorsa[0] were kept
        // despite its booking, or the free resource were dropped, the check would fail.
        Assert.assertEquals(Arrays.asList(risorsa[1]), libere);
    }

    /**
     * minuti delle basi giornaliera e settimanale con una prenotazione di due ore il lunedì
     * @throws ErroreTazia
     */
    @Test
    public void A20_TestMinutiBase() throws ErroreTazia {
        // Books 11:00 to 13:00 once; 13:00 minus 11:00 is 120 minutes, which both the daily and
        // weekly totals are expected to report.
        BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = new BaseGenericaTaziaImpl<Risorsa, Integer>(Risorsa.class, Integer.class);
        baseRisorsa.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioRisorsaImpl servizioRisorsa = new ServizioRisorsaImpl();
        servizioRisorsa.setBase(baseRisorsa);
        BaseGenericaTaziaImpl<Prenotabilita, Integer> basePrenotabilita = new BaseGenericaTaziaImpl<Prenotabilita, Integer>(Prenotabilita.class, Integer.class);
        basePrenotabilita.impFabbricaSessioni(TestGenerica.fabbricasessioni);
        ServizioPrenotabilitaImpl servizioPrenotabilita = new ServizioPrenotabilitaImpl();
        servizioPrenotabilita.setBase(basePrenotabilita);

        Prenotabilita prenotabilita = new Prenotabilita();
        prenotabilita.setNome("Prenotabilita");
        prenotabilita.setDurata(60);
        // The Lun and Mer windows with durata 60. The booking at 1361 falls in the Lun window.
        prenotabilita.setMatrice(Matrice.CreaMatrice("Lun 09:00-15:00;Mer 10:00-16:00;"));
        prenotabilita = servizioPrenotabilita.inserisci(prenotabilita);
        Risorsa risorsa = new Risorsa();
        risorsa.setNome("Risorsa Prova");
        risorsa.setStato(EnumStato.ATTIVO);
        risorsa.setPrenotabilita(prenotabilita.getCodice());
        risorsa = servizioRisorsa.inserisci(risorsa);
        // lunedì 3 giugno 2024 dalle 11:00 alle 13:00
        Prenotazione prenotazione = new Prenotazione();
        prenotazione.setNome("prova");
        prenotazione.setStato(EnumStatoPrenotazione.ATTESA);
        prenotazione.setDataInizio(Matrice.convertToDate("2024-06-03 11:00"));
        prenotazione.setDataFine(Matrice.convertToDate("2024-06-03 13:00"));
        prenotazione.setRisorsa(risorsa.getCodice());
        prenotazione = servizio.inserisci(prenotazione);

        // The daily total is queried at 10:00 on the booking day, with the same boolean false as
        // the base methods in A17 and A18.
        Integer giornaliera = servizio.minutiBaseGiornaliera(risorsa, Matrice.convertToDate("2024-06-03 10:00"),
                servizioRisorsa, servizioPrenotabilita, false);
        // The weekly total is queried two days later at 10:00. It is still expected to count the
        // earlier booking, so both totals come to 120.
        Integer settimanale = servizio.minutiBaseSettimanale(risorsa, Matrice.convertToDate("2024-06-05 10:00"),
                servizioRisorsa, servizioPrenotabilita, false);

        servizio.elimina(prenotazione);
        servizioRisorsa.elimina(risorsa);
        servizioPrenotabilita.elimina(prenotabilita);
        Assert.assertEquals(Integer.valueOf(120), giornaliera);
        Assert.assertEquals(Integer.valueOf(120), settimanale);
    }

    /**
     * Le operazioni su una prenotazione che non esiste: non trovata, non un errore di puntatore nullo
     */
    @Test
    public void A21_TestPrenotazioneNonTrovata() {
        // Integer.MAX_VALUE is used as a codice that the inserts in these tests are not expected
        // to reach, so every lookup below misses.
        Prenotazione assente = new Prenotazione();
        assente.setCodice(Integer.MAX_VALUE);
        // annulla, daValutare and rifiuta must return null when the reservation is missing. The
        // three calls below use other overloads and must throw ErroreNonTrovato instead.
        Assert.assertNull(servizio.annulla(assente));
        Assert.assertNull(servizio.daValutare(assente));
        Assert.assertNull(servizio.rifiuta(assente));
        // assertThrows fails if the lambda returns normally or throws any other type, including
        // NullPointerException. Here disdetta and archivia take only the reservation, and approva
        // takes it with an operator string.
        Assert.assertThrows(ErroreNonTrovato.class, () -> servizio.disdetta(assente));
        Assert.assertThrows(ErroreNonTrovato.class, () -> servizio.approva(assente, "operatore"));
        Assert.assertThrows(ErroreNonTrovato.class, () -> servizio.archivia(assente));
    }
}
