/*
 * A modal dialog for editing an identifier of type "name" or "version". A name is split into a
 * prefix and a suffix: staging mode uses the fixed staging base as the prefix, and the field shows
 * only the rest, while generic mode uses an empty prefix. initIdent picks the mode from the
 * starting value, initUI builds controls only for names, and getText reads the field back and
 * joins both parts. Cancel clears both parts, so getText then returns an empty string.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class IdentChooserDialog extends JDialog implements ActionListener
{
    private static final String STAGING_BASE_NAME = "com.symbol.emdk.";
    ///////////////////////////////////////////////////////////////////////////
    // Private static constant member variables
    ///////////////////////////////////////////////////////////////////////////
    static private final String[] m_nameTypeLabels        = { "Generic/Absolute", "Staging-Specific/Relative" };

    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private boolean m_nameIsStaging = false;

    private static final long serialVersionUID = 3178853936124976886L;
    /**
     * m_namePrefix stays null until setNameType runs and becomes null again on Cancel; getText
     * treats null as no result.
     */
    private String   m_namePrefix  = null;
    private String   m_nameSuffix  = null;

    ///////////////////////////////////////////////////////////////////////////
    // Protected member variables
    ///////////////////////////////////////////////////////////////////////////
    protected Container m_contentPane = null;
    protected String    m_type;
    protected String    m_uriPath;
    protected String    m_uriFile;
    protected JButton   m_okButton;
    protected JButton   m_cancelButton;

    ///////////////////////////////////////////////////////////////////////////
    // GUI controls
    ///////////////////////////////////////////////////////////////////////////
    private JLabel      m_nameTypeLabel;
    private JComboBox<String> m_nameTypeComboBox;
    private JLabel      m_nameLabel;
    private JTextField  m_nameField;

    public IdentChooserDialog(String type, String value)
    {
        m_type = type;
        // The UI is built only when both the type and the value were accepted; otherwise the
        // dialog stays empty.
        if (initIdent(value))
        {
            initUI();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////
    private boolean initIdent(String value)
    {
        boolean staging = false;

        if (value == null)
        {
            return false;
        }

        if (m_type == null)
        {
            return false;
        }

        if (m_type.equalsIgnoreCase("name"))
        {
            m_nameSuffix = value;
            // An empty value, or one starting with the staging base, selects staging mode:
            // "com.symbol.emdk.foo" is staging, while "abc" is generic.
            if (m_nameSuffix.isEmpty() || m_nameSuffix.startsWith(STAGING_BASE_NAME))
            {
                staging = true;
            }
            m_nameIsStaging = staging;
            return true;
        }
        else
        if (m_type.equalsIgnoreCase("version"))
        {
            // A version is accepted, but initUI builds nothing for it and no prefix is set, so
            // getText returns "".
            return true;
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////
    public String getText()
    {
        // Get values from GUI fields
        if (m_nameField != null)
        {
            // The field is read first so the user's edits are picked up; without a field, the
            // stored suffix is used.
            m_nameSuffix = m_nameField.getText();
        }

        if (m_namePrefix == null)
        {
            return "";
        }

        // Example: in staging mode with "foo" in the field, this returns "com.symbol.emdk.foo".
        return m_namePrefix + m_nameSuffix;
    }

    protected JLabel spacer()
    {
        return new JLabel(" ");
    }

    ///////////////////////////////////////////////////////////////////////////
    // Misc. methods
    ///////////////////////////////////////////////////////////////////////////
    protected void setNameType()
    {
        // Update label
        m_nameLabel.setText(m_nameTypeLabels[m_nameIsStaging ? 1 : 0] + " Name:");

        // Update values
        if (m_nameIsStaging)
        {
            m_namePrefix = STAGING_BASE_NAME;
            // Strips the base once if the user typed it, so switching to staging with
            // "com.symbol.emdk.foo" leaves "foo" in the field, and getText still yields the full
            // name.
            if (m_nameSuffix.startsWith(STAGING_BASE_NAME))
            {
                m_nameSuffix = m_nameSuffix.substring(STAGING_BASE_NAME.length());
            }
        }
        else
        {
            // Generic mode keeps the suffix as it is: switching back from staging leaves "foo"
            // without the base, so getText gives "foo".
            m_namePrefix = "";
        }

        // Update controls
        m_nameField.setText(m_nameSuffix);
    }

    ///////////////////////////////////////////////////////////////////////////
    // GUI methods
    ///////////////////////////////////////////////////////////////////////////
    protected void initUI()
    {
        if (m_type.equalsIgnoreCase("name"))
        {
            setTitle("Name Selector");

            setSize(300, 200);
            setLocationRelativeTo(null);
            // Closing from the window frame only hides the dialog and skips the Cancel handler, so
            // prefix and suffix are kept as with OK.
            setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

            // Initialize content pane
            m_contentPane = getContentPane();

            // The grid has two columns, so controls are added as label and control pairs, and each
            // pair of spacer() calls fills one row.
            GridLayout gl = new GridLayout(0, 2);
            gl.setHgap(8);
            gl.setVgap(4);
            m_contentPane.setLayout(gl);

            // Spacer
            m_contentPane.add(spacer());
            m_contentPane.add(spacer());

            // Name type
            m_nameTypeLabel = new JLabel("Name Type:");
            m_nameTypeComboBox = new JComboBox<String>(m_nameTypeLabels);

            // Spacer
            m_contentPane.add(spacer());
            m_contentPane.add(spacer());

            // Name
            m_nameLabel = new JLabel("");
            m_nameField = new JTextField();
            m_nameField.setText(m_nameSuffix);
            // Must run after m_nameLabel and m_nameField exist; it sets the label and the prefix,
            // and may trim the suffix shown.
            setNameType();

            // Components land in grid order of the add calls, so the type label and combo box sit
            // below the second spacer row even though they were created before it.
            m_contentPane.add(m_nameTypeLabel);
            // The index is set before the listener is attached, so this initial selection does not
            // reach actionPerformed.
            m_nameTypeComboBox.setSelectedIndex(m_nameIsStaging ? 1 : 0);
            m_nameTypeComboBox.addActionListener(this);
            m_contentPane.add(m_nameTypeComboBox);

            m_contentPane.add(m_nameLabel);
            m_contentPane.add(m_nameField);

            // Spacer
            m_contentPane.add(spacer());
            m_contentPane.add(spacer());

            // OK and Cancel buttons
            m_okButton = new JButton("OK");
            m_okButton.addActionListener(this);
            m_contentPane.add(m_okButton);

            m_cancelButton = new JButton("Cancel");
            m_cancelButton.addActionListener(this);
            m_contentPane.add(m_cancelButton);

            // Spacer
            m_contentPane.add(spacer());
            m_contentPane.add(spacer());

            // Finalize
            pack();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // GUI event methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The field is read before switching, so text typed in the old mode carries over.
        if (e.getSource().equals(m_nameTypeComboBox))
        {
            m_nameIsStaging = (m_nameTypeComboBox.getSelectedIndex() != 0);
            m_nameSuffix = m_nameField.getText();
            setNameType();
        }

        if (e.getSource().equals(m_okButton))
        {
            // OK only hides the modal dialog; prefix and suffix are kept for getText.
            setVisible(false);
        }

        if (e.getSource().equals(m_cancelButton))
        {
            // Clearing the prefix makes getText return an empty string after Cancel.
            m_namePrefix = null;
            m_nameSuffix = null;
            setVisible(false);
        }
    }
}
