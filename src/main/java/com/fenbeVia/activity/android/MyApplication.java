/*
 * Sets up process-wide services when the app starts. A static block can redirect the wap and share
 * server addresses from a system property before any other class reads them. onCreate then stores
 * the instance for getInstance, keeps session cookies for HTTP connections, runs the image-loader
 * configuration check before taking ImageLoader's singleton, initialises CatchHandler and creates
 * the shared-preferences wrapper.
 */
package com.fenbeVia.activity.android;

import android.app.Application;

import com.fenbeVia.activity.base.BaseSharedPreferences;
import com.fenbeVia.activity.base.CatchHandler;
import com.fenbeVia.activity.utils.CheckImageLoaderConfiguration;
import com.fenbeVia.activity.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class MyApplication extends Application {

	static {
		// 系统属性 fenbei.server 指定后台地址，须在任何请求类加载之前替换（BaseRequest.HOST 加载时即固定）
		String server = System.getProperty("fenbei.server");
		// An unset or empty property keeps the addresses Constant already holds.
		if (server != null && server.length() > 0) {
			Constant.URL_WAP = server;
			Constant.URL_SHARE = server;
		}
	}

	private static MyApplication instance;

	public BaseSharedPreferences sharedPreferencesFactory;
	public ImageLoader imageLoader;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment has run.
		instance = this;
		// Volley 的 HurlStack 走 HttpURLConnection，由 CookieManager 保存会话 cookie（JSESSIONID）
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		imageLoader = ImageLoader.getInstance();
		CatchHandler.getInstance().init(this);
		sharedPreferencesFactory = new BaseSharedPreferences(this);
	}
}
