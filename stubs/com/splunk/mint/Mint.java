package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service's client (not served here): a session is started with
 * an API key, and nothing is reported anywhere.
 */
public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
