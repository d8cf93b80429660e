/*
 * Shows one tab of the user's investments as a pull-to-refresh list, with the tab chosen by the
 * num argument given to newInstance. getData maps that position to a server type and requests page
 * pageIndex with 20 rows through MyInvestRequest. It copies the returned rows into a fresh ja and
 * builds the adapter class that belongs to that type. The fragment switches between the list,
 * tv_no_data and the system-error layout depending on whether the page is empty, the JSON fails to
 * parse or the request fails. Views are looked up in onActivityCreated before the first getData
 * call.
 */
package com.fenbeVia.activity.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.MyInvestBackMoneyAdapter;
import com.fenbeVia.activity.android.adapter.MyInvestFiveAdapter;
import com.fenbeVia.activity.android.adapter.MyInvestInterestAdapter;
import com.fenbeVia.activity.android.adapter.MyInvestOverMoneyAdapter;
import com.fenbeVia.activity.android.adapter.MyInvestWaitAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MyInvestRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestFragment extends BaseFragment {
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Tab position read from the num argument in onCreate; getData uses it to select the server
	 * type.
	 */
	private int testPosition;
	private LinearLayout layout_off_net;
	private LinearLayout layout_system_error;
	/**
	 * Server-side category sent with the request and used to pick the adapter; it stays 0 until
	 * getData maps a known position.
	 */
	private int type;
	/**
	 * Rows currently shown; rebuilt as an empty array on every response.
	 */
	private JSONArray ja;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int pageIndex = 1;
	/**
	 * When true, rows are kept only if pageIndex is within the page count derived from total.
	 */
	private boolean isUp = false;
	/**
	 * Total row count the server reports for this type, read with a default of 0.
	 */
	private int total;
	private TextView tv_no_data;
	private PullToRefreshListView pList_invest;
	private MyInvestWaitAdapter waitAdapter;
	private MyInvestInterestAdapter interestAdapter;
	private MyInvestOverMoneyAdapter overMoneyAdapter;
	private MyInvestBackMoneyAdapter backMoneyAdapter;
	private MyInvestFiveAdapter fiveAdapter;
	private int position;

	/**
	 * Builds the fragment with its tab position under the key num, which onCreate reads back; a
	 * fragment created without arguments falls back to position 0.
	 */
	public static InvestFragment newInstance(int num) {
		InvestFragment f = new InvestFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		testPosition = getArguments() != null ? getArguments().getInt("num")
				: 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.invest_jia_rl, null);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity rather than through the inflated view, so the
		// lookups wait until onActivityCreated, after onCreateView has supplied the layout.
		layout_off_net = (LinearLayout) getActivity().findViewById(
				R.id.layout_off_net);
		layout_system_error = (LinearLayout) getActivity().findViewById(
				R.id.layout_system_error);
		pList_invest = (PullToRefreshListView) getActivity().findViewById(
				R.id.pList_invest);
		tv_no_data = (TextView) getActivity().findViewById(R.id.tv_no_data);

		getData();

	}

	public void getData() {
		try {

			System.out.println("getData-----" + testPosition);
			// Maps tab position to server type: 0 to 1, 1 to 2, 2 to 5, 3 to 4, 4 to 3. Any other
			// position leaves type as it was, 0 on a fresh fragment, and then no case of the
			// display switch below matches.
			switch (testPosition) {
			case 0:
				type = 1;
				break;
			case 1:
				type = 2;
				break;
			case 2:
				type = 5;
				break;
			case 3:
				type = 4;// 已回款
				break;
			case 4:
				type = 3;
				break;
			default:
				break;
			}
			// Asks for page pageIndex of type with 20 rows per page; the same size of 20 is used
			// below to derive the page count.
			BaseRequest stringRequest = new MyInvestRequest(type, pageIndex,
					20, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							try {
								// Starting from an empty array on each response means the list
								// shows only the rows of this response.
								ja = new JSONArray();
								System.out.println("investFragment type----------"
										+ type);
								System.out.println("我是我的投资显示列表的数据："
										+ response + testPosition);
								JSONArray datas = NetUtil.getBody(response)
										.getJSONArray("data");
								// An empty page hides the list and shows tv_no_data without
								// touching the error layouts.
								if (datas.length() == 0) {
									pList_invest.setVisibility(View.GONE);
									tv_no_data.setVisibility(View.VISIBLE);
								} else {
									total = NetUtil.getBody(response).optInt(
											"total", 0);
									int totalPage;
									// Ceiling division: total 45 gives 45 / 20 = 2 plus 1, so 3
									// pages; total 40 gives exactly 2.
									if (total % 20 == 0) {
										totalPage = total / 20;
									} else {
										totalPage = (total / 20) + 1;
									}
									// On a pull-up, rows are added only while pageIndex is at most
									// totalPage; otherwise ja stays empty and the chosen case
									// shows tv_no_data.
									if (isUp) {
										if (pageIndex <= totalPage) {
											for (int i = 0; i < datas.length(); i++) {
												ja.put(datas.get(i));
											}
										}
									} else {
										for (int i = 0; i < datas.length(); i++) {
											ja.put(datas.get(i));
										}
									}

									// The display switch is keyed on the server type (1 to 5, the
									// adapter of that state); each case builds a fresh adapter and
									// chooses between the list and tv_no_data.
									switch (type) {
									case 1:
										if (ja.length() == 0) {
											layout_off_net
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.VISIBLE);
										} else {
											waitAdapter = new MyInvestWaitAdapter(
													getActivity(), ja);
											pList_invest.setAdapter(waitAdapter);
											layout_off_net
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.VISIBLE);
											layout_system_error
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.GONE);
										}
										break;
									case 2:

										if (ja.length() == 0) {
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.VISIBLE);
										} else {
											interestAdapter = new MyInvestInterestAdapter(
													getActivity(), ja);
											pList_invest
													.setAdapter(interestAdapter);
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.VISIBLE);
											tv_no_data
													.setVisibility(View.GONE);
										}

										break;
									case 3:

										if (ja.length() == 0) {
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.VISIBLE);
										} else {
											System.out
													.println("已进入已回款------------------------");
											overMoneyAdapter = new MyInvestOverMoneyAdapter(
													getActivity(), ja);
											pList_invest
													.setAdapter(overMoneyAdapter);
											overMoneyAdapter
													.notifyDataSetChanged();
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.VISIBLE);
											tv_no_data
													.setVisibility(View.GONE);
										}
										break;
									case 4:
										if (ja.length() == 0) {
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.VISIBLE);
										} else {
											pList_invest
													.setVisibility(View.VISIBLE);
											backMoneyAdapter = new MyInvestBackMoneyAdapter(
													getActivity(), ja);
											pList_invest
													.setAdapter(backMoneyAdapter);
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.GONE);
										}
										break;
									case 5:
										if (ja.length() == 0) {
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.GONE);
											tv_no_data
													.setVisibility(View.VISIBLE);
										} else {
											fiveAdapter = new MyInvestFiveAdapter(
													getActivity(), ja);
											pList_invest.setAdapter(fiveAdapter);
											layout_off_net
													.setVisibility(View.GONE);
											layout_system_error
													.setVisibility(View.GONE);
											pList_invest
													.setVisibility(View.VISIBLE);
											tv_no_data
													.setVisibility(View.GONE);
										}
										break;
									}
									// Ends the pull-to-refresh animation after the display switch,
									// whichever case ran.
									pList_invest.onRefreshComplete();
								}

							} catch (JSONException e) {
								// A malformed body, such as one without a data array, shows the
								// system-error layout in place of the list.
								e.printStackTrace();
								pList_invest.setVisibility(View.GONE);
								layout_system_error.setVisibility(View.VISIBLE);
							}

						}
					}, new Response.ErrorListener() {
						// Network failures show the system-error layout, not the no-data text.
						@Override
						public void onErrorResponse(VolleyError error) {
							layout_off_net.setVisibility(View.GONE);
							layout_system_error.setVisibility(View.VISIBLE);
							pList_invest.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.GONE);
						}
					}, getActivity());
			// The fragment is the tag, so its pending requests can be cancelled together through
			// the inherited queue.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}

	}

	// 数据统计
	@Override
	public void onResume() {
		super.onResume();// 友盟统计 开始
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics
		// library can pair them.
		MobclickAgent.onPageStart("InvestFragment");

	}

	@Override
	public void onPause() {
		super.onPause(); // 友盟统计 结束
		MobclickAgent.onPageEnd("InvestFragment");

	}

}
