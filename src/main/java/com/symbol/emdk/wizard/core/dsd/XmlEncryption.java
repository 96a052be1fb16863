/*
 * Encrypts a text value with an RSA public key and returns one Base64 string framed by a header
 * string. Type "0" encrypts the UTF-8 bytes with RSA directly; type "1" encrypts them with a fresh
 * AES key and prepends that key, itself RSA-encrypted.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import net.iharder.Base64;

public class XmlEncryption  {
   
    String headerValue = "&amp;#127";
        
    public String getEncryptValue( String encryptionType, String clearTextValue, PublicKey pkPubKey ) {
        try {
            
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pkPubKey);
 
            String returnVal = "";
            
           byte [] decodedString = clearTextValue.getBytes("UTF-8");
           
           // Any type other than "0" or "1" leaves returnVal empty, so "" is returned.
           if ( encryptionType.equals("0") ) {
               
               // RSA with PKCS#1 padding accepts at most the key size minus 11 bytes, e.g. 245
               // bytes for a 2048-bit key; longer text throws and the method returns null.
               byte[] ciphertext = cipher.doFinal( decodedString );
               
               String encryptedVal = Base64.encodeBytes( ciphertext );
               
               returnVal = headerValue + " 0 " + headerValue + encryptedVal;               

           } else if ( encryptionType.equals("1") ) {
              
              // A new 256-bit key is made on each call, so the RSA-encrypted copy in the output is
              // the only copy of it.
              KeyGenerator keyGen = KeyGenerator.getInstance("AES");
              keyGen.init(256);
              SecretKey aesKey = keyGen.generateKey(); 
              
              Cipher aesCipher = Cipher.getInstance("AES");
              aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
              byte[] ciphertext = aesCipher.doFinal( decodedString );
              String encryptedVal = Base64.encodeBytes( ciphertext );
              byte[] encryptedKeyBytes = cipher.doFinal(aesKey.getEncoded());         
              String encryptedKey = Base64.encodeBytes(encryptedKeyBytes);
              returnVal = headerValue + " 1 " + encryptedKey + headerValue + encryptedVal;
           }
        

        // remove the line breaks inserted by the Base64 encoder
        String retval = returnVal.replaceAll("[\r\n]+", "");
        
        retval = retval.replaceAll("[\n]+", "");
        
        return retval;
        
        } catch ( Exception e  ) {
            e.printStackTrace();
        }
        return null;
    }

}
