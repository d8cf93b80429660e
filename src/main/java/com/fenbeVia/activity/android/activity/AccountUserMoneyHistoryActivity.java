/*
 * Shows the user's available and frozen balances and a paged list of fund records in a
 * pull-to-refresh list. getFinancialRecord loads the current page, writes both balances and builds
 * a new adapter over the returned array, kept in list1. Addlist requests the next page and appends
 * its rows to list1. The shared fields page, total and list1 link the two calls, so Addlist does
 * nothing until a first load has set total. A no-network layout, a system-error layout and a
 * no-records text take the list's place when a load cannot show rows.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.MoneyHistoryAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MyFinancialRecordRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:资金追踪 FileName:AccountUserMoneyHistoryActivity.java
 */
public class AccountUserMoneyHistoryActivity extends BaseActivity implements
		MyOnTouchListener {
	private LinearLayout llReturn, llBody, layout_moneylist, layout_off_net,
			layout_system_error;
	private View v_space;
	private TextView tv_keyong_yue, tv_dongjie_zijin, tv_no_data;
	private PullToRefreshListView pullReListView;
	private MoneyHistoryAdapter moneyHistoryAdapter;// 资金流水适配器
	private String total;
	private JSONObject data;
	public JSONArray list, list1;
	/**
	 * 手机号
	 */
	private String mobile = "";
	private int page = 0;
	private int num = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先绑定当前页面显示布局
		setContentView(R.layout.account_user_money_history);
		// 初始化界面
		info();
		// Not attached to the list yet; the list first gets an adapter when getFinancialRecord
		// succeeds with a non-zero total.
		moneyHistoryAdapter = new MoneyHistoryAdapter(this, new JSONArray());
		mobile = Constant.ACCOUNTMOBILE;
		// BOTH turns on both gestures: pull-down reloads page 0 and pull-up appends the next page.
		pullReListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullReListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Reloads from the first page, as the first load does, then rebuilds
						// the adapter from the returned list.
						page = 0;
						getFinancialRecord();
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Addlist();
					}

				});
		// Without a connection the first load is skipped and the offline layout is shown instead;
		// tapping that layout retries via onClick.
		if (Tools.isConnectNet(getApplicationContext())) {
			getFinancialRecord();
		} else {
			layout_moneylist.setVisibility(View.GONE);
			layout_off_net.setVisibility(View.VISIBLE);
			layout_system_error.setVisibility(View.GONE);
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}
	/**
	 * Analytics page start here is paired with the page end in onPause under the same page name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountUserMoneyHistoryActivity");
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserMoneyHistoryActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Called through the touch listener registered in info; it closes the screen.
	 */
	@Override
	public void doOnTouch() {
		finish();
	}

	/**
	 * Description: 初始化布局
	 */
	public void info() {
		setMyOnTouchListener(this);
		llReturn = (LinearLayout) findViewById(R.id.account_user_money_hsitory_ll_return);
		llBody = (LinearLayout) findViewById(R.id.account_user_money_ll_body);
		llBody.setOnTouchListener(this);
		pullReListView = (PullToRefreshListView) findViewById(R.id.money_history_putolistview);

		llReturn.setOnClickListener(this);
		tv_keyong_yue = (TextView) findViewById(R.id.tv_keyong_yue);
		tv_dongjie_zijin = (TextView) findViewById(R.id.tv_dongjie_zijin);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		layout_moneylist = (LinearLayout) findViewById(R.id.layout_moneylist);
		layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
		layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);

		layout_moneylist.setOnClickListener(this);
		layout_off_net.setOnClickListener(this);
		layout_system_error.setOnClickListener(this);
		v_space = (View) findViewById(R.id.v_space);
		isShow();
	}

	/**
	 * Always shows the spacer view; it is called once from info.
	 */
	private void isShow() {
		v_space.setVisibility(View.VISIBLE);
	}
	/**
	 * Both retry layouts call getFinancialRecord without resetting page, so a retry asks for
	 * whatever page is current. The system-error retry does nothing while offline.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_user_money_hsitory_ll_return:
			finish();
			break;
		case R.id.layout_off_net:
			if (Tools.isConnectNet(getApplicationContext())) {
				getFinancialRecord();
			} else {
				layout_off_net.setVisibility(View.VISIBLE);
				layout_system_error.setVisibility(View.GONE);
			}
			break;
		case R.id.layout_system_error:
			if (Tools.isConnectNet(getApplicationContext())) {
				getFinancialRecord();
			}
			break;
		}
	}

	/**
	 * Description: 获取资金追踪
	 */
	public void getFinancialRecord() {
		// Outcomes: ret 200 with a non-empty, non-zero total shows the list and balances. A total
		// of "" or "0" shows "no records". A false result with typecode 1001 sends the user to
		// login. Any other ret, or a Volley error, shows the system-error layout.
		if (Tools.isConnectNet(getApplicationContext())) {
			try {
				BaseRequest stringRequest = new MyFinancialRecordRequest(mobile,page,num,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								if (NetUtil.getRet(response) == 200) {
									try {
										// A body with no "result" key counts as success because
										// the default is true.
										if (NetUtil.getBody(response).optBoolean(
												"result", true)) {
											// 请求成功
											JSONObject body = NetUtil
													.getBody(response);
											String balance = body.optString(
													"balance", null);
											String freeze = body.optString(
													"freeze", null);
											data = body.optJSONObject("data");
											list1 = data.optJSONArray("data");
											// getString throws JSONException when "total" is
											// missing; the catch below only prints it, leaving the
											// layouts unchanged.
											total = body.optJSONObject("data")
													.getString("total");
											if (!"".equals(total)
													&& !"0".equals(total)) {
												tv_no_data
														.setVisibility(View.GONE);
												layout_moneylist
														.setVisibility(View.VISIBLE);
												layout_off_net
														.setVisibility(View.GONE);
												layout_system_error
														.setVisibility(View.GONE);
												// 字符转成double类型
												if (balance != null
														&& freeze != null) {
													double balanceD = Double
															.valueOf(balance);
													double freezeD = Double
															.valueOf(freeze);
													// 设置小数点两位显示
													DecimalFormat df = new DecimalFormat(
															"0.00");
													String stBalance = df
															.format(balanceD);
													String stFreeze = df
															.format(freezeD);
													tv_keyong_yue
															.setText(stBalance);
													tv_dongjie_zijin
															.setText(stFreeze);
												}
												// 数据传给listview
												moneyHistoryAdapter = new MoneyHistoryAdapter(
														AccountUserMoneyHistoryActivity.this,
														list1);
												pullReListView
														.setAdapter(moneyHistoryAdapter);
												pullReListView.onRefreshComplete();
											}else{
												tv_no_data.setVisibility(View.VISIBLE);
												tv_no_data.setText("暂无记录");
												layout_moneylist.setVisibility(View.GONE);
												layout_off_net.setVisibility(View.GONE);
												layout_system_error.setVisibility(View.GONE);
											}

										} else {
											// 请求失败
											// 免密登入验证失败，跳转到登入界面，重新输入密码登入账户
											if (NetUtil.getBody(response).optInt(
													"typecode") == 1001) {
												// Clearing the login flag before leaving means other
												// screens see the user as logged out; a set gesture
												// lock picks the gesture login screen over the
												// password one.
												Constant.ISLOGIN = false;
												Bundle b1 = new Bundle();
												b1.putInt("index", 0);
												if (Constant.ISSETGESTURE == true) {
													goToOthersF(AccountUserGestureLoginActivity.class,b1);// 跳转到手势登录界面
												}else{
													goToOthersF(AccountUserLoginActivity.class,b1);// 跳转到登录界面
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else { // 网络请求失败
											layout_moneylist
													.setVisibility(View.GONE);
											layout_off_net
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.VISIBLE);
								}
								// Runs for both the 200 and the non-200 paths so the refresh
								// spinner always stops.
								pullReListView.onRefreshComplete();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								layout_moneylist.setVisibility(View.GONE);
								layout_off_net.setVisibility(View.GONE);
								tv_no_data.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
								pullReListView.onRefreshComplete();
							}
						}, AccountUserMoneyHistoryActivity.this);
				// Tags the request with the activity itself, not the listener, so it can be
				// matched by tag in the request queue.
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
			}
		} else {
			// Offline: no request is sent, and any pull gesture that led here is not marked
			// complete.
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	
	// 刷新更新操作
	private void Addlist() {		
		// Before the first load has given a total there is nothing to page: the pull-up just ends.
		if (total == null || "".equals(total)) {
			pullReListView.onRefreshComplete();
			return;
		}
		// Pages of 20 from page 0, rounded up: total 45 -> b = 3, so pages 1 and 2 are appended.
		int b = (Integer.valueOf(total) + 19) / 20;
		if (Tools.isConnectNet(getApplicationContext())) {
			try {
				// Pre-increment makes the first load-more request page 1. A failed request steps
				// page back.
				BaseRequest stringRequest = new MyFinancialRecordRequest(mobile,++page,num,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								if (NetUtil.getRet(response) == 200) {   
										// 请求成功
										JSONObject body = NetUtil.getBody(response);
								        try {
											JSONObject data1 = body.optJSONObject("data");
											list = data1.optJSONArray("data");
									        // page does not change inside the loop, so the test
									        // passes or fails for the whole page. With total 45 (b
									        // = 3), page 3 would append nothing.
									        for (int i = 0; i < list.length(); i++) {
												if(page<b){
													// list1 is the same array object that was passed to
													// the adapter built in getFinancialRecord, and the
													// append goes into it.
													list1.put(list.get(i));
												}
											}
												
										} catch (JSONException e) {
											e.printStackTrace();
										}
								}
								// Runs even when ret is not 200; in that case nothing is appended
								// and page stays advanced, because only the error listener steps
								// it back.
								moneyHistoryAdapter.notifyDataSetChanged();
								pullReListView.onRefreshComplete();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Undoes the pre-increment so the next pull-up asks for the same
								// page again.
								page--;
								pullReListView.onRefreshComplete();
							}
						}, AccountUserMoneyHistoryActivity.this);
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
			}
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	
}
