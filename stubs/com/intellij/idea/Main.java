package com.intellij.idea;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.IdeFrameImpl;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Start of the IDE host stand-in: opens an IDE frame on a project folder and performs, on the
 * event thread, the plug-in action registered in a plugin.xml under the given text.
 * Usage: Main "Profile Manager"|"Support"|"About" PROJECT_FOLDER
 */
public class Main {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: Main ACTION_TEXT PROJECT_FOLDER");
			System.exit(2);
		}
		Project project = new Project(new File(args[1]).getAbsolutePath());
		IdeFrameImpl frame = new IdeFrameImpl("IDE - " + project.getBasePath());
		frame.setSize(800, 600);
		frame.setVisible(true);
		SwingUtilities.invokeAndWait(() -> performAction(args[0], project));
		frame.dispose();
		System.exit(0);
	}

	/**
	 * Performs the action registered under the text, as the IDE does when its menu item is chosen.
	 */
	public static void performAction(String text, Project project) {
		for (IdeaPluginDescriptor plugin : PluginManager.getPlugins()) {
			String className = plugin.getActions().get(text);
			if (className == null)
				continue;
			AnAction action;
			try {
				action = (AnAction) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create the action " + className, e);
			}
			action.getTemplatePresentation().setText(text);
			Presentation presentation = new Presentation();
			presentation.setText(text);
			Map<String, Object> data = Collections.singletonMap(PlatformDataKeys.PROJECT.getName(), project);
			action.actionPerformed(new AnActionEvent(data, presentation));
			return;
		}
		throw new IllegalArgumentException("No plug-in action is registered as '" + text + "'");
	}
}
