package com.obnotec.comaxinviocesscanning.utils;

@SuppressWarnings("WeakerAccess")
public class Constants {

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    public static final int SYNC_START_DELAY_TIME = 10 * 60 * 1000;//(in millis sec) 10 min
}
