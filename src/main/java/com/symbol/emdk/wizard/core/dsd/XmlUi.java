package com.symbol.emdk.wizard.core.dsd;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 *
 * Utility class to create and manage a GUI UI simulator from a DSD document
 */
public class XmlUi {

    public String m_uiWindowTitle = "";
    /**
     * saveRtf builds its title line from these labels, giving for example "DSD: X, Version = 1.0".
     */
    public String DSD = "DSD: ";
    public String VERSION = "Version = ";

    public String m_docColumnHeaderCharNames = "Characteristic Name(s)";
    public String m_docColumnHeaderParmName = "Parm Name";
    public String m_docColumnHeaderParmInfo = "Parm Usage Information";
    public String m_docColumnHeaderReadSec = "Read Security Level";
    public String m_docColumnHeaderWriteSec = "Write Security Level";

    public String m_uiColumnHeaderPrompt = "Prompt:";
    public String m_uiColumnHeaderValue = "Value:";
    public String m_uiColumnHeaderHelp = "Help:";

    public String m_uiButtonLabelLoadXml = "Load XML";
    public String m_uiButtonLabelLoadHex = "Load HEX";
    public String m_uiButtonLabelLoadDsd = "Load DSD";
    public String m_uiButtonLabelSaveXml = "Save XML";
    public String m_uiButtonLabelSaveHex = "Save HEX";
    public String m_uiButtonLabelSaveRtf = "Save RTF";
    public String m_uiButtonLabelReset = "Reset";
    public String m_uiButtonLabelUnused = "";
    public String m_uiButtonLabelQuit = "Quit";

    /**
     * m_dsd stays null until loadDsd succeeds. Most actions return without doing anything while it
     * is null.
     */
    private Dsd m_dsd = null;
    private String m_dsdFile;
    private ArrayList<UiElement> m_uis;
    private JFrame m_frame = null;
    private java.awt.Container m_contentPane = null;
    /**
     * This flag is cleared at the start of every validate() call, so it reflects only the latest
     * run.
     */
    private boolean m_bValidationFailure = false;

    /**
     * Reset the document and all UI elements to their defaults
     */
    public void reset() {
        // This reloads from the remembered file and drops current values. If no file was ever
        // chosen, it does nothing.
        this.loadDsd();
    }

    /**
     * Quit the application
     */
    public void quit() {
        // The frame is preferred. Otherwise the window holding the content pane given to
        // displayXmlUi is closed.
        if (m_frame != null) {
            m_frame.dispose();
        } else if (m_contentPane != null) {
            SwingUtilities.getWindowAncestor(m_contentPane).dispose();
        }
    }

    /**
     * Save the DSD document (not the current UI) as an RTF document
     */
    public void saveRtf() {
        DsdRtfDoc doc;

        if (m_dsd == null) {
            // XXX: alert box
            return;
        }

        doc = new DsdRtfDoc();
        doc.setFontSize(8);

        doc.textLine(null);
        doc.boldLine(DSD + m_dsd.getTopChar() + ", " + VERSION + m_dsd.getVersion());
        doc.textLine(null);

        // Note that the ordering of the column headers must be preserved and
        // the same
        // as used by DsdRtfDoc as well as the addHeaderRow
        doc.addHeaderRow();
        // There are five headers, and every detail row below sets exactly five columns in the same
        // order.
        doc.setColumn(m_docColumnHeaderCharNames);
        doc.setColumn(m_docColumnHeaderParmName);
        doc.setColumn(m_docColumnHeaderParmInfo);
        doc.setColumn(m_docColumnHeaderReadSec);
        doc.setColumn(m_docColumnHeaderWriteSec);
        doc.endRow();

        int i, n;
        DsdCharacteristic c;
        DsdParm p;
        DsdScope s;

        // Both loops stop at the first null, so characteristics and parms must be numbered from 0
        // without gaps.
        for (n = 0; (c = m_dsd.getChar(n)) != null; n++) {
            doc.addDetailRow();

            s = c.getScope();

            if (s != null) {
                doc.setColumn(s.getDisplay(doc.newline()));
            } else {
                doc.setColumn(null);
            }

            // Characteristic rows leave Parm Name empty and put the characteristic text in the
            // usage column.
            doc.setColumn(null);
            doc.setColumn(c.toString());
            doc.setColumn(Integer.toString(c.getReadSecurity()));
            doc.setColumn(Integer.toString(c.getWriteSecurity()));

            doc.endRow();
        }

        for (i = 0; (p = m_dsd.getParm(i)) != null; i++) {
            doc.addDetailRow();

            s = p.getScope();

            if (s != null) {
                doc.setColumn(s.getDisplay(doc.newline()));
            } else {
                doc.setColumn(null);
            }

            doc.setColumn(p.getName());
            doc.setColumn(p.getDocRefs(doc.newline()));
            doc.setColumn(Integer.toString(p.getReadSecurity()));
            doc.setColumn(Integer.toString(p.getWriteSecurity()));

            doc.endRow();
        }

        doc.endDoc();

        // A file is written only when the document has content.
        if (doc.length() > 0) {
            doc.writeFile(m_dsd.getDocumentFileName());
        }
    }

