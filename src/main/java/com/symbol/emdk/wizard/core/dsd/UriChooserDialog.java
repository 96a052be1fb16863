/*
 * Edits a URI as separate scheme, host, path and file parts in a modal dialog. The String
 * constructor parses the value into the static m_text and m_uri plus a path/file split, then
 * builds the grid of fields. After the dialog closes, getText rebuilds the URI from the fields, or
 * returns null if Cancel cleared m_text. Because m_text and m_uri are static, all instances share
 * them, and the last dialog's values remain until initUri runs again.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UriChooserDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = 3178853936124976886L;
	protected JButton m_okButton;
	protected JButton m_cancelButton;
	protected JButton m_testButton;
	protected JButton m_browseButton;
	protected JLabel m_testLabel;
	protected JLabel m_browseLabel;
	protected static String m_text = "From dialog";	
	protected static URI m_uri;
	protected String m_uriPath;
	protected String m_uriFile;
	protected Container m_contentPane = null;
	
	/**
	 * getText maps the combo's selected index straight back into this array, so its order must
	 * match the combo's.
	 */
	private static final String[] m_s = {"http","https","ftp","ftps"};
	private JComboBox<String> m_schemeComboBox;
	
	private JTextField m_hostField;
	private JTextField m_pathField;
	private JTextField m_fileField;
	
	private JLabel m_schemeName;
	private JLabel m_hostName;
	private JLabel m_pathName;
	private JLabel m_fileName;
	
	/**
	 * Does no parsing and builds no controls.
	 */
	public UriChooserDialog() 
	{
	}
	
	public UriChooserDialog(String value)
	{
		initUri(value);

		// initUI reads the scheme and host from m_uri.
		if (m_uri != null) initUI();
	}

	protected void initUri(String value) 
	{
		m_text  = value;
		if (m_text.length() == 0) 
		{
			m_text = "http://localhost";
		}
		try {
			m_uri = new URI(m_text);
			String pathAndFile = m_uri.getPath();
			// The path is split at its last "/", as URI paths use it whatever the platform.
			int slash = pathAndFile.lastIndexOf('/');
			m_uriPath = slash < 0 ? null : pathAndFile.substring(0, slash);
			m_uriFile = pathAndFile.substring(slash + 1);
		} 
		catch (Exception e) 
		{
			// A value that cannot be parsed opens the dialog on the default, as an empty one does.
			e.printStackTrace();
			initUri("");
		}
	}
	
	public String getText()
	{
		// Cancel clears the text; the caller then keeps its current value
		if (m_text == null) return null;
		try
		{
			URI parsed = m_uri;
			// m_uri is cleared before the rebuild, so a failed rebuild leaves it null while the
			// local copy still supplies user info, port and query.
			m_uri = null;
			
			String scheme =  null;
			if (m_schemeComboBox != null) scheme = m_s[m_schemeComboBox.getSelectedIndex()];
			String hostText =  null;
			if (m_hostField != null) hostText = m_hostField.getText();
			String pathText =  null;
			if (m_pathField != null) pathText = m_pathField.getText();
			String fileText =  null;
			if (m_fileField != null) fileText = m_fileField.getText();
			
			// For example, path "/a" and file "b.txt" give "/a/b.txt". A null path or file becomes
			// the string "null". User, port and query are kept from the URI the dialog opened on.
			m_uri = new URI(scheme,parsed.getUserInfo(),hostText,parsed.getPort(),pathText+"/"+fileText,parsed.getQuery(),null);
			m_text = m_uri.toString();
			
			return m_text;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A failed rebuild also returns null, the same result as Cancel.
		return null;
	}
	
	protected JLabel spacer()
	{
		return new JLabel(" ");
	}
	
	protected void initUI() 
	{
		setTitle("URI Parts Selector");
		setSize(300,200);
		setLocationRelativeTo(null);
		// Closing the window only hides it and leaves m_text set, so getText treats a close like
		// OK.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		m_contentPane = this.getContentPane();
		GridLayout gl = new GridLayout(0,2);
		gl.setHgap(8);
		gl.setVgap(4);
		m_contentPane.setLayout(gl);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());
		
		m_schemeName = new JLabel("URI Scheme:");
		m_contentPane.add(m_schemeName);
		
		m_schemeComboBox = new JComboBox<String>(m_s);
		String scheme = m_uri.getScheme();
		// A scheme not in the list leaves the combo on its first entry, "http".
		m_schemeComboBox.setSelectedItem(scheme);
		
		m_contentPane.add(m_schemeComboBox);
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());
		
		m_hostName = new JLabel("URI Host:");
		m_contentPane.add(m_hostName);
		
		m_hostField = new JTextField();
		m_hostField.setText(m_uri.getHost());
		m_contentPane.add(m_hostField);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());		
		
		m_pathName = new JLabel("URI Path:");
		m_contentPane.add(m_pathName);
		
		m_pathField = new JTextField();
		m_pathField.setText(m_uriPath);
		m_contentPane.add(m_pathField);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());		
		
		m_fileName = new JLabel("File Name:");
		m_contentPane.add(m_fileName);
		
		m_fileField = new JTextField();
		m_fileField.setText(m_uriFile);
		m_contentPane.add(m_fileField);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());
		
		m_testButton = new JButton("Test");
		m_testButton.addActionListener(this);
		m_contentPane.add(m_testButton);
		m_testLabel = new JLabel(" ");
		m_contentPane.add(m_testLabel);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());
		
		m_browseButton = new JButton("Browse");
		m_browseButton.addActionListener(this);
		m_contentPane.add(m_browseButton);
		m_browseLabel = new JLabel(" ");
		m_contentPane.add(m_browseLabel);

		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());	
		
		m_okButton = new JButton("OK");
		m_okButton.addActionListener(this);
		m_contentPane.add(m_okButton);
		m_cancelButton = new JButton("Cancel");
		m_cancelButton.addActionListener(this);
		m_contentPane.add(m_cancelButton);
		
		m_contentPane.add(this.spacer());
		m_contentPane.add(this.spacer());
		
		// pack sizes the dialog to its components, replacing the earlier setSize.
		pack();
	}
	

	/**
	 * OK only hides the dialog, so getText builds the result from the fields. Cancel nulls m_text
	 * first. Test and Browse only set their label text.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(m_okButton))
		{
			setVisible(false);
		}
		
		if (e.getSource().equals(m_cancelButton))
		{
			// m_text is static, so this null also applies to every other instance until initUri
			// runs again.
			m_text = null;
			setVisible(false);
		}

		if (e.getSource().equals(m_testButton))
		{
			m_testLabel.setText("Connect OK");
		}
		
		if (e.getSource().equals(m_browseButton))
		{
			m_browseLabel.setText("Connect OK");
		}
	}
}
