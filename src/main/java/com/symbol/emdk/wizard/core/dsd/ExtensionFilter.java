/*
 * A Swing file filter that shows directories, plus files whose names end with the given extension,
 * ignoring case. The extension ".*" accepts every file.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter
{
    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private String m_extension;

    ///////////////////////////////////////////////////////////////////////////
    // Public constructor and methods
    ///////////////////////////////////////////////////////////////////////////
    public ExtensionFilter(String extension)
    {
        m_extension = extension;
    }

    @Override
    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }

        String fname = f.getName();
        if (fname == null)
        {
            return false;
        }

        // A null extension hides every file, though directories still show.
        if (m_extension == null)
        {
            return false;
        }

        if (m_extension.equalsIgnoreCase(".*"))
        {
            return true;
        }

        // A name must be longer than the extension, so with ".hex" the file ".hex" is rejected and
        // "a.hex" is accepted.
        if (fname.length() <= m_extension.length())
        {
            return false;
        }

        // Compares only the trailing characters, ignoring case, so "A.HEX" matches ".hex".
        String extension = fname.substring(fname.length() - m_extension.length());
        if (extension.equalsIgnoreCase(m_extension))
        {
            return true;
        }

        return false;
    }

    @Override
    public String getDescription()
    {
        return m_extension + " files";
    }
}
