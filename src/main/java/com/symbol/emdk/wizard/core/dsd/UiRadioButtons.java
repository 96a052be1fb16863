/*
 * Shows a list parameter as one radio button per UI string inside a bordered panel. A ButtonGroup
 * lets at most one button be selected, and the button at the parameter's code index starts
 * selected. A click maps the button's text back to a list index by case-insensitive match, stores
 * it and redraws the parent container. validate only checks that some button is selected.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UiRadioButtons extends UiElement {

	JTextField m_valueField;
	JPanel m_panel = new JPanel();
	DsdList m_list;
	ArrayList<String> m_uis;
	ArrayList<JRadioButton> m_rbs;
	ButtonGroup m_bg;

	public UiRadioButtons(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);

		m_list = parm.getList();
		if (m_list != null) {
			m_uis = m_list.getUis();
		}

		// One to three options go in one row, and anything else goes in one column; 2 options give
		// 2 columns, while 5 give 1 column.
		if (m_uis != null && m_uis.size() > 0 && m_uis.size() <= 3) {
			m_panel.setLayout(new GridLayout(0, m_uis.size()));
		} else {
			m_panel.setLayout(new GridLayout(0, 1));
		}
		m_panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		m_rbs = new ArrayList<JRadioButton>();
		m_bg = new ButtonGroup();

		if (m_uis != null) {
			for (int i = 0; i < m_uis.size(); i++) {
				String item = m_uis.get(i);
				JRadioButton rb = new JRadioButton(item);
				rb.addActionListener(this);
				// A code index outside the list selects nothing, which validate then reports.
				if (m_parm.getCodeIndex() == i) {
					rb.setSelected(true);
				}

				m_bg.add(rb);
				m_panel.add(rb);

				m_rbs.add(rb);
			}
		}
		pane.add(m_panel, c);
		// m_component is the panel itself, and focus listeners go on each radio button instead.
		m_component = m_panel;

		for (JRadioButton rb : m_rbs) {
			addComponentEvents(rb);
		}
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		if (m_parm.hasList()) {
			for (JRadioButton rb : m_rbs) {
				if (rb.isSelected()) {
					return null;
				}
			}

			return m_parm.getName() + "' value is invalid";
		} else {
			return "Not a Radio Button";
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JRadioButton rb = (JRadioButton) e.getSource();
		if (rb == null) {
			return;
		}

		if (m_parm == null) {
			return;
		}

		// The loop does not stop at a match, so if two labels match ignoring case, the last one's
		// index wins.
		for (int i = 0; i < m_uis.size(); i++) {
			if (rb.getText().equalsIgnoreCase(m_uis.get(i))) {
				m_parm.setCodeIndex(i);
			}
		}

		// Redrawing the parent refreshes the form after the new index is stored.
		m_xmlui.displayXmlUi(m_panel.getParent(), help);
	}
}
