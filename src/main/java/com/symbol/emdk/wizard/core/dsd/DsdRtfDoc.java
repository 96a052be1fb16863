/*
 * Builds an RTF document as text in the inherited m_doc buffer and saves it to a file. The
 * constructor opens the outer group with the RTF header and a color table. Callers then add lines,
 * or table rows: addHeaderRow or addDetailRow, then setColumn once per cell, then endRow. endDoc
 * closes the outer group, and writeFile saves the bytes from getBytes.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DsdRtfDoc extends DsdDocumentation
{
    ///////////////////////////////////////////////////////////////////////////
    // Private static constant member variables
    ///////////////////////////////////////////////////////////////////////////
    private static final String CRLF = "\r\n";

    ///////////////////////////////////////////////////////////////////////////
    // Public constructor and methods
    ///////////////////////////////////////////////////////////////////////////
    public DsdRtfDoc()
    {
        super(".rtf");

        // Header
        m_doc.append("{\\rtf1\\ansi");
        m_doc.append(CRLF);

        // Color table
        m_doc.append("{\\colortbl;\\cbackgroundone\\ctint255\\cshade191\\red191\\green191\\blue191;}");
        m_doc.append(CRLF);
    }

    @Override
    public void boldLine(String text)
    {
        // Null or empty text appends nothing at all, unlike textLine.
        if (text != null)
        {
            if (text.length() > 0)
            {
                m_doc.append("{\\b");
                m_doc.append(CRLF);
                m_doc.append(text + CRLF);
                m_doc.append("\\b0");
                m_doc.append(CRLF);
                m_doc.append("\\par");
                m_doc.append(CRLF);
                m_doc.append("}");
                m_doc.append(CRLF);
            }
        }
    }

    @Override
    public void textLine(String text)
    {
        // The paragraph group is always emitted, so null or empty text still yields a blank line.
        m_doc.append("{");
        m_doc.append(CRLF);
        if (text != null)
        {
            if (text.length() > 0)
            {
                m_doc.append(text + CRLF);
            }
        }
        m_doc.append("\\par");
        m_doc.append(CRLF);
        m_doc.append("}");
        m_doc.append(CRLF);
    }

    @Override
    public String newline()
    {
        // Returns an RTF line break inside the current paragraph instead of appending it, so
        // callers can embed it in line or cell text.
        return "\\line" + CRLF;
    }

    @Override
    public void addHeaderRow()
    {
        super.addHeaderRow();

        // Define cell structures
        m_doc.append("\\trowd\\trgaph144");
        m_doc.append(CRLF);
        // \clcbpat1 shades the cell with color table entry 1, and the four \clbrdr..\brdrs pairs
        // draw a single border on every side.
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2000");
        m_doc.append(CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx4000");
        m_doc.append(CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx8000");
        m_doc.append(CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx9000");
        m_doc.append(CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000");
        m_doc.append(CRLF);

        // Beginning of first cell
        m_doc.append("\\clcbpat1\\intbl");
        m_doc.append(CRLF);
    }

    @Override
    public void addDetailRow()
    {
        super.addDetailRow();

        // Define cell structures
        m_doc.append("\\trowd\\trgaph144");
        m_doc.append(CRLF);
        // Uses the same five cell edges as addHeaderRow, but without shading.
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2000");
        m_doc.append(CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx4000");
        m_doc.append(CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx8000");
        m_doc.append(CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx9000");
        m_doc.append(CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000");
        m_doc.append(CRLF);

        // Beginning of first cell
        m_doc.append("\\intbl");
        m_doc.append(CRLF);
    }

    @Override
    public void setFontSize(int size)
    {
        // \fs takes half-points, so a size of 12 becomes \fs24.
        m_doc.append("\\fs" + (size * 2));
        m_doc.append(CRLF);
    }

    @Override
    public void setColumn(String text)
    {
        if (text == null)
        {
            text = "";
        }

        // Output text for a column
        if (m_header)
        {
            m_doc.append("\\b");
            m_doc.append(CRLF);
        }

        m_doc.append(text);

        if (m_header)
        {
            m_doc.append("\\b0");
            m_doc.append(CRLF);
        }

        // End of cell
        m_doc.append("\\cell");
        m_doc.append(CRLF);
    }

    @Override
    public void endRow()
    {
        // End row
        m_doc.append("\\row");
        m_doc.append(CRLF);
    }

    @Override
    public void endDoc()
    {
        // Closes the group opened by the header in the constructor, so call it once, after all
        // content.
        m_doc.append("}");
        m_doc.append(CRLF);
    }

    @Override
    public boolean writeFile(String filename)
    {
        // Returns true only when the write finished. Any failure is printed and reported as false,
        // and the stream is closed in either case.
        boolean result = false;
        File file = new File(filename);
        FileOutputStream fis = null;

        try
        {
            fis = new FileOutputStream(file);
            fis.write(getBytes());
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        return result;
    }
}
