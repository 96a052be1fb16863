package com.symbol.emdk.wizard.core.dsd;

/**
 *
 * Utility class to prompt a user to open/save an XML file.
 */
public class XmlFileChooser extends FileChooser {

    /**
     * Constructor
     */
    public XmlFileChooser() {
        // ".xml" is handed to FileChooser as the extension this chooser works with.
        super(".xml");
    }

}
