/*
 * Lets the host activity push a company list, or a bitmap, into its list fragment.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import android.graphics.Bitmap;

import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;

import java.util.List;

interface ICompanySelectFragment {
    void setCompanies(List<CategoryEntity> companies);
    void setBitmap(Bitmap bm);
}
