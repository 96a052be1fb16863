/*
 * Downloads the full company list from the server and stores it locally, plugging into the sync
 * loop of BasicSyncService. Creating the service empties the company table. The base class then
 * calls getRequestUrl, passes the reply through getItemsArray and parseItems, and reports progress
 * to TablesActivity with broadcasts carrying status 60, 61 and 62. Because isDisposable is true
 * and toCheckFinish is false, the base loop stops after its first pass whatever it parsed. The
 * static isRunning flag marks a run in progress from updateStatus until the sync finishes or the
 * service is destroyed.
 */
package com.obnotec.comaxinviocesscanning.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;
import com.obnotec.comaxinviocesscanning.database.datasource.CompanyDataSource;
import com.obnotec.comaxinviocesscanning.database.entities.CompanyEntity;
import com.obnotec.comaxinviocesscanning.ui.table.TablesActivity;
import com.obnotec.comaxinviocesscanning.utils.Utils;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CompanySyncDownService extends BasicSyncService<CompanyEntity> {

    /**
     * Status codes placed in the broadcast's status extra: 60 started, 61 running, 62 finished.
     */
    public static final int STATUS_STARTED = 60;
    public static final int STATUS_RUNNING = STATUS_STARTED + 1;
    public static final int STATUS_FINISHED = STATUS_STARTED + 2;
    /**
     * Shared by all instances; set in updateStatus and cleared in onSyncFinished and onDestroy.
     */
    public static boolean isRunning = false;

    public static Intent getIntent(Context context) {
        return new Intent(context, CompanySyncDownService.class);
    }

    /**
     * deleteAll runs at construction, before any request, so the table is empty during the
     * download and stays empty if no data arrives. getSyncType then sees a count of zero, so
     * updateMaxC is skipped.
     */
    public CompanySyncDownService() {
        super("CompanySyncDownService");
        isDisposable = true;
        toCheckFinish = false;
        dataSource = new CompanyDataSource();
        dataSource.deleteAll();
    }

    /**
     * The reply is split on ";;;" and company rows come from the third section; for
     * "a;;;b;;;r1^*r2" this yields r1 and r2. A reply with fewer than three sections throws
     * ArrayIndexOutOfBoundsException, which parseData does not catch.
     */
    @Override
    protected String[] getItemsArray(String data) {
        return data.split(";;;")[2].split(getDataSplitter());
    }

    /**
     * Fields in one company row are separated by the literal "^#"; Pattern.quote stops ^ from
     * acting as an anchor.
     */
    @Override
    protected String getRowSplitter() {
        return Pattern.quote("^#");
    }

    /**
     * Companies are always pulled in full, so the incremental marker is just reset to "0".
     */
    @Override
    protected void updateMaxC() {
        maxC = "0";
    }

    @Override
    protected void sendStartBroadcast() {
        sendBroadcast(withStatus(new Intent(), STATUS_STARTED));
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected int getColumnVal() {
        return 13;
    }

    /**
     * Each row is split into fields; field 2 becomes both the entity key C and the new maxC, and
     * setEntity fills in the rest. swSync is set to "1" for each row, so rows go to the insert
     * list and are written in one insertOrReplaceInTx call, which overwrites any stored row with
     * the same key. A non-numeric value throws NumberFormatException, which parseData catches
     * before reporting length 0.
     */
    @Override
    protected void parseItems(String[] items, String data) {
        List<CompanyEntity> list = new ArrayList<>();
        List<CompanyEntity> updateList = new ArrayList<>();
        List<CompanyEntity> deleteList = new ArrayList<>();
        for (String item : items) {
            CompanyEntity newEntity = new CompanyEntity();
            String[] fieldCompany = item.split(getRowSplitter());
            String swSync = "1";
            newEntity.setC(Long.parseLong(maxC = fieldCompany[2].trim()));
            switch (swSync) {
                case SYNC_UPDATE:
                    updateList.add(setEntity(newEntity, fieldCompany, null));
                    break;
                case SYNC_INSERT:
                    list.add(setEntity(newEntity, fieldCompany, null));
                    break;
                case SYNC_DELETE:
                    deleteList.add(newEntity);
                    break;
            }
        }
        dataSource.insertOrReplaceInTx(list);
        if (updateList.size() > 0 || deleteList.size() > 0) {
            updateData(updateList, deleteList);
        }
    }

    /**
     * For updates, the stored row with a matching C is deleted and the new one inserted; for
     * deletes, every stored row with a matching C is removed. The stored rows are loaded once per
     * list, so matches are found in that snapshot.
     */
    @Override
    protected void updateData(List<CompanyEntity> updateList, List<CompanyEntity> deleteList) {
        if (updateList.size() > 0) {
            List<CompanyEntity> storedList = dataSource.loadAll();
            for (CompanyEntity referenceEntity : updateList) {
                for (CompanyEntity storedEntity : storedList) {
                    if (storedEntity.getC().equals(referenceEntity.getC())) {
                        dataSource.delete(storedEntity);
                        break;
                    }
                }
                dataSource.insert(referenceEntity);
            }
        }
        if (deleteList.size() > 0) {
            List<CompanyEntity> storedList = dataSource.loadAll();
            for (CompanyEntity referenceEntity : deleteList) {
                for (CompanyEntity storedEntity : storedList) {
                    if (storedEntity.getC().equals(referenceEntity.getC())) {
                        dataSource.delete(storedEntity);
                    }
                }
            }

        }
    }

    /**
     * Reads fixed positions: 1 name, 3 maxCMT, 4 terminalMultiLines, 5 code, 6 price, 7 item
     * company, 8 store, 9 business, 10 address and 12 tel. Field 13, the item company name, is
     * read only when the row has more than 13 fields. A row with fewer than 13 fields, or a
     * non-numeric value in a numeric slot, throws.
     */
    @Override
    protected CompanyEntity setEntity(CompanyEntity newEntity, String[] fields, JSONObject singleItem) {
        String name = fields[1].trim();
        String maxCMT = fields[3].trim();
        String terminalMultiLines = fields[4].trim();
        String code = fields[5].trim();
        String price = fields[6].trim();
        String itemCompany = fields[7].trim();
        String store = fields[8].trim();
        String business = fields[9].trim();
        String address = fields[10].trim();
        String tel = fields[12].trim();
        String itemCompanyName = null;
        if (fields.length > 13) {
            itemCompanyName = fields[13].trim();
        }
        newEntity.setName(name);
        newEntity.setMaxCMT(Double.parseDouble(maxCMT));
        newEntity.setTerminalMultiLines(Long.parseLong(terminalMultiLines));
        newEntity.setCode(Long.parseLong(code));
        newEntity.setPrice(Long.parseLong(price));
        newEntity.setPrt_company(Long.parseLong(itemCompany.trim()));
        newEntity.setStore(Long.parseLong(store.trim()));
        newEntity.setBusiness(business);
        newEntity.setTel(tel);
        newEntity.setAddress(address);
        newEntity.setItemCompanyName(itemCompanyName);

        return newEntity;
    }

    /**
     * Reuses the intent already tagged as running and overwrites its status extra with 62 before
     * sending it.
     */
    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        sendBroadcast(withStatus(broadcastIntent, STATUS_FINISHED));
    }

    /**
     * Only tags the intent; the base class sends it right after this call.
     */
    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        withStatus(broadcastIntent, STATUS_RUNNING);
    }

    /**
     * Sets the action that TablesActivity listens for plus the status extra, and returns the same
     * intent so calls can be chained.
     */
    private static Intent withStatus(Intent intent, int status) {
        return intent.setAction(TablesActivity.MyRequestReceiver.PROCESS_RESPONSE_COMPANIES)
                .putExtra(ICache.SYNC_INTENT_KEY_STATUS, status);
    }

    /**
     * Ignores pullFullTable: every run asks for the full list, passing the device's unique ID,
     * UniRequest.LkC as DB and UniRequest.LogC in the query string.
     */
    @Override
    protected UniRequest getRequestUrl(int pullFullTable) {
        return new UniRequest("http://mobile.server.example/MobileCE/Mobile/Vers_109/Login_Params_V133.asp?MobileNo=" + Utils.getUniqueDeviceId(getApplicationContext()) + "&DB=" + UniRequest.LkC + "&LogC=" + UniRequest.LogC, "", false);
    }

    /**
     * Also clears isRunning here, so the flag is reset even when the work ends without reaching
     * onSyncFinished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    /**
     * Runs the base step first, which may start the next sync service, then clears isRunning.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
    }
}
