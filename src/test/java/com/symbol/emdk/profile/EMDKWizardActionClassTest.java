/*
 * Checks two plug-in actions through SwingDriver: the Profile Manager listing the profiles of a
 * project's EMDKConfig.xml, and the About message. Each action runs on its own thread that waits
 * on modal windows. The test finds the dialog and answers it, then joins the thread for up to 15
 * seconds and asserts that it has ended.
 */
package com.symbol.emdk.profile;

import static com.symbol.emdk.SwingDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EMDKWizardActionClassTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Two Profile entries, "Scanning" at MX 4.2 and "Kiosk" at 6.0. ProfileManagerTest reuses this
	 * as its starting config.
	 */
	public static final String TWO_PROFILES = "<wap-provisioningdoc>"
			+ "<characteristic type=\"ProfileInfo\"><parm name=\"created_wizard_version\" value=\"6.0.0\"/></characteristic>"
			+ "<characteristic type=\"Profile\"><parm name=\"ProfileName\" value=\"Scanning\"/>"
			+ "<parm name=\"ModifiedDate\" value=\"2026-01-02 10:00:00\"/><parm name=\"TargetSystemVersion\" value=\"4.2\"/></characteristic>"
			+ "<characteristic type=\"Profile\"><parm name=\"ProfileName\" value=\"Kiosk\"/>"
			+ "<parm name=\"ModifiedDate\" value=\"2026-01-03 10:00:00\"/><parm name=\"TargetSystemVersion\" value=\"6.0\"/></characteristic>"
			+ "</wap-provisioningdoc>";

	@Test
	public void profileManagerListsTheProjectsProfiles() throws Exception {
		File project = folder.newFolder("project");
		File config = new File(project, "app/src/main/assets/EMDKConfig.xml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), Collections.singletonList(TWO_PROFILES));

		Thread action = perform("Profile Manager", project.getPath());
		JDialog manager = dialog("EMDK Profile Manager");
		JList<?> list = find(manager, JList.class, l -> true);
		// Entries appear in file order, as the profile name followed by "(MX " and its
		// TargetSystemVersion.
		assertEquals("Scanning (MX 4.2)", onEdt(() -> list.getModel().getElementAt(0)));
		assertEquals("Kiosk (MX 6.0)", onEdt(() -> list.getModel().getElementAt(1)));
		click(manager, "Close");
		action.join(15000);
		assertFalse(action.isAlive());
	}

	@Test
	public void aboutShowsTheEmdkCoreAndPluginVersions() throws Exception {
		Thread action = perform("About", folder.getRoot().getPath());
		JDialog about = dialog("EMDK Profile Manager");
		String text = message(about);
		assertTrue(text, text.startsWith("EMDK for Android v7.0\r\nEMDK Wizard Core v7.0.0\r\nEMDK Wizard Plugin v7.0.0"));
		// Option 0 is the pane's first choice, and setting it lets the action thread return.
		answer(about, 0);
		action.join(15000);
		assertFalse(action.isAlive());
	}
}
