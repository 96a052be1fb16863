package com.symbol.emdk.wizard.core.dsd;

import static org.junit.Assert.*;

import com.symbol.emdk.wizard.core.util.VersionComparator;

import java.util.Arrays;

import org.junit.Test;

public class DsdTest {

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
		assertEquals("<wap-provisioningdoc><characteristic type=\"Clock\" version=\"4.2\">"
				+ "<parm name=\"emdk_name\" value=\"office\"/><parm name=\"AutoTime\" value=\"false\"/>"
				+ "<parm name=\"TimeZone\" value=\"GMT\"/><parm name=\"Date\" value=\"2026-01-02\"/>"
				+ "</characteristic></wap-provisioningdoc>", dsd.toXml(false));
	}

	@Test
	public void hiddenParmsAreLeftOutAndDynamicOnesKeepTheirMarker() throws Exception {
		Dsd dsd = new Dsd("/DSD/MX/4.2/Clock.dsd");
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
		assertTrue(beam.isValueValid("60000"));
		assertFalse(beam.isValueValid("60001"));
		assertFalse(beam.isValueValid("x"));
		DsdParm date = new Dsd("/DSD/MX/4.2/Clock.dsd").findParm("Date");
		assertFalse(date.isValueValid("2026-02-30"));
	}

	@Test
	public void onlyHigherVersionsAreOfferedForAnUpgrade() {
		assertEquals(Arrays.asList("6.0", "4.10"),
				VersionComparator.compareVersionArray(new java.util.ArrayList<String>(Arrays.asList("4.2", "6.0", "4.1", "4.10")), "4.2", true));
	}
}
