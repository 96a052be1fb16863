/*
 * Checked exception that carries only a message text and adds no other state.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdDocLoadException extends Exception{
	private static final long serialVersionUID = -4097132014954282934L;

		public DsdDocLoadException(String message) {
			super(message);
		}
	}
