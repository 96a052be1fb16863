package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's data keys: the project an action runs in.
 */
public class PlatformDataKeys {

	public static final DataKey<Project> PROJECT = DataKey.create("project");
}
