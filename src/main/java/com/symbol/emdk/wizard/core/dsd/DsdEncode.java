package com.symbol.emdk.wizard.core.dsd;

import net.iharder.Base64;

import org.w3c.dom.NamedNodeMap;

/**
 * Describes how one parameter is encoded into and decoded from a space-separated list of hex byte
 * pairs: a code of codesize bytes, then data in the format given by method.
 */
public class DsdEncode extends DsdElement {

    private String m_name     = null;
    private String m_code     = null;
    private String m_codesize = null;
    private String m_method   = null;
    private String m_data     = null;
    private String m_datasize = null;

    public DsdEncode(String name, Dsd dsd)
    {
        super(dsd);
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Same contract as DsdCharacteristic.addAll: returns an error message, or null. Only the
     * Integer method requires datasize up front; Hex checks its size later, when encoding.
     */
    public String addAll(NamedNodeMap map)
    {
        String t;

        if ((t=getMapString(map, "code")) != null) {
            m_code = t;
        }

        if ((t=getMapString(map, "codesize")) != null) {
            m_codesize = t;
        }

        if ((t=getMapString(map, "method")) != null) {
            m_method = t;
        }

        if ((t=getMapString(map, "data")) != null) {
            m_data = t;
        }

        if ((t=getMapString(map, "datasize")) != null) {
            m_datasize = t;
        }

        if(m_name == null) {
            return "Encode element has no name";
        } else if(m_name.length()==0) {
            return "Encode element name is empty";
        }

        if(m_code == null) {
            return "Encode element '" + m_name + "' has no code";
        }

        if(m_codesize == null) {
            return "Encode element '" + m_name + "' has no codesize";
        }

        if(m_method == null) {
            return "Encode element '" + m_name + "' has no method";
        }

        if(m_method.equalsIgnoreCase("Integer")) {
            if(m_datasize == null) return "Encode element '" + m_name + "' has method Integer but has no datasize attribute";
        }

        return null;
    }

    private int getCodeSize()
    {
        if(m_codesize == null) return 0; // error.
        try {
            return Integer.parseInt(m_codesize);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getCode()
    {
        if(m_code == null) return -1; // error, really shouldn't happen.
        try {
            return Integer.parseInt(m_code);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // return hex string for the code, sized by the codesize attribute
    public String getCodeHex()
    {
        return DsdHex.getIntHex(getCode(),getCodeSize());
    }

    private int getDataSize()
    {
        if(m_datasize == null) return 0; // error
        try {
            return Integer.parseInt(m_datasize);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getMethod()
    {
        return m_method;
    }

    public boolean isMethod(String m) {
        String method = getMethod();
        if(method == null) return false;
        if(method.equalsIgnoreCase(m)) return true;
        return false;
    }
    public boolean isInteger() { return isMethod("Integer"); }
    public boolean isBoolean() { return isMethod("Boolean"); }
    public boolean isString()  { return isMethod("String");  }
    public boolean isHex()     { return isMethod("Hex");     }
    public boolean isIPV4()    { return isMethod("IPV4");    }
    public boolean isBinary()  { return isMethod("Binary");  }

    // Returns the data that should be encoded.
    // If data is not specified, use .code or .text depending on whether a list is present,
    // then replace .code with the parm's code and .text with its value.
    private String getData(DsdParm parm)
    {
        if(m_method == null) return null;

        String data = m_data;
        // When no data attribute is given, a list parameter encodes its code and any other
        // parameter its value.
        if(data == null) { // if none, default to 'the only thing it could be'
            if(parm.hasList()) {
                data = "[.code]";
            } else {
                data = "[.text]";
            }
        }

        if(data.equalsIgnoreCase("[.code]")) {
            data=parm.getCode();
        } else if(data.equalsIgnoreCase("[.text]")) {
            data=parm.getValue(); // use value, not text.
        }

        return data;
    }

    // Returns the encoding of the code or text as approprite for the kind of data.
    // Because the code and text values are strings these must be converted to integers first
    // if appropriate.
    // Strings are encoded as their characters followed by a null byte.
    // Hex starts with a one byte length and ends with a null byte; binary starts with a 4 byte length.
    public String getDataHex(DsdParm parm)
    {
        String data = getData(parm);
        if(data == null) return null;

        StringBuilder hex = new StringBuilder("");

        if(isInteger()) {
            int intData;
            try {
                intData = Integer.parseInt(data);
            } catch (Exception e) {
                return null;
            }
            return DsdHex.getIntHex(intData,getDataSize());

        } else if(isBoolean()) {
            int intData;
            try {
                intData = Integer.parseInt(data);
            } catch (Exception e) {
                return null;
            }
            return DsdHex.getIntHex(intData,1); // booleans encoded as 1 byte

        } else if(isString()) {
            for(int i=0; i<data.length(); i++) {
                if(i==0) {
                    // The first byte starts the string without a leading space; every later byte
                    // is prefixed with one. E.g. "AB" gives "41 42 00".
                    hex = new StringBuilder(DsdHex.getIntHexChar(data.charAt(0),0)); 
                } else {
                    hex.append(" " + DsdHex.getIntHexChar(data.charAt(i),0));
                }
            }

            hex.append(hex.length() == 0 ? "00" : " 00"); // strings are null terminated

            return hex.toString();

        } else if(isHex()) {
            int dataSize = getDataSize();
            if(dataSize <= 0)                  return null; // if they don't give size, we can't handle it.
            if(dataSize > 255)                 return null; // too big for the one byte size field.
            // Each data byte is two hex characters; e.g. datasize 2 needs data "1A2B", giving "02
            // 1A 2B 00".
            if(dataSize*2 != data.length())    return null; // hex shoud always have datasize byte pairs

            StringBuilder hexdata = new StringBuilder(DsdHex.getIntHex(dataSize,1)); // encode string length
            for(int i=0; i<data.length(); i+=2) {
                hexdata.append(" " + data.substring(i,i+2));
            }
            // hexdata always holds the length byte at this point, so the terminator is always
            // appended.
            if(hexdata.length() > 0) hexdata.append(" 00"); // and terminate it, we always add this.

            return hexdata.toString(); // return as starting with length and null terminated.

        } else if(isIPV4()) {

            DsdParse parse = new DsdParse(data, m_dsd);
            try {
                int octet1 = parse.parseInteger();
                // The octets are expected to be separated by spaces, as in "10 0 0 1", not by
                // dots.
                if(!parse.parseLiteral(" ")) return null; // abort this way for now
                int octet2 = parse.parseInteger();
                if(!parse.parseLiteral(" ")) return null;
                int octet3 = parse.parseInteger();
                if(!parse.parseLiteral(" ")) return null;
                int octet4 = parse.parseInteger();

                return (DsdHex.getIntHexChar(octet1,0) + " " + 
                        DsdHex.getIntHexChar(octet2,0) + " " + 
                        DsdHex.getIntHexChar(octet3,0) + " " + 
                        DsdHex.getIntHexChar(octet4,0));

            } catch (Exception e) {
                return null;
            }

        } else if(isBinary()) {

            try {
                byte[] binary = Base64.decode(data.getBytes());
                int size = binary.length;
                if(size <= 0) return null;

                // Binary output has a 4-byte length before the bytes and, unlike String and Hex,
                // no null terminator, but it keeps a trailing space.
                StringBuilder sb = new StringBuilder(DsdHex.int32toHex(size) + " ");
                for(int i=0; i<size; i++) {
                    sb.append(DsdHex.getIntHexChar(binary[i],0) + " ");
                }

                return sb.toString();

            } catch (Exception e) {
                return null;
            }


        } else {
            // unknown type.
            return null;

        }
    }

    // Reads codeSize bytes from hex and returns them as one value, or -1 on error.
    // The skip flag is true when the bytes are to be consumed; otherwise a copy of hex is read.
    private int parseHexCode(int codeSize, StringBuilder hex, boolean skip)
    {
        if(hex==null) return -1;
        if(!skip) hex = new StringBuilder(hex);
        // Each byte takes 3 characters including its separator except the last, so codeSize 2
        // needs at least 5 characters, e.g. "01 02".
        if(hex.length()<((codeSize*3)-1)) return -1; // wait for more.

        int     value    = 0;
        if(codeSize <= 0) return -1; // coding error

        do {
            int byt = DsdHex.parseHexByte(hex,true);
            if(byt == -1) return -1; // Error

            // Bytes are combined big-endian; e.g. "01 02" gives 258.
            value = (value << 8) + byt;
            codeSize--;
        } while(codeSize>0);

        return value;
    }

    // Returns false if hex does not start with the code we're looking for.
    // If it does, the code is consumed and true is returned.
    public boolean parseEncode(StringBuilder hex)
    {
        if(hex==null) return false;
        if(hex.length()==0) return false; // consumption error.

        int     codeSize = getCodeSize();
        if(codeSize<=0) return false;
        int     code     = getCode();
        if(code==-1) return false;    // shouldn't happen.
        // Parse the code
        int codeValue = parseHexCode(codeSize, hex, false);
        if(codeValue==-1) return false;
        if(code != codeValue) return false;

        parseHexCode(codeSize, hex, true); // consme

        return true;
    }

    // Parse an encoding of data in the hex list.
    // Formats:
    //    Integer:    datasize bytes
    //    Boolean:    one byte
    //    String:     characters followed by a null byte
    //    Hex:        <hexlen> followed by hexlen bytes
    //    IPV4:       four bytes, returned separated by spaces
    //    Binary:     4 byte length followed by the bytes, returned as base64
    // Returns the parsed value, or null on error or unknown type.
    private String parseDataValue(DsdParm parm, StringBuilder hex)
    {
        if(hex==null) return null;
        if(hex.length()==0) return null; // shouldn't happen
        if(parm==null)   return null; // coding error

        int dataSize = getDataSize();
        StringBuilder outValue = new StringBuilder("");

        if(isInteger()) {
            if(dataSize <= 0)                  return null; // if they don't give size, we can't handle it.
            // More than 4 bytes would overflow the int accumulator.
            if(dataSize > 4)                   return null; // these are supposed to easily fit into ints
            int byt, intValue=0;
            for(int i=0;i<dataSize; i++) {
                byt = DsdHex.parseHexByte(hex,true);
                if(byt < 0) return null; // runs out of data.
                intValue = (intValue << 8) + byt;
            }
            outValue.append(intValue);

        } else if(isBoolean()) {
            int byt;
            byt = DsdHex.parseHexByte(hex,true);
            if(byt < 0) return null; // runs out of data.
            outValue.append(byt);

        } else if(isString()) {
            int outByte;
            outByte = DsdHex.parseHexByte(hex,true);
            if(outByte < 0) return null; // runs out of data.
            // Reads until a 00 byte; data that ends before it is an error.
            while(outByte != 0) {
                if(outByte < 0) return null; // runs out of data.
                outValue.append((char)outByte);
                outByte = DsdHex.parseHexByte(hex,true);
            }

        } else if(isHex()) {
            if(dataSize <= 0)          return null; // if they don't give size, we can't handle it.
            if(dataSize > 255)         return null; // too big for the one byte size field.
            int byt, actualDataSize=0;
            actualDataSize = DsdHex.parseHexByte(hex,true);
            // Unlike encoding, the trailing 00 written after hex data is not consumed here.
            if(actualDataSize != dataSize) return null; // encoded size must match the datasize attribute
            for(int i=0;i<dataSize; i++) {
                byt = DsdHex.parseHexByte(hex,true);
                if(byt < 0) return null; // runs out of data.
                outValue.append(DsdHex.getIntHex(byt,1));
            }

        } else if(isIPV4()) {
            int byt;
            for(int i=0; i<4; i++) {
                byt = DsdHex.parseHexByte(hex,true);
                if(byt < 0) return null; // runs out of data.
                outValue.append(byt);
                if(i<3) outValue.append(" ");
            }

        } else if(isBinary()) {
            int outIndex = 0, size;
            size = DsdHex.hextoInt32(hex);
            if(size <= 0) return null;
            // A rough bound that compares the byte count with the remaining character count, about
            // 3 characters per byte.
            if(size > hex.length()) return null; // more bytes than the remaining data can hold.
            int outByte;
            byte[] binary = new byte[size];
            for(outIndex = 0; outIndex < size; outIndex++) {
                outByte = DsdHex.parseHexByte(hex,true);
                if(outByte < 0) return null; // runs out of data.
                binary[outIndex] = (byte)outByte;
            }
            outValue.append(Base64.encodeBytes(binary));

        } else {
            return null; // unknown type
        }

        return outValue.toString();
    }

    // Parse a particular hex item and set it as the parameter's text.
    // Parse formats is in parseDataValue above.
    // Returns null on error, else the Parm containing the parsed data.
    public DsdParm parseData(DsdParm parm, StringBuilder hex)
    {
        if(hex==null) return null;
        if(hex.length()==0) return null; // shouldn't happen
        if(parm==null)   return null; // coding error

        String value = parseDataValue(parm, hex);
        if(value==null) return null;
        // The parameter is modified only after the whole value has parsed, so it is left unchanged
        // on failure.
        parm.setText(value);

        return parm;
    }

}
