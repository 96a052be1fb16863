/*
 * Maps a list parameter onto a checkbox, where unchecked means code index 0 and checked means code
 * index 1. The constructor sets the initial state by comparing the parameter's code with the
 * list's first code. Each toggle writes the index at once and asks XmlUi to redraw the containing
 * panel. validate rewrites the index from the box and then checks it.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class UiCheckBox extends UiElement {

	DsdList m_list;
	JCheckBox m_checkbox;

	public UiCheckBox(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);

		m_list = parm.getList();
		m_checkbox = new JCheckBox("");

		if (m_list != null && parm.getCode() != null) {
			// Any code other than the first counts as checked; with list codes "0","1" and code
			// "1", the box starts checked.
			m_checkbox.setSelected(!parm.getCode().equals(m_list.getCode(0)));
		}

		m_checkbox.addActionListener(this);

		pane.add(m_checkbox, c);

		m_component = m_checkbox;

		addComponentEvents(m_checkbox);
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		if (m_parm.hasList()) {

			// getSelectedObjects returns null when the box is unchecked, which gives index 0.
			m_parm.setCodeIndex(m_checkbox.getSelectedObjects() == null ? 0 : 1);

			if (!m_parm.isValueValid(null)) {
				return m_parm.getName() + "' value is invalid";
			}

		} else {
			return "Not a ComboBox";
		}

		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JCheckBox cb = (JCheckBox) e.getSource();
		if (cb == null) {
			return;
		}

		if (m_parm == null) {
			return;
		}

		if (cb.isSelected()) {
			m_parm.setCodeIndex(1);
		} else {
			m_parm.setCodeIndex(0);
		}

		// Redrawing the parent lets elements that depend on this value refresh along with the help
		// label.
		m_xmlui.displayXmlUi(m_checkbox.getParent(), help);
	}

}
