package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's presentation of an action: its text.
 */
public class Presentation {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
