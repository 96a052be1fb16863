/*
 * Generic callback pair through which request code reports either a typed result or a failure with
 * a message.
 */
package com.obnotec.comaxinviocesscanning.api.interfaces;

public interface IRequestResultListener<T> {
    void onSuccess(T result);
    void onError(Throwable e, String message);
}
