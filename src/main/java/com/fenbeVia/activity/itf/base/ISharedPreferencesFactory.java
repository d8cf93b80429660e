/*
 * Contract for the app's preference store: raw access to the preferences and editor, a save and
 * read pair for each setting, and a password encrypt/decrypt pair. BaseSharedPreferences commits
 * every save immediately and returns fixed defaults when nothing was saved.
 */
package com.fenbeVia.activity.itf.base;

import android.content.SharedPreferences;

import java.util.List;

public interface ISharedPreferencesFactory {

	public SharedPreferences getSharedPreferences();

	public SharedPreferences.Editor getEditor();

	public void saveData(String userName);

	public String getData();

	public void saveIsRememberUserInfo(boolean isChecked);

	public boolean isRememberUserInfo();

	public void setCookie(List<String> setCookie);

	public List<String> getCookie();

	public void setFirstLogin(boolean setCookie);

	public boolean isFirstLogin();

	public boolean isOpenPush();

	public void setOpenPush(boolean isOpen);

	public int getLastNotifyId();

	public void setLastNotifyId(int lastNotifyId);

	public String getAlias();

	public void saveAlias(String alias);
	
	/**
	 * decryptPwd only reverses the most recent encryptPwd result, because each encryption stores a
	 * new salt number.
	 */
	public String encryptPwd(final String password);

	public String decryptPwd(final String encryptedPwd);
	public void setHomeOpen(boolean homeOpen);
	public boolean isHomeOpen();


}
