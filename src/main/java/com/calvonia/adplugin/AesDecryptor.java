/*
 * Decrypts data with a key derived from a password, padded or cut to exactly 32 characters. The
 * cipher transformation, charset and key algorithm names are decoded strings. decryptHex turns hex
 * text into bytes, decrypts them and decodes the plaintext to a String, and failures come back as
 * null rather than as exceptions.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	/**
	 * A null password counts as empty; filler is appended until there are at least 32 characters
	 * and the result is cut to 32, so a 40-character password keeps its first 32.
	 */
	private static SecretKeySpec toKey(String password) {
		if(null == password) {
			password = "";
		}
		
		StringBuffer sb = new StringBuffer(32);
		sb.append(password);
		
		while(sb.length() < 32) {
			sb.append(StringDecoder.decode(""));
		}
		
		if(sb.length() > 32) {
			sb.setLength(32);
		}
		
		byte[] data;
		try {
			data = sb.toString().getBytes(StringDecoder.decode(""));
		}
		catch(UnsupportedEncodingException e) {
			data = null;
			e.printStackTrace();
		}
		
		SecretKeySpec key = new SecretKeySpec(data, StringDecoder.decode(""));
		return key;
	}
	
	/**
	 * Input is lower-cased and read in digit pairs, so a trailing odd digit is ignored: "abc"
	 * gives one byte 0xab. Under two characters gives an empty array, and a non-hex pair throws
	 * NumberFormatException.
	 */
	private static byte[] hexToBytes(String hex) {
		if((null == hex) || (hex.length() < 2)) {
			return new byte[]{};
		}
		
		hex = hex.toLowerCase();
		byte[] data = new byte[hex.length() / 2];
		for(int i = 0; i < data.length; i++) {
			String token = hex.substring(i * 2, i * 2 + 2);
			int b = Integer.parseInt(token, 16);
			data[i] = (byte)(b & 0xff);
		}
		
		return data;
	}
	
	/**
	 * Returns null on any exception, such as a wrong key or bad padding.
	 */
	public static byte[] decrypt(byte[] data, String password) {
		try {
			SecretKeySpec key = toKey(password);
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] rawData = cipher.doFinal(data);
			return rawData;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String decryptHex(String hex, String password) {
		byte[] data = null;
		try {
			data = hexToBytes(hex);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		data = decrypt(data, password);
		if(null == data) {
			return null;
		}
		
		String content;
		try {
			content = new String(data, StringDecoder.decode(""));
		}
		catch(UnsupportedEncodingException e) {
			content = null;
			e.printStackTrace();
		}
		return content;
	}
}
