package com.obnotec.comaxinviocesscanning.ui.util;

/**
 * How often a menu item was opened.
 */
public class MenuStatisticItem {
    /**
     * Read-only: the class has getters only.
     */
    private int itemId;
    private int count;

    public int getItemId() {
        return itemId;
    }

    public int getCount() {
        return count;
    }
}
