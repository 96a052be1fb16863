/*
 * Loads a DSD (a semantics XML document of characteristics and their parameters) from the
 * classpath and turns it into lookup tables, then converts the parameter values between that
 * model, a nested characteristic/parm XML form and a space-separated hex encoding. The constructor
 * calls reset, which parses the resource, injects an "emdk_name" prompt, help, encode and parm,
 * and then walks the elements recursively in processDocument using m_currentChar as a nesting
 * cursor. Output methods ask m_parmTable for an output table and use openScope/closeScope to emit
 * characteristic tags around each parm. Input goes through
 * fromXml/fromXmlDoc/processInChar/processInParm or fromHex/xmlFromHex. When the incoming data
 * names a different top-level type or id, the object reloads itself from a sibling DSD file.
 */
package com.symbol.emdk.wizard.core.dsd;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dsd {
	/**
	 * CRC32 of the top-level characteristic type, truncated to 32 bits; written first in every hex
	 * output and compared against the first value of any hex input.
	 */
	private int m_id;
	/**
	 * Set from the result of processDocument; reset throws when it is false, so any constructed
	 * Dsd holds true here.
	 */
	private boolean m_valid;
	/**
	 * Last error text from processDocument or processButton, quoted in the DsdDocLoadException
	 * thrown by reset.
	 */
	private String m_error;
	/**
	 * First characteristic accepted while parsing; its type drives m_id, the version attribute in
	 * openScope and the type check in fromXmlDoc.
	 */
	private DsdCharacteristic m_topChar;
	/**
	 * Parse-time cursor for the characteristic currently being read; processDocument sets it on
	 * entry to a characteristic and restores the parent on exit, so it is null again once a whole
	 * document has been processed.
	 */
	private DsdCharacteristic m_currentChar;
	/**
	 * Parm that setCurrentCode and setCurrentText act on; it is null after reset, so those calls
	 * do nothing until setCurrentParm is called.
	 */
	private DsdParm m_currentParm;
	private ArrayList<DsdPrompt> m_promptTable;
	private ArrayList<DsdHelp> m_helpTable;
	private ArrayList<DsdEncode> m_encodeTable;
	private ArrayList<DsdList> m_listTable;
	private ArrayList<DsdFile> m_fileTable;
	private ArrayList<DsdUri> m_uriTable;
	private ArrayList<DsdIdent> m_identTable;
	private ArrayList<DsdButton> m_btnTable;
	private ArrayList<DsdCharacteristic> m_charTable;
	/**
	 * Holds every parm accepted from the DSD in document order; the output methods read it through
	 * genOutTable and the hex parser scans it in this order.
	 */
	private DsdParmTable m_parmTable;
	private XmlDoc m_doc;
	private XmlVersion m_version;
	private String m_file;
	/**
	 * Copy of an ActivitySelection characteristic read from input XML; toXml writes its element
	 * children back out in place of the ActivitySelection parm.
	 */
	private Node m_activitySelectionNode;
	public Boolean isEditing = false;

	/**
	 * Error texts stored in m_error or thrown; those with %s are filled in through String.format
	 * with the offending name, type or code.
	 */
	private static final String MSG_BUTTON_MISSING_ATTR = "Button element missing some attributes";

	private static final String MSG_BUTTON_NO_ATTR = "Button element has no attributes";

	private static final String MSG_CHAR_SECOND_LEVEL = "DSD cannot include second top-level Characterstic type '%s'";

	private static final String MSG_CHAR_ZERO_CRC = "Characterstic type '%s' cannot be used since it results in a zero CRC";

	private static final String MSG_DOC_EMPTY_VER = "wap-semanticsdoc element has empty version";

	private static final String MSG_DOC_INVALID_VER = "wap-semanticsdoc element has invalid version '%s'";

	private static final String MSG_DOC_NO_ATTR = "wap-semanticsdoc element has no attributes";

	private static final String MSG_DOC_NO_VER = "wap-semanticsdoc element has no version";

	private static final String MSG_DSD_LOAD_ERROR = "DSD load error - ";

	private static final String MSG_DSD_NOT_FOUND = "Cannot find matching DSD";

	private static final String MSG_DSD_PROCESS_ERROR = "DSD process error - ";

	private static final String MSG_ELE_NAME_EMPTY = "Element name is empty";

	private static final String MSG_ELE_NO_NAME = "Element has no name";

	private static final String MSG_ELE_UNKNOWN = "Unknown element '%s'";

	private static final String MSG_ENCODE_CODE_DUP = "Encode element with code '%s' cannot be duplicated";

	private static final String MSG_ENCODE_NAME_DUP = "Encode element with name '%s' cannot be duplicated";

	private static final String MSG_ENCODE_NO_ATTR = "Encode element has no attributes";

	private static final String MSG_FILE_NO_ATTR = "File element has no attributes";

	private static final String MSG_FILE_NO_EXT = "File element '%s' has no extension";

	private static final String MSG_FILE_NO_NAME = "File element has no name";

	private static final String MSG_HELP_NO_ATTR = "Help element has no attributes";

	private static final String MSG_HELP_NO_NAME = "Help element has no name";

	private static final String MSG_HELP_NO_VALUE = "Help element '%s' has no value";

	private static final String MSG_IDEN_NO_ATTR = "Ident element has no attributes";

	private static final String MSG_IDEN_NO_NAME = "Ident element has no name";

	private static final String MSG_ITEM_NO_ATTR = "Item element has no attributes";

	private static final String MSG_ITEM_NO_TEXT = "Item element has no text";

	private static final String MSG_LIST_NO_ATTR = "List element has no attributes";

	private static final String MSG_LIST_NO_NAME = "List element has no name";

	private static final String MSG_LIST_NO_VALUE = "List element '%s' has no value";

	private static final String MSG_NAME_EMPTY = "Parameter name is empty";

	private static final String MSG_NAME_MISSING = "Parameter name is missing";
	
	private static final String MSG_NAME_NODE_HELP_STRING = 
			"Name to identify each feature. This is required when editing features programmatically.";
	
	private static final String MSG_NAME_NODE_PROMPT = "Supported actions are:";

	private static final String MSG_NULL_POINTER = "Internal error - null parameter pointer";

	private static final String MSG_PARM_MISSING = "Parameter expected but missing";

	private static final String MSG_PARM_NOT_DEFINED = "Parameter '%s' not defined in DSD";

	private static final String MSG_PARM_NOT_DEFINED_IN_SCOPE = "Parameter '%s' not found in proper scope";

	private static final String MSG_PARM_NO_ATTR = "Parm element has no attributes";

	private static final String MSG_PARM_OUTSIDE = "Parm element cannot appear outside a Characteristic element";

	private static final String MSG_PROMPT_NO_ATTR = "Prompt element has no attributes";

	private static final String MSG_PROMPT_NO_NAME = "Prompt element has no name";

	private static final String MSG_PROMPT_NO_VALUE = "Prompt element '%s' has no value";

	private static final String MSG_URI_NO_ATTR = "Uri element has no attributes";

	private static final String MSG_URI_NO_NAME = "Uri element has no name";
	
	/**
	 * Element and attribute names of the DSD; processDocument compares element names to these
	 * case-insensitively, while attribute lookups through getNamedItem use them exactly.
	 */
	public static final String TAG_ATTR_SET = "set";

	public static final String TAG_BUTTON = "button";

	public static final String TAG_BUTTONREF = "buttonref";

	public static final String TAG_CODE = "code";

	public static final String TAG_CODESIZE = "codesize";

	public static final String TAG_DATA = "data";

	public static final String TAG_DATASIZE = "datasize";

	public static final String TAG_DATATYPE = "datatype";

	public static final String TAG_DEFAULT = "default";

	public static final String TAG_DOC = "doc";

	public static final String TAG_DSD = "wap-semanticsdoc";

	public static final String TAG_DYNAMIC = "dynamic";

	public static final String TAG_ENCODE = "encode";

	public static final String TAG_ENCODEREF = "encoderef";

	public static final String TAG_ENCRYPT = "encrypt";

	public static final String TAG_EXT = "extension";

	public static final String TAG_FILE = "file";

	public static final String TAG_FILEREF = "fileref";

	public static final String TAG_HELP = "help";

	public static final String TAG_HELPREF = "helpref";

	public static final String TAG_HINT = "hint";

	public static final String TAG_IDENT = "ident";

	public static final String TAG_IDENTREF = "identref";

	public static final String TAG_INDENT = "indent";

	public static final String TAG_LANG = "lang";

	public static final String TAG_LIST = "list";

	public static final String TAG_LISTREF = "listref";

	public static final String TAG_MASK = "mask";

	public static final String TAG_MAXINTEGER = "maxinteger";

	public static final String TAG_MAXSIZE = "maxsize";

	public static final String TAG_METHOD = "method";

	public static final String TAG_MININTEGER = "mininteger";

	public static final String TAG_MINSIZE = "minsize";

	public static final String TAG_NAME = "name";

	public static final String TAG_PRESENTIF = "presentif";

	public static final String TAG_PROMPT = "prompt";

	public static final String TAG_PROMPTREF = "promptref";

	public static final String TAG_READSECURITY = "readsecurity";

	public static final String TAG_SKIPIF = "skipif";

	public static final String TAG_TEXT = "text";

	/**
	 * Node name that DOM reports for text nodes, such as whitespace between elements;
	 * processDocument skips such nodes instead of treating them as unknown elements.
	 */
	public static final String TAG_TEXTNODE = "#text";

	public static final String TAG_TYPE = "type";

	public static final String TAG_UI = "ui";

	public static final String TAG_URI = "uri";

	public static final String TAG_URIREF = "uriref";

	public static final String TAG_VALUE = "value";

	public static final String TAG_WRITESECURITY = "writesecurity";

	public static final String CHAR_CLOSEBRACKET = "]";

	public static final String CHAR_DOT = ".";

	public static final String CHAR_EQUALS = "=";

	public static final String CHAR_EQUALS_SKIP = "==";

	public static final String CHAR_NEWLINE = "\n";
	
	public static final String CHAR_OPENBRACKET = "[";

	public static final String CHAR_SPACE = " ";
	
	/**
	 * Used both to strip the extension in getDsdType and getDocumentFileName and to build sibling
	 * paths in newFile, so changing it affects loading, lookup and naming together.
	 */
	public static final String DSD_EXT = ".dsd";

	public static final String FORMAT_DATE = "yyyy-MM-dd";

	public static final String FORMAT_TIME = "HH:mm:ss";

	public static final String HINT_CHECKBOX = "checkbox";

	public static final String HINT_COMBOBOX = "combobox";

	public static final String HINT_DROPDOWN = "dropdown";

	public static final String HINT_RADIOBUTTONS = "radiobuttons";

	public static final String LANG_EN = "en";

	public static final String SELF_REF_CODE = "[.code]";

	public static final String SELF_REF_TEXT = "[.text]";

	public static final String TYPE_BINARY = "Binary";

	public static final String TYPE_BOOLEAN = "Boolean";

	public static final String TYPE_DATE = "Date";

	public static final String TYPE_HEX = "Hex";

	public static final String TYPE_INTEGER = "Integer";

	public static final String TYPE_IPV4 = "IPV4";

	public static final String TYPE_STRING = "String";

	public static final String TYPE_TIME = "Time";

	/**
	 * Loads and processes the DSD resource.
	 * @param file DSD resource path
	 * @throws DsdDocLoadException if the DSD cannot be loaded or processed
	 */
	public Dsd(String file) throws DsdDocLoadException
	{
		// All loading and validation happen in reset, which throws when the resource cannot be
		// parsed or fails validation.
		reset(file);
	}

	/**
	 * Returns a deep clone, so callers cannot change the stored node through the result; null when
	 * nothing has been stored.
	 */
	public Node getActivitySelection()
	{
		Node actSelNode = null;
		if(this.m_activitySelectionNode!=null)
			actSelNode = this.m_activitySelectionNode.cloneNode(true);
		
		return actSelNode;
	}
	
	public void setActivitySelection(Node node)
	{
		// Stores the reference as given; only reads through getActivitySelection are cloned.
		this.m_activitySelectionNode=node;
	}
	
	public void addParm(DsdParm parm)
	{
		if (this.m_parmTable != null)
			m_parmTable.add(parm);
	}
	
	public void addCharacteristic(DsdCharacteristic characteristic)
	{
		if (this.m_charTable != null)
			m_charTable.add(characteristic);
	}
	
	/**
	 * Null before a document is loaded or when no characteristic was found; otherwise the type
	 * string of the first accepted characteristic.
	 */
	public String getTopChar()
	{
		if (m_doc == null)
			return null;
		if (m_topChar == null)
			return null;
		return m_topChar.getType();
	}
	public String getVersion()
	{
		if (m_doc == null)
			return null;
		if (m_version == null)
			return null;
		if (m_version.isValid() == false)
			return null;
		return m_version.toString();
	}

	@Override
	public String toString()
	{
		// Returns null unless a document was loaded with a valid version; otherwise the ".rtf"
		// name from getDocumentFileName plus the version.
		if (m_doc == null)
			return null;
	
		if (m_version == null)
			return null;
		if (m_version.isValid() == false)
			return null;
	
		return getDocumentFileName() + " - " + m_version.toString();
	}
	
	/**
	 * Builds the path of another DSD next to the current one; for example m_file "/dsd/Clock.dsd"
	 * and fileName "Wifi" give "/dsd" + separator + "Wifi.dsd", while an m_file with no parent
	 * gives just "Wifi.dsd".
	 */
	private String newFile(String fileName)
	{
		if (fileName == null)
			return null;
		if (m_file == null)
			return null;
		File oldFile = new File(m_file);
		String parent = oldFile.getParent();

		if (parent == null)
			return fileName + DSD_EXT;

		// This builds a sibling path of the current DSD with ".dsd" added.
		return parent + File.separator + fileName + DSD_EXT;
	}
	
	/**
	 * Clears every table and cursor before loading, so a reset triggered during xmlFromHex or
	 * fromXmlDoc fully replaces the previous DSD rather than merging with it.
	 */
	private void reset(String file) throws DsdDocLoadException
	{
		m_file = file;
		m_promptTable = new ArrayList<DsdPrompt>();
		m_helpTable = new ArrayList<DsdHelp>();
		m_encodeTable = new ArrayList<DsdEncode>();
		m_listTable = new ArrayList<DsdList>();
		m_fileTable = new ArrayList<DsdFile>();
		m_uriTable = new ArrayList<DsdUri>();
		m_identTable = new ArrayList<DsdIdent>();
		m_btnTable = new ArrayList<DsdButton>();
		m_charTable = new ArrayList<DsdCharacteristic>();
		m_parmTable = new DsdParmTable(this);
		m_doc = null;
		m_version = null;
		m_currentParm = null;
		m_topChar = null;
		m_currentChar = null;
		m_id = 0;
		m_valid = false;
		m_error = null;
		m_activitySelectionNode = null;
		
		try
		{					
			m_doc = new XmlDoc("<wap-semanticsdoc />");
			
		    // Get the resource text file from the jar file
		    InputStream in = Dsd.class.getResourceAsStream(file);
			
			m_doc.getDoc(in);
			

			// "name" ( unique string per feature.)
			// Add dsd prompt name
			if(m_doc != null)
			{
				// Injects the "emdk_name" definitions into the DOM before validation, so
				// processDocument records them like any DSD element and the name parm lands inside
				// the first characteristic's scope.
				Document tempDoc = m_doc.getXmlDocument();
				Element prompt = tempDoc.createElement("prompt");
				prompt.setAttribute("name", "emdk_name");
				prompt.setAttribute("lang", "en");
				prompt.setAttribute("value", "Name:");
				XPathExpression exprPrompt = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/prompt");
				Node promptNode = (Node) exprPrompt.evaluate(tempDoc, XPathConstants.NODE);
				// With DOM insertBefore, a null reference node appends at the end, so a DSD
				// without any prompt element still gets the new prompt, as the last child of the
				// root.
				tempDoc.getDocumentElement().insertBefore(prompt, promptNode);
				
				// Add dsd help name
				Element help = tempDoc.createElement("help");
				help.setAttribute("name", "emdk_name");
				help.setAttribute("lang", "en");
				help.setAttribute("value", MSG_NAME_NODE_HELP_STRING);
				XPathExpression exprHelp = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/help");
				Node helpNode = (Node) exprHelp.evaluate(tempDoc, XPathConstants.NODE);
				tempDoc.getDocumentElement().insertBefore(help, helpNode);
				
				// Add dsd Encode
				Element encode = tempDoc.createElement("encode");
				encode.setAttribute("name", "emdk_name");
				encode.setAttribute("code", "1013423");
				encode.setAttribute("codesize", "1");
				encode.setAttribute("method", "string");
				XPathExpression exprEncode = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/encode");
				Node encodeNode = (Node) exprEncode.evaluate(tempDoc, XPathConstants.NODE);
				tempDoc.getDocumentElement().insertBefore(encode, encodeNode);
				
				// Add dsd parm
				Element parm = tempDoc.createElement("parm");
				parm.setAttribute("name", "emdk_name");
				parm.setAttribute("promptref", "emdk_name");
				parm.setAttribute("datatype", "String");
				parm.setAttribute("helpref", "emdk_name");
				parm.setAttribute("encoderef", "emdk_name");
				parm.setAttribute("doc", MSG_NAME_NODE_PROMPT);
				
				// If the DSD has no characteristic, this XPath result is null and the next call
				// throws a NullPointerException, which the catch below turns into a
				// DsdDocLoadException.
				XPathExpression exprFistCharac = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/characteristic");
				Node fistCharacNode = (Node) exprFistCharac.evaluate(tempDoc, XPathConstants.NODE);
				// Placing the parm first makes emdk_name the first parm of the top characteristic
				// in m_parmTable and therefore in the generated XML and hex.
				fistCharacNode.insertBefore(parm, fistCharacNode.getFirstChild());
			}
		}
		catch (Exception e)
		{
			throw new DsdDocLoadException(MSG_DSD_LOAD_ERROR + e.getMessage());
		}

		// Default message for a false result from processDocument that did not set a specific
		// error.
		m_error = "Unknown error";
		// A null node starts the walk at the top level of the loaded document.
		m_valid = processDocument(null);
		if (m_valid == false)
			throw new DsdDocLoadException(MSG_DSD_PROCESS_ERROR + m_error);
	}

	/**
	 * Only the upper bound is checked; a negative index makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public DsdCharacteristic getChar(int index)
	{
		if (index >= m_charTable.size())
			return null;
		return m_charTable.get(index);
	}
	
	public DsdCharacteristic findChar(String type)
	{
		if (m_charTable == null)
			return null;
		for (DsdCharacteristic c : m_charTable)
		{
			// Case-insensitive match on type; the first characteristic in document order wins if
			// two share a type.
			if (c.getType().equalsIgnoreCase(type))
				return c;
		}
		return null;
	}

	public DsdParm findParm(String name)
	{
		if (m_parmTable == null)
			return null;
		return m_parmTable.findParm(name);
	}

	/**
	 * Recursive walk over the children of node; it fills the prompt, help, list, file, uri, ident,
	 * encode, button, characteristic and parm tables and returns false on the first invalid
	 * element, leaving the reason in m_error. Nesting is tracked through m_currentChar, and the
	 * root element branch reads the version before recursing into its children.
	 */
	private boolean processDocument(Node node)
	{
		if (m_doc == null)
		{
			m_error = "No DSD found";
			return false;
		}

		Node child = m_doc.getFirstChild(node);
		if (child == null)
		{
			m_error = "DSD has no elements";
			return false;
		}

		// Every sibling must be a known element or text; a single unknown name aborts the whole
		// walk.
		while (child != null)
		{
			String nodeName = child.getNodeName();
			if (nodeName == null)
			{
				m_error = MSG_ELE_NO_NAME;
				return false;
			}
			if (nodeName.length() == 0)
			{
				m_error = MSG_ELE_NAME_EMPTY;
				return false;
			}
			if (nodeName.equalsIgnoreCase(TAG_PROMPT))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_PROMPT_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node valuenode = map.getNamedItem(TAG_VALUE);
				Node langnode = map.getNamedItem(TAG_LANG);
				String name = null;
				String value = null;
				String lang = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (valuenode != null)
					value = valuenode.getNodeValue();
				if (langnode != null)
					lang = langnode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_PROMPT_NO_NAME;
					return false;
				}
				if (value == null)
				{
					m_error = String.format(MSG_PROMPT_NO_VALUE, name);
					return false;
				}
				// m_currentChar ties the prompt to the enclosing characteristic; it is null for
				// prompts at document level.
				DsdPrompt prompt = new DsdPrompt(name, value, lang,
						m_currentChar, this);
				m_promptTable.add(prompt);
			}
			else if (nodeName.equalsIgnoreCase(TAG_HELP))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_HELP_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node valuenode = map.getNamedItem(TAG_VALUE);
				Node langnode = map.getNamedItem(TAG_LANG);
				String name = null;
				String value = null;
				String lang = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (valuenode != null)
					value = valuenode.getNodeValue();
				if (langnode != null)
					lang = langnode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_HELP_NO_NAME;
					return false;
				}
				if (value == null)
				{
					m_error = String.format(MSG_HELP_NO_VALUE, name);
					return false;
				}
				DsdHelp help = new DsdHelp(name, value, lang, m_currentChar,
						this);
				m_helpTable.add(help);
			}
			else if (nodeName.equalsIgnoreCase(TAG_LIST))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_LIST_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				String name = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_LIST_NO_NAME;
					return false;
				}
				Node hintnode = map.getNamedItem(TAG_HINT);
				String hint = null;
				if (hintnode != null)
					hint = hintnode.getNodeValue();
				// The emptiness check looks at the first child of any kind, so a list holding only
				// whitespace passes it; children not named "item" are skipped, and each item needs
				// a text attribute while ui and code may be null.
				DsdList list = new DsdList(name, hint, null);
				Node item = m_doc.getFirstChild(child);
				if (item == null)
				{
					m_error = String.format(MSG_LIST_NO_VALUE, name);
					return false;
				}
				while (item != null)
				{
					if (item.getNodeName().equalsIgnoreCase("item"))
					{
						NamedNodeMap submap = item.getAttributes();
						if (submap == null)
						{
							m_error = MSG_ITEM_NO_ATTR;
							return false;
						}
						Node uinode = submap.getNamedItem(TAG_UI);
						Node textnode = submap.getNamedItem(TAG_TEXT);
						Node codenode = submap.getNamedItem(TAG_CODE);
						String itemui = null;
						String itemtext = null;
						String itemcode = null;
						if (uinode != null)
							itemui = uinode.getNodeValue();
						if (textnode != null)
							itemtext = textnode.getNodeValue();
						if (codenode != null)
							itemcode = codenode.getNodeValue();
						if (itemtext == null)
						{
							m_error = MSG_ITEM_NO_TEXT;
							return false;
						}
						list.add(itemui, itemtext, itemcode);
					}
					item = item.getNextSibling();
				}
				m_listTable.add(list);
			}
			else if (nodeName.equalsIgnoreCase(TAG_FILE))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_FILE_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node extensionnode = map.getNamedItem(TAG_EXT);
				String name = null;
				String extension = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (extensionnode != null)
					extension = extensionnode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_FILE_NO_NAME;
					return false;
				}
				if (extension == null)
				{
					m_error = String.format(MSG_FILE_NO_EXT, name);
					return false;
				}
				DsdFile file = new DsdFile(name, extension, null, this);
				m_fileTable.add(file);
			}
			else if (nodeName.equalsIgnoreCase(TAG_URI))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_URI_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node typenode = map.getNamedItem(TAG_TYPE);
				String name = null;
				String type = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (typenode != null)
					type = typenode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_URI_NO_NAME;
					return false;
				}
				DsdUri uri = new DsdUri(name, type, null, this);
				m_uriTable.add(uri);
			}
			else if (nodeName.equalsIgnoreCase(TAG_IDENT))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_IDEN_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node typenode = map.getNamedItem(TAG_TYPE);
				String name = null;
				String type = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (typenode != null)
					type = typenode.getNodeValue();
				if (name == null)
				{
					m_error = MSG_IDEN_NO_NAME;
					return false;
				}
				DsdIdent ident = new DsdIdent(name, type, null, this);
				m_identTable.add(ident);
			}
			else if (nodeName.equalsIgnoreCase(TAG_ENCODE))
			{
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_ENCODE_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				String name = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				DsdEncode encode = new DsdEncode(name, this);

				// addAll validates the encode attributes first; the duplicate checks then compare
				// only against encodes already added, so the second of two clashing entries is the
				// one reported.
				String err = encode.addAll(map);
				if (err != null)
				{
					m_error = err;
					return false;
				}
				// A null name is never reported as a duplicate because findEncode(String) returns
				// null for it; the injected emdk_name encode sits first, so a DSD encode with the
				// same name or code fails here.
				if (findEncode(name) != null)
				{
					m_error = String.format(MSG_ENCODE_NAME_DUP, name);
					return false;
				}
				int code = encode.getCode();
				if (findEncode(code) != null)
				{
					m_error = String.format(MSG_ENCODE_CODE_DUP, code);
					return false;
				}
				m_encodeTable.add(encode);
			}
			else if (m_doc.isCharacteristic(child))
			{
				String type = m_doc.getCharacteristicType(child);
				String desc = m_doc.getCharacteristicDoc(child);
				String set = m_doc.getCharacteristicSet(child);
				// An absent set attribute or any value but "0" keeps the characteristic; set="0"
				// skips it together with all of its children.
				if ((set == null) || (set.equals("0") == false))
				{
					m_currentChar = new DsdCharacteristic(type, desc,
							m_currentChar, this);
					m_charTable.add(m_currentChar);

					// The first accepted characteristic becomes the top and gives the DSD its id.
					if (m_topChar == null)
					{
						m_topChar = m_currentChar;
						CRC32 crc32 = new CRC32();
						crc32.reset();
						String objType = m_topChar.getType();
						if (objType != null)
							crc32.update(objType.getBytes());
						// The long CRC value is cast to int, keeping its low 32 bits; zero is
						// rejected because findDsd treats id 0 as no match.
						m_id = (int) crc32.getValue();
						if (m_id == 0)
						{
							m_error = String.format(MSG_CHAR_ZERO_CRC, type);
							return false;
						}
					}
					else
					{
						// A later characteristic whose scope holds only itself sits at the same
						// top level as m_topChar, which is not allowed.
						DsdScope scope = m_currentChar.getScope();
						if (scope.getLength() == 1)
						{
							DsdCharacteristic chara = scope.get(0);
							if (chara != null)
							{
								if (chara.equals(m_currentChar))
								{
									m_error = String
											.format(MSG_CHAR_SECOND_LEVEL,
													type);
									return false;
								}
							}
						}
					}

					NamedNodeMap map = child.getAttributes();
					String err = m_currentChar.addAll(map);
					if (err != null)
					{
						m_error = err;
						return false;
					}
					// Children are processed with this characteristic as m_currentChar; restoring
					// the parent afterwards keeps later siblings attached to the right level.
					if (processDocument(child) == false)
						return false;

					m_currentChar = m_currentChar.getParent();
				}
			}
			else if (m_doc.isParm(child))
			{
				// Parms are only valid once a characteristic has been opened, because each DsdParm
				// takes m_currentChar as its owner.
				if (m_topChar == null)
				{
					m_error = MSG_PARM_OUTSIDE;
					return false;
				}

				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_PARM_NO_ATTR;
					return false;
				}
				Node namenode = map.getNamedItem(TAG_NAME);
				Node setnode = map.getNamedItem(TAG_ATTR_SET);
				String name = null;
				String set = null;
				if (namenode != null)
					name = namenode.getNodeValue();
				if (setnode != null)
					set = setnode.getNodeValue();
				// Same rule as for characteristics: set="0" omits the parm from the table.
				if ((set == null) || (set.equals("0") == false))
				{
					DsdParm parm = new DsdParm(name, m_currentChar, this);
					String err = parm.addAll(map);
					if (err != null)
					{
						m_error = err;
						return false;
					}
					// Parms marked dynamic in the DSD are the only ones processInParm later
					// accepts as dynamic from input XML.
					if (m_doc.isDynamic(child) == true)
					{
						parm.setDynamic(true);
					}
					m_parmTable.add(parm);
				}
			}
			else if (nodeName.equalsIgnoreCase(TAG_DSD))
			{
				// The root element must carry a non-empty, parseable version before its children
				// are walked; that version is later written on the top characteristic by
				// openScope.
				NamedNodeMap map = child.getAttributes();
				if (map == null)
				{
					m_error = MSG_DOC_NO_ATTR;
					return false;
				}
				Node versionnode = map.getNamedItem(XmlDoc.TAG_VERSION);
				String version = null;
				if (versionnode != null)
					version = versionnode.getNodeValue();
				if (version == null)
				{
					m_error = MSG_DOC_NO_VER;
					return false;
				}
				if (version.length() == 0)
				{
					m_error = MSG_DOC_EMPTY_VER;
					return false;
				}
				m_version = new XmlVersion(version);
				if (m_version.isValid() == false)
				{
					m_error = String.format(MSG_DOC_INVALID_VER,
							m_version.toString());
					return false;
				}
				if (processDocument(child) == false)
					return false;
			}
			else if (nodeName.equalsIgnoreCase(TAG_TEXTNODE))
			{
				// ignore
			}
			else if (nodeName.equalsIgnoreCase(TAG_BUTTON))
			{
			    // processButton leaves its reason in m_error when it returns false.
			    if(processButton(child) == false)
			        return false;
			}
			else
			{
				// Any unrecognised element name, compared case-insensitively, fails the load with
				// the element's name in the message.
				m_error = String.format(MSG_ELE_UNKNOWN, nodeName);
				return false;
			}

			child = child.getNextSibling();
		}

		return true;
	}

    /**
     * Records a button only when name, lang and value attributes are all present; otherwise it
     * sets m_error and returns false without adding anything.
     */
    private boolean processButton(Node child)
    {
        boolean bStatus = true;    
        NamedNodeMap map = child.getAttributes();
        
        if (map == null)
        {
            m_error = MSG_BUTTON_NO_ATTR;
            bStatus = false;
        }
        else
        {
            Node namenode = map.getNamedItem(TAG_NAME);
            Node langnode = map.getNamedItem(TAG_LANG);
            Node valnode = map.getNamedItem(TAG_VALUE);
            String name = null;
            String lang = null;
            String val = null;

            if (namenode != null)
                name = namenode.getNodeValue();
            if (langnode != null)
                lang = langnode.getNodeValue();
            if (valnode != null)
                val = valnode.getNodeValue();
            if(name == null || lang == null || val == null)
            {
                m_error = MSG_BUTTON_MISSING_ATTR;
                bStatus = false;
            }
            else
            {
                DsdButton btn = new DsdButton(name, lang, val, this);
                m_btnTable.add(btn);
            }
        }
        return bStatus;
    }

	/**
	 * The constructor throws whenever validation fails, so the null branch is not reached for a
	 * completed construction.
	 */
	public static Dsd openDsd(String file) throws DsdDocLoadException
	{
		Dsd dsd = new Dsd(file);
		if (dsd.m_valid)
			return dsd;
		return null;
	}

	/**
	 * No effect when no current parm has been set.
	 */
	public void setCurrentCode(int code)
	{
		if (m_currentParm != null)
		{
			m_currentParm.setCodeIndex(code);
		}
	}

	public void setCurrentText(String text)
	{
		if (m_currentParm != null)
		{
			m_currentParm.setText(text);
		}
	}

	public void setCurrentParm(DsdParm parm)
	{
		m_currentParm = parm;
	}

	public DsdParm getCurrentParm()
	{
		return m_currentParm;
	}

	/**
	 * Counts all parms of the DSD, including the injected emdk_name parm, not only those that
	 * would be output.
	 */
	public int getSize()
	{
		return m_parmTable.size();
	}

	/**
	 * As with getChar, only the upper bound is checked; a negative index throws.
	 */
	public DsdParm getParm(int index)
	{
		if (index >= m_parmTable.size())
			return null;
		return m_parmTable.get(index);
	}

	/**
	 * First list with a matching name whose scope is null or within the given scope; null name or
	 * scope returns null before any search.
	 */
	public DsdList findList(String name, DsdScope scope)
	{
		if (name == null)
			return null;
		if (scope == null)
			return null;
		for (DsdList list : m_listTable)
		{
			if (list.getName().equalsIgnoreCase(name))
			{
				DsdScope listScope = list.getScope();
				if (listScope == null)
					return list;
				else if (listScope.within(scope))
					return list;
			}
		}
		return null;
	}
	
	/**
	 * First button whose name matches case-insensitively; returns null for a null name.
	 */
	public DsdButton findButton(String name, DsdScope scope)
    {
        if (name == null)
            return null;
        for (DsdButton btn : m_btnTable)
        {
            if (btn.getName().equalsIgnoreCase(name))
            {
                return btn;
            }
        }
        return null;
    }

	/**
	 * Same scope rule as findList: an entry with no scope matches any caller scope.
	 */
	public DsdFile findFile(String name, DsdScope scope)
	{
		if (name == null)
			return null;
		if (scope == null)
			return null;
		for (DsdFile file : m_fileTable)
		{
			if (file.getName().equalsIgnoreCase(name))
			{
				DsdScope fileScope = file.getScope();
				if (fileScope == null)
					return file;
				else if (fileScope.within(scope))
					return file;
			}
		}
		return null;
	}

	public DsdUri findUri(String name, DsdScope scope)
	{
		if (name == null)
			return null;
		if (scope == null)
			return null;
		for (DsdUri uri : m_uriTable)
		{
			if (uri.getName().equalsIgnoreCase(name))
			{
				DsdScope fileScope = uri.getScope();
				if (fileScope == null)
					return uri;
				else if (fileScope.within(scope))
					return uri;
			}
		}
		return null;
	}

	public DsdIdent findIdent(String name, DsdScope scope)
	{
		if (name == null)
			return null;
		if (scope == null)
			return null;
		for (DsdIdent ident : m_identTable)
		{
			if (ident.getName().equalsIgnoreCase(name))
			{
				DsdScope fileScope = ident.getScope();
				if (fileScope == null)
					return ident;
				else if (fileScope.within(scope))
					return ident;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive, first match in document order; the injected emdk_name prompt is found here
	 * like any DSD prompt.
	 */
	public DsdPrompt findPrompt(String name)
	{
		if (name == null)
			return null;
		for (DsdPrompt prompt : m_promptTable)
		{
			if (prompt.getName().equalsIgnoreCase(name))
				return prompt;
		}
		return null;
	}

	public DsdHelp findHelp(String name)
	{
		if (name == null)
			return null;
		for (DsdHelp help : m_helpTable)
		{
			if (help.getName().equalsIgnoreCase(name))
				return help;
		}
		return null;
	}

	/**
	 * Looks up an encode by name, ignoring case; null for a null name.
	 */
	public DsdEncode findEncode(String name)
	{
		if (name == null)
			return null;
		for (DsdEncode encode : m_encodeTable)
		{
			if (encode.getName().equalsIgnoreCase(name))
				return encode;
		}
		return null;
	}

	/**
	 * Exact code match; processDocument uses this to reject a second encode with the same code.
	 */
	public DsdEncode findEncode(int code)
	{
		for (DsdEncode encode : m_encodeTable)
		{
			if (encode.getCode() == code)
				return encode;
		}
		return null;
	}

	/**
	 * Builds a single line: the DSD id in hex, then each output parm's hex separated by single
	 * spaces; parms with null or empty hex are left out, and null is returned when none
	 * contributes.
	 */
	public String toHex()
	{
		if (m_parmTable == null)
			return null;
		
		DsdParmTable outTable = m_parmTable.genOutTable();
		if (outTable == null)
			return null;
		StringBuilder hex = new StringBuilder("");
		for (int i = 0; i < outTable.size(); i++)
		{
			DsdParm p = outTable.get(i);
			String ph = null;
			if (p != null)
				ph = p.getHex();
			if ((ph == null) || (ph.length() == 0))
				continue;
			
			if (hex.length() != 0)
				hex.append(CHAR_SPACE);
			hex.append(ph);
		}
		
		if (hex.length() == 0)
			return null;
		
		// The id prefix lets xmlFromHex recognise which DSD the hex belongs to.
		return DsdHex.int32toHex(m_id) + CHAR_SPACE + hex.toString();
	}

	/**
	 * Returns the close and open tags needed to move from the currently open characteristic to the
	 * one that owns parm. Scope entries are ordered outermost first; an empty string results when
	 * the parm has no characteristic, it is already open, or a scope is missing.
	 */
	private String openScope(DsdParm parm, DsdCharacteristic currChar, boolean newlines)
	{
		DsdCharacteristic pc = parm.getCharacteristic();
		if (pc == null)
			return "";
		
		if (pc.equals(currChar))
			return "";

		DsdScope ps = parm.getScope();
		if (ps == null)
			return "";

		StringBuilder xml = new StringBuilder("");
		
		// Nothing open yet: every characteristic of the parm's scope is opened from the outermost
		// in.
		if (currChar == null)
		{
			int i = 0;
			while (i < ps.getLength())
			{
				DsdCharacteristic c = ps.get(i);
				if (c != null)
				{
					// Only the top-level characteristic carries the document version attribute.
					if (c.equals(m_topChar))
						xml.append(XmlDoc.formCharOpen(c.getType(), m_version.toString()));
					else
						xml.append(XmlDoc.formCharOpen(c.getType()));
					if (newlines)
						xml.append(CHAR_NEWLINE);
				}
				i++;
			}
			return xml.toString();
		}
		
		DsdScope cs = currChar.getScope();
		if (cs == null)
			return "";
		
		// Skip the characteristics shared by both scopes
		int i = 0;
		while ((i < ps.getLength()) || (i < cs.getLength()))
		{
			DsdCharacteristic psc = ps.get(i);
			if (psc == null)
				break;
			if (psc.equals(cs.get(i)) == false)
				break;
			i++;
		}

		// Example: with the open scope [Top, A] and the parm scope [Top, B], the shared prefix
		// ends at i = 1, so one close tag ends A and one open tag starts B.
		for (int j = i; j < cs.getLength(); j++)
		{
			xml.append(XmlDoc.formCharClose());
			if (newlines)
				xml.append(CHAR_NEWLINE);
		}

		for (int j = i; j < ps.getLength(); j++)
		{
			DsdCharacteristic c = ps.get(j);
			if (c != null)
			{
				xml.append(XmlDoc.formCharOpen(c.getType()));
				if (newlines)
					xml.append(CHAR_NEWLINE);
			}
		}
		return xml.toString();
	}

	/**
	 * Emits one close tag for each level of the parm's scope; callers use it after the last parm
	 * to end every open characteristic.
	 */
	private String closeScope(DsdParm parm, boolean newlines)
	{
		DsdScope scope = parm.getScope();
		if (scope == null)
			return "";

		StringBuilder xml = new StringBuilder("");
		for (int i = scope.getLength() - 1; i >= 0; i--)
		{
			xml.append(XmlDoc.formCharClose());
			if (newlines)
				xml.append(CHAR_NEWLINE);
		}
		return xml.toString();
	}

	/**
	 * Empty means there is no parm table or genOutTable returns null, the same condition under
	 * which toHex, toHexFile, toXmlFile and toXml produce nothing.
	 */
	public boolean isEmpty()
	{
		if (m_parmTable == null)
			return true;
		
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		return (outParmTable == null);
	}

	/**
	 * Writes the hex form one item per line: the id first, then each output parm's hex. A parm
	 * with a data file instead gets its hex prefix, a space and the 32-bit file length, followed
	 * by the file bytes in hex. Returns false on any I/O failure or an oversized file.
	 */
	public boolean toHexFile(File hexFile)
	{
		if (m_parmTable == null)
			return false;
		
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
			return false;
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(hexFile);

			fos.write(DsdHex.int32toHex(m_id).getBytes());
			fos.write(CHAR_NEWLINE.getBytes());
			
			for (int i = 0; i < outParmTable.size(); i++)
			{
				DsdParm p = outParmTable.get(i);
				
				File file = null;
				if (p != null)
					file = p.getDataFile();
				
				if (file != null)
				{
					long len = file.length();
					// Any bit set above the low 32 bits means the length cannot be written as a
					// 32-bit value, so the file is rejected; the finally block still closes the
					// output stream.
					if ((len >> 32) > 0)
					{
						return false;
					}
					// A data-file parm without a prefix is skipped entirely, bytes and length
					// included.
					String prefix = p.getHexPrefix();
					if (prefix == null)
						continue;
					fos.write(prefix.getBytes());
					fos.write(CHAR_SPACE.getBytes());
					
					fos.write(DsdHex.int32toHex((int)(len & 0xFFFFFFFF)).getBytes());
					fos.write(CHAR_NEWLINE.getBytes());
					
					FileInputStream fis = null;
					try
					{
						fis = new FileInputStream(file);
						byte[] data = new byte[16];
						int count;
						// Bytes are written sixteen per line, separated by spaces; for example a
						// 20-byte file gives one line of 16 values and one of 4.
						while ((count = fis.read(data)) != -1)
						{
							for (int n = 0; n < count; n++)
							{
								fos.write(DsdHex.getIntHex(data[n], 1).getBytes());
								if (n < (count - 1))
									fos.write(CHAR_SPACE.getBytes());
							}
							fos.write(CHAR_NEWLINE.getBytes());
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						return false;
					}
					finally
					{
						if (fis != null)
							fis.close();
					}
				}
				else
				{
					String ph = null;
					if (p != null)
						ph = p.getHex();
					
					if ((ph == null) || (ph.length() == 0))
						continue;
					
					fos.write(ph.getBytes());
					fos.write(CHAR_NEWLINE.getBytes());
				}
			}
		}
		catch(Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return true;
	}

	/**
	 * Writes the same nested XML as toXml with newlines to a file, streaming data-file parms as
	 * base64 text instead of building the whole string in memory; returns false on any failure.
	 */
	public boolean toXmlFile(File xmlFile)
	{
		if (m_parmTable == null)
			return false;
		
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
			return false;
		
        FileOutputStream fos = null;
        try
        {
        	String strNewLine = CHAR_NEWLINE;
        	
            fos = new FileOutputStream(xmlFile);
            
            fos.write(XmlDoc.formDocOpen().getBytes());
            fos.write(strNewLine.getBytes());
            
            DsdCharacteristic currOpenChar = null;
            for (int i = 0; i < outParmTable.size(); i++)
            {
                DsdParm p = outParmTable.get(i);
				if (p != null)
				{
                    // currOpenChar remembers the characteristic left open by the previous parm, so
                    // consecutive parms of one characteristic share a single open tag.
                    fos.write(openScope(p, currOpenChar, true).getBytes());
                    currOpenChar = p.getCharacteristic();
                    
                    if(p.wasDyanmicSelected()==true)
                    {
                        final String parm_str = XmlDoc.formDynamicParm(p.getName());
                        fos.write(parm_str.getBytes());
                    }
                    else
                    {
                        // Get the parm data file.
                        final File infile = p.getDataFile();
                            
                        if(infile != null)
                        {
                           	final String parmOpen = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=\"" + p.getName() + "\" value=\"";
                           	fos.write(parmOpen.getBytes());

                            // Open an outfile that is the base64 version of the input.
                            final File outfile = new File(infile.getPath()+".base64");
                            // Get the base64 bytes.
                            Base64.encodeFileToFile(infile.getPath(), outfile.getPath());
                            // The base64 text comes from a ".base64" file written next to the data
                            // file, and it is copied verbatim into the value attribute.
                            FileInputStream fis = null;
                            try
                            {
                                fis = new FileInputStream(outfile);
                                byte[] buf = new byte[1024];
                                int bytesRead = 0;
                                while((bytesRead = fis.read(buf)) > 0)
                                {
                                    fos.write(buf, 0, bytesRead);
                                }
                                final String parmClose = "\"/>";
                                fos.write(parmClose.getBytes());
                            }
                            finally
                            {
                                if(fis != null)
                                {
                                    fis.close();
                                }
                            }
                        }
                        else
                        {
                            String xmlString = XmlDoc.formParm(p.getName(), p.getValue());
                            fos.write(xmlString.getBytes());
                        }
                    }
                    
                    fos.write(strNewLine.getBytes());

                    // Closing the scope after the last parm only works because openScope already
                    // closed every level that earlier parms did not share.
                    if (i == outParmTable.size() - 1)
						fos.write(closeScope(p,true).getBytes());
				}
			}
            
            fos.write(XmlDoc.formDocClose().getBytes());
            fos.write(strNewLine.getBytes());
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return true;
	}

	/**
	 * Wraps a data-file parm as a parm element whose value attribute holds the base64 text of the
	 * file, produced through a ".base64" file beside it; returns null on any failure so toXml can
	 * abort.
	 */
	private String getFileData(DsdParm p)
	{
		String strFileData = "";
        final File infile = p.getDataFile();
        
        FileInputStream fis = null;
        try
        {        	
        	ByteArrayOutputStream os = new ByteArrayOutputStream();
            
            final String parmOpen = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=\"" + p.getName() + "\" value=\"";
            os.write(parmOpen.getBytes());
            
            // Open an outfile that is the base64 version of the input.
            final File outfile = new File(infile.getPath()+".base64");
            // Get the base64 bytes.
            Base64.encodeFileToFile(infile.getPath(), outfile.getPath());
            fis = new FileInputStream(outfile);
            byte[] buf = new byte[1024];
            int bytesRead = 0;
            while((bytesRead = fis.read(buf)) > 0)
            {
                os.write(buf, 0, bytesRead);
            }
            fis.close();
            fis = null;

            final String parmClose = "\"/>";
            os.write(parmClose.getBytes());
			// Converts the buffered bytes with the platform default charset.
			strFileData = os.toString();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            strFileData = null;
        }
        finally
        {
            if(fis != null)
            {
            	try
            	{
            		fis.close();
            	}
            	catch(IOException ex)
            	{
            		ex.printStackTrace();
            	}
            }
        }
		return strFileData;
	}
			
	/**
	 * Builds the document as a string: the document open tag, each output parm in its
	 * characteristic scope, and the closing tags. Dynamic parms, the ActivitySelection parm and
	 * data-file parms get special forms; returns null when nothing is output or a data file cannot
	 * be read.
	 */
	public String toXml(boolean newlines)
	{
		if (m_parmTable == null)
			return null;
		
		// The ActivitySelection parm is flagged before the output table is generated, so the flag
		// is already set when genOutTable runs.
		addActivitySelection();
		
		DsdParmTable outParmTable = m_parmTable.genOutTable();
		if (outParmTable == null)
			return null;

		StringBuilder xml = new StringBuilder();
		xml.append(XmlDoc.formDocOpen());
		if (newlines)
			xml.append(CHAR_NEWLINE);
		DsdCharacteristic currOpenChar = null;
		
		for (int i = 0; i < outParmTable.size(); i++)
		{
			DsdParm p = outParmTable.get(i);
			if (p != null)
			{
				xml.append(openScope(p, currOpenChar, newlines));
				currOpenChar = p.getCharacteristic();
				
				// Order matters: a parm selected as dynamic is written as dynamic even if it is
				// the ActivitySelection parm or has a data file.
				if(p.wasDyanmicSelected()==true)
					xml.append(XmlDoc.formDynamicParm(p.getName()));
				else if(p.getName().equalsIgnoreCase("ActivitySelection"))
					xml.append(activitySelectionToString());
				else if(p.getDataFile() != null) {
					String fileData = getFileData(p);
					if (fileData == null)
						return null; // the data file could not be read
					xml.append(fileData);
				} else
					xml.append(XmlDoc.formParm(p.getName(), p.getValue()));
					
				if (newlines)
					xml.append(CHAR_NEWLINE);

				if (i == outParmTable.size() - 1)
					xml.append(closeScope(p,newlines));
			}
		}

		xml.append(XmlDoc.formDocClose());
		if (newlines)
			xml.append(CHAR_NEWLINE);
		
		return xml.toString();
	}

	/**
	 * Tries each encode in table order and returns the first whose parseEncode accepts the front
	 * of the buffer.
	 */
	private DsdEncode parseEncode(StringBuilder hex)
	{
		for (DsdEncode encode : m_encodeTable)
		{
			if (encode.parseEncode(hex))
				return encode;
		}

		return null;
	}

	/**
	 * Returns the first parm that parses a value for this encode; a null entry in the table ends
	 * the search with null.
	 */
	private DsdParm parseParm(DsdEncode encode, StringBuilder hex)
	{
		for (int i = 0; i < m_parmTable.size(); i++)
		{
			DsdParm parm = m_parmTable.get(i);
			if (parm == null)
				return null;
			
			parm = parm.parseParm(encode, hex);
			if (parm != null)
				return parm;
		}

		return null;
	}

	/**
	 * Reads the whole file with a single read call into a buffer sized by the file length cast to
	 * int, then parses it as hex text; an empty or unreadable file returns false.
	 */
	public boolean fromHex(File file) throws DsdDocLoadException
	{
		FileInputStream fis = null;
		byte[] data;
		try
		{
			fis = new FileInputStream(file);
			long len = file.length();
			data = new byte[(int) len];
			int i = fis.read(data);
			if (i <= 0)
				return false;
		}
		catch (Exception ex)
		{
			return false;
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Decodes the bytes with the platform default charset.
		String hex = new String(data);

		return fromHex(hex);
	}

	/**
	 * Only reports success; the XML produced is discarded, but parm values are set and the object
	 * may have switched to another DSD.
	 */
	public boolean fromHex(String hex) throws DsdDocLoadException
	{
		return (xmlFromHex(hex, false) != null);
	}

	/**
	 * Turns a DSD file name into its type; for example "dsd/Clock.dsd" loses ".dsd" to give
	 * "dsd/Clock", then everything up to the last '/' to give "Clock". Null is returned whenever a
	 * step leaves an empty string.
	 */
	private String getDsdType(String dsdFileName)
	{
		String type = dsdFileName;

		if (type == null)
			return null;
		if (type.length() == 0)
			return null;

		if (hadDsdExt(type))
		{
			type = type.substring(0, (type.length() - DSD_EXT.length()));
		}

		if (type.length() == 0)
			return null;

		int loc = type.lastIndexOf('/');
		if (loc != -1)
		{
			type = type.substring(loc + 1);
		}
		if (type.length() == 0)
			return null;

		return type;
	}

	/**
	 * Case-insensitive, so "Clock.DSD" also counts as a DSD file.
	 */
	private boolean hadDsdExt(String dsdFileName)
	{
		return dsdFileName.toLowerCase().endsWith(DSD_EXT);
	}

	/**
	 * Searches the file-system directory of the current DSD for a .dsd file whose type hashes to
	 * id with the same CRC32 and int cast used for m_id; returns that type or null.
	 */
	private String findDsd(int id)
	{
		if (id == 0)
			return null;

		if (m_file == null)
			return null;
		File oldFile = new File(m_file);
		File parent = oldFile.getParentFile();

		if (parent != null)
		{
			FilenameFilter dsdFilter = new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					return hadDsdExt(name);
				}
			};
			// File.list returns null when the parent is not a readable directory, in which case no
			// match is found.
			String[] dsdList = parent.list(dsdFilter);
			if (dsdList != null)
			{
				for (String name : dsdList)
				{
					CRC32 crc32 = new CRC32();
					crc32.reset();
					String dsdType = getDsdType(name);
					if (dsdType != null)
						crc32.update(dsdType.getBytes());
					int dsdId = (int) crc32.getValue();
					if (dsdId == id)
						return dsdType;
				}
			}
		}
		return null;
	}

	/**
	 * Decodes hex into parm values and returns them as XML. The leading id must match m_id;
	 * otherwise the matching sibling DSD is loaded and decoding restarts on it. Empty input, an
	 * empty encode or parm table, or unparsed text left over all give null.
	 */
	public String xmlFromHex(String hex, boolean newlines) throws DsdDocLoadException
	{
		if (hex == null)
			return null;

		if (hex.length() == 0)
			return null;

		if (m_encodeTable == null)
			return null;

		if (m_encodeTable.size() == 0)
			return null;

		if (m_parmTable == null)
			return null;

		if (m_parmTable.size() == 0)
			return null;

		StringBuilder sb_hex = new StringBuilder(hex);

		// The parse helpers take the StringBuilder and consume what they read, which is what the
		// leftover check below relies on.
		int dsd_id = DsdHex.hextoInt32(sb_hex);
		if (dsd_id != m_id)
		{
			// A mismatched id with no sibling DSD of that id is an error, not a null result.
			String type = findDsd(dsd_id);
			if (type == null)
				throw new DsdDocLoadException(MSG_DSD_NOT_FOUND);

			String file = newFile(type);
			if (file != null)
				reset(file);

			// The retry starts again from the untouched original string, so the id is read a
			// second time against the reloaded DSD.
			return xmlFromHex(hex, newlines);
		}

		// Clearing first ensures parms absent from the hex do not keep values from an earlier
		// load.
		m_parmTable.clearValues();

		// Alternates encode and parm parsing until either one finds no match.
		while (true)
		{
			DsdEncode encode = parseEncode(sb_hex);
			if (encode == null)
				break;

			DsdParm parm = parseParm(encode, sb_hex);
			if (parm == null)
				break;
		}

		// Any text still unparsed means the hex did not fully match this DSD, so the result is
		// null rather than partial XML.
		if (sb_hex.length() > 0)
			return null;
		
		return toXml(newlines);
	}

	/**
	 * Replaces a trailing ".dsd", ignoring case, with ".rtf", or appends ".rtf" otherwise; for
	 * example "x/Clock.dsd" gives "x/Clock.rtf". m_file must be non-null and at least four
	 * characters long, or substring throws.
	 */
	public String getDocumentFileName()
	{
		String docfile = m_file;
		String dsdext = DSD_EXT;
		
		int docfilelen = docfile.length();
		int extlen =  dsdext.length();
		String curext = docfile.substring(docfilelen-extlen, docfilelen);
		if(curext.equalsIgnoreCase(dsdext))
		{
			return docfile.substring(0, docfilelen-extlen) + ".rtf";
		}
		else
			return docfile + ".rtf";
	}

	/**
	 * Applies one input parm element to the matching DSD parm, after checking its name, that the
	 * DSD defines it and that it sits in the same characteristic scope. Dynamic parms are accepted
	 * only where the DSD allows it.
	 */
	private void processInParm(XmlDoc doc, DsdScope scope, Node p) throws XmlDocLoadException
	{
		if (p == null)
			throw new XmlDocLoadException(1, MSG_NULL_POINTER);
		if (doc.isParm(p) == false)
			throw new XmlDocLoadException(2, MSG_PARM_MISSING);
		
		String name = doc.getParmName(p);
		if (name == null)
			throw new XmlDocLoadException(2, MSG_NAME_MISSING);
		if (name.length() == 0)
			throw new XmlDocLoadException(2, MSG_NAME_EMPTY);

		String value = doc.getParmValue(p);

		DsdParm parm = findParm(name);
		if (parm == null)
		{
			// These two names are skipped without error even though this DSD does not define them.
			if (name.equals("low_power_timeout") || (name.equals("datacapture_led_id")))
				return;
			throw new XmlDocLoadException(2, String.format(MSG_PARM_NOT_DEFINED, name));
		}

		// The scope built while descending the input must equal the DSD's scope for this parm, so
		// a parm placed under the wrong characteristic is refused.
		if (parm.getScope().equals(scope) == false)
			throw new XmlDocLoadException(2, String.format(MSG_PARM_NOT_DEFINED_IN_SCOPE, parm.getPromptText()));
		// A dynamic input parm needs no value; the parm is reset to its default before being
		// marked dynamic.
		if (doc.isDynamic(p))
		{
			if (parm.isDynamic() == false)
				throw new XmlDocLoadException(2, "Parameter '" + parm.getPromptText() + "' is not allowed to be dynamic");

			parm.setDefaultValue();
			parm.setDynamic(true);
		}
		else
		{
			if (value == null)
				throw new XmlDocLoadException(2, "Parameter '" + parm.getPromptText() + "' is missing a value");
			parm.setDynamic(false);
		}
		// Runs in both branches, so a dynamic parm also receives whatever value the input carried,
		// possibly null.
		parm.setText(value);
	}

	/**
	 * Applies one input characteristic recursively: it extends scope with the matching DSD
	 * characteristic, then handles nested characteristics and parms in order. ADF is skipped, and
	 * ActivitySelection is stored rather than mapped to parms.
	 */
	private void processInChar(XmlDoc doc, DsdScope scope, Node c) throws XmlDocLoadException
	{
		if (c == null)
			throw new XmlDocLoadException(1, "Internal error - null characteristic pointer");

		if (doc.isCharacteristic(c) == false)
			throw new XmlDocLoadException(2, "Characteristic expected but missing");

		String charname = doc.getCharacteristicType(c);
		if (charname == null)
			throw new XmlDocLoadException(2, "Characteristic name is missing");
		if (charname.length() == 0)
			throw new XmlDocLoadException(2, "Characteristic name is empty");

		if(charname.equalsIgnoreCase("ADF") || charname.equalsIgnoreCase("ActivitySelection"))
		{
			// ADF characteristics are ignored.
			if(charname.equalsIgnoreCase("ADF"))
			{
				// ignored
			}
			else if(charname.equalsIgnoreCase("ActivitySelection"))
	    	{
	    		// The clone keeps the input subtree after the input document is gone;
	    		// updateActivitySelectionData then copies its emdk_name value into the matching
	    		// parm.
	    		m_activitySelectionNode = c.cloneNode(true);
	    		updateActivitySelectionData();
	    	}
		}
		else
		{
			DsdCharacteristic characteristic = findChar(charname);
			if (characteristic == null)
				throw new XmlDocLoadException(2, "Characteristic '" + charname + "' not defined in DSD");

			// The caller's scope object is changed here, so each caller passes a scope it owns.
			scope.add(characteristic);

			Node child = doc.getFirstChild(c);
			boolean oldKeyStroke = true;
			String delayTimer = "0";

			while (child != null)
			{
				if (doc.isCharacteristic(child))
				{
					// Each nested characteristic gets a copy of the scope, so its additions do not
					// leak into the parms and siblings that follow at this level.
					DsdScope newScope = new DsdScope(scope);
					processInChar(doc, newScope, child);
				}

				if (doc.isParm(child))
				{
		
					// While reading Keystroke parms, records whether the multibyte flag is present
					// and what the extended ASCII delay is, for the compatibility rule after the
					// loop.
					if (charname.equalsIgnoreCase("Keystroke") && (child.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("keystroke_delay_multibyte_chars_only")))
					{
						oldKeyStroke = false;
					}
					else if(charname.equalsIgnoreCase("Keystroke") && (child.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("keystroke_delay_extended_ascii")))
					{		
						delayTimer = child.getAttributes().getNamedItem("value").getNodeValue();
					}
						
					processInParm(doc, scope, child);
				}

				child = doc.getNextSubNode(child);
			}

			// Older Keystroke XML without the multibyte flag but with a delay implies the flag
			if (charname.equalsIgnoreCase("Keystroke") && (oldKeyStroke == true) && !(delayTimer.equalsIgnoreCase("0")))
			{
				// For example, a Keystroke element with keystroke_delay_extended_ascii = "50" and
				// no multibyte flag ends with keystroke_delay_multibyte_chars_only set to "true".
				DsdParm parm = findParm("keystroke_delay_multibyte_chars_only");
				if (parm != null)
					parm.setText("true");
			}
		}
	}

    /**
     * Reads the emdk_name parm value inside the stored ActivitySelection node and copies it into
     * the DSD's emdk_name parm. An XPath STRING result with no matching node is an empty string,
     * so that parm then gets empty text.
     */
    private void updateActivitySelectionData()
    {
    	try 
    	{
	        XPathExpression exprName = XPathFactory.newInstance().newXPath().compile("./parm[@name='emdk_name']/@value");
	        String nameString = (String) exprName.evaluate(m_activitySelectionNode, XPathConstants.STRING);
	        DsdParm parm = findParm("emdk_name");
	        if (parm != null)
	        {
	        	parm.setText(nameString);
	        }	        	        
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
       
    }
	/**
	 * Serializes a node to text without an XML declaration; returns an empty string for null or on
	 * any transform error.
	 */
	private String node2str(Node node)
    {
        String strNode = "";
        if(node != null)
        {
            try
            {
                StringWriter sw = new StringWriter();
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                t.transform(new DOMSource(node), new StreamResult(sw));
                strNode = sw.toString();
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
        return strNode;
    }
	
    /**
     * Concatenates the serialized element children of the stored ActivitySelection node, leaving
     * out the parm named emdk_name because that value is written as its own parm; text nodes are
     * skipped.
     */
    private String activitySelectionToString()
    {
        StringBuilder strActSel = new StringBuilder("");
        if(m_activitySelectionNode != null)
        {
            NodeList children = m_activitySelectionNode.getChildNodes();
            for(int i=0; i < children.getLength(); i++)
            {
                // Look for node types that are elements that are not the name node.
                if(Node.ELEMENT_NODE == children.item(i).getNodeType())
                {
                    NamedNodeMap attr = children.item(i).getAttributes();
                    Node name;
                    if(attr == null || (name = attr.getNamedItem("name")) == null || !name.getNodeValue().equalsIgnoreCase("emdk_name"))
                        strActSel.append(node2str(children.item(i)));
                }
            }
        }
        return strActSel.toString();
    }	

	/**
	 * Does nothing when the DSD has no ActivitySelection parm.
	 */
	private void addActivitySelection()
	{
		DsdParm parm = findParm("ActivitySelection");
		if (parm != null)
			parm.flagModified();
				
	}
	
	/**
	 * Fills in this DSD's parms from the given XML document. The parm values are first reset with
	 * the DsdParmTable clearValues() method and then set as loaded from the XML.
	 * 
	 * @param doc XmlDoc to read and use for filling in this parms for this DSD.
	 * @throws XmlDocLoadException If loading the parm table fails.
	 * @throws DsdDocLoadException 
	 */
	private void fromXmlDoc(XmlDoc doc) throws XmlDocLoadException, DsdDocLoadException
	{
		if (doc == null)
			throw new XmlDocLoadException(1, "Internal error - null document pointer");

		if (m_parmTable == null)
			throw new XmlDocLoadException(1, "Internal error - null parm table pointer");

		if (m_parmTable.size() == 0)
			throw new XmlDocLoadException(1, "Internal error - empty parm table");

		// Values are cleared before any input is checked against the DSD, so a later exception
		// leaves the parms empty rather than half from old data.
		m_parmTable.clearValues();
		
		Node c = doc.getFirstCharacteristic(null);
		if (c == null)
			throw new XmlDocLoadException(2, "XML has no top-level characteristic");
		
		String type = doc.getCharacteristicType(c);
		if (type == null)
			throw new XmlDocLoadException(2, "XML top-level characteristic has no type");
		if (type.length() == 0)
			throw new XmlDocLoadException(2, "XML top-level characteristic type is empty");
		
		XmlVersion version = doc.getCharacteristicVersion(c);
		if (version == null)
			throw new XmlDocLoadException(2, "XML top-level characteristic '" + type + "' has no version");
		if (version.isValid() == false)
			throw new XmlDocLoadException(2, "XML top-level characteristic '" + type + "' has invalid version '" + version.toString() + "'");
		
		try
		{
			// The result is not used; a newer document version is accepted.
			version.greaterThan(m_version);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// A different top-level type makes the object reload the sibling DSD of that type and
		// retry; the retry clears the values again and re-checks the type against the newly loaded
		// DSD.
		if (type.equalsIgnoreCase(m_topChar.getType()) == false)
		{
			String file = newFile(type);
			if (file != null)
				reset(file);
			// Let's try it with the newly opened dsd.
			fromXmlDoc(doc);
			return;
		}

		// A fresh scope is shared across all top-level characteristics of the input; processInChar
		// copies it only for nested levels.
		DsdScope scope = new DsdScope();

		while (c != null)
		{
			processInChar(doc, scope, c);

			c = doc.getNextCharacteristic(c);
		}	
	}
	
	/**
	 * Parses the string into an XmlDoc and applies it; null or empty input and an unparseable
	 * document throw instead of returning.
	 */
	public void fromXml(String xml) throws XmlDocLoadException, DsdDocLoadException
	{
		if (xml == null)
			throw new XmlDocLoadException(1, "XML string is null");

		if (xml.length() == 0)
			throw new XmlDocLoadException(1, "XML string is empty");

		XmlDoc doc = XmlDoc.getNewXmlDoc(xml);
		if (doc == null)
			throw new XmlDocLoadException(2, "XML document load failure");

		fromXmlDoc(doc);
	}

	/**
	 * Same as the string form, but reads the XML from a file; a null file or a document that fails
	 * to load throws.
	 */
	public void fromXml(File file) throws XmlDocLoadException, DsdDocLoadException
	{
		if (file == null)
			throw new XmlDocLoadException(1, "File is null");

		XmlDoc doc = XmlDoc.getNewXmlDoc(file);
		if (doc == null)
			throw new XmlDocLoadException(2, "XML document load failure");

		fromXmlDoc(doc);
		return;
	}

}
