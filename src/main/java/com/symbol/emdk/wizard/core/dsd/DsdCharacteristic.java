/*
 * Models one characteristic element, linked to its enclosing characteristic. It owns a DsdScope
 * built from the parent's scope, or a new scope at top level. addAll copies optional XML
 * attributes into inherited DsdElement fields and checks the type. The security getters resolve
 * values by walking up the parent chain.
 */
package com.symbol.emdk.wizard.core.dsd;

import org.w3c.dom.NamedNodeMap;

//
// A characteristic node in the DSD.
// We support nested characteristics by having multiple operation scope objects.
//
public class DsdCharacteristic extends DsdElement {

    // What kind of characteristic is this: credentialservice, apn, etc.
    private String m_type;

    // Characteristic element has a desc="something".
    private String m_desc;

    // The operation scope for this characteristic.
    private DsdScope m_scope;

    // Link to our parent characteristic.
    private DsdCharacteristic m_parent;

    public DsdCharacteristic(String type, DsdCharacteristic parent, Dsd dsd)
    {
        super(dsd);
        m_type = type;
        if (parent == null) {
            m_scope = new DsdScope();
        } else {
            m_scope = new DsdScope(parent.getScope());
        }
        // The characteristic registers itself in its own scope after that scope has been derived
        // from the parent's.
        m_scope.add(this);
        m_parent = parent;
    }

    public DsdCharacteristic(String type, String desc, DsdCharacteristic parent, Dsd dsd)
    {
        super(dsd);
        m_type = type;
        m_desc = desc;
        if (parent == null) {
            m_scope = new DsdScope();
        } else {
            m_scope = new DsdScope(parent.getScope());
        }
        m_scope.add(this);
        m_parent = parent;
    }

    public String getType()
    {
        return m_type;
    }

    public String getDesc()
    {
        return m_desc;
    }

    public DsdScope getScope()
    {
        return m_scope;
    }

    public DsdCharacteristic getParent()
    {
        return m_parent;
    }

    public String addAll(NamedNodeMap map)
    {
        String t;

        if ((t=getMapString(map, "presentif")) != null) {
            m_presentif = t;
        }

        if ((t=getMapString(map, "doc")) != null) {
            m_doc = t;
        }

        if ((t=getMapString(map,"indent")) != null) {
            m_indent = t;
        }

        if ((t=getMapString(map,"readsecurity")) != null) {
            m_readsecurity = t;
        }

        if ((t=getMapString(map,"writesecurity")) != null) {
            m_writesecurity = t;
        }

        // Attributes are stored before the type check, so they remain set even when an error
        // string is returned; null means success.
        if(m_type == null) {
            return "Characteristric element has no type";
        } else if(m_type.length()==0) {
            return "Characteristric element type is empty";
        }

        return null;
    }

    public int getReadSecurity()
    {
        // -1 means "not set": getIntVal returns it for a missing or unparseable attribute, and an
        // explicit -1 counts the same. Example: a child without readsecurity whose parent has "2"
        // gives 2; a chain with no value anywhere gives -1.
        int readsec = getIntVal(m_readsecurity,-1);
        if (readsec == -1 && m_parent != null) {
            readsec = m_parent.getReadSecurity();
        }
        return readsec;
    }

    public int getWriteSecurity()
    {
        // Uses the same parent-chain fallback as read security, but reads writesecurity.
        int readsec = getIntVal(m_writesecurity,-1);
        if (readsec == -1 && m_parent != null) {
            readsec = m_parent.getWriteSecurity();
        }
        return readsec;
    }
}
