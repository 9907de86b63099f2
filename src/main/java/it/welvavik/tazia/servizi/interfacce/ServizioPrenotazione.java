package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;

import java.util.Date;
import java.util.List;

public interface ServizioPrenotazione extends ServizioGenericoTazia<Prenotazione, Integer>  {

    /**
     *
     * @param risorsa risorsa della prenotazione
     * @param inizio data e ora della prenotazione
     * @param fine data e ora del fine prenotazione
     * @param note Stringa delle note
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @throws ErroreTazia errore generale
     */
    List<Prenotazione> crea(Risorsa risorsa, Date inizio, Date fine, String note, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     *
     * @param entrata prenotazione da considerare
     * @param servizioRisorsa service delle risorse
     * @return la risorsa della prenotazione
     * @throws ErroreTazia errore generale
     */
    Risorsa prendiRisorsa(Prenotazione entrata, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Modifica la prenotazione
     * @param partenza prenotazione di partenza
     * @return prenotazione
     */
    Prenotazione modifica(Prenotazione partenza);

    /**
     *
     * @param partenza prenotazione di riferimento
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return la prenotazione da salvare
     */
    Prenotazione modificaPrenotazione(Prenotazione partenza, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     *
     * @param partenza prenotazione con dati nuovi
     * @return prenotazione modificata
     */
    Prenotazione modificaOperatore(Prenotazione partenza) throws ErroreTazia;

    /**
     * adatta
     * @param partenza prenotazione base
     * @param inizio data e ora di inizio
     * @param fine data e ora di fine
     * @param note stringa delle note
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param forza indica se ignorare le sovrapposizioni e altri impedimenti
     * @return prenotazione nuova
     * @throws ErroreTazia errore generale
     */
    List<Prenotazione> modificaAmministrativa(Prenotazione partenza, Date inizio, Date fine, String note, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean forza) throws ErroreTazia;

    /**
     *
     * @param destinazione prenotazione corrente
     * @return prenotazione aggiornata
     */
    Prenotazione annulla(Prenotazione destinazione);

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
     * @param destinazione prenotazione da disdire
     */
    Prenotazione disdetta(Prenotazione destinazione) throws ErroreTazia;

    /**
     * Imposta lo stato della prenotazione come da valutare
     * @param destinazione prenotazione che deve diventare da valutare
     */
    Prenotazione daValutare(Prenotazione destinazione);

    /**
     * Approva le prenotazioni nell'intervallo indicato
     * @param risorsa risorsa collegata
     * @param inizio data inizio approvata
     * @param fine data fine approvata
     * @param note note per l'utente
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @return lista delle prenotazioni
     */
    List<Prenotazione> approva(Risorsa risorsa, Date inizio, Date fine, String note, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Approva la prenotazione indicata
     * @param partenza prenotazione da approvare
     * @param note note aggiuntive dell'operatore
     * @return prenotazione
     */
    Prenotazione approva(Prenotazione partenza, String note) throws ErroreTazia;

    /**
     * Rifiuta la prenotazione indicata
     * @param destinazione prenotazione di cui rifiutare la richiesta
     */
    Prenotazione rifiuta(Prenotazione destinazione);

    /**
     * Archivia la prenotazione indicata
     * @param destinazione prenotazione da archiviare
     */
    Prenotazione archivia(Prenotazione destinazione) throws ErroreTazia;

    Prenotazione prendi(Prenotazione prenotazione);
    Prenotazione prendi(Integer id);
    Prenotazione prendi(String nome);

    Prenotazione inserisci(Prenotazione prenotazione);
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
     * @param note note del caso
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return lista delle prenotazioni
     */
    List<Prenotazione> prenotaBaseGiornaliera(Risorsa risorsa, Date data, String note, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;

    /**
     * Prenota una risorsa con prenotabilita base settimanale
     * @param risorsa risorsa di riferimento
     * @param data data in cui chiedere la prenotazione
     * @param note Stringa di testo
     * @param servizioRisorsa service delle risorse
     * @param servizioPrenotabilita service delle prenotabilità
     * @param amministrazione indica se operare come amministrazione
     * @return lista delle prenotazioni
     */
    List<Prenotazione> prenotaBaseSettimanale(Risorsa risorsa, Date data, String note, ServizioRisorsa servizioRisorsa, ServizioPrenotabilita servizioPrenotabilita, boolean amministrazione) throws ErroreTazia;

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
