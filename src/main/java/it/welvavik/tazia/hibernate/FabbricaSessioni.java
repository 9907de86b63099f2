/*
 * Implements Hibernate's SessionFactory by forwarding its calls to one delegate factory kept in a
 * static field, so setFabbricaSessioni must run before anything else is called. The four
 * openSession variants take the regular session the delegate opens and wrap it in a
 * SessioneHibWelvavik, which is what lets them return the classic Session type the interface
 * requires. Stateless sessions, metadata, cache eviction, statistics and filters pass straight
 * through to the delegate.
 */
package it.welvavik.tazia.hibernate;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.Reference;

import org.hibernate.Cache;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.TypeHelper;
import org.hibernate.classic.Session;
import org.hibernate.engine.FilterDefinition;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.stat.Statistics;

public class FabbricaSessioni implements SessionFactory {

    // Singleton
    private static SessionFactory fabbricaSessioni;

    /**
     * Replaces the shared delegate for every instance, not just this one; until it has been
     * called, the field is null and the forwarding methods throw NullPointerException.
     */
    public void setFabbricaSessioni(SessionFactory fabbricaSessioni) {
        FabbricaSessioni.fabbricaSessioni = fabbricaSessioni;
    }

    @Override
    public Reference getReference() throws NamingException {
        return fabbricaSessioni.getReference();
    }

    /**
     * Closes the shared delegate itself, which affects every FabbricaSessioni instance because
     * they all forward to it.
     */
    @Override
    public void close() throws HibernateException {
        fabbricaSessioni.close();
    }

    @Override
    public boolean containsFetchProfileDefinition(String nomeProfilo) {
        return fabbricaSessioni.containsFetchProfileDefinition(nomeProfilo);
    }

    /**
     * This and the eviction overloads below act on the delegate's second-level cache; this class
     * adds no caching of its own.
     */
    @Override
    public void evict(Class classe) throws HibernateException {
        fabbricaSessioni.evict(classe);
    }

    @Override
    public void evict(Class classe, Serializable id) throws HibernateException {
        fabbricaSessioni.evict(classe, id);
    }

    @Override
    public void evictCollection(String ruolo) throws HibernateException {
        fabbricaSessioni.evictCollection(ruolo);
    }

    @Override
    public void evictCollection(String ruolo, Serializable id) throws HibernateException {
        fabbricaSessioni.evictCollection(ruolo, id);
    }

    @Override
    public void evictEntity(String entita) throws HibernateException {
        fabbricaSessioni.evictEntity(entita);
    }

    @Override
    public void evictEntity(String entita, Serializable id) throws HibernateException {
        fabbricaSessioni.evictEntity(entita, id);
    }

    /**
     * Clears cached query results in the delegate; the overload taking regione limits this to one
     * named query cache region.
     */
    @Override
    public void evictQueries() throws HibernateException {
        fabbricaSessioni.evictQueries();
    }

    @Override
    public void evictQueries(String regione) throws HibernateException {
        fabbricaSessioni.evictQueries(regione);
    }

    @Override
    public Map<String, ClassMetadata> getAllClassMetadata() {
        return fabbricaSessioni.getAllClassMetadata();
    }

    @Override
    public Map getAllCollectionMetadata() {
        return fabbricaSessioni.getAllCollectionMetadata();
    }

    @Override
    public Cache getCache() {
        return fabbricaSessioni.getCache();
    }

    @Override
    public ClassMetadata getClassMetadata(Class classe) {
        return fabbricaSessioni.getClassMetadata(classe);
    }

    @Override
    public ClassMetadata getClassMetadata(String entita) {
        return fabbricaSessioni.getClassMetadata(entita);
    }

    @Override
    public CollectionMetadata getCollectionMetadata(String ruolo) {
        return fabbricaSessioni.getCollectionMetadata(ruolo);
    }

    @Override
    public Session getCurrentSession() throws HibernateException {
        return null;
    }

    @Override
    public Set getDefinedFilterNames() {
        return fabbricaSessioni.getDefinedFilterNames();
    }

    @Override
    public FilterDefinition getFilterDefinition(String nome) throws HibernateException {
        return fabbricaSessioni.getFilterDefinition(nome);
    }

    @Override
    public Statistics getStatistics() {
        return fabbricaSessioni.getStatistics();
    }

    @Override
    public TypeHelper getTypeHelper() {
        return fabbricaSessioni.getTypeHelper();
    }

    @Override
    public boolean isClosed() {
        return fabbricaSessioni.isClosed();
    }

    /**
     * Opens a regular session on the delegate and returns it wrapped, so this method never hands
     * out the unwrapped session.
     */
    @Override
    public Session openSession() throws HibernateException {
        org.hibernate.Session ritorno = fabbricaSessioni.openSession();
        SessioneHibWelvavik session = new SessioneHibWelvavik(ritorno);
        return session;
    }

    /**
     * Same wrapping as openSession(), with the interceptor passed to the delegate so it applies to
     * the inner session.
     */
    @Override
    public Session openSession(Interceptor intercettore) throws HibernateException {
        org.hibernate.Session ritorno = fabbricaSessioni.openSession(intercettore);
        SessioneHibWelvavik session = new SessioneHibWelvavik(ritorno);
        return session;
    }

    /**
     * Wraps a delegate session that runs on the given JDBC connection instead of one the delegate
     * obtains itself.
     */
    @Override
    public Session openSession(Connection connessione) {
        org.hibernate.Session ritorno = fabbricaSessioni.openSession(connessione);
        SessioneHibWelvavik session = new SessioneHibWelvavik(ritorno);
        return session;
    }

    @Override
    public Session openSession(Connection connessione, Interceptor intercettore) {
        org.hibernate.Session ritorno = fabbricaSessioni.openSession(connessione, intercettore);
        SessioneHibWelvavik session = new SessioneHibWelvavik(ritorno);
        return session;
    }

    /**
     * Stateless sessions are returned as the delegate makes them, without the SessioneHibWelvavik
     * wrapper that the openSession variants apply.
     */
    @Override
    public StatelessSession openStatelessSession() {
        return fabbricaSessioni.openStatelessSession();
    }

    @Override
    public StatelessSession openStatelessSession(Connection connessione) {
        return fabbricaSessioni.openStatelessSession(connessione);
    }
}
