package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;

import java.util.List;

/**
 * Interfaccia che estende l'interfaccia ServizioGenericoTazia, permette di gestire categorie del sistema
 */
public interface ServizioCategoria extends ServizioGenericoTazia<Categoria, Integer>  {

    /**
     * Metodo che ricostruisce un oggetto Categoria recuperato dal database con tutti i suoi oggetti collegati o l'oggetto null se nessuno è compatibile con l'oggetto
     * @param categoria da cercare
     * @return oggetto Categoria dopo il caricamento
     */
    Categoria prendi(Categoria categoria);

    /**
     * Metodo che richiama il metodo Prendi dal gestore del database per il nome di un oggetto Categoria
     * @param nome nome dell'oggetto da cercare
     * @return oggetto Categoria
     */
    Categoria prendi(String nome);

    /**
     * Prende una categoria che ha l'id indicato e ne completa gli oggetti ad essa collegati
     * @param id identificatore della categoria cercata
     * @return categoria
     */
    Categoria prendi(Integer id);

    /**
     * Richiama il metodo prendiFiglie del GestoreBD per trovare le figli di una categoria
     * Solleva un ErroreTazia in caso di parametri impropri
     * @param madre categoria di cui sono le figlie
     * @return lista delle figlie
     */
    List<Categoria> prendiFiglie(Categoria madre) throws ErroreTazia;

    /**
     * Prende la categoria sopra quella passata come parametro
     * @param figlia categoria figlia
     * @return la madre
     */
    Categoria prendiMadre(Categoria figlia) throws ErroreTazia;

    /**
     * Richiama il metodo Inserisci dal gestore del database per l'inserimento di un oggetto Categoria, se impossibile lo tratta
     * NB: per l'inserimento di una categoria è necessario controllare che quella superiore abbia id non nullo
     * @param categoria oggetto da inserire
     * @return oggetto Categoria
     */
    Categoria inserisci(Categoria categoria) throws ErroreTazia;

    /**
     * Scrive il contenuto della categoria passata nel database, se impossibile tratta
     * @param categoria  da scrivere nel database
     * @return categoria
     */
    Categoria modifica(Categoria categoria) throws ErroreTazia;

    /**
     * Controlla che la categoria non sia associata a nessuna prenotabilità e ad alcuna risorsa, poi la elimina dal database
     * @param daEliminare categoria da eliminare
     */
    void elimina(Categoria daEliminare) throws ErroreTazia;

    /**
     * Elimina la categoria se non ha figli
     * @param daEliminare categoria da eliminare
     * @param servizioRisorsa servizio delle risorse
     */
    void eliminaGenitoreSenzaFigli(Categoria daEliminare, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Metodo che aggiunge una nuovo figlia sotto una categoria di madre di cui fare un controllo pregiudiziale
     * @param figlia categoria da inserire
     * @param madre categoria che, se giusta, avrà una figlia in più
     * @param servizioRisorsa servizio delle risorse
     * @return categoria
     */
    Categoria aggungiCategoria(Categoria figlia, Categoria madre, ServizioRisorsa servizioRisorsa) throws  ErroreTazia;

    /**
     * Metodo che sposta una categoria figlia sotto un'altra
     * @param figlia categoria figlia da spostare
     * @param madre categoria sotto cui inserire la figlia
     * @param servizioRisorsa servizio delle risorse
     * @return categoria
     */
    Categoria sposta(Categoria figlia, Categoria madre, ServizioRisorsa servizioRisorsa) throws  ErroreTazia;


    /**
     * Metodo che ritorna la lista di tutte le risorse collegate e che possano interessare la disponibilità richiesta
     * @param categoria categoria delle risorse da prendere
     * @param servizioRisorsa servizio delle risorse
     * @return lista di risorse
     */
    List<Risorsa> trovaRisorse(Categoria categoria, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Metodo che aggiorna la categoria passata se non è duplicata
     * @param categoria oggetto da aggiornare
     * @param servizioRisorsa oggetto che si occupa delle risorse e delle prenotabilità
     * @param daControllare indica se eseguire i controlli
     * @return oggetto categoria
     */
    Categoria modifica(Categoria categoria, ServizioRisorsa servizioRisorsa, boolean daControllare)throws ErroreTazia;

    /**
     * Controlla se la categoria passata come parametro è una foglia dell'albero delle categorie
     * @param categoria da controllare
     * @return valore boolen
     */
    boolean SonoFoglia(Categoria categoria) throws ErroreTazia;

    /**
     * Prende la categoria predefinita indicata
     * @param azienda azienda della categoria predefinita, se va creata
     * @return categoria predefinita
     */
    Categoria predefinita(String azienda) throws ErroreTazia;

    /**
     * Cambia tutte le categorie associate alla prenotabilità indicata nella vecchia sostituendola con la nuova
     * @param vecchia prenotabilità da eliminare
     * @param nuova prenotabilità da inserire
     * @return lista delle categorie coinvolte nell'operazione
     */
    List<Categoria> cambiaPrenotabilita(Prenotabilita vecchia, Prenotabilita nuova) throws ErroreTazia;

    /**
     * Prende tutte le categorie simili al parametro passato come esempio
     * @param esempio istanza di categoria come schema
     * @return lista
     */
    List<Categoria> cercaDaEsempio(Categoria esempio);
}