    /*
     * Track validation failures upon save-xml
     */
    public boolean getValidationFailureStatus(){
        return m_bValidationFailure;
    }

    /**
     * Validate all UI display values, showing a message for each failure.
     *
     * @return false if no DSD document is loaded or a field is invalid, true otherwise
     */
private boolean validate() {
        // Check all UI fields for valid data
        m_bValidationFailure = false;

        // With no DSD loaded, this returns false but leaves the failure flag false.
        if (m_dsd == null) {
            return false;
        }

        String msg;

        // Every element is checked, with one dialog per failing element. Checking does not stop at
        // the first failure.
        for (UiElement u : m_uis) {
            msg = u.validate();

            if (msg != null) {
                m_bValidationFailure = true;
                this.displayMessage("Validation Error", msg);
            }
        }

        return !m_bValidationFailure;
    }

    /**
     * Prompt the user for a DSD file. This method does not load the actual
     * DSD document - it merely stores the file name for a later load.
     */
public boolean chooseDsd() {
        DsdFileChooser dsdChooser = new DsdFileChooser();
        // A null from the chooser replaces any earlier file name, and false is returned.
        m_dsdFile = dsdChooser.getOpenFile();
        return (m_dsdFile != null);
    }
        

public void loadDsd() {
        this.loadDsd(m_dsdFile);
    }

public void loadDsd(String file) {
        // The name is stored even when null, so a later reset() uses this value.
        m_dsdFile = file;

        if (m_dsdFile == null) {
            return;
        }

        try {
            // If this throws, the previously loaded DSD is kept.
            m_dsd = Dsd.openDsd(m_dsdFile);

        } catch (DsdDocLoadException ex) {
            this.displayMessage("Error", ex.getMessage());
            return;
        }

        // A null result leaves m_dsd null, so later actions do nothing until another DSD loads.
        if (m_dsd == null) {
            if (m_frame != null) {
                this.quit();
            }

            this.displayMessage("Error Message", "DSD file open returned null");
            return;
        }
    }

public void loadXml(String file) {
        if (m_dsd == null) {
            return;
        }

        try {
            // isEditing is set before loading and stays true even when fromXml throws. The chooser
            // variant below does not set it.
            m_dsd.isEditing = true;
            m_dsd.fromXml(file);

        } catch (Exception ex) {
            this.displayMessage("Error", ex.getMessage());
            return;
        }
    }

    /**
     * Prompt the user for an XML file name to load. Then load the file as XML.
     * Catch any exceptions thrown by either setting the XML string or setting
     * the screen from the current XML definition.
     */
public void loadXml() {
        if (m_dsd == null) {
            return; // XXX: alert box
        }

        XmlFileChooser xmlChooser = new XmlFileChooser();
        String filename = xmlChooser.getOpenFile();

        if (filename == null) {
            this.displayMessage("Error", "No XML file selected!");
            return;
        }

        File file = new File(filename);

        try {
            m_dsd.fromXml(file);

        } catch (Exception ex) {
            this.displayMessage("Exception", ex.getMessage());
        }
    }

    /**
     * If requested, first validate each UI element to prevent illegal values
     * being saved to underlying non-UI XML. Then, return the generated XML.
     *
     * @param bSaveAndValidate
     * @return
     */
public String getXml(boolean bSaveAndValidate) {
        // The validate() result is not used here. Callers learn of failures through
        // getValidationFailureStatus().
        if (bSaveAndValidate) {
            validate();
        }

        return m_dsd.toXml(true);
    }

    /**
     * Prompt the user for an XML file name and save the generated XML to the
     * file.
     */
public void saveXml() {
        // validate() also returns false when no DSD is loaded, so m_dsd is non-null past this
        // point.
        if (!this.validate()) {
            return;
        }

        if (m_dsd.isEmpty()) {
            this.displayMessage("Error", "Nothing to save");
            return;
        }

        XmlFileChooser xmlChooser = new XmlFileChooser();
        String xmlFile = xmlChooser.getSaveFile();

        if (xmlFile == null) {
            return;
        }

        if (!m_dsd.toXmlFile(new File(xmlFile))) {
            this.displayMessage("Error", "File could not be saved");
            return;
        }
    }

