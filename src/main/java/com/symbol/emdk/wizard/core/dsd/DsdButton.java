package com.symbol.emdk.wizard.core.dsd;

//
// A button on the screen that does something.
//
public class DsdButton extends DsdElement {

    private String m_name;

    public DsdButton(String name, String lang, String caption, Dsd dsd)
    {
        super(dsd);
        m_name = name;
        // The caption is stored as the text for the given language.
        addLang(caption, lang);
    }

    public String getName()
    {
        return m_name;
    }

}
