package it.welvavik.bd;

import java.io.Serializable;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;

/**
 * Accesso generico al database: letture e scritture di oggetti persistiti.
 * Scritta qui dalle chiamate di Tazia, con i soli membri che usa: la libreria del produttore non è disponibile.
 */
public interface BaseGenerica {

    void setSessionFactory(SessionFactory fabbricaSessioni);

    <T extends Persistito> T inserisci(T oggetto);

    <T extends Persistito> T modifica(T oggetto);

    <T extends Persistito> void elimina(T oggetto);

    <T extends Persistito> T prendi(Class<T> classe, Serializable codice);

    /**
     * Cerca gli oggetti simili all'esempio: le proprieta' nulle sono ignorate, il codice se presente
     * seleziona la sola riga che lo ha.
     */
    <T extends Persistito> List<T> cercaDaEsempio(T esempio);

    <T extends Persistito> List<T> prendiTutti(Class<T> classe, Criterion restrizione);
}
