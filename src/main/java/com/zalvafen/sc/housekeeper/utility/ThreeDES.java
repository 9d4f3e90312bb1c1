/*
 * Wraps the JCE DESede cipher for byte arrays and hex text. encryptMode and decryptMode differ
 * only in the mode they hand to doFinal. doFinal builds a key from the given bytes, runs the
 * cipher with the provider's default mode and padding, and answers null for null input or any
 * exception. byte2hex and hex2byte convert between bytes and an uppercase hex string, so text goes
 * out as byte2hex(encryptMode(key, plain)) and is read back with decryptMode(key, hex2byte(text)).
 */
package com.zalvafen.sc.housekeeper.utility;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密解密 (DESede, 24 字节密钥), 密文以十六进制字符串传输
 */
public class ThreeDES {

	private static final String Algorithm = "DESede";

	/** 24 字节密钥 */
	private static final String KEY = "zalvafenHousekeeper3DES!";

	public static String getKey() {
		return KEY;
	}

	/**
	 * 加密, 失败返回 null
	 * @param keybyte 24 字节密钥
	 * @param src 明文
	 */
	public static byte[] encryptMode(byte[] keybyte, byte[] src) {
		return doFinal(Cipher.ENCRYPT_MODE, keybyte, src);
	}

	/**
	 * 解密, 失败返回 null
	 * @param keybyte 24 字节密钥
	 * @param src 密文
	 */
	public static byte[] decryptMode(byte[] keybyte, byte[] src) {
		return doFinal(Cipher.DECRYPT_MODE, keybyte, src);
	}

	private static byte[] doFinal(int mode, byte[] keybyte, byte[] src) {
		if (keybyte == null || src == null) {
			return null;
		}
		try {
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(mode, deskey);
			return c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字节数组转为大写十六进制字符串
	 */
	public static String byte2hex(byte[] b) {
		if (b == null) {
			return null;
		}
		StringBuilder hs = new StringBuilder();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a negative byte into 0..255, e.g. (byte) 0xF0 gives "f0"
			// rather than "fffffff0". A single digit gets a leading '0', so every byte takes
			// exactly two characters.
			String stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hs.append('0');
			}
			hs.append(stmp);
		}
		return hs.toString().toUpperCase();
	}

	/**
	 * 十六进制字符串转为字节数组, 不是十六进制时返回 null
	 */
	public static byte[] hex2byte(String hex) {
		// Odd length, or any character Character.digit rejects, gives null; an empty string gives
		// an empty array. Both letter cases are accepted, e.g. "0a" and "0A" both give the byte
		// 10.
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}
}
