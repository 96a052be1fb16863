/*
 * Wraps a parameter in a button labelled with the parameter's name. Clicking it does something
 * only when that name is "ActivitySelection", compared case-insensitively. In that case it opens
 * an ActivitySelectionDialog seeded with the parameter's current activity selection and stores the
 * dialog's selection back on the parameter. Both constructors stop early on a null parameter,
 * which leaves the button, the owner and m_component unset. Only the second constructor records
 * the frame that the dialog uses as its owner.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.dialogs.ActivitySelectionDialog;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class UiButton extends UiElement {

	JButton m_button;
	JFrame m_DialogOwner;

	public UiButton(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);
		// Returning here adds nothing to the pane and leaves m_component null.
		if (m_parm == null) {
			return;
		}

		m_button = new JButton(m_parm.getName());
		m_button.addActionListener(this);
		pane.add(m_button, c);
		
		m_component = m_button;
		addComponentEvents(m_button);
	}
	
	public UiButton(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, JFrame owner, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);
		if (m_parm == null) {
			return;
		}

		// This frame is passed to the dialog; the first constructor leaves it null.
		m_DialogOwner = owner;
		m_button = new JButton(m_parm.getName());
		m_button.addActionListener(this);
		pane.add(m_button, c);
		
		m_component = m_button;
		addComponentEvents(m_button);
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		// No button-specific checks exist, so the result is always the base result.
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(m_parm.getName().equalsIgnoreCase("ActivitySelection")){
			// The dialog starts from the parameter's current selection, and its selection is read
			// back as soon as the constructor returns.
			ActivitySelectionDialog actDlg = new ActivitySelectionDialog(m_DialogOwner,this.m_parm.getActivitySelection());
			this.m_parm.setActivitySelection(actDlg.getActivitySelection());
		}
		
	}
}
