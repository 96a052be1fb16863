/*
 * Tests CompaniesPresenter against a recording proxy of ICompanyView and a CategoryDataSource
 * seeded with three rows. It also covers that data source's search, Cache persistence and
 * HistoryStatistics ranking. The proxy keeps each view call's name, in order, in calls and the
 * last list given to setCompaniesList in shown, so assertions read which view paths the presenter
 * took.
 */
package com.obnotec.comaxinviocesscanning.ui.company;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.database.datasource.CategoryDataSource;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.ui.util.HistoryStatistics;
import com.obnotec.comaxinviocesscanning.ui.util.MenuStatisticItem;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.google.gson.Gson;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import host.AppDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Where the companies list comes from, and how the local table is searched. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesRulesTest {
    private final List<String> calls = new ArrayList<>();
    private List<CategoryEntity> shown;
    private CategoryDataSource companies;
    private IPrefs prefs;
    private CompaniesPresenter presenter;

    @Before
    public void setUp() {
        new AppDevice(true);
        companies = new CategoryDataSource();
        prefs = InvoicesScanningApplication.getInstance().getPrefs();
        // The handler returns null for every method, and a dynamic proxy turns that into a
        // NullPointerException for a primitive return type. This holds only while the view's
        // methods return void or objects.
        ICompanyView view = (ICompanyView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ICompanyView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("setCompaniesList")) {
                        @SuppressWarnings("unchecked") List<CategoryEntity> list = (List<CategoryEntity>) args[0];
                        shown = list;
                    }
                    return null;
                });
        presenter = new CompaniesPresenter(view, InvoicesScanningApplication.getInstance(), companies);
        // Seeded after the presenter is built. Each row carries two digit strings and a name, for
        // example "303", "103", "Coastal Paper".
        companies.insertInTx(Arrays.asList(new CategoryEntity(null, "301", "101", "Northern Supplies"),
                new CategoryEntity(null, "302", "102", "Green Valley Foods"), new CategoryEntity(null, "303", "103", "Coastal Paper")));
    }

    private List<String> names(List<CategoryEntity> list) {
        return list.stream().map(CategoryEntity::getName).collect(Collectors.toList());
    }

    @Test
    public void digitsSearchCodesAndTextSearchesNames() {
        // "03" occurs only in the third row's digit values, and "al" is in Valley and Coastal but
        // not Northern. Empty text returns all three, while "Paper 1", text plus a digit, finds
        // nothing.
        assertEquals(Arrays.asList("Coastal Paper"), names(companies.queryByCodeOrName("03")));
        assertEquals(Arrays.asList("Green Valley Foods", "Coastal Paper"), names(companies.queryByCodeOrName("al")));
        assertEquals(3, companies.queryByCodeOrName("").size());
        assertEquals(0, companies.queryByCodeOrName("Paper 1").size());
    }

    @Test
    public void aLocalMatchIsShownAndOnlyNoMatchAsksTheServer() {
        // A local hit lists the row with no progress call. A miss shows an empty list and also
        // calls showProgress.
        presenter.findInLocalDB("Green");
        assertEquals(Arrays.asList("Green Valley Foods"), names(shown));
        assertTrue(!calls.contains("showProgress"));
        presenter.findInLocalDB("Bakery");
        assertTrue(shown.isEmpty());
        assertTrue(calls.contains("showProgress"));
    }

    @Test
    public void aPickWithoutALoginGoesBackToLoginOnly() {
        // With UniRequest.LkC empty, a pick goes to proceedToLogin and not to proceed, and no
        // branch is cached.
        UniRequest.LkC = "";
        presenter.selectCompany(companies.loadAll().get(0));
        assertTrue(calls.contains("proceedToLogin"));
        assertFalse(calls.contains("proceed"));
        assertNull(InvoicesScanningApplication.getInstance().getCache().getBranch());
    }

    @Test
    public void theCloseFlagAndTheSortOutliveARestart() {
        Cache cache = new Cache(InvoicesScanningApplication.getInstance());
        cache.setClose(true);
        cache.setSort("name");
        // A second Cache on the same application reads both values, so they are stored outside the
        // instance.
        Cache restarted = new Cache(InvoicesScanningApplication.getInstance());
        assertTrue(restarted.getClose());
        assertEquals("name", restarted.getSort());
    }

    @Test
    public void quickAccessOffersTheThreeMostUsedItems() {
        HistoryStatistics statistics = new HistoryStatistics();
        // The counts per item are 5, 9, 7, 8 and 2. The three highest, 9, 8 and 7, belong to items
        // 2, 4 and 3, in that order.
        statistics.setHistory(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{itemId:1,count:5},{itemId:2,count:9},{itemId:3,count:7},{itemId:4,count:8},{itemId:5,count:2}]", MenuStatisticItem[].class))));
        assertEquals(Arrays.asList(2, 4, 3), statistics.getQuickAccessItems().stream().map(MenuStatisticItem::getItemId).collect(Collectors.toList()));
    }

    @Test
    public void offlineTheSameUserGetsTheLocalTableAndAnotherUserAReload() {
        // The first call for a user loads from the server and records that user as previous. The
        // same user again gets only setCompaniesList with the three local rows. A different user
        // gets an emptied local table and a server load, and the new C becomes the previous one.
        prefs.setCurrentUser("Dana");
        prefs.setCurrentUserC("15");
        presenter.selectDataSource("");
        assertTrue("first run: from the server", calls.contains("showProgress"));
        assertEquals("Dana", prefs.getPreviousUser());

        calls.clear();
        presenter.selectDataSource("");
        assertEquals(Arrays.asList("setCompaniesList"), calls);
        assertEquals(3, shown.size());

        calls.clear();
        prefs.setCurrentUser("Omer");
        prefs.setCurrentUserC("16");
        presenter.selectDataSource("");
        assertTrue(calls.contains("showProgress"));
        assertEquals(0, companies.count());
        assertEquals("16", prefs.getPreviousUserC());
    }
}
