package com.symbol.emdk.wizard.core.dsd;

/**
 *
 * Extension of Exception to handle errors detected while parsing/loading XML
 */
public class XmlDocLoadException extends Exception {

    /** default serial version UID */
    private static final long serialVersionUID = 7916898391159377274L;

    /**
     * the error code is an int which indicates the type of error
     */
    private int m_code;

    /**
     * the characteristic string is the charactistic name in the XML file that
     * was in error
     */
    private String m_char;

    /**
     * These codes are what getCode() returns, but neither constructor checks the value, so any int
     * passed in is kept as given.
     */
    public static final int CODE_FATAL_ERROR = 1;
    public static final int CODE_FORMAT_ERROR = 2;
    public static final int CODE_VERSION_ERROR = 3;

    /**
     * Constructor with error code and message parameters
     *
     * @param c
     * @param m
     */
    public XmlDocLoadException(int c, String m) {
        // The characteristic name stays null with this constructor, so getCharacteristic() returns
        // null.
        super(m);
        m_code = c;
    }

    /**
     * Constructor with error code, message and characteristic name parameters
     *
     * @param c
     * @param m
     * @param s
     */
    public XmlDocLoadException(int c, String m, String s) {
        super(m);
        m_code = c;
        m_char = s;
    }

    public int getCode() {
        return m_code;
    }

    public String getCharacteristic() {
        return m_char;
    }
}
