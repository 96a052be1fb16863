/*
 * Keeps an ordered chain of characteristics and compares such chains. within tests whether this
 * chain is a prefix of another. equals compares chains of equal length entry by entry. toString
 * and getDisplay render the chain of types as text.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdScope
{
    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList<DsdCharacteristic> m_characteristics = new ArrayList<DsdCharacteristic>();

    ///////////////////////////////////////////////////////////////////////////
    // Public constructors and methods
    ///////////////////////////////////////////////////////////////////////////
    public DsdScope()
    {
    }

    /**
     * Copies the list, not the characteristics themselves; a null scope gives an empty scope.
     */
    public DsdScope(DsdScope scope)
    {
        if (scope == null)
        {
            return;
        }

        for (DsdCharacteristic c : scope.m_characteristics)
        {
            add(c);
        }
    }

    public void add(DsdCharacteristic characteristic)
    {
        m_characteristics.add(characteristic);
    }

    public int getLength()
    {
        return m_characteristics.size();
    }

    public DsdCharacteristic get(int i)
    {
        // An index past the end gives null instead of throwing; a negative index still throws from
        // ArrayList.
        if (i >= getLength())
        {
            return null;
        }
        return m_characteristics.get(i);
    }

    public boolean within(DsdScope scope)
    {
        if (scope == null)
        {
            return false;
        }

        // Example: a.b is within a.b.c because both leading entries match, but a.b.c is never
        // within a.b because it is longer.
        if (getLength() > scope.getLength())
        {
            return false;
        }

        for (int i = 0; i < getLength(); i++)
        {
            DsdCharacteristic dsdc = get(i);
            // A null entry counts as a match at its position, whatever the other scope holds
            // there.
            if (dsdc != null)
            {
                if (!dsdc.equals(scope.get(i)))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and equals(Object) calls still
     * compare by identity.
     */
    public boolean equals(DsdScope scope)
    {
        if (scope == null)
        {
            return false;
        }

        if (getLength() != scope.getLength())
        {
            return false;
        }

        for (int i = 0; i < getLength(); i++)
        {
            DsdCharacteristic dsdc = get(i);
            if (dsdc != null)
            {
                if (!dsdc.equals(scope.get(i)))
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("");
        for (DsdCharacteristic c : m_characteristics)
        {
            // Joins the types with dots, so types A, B and C give "A.B.C", and an empty scope
            // gives "".
            if (sb.length() != 0)
            {
                sb.append(".");
            }
            sb.append(c.getType());
        }
        return sb.toString();
    }

    public String getDisplay(String newline)
    {
        StringBuilder sb = new StringBuilder("");
        StringBuilder indent = new StringBuilder("");

        for (int i = 0; i < m_characteristics.size(); i++)
        {
            DsdCharacteristic c = m_characteristics.get(i);
            // Each entry after the first starts a new line, indented two more spaces than the one
            // before. A, B and C give A, then a newline, two spaces and B, then a newline, four
            // spaces and C.
            if (sb.length() > 0)
            {
                sb.append(newline);
                sb.append(indent);
            }
            sb.append(c.getType());
            indent.append("  ");
        }
        return sb.toString();
    }
}
