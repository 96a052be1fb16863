/*
 * Edits one profile element of a provisioning XML document in a modal Swing dialog, building two
 * trees side by side: a catalog of available features read from a bundled index descriptor, and
 * the features already in the profile. While loading the profile, each of its characteristic
 * children and the matching tree entry get the same fresh random emdk_id, so form data and tree
 * entries can be matched later by type plus id. Selecting a leaf in the selected tree first writes
 * the open form back into the DOM, then builds a new form through XmlUi, seeded with that
 * feature's serialized XML. Apply and Finish reorder the profile's children to match the tree,
 * stamp the modified date, strip the ids from a deep copy and pass it to ConfigurationHandler. The
 * fields ui, currentDsdEntry, m_path, affectedFeatures and isSavePending carry state between these
 * event handlers.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dsd.XmlUi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps references to the caller's Document and profile Node rather than copies, so every form
 * save, removal and reorder changes the caller's DOM at once; only the copy sent to
 * ConfigurationHandler has the emdk_id attributes removed.
 */
public class ProfileEditor extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String PAGE_TITLE_EDITOR = "Profile Editor"; 
	/**
	 * The first placeholder takes the profile name and the second the target version read by
	 * getTargetSysVersion.
	 */
	private static final String PAGE_SUB_TITLE_EDITOR = "Editing profile '%s' (Target MX version: %s)";
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";
	private static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd HH:mm:ss";
	private static final String BUTTON_FINISH = "Finish";
	private static final String BUTTON_CANCEL = "Cancel";
	private static final String BUTTON_APPLY = "Apply";
	
	static final String FEATURE_INTENT = "Intent"; 
	private static final String DATA_CAPTURE_TEXT = "DataCapture";
	private static final String CONTROL_AREA_DEFAULT_MESSAGE = "Please select a feature";
	private static final String CONTROL_AREA_SELECTED_FEATURE_HEADER = "%s parameters";
	private static final String SELECTED_TREE_DISPLAY_NAME = "%s (%s)";
	private static final String POPUP_REMOVE_TITLE = "Remove a feature";
	private static final String POPUP_REMOVE_DESC ="Are you sure you want to remove this feature?";
	private static final String POPUP_DISCARD_TITLE = "Discard changes";
	private static final String POPUP_DISCARD_DESC ="Do you want to discard unsaved data in this profile?";
	private static final String POPUP_ERROR_LOADING_PROFILE = "Error loading profile";
	private static final String POPUP_FEATURES_PENDING_VALIDATION = "Please review the affected features highlighted in red before saving the upgraded profile";
	private static final String TREE_AVAILABLE_ROOT = "<html><b>Available Features</b></html>";
	private static final String TREE_SELECTED_ROOT = "<html><b>Selected Features</b></html>";
	
	private static final String BUTTON_REMOVE = "<";
	private static final String BUTTON_SELECT = ">";
	private static final String BUTTON_REMOVE_TOOLTIP = "Remove feature";
	private static final String BUTTON_SELECT_TOOLTIP = "Select feature";
	private static final String BUTTON_MOVE_UP_TOOLTIP = "Move up";
	private static final String BUTTON_MOVE_DOWN_TOOLTIP = "Move down";
	
	/**
	 * Finds a direct child of the profile node by characteristic type (first placeholder) and the
	 * per-session emdk_id (second placeholder) that loadSelectedFeatures or
	 * saveFeatureToProfileXML wrote onto it.
	 */
	private static final String XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE = "./characteristic[@type='%s' and @emdk_id = '%s']";
	private static final String XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE = "./parm[@name='emdk_name']/@value";
	private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE = "./parm[@name='ModifiedDate']";
	/**
	 * Matches whitespace-only text nodes anywhere in the document; saveProfileXML deletes them
	 * before writing.
	 */
	private static final String XPATH_GET_ALL_EMPTY_NODES = "//text()[normalize-space()='']";
	private static final String XPATH_GET_ALL_SEMANTICS_NODES = "/wap-semanticsdoc/characteristic";
	/**
	 * Looks for ProfileName parms under every top-level characteristic; saveProfileXML uses it to
	 * find the edited profile inside the cloned document.
	 */
	private static final String XPATH_GET_ALL_NAME_NODES = "/wap-provisioningdoc/characteristic/parm[@name='ProfileName']";
	private static final String XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES = "./characteristic";
	private static final String XPATH_GET_ALL_PROVISIONING_NODES = "/wap-provisioningdoc/characteristic";
	private static final String XPATH_GET_VERSION_FROM_CURRENT_PROFILE = "./parm[@name='TargetSystemVersion']/@value";
	
	static final String PARAM_NAME_INTENT_CATEGORY = "intent_category";
	static final String PARAM_NAME_INTENT_ACTION = "intent_action";
	static final String PARAM_NAME_INTENT_DELIVERY = "intent_delivery";
	static final String PARAM_NAME_INTENT_OUTPUT_ENABLED ="intent_output_enabled";
	
	/**
	 * Resolved through the class loader, so the path has no leading slash; the per-feature DSD
	 * paths are resolved with Class.getResourceAsStream and do start with a slash.
	 */
	private static final String INDEX_DSD_PATH = "DSD/index.dsd";
	private static String DSD_DIR = "/Wizard/DSD/";
	private static String DSD_ROOT = "";
	private static final String ATTR_EMDK_CATEGORY = "emdk_category";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_PATH = "path";
	private static final String ATTR_MULTIPLE = "multiple";
	/**
	 * The multiple attribute allows repeated instances only when its text is exactly this value;
	 * any other text, or no attribute, means a single instance.
	 */
	private static final String ATTR_MULTIPLE_ALLOWED = "1";
	private static final String ATTR_DOC = "doc";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_VERSION="version";
	private static final String ATTR_EMDK_ID = "emdk_id";
	/**
	 * Used when the profile has no TargetSystemVersion parm or its value is empty.
	 */
	private static final String defaultMXVersion = "4.2";
	/**
	 * Shared static XPath used by the selection listener and saveProfileXML; the other methods
	 * create their own instances.
	 */
	static XPath xPath = XPathFactory.newInstance().newXPath();
	
	private final URL imgURLPlusIcon = getClass().getResource("/icons/treePlus.gif");
	private final URL imgURLMinusIcon = getClass().getResource("/icons/treeMinus.gif");
	private final URL imgURLUpIcon = getClass().getResource("/icons/up.gif");
	private final URL imgURLDownIcon = getClass().getResource("/icons/down.gif");

	/**
	 * Entry whose form is currently shown; saveFeatureToProfileXML and removeFeatureFromProfileXML
	 * act on this entry, not on whatever node is selected.
	 */
	DsdEntry currentDsdEntry;
	/**
	 * Form for the current feature; null means no form is open, which makes
	 * featureValidationFailed pass and lets saveAllToFile skip the form step.
	 */
	XmlUi ui;
	/**
	 * Set by every DOM change made here (form save, removal, reorder) and cleared only after a
	 * successful saveProfileXML; while true, closing asks the user to confirm discarding.
	 */
	Boolean isSavePending = false;
	/**
	 * When UPGRADE, saveProfileXML refuses to write while any id remains in affectedFeatures.
	 */
	ProfileAction profileAction = ProfileAction.EDIT;
	
	public enum ProfileAction { 
	    EDIT, UPGRADE 
	};
	
	/**
	 * Holds the emdk_ids of selected features whose stored version differs from the bundled DSD
	 * version; an id leaves the list when its feature is saved or removed.
	 */
	ArrayList<String> affectedFeatures = new ArrayList<String>();
	/**
	 * Path of the leaf whose form is displayed; used to ignore reselection of that leaf and to
	 * restore the selection when validation of its form fails.
	 */
	TreePath m_path = null;
	ConfigurationHandler configHandler;
	Document profilesXMLDocument;
	Node fileProfile;
	String currentProfileName;
	String targetSystemVersion;
	JLabel helpLabel;
	JLabel featureNameLabel;
	JScrollPane formScrollPane;
	JPanel paramPanel;
	JTree availableFeaturesTree;
	JTree selectedFeaturesTree;

	/**
	 * Create the dialog.
	 */
	public ProfileEditor(Frame frame, Document profilesXML, Node currentProfile, String profileName, ConfigurationHandler ch, String emdkInstallLocation) {
		// Passing true makes the dialog modal, so the caller's thread of control waits until
		// dispose is called.
		super(frame, true);
		setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH))); // Set application icon
		configHandler = ch;
		profilesXMLDocument = profilesXML;
		fileProfile = currentProfile;
		currentProfileName = profileName;
		DSD_ROOT = emdkInstallLocation + DSD_DIR;
		
		try {
			setAutoRequestFocus(true);

			setLocationRelativeTo(null);

			setTitle(WINDOW_TITLE);
			getContentPane().setLayout(new BorderLayout(0, 0));

			// Has to run before the subtitle is built and before loadAvailableFeatures, which
			// picks the index block whose type is "MX/" plus this version.
			targetSystemVersion = getTargetSysVersion(currentProfile);  
					
						JPanel panel = new JPanel();
						panel.setBorder(new EmptyBorder(10, 10, 5, 0));
						panel.setBackground(Color.WHITE);
						getContentPane().add(panel, BorderLayout.NORTH);
						panel.setLayout(new GridLayout(0, 1, 0, 10));

								JLabel lblEmdkProfileEditor = new JLabel(PAGE_TITLE_EDITOR);
								lblEmdkProfileEditor.setHorizontalAlignment(SwingConstants.LEFT);
								lblEmdkProfileEditor.setFont(new Font("Tahoma", Font.BOLD, 16));
								panel.add(lblEmdkProfileEditor);

								JLabel subtitleLabel = new JLabel(String.format(PAGE_SUB_TITLE_EDITOR, profileName, targetSystemVersion));
								subtitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
								panel.add(subtitleLabel);

			JPanel southPanel = new JPanel();
			southPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			getContentPane().add(southPanel, BorderLayout.SOUTH);
			southPanel.setLayout(new GridLayout(0, 1, 0, 10));

						JPanel helpPanel = new JPanel();
						southPanel.add(helpPanel);
						helpPanel.setLayout(new GridLayout(0, 1, 0, 0));

								helpLabel = new JLabel();
								helpLabel.setVerticalAlignment(SwingConstants.TOP);
								helpPanel.add(helpLabel);

						JPanel buttonBarPanel = new JPanel();
						southPanel.add(buttonBarPanel);
						buttonBarPanel.setLayout(new BorderLayout(0, 0));

								JPanel dialogButtonsPanel = new JPanel();
								buttonBarPanel.add(dialogButtonsPanel, BorderLayout.EAST);
								dialogButtonsPanel.setLayout(new GridLayout(0, 3, 10, 10));
								
										JButton applyButton = new JButton(BUTTON_APPLY);
										dialogButtonsPanel.add(applyButton);
										
										JButton finishButton = new JButton(BUTTON_FINISH);
										dialogButtonsPanel.add(finishButton);

								JButton cancelButton = new JButton(BUTTON_CANCEL);
										dialogButtonsPanel.add(cancelButton);

			JSplitPane splitPane = new JSplitPane();
			splitPane.setResizeWeight(0.15);
			getContentPane().add(splitPane, BorderLayout.CENTER);

					JSplitPane splitPane_1 = new JSplitPane();
					splitPane_1.setResizeWeight(0.2);

							splitPane.setRightComponent(splitPane_1);
							
							Icon plusIcon = new ImageIcon(imgURLPlusIcon);
							Icon minusIcon = new ImageIcon(imgURLMinusIcon);
							// UIManager.put changes look-and-feel defaults for every tree created
							// afterwards in the application, not only the two trees in this
							// dialog.
							UIManager.put("Tree.collapsedIcon",plusIcon);
							UIManager.put("Tree.expandedIcon",minusIcon);
							
					// Holds the feature trees on the left and the parameter form on the right; a
					// resize weight of 0.6 gives the left side 60% of any extra width.
					JSplitPane editorSplitPane = new JSplitPane();
					editorSplitPane.setResizeWeight(0.6);
					getContentPane().add(editorSplitPane, BorderLayout.CENTER);

									JPanel formPanel = new JPanel();
									editorSplitPane.setRightComponent(formPanel);
									formPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
									formPanel.setLayout(new BorderLayout(0, 10));

											featureNameLabel = new JLabel(CONTROL_AREA_DEFAULT_MESSAGE);
											formPanel.add(featureNameLabel, BorderLayout.NORTH);

											formScrollPane = new JScrollPane();
											formScrollPane.setAutoscrolls(true);
											formPanel.add(formScrollPane, BorderLayout.CENTER);

													JPanel paramHolderPanel = new JPanel();
													formScrollPane.setViewportView(paramHolderPanel);		
													paramHolderPanel.setLayout(new BorderLayout(0, 0));
										
															// XmlUi.displayXmlUi draws the form into this panel
															// and cleanControlsArea empties it; the layout
															// arrays here are only starting values.
															paramPanel = new JPanel();
															paramHolderPanel.add(paramPanel, BorderLayout.NORTH);
															paramPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
															GridBagLayout gbl_paramPanel = new GridBagLayout();
															gbl_paramPanel.columnWidths = new int[]{0};
															gbl_paramPanel.rowHeights = new int[]{20};
															gbl_paramPanel.columnWeights = new double[]{Double.MIN_VALUE};
															gbl_paramPanel.rowWeights = new double[]{Double.MIN_VALUE};
															paramPanel.setLayout(gbl_paramPanel);

									JPanel featuresPanel = new JPanel();
									editorSplitPane.setLeftComponent(featuresPanel);
									SpringLayout sl_featuresPanel = new SpringLayout();
									featuresPanel.setLayout(sl_featuresPanel);

											JPanel availablePanel = new JPanel();								
											sl_featuresPanel.putConstraint(SpringLayout.WEST, availablePanel, 1, SpringLayout.WEST, featuresPanel);
											availablePanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
											sl_featuresPanel.putConstraint(SpringLayout.NORTH, availablePanel, 0, SpringLayout.NORTH, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.SOUTH, availablePanel, 0, SpringLayout.SOUTH, featuresPanel);
											featuresPanel.add(availablePanel);
											availablePanel.setLayout(new BorderLayout(1, 1));
		
													JScrollPane scrollPane = new JScrollPane();
													scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
													availablePanel.add(scrollPane);
													
													JPanel availableSpacerPanel = new JPanel();
													availableSpacerPanel.setBorder(new EmptyBorder(25, 0, 0, 0));
													availablePanel.add(availableSpacerPanel, BorderLayout.SOUTH);
													
													// One renderer is shared by both trees; clearing the
													// three icons leaves every row as text only.
													DefaultTreeCellRenderer treeCellRenderer=new DefaultTreeCellRenderer();
													treeCellRenderer.setClosedIcon(null);
													treeCellRenderer.setOpenIcon(null);
													treeCellRenderer.setLeafIcon(null);

													availableFeaturesTree = new JTree();
													availableFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
													// The root holds an HTML string instead of a
													// DsdEntry, which is why searchNode and both
													// preorder walks skip the root before casting user
													// objects.
													availableFeaturesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(TREE_AVAILABLE_ROOT) {
														private static final long serialVersionUID = 1L;
														
													}));
													availableFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
													scrollPane.setViewportView(availableFeaturesTree);
													availableFeaturesTree.setCellRenderer(treeCellRenderer);
										
											JPanel selectButtonsPanel = new JPanel();
											selectButtonsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
											sl_featuresPanel.putConstraint(SpringLayout.EAST, availablePanel, 0, SpringLayout.WEST, selectButtonsPanel);
											sl_featuresPanel.putConstraint(SpringLayout.NORTH, selectButtonsPanel, 0, SpringLayout.NORTH, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.SOUTH, selectButtonsPanel, 0, SpringLayout.SOUTH, featuresPanel);
											// These two constraints pin the buttons column to 60
											// pixels around the horizontal centre; the available
											// panel stretches to its left edge and the selected
											// panel to its right.
											sl_featuresPanel.putConstraint(SpringLayout.EAST, selectButtonsPanel, 30, SpringLayout.HORIZONTAL_CENTER, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.WEST, selectButtonsPanel, -30, SpringLayout.HORIZONTAL_CENTER, featuresPanel);
											GridBagLayout gbl_selectButtonsPanel = new GridBagLayout();
											gbl_selectButtonsPanel.columnWidths = new int[]{50};
											gbl_selectButtonsPanel.rowHeights = new int[]{20,20};
											gbl_selectButtonsPanel.columnWeights = new double[]{0.0};
											gbl_selectButtonsPanel.rowWeights = new double[]{0.0, 0.0};
											selectButtonsPanel.setLayout(gbl_selectButtonsPanel);
											featuresPanel.add(selectButtonsPanel);

													JButton selectButton = new JButton(BUTTON_SELECT);
													selectButton.setPreferredSize(new Dimension(50, 30));
													selectButton.setToolTipText(BUTTON_SELECT_TOOLTIP);
													GridBagConstraints gbc_selectButton = new GridBagConstraints();
													// A gridwidth of 0 is GridBagConstraints.REMAINDER,
													// so each button ends its row and they stack
													// vertically.
													gbc_selectButton.gridwidth = 0;
													gbc_selectButton.insets = new Insets(0, 0, 5, 0);
													gbc_selectButton.gridx = 0;
													gbc_selectButton.gridy = 0;
													selectButtonsPanel.add(selectButton, gbc_selectButton);

													selectButton.addActionListener(new ActionListener() {
														public void actionPerformed(ActionEvent e) {
															// Adding is blocked while the open form fails
															// validation; the form is only validated here, not
															// written to the DOM.
															if(featureValidationFailed())
											                	return;

															if(availableFeaturesTree.getSelectionCount()>0)
															{
																DefaultTreeModel model = (DefaultTreeModel)selectedFeaturesTree.getModel();  
																DefaultMutableTreeNode node = (DefaultMutableTreeNode)availableFeaturesTree.getSelectionPath().getLastPathComponent();
																// Only leaves of the catalog can be added; clicking
																// with a category node selected does nothing.
																if(node.getChildCount()==0)
																{
																	Object nodeInfo = node.getUserObject();
																	if(nodeInfo instanceof DsdEntry)
																	{
																		DsdEntry dsd = (DsdEntry)nodeInfo;
																		DefaultMutableTreeNode existingNode=searchNode((DefaultMutableTreeNode)selectedFeaturesTree.getModel().getRoot(),dsd.type,dsd.emdkCategory);

																		// A feature not marked multiple may appear once in
																		// the selected tree; selecting it again is silently
																		// ignored.
																		if(dsd.multiple ||(existingNode ==null))
																		{ 
																			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
																			// Rebuilds the catalog ancestry under the selected
																			// root: nodePath[0] is the catalog root and the last
																			// element is the leaf, so the loop visits only
																			// intermediate categories. For root > A > B > leaf
																			// it handles A then B, reusing any existing node
																			// with the same type and category, else inserting a
																			// clone.
																			TreeNode[] nodePath = node.getPath();
																			DefaultMutableTreeNode parentNode=root;
																			for(int i=1;i<nodePath.length-1;i++)
																			{
																				DsdEntry selectedDsdEntry=(DsdEntry)((DefaultMutableTreeNode)nodePath[i]).getUserObject();
																				DefaultMutableTreeNode searchNode=searchNode(root,selectedDsdEntry.type,selectedDsdEntry.emdkCategory);
																				if(searchNode==null)
																				{
																					// DefaultMutableTreeNode.clone is shallow, giving a
																					// node with no parent or children that shares the
																					// same user object, so category entries are shared
																					// between both trees.
																					DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) (((DefaultMutableTreeNode)nodePath[i]).clone());
																					model.insertNodeInto(newNode,parentNode, parentNode.getChildCount());
																				
																					parentNode=newNode;
																				}
																				else
																					parentNode=searchNode;
																			}

																			// This id exists only in the tree until the form is
																			// saved; no profile node carries it yet, so the form
																			// opens with no stored values.
																			String idString = UUID.randomUUID().toString();

																			DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) node.clone();
																			// The leaf gets its own DsdEntry copy so its id and
																			// display name do not touch the catalog entry or
																			// other instances.
																			newNode.setUserObject(((DsdEntry)newNode.getUserObject()).clone());
																			((DsdEntry)newNode.getUserObject()).id = idString;
																			model.insertNodeInto(newNode,parentNode, parentNode.getChildCount());
																			// reload collapses the tree; getRowCount grows as
																			// rows expand, so the loop also reaches rows
																			// revealed by earlier expansions.
																			model.reload();
																			
																			for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
													                            selectedFeaturesTree.expandRow(i);
													                        }

																			TreePath path = new TreePath(newNode.getPath());
																			selectedFeaturesTree.scrollPathToVisible(path);
																			// Selecting the new path fires the selection
																			// listener, which saves the previous form and opens
																			// the form for this feature.
																			selectedFeaturesTree.setSelectionPath(path);

																		}

																	}
																}
															}
														}
													});

													JButton removeButton = new JButton(BUTTON_REMOVE);
													removeButton.setPreferredSize(new Dimension(50, 30));
													removeButton.setToolTipText(BUTTON_REMOVE_TOOLTIP);
													GridBagConstraints gbc_removeButton = new GridBagConstraints();
													gbc_removeButton.gridwidth = 0;
													gbc_removeButton.gridx = 0;
													gbc_removeButton.gridy = 1;
													selectButtonsPanel.add(removeButton, gbc_removeButton);

													removeButton.addActionListener(new ActionListener() {
														public void actionPerformed(ActionEvent e) {
															if(selectedFeaturesTree.getSelectionCount()>0)
															{
																DefaultTreeModel model = (DefaultTreeModel)selectedFeaturesTree.getModel();  
																TreePath path = selectedFeaturesTree.getSelectionPath();
																DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

																Object nodeInfo = node.getUserObject();
																if (nodeInfo != null && nodeInfo instanceof DsdEntry) {
																	DsdEntry dsd = (DsdEntry) (nodeInfo);

																	// Entries whose path is null cannot be removed
																	// through this button.
																	if (dsd.path != null) {
																		if(new ConfirmationDialog(ProfileEditor.this, POPUP_REMOVE_TITLE, POPUP_REMOVE_DESC, dsd.displayName, false, "Remove", null, null, null).getUserConfirmed())
																		{
																			// Removes the profile node of currentDsdEntry, which
																			// the selection listener has set to this selected
																			// leaf's entry; a feature never saved has no node,
																			// so only the tree changes.
																			removeFeatureFromProfileXML();
																			cleanControlsArea();

																			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

																			model.removeNodeFromParent(node);
																			// remove parent category nodes left without children
																			while (parent.getParent() != null) {
																				DefaultMutableTreeNode newParent = (DefaultMutableTreeNode) parent.getParent();
																				if (parent.getChildCount() == 0)
																					model.removeNodeFromParent(parent);
																				else
																					break;
																				parent = newParent;
																			}
																			model.reload();
																			
															                for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
															                    selectedFeaturesTree.expandRow(i);
															                }
															                
															                // Clearing both fields makes the next selection
															                // count as a change and keeps a later save from
															                // targeting the removed feature.
															                currentDsdEntry=null;
															                m_path = null;
																		}
																	}
																}
															}
														}
													});

											JScrollPane selectedScrollPane = new JScrollPane();
											selectedScrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
											
											JPanel selectedPanel = new JPanel();
											selectedPanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
											selectedPanel.setLayout(new BorderLayout(1, 1));
											sl_featuresPanel.putConstraint(SpringLayout.SOUTH, selectedPanel, 0, SpringLayout.SOUTH, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.NORTH, selectedPanel, 0, SpringLayout.NORTH, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.EAST, selectedPanel, 0, SpringLayout.EAST, featuresPanel);
											sl_featuresPanel.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.WEST, selectButtonsPanel);
											sl_featuresPanel.putConstraint(SpringLayout.WEST, selectedPanel, 0, SpringLayout.EAST, selectButtonsPanel);
											selectedPanel.add(selectedScrollPane);
	
													JPanel moveButtonsPanel = new JPanel();
													moveButtonsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
													selectedPanel.add(moveButtonsPanel, BorderLayout.SOUTH);
													
													ImageIcon upImage = new ImageIcon(imgURLUpIcon);
													JButton moveUpButton = new JButton("",upImage);
													moveUpButton.setPreferredSize(new Dimension(45, 25));
													moveUpButton.setToolTipText(BUTTON_MOVE_UP_TOOLTIP);
													
													moveUpButton.addActionListener(new ActionListener() {
														public void actionPerformed(ActionEvent e) {
															changeFeatureOrder(true);
														}
													});
													
													moveButtonsPanel.setLayout(new BorderLayout(0, 0));
													moveButtonsPanel.add(moveUpButton, BorderLayout.WEST);
													
													ImageIcon downImage = new ImageIcon(imgURLDownIcon);
													JButton moveDownButton = new JButton("",downImage);
													moveDownButton.setPreferredSize(new Dimension(45, 25));
													moveDownButton.setToolTipText(BUTTON_MOVE_DOWN_TOOLTIP);
													
													moveDownButton.addActionListener(new ActionListener() {
														public void actionPerformed(ActionEvent e) {
															changeFeatureOrder(false);
														}
													});
													moveButtonsPanel.add(moveDownButton, BorderLayout.EAST);
											featuresPanel.add(selectedPanel);

											selectedFeaturesTree = new JTree();
											selectedFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
											selectedFeaturesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(TREE_SELECTED_ROOT) {
														private static final long serialVersionUID = 1L;
														
											}));
											selectedFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
											selectedScrollPane.setViewportView(selectedFeaturesTree);
											selectedFeaturesTree.setCellRenderer(treeCellRenderer);

											selectedFeaturesTree.addTreeSelectionListener(new TreeSelectionListener(){
												@Override
												public void valueChanged(TreeSelectionEvent e) {
													try{
														DefaultMutableTreeNode node =(DefaultMutableTreeNode)selectedFeaturesTree.getLastSelectedPathComponent();

														// Deselection and clicks on category nodes leave the
														// current form untouched.
														if(node==null||(node!=null&&node.getChildCount()>0))
															return;
														// Reselecting the displayed leaf, including the
														// restore done just below, returns here, which stops
														// the listener from recursing.
														if(selectedFeaturesTree.getSelectionPath().equals(m_path))
															return;
														// Writes the open form back first; true means
														// validation failed, so the selection snaps back to
														// m_path and the user keeps editing the same form.
														if(saveFeatureToProfileXML(true))
														{
															selectedFeaturesTree.setSelectionPath(m_path);
															return;
														}
														m_path = selectedFeaturesTree.getSelectionPath();

														cleanControlsArea();

														Object nodeInfo = node.getUserObject();
														if(nodeInfo instanceof DsdEntry)
														{
															DsdEntry dsd = (DsdEntry)(nodeInfo);
															if(dsd.path!=null)
															{
																currentDsdEntry=dsd;
																featureNameLabel.setText(String.format(CONTROL_AREA_SELECTED_FEATURE_HEADER,dsd.name));
																String dsdXml=null;
																if(fileProfile!=null)
																{
																	// Looks up the stored node by type and id; a feature
																	// added this session and never saved has none, so
																	// only the DSD is loaded.
																	XPathExpression exprFeature = xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type,currentDsdEntry.id));
																	Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);
										
																	if(featureNode!=null)
																	{
																		StringWriter sw = new StringWriter();
																		Transformer t = TransformerFactory.newInstance().newTransformer();
																		// The declaration is omitted so XmlUi.loadXml
																		// receives just the characteristic fragment.
																		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
																		t.transform(new DOMSource(featureNode), new StreamResult(sw));
																		dsdXml=sw.toString();
																	}
																}
																loadUIFromDSD(dsd.path, dsdXml);
																
															}
														}
													}
													catch(Exception ex)
													{
														ex.printStackTrace();
													}
												}
											});

									// Add functionality
									loadAvailableFeatures();
									loadSelectedFeatures();
									
									applyButton.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											// saveAllToFile returns true on failure, so Apply
											// keeps the dialog open either way and only differs in
											// whether the file was written.
											saveAllToFile();
										}
									});

									finishButton.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											// Finish closes only when both the form and the
											// profile were saved.
											if(!saveAllToFile())
											{
												cleanAndCloseWindow();
											}
										}
									});

									cancelButton.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											// save the current feature data 
											// discard the changes if any 
											if (ui != null) {
												// Writes the open form into the DOM without
												// validation; a change sets isSavePending, so
												// cleanAndCloseWindow then asks before closing, and
												// declining keeps the dialog open.
												saveFeatureToProfileXML(false);
											}
											cleanAndCloseWindow();
										}
									});
																				
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					        // Minimum sizes are a third of 90% of the screen; for a 1920 by 1080
					        // screen that is 1728 by 972, giving 576 by 324 for each side.
					        Integer width_w  = (int) (screenSize.width * 0.9);
					        Integer height_h = (int) (screenSize.height * 0.9);
					        
					        Dimension minimumSize = new Dimension(width_w/3,height_h/3);
					        formPanel.setMinimumSize(minimumSize);
					        featuresPanel.setMinimumSize(minimumSize);
					        
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	
	public ProfileEditor(Frame frame, Document profilesXML, Node currentProfile, String profileName, ConfigurationHandler ch, String emdkInstallLocation, ProfileAction expectedAction) {
		
		// Builds the whole dialog first because checkAffectedFeatures reads entries from the
		// already filled selected tree.
		this(frame, profilesXML, currentProfile, profileName, ch, emdkInstallLocation);
				
		profileAction = expectedAction;
		checkAffectedFeatures();
		// The notice appears in both EDIT and UPGRADE mode whenever a version mismatch is found;
		// only UPGRADE blocks saving.
		if(!affectedFeatures.isEmpty())
			JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	private void checkAffectedFeatures()
	{
		// If the index resource is missing, parsing fails, the exception is caught below and an
		// error message is shown.
		try (InputStream in = ProfileManager.class.getClassLoader().getResourceAsStream(INDEX_DSD_PATH)) {
			
			affectedFeatures.clear();			
			
			Document manifest=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			XPath xPath =  XPathFactory.newInstance().newXPath();
		   	String expression = XPATH_GET_ALL_SEMANTICS_NODES;	        
		    XPathExpression exprCharacts = xPath.compile(expression);
		    
		    NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);
		    
		    NodeList nodeListForCurrentMX = null;
		    
    		for(int i=0;i<childNodeList.getLength();i++)
		    {
		    	Node childNode=childNodeList.item(i);				    	
	    		String typeTag = childNode.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();	 

	    		// Finds the index block for the profile's version; if several blocks match, the
	    		// last one that has children wins.
	    		if(typeTag.equals("MX/" + targetSystemVersion)) 
	    		{
					XPath newXPath =  XPathFactory.newInstance().newXPath();
					String newExpression = XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES;	        
		    		XPathExpression exprChild = newXPath.compile(newExpression);
		    		NodeList subNodeList = (NodeList) exprChild.evaluate(childNode, XPathConstants.NODESET);
					if(subNodeList.getLength() > 0) {
						nodeListForCurrentMX = subNodeList;
					}	    				    			    		
		    	}	
		    }
	
		    // Without a profile node or a matching version block nothing is checked and
		    // affectedFeatures stays empty.
		    if((fileProfile!=null) && (nodeListForCurrentMX!=null)) {
		    	
		    	// Iterate over the profile to check which features are listed 
		    	XPath xPath1 =  XPathFactory.newInstance().newXPath();
			   	String expression1 = XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES;	        
			    XPathExpression exprFeature = xPath1.compile(expression1);
			    NodeList featureNodeList = (NodeList) exprFeature.evaluate(fileProfile, XPathConstants.NODESET);
			    
	    		for(int i=0;i<featureNodeList.getLength();i++)
			    {	    			    		
		    		// Every profile feature needs type and version attributes; a missing one makes
		    		// getNamedItem return null, and the resulting exception ends the check with
		    		// the error message.
		    		String featureTypeString=featureNodeList.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
		    		String oldFeatureVersionString=featureNodeList.item(i).getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();
	    			for(int j=0;j<nodeListForCurrentMX.getLength();j++) {
	    				String tempFeature = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
	    				// Only the first catalog entry with the same type is compared, because the
	    				// break below runs after that first match whatever the versions are; its
	    				// category is the one used for marking.
	    				if(tempFeature.equals(featureTypeString))
	    				{		    					
	    					String dsdPath = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_PATH).getNodeValue();
	    					String featureCategory = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_EMDK_CATEGORY).getNodeValue(); 
	    					
				    		InputStream instream = ProfileManager.class.getResourceAsStream("/DSD/" + dsdPath);
				    		Document dsdXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(instream);
				    		String newFeatureVersion = dsdXML.getDocumentElement().getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();

		    				// Compares the root version attribute of the bundled DSD with the
		    				// version stored in the profile as plain strings, so any textual
		    				// difference, such as 2.0 against 2.1, marks the feature.
		    				if(!newFeatureVersion.equals(oldFeatureVersionString)) // This feature needs to be checked 
		    				{		
		    					    // Only direct children of the selected root are scanned; every
		    					    // such entry with this type and category is marked, keyed by
		    					    // its own id.
		    					    Enumeration<TreeNode> selectedFeatureTreeNodes = ((DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot()).children();
		    					
		    					    while (selectedFeatureTreeNodes.hasMoreElements()) 
		    					    {
		    					        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)selectedFeatureTreeNodes.nextElement();
		    					        DsdEntry dsdEntry = (DsdEntry) treeNode.getUserObject();
		    					    
		    					        if (dsdEntry.type.equals(featureTypeString) &&  featureCategory.equals(dsdEntry.emdkCategory))
		    					        {
		    					        	if(!(affectedFeatures.contains(dsdEntry.id)))
		    					        	{
			    					        	affectedFeatures.add(dsdEntry.id);
			    								
			    								// tempDisplayName is set only while null, so
			    								// repeated checks never wrap the text twice;
			    								// saveFeatureToProfileXML clears it once the feature
			    								// is saved.
			    								if(dsdEntry.tempDisplayName == null)
			    								{
			    									dsdEntry.tempDisplayName = "<html><div style=\"color: red;\">"+dsdEntry.displayName+"</div></html>";
			    									treeNode.setUserObject(dsdEntry); 
			    									((DefaultTreeModel) selectedFeaturesTree.getModel()).nodeChanged(treeNode);
			    								}	
		    					        	}		    					            
		    					        }
		    					    }
		    				}
		    				break; // No need to compare with the remaining features
	    				}	    				
	    			}
			    }
		    }
					
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, POPUP_ERROR_LOADING_PROFILE, WINDOW_TITLE,JOptionPane.ERROR_MESSAGE);
		 }
	}
	
	private void changeFeatureOrder(boolean up)
	{
		if(selectedFeaturesTree.getSelectionCount()>0)
		{
			DefaultTreeModel model = (DefaultTreeModel)selectedFeaturesTree.getModel();  
			TreePath path = selectedFeaturesTree.getSelectionPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

			Object nodeInfo = node.getUserObject();
			if (nodeInfo != null && nodeInfo instanceof DsdEntry) {

				boolean bUpdate=false;
				int dy=0;
				// Position among siblings only; features move within their own category and never
				// across categories.
				int idx = model.getIndexOfChild(node.getParent(), node);
				if(up)
				{
					// Up needs an index above 0 and down needs one below the last; with three
					// siblings, index 2 cannot move down.
					if(idx>0)
					{
						bUpdate=true;
						dy=-1;
					}
				}
				else
				{	
					if(idx < node.getParent().getChildCount() -1)
					{
						bUpdate=true;
						dy=1;
					}
				}
				if(bUpdate)
				{
					// Validation is checked only when a move will happen, so clicks at either end
					// never block on an invalid form.
					if(featureValidationFailed())
		                	return;
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
					// Removing first and then inserting at idx+dy gives the new position: for
					// [A,B,C] moving A down, idx is 0, removal leaves [B,C] and inserting at 1
					// gives [B,A,C].
					model.removeNodeFromParent(node);
					model.insertNodeInto(node,parent,idx+dy);
					// Reloading from the root collapses every row, so all rows are expanded again
					// before reselecting the moved node.
					model.reload((DefaultMutableTreeNode)model.getRoot());
					for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
		                selectedFeaturesTree.expandRow(i);
		            }
					selectedFeaturesTree.setSelectionPath(new TreePath(node.getPath()));
					// Only the tree order changes here; saveProfileXML later applies it to the
					// profile's children.
					isSavePending = true;
				}
			}
		}
	}
	
	// This function loads the available features from the index.dsd file into the tree 
	private void loadAvailableFeatures()
	{
		try (InputStream in = ProfileManager.class.getClassLoader().getResourceAsStream(INDEX_DSD_PATH)) {
			availableFeaturesTree.removeAll();
			Document manifest=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			XPath xPath =  XPathFactory.newInstance().newXPath();
		    String expression = XPATH_GET_ALL_SEMANTICS_NODES;
		    XPathExpression exprCharacts = xPath.compile(expression);
		    NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);

		    DefaultTreeModel model = (DefaultTreeModel) availableFeaturesTree.getModel();
    		for(int i=0;i<childNodeList.getLength();i++)
		    {
		    	Node childNode=childNodeList.item(i);				    	
	    		String typeTag = childNode.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();

	    		// The DataCapture block is added as one node with its nested characteristics,
	    		// while only the children of the matching version block are added, so the version
	    		// block itself never appears as a node.
	    		if(typeTag.equals(DATA_CAPTURE_TEXT)) 
	    		{
	    			addAvailableFeatureNode(childNode,(DefaultMutableTreeNode)model.getRoot()); 	    			
	    		}	    		
	    		if(typeTag.equals("MX/" + targetSystemVersion)) 
	    		{
					XPath newXPath =  XPathFactory.newInstance().newXPath();
					String newExpression = XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES;	        
		    		XPathExpression exprChild = newXPath.compile(newExpression);
		    		NodeList subNodeList = (NodeList) exprChild.evaluate(childNode, XPathConstants.NODESET);
					if(subNodeList.getLength() > 0) {
						for(int j=0;j<subNodeList.getLength();j++)
						{
							Node subNode=subNodeList.item(j);
							addAvailableFeatureNode(subNode,(DefaultMutableTreeNode)model.getRoot());
						}
					}	    				    			    		
		    	}	
		    }
    		// Nodes were added with DefaultMutableTreeNode.add, which fires no model events, so
    		// the reload makes the tree show them.
    		model.reload((DefaultMutableTreeNode)model.getRoot());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	private void addAvailableFeatureNode(Node characteristicNode,DefaultMutableTreeNode parentNode)
	{
		String type=null;
		String doc=null;
		String path=null;
		try{
			
			Boolean multiple=false;
			String category=null;
			
			NamedNodeMap attrMap = characteristicNode.getAttributes();
			if(attrMap.getNamedItem(ATTR_TYPE)!=null)
				type=attrMap.getNamedItem(ATTR_TYPE).getNodeValue();
			if(attrMap.getNamedItem(ATTR_DOC)!=null)
				doc=attrMap.getNamedItem(ATTR_DOC).getNodeValue();
			if(attrMap.getNamedItem(ATTR_PATH)!=null)
				path="/DSD/"+attrMap.getNamedItem(ATTR_PATH).getNodeValue();
			if(attrMap.getNamedItem(ATTR_EMDK_CATEGORY)!=null)
				category=attrMap.getNamedItem(ATTR_EMDK_CATEGORY).getNodeValue();
			if(attrMap.getNamedItem(ATTR_MULTIPLE)!=null)
				multiple=attrMap.getNamedItem(ATTR_MULTIPLE).getNodeValue().equals(ATTR_MULTIPLE_ALLOWED);
					
			DsdEntry dsdEntry = new DsdEntry(type,doc,path,category,multiple);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();

			node.setUserObject(dsdEntry);
			// Added before the children are read, so a failure in a nested characteristic keeps
			// this node and its earlier children while skipping the rest of this subtree.
			parentNode.add(node);
			
			// Recursion mirrors the nesting of characteristic elements in the index into nested
			// tree nodes.
			XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES );
		    NodeList childNodeList = (NodeList) exprCharacts.evaluate(characteristicNode, XPathConstants.NODESET);

		    if(childNodeList.getLength()>0)
		    {
		    	for(int i=0;i<childNodeList.getLength();i++)
			    {
			    	Node childNode=childNodeList.item(i);					    	
			    	addAvailableFeatureNode(childNode, node);
			    }			    	
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	// This function loads the features from the selected profile into the Selected Features tree 
	private void loadSelectedFeatures()
	{
		try {
			selectedFeaturesTree.removeAll();
			if(fileProfile!=null)
			{
				XPath xPath =  XPathFactory.newInstance().newXPath();
			    String expression = XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES;	        
			    XPathExpression exprFeature = xPath.compile(expression);
			    NodeList featureNodeList = (NodeList) exprFeature.evaluate(fileProfile, XPathConstants.NODESET);

			    DefaultTreeModel model = (DefaultTreeModel) selectedFeaturesTree.getModel();
		    	DefaultMutableTreeNode firstChild=null;
	    		for(int i=0;i<featureNodeList.getLength();i++)
			    {
		    		String featureTypeString = featureNodeList.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
		    		String featureEmdkCategory = getCategoryName(featureNodeList.item(i));
	    			// Each profile feature is matched to the catalog by type and category; one
	    			// with no catalog entry for this version stays in the DOM but gets no tree
	    			// entry.
	    			DefaultMutableTreeNode node=searchNode((DefaultMutableTreeNode)availableFeaturesTree.getModel().getRoot(), featureTypeString, featureEmdkCategory);
	    			if(node!=null)
    				{
						DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
						TreeNode[] nodePath = node.getPath();
						DefaultMutableTreeNode parentNode=root;
						// Same ancestor rebuild as the select button: categories are reused when
						// one with the same type and category exists, otherwise shallow clones are
						// inserted.
						for (int j = 1; j < nodePath.length - 1; j++) {
							DsdEntry selectedDsdEntry = (DsdEntry) ((DefaultMutableTreeNode) nodePath[j]).getUserObject();
							DefaultMutableTreeNode searchNode = searchNode(root, selectedDsdEntry.type,selectedDsdEntry.emdkCategory);
							if (searchNode == null) {
								DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) (((DefaultMutableTreeNode) nodePath[j]).clone());
								model.insertNodeInto(tempNode, parentNode, parentNode.getChildCount());
								parentNode = tempNode;
							} else
								parentNode = searchNode;
						}
	
						String idString = UUID.randomUUID().toString();
	
						DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) node.clone();
						((Element)(featureNodeList.item(i))).setAttribute(ATTR_EMDK_ID, idString);
						
						// Cloning the entry gives each instance its own id and display name while
						// the catalog entry stays unchanged.
						DsdEntry dsdEntry = ((DsdEntry) newNode.getUserObject()).clone();
						if (dsdEntry != null)
							dsdEntry.id = idString;
												
						XPath xPathName = XPathFactory.newInstance().newXPath();
						XPathExpression exprName = xPathName.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE);
						String nameString = (String)exprName.evaluate(featureNodeList.item(i), XPathConstants.STRING);
						// With a non-empty emdk_name the entry shows as "name (emdk_name)";
						// otherwise it keeps its default display name.
						if(nameString!=null&&nameString.length()>0&&dsdEntry!=null)
						{
							dsdEntry.displayName = String.format(SELECTED_TREE_DISPLAY_NAME, dsdEntry.name,nameString);
						}
						
						newNode.setUserObject(dsdEntry);
						model.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
	
						// Set only when the profile's first feature had a catalog match; if it had
						// none, no leaf is selected at start and no form opens.
						if (i == 0)
							firstChild=newNode;
					}
			    }
	    		model.reload();
	    		
                for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
                    selectedFeaturesTree.expandRow(i);
                }
	    
                // Selecting the first feature fires the selection listener, which opens its form.
                if(firstChild!=null)
	    		    selectedFeaturesTree.setSelectionPath(new TreePath(firstChild.getPath()));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadUIFromDSD(String dsdFilePath, String xmlBlock) {
		// A new XmlUi is created for every form; the DSD is loaded first, then stored values if
		// any, and only then is the form drawn into paramPanel and helpLabel.
		ui = new XmlUi();
		ui.loadDsd(dsdFilePath);
		if (xmlBlock != null)
			ui.loadXml(xmlBlock);
		ui.displayXmlUi(paramPanel, helpLabel);
	}
	
	private void cleanControlsArea(){
		if(paramPanel!=null)
			paramPanel.removeAll();
		// Clearing ui makes later validation and save calls do nothing until another form is
		// opened.
		ui = null;
		helpLabel.setText("");
		featureNameLabel.setText(CONTROL_AREA_DEFAULT_MESSAGE);
		if(paramPanel!=null)
		{
			// removeAll alone does not refresh the screen, so the panel is laid out and repainted
			// again.
			paramPanel.revalidate();
			paramPanel.repaint();
		}
	}
	
	private boolean saveAllToFile() 
	{
		// Returns true on failure: for example a form failing validation gives true and skips the
		// file write, and a failed write also gives true because saveProfileXML's result is
		// negated.
		boolean bValidationFailed = false;
		try
		{
		if (ui != null) {
			bValidationFailed = saveFeatureToProfileXML(true);
			
		}
		if (!bValidationFailed) {
			bValidationFailed = !(saveProfileXML());
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bValidationFailed;
	}
	
	private boolean featureValidationFailed()
	{
		
		if (ui == null)
			return false;
		
		// getXml is called only for its validation side effect; the returned XML is discarded.
		ui.getXml(true);
		
		if (ui.getValidationFailureStatus()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true when validation failed or the form could not be saved. Every other outcome,
	 * including an unchanged node, returns false.
	 */
	private boolean saveFeatureToProfileXML(boolean bSaveAndValidate) {
		try {
			if (ui != null && currentDsdEntry != null) {
				
				String xmlBlock = ui.getXml(bSaveAndValidate);
				
				// A null form result means there is nothing to store, which counts as success.
				if (xmlBlock == null) {
					return false;
				}
	
				// One trailing newline is trimmed from the form output before the validation
				// result is checked and the text parsed.
				if (xmlBlock.endsWith("\n"))
					xmlBlock = xmlBlock.substring(0, xmlBlock.length() - 1);
	
				if (ui.getValidationFailureStatus()) {
					return true;
				}
	
				InputSource iso = new InputSource(
						new ByteArrayInputStream(xmlBlock.getBytes("utf-8")));
				Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(iso);
	
				newDoc.normalizeDocument();
	
				XPath xPath = XPathFactory.newInstance().newXPath();
				String expression = XPATH_GET_ALL_PROVISIONING_NODES;
				XPathExpression exprNewFeature = xPath.compile(expression);
				// Takes the first characteristic under a wap-provisioningdoc root; if the form
				// output has none, the profile is left unchanged and the method reports success.
				Node newDocFeatureNode = (Node) exprNewFeature.evaluate(newDoc, XPathConstants.NODE);
	
				if (newDocFeatureNode != null) {
					// importNode copies the node into the profiles Document, since appendChild
					// rejects a node owned by another Document.
					newDocFeatureNode = profilesXMLDocument.importNode(newDocFeatureNode, true);
	
					((Element) newDocFeatureNode).setAttribute(ATTR_EMDK_ID, currentDsdEntry.id);
	
					// Check whether the node for the feature already exists in
					// the profile
					XPath xPath1 = XPathFactory.newInstance().newXPath();
					String expression1 = String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE,currentDsdEntry.type, currentDsdEntry.id);
					XPathExpression exprFeature = xPath1.compile(expression1);
					Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);
	
					if (featureNode != null) {
						// isEqualNode also compares the emdk_id just set; an identical node means
						// nothing changed, so the method returns without setting isSavePending.
						if (!featureNode.isEqualNode(newDocFeatureNode)) {
							fileProfile.removeChild(featureNode);
						} else
							return false;
					}
	
					// The new node goes to the end of the profile's children; saveProfileXML later
					// restores the order shown in the tree.
					fileProfile.appendChild(newDocFeatureNode);
	
					// Update the name of the feature in the selected features list
					XPath xPathName = XPathFactory.newInstance().newXPath();
					XPathExpression exprName = xPathName.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE);
					String nameString = (String) exprName.evaluate(newDocFeatureNode, XPathConstants.STRING);
					if (nameString != null)
					{
						DefaultMutableTreeNode node1 = null;
						DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot();
						Enumeration<?> e = root.preorderEnumeration();
						if (e.hasMoreElements())
							e.nextElement(); // to skip the root node
						while (e.hasMoreElements() && node1 == null) {
							DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) e.nextElement();
							DsdEntry entry = (DsdEntry) tempNode.getUserObject();
							// Leaves are matched by id only among entries that have a DSD path.
							if ((entry.path != null && entry.id.equals(currentDsdEntry.id))) {
								node1 = tempNode;
							}
						}
						if (node1 != null) {
							DsdEntry dsdEntry = (DsdEntry) node1.getUserObject();
							// An empty emdk_name resets the label to the plain feature name.
							if (nameString != null && nameString.length() > 0)
								dsdEntry.displayName = String.format(SELECTED_TREE_DISPLAY_NAME,dsdEntry.name, nameString);
							else
								dsdEntry.displayName = dsdEntry.name;
							dsdEntry.tempDisplayName = null; // clear the temp display name since the feature has been saved 
							((DefaultTreeModel) selectedFeaturesTree.getModel()).nodeChanged(node1);
						}
					}
					
					affectedFeatures.remove(currentDsdEntry.id); // clear the feature id from affected features list
					isSavePending = true;
				}
	
			}
	
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception counts as failure, so the selection listener keeps the current form
			// and Finish does not close.
			return true;
		}
	}
	
	private void removeFeatureFromProfileXML() {
		try {
			if (currentDsdEntry != null) {

				XPath xPath1 = XPathFactory.newInstance().newXPath();
				String expression1 = String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE,currentDsdEntry.type, currentDsdEntry.id);
				XPathExpression exprFeature = xPath1.compile(expression1);
				Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);

				// A feature added but never saved has no node; in that case isSavePending and
				// affectedFeatures are left as they were.
				if (featureNode == null) {
					return;
				} else {
					// remove the feature node from the profile
					fileProfile.removeChild(featureNode);
					affectedFeatures.remove(currentDsdEntry.id); // clear the feature id from affected features list
					isSavePending = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private Boolean saveProfileXML() {
		try {
			
			// In upgrade mode every mismatched feature must be saved or removed before the profile
			// can be written.
			if(profileAction == ProfileAction.UPGRADE && !affectedFeatures.isEmpty())
			{
				JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE,JOptionPane.WARNING_MESSAGE);
				return false;
			}
						
			//Update the Date node from the current profile node 
			XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
			// The profile must have a ModifiedDate parm with a value attribute; without one an
			// exception is caught below and the save reports failure.
			Node dateNode = (Node) exprDate.evaluate(fileProfile, XPathConstants.NODE);
			dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(
					(new SimpleDateFormat(DATE_FORMAT_SIMPLE)).format(Calendar.getInstance().getTime()));

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot();
			// A preorder walk visits leaves in the order shown; each matching profile node is
			// detached and then all are re-appended in that order. For tree order B, A and DOM
			// children A, B, X the result is X, B, A, since features without a tree entry stay in
			// front.
			Enumeration<?> e = root.preorderEnumeration();
			if (e.hasMoreElements())
				e.nextElement(); // to skip the root node
			ArrayList<Node> featureOrderList = new ArrayList<Node>();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				DsdEntry entry = (DsdEntry) node.getUserObject();
				if (entry.path != null) {
					XPath xPath1 = XPathFactory.newInstance().newXPath();
					String expression1 = String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, entry.type, entry.id);
					XPathExpression exprFeature = xPath1.compile(expression1);
					Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);

					if (featureNode != null) {
						featureOrderList.add(featureNode);
						fileProfile.removeChild(featureNode);
					}
				}
			}
			// add the features in same the order as that in the tree
			for (Node feature : featureOrderList) {
				fileProfile.appendChild(feature);
			}

			XPath xPath = XPathFactory.newInstance().newXPath();
			// Remove the empty text nodes if any
			String expression = XPATH_GET_ALL_EMPTY_NODES;
			// Whitespace-only text nodes are removed from the whole caller's Document, not only
			// from this profile.
			NodeList nodeList = (NodeList) xPath.evaluate(expression, profilesXMLDocument, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node tempNode = nodeList.item(i);
				tempNode.getParentNode().removeChild(tempNode);
			}

			// The deep clone lets the ids be stripped from the written copy while the live DOM
			// keeps them for further editing after Apply.
			Document profileXmlToSave = ((Document) profilesXMLDocument.cloneNode(true));

			Node tempProfileNode = null;
			XPathExpression exprProfName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
			NodeList nodes = (NodeList) exprProfName.evaluate(profileXmlToSave, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				// The first profile whose ProfileName value equals the name passed in is taken as
				// the one to clean.
				if (nodes.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue().equals(currentProfileName)) {
					tempProfileNode = nodes.item(i).getParentNode();
					break;
				}
			}

			XPathExpression exprFeature = xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
			NodeList featureNodes = (NodeList) exprFeature.evaluate(tempProfileNode, XPathConstants.NODESET);
			for (int i = 0; i < featureNodes.getLength(); i++) {
				NamedNodeMap map = featureNodes.item(i).getAttributes();
				// Only the direct characteristic children of this profile lose their emdk_id.
				if (map.getNamedItem(ATTR_EMDK_ID) != null)
					map.removeNamedItem(ATTR_EMDK_ID);
			}

			profileXmlToSave.setXmlStandalone(true);
			profileXmlToSave.normalizeDocument();

			configHandler.saveProfileXML(profileXmlToSave);
			
			// Cleared only after ConfigurationHandler returns; an exception there leaves the flag
			// set and the method returns false.
			isSavePending = false;

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private void cleanAndCloseWindow()
	{
		// With unsaved changes the user must confirm discarding; declining leaves the dialog open
		// and its state intact.
		if(isSavePending&&!(new ConfirmationDialog(this,POPUP_DISCARD_TITLE,POPUP_DISCARD_DESC,currentProfileName,false,"Discard",null,null,null).getUserConfirmed()))
			return;

		// Clean up the existing data
		cleanControlsArea();
		currentDsdEntry = null;
		// The document references are dropped only after cleanControlsArea, which does not use
		// them.
		fileProfile=null;
		profilesXMLDocument=null;
		dispose();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private DefaultMutableTreeNode searchNode(DefaultMutableTreeNode root, String typeString, String emdkCategory) {
		// Breadth-first order means the shallowest match wins, and the first match is returned.
		Enumeration<DefaultMutableTreeNode> e = (Enumeration<DefaultMutableTreeNode>) (Enumeration) root.breadthFirstEnumeration();

		// The root holds a String, so it is skipped before the DsdEntry casts below.
		if (e.hasMoreElements())
			e.nextElement(); // to skip the root node
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = e.nextElement();
			String type = ((DsdEntry) node.getUserObject()).type;
			String category = ((DsdEntry) node.getUserObject()).emdkCategory;

			if (type.equals(typeString)) {
				// Type is compared case-sensitively, but the Intent check is not; for Intent the
				// category must also match, with null or empty treated as "DW". For example, type
				// Intent with a null category returns the first Intent node whose category is
				// "DW", while any other type ignores the category.
				if (typeString.equalsIgnoreCase(FEATURE_INTENT)) {
					if (emdkCategory == null || emdkCategory.length() == 0) {
						emdkCategory = "DW";
					}
					if (emdkCategory.equals(category))
						return node;
				} else
					return node;
			}
		}
		return null;
	}

	private String getCategoryName(Node node) {
		if (node.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue().equalsIgnoreCase(FEATURE_INTENT)) {
			// An Intent node with all four intent parms gives "DW", and one missing any of them,
			// for example with only intent_action, gives "MX"; non-Intent nodes give null.
			Boolean bDWIntent=isParamPresent(node,PARAM_NAME_INTENT_ACTION)
					&& isParamPresent(node,PARAM_NAME_INTENT_CATEGORY)
					&& isParamPresent(node,PARAM_NAME_INTENT_DELIVERY)
					&& isParamPresent(node,PARAM_NAME_INTENT_OUTPUT_ENABLED);

			if (bDWIntent) {
				return "DW";
			} else
				return "MX";
		}
		return null;
	}
	
	private String getTargetSysVersion(Node profileNode)
	{
		try{
		XPathExpression exprVersion = XPathFactory.newInstance().newXPath().compile(XPATH_GET_VERSION_FROM_CURRENT_PROFILE);
		// Evaluating as STRING yields an empty string when the parm is missing, which selects the
		// default; null is returned only when the XPath step throws.
		String targetSystemVersion = (String) exprVersion.evaluate(profileNode, XPathConstants.STRING);
		if(targetSystemVersion==null||targetSystemVersion.length()==0)
			targetSystemVersion = defaultMXVersion;
    
		return targetSystemVersion;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public static boolean isParamPresent(Node node, String paramName) {
		boolean present = false;
		NodeList nodes = node.getChildNodes();
		// Only direct children are checked, with element and parm names compared
		// case-insensitively; a parm child without a name attribute throws an exception.
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeName().equalsIgnoreCase("parm")
					&& nodes.item(i).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(paramName)) {
				present = true;
				break;
			}
		}
		return present;
	}
	
}
