/*
 * Shows a list parameter as a single combo box of its UI strings, preselected at the parameter's
 * code index. The widget is built only when the parameter has a list; otherwise nothing is added
 * to the pane. Selecting an entry stores its index on the parameter and redraws the parent
 * container. validate reads the index back from m_component and checks the value.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UiDropDown extends UiElement {

	JComboBox<String> m_combobox;
	
	public UiDropDown(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);
		
		DsdList list = parm.getList();
		if (list != null) {
	
			ArrayList<String> uis = list.getUis();
			m_combobox = new JComboBox<String>(uis.toArray(new String[uis.size()]));
			// The preselection happens before the listener exists, so it does not fire
			// actionPerformed.
			m_combobox.setSelectedIndex(parm.getCodeIndex());
			m_combobox.addActionListener(this);
    		
    		pane.add(m_combobox, c);
    		
    		m_component = m_combobox;
    		
    		addComponentEvents(m_combobox);
    	}
	
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		if (m_parm.hasList()) {
			@SuppressWarnings("unchecked")
			JComboBox<String> cb = (JComboBox<String>) m_component;

			// m_component holds the combo box set in the constructor, so this is the same widget
			// the user sees.
			m_parm.setCodeIndex(cb.getSelectedIndex());

			if (!m_parm.isValueValid(null)) {
				return m_parm.getName() + "' value is invalid";
			}

		} else {
			return "Not a ComboBox";
		}

		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox<String> cb = (JComboBox<String>) e.getSource();
		if (cb == null) {
			return;
		}

		if (m_parm == null) {
			return;
		}

		m_parm.setCodeIndex(cb.getSelectedIndex());

		// The redraw passes the help label so the rebuilt form keeps showing help.
		m_xmlui.displayXmlUi(m_combobox.getParent(), help);
	}

}
