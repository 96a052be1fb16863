package com.intellij.openapi.actionSystem;

import java.util.Map;

/**
 * Stand-in for the IDE's action event: the data context and the presentation of the performed
 * action.
 */
public class AnActionEvent {

	private final Map<String, Object> dataContext;
	private final Presentation presentation;

	public AnActionEvent(Map<String, Object> dataContext, Presentation presentation) {
		this.dataContext = dataContext;
		this.presentation = presentation;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(DataKey<T> key) {
		return (T) dataContext.get(key.getName());
	}

	public Presentation getPresentation() {
		return presentation;
	}
}
