/*
 * Holds one page of entities and a flag telling whether more rows remain. The list starts empty,
 * add recreates it if a setter stored null, and isValid and isEmpty are exact opposites that both
 * treat null as empty.
 */
package com.obnotec.comaxinviocesscanning.api;

import java.util.ArrayList;
import java.util.List;

public class Bulk<T> {
    private List<T> items;
    private boolean hasMoreRows;

    public Bulk() {
        items = new ArrayList<>();
    }

    public List<T> getEntities() {
        return items;
    }

    public void setEntities(List<T> entities) {
        this.items = entities;
    }

    public boolean isHasMoreRows() {
        return hasMoreRows;
    }

    public void setHasMoreRows(boolean hasMoreRows) {
        this.hasMoreRows = hasMoreRows;
    }

    public void add(T product) {
        if (items == null)
            items = new ArrayList<>();
        items.add(product);
    }

    public boolean isValid() {
        return items != null && !items.isEmpty();
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
