/*
 * Shows a pull-to-refresh list of messages fetched in pages of 20 through MessageListRequest, with
 * separate layouts for no network, a server error and an empty result. update() loads the first
 * page, replaces tions and builds a new SystemAdapter on it. Addlist() fetches the next offset,
 * appends its rows into tions and notifies the adapter. action_start is the shared paging offset:
 * pull-down and update() reset it to 0, and pull-up adds 20 before Addlist runs. A response counts
 * as success only when NetUtil.getRet returns 200; any other code or a Volley error replaces the
 * list with the system-error layout.
 */
package com.fenbeVia.activity.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.SystemAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MessageListRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmentaciton extends BaseFragment implements MyOnTouchListener {
	private PullToRefreshListView action_pulllist;// 信息列表
	private SystemAdapter sysadapter;// 信息适配器
	/**
	 * Offset of the next page to request; it grows by 20 per pull-up and goes back to 0 on every
	 * refresh.
	 */
	private int action_start;// 起始
	/**
	 * Null until the first successful load; the pull-up handler checks this before asking for more
	 * rows.
	 */
	private JSONArray tions;// 活动和系统信息数据
	private LinearLayout layout_off_net, layout_system_error;
	private RelativeLayout rlBody;
	private TextView tv_message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_action, null);
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registers a callback that finishes the host activity when doOnTouch fires; rlBody and
		// tv_message get this fragment as their touch listener below.
		setMyOnTouchListener(new MyOnTouchListener() {
			@Override
			public void doOnTouch() {
				getActivity().finish();
			}
		});

		action_pulllist = (PullToRefreshListView) view
				.findViewById(R.id.message_action_list);
		rlBody = (RelativeLayout) view
				.findViewById(R.id.message_action_rl_body);
		rlBody.setOnTouchListener(this);
		layout_off_net = (LinearLayout) view
				.findViewById(R.id.layout_off_net);
		layout_system_error = (LinearLayout) view
				.findViewById(R.id.layout_system_error);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_message.setOnTouchListener(this);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page), both handled by
		// the listener set further down.
		action_pulllist.setMode(PullToRefreshBase.Mode.BOTH);
		layout_off_net.setOnClickListener(this);
		layout_system_error.setOnClickListener(this);
		action_start = 0;

		// Without a connection no request is made and only the off-net layout shows; tapping it
		// retries through onClick.
		if (Tools.isConnectNet(getActivity())) {
			update();

		} else {
			action_pulllist.setVisibility(View.GONE);
			layout_system_error.setVisibility(View.GONE);
			layout_off_net.setVisibility(View.VISIBLE);
		}

		action_pulllist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						action_start = 0;
						update();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The offset grows by the page size; after two pull-ups it is 40, asking
						// for items 40 to 59. Before the first page has arrived there is nothing
						// to append to.
						if (tions == null) {
							action_pulllist.onRefreshComplete();
						} else {
							action_start += 20;
							Addlist();
						}
					}
				});

	}

	// 数据统计
	@Override
	public void onResume() {
		super.onResume();// 友盟统计 开始
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics
		// library can pair them.
		MobclickAgent.onPageStart("Fragmentaciton");

	}

	@Override
	public void onPause() {
		super.onPause(); // 友盟统计 结束
		MobclickAgent.onPageEnd("Fragmentaciton");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_off_net:
			// Retries only when a connection is present; update() is queued first, and its
			// response callback sets visibility again for the empty and error cases.
			if (Tools.isConnectNet(getActivity())) {
				update();
				action_pulllist.setVisibility(View.VISIBLE);
				layout_system_error.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.GONE);

			} else {
				action_pulllist.setVisibility(View.GONE);
				layout_system_error.setVisibility(View.GONE);
				layout_off_net.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layout_system_error:
			update();
			break;

		default:
			break;
		}
	}

	// 初始信息数据
	public void update() {
		try {
			action_start = 0;
			// The first page is requested at offset 0 with 20 rows, whatever action_start held.
			BaseRequest stringRequest = new MessageListRequest(0, 20,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								System.out.println(response);
								try {
									// Replaces tions with the fresh page, dropping any rows
									// appended by earlier pull-ups.
									tions = NetUtil.getBody(response)
											.getJSONArray("data");
									// An empty first page shows tv_message instead of the list.
									if (tions.length() == 0) {
										tv_message.setVisibility(View.VISIBLE);
										layout_system_error
												.setVisibility(View.GONE);
										action_pulllist
												.setVisibility(View.GONE);
										action_pulllist.onRefreshComplete();
									} else {
										tv_message.setVisibility(View.GONE);
										layout_system_error
												.setVisibility(View.GONE);
										layout_off_net
												.setVisibility(View.GONE);
										action_pulllist
												.setVisibility(View.VISIBLE);
										sysadapter = new SystemAdapter(
												getActivity(), tions);
										action_pulllist
												.setAdapter(sysadapter);
										action_pulllist.onRefreshComplete();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								action_pulllist.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
								layout_off_net.setVisibility(View.GONE);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							action_pulllist.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
							layout_off_net.setVisibility(View.GONE);
						}
					}, getActivity());
			// Tagging with the fragment lets all its pending requests be cancelled together
			// through the queue.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}

	}

	// 上拉加载更多数据
	public void Addlist() {
		try {
			// Uses the offset already advanced by the pull-up handler, for example 20 for the
			// second page.
			BaseRequest adStringRequest = new MessageListRequest(action_start,
					20, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								System.out.println(response);
								try {
									JSONArray tions1 = NetUtil
											.getBody(response).getJSONArray(
													"data");
									// Appends each new row to tions, then asks the adapter to
									// redraw; an empty page adds nothing and only ends the refresh
									// animation.
									for (int i = 0; i < tions1.length(); i++) {
										tions.put(tions1.getJSONObject(i));

									}
									sysadapter.notifyDataSetChanged();
									action_pulllist.onRefreshComplete();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								action_pulllist.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
								layout_off_net.setVisibility(View.GONE);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							action_pulllist.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
							layout_off_net.setVisibility(View.GONE);
						}
					}, getActivity());
			adStringRequest.setTag(this);
			queue.add(adStringRequest);

		}

		catch (Exception e) {

		}

	}
}
