/*
 * Shows the help pages in a WebView, starting from a fixed path under Constant.URL_WAP, or a
 * timeout dialog when there is no network. webViewSettingName sets up the view: the chrome client
 * drives the title and progress bar, and the view client keeps every link inside this WebView.
 * isAnQuan links the two clients. It is set from the clicked URL before loading and read when the
 * page title arrives, so the security page gets a fixed title. Link loads add history that the
 * back button walks, and they reveal a close button that finishes the activity.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;

/**
 * 帮助中心界面
 */
public class HelpCenterActivity extends BaseActivity {

	private TextView tv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;
	private WebView web_help_center;
	private ProgressBar pb;
	private String url;
	/**
	 * Written in shouldOverrideUrlLoading, read in onReceivedTitle, and reset to false whenever
	 * the back button pops history.
	 */
	private boolean isAnQuan = false;//判断是否是安全保障页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_center);
		// Must run before the title is set, because tv_title_name is only assigned inside init.
		init();
		tv_title_name.setText("帮助中心");
		url = Constant.URL_WAP +"/v2/Help";
		// When offline, nothing is loaded and webViewSettingName never runs, so the WebView stays
		// blank.
		if (Tools.isConnectNet(getApplicationContext())) {
			initwebName(getApplicationContext(), web_help_center, url,
					tv_title_name, pb);
		} else {
			showDialog(ResUtils.getString(R.string.network_connection_timeout),
					ResUtils.getString(R.string.already_know), null);
		}
	}

	public void init() {
		web_help_center = (WebView) findViewById(R.id.webview_help_center);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			// Pops one page of WebView history; only when there is none left does the back button
			// fall through to initBackButton.
			if (web_help_center.canGoBack()) {
				web_help_center.goBack();
				tv_title_name.setText("帮助中心");
				isAnQuan = false;
			} else {
				initBackButton();
			}
			// Hidden on every back tap; addClose shows it again on the next link load.
			tv_title_right.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void initwebName(Context c, WebView indexWeb, String url,
			TextView name, ProgressBar progressBar) {
		// A failure in the settings, including NameNotFoundException from getVersionName, skips
		// loadUrl, so the page stays empty and the error is only printed.
		try {
			webViewSettingName();
			if (indexWeb != null) {
				indexWeb.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * webView的一些设置
	 */
	public void webViewSettingName() throws Exception {
		
		WebSettings settings = web_help_center.getSettings();
		
		String userAgent = settings.getUserAgentString();
		// Appends the app's versionName to the default agent, so version 1.0 gives the default
		// string followed by " Android App Ver1.0".
		settings.setUserAgentString(userAgent +" Android App Ver"+getVersionName());
		settings.setJavaScriptEnabled(true); // 允许 JavaScript脚本执行
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS弹出窗口
		settings.setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
		settings.setBuiltInZoomControls(true); // 设置支持缩放
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);// 让网页自适应屏幕
		settings.setDomStorageEnabled(true);
		String appCachePath = getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// isAnQuan is set before the security page starts loading, so its own title is
				// replaced by the fixed one.
				if (isAnQuan) {
					tv_title_name.setText("安全保障");
				}else {
					tv_title_name.setText(title);
				}
				
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 means the load is finished. Lower values update the bar and make it visible
				// again if it was INVISIBLE.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == pb.getVisibility()) {
						pb.setVisibility(View.VISIBLE);
					}
					pb.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		};

		web_help_center.setWebChromeClient(chromeClient); // 绑定

		WebViewClient client = new WebViewClient() {
			// 重写网页链接跳转问题
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("-------------" + url);
				
				// A plain substring test, so any URL holding this path, with or without a query,
				// counts as the security page.
				if (url.contains("/v2/Page/security")) {
					isAnQuan = true;
				}else {
					isAnQuan = false;
				}
				// Loading here and returning true keeps navigation in this view and builds the
				// history that canGoBack and goBack use.
				web_help_center.loadUrl(url);
				addClose();
				
				return true;
			};
		};
		web_help_center.setWebViewClient(client);

		settings.setSavePassword(false);
		web_help_center.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a BACK key-down with history left is consumed. Every other key returns
				// false so the activity still handles it.
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& web_help_center.canGoBack()) {
					web_help_center.goBack();
					handled = true;
				}
				return handled;
			}
		});

	}

	/**
	 * Reads this package's own versionName with flags 0. A NameNotFoundException goes up to
	 * initwebName's catch.
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
		0);
		String version = packInfo.versionName;
		int versionCode = packInfo.versionCode;
		String packageName = packInfo.packageName;
		return version;
	}
	
	void addClose() {
		// 网页空则返回首页按钮不显示，否则按钮显示。
		WebBackForwardList mWebBackForwardList = web_help_center.copyBackForwardList();
		// Whenever the history holds an entry, the close button is shown with its listener.
		// Tapping it finishes the activity instead of going back.
		if (mWebBackForwardList.getSize() >= 1) {
			tv_title_right.setBackground(getResources().getDrawable(R.drawable.ic_close));
			tv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HelpCenterActivity.this.finish();
				}
			});
		}
	}
}
