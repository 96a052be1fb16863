/*
 * Checks the DSD model end to end: a Dsd is loaded from a resource path, a feature XML is read in
 * with fromXml and written back with toXml, and its parameters, encodings, characteristics and
 * condition expressions are checked. Two helpers build encodings from attribute pairs through a
 * throwaway DOM element. Chooser dialogs are driven through their Swing fields, and the version
 * filter is checked on a mixed list.
 */
package com.symbol.emdk.wizard.core.dsd;

import static org.junit.Assert.*;

import com.symbol.emdk.wizard.core.util.VersionComparator;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import static com.symbol.emdk.SwingDriver.all;

public class DsdTest {

	/**
	 * Tests derive variants by string replacement, so the value="false" text must stay unique to
	 * AutoTime.
	 */
	static final String CLOCK = "<characteristic type=\"Clock\" version=\"4.2\">"
			+ "<parm name=\"emdk_name\" value=\"office\"/><parm name=\"AutoTime\" value=\"false\"/>"
			+ "<parm name=\"TimeZone\" value=\"GMT\"/><parm name=\"Date\" value=\"2026-01-02\"/></characteristic>";

	@Test
	public void featureXmlGoesInAndComesOutWithTheDsdVersion() throws Exception {
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
		assertEquals("Clock", dsd.getTopChar());
		dsd.fromXml(CLOCK);
		assertEquals("office", dsd.findParm("emdk_name").getText());
		assertEquals("false", dsd.findParm("AutoTime").getCode());
		// toXml(false) wraps the characteristic in wap-provisioningdoc and keeps the version 4.2
		// given by the DSD path.
		assertEquals("<wap-provisioningdoc><characteristic type=\"Clock\" version=\"4.2\">"
				+ "<parm name=\"emdk_name\" value=\"office\"/><parm name=\"AutoTime\" value=\"false\"/>"
				+ "<parm name=\"TimeZone\" value=\"GMT\"/><parm name=\"Date\" value=\"2026-01-02\"/>"
				+ "</characteristic></wap-provisioningdoc>", dsd.toXml(false));
	}

	@Test
	public void hiddenParmsAreLeftOutAndDynamicOnesKeepTheirMarker() throws Exception {
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
		// This turns AutoTime to true, and with that the Date parameter is left out of the output.
		dsd.fromXml(CLOCK.replace("value=\"false\"", "value=\"true\""));
		assertFalse(dsd.toXml(false).contains("Date"));
		XmlDoc dynamic = XmlDoc.getNewXmlDoc(XmlDoc.formDynamicParm("a"));
		assertTrue(dynamic.isDynamic(dynamic.getFirstChild(null)));
	}

	@Test
	public void dsdAndFeatureErrorsAreReported() throws Exception {
		try {
			new Dsd("/DSD/NoVersion.dsd");
			fail();
		} catch (DsdDocLoadException e) {
			assertEquals("DSD process error - wap-semanticsdoc element has no version", e.getMessage());
		}
		try {
			new Dsd("/DSD/Missing.dsd");
			fail();
		} catch (DsdDocLoadException e) {
			assertTrue(e.getMessage().startsWith("DSD load error - "));
		}
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
		try {
			// The renamed parameter is not in the DSD, so reading fails with an
			// XmlDocLoadException naming it.
			dsd.fromXml(CLOCK.replace("TimeZone", "Zone"));
			fail();
		} catch (XmlDocLoadException e) {
			assertEquals("Parameter 'Zone' not defined in DSD", e.getMessage());
		}
	}

	@Test
	public void valuesAreValidatedByTheirDatatype() throws Exception {
		Dsd dsd = new Dsd("/DSD/DataCapture/Barcode.dsd");
		DsdParm beam = dsd.findParm("beam_timer");
		// Accepting 60000 but not 60001 puts the whole-number limit exactly at 60000.
		assertTrue(beam.isValueValid("60000"));
		assertFalse(beam.isValueValid("60001"));
		assertFalse(beam.isValueValid("x"));
		DsdParm date = new Dsd("/DSD/MX/4.2/Clock.dsd").findParm("Date");
		// A day past the end of its month fails, so Date is checked as a real calendar day, not
		// only by shape.
		assertFalse(date.isValueValid("2026-02-30"));
	}

