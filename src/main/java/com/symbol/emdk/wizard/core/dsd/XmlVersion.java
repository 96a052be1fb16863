/*
 * Holds a "major.minor" version string, parsed once at construction into two non-negative integers
 * plus their text as written. Comparisons order by major, then minor, numerically, and throw
 * DsdException when either side is null or invalid.
 */
package com.symbol.emdk.wizard.core.dsd;

/**
 *
 * Utility class to manage an XML version number.
 */
public class XmlVersion {

    private String m_version;
    private boolean m_valid;
    private int m_majorInt;
    private int m_minorInt;
    private String m_majorStr;
    private String m_minorStr;

    public boolean isValid() {
        return m_valid;
    }

    public String toString() {
        if (!m_valid) {
            return null;
        }

        return m_majorStr + "." + m_minorStr;
    }

    /**
     * A null or malformed string does not throw; it only leaves isValid() false.
     */
    public XmlVersion(String version) {
        m_version = version;
        this.parseVersion();
    }

    public boolean lessThan(XmlVersion version) throws DsdException {
        return compare(version) < 0;
    }

    public boolean lessThanOrEqualTo(XmlVersion version) throws DsdException {
        return compare(version) <= 0;
    }

    public boolean greaterThan(XmlVersion version) throws DsdException {
        return compare(version) > 0;
    }

    public boolean greaterThanOrEqualTo(XmlVersion version) throws DsdException {
        return compare(version) >= 0;
    }

    public boolean equalTo(XmlVersion version) throws DsdException {
        return compare(version) == 0;
    }

    private int compare(XmlVersion version) throws DsdException {
        if (version == null) {
            throw new DsdException("Null compare version");
        }

        // An invalid version's toString() returns null, so this message shows 'null'.
        if (!version.isValid()) {
            throw new DsdException("Invalid compare version '" + version.toString() + "'");
        }

        if (m_version == null) {
            throw new DsdException("Null source version");
        }

        if (!this.isValid()) {
            throw new DsdException("Invalid source version");
        }

        if (m_majorInt < version.m_majorInt) {
            return -1;
        }

        if (m_majorInt > version.m_majorInt) {
            return 1;
        }

        // Minor parts compare as numbers, so "2.10" is greater than "2.9".
        if (m_minorInt < version.m_minorInt) {
            return -1;
        }

        if (m_minorInt > version.m_minorInt) {
            return 1;
        }

        // Versions are equal
        return 0;
    }

    private void parseVersion() {
        m_valid = false;

        if (m_version == null) {
            return;
        }

        XmlParse parse = new XmlParse(m_version);

        try {
            m_majorInt = parse.parseInteger();
            // Without a dot, e.g. "3", the version stays invalid.
            if (parse.parseLiteral(".")) {
                m_minorInt = parse.parseInteger();
            } else {
                return;
            }

            // Trailing text such as "1.2.3" leaves the parser unfinished and the version invalid.
            if (!parse.done()) {
                return;
            }

            // The first pass consumed the text, so it is rewound to capture both parts as written
            // for toString(); "1.05" compares with minor 5 but prints as "1.05".
            parse.reset();

            m_majorStr = parse.parseUpTo(".");

            if (parse.parseLiteral(".")) {
                m_minorStr = parse.remainder();
            } else {
                return;
            }

            // parseInteger accepts a leading minus, so "-1.2" parses but is rejected here.
            if ((m_majorStr == null) || (m_minorStr == null) || (m_majorInt < 0) || (m_minorInt < 0)) {
                return;
            }

            m_valid = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
