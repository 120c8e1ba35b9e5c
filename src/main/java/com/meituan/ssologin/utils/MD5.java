/*
 * Computes the MD5 digest of a byte array as 16 bytes, and returns null if anything throws,
 * including a null input.
 */
package com.meituan.ssologin.utils;

import java.security.MessageDigest;

public final class MD5 {

	/**
	 * 
	 * @param data
	 * @return the md5 digest
	 */
		public static final byte[] md5(byte[] data) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(data);

				return md5.digest();

			} catch (Exception e) {
				return null;
			}
		}
}
