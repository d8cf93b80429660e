/*
 * Shows the user's reservations in a pull-to-refresh list that is loaded page by page through
 * OrderRequest. Depending on the reply, it switches between the list, a no-data view, an offline
 * view and a system-error view. getData fetches the current page. It either replaces the rows
 * (page 1) or appends them, then hands the shared JSONArray to the adapter. A cancel click on a
 * row opens AccountUserOrderDialogActivity with that row's fields. The title back button, the back
 * key and the touch listener set in init all go to HomeActivity with index 3.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.OrderAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.OrderRequest;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserOrderActivity extends BaseActivity implements
		MyOnTouchListener,OrderAdapter.OnMyClick {
	private PullToRefreshListView list_order;
	/**
	 * Current 1-based page. Pull-down resets it to 1 and pull-up increments it, and getData reads
	 * it to choose between replacing and appending rows.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 20;
	/**
	 * Rows gathered across all loaded pages. doCancelClick indexes it by adapter position, so it
	 * must stay the same array the adapter shows.
	 */
	public JSONArray list;
	private OrderAdapter adapter;
	private TextView tv_title_back;
	private LinearLayout layout_off_net;
	private LinearLayout layout_system_error;
	/**
	 * Total count string from the last successful reply. "" or "0" selects the no-data view.
	 */
	private String total = "0";
	private RelativeLayout layout_tongzhi;
	private String notification;
	private TextView tv_title_name;
	private ImageView img_notification_close;
	private TextView tv_notification;
	private LinearLayout rlBody;// 左滑返回
	private LinearLayout layout_no_data;// 没有数据


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_accountuser_order_list);
		init();
		list = new JSONArray();
		// The activity is passed as the adapter's OnMyClick, so a row's cancel action arrives in
		// doCancelClick.
		adapter = new OrderAdapter(this, list,this);
		list_order.setAdapter(adapter);
		tv_title_name.setText("我的预约");
		// Only fetches when connected. Otherwise it shows the offline view, which can be tapped to
		// retry in onClick.
		if (Tools.isConnectNet(getApplicationContext())) {
		getData();
		}else{
			layout_off_net.setVisibility(View.VISIBLE);
			list_order.setVisibility(View.GONE);
			layout_system_error.setVisibility(View.GONE);
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
		// BOTH enables pull-down (reload) and pull-up (next page).
		list_order.setMode(PullToRefreshBase.Mode.BOTH);
		list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1, so the reply replaces the rows instead of being
				// appended to them.
				page = 1;
				getData();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page. For example, with 20 rows loaded, page 2 appends up to
				// 20 more, giving 40.
				page++;
				getData();
			}
		});

	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountUserOrderActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserOrderActivity");
		MobclickAgent.onPause(this);
	}

	private void init() {
		setMyOnTouchListener(new MyOnTouchListener() {

			@Override
			public void doOnTouch() {
				Bundle b = new Bundle();
				b.putInt("index", 3);
				goToOthersF(HomeActivity.class, b);

			}

		});
		rlBody = (LinearLayout) findViewById(R.id.layout_left_finish);
		rlBody.setOnTouchListener(this);

		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
		layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);
		// The offline and error views act as retry buttons; see the matching cases in onClick.
		layout_off_net.setOnClickListener(this);
		layout_system_error.setOnClickListener(this);

		list_order = (PullToRefreshListView) findViewById(R.id.list_order);
		tv_title_back.setOnClickListener(this);

		img_notification_close = (ImageView) findViewById(R.id.img_notification_close);
		img_notification_close.setOnClickListener(this);
		tv_notification = (TextView) findViewById(R.id.tv_notification);
		layout_tongzhi = (RelativeLayout) findViewById(R.id.layout_tongzhi);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case R.id.img_notification_close:
			layout_tongzhi.setVisibility(View.GONE);
			break;
		// Retry refetches the current page value, unchanged. When still offline, it keeps only the
		// offline view visible.
		case R.id.layout_off_net:
			if (Tools.isConnectNet(getApplicationContext())) {
				getData();
				list_order.setVisibility(View.VISIBLE);
				layout_off_net.setVisibility(View.GONE);
				layout_system_error.setVisibility(View.GONE);
			}else{
				list_order.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.VISIBLE);
				layout_system_error.setVisibility(View.GONE);
			}
			break;
		// Same retry as above, but when still offline it keeps the error view rather than the
		// offline view.
		case R.id.layout_system_error:
			if (Tools.isConnectNet(getApplicationContext())) {
				getData();
				list_order.setVisibility(View.VISIBLE);
				layout_off_net.setVisibility(View.GONE);
				layout_system_error.setVisibility(View.GONE);
			}else{
				list_order.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.GONE);
				layout_system_error.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
		}
		return false;
	}

	/**
	 * 请求列表接口信息
	 */
	private void getData() {
		// Requests page `page` with `rows` rows. The request is tagged with this activity before
		// it joins the queue.
		BaseRequest stringRequest = new OrderRequest(page, rows,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						// A ret of 200 is success. Any other ret, like a Volley error, ends the
						// refresh and shows only the error view.
						if (NetUtil.getRet(response)==200) {
							JSONObject body = NetUtil.getBody(response);
							System.out.println("我是预约列表的数据：" + response);
							JSONArray data = body.optJSONArray("data");
							total = body.optString("total");
							notification = body.optString("notification");

							// An empty or zero total shows the no-data view and hides the list.
							// The existing rows in `list` are left as they are.
							if ("".equals(total) || "0".equals(total)) {
								layout_no_data.setVisibility(View.VISIBLE);
								list_order.setVisibility(View.GONE);
								layout_off_net.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.GONE);
								list_order.onRefreshComplete();
								if (!Tools.isEmpty(notification)) {
									layout_tongzhi.setVisibility(View.VISIBLE);
									tv_notification.setText(notification);
								} else {
									layout_tongzhi.setVisibility(View.GONE);
								}
							} else {
								// Page 1 starts a fresh array; until it arrives the old rows and
								// list stay in step.
								if (page == 1) {
									list = new JSONArray();
								}
								// Appends each item of the page. An item whose get throws
								// JSONException is skipped without notice.
								for (int i = 0; i < data.length(); i++) {
									try {
										list.put(data.get(i));
									} catch (JSONException e) {
									}
								}
								if (!Tools.isEmpty(notification)) {
									layout_tongzhi.setVisibility(View.VISIBLE);
									tv_notification.setText(notification);
								} else {
									layout_tongzhi.setVisibility(View.GONE);
								}
								list_order.setVisibility(View.VISIBLE);
								layout_no_data.setVisibility(View.GONE);
								layout_off_net.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.GONE);
								// Hands the current array to the adapter. This is needed after
								// page 1, which replaced list with a new array.
								adapter.setList(list);
								list_order.onRefreshComplete();
							}
						} else {
							list_order.onRefreshComplete();
							list_order.setVisibility(View.GONE);
							layout_off_net.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						list_order.onRefreshComplete();
						list_order.setVisibility(View.GONE);
						layout_off_net.setVisibility(View.GONE);
						layout_system_error.setVisibility(View.VISIBLE);
					}
				},this);
		stringRequest.setTag(this);
		queue.add(stringRequest);

	}
	@Override
	public void doCancelClick(int position) {
		// Each field is read from the row at the clicked position. bidPeriod gets the suffix "天",
		// so "30" becomes "30天". AccountUserOrderDialogActivity reads these same five keys back
		// from its "intentData" bundle.
		String bidName = list.optJSONObject(position).optString("bidName");
		String lenderyearRate = list.optJSONObject(position).optString(
				"lenderyearRate");
		String bidPeriod = list.optJSONObject(position).optString("bidPeriod")+"天";
		String amount = list.optJSONObject(position).optString(
				"amount");
		String reserveId = list.optJSONObject(position).optString("id");
		Bundle b = new Bundle();
		b.putString("bidName", bidName);
		b.putString("lenderyearRate", lenderyearRate);
		b.putString("amount", amount);
		b.putString("bidPeriod", bidPeriod);
		b.putString("reserveId", reserveId);
		goToOthersF(AccountUserOrderDialogActivity.class, b);
	}
}
