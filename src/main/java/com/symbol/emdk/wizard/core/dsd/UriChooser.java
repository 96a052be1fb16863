/*
 * Builds a panel with a URI text field and, when the parameter's URI has a type, a "..." button
 * that opens the matching chooser dialog. Unlike UiUriChooser, the field here is editable, the
 * panel isn't added to any container, and a chosen value reaches only the field. Callers get the
 * panel and field through the getters.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UriChooser implements ActionListener{

	DsdParm m_parm;
	JPanel m_panel;
	DsdUri m_uri;
	String m_type;
	JTextField m_valueField;
	JButton m_button;
	
	public UriChooser(DsdParm parm)
	{
		m_parm = null;

		m_parm = parm;
		if (m_parm != null)
		{
			m_uri = m_parm.getUri();
			if (m_uri != null)
			{
				m_type = m_uri.getType();
			}
		}

		m_panel = new JPanel();
		
		// A null type, from a null parameter or a URI without a type, means no button and a single
		// column.
		if (m_type == null)
		{
			m_panel.setLayout(new GridLayout(0,1));
		}
		else
		{
			m_panel.setLayout(new GridLayout(0,2));			
		}
		
		m_valueField = new JTextField("");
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
	}
	
	public JPanel getPanel(){return m_panel;}
	public JTextField getField(){return m_valueField;}


	public void actionPerformed(ActionEvent e)
	{
		// With a null parameter the button never exists, so this return only guards that case.
		if (m_parm == null) return;

		if (e.getSource().equals(m_button))
		{
			if (m_type == null) return;

			if (m_type.equalsIgnoreCase("parts"))
			{
				UriChooserDialog uricd = new UriChooserDialog(m_valueField.getText());
				uricd.setVisible(true);
				String text = uricd.getText();
				// The chosen text goes only into the field; m_parm is read here but never written.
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
	}
	
	public void setText(String text)
	{
		m_valueField.setText(text);
	}

}
