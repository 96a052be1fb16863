/*
 * Holds a named prompt tied to one characteristic. The constructor passes the text and language to
 * the parent's addLang, and getScope returns the scope of that characteristic.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdPrompt extends DsdElement
{
    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private String               m_name;
    private DsdCharacteristic    m_char;

    ///////////////////////////////////////////////////////////////////////////
    // Public constructor and methods
    ///////////////////////////////////////////////////////////////////////////
    public DsdPrompt(String name, String text, String lang, DsdCharacteristic characteristic, Dsd dsd)
    {
        super(dsd);
        m_name = name;
        m_char = characteristic;
        addLang(text, lang);
    }

    public String getName()
    {
        return m_name;
    }

    private DsdCharacteristic getCharacteristic()
    {
        return m_char;
    }

    public DsdScope getScope()
    {
        // A null characteristic passed to the constructor makes this call throw
        // NullPointerException.
        return getCharacteristic().getScope();
    }
}
