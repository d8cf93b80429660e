/*
 * Shows one calendar day's investment records in three sections (accruing interest, repayment in
 * progress, already repaid) and opens a detail screen for whichever record is tapped. onCreate
 * reads the chosen date and week label from the launching intent, binds the views, then sends a
 * CalendarDetailRequest for that date. When the reply carries ret 200, the "hold", "back" and
 * "finished" arrays are kept in fields, and each non-empty one makes its section visible and gets
 * its own CalendarListAdapter. Each list's click listener reads the tapped JSON object from the
 * same array by position, flattens it into a per-section Bundle, and navigates to
 * MyInvestItemDetailsActivity.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.CalendarListAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.CalendarDetailRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 我的日历列表逻辑处理
 */
public class CalendarListActivity extends BaseActivity {
	// ---------------------------------------------------------------------
	//  - 视图声明
	// ---------------------------------------------------------------------
	// - 全局模块
	private LinearLayout ll_due_date, ll_back_in, ll_have_been_back;
	/**
	 * Filled from the "intentData" extra; rightNow is sent as the request's date parameter and
	 * rightNowWeek becomes the title text.
	 */
	private Bundle intentBundle;
	private TextView tv_title_back, tv_title_name;
	// - 计息中的日历列表
	private ListView list_due_date;
	// - 回款中的日历列表
	private ListView list_back_in;
	// - 已回款中的日历列表
	private ListView list_have_been_back;
	// - 日历列表adapter
	private CalendarListAdapter calendarListAdapter;
	// - 当天日历列表的数据
	public static JSONObject data;
	// - 计息数据
	private JSONArray hold;
    // - 回款中数据
	private JSONArray back;
    // - 已回款数据
	private JSONArray finished;
    // - intent携带的数据
	private String rightNow, rightNowWeek;

	// ---------------------------------------------------------------------
	//  - 资源声明
	// ---------------------------------------------------------------------

	// - bundle携带跳转数据
	private Bundle bundle1 = new Bundle();
	/**
	 * One bundle per section, kept as fields and reused on every click; each click writes the same
	 * keys again, so values from an earlier tap are replaced rather than mixed in.
	 */
	private Bundle bundle2 = new Bundle();
	private Bundle bundle3 = new Bundle();
	// - 数据存储
	private JSONObject jo = new JSONObject();

