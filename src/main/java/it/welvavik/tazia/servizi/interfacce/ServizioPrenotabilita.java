package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.util.Date;
import java.util.List;

/**
 * Prenotabilita records are keyed by Integer through ServizioGenericoTazia. Collaborating services
 * are passed in on each call. prendiRisorse requires the concrete ServizioRisorsaImpl, so no other
 * ServizioRisorsa implementation can be given there.
 */
public interface ServizioPrenotabilita extends ServizioGenericoTazia<Prenotabilita, Integer> {
    /**
     * The three overloads look up by example, by name and by id, and all declare ErroreTazia. A
     * bare prendi(null) does not compile because the argument matches Prenotabilita, String and
     * Integer alike, so cast the null to pick one.
     */
    Prenotabilita prendi(Prenotabilita prenotabilita) throws ErroreTazia;
    Prenotabilita prendi(String nome) throws ErroreTazia;
    /**
     * An int literal such as prendi(5) boxes to Integer and resolves here, since int converts to
     * neither String nor Prenotabilita.
     */
    Prenotabilita prendi(Integer id) throws ErroreTazia;

    /**
     * Prende la lista delle prenotabilità del tipo a intervalli
     * @return lista di prenotabilità
     */
    List<Prenotabilita> prendiIntervalliPrenotabili()throws ErroreTazia;

    /**
     * Associa le risorse a questa prenotabilità
     * @param prenotabilita oggetto di prenotabilità
     * @param risorse lista delle risorse collegare al oggetto
     * @param servizioRisorsa service delle risorse
     * @return lista delle risorse
     */
    List<Risorsa> associa(Prenotabilita prenotabilita, List<Risorsa> risorse, ServizioRisorsa servizioRisorsa)throws  ErroreTazia;
    /**
     * Associa una prenotabilita alla categoria
     * @param prenotabilita prenotabilita da associare
     * @param daAssociare categoria da associare
     * @param servizioCategoria service delle categorie
     * @return categoria Modificata
     */
    Categoria associa(Prenotabilita prenotabilita, Categoria daAssociare, ServizioCategoria servizioCategoria)throws  ErroreTazia;

    /**
     * Estrae la lista delle risorse prenotabili con questa prenotablità
     * @param prenotabilita prenotabilità da controllare
     * @param servizioRisorsa service delle risorse
     * @return lista delle risorse
     */
    List<Risorsa> prendiRisorse(Prenotabilita prenotabilita, ServizioRisorsaImpl servizioRisorsa) throws ErroreTazia;
    /**
     * Elimina la prenotabilita chiamata solo nel caso sia associata a nessuna categoria
     */
    void elimina(Prenotabilita prenotabilita)throws  ErroreTazia;

    /**
     * Aggiorna una prenotabilità
     * @param prenotabilita nuova prenotabilità
     * @return prenotabilità
     */
    Prenotabilita modifica(Prenotabilita prenotabilita)throws  ErroreTazia;

    /**
     * Inserisco nel database una prenotabilita
     */
    Prenotabilita inserisci(Prenotabilita prenotabilita) throws  ErroreTazia;
    /**
     * Richiama la prenotabilità predefinita salvata indicando il tipo
     * @param azienda azienda della prenotabilità predefinita, se va creata
     * @return una prenotabilità del tipo scelto
     */
    Prenotabilita predefinito(String azienda) throws ErroreTazia;

    /**
     * Crea una nuova prenotabilità
     * @param prenotabilita prenotabilità da inserire
     * @param intervalli intervalli prenotabili, come "Lun 09:00-Lun 12:00"
     * @return prenotabilità creata
     */
    Prenotabilita creazione(Prenotabilita prenotabilita, String intervalli)throws ErroreTazia;

    /**
     * Aggiorna una prenotabilità con quella vecchia
     * @param vecchia vecchia prenotabilità
     * @param attuale nuova prenotabilità
     * @param scadenza data massima di azione di vecchia
     */
    Prenotabilita aggiorna(Prenotabilita vecchia, Prenotabilita attuale, Date scadenza)throws  ErroreTazia;

    /**
     * Controlla il database per i periodi già trascorsi e non attivi
     * @param servizioRisorsa service delle risorse
     * @param servizioCategoria service delle categorie
     * @return lista delle prenotabilità scadute
     */
    List<Prenotabilita> svecchiamento(ServizioRisorsa servizioRisorsa, ServizioCategoria servizioCategoria)throws ErroreTazia;

    /**
     * Aggiorna una prenotabilità Gestendo correttamente il sistema delle categorie associate
     * @param prenotabilita prenotabilità da collegare
     * @return prenotabilità
     */
    Prenotabilita modificaPrenotabilita(Prenotabilita prenotabilita)throws  ErroreTazia;
}
