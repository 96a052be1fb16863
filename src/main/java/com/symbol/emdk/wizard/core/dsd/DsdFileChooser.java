/*
 * A FileChooser set up with the ".dsd" extension.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdFileChooser extends FileChooser
{
	public DsdFileChooser()
	{
		super(".dsd");
	}
}
