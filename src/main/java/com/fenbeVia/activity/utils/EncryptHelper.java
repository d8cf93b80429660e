package com.fenbeVia.activity.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密。密钥为 ASCII 字符串（16、24 或 32 位），IV 取密钥前 16 字节，
 * 密文以 Base64（NO_WRAP）表示，与后台一致。
 */
public class EncryptHelper {

	private static Cipher getCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("US-ASCII");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		return cipher;
	}

	/** 加密 */
	public static String encrypt(String data, String key) throws Exception {
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/** 解密 */
	public static String desEncrypt(String data, String key) throws Exception {
		byte[] original = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(original, "UTF-8");
	}
}