	/** The attributes of an element, as the DSD reader hands them on. */
	static org.w3c.dom.NamedNodeMap attributes(String... nameValue) throws Exception {
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("e");
		// Reads the varargs as name, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValue.length; i += 2) {
			element.setAttribute(nameValue[i], nameValue[i + 1]);
		}
		return element.getAttributes();
	}

	static DsdEncode encode(Dsd dsd, String... nameValue) throws Exception {
		DsdEncode encode = new DsdEncode("e", dsd);
		// Every caller relies on addAll returning null for its attributes.
		assertNull(encode.addAll(attributes(nameValue)));
		return encode;
	}

	@Test(timeout = 10000)
	public void encodingsReadAndWriteTheirBytes() throws Exception {
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
		DsdParm zone = dsd.findParm("TimeZone");
		// Code 258 with codesize 2 is the two bytes 01 02, since 1 × 256 + 2 = 258; parseEncode
		// consumes them and leaves the rest in the builder.
		DsdEncode twoByteCode = encode(dsd, "code", "258", "codesize", "2", "method", "String");
		StringBuilder hex = new StringBuilder("01 02 41 42 00");
		assertTrue(twoByteCode.parseEncode(hex));
		assertEquals("41 42 00", hex.toString());
		// The String method reads up to the 00 terminator and sets the text on the parameter it
		// returns.
		assertSame(zone, twoByteCode.parseData(zone, hex));
		assertEquals("AB", zone.getText());
		assertNull("a string without its terminator", twoByteCode.parseData(zone, new StringBuilder("41 42")));
		// Three hex digits make no whole byte count, so getDataHex gives null.
		assertNull("odd hex digits", encode(dsd, "code", "1", "codesize", "1", "method", "Hex", "datasize", "1", "data", "1A2").getDataHex(zone));

		DsdCharacteristic indented = new DsdCharacteristic("Indented", null, dsd);
		indented.addAll(attributes("type", "Indented", "indent", "2"));
		assertEquals(2, indented.getIndent());
		dsd.setCurrentParm(zone);
		assertNull(dsd.findParm("NoSuchParm"));
	}

	@Test
	public void conditionsCompareNumbersAndQuotedText() throws Exception {
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
		assertTrue(new DsdExpression("'abc' == 'abc'", dsd).eval());
		assertTrue(new DsdExpression("1 == 2 and 1 == 1 or 2 == 2", dsd).eval());
		assertFalse(new DsdExpression("1 == 1 and 1 == 2", dsd).eval());
		// A quoted text against a number compares false instead of throwing, so the whole or is
		// false.
		assertFalse("a bad right operand", new DsdExpression("1 == 'x' or 1 == 2", dsd).eval());
		try {
			// A lone minus sign with no digits is not an integer.
			new XmlParse("-").parseInteger();
			fail();
		} catch (XmlParseException expected) {
		}
	}

	@Test
	public void choosersKeepWhatTheUserGaveThem() throws Exception {
		IdentChooserDialog ident = new IdentChooserDialog("name", "printer");
		all(ident, JTextField.class, f -> true).get(0).setText("scanner");
		all(ident, JComboBox.class, c -> true).get(0).setSelectedIndex(1);
		assertEquals("com.symbol.emdk.scanner", ident.getText());
		ident.dispose();

		UriChooserDialog uri = new UriChooserDialog("http://user@files.example:8080/c.txt?v=1");
		assertEquals("http://user@files.example:8080/c.txt?v=1", uri.getText());
		uri.dispose();
		// Text that does not parse as a URI falls back to the default asserted below.
		uri = new UriChooserDialog("not a uri");
		assertEquals("http://localhost/", uri.getText());
		uri.dispose();
	}

	@Test
	public void onlyHigherVersionsAreOfferedForAnUpgrade() {
		// Parts compare as numbers: 4.10 ranks above 4.2 though it sorts below as text, 4.2 itself
		// and 4.1 are dropped, and the rest come back highest first.
		assertEquals(Arrays.asList("6.0", "4.10"),
				VersionComparator.compareVersionArray(new java.util.ArrayList<String>(Arrays.asList("4.2", "6.0", "4.1", "4.10")), "4.2", true));
	}
}
