/*
 * A JDialog subclass that exposes a stored result string through getResultString.
 */
package com.symbol.emdk.wizard.core.dialogs;

import javax.swing.JDialog;

@SuppressWarnings("unused")
public class ADFDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;
    private String		m_resultStr;

    public ADFDialog(String strTest)
    {


    }
    public String getResultString()
    {
    	return m_resultStr;
    }
}
