package com.intellij.ide.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's description of a loaded plug-in, read from its META-INF/plugin.xml: its
 * id, its version and its actions (text to class name).
 */
public class IdeaPluginDescriptor {

	private final String id;
	private final String version;
	private final Map<String, String> actions = new LinkedHashMap<String, String>();

	IdeaPluginDescriptor(String id, String version) {
		this.id = id;
		this.version = version;
	}

	/**
	 * Returns a String here; the IDE returns a PluginId.
	 */
	public String getPluginId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public Map<String, String> getActions() {
		return actions;
	}
}
