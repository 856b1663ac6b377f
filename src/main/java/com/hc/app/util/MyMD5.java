/*
 * Hashes the UTF-8 bytes of a string into hex text.
 */
package com.hc.app.util;

import java.security.MessageDigest;

public class MyMD5 {
	/**
	 * 返回32位小写的MD5字符串，用作缓存文件名
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing with 0x100 forces three hex digits, and dropping the first keeps two with
				// any leading zero; for example, byte 0x0a gives "10a", then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
