package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;

import java.util.Date;
import java.util.List;

/**
 * Prenotazione records are keyed by Integer. Times in this interface are java.util.Date, while
 * ServizioRisorsa.prendiPrenotazioni and prendiPeriodiNonPrenotati take LocalDateTime. Converting
 * between them needs a time zone, and using different zones in the two directions shifts intervals
 * by the offset. Creation, administrative change, range cancellation and range approval return
 * lists, so one request may yield or touch several Prenotazione objects and callers must not
 * assume a single element. modifica takes no services, while modificaPrenotazione receives both
 * ServizioRisorsa and ServizioPrenotabilita.
 */
public interface ServizioPrenotazione extends ServizioGenericoTazia<Prenotazione, Integer>  {

    /**
     *
     * @param risorsa risorsa della prenotazione
     * @param inizio data e ora della prenotazione
     * @param fine data e ora del fine prenotazione
     * @param utente utente che prenota
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @throws ErroreTazia errore generale
     */
    List<Prenotazione> crea(Risorsa risorsa, Date inizio, Date fine, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     *
     * @param prenotazione prenotazione da considerare
     * @param servizioRisorsa service delle risorse
     * @return la risorsa della prenotazione
     * @throws ErroreTazia errore generale
     */
    Risorsa prendiRisorsa(Prenotazione prenotazione, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Modifica la prenotazione
     * @param prenotazione prenotazione di partenza
     * @return prenotazione
     */
    Prenotazione modifica(Prenotazione prenotazione);

    /**
     *
     * @param prenotazione prenotazione di riferimento
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return la prenotazione da salvare
     */
    Prenotazione modificaPrenotazione(Prenotazione prenotazione, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     *
     * @param prenotazione prenotazione con dati nuovi
     * @return prenotazione modificata
     */
    Prenotazione modificaOperatore(Prenotazione prenotazione) throws ErroreTazia;

    /**
     * adatta
     * @param prenotazione prenotazione base
     * @param inizio data e ora di inizio
     * @param fine data e ora di fine
     * @param utente utente delle nuove prenotazioni
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param forza indica se ignorare le sovrapposizioni e altri impedimenti
     * @return prenotazione nuova
     * @throws ErroreTazia errore generale
     */
    List<Prenotazione> modificaAmministrativa(Prenotazione prenotazione, Date inizio, Date fine, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean forza) throws ErroreTazia;

    /**
     *
     * @param prenotazione prenotazione corrente
     * @return prenotazione aggiornata
     */
    Prenotazione annulla(Prenotazione prenotazione);

    /**
     * Annulla tutte le prenotazioni attive presenti nell'intervallo.
     * @param risorsa risorsa interessata
     * @param inizio data e ora di inizio
     * @param fine data e ora del fine
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return lista delle prenotazioni annullate
     */
    List<Prenotazione> disdetta(Risorsa risorsa, Date inizio, Date fine, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Annulla la prenotazione selezionata
     * @param prenotazione prenotazione da disdire
     */
    Prenotazione disdetta(Prenotazione prenotazione) throws ErroreTazia;

    /**
     * Imposta lo stato della prenotazione come da valutare
     * @param prenotazione prenotazione che deve diventare da valutare
     */
    Prenotazione daValutare(Prenotazione prenotazione);

    /**
     * Approva le prenotazioni nell'intervallo indicato
     * @param risorsa risorsa collegata
     * @param inizio data inizio approvata
     * @param fine data fine approvata
     * @param utenteAccettazione utente che approva
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return lista delle prenotazioni
     */
    List<Prenotazione> approva(Risorsa risorsa, Date inizio, Date fine, String utenteAccettazione, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Approva la prenotazione indicata
     * @param prenotazione prenotazione da approvare
     * @param utenteAccettazione utente che approva
     * @return prenotazione
     */
    Prenotazione approva(Prenotazione prenotazione, String utenteAccettazione) throws ErroreTazia;

    /**
     * Rifiuta la prenotazione indicata
     * @param prenotazione prenotazione di cui rifiutare la richiesta
     */
    Prenotazione rifiuta(Prenotazione prenotazione);

    /**
     * Archivia la prenotazione indicata
     * @param prenotazione prenotazione da archiviare
     */
    Prenotazione archivia(Prenotazione prenotazione) throws ErroreTazia;

    /**
     * Unlike prendiTutte and the booking operations, these three overloads declare no ErroreTazia
     * in their signatures. A bare prendi(null) does not compile, because null matches
     * Prenotazione, String and Integer alike, so cast it to choose one.
     */
    Prenotazione prendi(Prenotazione prenotazione);
    /**
     * An int literal such as prendi(5) boxes to Integer and resolves here, since int converts to
     * neither String nor Prenotazione.
     */
    Prenotazione prendi(Integer id);
    Prenotazione prendi(String nome);

    /**
     * inserisci receives none of the services that crea takes and returns one Prenotazione rather
     * than a list. crea is the operation that is handed ServizioRisorsa and ServizioPrenotabilita.
     * Like the prendi overloads, inserisci declares no ErroreTazia.
     */
    Prenotazione inserisci(Prenotazione prenotazione);
    /**
     * The Prenotazione passed here serves as a template, and the result is a list because several
     * stored bookings may match it. It declares no ErroreTazia.
     */
    List<Prenotazione> cercaDaEsempio(Prenotazione esempio);

    /**
     * estrae la lista delle risorse prenotabili nell'intervallo in base alla categoria
     * @param categoria categoria delle risorse cercate
     * @param inizio data inizio della prenotazione
     * @param fine data della fine della prenotazione
     * @param servizioCategoria service delle categorie
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return lista delle risorse
     */
    List<Risorsa> cercaPrenotabili(Categoria categoria, Date inizio, Date fine, ServizioCategoria servizioCategoria, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Recupera tutte le prenotazioni del database
     * @return lista delle prenotazioni
     */
    List<Prenotazione> prendiTutte() throws ErroreTazia;

    /**
     * Prenota una risorsa con prenotabilita base giornaliera
     * @param risorsa risorsa
     * @param data data di riferimento
     * @param utente utente che prenota
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return lista delle prenotazioni
     */
    List<Prenotazione> prenotaBaseGiornaliera(Risorsa risorsa, Date data, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;

    /**
     * Prenota una risorsa con prenotabilita base settimanale
     * @param risorsa risorsa di riferimento
     * @param data data in cui chiedere la prenotazione
     * @param utente utente che prenota
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return lista delle prenotazioni
     */
    List<Prenotazione> prenotaBaseSettimanale(Risorsa risorsa, Date data, String utente, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;

    /**
     * Calcola i minuti della base giornaliera per la data richiesta
     * @param risorsa risorsa
     * @param data data di riferimento
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return minuti
     */
    Integer minutiBaseGiornaliera(Risorsa risorsa, Date data, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;

    /**
     * Calcola i minuti della base settimanale per la data richiesta
     * @param risorsa risorsa
     * @param data data di riferimento
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return minuti
     */
    Integer minutiBaseSettimanale(Risorsa risorsa, Date data, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;
}
