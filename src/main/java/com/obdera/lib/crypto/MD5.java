/*
 * Hex MD5 of a string's UTF-8 bytes, in lower case or, for the ASP.NET side, upper case.
 */
package com.obdera.lib.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5摘要
 */
public class MD5 {

	/**
	 * UTF-8字节的MD5，小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff makes negative bytes unsigned and %02x pads them: -1 gives "ff" and 10
				// gives "0a", so the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 与ASP.NET服务端一致的MD5：同一摘要，大写十六进制
	 */
	public static String getMD5Asp(String str) {
		return getMD5(str).toUpperCase(Locale.US);
	}
}
