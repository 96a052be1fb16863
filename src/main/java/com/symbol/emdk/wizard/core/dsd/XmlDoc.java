/*
 * Wraps a parsed W3C DOM tree of provisioning XML: a wap-provisioningdoc root holding
 * characteristic elements, which in turn hold further characteristics and parm elements. Readers
 * walk it by asking for a first characteristic and then its sibling characteristics, and read the
 * type, version, name, value and dynamic attributes through helpers that return null for anything
 * missing. The static form methods build the same markup as strings, so text written with them
 * parses back into nodes these readers recognise.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A DOM document in the provisioning format (characteristic and parm elements), with the helpers
 * that read it and the strings that write it.
 */
public class XmlDoc {

	public static final String TAG_DOC = "wap-provisioningdoc";
	public static final String TAG_CHARACTERISTIC = "characteristic";
	public static final String TAG_PARM = "parm";
	public static final String TAG_NAME = "name";
	public static final String TAG_TYPE = "type";
	public static final String TAG_VERSION = "version";
	public static final String TAG_VALUE = "value";
	public static final String TAG_DOC_ATTR = "doc";
	public static final String TAG_SET = "set";
	public static final String TAG_DYNAMIC = "dynamic";

	/**
	 * Set by getDoc, which every constructor calls at once, so an instance that exists always
	 * holds a parsed document.
	 */
	private Document m_document;

	public XmlDoc(String xml) throws XmlDocLoadException {
		// The string is turned into bytes with the platform default charset before parsing.
		this(new ByteArrayInputStream(xml.getBytes()));
	}

	private XmlDoc(InputStream in) throws XmlDocLoadException {
		getDoc(in);
	}

	/**
	 * Replaces this document with the one read from the stream.
	 */
	public void getDoc(InputStream in) throws XmlDocLoadException {
		if (in == null)
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FATAL_ERROR, "No XML document to read");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// XML comments are dropped from the tree, so they never show up among the siblings
			// that the walking methods step through.
			factory.setIgnoringComments(true);
			m_document = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new XmlDocLoadException(XmlDocLoadException.CODE_FORMAT_ERROR, e.getMessage());
		}
	}

	public Document getXmlDocument() {
		return m_document;
	}

	public static XmlDoc getNewXmlDoc(String xml) {
		try {
			return new XmlDoc(xml);
		} catch (XmlDocLoadException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static XmlDoc getNewXmlDoc(File file) {
		// The stream stays open until the constructor has finished parsing, and it is closed
		// afterwards even when parsing fails.
		try (InputStream in = new FileInputStream(file)) {
			return new XmlDoc(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The first child of the node; for null, the root element of the document.
	 */
	public Node getFirstChild(Node node) {
		if (node == null)
			return m_document.getDocumentElement();
		return node.getFirstChild();
	}

	public Node getNextSubNode(Node node) {
		return node.getNextSibling();
	}

	private static boolean isElement(Node node, String name) {
		// Names match case-insensitively, so CHARACTERISTIC counts as well; text nodes never
		// match.
		return node != null && node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(name);
	}

	private static String getAttribute(Node node, String name) {
		// getAttributes returns null for non-element nodes, so text nodes, a null node and a
		// missing attribute all give null.
		if (node == null || node.getAttributes() == null)
			return null;
		Node attr = node.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	public boolean isCharacteristic(Node node) {
		return isElement(node, TAG_CHARACTERISTIC);
	}

	public String getCharacteristicType(Node node) {
		return getAttribute(node, TAG_TYPE);
	}

	public String getCharacteristicDoc(Node node) {
		return getAttribute(node, TAG_DOC_ATTR);
	}

	public String getCharacteristicSet(Node node) {
		return getAttribute(node, TAG_SET);
	}

	public XmlVersion getCharacteristicVersion(Node node) {
		String version = getAttribute(node, TAG_VERSION);
		return version == null ? null : new XmlVersion(version);
	}

	public boolean isParm(Node node) {
		return isElement(node, TAG_PARM);
	}

	public String getParmName(Node node) {
		return getAttribute(node, TAG_NAME);
	}

	public String getParmValue(Node node) {
		return getAttribute(node, TAG_VALUE);
	}

	/**
	 * True for a parm written by {@link #formDynamicParm(String)}.
	 */
	public boolean isDynamic(Node node) {
		// With the comparison written this way round, a missing attribute compares "true" with
		// null and yields false instead of throwing.
		return "true".equalsIgnoreCase(getAttribute(node, TAG_DYNAMIC));
	}

	/**
	 * The first characteristic at the top of the document (the root itself when it is one), or the
	 * first characteristic child of the given node.
	 */
	public Node getFirstCharacteristic(Node node) {
		if (node == null) {
			node = m_document.getDocumentElement();
			if (isCharacteristic(node))
				return node;
		}
		Node child = node.getFirstChild();
		// Example: if the root's first child is the whitespace text before a characteristic, that
		// text fails the check and getNextCharacteristic steps on to the characteristic; a node
		// with no children gives a null child and so a null result.
		return isCharacteristic(child) ? child : getNextCharacteristic(child);
	}

	public Node getNextCharacteristic(Node node) {
		if (node == null)
			return null;
		Node next = node.getNextSibling();
		// Text nodes and parm elements between characteristics are skipped; null means there is no
		// later characteristic at this level.
		while (next != null && !isCharacteristic(next))
			next = next.getNextSibling();
		return next;
	}

	public static String formDocOpen() {
		return "<" + TAG_DOC + ">";
	}

	public static String formDocClose() {
		return "</" + TAG_DOC + ">";
	}

	public static String formCharOpen(String type) {
		// The type goes into the attribute unescaped, so formCharOpen("Clock") gives
		// <characteristic type="Clock">.
		return "<" + TAG_CHARACTERISTIC + " " + TAG_TYPE + "=\"" + type + "\">";
	}

	public static String formCharOpen(String type, String version) {
		return "<" + TAG_CHARACTERISTIC + " " + TAG_TYPE + "=\"" + type + "\" " + TAG_VERSION + "=\"" + version + "\">";
	}

	public static String formCharClose() {
		return "</" + TAG_CHARACTERISTIC + ">";
	}

	/**
	 * The value is written as it is: text parms keep their text already encoded for XML.
	 */
	public static String formParm(String name, String value) {
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" " + TAG_VALUE + "=\"" + value + "\"/>";
	}

	public static String formDynamicParm(String name) {
		// Parsed back, this element has no value attribute, so getParmValue returns null while
		// isDynamic returns true.
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" " + TAG_DYNAMIC + "=\"true\"/>";
	}
}
