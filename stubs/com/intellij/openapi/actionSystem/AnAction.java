package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's action base class (the IDE itself can't be had here): an action with a
 * presentation, performed by the host stand-in {@code com.intellij.idea.Main}.
 */
public abstract class AnAction {

	private final Presentation templatePresentation = new Presentation();

	/**
	 * There is no no-argument constructor here, unlike the IDE's AnAction.
	 */
	public AnAction(String text) {
		templatePresentation.setText(text);
	}

	public final Presentation getTemplatePresentation() {
		return templatePresentation;
	}

	public abstract void actionPerformed(AnActionEvent e);
}
