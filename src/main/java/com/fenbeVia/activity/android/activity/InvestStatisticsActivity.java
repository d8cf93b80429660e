/*
 * Loads the account's asset figures over Volley on every resume and shows them on a statistics
 * screen with a hellocharts pie chart. The success listener in loadData reads each amount from the
 * response body and formats it to two decimals through Tools.moneyAddDouHao. Rows whose amount is
 * zero are hidden. The amounts are also stored in float fields, which showPieChartView passes to
 * getPieChartData to build the slices, after show() raises very small nonzero slices to a visible
 * minimum. Three layouts (content, no network, system error) are switched by load outcome, and
 * tapping either error layout calls loadData again. Pending requests are tagged with the activity
 * and cancelled in onDestroy.
 */
package com.fenbeVia.activity.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MyAccountRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

/**
 * 资产统计
 */
public class InvestStatisticsActivity extends BaseActivity {
	private TextView tv_title_back;
	private TextView tv_title_name;
	private TextView tv_numof_my_totalassets;// 我的总资产
	private TextView tv_project_totalassets_times;// 项目投资
	private TextView tv_numof_project_totalassets;
	private TextView tv_numof_frozen_money;// 冻结金额
	private TextView tv_numof_available_balance;// 可用余额
	private TextView tv_numof_expected_revenue;// 期望收益
	private TextView tv_numof_already_accumulated_earn;// 已累计收益
	/**
	 * Displays the sum of totaled and totaling, recomputed at the end of every successful load.
	 */
	private TextView tv_invest_statistics_total_num;
	private LinearLayout ll_network_good;
	private LinearLayout ll_no_network;
	private LinearLayout ll_system_error;

	// 定义其他资产变量
	private TextView tv_numof_other_property;
	private LinearLayout ll_regular;
	private LinearLayout ll_family;
	private LinearLayout ll_available_balance;
	private LinearLayout ll_block_money;
	private LinearLayout ll_other_property;
	// 定期宝 -- 定义金额
	private TextView tv_regular_times;
	private TextView tv_family_times;
	private TextView tv_numof_regular;
	private TextView tv_numof_family;
	// 图表展示
	private TextView tv_invest_statistics_totaled_num;
	private TextView tv_invest_statistics_totaling_num;
	private PieChartView pieChartView;
	// 饼图相关变量
	private PieChartData pieChartData;
	/**
	 * Starts true and is only set false when "total" parses to a nonzero value, so a response
	 * without a usable "total" leaves whatever the previous load decided, and a first load without
	 * it draws the empty placeholder chart.
	 */
	private boolean isTotalInvestEqualsZero = true;
	private boolean isBlockedTotalAmountEqualsZero = false;
	private boolean isBalanceEqualsZero = false;
	private boolean isJiaduobaoEqualsZero = false;
	private boolean isDingqibaoEqualsZero = false;
	/**
	 * These amounts feed the pie slices and are only overwritten when their key is present and
	 * non-empty, so a key missing from a later response keeps the value from an earlier load.
	 */
	private float total;// 总的投资额
	private float balance;// 可用余额
	private float blockedTotalAmount;// 冻结金额
	private float regularTotalAmount;// 定期投资额
	private float familyInvestAmount;// 家多投资额
	private float totalOther;// 其他投资额
	/**
	 * Parsed from "totalEnd" and "totalIng"; they default to 0, so a missing key adds nothing to
	 * the combined total on the first load.
	 */
	double totaled;
	double totaling;

	/**
	 * Chart flags; getPieChartData overwrites hasLabels, hasLabelsOutside and hasLabelForSelected
	 * on every call, and reads hasCenterCircle only for the placeholder chart.
	 */
	private boolean hasLabels = true;
	private boolean hasLabelsOutside = true;
	private boolean hasCenterCircle = true;
	private boolean hasCenterText1 = true;
	private boolean hasCenterText2 = true;
	private boolean hasLabelForSelected = true;
	boolean isChangePicChartType = false;

