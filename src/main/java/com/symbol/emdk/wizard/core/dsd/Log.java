/*
 * Accepts a tag and a message for debug logging and discards both.
 */
package com.symbol.emdk.wizard.core.dsd;

public class Log
{
    public static void d(String tag, String message)
    {
    }
}
