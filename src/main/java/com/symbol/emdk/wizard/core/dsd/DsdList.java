/*
 * Keeps the choices of a named list as three index-aligned lists of display strings, texts and
 * codes, filled in order by add. Items are looked up by index or by case-insensitive text or code,
 * and the scope comes from the characteristic, or is null without one.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdList 
{
	private String m_name;
	private String m_hint;
	private DsdCharacteristic m_char;
	private ArrayList<String> m_texts;
	private ArrayList<String> m_codes;
	private ArrayList<String> m_uis;

	public DsdList(String name, String hint, DsdCharacteristic characteristic)
	{
		m_name = name;
		m_hint = hint;
		m_char = characteristic;
		
	    m_texts = new ArrayList<String>();
	    m_codes = new ArrayList<String>();
	    m_uis   = new ArrayList<String>();
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getHint()
	{
		return m_hint;
	}
	
	public DsdScope getScope()
	{
		if (m_char == null)
			return null;
		else
			return m_char.getScope();
	}
	
	/**
	 * Each missing value borrows from another: add(null, "On", null) stores "On" as the ui, the
	 * text and the code.
	 */
	public void add(String ui, String text, String code)
	{
		String item;
		
		item = (ui == null) ? text : ui;
		m_uis.add(item);
		
		item = (text == null) ? ui : text;
		m_texts.add(item);
		
		// a missing code falls back to the stored text
		item = (code == null) ? item : code;
		m_codes.add(item);
	}
	
	/**
	 * Adds only a text with a null code; m_uis gets no entry, so its indexes then stop matching
	 * those of the texts.
	 */
	public void add(String text)
	{
		m_texts.add(text);
		m_codes.add(null);
	}
	
	 public int getLength()
	 {
		 return m_texts.size();
	 }

	 public String getText(int i)
	 {
	   if (i >= getLength()) 
	   {
		   return null;
	   }
	   else
	   {
		   return m_texts.get(i);
	   }
	 }

	 public String getCode(String textvalue)
	 {
	   int i;
	   for (i=0;i < m_codes.size();i++)
	   {
	     if (m_texts.get(i).equalsIgnoreCase(textvalue))
	     {
	    	 return m_codes.get(i);
	     }
	   }
	   return null;
	 }

	 public String getCode(int i)
	 {
	   if (i >= getLength())
	   {
		   return null;
	   }
	   else
	   {
		   return m_codes.get(i);
	   }
	 }

	 /**
	  * Returns 0 both for a match on the first text and for no match at all.
	  */
	 public int getTextIndex (String textValue)
	 {
	   int i;
	   if (m_texts == null) return 0;
	   for (i=0; i < m_texts.size();i++)
	   {
	     if (m_texts.get(i).equalsIgnoreCase(textValue))
	     { 
	       return i;
	     }
	   }
	   return 0;
	 }

	 /**
	  * Null codes, as stored by add(String), are skipped; as in getTextIndex, a miss returns 0.
	  */
	 public int getCodeIndex(String codeValue)
	 {
	   int i;
	   if (m_codes == null) return 0;
	   for (i=0;i < m_codes.size();i++)
	   {
	     if (m_codes.get(i) != null && m_codes.get(i).equalsIgnoreCase(codeValue))
	     {
	       return i;
	     }
	   }
	   return 0;
	 }
	 
	 public ArrayList<String> getUis()
	 {
		 return m_uis;
	 }
}
