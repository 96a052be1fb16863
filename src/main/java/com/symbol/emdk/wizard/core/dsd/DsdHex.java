package com.symbol.emdk.wizard.core.dsd;

public class DsdHex {

	public static final String HEX_LETTERS    = "abcdefABCDEF";
	public static final String hexChars      = "0123456789ABCDEF";
	public static final String hex00          = "00";


	/**
	 * Specified int data converted to hex format.
	 * @param i : int data argument for this method
	 * @param offset: byte offset required for conversion
	 * @return a String representing the hex data, of specified offset
	 */

	public static String getIntHexChar(int i,int offset)
	{
		int hi,lo;
		// Offsets outside 0 to 3 give an empty string rather than an error.
		if (offset<0) return("");
		if (offset>3) return("");
		// Signed shift is harmless here because only the low byte is kept below.
		for(;offset>0;offset--) { i >>= 8; }
		hi = ((i>>4)&0x0F);
		lo = (i&0x0F);
		return hexChars.substring(hi,hi+1)+hexChars.substring(lo,lo+1);
	}

	/**
	 * Bytes are little-endian and separated by spaces: getIntHex(0x1234, 2) gives "34 12". A qty
	 * outside 1 to 4 gives null.
	 */
	public static String getIntHex(int i,int qty)
	{
		if (qty<=0) return null;
		if (qty>4) return null;
		String res = getIntHexChar(i,0); // least significant byte is first
		if (qty>1) res = res + " " + getIntHexChar(i,1);
		if (qty>2) res = res + " " + getIntHexChar(i,2);
		if (qty>3) res = res + " " + getIntHexChar(i,3);
		return res;
	}

	// convert any int value (usually signed) into hex bytes (unsigned)

	public static String int32toHex(int i)
	{
		return getIntHex(i,4);
	}

	// parse a hex byte from a StringBuilder
	// if accept is true remove the byte from the String along with the following blank.

	public static int parseHexByte(StringBuilder hexstr,boolean accept)
	{
		if (hexstr==null) return -1;
		if (hexstr.length()<2) return -1;
		char ch;
		int hival;
		int loval;
		ch = hexstr.charAt(0);
		int loc = hexChars.indexOf(ch);
		if (loc==-1) return -1;
		hival = loc;

		ch = hexstr.charAt(1);
		loc = hexChars.indexOf(ch);
		if (loc==-1) return -1;
		
		loval = loc;

		if (accept)
		{
		  if (hexstr.length()>2)
		  {
		    ch = hexstr.charAt(2);
		    if (ch==' ')
		    {
		      hexstr.delete(0,3);
		    }
		    else
		    {
		      return -1;
		    }
		  }
		  else
		  {
		    hexstr.delete(0,2);
		  }
		}
		return (hival<<4)+loval;
	}

	/**
	 * Reads four bytes, low byte first, so "34 12 00 00" gives 0x1234. A malformed string gives 0,
	 * which cannot be told apart from a real zero.
	 */
	public static int hextoInt32(StringBuilder hexstr)
	{
		int byte0 = parseHexByte(hexstr, true);
		if (byte0==-1) return 0;
		int byte1 = parseHexByte(hexstr, true);
		if (byte1==-1) return 0;
		int byte2 = parseHexByte(hexstr, true);
		if (byte2==-1) return 0;
		int byte3 = parseHexByte(hexstr, true);
		if (byte3==-1) return 0;
		// 255 will become 255, not -1:
		return byte0 + (byte1<<8) + (byte2<<16) + (byte3<<24);
	}
}
