/*
 * Models one application entry made of a package name, a prefix flag kept as a string and an
 * ordered list of activity names. It converts between that model and a characteristic XML node.
 * The Node constructor parses the node's children. The mutators edit the in-memory list, and
 * getApplicationNode serializes the current state into a new standalone DOM tree with the same
 * structure the parser reads.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivitySelectionApplication
{
	private ArrayList<String>	m_activityList;
	private String				m_appName;
	private String				m_prefixAppName;
	
	private static final String XML_ATTR_TYPE				= "type";
	private static final String XML_ATTR_APPLICATION			= "Application";
	private static final String XML_ATTR_ACTIVITIES			= "Activities";
	private static final String XML_ATTR_NAME				= "name";
	private static final String XML_ATTR_PREFIX_APP_NAME		= "PrefixAppName";
	private static final String XML_ATTR_PACKAGE				= "package";
	private static final String XML_ATTR_ACTIVITY			= "activity";
	private static final String XML_ATTR_VALUE				= "value";
	private static final String XML_ELE_PARM					= "parm";
	private static final String XML_ELE_CHARACTERISTIC		= "characteristic";
	
	/**
	 * Returns the raw string, not a boolean. It is "true" by default when the object is built from
	 * a Node and null when it is built from a name.
	 */
	public String isPrefixAppName()
	{
		return m_prefixAppName;
	}
	public void setPrefixAppName(String m_prefixAppName)
	{
		this.m_prefixAppName = m_prefixAppName;
	}

	// Constructor
	public ActivitySelectionApplication(String applicationName)
	{
		this.m_appName = applicationName;
		this.m_activityList = new ArrayList<String>();
	}

	/**
	 * Walks only the direct children of node; text nodes have no attributes and are skipped. A
	 * child with any "type" attribute is treated as a nested characteristic, and only its
	 * "activity" parms are read. Other children are parms matched by name ignoring case, so
	 * "Package" also sets m_appName. A missing name or value reads as "", and an empty name
	 * matches nothing.
	 */
	public ActivitySelectionApplication(Node node)
	{
		m_appName = "";
        m_prefixAppName = "true";
		m_activityList = new ArrayList<String>();

		if(node != null)
		{
			NodeList nodeList = node.getChildNodes();
			for(int i = 0; i < nodeList.getLength(); i++)
			{
				NamedNodeMap attrMap = nodeList.item(i).getAttributes();
				if(attrMap != null)
				{
					Node nodeType = attrMap.getNamedItem(XML_ATTR_TYPE);	
					if(nodeType != null)
					{
						NodeList actList = nodeList.item(i).getChildNodes();
						for(int j = 0; j < actList.getLength(); j++)
						{
							NamedNodeMap actAttrMap = actList.item(j).getAttributes();
							if(actAttrMap != null)
							{

								Node nodeName = actAttrMap.getNamedItem(XML_ATTR_NAME);
								Node nodeValue = actAttrMap.getNamedItem(XML_ATTR_VALUE);

								String strName = "";
								String strValue = "";

								if(nodeName != null)
								{
									strName = nodeName.getNodeValue();
								}

								if(nodeValue != null)
								{
									strValue = nodeValue.getNodeValue();
								}
								// Activities from both nested and flat parms are appended in
								// document order, and duplicates are kept.
								if(strName.equalsIgnoreCase(XML_ATTR_ACTIVITY))
								{
									this.m_activityList.add(strValue);
								}								
							}
						}						
					}
					else
					{
						Node nodeName = attrMap.getNamedItem(XML_ATTR_NAME);;
						Node nodeValue = attrMap.getNamedItem(XML_ATTR_VALUE);;
	
						String strName = "";
						String strValue = "";
	
						if(nodeName != null)
						{
							strName = nodeName.getNodeValue();
						}
	
						if(nodeValue != null)
						{
							strValue = nodeValue.getNodeValue();
						}
	
						
						// If "package" or "PrefixAppName" appears more than once, the last
						// occurrence wins.
						if(strName.equalsIgnoreCase(XML_ATTR_PACKAGE))
						{
							this.m_appName = strValue;
						}
						else  if(strName.equalsIgnoreCase(XML_ATTR_PREFIX_APP_NAME))
						{
							
							this.m_prefixAppName = strValue; 
						}
						else if(strName.equalsIgnoreCase(XML_ATTR_ACTIVITY))	
						{
							this.m_activityList.add(strValue);
						}
					}
				}
				
				
			}
		}
	}

	public void addActivity(String activityName)
	{
		this.m_activityList.add(activityName);
	}

	public String getAppName()
	{
		return this.m_appName;
	}

	public String[] getActivityList()
	{
		// Returns a new array, so changes to it do not affect m_activityList.
		return this.m_activityList.toArray(new String[m_activityList.size()]);
	}

	/**
	 * Builds a fresh Document on each call containing Application, then PrefixAppName and package
	 * parms, then an Activities characteristic with one parm per activity. If the builder cannot
	 * be created, it prints the trace and returns null. The returned node belongs to its own
	 * Document, so it must be imported before it is inserted into another DOM tree.
	 */
	public Node getApplicationNode()
	{
		Node node = null;

		
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            Document doc;
            Element eleCHK;
            Element act_parm;
            Element eleParm;
            Element act_chk;

			try
			{
				db = dbf.newDocumentBuilder();
				doc = db.newDocument();
	            // Characteristic Type="Application"
	            eleCHK = doc.createElement(XML_ELE_CHARACTERISTIC);
	            eleCHK.setAttribute(XML_ATTR_TYPE, XML_ATTR_APPLICATION);
	            
	          

	            // Parm Name="PrefixAppName"
	            act_chk = doc.createElement(XML_ELE_PARM);
                act_chk.setAttribute(XML_ATTR_NAME, XML_ATTR_PREFIX_APP_NAME);
                act_chk.setAttribute(XML_ATTR_VALUE, this.m_prefixAppName);
                eleCHK.appendChild(act_chk);

        	
	            eleParm = doc.createElement(XML_ELE_PARM);
	            eleParm.setAttribute(XML_ATTR_NAME, XML_ATTR_PACKAGE);
	            eleParm.setAttribute(XML_ATTR_VALUE, this.m_appName);
	            eleCHK.appendChild(eleParm);

	            // Characteristic Type="Activities"
	            act_chk = doc.createElement(XML_ELE_CHARACTERISTIC);
	            act_chk.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACTIVITIES);

	            for(String activity : this.m_activityList)
	            {
		            act_parm = doc.createElement(XML_ELE_PARM);
		            act_parm.setAttribute(XML_ATTR_NAME, XML_ATTR_ACTIVITY);
		            act_parm.setAttribute(XML_ATTR_VALUE, activity);
		            act_chk.appendChild(act_parm);
	            }

	            eleCHK.appendChild(act_chk);
	            doc.appendChild(eleCHK);
                // eleCHK is the document's only child, so this returns the Application element.
                node = doc.getFirstChild();
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }

		return node;
	}

	public void setAppName(String name)
	{
		this.m_appName = name;
	}

	/**
	 * Goes through ArrayList.set, so an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void setActivityName(int index, String name)
	{
		this.m_activityList.set(index, name);
	}

	/**
	 * Later activities shift down one index, so callers removing several by index must go from
	 * highest to lowest.
	 */
	public void removeActivity(int index)
	{
		this.m_activityList.remove(index);
	}

}
