package it.welvavik.ig.struts;

import it.welvavik.bd.BaseGenerica;
import it.welvavik.bd.Persistito;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Servizio generico: passa alla base le letture e le scritture degli oggetti persistiti.
 * Scritta qui dalle chiamate di Tazia, con i soli membri che usa: la libreria del produttore non è disponibile.
 */
public class ServizioGenericoImpl {

    private BaseGenerica base;

    public void setBase(BaseGenerica base) {
        this.base = base;
    }

    public <T extends Persistito> T prendi(Class<T> classe, Serializable codice) {
        return base.prendi(classe, codice);
    }

    public <T extends Persistito> T inserisci(T oggetto) {
        return base.inserisci(oggetto);
    }

    public <T extends Persistito> T modifica(T oggetto) {
        return base.modifica(oggetto);
    }

    public <T extends Persistito> void elimina(T oggetto) {
        base.elimina(oggetto);
    }

    public <T extends Persistito> List<T> cercaDaEsempio(T esempio) {
        return base.cercaDaEsempio(esempio);
    }

    public <T extends Persistito> List<T> prendiTutti(Class<T> classe, Criterion restrizione) {
        return base.prendiTutti(classe, restrizione);
    }

    /**
     * Restrizione di accesso alle righe: nessun chiamante indica utente o azienda, quindi passano tutte.
     */
    public Criterion istanziaRestrizioneAccesso() {
        return Restrictions.conjunction();
    }
}
