package com.obnotec.comaxinviocesscanning.services.sync;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obnotec.comaxinviocesscanning.api.requests.HttpRequest;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.database.datasource.AbstractDataSource;
import com.obnotec.comaxinviocesscanning.database.entities.CategoryEntity;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Base for pull-style table syncs that run on the IntentService worker thread. Each run requests
 * data repeatedly and hands every page to parseItems. It stops on an empty page or on a one-shot
 * or company-change condition, then starts the next service through SyncServices unless told
 * otherwise.
 */
public abstract class BasicSyncService<T> extends IntentService {

    /**
     * Values of the per-row sync switch. They are compared as strings in updateDataBase.
     */
    static final String SYNC_INSERT = "1";
    static final String SYNC_UPDATE = "2";
    static final String SYNC_DELETE = "3";
    static final String KEY_START_NEXT_SERVICE = "start_nest_service";

    AbstractDataSource<T, Long> dataSource;
    boolean toCheckFinish = true;
    private int isFinishChecked = 0;
    private boolean isCompanyChanged = false;

    boolean isDisposable = false;
    final Intent broadcastIntent = new Intent();

    String maxC = "0";      // define the max id for entities
    String maxC2 = "0";     // define the max id for next entities
    private boolean startNextService = true;

    /**
     * Snapshot taken when the instance is created. The company-change receiver compares the cached
     * branch against it.
     */
    final CategoryEntity currentCompany = getCache().getBranch();
    private final OnCompanyChangedReceiver receiver = new OnCompanyChangedReceiver();

