/*
 * Holds a menu-usage history and a setup flag, and picks the most-used entries for quick access.
 * getQuickAccessItems sorts and prunes the stored list in place, so each call changes what history
 * holds and what a later save writes.
 */
package com.obnotec.comaxinviocesscanning.ui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HistoryStatistics {

    private static final int MIN_ACCESS_COUNT = 5;
    private static final int QUICK_ACCESS_ITEMS_SIZE = 3;

    private boolean hasSetup = false;

    boolean isHasSetup() {
        return hasSetup;
    }

    void setHasSetup(boolean hasSetup) {
        this.hasSetup = hasSetup;
    }

    private List<MenuStatisticItem> history;

    public List<MenuStatisticItem> getHistory() {
        return history;
    }

    public void setHistory(List<MenuStatisticItem> history) {
        this.history = history;
    }

    /**
     * Sorts entries by count, highest first, drops those under MIN_ACCESS_COUNT or with item id
     * 20, and then returns at most QUICK_ACCESS_ITEMS_SIZE of them. For example, counts 9, 2, 7, 5
     * sort to 9, 7, 5, 2, filter to 9, 7, 5, and all three are returned. The result is a subList
     * view over history, not a copy.
     */
    public List<MenuStatisticItem> getQuickAccessItems() {
        if (history == null || history.isEmpty()) {
            return new ArrayList<>();
        } else {
            // Collections.sort is stable, so entries with equal counts keep their earlier relative
            // order.
            Collections.sort(history, (lhs, rhs) -> {
                int lCount = lhs.getCount();
                int rCount = rhs.getCount();
                if (lCount > rCount) {
                    return -1;
                } else if (lCount < rCount) {
                    return 1;
                } else {
                    return 0;
                }
            });

            try {
                Iterator<MenuStatisticItem> iter = history.iterator();
                while (iter.hasNext()) {
                    MenuStatisticItem next = iter.next();

                    if (next.getCount() < MIN_ACCESS_COUNT) {
                        iter.remove();
                    } else if (next.getItemId() == 20) {
                        iter.remove();
                    }
                }
            } catch (Exception e ) {
                // keep whatever has been filtered so far
            }

            int size = history.size();
            if (size >= QUICK_ACCESS_ITEMS_SIZE) {
                size = QUICK_ACCESS_ITEMS_SIZE;
            }
            return history.subList(0, size);
        }
    }
}
