/*
 * Shows a paged list of order records fetched with Volley, with a totals line and placeholder
 * layouts for offline, server-error and empty states. onCreate sets the page counter to 1 and
 * calls info, which binds the views. Only when a network connection is present does info attach an
 * adapter over a shared JSONArray and call Update for the first page. Pulling up from the list end
 * increments start_intex and calls AddList, which appends the next page into that same array. Both
 * request paths show the system-error layout on a non-200 ret or a Volley error, and tapping that
 * layout reloads page 1.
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
import com.fenbeVia.activity.android.adapter.ActivityOfOrderAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.ActivityOfOrderRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.ListViewUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
	/**
	 * Page number for the next AddList request. It starts at 1, is incremented before each
	 * load-more and is reset to 1 when the error layout is tapped.
	 */
	private int start_intex;
	private PullToRefreshListView pur_list;
	private LinearLayout layout_listview, layout_system_error, layout_off_net,
			layout_no_data;
	private TextView purchase_title_back, tv_tips, tv_order_total_totalTwo;
	/**
	 * Backing array shared with puradapter. Update replaces it with the server's first page, and
	 * AddList appends into it.
	 */
	private JSONArray purchas;
	private ActivityOfOrderAdapter puradapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		start_intex = 1;
		info();
	}

	public void info() {
		pur_list = (PullToRefreshListView) findViewById(R.id.activity_order_list);
		// Only pulling up from the end is enabled, so onPullUpToRefresh is the gesture callback
		// that loads data.
		pur_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		layout_listview = (LinearLayout) findViewById(R.id.activity_order_layout_listview);
		layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
		layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);
		purchase_title_back = (TextView) findViewById(R.id.activity_order_return);
		layout_system_error.setOnClickListener(this);
		layout_listview.setOnClickListener(this);
		layout_off_net.setOnClickListener(this);
		purchase_title_back.setOnClickListener(this);
		tv_tips = (TextView) findViewById(R.id.activity_order_tv_tips);
		layout_no_data = (LinearLayout) this.findViewById(R.id.layout_no_data);
		tv_order_total_totalTwo = (TextView) findViewById(R.id.tv_order_total_totalTwo);
		// In the offline branch only the off-net layout is shown. No adapter, request or refresh
		// listener is set up there.
		if (Tools.isConnectNet(getApplicationContext())) {
			// The list stays hidden until Update receives a non-empty first page.
			layout_listview.setVisibility(View.GONE);
			purchas = new JSONArray();
			puradapter = new ActivityOfOrderAdapter(this, purchas);
			pur_list.setAdapter(puradapter);
			Update();
			pur_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				// Only replaces the field with an empty array. The adapter keeps its current data
				// and no request is sent.
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// 下拉刷新
					purchas = new JSONArray();
				}

				// The page is incremented before the request, so the first load-more asks for page
				// 2 after Update's page 1.
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// 加载更多
					start_intex++;
					AddList();
				}
			});
		} else {
			layout_system_error.setVisibility(View.GONE);
			layout_listview.setVisibility(View.GONE);
			layout_off_net.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_order_return:
			this.finish();
			break;
		// Resetting start_intex matches Update, which always requests page 1, so later load-more
		// pages continue from 2.
		case R.id.layout_system_error:
			start_intex = 1;
			Update();
			break;
		// Connectivity is re-checked here only to toggle the layouts; no data is requested even
		// when the connection is back.
		case R.id.layout_off_net:
			if (Tools.isConnectNet(getApplicationContext())) {
				layout_system_error.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.GONE);
				layout_listview.setVisibility(View.VISIBLE);
			} else {
				layout_system_error.setVisibility(View.GONE);
				layout_listview.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests page 1 with a size of 40, whatever start_intex holds. On ret 200 it fills the
	 * totals text and replaces purchas with the body's data array, turning null into an empty
	 * array. It then shows either the empty state or the list.
	 */
	public void Update() {
		// Any exception while building or queuing the request is swallowed, and the layouts stay
		// as they were.
		try {
			BaseRequest stringRequest = new ActivityOfOrderRequest(1, 40,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println("我是预约记录的中数据：" + response);

							if (NetUtil.getRet(response) == 200) {
								layout_system_error.setVisibility(View.GONE);
								JSONObject body = NetUtil.getBody(response);
								// Missing counts default to 0. For example, total 12 and totalTwo
								// 3 give 共12笔，今日已成交3笔.
								int total_orderTo = body.optInt("total", 0);
								int totalTwo_orderTo = body.optInt("totalTwo", 0);
								tv_order_total_totalTwo.setText("共"
										+ total_orderTo + "笔，今日已成交"
										+ totalTwo_orderTo + "笔");
								purchas = NetUtil.getBody(response)
										.optJSONArray("data");
								System.out.println("我是预约记录的中数据拿到的data："
										+ (purchas == null ? 0 : purchas.length()));
								if (purchas == null) {
									purchas = new JSONArray();
								}
								// 判断 没有 数据的 情况
								if (purchas.length() == 0) {
									tv_tips.setVisibility(View.VISIBLE);
									layout_no_data.setVisibility(View.VISIBLE);
									tv_order_total_totalTwo.setVisibility(View.GONE);
								} else {
									tv_tips.setVisibility(View.GONE);
									layout_no_data.setVisibility(View.GONE);
									tv_order_total_totalTwo.setVisibility(View.VISIBLE);
									layout_listview.setVisibility(View.VISIBLE);
									puradapter.setPurchas(purchas);
									ListViewUtil
											.setListViewHeightBasedOnChildren(pur_list
													.getRefreshableView());

									// Refresh completion is signalled only in the non-empty
									// branch.
									pur_list.onRefreshComplete();

								}

							} else {
								layout_off_net.setVisibility(View.GONE);
								layout_listview.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							layout_off_net.setVisibility(View.GONE);
							layout_listview.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
						}
					}, this);
			stringRequest.setTag(this);
			// queue is inherited from BaseActivity, and the request is tagged with this activity
			// before being added to it.
			queue.add(stringRequest);

		} catch (Exception e) {

		}

	}

	/**
	 * Fetches page start_intex with 40 items and appends each object in data onto purchas before
	 * refreshing the adapter. Unlike Update, getJSONArray throws when data is absent. That
	 * JSONException is only printed, and onRefreshComplete is then skipped.
	 */
	public void AddList() {
		try {
			BaseRequest stringRequest = new ActivityOfOrderRequest(
					start_intex, 40, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {

							System.out.println(response);

							if (NetUtil.getRet(response) == 200) {
								try {
									JSONArray purchas2 = NetUtil
											.getBody(response).getJSONArray(
													"data");

									// For example, with 40 items already loaded and a page of 15,
									// purchas grows to 55.
									for (int i = 0; i < purchas2.length(); i++) {
										purchas.put(purchas2.getJSONObject(i));
									}

									puradapter.setPurchas(purchas);
									puradapter.notifyDataSetChanged();
									pur_list.onRefreshComplete();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								layout_off_net.setVisibility(View.GONE);
								layout_listview.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							layout_off_net.setVisibility(View.GONE);
							layout_listview.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);

		} catch (Exception e) {

		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is started here and ended in onPause, so the analytics page span
		// covers the time the screen is in the foreground.
		MobclickAgent.onPageStart("OrderActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderActivity");
		MobclickAgent.onPause(this);
	}
}
