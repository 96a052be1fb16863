/*
 * A modal dialog that picks a staging server from the shared registry and a file name, and returns
 * a URI built from both. The first construction registers two default servers. The constructor
 * then runs initUri on the starting value and builds the controls only when that leaves m_uri set.
 * getText rebuilds the URI from the selected server and the field text, falling back to m_text.
 * Events pass to the parent's actionPerformed unchanged.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class StagingServerUriChooserDialog extends UriChooserDialog implements ActionListener
{
    ///////////////////////////////////////////////////////////////////////////
    // Private member variables
    ///////////////////////////////////////////////////////////////////////////
    private static final long   serialVersionUID = -1033824075558259330L;
    /**
     * Static, so the default servers are registered only once, however many dialogs are created.
     */
    private static boolean      m_firstTime       = true;

    ///////////////////////////////////////////////////////////////////////////
    // GUI controls
    ///////////////////////////////////////////////////////////////////////////
    private JLabel     m_serverName;
    private JComboBox<String> m_serverComboBox;
    private JLabel     m_fileName;
    private JTextField m_fileField;

    ///////////////////////////////////////////////////////////////////////////
    // Staging server list initialization
    ///////////////////////////////////////////////////////////////////////////
    static private void init()
    {
        if (!m_firstTime)
        {
            return;
        }
        // The flag is cleared before adding, so later dialogs do not register the servers again.
        m_firstTime = false;

        // Registration order fixes the combo box indexes: index 0 is "Built In" and index 1 is
        // "MSP".
        StagingServer.add(new StagingServer("Built In", "http", "localhost", "/staging"));
        StagingServer.add(new StagingServer("MSP", "http", "192.168.0.152", "/files"));
    }

    @Override
    protected void initUri(String value)
    {
        // Only delegates to the parent; the constructor relies on it to set m_uri before deciding
        // whether to build the UI.
        super.initUri(value);
    }

    public StagingServerUriChooserDialog(String value)
    {
        init();
        initUri(value);
        if (m_uri != null)
        {
            initUI();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getText()
    {
        // The combo box index is passed straight to StagingServer.get, which works because
        // getNames lists the servers in that same order.
        int i = m_serverComboBox.getSelectedIndex();

        StagingServer server = StagingServer.get(i);

        if (server == null)
        {
            // get returns null only when the registry was never created, and then the parent's
            // m_text is returned.
            return m_text;
        }

        String uri = server.getUriString(m_fileField.getText());

        if (uri != null)
        {
            return uri;
        }

        return m_text;
    }

    ///////////////////////////////////////////////////////////////////////////
    // GUI methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initUI()
    {
        setTitle("Staging Server URI Selector");

        setSize(300, 200);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        // Initialize content pane
        m_contentPane = getContentPane();

        GridLayout gl = new GridLayout(0, 2);
        gl.setHgap(8);
        gl.setVgap(4);
        m_contentPane.setLayout(gl);

        // Spacer
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // Server name
        m_serverName = new JLabel("Staging Server:");
        m_contentPane.add(m_serverName);

        m_serverComboBox = new JComboBox<String>(StagingServer.getNames());
        StagingServer server = StagingServer.find(m_uri);
        if (server == null)
        {
            // setSelectedItem(0) passes an Integer that is not among the names, so the combo box
            // keeps its default first entry.
            m_serverComboBox.setSelectedItem(0);
        }
        else
        {
            // Preselects the server whose scheme, host and parent path match the starting URI.
            m_serverComboBox.setSelectedItem(server.getName());
        }
        m_contentPane.add(m_serverComboBox);

        // Spacer
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // Test button
        m_testButton = new JButton("Test");
        m_testButton.addActionListener(this);
        m_contentPane.add(m_testButton);
        m_testLabel = new JLabel(" ");
        m_contentPane.add(m_testLabel);

        // Spacer
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // Browse button
        m_browseButton = new JButton("Browse");
        m_browseButton.addActionListener(this);
        m_contentPane.add(m_browseButton);
        m_browseLabel = new JLabel(" ");
        m_contentPane.add(m_browseLabel);

        // Spacer
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // File name
        m_fileName = new JLabel("File Name:");
        m_contentPane.add(m_fileName);
        m_fileField = new JTextField();
        // The field starts with the inherited m_uriFile, and its text is what getText joins to the
        // server path.
        m_fileField.setText(m_uriFile);
        m_contentPane.add(m_fileField);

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

    ///////////////////////////////////////////////////////////////////////////
    // GUI event methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Every event, including those from the buttons registered in initUI, goes to the parent's
        // handler.
        super.actionPerformed(e);
    }
}
