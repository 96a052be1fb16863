/*
 * A cloneable descriptor holding type, name, path, category, an id and a multiple flag, all as
 * public fields. Both constructors start displayName equal to name. toString prefers
 * tempDisplayName when set, which lets a temporary label override the display without losing
 * displayName.
 */
package com.symbol.emdk.wizard.core;

public class DsdEntry implements Cloneable
{
	public String	type;
	public String	name;
	public String	displayName;
	public String	tempDisplayName;
	public String	path;
	public String	emdkCategory;
	public String	id;
	public Boolean	multiple = false;

	public DsdEntry(String dsdType, String dsdName, String dsdPath, String dsdEmdkCategory)
	{
		type = dsdType;
		name = dsdName;
		displayName = name;
		path = dsdPath;
		emdkCategory = dsdEmdkCategory;
	}
	
	public DsdEntry(String dsdType, String dsdName, String dsdPath, String dsdEmdkCategory, Boolean dsdMiltiple)
	{
		type = dsdType;
		name = dsdName;
		displayName = name;
		path = dsdPath;
		emdkCategory = dsdEmdkCategory;
		multiple = dsdMiltiple;
	}
	
	/**
	 * Returns displayName, which may be null, whenever tempDisplayName is null.
	 */
	public String toString()
	{
		if (tempDisplayName != null)
		{
			return tempDisplayName;
		}
		else
		{
			return displayName;
		}
	}

	@Override
	public DsdEntry clone()
	{
		DsdEntry copy = null;
		try
		{
			copy = (DsdEntry) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return copy;
	}
}
