/*
 * Runs category lookups on the CategoryEntityDao from the shared DaoSessionHolder session,
 * building each query with queryBuilder() from AbstractDataSource. queryByC filters the Code
 * column while findByC filters the C column.
 */
package com.obnotec.comaxinviocesscanning.database.datasource;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntityDao;
import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;
import com.obnotec.comaxinviocesscanning.database.inerfaces.ICategoryDataSource;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CategoryDataSource extends AbstractDataSource<CategoryEntity, Long> implements ICategoryDataSource {


    public CategoryDataSource() {
        super(DaoSessionHolder.getDaoSession().getCategoryEntityDao());


    }


    @Override
    public List<CategoryEntity> queryByC(String C) {
        QueryBuilder<CategoryEntity> queryBuilder = queryBuilder();
        // When TextUtils.isEmpty reports C empty, no condition is added and every category row is
        // returned.
        if (!TextUtils.isEmpty(C)) {
            queryBuilder.where(CategoryEntityDao.Properties.Code.eq(C));
        }

        return queryBuilder.list();
    }

    @Override
    public List<CategoryEntity> queryByCodeOrName(String query) {
        QueryBuilder<CategoryEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(query)) {
            // The digit test receives the untrimmed query while the LIKE pattern uses
            // query.trim(). For "12", if it reaches the Code branch, the condition is Code LIKE
            // "%12%", a substring match rather than equality.
            if (TextUtils.isDigitsOnly(query)) {
                queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Code.like("%" + query.trim() + "%"));
            } else {
                queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Name.like("%" + query.trim() + "%"));
            }
        }
        return queryBuilder.list();
    }

    @Override
    public List<CategoryEntity> findByC(String C) {
        // Unlike queryByC, this has no empty check, so the equality on C is always applied.
        return queryBuilder().where(CategoryEntityDao.Properties.C.eq(C)).list();
    }

}
