/*
 * Checked exception carrying one of the numeric error codes below and an optional description.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdParseException extends Exception {

	/* error codes */
	public static final int ERR_PARM_NOT_FOUND = 1;
	public static final int ERR_FIELD_NOT_FOUND = 2;
	public static final int ERR_NUM_OUT_OF_RANGE = 3;

	private static final long serialVersionUID = 1942190712654204205L;

	int m_code = 0;
	String m_desc = null;

	public DsdParseException(int code) {
		m_code = code;
		m_desc = null;
	}

	public DsdParseException(int code, String desc) {
		m_code = code;
		m_desc = desc;
	}
}
