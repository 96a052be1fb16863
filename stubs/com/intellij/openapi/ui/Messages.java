package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Stand-in for the IDE's message dialogs, shown as Swing option panes.
 */
public class Messages {

	public static Icon getInformationIcon() {
		return UIManager.getIcon("OptionPane.informationIcon");
	}

	public static Icon getErrorIcon() {
		return UIManager.getIcon("OptionPane.errorIcon");
	}

	/**
	 * Ignores the project, which the IDE uses to parent the dialog.
	 */
	public static void showMessageDialog(Project project, String message, String title, Icon icon) {
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE, icon);
	}
}
