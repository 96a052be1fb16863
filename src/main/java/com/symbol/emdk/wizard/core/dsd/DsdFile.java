/*
 * Records a file element's name and extension for a characteristic; its scope comes from that
 * characteristic, or is null when none was given.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdFile extends DsdElement 
{
	private DsdCharacteristic m_char;
	private String m_name;
	private String m_extension;
	
	public DsdFile(String name, String extension, DsdCharacteristic characteristic, Dsd dsd)
	{
		super(dsd);
		m_name = name;
		m_extension = extension;
		m_char = characteristic;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getExtension()
	{
		return m_extension;
	}

	public DsdScope getScope()
	{
		if (m_char == null)
			return null;
		else
			return m_char.getScope();
	}
}
