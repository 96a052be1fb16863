/*
 * Serves as the base of every parameter widget and holds the parameter, the XmlUi that redraws the
 * form, the shared help label and the widget's main component. Subclasses register components
 * through addComponentEvents, and gaining focus rewrites the help label from the parameter's
 * prompt and help text. The base validate rejects a null parameter, and subclasses call it first.
 * A static flag installs one focus-owner listener for the whole JVM that scrolls each newly
 * focused Swing component into view inside its panel.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiElement implements ActionListener, FocusListener, ItemListener {

	protected Component m_component;
	protected String m_text;
	protected DsdParm m_parm;
	protected XmlUi m_xmlui;
	protected JLabel help;
	/**
	 * Shared by all instances, so only the first construction installs the listener.
	 */
	private static boolean scrollSupportAdded = false;

	public UiElement(DsdParm parm, XmlUi xmlui, JLabel helpLabel) {
		m_parm = parm;
		m_xmlui = xmlui;
		help = helpLabel;
		addScrollSupport();
	}

	/**
	 * Requires m_component to have been set by the subclass.
	 */
	protected void addComponentFocusEvent() {
		m_component.addFocusListener(this);
	}

	protected void addComponentEvents(Component component) {
		// Skipping null lets subclasses pass optional widgets such as a button that was never
		// created.
		if (component != null) {
			component.addFocusListener(this);
		}
	}

	public DsdParm getparm() {
		return m_parm;
	}

	public Component getComponent() {
		return m_component;
	}

	public String validate() {

		if (m_parm == null) {
			return "Missing parameter";
		}

		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		updateHelp();
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	
	private void updateHelp() {
		String helpString = m_parm.getHelp();
		helpString = helpString == null?"":helpString;
		// For prompt "Mode" with no help, the label becomes "<html><b>Mode</b><br /></html>".
		String labelString = "<html><b>" + m_parm.getPromptText() + "</b><br />" + helpString + "</html>";
		help.setText(labelString);
		help.repaint();
	}
	
	private void addScrollSupport() {
		// One global listener serves every element, as it scrolls to whatever gains the focus.
		if (scrollSupportAdded) {
			return;
		}
		scrollSupportAdded = true;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				
				// A null new value (focus cleared) or a non-Swing component fails instanceof and
				// is ignored.
				if(!(evt.getNewValue() instanceof JComponent)){
					return;
				}
				
				Component focused = (Component) evt.getNewValue();
				
				// getBounds is in the parent's coordinates, which is what the parent's
				// scrollRectToVisible expects.
				if(focused.getParent() instanceof JPanel){
					((JPanel)focused.getParent()).scrollRectToVisible(focused.getBounds());
				}
			}
		});
	}
}
