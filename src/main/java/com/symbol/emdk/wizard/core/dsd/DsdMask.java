package com.symbol.emdk.wizard.core.dsd;

public class DsdMask 
{
	private String m_mask;
	private int m_masklen = 0;
	
	public DsdMask(String mask)
	{
		m_mask = mask;
		if (m_mask != null)
			m_masklen = m_mask.length();
	}
	
	/**
	 * The mask needs an equal length. '?' matches any character, '9' a digit, 'A' a letter, 'a' a
	 * lowercase letter and 'U' an uppercase letter; any other character must match exactly.
	 */
	public boolean matches(String s)
	{
	    // if mask is blank, string always matches 
	    if (m_masklen == 0) return true;
		
	    // if mask is not blank, null string does not match 
	    if (s == null) return false;
		
	    // if lengths of mask and string do not match, string does not match 
	    int slen = s.length();
	    if (slen != m_masklen) return false;
		
	    for (int i=0;i < slen;i++)
	    {
	      int sc = s.charAt(i);
	      int mc = m_mask.charAt(i);
	      if (mc == '?') continue;
	      if (sc == mc) continue;
	      if ((mc == '9') && Character.isDigit(sc)) continue;
	      if ((mc == 'A') && Character.isLetter(sc)) continue;
	      if ((mc == 'a') && Character.isLowerCase(sc)) continue;
	      if ((mc == 'U') && Character.isUpperCase(sc)) continue;
	      return false;
	    }
	    return true;		
	}
}
