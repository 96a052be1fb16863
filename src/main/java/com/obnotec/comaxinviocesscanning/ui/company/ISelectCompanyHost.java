package com.obnotec.comaxinviocesscanning.ui.company;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;

/**
 * Interface for category fragment host activity
 *
 */

interface ISelectCompanyHost {
    /**
     * clicked is true for a user tap and false for the automatic single-item pick.
     */
    void selectCompany(CategoryEntity categoryEntity, boolean clicked);
    void getCompanies();
}
