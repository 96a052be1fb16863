/*
 * Modal, non-resizable utility dialog that tells the user how to read a device's MX version and
 * offers a link-styled button that opens a help page in the system browser. The constructor places
 * every component at fixed pixel positions and wires two listeners. Close hides the dialog. The
 * link button appends the caller's version list to the help address and then browses to it.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MXHelp extends JDialog
{
	private static final long serialVersionUID = -7808264115002036732L;
	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String BTN_CLOSE_TEXT = "Close";

	private static final String BTN_MX_COMPATIBILITY_TEXT = "Choosing an MX Version";
	private static final String MX_QUERY_LABEL_TEXT = "<html><body><br>To determine the MX version of the device:<br><br>- Launch the \"Settings\" application on the device<br>- Select \"About Phone\" or \"About Device\"<br>- If MX/MXMF version is not listed, select \"SW Components\"</body></html>";
	private static final String MX_QUERY_BUTTON_TEXT = "For information on MX Versions, refer to:";
	private static final String MX_INFO_URL = "http://docs.example/mx/choosing-a-version/index.html?product=emdk&mxfilter=";

	/**
	 * Kept by reference from the caller and read only when the link button is clicked, so later
	 * changes to the list appear in the query.
	 */
	private ArrayList<String> versions;
	private JButton cancelButton;
	
	public MXHelp(JDialog parent, ArrayList<String> versionList)
	{
		super(parent);
		this.versions = versionList;
		
		setFont(UIManager.getFont("Label.font"));
		setModal(true);
		setResizable(false);
		setType(Window.Type.UTILITY);
		setTitle(WINDOW_TITLE);
		setBounds(100, 100, 410, 256);
		
		// With a null layout, each component's setBounds coordinates are used exactly as given.
		getContentPane().setLayout(null);
		
		JLabel lblNewLabel_2 = new JLabel(MX_QUERY_LABEL_TEXT);
		lblNewLabel_2.setFont(UIManager.getFont("Label.font"));
		lblNewLabel_2.setBounds(10, 11, 394, 110);
		getContentPane().add(lblNewLabel_2);
		
		JLabel lblNewLabel_1 = new JLabel(MX_QUERY_BUTTON_TEXT);
		lblNewLabel_1.setFont(UIManager.getFont("Label.font"));
		lblNewLabel_1.setBounds(10, 132, 299, 20);
		getContentPane().add(lblNewLabel_1);
		
		JButton btnNewButton = new JButton(BTN_MX_COMPATIBILITY_TEXT);
		btnNewButton.setFont(UIManager.getFont("Label.font"));
		btnNewButton.setBounds(121, 151, 208, 22);
		getContentPane().add(btnNewButton);
		
		//Set button style
		btnNewButton.setHorizontalAlignment(SwingConstants.LEFT);
		// These style calls remove the border, focus ring and fill, so the button looks like blue
		// link text.
		btnNewButton.setForeground(Color.BLUE);
		btnNewButton.setBorderPainted(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setContentAreaFilled(false);
		
		cancelButton = new JButton(BTN_CLOSE_TEXT);
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelButton.setBounds(298, 193, 96, 28);
		getContentPane().add(cancelButton);

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Hiding the dialog ends the caller's modal setVisible(true) wait; the dialog is
				// not disposed.
				setVisible(false);
			}
		});
		cancelButton.setActionCommand("Cancel");
		
		btnNewButton.addActionListener(new ActionListener()
		{
			  @Override
			  public void actionPerformed(ActionEvent e)
			  {
			    try
			    {
			      if (Desktop.isDesktopSupported())
			      {
			    	StringBuilder listString = new StringBuilder();
			    	
			    	for (String s : versions) listString.append(s + ",");
			    	
			    	// Drops the trailing comma: versions "4.4" and "5.0" build "4.4,5.0," and then
			    	// "4.4,5.0". An empty list makes substring(0,-1) throw, which the catch only
			    	// prints, and the dialog stays open.
			    	String versionString = (listString.toString()).substring(0, listString.length()-1);
			    	
			        Desktop.getDesktop().browse(new URI(MX_INFO_URL + versionString));
			        // The dialog closes only after browse returns normally; without desktop
			        // support the click does nothing.
			        setVisible(false);
			      }
			    }
			    catch (Exception ex)
			    {
			      ex.printStackTrace();
			    }
			  }
			});
		
	}
}