	/**
	 * No data is loaded here, because onResume runs after onCreate and calls loadData, which also
	 * covers returning to this screen later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_statistics);
		initView();
		initEvent();
	}

	private void initView() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_numof_my_totalassets = (TextView) findViewById(R.id.tv_numof_my_totalassets_invest_statistics);
		tv_project_totalassets_times = (TextView) findViewById(R.id.tv_project_totalassets_times_invest_statistics);
		tv_numof_project_totalassets = (TextView) findViewById(R.id.tv_numof_project_totalassets_invest_statistics);
		tv_numof_frozen_money = (TextView) findViewById(R.id.tv_numof_frozen_money_totalassets_invest);
		tv_numof_available_balance = (TextView) findViewById(R.id.tv_numof_available_balance_invest_statistics);
		tv_numof_expected_revenue = (TextView) findViewById(R.id.tv_numof_expected_revenue_invest_statistics);
		tv_numof_already_accumulated_earn = (TextView) findViewById(R.id.tv_numof_already_accumulated_earn_invest_statistics);
		ll_network_good = (LinearLayout) findViewById(R.id.ll_network_good_invest_statistics);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network_invest_statistics);
		ll_system_error = (LinearLayout) findViewById(R.id.ll_system_error_invest_statistics);
		tv_numof_other_property = (TextView) findViewById(R.id.tv_numof_other_property_totalassets_invest);
		// 投资项目金额
		tv_invest_statistics_total_num = (TextView) findViewById(R.id.tv_invest_statistics_total_num);
		tv_invest_statistics_totaled_num = (TextView) findViewById(R.id.tv_invest_statistics_totaled_num);
		tv_invest_statistics_totaling_num = (TextView) findViewById(R.id.tv_invest_statistics_totaling_num);
		// 总的饼图
		pieChartView = (PieChartView) findViewById(R.id.piechartview_invest_statistic);
		// 我的总资产展示 -- 布局
		// 布局有无
		ll_regular = (LinearLayout) findViewById(R.id.ll_regular_invest_statistics);
		ll_family = (LinearLayout) findViewById(R.id.ll_family_invest_statistics);
		ll_available_balance = (LinearLayout) findViewById(R.id.ll_available_balance_invest_statistics);
		ll_block_money = (LinearLayout) findViewById(R.id.ll_block_money_invest_statistics);
		ll_other_property = (LinearLayout) findViewById(R.id.ll_other_property_invest_statistics);
		// 金额
		tv_regular_times = (TextView) findViewById(R.id.tv_regular_times_invest_statistics);
		tv_family_times = (TextView) findViewById(R.id.tv_family_times_invest_statistics);
		tv_numof_regular = (TextView) findViewById(R.id.tv_numof_regular_invest_statistics);
		tv_numof_family = (TextView) findViewById(R.id.tv_numof_family_invest_statistics);
	}

	/**
	 * The activity itself is the click listener, so every click set here is routed through
	 * onClick.
	 */
	private void initEvent() {
		tv_title_name.setText(R.string.invest_statistics);

		// 返回
		tv_title_back.setOnClickListener(this);

		// 点击重新刷新
		ll_network_good.setVisibility(View.GONE);
		// Both error layouts act as retry buttons; onClick sends each back into loadData.
		ll_no_network.setOnClickListener(this);
		ll_system_error.setOnClickListener(this);
	}

