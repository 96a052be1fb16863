package com.intellij.openapi.extensions;

/**
 * Stand-in for the IDE's plug-in id.
 */
public final class PluginId {

	private final String idString;

	private PluginId(String idString) {
		this.idString = idString;
	}

	/**
	 * Makes a new PluginId on each call, where the IDE's getId returns one shared instance per id
	 * string.
	 */
	public static PluginId getId(String idString) {
		return new PluginId(idString);
	}

	public String getIdString() {
		return idString;
	}
}
