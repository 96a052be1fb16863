/*
 * Implements IDataSource by forwarding every call unchanged to the one greenDAO DAO given at
 * construction. A subclass only has to supply its DAO, and all of its reads and writes then share
 * that DAO's database and identity scope.
 */
package com.obnotec.comaxinviocesscanning.database.datasource;

import com.obnotec.comaxinviocesscanning.database.inerfaces.IDataSource;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data source over one greenDAO DAO.
 */
public abstract class AbstractDataSource<T, K> implements IDataSource<T, K> {
    /**
     * Set once by the subclass constructor; every method below delegates to it.
     */
    private final AbstractDao<T, K> dao;

    protected AbstractDataSource(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    @Override
    public long count() {
        return dao.count();
    }

    @Override
    public long insert(T entity) {
        return dao.insert(entity);
    }

    @Override
    public long insertOrReplace(T entity) {
        // An existing row with the same primary key is replaced instead of causing a constraint
        // failure; the row id is returned.
        return dao.insertOrReplace(entity);
    }

    @Override
    public void insertOrReplaceInTx(Iterable<T> list) {
        // The whole batch runs in one transaction, so if one entity fails, none of the batch is
        // committed.
        dao.insertOrReplaceInTx(list);
    }

    @Override
    public void insertInTx(Iterable<T> list) {
        dao.insertInTx(list);
    }

    @Override
    public void update(T entity) {
        dao.update(entity);
    }

    @Override
    public void updateInTx(Iterable<T> list) {
        dao.updateInTx(list);
    }

    @Override
    public void delete(T entity) {
        dao.delete(entity);
    }

    @Override
    public void deleteInTx(Iterable<T> entities) {
        dao.deleteInTx(entities);
    }

    @Override
    public void deleteAll() {
        dao.deleteAll();
    }

    @Override
    public List<T> loadAll() {
        return dao.loadAll();
    }

    @Override
    public Database getDatabase() {
        return dao.getDatabase();
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    @Override
    public T load(K key) {
        // Returns null when no row has this key.
        return dao.load(key);
    }

    @Override
    public void save(T entity) {
        // Inserts when the entity has no key (hasKey is false) and updates otherwise.
        dao.save(entity);
    }

    @Override
    public Property[] getProperties() {
        return dao.getProperties();
    }
}
