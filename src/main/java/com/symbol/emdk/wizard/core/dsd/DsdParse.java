/*
 * Extends the XML text parser with parm references, written as a name and an optional dot and
 * field name, resolved against the Dsd.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdParse extends XmlParse {
	private Dsd m_dsd;

	public DsdParse(String text, Dsd dsd) {
		super(text);
		m_dsd = dsd;
	}

	/**
	 * Only the code field is allowed here, so "speed" and "speed.code" give the integer code and
	 * "speed.text" throws.
	 */
	public int parseParmInt() throws XmlParseException, DsdParseException,
	DsdExpressionException {
		String name, field = "code";

		name = parseName();
		DsdParm parm = m_dsd.findParm(name);
		if (parm == null)
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		if (parseLiteral("."))
			field = parseName();
		if (!field.equalsIgnoreCase("code"))
			throw new DsdExpressionException(
					DsdParseException.ERR_FIELD_NOT_FOUND);
		return parm.getIntCode();
	}

	/**
	 * The field defaults to code, and any field name other than code returns the text instead.
	 */
	public String parseParmStr() throws XmlParseException, DsdParseException {
		String name, field = "code";

		name = parseName();
		DsdParm parm = m_dsd.findParm(name);
		if (parm == null)
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		if (parseLiteral("."))
			field = parseName();
		if (field.equalsIgnoreCase("code"))
			return parm.getCode();
		else
			return parm.getText();
	}
}
