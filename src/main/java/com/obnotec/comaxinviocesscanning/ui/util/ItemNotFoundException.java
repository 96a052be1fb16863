/*
 * A checked exception, visible only inside its package, that carries just a message.
 */
package com.obnotec.comaxinviocesscanning.ui.util;

class ItemNotFoundException extends Exception {
    ItemNotFoundException(String msg) {
        super(msg);
    }
}
