package com.apcc.m11.util;

/**
 * Base64 encoding of the user details kept in the configuration file.
 */
public class Base64 {

   public char[] encode(byte[] data) {
      return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
   }

   public byte[] decode(char[] data) {
      return java.util.Base64.getDecoder().decode(new String(data));
   }
}
