package com.symbol.emdk.wizard.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class WindowsReqistry {
	
	private final static String QUERY = "reg query %s /v %s /reg:%s";
	    
	private final static String REGSTR_TOKEN = "REG_SZ";    
	private final static String REGDWORD_TOKEN = "REG_DWORD";
	
	private final static String DWORD_PREFIX= "0x";
	
	public final static String KEY_32 = "32";
	public final static String KEY_64 = "64";
	
	/**
	 * Read a value from the registry and return as a String
	 * 
	 * @param location
	 *            location of the value
	 * @param key
	 *            name of the value
	 * @param keyIndicator
	 *            key indicator (32 or 64)
	 * @return the String for the registry key
	 */
	public static final String readString(String location, String key, String keyIndicator) {
		try {
			return readKey(location, key, keyIndicator, REGSTR_TOKEN);
		} 
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Read a value from the registry and return as a String
	 * 
	 * @param location
	 *            location of the value
	 * @param key
	 *            name of the value
	 * @return the String for the registry key
	 */
	public static final String readDWord(String location, String key, String keyIndicator) {
		try {
			String result = readKey(location, key, keyIndicator, REGDWORD_TOKEN);
			// the DWORD will be stored in hex format, so convert to string number base 10
			if(result == null)
				return null;
			else
				return Integer.toString(Integer.parseInt(result.substring(DWORD_PREFIX.length()), 16));
		} 
		 
		catch (Exception e) {
			return null;
		}
	}

	public final static String readKey(String location, String key, String keyIndicator, String keyType) {		
		String result = null;
		try{			
			// keyIndicator picks the 32- or 64-bit registry view through the /reg: option of reg
			// query.
			Process process = Runtime.getRuntime().exec(String.format(QUERY, location, key, keyIndicator));

			StreamReader reader = new StreamReader(process.getInputStream());
			// Output is drained on its own thread so the child process cannot block on a full pipe
			// before waitFor returns.
			reader.start();

			process.waitFor();
			// Joining ensures all output has been read before the result is taken.
			reader.join();			
			
			result = reader.getResult();
			// Takes the text after the first occurrence of the type token; if the token is absent,
			// for example when the value does not exist, null is returned.
			int p = result.indexOf(keyType);
			
			if (p == -1){
				return null;
			}
			int keyTypeLen = keyType.length();
			result = result.substring(p + keyTypeLen).trim();
		}		
		catch (Exception e){
			return null;
		}	
		return result;
	}

	/**
	 * Copies the stream byte by byte into a string until end of stream.
	 */
	static class StreamReader extends Thread {
		private InputStream is;
		private StringWriter sw = new StringWriter();

		public StreamReader(InputStream is) {
			this.is = is;
		}

		public void run() {
			try {
				int c;
				while ((c = is.read()) != -1) {
					sw.write(c);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public String getResult() {
			return sw.toString();
		}
	}
}
