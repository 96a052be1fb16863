/*
 * Public breadcrumb entry point; each string goes to LogTracker.logMessage, whose flag alone
 * decides whether it is logged.
 */
package com.obnotec.comaxinviocesscanning.utils;

public class LoggerFacade {

    private static final boolean ENABLED = false;

    private static void leaveBreadcrumb(String breadcrumb, boolean autoflush) {
        LogTracker.logMessage(breadcrumb);
    }

    public static void leaveBreadcrumb(String breadcrumb) {

        leaveBreadcrumb(breadcrumb, true);
    }

}
