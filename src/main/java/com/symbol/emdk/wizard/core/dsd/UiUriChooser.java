/*
 * Shows a parameter's URI value in a disabled text field, with a "..." button only when the
 * parameter's URI has a type. The button opens a modal chooser picked by type, "parts" or
 * "internal", and copies a non-null result into the field. Every action event then copies the
 * field text back to the parameter.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiUriChooser extends UiElement{

	JPanel m_panel;
	DsdUri m_uri;
	String m_type;
	JTextField m_valueField;
	JButton m_button;
	
	public UiUriChooser(DsdParm parm,XmlUi xmlui,Container pane,JLabel helpLabel,GridBagConstraints c)
	{
		super(parm,xmlui,helpLabel);

		if (m_parm != null)
		{
			m_uri = m_parm.getUri();
			if (m_uri != null)
			{
				m_type = m_uri.getType();
			}
		}

		m_panel = new JPanel();
		
		// Without a type there is no button, so one column is enough.
		if (m_type == null)
		{
			m_panel.setLayout(new GridLayout(0,1));
		}
		else
		{
			m_panel.setLayout(new GridLayout(0,2));			
		}
		
		m_valueField = new JTextField("");
		// The field is disabled, so its value changes only through the dialog or setText.
		m_valueField.setEnabled(false);
		
		if (m_parm != null)
		{
			m_valueField.setText(m_parm.getText());
		}
		m_panel.add(m_valueField);
		
		if (m_type != null)
		{
			m_button = new JButton("...");
			m_button.addActionListener(this);
			m_panel.add(m_button);
		}
		pane.add(m_panel,c);
		
		m_component = m_valueField;
		m_valueField.setPreferredSize(m_valueField.getPreferredSize());
		addComponentEvents(m_valueField);
		addComponentEvents(m_button);
	}
	
	public JPanel getPanel(){return m_panel;}
	public JTextField getField(){return m_valueField;}


	public void actionPerformed(ActionEvent e)
	{
		if (m_parm == null) return;
		
		if (e.getSource().equals(m_button))
		{
			if (m_type == null) return;

			if (m_type.equalsIgnoreCase("parts"))
			{
				UriChooserDialog uricd = new UriChooserDialog(m_valueField.getText());
				uricd.setVisible(true);
				String text = uricd.getText();
				// initUI makes the parts dialog application-modal, so setVisible blocks until it
				// is hidden. A null from getText after Cancel leaves the field unchanged.
				if (text != null) setText(text);
			}
			else
			{
				if (m_type.equalsIgnoreCase("internal"))
				{
					UriChooserDialog uricd =new StagingServerUriChooserDialog(m_valueField.getText());
					uricd.setVisible(true);
					
					String text = uricd.getText();
					if (text != null) setText(text);	
				}
			}
		}
		// Runs for every action event, including types other than "parts" or "internal", which
		// open nothing. The parameter therefore ends up holding whatever the field shows.
		m_parm.setText(m_valueField.getText());
	}
	
	public void setText(String text)
	{
		m_valueField.setText(text);
	}

}
