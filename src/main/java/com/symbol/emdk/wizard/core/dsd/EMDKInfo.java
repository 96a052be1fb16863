/*
 * Lazily creates a single shared holder for a public category string on the first getInstance
 * call.
 */
package com.symbol.emdk.wizard.core.dsd;

public class EMDKInfo {

    public String emdkCategory;

    private static EMDKInfo instance = null;

    protected EMDKInfo()
    {}

    public static EMDKInfo getInstance()
    {
        if(instance == null)
        {
            instance = new EMDKInfo();
        }
        return instance;
    }

}
