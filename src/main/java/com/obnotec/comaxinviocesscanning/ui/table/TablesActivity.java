/*
 * Shows the tables screen: the company record count, a status line colored by sync state, the
 * cached last sync time, and a refresh button that is hidden while
 * CompanySyncDownService.isRunning is true. A broadcast receiver is registered in onStart and
 * unregistered in onStop, and on each sync status it recounts companies, recolors the line and
 * re-checks the refresh button. The refresh button opens a DialogNewTablesAct menu. Its plain
 * refresh starts a sync at once, while delete-all and the exports each pass a yes/no confirmation
 * and then a PasswordDialog.
 */
package com.obnotec.comaxinviocesscanning.ui.table;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.database.datasource.AbstractDataSource;
import com.obnotec.comaxinviocesscanning.database.datasource.CompanyDataSource;
import com.obnotec.comaxinviocesscanning.services.sync.CompanySyncDownService;
import com.obnotec.comaxinviocesscanning.services.sync.SyncServices;
import com.obnotec.comaxinviocesscanning.ui.common.activity.BaseActivity;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.sql_export_utils.SQLExportAsync;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is also its own click listener, used only for the action-bar refresh button.
 */
@SuppressWarnings("Convert2MethodRef")
public class TablesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the only data source counted on this screen; onStart, proceed and the receiver all
     * share it.
     */
    private final CompanyDataSource companyData = new CompanyDataSource();
    private View companyLine;
    private View next;
    private TextView tvCompanies;
    /**
     * The receiver and the filter below are created once and reused; onStart registers the
     * receiver and onStop unregisters it, so registrations stay paired.
     */
    private MyRequestReceiver receiver;
    private IntentFilter filter;

    /**
     * Holds the latest export task; each correct password on the SQL export path replaces it.
     */
    SQLExportAsync mSQLExportAsync;

    /**
     * These last-sync fields are filled only by setAllLastSyncDateTimes and stay null until it
     * runs.
     */
    private TextView last_sync_1_tv;
    private TextView last_sync_2_tv;
    private TextView last_sync_3_tv;
    private TextView last_sync_4_tv;
    private TextView last_sync_5_tv;
    private TextView last_sync_6_tv;
    private TextView last_sync_7_tv;
    private TextView last_sync_8_tv;
    private TextView last_sync_9_tv;
    private TextView last_sync_10_tv;
    private TextView last_sync_11_tv;
    private TextView last_sync_12_tv;
    private TextView last_sync_13_tv;
    private TextView last_sync_14_tv;
    private TextView last_sync_15_tv;
    private TextView last_sync_16_tv;
    private TextView last_sync_17_tv;
    private TextView last_sync_18_tv;
    private TextView last_sync_19_tv;
    private TextView last_sync_single_tv;

    public static Intent getIntent(Context context) {
        return new Intent(context, TablesActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks the system to dismiss a non-secure keyguard while this window is shown; the flag is
        // set before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        init();
    }

    private void init() {
        View action_bar = findViewById(R.id.action_bar);
        next = action_bar.findViewById(R.id.actionBarNext);
        // The action bar's next button is reused as the refresh button, with a refresh icon and
        // this activity as its listener.
        next.setBackgroundResource(R.drawable.refresh_01);
        next.setOnClickListener(this);
        TextView cancel = (TextView) action_bar.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> finish());

        TextView title = (TextView) action_bar.findViewById(R.id.action_bar_textView_title);
        title.setText(R.string.tables);
        tvCompanies = (TextView) findViewById(R.id.tvCompanies);

        companyLine = findViewById(R.id.companiesLine);

        // The receiver never updates this view, so it keeps the value cached when the screen was
        // created.
        setSingleLastSyncDateTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered before the counts and colors are read, so a status change
        // after those reads still reaches onReceive.
        setupReceiver();
        setupCells();
        updateColorsInCells();
    }

    private void setupCells() {
        setupLineData(companyData, tvCompanies);
    }

    /**
     * Only a CompanyDataSource is counted; any other source leaves size at 0. The long count is
     * cast to int. Above 999 the number gets US grouping, so 12345 becomes "12,345"; 999 and below
     * go through String.valueOf, so 999 stays "999".
     */
    private void setupLineData(AbstractDataSource dataSource, TextView textView) {
        int size = 0;
        if (dataSource instanceof CompanyDataSource) {
            size = (int) dataSource.count();
        }
        if (size > 999) {
            textView.setText(getString(R.string.lists_num2, NumberFormat.getNumberInstance(Locale.US).format(size)));
        } else {
            textView.setText(getString(R.string.lists_num2, String.valueOf(size)));
        }
    }

    private void updateColorsInCells() {
        // Reads the static isRunning flag: green while a company sync runs, otherwise the default
        // bottom_line drawable.
        updateLineBackground(CompanySyncDownService.isRunning, companyLine);
        setupRefreshBtn();
    }

    private void setupRefreshBtn() {
        boolean isRunning = checkServices();
        next.setEnabled(!isRunning);
        // INVISIBLE, unlike GONE, keeps the button's space in the action bar while a sync runs.
        next.setVisibility(isRunning ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean checkServices() {
        // Only the company sync flag is checked, so other syncs never hide the refresh button.
        return CompanySyncDownService.isRunning;
    }

    /**
     * Used for the running (true, green) and started (false, grey) sync statuses; sets a flat color
     * in place of the bottom_line drawable.
     */
    private void updateLineColors(boolean active, View v) {
        int color;
        if (active) {
            color = getResources().getColor(R.color.green_l);
        } else {
            color = getResources().getColor(R.color.gray_d9);
        }
        v.setBackgroundColor(color);
    }

    /**
     * Restores the default drawable; it is used when a sync finishes and when none is running.
     */
    private void updateLineBackground(View v) {
        v.setBackgroundResource(R.drawable.bottom_line);
    }

    private void updateLineBackground(boolean active, View v) {
        if (active) {
            v.setBackgroundColor(getResources().getColor(R.color.green_l));
        } else {
            updateLineBackground(v);
        }
    }

    private void disableRefreshBtn() {
        // Only disables the button; it stays visible until setupRefreshBtn runs again and reads
        // isRunning.
        next.setEnabled(false);
    }


    private void setupReceiver() {
        // Built once with 27 sync actions plus the default category, then reused on later onStart
        // calls.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_COMPANIES);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_SUB);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_GROUP);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_DEP);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_NAME);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_DIVERSITY);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_PRICE_LIST);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_CUSTOMER_GROUP);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_CUSTOMER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_BARCODE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_WORKER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SIZE_UNIT);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STOCKTAKER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_REFUND_CAUSE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_DEPOSIT_DETAIL);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_TRANSFER_CAUSE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_GROUP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_SUB_GROUP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_DEP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ENTRY_CERTIFICATE_RED_CAUSES);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_SUPPLIER_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_SUPPLIER_ITEM_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_ITEM_BLOCKED);

            filter.addCategory(Intent.CATEGORY_DEFAULT);
        }
        if (receiver == null) {
            receiver = new MyRequestReceiver();
        }
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeReceiver();
    }

    private void removeReceiver() {
        // Undoes the registration made in onStart; it is called only from onStop.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is routed here; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.actionBarNext:
                // A new menu dialog is made on each tap. All listeners are set before show,
                // because the dialog copies them onto its buttons in its onCreate, which runs at
                // show time.
                DialogNewTablesAct dialogNewTablesAct = DialogNewTablesAct.createDialog(this);
                // Refresh closes the menu and syncs without clearing data, with no confirmation
                // and no password.
                dialogNewTablesAct.setRefreshBtn(v1 -> {
                    dialogNewTablesAct.dismiss();
                    startSync(false);
                });

                // Delete-all asks for confirmation, then for the admin password;
                // showPasswordDialog starts the sync that clears data.
                dialogNewTablesAct.setDeleteAllBtn(view -> {
                    dialogNewTablesAct.dismiss();
                    showYesNoDialog(R.string.sure_to_remove_data, (dialog, which) -> {
                        if (which) {
                            showPasswordDialog();
                        }
                    });
                });

                // SQL export uses the same confirm-then-password chain and ends in SQLExportAsync.
                dialogNewTablesAct.setExportSqlBtn(view -> {
                    dialogNewTablesAct.dismiss();
                    showYesNoDialog(R.string.sure_to_proceed, (dialog, which) -> {
                        if (which) {
                            showSQLPasswordDialog();
                        }
                    });
                });

                dialogNewTablesAct.setExportDocsSqlBtn(view -> {
                    dialogNewTablesAct.dismiss();
                    showYesNoDialog(R.string.sure_to_proceed, (dialog, which) -> {
                        if (which) {
                            showDocsSQLPasswordDialog();
                        }
                    });
                });
                dialogNewTablesAct.show();
                break;
        }
    }

    /**
     * The listener runs from the OK button before the dialog dismisses, so getAnswer already holds
     * the check result. True starts a sync that clears the databases; false shows the
     * invalid-password toast.
     */
    @SuppressWarnings({"NewApi", "UnusedAssignment"})
    private void showPasswordDialog() {
        FragmentManager fm = getFragmentManager();
        PasswordDialog passDialog;
        passDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));
        passDialog.setListener(() -> {
            if (passDialog.getAnswer()) { //true
                startSync(true);
            } else {
                Toast.makeText(TablesActivity.this, getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
            }
        });
        passDialog.show(fm, "AlertDialog");
    }

    /**
     * Same password flow; on success a new SQLExportAsync bound to this activity replaces
     * mSQLExportAsync and starts executing.
     */
    @SuppressWarnings({"NewApi", "UnusedAssignment"})
    private void showSQLPasswordDialog() {
        FragmentManager fm = getFragmentManager();
        PasswordDialog passDialog;
        passDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));
        passDialog.setListener(() -> {
            if (passDialog.getAnswer()) { //true
                mSQLExportAsync = new SQLExportAsync(TablesActivity.this);
                mSQLExportAsync.execute();
            } else {
                Toast.makeText(TablesActivity.this, getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
            }
        });
        passDialog.show(fm, "AlertDialog");
    }

    /**
     * Same password flow; a wrong password shows the same invalid-password toast as the other
     * flows.
     */
    @SuppressWarnings({"NewApi", "UnusedAssignment"})
    private void showDocsSQLPasswordDialog() {
        FragmentManager fm = getFragmentManager();
        PasswordDialog passDialog;
        passDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));
        passDialog.setListener(() -> {
            if (!passDialog.getAnswer()) {
                Toast.makeText(TablesActivity.this, getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
            }
        });
        passDialog.show(fm, "AlertDialog");
    }

    /**
     * The button is disabled first, so repeat taps can't start another sync before a status
     * broadcast lets setupRefreshBtn hide it. clearDataBases is true from the delete-all path and
     * false from plain refresh.
     */
    private void startSync(boolean clearDataBases) {
        disableRefreshBtn();
        SyncServices.startSync(this, clearDataBases, 100, this);
    }

    /**
     * Repeats the count and color refresh done in onStart and leaves the receiver as it is.
     */
    public void proceed() {
        setupCells();
        updateColorsInCells();
    }


    /**
     * Looks up 19 views and writes the same cached last-sync string into each one; every id must
     * exist in the current layout, or setText throws a NullPointerException.
     */
    public void setAllLastSyncDateTimes() {
        last_sync_1_tv = (TextView) findViewById(R.id.last_sync_1_tv);
        last_sync_2_tv = (TextView) findViewById(R.id.last_sync_2_tv);
        last_sync_3_tv = (TextView) findViewById(R.id.last_sync_3_tv);
        last_sync_4_tv = (TextView) findViewById(R.id.last_sync_4_tv);
        last_sync_5_tv = (TextView) findViewById(R.id.last_sync_5_tv);
        last_sync_6_tv = (TextView) findViewById(R.id.last_sync_6_tv);
        last_sync_7_tv = (TextView) findViewById(R.id.last_sync_7_tv);
        last_sync_8_tv = (TextView) findViewById(R.id.last_sync_8_tv);
        last_sync_9_tv = (TextView) findViewById(R.id.last_sync_9_tv);
        last_sync_10_tv = (TextView) findViewById(R.id.last_sync_10_tv);
        last_sync_11_tv = (TextView) findViewById(R.id.last_sync_11_tv);
        last_sync_12_tv = (TextView) findViewById(R.id.last_sync_12_tv);
        last_sync_13_tv = (TextView) findViewById(R.id.last_sync_13_tv);
        last_sync_14_tv = (TextView) findViewById(R.id.last_sync_14_tv);
        last_sync_15_tv = (TextView) findViewById(R.id.last_sync_15_tv);
        last_sync_16_tv = (TextView) findViewById(R.id.last_sync_16_tv);
        last_sync_17_tv = (TextView) findViewById(R.id.last_sync_17_tv);
        last_sync_18_tv = (TextView) findViewById(R.id.last_sync_18_tv);
        last_sync_19_tv = (TextView) findViewById(R.id.last_sync_19_tv);

        List<TextView> last_sync_tvs = new ArrayList<>();
        last_sync_tvs.add(last_sync_1_tv);
        last_sync_tvs.add(last_sync_2_tv);
        last_sync_tvs.add(last_sync_3_tv);
        last_sync_tvs.add(last_sync_4_tv);
        last_sync_tvs.add(last_sync_5_tv);
        last_sync_tvs.add(last_sync_6_tv);
        last_sync_tvs.add(last_sync_7_tv);
        last_sync_tvs.add(last_sync_8_tv);
        last_sync_tvs.add(last_sync_9_tv);
        last_sync_tvs.add(last_sync_10_tv);
        last_sync_tvs.add(last_sync_11_tv);
        last_sync_tvs.add(last_sync_12_tv);
        last_sync_tvs.add(last_sync_13_tv);
        last_sync_tvs.add(last_sync_14_tv);
        last_sync_tvs.add(last_sync_15_tv);
        last_sync_tvs.add(last_sync_16_tv);
        last_sync_tvs.add(last_sync_17_tv);
        last_sync_tvs.add(last_sync_18_tv);
        last_sync_tvs.add(last_sync_19_tv);

        for (TextView textView : last_sync_tvs) {
            textView.setText(getCache().getLastTablesSyncDateTime());
        }
    }

    /**
     * Reads the cached value at call time; init calls it once.
     */
    public void setSingleLastSyncDateTime() {
        last_sync_single_tv = (TextView) findViewById(R.id.last_sync_single_tv);
        last_sync_single_tv.setText(getCache().getLastTablesSyncDateTime());
    }

    /**
     * An inner, non-static class, so onReceive can reach the activity's views and data source;
     * only setupReceiver creates an instance.
     */
    public class MyRequestReceiver extends BroadcastReceiver {
        /**
         * These action strings must match what the sync services broadcast; setupReceiver adds
         * each one to the filter.
         */
        public static final String PROCESS_RESPONSE_COMPANIES = "companies.sync";
        public static final String PROCESS_RESPONSE_STORE = "store.sync";
        public static final String PROCESS_RESPONSE_SUPPLIER = "supplier.sync";
        public static final String PROCESS_RESPONSE_ITEM = "item.sync";
        public static final String PROCESS_RESPONSE_ITEM_SUB = "itemSub.sync";
        public static final String PROCESS_RESPONSE_ITEM_GROUP = "itemGroup.sync";
        public static final String PROCESS_RESPONSE_ITEM_DEP = "itemDep.sync";
        public static final String PROCESS_RESPONSE_ITEM_NAME = "itemNameSync";
        public static final String PROCESS_RESPONSE_DIVERSITY = "diversitySync";
        public static final String PROCESS_RESPONSE_PRICE_LIST = "priceListSync";
        public static final String PROCESS_RESPONSE_CUSTOMER_GROUP = "customerGroupSync";
        public static final String PROCESS_RESPONSE_CUSTOMER = "customerSync";
        public static final String PROCESS_RESPONSE_BARCODE = "BarcodeSyncService";
        public static final String PROCESS_RESPONSE_WORKER = "WorkerSyncService";
        public static final String PROCESS_RESPONSE_SIZE_UNIT = "SizeUnitSyncService";
        public static final String PROCESS_RESPONSE_STOCKTAKER = "StocktakerService";
        public static final String PROCESS_RESPONSE_REFUND_CAUSE = "RefundCauseService";
        public static final String PROCESS_RESPONSE_DEPOSIT_DETAIL = "DepositDetailSyncService";
        public static final String PROCESS_RESPONSE_TRANSFER_CAUSE = "TransferCauseService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED = "SupplierItemBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_GROUP_BLOCKED = "SupplierItemGroupBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_SUB_GROUP_BLOCKED = "SupplierItemSubGroupBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_DEP_BLOCKED = "SupplierItemDepBlockedService";
        public static final String PROCESS_RESPONSE_ENTRY_CERTIFICATE_RED_CAUSES = "EntryCertificateRedCausesService";
        public static final String PROCESS_RESPONSE_STORE_SUPPLIER_BLOCKED = "StoreSupplierBlockedService";
        public static final String PROCESS_RESPONSE_STORE_SUPPLIER_ITEM_BLOCKED = "StoreSupplierItemBlockedService";
        public static final String PROCESS_RESPONSE_STORE_ITEM_BLOCKED = "StoreItemBlockedService";

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the status extra yields -1, which matches none of the three
            // statuses, so only the refresh button is re-checked.
            int status = intent.getIntExtra(ICache.SYNC_INTENT_KEY_STATUS, -1);
            // A finished sync restores the default line; a running one marks it green, a started one grey.
            if (status == CompanySyncDownService.STATUS_FINISHED || status == CompanySyncDownService.STATUS_RUNNING
                    || status == CompanySyncDownService.STATUS_STARTED) {
                // Any of the three known statuses first recounts the companies.
                setupLineData(companyData, tvCompanies);
                if (status == CompanySyncDownService.STATUS_FINISHED) {
                    updateLineBackground(companyLine);
                } else {
                    updateLineColors(status == CompanySyncDownService.STATUS_RUNNING, companyLine);
                }
            }
            // Runs for every broadcast, including other tables' actions, so the button follows the
            // company isRunning flag after each update.
            setupRefreshBtn();
        }
    }


}
