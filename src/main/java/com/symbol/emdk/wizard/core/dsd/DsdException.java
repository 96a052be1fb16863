/*
 * Checked exception holding only the message passed to Exception.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdException extends Exception {
	private static final long serialVersionUID = 5472932855088237186L;

	public DsdException(String message)
    {
        super(message);
    }
}
