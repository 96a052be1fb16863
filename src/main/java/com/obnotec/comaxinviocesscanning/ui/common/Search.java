/*
 * Debounces through one Handler on the main looper that holds at most one pending runnable: every
 * callback cancels it and posts a new one, after delay for a text change and after 0 for a submit
 * or editor action. Typing "a", "ab", "abc" within the delay therefore runs onSearchStart once,
 * with "abc", on the main thread.
 */
package com.obnotec.comaxinviocesscanning.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * Starts a search once typing has paused for the given delay, or at once when the query is
 * submitted from the keyboard.
 */
public abstract class Search implements SearchView.OnQueryTextListener, TextView.OnEditorActionListener {
    private final long delay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public Search(long delay) {
        this.delay = delay;
    }

    public abstract void onSearchStart(String query);

    @Override
    public boolean onQueryTextSubmit(String query) {
        schedule(query, 0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        schedule(newText, delay);
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        schedule(v.getText().toString(), 0);
        return true;
    }

    /**
     * Cancelling the earlier runnable first keeps at most one search waiting; even with after 0
     * the search is posted rather than run inline, so it starts only after the current event
     * returns.
     */
    private void schedule(String query, long after) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> onSearchStart(query);
        handler.postDelayed(pending, after);
    }
}
