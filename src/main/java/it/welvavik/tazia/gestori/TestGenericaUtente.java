/*
 * Extends the generic CRUD test for entities that also carry user, company and last-change date.
 * The oggetto field declared here hides the static one in TestGenerica. The overridden Inserisci,
 * Leggi and getCodice therefore use this instance field. The inherited Modifica and Cancella get
 * the code through the overridden getCodice, but they still load, change and delete the parent's
 * static oggetto.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.hibernate.PersistitoUtenteTazia;
import it.welvavik.tazia.servizi.impl.ServizioGenericoTaziaImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestGenericaUtente<
        TipoOggetto extends PersistitoUtenteTazia,
        TipoServizio extends ServizioGenericoTaziaImpl<TipoOggetto, Integer, BaseGenericaTazia<TipoOggetto, Integer>>
        > extends TestGenerica<TipoOggetto, TipoServizio> {
    /**
     * Hides TestGenerica.oggetto and must be set before Inserisci, Leggi or getCodice are called.
     */
    public PersistitoUtenteTazia oggetto;
    protected String azienda = "azienda";
	protected String utente = "utente";
    /**
     * Captured when the test instance is created, so every insert from this instance writes the
     * same timestamp.
     */
    protected Date ultima_modifica = new Date();

    @Override
    public void Inserisci() {
        traccia.info("Inizio Inserisci " + tipoclasse.getName());
        oggetto.setNome(nome);
        oggetto.setDescrizione(descrizione);
        oggetto.setUtente(utente);
        oggetto.setAzienda(azienda);
        oggetto.setUltimaModifica(ultima_modifica);
        servizio.inserisci(oggetto);
        traccia.info("Inserimento fatto");
        traccia.info("--------- Inserito " + oggetto.getCodice());
        traccia.info("Fine Inserisci " + tipoclasse.getName());
    }

    @Override
    public void Leggi() {
        traccia.info("Inizio Leggi " + tipoclasse.getName());
        int codice = oggetto.getCodice();
        traccia.info("---- Leggi " + codice);
        // Stores the reloaded entity in this class's field, not in the parent's static one.
        this.oggetto = (PersistitoUtenteTazia) servizio.prendi(tipoclasse, codice);
        String nome = oggetto.getNome();
        traccia.info("Ho letto il nome:" + nome);
        String descrizione = oggetto.getDescrizione();
        traccia.info("Ho letto la descrizione:" + descrizione);
        String utente = oggetto.getUtente();
        traccia.info("Ho letto la utente:" + utente);
        String azienda = oggetto.getAzienda();
        traccia.info("Ho letto la azienda:" + azienda);
        // The date is formatted only for the log; neither assertion checks user, company or date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String ultima_modifica = formatter.format(oggetto.getUltimaModifica());
        traccia.info("Ho letto la ultima_modifica:" + ultima_modifica);
        assert nome.equals(this.nome) : "Controllo getNome oggetto ";
        // Leggi segue Modifica, che aggiunge " modificata" alla descrizione
        assert descrizione.equals(this.descrizione + " modificata") :"Controllo getDescrizione oggetto";
        traccia.info("Fine Leggi " + tipoclasse.getName());

    }

    /**
     * Reads this class's field, so the inherited Modifica and Cancella log and look up the code of
     * the entity inserted here.
     */
    @Override
    protected Integer getCodice() {
        return oggetto.getCodice();
    }

}
