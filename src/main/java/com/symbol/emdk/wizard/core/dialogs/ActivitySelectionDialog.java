package com.symbol.emdk.wizard.core.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity selection dialog
 */
public class ActivitySelectionDialog extends JDialog {

	private static final long serialVersionUID = 8665902182532606341L;

	// ACTIVITY SELECTION - UI RESOURCE STRINGS - LABLES / BUTTONS
	private static final String    ERROR_DUPLICATE_NAME = "Name already exist. Please change the name and try again.";
	private static final String    WINDOW_TITLE = "Activity Selection";	
    private static final String    BUTTON_CREATE = "Create";	
    private static final String    BUTTON_DELETE = "Delete";
    private static final String    BUTTON_APPLY  = "Apply";
    private static final String    BUTTON_CANCEL = "Cancel";
    private static final String    BUTTON_OK     = "Ok";
    private static final String    CHECK_BOX_PREFIX_APP_NAME = "Auto prefix application name";
    private static final String    LABEL_TEXT_ACTIVITIES_FOR = "Activities for:";
    private static final String    LABEL_TEXT_APPLICATIONS   = "Applications";
    private static final String    LABEL_TEXT_ACTIVITIES     = "Activities";
	
	// ACTIVITY SELECTION XML ATTRIBUTES
	private static final String    XPATH_GET_ALL_APPS     = "./characteristic[@type='Application']";
    private static final String    XML_CHARACTERISTIC     = "characteristic";
	private static final String    XML_ATTR_TYPE          = "type";
	private static final String    XML_ATTR_ACT_SELECTION = "ActivitySelection";

	private final JPanel contentPanel = new JPanel();
    private JList<String> m_listApp;
	private JTextField m_textFieldApplication;
	private JButton m_btnNewApp;
	private JButton m_btnApplyApp;
	private JButton m_btnDeleteApp;
	private JList<String> m_listAct;
	private JButton m_okButton;
	private JButton m_cancelButton;
	
	// Variables stores current selected application and activity indices
	private int m_iSelectedApp = -1;
	private int m_iSelectedAct = -1;
	private JTextField m_textFieldActivity;
	private JButton m_btnApplyAct;
	private JButton m_btnNewAct;
	private JButton m_btnDeleteAct;		
	private JCheckBox m_chckbxAppendPkgName;
	private JLabel m_lblActivities;
	private JLabel m_lblAppName;
	
	// Node object to read and update activity selection info.
	private Node    m_actSelNode;	
	
	// Models for application and activity lists 
	private DefaultListModel<String> m_listModelApp;
	private DefaultListModel<String> m_listModelAct;
	
	// Pkg Name State info
	private boolean m_bPrefixAppName;
	
	// List to hold all activity selection info.
	private ArrayList<ActivitySelectionApplication> m_applicationList;
	
	// List to hold activity selection info. for UI
	private DefaultListModel<String> m_listModelAct_UI;

