/*
 * Wraps a JFileChooser that starts in a Temp folder on drive C and filters by the extension when
 * one is given. getOpenFile and getSaveFile show a modal dialog with no parent. They return the
 * chosen path with the extension added if it is missing, or null on cancel.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser implements ActionListener
{
    ///////////////////////////////////////////////////////////////////////////
    // Protected member variables
    ///////////////////////////////////////////////////////////////////////////
    protected String       m_ext;
    protected JFileChooser m_chooser;

    ///////////////////////////////////////////////////////////////////////////
    // Public constructor and methods
    ///////////////////////////////////////////////////////////////////////////
    public FileChooser(String ext)
    {
        m_ext = ext;
        m_chooser = new JFileChooser( new File("C:" + File.separator + "Temp" + File.separator));
        m_chooser.addActionListener(this);

        if (m_ext != null)
        {
            m_chooser.setFileFilter(new ExtensionFilter(m_ext));
        }
    }

    /**
     * Does nothing; the outcome is read from the showOpenDialog or showSaveDialog return value
     * instead.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    protected String addExt(String file)
    {
        if (file == null)
        {
            return null;
        }

        if (m_ext == null)
        {
            // With no extension set this returns null, so getOpenFile and getSaveFile then return
            // null even after a file was chosen.
            return null;
        }

        int filelen = file.length();
        int extlen  = m_ext.length();

        // Compares the last extlen characters, ignoring case: "report" with ".rtf" becomes
        // "report.rtf", while "a.RTF" is kept. A name shorter than the extension makes substring
        // throw.
        if (!file.substring(filelen - extlen, filelen).equalsIgnoreCase(m_ext))
        {
            return file + m_ext;
        }

        return file;
    }

    public String getOpenFile()
    {
        if (m_chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            File file = m_chooser.getSelectedFile();
            if (file != null)
            {
                return addExt(file.getPath());
            }
        }
        return null;
    }

    public String getSaveFile()
    {
        if (m_chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            File file = m_chooser.getSelectedFile();
            if (file != null)
            {
                return addExt(file.getPath());
            }
        }
        return null;
    }
}
