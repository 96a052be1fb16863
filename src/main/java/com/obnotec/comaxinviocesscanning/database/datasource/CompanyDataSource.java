/*
 * Gives access to company rows through the CompanyEntityDao of the shared DaoSessionHolder
 * session, with findByC returning every company whose C column equals the given value.
 */
package com.obnotec.comaxinviocesscanning.database.datasource;

import com.obnotec.comaxinviocesscanning.database.entities.CompanyEntity;
import com.obnotec.comaxinviocesscanning.database.entities.CompanyEntityDao;
import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;

import java.util.List;

public class CompanyDataSource extends AbstractDataSource<CompanyEntity, Long> {


    public CompanyDataSource() {
        super(DaoSessionHolder.getDaoSession().getCompanyEntityDao());
    }


    @Override
    public List<CompanyEntity> findByC(String C) {
        return queryBuilder().where(CompanyEntityDao.Properties.C.eq(C)).list();
    }

}
