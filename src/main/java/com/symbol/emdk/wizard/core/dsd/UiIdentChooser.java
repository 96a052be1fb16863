/*
 * Shows an identifier parameter in a disabled text field. When the parameter's ident has a type, a
 * "..." button opens an IdentChooserDialog for that type. The parameter keeps its text encoded
 * through StringValues, with isEncoded as the marker. setDecodedText decodes it for display, or
 * encodes plain text once and sets the flag. After any action the field's text is encoded again
 * and stored on the parameter.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiIdentChooser extends UiElement {

	DsdIdent m_ident;
	String m_type;

	JPanel m_panel;
	JTextField m_valueField;
	JButton m_button;

	public UiIdentChooser(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);

		if (m_parm != null) {
			m_ident = m_parm.getIdent();
			if (m_ident != null) {
				m_type = m_ident.getType();
			}
		}

		m_panel = new JPanel();
		// Without a type there is no button, so a single column lets the field fill the row.
		if (m_type == null) {
			m_panel.setLayout(new GridLayout(0, 1));
		} else {
			m_panel.setLayout(new GridLayout(0, 2));
		}

		m_valueField = new JTextField("");
		// Disabled, so the dialog is the only way to change the value.
		m_valueField.setEnabled(false);
		setDecodedText();

		m_panel.add(m_valueField);

		if (m_type != null) {
			m_button = new JButton("...");
			m_button.addActionListener(this);
			m_panel.add(m_button);
		}

		pane.add(m_panel, c);

		m_component = m_valueField;
		// Fixing the preferred size at its current value stops later text changes from resizing
		// the field.
		m_valueField.setPreferredSize(m_valueField.getPreferredSize());
		addComponentEvents(m_valueField);
		// m_button is null when there is no type; addComponentEvents skips it.
		addComponentEvents(m_button);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (m_parm == null) {
			return;
		}

		if (e.getSource().equals(m_button)) {

			if (m_type == null) {
				return;
			}

			IdentChooserDialog identcd = new IdentChooserDialog(m_type, m_valueField.getText());
			identcd.setVisible(true);

			String text = identcd.getText();
			// A null result leaves the field unchanged.
			if (text != null) {
				setText(text);
			}
		}
		// Runs for every event source after the button branch and re-encodes whatever the field
		// now shows.
		m_parm.setText(getEncodedText());
		m_parm.isEncoded = true;
	}

	public void setText(String text) {
		m_valueField.setText(text);
	}

	private String getEncodedText() {
		if (m_valueField == null) {
			return null;
		}

		if (m_parm == null) {
			return null;
		}

		String originalString = m_valueField.getText();
		return StringValues.stringEncode(originalString);
	}

	private void setDecodedText() {
		if (m_parm != null) {
			// Already-encoded text is decoded for display. Plain text is shown as it is and
			// encoded into the parameter, so later constructions take the decode path.
			if (m_parm.isEncoded == true) {
				m_valueField.setText(StringValues.stringDecode(m_parm.getText()));
			} else {
				m_valueField.setText(m_parm.getText());
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));
				m_parm.isEncoded = true;
			}
		}
	}
}
