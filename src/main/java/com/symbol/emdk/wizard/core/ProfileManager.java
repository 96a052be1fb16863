/*
 * Shows a modal Swing dialog that lists the profiles in a provisioning XML document and lets the
 * user create, edit, rename, copy, upgrade and delete them. The document is held in
 * profilesXMLDocument. It is either passed in or loaded through configHandler. Actions find the
 * selected profile's characteristic node by matching its ProfileName parm, change the DOM in
 * place, and then rebuild that profile's list entry as "name (MX version)". Create, rename, copy
 * and delete save the document through configHandler. Edit and upgrade hand the node to a modal
 * ProfileEditor and reload the document once it closes. The choice of target versions comes from
 * the MX characteristics listed in DSD/index.dsd on the classpath.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.util.VersionComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProfileManager extends JDialog{
	/**
	 * One XPath instance, shared by every listener and helper to compile expressions against
	 * profilesXMLDocument.
	 */
	XPath xPath = XPathFactory.newInstance().newXPath();

	/**
	 * Holds display strings of the form "name (MX version)", not bare names, so
	 * getSelectedProfileName must strip the suffix before any lookup in the document.
	 */
	DefaultListModel<String> listModel = new DefaultListModel<String>();
	/**
	 * Replaced by a new Document whenever loadProfileXML runs, including after each editor
	 * session, so nodes fetched earlier point into the old document.
	 */
	Document profilesXMLDocument = null;
	Frame currentFrame;
	ConfigurationHandler configHandler;
	JList<String> profileNameList;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so each new ProfileManager overwrites it for every instance; the constructor sets it
	 * from the install path.
	 */
	private static String          DSD_ROOT             = "";	
	private static final Integer   WINDOW_WIDTH         = 500;
	private static final Integer   WINDOW_HEIGHT        = 400;
	/**
	 * The editor window gets 90% of each screen dimension; a 1920x1080 screen gives 1728x972.
	 */
	private static final Double    EDITOR_WINDOW_SIZE_RATIO    = 0.9;
	
	private static final String EMDK_Wizard_Core_Version = "7.0.0";
	/**
	 * Used when a profile has no TargetSystemVersion parm or the parm's value is empty.
	 */
	private static final String defaultMXVersion = "4.2";
	/**
	 * Resolved by the class loader against the classpath root, which is why it has no leading
	 * slash.
	 */
	private static final String INDEX_DSD_PATH = "DSD/index.dsd";
	
	private static final String DSD_DIR 				= "/Wizard/DSD/";

	/**
	 * Public and static; each construction overwrites it, and it is passed on to every
	 * ProfileEditor.
	 */
	public static String      EMDKInstallPath      = "";

	/**
	 * Class.getResource with a leading slash resolves from the classpath root, not from this
	 * class's package.
	 */
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";
	
	//XPATHs
	private static final String XPATH_GET_ALL_NAME_NODES		     					= "/wap-provisioningdoc/characteristic/parm[@name='ProfileName']";
	/**
	 * Selects the doc attribute of each characteristic whose type starts with "MX". Those
	 * attribute texts become the selectable target versions.
	 */
	private static final String XPATH_GET_ALL_MX_NODES 								= "/wap-semanticsdoc/characteristic[starts-with(@type, 'MX')]/@doc";
	/**
	 * This and the next three paths are relative to a profile characteristic node and are
	 * evaluated with that node as the context.
	 */
	private static final String XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE			= "./parm[@name='ProfileName']";
	private static final String XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE 		= "./parm[@name='TargetSystemVersion']";
	/**
	 * Evaluated as STRING, so a missing parm yields an empty string rather than null.
	 */
	private static final String XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE 		= "./parm[@name='TargetSystemVersion']/@value";
	private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE 			= "./parm[@name='ModifiedDate']";
	/**
	 * Finds the ProfileInfo parm whose value loadProfileXML stamps with the current wizard
	 * version.
	 */
	private static final String XPATH_EMDK_VERSION									= "/wap-provisioningdoc/characteristic/parm[@name='created_wizard_version']";

	
	//XML tags/attributes
	private static final String ATTR_NAME 				= "name";
	private static final String ATTR_TYPE 				= "type";
	private static final String ATTR_VALUE				= "value";
	private static final String ATTR_PROFILE_INFO		= "ProfileInfo";
	private static final String ATTR_CREATED_EMDK_VERSION = "created_wizard_version";
	private static final String ATTR_TARGET_SYSTEM_VERSION = "TargetSystemVersion";
	private static final String ATTR_MODIFIED_DATE      = "ModifiedDate";
	private static final String ATTR_PROFILE            = "Profile";
	private static final String ATTR_PROFILE_NAME       = "ProfileName";

	//XML tags/attributes values
	private static final String XML_ROOT				= "wap-provisioningdoc";
	private static final String XML_CHARACTERISTIC		= "characteristic";
	private static final String XML_PARM				= "parm";
	/**
	 * Inserted as a comment node before the root element when a new document is built.
	 */
	private static final String XML_WARNING_MSG			= "This is an auto generated document. Changes to this document may cause incorrect behavior.";

	private static final String WINDOW_TITLE 			= "EMDK Profile Manager";
	private static final String PAGE_TITLE_MANAGER      = "Profile Manager";
	/**
	 * 24-hour clock with zero-padded fields. Used for every ModifiedDate written by create, rename
	 * and copy.
	 */
	private static final String DATE_FORMAT_SIMPLE		= "yyyy-MM-dd HH:mm:ss";
	
	//Buttons
	private static final String BUTTON_CREATE           = "Create";
	private static final String BUTTON_COPY             = "Copy";
	private static final String BUTTON_RENAME           = "Rename";
	private static final String BUTTON_EDIT             = "Edit";
	private static final String BUTTON_UPGRADE          = "Upgrade";
	private static final String BUTTON_DELETE           = "Delete";
	private static final String BUTTON_CLOSE            = "Close";

	//Popup messages
	private static final String SELECT_PROFILE                  		= "Please select a profile!";
	private static final String POPUP_RENAME_TITLE	           		 	= "Rename a Profile";
	private static final String POPUP_RENAME_DESC      			 		= "Enter the new name";
	private static final String POPUP_CREATE_TITLE  			    	= "Create a new Profile";
	private static final String POPUP_CREATE_DESC		   		  		= "Enter the name of the new profile";
	private static final String POPUP_COPY_TITLE				     	= "Copy a profile";
	/**
	 * Each %s is filled with the selected profile name; for "Alpha" the default copy name becomes
	 * "Copy of Alpha".
	 */
	private static final String POPUP_COPY_DESC		 			   		= "Copy '%s' to";
	private static final String POPUP_COPY_VALUE        				= "Copy of %s";
	private static final String POPUP_DELETE_TITLE	               		= "Delete a Profile";
	private static final String POPUP_DELETE_DESC      			 		= "Are you sure you want to delete this profile?";
	private static final String POPUP_UPGRADE_TITLE	 					= "Upgrade a Profile";
	private static final String POPUP_UPGRADE_DESC	 					= "Select the version";
	private static final String POPUP_PROFILE_ALREADY_LATEST_VERSION	= "Profile already in the latest version";

	/**
	 * Returns the constant that loadProfileXML writes into created_wizard_version.
	 */
	public static String getVersion(){
		return EMDK_Wizard_Core_Version;
	}
	
	/**
	 * Dialog to display the list of MDM profiles that have been created in the past
	 */
	public ProfileManager(Frame frame, ConfigurationHandler ch, Document profiles, String emdkInstallLocation) {
		// The true argument makes the dialog modal, so the caller blocks until the dialog is
		// disposed.
		super(frame, true);

		setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));

		/** local copies of parameters */
		currentFrame=frame;
		this.configHandler = ch;
		// Both statics are set before loadProfileXML or any editor reads them.
		EMDKInstallPath=emdkInstallLocation;
		DSD_ROOT = EMDKInstallPath + DSD_DIR;

		/** load profiles from XML */
		if(profiles == null){
			loadProfileXML();
		}
		else{
			profilesXMLDocument = profiles;
		}

		/** Populate window elements */
		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		// A null reference component centres the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle(WINDOW_TITLE);
		setModal(true);
		setAutoRequestFocus(true);
		getContentPane().setLayout(new BorderLayout(0,0));

		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new EmptyBorder(10, 10, 10, 0));
		headerPanel.setBackground(Color.WHITE);
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		headerPanel.setLayout(new GridLayout(0, 1, 0, 10));

		JLabel lblNewLabel = new JLabel(PAGE_TITLE_MANAGER);
		lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 16));
		headerPanel.add(lblNewLabel);

		JScrollPane listPanel = new JScrollPane();
		listPanel.setBackground(UIManager.getColor("Panel.background"));
		listPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
		getContentPane().add(listPanel, BorderLayout.CENTER);

		profileNameList = new JList<String>();
		profileNameList.setBorder(new LineBorder(new Color(0, 0, 0)));
		// Single selection keeps every action working on exactly one profile name.
		profileNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPanel.setViewportView(profileNameList);
		profileNameList.setModel(listModel);

		/** Populate Buttons for profile management */
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(10, 20, 0, 10));
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		// Seven rows for six buttons leaves a spare cell, so the buttons keep a fixed height
		// instead of filling the panel.
		buttonPanel.setLayout(new GridLayout(7, 1, 0, 7));

		final JButton createButton = new JButton(BUTTON_CREATE);
		buttonPanel.add(createButton);

		final JButton editButton = new JButton(BUTTON_EDIT);
		editButton.setEnabled(false);
		buttonPanel.add(editButton);

		final JButton renameButton = new JButton(BUTTON_RENAME);
		renameButton.setEnabled(false);
		buttonPanel.add(renameButton);

		final JButton copyButton = new JButton(BUTTON_COPY);
		copyButton.setEnabled(false);
		buttonPanel.add(copyButton);

		final JButton upgradeButton = new JButton(BUTTON_UPGRADE);
		upgradeButton.setEnabled(false);
		buttonPanel.add(upgradeButton);		

		final JButton deleteButton = new JButton(BUTTON_DELETE);
		deleteButton.setEnabled(false);
		buttonPanel.add(deleteButton);		

		JPanel footerPanel = new JPanel();
		footerPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
		getContentPane().add(footerPanel, BorderLayout.SOUTH);
		GridBagLayout gbl_footerPanel = new GridBagLayout();
		gbl_footerPanel.rowHeights = new int[]{30};
		// The single 30 px row and the column weight of 1.0 give the column all the spare width,
		// so the EAST anchor pushes Close to the right edge.
		gbl_footerPanel.columnWeights = new double[]{1.0};
		footerPanel.setLayout(gbl_footerPanel);		

		final JButton closeButton = new JButton(BUTTON_CLOSE);
		closeButton.setPreferredSize(new Dimension(74, 20));		

		GridBagConstraints gbc_closeButton = new GridBagConstraints();
		gbc_closeButton.fill = GridBagConstraints.VERTICAL;
		gbc_closeButton.anchor = GridBagConstraints.EAST;
		gbc_closeButton.gridx = 0;
		gbc_closeButton.gridy = 0;
		gbc_closeButton.ipadx = 8;		

		footerPanel.add(closeButton, gbc_closeButton);		

		// Create stays enabled at all times. The other five buttons are enabled only while an
		// entry is selected, because each of them reads the selection.
		profileNameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				if(profileNameList.getSelectedIndex() < 0){
					editButton.setEnabled(false);
					renameButton.setEnabled(false);
					copyButton.setEnabled(false);
					upgradeButton.setEnabled(false);
					deleteButton.setEnabled(false);
				}
				else{
					editButton.setEnabled(true);
					renameButton.setEnabled(true);
					copyButton.setEnabled(true);
					upgradeButton.setEnabled(true);
					deleteButton.setEnabled(true);
				}
			}
		});

		// The first click of a double-click has already selected the entry, so editProfile finds
		// the profile under the cursor.
		profileNameList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getSource() instanceof JList) {
					if (evt.getClickCount() == 2){
						editProfile(ProfileEditor.ProfileAction.EDIT);
					}
				}
			}
		});
		
		// Runs after the selection listener is attached, so selecting the first entry also enables
		// the buttons.
		loadProfileNameContents();

		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					//get the versions from index.dsd
					ArrayList<String> versionList = getTargetSystemVersions();
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_CREATE_TITLE, POPUP_CREATE_DESC, "", true, BUTTON_CREATE, listModel, versionList, versionList);
					if(cd.getUserConfirmed()){
						String profileName = cd.getUserText();
						String systemVersion = cd.getVersion();

						// New profiles go under the root element (wap-provisioningdoc), after any
						// existing characteristics.
						Node rootElement = profilesXMLDocument.getDocumentElement();

						Element prof = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
						prof.setAttribute(ATTR_TYPE, ATTR_PROFILE);
						rootElement.appendChild(prof);

						Element nameParam = profilesXMLDocument.createElement(XML_PARM);
						nameParam.setAttribute(ATTR_NAME, ATTR_PROFILE_NAME);
						nameParam.setAttribute(ATTR_VALUE, profileName);
						prof.appendChild(nameParam);

						Element dateParam = profilesXMLDocument.createElement(XML_PARM);
						dateParam.setAttribute(ATTR_NAME, ATTR_MODIFIED_DATE);
						dateParam.setAttribute(ATTR_VALUE, new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));
						prof.appendChild(dateParam);

						Element versionParam = profilesXMLDocument.createElement(XML_PARM);
						versionParam.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
						versionParam.setAttribute(ATTR_VALUE, systemVersion);
						prof.appendChild(versionParam);

						// The document is saved before the editor opens. The new entry is then put
						// first in the list, while in the document it is the last child.
						saveProfileXML();

						//add to the head of the profile list and set the profile selected
						listModel.add(0, profileName + " (MX " + systemVersion + ")");
						// Selection must move to the new entry before editProfile, which looks up
						// the profile by the selected name.
						profileNameList.setSelectedIndex(0);
						editProfile(ProfileEditor.ProfileAction.EDIT);
					}
					cd.dispose();

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
				);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editProfile(ProfileEditor.ProfileAction.EDIT);
			}
		});

		renameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Pre-fills the dialog with the current name.
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_RENAME_TITLE, POPUP_RENAME_DESC, getSelectedProfileName(), true, BUTTON_RENAME, listModel, null, null);
					if(cd.getUserConfirmed()){
						String profileName = cd.getUserText();
						if(profilesXMLDocument != null){
							// Looks up by the old name, which is still the selected entry at this
							// point.
							Node profNode = getProfileNodebyName(getSelectedProfileName());
							if(profNode != null){
								//modify profile name
								XPathExpression exprName = xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE);
								Node nameNode = (Node)exprName.evaluate(profNode, XPathConstants.NODE);
								// The name parm must exist, since the profile was found through
								// it.
								nameNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(profileName);

								//and profile modified date
								XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
								Node dateNode = (Node)exprDate.evaluate(profNode, XPathConstants.NODE);
								dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));								

								saveProfileXML();
								//update profile list and select new / edited profile
								listModel.removeElement(profileNameList.getSelectedValue());
								listModel.add(0, profileName + " (MX " + getTargetSysVersion(profNode) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					cd.dispose();

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
		ActionListener upgradeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{
					if(profilesXMLDocument != null){
						// Returns the first characteristic whose ProfileName matches. When several
						// profiles share a name, the earlier one in the document is always used.
						Node profileNode = getProfileNodebyName(getSelectedProfileName());
						if(profileNode != null){
							String profileName = getSelectedProfileName();

							//get the available versions and the profile's current version
							ArrayList<String> versionList = getTargetSystemVersions();
							String oldSystemVersion = getTargetSysVersion(profileNode);
							// Null comes back only when the XPath evaluation throws. A missing
							// version yields "4.2" instead.
							if(oldSystemVersion == null){
								return;
							}
							
							//list of versions higher than the current build version
							ArrayList<String> higherVersionList = VersionComparator.compareVersionArray(versionList, oldSystemVersion, true);
							if(higherVersionList == null || higherVersionList.isEmpty()){
								JOptionPane.showMessageDialog(ProfileManager.this, POPUP_PROFILE_ALREADY_LATEST_VERSION, WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							}

							//present with higher versions
							ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_UPGRADE_TITLE, POPUP_UPGRADE_DESC, profileName, false, BUTTON_UPGRADE, listModel, higherVersionList, versionList);

							if(cd.getUserConfirmed()){
								String newSystemVersion = cd.getVersion(); //get the selected version

								//modify the build version and save to xml
								XPathExpression exprSysVersion = xPath.compile(XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE);
								Node sysVersionNode = (Node) (exprSysVersion.evaluate(profileNode, XPathConstants.NODE));
								// A profile that relied on the default version has no
								// TargetSystemVersion parm, so one is appended with the chosen
								// value.
								if (sysVersionNode != null) {
									sysVersionNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(newSystemVersion);
								}
								else {
									Element versionParam = profilesXMLDocument.createElement(XML_PARM);
									versionParam.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
									versionParam.setAttribute(ATTR_VALUE, newSystemVersion);
									profileNode.appendChild(versionParam);
								}

								// The version change is not saved here. The editor receives the
								// modified node with the UPGRADE action, and the document is
								// reloaded afterwards.
								editProfile(ProfileEditor.ProfileAction.UPGRADE);

								// The lookup is repeated because editProfile replaced
								// profilesXMLDocument, and profileNode belonged to the old
								// document.
								profileNode = getProfileNodebyName(getSelectedProfileName());
								  
								//update profile list and select new / edited profile
								listModel.removeElement(profileNameList.getSelectedValue());
								if (profileNode!=null){
									listModel.add(0, profileName + " (MX " + getTargetSysVersion(profileNode) + ")");
									profileNameList.setSelectedIndex(0);
								}
							}
							cd.dispose();
						}
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		upgradeButton.addActionListener(upgradeListener);
		
		ActionListener copyListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String defaultValue = String.format(POPUP_COPY_VALUE, getSelectedProfileName());
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_COPY_TITLE, String.format(POPUP_COPY_DESC, getSelectedProfileName()), defaultValue, true, BUTTON_COPY, listModel, null, null);
					if(cd.getUserConfirmed()){
						String profileName = cd.getUserText();
						if(profilesXMLDocument != null){
							Node profNode = getProfileNodebyName(getSelectedProfileName());
							if(profNode != null){
								// A deep clone copies every parm. Only its name and date are
								// changed, and the original is left untouched.
								Node currentProfile = profNode.cloneNode(true);

								//copy and modify profile name
								XPathExpression exprName = xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE);
								Node nameNode = (Node)exprName.evaluate(currentProfile, XPathConstants.NODE);
								nameNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(profileName);

								//and profile modified date
								XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
								Node dateNode = (Node)exprDate.evaluate(currentProfile, XPathConstants.NODE);
								dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));								

								// The copy is appended to the original's parent, so it goes at the
								// end of the document, not next to the source.
								profNode.getParentNode().appendChild(currentProfile);
								saveProfileXML();
								//update profile list and select new / edited profile
								listModel.add(0, profileName + " (MX " + getTargetSysVersion(profNode) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					cd.dispose();

				}catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		copyButton.addActionListener(copyListener);
	
		ActionListener deleteListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_DELETE_TITLE, POPUP_DELETE_DESC, getSelectedProfileName(), false, BUTTON_DELETE, listModel, null, null);
					if(cd.getUserConfirmed()){
						if(profilesXMLDocument != null){
							Node profNode = getProfileNodebyName(getSelectedProfileName());
							if(profNode != null){
								// Only the matched characteristic is removed; other profiles with
								// the same name stay.
								profNode.getParentNode().removeChild(profNode);
								saveProfileXML();								
								listModel.removeElement(profileNameList.getSelectedValue());
								// With no entries left, nothing is selected and the listener keeps
								// the five selection buttons disabled.
								if(listModel.getSize() > 0)
									profileNameList.setSelectedIndex(0);
							}
						}
					}
					cd.dispose();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		deleteButton.addActionListener(deleteListener);	
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		
	}	
	
	private void editProfile(ProfileEditor.ProfileAction profileAction){
	    try{
		      // Null here means nothing is selected, and the else branch prompts the user to
		      // select a profile.
		      if(getSelectedProfileName() != null){

			if(profilesXMLDocument != null){
			  Node profNode = getProfileNodebyName(getSelectedProfileName());

			  ProfileEditor dialog = null;
			  if(profNode != null){
			    // EDIT and UPGRADE use different ProfileEditor constructors. Any other action
			    // leaves dialog null, and nothing is shown or reloaded.
			    switch(profileAction){
			    case EDIT:
			      dialog = new ProfileEditor(currentFrame, profilesXMLDocument, profNode, getSelectedProfileName(), configHandler, EMDKInstallPath);
			      break;
			    case UPGRADE:
			      dialog = new ProfileEditor(currentFrame, profilesXMLDocument, profNode, getSelectedProfileName(), configHandler, EMDKInstallPath, profileAction);
			      break;
			    default:
			      break;
			
			    }
			    
			    if(dialog != null){
			    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					// Casting to int truncates the fraction, e.g. 1366*0.9 = 1229.4 becomes 1229.
					Integer width = (int) (screenSize.width*EDITOR_WINDOW_SIZE_RATIO);
					Integer height = (int) (screenSize.height*EDITOR_WINDOW_SIZE_RATIO);
			      dialog.setSize(width, height); 
			      dialog.setLocationRelativeTo(null);
			      this.setDefaultCloseOperation(2); //dispose the profile manager when its window is closed

			      dialog.setModal(true);
			      // setVisible on a modal dialog blocks until the editor closes, so the reload
			      // below sees whatever the editor saved.
			      dialog.setVisible(true);

			      // Only the document is reloaded; the list model is not rebuilt here, so callers
			      // update their own entry.
			      loadProfileXML();
			    }
			  }
			}
		      }
		      else{
			JOptionPane.showMessageDialog(null, SELECT_PROFILE);
		      }
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
	}

	/**
	 * Initialize the profile list - sets all defined (previously saved) profiles
	 */
	private void loadProfileNameContents(){
		try{
			// The list is rebuilt from scratch in document order, one entry for each ProfileName
			// parm.
			listModel.removeAllElements();
			if(profilesXMLDocument != null){
				XPathExpression exprProfileName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
				NodeList profileNameNodeList = (NodeList) exprProfileName.evaluate(profilesXMLDocument, XPathConstants.NODESET);
				if(profileNameNodeList != null) {
					for(int i=0; i<profileNameNodeList.getLength(); i++) {
						// The version suffix is read from the parm's parent, which is the profile
						// characteristic.
						listModel.addElement(profileNameNodeList.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue()+ " (MX " + getTargetSysVersion(profileNameNodeList.item(i).getParentNode()) + ")");
					}
					// Selecting the first entry fires the selection listener, which enables the
					// profile buttons.
					profileNameList.setSelectedIndex(0);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * A linear scan that returns the parent characteristic of the first exact name match. It
	 * returns null when nothing matches, when name is null, or when evaluation fails.
	 */
	private Node getProfileNodebyName(String name){
		try{
			XPathExpression exprProfName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
			NodeList nodes = (NodeList) exprProfName.evaluate(profilesXMLDocument, XPathConstants.NODESET);
			for(int i=0;i<nodes.getLength();i++)
				if(nodes.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue().equals(name))
					return nodes.item(i).getParentNode();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	private String getSelectedProfileName(){
	    String profileName = profileNameList.getSelectedValue(); 

	    // Cuts at the last "(" and one character before it, dropping the space. "Alpha (MX 6.0)"
	    // has "(" at index 6, giving substring(0, 5) = "Alpha". Names that contain their own
	    // parentheses keep them.
	    if((profileName != null) && (profileName.length() > 0) && (profileName.lastIndexOf("(") >= 0))
	        profileName = profileName.substring(0, profileName.lastIndexOf("(")-1);    

	    return profileName;
	  }
	
	private String getTargetSysVersion(Node profileNode){
		String targetSystemVersion;

		try {
			// Builds a fresh XPath on each call instead of using the shared field.
			XPathExpression exprVersion = XPathFactory.newInstance().newXPath().compile(XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE);
			targetSystemVersion = (String) exprVersion.evaluate(profileNode, XPathConstants.STRING);			
			// Empty text means the parm or its value attribute is absent, so the profile counts as
			// default version 4.2.
			if(targetSystemVersion == null || targetSystemVersion.length() == 0)
				targetSystemVersion = defaultMXVersion;
			return targetSystemVersion;		
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private void loadProfileXML() {
		try {
			// normalizeDocument runs only on a loaded document, since configHandler may return
			// null.
			profilesXMLDocument = configHandler.loadProfileXML();
			if(profilesXMLDocument != null)
				profilesXMLDocument.normalizeDocument();
			// Builds a minimal document: the warning comment, then the root element, then a
			// ProfileInfo characteristic stamped with the current wizard version. It is not saved
			// until an action calls saveProfileXML.
			if (profilesXMLDocument == null) {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				profilesXMLDocument = builder.newDocument();

				Comment commentElement = profilesXMLDocument.createComment(XML_WARNING_MSG);
				profilesXMLDocument.appendChild(commentElement);
				Element rootElement = profilesXMLDocument.createElement(XML_ROOT);
				profilesXMLDocument.appendChild(rootElement);
				Element versionElement = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
				versionElement.setAttribute(ATTR_TYPE, ATTR_PROFILE_INFO);
				Element versionParam = profilesXMLDocument.createElement(XML_PARM);
				versionParam.setAttribute(ATTR_NAME, ATTR_CREATED_EMDK_VERSION);
				versionParam.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				versionElement.appendChild(versionParam);
				rootElement.appendChild(versionElement);
			}
			else {
				// An existing document has its created_wizard_version value overwritten in memory
				// when that parm exists. Documents without it are left as they are.
				XPathExpression exprVersion = xPath.compile(XPATH_EMDK_VERSION);
				Element versionNode = (Element) exprVersion.evaluate(profilesXMLDocument, XPathConstants.NODE);
				if (versionNode != null) {
					versionNode.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Save the profile XML
	 */
	private void saveProfileXML() {
		try {
			// Failures here are only printed, and callers go on to update the list as if the save
			// had worked.
			profilesXMLDocument.setXmlStandalone(true);
			profilesXMLDocument.normalize();
			configHandler.saveProfileXML(profilesXMLDocument);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private ArrayList<String> getTargetSystemVersions() {
		//read index.dsd

		ArrayList<String> versionList = new ArrayList<String>();

		// try-with-resources closes the stream. A missing resource or a parse error is caught and
		// printed.
		try (InputStream in = ProfileManager.class.getClassLoader().getResourceAsStream(INDEX_DSD_PATH)) {
			Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			
			XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_MX_NODES);
			NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);
			if (childNodeList != null) {
				for (int i = 0; i < childNodeList.getLength(); i++) {
					// Each value is the doc attribute text, in the order the characteristics
					// appear in index.dsd.
					versionList.add(childNodeList.item(i).getNodeValue());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure, returns whatever was collected up to that point, which may be an empty
		// list.
		return versionList;
	}

}
