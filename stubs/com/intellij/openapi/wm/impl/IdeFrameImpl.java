package com.intellij.openapi.wm.impl;

import javax.swing.JFrame;

/**
 * Stand-in for the IDE's main window.
 */
public class IdeFrameImpl extends JFrame {

	private static final long serialVersionUID = 1L;

	public IdeFrameImpl(String title) {
		super(title);
	}
}
