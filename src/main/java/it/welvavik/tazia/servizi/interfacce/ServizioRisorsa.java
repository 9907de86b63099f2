package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Prenotazione;
import it.welvavik.tazia.hibernate.Risorsa;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

/**
 * Interfaccia con i metodi che si possono richiamare per ottenere informazioni sull'oggetto Risorsa
 */
public interface ServizioRisorsa extends ServizioGenericoTazia<Risorsa, Integer> {

    /**
     * Metodo che ricostruisce un oggetto Risorsa recuperato dal database con tutti i suoi oggetti collegati o l'oggetto null se nessuno è compatibile con l'oggetto
     * @param risorsa da cercare
     * @return Risorsa
     * @throws ErroreTazia errore generico
     */
    Risorsa prendi(Risorsa risorsa) throws ErroreTazia;

    /**
     * Richiama il metodo Prendi dal gestore del database per il nome di un oggetto Risorsa
     * @param nome oggetto da cercare
     * @return oggetto Risorsa
     * @throws ErroreTazia errore generico
     */
    Risorsa prendi(String nome) throws ErroreTazia;

    /**
     *
     * Prende la risorsa con l'id indicato
     *
     * @param id identificatore Id
     * @return risorsa
     * @throws ErroreTazia errore generico
     */
    Risorsa prendi(Integer id) throws ErroreTazia;

    /**
     * Prende la lista delle prenotazioni presenti nel periodo temporale indicato
     * @param pRisorsa risorsa di riferimento
     * @param inizio data di inizio periodo
     * @param fine data del fine periodo
     * @param servizioPrenotazione service delle prenotazioni
     * @param ricorsione considera anche le prenotazioni delle risorse figlie
     * @return lista di prenotazioni
     * @throws ErroreTazia errore generico
     */
    List<Prenotazione> prendiPrenotazioni(Risorsa pRisorsa, LocalDateTime inizio, LocalDateTime fine, ServizioPrenotazione servizioPrenotazione, boolean ricorsione) throws ErroreTazia;

    /**
     * Prende la lista degli intervalli non prenotati nel periodo richiesto
     * @param pRisorsa risorsa di riferimento
     * @param inizio data inizio periodo
     * @param fine data fine periodo
     * @param servizioPrenotazione service delle prenotazioni
     * @param servizioPrenotabilita service delle prenotabilità
     * @param ricorsione considera anche le prenotazioni delle risorse figlie
     * @return lista di intervalli
     * @throws ErroreTazia errore generico
     */
    List<LocalDateTime[]> prendiPeriodiNonPrenotati(Risorsa pRisorsa, LocalDateTime inizio, LocalDateTime fine, ServizioPrenotazione servizioPrenotazione, ServizioPrenotabilita servizioPrenotabilita, boolean ricorsione) throws ErroreTazia;

    /**
     * Aggiunge la risorsa al database
     * @param nuova risorsa da inserire
     * @param azienda azienda della prenotabilità predefinita, se va creata
     * @param servizioCategoria service delle categorie
     * @param servizioPrenotabilita service delle prenotabilità
     * @return risorsa
     */
    Risorsa aggiungiRisorsa(Risorsa nuova, String azienda, ServizioCategoria servizioCategoria, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Inserisce la risorsa nel database
     * @param nuova risorsa da inserire
     * @return risorsa
     */
    Risorsa inserisci(Risorsa nuova) throws ErroreTazia;

    /**
     * Aggiorna una risorsa esistente
     * @param aggiornata risorsa modificata
     * @return oggetto con valori aggiornati
     */
    Risorsa modifica(Risorsa aggiornata) throws ErroreTazia;

    /**
     * Archivia la risorsa
     * @param daArchiviare oggetto da archiviare
     * @param servizioPrenotazione service delle prenotazioni
     * @return risorsa archiviata
     * @throws ErroreTazia errore generico
     */
    Risorsa archivia(Risorsa daArchiviare, ServizioPrenotazione servizioPrenotazione) throws ErroreTazia;

    /**
     * Assegna l'indicata categoria alla risorsa
     * @param risorsa risorsa da aggiornare
     * @param nuovaCategoria categoria da assegnare
     * @param servizioCategoria service delle categorie
     * @return risorsa aggiornata
     * @throws ErroreTazia errore generico
     */
    Risorsa assegnaCategoria(Risorsa risorsa, Categoria nuovaCategoria, ServizioCategoria servizioCategoria) throws ErroreTazia;

    /**
     * Aggiorna la risorsa già presente nel database
     * @param aggiornata risorsa modificata
     * @param servizioPrenotabilita service delle prenotabilità
     * @param forzatura porta la nuova prenotabilità anche alle risorse figlie che non la ereditano
     * @return lista delle risorse modificate
     */
    List<Risorsa> modificaRisorsa(Risorsa aggiornata, ServizioPrenotabilita servizioPrenotabilita, boolean forzatura) throws ErroreTazia;

    /**
     * Prende tutte le risorse simili all'esempio passato come argomento
     * @param esempio istanza di risorsa come schema
     * @return lista di risorse
     */
    List<Risorsa> cercaDaEsempio(Risorsa esempio);

    /**
     *
     * @param pRisorsa risorsa di riferimento
     * @param inizio data inizio giornata
     * @param fine data fine giornata
     * @param servizioPrenotabilita service delle prenotabilità
     * @return lista delle intervalli
     */
    List<LocalDateTime[]> prendiIntervalli(Risorsa pRisorsa, Date inizio, Date fine, ServizioPrenotabilita servizioPrenotabilita) throws ErroreTazia;

    /**
     * Cambia tutte le risorse associate alla prenotabilità indicata nella "vecchia" sostisuendola con la "nuova"
     * @param vecchia prenotabilità da eliminare
     * @param nuova prenotabilità con la quale sostituire
     * @return lista di risorse aggiornate
     */
    List<Risorsa> cambiaPrenotabilita(Prenotabilita vecchia, Prenotabilita nuova);
}
