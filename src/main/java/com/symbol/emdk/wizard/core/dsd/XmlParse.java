package com.symbol.emdk.wizard.core.dsd;

/**
 *
 * Utility to parse XML similar to CharParse but equipped to handle contexts
 * found in XML.
 *
 */
public class XmlParse {

    /**
     * String to hold the text being parsed (immutable). {@link #m_work} refers
     * to the substring of this still remaining to be parsed.
     */
    protected String m_text;

    /**
     * StringBuilder used to hold the text still remaining to be parsed
     */
    protected StringBuilder m_work;

    /**
     * Used to hold the current parse position
     */
    protected StringBuilder m_save;

    /**
     * Constructor to identify the string for parsing
     *
     * @param text
     */
    public XmlParse(String text) {
        m_text = text;
        // The text must not be null, because reset() builds a StringBuilder from it.
        this.reset();
    }

    /**
     * Reset the parsing to start at the beginning
     */
    public void reset() {
        m_work = new StringBuilder(m_text);
        m_save = null;
    }

    /**
     * Save processed string for later restoration
     */
    public void save() {
        // This takes a copy, so later deletions from m_work do not change the saved state.
        m_save = new StringBuilder(m_work.toString());
    }

    /**
     * Restore previously saved processed string
     */
    public void restore() {
        // Calling this without a prior save() sets m_work to null. After that, parse methods
        // throw, parseLiteral returns false, done() returns true and remainder() returns null.
        m_work = m_save;
        m_save = null;
    }

    /**
     * Return the unprocessed remainder of the string
     */
    public String remainder() {
        if (m_work == null) {
            return null;
        }

        return m_work.toString();
    }

    /**
     * Utility method to remove all leading white space (i.e. space and tab
     * characters) from the working copy.
     */
    public void skipWhiteSpace() {
        if (m_work == null) {
            return;
        }

        // Only spaces and tabs are skipped. Newlines and carriage returns stay in place and stop
        // parsing.
        while (m_work.length() > 0 && (m_work.charAt(0) == ' ' || m_work.charAt(0) == '\t')) {
            m_work.deleteCharAt(0);
        }
    }

    /**
     * Utility method to parse a name from the working copy by skipping any
     * leading spaces, and parsing characters until the next character is not a
     * valid javaIdentifier. Return a string containing all parsed characters.
     * Throw an XmlParseException if a name was not able to be parsed.
     */
    public String parseName() throws XmlParseException {
        skipWhiteSpace();

        if (m_work == null) {
            throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
        }

        if (m_work.length() == 0) {
            throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
        }

        // Build a name starting with a valid java identifier start and consist
        // of java identifier
        // parts.
        String name = "";

        // If the first character cannot start an identifier, the result is an empty name and
        // nothing is consumed. No exception is thrown in that case.
        if (m_work.length() > 0 && Character.isJavaIdentifierStart(m_work.charAt(0))) {
            while (m_work.length() > 0 && Character.isJavaIdentifierPart(m_work.charAt(0))) {
                name += m_work.substring(0, 1);
                m_work.deleteCharAt(0);
            }
        }
        return name;
    }

    /**
     * Utility method to parse a numeric integer value within the given range
     * from the working copy.
     *
     * Throw an XmlParseException if a number was not able to be parsed.
     *
     * @param start
     *            the starting range value
     * @param end
     *            the ending range value
     * @return the parsed integer value
     * @throws XmlParseException
     */
    public int parseInteger(int start, int end) throws XmlParseException {
        int val = parseInteger();

        // Both bounds are inclusive, so parseInteger(0, 9) accepts 0 and 9. The digits stay
        // consumed even when the range check throws.
        if ((val < start) || (val > end)) {
            throw new XmlParseException(XmlParseException.ERR_NUM_OUT_OF_RANGE);
        }

        return val;
    }

    /**
     * Utility method to parse a numeric value from the working copy by skipping
     * any leading spaces, and parsing characters until the next character is
     * not a valid digit. Return an integer containing all parsed characters;
     * negative as well as positive numbers are allowed. Throw an
     * XmlParseException if a number was not able to be parsed.
     *
     * @return the parsed integer value
     * @throws XmlParseException
     */
    public int parseInteger() throws XmlParseException {
        skipWhiteSpace();

        if (m_work == null) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }

        if (m_work.length() == 0) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }

        // Build a number starting with a valid digit and consist of valid digit
        // parts
        StringBuilder value = new StringBuilder("");
        // Only a leading '-' is taken as a sign; '+' is not accepted.
        if (m_work.length() > 0 && (m_work.charAt(0) == '-' || Character.isDigit(m_work.charAt(0)))) {
            value = new StringBuilder(m_work.substring(0,1));
            m_work.deleteCharAt(0);
        }

        while (m_work.length() > 0 && Character.isDigit(m_work.charAt(0))) {
            value.append(m_work.substring(0, 1));
            m_work.deleteCharAt(0);
        }

        // A lone "-", no digits at all, or a value beyond int range such as "2147483648" ends up
        // here. The characters already read are not put back.
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }
    }

    /**
     * Utility method to parse a literal string from the working copy. Return
     * true if all characters in the literal are present at the front of the
     * working copy, return false otherwise.
     */
    public boolean parseLiteral(String literal) {
        skipWhiteSpace();

        if (m_work == null) {
            return false;
        } else if (literal == null) {
            return false;
        }

        // m_work and literal both != null.

        int worklen = m_work.length();
        int literallen = literal.length();

        /**
         * <pre>
         *
         * if literal length is longer than the working copy, return false (since there is
         * no possible way that the literal can exist in the working copy).
         *
         * else compare the working copy beginning to the length of the literal with
         * the literal itself [ignore case].  If it is true:
         *
         *    remove the found string from the working copy
         *    return true
         *
         * else
         *    return false
         * </pre>
         */
        if (worklen < literallen) {
            return false;
        }

        // The comparison ignores case. The working copy changes only on a match.
        if (!m_work.substring(0, literallen).equalsIgnoreCase(literal)) {
            return false;
        }

        m_work.delete(0, literallen);

        return true;
    }

    /**
     * Utility method to look for the end of the working copy and return true if
     * found, return false otherwise
     *
     * @return true if at the end of the working copy
     */
    public boolean done() {
        if (m_work == null) {
            return true;
        }

        return m_work.length() == 0;
    }

    /**
     * Utility method to parse the working copy until the given token is found
     * and returns the result. Throw an XmlParseException if the size is zero or
     * the token could not be found.
     *
     * @param token
     * @return the chars parsed up to but not including the token
     * @throws XmlParseException
     */
    public String parseUpTo(String token) throws XmlParseException {
        skipWhiteSpace();

        if (m_work == null) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }

        if (m_work.length() == 0) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }

        // Locate the destination string's offset.
        int loc = m_work.indexOf(token);
        // This finds the first occurrence of token. If the token is the very next text, the result
        // is an empty string.
        if (loc == -1) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }

        // The token itself stays in the working copy. For example, "1.2" parsed up to "." returns
        // "1" and leaves ".2".
        String value = m_work.substring(0, loc);

        // Remove the text from input.
        m_work.delete(0, loc);

        return value;
    }

}