    /**
     * Prompt the user for a HEX file name to load. Catch any exceptions thrown
     * by either setting the XML string or setting the screen from the current
     * XML definition.
     */
public void loadHex() {
        if (m_dsd == null) {
            return;
        }

        HexFileChooser hexChooser = new HexFileChooser();

        String filename = hexChooser.getOpenFile();

        if (filename == null) {
            this.displayMessage("Error", "No HEX file selected!");
            return;
        }

        File file = new File(filename);

        try {
            m_dsd.fromHex(file);

        } catch (Exception ex) {
            this.displayMessage("Exception", ex.getMessage());
        }
    }

    /**
     * Validate all UI fields and if any are invalid, display the error and
     * return without saving the file. If no errors occurred, prompt the user
     * for an Hex file name and save the generated Hex data to the file.
     */
public void saveHex() {
        if (!this.validate()) {
            return;
        }

        if (m_dsd.isEmpty()) {
            this.displayMessage("Error", "Nothing to save");
            return;
        }

        HexFileChooser hexChooser = new HexFileChooser();
        String hexFile = hexChooser.getSaveFile();

        // A cancelled chooser gives null and returns without a message.
        if ((hexFile != null) && !m_dsd.toHexFile(new File(hexFile))) {
            this.displayMessage("Error", "File could not be saved");
            return;
        }
    }

