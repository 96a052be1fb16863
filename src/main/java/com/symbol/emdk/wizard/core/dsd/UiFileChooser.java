/*
 * Shows a file parameter as a size label beside a "..." button. The button opens a JFileChooser
 * that starts in a fixed temp directory and is filtered by the parameter's file extension when
 * there is one. An approved file is stored on the parameter, and setLabel then re-measures it,
 * showing a size string and clearing the file when it is empty or 1 GiB or larger. On construction
 * setLabel runs first, and getSizeString then overwrites the label with the size of the
 * parameter's Base64-decoded value. validate only requires that the parameter has a file
 * definition.
 */
package com.symbol.emdk.wizard.core.dsd;

import net.iharder.Base64;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiFileChooser extends UiElement {

	JPanel m_panel = new JPanel();
	JLabel m_data;
	JButton m_button;
	JFileChooser m_chooser;
	String m_extension;

	private String getSizeString() {

		// Starting at zero means a failed decode ends up as "No File".
		Float fsize = (float) 0;
		try {
			fsize = (float) Base64.decode(m_parm.getValue()).length;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String label;

		// Each tier divides by its unit; for example, 1536 bytes gives "1.50 KB", and 3145728
		// gives "3.00 MB".
		if (fsize == 0) {
			label = "No File";
		} else if (fsize < 1024) {
			label = String.format("%.0f Bytes", fsize);
		} else if (fsize < 1024 * 1024) {
			fsize = (fsize / 1024);
			label = String.format("%.2f KB", fsize);
		} else if (fsize < 1024 * 1024 * 1024) {
			fsize = (fsize / (1024 * 1024));
			label = String.format("%.2f MB", fsize);
		} else {
			label = "File Too Big";
		}

		return label;
	}

	/**
	 * With no data file the label is left as it was; otherwise the file is kept or cleared by
	 * size.
	 */
	public void setLabel() {
		if (m_parm == null) {
			return;
		}

		File file = m_parm.getDataFile();
		if (file == null) {
			return;
		}

		String label;

		float fsize = file.length();
		if (file.length() == 0) {
			label = "No File";
			// An empty file is dropped, so the parameter carries no data file.
			m_parm.setDataFile(null);
		} else if (fsize < 1024) {
			label = String.format("%.0f Bytes", fsize);
			m_parm.setDataFile(file);
		} else if (fsize < 1024 * 1024) {
			fsize = (fsize / 1024);
			label = String.format("%.2f KB", fsize);
			m_parm.setDataFile(file);
		} else if (fsize < 1024 * 1024 * 1024) {
			fsize = (fsize / (1024 * 1024));
			label = String.format("%.2f MB", fsize);
			m_parm.setDataFile(file);
		} else {
			label = "File Too Big";
			// Files of 1 GiB or more are dropped in the same way.
			m_parm.setDataFile(null);
		}

		m_data.setText(label);
	}

	public UiFileChooser(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
		super(parm, xmlui, helpLabel);

		m_panel.setLayout(new GridLayout(0, 2));
		m_data = new JLabel("");
		m_button = new JButton("...");
		m_button.addActionListener(this);

		// The starting directory is built with the platform separator.
		m_chooser = new JFileChooser(new File("C:" + File.separator + "Temp" + File.separator));

		if (parm != null) {
			setLabel();
			DsdFile file = parm.getFile();
			if (file != null) {
				m_extension = file.getExtension();
				if (m_extension != null) {
					m_chooser.setFileFilter(new ExtensionFilter(m_extension));
				}
			}
		}

		m_panel.add(m_data);
		m_panel.add(m_button);

		pane.add(m_panel, c);

		m_component = m_data;
		// This overwrites setLabel's text, so the initial label reflects the encoded value rather
		// than the data file.
		m_data.setText(getSizeString());

		addComponentEvents(m_data);
		addComponentEvents(m_button);
	}

	@Override
	public String validate() {
		String result = super.validate();
		if (result != null) {
			return result;
		}

		if (m_parm.hasFile()) {
			return null;
		} else {
			return "Not a File";
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (m_parm == null) {
			return;
		}

		// Only the button reacts; events from any other source are ignored.
		if (e.getSource().equals(m_button)) {

			if (m_chooser.showOpenDialog(m_panel) == JFileChooser.APPROVE_OPTION) {

				File file = m_chooser.getSelectedFile();

				// The file is stored first, and setLabel then re-checks its size and may clear it
				// again.
				m_parm.setDataFile(file);

				setLabel();
			}
		}
	}
}
