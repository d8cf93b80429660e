/*
 * encrypt and desEncrypt mirror each other through getCipher. Encryption puts the fresh IV in
 * front of the ciphertext before Base64 encoding, and decryption splits the decoded bytes back
 * apart at offset 16. Example: a 5-byte text pads to one 16-byte block, so 16 + 16 = 32 bytes
 * become 44 Base64 characters.
 */
package com.fenbeVia.activity.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密。密钥为 ASCII 字符串（16、24 或 32 位），每次加密取随机 16 字节 IV，
 * 密文为 IV 加密文字节的 Base64（NO_WRAP），与后台一致。
 */
public class EncryptHelper {

	private static Cipher getCipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = key.getBytes("US-ASCII");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must give 16, 24 or 32 ASCII bytes, or init throws. Only the first 16 bytes of
		// iv are read, so desEncrypt can pass the whole decoded array; input shorter than 16 bytes
		// makes IvParameterSpec throw.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv, 0, 16));
		return cipher;
	}

	/** 加密 */
	public static String encrypt(String data, String key) throws Exception {
		byte[] iv = new byte[16];
		// A new random IV per call makes equal texts encrypt to different results.
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/** 解密 */
	public static String desEncrypt(String data, String key) throws Exception {
		byte[] all = Base64.decode(data, Base64.NO_WRAP);
		byte[] original = getCipher(Cipher.DECRYPT_MODE, key, all).doFinal(all, 16, all.length - 16);
		return new String(original, "UTF-8");
	}
}
