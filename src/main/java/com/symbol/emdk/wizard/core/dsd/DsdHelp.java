/*
 * Holds a named help text, stored per language through addLang, and reports its characteristic's
 * scope. toString shows the "en" text, or an empty string when none was added.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdHelp extends DsdElement  
{
	private String m_name;
	private DsdCharacteristic m_char;
	
	public DsdHelp(String name, String text, String lang, DsdCharacteristic characteristic, Dsd dsd)	
	{
		super(dsd);
		m_name = name;
		m_char = characteristic;
		
		addLang(text,lang);
	}
	
	public String getName()
	{
		return m_name;
	}

	private DsdCharacteristic getCharacteristic()
	{
		return m_char;
	}
	
	public DsdScope getScope()
	{
		return getCharacteristic().getScope();
	}
	
	@Override
	public String toString()
	{
		String result = getLangText("en");
		if (result == null)
		{
			return "";
		}
		else
		{
			return result;
		}
	}
}
