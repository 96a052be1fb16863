/*
 * Holds one parameter of a Dsd description and its current value as a text/code pair. addAll reads
 * the parameter's attributes from an XML attribute map, checks them and returns an error message
 * or null. setDefaultValue, setText and setCodeIndex fill m_text and m_code, mapping one to the
 * other through the list named by listref in the characteristic's scope, or through a shared
 * boolean list. getValue and getSkipIf make this parm the Dsd's current parm before parsing, so
 * references with an empty parm name resolve to it. isValueValid calls getSkipIf before getValue,
 * and hex encoding and decoding go through the DsdEncode named by encoderef.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DsdParm extends DsdElement {
	/**
	 * Shared by every instance and built by the first constructor call; getList returns it only
	 * for boolean parms whose listref finds no list.
	 */
	private static DsdList m_booleanList = null;
	/**
	 * Set by setText, setCodeIndex and flagModified and cleared by clearValue; while it counts
	 * (see wasValueSpecified), setDefaultValue leaves the value alone.
	 */
	private boolean m_valueSpecified = false;
	/**
	 * Tracks a dynamic selection made at run time, unlike m_dynamic, which holds the attribute;
	 * while set, getText shows a placeholder and wasValueSpecified reports false.
	 */
	private boolean m_dynamicSelected = false;
	/**
	 * m_text is the shown value, and setDefaultValue re-derives m_code from it through the list,
	 * so the two stay paired.
	 */
	private String m_name = null, m_text = null, m_code = null;
	private File m_datafile = null;
	private DsdCharacteristic m_char = null;
	private Object m_tag = null;
	private String m_promptref = null;
	private String m_helpref = null;
	/**
	 * The *ref fields hold names that are looked up in the owning Dsd each time they are needed,
	 * not resolved references.
	 */
	private String m_listref = null;
	private String m_fileref = null;
	private String m_uriref = null;
	private String m_identref = null;
	private String m_encoderef = null;
	/**
	 * Value expression such as "[.code]" or "[.text]"; when null, getValueType picks "[.code]" if
	 * a list exists and "[.text]" otherwise.
	 */
	private String m_value = null;
	private String m_default = null;
	/**
	 * Evaluated as an expression by getSkipIf; while the Dsd is editing, setDefaultValue also uses
	 * it to derive the shown text.
	 */
	private String m_skipif = null;
	private String m_datatype = null;
	/**
	 * Size and integer limits stay strings and are converted by getIntVal only where used, each
	 * use supplying its own default.
	 */
	private String m_minsize = null;
	private String m_maxsize = null;
	private String m_mininteger = null;
	private String m_maxinteger = null;
	private String m_mask = null;
	private String m_dynamic = null;
	private String m_encrypt = null;
	private String m_btnref = null;

	public Boolean isEncoded = false;// FALSE-->No Encryption; TRUE-->Encoded

	public String getName() {
		return m_name;
	}

	public String getText() {
		if (m_dynamicSelected)
			return "<?>";
		else
			return m_text;
	}

	public String getCode() {
		return m_code;
	}

	/**
	 * Null or empty codes give 0; any other non-numeric code makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getIntCode() {
		if (m_code == null)
			return 0;
		if (m_code.length() == 0)
			return 0;
		return Integer.parseInt(m_code);
	}

	public Object getTag() {
		return m_tag;
	}

	public void setDataFile(File datafile) {
		m_datafile = datafile;
	}

	public File getDataFile() {
		return m_datafile;
	}

	/**
	 * Only the string "1", in any case, counts as true; "true" gives false.
	 */
	public boolean getEncrypt() {
		return m_encrypt != null && m_encrypt.equalsIgnoreCase("1");
	}

	public boolean isDynamic() {
		if (m_dynamic == null)
			return false;
		return m_dynamic.equalsIgnoreCase("1");
	}

	public void setTag(Object tag) {
		m_tag = tag;
	}

	public DsdCharacteristic getCharacteristic() {
		return m_char;
	}

	/**
	 * Needs a characteristic; the list, file, uri and ident lookups all take their scope from
	 * here.
	 */
	public DsdScope getScope() {
		return getCharacteristic().getScope();
	}

	public boolean wasValueSpecified() {
		return m_valueSpecified && !wasDyanmicSelected();
	}

	public boolean wasDyanmicSelected() {
		return m_dynamicSelected;
	}

	public void setDynamic(boolean flag) {
		m_dynamicSelected = flag;
	}

	/**
	 * The flag must be cleared first, or setDefaultValue would return at once and keep the old
	 * value.
	 */
	public void clearValue() {
		m_valueSpecified = false;
		setDefaultValue();
	}

	/**
	 * Text and code start empty rather than null, and nothing here applies a default, since the
	 * attributes arrive later through addAll.
	 */
	public DsdParm(String name, DsdCharacteristic characteristic, Dsd dsd) {
		super(dsd);
		m_tag = null;
		m_name = name;
		m_text = "";
		m_code = "";
		m_char = characteristic;
		m_valueSpecified = false;
		m_dynamicSelected = false;

		// shared list used for boolean parms that define no list of their own
		if (m_booleanList == null) {
			m_booleanList = new DsdList("!Boolean", "checkbox", null);
			m_booleanList.add("false", "false", "0");
			m_booleanList.add("true", "true", "1");
		}
	}

	/**
	 * Without a list, 0 is returned, the same as the first index.
	 */
	public int getTextIndex(String textValue) {
		DsdList list = getList();
		if (list == null)
			return 0;
		return list.getTextIndex(textValue);
	}

	public int getCodeIndex(String codeValue) {
		DsdList list = getList();
		if (list == null)
			return 0;
		return list.getCodeIndex(codeValue);
	}

	public int getCodeIndex() {
		return getCodeIndex(m_code);
	}

	/**
	 * Accepts exactly seven type names, compared without regard to case.
	 */
	public boolean isValidDataType() {
		if (isBoolean())
			return true;
		if (isInteger())
			return true;
		if (isString())
			return true;
		if (isDate())
			return true;
		if (isTime())
			return true;
		if (isHex())
			return true;
		if (isIPV4())
			return true;

		return false;
	}

	public boolean isBoolean() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("Boolean");
	}

	public boolean isInteger() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("Integer");
	}

	public boolean isString() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("String");
	}

	public boolean isDate() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("Date");
	}

	public boolean isTime() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("Time");
	}

	public boolean isHex() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("Hex");
	}

	public boolean isIPV4() {
		if (m_datatype == null)
			return false;
		return m_datatype.equalsIgnoreCase("IPV4");
	}

	/**
	 * The listref lookup comes first, so a boolean parm with its own list uses it and falls back
	 * to the shared boolean list only otherwise.
	 */
	public DsdList getList() {
		DsdList list = m_dsd.findList(m_listref, getScope());
		if (list != null)
			return list;
		if (isBoolean())
			return m_booleanList;
		return null;
	}

	public DsdButton getButton() {

		// Unlike the other references, the button is looked up with a null scope.
		return m_dsd.findButton(m_btnref, null);

	}

	public boolean hasFile() {
		return getFile() != null;
	}

	public DsdFile getFile() {
		if (m_fileref == null)
			return null;
		DsdFile file = m_dsd.findFile(m_fileref, getScope());
		if (file != null)
			return file;
		return null;
	}

	public boolean hasUri() {
		return getUri() != null;
	}

	public DsdUri getUri() {
		if (m_uriref == null)
			return null;
		DsdUri uri = m_dsd.findUri(m_uriref, getScope());
		if (uri != null)
			return uri;
		return null;
	}

	public boolean hasIdent() {
		return getIdent() != null;
	}

	public DsdIdent getIdent() {
		if (m_identref == null)
			return null;
		DsdIdent ident = m_dsd.findIdent(m_identref, getScope());
		if (ident != null)
			return ident;
		return null;
	}

	public boolean hasList() {
		return getList() != null;
	}

	/**
	 * Converts a code to its text by way of the code's list index.
	 */
	public String getListText(String codevalue) {
		if (codevalue == null)
			return null;
		int index = getCodeIndex(codevalue);
		DsdList list = getList();
		if (list == null)
			return null;
		return list.getText(index);
	}

	public String getListCode(String textvalue) {
		if (textvalue == null)
			return null;
		DsdList list = getList();
		if (list == null)
			return null;
		return list.getCode(textvalue);
	}

	/**
	 * Picks the shown text from one of three sources, skipif while editing, no default, or the
	 * default, and finally derives the code from that text.
	 */
	public void setDefaultValue() {
		if (wasValueSpecified())
			return;
		if (m_dsd.isEditing && m_skipif != null) {
			// while editing, derive the shown value from the skipif expression
			m_text = m_skipif;
			String codevalue = startWithIgnoreCase(m_skipif, "[.code]==");
			String textvalue = startWithIgnoreCase(m_skipif, "[.text]==");
			if (codevalue != null) {
				m_text = getListText(codevalue);
				if (m_text == null)
					m_text = codevalue;
			} else if (textvalue != null)
				m_text = textvalue;
			// Handles call forms when neither prefix form applied; e.g. skipif "[.code] in
			// ('2','3')" gives "'2','3'", then "'2'" before the comma, then "2" after trimming and
			// removing quotes, which is looked up as a code because "[.code]" appears.
			if (codevalue == null && textvalue == null && m_skipif.contains("(")) {
				String firstArgument = m_skipif.substring(m_skipif.indexOf("(") + 1,
						m_skipif.indexOf(")"));
				if (firstArgument != null && firstArgument.length() > 0) {
					if (firstArgument.contains(","))
						firstArgument = firstArgument.substring(0, firstArgument.indexOf(","));
					firstArgument = firstArgument.trim().replace("'", "");
					if (m_skipif.contains("[.code]"))
						m_text = getListText(firstArgument);
					else if (m_skipif.contains("[.text]"))
						m_text = firstArgument;
				}
			}
		} else if (m_default == null) {
			DsdList list = getList();
			if (list != null)
				m_text = list.getText(0);
			else if (isInteger())
				m_text = "0";
			else
				m_text = "";
		} else {
			// Defaults use the single "=" prefixes, whereas skipif in the editing branch uses
			// "==".
			m_text = m_default;
			String codevalue = startWithIgnoreCase(m_default, "[.code]=");
			String textvalue = startWithIgnoreCase(m_default, "[.text]=");
			if (codevalue != null) {
				m_text = getListText(codevalue);
				if (m_text == null)
					m_text = codevalue;
			} else if (textvalue != null)
				m_text = textvalue;
		}
		// getListCode gives null when there is no list, so a list-less parm ends with a null code
		// after this method.
		m_code = getListCode(m_text);
	}

	/**
	 * A false presentif on the characteristic hides the parm whatever its own presentif says.
	 */
	@Override
	public boolean getPresentIf() {
		if (m_char != null) {
			if (!m_char.getPresentIf())
				return false;
		}
		return super.getPresentIf();
	}

	public boolean getSkipIf() {
		if (m_skipif == null)
			return false; // default to not skip
		// The current parm is set before eval so that expressions naming no parm refer to this
		// one.
		DsdExpression expr = new DsdExpression(m_skipif, m_dsd);
		m_dsd.setCurrentParm(this);
		return (expr.eval());
	}

	@Override
	public int getIndent() {
		if (m_char != null)
			return m_char.getIndent();
		return 0;
	}

	/**
	 * Only the "en" language text is returned.
	 */
	public String getPromptText() {
		DsdPrompt prompt = m_dsd.findPrompt(m_promptref);
		if (prompt == null)
			return null;
		return prompt.getLangText("en");
	}

	/**
	 * With no list nothing changes, not even the specified flag.
	 */
	public void setCodeIndex(int index) {
		DsdList list = getList();
		if (list != null) {
			m_text = list.getText(index);
			m_code = list.getCode(index);
			m_valueSpecified = true;
		}
	}

	/**
	 * With a list, the text is matched as a text when value is "[.text]" and as a code otherwise;
	 * e.g. with value null, "1" is taken as code 1 and m_text becomes that entry's text. The flag
	 * is set in both branches.
	 */
	public void setText(String text) {
		if (hasList()) {
			int index;
			if ((m_value != null) && m_value.equalsIgnoreCase("[.text]"))
				index = getTextIndex(text);
			else
				index = getCodeIndex(text);
			setCodeIndex(index);
		} else
			m_text = text;
		m_valueSpecified = true;
	}

	private boolean isValueCode() {
		return getValueType().equalsIgnoreCase("[.code]");
	}

	private String getValueType() {
		if (m_value == null) {
			if (hasList())
				return "[.code]";
			else
				return "[.text]";
		} else
			return m_value;
	}

	/**
	 * A value type not starting with "[" is returned as a literal; otherwise it is parsed as a
	 * parm reference, e.g. "[.code]" has an empty name, resolves to this parm (just made current)
	 * and yields getCode(). A parse failure or a missing "]" gives null.
	 */
	public String getValue() {
		String value;
		m_dsd.setCurrentParm(this);
		value = getValueType();
		DsdParse parse = new DsdParse(value, m_dsd);
		if (!parse.parseLiteral("["))
			return value;
		try {
			value = parse.parseParmStr();
		} catch (Exception e) {
			return null;
		}
		if (!parse.parseLiteral("]"))
			return null;
		return value;
	}

	public Node getActivitySelection() {
		return m_dsd.getActivitySelection();
	}

	public void setActivitySelection(Node node) {
		m_dsd.setActivitySelection(node);
	}

	public void flagModified() {
		m_valueSpecified = true;
	}

	/**
	 * Checks run in order: a skipped parm is valid, a null value is replaced by getValue, and list
	 * values are accepted. Date and time strings are then parsed non-leniently, so a 13th month is
	 * rejected rather than rolled over, and an empty string skips that parse. Finally the
	 * type-specific limits below apply, and boolean values fall through to true.
	 */
	public boolean isValueValid(String value) {
		if (getSkipIf()) // if skipped then always valid
			return true;
		if (value == null)
			value = getValue();
		if (value == null)
			return false;
		if (hasList()) // list always valid
			return true;
		if (isDate())
			if (value.length() > 0) {

				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						"yyyy-MM-dd");
				try {
					dateFormatter.setLenient(false);
					dateFormatter.parse(value);
				} catch (ParseException e) {

					return false;
				}

			}

		if (isTime())
			if (value.length() > 0) {

				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						"HH:mm:ss");
				try {
					dateFormatter.setLenient(false);
					dateFormatter.parse(value);
				} catch (ParseException e) {

					return false;
				}

			}

		if (isHex()) {
			int len = value.length();
			int minlen = getIntVal(m_minsize, 0);
			// Defaulting the maximum to the value's own length means there is no upper bound
			// unless maxsize is given.
			int maxlen = getIntVal(m_maxsize, len);
			if ((len < minlen) || (len > maxlen))
				return false;
			for (int i = 0; i < value.length(); i++) {
				// Each character must be a digit or a letter from a to f in either case.
				if (!Character.isDigit(value.charAt(i))
						&& !"abcdefABCDEF".contains(value
								.substring(i, i + 1)))
					return false;
			}

		} else if (isIPV4()) {
			DsdParse parse = new DsdParse(value, m_dsd);
			try {
				parse.parseInteger(0, 255);
				if (!parse.parseLiteral("."))
					return false;
				parse.parseInteger(0, 255);
				if (!parse.parseLiteral("."))
					return false;
				parse.parseInteger(0, 255);
				if (!parse.parseLiteral("."))
					return false;
				parse.parseInteger(0, 255);
			} catch (Exception e) {
				return false;
			}
		} else if (isString() || isDate() || isTime()) {

			int len = value.length();
			int minlen = getIntVal(m_minsize, 0);
			int maxlen = getIntVal(m_maxsize, len);
			if ((len < minlen) || (len > maxlen))
				return false;
			if (m_mask != null) {
				DsdMask mask = new DsdMask(m_mask);
				if (!mask.matches(value))
					return false;
			}

		} else if (isInteger()) {
			// Without explicit limits the range is -32767 to 32767, so "40000" fails.
			int minval = getIntVal(m_mininteger, -32767);
			int maxval = getIntVal(m_maxinteger, 32767);
			int intval;
			try {
				intval = Integer.parseInt(value);
			} catch (Exception e) {
				return false;
			}
			if ((intval < minval) || (intval > maxval))
				return false;
		}
		return true;
	}

	private DsdEncode getHexEncode() {
		if (m_encoderef == null)
			return null;
		DsdEncode encode = m_dsd.findEncode(m_encoderef);
		if (encode == null)
			return null;
		return encode;
	}

	public String getHexPrefix() {
		DsdEncode encode = getHexEncode();
		if (encode == null)
			return null;
		String codeHex = encode.getCodeHex();
		if (codeHex == null)
			return null;
		return codeHex;
	}

	/**
	 * Joins the encode's code hex and data hex with one space; with no encode, the result is null.
	 */
	public String getHex() {
		String codeHex = getHexPrefix();
		DsdEncode encode = getHexEncode();
		if (encode == null)
			return null;
		String dataHex = encode.getDataHex(this);
		if (dataHex == null)
			return null;
		return codeHex + " " + dataHex;
	}

	/**
	 * Returns null when there is no hex left, no encode was given, the parm has no encoderef or is
	 * not present, or its own encode differs from the one given; if encoderef names no encode, the
	 * given one is still used.
	 */
	public DsdParm parseParm(DsdEncode encode, StringBuilder hex) {

		if (hex == null)
			return null;
		if (hex.length() == 0)
			return null;
		if (encode == null)
			return null;
		if (m_encoderef == null)
			return null;
		if (!getPresentIf())
			return null;

		DsdEncode enc = m_dsd.findEncode(m_encoderef);
		if (enc != null) {
			if (!enc.equals(encode))
				return null;
		}

		return encode.parseData(this, hex);
	}

	public String getHelp() {
		if (m_helpref == null)
			return null;
		DsdHelp help = m_dsd.findHelp(m_helpref);
		if (help == null)
			return null;
		return help.getLangText("en");
	}

	/**
	 * Formats a range for documentation: min 2, max 2 gives "2"; min 1, max 8 gives " >= 1,  <=
	 * 8"; min 0, max -1 gives "" with no newline; min -5, max 5 goes to the else branch and gives
	 * "  >= -5  <= 5".
	 */
	private String minmax(int min, int max, String newline) {
		StringBuilder sb = new StringBuilder("");
		if ((min > 0) && (max != -1)) {
			if (min == max) {
				sb.append(min);
			} else {
				sb.append(" >= ");
				sb.append(min);
				sb.append(", ");
				sb.append(" <= ");
				sb.append(max);
			}
		} else {
			if (min != 0) {
				sb.append("  >= ");
				sb.append(min);
			}
			if (max != -1) {
				sb.append("  <= ");
				sb.append(max);
			}
		}
		if (sb.length() > 0)
			sb.append(newline);
		return sb.toString();
	}

	/**
	 * Builds documentation from the help text, the doc attribute, each list entry and the size and
	 * integer ranges.
	 */
	public String getDocRefs(String newline) {

		StringBuilder sb = new StringBuilder("");

		String itemtext;

		if (m_helpref != null) {
			DsdHelp help = m_dsd.findHelp(m_helpref);
			if (help != null) {
				sb.append(help.toString());
				sb.append(newline);
			}
		}

		if (m_doc != null)
			sb.append(m_doc);

		DsdList list = getList();
		if (list != null) {

			sb.append(newline);
			for (int i = 0; i < list.getLength(); i++) {
				itemtext = list.getText(i);
				// Entries show codes or texts, whichever the value type reads, and the UI text is
				// appended only when it differs from that.
				if (isValueCode())
					itemtext = list.getCode(i);
				String uitext = list.getUis().get(i);

				if (itemtext != null && itemtext.length() == 0) {
					sb.append("''");
					sb.append(" (empty string)");
				} else {
					sb.append("'");
					sb.append(itemtext);
					sb.append("'");
				}

				if (itemtext != null && !itemtext.equalsIgnoreCase(uitext)) {
					sb.append(" = '");
					sb.append(uitext);
					sb.append("'");
				}

				sb.append(newline);

			}
		}

		// A limit of -1 stands for "no maximum" in minmax, so unset maxima add nothing.
		sb.append(minmax(getIntVal(m_minsize, 0), getIntVal(m_maxsize, -1),
				newline));
		sb.append(minmax(getIntVal(m_mininteger, 0),
				getIntVal(m_maxinteger, -1), newline));
		return sb.toString();
	}

	/**
	 * Only attributes present in the map overwrite fields; the name comes from the constructor.
	 * Checks run after all attributes are read, and the first failing one's message is returned.
	 */
	public String addAll(NamedNodeMap map) {
		String t;
		if ((t = getMapString(map, "promptref")) != null)
			m_promptref = t;
		if ((t = getMapString(map, "helpref")) != null)
			m_helpref = t;
		if ((t = getMapString(map, "listref")) != null)
			m_listref = t;
		if ((t = getMapString(map, "fileref")) != null)
			m_fileref = t;
		if ((t = getMapString(map, "uriref")) != null)
			m_uriref = t;
		if ((t = getMapString(map, "identref")) != null)
			m_identref = t;
		if ((t = getMapString(map, "encoderef")) != null)
			m_encoderef = t;
		if ((t = getMapString(map, "doc")) != null)
			m_doc = t;
		if ((t = getMapString(map, "value")) != null)
			m_value = t;
		if ((t = getMapString(map, "default")) != null)
			m_default = t;
		if ((t = getMapString(map, "presentif")) != null)
			m_presentif = t;
		if ((t = getMapString(map, "skipif")) != null)
			m_skipif = t;

		if ((t = getMapString(map, "datatype")) != null)
			m_datatype = t;
		if ((t = getMapString(map, "encrypt")) != null)
			m_encrypt = t;
		if ((t = getMapString(map, "minsize")) != null)
			m_minsize = t;
		if ((t = getMapString(map, "maxsize")) != null)
			m_maxsize = t;
		if ((t = getMapString(map, "mininteger")) != null)
			m_mininteger = t;
		if ((t = getMapString(map, "maxinteger")) != null)
			m_maxinteger = t;
		if ((t = getMapString(map, "mask")) != null)
			m_mask = t;
		if ((t = getMapString(map, "readsecurity")) != null)
			m_readsecurity = t;
		if ((t = getMapString(map, "writesecurity")) != null)
			m_writesecurity = t;
		if ((t = getMapString(map, "dynamic")) != null)
			m_dynamic = t;
		if ((t = getMapString(map, "buttonref")) != null)
			m_btnref = t;
		if (this.m_name == null)
			return "Parm element has no name";
		if (this.m_name.length() == 0)
			return "Parm element name is empty";
		if (this.m_datatype != null)
			if (!isValidDataType())
				return "Parm element '" + this.m_name
						+ "' has invalid attribute datatype='" + m_datatype
						+ "'";
		if (this.m_mininteger != null)
			if (!isInteger())
				return "Parm element '"
						+ this.m_name
						+ "' has attribute mininteger but is not of datatype integer";
		if (this.m_maxinteger != null)
			if (!isInteger())
				return "Parm element '"
						+ this.m_name
						+ "' has attribute maxinteger but is not of datatype integer";
		if (this.m_minsize != null)
			if (!isString() && !isHex() && !isDate() && !isTime())
				return "Parm element '"
						+ this.m_name
						+ "' has attribute minsize but is not of datatype string, hex, date, or time";
		if (this.m_maxsize != null)
			if (!isString() && !isHex() && !isDate() && !isTime())
				return "Parm element '"
						+ this.m_name
						+ "' has attribute maxsize but is not of datatype string, hex, date, or time";
		return null;
	}

	// Read security setting, falling back to the characteristic's
	public int getReadSecurity() {
		// -1 means the parm sets no value, and the characteristic's setting is then used if there
		// is one.
		int readsec = getIntVal(m_readsecurity, -1);
		if (readsec == -1) { // if Parm's readsecurity not defined
			if (m_char != null)
				readsec = m_char.getReadSecurity();
		}
		return readsec;
	}

	// Write security setting, falling back to the characteristic's
	public int getWriteSecurity() {
		// Same fallback as getReadSecurity, applied to writesecurity.
		int readsec = getIntVal(m_writesecurity, -1);
		if (readsec == -1) { // if Parm's writesecurity not defined
			if (m_char != null)
				readsec = m_char.getWriteSecurity();
		}
		return readsec;
	}
}
