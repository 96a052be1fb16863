/*
 * Runs CompanySyncDownService under Robolectric against the real local company table. It covers
 * parseData's split of server text into entities, and the insert, update and delete paths of
 * updateDataBase and updateData. Every check reads the table back through stored().
 */
package com.obnotec.comaxinviocesscanning.services.sync;

import com.obnotec.comaxinviocesscanning.database.QueryHelper;
import com.obnotec.comaxinviocesscanning.database.entities.CompanyEntity;
import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;

import org.greenrobot.greendao.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import host.AppDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the company sync reads the server's rows and applies inserts, updates and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CompanySyncRulesTest {
    private CompanySyncDownService service;

    /**
     * Joins 13 fields with "^#". The first test asserts that field 2 becomes the name, field 3 C,
     * field 4 ("1.5") getMaxCMT, field 6 the code and the last field getTel.
     */
    private static String row(String C, String name, String code) {
        return String.join("^#", "1", name, C, "1.5", "0", code, "2", "0", "3", "Wholesale", "12 Harbour Road", "", "03-5550101");
    }

    /**
     * The code is 100 + C, so company(1, ...) has code 101 and C 1. The id is left null for the
     * insert.
     */
    private static CompanyEntity company(long C, String name) {
        return new CompanyEntity(null, name, 100 + C, C, 0L, "", 1L, "", 1.0, 0L, 1L, "", null);
    }

    private List<CompanyEntity> stored() {
        List<CompanyEntity> stored = service.dataSource.loadAll();
        // Sorting by getC fixes which entity each index means, so no test relies on loadAll's
        // order.
        stored.sort(Comparator.comparing(CompanyEntity::getC));
        return stored;
    }

    @Before
    public void setUp() {
        new AppDevice(true);
        service = new CompanySyncDownService();
    }

    @Test
    public void rowsInTheThirdSectionAreSplitIntoCompanies() {
        // Sections are cut by ";;;" and the rows sit in the third, each split from the next by
        // "^*". The trailing "^#Green" adds a 14th field to the second row only, which becomes its
        // item company name, while the 13-field first row keeps null. maxC ends as "302".
        int parsed = service.parseData("1;;;2;;;" + row("301", "Northern Supplies", "101") + "^*" + row("302", "Green Valley Foods", "102") + "^#Green");
        assertEquals(2, parsed);
        List<CompanyEntity> stored = stored();
        assertEquals("Northern Supplies", stored.get(0).getName());
        assertEquals(Long.valueOf(101), stored.get(0).getCode());
        assertEquals(Long.valueOf(301), stored.get(0).getC());
        assertEquals(Double.valueOf(1.5), stored.get(0).getMaxCMT());
        assertEquals("03-5550101", stored.get(0).getTel());
        assertNull(stored.get(0).getItemCompanyName());
        assertEquals("Green", stored.get(1).getItemCompanyName());
        assertEquals("302", service.maxC);
    }

    @Test
    public void afterACompanyChangeNoRowIsCountedSoTheLoopEnds() throws ReflectiveOperationException {
        // isCompanyChanged is declared on BasicSyncService, so it is looked up there and opened
        // with setAccessible. Once it is true, even a well-formed row counts as zero.
        java.lang.reflect.Field changed = BasicSyncService.class.getDeclaredField("isCompanyChanged");
        changed.setAccessible(true);
        changed.set(service, true);
        assertEquals(0, service.parseData("1;;;2;;;" + row("301", "Northern Supplies", "101")));
    }

    @Test
    public void schemaHelpersRunOnSqlite() {
        Database db = DaoSessionHolder.getDaoSession().getDatabase();
        // Adds, drops and re-adds an index with the same name, then changes a column type on a
        // table that already holds a row. That row must read back with SQLite type text and value
        // "1".
        QueryHelper.addIndexQuery(db, "IDX_NAME", "COMPANY_ENTITY", "NAME");
        QueryHelper.dropIndexQuery(db, "IDX_NAME", "COMPANY_ENTITY");
        QueryHelper.addIndexQuery(db, "IDX_NAME", "COMPANY_ENTITY", "NAME");
        service.updateDataBase(BasicSyncService.SYNC_INSERT, company(1, "One"));
        QueryHelper.alterColumnQuery(db, "COMPANY_ENTITY", "PRICE", QueryHelper.TEXT);
        android.database.Cursor cursor = db.rawQuery("SELECT typeof(PRICE), PRICE FROM COMPANY_ENTITY", null);
        cursor.moveToFirst();
        assertEquals("text", cursor.getString(0));
        assertEquals("1", cursor.getString(1));
        cursor.close();
    }

    @Test
    public void updatesReplaceAndDeletesRemoveByC() {
        service.updateDataBase(BasicSyncService.SYNC_INSERT, company(1, "One"));
        service.updateDataBase(BasicSyncService.SYNC_INSERT, company(2, "Two"));
        CompanyEntity renamed = stored().get(0);
        renamed.setName("One renamed");
        service.updateDataBase(BasicSyncService.SYNC_UPDATE, renamed);
        assertEquals("One renamed", stored().get(0).getName());
        service.updateDataBase(BasicSyncService.SYNC_DELETE, stored().get(1));
        assertEquals(1, stored().size());

        // The same C is in both lists and the delete list wins. The delete entity has an empty
        // name and a null id, so the match goes by neither.
        service.updateData(Collections.singletonList(company(1, "One again")), Collections.singletonList(company(1, "")));
        assertEquals(0, stored().size());
        // With an empty delete list the new row is just inserted, and it is now the only one.
        service.updateData(Collections.singletonList(company(3, "Three")), Collections.emptyList());
        assertEquals("Three", stored().get(0).getName());
    }
}
