/*
 * Base class for request tasks built on AsyncTask, taking String parameters and publishing
 * Runnables as progress. A subclass can publish Runnables from the background, and
 * onProgressUpdate then runs them on the UI thread. The dialog helpers post their work to the main
 * looper, so they can be called from the background thread. Those helpers show or dismiss one
 * shared wait dialog, or show a fixed request-failure dialog.
 */
package com.obnotec.comaxinviocesscanning.api.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxinviocesscanning.R;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.WaitDialog;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

public abstract class BaseAsyncTask<Result> extends AsyncTask<String, Runnable, Result> {
    /**
     * The dialog helpers use this to build dialogs and to reach the main looper, so it must not be
     * null for the loading dialog.
     */
    Context context = null;

    private WaitDialog loading = null;

    BaseAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * loading is assigned only in showLoadingDialog, so this relies on an earlier show call on the
     * same task.
     */
    void dismissLoadingDialog() {
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(() -> loading.dismiss());
    }

    @Override
    protected void onProgressUpdate(Runnable... values) {
        super.onProgressUpdate(values);

        if (values != null && values.length > 0) {
            for (Runnable v : values) {
                v.run();
            }
        }
    }

    void showLoadingDialog() {
        // One dialog is kept per task, so repeated show calls reuse it instead of stacking new
        // dialogs.
        if (loading == null) {
            loading = new WaitDialog(context);
        }

        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(() -> loading.show());
    }

    /**
     * This is an empty hook that subclasses may override to act on a result.
     */
    void postDataBackgroundHandleResult(Result result) {
    }

    /**
     * The exception is not inspected: the same fixed request-failure dialog is shown whatever e
     * holds.
     */
    void onError(Context context, Exception e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail, R.string.error, R.string.empty));
    }

    void showRequestFailExceptionDialog(Context context) {
        // With a null context nothing is posted or shown.
        if (context != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ExceptionDialog.showExceptionDialog(context, R.string.request_fail, R.string.error, R.string.empty));
        }
    }

    ICache getCache() {
        return Cache.getInstance();
    }

    /**
     * This is true only after onPostExecute or onCancelled has run; a pending or running task
     * gives false.
     */
    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }
}
