/*
 * Wraps one Hibernate Session and forwards reads, queries, locking and session settings straight
 * to it. Each write (save, update, saveOrUpdate, persist, merge, the entity forms of delete) and
 * clear runs as one unit: begin a transaction, do the operation, flush, commit, roll back and
 * rethrow on failure, and close the wrapped session in every case. The single wrapped session is
 * the only state, and a write or clear ends it, so a wrapper serves reads until at most one such
 * call. The classic-session methods after the marker return null, zero or nothing and never reach
 * the wrapped session.
 */
package it.welvavik.tazia.hibernate;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Filter;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.LobHelper;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.ReplicationMode;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.TypeHelper;
import org.hibernate.UnknownProfileException;
import org.hibernate.jdbc.Work;
import org.hibernate.stat.SessionStatistics;
import org.hibernate.type.Type;

/**
 * The two interfaces declare raw Class, Collection, List and Iterator types and deprecated members
 * such as connection(), which these suppressions silence.
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class SessioneHibWelvavik implements Session, org.hibernate.classic.Session {

	/** Sessione interna di hibernate*/
	private Session interna;
	
	/**
	 * Creo un nuovo Wraper di una sessione di Hibernate
	 * @param sessione
	 */
	public SessioneHibWelvavik(Session sessione){
		// The argument is stored as given, with no null check, so a null session only shows up
		// when the first forwarded call throws a NullPointerException.
		interna=sessione;
	}

	public Transaction beginTransaction() throws HibernateException {
		// Forwarding methods like this one add no transaction, flush or close of their own; they
		// act on whatever state earlier calls left the wrapped session in, including closed after
		// a write.
		return this.interna.beginTransaction();
	}

	public Session.LockRequest buildLockRequest(LockOptions lockOptions) {
		return this.interna.buildLockRequest(lockOptions);
	}

	public void cancelQuery() throws HibernateException {
		 this.interna.cancelQuery();
	}

	public Connection close() throws HibernateException {
		// The write methods also close the wrapped session in their finally blocks, so after any
		// write a call here reaches a session that is already closed.
		return this.interna.close();
	}

	public Connection connection() throws HibernateException {
		// Returns the JDBC connection of the wrapped session; once a write has closed that
		// session, the connection belongs to a closed session.
		return this.interna.connection();
	}

	public boolean contains(Object object) {
		return this.interna.contains(object);
	}

	public Criteria createCriteria(Class persistentClass) {
		return this.interna.createCriteria(persistentClass);
	}

	public Criteria createCriteria(String entityName) {
		return this.interna.createCriteria(entityName);
	}

	public Criteria createCriteria(Class persistentClass, String alias) {
		return this.interna.createCriteria(persistentClass, alias);
	}

	public Criteria createCriteria(String entityName, String alias) {
		return this.interna.createCriteria(entityName, alias);
	}

	public Query createFilter(Object collection, String queryString) throws HibernateException {
		return this.interna.createFilter(collection, queryString);
	}

	public Query createQuery(String queryString) throws HibernateException {
		return this.interna.createQuery(queryString);
	}

	public SQLQuery createSQLQuery(String queryString) throws HibernateException {
		return this.interna.createSQLQuery(queryString);
	}

	public void delete(Object object) throws HibernateException {
		// The transaction is started through the wrapped session, and the later getTransaction
		// calls fetch that same current transaction to commit or roll it back.
		try{
			this.interna.beginTransaction();			
			this.interna.delete(object);
			// Flushing before commit sends the pending DELETE to the database inside the try, so a
			// failing statement lands in the catch and leads to a rollback.
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			// Rollback is attempted only when the wrapped session reports a transaction object,
			// then the stack trace is printed.
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			// Rethrowing the caught Exception compiles because the try body throws only unchecked
			// exceptions, so the method still declares just HibernateException.
			throw e;
		}finally {
			// Runs on success and on failure, so the wrapped session is always closed and this
			// wrapper cannot carry out a second write.
			this.interna.close();
		}
	}

	public void delete(String entityName, Object object) throws HibernateException {
		// Same begin, delete, flush, commit sequence as the single-argument form, with the entity
		// name choosing the mapping when the object's class alone is ambiguous.
		try{
			this.interna.beginTransaction();				
			this.interna.delete(entityName, object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}
	}

	public void disableFetchProfile(String name) throws UnknownProfileException {
		this.interna.disableFetchProfile(name);
	}

	public void disableFilter(String filterName) {
		this.interna.disableFilter(filterName);
	}

	public Connection disconnect() throws HibernateException {
		return this.interna.disconnect();
	}

	public void doWork(Work work) throws HibernateException {
		this.interna.doWork(work);
	}

	public void enableFetchProfile(String name) throws UnknownProfileException {
		this.interna.enableFetchProfile(name);
	}

	public Filter enableFilter(String filterName) {
		return this.interna.enableFilter(filterName);
	}

	public void evict(Object object) throws HibernateException {
		this.interna.evict(object);
	}

	public void flush() throws HibernateException {
		this.interna.flush();
	}

	public Object get(Class clazz, Serializable id) throws HibernateException {
		return this.interna.get(clazz, id);
	}

	public Object get(String entityName, Serializable id) throws HibernateException {
		return this.interna.get(entityName, id);
	}

	public Object get(Class clazz, Serializable id, LockMode lockMode) throws HibernateException {
		return this.interna.get(clazz, id, lockMode);
	}

	public Object get(Class clazz, Serializable id, LockOptions lockOptions) throws HibernateException {
		return this.interna.get(clazz, id, lockOptions);
	}

	public Object get(String entityName, Serializable id, LockMode lockMode) throws HibernateException {
		return this.interna.get(entityName, id, lockMode);
	}

	public Object get(String entityName, Serializable id, LockOptions lockOptions) throws HibernateException {
		return this.interna.get(entityName, id, lockOptions);
	}

	public CacheMode getCacheMode() {
		return this.interna.getCacheMode();
	}

	public LockMode getCurrentLockMode(Object object) throws HibernateException {
		return this.interna.getCurrentLockMode(object);
	}

	public Filter getEnabledFilter(String filterName) {
		return this.interna.getEnabledFilter(filterName);
	}

	public EntityMode getEntityMode() {
		return this.interna.getEntityMode();
	}

	public String getEntityName(Object object) throws HibernateException {
		return this.interna.getEntityName(object);
	}

	public FlushMode getFlushMode() {
		return this.interna.getFlushMode();
	}

	public Serializable getIdentifier(Object object) throws HibernateException {
		return this.interna.getIdentifier(object);
	}

	public LobHelper getLobHelper() {
		return this.interna.getLobHelper();
	}

	public Query getNamedQuery(String queryName) throws HibernateException {
		return this.interna.getNamedQuery(queryName);
	}

	public Session getSession(EntityMode entityMode) {
		return this.interna.getSession(entityMode);
	}

	public SessionFactory getSessionFactory() {
		return this.interna.getSessionFactory();
	}

	public SessionStatistics getStatistics() {
		return this.interna.getStatistics();
	}

	public Transaction getTransaction() {
		return this.interna.getTransaction();
	}

	public TypeHelper getTypeHelper() {
		return this.interna.getTypeHelper();
	}

	public boolean isConnected() {
		return this.interna.isConnected();
	}

	public boolean isDefaultReadOnly() {
		return this.interna.isDefaultReadOnly();
	}

	public boolean isDirty() throws HibernateException {
		return this.interna.isDirty();
	}

	public boolean isFetchProfileEnabled(String name) throws UnknownProfileException {
		return this.interna.isFetchProfileEnabled(name);
	}

	public boolean isOpen() {
		return this.interna.isOpen();
	}

	public boolean isReadOnly(Object object) {
		return this.interna.isReadOnly(object);
	}

	public Object load(Class theClass, Serializable id) throws HibernateException {
		return this.interna.load(theClass, id);
	}

	public Object load(String entityName, Serializable id) throws HibernateException {
		return this.interna.load(entityName, id);
	}

	public void load(Object object, Serializable id) throws HibernateException {
		this.interna.load(object, id);
	}

	public Object load(Class theClass, Serializable id, LockMode lockMode) throws HibernateException {
		return this.interna.load(theClass, id, lockMode);
	}

	public Object load(Class theClass, Serializable id, LockOptions lockOptions) throws HibernateException {
		return this.interna.load(theClass, id, lockOptions);
	}

	public Object load(String entityName, Serializable id, LockMode lockMode) throws HibernateException {
		return this.interna.load(entityName, id, lockMode);
	}

	public Object load(String entityName, Serializable id, LockOptions lockOptions) throws HibernateException {
		return this.interna.load(entityName, id, lockOptions);
	}

	public void lock(Object object, LockMode lockMode) throws HibernateException {
		this.interna.lock(object, lockMode);
	}

	public void lock(String entityName, Object object, LockMode lockMode) throws HibernateException {
		this.interna.lock(entityName, object, lockMode);
	}

	public Object merge(Object object) throws HibernateException {
		// Stays null only when the inner merge throws, and then the exception propagates, so a
		// null is never returned from a failed merge.
		Object ret=null;
		try {
			// The inner try does rollback and rethrow; the outer finally closes the session after
			// that, so close runs last on both paths.
			try {
				this.interna.beginTransaction();			
				ret= this.interna.merge(object);
				this.interna.flush();
				this.interna.getTransaction().commit();
			} catch (Exception e) {
				if (this.interna.getTransaction() != null) {
					this.interna.getTransaction().rollback();
				}
				e.printStackTrace();
				throw e;
			}
		} finally {
			this.interna.close();
		}
		// The returned managed copy belongs to a session that has just been closed, so any lazy
		// association not loaded during the merge cannot be loaded through it later.
		return ret;
	}

	public Object merge(String entityName, Object object) throws HibernateException {
		// Follows the same nested try, rollback and close sequence as merge(Object), passing the
		// entity name through to the wrapped session.
		Object ret=null;
		try {
			try {
				this.interna.beginTransaction();			
				ret=this.interna.merge(entityName, object);
				this.interna.flush();
				this.interna.getTransaction().commit();
			} catch (Exception e) {
				if (this.interna.getTransaction() != null) {
					this.interna.getTransaction().rollback();
				}
				e.printStackTrace();
				throw e;
			}
		} finally {
			this.interna.close();
		}
		return ret;
	}

	public void persist(Object object) throws HibernateException {
		try{
			this.interna.beginTransaction();			
			this.interna.persist(object);
			// The flush makes the INSERT run inside the transaction, so an error from the database
			// is caught here and rolled back rather than surfacing at commit.
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}		
	}

	public void persist(String entityName, Object object) throws HibernateException {
		// Same sequence as persist(Object), with the entity name passed through to the wrapped
		// session.
		try{
			this.interna.beginTransaction();				
			this.interna.persist(entityName, object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}		
	}

	public void reconnect() throws HibernateException {
		this.interna.reconnect();
	}

	public void reconnect(Connection connection) throws HibernateException {
		this.interna.reconnect(connection);
	}

	public void refresh(Object object) throws HibernateException {
		this.interna.refresh(object);
	}

	public void refresh(Object object, LockMode lockMode) throws HibernateException {
		interna.refresh(object, lockMode);
	}

	public void refresh(Object object, LockOptions lockOptions) throws HibernateException {
		this.interna.refresh(object, lockOptions);
	}

	public void replicate(Object object, ReplicationMode replicationMode) throws HibernateException {
		this.interna.replicate(object, replicationMode);
	}

	public void replicate(String entityName, Object object, ReplicationMode replicationMode) throws HibernateException {
		this.interna.replicate(entityName, object, replicationMode);
	}

	public Serializable save(Object object) throws HibernateException {
		// Receives the identifier the wrapped session assigns; for an entity with a generated key,
		// that key is returned after the commit and the close.
		Serializable ret=null;
		try {
			try {
				this.interna.beginTransaction();			
				ret=this.interna.save(object);
				this.interna.flush();
				this.interna.getTransaction().commit();
			} catch (Exception e) {
				if (this.interna.getTransaction() != null) {
					this.interna.getTransaction().rollback();
				}
				e.printStackTrace();
				throw e;
			}
		} finally {
			this.interna.close();
		}
		return ret;
	}

	public Serializable save(String entityName, Object object) throws HibernateException {
		Serializable ret=null;
		try {
			try {
				this.interna.beginTransaction();			
				// Same sequence as save(Object); the identifier from the named-entity save is what
				// the caller gets back.
				ret=this.interna.save(entityName, object);
				this.interna.flush();
				this.interna.getTransaction().commit();
			} catch (Exception e) {
				if (this.interna.getTransaction() != null) {
					this.interna.getTransaction().rollback();
				}
				e.printStackTrace();
				throw e;
			}
		} finally {
			this.interna.close();
		}
		return ret;
	}

	// Begin, saveOrUpdate, flush, commit as one unit; whether an INSERT or an UPDATE runs is left
	// to the wrapped session.
	public void saveOrUpdate(Object object) throws HibernateException {
		try{
			this.interna.beginTransaction();			
			this.interna.saveOrUpdate(object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}	
	}

	public void saveOrUpdate(String entityName, Object object) throws HibernateException {
		// Same sequence as the single-argument saveOrUpdate, with the entity name passed through.
		try{
			this.interna.beginTransaction();				
			this.interna.saveOrUpdate(entityName, object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}
	}

	public void setCacheMode(CacheMode cacheMode) {
		this.interna.setCacheMode(cacheMode);
	}

	public void setDefaultReadOnly(boolean readOnly) {
		this.interna.setDefaultReadOnly(readOnly);
	}

	public void setFlushMode(FlushMode flushMode) {
		this.interna.setFlushMode(flushMode);
	}

	public void setReadOnly(Object entityOrProxy, boolean readOnly) {
		this.interna.setReadOnly(entityOrProxy, readOnly);
	}

	// The object is reattached and its UPDATE is flushed and committed, then the session is
	// closed, leaving the object detached again.
	public void update(Object object) throws HibernateException {
		try{
			this.interna.beginTransaction();			
			this.interna.update(object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}	
	}

	public void update(String entityName, Object object) throws HibernateException {
		// Same sequence as update(Object), with the entity name passed through.
		try{
			this.interna.beginTransaction();				
			this.interna.update(entityName, object);
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			e.printStackTrace();
			throw e;
		}finally {
			this.interna.close();
		}	
	}

	// Metodi di org.hibernate.classic.Session non supportati: non fanno nulla

	public Query createSQLQuery(String sql, String returnAlias, Class returnClass) {
		// Returns null without touching the wrapped session, so callers of either legacy SQL query
		// form must handle a null Query.
		return null;
	}

	public Query createSQLQuery(String sql, String[] returnAliases, Class[] returnClasses) {
		return null;
	}

	// A call such as delete("from Item") binds to this String overload rather than delete(Object),
	// so it returns 0, runs no transaction and deletes nothing.
	public int delete(String query) throws HibernateException {
		return 0;
	}

	// Ignores the query, value and type and returns 0, like the other string delete forms.
	public int delete(String query, Object value, Type type) throws HibernateException {
		return 0;
	}

	public int delete(String query, Object[] values, Type[] types) throws HibernateException {
		return 0;
	}

	// The three filter forms return null rather than an empty collection, so iterating the result
	// directly throws a NullPointerException.
	public Collection filter(Object collection, String filter) throws HibernateException {
		return null;
	}

	public Collection filter(Object collection, String filter, Object value, Type type) throws HibernateException {
		return null;
	}

	public Collection filter(Object collection, String filter, Object[] values, Type[] types) throws HibernateException {
		return null;
	}

	// The three find forms return null for any query, with or without parameters.
	public List find(String query) throws HibernateException {
		return null;
	}

	public List find(String query, Object value, Type type) throws HibernateException {
		return null;
	}

	public List find(String query, Object[] values, Type[] types) throws HibernateException {
		return null;
	}

	// The three iterate forms return null, so calling hasNext on the result throws.
	public Iterator iterate(String query) throws HibernateException {
		return null;
	}

	public Iterator iterate(String query, Object value, Type type) throws HibernateException {
		return null;
	}

	public Iterator iterate(String query, Object[] values, Type[] types) throws HibernateException {
		return null;
	}

	// Unlike save(Object), this form with an explicit identifier opens no transaction, stores
	// nothing and leaves the wrapped session open.
	public void save(Object object, Serializable id) throws HibernateException {
	}

	// Ignores the entity name, object and identifier; nothing is written and the session stays
	// open.
	public void save(String entityName, Object object, Serializable id) throws HibernateException {
	}

	// The four saveOrUpdateCopy forms return null and write nothing, whereas merge does write and
	// returns the managed copy.
	public Object saveOrUpdateCopy(Object object) throws HibernateException {
		return null;
	}

	public Object saveOrUpdateCopy(Object object, Serializable id) throws HibernateException {
		return null;
	}

	public Object saveOrUpdateCopy(String entityName, Object object) throws HibernateException {
		return null;
	}

	public Object saveOrUpdateCopy(String entityName, Object object, Serializable id) throws HibernateException {
		return null;
	}

	// Both update forms with an explicit identifier do nothing, unlike the two-argument update,
	// which commits and closes.
	public void update(Object object, Serializable id) throws HibernateException {
	}

	public void update(String entityName, Object object, Serializable id) throws HibernateException {
	}
	
	public void clear() {
		// Clearing first detaches every entity, so the flush that follows has no pending changes;
		// edits made before this call are discarded rather than written.
		try {
			this.interna.beginTransaction();
			this.interna.clear();
			this.interna.flush();
			this.interna.getTransaction().commit();
		} catch (Exception e) {
			if (this.interna.getTransaction() != null) {
				this.interna.getTransaction().rollback();
			}
			// The exception is printed but not rethrown, so a caller of clear sees no failure
			// either way.
			e.printStackTrace();
		} finally {
			// Even clear closes the wrapped session, so after it the wrapper can no longer be used
			// for reads or writes.
			this.interna.close();
		}
	}

}
