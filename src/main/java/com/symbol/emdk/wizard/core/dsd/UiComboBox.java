/*
 * Builds a two-column panel holding a text field with the parameter's text and, when the
 * parameter's list has UI strings, a combo box of those strings preselected at the parameter's
 * code index. Choosing an entry writes the new index to the parameter and has XmlUi redraw the
 * panel's parent. validate reads the combo box index and checks the resulting value. m_component
 * is the text field, and focus listeners go on both widgets so either one updates the help label.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiComboBox extends UiElement {

	JTextField m_valueField = new JTextField();
	JPanel m_panel;
	DsdList m_list;
	ArrayList<String> m_uis;
	JComboBox<String> m_combobox;

	public UiComboBox(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);

		// The field is seeded from the parameter text; this class never reads it back.
		m_valueField.setText(m_parm.getText());
		m_panel = new JPanel();
		m_panel.setLayout(new GridLayout(0, 2));

		m_list = parm.getList();
		if (m_list != null) {
			m_uis = m_list.getUis();
		}

		if (m_uis != null) {
			// Left null when the parameter has no list; the panel then shows the text field only.
			m_combobox = new JComboBox<>(m_uis.toArray(new String[m_uis.size()]));
			// The code index must lie between -1 and size-1, or JComboBox throws
			// IllegalArgumentException; -1 leaves nothing selected.
			m_combobox.setSelectedIndex(parm.getCodeIndex());
		}

		m_panel.add(m_valueField);
		if (m_combobox != null) {
			m_panel.add(m_combobox);
		}

		pane.add(m_panel, c);

		// The listener is added after the preselection, so building the box does not trigger
		// actionPerformed.
		if (m_combobox != null) {
			m_combobox.addActionListener(this);
		}

		m_component = m_valueField;

		addComponentEvents(m_valueField);
		// addComponentEvents skips null, which covers the case without a list.
		addComponentEvents(m_combobox);
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		if (m_parm.hasList()) {
			JComboBox<String> cb = m_combobox;

			// getSelectedIndex gives -1 when nothing is selected, and that is passed on unchanged.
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

		int index = cb.getSelectedIndex();

		m_parm.setCodeIndex(index);

		m_xmlui.displayXmlUi(m_panel.getParent(), help);
	}

}
