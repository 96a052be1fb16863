package com.obnotec.comaxinviocesscanning.database.entities;

/**
 * Row object for the models table, mapped by ModelsEntityDao.
 */
public class ModelsEntity {
    /**
     * Null until inserted; insert writes the row id back here.
     */
    private Long id;

    public ModelsEntity() {
    }

    public ModelsEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
