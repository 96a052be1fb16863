package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

// Support routines shared by Characteristic and Parm
public class DsdElement {

    // This is our presentif expression.
    public String m_presentif = null;

    // Number of spaces to indent this parameter when displayted in a UI.
    protected String m_indent = null;

    // Minimum security level to read this parameter.
    protected String m_readsecurity = null;

    // Minimum security level to write this parameter.
    protected String m_writesecurity = null;

    // Documentation text for this element.
    protected String m_doc = null;

    // Languages supported for text.
    protected ArrayList<String> m_langs;
    // Text for each language, one to one with m_langs
    protected ArrayList<String> m_texts;

    // Link to enclosing XML document.
    protected Dsd m_dsd;

    public DsdElement(Dsd dsd)
    {
        m_dsd        = dsd;
        m_langs      = new ArrayList<String>();
        m_texts      = new ArrayList<String>();
    }

    // If value starts with prefix (ignoring case), returns the rest of it
    // with a leading and trailing single quote removed if present.
    protected String startWithIgnoreCase(String value, String prefix)
    {
        if(value==null) return null;
        if(prefix==null) return null;
        int valuelen=value.length();
        int prefixlen=prefix.length();
        if(valuelen < prefixlen) return null;
        // The prefix is matched case-insensitively; e.g. value "Name='abc'" with prefix "name="
        // returns abc. Only one quote is stripped at each end.
        if(!value.substring(0,prefixlen).equalsIgnoreCase(prefix)) return null;
        String s=value.substring(prefixlen);
        if(s.startsWith("'")) s=s.substring(1);
        if(s.endsWith("'")) s=s.substring(0,s.length()-1);
        return s;
    }

    public boolean getPresentIf()
    {
        // An element without a presentif expression is always present.
        if(m_presentif == null) return true;
        DsdExpression expr = new DsdExpression(m_presentif, m_dsd);
        return expr.eval();
    }

    public int getIndent()
    {
        if(m_indent == null) return 0;

        int value = 0;
        try {
            value = Integer.parseInt(m_indent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getIntVal(String val, int def)
    {
        if(val == null) return def;
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    protected String getMapString(NamedNodeMap map, String name)
    {
        Node mapnode = map.getNamedItem(name);
        if(mapnode == null) return null;
        String mapvalue = mapnode.getNodeValue();
        if(mapvalue == null) return null;
        return mapvalue;
    }

    // Returns index of language or -1 of can't find it.
    protected int findLang(String lang)
    {
        if(lang == null) return -1;
        if(lang.length() == 0) return -1;
        if(m_langs == null) return -1;
        if(m_langs.size() == 0) return -1;
        // If texts has fallen behind langs the pairing cannot be trusted, so the lookup reports no
        // match.
        if(m_texts.size() < m_langs.size()) return -1;

        for(int i=0; i<m_langs.size(); i++) {
            if(m_langs.get(i).equalsIgnoreCase(lang)) return i;
        }
        return -1;
    }

    // Adds a language to the current node
    // If the language is already present we don't add it.
    public void addLang(String text, String lang)
    {
        // The first text added for a language wins, compared case-insensitively. A null or empty
        // language never matches, so it is appended again on every call.
        if(findLang(lang) != -1) return;
        m_langs.add(lang);
        m_texts.add(text);
    }

    public String getLangText(String lang)
    {
        int i = findLang(lang);
        if(i == -1) return null;
        return m_texts.get(i);
    }

}
