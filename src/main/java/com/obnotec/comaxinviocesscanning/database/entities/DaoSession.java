/*
 * Holds one greenDAO session over a database, with one DAO each for category, company and models
 * entities. The constructor takes each DAO's configuration from the shared map, gives its own copy
 * an identity scope of the requested type, builds the DAO on that copy and registers it under its
 * entity class. clear() later empties those three scopes.
 */
package com.obnotec.comaxinviocesscanning.database.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryEntityDaoConfig;
    private final DaoConfig companyEntityDaoConfig;
    private final DaoConfig modelsEntityDaoConfig;

    private final CategoryEntityDao categoryEntityDao;
    private final CompanyEntityDao companyEntityDao;
    private final ModelsEntityDao modelsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with others built
        // from the same map; a missing map entry makes get return null and clone throw a
        // NullPointerException.
        categoryEntityDaoConfig = daoConfigMap.get(CategoryEntityDao.class).clone();
        categoryEntityDaoConfig.initIdentityScope(type);

        companyEntityDaoConfig = daoConfigMap.get(CompanyEntityDao.class).clone();
        companyEntityDaoConfig.initIdentityScope(type);

        modelsEntityDaoConfig = daoConfigMap.get(ModelsEntityDao.class).clone();
        modelsEntityDaoConfig.initIdentityScope(type);

        categoryEntityDao = new CategoryEntityDao(categoryEntityDaoConfig, this);
        companyEntityDao = new CompanyEntityDao(companyEntityDaoConfig, this);
        modelsEntityDao = new ModelsEntityDao(modelsEntityDaoConfig, this);

        // Registration lets the AbstractDaoSession base route calls made with an entity class or
        // instance to the matching DAO.
        registerDao(CategoryEntity.class, categoryEntityDao);
        registerDao(CompanyEntity.class, companyEntityDao);
        registerDao(ModelsEntity.class, modelsEntityDao);
    }

    /**
     * Only cached entity instances are dropped, not rows, so later loads read fresh objects from
     * the database.
     */
    public void clear() {
        categoryEntityDaoConfig.clearIdentityScope();
        companyEntityDaoConfig.clearIdentityScope();
        modelsEntityDaoConfig.clearIdentityScope();
    }

    public CategoryEntityDao getCategoryEntityDao() {
        return categoryEntityDao;
    }

    public CompanyEntityDao getCompanyEntityDao() {
        return companyEntityDao;
    }

    public ModelsEntityDao getModelsEntityDao() {
        return modelsEntityDao;
    }
}
