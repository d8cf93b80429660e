/*
 * Lets the user open a sub-account using one of two verification methods, each shown as a fragment
 * in openquite_layout. update asks the server which methods are available, on creation through
 * info and again on every resume. With both available it shows the method tabs and picks the
 * fragment from the static Constant.validate_code. With only one available it hides the tabs and
 * shows that method's fragment. Tapping a tab sets validate_code so later updates keep that
 * choice, and the index passed in by the caller decides where the return button and Back navigate.
 */
package com.fenbeVia.activity.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentFactory;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.FastPayMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 开通国币子账户
 */
public class AccountUserOpenQuiteSaveActivity extends BaseActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener,MyOnTouchListener {
	private LinearLayout account_user_manage, open_method, open_method_one,
			open_method_two, quite_title;
	private TextView open_title_one, open_title_two;
	private FrameLayout openquite_layout;
	private TextView open_fand_two, open_fand_one;
	private int checkPhoneFlag;
	private int index;// 标记上一步返回鍵識別
	private boolean method1, method2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定当前Activity的布局文件
		setContentView(R.layout.openquite);
		// The starting intent must carry an "intentData" bundle; if "index" is absent it reads as
		// 0, so goToPage simply finishes.
		index = getIntent().getBundleExtra("intentData").getInt("index");
		info();// 初始化
	}

	/**
	 * Description: 初始化操作
	 */
	public void info() {
		account_user_manage = (LinearLayout) findViewById(R.id.account_user_manager_open_quite_return);
		// 鉴别方式明显区别出来
		open_method = (LinearLayout) findViewById(R.id.open_method);
		open_method_one = (LinearLayout) findViewById(R.id.open_method_one);
		open_method_two = (LinearLayout) findViewById(R.id.open_method_two);
		quite_title = (LinearLayout) findViewById(R.id.quite_title);
		open_title_one = (TextView) findViewById(R.id.open_title_one);
		open_title_two = (TextView) findViewById(R.id.open_title_two);
		openquite_layout = (FrameLayout) findViewById(R.id.openquite_layout);
		open_fand_two = (TextView) findViewById(R.id.open_fand_two);
		open_fand_one = (TextView) findViewById(R.id.open_fand_one);
		account_user_manage.setOnClickListener(this);
		open_method_one.setOnClickListener(this);
		open_method_two.setOnClickListener(this);
		update();
	}

	/**
	 * Restores full window opacity when a popup that uses this listener is dismissed.
	 */
	@Override
	public void onDismiss() {
		getWindowSetAlpha(this, 1.0f);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_user_manager_open_quite_return:
			goToPage();
			break;

		// Tab one shows the OPENQUITE_TWO fragment and tab two the OPENQUITE_ONE fragment; update
		// uses the same pairing. The selected tab's label turns blue (50,147,207) and the other
		// turns grey.
		case R.id.open_method_one:// 方式一
			Constant.validate_code = 1;
			open_title_one.setVisibility(View.VISIBLE);
			open_title_two.setVisibility(View.INVISIBLE);
			open_fand_two.setTextColor(Color.rgb(128, 128, 128));
			open_fand_one.setTextColor(Color.rgb(50, 147, 207));
			replaceFragment(R.id.openquite_layout, FragmentFactory
					.createFragment(FragmentFactory.OPENQUITE_TWO), false);
			break;
		case R.id.open_method_two:// 方式二
			Constant.validate_code = 2;
			open_title_one.setVisibility(View.INVISIBLE);
			open_title_two.setVisibility(View.VISIBLE);
			open_fand_two.setTextColor(Color.rgb(50, 147, 207));
			open_fand_one.setTextColor(Color.rgb(128, 128, 128));
			replaceFragment(R.id.openquite_layout, FragmentFactory
					.createFragment(FragmentFactory.OPENQUITE_ONE), false);
			break;
		default:
			break;
		}

	}
	protected void onResume() {
		super.onResume();
		// Re-queried on each resume, so the tabs and fragment follow the server's current answer;
		// this also means the request runs twice when the screen first opens.
		update();
		MobclickAgent.onPageStart("AccountUserOpenQuiteSaveActivity");
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserOpenQuiteSaveActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Description: 跳转到首页不同fragment的页面
	 */
	public void goToPage() {
		Bundle b = new Bundle();
		// 1 returns to HomeActivity with index 3, 2 to the manager screen, and 3 to the
		// sub-account detail screen with index 3. Any other value just closes this screen.
		switch (index) {
		case 1:// 首页返回首页
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:// 从管理页面跳转
			goToOthersF(AccountUserManagerActivity.class);
			break;
		case 3:// 从国币子账户转入转出详情页面进入
			b.putInt("index", 3);
			goToOthersF(AccountUserInternetSaveActivity.class, b);
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * 重写按键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held Back key navigate once; the event is still passed on to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)// 返回操作
		{
			goToPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void update() {
		try {
			BaseRequest stringRequest = new FastPayMethodRequest(
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								try {// 切换fragment，操作开通
									method1 = NetUtil.getBody(response)
											.optBoolean("method1", false);
									method2 = NetUtil.getBody(response)
											.optBoolean("method2", false);
									// With both methods available but validate_code neither 1 nor
									// 2, neither branch runs and the fragment and tabs are left as
									// they were.
									if (method1 == true && method2 == true) {
										if (Constant.validate_code == 1) {
											replaceFragment(
													R.id.openquite_layout,
													FragmentFactory
															.createFragment(FragmentFactory.OPENQUITE_TWO),
													false);
											open_method
													.setVisibility(View.VISIBLE);
											quite_title
													.setVisibility(View.VISIBLE);
											open_title_one
													.setVisibility(View.VISIBLE);
											open_title_two
													.setVisibility(View.INVISIBLE);
											open_fand_two
													.setTextColor(Color.rgb(128,
															128, 128));
											open_fand_one.setTextColor(Color
													.rgb(50, 147, 207));
										} else if (Constant.validate_code == 2) {
											replaceFragment(
													R.id.openquite_layout,
													FragmentFactory
															.createFragment(FragmentFactory.OPENQUITE_ONE),
													false);
											open_method
													.setVisibility(View.VISIBLE);
											quite_title
													.setVisibility(View.VISIBLE);
											open_title_two
													.setVisibility(View.VISIBLE);
											open_title_one
													.setVisibility(View.INVISIBLE);
											open_fand_two.setTextColor(Color
													.rgb(50, 147, 207));
											open_fand_one.setTextColor(Color
													.rgb(128, 128, 128));
										}
									} else if (method1 == true) {
										// With a single method there is nothing to choose, so the
										// title and tab row are hidden.
										quite_title.setVisibility(View.GONE);
										open_method.setVisibility(View.GONE);
										replaceFragment(R.id.openquite_layout,
												FragmentFactory
														.createFragment(FragmentFactory.OPENQUITE_TWO),
												false);
							         
									} else if (method2 == true) {
										quite_title.setVisibility(View.GONE);
										open_method.setVisibility(View.GONE);
										replaceFragment(R.id.openquite_layout,
												FragmentFactory
														.createFragment(FragmentFactory.OPENQUITE_ONE),
												false);
										
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {

						// A failed request changes nothing on screen.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, AccountUserOpenQuiteSaveActivity.this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}


}
