/*
 * Imitates a generic Hibernate base in which each call opens a new session from the factory given
 * to setSessionFactory. Reads close their session in finally. Insert, update and delete leave
 * their session open and return the object they were passed.
 */
package it.welvavik.bd;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;

/**
 * Base generica su Hibernate: ogni chiamata apre una sessione dalla fabbrica.
 * Le scritture chiudono la sessione da sole (vedi SessioneHibWelvavik), le letture la chiudono qui.
 * Scritta qui dalle chiamate di Tazia, con i soli membri che usa: la libreria del produttore non è disponibile.
 */
public class BaseGenericaImpl implements BaseGenerica {

    protected Configuration confHibernate;
    protected Class classeOggetto;
    protected Class classeChiave;
    private SessionFactory fabbricaSessioni;

    public BaseGenericaImpl(Class classeOggetto, Class classeChiave) {
        this.classeOggetto = classeOggetto;
        this.classeChiave = classeChiave;
    }

    @Override
    public void setSessionFactory(SessionFactory fabbricaSessioni) {
        this.fabbricaSessioni = fabbricaSessioni;
    }

    @Override
    public <T extends Persistito> T inserisci(T oggetto) {
        fabbricaSessioni.openSession().save(oggetto);
        return oggetto;
    }

    @Override
    public <T extends Persistito> T modifica(T oggetto) {
        fabbricaSessioni.openSession().update(oggetto);
        return oggetto;
    }

    @Override
    public <T extends Persistito> void elimina(T oggetto) {
        fabbricaSessioni.openSession().delete(oggetto);
    }

    @Override
    public <T extends Persistito> T prendi(Class<T> classe, Serializable codice) {
        Session sessione = fabbricaSessioni.openSession();
        try {
            return classe.cast(sessione.get(classe, codice));
        } finally {
            sessione.close();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Persistito> List<T> cercaDaEsempio(T esempio) {
        Session sessione = fabbricaSessioni.openSession();
        try {
            Criteria criteri = sessione.createCriteria(esempio.getClass()).add(Example.create(esempio));
            Serializable codice = fabbricaSessioni.getClassMetadata(esempio.getClass()).getIdentifier(esempio, EntityMode.POJO);
            if (codice != null) {
                criteri.add(Restrictions.idEq(codice));
            }
            return criteri.list();
        } finally {
            sessione.close();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Persistito> List<T> prendiTutti(Class<T> classe, Criterion restrizione) {
        Session sessione = fabbricaSessioni.openSession();
        try {
            return sessione.createCriteria(classe).add(restrizione).list();
        } finally {
            sessione.close();
        }
    }
}
