package com.intellij.openapi.vfs;

/**
 * Stand-in for the IDE's virtual file. The stand-in keeps no cache of the disk, so a refresh has
 * nothing to reload.
 */
public class VirtualFile {

	private final String path;

	public VirtualFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void refresh(boolean asynchronous, boolean recursive) {
	}
}
