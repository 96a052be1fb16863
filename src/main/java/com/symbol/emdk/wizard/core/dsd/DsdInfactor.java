/*
 * Parses and tests the list used by the in and not in operators: comma-separated integers, each
 * optionally written as a lo:hi range. The constructor runs validate once to fill two parallel
 * lists, and test then checks a value against each entry in order. For "1,3:5" the lists hold
 * ["1","3"] and [null,"5"], so test(4) is true and test(2) is false.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

public class DsdInfactor 
{
    private DsdParse m_parse;
    /**
     * Single values or range starts; m_items2 holds the matching range end at the same index, or
     * null for a single value.
     */
    private ArrayList<String> m_items1;
    private ArrayList<String> m_items2;
	private boolean m_isValid;
	
    /**
     * Returns false if any number fails to parse or no entry was read; reading stops at the end of
     * the text or where no comma follows an entry.
     */
    private boolean validate()
    {
        boolean done = false;
        int num1;
        int num2;
        m_parse.reset();
        
        try
        {
          while(!done)
          {
            num1 = m_parse.parseInteger();
            if (m_parse.parseLiteral(":"))
            {
              num2 = m_parse.parseInteger();
              m_items1.add(Integer.toString(num1));
              m_items2.add(Integer.toString(num2));
            }
            else
            {
              m_items1.add(Integer.toString(num1));
              m_items2.add(null);
            }
            done = m_parse.done();
            if (!done)
            {
              if (!m_parse.parseLiteral(","))
              {
            	  done = true;
              }
            }
          }
        }
        catch (Exception e)
        {
        	return false;
        }
        if (m_items1.size() <= 0)
        {
        	return false;
        }
        else
        {
            return true;
        }
        
    }
	
    public DsdInfactor(String in, Dsd dsd)
    {
        m_parse = new DsdParse(in, dsd);
        m_items1 = new ArrayList<String>();
        m_items2 = new ArrayList<String>();
        m_isValid = validate();
    }
    
    public boolean isValid()
    {
    	return m_isValid;
    }
    
    /**
     * Ranges include both ends, and a range whose end is below its start matches nothing; the
     * result is false when the list is invalid.
     */
    public boolean test(int value)
    {
        if (!isValid()) return false;
        if (m_items1==null) return false;
        if (m_items2==null) return false;
        if (m_items1.size()==0) return false;
        if (m_items2.size()==0) return false;

        for (int i=0;i<m_items1.size();i++)
        {
          String item1 = m_items1.get(i);
          if (item1==null) return false;
          String item2 = m_items2.get(i);
          if (item2==null)
          {
              try
              {
                if (Integer.parseInt(item1) == value)
                {
                  return true;
                }
              }
              catch(Exception e)
              {
            	  e.printStackTrace();
              }
          }
          else
          {
              try
              {
                if ((value >= Integer.parseInt(item1)) && (value <= Integer.parseInt(item2)))
                {
                  return true;
                }
              }
              catch(Exception e)
              {
            	  e.printStackTrace();
              }
          }
        }
        return false;
    }
}
