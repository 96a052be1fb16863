package com.obnotec.comaxinviocesscanning.ui.common.presenter;

/**
 * Base Presenter interface
 *
 */

public interface IPresenter {
    /**
     * Called from the view's onStart so a screen can finish itself when a close was requested
     * elsewhere.
     */
    void checkToClose();
}