	/**
	 * Constructor 
	 * @param parent    : Parent frame object.
	 * @param actSelNode : Node object holds activity selection information.
	 */
	public ActivitySelectionDialog(JFrame parent, Node actSelNode) {
	
		// Modal dialog: the setVisible call at the end of this constructor blocks until the dialog
		// is disposed, so callers read the result through getActivitySelection only after
		// construction returns.
		super(parent, true);
	
		// Initialize the activity selection node object
		m_actSelNode             = actSelNode;
		m_bPrefixAppName = true;
		m_applicationList        = new ArrayList<ActivitySelectionApplication>();		
		m_listModelAct_UI        = new DefaultListModel<String>();
		// The application list must be loaded before initUi and updateAppList, because
		// updateAppList fills the list model from m_applicationList.
		loadAppList(actSelNode);
		
		// Build the dialog
		initUi(parent);
		updateAppList();
		onAppLoad();
		
		// Dialog control properties 
		this.setTitle(WINDOW_TITLE);
		this.setSize(637,472);
		this.setResizable(false);		
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);		
		this.setAutoRequestFocus(true);
		this.setModal(true);
		// Cancel and the window close button only dispose, so m_actSelNode keeps the node passed
		// in; only Ok replaces it.
		this.setVisible(true);
	}
	
	/**
	 * Method used to access applist.
	 * 
	 * @return Node object contains new or modified activity selection list.
	 */
	public Node getActivitySelection() {
		// Returns the original node unless Ok was pressed; after Ok it may be null if building the
		// new document failed.
		return m_actSelNode;
	}
	
	/**
	 * Method used to generate node object from the activity selection list.
	 * 
	 * @return Creates a new node object from the existing list of applications.
	 */
    private Node nodeFromAppList() {
    	
    	// Stays null if any step below throws, and onOk then stores that null.
    	Node retNode = null;
    	
    	// Create and return the document from the application list.
    	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    	
    	try {
    		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
		
			Element root  = doc.createElement(XML_CHARACTERISTIC);
			root.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACT_SELECTION);
		
			for(ActivitySelectionApplication app:m_applicationList) {
			
				Node appNode = app.getApplicationNode();
				// adoptNode moves each application node into the new document so it can be
				// appended under the new root; the node then belongs to this document, not its
				// former one.
				doc.adoptNode(appNode);
				root.appendChild(appNode);
			}			
		
			doc.appendChild(root);	
			// The root is the only child appended to the document, so this is the characteristic
			// element just built.
			retNode = doc.getFirstChild();
    	
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		
		return retNode;
	}

	/**
	 * Method used to create controls on this dialog.
	 * 
	 * @param parent : Parent frame instance
	 */
    private void initUi(JFrame parent) {
    	
		// Dialog content pane
		this.getContentPane().setLayout(new BorderLayout());
		{
			// Presentation container                         
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(contentPanel, BorderLayout.CENTER);
			// Null layout: every control below is placed by absolute setBounds values, and the
			// fixed, non-resizable dialog size depends on them.
			contentPanel.setLayout(null);
			
	    	// [?] Delete Application button
			m_btnDeleteApp = new JButton(BUTTON_DELETE);
			m_btnDeleteApp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onAppDelete();
				}
			});
			m_btnDeleteApp.setBounds(537, 100, 85, 30);
			contentPanel.add(m_btnDeleteApp);
				
			// [?] Apply Application button
			m_btnApplyApp = new JButton(BUTTON_APPLY);
			m_btnApplyApp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onAppApply();
				}
			});
			m_btnApplyApp.setBounds(537, 30, 85, 30);
			contentPanel.add(m_btnApplyApp);
	
			// [?] New application button
			m_btnNewApp = new JButton(BUTTON_CREATE);
			m_btnNewApp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onAppNew();
				}
			});
			m_btnNewApp.setBounds(537, 66, 85, 30);
			contentPanel.add(m_btnNewApp);
		
			// [?] Application name text field
			m_textFieldApplication = new JTextField();
			m_textFieldApplication.setBounds(22, 31, 510, 30);
			contentPanel.add(m_textFieldApplication);
			m_textFieldApplication.setColumns(10);
		
			// [?] Label name for application	
			JLabel lblApplications = new JLabel(LABEL_TEXT_APPLICATIONS);
			lblApplications.setBounds(22, 8, 109, 20);
			contentPanel.add(lblApplications);
	
			JSeparator separator1 = new JSeparator();
			separator1.setBounds(0, 181, 671, 2);
			contentPanel.add(separator1);
		
			// [?] Label name for activities
			m_lblActivities = new JLabel(LABEL_TEXT_ACTIVITIES);
			m_lblActivities.setBounds(22, 191, 86, 18);
			contentPanel.add(m_lblActivities);
			
			m_lblAppName = new JLabel(" ");
			m_lblAppName.setBounds(106, 191, 291, 14);
			contentPanel.add(m_lblAppName);
		
			// [?] Activity name text field
			m_textFieldActivity = new JTextField();
			m_textFieldActivity.setBounds(22, 245, 510, 30);
			contentPanel.add(m_textFieldActivity);
			m_textFieldActivity.setColumns(10);
		
			// [?] Apply activity button
			m_btnApplyAct = new JButton(BUTTON_APPLY);
			m_btnApplyAct.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onActApply();
				}
			});
			m_btnApplyAct.setBounds(537, 244, 85, 30);
			contentPanel.add(m_btnApplyAct);
		
			// [?] New activity button
			m_btnNewAct = new JButton(BUTTON_CREATE);
			m_btnNewAct.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onActNew();
				}
			});
			m_btnNewAct.setBounds(537, 280, 85, 30);
			contentPanel.add(m_btnNewAct);
		
			// [?] Delete activity button
			m_btnDeleteAct = new JButton(BUTTON_DELETE);
			m_btnDeleteAct.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onActDelete();
				}
			});
			m_btnDeleteAct.setBounds(537, 316, 85, 30);
			contentPanel.add(m_btnDeleteAct);
		
	
			// [?] Append package name with activity checkbox			
			m_chckbxAppendPkgName = new JCheckBox(CHECK_BOX_PREFIX_APP_NAME);
			m_chckbxAppendPkgName.setEnabled(false);
			m_chckbxAppendPkgName.setSelected(true);
			// The listener fires only when the checked state actually changes, so a setSelected
			// call to the same state does not reach onAppendSelected.
			m_chckbxAppendPkgName.addItemListener(new ItemListener() {
				
				public void itemStateChanged(ItemEvent e) {
					
					if(e.getStateChange() == ItemEvent.SELECTED)
						onAppendSelected(true);
					else
						onAppendSelected(false);
				}
			});
			m_chckbxAppendPkgName.setBounds(22, 214, 255, 25);
			contentPanel.add(m_chckbxAppendPkgName);	
			
			// [?] Application list panel
			JScrollPane scrollPaneApp = new JScrollPane();
			scrollPaneApp.setBounds(22, 75, 510, 91);
			contentPanel.add(scrollPaneApp);
		
			m_listModelApp = new DefaultListModel<String>();
			m_listApp = new JList<String> (m_listModelApp);
			m_listApp.addListSelectionListener(new ListSelectionListener() {			
				public void valueChanged(ListSelectionEvent e) {
					
					if(!e.getValueIsAdjusting())
						onAppSelected(m_listApp.getSelectedIndex());
				}
			});
			// The mouse listener re-runs selection handling on every click, so clicking the
			// already selected row still refreshes the text field and activity list, which a
			// selection event alone would not do.
			m_listApp.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me){
					onAppSelected(m_listApp.getSelectedIndex());
				}
			});
			
			scrollPaneApp.setViewportView(m_listApp);	
		
			// [?] Activity list panel
			JScrollPane scrollPaneAct = new JScrollPane();
			scrollPaneAct.setBounds(22, 288, 510, 91);
			contentPanel.add(scrollPaneAct);
		
			m_listModelAct = new DefaultListModel<String>();
			m_listAct = new JList<String> (m_listModelAct);
			m_listAct.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_listAct.addListSelectionListener(new ListSelectionListener() {
			
				public void valueChanged(ListSelectionEvent e) {
					
					if(!e.getValueIsAdjusting())
						onActSelected(m_listAct.getSelectedIndex());
				}
			});
			// Same as for applications: a click on the selected activity reloads its name into the
			// text field.
			m_listAct.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me){
					onActSelected(m_listAct.getSelectedIndex());
				}
			});			
			scrollPaneAct.setViewportView(m_listAct);			
		
			// [?] Ok button
			m_okButton = new JButton(BUTTON_OK);
			m_okButton.setBounds(447, 401, 85, 30);
			contentPanel.add(m_okButton);
			m_okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onOk();
					dispose();
				}
			});
			m_okButton.setActionCommand(BUTTON_OK);
		
			// [?] Cancel button
			m_cancelButton = new JButton(BUTTON_CANCEL);
			m_cancelButton.setBounds(537, 401, 85, 30);
			contentPanel.add(m_cancelButton);
			m_cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					dispose();
				}
			});
			m_cancelButton.setActionCommand(BUTTON_CANCEL);		
		}
	}

	/**
	 * Method used to validate the decision of user for pkg append name option.
	 * 
	 * @param value : Decision validation
	 */
    private void onAppendSelected(boolean value) {
    	
    	// Ignored while no application is selected, so toggling the checkbox then changes neither
    	// the flag nor any application.
    	if(-1 != m_iSelectedApp) {
    		
    		m_bPrefixAppName = value;
    		// The flag is stored on the application as the text "true" or "false".
    		m_applicationList.get(m_iSelectedApp).setPrefixAppName(String.valueOf(m_bPrefixAppName));
    		onActUpdate(m_bPrefixAppName);
    	}
    }    
    
    /**
     * Method to update activity selection list for a specific application
     * based on the checked/unchecked pkg name option.
     * 
     * @param prefixApp : Pkg name option
     */
    private void onActUpdate(boolean prefixApp) {
    	
    	int index = 0;
    	String appName = m_applicationList.get(m_iSelectedApp).getAppName();
		// The display model is rebuilt from m_listModelAct, which always holds the bare names;
		// indices in both models line up one to one.
		m_listModelAct_UI.clear();
		
		// Prefix list elements with apppliaction name
		if(prefixApp) {
			if(m_listModelAct.size() > 0) {
    			
    			index = 0;
    			for(;index < m_listModelAct.size();++index) {
    				
    				String actName = m_listModelAct.getElementAt(index);
    				String fullActName;
    				
    				// The wildcard entry "*" is never prefixed. Example: application "com.a" with
    				// activities "Main" and "*" shows "com.a.Main" and "*".
    				if(!actName.equalsIgnoreCase("*"))
    					fullActName = appName+"."+actName;
    				else
    					fullActName = "*";
    				
    				m_listModelAct_UI.add(index, fullActName);
    			}
    			
    			// The list is switched to the display model only when there is at least one
    			// activity; with none it keeps showing m_listModelAct, which is empty.
    			m_listAct.setModel(m_listModelAct_UI);
    		}			
		// Display activities without application prefix
		} else {
			if(m_listModelAct.size() > 0) {
    			
				index = 0;
				for(;index < m_listModelAct.size();++index) {
					
					String actName = m_listModelAct.getElementAt(index);
					m_listModelAct_UI.add(index, actName);
				}
				
				m_listAct.setModel(m_listModelAct_UI);
			}
		}		
	}

	/**
	 * Method used to update the existing application list and its respective
	 * activity list.
	 */
	private void updateAppList() {
		
		// Indices are reset first because clearing the list model below can fire selection events
		// that call onAppSelected.
		m_iSelectedAct = -1;
		m_iSelectedApp = -1;
		
		m_listModelApp.clear();
		m_listModelAct.clear();
		m_textFieldApplication.setText("");
		m_textFieldActivity.setText("");
		m_chckbxAppendPkgName.setSelected(true);
		
		for(ActivitySelectionApplication app:m_applicationList) {
			
			//get application string
			String appName = app.getAppName();
			//add into list
			m_listModelApp.addElement(appName);						
		}
	}
	
	/**
	 * Method used to select first available app during dialog loading activity.
	 */
	private void onAppLoad() {
		
		// With no applications nothing is selected and the activity controls stay in their empty
		// state.
		if(m_listModelApp.size() > 0) {
			
			m_listApp.setSelectedIndex(0);
			// Called directly as well, so the activity list is filled even if the selection event
			// has not yet been delivered.
			onAppSelected(0);
		}
	}
	
	/**
	 * Method used to update the UI elements based on the application selection.
	 * 
	 * @param iSel : Application item index
	 */
	private void onAppSelected(int iSel) {
		
		// iSel must be -1 or a valid index into both m_listModelApp and m_applicationList; the two
		// are kept in the same order by updateAppList.
		m_iSelectedApp = iSel;
		m_iSelectedAct = -1;
		
		if(-1 != m_iSelectedApp) {
		
			// Add selected application text into text field
			m_textFieldApplication.setText(m_listModelApp.getElementAt(iSel));
		
			// Update activity UI parameters
			m_textFieldActivity.setText("");
			m_listModelAct.clear();   					

			ActivitySelectionApplication app = m_applicationList.get(iSel);
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES_FOR);
			m_lblAppName.setForeground(Color.BLUE);
			m_lblAppName.setText(app.getAppName());
			m_chckbxAppendPkgName.setEnabled(true);			
			// The flag is taken from this application, as the checkbox fires no event when its
			// state does not change.
			m_bPrefixAppName = Boolean.valueOf(app.isPrefixAppName());
			m_chckbxAppendPkgName.setSelected(Boolean.valueOf(app.isPrefixAppName()));
			
			// Populate the activities for the selected application
			String[] actList = app.getActivityList();
			for(String actName:actList) {
		
				m_listModelAct.addElement(actName);
			}
			
			// Displays activity names with respect to application prefix
			onActUpdate(m_bPrefixAppName);
			
			// Whole view design placement
			m_lblAppName.setBounds(m_lblActivities.getPreferredSize().width + 27, 191, 291, 18);
		
		} else {
			
			// Update ui with no selection
			m_textFieldApplication.setText("");
   			m_textFieldActivity.setText("");
   			m_listModelAct.clear();				
   			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
   			m_lblAppName.setText("");
   			
   			m_chckbxAppendPkgName.setEnabled(false);
		}
	}	

	/**
	 * Method used to update the UI based on activity selection event.
	 * 
	 * @param iSel : Activity item index.
	 */
	private void onActSelected(int iSel) {
		
		if(-1 != m_iSelectedApp) {
			
			m_iSelectedAct = iSel;
		
			if(-1 != m_iSelectedAct) { 
				
				// Reads the bare name from m_listModelAct, not the possibly prefixed display
				// model, so the text field never shows the application prefix.
				String strAct = m_listModelAct.get(iSel);
				m_textFieldActivity.setText(strAct);
			}
		}
	}

	/**
	 * Method used to validate and update the application list with respective activities.
	 */
	private void onAppApply() {
		
		String newAppName = m_textFieldApplication.getText().trim();
		// Empty or whitespace-only names are rejected with no message; focus returns to the field.
		if(!newAppName.isEmpty()) {
			
			if(m_listApp.getSelectedIndex() == -1) {
				
				for(ActivitySelectionApplication app:m_applicationList) {
					
					// Names are compared case-insensitively, so "App" and "app" count as
					// duplicates.
					if(app.getAppName().equalsIgnoreCase(newAppName)) {
						JOptionPane.showMessageDialog(this, 
													  ERROR_DUPLICATE_NAME, 
													  WINDOW_TITLE, 
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			} else {
				
				// Renaming to the same name with different case is allowed without a duplicate
				// check.
				if(!m_listApp.getSelectedValue().equalsIgnoreCase(newAppName)) {
				
					for(ActivitySelectionApplication app:m_applicationList) {
					
						if(app.getAppName().equalsIgnoreCase(newAppName) &&
							!app.equals(m_listApp.getSelectedValue())) {
							
							JOptionPane.showMessageDialog(this, 
									  ERROR_DUPLICATE_NAME, 
									  WINDOW_TITLE, 
									  JOptionPane.ERROR_MESSAGE);						
							return;
						}
					}					
				}
			}			
			
			// Enable prefix application option and then update the UI			
			m_chckbxAppendPkgName.setEnabled(true);
			if(-1 != m_iSelectedApp) {
				
				m_applicationList.get(m_iSelectedApp).setAppName(newAppName);
				m_applicationList.get(m_iSelectedApp).setPrefixAppName(Boolean.toString(m_bPrefixAppName));
				
				// The selected index is saved because updateAppList resets it to -1; renaming
				// keeps the list order, so the same index still points to the renamed application.
				int selAppBak = m_iSelectedApp;
				m_textFieldApplication.setText("");
	   			m_iSelectedAct = -1;
				m_iSelectedApp = -1;
				updateAppList();
				m_iSelectedApp = selAppBak;
				m_listApp.setSelectedIndex(m_iSelectedApp);
				onAppSelected(m_iSelectedApp);
				m_textFieldActivity.requestFocus();
			} else {
				
				// Add new application and clear the textfield
				m_applicationList.add(new ActivitySelectionApplication(newAppName));
				m_textFieldApplication.setText("");
	   			m_iSelectedAct = -1;
				m_iSelectedApp = -1;
				updateAppList();
				// New applications are appended at the end, so the last index is the one just
				// added.
				m_iSelectedApp = m_listModelApp.size() - 1;
				m_listApp.setSelectedIndex(m_iSelectedApp);
				onAppSelected(m_iSelectedApp);
				m_textFieldActivity.requestFocus();
				// By default put prefix application name true.
				m_chckbxAppendPkgName.setSelected(true);
			}					
		} else {
			
			// Application empty, request focus again
			m_textFieldApplication.requestFocus();
		}
	} 
	
	/**
	 * Method used to validate and update the activity for a specified application.
	 */
	private void onActApply() {
		
		String newActName = m_textFieldActivity.getText().trim();
		// Nothing is applied without a selected application; focus still returns to the activity
		// field.
		if(!newActName.isEmpty() && -1 != m_iSelectedApp) {
		
			String actList[] = m_applicationList.get(m_iSelectedApp).getActivityList();			
			if(-1 == m_iSelectedAct) {
				
				for(String actName:actList) {
					
					if(actName.equalsIgnoreCase(newActName)) {
						JOptionPane.showMessageDialog(this, 
													  ERROR_DUPLICATE_NAME, 
													  WINDOW_TITLE, 
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			} else {
				
				// Uses the list row index into the application's activity array, which holds them
				// in the same order as the list.
				if(!actList[m_listAct.getSelectedIndex()].equalsIgnoreCase(newActName)) {
					
					for(String actName:actList) {
						
							if(actName.equalsIgnoreCase(newActName) &&
								!actName.equals(m_listAct.getSelectedValue())) {
								
								JOptionPane.showMessageDialog(this, 
										  ERROR_DUPLICATE_NAME, 
										  WINDOW_TITLE, 
										  JOptionPane.ERROR_MESSAGE);	
								
								return;
							}
					}		
				}
			}			
			
			// A selected activity is renamed in place; otherwise the name is added as a new
			// activity.
			if(-1 != m_iSelectedAct)
				m_applicationList.get(m_iSelectedApp).setActivityName(m_iSelectedAct, newActName);
			else
				m_applicationList.get(m_iSelectedApp).addActivity(newActName);
			
			m_textFieldActivity.setText("");
   			m_iSelectedAct = -1;				
			// Re-selecting the application reloads its activities so the list shows the change.
			onAppSelected(m_iSelectedApp);
		}
		
		m_textFieldActivity.requestFocus();
	}

	/**
	 * Method used to delete a selected application.
	 */
	private void onAppDelete() {

		if(-1 != m_iSelectedApp) {
				
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
			m_lblAppName.setText("");
			// updateAppList afterwards clears every selection, so no application is selected after
			// a delete.
			m_applicationList.remove(m_iSelectedApp);
			m_listModelAct_UI.clear();
			updateAppList();				
		}		
	}

	/**
	 * Method used to delete a selected activity.
	 */
	private void onActDelete() {
		
		if(-1 != m_iSelectedApp && -1 != m_iSelectedAct) {
			
			// onAppSelected afterwards rebuilds the list and clears the activity selection, since
			// the removed index no longer applies.
			m_applicationList.get(m_iSelectedApp).removeActivity(m_iSelectedAct);
			onAppSelected(m_iSelectedApp);	
		}
	}

	/**
	 * Method used to create a new application.
	 */
	private void onAppNew() {
		
		m_textFieldApplication.setText("");
   		m_textFieldApplication.requestFocus();
   		// Clearing the selection makes the next Apply add a new application instead of renaming
   		// one.
   		m_iSelectedApp = -1;
   		m_listApp.clearSelection();
   		m_listModelAct_UI.clear();
   		m_chckbxAppendPkgName.setSelected(true);
   		onAppSelected(m_iSelectedApp);
	}

	/**
	 * Method used to create a new activity.
	 */
	private void onActNew() {
		
		m_textFieldActivity.setText("");
		m_textFieldActivity.requestFocus();
		// With no activity selected, the next activity Apply adds instead of renaming.
		m_iSelectedAct = -1;
	}
	
    /**
	 * 
	 * Method called during click of Activity Selection - OK Button
	 */    
    private void onOk() {
    	
		// App name:activity list is created from the info. in application list
		m_actSelNode = nodeFromAppList();
	}
     
	/**
	 * 
	 * This method loads application and activity list from the activity selection node to 
	 * a list which is helpful for selective item add/modification/delete.
	 * 
	 * @param actSelNode : Node object holds activity selection information.
	 * @return always false
	 */    
	private boolean loadAppList(Node actSelNode) {
		// Never set to true, so this method always returns false; loading errors are only printed.
		boolean status = false;
		if(null != actSelNode && m_applicationList != null) {
			
			try {
				XPath xpath = XPathFactory.newInstance().newXPath();
				// Selects only direct child characteristic elements whose type is Application;
				// deeper or other children are ignored.
				XPathExpression expr = xpath.compile(XPATH_GET_ALL_APPS);
				NodeList appList = (NodeList) expr.evaluate(actSelNode, XPathConstants.NODESET);							
				for (int j = 0; j < appList.getLength(); j++) {
					m_applicationList.add(new ActivitySelectionApplication(appList.item(j))); 
				} 		
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return status;
	}    
}
