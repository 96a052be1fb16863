/*
 * Holds a named, typed URI entry linked to one characteristic; getScope returns that
 * characteristic's scope.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdUri extends DsdElement
{
    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private DsdCharacteristic    m_char;
    private String               m_name;
    private String               m_type;

    ///////////////////////////////////////////////////////////////////////////
    // Public constructor and methods
    ///////////////////////////////////////////////////////////////////////////
    public DsdUri(String name, String type, DsdCharacteristic characteristic, Dsd dsd)
    {
        super(dsd);
        m_name = name;
        m_type = type;
        m_char = characteristic;
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public DsdScope getScope()
    {
        // A null characteristic yields a null scope instead of an exception.
        if (m_char == null) return null;
        return m_char.getScope();
    }
}
