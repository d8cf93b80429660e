/*
 * Persists app settings, cookies and a password key salt in one private SharedPreferences file
 * named config. The constructor opens the file and keeps a single editor that every setter reuses,
 * and each setter commits synchronously before returning. Getters read the same file and fall back
 * to fixed defaults. encryptPwd and decryptPwd derive the same key: encrypting stores a fresh
 * random number that decrypting reads back later, so they must run in that order.
 */
package com.fenbeVia.activity.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fenbeVia.activity.itf.base.ISharedPreferencesFactory;
import com.fenbeVia.activity.utils.DataUtil;
import com.fenbeVia.activity.utils.EncryptHelper;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class BaseSharedPreferences implements ISharedPreferencesFactory {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public static final String SAVE_USER = "prefs_save_user";
	public static final String SAVE_DATA = "prefs_save_data";
	public static final String SAVE_IS_REMEMBER_USER_NAME = "prefs_save_is_remember_user_name";
	public static final String SAVE_COOKIE = "prefs_save_cookie";
	public static final String SAVE_FIRST_LOGIN = "prefs_save_first_login";
	public static final String SAVE_OPEN_PUSH = "prefs_save_open_push";
	public static final String SAVE_LAST_NOTIFY_ID = "prefs_save_last_notify_id";
	public static final String SAVE_ALIAS = "prefs_save_alias";
	public static final String SET_HOME_OPEN = "prefs_set_home_open";
	public static final String SAVE_PASSWORD = "remark";
	public static final String SAVE_RANDOM = "num";

	private DataUtil mDataUtil = new DataUtil();

	public BaseSharedPreferences(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		return sp;
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	@Override
	public void saveData(String data) {
		editor.putString(SAVE_DATA, data);
		editor.commit();
	}

	@Override
	public String getData() {
		return sp.getString(SAVE_DATA, "");
	}

	@Override
	public void saveIsRememberUserInfo(boolean isChecked) {
		editor.putBoolean(SAVE_IS_REMEMBER_USER_NAME, isChecked);
		editor.commit();
	}

	@Override
	public boolean isRememberUserInfo() {
		return sp.getBoolean(SAVE_IS_REMEMBER_USER_NAME, false);
	}

	@Override
	public void setCookie(List<String> cookie) {
		editor.putString(SAVE_COOKIE, JSON.toJSONString(cookie));
		editor.commit();
	}

	@Override
	public List<String> getCookie() {
		// A missing cookie entry defaults to the JSON text of an empty list, so callers get an
		// empty list rather than null when nothing was saved.
		return JSON.parseArray(sp.getString(SAVE_COOKIE, JSON.toJSONString(new ArrayList<String>())), String.class);
	}

	@Override
	public void setFirstLogin(boolean firstLogin) {
		editor.putBoolean(SAVE_FIRST_LOGIN, firstLogin);
		editor.commit();

	}

	@Override
	public boolean isFirstLogin() {

		// Defaults to true, so a fresh install reports a first login until setFirstLogin(false) is
		// stored.
		return sp.getBoolean(SAVE_FIRST_LOGIN, true);
	}

	@Override
	public boolean isOpenPush() {

		return sp.getBoolean(SAVE_OPEN_PUSH, false);
	}

	@Override
	public void setOpenPush(boolean isOpen) {
		editor.putBoolean(SAVE_OPEN_PUSH, isOpen);
		editor.commit();
	}
	@Override
	public void setHomeOpen(boolean homeOpen){
		editor.putBoolean(SET_HOME_OPEN, homeOpen);
		editor.commit();
	}
	@Override
	public boolean isHomeOpen(){
		return sp.getBoolean(SET_HOME_OPEN, false);
	}

	@Override
	public int getLastNotifyId() {

		return sp.getInt(SAVE_LAST_NOTIFY_ID, 0);

	}

	@Override
	public void setLastNotifyId(int nowNotifyId) {
		editor.putInt(SAVE_LAST_NOTIFY_ID, nowNotifyId);
		editor.commit();
	}

	@Override
	public String getAlias() {

		return sp.getString(SAVE_ALIAS, "");
	}

	@Override
	public void saveAlias(String alias) {
		editor.putString(SAVE_ALIAS, alias);
		editor.commit();

	}


	@Override
	public String encryptPwd(String password) {

		// Each call draws a new number in 1..100000 and overwrites the stored one, so only the
		// latest encrypted value can be decrypted afterwards.
		SecureRandom rd = new SecureRandom();
		int rdInt = rd.nextInt(100000) + 1;
		editor.putInt(SAVE_RANDOM, rdInt);
		editor.commit();
		// The key source is the fixed prefix followed by the decimal random number, and decryptPwd
		// must rebuild exactly the same text.
		String dis = "SALT_PLACEHOLDER" + rdInt;
		String remarkStr;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] mdisBytes = messageDigest.digest(dis.getBytes());
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < mdisBytes.length; i++) {
				int val = ((int) mdisBytes[i]) & 0xff;
				// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two with a
				// leading zero: byte 0x0a gives 10a, then 0a. The 16 MD5 bytes yield a
				// 32-character lowercase key.
				hexValue.append(Integer.toHexString(val | 0x100).substring(1, 3));
			}
			remarkStr = hexValue.toString();
			return EncryptHelper.encrypt(password, remarkStr);
		} catch (Exception e) {
			// Any failure, whether in the digest lookup or in the cipher helper, is returned as
			// null rather than thrown.
			return null;
		}
	}

	@Override
	public String decryptPwd(String encryptedPwd) {
		final String remarkStr;
		// Falls back to 0 when encryptPwd has never run, which yields a key that no encryptPwd
		// call produces, since those use 1..100000.
		int saveSalt = sp.getInt(SAVE_RANDOM, 0);
		String dis = "SALT_PLACEHOLDER" + saveSalt;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] mdisBytes = messageDigest.digest(dis.getBytes());
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < mdisBytes.length; i++) {
				int val = ((int) mdisBytes[i]) & 0xff;
				hexValue.append(Integer.toHexString(val | 0x100).substring(1, 3));
			}
			remarkStr = hexValue.toString();
			return EncryptHelper.desEncrypt(encryptedPwd, remarkStr);
		} catch (Exception e) {
			return null;
		}
	}
	

}
