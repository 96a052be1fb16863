/*
 * Binds a Swing text input to a DsdParm. Encrypted parameters get a masked password field, and
 * dynamic parameters also get a "Dynamic" checkbox in a two-column panel. setDecodedText fills the
 * field from the parameter and makes sure the stored text is encoded. getEncodedText turns the
 * field text back into stored form, passing password input and a public key from an X.509
 * certificate to XmlEncryption. The action, focus-loss and validate handlers all write that result
 * back and set the parameter's isEncoded flag, which both helpers read. Checkbox changes switch
 * the parameter's dynamic state and disable or enable the field.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.ProfileManager;
import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UiTextField extends UiElement{

	JTextField m_tf; 
	JPanel m_panel;
	JCheckBox m_cb;
	/**
	 * Starts true and only the first keyTyped sets it false, so only the first keystroke empties
	 * the field. Nothing in this class resets it.
	 */
	Boolean clearPassword= true;

	public UiTextField(DsdParm parm,XmlUi xmlui,Container pane,JLabel helpLabel,GridBagConstraints c)
	{
		
		super(parm,xmlui,helpLabel);
		// The first key typed into a password field clears the masked placeholder
		KeyListener keyListener = new KeyListener(){
			public void keyTyped(KeyEvent keyEvent) {
				if(clearPassword) {
					m_tf.setText("");
					clearPassword=false;
				}
			}
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
		};
		// Returning here leaves m_tf null and adds nothing to the pane. getEncodedText and
		// itemStateChanged return early when m_tf is null.
		if (m_parm == null) return;
		
		
		// The JPasswordField chosen here is also what sends getEncodedText down its encryption
		// branch.
		if(m_parm.getEncrypt())
		{
			m_tf = new JPasswordField();
			m_tf.addKeyListener(keyListener);
		}
		else
		{
			m_tf = new JTextField(20);
		}
		m_panel = null;
		if (parm.isDynamic())
		{
			m_panel = new JPanel();
			m_panel.setLayout(new GridLayout(0,2));
			m_cb = new JCheckBox("Dynamic");
			// The checkbox restores the parameter's earlier dynamic choice, and a selected box
			// keeps the field disabled.
			if (m_parm.wasDyanmicSelected())
			{
				m_cb.setSelected(true);
				m_tf.setEnabled(false);
			}
			else
			{
				m_cb.setSelected(false);
				m_tf.setEnabled(true);
			}
			// Setting the Text based on Dynamic (selected or Not)
			setDecodedText();
			m_tf.addActionListener(this);
			m_tf.addFocusListener(this);
			m_panel.add(m_tf);
			
			m_cb.addItemListener(this);
			m_panel.add(m_cb);
			
			pane.add(m_panel,c);
			// m_component is the field even here, while getComponent returns the panel that holds
			// both field and checkbox.
			m_component = m_tf;
		}
		else
		{
			setDecodedText();
			
			m_tf.addActionListener(this);
			m_tf.addFocusListener(this);
			pane.add(m_tf,c);
			// The maximum width is 90% of the screen width split four ways. For example, a
			// 1920-pixel screen gives (1920*0.9)/4 = 432 pixels; the minimum is fixed at 200.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Integer width = (int)((screenSize.width*0.9)/4);
			m_tf.setMinimumSize(new Dimension(200,m_tf.getPreferredSize().height));
			m_tf.setMaximumSize(new Dimension(width,m_tf.getPreferredSize().height));
			// Parameter text longer than 50 characters sets 30 columns; the plain field starts at
			// 20.
			if(parm.getText().length() > 50) {
				m_tf.setColumns(30);
			}
			m_component = m_tf;
		}
		// Pinning the preferred size to its current value stops the layout from resizing the field
		// as text changes later.
		m_tf.setPreferredSize(m_tf.getPreferredSize());
		m_component = m_tf;
		addComponentEvents(m_tf);
		addComponentEvents(m_cb);

	}
	
	public JComponent getField(){return m_tf;}

	public JComponent getComponent(){
		if (m_panel == null) return m_tf;
		return m_panel;
	}
	
	/**
	 * A message from the superclass wins. Otherwise the field text is stored as encoded before
	 * isValueValid runs, so the check sees the new value. An invalid value yields a message only
	 * for non-encrypted parameters; encrypted ones always pass here.
	 */
	public String validate()
	{
		String results;
		
		results = super.validate();
		if (results != null)
		{
			return results; 
		}
		
		m_parm.setText(getEncodedText());
		m_parm.isEncoded = true;
		
		if (m_parm.isValueValid(null ))
				return null;
		
		if(!m_parm.getEncrypt()) {
		
			return m_parm.getPromptText() + " Value provided is invalid";	// Invalid
		}else {
			return null;
		}
	}
	
	/**
	 * Pressing Enter in the field stores its encoded text. A JPasswordField is a JTextField, so it
	 * passes the source check.
	 */
	public void actionPerformed(ActionEvent  e)
	{
		if(!(e.getSource() instanceof JTextField)) return;
		m_parm.setText(getEncodedText());
		m_parm.isEncoded = true;
	}

	public void focusLost(FocusEvent e)
	{
		if(!(e.getSource() instanceof JTextField)) return;
		m_parm.setText(getEncodedText());	
		m_parm.isEncoded = true;
	}
	
	/**
	 * Runs only for dynamic parameters with a field. The dynamic flag is set before setDecodedText
	 * runs, so the field is refilled under the new state before it is enabled or disabled.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		JCheckBox cb = (JCheckBox)e.getSource();
		if (cb == null) return;
		if (m_parm == null) return;
		if (!m_parm.isDynamic()) return;
		
		if (m_tf == null) return;
		
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			m_parm.setDynamic(true);
			// Setting the Text based on Dynamic Selected
			setDecodedText();
			m_tf.setEnabled(false);
			return;
		}
		
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			m_parm.setDynamic(false);
			// Setting the Text based on Dynamic Deselected 
			setDecodedText();
			m_tf.setEnabled(true);
			return;
		}
		
	}
	
	/**
	 * Returns the value to store: encoded text, or for a password field with encryption the
	 * encrypted text. On any failure the stack trace is printed and the parameter's stored text is
	 * returned.
	 */
	private String getEncodedText() {
		if (m_tf == null) return null;
		if (m_parm == null) return null;
		XmlEncryption xmlEncryption;
		CertificateFactory certificateFactory;
		Certificate certificate;
		PublicKey pubKey;
		RandomAccessFile raf = null;
		String originalString = m_tf.getText();
		String finalString ="";
		// If the field text contains this marker, nothing is encrypted. The parameter's stored
		// text is returned instead, encoded first if isEncoded is false.
		String headerValue = "&#127";
		try {
			if(m_tf instanceof JPasswordField) {
				if(m_parm.getEncrypt()) {

					if(!originalString.contains(headerValue)) {
						
						// The whole certificate file under the install path is read into memory
						// and parsed as X.509 to get the public key.
						raf = new RandomAccessFile(ProfileManager.EMDKInstallPath + "/Wizard/ParmsEncryptCSP.PEM", "r");
						byte[] buf = new byte[(int) raf.length()];
						raf.readFully(buf); 
						raf.close(); 
						certificateFactory = CertificateFactory.getInstance("X.509");
						InputStream myInputStream = new ByteArrayInputStream(buf);
						certificate = certificateFactory.generateCertificate(myInputStream);
						pubKey = certificate.getPublicKey();
						xmlEncryption = new XmlEncryption();
						originalString =StringValues.stringEncode(originalString);
						// Sizes are byte counts of the encoded text in the platform charset. 1 to
						// 244 bytes take mode "0", and 245 or more take "1". For example, 10 bytes
						// give "0". Empty text matches neither branch, so finalString stays "".
						if((originalString.getBytes().length >0) &&(originalString.getBytes().length <245)){
							String encryptedValue = xmlEncryption.getEncryptValue("0", originalString, pubKey);
							finalString= encryptedValue;

						}else if(originalString.getBytes().length >=245){
							String encryptedValue = xmlEncryption.getEncryptValue("1", originalString, pubKey);
							finalString= encryptedValue;
						}
					}else {
						if(!m_parm.isEncoded){
							finalString =StringValues.stringEncode(m_parm.getText());
						}else{
							finalString = m_parm.getText();
						}
					}
				}else {
					finalString =StringValues.stringEncode(originalString);
				}
			}else {
				finalString =StringValues.stringEncode(originalString);
			}
		}catch (Exception ex) {

			ex.printStackTrace();
			finalString = m_parm.getText(); // the stored value stays
		} finally {
			// This close covers failures thrown between opening the file and the close above.
			// Closing an already closed RandomAccessFile has no effect.
			if(raf!=null)
				try {
					raf.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
		}
		
		return finalString ;
		
	}
	
	/**
	 * Encrypted parameters show at most the first 10 decoded characters, so a 40-character value
	 * shows only its first 10. The stored text is encoded once if it isn't yet, and isEncoded ends
	 * true either way.
	 */
	private void setDecodedText() {
		String displayText;
		if(m_parm.getEncrypt()){
			String decodedText = StringValues.stringDecode(m_parm.getText());
			if(decodedText.length() > 10) {
				displayText = decodedText.substring(0, 10);

			}else {
				displayText = decodedText;
			}
			m_tf.setText(displayText);
			if(!m_parm.isEncoded){
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));
			}
			m_parm.isEncoded = true;
			
		}else{
			// An encoded stored value is shown decoded. A raw one is shown as it is, then stored
			// encoded, so later calls take the decode path.
			if(m_parm.isEncoded){
				m_tf.setText(StringValues.stringDecode(m_parm.getText()));
			}else{
				m_tf.setText(m_parm.getText());
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));
				m_parm.isEncoded = true;
			}
		}
		
	}
}