	/**
	 * @description 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calendar_list);
		//接收bundle
		intentBundle = getIntent().getBundleExtra("intentData");
		// Precondition: the launching intent must carry an "intentData" bundle, because getString
		// is called on it with no null check.
		rightNow = intentBundle.getString("rightNow");
		rightNowWeek = intentBundle.getString("rightNowWeek");

		// info() has to run before the request is queued, because the response callback writes
		// into the views and lists that it binds.
		info();
		requestCalendarViewInfo();
	}

	/**
	 * @description 初始化视图和添加监听
	 */
	private void info() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		// The activity itself is the click listener, so the tap is routed to onClick below.
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(rightNowWeek);
		
		
		// ListView初始化
		list_due_date = (ListView) findViewById(R.id.list_due_date);
		list_back_in = (ListView) findViewById(R.id.list_back_in);
		list_have_been_back = (ListView) findViewById(R.id.list_have_been_back);
		// 添加ListView监听
		list_due_date.setOnItemClickListener(itemsOnClickHoldJixi);
		list_back_in.setOnItemClickListener(itemsOnClickBackHuikuaning);
		list_have_been_back.setOnItemClickListener(itemsOnClickFinishHuikuaned);
		// Layout初始化
		ll_due_date = (LinearLayout) findViewById(R.id.ll_due_date);
		ll_back_in = (LinearLayout) findViewById(R.id.ll_back_in);
		ll_have_been_back = (LinearLayout) findViewById(R.id.ll_have_been_back);
	}

	/**
	 * @description 按键事件的处理
	 */
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the title's back view closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @description 条目1点击监听
	 */
	private AdapterView.OnItemClickListener itemsOnClickHoldJixi = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {

				// The opt* reads return a default instead of throwing when a key is missing; only
				// hold.get(position) throws a JSONException, when the index has no value, and that
				// is caught below.
				String id1 = ((JSONObject) hold.get(position)).optString("bidId");
				String id2 = ((JSONObject) hold.get(position)).optString("id");
				String financialProName = ((JSONObject) hold.get(position)).optString("financialProName");
				String contractNumber = ((JSONObject) hold.get(position)).optString("contractNumber");
				String startInterestPeriod = ((JSONObject) hold.get(position)).optString("startInterestPeriod");
				String proExpire2 = ((JSONObject) hold.get(position)).optString("loanPeriod");
				String lenderyearRate = ((JSONObject) hold.get(position)).optString("lenderyearRate");
				String shouldCapital = ((JSONObject) hold.get(position)).optString("shouldCapital");
				String shouldInterest = ((JSONObject) hold.get(position)).optString("shouldInterest");
				String businessType = ((JSONObject) hold.get(position)).optString("businessType");
				String oriAmount = ((JSONObject) hold.get(position)).optString("oriAmount");
				String showDate = ((JSONObject) hold.get(position)).optString("showDate");
				String day = ((JSONObject) hold.get(position)).optString("day","0");
				int ifRedemption = ((JSONObject) hold.get(position)).optInt("ifRedemption");
				int redemptionFlag = ((JSONObject) hold.get(position)).optInt("redemptionFlag");
				int showAssetContact = ((JSONObject) hold.get(position)).optInt("showAssetContact");
				int ifTransferBid = ((JSONObject) hold.get(position)).optInt("ifTransferBid");
				int remainedDay = ((JSONObject) hold.get(position)).optInt("remainedDay");
				String bidAssetTransId = ((JSONObject) hold.get(position)).optString("bidAssetTransId");
				String assetTransContactCode = ((JSONObject) hold.get(position)).optString("assetTransContactCode");
				String statusDescribe = ((JSONObject) hold.get(position)).optString("statusDescribe");
				String topComment = ((JSONObject) hold.get(position)).optString("topComment");
				String buttomComment = ((JSONObject) hold.get(position)).optString("buttomComment");
				String recordComment = ((JSONObject) hold.get(position)).optString("recordComment");
				String restTime = ((JSONObject) hold.get(position)).optString("restTime");
				String bidDeadlineDate = ((JSONObject) hold.get(position)).optString("bidDeadlineDate");
				String tipsUrl = ((JSONObject) hold.get(position)).optString("tipsUrl");
				String recordCommentForDetail = ((JSONObject) hold.get(position)).optString("recordCommentForDetail");
				// 客户是否可以查看标的下合同
				Constant.contract = ((JSONObject) hold.get(position)).optJSONArray("contract");
				// 跳转参数
				bundle1.putInt("state", 2);
				// Integer.valueOf needs loanPeriod and businessType to be plain integer text; a
				// NumberFormatException is not a JSONException, so the catch below does not handle
				// it.
				bundle1.putInt("max", Integer.valueOf(proExpire2));
				bundle1.putInt("businessType",Integer.valueOf(businessType));
				bundle1.putString("tvTopTime", startInterestPeriod);
				//判断预期收益总共多少=>xx,xxx.xx
				if(shouldCapital.indexOf(".")>0){
					String str = shouldCapital.substring(
							shouldCapital.indexOf("."), shouldCapital.length());
					if (".00".equals(str)) {
						bundle1.putString("tv3", Tools.saveValidDecimal(shouldCapital));
					} else {
						bundle1.putString("tv3", shouldCapital);
					}
				}else{
					bundle1.putString("tv3", Tools.saveValidDecimal(shouldCapital));
				}
				//判断金额是否为空，为空默认显示预期收益
				if(Tools.isEmpty(oriAmount))
					bundle1.putString("mount", shouldCapital.replaceAll(",", ""));
				else
					bundle1.putString("mount", oriAmount.replaceAll(",", ""));
				// Interest is formatted by Tools.moneyAddDouHao, while the "mount" value set just
				// above has its commas stripped, e.g. "5,000.00" becomes "5000.00".
				bundle1.putString("tv2", Tools.moneyAddDouHao(shouldInterest));
				bundle1.putInt("ifRedemption",ifRedemption);
				bundle1.putString(
						"tv1",
						new StringBuilder().append(financialProName).append("-")
								.append(contractNumber).toString());
				// Both ids are parsed as integers, so "id" and "bidId" must be numeric text in the
				// record.
				bundle1.putInt("id", Integer.valueOf(id2));
				bundle1.putInt("bidId", Integer.valueOf(id1));
				bundle1.putInt("redemptionFlag",redemptionFlag);
				bundle1.putInt("showAssetContact",showAssetContact);
				bundle1.putInt("ifTransferBid",ifTransferBid);
				bundle1.putString("bidAssetTransId",bidAssetTransId);
				bundle1.putString("assetTransContactCode",assetTransContactCode);
				bundle1.putString("rightUp",statusDescribe);
				bundle1.putString("rightDown",recordComment);
				bundle1.putString("tv5", buttomComment);
				bundle1.putString("tv4", topComment);
				// Progress is the loan period minus the days remaining, e.g. loanPeriod "90" with
				// remainedDay 30 gives 60; a missing remainedDay reads as 0 and gives the full 90.
				bundle1.putInt("progress",Integer.valueOf(proExpire2)-remainedDay);
				bundle1.putString("tvlenderYearRate",new StringBuilder().append(lenderyearRate).append("%").toString());
				bundle1.putString("tvproExpire",new StringBuilder().append(proExpire2).append("天").toString());
				bundle1.putString("recordComment",recordComment);
				bundle1.putString("restTime",restTime);
				bundle1.putString("bidDeadlineDate",bidDeadlineDate);
				bundle1.putString("tipsUrl",tipsUrl);
				bundle1.putString("recordCommentForDetail",recordCommentForDetail);
				//添加债转受让的标记，true代表显示，false代表不显示
				if(businessType.equals("4")){
					bundle1.putBoolean("isShowPart",true);
				}else{
					bundle1.putBoolean("isShowPart",false);
				}

				// Dumps the whole bundle to standard output before leaving the screen.
				System.out.println("我是计息中要穿过去的数据："
						+ String.valueOf(bundle1));
				/**
				* @description 跳转到我的投资详情页
				*/
				goToOthers(MyInvestItemDetailsActivity.class,bundle1);
			} catch (JSONException e) {
				// On a JSONException the bundle may be partly filled and no navigation happens.
				e.printStackTrace();
			}
		}
	};

	/**
	 * @description 条目2点击监听
	 */
	private AdapterView.OnItemClickListener itemsOnClickBackHuikuaning = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {
				// Same reading as the accruing list, but from back; this path sets no "max",
				// "businessType", "progress", "ifRedemption" or "isShowPart" keys, and it uses
				// state 3.
				String id1 = ((JSONObject) back.get(position)).optString("bidId");
				String id2 = ((JSONObject) back.get(position)).optString("id");
				String financialProName = ((JSONObject) back.get(position)).optString("financialProName");
				String contractNumber = ((JSONObject) back.get(position)).optString("contractNumber");
				String startInterestPeriod = ((JSONObject) back.get(position)).optString("startInterestPeriod");
				String proExpire2 = ((JSONObject) back.get(position)).optString("loanPeriod");
				String lenderyearRate = ((JSONObject) back.get(position)).optString("lenderyearRate");
				String shouldCapital = ((JSONObject) back.get(position)).optString("shouldCapital");
				String shouldInterest = ((JSONObject) back.get(position)).optString("shouldInterest");
				String oriAmount = ((JSONObject) back.get(position)).optString("oriAmount");
				int redemptionFlag = ((JSONObject) back.get(position)).optInt("redemptionFlag");
				int showAssetContact = ((JSONObject) back.get(position)).optInt("showAssetContact");
				int ifTransferBid = ((JSONObject) back.get(position)).optInt("ifTransferBid");
				String bidAssetTransId = ((JSONObject) back.get(position)).optString("bidAssetTransId");
				String assetTransContactCode = ((JSONObject) back.get(position)).optString("assetTransContactCode");
				String statusDescribe = ((JSONObject) back.get(position)).optString("statusDescribe");
				String topComment = ((JSONObject) back.get(position)).optString("topComment");
				String buttomComment = ((JSONObject) back.get(position)).optString("buttomComment");
				String recordComment = ((JSONObject) back.get(position)).optString("recordComment");
				String restTime = ((JSONObject) back.get(position)).optString("restTime");
				String bidDeadlineDate = ((JSONObject) back.get(position)).optString("bidDeadlineDate");
				String tipsUrl = ((JSONObject) back.get(position)).optString("tipsUrl");
				String recordCommentForDetail = ((JSONObject) back.get(position)).optString("recordCommentForDetail");
				// 客户是否可以查看标的下合同
				Constant.contract = ((JSONObject) back.get(position)).optJSONArray("contract");
				// 传递参数
				bundle2.putInt("state", 3);
				// The top date shown for a repaying record is its interest start date, just as for
				// the accruing list.
				bundle2.putString("tvTopTime", startInterestPeriod);
				//判断预期收益总共多少=>xx,xxx.xx
				if(shouldCapital.indexOf(".")>0){
					String str = shouldCapital.substring(
							shouldCapital.indexOf("."), shouldCapital.length());
					if (".00".equals(str)) {
						bundle2.putString("tv3", Tools.saveValidDecimal(shouldCapital));
					} else {
						bundle2.putString("tv3", shouldCapital);
					}
				}else{
					bundle2.putString("tv3", Tools.saveValidDecimal(shouldCapital));
				}
				//判断金额是否为空，为空默认显示预期收益
				if(Tools.isEmpty(oriAmount))
					bundle2.putString("mount", shouldCapital.replaceAll(",", ""));
				else
					bundle2.putString("mount", oriAmount.replaceAll(",", ""));
				bundle2.putString("tv2", Tools.moneyAddDouHao(shouldInterest));
				// Title line is "product name-contract number", e.g. "A-123" for financialProName
				// "A" and contractNumber "123".
				bundle2.putString("tv1", new StringBuilder().append(financialProName).append("-").append(contractNumber).toString());
				bundle2.putInt("id", Integer.valueOf(id2));
				bundle2.putInt("bidId", Integer.valueOf(id1));
				bundle2.putInt("redemptionFlag",redemptionFlag);
				bundle2.putInt("showAssetContact",showAssetContact);
				bundle2.putInt("ifTransferBid",ifTransferBid);
				bundle2.putString("bidAssetTransId",bidAssetTransId);
				bundle2.putString("assetTransContactCode",assetTransContactCode);
				bundle2.putString("rightUp",statusDescribe);
				bundle2.putString("rightDown",recordComment);
				bundle2.putString("tv5", buttomComment);
				bundle2.putString("tv4", topComment);
				bundle2.putString("tvlenderYearRate",new StringBuilder().append(lenderyearRate).append("%").toString());
				bundle2.putString("tvproExpire",new StringBuilder().append(proExpire2).append("天").toString());
				bundle2.putString("recordComment",recordComment);
				bundle2.putString("restTime",restTime);
				bundle2.putString("bidDeadlineDate",bidDeadlineDate);
				bundle2.putString("tipsUrl",tipsUrl);
				bundle2.putString("recordCommentForDetail",recordCommentForDetail);

				// Logs the bundle, then opens the detail screen with state 3.
				System.out.println("我是回款中要穿过去的数据："
						+ String.valueOf(bundle2));
				/**
				* @description 跳转到我的投资详情页
				*/
				goToOthers(MyInvestItemDetailsActivity.class,bundle2);
			} catch (JSONException e) {
				// A JSONException here leaves bundle2 partly updated and stays on this screen.
				e.printStackTrace();
			}
		}
	};

	/**
	 * @description 条目3点击监听
	 */
	private AdapterView.OnItemClickListener itemsOnClickFinishHuikuaned = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {
				// Repaid records use actual capital and interest and the actual earning time in
				// place of the expected values the other two lists use.
				String id1 = ((JSONObject) finished.get(position)).optString("bidId");
				String id2 = ((JSONObject) finished.get(position)).optString("id");
				String financialProName = ((JSONObject) finished.get(position)).optString("financialProName");
				String contractNumber = ((JSONObject) finished.get(position)).optString("contractNumber");
				String proExpire2 = ((JSONObject) finished.get(position)).optString("proExpire");
				String lenderyearRate = ((JSONObject) finished.get(position)).optString("lenderyearRate");
				String actualCapital = ((JSONObject) finished.get(position)).optString("actualCapital");
				String actualInterest = ((JSONObject) finished.get(position)).optString("actualInterest");
				String actualEarningTime = ((JSONObject) finished.get(position)).optString("actualEarningTime");
				String businessType = ((JSONObject) finished.get(position)).optString("businessType");
				String oriAmount = ((JSONObject) finished.get(position)).optString("oriAmount");
				int redemptionFlag = ((JSONObject) finished.get(position)).optInt("redemptionFlag");
				int showAssetContact = ((JSONObject) finished.get(position)).optInt("showAssetContact");
				int ifTransferBid = ((JSONObject) finished.get(position)).optInt("ifTransferBid");
				String bidAssetTransId = ((JSONObject) finished.get(position)).optString("bidAssetTransId");
				String assetTransContactCode = ((JSONObject) finished.get(position)).optString("assetTransContactCode");
				String bussinessTypeComment = ((JSONObject) finished.get(position)).optString("bussinessTypeComment");
				String statusDescribe = ((JSONObject) finished.get(position)).optString("statusDescribe");
				String topComment = ((JSONObject) finished.get(position)).optString("topComment");
				String buttomComment = ((JSONObject) finished.get(position)).optString("buttomComment");
				// The "tvproExpire" text below is built from this loanPeriod value, not from the
				// proExpire value read above.
				String proExpire2_Int = ((JSONObject) finished.get(position)).optString("loanPeriod");
				String recordComment = ((JSONObject) finished.get(position)).optString("recordComment");
				String restTime = ((JSONObject) finished.get(position)).optString("restTime");
				String bidDeadlineDate = ((JSONObject) finished.get(position)).optString("bidDeadlineDate");
				String tipsUrl = ((JSONObject) finished.get(position)).optString("tipsUrl");
				String recordCommentForDetail = ((JSONObject) finished.get(position)).optString("recordCommentForDetail");
				// 客户是否可以查看标的下合同
				Constant.contract = ((JSONObject) finished.get(position)).optJSONArray("contract");
				//传递数据
				bundle3.putInt("state", 4);
				// Every branch stores the same pair: tvTop is "<actualEarningTime>
				// <bussinessTypeComment>" and tvTopTime is the earning time alone, e.g.
				// "2020-01-01" and "X" give "2020-01-01 X".
				if(businessType.equals("1")){
					bundle3.putString("tvTop", new StringBuilder().append(actualEarningTime).append(" ").append(bussinessTypeComment).toString());
					bundle3.putString("tvTopTime", actualEarningTime);
				}else if(businessType.equals("2") || businessType.equals("3")){
					bundle3.putString("tvTop", new StringBuilder().append(actualEarningTime).append(" ").append(bussinessTypeComment).toString());
					bundle3.putString("tvTopTime", actualEarningTime);
				}else if(businessType.equals("4")){
					bundle3.putString("tvTop", new StringBuilder().append(actualEarningTime).append(" ").append(bussinessTypeComment).toString());
					bundle3.putString("tvTopTime", actualEarningTime);
				}else{
					bundle3.putString("tvTop", new StringBuilder().append(actualEarningTime).append(" ").append(bussinessTypeComment).toString());
					bundle3.putString("tvTopTime", actualEarningTime);
				}
				//判断预期收益总共多少=>xx,xxx.xx
				if(actualCapital.indexOf(".")>0){
					String str = actualCapital.substring(
							actualCapital.indexOf("."), actualCapital.length());
					if (".00".equals(str)) {
						bundle3.putString("tv3", Tools.saveValidDecimal(actualCapital));
					} else {
						bundle3.putString("tv3", actualCapital);
					}
				}else{
					bundle3.putString("tv3", Tools.saveValidDecimal(actualCapital));
				}
				// Unlike the other two lists, "mount" comes straight from oriAmount, with no
				// fallback when it is empty.
				bundle3.putString("mount", oriAmount.replaceAll(",", ""));
				bundle3.putString("tv2", Tools.moneyAddDouHao(actualInterest));
				bundle3.putString("tv1", new StringBuilder().append(financialProName).append("-").append(contractNumber).toString());
				bundle3.putInt("id", Integer.valueOf(id2));
				bundle3.putInt("bidId", Integer.valueOf(id1));
				bundle3.putInt("redemptionFlag",redemptionFlag);
				bundle3.putInt("showAssetContact",showAssetContact);
				bundle3.putInt("ifTransferBid",ifTransferBid);
				bundle3.putString("bidAssetTransId",bidAssetTransId);
				bundle3.putString("assetTransContactCode",assetTransContactCode);
				bundle3.putString("rightUp",statusDescribe);
				bundle3.putString("rightDown",recordComment);
				bundle3.putString("tv5", buttomComment);
				bundle3.putString("tv4", topComment);
				bundle3.putString("tvlenderYearRate",new StringBuilder().append(lenderyearRate).append("%").toString());
				bundle3.putString("tvproExpire",new StringBuilder().append(proExpire2_Int).append("天").toString());
				bundle3.putString("recordComment",recordComment);
				bundle3.putString("restTime",restTime);
				bundle3.putString("bidDeadlineDate",bidDeadlineDate);
				bundle3.putString("tipsUrl",tipsUrl);
				bundle3.putString("recordCommentForDetail",recordCommentForDetail);
				//如果为债务转让并且投资金额大于实际金额，标记显示部分
				BigDecimal mount = new BigDecimal((Tools.isEmpty(oriAmount) ? actualCapital : oriAmount).replaceAll(",", "").replace(".00", ""));
				BigDecimal actualCapital1 = new BigDecimal(actualCapital.replaceAll(",", "").replace(".00", ""));
				// Example: oriAmount "20,000.00" and actualCapital "5,000.00" give 20000 - 5000 =
				// 15000.0.
				double restMoney = mount.subtract(actualCapital1).doubleValue();
				Log.d("CRL", "mount="+mount);
				Log.d("CRL", "actualCapital="+actualCapital1);
				Log.d("CRL", "restMoney="+restMoney);
				// Only a businessType of "4" with a positive difference stores true; with equal
				// amounts the difference is 0 and false is stored.
				if(businessType.equals("4")&&restMoney>0){
					bundle3.putBoolean("isShowPart",true);
				}else{
					bundle3.putBoolean("isShowPart",false);
				}
				
				System.out.println("我是已回款要穿过去的数据："
						+ String.valueOf(bundle3));
				/**
				* @description 跳转到我的投资详情页
				*/
				goToOthers(MyInvestItemDetailsActivity.class,bundle3);
			} catch (JSONException e) {
				// As in the other listeners, a JSONException ends the click without navigating.
				e.printStackTrace();
			}
		}
	};

	/**
	 * @description 获取日历相关的数据
	 */
	@SuppressLint("DefaultLocale")
	private void requestCalendarViewInfo() {
		// The request is built for the rightNow date, with a success callback, an error callback
		// and this activity as the last argument.
		BaseRequest stringRequest = new CalendarDetailRequest(rightNow, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only a ret of 200, as read by NetUtil.getRet, fills the lists; any other code
				// leaves the screen as it is.
				if(NetUtil.getRet(response) == 200){

					JSONObject body = NetUtil.getBody(response);
					try {
						// getJSONObject throws when "data" is missing, which is caught below with
						// no section shown; otherwise the result is also kept in the public static
						// field data.
						data = body.getJSONObject("data");

						// 勾选的日期如果有部分数据，向list中添加
						hold = data.optJSONArray("hold");
						// A missing "hold", "back" or "finished" key, or an empty array, leaves
						// that section's layout and list untouched.
						if (hold != null && hold.length() > 0) {
							ll_due_date.setVisibility(View.VISIBLE);
							// calendarListAdapter is reassigned for each non-empty section, so
							// after this callback it refers to the last one created.
							calendarListAdapter = new CalendarListAdapter(CalendarListActivity.this, hold);
							list_due_date.setAdapter(calendarListAdapter);
						}

						// back and finished are read the same way; if a JSONException stopped the
						// reads early, later arrays keep their previous values.
						back = data.optJSONArray("back");
						if (back != null && back.length() > 0) {
							ll_back_in.setVisibility(View.VISIBLE);
							calendarListAdapter = new CalendarListAdapter(CalendarListActivity.this, back);
							list_back_in.setAdapter(calendarListAdapter);
						}

						finished = data.optJSONArray("finished");
						if (finished != null && finished.length() > 0) {
							ll_have_been_back.setVisibility(View.VISIBLE);
							calendarListAdapter = new CalendarListAdapter(CalendarListActivity.this, finished);
							list_have_been_back.setAdapter(calendarListAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},new Response.ErrorListener() {
			// A network or server error is ignored, so every section stays as the layout defined
			// it.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		},CalendarListActivity.this);

		// Tagging the request with this activity lets Volley's cancelAll(tag) find it.
		stringRequest.setTag(this);
		// queue is not declared here, so it must be inherited from BaseActivity; the response
		// arrives later, after onCreate has returned.
		queue.add(stringRequest);
	}

}
