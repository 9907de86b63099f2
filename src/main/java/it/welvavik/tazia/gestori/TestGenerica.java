/*
 * Runs a create, update, read and delete sequence against a persistence service for one entity
 * class, logging each step and checking read-back values with Java assertions. Init wraps a
 * Hibernate session factory, builds a generic data-access base for the class held in the static
 * tipoclasse, and hands it to servizio. Inserisci, Modifica, Leggi and Cancella then all work on
 * the static oggetto. Callers must set tipoclasse, oggetto and servizio before Init, and must run
 * Modifica before Leggi. Because the static fields belong to the class, every instance and
 * subclass shares them.
 */
package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.hibernate.FabbricaSessioni;
import it.welvavik.tazia.hibernate.PersistitoTazia;
import it.welvavik.tazia.hibernate.Sessione;
import it.welvavik.tazia.servizi.impl.ServizioGenericoTaziaImpl;

import org.apache.log4j.Logger;

public class TestGenerica<
		TipoOggetto extends PersistitoTazia,
        TipoServizio extends ServizioGenericoTaziaImpl<TipoOggetto, Integer, BaseGenericaTazia<TipoOggetto, Integer>>
        > {
    /**
     * Static and shared across instances; Modifica and Leggi replace it with the copy reloaded
     * through the service.
     */
    public static PersistitoTazia oggetto;
    public TipoServizio servizio;
    /**
     * Must be set before Init, since Init and every step log call getName on it.
     */
    public static Class<? extends PersistitoTazia> tipoclasse;
    protected static final Logger traccia = Logger.getLogger(TestGenerica.class);
    protected BaseGenericaTazia<? extends PersistitoTazia, Integer> base;
    protected static FabbricaSessioni fabbricasessioni = new FabbricaSessioni();
    protected String nome = "NomeOggetto";
    protected String descrizione = "DescrizioneOggetto";

    /**
     * Closes the shared static wrapper first and then lets Init install a factory into that same
     * object again.
     */
    public void Reset() {
        fabbricasessioni.close();
        Init();
    }

    public void Init() {
        traccia.info("Inizio Init " + TestGenerica.tipoclasse.getName() );
        fabbricasessioni.setFabbricaSessioni(Sessione.creaSessioneFactory());
        // Builds the base from the static tipoclasse with Integer keys, matching the Integer id
        // type required of the service.
        base = new BaseGenericaTaziaImpl<>(TestGenerica.tipoclasse, Integer.class);
        base.impFabbricaSessioni(fabbricasessioni);
        // servizio must already be assigned, or this line throws NullPointerException.
        servizio.setBase(base);
        traccia.info("Fine init " + TestGenerica.tipoclasse.getName() );
    }

    public void Inserisci() {
        traccia.info("Inizio Inserisci " + TestGenerica.tipoclasse.getName() );
        oggetto.setNome(nome);
        oggetto.setDescrizione(descrizione);
        servizio.inserisci(oggetto);
        traccia.info("--------- Inserito " + oggetto.getCodice());
        traccia.info("Fine Inserisci " + TestGenerica.tipoclasse.getName() );
    }

    public void Modifica() {
        traccia.info("Inizio Modifica");
        Integer codice = getCodice();
        traccia.info("---- Modifica " + codice);
        // Reloads by code before changing the description, so the update is applied to the stored
        // copy.
        oggetto = servizio.prendi(tipoclasse, codice);
        oggetto.setDescrizione(descrizione + " modificata");
        servizio.modifica(oggetto);
        traccia.info("Fine Modifica");
    }

    public void Leggi() {
        traccia.info("Inizio Leggi " + tipoclasse.getName());
        // Unboxing to int throws NullPointerException if the object has no code yet, for example
        // when Inserisci has not run.
        int codice = oggetto.getCodice();
        traccia.info("---- Leggi " + codice);
        oggetto = servizio.prendi(tipoclasse, codice);
        String nome = oggetto.getNome();
        traccia.info("Ho letto il nome:" + nome);
        String descrizione = oggetto.getDescrizione();
        traccia.info("Ho letto la descrizione:" + descrizione);
        // Asserts only run when the JVM is started with -ea.
        assert nome.equals(this.nome) : "Controllo getNome oggetto ";
        // Leggi segue Modifica, che aggiunge " modificata" alla descrizione
        assert descrizione.equals(this.descrizione + " modificata") :"Controllo getDescrizione oggetto";
        traccia.info("Fine Leggi " + tipoclasse.getName());

    }

    protected Integer getCodice() {
        return oggetto.getCodice();
    }

    public void Cancella() {
        traccia.info("Inizio Cancella " + tipoclasse.getName());
        traccia.info("session close");
        Integer codice = getCodice();
        traccia.info("---------- Cancella " + codice);
        // Deletes the current oggetto itself; codice is fetched only for the log line.
        servizio.elimina(oggetto);
        traccia.info("Fine Cancella " + tipoclasse.getName());
    }

}