	/**
	 * 联网加载数据
	 * 
	 */
	private void loadData() {
		// With no connection no request is built; the dialog and the no-network layout are shown
		// instead.
		if (Tools.isConnectNet(this)) {
			try {
				BaseRequest stringRequest = new MyAccountRequest(
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								// 判断是内部员工还是外部客户
								int isInside = NetUtil.getHead(response).optInt(
										"homelinkFlag", 0);
								if (isInside == 1) {
									Constant.ISEMPINSIDE = true;
								} else {
									Constant.ISEMPINSIDE = false;
								}

								// Content is shown only when the return code is 200 and the body's
								// "result" is true; any other combination shows the system-error
								// layout.
								if (NetUtil.getRet(response) == 200) {
									if (NetUtil.getBody(response).optBoolean(
											"result", false)) {
										ll_system_error.setVisibility(View.GONE);
										ll_network_good.setVisibility(View.VISIBLE);
										ll_no_network.setVisibility(View.GONE);
										JSONObject body = NetUtil
												.getBody(response);

										// The "0.00" pattern always prints two decimals, e.g.
										// 1234.5 becomes "1234.50" before it is passed to
										// Tools.moneyAddDouHao.
										DecimalFormat df = new DecimalFormat(
												"0.00");

										// 使用数字保留两位小数
										if (!body.isNull("total") && !Tools.isEmpty(body
												.optString("total"))) {
											// The check is exact double equality, so "0", "0.0"
											// and "0.00" all take the zero branch, while 0.001
											// takes the formatted branch and displays "0.00" after
											// rounding.
											if (Double.parseDouble(NetUtil
													.getBody(response).optString(
															"total")) == 0) {
												tv_numof_my_totalassets
														.setText("0.00");
												isTotalInvestEqualsZero = true;
												total = 0.0f;
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("total")))));
												tv_numof_my_totalassets
														.setText(result);
												// The chart value is parsed again as a float,
												// independently of the display string, so it keeps
												// float precision rather than the two-decimal
												// rounding.
												total = Float.parseFloat(body
														.optString("total"));
												isTotalInvestEqualsZero = false;
											}
										}
										// The count is appended with opt, so a numeric value
										// prints as its own string form, e.g. 3 gives "（共3笔）".
										if (!Tools.isEmpty(body
												.optString("investmentTotalNum"))) {
											tv_project_totalassets_times
													.setText("（共"
															+ body.opt("investmentTotalNum")
															+ "笔）");
										}
										if (!body.isNull("investment") && !Tools.isEmpty(body
												.optString("investment"))) {
											if (Double.parseDouble(body
													.optString("investment")) == 0) {
												tv_numof_project_totalassets
														.setText("0.00");
											} else {
												String investment = Tools.moneyAddDouHao(String.valueOf(df
														.format(Double.parseDouble(body
																.optString("investment")))));
												tv_numof_project_totalassets
														.setText(investment);
											}
										}
										// A zero frozen amount hides its row and resets
										// blockedTotalAmount, so its slice is removed when the
										// chart is built.
										if (!body.isNull("blockedTotalAmount") && !Tools.isEmpty(body
												.optString("blockedTotalAmount"))) {
											if (Double.parseDouble(body
													.optString("blockedTotalAmount")) == 0) {
												tv_numof_frozen_money
														.setText("0.00");
												blockedTotalAmount = 0.0f;
												ll_block_money
														.setVisibility(View.GONE);
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("blockedTotalAmount")))));
												tv_numof_frozen_money
														.setText(result);
												ll_block_money
														.setVisibility(View.VISIBLE);
												blockedTotalAmount = Float
														.parseFloat(body
																.optString("blockedTotalAmount"));
											}
										}
										// Same pattern for the available balance: zero hides its
										// row and clears the slice amount.
										if (!body.isNull("balance") && !Tools.isEmpty(body
												.optString("balance"))) {
											if ((Double.parseDouble(body
													.optString("balance")) == 0)) {
												tv_numof_available_balance
														.setText("0.00");
												balance = 0.0f;
												ll_available_balance
														.setVisibility(View.GONE);
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("balance")))));
												tv_numof_available_balance
														.setText(result);
												ll_available_balance
														.setVisibility(View.VISIBLE);
												balance = Float.parseFloat(body
														.optString("balance"));
											}
										}
										// Same pattern for other assets, which form the fifth pie
										// slice.
										if (!body.isNull("totalOther") && !Tools.isEmpty(body
												.optString("totalOther"))) {
											if ((Double.parseDouble(body
													.optString("totalOther")) == 0)) {
												tv_numof_other_property.setText("0.00");
												totalOther = 0.0f;
												ll_other_property.setVisibility(View.GONE);
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("totalOther")))));
												tv_numof_other_property.setText(result);
												ll_other_property.setVisibility(View.VISIBLE);
												totalOther = Float.parseFloat(body
														.optString("totalOther"));
											}
										}
										// "totalInvest" only fills the expected-revenue text view;
										// it is not stored or charted.
										if (!body.isNull("totalInvest") && !Tools.isEmpty(body
												.optString("totalInvest"))) {
											if (Double.parseDouble(body
													.optString("totalInvest")) == 0) {
												tv_numof_expected_revenue
														.setText("0.00");
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("totalInvest")))));
												tv_numof_expected_revenue
														.setText(result);
											}
										}
										if (!body.isNull("income") && !Tools.isEmpty(body
												.optString("income"))) {
											if (Double.parseDouble(body
													.optString("income")) == 0) {
												tv_numof_already_accumulated_earn
														.setText("0.00");
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("income")))));
												tv_numof_already_accumulated_earn
														.setText(result);
											}
										}
										// totaled is kept in a field because it is summed with
										// totaling after both keys are read.
										if (!body.isNull("totalEnd") && !Tools.isEmpty(body
												.optString("totalEnd"))) {
											totaled = Double.parseDouble(body
													.optString("totalEnd"));
											if (totaled == 0) {
												tv_invest_statistics_totaled_num
														.setText("0.00");
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(totaled)));
												tv_invest_statistics_totaled_num
														.setText(result);
											}
										}

										if (!body.isNull("totalIng") && !Tools.isEmpty(body
												.optString("totalIng"))) {
											totaling = Double.parseDouble(body
													.optString("totalIng"));
											if (totaling == 0) {
												tv_invest_statistics_totaling_num
														.setText("0.00");
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(totaling)));
												tv_invest_statistics_totaling_num
														.setText(result);
											}
										}
										// This runs even when either key was absent, using the
										// field's default or earlier value. add sums through
										// BigDecimal, so 0.1 and 0.2 give 0.3 rather than
										// 0.30000000000000004.
										tv_invest_statistics_total_num
												.setText(Tools.moneyAddDouHao(String.valueOf(df
														.format(add(totaled,
																totaling)))));

										// 定期宝
										if (!body.isNull("regularTotalAmount") && !Tools.isEmpty(body
												.optString("regularTotalAmount"))) {
											if (Double.parseDouble(body
													.optString("regularTotalAmount")) == 0) {
												regularTotalAmount = 0.0f;
												ll_regular
														.setVisibility(View.GONE);
											} else {
												regularTotalAmount = Float
														.parseFloat(body
																.optString("regularTotalAmount"));
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("regularTotalAmount")))));
												tv_numof_regular.setText(result);
												ll_regular.setVisibility(View.VISIBLE);
											}
										}
										if (!Tools.isEmpty(body
												.optString("regularNum"))) {
											tv_regular_times.setText("（共"
													+ body.opt("regularNum")
													+ "笔）");
										}
										// Same pattern for the fourth slice; the count shown below
										// comes from "totalNum".
										if (!body.isNull("familyInvestAmount") && !Tools.isEmpty(body
												.optString("familyInvestAmount"))) {
											if (Double.parseDouble(body.optString("familyInvestAmount")) == 0) {
												tv_numof_family.setText("0.00");
												familyInvestAmount = 0.0f;
												ll_family
														.setVisibility(View.GONE);
											} else {
												String result = Tools
														.moneyAddDouHao(String.valueOf(df
																.format(Double
																		.parseDouble(body
																				.optString("familyInvestAmount")))));
												familyInvestAmount = Float
														.parseFloat(body
																.optString("familyInvestAmount"));
												tv_numof_family.setText(result);
												ll_family.setVisibility(View.VISIBLE);
											}
										}
										if (!Tools.isEmpty(body
												.optString("totalNum"))) {
											tv_family_times.setText("（共"
													+ body.opt("totalNum") + "笔）");
										}

										// The placeholder call passes zero as the total, so
										// getPieChartData takes its single-slice branch and shows
										// the "暂无资产" center text.
										if (isTotalInvestEqualsZero) {
											
											showPieChartView(
													pieChartView, true, false,
													"暂无资产", 5, 100f, 0.00, 0.00,
													0.00, 0.00, 0.00, 0.00);
										} else {
											
											// The array holds the five slice amounts in chart
											// order; show() uses its largest entry to set the
											// minimum size of each nonzero slice.
											double[] mproportions = new double[5];
											mproportions[0] = balance;
											mproportions[1] = blockedTotalAmount;
											mproportions[2] = regularTotalAmount;
											mproportions[3] = familyInvestAmount;
											mproportions[4] = totalOther;
											
											// Passing the nonzero total selects the five-slice
											// branch. Example: balance 10000 and frozen 20 give a
											// floor of 10000 × 0.006 = 60, so the frozen slice is
											// drawn as 60, while zero amounts stay 0 and are
											// dropped.
											showPieChartView(
													pieChartView,
													false,
													true,
													"",
													5,
													100f,
													total,
													show(balance, mproportions),
													show(blockedTotalAmount, mproportions),
													show(regularTotalAmount, mproportions),
													show(familyInvestAmount, mproportions),
													show(totalOther, mproportions));
										}
									} else {
										ll_system_error.setVisibility(View.VISIBLE);
										ll_network_good.setVisibility(View.GONE);
										ll_no_network.setVisibility(View.GONE);
									}
										// Checked for any code-200 answer; code 1001
										// clears the login flag and routes to the gesture login
										// when a gesture is set, otherwise to the password login.
										int typeCode = NetUtil.getBody(response)
												.optInt("typecode", 0);
										if(typeCode==1001){
											Constant.ISLOGIN = false;
											Bundle b = new Bundle();
											b.putInt("index", 25);
											if(Constant.ISSETGESTURE){
												goToOthersF(AccountUserGestureLoginActivity.class,b);
											}else{
												goToOthersF(AccountUserLoginActivity.class,b);
												}
									}
								} else {
									// A non-200 return code shows the error layout; the typecode
									// check above is not reached in this case.
									ll_system_error.setVisibility(View.VISIBLE);
									ll_network_good.setVisibility(View.GONE);
									ll_no_network.setVisibility(View.GONE);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Any Volley error shows the system-error layout together with the
								// timeout dialog, so the user can tap it to retry.
								ll_no_network.setVisibility(View.GONE);
								ll_system_error.setVisibility(View.VISIBLE);
								ll_network_good.setVisibility(View.GONE);
								showDialog(
										ResUtils.getString(R.string.network_connection_timeout),
										ResUtils.getString(R.string.already_know),
										null);
							}
						}, this);
				// The tag lets queue.cancelAll(this) in onDestroy cancel this request; queue is
				// the field inherited from BaseActivity.
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
				e.printStackTrace();
				ll_no_network.setVisibility(View.GONE);
				ll_system_error.setVisibility(View.VISIBLE);
				ll_network_good.setVisibility(View.GONE);
			}
		} else {
			// In the offline path the content and system-error layouts are hidden and only the
			// no-network layout, which retries on tap, is left visible.
			showDialog(
					ResUtils.getString(R.string.network_connection_timeout),
					ResUtils.getString(R.string.already_know), null);
			ll_network_good.setVisibility(View.GONE);
			ll_system_error.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 构建饼图数据
	 * 
	 * @param totalInvest
	 *            总资产
	 * @param availableBalance
	 *            可用余额
	 * @param numOfFreezeMoney
	 *            冻结金额
	 * @param dingqibaoInvestMent
	 *            定期宝
	 * @param jiaduobaoInvestMent
	 *            家多宝
	 * @param OtherInvestMenet
	 *            其他资产
	 * @param centerText1
	 *            中间显示的文字
	 * @return
	 */
	private PieChartData getPieChartData(int numOfValues, float baseValue,
			double totalInvest, double availableBalance, double numOfFreezeMoney,
			double dingqibaoInvestMent, double jiaduobaoInvestMent,
			double OtherInvestMenet, PieChartView pieChartView,
			String centerText1) {

		// Labels are forced to be outside and selection, rotation and touch are all disabled, so
		// the chart is static and always uses the 0.9 fill ratio.
		hasLabels = true;

		pieChartView.setValueSelectionEnabled(false);

		hasLabelsOutside = true;
		if (hasLabelsOutside) {
			hasLabels = true;
			hasLabelForSelected = false;
			pieChartView.setValueSelectionEnabled(false);
		}

		if (hasLabelsOutside) {
			pieChartView.setCircleFillRatio(0.9f);
		} else {
			pieChartView.setCircleFillRatio(1.0f);
		}

		pieChartView.setChartRotationEnabled(false);

		pieChartView.setValueTouchEnabled(false);

		List<SliceValue> values = new ArrayList<SliceValue>();
		PieChartData pieChartData = new PieChartData();
		pieChartData.setSlicesSpacing(2);

		// A nonzero total selects the five-slice chart; zero gives one full grey ring with center
		// text.
		if (totalInvest != 0) {

			SliceValue sliceVal1 = new SliceValue((float) (availableBalance),
					Color.parseColor("#E1E3E6"));
			sliceVal1.setLabel("可用余额");
			SliceValue sliceVal5 = new SliceValue(
					(float) (numOfFreezeMoney),
					Color.parseColor("#4B5358"));
			sliceVal5.setLabel("冻结金额");
			SliceValue sliceVal2 = new SliceValue((float) (dingqibaoInvestMent),
					Color.parseColor("#FDB651"));
			sliceVal2.setLabel("定期宝");
			SliceValue sliceVal3 = new SliceValue((float) (jiaduobaoInvestMent),
					Color.parseColor("#4BA9DB"));
			sliceVal3.setLabel("家多宝");
			SliceValue sliceVal4 = new SliceValue((float) (OtherInvestMenet),
					Color.parseColor("#F55F4C"));
			sliceVal4.setLabel("其他资产");

			// The list order (balance, frozen, regular, family, other) sets the drawing order of
			// the slices, independent of the sliceVal numbering.
			values.add(sliceVal1);
			values.add(sliceVal5);
			values.add(sliceVal2);
			values.add(sliceVal3);
			values.add(sliceVal4);

			values.size();
			// Zero slices are removed through the iterator, because removing from a list while
			// looping over it with for-each throws ConcurrentModificationException. If all five
			// amounts are zero, the list ends up empty.
			Iterator<SliceValue> iterator = values.iterator();

			while (iterator.hasNext()) {// 遍历移除0高度块
				SliceValue next = iterator.next();
				if (next.getValue() == 0) {
					iterator.remove();
				}
			}

			pieChartData.setValues(values);
			pieChartData.setValueLabelTextSize(12);
			// Slice labels are turned off, so the labels set above are not drawn on the chart
			// itself.
			pieChartData.setHasLabels(false);
			pieChartData.setHasLabelsOnlyForSelected(false);
			pieChartData.setHasLabelsOutside(false);
			pieChartData.setHasCenterCircle(true);
			pieChartView.setValueSelectionEnabled(false);
			pieChartData.setCenterText1Color(Color.parseColor("#4B5358"));
		} else {
			// The placeholder is a single slice of 100, so it fills the whole ring whatever the
			// other values are.
			SliceValue sliceVal1 = new SliceValue(100f, Color.parseColor("#e3e5e6"));
			values.add(sliceVal1);
			pieChartData.setValues(values);
			pieChartData.setHasLabelsOnlyForSelected(false);
			pieChartData.setHasCenterCircle(hasCenterCircle);
			pieChartData.setHasLabels(false);
			pieChartData.setCenterText1Color(Color.parseColor("#F2F2F2"));
		}

		// 饼图中间的文字
		pieChartData.setCenterText1(centerText1);

		pieChartData.setCenterText1FontSize(18);
		return pieChartData;
	}

	/**
	 * 展示饼图
	 * 
	 * @param pieChartView
	 * @param isTotalInvestEqualsZero
	 * @param centerText1
	 * @param totalInvest
	 * @param availableBalance
	 * @param blockedTotalAmount
	 * @param regularTotalAmount
	 * @param familyInvestAmount
	 * @param totalOther
	 */
	private void showPieChartView(PieChartView pieChartView,
			boolean isTotalInvestEqualsZero, boolean hasLabels,
			String centerText1, int numOfValues, float baseValue,
			double totalInvest, double availableBalance,
			double blockedTotalAmount, double regularTotalAmount,
			double familyInvestAmount, double totalOther) {
		// Each call builds a new PieChartData and sets it on the view, replacing the chart from
		// the previous load.
		pieChartView.setPieChartData(getPieChartData(numOfValues, baseValue,
				totalInvest, availableBalance, blockedTotalAmount,
				regularTotalAmount, familyInvestAmount, totalOther,
				pieChartView, centerText1));
	}

	/**
	 * 两个Double数相加
	 * 
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public double add(double v1, double v2) {
		// Double.toString gives the shortest decimal form of each value, so BigDecimal adds the
		// digits as written instead of their binary approximations.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
	
	/**
	 * 两个Double数相乘
	 * 
	 * @param v1
	 * @param v2
	 * @return Double
	 */
	public double mul(double v1, double v2) {

		// Uses the same decimal-string conversion as add; show() relies on it when scaling the
		// largest slice by 0.006.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));

		BigDecimal b2 = new BigDecimal(Double.toString(v2));

		return b1.multiply(b2).doubleValue();

	}

	@Override
	public void onClick(View v) {
		// Both error layouts retry the load; the title back button opens HomeActivity with index 3
		// and finishes this screen.
		switch (v.getId()) {
		case R.id.ll_system_error_invest_statistics:
			loadData();
			break;
		case R.id.ll_no_network_invest_statistics:
			loadData();
			break;
		case R.id.tv_title_back:
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthers(HomeActivity.class, b);
			finish();
			break;

		}
	}

	/**
	 * 获取饼图数值 比较最大值
	 * 
	 * @return double 返回类型
	 */
	private double max(double[] proportions) {
		// Starting from element 0 means the array must not be empty; if every entry is zero, the
		// result is 0.
		double m = proportions[0];
		for (int i = 0; i < proportions.length; i++) {
			if (m < proportions[i]) {
				m = proportions[i];
			}
		}

		return m;
	}

	/**
	 * 求冲突解决后的饼图占比参数
	 * 
	 * @return double 返回类型
	 */
	private double show(double num, double[] proportions) {
		// Zero stays zero, so that slice is removed in getPieChartData. Any nonzero amount is
		// raised to at least 0.6% of the largest amount, e.g. 5 beside a largest amount of 2000
		// becomes 12.
		double d = 0;
		if (num != 0) {
			double number = mul(max(proportions), 0.006);
			d = Math.max(num, number);
		}
		return d;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the figures after returning from another screen,
		// such as the login screens opened for typecode 1001. The analytics page start here is
		// paired with the page end in onPause.
		loadData();
		MobclickAgent.onPageStart("InvestStatisticsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestStatisticsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) navigates to HomeActivity with index 3 and
		// finishes; the method returns false in every case, so the key event is reported as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			finish();
		}
		return false;
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the tagged requests before the activity is torn down stops their callbacks
		// from being delivered to this activity's views.
		queue.cancelAll(this);
		super.onDestroy();
	}

}
