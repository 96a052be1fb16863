/*
 * Unlike the IDE, whose getPlugins returns an array of the loaded plug-ins, this stub builds a new
 * list on each call by parsing every META-INF/plugin.xml on the class path.
 */
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the IDE's plug-in registry: the plug-ins are the META-INF/plugin.xml files on the
 * class path.
 */
public class PluginManager {

	public static List<IdeaPluginDescriptor> getPlugins() {
		List<IdeaPluginDescriptor> plugins = new ArrayList<IdeaPluginDescriptor>();
		try {
			Enumeration<URL> urls = PluginManager.class.getClassLoader().getResources("META-INF/plugin.xml");
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
					IdeaPluginDescriptor plugin = new IdeaPluginDescriptor(text(doc, "id"), text(doc, "version"));
					NodeList actions = doc.getElementsByTagName("action");
					for (int i = 0; i < actions.getLength(); i++) {
						Element action = (Element) actions.item(i);
						plugin.getActions().put(action.getAttribute("text"), action.getAttribute("class"));
					}
					plugins.add(plugin);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the plug-ins' plugin.xml", e);
		}
		return plugins;
	}

	private static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	public static IdeaPluginDescriptor getPlugin(PluginId id) {
		for (IdeaPluginDescriptor plugin : getPlugins()) {
			if (plugin.getPluginId().equals(id.getIdString()))
				return plugin;
		}
		return null;
	}
}
