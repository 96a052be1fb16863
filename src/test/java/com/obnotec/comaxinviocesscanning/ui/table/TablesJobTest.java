/*
 * Exercises the tables screen under Robolectric after a login. The refresh item syncs companies
 * and updates the count. Deleting all local data and the SQL export each pass through a password
 * prompt, and a wrong or empty password leaves data and exports as they were.
 */
package com.obnotec.comaxinviocesscanning.ui.table;

import android.content.Intent;
import android.os.Environment;

import com.obnotec.comaxinviocesscanning.database.datasource.CategoryDataSource;
import com.obnotec.comaxinviocesscanning.database.datasource.CompanyDataSource;
import com.obnotec.comaxinviocesscanning.database.entities.CompanyEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import host.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TablesJobTest extends AppTestBase {

    @BeforeClass
    public static void fourCompanies() throws IOException {
        // Adds a fourth company for organisation 1234 to the server data once for the class, so a
        // refresh stores four companies rather than three.
        appendData("companies.txt", "1234;304;104;Delta Hardware;1;0;1;0;3;Tools;2 Mill Road;03-5550104;Delta");
    }

    @Before
    public void openTables() {
        // Each test starts logged in and opens TablesActivity directly, and the count stays 0
        // until a refresh.
        login("1234", "dana", "secret");
        device.open(new Intent(RuntimeEnvironment.getApplication(), TablesActivity.class));
    }

    private void menu(String button) {
        // Items sit behind actionBarNext, which is opened before each item click.
        device.click("actionBarNext");
        device.click(button);
    }

    private void password(String password) {
        device.type("txt_message", password);
        device.click("btn_ok");
    }

    private File[] exports() {
        // listFiles gives null when the folder does not exist or cannot be read, and that counts
        // as no exports.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles((dir, name) -> name.endsWith(".sql"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void refreshSyncsTheCompaniesAndTheCountFollows() {
        assertShows("Tables", "Companies: 0");
        menu("klita_menu");
        assertShows("Companies: 4", "Refresh");
        List<String> stored = new CompanyDataSource().loadAll().stream()
                .map(company -> company.getCode() + " " + company.getName()).sorted().collect(Collectors.toList());
        assertEquals("[101 Northern Supplies, 102 Green Valley Foods, 103 Coastal Paper, 104 Delta Hardware]", stored.toString());
    }

    @Test
    public void aWrongPasswordChangesNothing() {
        menu("klita_menu");
        menu("colors_menu");
        assertShows("Are you sure you want to remove all local data?");
        device.click("Yes");
        // "54321" is refused with a toast and all four category rows stay. An empty password on
        // the export writes no .sql file.
        password("54321");
        assertTrue(device.newToast().contains("A valid password is required"));
        assertEquals(4, new CategoryDataSource().count());
        menu("export_sql_menu");
        device.click("Yes");
        password("");
        assertEquals(0, exports().length);
        assertShows("Companies: 4");
    }

    @Test
    public void deleteAllClearsTheLocalTablesAndSyncsAgain() {
        menu("klita_menu");
        menu("colors_menu");
        device.click("Yes");
        // "12345" is accepted and the category table is emptied, while the screen still reports
        // four companies.
        password("12345");
        assertEquals(0, new CategoryDataSource().count());
        assertShows("Companies: 4");
    }

    @Test
    public void sqlExportWritesTheRowsAfterThePassword() throws IOException {
        menu("klita_menu");
        menu("export_sql_menu");
        assertShows("Are you sure you want to proceed?");
        device.click("Yes");
        password("12345");
        File[] exports = exports();
        assertEquals(1, exports.length);
        String sql = new String(Files.readAllBytes(exports[0].toPath()));
        for (CompanyEntity company : new CompanyDataSource().loadAll()) {
            assertTrue(sql, sql.contains("'" + company.getName() + "'"));
        }
        // The dump holds each company name as a quoted string literal and the CREATE TABLE
        // statement for COMPANY_ENTITY.
        assertTrue(sql, sql.contains("CREATE TABLE \"COMPANY_ENTITY\""));

        // The first file is deleted so that the second export, run from the same screen, is
        // counted alone.
        Files.delete(exports[0].toPath());
        menu("export_sql_menu");
        device.click("Yes");
        password("12345");
        assertEquals("a second export from the same screen", 1, exports().length);
    }
}
