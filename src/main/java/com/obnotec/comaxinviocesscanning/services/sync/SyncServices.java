package com.obnotec.comaxinviocesscanning.services.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;
import com.obnotec.comaxinviocesscanning.ui.table.TablesActivity;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.Formatter;

import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

/**
 * Starts the table sync services; the company sync is the only one, so the chain ends with it.
 */
public class SyncServices {

    /**
     * Optionally clears every local table, then starts the company sync after delay ms and
     * redraws the tables screen.
     */
    public static void startSync(Context context, boolean clearDataBases, int delay, TablesActivity activity) {
        if (clearDataBases) {
            // Runs on the calling thread and finishes before the delayed start is posted.
            for (AbstractDao<?, ?> dao : DaoSessionHolder.getDaoSession().getAllDaos()) {
                dao.deleteAll();
            }
        }
        // Runs on the main thread after delay ms, whichever thread called, so activity.proceed is
        // safe to touch the UI.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            context.startService(CompanySyncDownService.getIntent(context));
            activity.proceed();
        }, delay);
    }

    /**
     * Called when a sync service has finished: records the time of the last tables sync.
     */
    static void startNextService(Context context) {
        // Nothing further is started here; it only stores the current time as
        // Formatter.formatDDMMYYYYHHmm renders it.
        Cache.getInstance().setLastTablesSyncDateTime(Formatter.formatDDMMYYYYHHmm(new Date()));
    }

    static void restartSync(Context context) {
        // Starts the company sync at once, with no delay and no clearing of tables.
        context.startService(CompanySyncDownService.getIntent(context));
    }
}
