/*
 * Tracks activity lifecycle callbacks for the whole application. It keeps a weak reference to the
 * most recently created activity and three flags that the start/stop and resume/pause callbacks
 * overwrite. The flags hold whatever the latest callback of any activity set; they are not counts
 * of live activities. When an activity is destroyed while neither flag is set and no configuration
 * change is under way, it shuts down the injected network manager and drops it, so the shutdown
 * happens once per manager.
 */
package com.obnotec.comaxinviocesscanning;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.ui.common.activity.BaseActivity;

import java.lang.ref.WeakReference;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private boolean isResumed = false;
    private boolean isStarted = false;
    private boolean isInBackground = true;
    /**
     * Weak so this listener never keeps a finished activity alive; the referent may be cleared at
     * any time.
     */
    private WeakReference<BaseActivity> mCurrentActivity;

    /**
     * Injected by the application; null until set and again after shutdown.
     */
    private INetworkManager networkManager;

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("ALL", "Created " + activity.getClass().getSimpleName());
        // Unchecked: the activity type is only verified when it is read back
        mCurrentActivity = new WeakReference(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("ALL", "Started " + activity.getClass().getSimpleName());
        // Any activity becoming visible marks the app as foreground.
        isInBackground = false;
        isStarted = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("ALL", "Resumed " + activity.getClass().getSimpleName());
        isResumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("ALL", "Paused " + activity.getClass().getSimpleName());
        isResumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("ALL", "Stopped " + activity.getClass().getSimpleName());
        isInBackground = true;
        isStarted = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("APP", "ACTIVITY DESTROYED! " + activity.getClass().getSimpleName());

        // A configuration change such as rotation destroys and recreates the activity, so it must
        // not stop the pool.
        if (!isResumed && !isStarted && !activity.isChangingConfigurations() && networkManager != null) {
            // Runs on the main thread and can block for up to two 60-second waits while pending
            // requests finish.
            networkManager.shutdownAndAwaitTermination();
            // Cleared so a later destroy cannot shut the same pool again; the application builds a
            // fresh manager on its next request.
            networkManager = null;
        }
    }

    public BaseActivity getCurrentActivity() {
        // Returns null when nothing was created yet or the activity has been collected.
        if (mCurrentActivity != null && mCurrentActivity.get() != null)
            return mCurrentActivity.get();
        else return null;
    }

    public boolean isResumed() {
        return isResumed;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public void setNetworkManager(INetworkManager networkManager) {
        this.networkManager = networkManager;
    }
}
