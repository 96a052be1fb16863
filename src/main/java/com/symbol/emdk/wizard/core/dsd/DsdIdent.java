/*
 * Records an identifier's name and type for a characteristic; its scope comes from that
 * characteristic, or is null when none was given.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdIdent extends DsdElement 
{
	private DsdCharacteristic m_char;
	private String m_name;
	private String m_type;
	
	public DsdIdent(String name, String type, DsdCharacteristic characteristic, Dsd dsd)
	{
		super(dsd);
		m_name = name;
		m_type = type;
		m_char = characteristic;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getType()
	{
		return m_type;
	}

	public DsdScope getScope()
	{
		if (m_char == null)
			return null;
		else
			return m_char.getScope();
	}
}
