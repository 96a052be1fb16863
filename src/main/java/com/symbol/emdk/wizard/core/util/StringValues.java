package com.symbol.emdk.wizard.core.util;

/**
 * Keeps parameter text in the form it takes inside an XML attribute of the profile: the markup
 * characters escaped as entities, and back again for display.
 */
public class StringValues {

	/**
	 * & comes first, so encoding does not escape the entities it has just written: "<" becomes
	 * "&lt;", not "&amp;lt;".
	 */
	private static final String[][] ENTITIES = { { "&", "&amp;" }, { "<", "&lt;" }, { ">", "&gt;" },
			{ "\"", "&quot;" }, { "'", "&apos;" } };

	public static String stringEncode(String text) {
		if (text == null)
			return null;
		for (String[] entity : ENTITIES)
			text = text.replace(entity[0], entity[1]);
		return text;
	}

	public static String stringDecode(String text) {
		if (text == null)
			return null;
		// Decoding runs in reverse order, so &amp; is undone last: "&amp;lt;" becomes "&lt;", not
		// "<".
		for (int i = ENTITIES.length - 1; i >= 0; i--)
			text = text.replace(ENTITIES[i][1], ENTITIES[i][0]);
		return text;
	}
}