    public BasicSyncService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d("BasicSyncService", getClass().getSimpleName() + " onHandleIntent!");

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ICache.ACTION_COMPANY_CHANGED);
        // Stays registered for the whole pull loop and is unregistered in onDestroy.
        registerReceiver(receiver, iFilter);


        if (intent != null) {
            // Callers can pass false to run this sync alone, without starting the next service.
            // The default is true.
            startNextService = intent.getBooleanExtra(KEY_START_NEXT_SERVICE, true);
        }
        updateStatus();

        // 0 pulls incrementally from maxC and 1 pulls the whole table. Without a dataSource the
        // pull is always incremental.
        int pullFullTable = getSyncType();
        if (pullFullTable == 0) {      //check max code
            updateMaxC();
        }
        boolean toContinue = true;
        do {
            sendStartBroadcast();
            String data = null;
            try {
                data = HttpRequest.doPostAsStringNoDec(getRequestUrl(pullFullTable));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int length = 0;
            // A null result from a failed request counts as empty.
            boolean emptyData = TextUtils.isEmpty(data);
            if (!emptyData) {
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                putExtraDataRunning(broadcastIntent);
                sendBroadcast(broadcastIntent);
                length = parseData(data);
                Log.d("BasicSyncService", getClass().getSimpleName() + " parsed " + length + " items");
            } else if (toCheckFinish) {
                // Counts empty responses, pausing 500 ms after each one.
                isFinishChecked++;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // && binds tighter than ||, so this stops when the page gave zero items, or when (two
            // empty responses were seen or finish checking is off) and (the company changed or the
            // service is one-shot). An empty response leaves length 0, so it always stops.
            // Example: with toCheckFinish false and isDisposable true, the loop ends after the
            // first request.
            if ((2 <= isFinishChecked || !toCheckFinish) && (isCompanyChanged || isDisposable) || length == 0) {
                toContinue = false;
                Log.d("BasicSyncService", getClass().getSimpleName() + " STOP: empty = " + emptyData + ", length = " + length + ", other = " + (isCompanyChanged || isDisposable));
            }
        } while (toContinue);
        // Finishing steps run even when the loop stopped on failure or a company change.
        onSyncFinished();
        sendFinishBroadcast(broadcastIntent);
    }

    private int getSyncType() {
        return dataSource == null ? 0 : dataSource.count() == 0 ? 1 : 0;
    }

    /**
     * Called before the running broadcast is sent
     *
     * @param broadcastIntent for sending data to the main thread
     */
    protected abstract void putExtraDataRunning(Intent broadcastIntent);

    /**
     * Called when this service has finished loading and parsing its data.
     *
     * @param broadcastIntent for sending data to the main thread
     */
    protected abstract void sendFinishBroadcast(Intent broadcastIntent);

    protected abstract void sendStartBroadcast();

    protected abstract void updateStatus();

    /**
     * @param pullFullTable 0 - by max, 1 - full table (local table is empty)
     * @return the request is here
     */
    protected abstract UniRequest getRequestUrl(int pullFullTable);

    void onSyncFinished() {
        if (startNextService) {
            SyncServices.startNextService(this);
        }
    }

    CharSequence getCheckString() {
        return "#";
    }

    /**
     * Updates maxC before an incremental pull
     */
    protected abstract void updateMaxC();

    /**
     * @param data raw data from the server
     * @return length of parsed data
     */
    int parseData(String data) {
        long sTime = System.currentTimeMillis();
        String[] itemsRows = getItemsArray(data);
        // Returns the row count, not the number stored. Data with no ^* still splits into one row,
        // so non-empty data gives at least 1 unless the company changed or parsing throws.
        int length = itemsRows.length;
        // After a company change nothing is written, and 0 ends the pull loop.
        if (isCompanyChanged) return 0;
        try {
            parseItems(getItemsArray(data), data);
            Log.i("RAW SYNC DATA", data);
        } catch (Exception e) {
            e.printStackTrace();
            length = 0;
        }

        Log.d("BasicSyncService", getClass().getSimpleName() + " time " + (System.currentTimeMillis() - sTime));
        return length;
    }

    /**
     * How to parse data, if there are more than one items in it
     *
     * @param data raw data from server
     * @return array of data
     */
    String[] getItemsArray(String data) {
        return data.split(getDataSplitter());
    }

    /**
     * How to parse data
     *
     * @return ^*
     */
    String getDataSplitter() {
        // Quoted because ^ and * are regex metacharacters and split takes a regex.
        return Pattern.quote("^*");
    }

    /**
     * How to parse single item to fields
     *
     * @return #
     */
    String getRowSplitter() {
        return Pattern.quote("#");
    }

    protected abstract int getColumnVal();

    /**
     * Parse cloud data to application data and then update local data base
     * call the end of parsing
     *
     * @param items  array of items to parse
     * @param source all source data (if parsing to json)
     */
    protected abstract void parseItems(String[] items, String source);

    protected abstract void updateData(List<T> items, List<T> itemsToRemove);

    protected abstract T setEntity(T newEntity, String[] fields, JSONObject source);

    /**
     * Update data base with given data ID and entity
     *
     * @param swSync ID, can be: 1 - insert, 2 - update, 3 - delete
     * @param entity data for update with
     */
    void updateDataBase(String swSync, T entity) {
        // Without a data source the write is skipped.
        if (dataSource == null) return;
        switch (swSync) {
            case SYNC_DELETE:
                dataSource.delete(entity);
                break;
            // Update falls back to insert, and insert falls back to update, so a row that is
            // missing or already present still gets stored. A second failure is only logged, and
            // unknown switch values are ignored.
            case SYNC_UPDATE:
                try {
                    dataSource.update(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.insert(entity);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case SYNC_INSERT:
                try {
                    dataSource.insert(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.update(entity);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }

    protected ICache getCache() {
        return Cache.getInstance();
    }

    @Override
    public void onDestroy() {
        // Unregister while the context is still live. A company change restarts the whole sync
        // chain instead of moving on to the next service.
        unregisterReceiver(receiver);
        super.onDestroy();
        if (isCompanyChanged) {
            SyncServices.restartSync(this);
        }
        Log.d("BasicSyncService", getClass().getSimpleName() + " onDestroy!");
    }

    public class OnCompanyChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CategoryEntity branch = getCache().getBranch();
            // A company-change broadcast that leaves the branch C equal to the snapshot is
            // ignored.
            if (!branch.getC().equals(currentCompany.getC())) {
                isCompanyChanged = true;
                // Turns off chaining so that the restart in onDestroy is the only follow-up.
                startNextService = false;
                stopSelf();
                Log.d("BasicSyncService", BasicSyncService.this.getClass().getSimpleName() + " onReceive Stop!");
            }
        }
    }

}
