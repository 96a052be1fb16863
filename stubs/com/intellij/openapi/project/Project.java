package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's project: a folder on disk.
 */
public class Project {

	private final String basePath;

	public Project(String basePath) {
		this.basePath = basePath;
	}

	public String getBasePath() {
		return basePath;
	}

	public VirtualFile getBaseDir() {
		return new VirtualFile(basePath);
	}
}
