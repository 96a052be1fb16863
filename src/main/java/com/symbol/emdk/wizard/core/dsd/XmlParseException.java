package com.symbol.emdk.wizard.core.dsd;

/**
 * Extension of Exception to handle errors detected by XmlParse object.
 *
 */
public class XmlParseException extends Exception {

    /** default serial version UID */
    private static final long serialVersionUID = 1293808072947490386L;

    /**
     * Error code to represent the failure to parse a name
     */
    public static final int ERR_NAME_NOT_FOUND = 1;

    /**
     * Error code to represent the failure to a number
     */
    public static final int ERR_NUM_NOT_FOUND = 2;

    /**
     * Error code to represent the failure to match the string up to the token
     */
    public static final int ERR_UPTO_NOT_FOUND = 3;

    /**
     * Error code to represent a number out of range
     */
    public static final int ERR_NUM_OUT_OF_RANGE = 4;

    /**
     * Parser exception code and most recently set detail string
     */

    int m_code = 0;
    /**
     * m_desc is set only by the two-argument constructor. Neither constructor passes anything to
     * Exception, so getMessage() is null and the detail lives only in these package-visible
     * fields.
     */
    String m_desc = null;

    /**
     * Constructor setting the parser exception code.
     *
     * @param code
     */
    public XmlParseException(int code) {
        // The code value is not checked against the ERR_ constants.
        m_code = code;
        m_desc = null;
    }

    /**
     * Constructor setting the parser exception code and description.
     *
     * @param code
     * @param desc
     */
    public XmlParseException(int code, String desc) {
        m_code = code;
        m_desc = desc;
    }
}
