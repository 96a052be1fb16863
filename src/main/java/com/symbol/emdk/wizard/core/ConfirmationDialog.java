/*
 * A modal dialog that asks the user to confirm an action or to enter a profile name, optionally
 * with a target MX version picker. The constructor builds a JOptionPane as the content pane and
 * shows the dialog. Because the dialog is modal, the constructor blocks until the dialog is
 * hidden, so callers read getUserText, getUserConfirmed and getVersion after it returns. Button
 * clicks, Enter in the text field and window closing all set the option pane's value.
 * propertyChange reacts to that value: it validates names for Create, Rename and Copy against
 * listModel, records the result and hides the dialog.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dialogs.MXHelp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ConfirmationDialog extends JDialog implements ActionListener, PropertyChangeListener
{
	private static final long			serialVersionUID									= 1L;
	private JTextField					textField;
	private JOptionPane					optionPane;

	private String						userText											= null;
	private String						versionText											= null;
	/**
	 * Set to true only on the first-button path. Cancel or close leaves it at its prior value,
	 * false for a new dialog.
	 */
	private Boolean						isConfirmed											= false;

	String								titleString											= "";
	private String						firstButtonString									= "OK";
	private String						cancelButtonString									= "Cancel";

	private JComboBox<String>			versionComboBox;
	JList<String>						profileNameList;
	DefaultListModel<String>			listModel;
	
	private JButton						mxInfoButton;
	
	private final String				NAME_EXIST											= "Profile name already exist!";
	private final String				NAME_INVALID										= "Profile name is invalid!";

	private static final String			EMDK_ICON_PATH										= "/icons/EMDK.png";
	public static final String			BTN_EDIT											= "Edit";
	public static final String			BTN_RENAME											= "Rename";
	public static final String			BTN_COPY											= "Copy";
	public static final String			BTN_CREATE											= "Create";
	public static final String			BTN_DELETE											= "Delete";
	public static final String			BTN_DISCARD											= "Discard";
	public static final String			BTN_UPGRADE											= "Upgrade";
	public static final String			BTN_MX_INFO											= "Click here for MX version help";
	public static final String			BTN_REMOVE_FEATURE									= "Remove";
	public static final String			LBL_VERSION											= "Target MX version: ";

	/**
	 * buttonText labels the first button and also chooses the branch taken in propertyChange.
	 * nameListModel is used for the duplicate-name check. filteredVersionList fills the version
	 * combo, and fullVersionList is handed to the MX help dialog.
	 */
	public ConfirmationDialog(JDialog frame, String title, String message, String selectedValue, Boolean isEnabled, String buttonText, DefaultListModel<String> nameListModel, ArrayList<String> filteredVersionList, ArrayList<String> fullVersionList)
	{
		super(frame, true);
		setIconImage(this.getToolkit().getImage(this.getClass().getResource(EMDK_ICON_PATH)));
		
		firstButtonString = buttonText;
		titleString = title;
		listModel = nameListModel;
		
		setTitle(title);
		
		textField = new JTextField(10);
		textField.setText(selectedValue);
		textField.setEnabled(isEnabled);
		
		Object[] array = null;
		
		// When there are no filtered versions, versionComboBox stays null and getVersion returns
		// null.
		if(filteredVersionList != null && filteredVersionList.size() > 0)
		{
			versionComboBox = new JComboBox<String>();
			for(int i = 0; i < filteredVersionList.size(); i++)
			{
				versionComboBox.addItem(filteredVersionList.get(i));
			}
			
			mxInfoButton = new JButton(BTN_MX_INFO);
            mxInfoButton.setBorderPainted(false);
            mxInfoButton.setFocusPainted(false);
            mxInfoButton.setContentAreaFilled(false);
            mxInfoButton.setForeground(Color.BLUE);
            
            mxInfoButton.addActionListener(new ActionListener()
            {
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					MXHelp dialog = new MXHelp(ConfirmationDialog.this, fullVersionList);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setLocationRelativeTo(null);
					dialog.setVisible(true);
				}
            	
            });
            
			// JOptionPane renders each string as a label, so the trailing " " adds an empty row
			// below the help link.
			array = new Object[] { message, textField, LBL_VERSION, versionComboBox, mxInfoButton, " " };
		}
		else
		{
			array = new Object[] { message, textField };
		}
		
		Object[] options = { buttonText, cancelButtonString };
		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);

		setContentPane(optionPane);
		// Closing the window does not dispose it. Instead it posts CLOSED_OPTION into the option
		// pane, which propertyChange treats as a cancel because it never equals firstButtonString.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}
		});

		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent ce)
			{
				textField.requestFocusInWindow();
			}
		});

		// Pressing Enter in the name field acts like clicking the first button.
		textField.addActionListener(this);
		optionPane.addPropertyChangeListener(this);
		pack();
		this.setLocationRelativeTo(null);
		// Blocks here until hideDialog makes the modal dialog invisible.
		this.setVisible(true);
	}

	public String getUserText()
	{
		return userText;
	}

	public Boolean getUserConfirmed()
	{
		return isConfirmed;
	}

	public String getVersion()
	{
		return versionText;
	}

	public void actionPerformed(ActionEvent e)
	{
		optionPane.setValue(firstButtonString);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		// Only value changes from this dialog's own option pane are handled while it is visible.
		if(this.isVisible() && (e.getSource() == optionPane) && (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop)))
		{
			Object value = optionPane.getValue();

			if(value == JOptionPane.UNINITIALIZED_VALUE)
			{
				return;
			}

			// Resetting to UNINITIALIZED_VALUE lets a second click on the same button fire a fresh
			// change after a validation error. Without the reset, the value would not change and
			// nothing would fire. The reset itself re-enters this method and returns at the check
			// above.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

			// A string label compared by equals. The Integer from CLOSED_OPTION and the Cancel
			// label both fall through to the cancel branch.
			if (firstButtonString.equals(value))
			{
				userText = textField.getText().trim();
				if (versionComboBox != null)
				{
					versionText = versionComboBox.getSelectedItem().toString();
				}
				switch(firstButtonString)
				{
					case BTN_EDIT:
					{
						isConfirmed = true;
						hideDialog();
						break;
					}	
					case BTN_DISCARD:
					{
						isConfirmed = true;
						hideDialog();
						break;
					}					
					case BTN_CREATE:
					case BTN_RENAME:
					case BTN_COPY:
					{
						// The name was trimmed above, so an all-blank entry counts as empty and is
						// rejected.
						if (userText != null && userText.length() > 0)
						{
							if (isNameExist())
							{
								JOptionPane.showMessageDialog(this, NAME_EXIST, titleString, JOptionPane.ERROR_MESSAGE);
								// On rejection the dialog stays open and userText is cleared, so a
								// refused name is never returned.
								userText = null;
								textField.requestFocusInWindow();								
							}
							else
							{
								isConfirmed = true;
								hideDialog();
							}
						}
						else
						{
							JOptionPane.showMessageDialog(this, NAME_INVALID, titleString, JOptionPane.ERROR_MESSAGE);
							userText = null;
							textField.requestFocusInWindow();
						}
						break;				
					}
					case BTN_DELETE:
					{
						isConfirmed = true;
						hideDialog();
						break;
					}	
					case BTN_UPGRADE:	
					case BTN_REMOVE_FEATURE:
					{
						isConfirmed = true;
						hideDialog();
						break;
					}
				}
			}
			else
			// user cancelled or closed the dialog
			{
				// isConfirmed is not touched here, so a cancel after a rejected name still reports
				// false.
				userText = null;
				hideDialog();
			}
		}
	}

	/**
	 * Compares the trimmed entry, case-sensitively, with each listed name after cutting off
	 * everything from the character before the last "(". For example, "Scan (x)" has "(" at index
	 * 5, so substring(0, 4) yields "Scan", and typing "Scan" is then reported as existing.
	 */
	private boolean isNameExist()
	{
		for (int i = 0; i < listModel.size(); i++)
		{
		    String profileName = listModel.get(i);

		    if (profileName.lastIndexOf("(") >= 0)
		    {
		    	profileName = profileName.substring(0, profileName.lastIndexOf("(") - 1);
		    }

		    if (profileName.equals(userText))
		    {
		        return true;
		    }
		}

		// The new profile name is not in the list.
		return false;
	}

	private void hideDialog()
	{
		// Clearing the field keeps old text from showing if the same dialog is made visible again.
		textField.setText(null);
		setVisible(false);
	}
}
