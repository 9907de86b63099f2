/*
 * Lazily builds one Hibernate SessionFactory from a classpath XML config plus a connection
 * properties file, keeping both in static fields. creaSessioneFactory and creaSessione each build
 * it on first use under the class lock. chiudiSessione closes the factory but leaves the field
 * set, so later calls get the same closed instance back.
 */
package it.welvavik.tazia.hibernate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class Sessione {
    private static Configuration cfg;
    private static SessionFactory fabbricaSessioni;

    public static Configuration getCfg() {
        return cfg;
    }

    public static Configuration creaConfig() {
        // Each call replaces the static cfg, but it does not rebuild a factory that already
        // exists.
        cfg = new Configuration();
        cfg.configure("it/welvavik/tazia/hibernate/hibernate.cfg.xml");

        // setta le proprietà dell'ambiente prese dal file
        Properties connessione = new Properties();

        // Properties from this file are added on top of the XML settings; if reading throws
        // IOException, the trace is printed and the XML-only configuration is returned.
        try (InputStream flusso = Sessione.class.getResourceAsStream("/idea-mysql.properties")) {
            connessione.load(flusso);
            cfg.addProperties(connessione);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cfg;
    }

    // Singleton
    public static synchronized SessionFactory creaSessioneFactory() {
        if (fabbricaSessioni == null) {
            creaConfig();
            fabbricaSessioni = cfg.buildSessionFactory();
        }
        return fabbricaSessioni;
    }

    // Singleton
    public static synchronized Session creaSessione() {
        if (fabbricaSessioni == null) {
            creaConfig();
            fabbricaSessioni = cfg.buildSessionFactory();
        }
        Session sessione;
        if (fabbricaSessioni.isClosed()) {
            sessione = fabbricaSessioni.openSession();
        } else {
            // getCurrentSession follows the current-session context configured for Hibernate.
            sessione = fabbricaSessioni.getCurrentSession();
        }
        return sessione;
    }

    /**
     * Throws NullPointerException if no factory has been built yet.
     */
    public static void chiudiSessione() {
        fabbricaSessioni.close();
    }
}
