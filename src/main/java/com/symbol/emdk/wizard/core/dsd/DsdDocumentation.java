package com.symbol.emdk.wizard.core.dsd;

//
// Branch into different doc formats through one interface.
//
public abstract class DsdDocumentation {

    // True while the current row is a header row.
    protected boolean m_header;

    /**
     * Output accumulates here, and toString, length and getBytes all read from it.
     */
    protected StringBuilder m_doc;

    //
    // Name is doc.html, doc.rtf, doc.pdf, etc.
    // This sets the kind of end of line we need.
    //
    protected String m_ext;

    public DsdDocumentation(String ext)
    {
        m_ext = ext;
        m_doc = new StringBuilder("");
    }

    public abstract void setFontSize(int size);

    public abstract void textLine(String text);

    public abstract void boldLine(String text);

    public abstract String newline();

    public abstract void endDoc();

    public abstract void setColumn(String name);

    public void addHeaderRow()
    {
        m_header = true;
    }

    public void addDetailRow()
    {
        m_header = false;
    }

    public abstract void endRow();

    @Override
    public String toString()
    {
        return m_doc.toString();
    }

    // Number of characters in the document.
    public int length()
    {
        return m_doc.length();
    }

    public byte[] getBytes()
    {
        // Uses the platform default charset, so the bytes for non-ASCII text depend on the
        // machine.
        return m_doc.toString().getBytes();
    }

    public abstract boolean writeFile(String filename);

}
