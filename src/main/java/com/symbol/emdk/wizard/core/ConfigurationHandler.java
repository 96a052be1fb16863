/*
 * Contract for reading a profile as a DOM Document and writing one back.
 */
package com.symbol.emdk.wizard.core;

import org.w3c.dom.Document;

public interface ConfigurationHandler
{
	public Document loadProfileXML ();

	public void saveProfileXML (Document profileXML);
}
