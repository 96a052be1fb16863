/*
 * Walks the Profile Manager through three long sessions. The first creates a profile, adds and
 * fills a feature, fails and passes validation, then finishes and reopens. The second renames,
 * copies, upgrades and deletes an existing profile, and the third moves, edits, reorders and
 * removes features of several control kinds. Each session writes EMDKConfig.xml in a temporary
 * project and the assertions read it back as text, with closeAll after each test disposing
 * whatever windows a failure left.
 */
package com.symbol.emdk.wizard.core;

import static com.symbol.emdk.SwingDriver.*;
import static org.junit.Assert.*;

import com.symbol.emdk.profile.EMDKWizardActionClassTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() {
		closeAll();
	}

	private static String config(File project) throws Exception {
		return new String(Files.readAllBytes(new File(project, "app/src/main/assets/EMDKConfig.xml").toPath()), "UTF-8");
	}

	/** Selects the tree row that shows the text. */
	static void select(JTree tree, String text) {
		// Only rows visible now are searched, so a child row has to be expanded first. An unknown
		// text throws AssertionError, which onEdt's inner catch misses because it is an Error. It
		// reaches the caller as an IllegalStateException around invokeAndWait's
		// InvocationTargetException.
		onEdt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals(text)) {
					tree.setSelectionRow(row);
					return null;
				}
			}
			throw new AssertionError("No row " + text);
		});
	}

	/** The text fields of the editor's parameter form, top to bottom. */
	static List<JTextField> fields(JDialog editor) {
		// Only showing fields, in depth-first container order, which the tests take as top to
		// bottom.
		return onEdt(() -> all(editor, JTextField.class, f -> f.isShowing()));
	}

	static void type(JTextField field, String text) {
		onEdt(() -> {
			field.setText(text);
			return null;
		});
	}

	@Test
	public void createAddFeatureFinishAndReopen() throws Exception {
		File project = folder.newFolder("project");
		Thread action = perform("Profile Manager", project.getPath());
		JDialog manager = dialog("EMDK Profile Manager");
		click(manager, "Create");
		JDialog create = dialog("Create a new Profile");
		JComboBox<?> versions = find(create, JComboBox.class, c -> true);
		assertEquals(2, (int) onEdt(versions::getItemCount));
		click(create, "Click here for MX version help");
		JDialog help = dialog("EMDK Profile Manager");
		// The help window shares the manager's title, and dialog returns the last showing match.
		// assertNotSame proves the new window was found rather than the manager.
		assertNotSame(manager, help);
		click(help, "Close");
		waitClosed(help);
		JTextField name = find(create, JTextField.class, t -> true);
		onEdt(() -> { name.setText("Scan"); versions.setSelectedItem("4.2"); return null; });
		answer(create, "Create");

		JDialog editor = dialog("EMDK Profile Manager");
		// The two trees are told apart by their root text, "Available" or "Selected".
		select(find(editor, JTree.class, t -> String.valueOf(t.getModel().getRoot()).contains("Available")), "Clock");
		click(editor, ">");
		// The click is queued with invokeLater, so the pause lets the parameter form be built
		// before its fields are read.
		sleep(500);
		List<JTextField> clock = fields(editor); // Name, Time zone, Date, Time
		assertEquals(4, clock.size());
		// The & must be saved as &amp;, and this name lands in the emdk_name parm.
		type(clock.get(0), "office & shop");
		type(clock.get(1), "GMT+01:00");
		// Month 13 and day 45 fail the yyyy-MM-dd check. Finish then shows a Validation Error pane
		// instead of closing, and the same field is corrected before the second Finish.
		type(clock.get(2), "2026-13-45");
		click(editor, "Finish");
		JDialog invalid = pane("Validation Error");
		assertEquals("Date (yyyy-MM-dd): Value provided is invalid", message(invalid));
		answer(invalid, 0);
		type(clock.get(2), "2026-01-02");
		click(editor, "Finish");
		waitClosed(editor);

		String xml = config(project);
		assertTrue(xml, xml.contains("<parm name=\"ProfileName\" value=\"Scan\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"TargetSystemVersion\" value=\"4.2\"/>"));
		assertTrue(xml, xml.contains("<characteristic type=\"Clock\" version=\"4.2\">"));
		assertTrue(xml, xml.contains("<parm name=\"emdk_name\" value=\"office &amp; shop\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"Date\" value=\"2026-01-02\"/>"));

		click(manager, "Edit");
		JDialog reopened = dialog("EMDK Profile Manager");
		sleep(500);
		List<JTextField> shown = fields(reopened);
		assertEquals("office & shop", onEdt(shown.get(0)::getText));
		assertEquals("GMT+01:00", onEdt(shown.get(1)::getText));
		assertEquals("2026-01-02", onEdt(shown.get(2)::getText));
		// Cancel first asks "Discard changes", and answering Discard is what lets the editor
		// close.
		click(reopened, "Cancel");
		answer(dialog("Discard changes"), "Discard");
		waitClosed(reopened);
		click(manager, "Close");
		action.join(15000);
	}

	@Test
	public void renameCopyUpgradeAndDelete() throws Exception {
		File project = folder.newFolder("project");
		File file = new File(project, "app/src/main/assets/EMDKConfig.xml");
		file.getParentFile().mkdirs();
		// A Clock feature at 4.2 is spliced in after the 4.2 TargetSystemVersion parm, which only
		// Scanning has, so Kiosk stays without features.
		Files.write(file.toPath(), Collections.singletonList(EMDKWizardActionClassTest.TWO_PROFILES.replace(
				"<parm name=\"TargetSystemVersion\" value=\"4.2\"/>",
				"<parm name=\"TargetSystemVersion\" value=\"4.2\"/><characteristic type=\"Clock\" version=\"4.2\">"
						+ "<parm name=\"TimeZone\" value=\"GMT\"/></characteristic>")));
		Thread action = perform("Profile Manager", project.getPath());
		JDialog manager = dialog("EMDK Profile Manager");
		JList<?> list = find(manager, JList.class, l -> true);

		click(manager, "Rename");
		JDialog rename = dialog("Rename a Profile");
		type(find(rename, JTextField.class, t -> true), "Store");
		answer(rename, "Rename");
		waitClosed(rename);
		// The renamed profile keeps index 0 and its MX version, and the new name is in the file at
		// once.
		assertEquals("Store (MX 4.2)", onEdt(() -> list.getModel().getElementAt(0)));
		assertTrue(config(project).contains("<parm name=\"ProfileName\" value=\"Store\"/>"));

		click(manager, "Copy");
		JDialog copy = dialog("Copy a profile");
		answer(copy, "Copy");
		waitClosed(copy);
		// The copy is named "Copy of" plus the source name and shows at index 0.
		assertEquals("Copy of Store (MX 4.2)", onEdt(() -> list.getModel().getElementAt(0)));
		assertTrue(config(project).contains("<parm name=\"ProfileName\" value=\"Copy of Store\"/>"));

		click(manager, "Upgrade");
		JDialog upgrade = dialog("Upgrade a Profile");
		JComboBox<?> higher = find(upgrade, JComboBox.class, c -> true);
		// Only versions above the profile's 4.2 are offered, which leaves 6.0 alone.
		assertEquals(1, (int) onEdt(higher::getItemCount));
		assertEquals("6.0", onEdt(() -> higher.getItemAt(0)));
		answer(upgrade, "Upgrade");
		JDialog review = pane("EMDK Profile Manager");
		assertTrue(message(review).startsWith("Please review the affected features"));
		answer(review, 0);
		JDialog editor = dialog("EMDK Profile Manager");
		JTree selected = find(editor, JTree.class, t -> String.valueOf(t.getModel().getRoot()).contains("Selected"));
		// Row 1 of the selected tree is marked with a red color style after the upgrade.
		assertTrue(onEdt(() -> String.valueOf(selected.getPathForRow(1).getLastPathComponent())).contains("color: red"));
		click(editor, "Finish");
		waitClosed(editor);
		String xml = config(project);
		// Finishing the upgraded editor writes the Clock feature at version 6.0 and shows the
		// entry as MX 6.0.
		assertTrue(xml, xml.contains("<characteristic type=\"Clock\" version=\"6.0\">"));
		assertEquals("Copy of Store (MX 6.0)", onEdt(() -> list.getModel().getElementAt(0)));

		click(manager, "Delete");
		JDialog delete = dialog("Delete a Profile");
		answer(delete, "Delete");
		waitClosed(delete);
		xml = config(project);
		// Deleting the copy leaves the Store profile and Kiosk.
		assertFalse(xml, xml.contains("Copy of Store"));
		assertTrue(xml, xml.contains("Store") && xml.contains("Kiosk"));
		click(manager, "Close");
		action.join(15000);
	}

	@Test
	public void everyKindOfControlMovesAndRemovesFeaturesAndApplies() throws Exception {
		File project = folder.newFolder("project");
		Thread action = perform("Profile Manager", project.getPath());
		JDialog manager = dialog("EMDK Profile Manager");
		click(manager, "Create");
		JDialog create = dialog("Create a new Profile");
		type(find(create, JTextField.class, t -> true), "All");
		answer(create, "Create");
		JDialog editor = dialog("EMDK Profile Manager");
		JTree available = find(editor, JTree.class, t -> String.valueOf(t.getModel().getRoot()).contains("Available"));
		JTree selected = find(editor, JTree.class, t -> String.valueOf(t.getModel().getRoot()).contains("Selected"));

		// Row 1 of the available tree is expanded so that its child rows, Barcode among them, can
		// be selected.
		onEdt(() -> { available.expandRow(1); return null; });
		select(available, "Barcode");
		click(editor, ">");
		sleep(500);
		// The only showing check box starts selected. One click turns it off, which is written as
		// scanner_input_enabled 0.
		JCheckBox enabled = find(editor, JCheckBox.class, JCheckBox::isShowing);
		assertTrue(onEdt(enabled::isSelected));
		onEdt(() -> { enabled.doClick(); return null; });
		// Each change rebuilds the form, so each list is looked up again.
		onEdt(() -> { all(editor, JComboBox.class, JComboBox::isShowing).get(0).setSelectedIndex(2); return null; });
		onEdt(() -> { all(editor, JComboBox.class, JComboBox::isShowing).get(1).setSelectedIndex(1); return null; });
		click(editor, "ActivitySelection");
		JDialog activities = dialog("Activity Selection");
		click(activities, "Cancel");
		waitClosed(activities);

		select(available, "App Manager");
		click(editor, ">");
		sleep(500);
		click(editor, "Uninstall");
		sleep(300);
		// Choosing Uninstall hides the "APK file:" label and leaves two "..." chooser buttons.
		assertTrue(onEdt(() -> all(editor, javax.swing.JLabel.class, l -> l.isShowing() && "APK file:".equals(l.getText())).isEmpty()));
		List<javax.swing.JButton> choosers = onEdt(() -> all(editor, javax.swing.JButton.class, b -> b.isShowing() && "...".equals(b.getText())));
		assertEquals(2, choosers.size()); // the URI and the ident chooser
		// Clicked through invokeLater because the URI selector it opens is modal and would
		// otherwise hold up the test.
		javax.swing.SwingUtilities.invokeLater(choosers.get(0)::doClick);
		JDialog uri = dialog("Staging Server URI Selector");
		click(uri, "Cancel");
		waitClosed(uri);
		// The second showing field takes the package name, written as the Package parm.
		type(fields(editor).get(1), "com.example.app");

		// App Manager, added last, is the selected tree's last row.
		assertEquals("App Manager", onEdt(() -> String.valueOf(selected.getPathForRow(selected.getRowCount() - 1).getLastPathComponent())));
		click(editor, "Apply");
		// Apply saves without closing the editor, and the pause gives the write time before the
		// file is read.
		sleep(500);
		String xml = config(project);
		assertTrue(xml, xml.contains("<parm name=\"scanner_input_enabled\" value=\"0\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"scanner_selection\" value=\"camera\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"trigger_mode\" value=\"1\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"Action\" value=\"Uninstall\"/>"));
		assertTrue(xml, xml.contains("<parm name=\"Package\" value=\"com.example.app\"/>"));

		onEdt(() -> { selected.setSelectionRow(selected.getRowCount() - 1); return null; });
		javax.swing.JButton up = find(editor, javax.swing.JButton.class, b -> "Move up".equals(b.getToolTipText()));
		// Moving the last row up once puts AppMgr before Barcode in the file after the next Apply.
		onEdt(() -> { up.doClick(); return null; });
		click(editor, "Apply");
		sleep(500);
		xml = config(project);
		assertTrue(xml, xml.indexOf("type=\"AppMgr\"") < xml.indexOf("type=\"Barcode\""));

		select(selected, "App Manager");
		click(editor, "<");
		// Removing a feature asks for confirmation first.
		answer(dialog("Remove a feature"), "Remove");
		sleep(300);
		click(editor, "Finish");
		waitClosed(editor);
		assertFalse(config(project).contains("AppMgr"));
		click(manager, "Close");
		action.join(15000);
	}
}
