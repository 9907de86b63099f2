/*
 * JUnit tests that build a Hibernate SessionFactory from the same classpath configuration
 * resource; each passes if no exception is thrown, and the second also opens one session.
 */
package it.welvavik.tazia.hibernate;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

public class ProveSessione {

    @Test
    public void creaConfig() {
        Configuration cfg = new Configuration();
        cfg.configure("it/welvavik/tazia/hibernate/hibernate.cfg.xml");
        cfg.buildSessionFactory();
    }

    @Test
    public void creaSessione() {
        Configuration cfg = new Configuration();
        cfg.configure("it/welvavik/tazia/hibernate/hibernate.cfg.xml");
        SessionFactory fabbricaSessioni = cfg.buildSessionFactory();
        fabbricaSessioni.openSession();
    }
}
