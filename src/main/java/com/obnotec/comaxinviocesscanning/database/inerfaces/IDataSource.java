/*
 * Generic storage contract for entity type T with key type K. It covers counting, single and batch
 * insert, update and delete, loading by key or in full, and save. It also exposes the greenDAO
 * Database, QueryBuilder and Property array, so callers can build queries these methods do not
 * cover.
 */
package com.obnotec.comaxinviocesscanning.database.inerfaces;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public interface IDataSource<T, K> {

    public long count();

    public long insert(T entity);

    public long insertOrReplace(T entity);

    public void insertOrReplaceInTx(final Iterable<T> list);

    public void insertInTx(Iterable<T> list);

    public void update(T entity);

    public void updateInTx(Iterable<T> list);

    public void delete(T entity);

    public void deleteInTx(final Iterable<T> entities);

    public void deleteAll();

    public List<T> loadAll();

    public Database getDatabase();

    public QueryBuilder<T> queryBuilder();

    public T load(K key);

    public void save(T entity);

    public Property[] getProperties();

    public List<T> findByC(String C);
}
