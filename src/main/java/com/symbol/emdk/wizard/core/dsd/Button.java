/*
 * A single ActionListener is shared by every button it creates. add sets each button's label as
 * its action command. actionPerformed matches that command against the label strings held by XmlUi
 * and calls the matching XmlUi operation.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

//
// Implements one of our buttons.
//
public class Button implements ActionListener {

    // These are stored so we can access checkboxes & data.
    Container m_contentPane;
    XmlUi     m_xmlui;

    public Button(Container ContentPane, XmlUi xmlui)
    {
        m_contentPane = ContentPane;
        m_xmlui       = xmlui;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Branches are tested in order, so if two labels are equal only the first matching
        // operation runs; an unmatched command does nothing.
        String action = e.getActionCommand();
        if (action.equals(m_xmlui.m_uiButtonLabelLoadXml)) {
            m_xmlui.loadXml();
        } else if (action.equals(m_xmlui.m_uiButtonLabelSaveXml)) {
            m_xmlui.saveXml();
        } else if (action.equals(m_xmlui.m_uiButtonLabelReset)) {
            m_xmlui.reset();
        } else if (action.equals(m_xmlui.m_uiButtonLabelLoadHex)) {
            m_xmlui.loadHex();
        } else if (action.equals(m_xmlui.m_uiButtonLabelSaveHex)) {
            m_xmlui.saveHex();
        } else if (action.equals(m_xmlui.m_uiButtonLabelSaveRtf)) {
            m_xmlui.saveRtf();
        } else if (action.equals(m_xmlui.m_uiButtonLabelQuit)) {
            m_xmlui.quit();
        } else if (action.equals(m_xmlui.m_uiButtonLabelLoadDsd)) {
            // Loading a DSD first runs quit and then asks the user to choose a new DSD.
            m_xmlui.quit();
            if(!m_xmlui.chooseDsd()) {
                return;
            }
        }
    }

    public void add(String label)
    {
        JButton b = new JButton(label);
        b.setActionCommand(label);
        b.addActionListener(this);
        m_contentPane.add(b);
    }
}
