/*
 * Pins down the input rules of Tools and the round trip of EncryptHelper using fixed sample
 * strings. Each test asserts which samples a rule accepts or rejects, or that decrypting an
 * encryption returns the plaintext. The tests share no fields, so they can run in any order. A
 * change to a rule or to the cipher shows up here as a failing sample.
 */
package com.fenbeVia.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 注册、实名认证、登录所依赖的规则：密码规则、姓名与身份证校验、加解密往返。
 */
public class RulesTest {

	@Test
	public void passwordRegular() {
		// 6~16 位，数字、字母、符号至少 2 种
		assertTrue(Tools.passwordRegular("abc123"));
		assertTrue(Tools.passwordRegular("abcdef!"));
		assertTrue(Tools.passwordRegular("123456_"));
		// Sixteen characters is the longest length accepted; the seventeen-character variant
		// further down must fail.
		assertTrue(Tools.passwordRegular("Abcdefgh12345678"));
		// 只有一种
		assertFalse(Tools.passwordRegular("123456"));
		assertFalse(Tools.passwordRegular("abcdefg"));
		assertFalse(Tools.passwordRegular("!@#$%^"));
		// 长度
		assertFalse(Tools.passwordRegular("ab123"));
		assertFalse(Tools.passwordRegular("Abcdefgh123456789"));
		// 空格、& 不允许
		assertFalse(Tools.passwordRegular("abc 123"));
		assertFalse(Tools.passwordRegular("abc&123"));
		// A null password must yield false, not throw an exception.
		assertFalse(Tools.passwordRegular(null));
	}

	@Test
	public void trueNameRegular() {
		assertTrue(Tools.trueNameRegular("张三"));
		// A middle dot may join the parts of a name, but a later case shows it may not come first.
		assertTrue(Tools.trueNameRegular("阿卜杜·热合曼"));
		assertFalse(Tools.trueNameRegular("Zhang San"));
		assertFalse(Tools.trueNameRegular("张三1"));
		assertFalse(Tools.trueNameRegular("·张三"));
	}

	@Test
	public void iDCardRegular() {
		assertTrue(Tools.iDCardRegular("110101199003071234"));
		assertTrue(Tools.iDCardRegular("11010119900307123X"));
		// The fifteen-digit form passes as well as the eighteen-digit one. Sixteen and nineteen
		// digits fail, and X is accepted only as the final character.
		assertTrue(Tools.iDCardRegular("110101900307123"));
		assertFalse(Tools.iDCardRegular("1101011990030712"));
		assertFalse(Tools.iDCardRegular("1101011990030712345"));
		assertFalse(Tools.iDCardRegular("1101011990030X1234"));
		// An empty number is rejected rather than treated as missing.
		assertFalse(Tools.iDCardRegular(""));
	}

	@Test
	public void encryptRoundTrip() throws Exception {
		// 网络用 16 位 ASCII 密钥，本地存储用 32 位 MD5 十六进制串
		String[] keys = { "0123456789abcdef", "5f4dcc3b5aa765d61d8327deb882cf99" };
		// Each key length, 16 and 32 characters, must round-trip the empty string, a short ASCII
		// password, and Chinese text containing &, =, + and /, and the ciphertext must never
		// contain a newline.
		for (String key : keys) {
			for (String plain : new String[] { "", "abc123", "中文密码&=+/ 123456789012345678" }) {
				String cipher = EncryptHelper.encrypt(plain, key);
				assertFalse(cipher.contains("\n"));
				assertEquals(plain, EncryptHelper.desEncrypt(cipher, key));
			}
		}
		// 不同密钥得到不同密文
		assertNotEquals(EncryptHelper.encrypt("abc123", keys[0]),
				EncryptHelper.encrypt("abc123", "fedcba9876543210"));
		// 同一密钥、同一明文两次加密，密文也不同
		assertNotEquals(EncryptHelper.encrypt("abc123", keys[0]), EncryptHelper.encrypt("abc123", keys[0]));
	}
}
