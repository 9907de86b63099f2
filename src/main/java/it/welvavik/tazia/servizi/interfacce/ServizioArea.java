package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Area;
import it.welvavik.tazia.hibernate.Risorsa;

import java.util.List;

/**
 * Interfaccia che estende l'interfaccia ServizioGenericoTazia, permette di gestire aree del sistema
 */
public interface ServizioArea extends ServizioGenericoTazia<Area, Integer>  {

    /**
     * Metodo che richiama il metodo PrendiTutte dal gestore del database e restituisce tutti gli oggetti Area presenti nel database
     * @return lista di oggetti Area
     */
    List<Area> prendiTutte() throws ErroreTazia;

    /**
     * Metodo che ricostruisce un oggetto Area recuperato dal database con tutti i suoi oggetti collegati o l'oggetto null se nessuno è compatibile con l'oggetto
     * @param area oggetto da cercare
     * @return oggetto Area
     */
    Area prendi(Area area) throws ErroreTazia;

    /**
     * Metodo che richiama il metodo Prendi dal gestore del database per il nome di un oggetto Area
     * @param nome nome dell'oggetto da cercare
     * @return oggetto Area
     */
    Area prendi(String nome) throws ErroreTazia;

    /**
     * Prende un'area che ha l'id indicato e ne completa gli oggetti ad essa collegati
     * @param id identificatore dell'area
     * @return area
     */
    Area prendi(Integer id) throws ErroreTazia;

    /**
     * Metodo che richiama il metodo Inserisci dal gestore del database per l'inserimento di un oggetto Area, se impossibile lo tratta
     * @param area oggetto da inserire
     * @return oggetto Area
     */
    Area inserisci(Area area) throws ErroreTazia;

    /**
     * Metodo che scrive il contenuto dell'area passata nel database, se impossibile tratta
     * @param area l'area da aggiornare
     * @return l'area
     */
    Area modifica(Area area) throws  ErroreTazia;
    
    /**
     * Metodo che sposta un'area figlia sotto un'altra
     * @param figlia area figlia da spostare
     * @param madre area sotto cui inserire la figlia
     * @return area
     */
    Area sposta(Area figlia, Area madre) throws ErroreTazia;

    /**
     * Metodo per eliminare un'area se non associata a risorse
     * @param area l'area da considerare
     * @param servizioRisorsa service delle risorse di tazia
     */
    void eliminaNonAssociata(Area area, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Metodo che restituisce la lista delle aree figlie della stessa
     * @param area area di tazia
     * @return lista delle figlie
     */
    List<Area> prendiFiglie(Area area) throws ErroreTazia;

    /**
     * Ritorna tutte le risorse associate all'area e alle sue figlie, se le stesse sono presenti nella lista consentita
     * @param area area di riferimento
     * @param daControllare lista con le risorse da controllare
     * @param servizioRisorsa service delle risorse
     * @return lista risorse
     */
    List<Risorsa> trovaRisorse(Area area, List<Risorsa> daControllare, ServizioRisorsa servizioRisorsa) throws ErroreTazia;

    /**
     * Elimina l'area indicata
     * @param daEliminare area da eliminare
     */
    void elimina(Area daEliminare) throws ErroreTazia;
}
