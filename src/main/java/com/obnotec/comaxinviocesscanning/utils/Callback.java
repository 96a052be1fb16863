/*
 * Result listener with two outcomes, each handed an untyped Object payload.
 */
package com.obnotec.comaxinviocesscanning.utils;

public interface Callback {

    void onSuccess(Object o);

    void onFailure(Object o);

}
