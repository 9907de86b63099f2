/*
 * Generic data-access base that hands the entity and key classes to BaseGenericaImpl and, on
 * receiving a session factory, also stores a configuration.
 */
package it.welvavik.tazia.base.impl;

import it.welvavik.bd.BaseGenericaImpl;
import it.welvavik.bd.Persistito;
import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.hibernate.FabbricaSessioni;
import it.welvavik.tazia.hibernate.Sessione;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Implementazione della classe base generica.
 */
public class BaseGenericaTaziaImpl<TipoOggetto extends Persistito, TipoChiave extends Serializable> extends BaseGenericaImpl implements BaseGenericaTazia {

    private static final Logger traccia = Logger.getLogger(BaseGenericaTaziaImpl.class);

    public BaseGenericaTaziaImpl(Class classeOggetto, Class classeChiave) {
        super(classeOggetto, classeChiave);
    }

    @Override
    public void impFabbricaSessioni(FabbricaSessioni fabbricaSessione) {
        super.setSessionFactory(fabbricaSessione);
        // Runs after the factory is set on the parent, so each call overwrites confHibernate with
        // whatever Sessione.getCfg() returns at that moment.
        confHibernate = Sessione.getCfg();
    }

}
