/*
 * A file chooser that filters by the .hex extension and completes names with it.
 */
package com.symbol.emdk.wizard.core.dsd;

public class HexFileChooser extends FileChooser
{
    public HexFileChooser()
    {
        super(".hex");
    }
}
