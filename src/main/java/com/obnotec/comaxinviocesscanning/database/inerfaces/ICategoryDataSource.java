/*
 * Category storage contract keyed by Long, adding a lookup by code and a filter lookup that
 * matches code or name.
 */
package com.obnotec.comaxinviocesscanning.database.inerfaces;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;

import java.util.List;

public interface ICategoryDataSource extends IDataSource<CategoryEntity, Long> {

    List<CategoryEntity> queryByC(String code);
    List<CategoryEntity> queryByCodeOrName(String filter);


}
