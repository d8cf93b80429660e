package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.fenbeVia.activity.utils.ShareUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;

/**
 * 通用网页界面, modelled on HelpCenterActivity.
 * Extras (top level): url, titleName ("" = the page's own title), webviewIndex (2 = opened in
 * place of the home screen), index (home tab for that case), index_cool (where the opener came
 * from), netBank with index_internet_save_money and details_type (online-bank recharge), and
 * sharedTitle/sharedContent/sharedImgUrl (show a share button).
 */
public class WebViewActivity extends BaseActivity {

	private TextView tv_title_back, tv_title_name, tv_title_right, tv_title_share;
	private WebView webview;
	private ProgressBar pb;
	private String url, titleName, sharedTitle;
	private int webviewIndex, index, index_cool, index_internet_save_money, details_type;
	private boolean netBank;
	/**
	 * Set when a page asked for login; the page is reloaded once the user is logged in.
	 */
	private boolean isToLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		titleName = intent.getStringExtra("titleName");
		sharedTitle = intent.getStringExtra("sharedTitle");
		webviewIndex = intent.getIntExtra(Constant.WEBVIEWINDEX, 0);
		index = intent.getIntExtra("index", 1);
		index_cool = intent.getIntExtra("index_cool", 0);
		netBank = intent.getBooleanExtra("netBank", false);
		index_internet_save_money = intent.getIntExtra("index_internet_save_money", 11);
		details_type = intent.getIntExtra("details_type", 0);
		init();
		if (Tools.isConnectNet(getApplicationContext())) {
			webViewSetting();
			webview.loadUrl(url);
		} else {
			showDialog(ResUtils.getString(R.string.network_connection_timeout),
					ResUtils.getString(R.string.already_know), null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isToLogin && Constant.ISLOGIN) {
			isToLogin = false;
			webview.reload();
		}
	}

	public void init() {
		webview = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_share = (TextView) findViewById(R.id.tv_title_share);
		tv_title_name.setText(titleName);
		tv_title_back.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		tv_title_share.setOnClickListener(this);
		tv_title_share.setVisibility(Tools.isEmpty(sharedTitle) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				goBack();
			}
			break;
		case R.id.tv_title_right:
			goBack();
			break;
		case R.id.tv_title_share:
			UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			ShareUtil.sharedPage(getApplicationContext(), url, mController, sharedTitle,
					getIntent().getStringExtra("sharedContent"));
			ShareUtil.shareDialog(this, mController);
			break;
		default:
			break;
		}
	}

	public void webViewSetting() {
		WebSettings settings = webview.getSettings();
		try {
			settings.setUserAgentString(settings.getUserAgentString() + " Android App Ver"
					+ Tools.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (Tools.isEmpty(titleName)) {
					tv_title_name.setText(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// A page link to the login interface opens the app's login screen, which comes back
				// here (webviewIndex 1); the page is then reloaded.
				if (link.contains("/v2/Login") && !Constant.ISLOGIN) {
					isToLogin = true;
					Bundle b = new Bundle();
					b.putInt("index", 0);
					b.putInt(Constant.WEBVIEWINDEX, 1);
					b.putString(Constant.WEBVIEWURL, url);
					goToOthers(Constant.ISSETGESTURE ? AccountUserGestureLoginActivity.class
							: AccountUserLoginActivity.class, b);
					return true;
				}
				// Every other link stays in this page, and the close button appears.
				view.loadUrl(link);
				tv_title_right.setVisibility(View.VISIBLE);
				return true;
			}
		});
	}

	/**
	 * Leaves the page. Openers that finished themselves are reopened: the home screen for the
	 * start picture (webviewIndex 2) and the product list (index_cool 16), account management
	 * (21), and after online-bank recharge the booking, transfer or detail page it came from.
	 */
	public void goBack() {
		Bundle b = new Bundle();
		if (webviewIndex == 2) {
			b.putInt("index", index);
			goToOthersF(HomeActivity.class, b);
		} else if (netBank && index_internet_save_money == 1) {
			goToOthersF(Details_MakeActivity.class);
		} else if (netBank && (index_internet_save_money == 2 || index_internet_save_money == 3)) {
			Intent intent = new Intent(this, index_internet_save_money == 2 ? Details_TransferActivity.class
					: DetailsActivity.class);
			intent.putExtra("bidId", Constant.ConstId);
			intent.putExtra("details_type", details_type);
			startActivity(intent);
		} else if (index_cool == 21) {
			goToOthers(AccountUserManagerActivity.class);
		} else if (index_cool == 16) {
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