    /**
     * Display the loaded DSD document's parameters as a series of UI elements.
     * Each characteristic is shown as a bold group header with its parameters
     * underneath.
     */
public void displayXmlUi(java.awt.Container parent, JLabel message) {
        java.awt.Font currentFont;
        java.awt.Font groupFont;
        Map attributeMap;
        DsdParm p;

        /**
         * <pre>
         *
         * initialize parent:
         *
         *    remove all widgets
         *    set parent contentPane
         *    set gridbag layout
         * </pre>
         */

        // Remove any prior components
        parent.removeAll();

        // Establish the parent widget
        m_contentPane = parent;

        // Then layout on a grid
        m_contentPane.setLayout(new GridBagLayout());

        /**
         * <pre>
         *
         * create a grid bag layout for the parameters
         *
         *    anchor = north
         *    fill = horizontal
         *    ipady = 0
         *    weighty = 1.0
         *    insets = new Insets(5, 10, 0, 0)
         *    column spacing = 1
         * </pre>
         */

        GridBagConstraints c;

        // Create table gridbag layout
        c = new GridBagConstraints();

        // c is shared by every prompt and widget and is changed per parm below, so these values
        // are only the starting state.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipady = 0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5, 10, 0, 0);
        c.gridwidth = 1;

        /**
         * <pre>
         *
         * create a grid bag layout for the characteristics
         *
         *    anchor = east
         *    fill = horizontal
         *    ipady = 0
         *    weighty = 1.0
         *    insets = new Insets(5, 10, 0, 0)
         *    column spacing = remainder
         * </pre>
         */

        // Create table gridbag layout
        GridBagConstraints cGroup;

        cGroup = new GridBagConstraints();

        cGroup.fill = GridBagConstraints.HORIZONTAL;
        cGroup.ipady = 0;
        cGroup.weighty = 1.0;
        cGroup.anchor = GridBagConstraints.EAST;
        cGroup.insets = new Insets(5, 10, 0, 0);
        cGroup.gridwidth = GridBagConstraints.REMAINDER;

        // Create font based on parent map and reset weight to bold
        // Create characteristics based off this font
        currentFont = m_contentPane.getFont();
        attributeMap = currentFont.getAttributes();
        // Bold is applied only to the derived font; the container's own font is unchanged.
        attributeMap.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        groupFont = currentFont.deriveFont(attributeMap);

        // Create list of DSD GUI widget elements
        m_uis = new ArrayList();

        // The "No UI" text appears only when a DSD is loaded with no parms. With no DSD, the
        // container is left empty.
        if ((m_dsd == null) || (m_dsd.getParm(0) != null)) {
            // Maintain a hashmap of the characteristic group labels (char
            // name->Label)
            Map<DsdCharacteristic, JLabel> groupLabels = new HashMap<DsdCharacteristic, JLabel>();

            // Maintain a hashmap of the characteristic's displayed parameter
            // count (char name->num displayed params)
            Map<DsdCharacteristic, Integer> shownParmCounts = new HashMap<DsdCharacteristic, Integer>();

            if (m_dsd != null) {
                // The first pass counts shown parms per characteristic, meaning present and with a
                // prompt. For example, three parms with one hidden give 2. A header is then drawn
                // only for a count above zero.
                for (int n = 0; (p = m_dsd.getParm(n)) != null; n++) {
                    DsdCharacteristic pc;
                    boolean presentif;
                    String promptvalue;
                    Integer max;

                    pc = p.getCharacteristic();
                    presentif = p.getPresentIf();
                    promptvalue = p.getPromptText();

                    max = shownParmCounts.get(pc);

                    if (max == null) {
                        shownParmCounts.put(pc, (presentif && (promptvalue != null)) ? 1 : 0);
                    } else {
                        shownParmCounts.put(pc, max + ((presentif && (promptvalue != null)) ? 1 : 0));
                    }
                }

                for (int n = 0; (p = m_dsd.getParm(n)) != null; n++) {
                    // These are reset for every parm because the widget step below sets REMAINDER
                    // and WEST on the same constraints.
                    c.gridwidth = 1;
                    c.anchor = GridBagConstraints.EAST;

                    DsdCharacteristic pc = p.getCharacteristic();
                    JLabel lbl = groupLabels.get(pc);

                    // The header is added once, where the first parm of its characteristic
                    // appears. The count lookup is never null because the first pass saw every
                    // parm.
                    if ((lbl == null) && (shownParmCounts.get(pc) > 0)) {
                        JPanel panel = new JPanel(new BorderLayout());
                        lbl = new JLabel(pc.getDesc());
                        lbl.setForeground(java.awt.Color.WHITE);
                        lbl.setBackground(java.awt.Color.DARK_GRAY);

                        lbl.setFont(groupFont);

                        panel.add(lbl, BorderLayout.WEST);
                        panel.setBackground(java.awt.Color.DARK_GRAY);
                        groupLabels.put(pc, lbl);

                        m_contentPane.add(panel, cGroup);
                    }

                    boolean presentif = p.getPresentIf();

                    if (presentif) {
                        String promptvalue = p.getPromptText();

                        if (promptvalue != null) {
                            JLabel label = new JLabel(promptvalue);

                            label.setHorizontalAlignment(SwingConstants.RIGHT);

                            m_contentPane.add(label, c);

                            // The prompt takes one cell; the widget fills the rest of the row,
                            // anchored west.
                            c.gridwidth = GridBagConstraints.REMAINDER;
                            c.anchor = GridBagConstraints.WEST;

                            // The default value is set before the widget is built from p.
                            p.setDefaultValue();

                            DsdList list = p.getList();
                            DsdFile fil = p.getFile();
                            DsdUri uri = p.getUri();
                            DsdIdent id = p.getIdent();
                            DsdButton btn = p.getButton();

                            // The widget is chosen in this order: list, file, URI, ident of type
                            // "name", button, then text field.
                            if (list != null) {
                                String i = list.getHint();

                                if (i == null) {
                                    i = "dropdown";
                                }

                                // Hints match as substrings and "combobox" is tested first. A
                                // missing or unrecognised hint gives a drop-down.
                                if (i.contains("combobox")) {
                                    m_uis.add(new UiComboBox(p, this, m_contentPane, message, c));
                                } else if (i.contains("radiobuttons")) {
                                    UiRadioButtons u = new UiRadioButtons(p, this, m_contentPane, message, c);
                                    m_uis.add(u);
                                } else if (i.contains("checkbox")) {
                                    UiCheckBox uic = new UiCheckBox(p, this, m_contentPane, message, c);
                                    m_uis.add(uic);
                                } else {
                                    m_uis.add(new UiDropDown(p, this, m_contentPane, message, c));
                                }
                            } else if (fil != null) {
                                m_uis.add(new UiFileChooser(p, this, m_contentPane, message, c));
                            } else if (uri != null) {
                                m_uis.add(new UiUriChooser(p, this, m_contentPane, message, c));
                            } else if ((id != null)
                                    && (id.getType().equalsIgnoreCase("name"))) {
                                m_uis.add(new UiIdentChooser(p, this, m_contentPane, message, c));
                            } else if (btn != null) {
                                // Only buttons receive m_frame, which is null when the UI is shown
                                // inside a caller's container.
                                m_uis.add(new UiButton(p, this, m_contentPane, message, m_frame, c));
                            } else {
                                m_uis.add(new UiTextField(p, this, m_contentPane, message, c));
                            }
                        }
                    }
                }
            }
        } else { // no parms

            // The leading and trailing newlines pad the message vertically.
            JTextArea lbl = new JTextArea("\nNo UI to present\n");
            m_contentPane.add(lbl);
        }

        // Components were changed after the container may already be showing, so layout and
        // painting must be redone.
        parent.revalidate();
        parent.repaint();
    }

    public void displayMessage(String title, String msg) {
        // A null parent centres the dialog on screen. The error icon is used whatever the title
        // is.
        JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
    }

private void main() {
    }

public void start() {
        // invokeLater queues main() on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    main();
                }
            });
    }
}
