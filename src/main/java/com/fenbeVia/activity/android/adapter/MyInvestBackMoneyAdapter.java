/*
 * Shows a list of investment records held in a JSONArray, one JSONObject per row, and opens a
 * detail screen when a row's card is tapped. getView inflates a row or reuses one, keeps its child
 * views in a ViewHolder, clears every text, then fills them from one of two key sets. The second
 * key set is used when isDingQi is 2. Each bind attaches a MyClickListener holding the row
 * position; on tap it reads that array entry again and packs its fields into a Bundle sent under
 * the "intentData" extra. The adapter keeps the caller's array reference, and setJa swaps it and
 * refreshes the list.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.MyInvestItemDetailsActivity;
import com.fenbeVia.activity.android.fragment.InvestFragment;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.shadowviewhelper.ShadowProperty;
import com.fenbeVia.activity.view.shadowviewhelper.ShadowViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestBackMoneyAdapter extends BaseAdapter {

	// 填充数据的list
	private JSONArray ja;
	// 上下文
	private Context context;
	// 用来导入布局
	private LayoutInflater lif;
	// 是否是定期宝 2 是 其它 否
	private int isDingQi;

	/**
	 * Set only by the constructor that takes the fragment; the other two constructors leave it
	 * null.
	 */
	private InvestFragment ivf;

	public MyInvestBackMoneyAdapter(Context context,JSONArray ja, InvestFragment ivf) {
		this.context = context;
		this.ivf = ivf;
		this.lif = LayoutInflater.from(context);
		this.ja = ja;
	}
	public JSONArray getJa() {
		return ja;
	}

	public void setJa(JSONArray ja) {
		// notifyDataSetChanged makes the list rebind its rows from the new array; listeners
		// already attached read ja at tap time, so they also use the new array.
		this.ja = ja;
		notifyDataSetChanged();
	}
	// 构造器
	public MyInvestBackMoneyAdapter(Context context, JSONArray ja) {
		this.context = context;
		this.lif = LayoutInflater.from(context);
		this.ja = ja;
	}

	// 构造器
	public MyInvestBackMoneyAdapter(Context context, JSONArray ja, int isDingQi) {
		// Only this constructor sets isDingQi; the other two leave it 0, which takes the non-2
		// path in both getView and onClick, and it never changes afterwards.
		this.context = context;
		this.lif = LayoutInflater.from(context);
		this.ja = ja;
		this.isDingQi = isDingQi;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the array, so ja must be non-null before the list asks
		// for it.
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// On an out-of-range index the JSONException is printed and null is returned.
			o = ja.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same id can point to a different record after setJa.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means a new row: inflate it, look up each child once and keep them in the
		// tag, so recycled rows skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = lif.inflate(R.layout.my_invest_backmoney_item, null);
			holder.ll = (LinearLayout) view.findViewById(R.id.backmoney_item_llb);
			// 3 dp in pixels is used for both corner arguments; the shadow is offset 1 dp right
			// and down with a 1 dp radius and is bound only when the row is first inflated.
			float radius = (float) Tools.dip2px(context, 3);

			ShadowViewHelper.bindShadowHelper(
					new ShadowProperty().setShadowColor(0x77e1e3e5)
							.setShadowDx(Tools.dip2px(context, 1))
							.setShadowDy(Tools.dip2px(context, 1))
							.setShadowRadius(Tools.dip2px(context, 1)),
					holder.ll, radius, radius);

			holder.overMoneyTv1 = (TextView) view.findViewById(R.id.overmoney_tv1b);
			holder.overMoneyTv2 = (TextView) view.findViewById(R.id.overmoney_tv2b);
			holder.overMoneyTv3 = (TextView) view.findViewById(R.id.overmoney_tv3b);
			holder.overMoneyTv3_1 = (TextView) view.findViewById(R.id.overmoney_tv3b_1);
			holder.overMoneyTv4 = (TextView) view.findViewById(R.id.overmoney_tv4b);
			holder.overMoneyTv2_1 = (TextView) view.findViewById(R.id.overmoney_tv2b_1);
			holder.overMoneyTv5 = (TextView) view.findViewById(R.id.overmoney_tv5b);

			holder.img_zhuan = (ImageView) view.findViewById(R.id.img_zhuan);
			holder.tv_lenderYearRate4 = (TextView) view.findViewById(R.id.tv_lenderYearRate4);
			holder.tv_proExpire4 = (TextView) view.findViewById(R.id.tv_proExpire4);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A new listener is set on every bind because a recycled row can now show a different
		// position.
		holder.ll.setOnClickListener(new MyClickListener(position));

		// Recycled rows still hold the previous record's text, and each field below is set only
		// when its key is non-empty, so every text is cleared first.
		holder.overMoneyTv1.setText("");
		holder.overMoneyTv2.setText("");
		holder.overMoneyTv2_1.setText("");
		holder.overMoneyTv3.setText("");
		holder.overMoneyTv3_1.setText("");
		holder.overMoneyTv4.setText("");
		holder.overMoneyTv5.setText("");
		holder.tv_lenderYearRate4.setText("");
		holder.tv_proExpire4.setText("");
		holder.tv_date.setText("");
		JSONObject jo = new JSONObject();
		// 判断是否是定期宝
		if (isDingQi != 2) {
			try {
				// A JSONException here, such as an out-of-range index, is printed and the row
				// stays blank.
				jo = (JSONObject) ja.get(position);
				// 赋值
				if (!Tools.isEmpty(jo.optString("interestPeriod"))){
					String iP = jo.optString("interestPeriod").substring(0, 10)+" 起息";
				}
				// The title needs both parts; if either is empty it stays blank.
				if (!Tools.isEmpty(jo.optString("bidName"))
						&& !Tools.isEmpty(jo.optString("contractNumber"))) {
					holder.overMoneyTv1.setText(jo.optString("bidName") + "-"
							+ jo.optString("contractNumber"));
				}
				if (!Tools.isEmpty(jo.optString("interest"))) {
					    // Splits at the first point, for example "1234.56" shows "1234" and ".56";
					    // "1234" with no point shows "1234" and a fixed ".00". Here the value is
					    // shown exactly as received.
					    if (jo.optString("interest").contains(".")){
							String tv2str = jo.optString("interest").substring(0,jo.optString("interest").indexOf("."));
							String st2_1str = jo.optString("interest").substring(jo.optString("interest").indexOf("."),jo.optString("interest").length());
							holder.overMoneyTv2_1.setText(st2_1str);
					        holder.overMoneyTv2.setText(tv2str);
						}else{
                            holder.overMoneyTv2_1.setText(".00");
							holder.overMoneyTv2.setText(jo.optString("interest"));
						}

				}
				if (!Tools.isEmpty(jo.optString("amount"))) {
					String num = Tools.moneyAddDouHao(jo.optString("amount"));
					// The branch is chosen by the raw amount, but the split point is found in the
					// string returned by Tools.moneyAddDouHao; everything from its first point
					// onward goes to overMoneyTv3_1.
					if (jo.optString("amount").contains(".")){
						int sub = num.indexOf(".");
						String tv3str = num.substring(0, sub);
						String tv3_1str = num.substring(sub);
						holder.overMoneyTv3.setText(tv3str);
						holder.overMoneyTv3_1.setText(tv3_1str);
					}else{
						holder.overMoneyTv3.setText(num);
						holder.overMoneyTv3_1.setText(".00");
					}

				}
				if (!Tools.isEmpty(jo.optString("topComment"))) {
					holder.overMoneyTv4.setText(jo.optString("topComment"));
				}
				if (!Tools.isEmpty(jo.optString("buttomComment"))) {
					holder.overMoneyTv5.setText(jo.optString("buttomComment"));
				}

				// A missing ifTransferBid reads as 0 and hides the icon; both cases set
				// visibility, so a recycled row never keeps the previous record's icon.
				int ifTransferBid = jo.optInt("ifTransferBid");
				if (ifTransferBid == 1) {
					holder.img_zhuan.setVisibility(View.VISIBLE);
				} else {
					holder.img_zhuan.setVisibility(View.GONE);
				}
				if (!Tools.isEmpty(jo.optString("lenderYearRate"))) {
					// The rate is shown as received here, while the other branch appends "%" to
					// annualInterestRate.
					holder.tv_lenderYearRate4.setText(jo.optString("lenderYearRate"));
				}

				if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
					// The day unit 天 is appended to the period, for example 30 becomes "30天".
					holder.tv_proExpire4.setText(jo.optString("loanPeriod")+"天");
				}
				if (!Tools.isEmpty(jo.optString("markTime"))) {
					holder.tv_date.setText(jo.optString("markTime"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 定期宝
		} else {

			try {
				jo = (JSONObject) ja.get(position);
				// Records of this kind use only the contract number as the title, with no bid
				// name.
				if (!Tools.isEmpty(jo.optString("contractNumber"))) {
					holder.overMoneyTv1.setText(jo.optString("contractNumber"));
				}
				if (!Tools.isEmpty(jo.optString("platformPayInterest"))) {
					    // Same split as for interest, but the whole-number part goes through
					    // Tools.moneyAddDouHao; "1234.56" shows Tools.moneyAddDouHao("1234") and
					    // ".56".
					    if (jo.optString("platformPayInterest").contains(".")){
							String tv2str = jo.optString("platformPayInterest").substring(0,jo.optString("platformPayInterest").indexOf("."));
							String st2_1str = jo.optString("platformPayInterest").substring(jo.optString("platformPayInterest").indexOf("."),jo.optString("platformPayInterest").length());
							holder.overMoneyTv2_1.setText(st2_1str);
					        holder.overMoneyTv2.setText(Tools.moneyAddDouHao(tv2str));
						}else{
                            holder.overMoneyTv2_1.setText(".00");
							holder.overMoneyTv2.setText(Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
						}

				}
				if (!Tools.isEmpty(jo.optString("amount"))) {

					String num = Tools.moneyAddDouHao(jo.optString("amount"));

					if (jo.optString("amount").contains(".")){
						int sub = num.indexOf(".");
						String tv3str = num.substring(0, sub);
						String tv3_1str = num.substring(sub);
						holder.overMoneyTv3.setText(tv3str);
						holder.overMoneyTv3_1.setText(tv3_1str);
					}else{
						holder.overMoneyTv3.setText(num);
						holder.overMoneyTv3_1.setText(".00");
					}

				}
				if (!Tools.isEmpty(jo.optString("topComment"))) {
					holder.overMoneyTv4.setText(jo.optString("topComment"));
				}
				if (!Tools.isEmpty(jo.optString("buttomComment"))) {
					holder.overMoneyTv5.setText(jo.optString("buttomComment"));
				}
				if (!Tools.isEmpty(jo.optString("annualInterestRate"))) {
					holder.tv_lenderYearRate4.setText(jo.optString("annualInterestRate") + "%");
				}

				if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
					holder.tv_proExpire4.setText(jo.optString("loanPeriod")+"天");
				}
				if (!Tools.isEmpty(jo.optString("markTime"))) {
					holder.tv_date.setText(jo.optString("markTime"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 把视图返回
		return view;
	}

	// 自定义ViewHolder
	class ViewHolder {
		// 投资项目名称
		public TextView overMoneyTv1;
		public TextView overMoneyTv2;
		public TextView overMoneyTv3;
		public TextView overMoneyTv3_1;
		public TextView overMoneyTv4;

		public TextView overMoneyTv2_1;
		public TextView overMoneyTv5;

		/**
		 * Shown only for records on the non-2 path whose ifTransferBid is 1.
		 */
		public ImageView img_zhuan;
		// 年利率
		public TextView tv_lenderYearRate4;
		// 借款期限
		public TextView tv_proExpire4;
		public TextView tv_date;

		// 主体布局
		public LinearLayout ll;
	}

	// 定义点击事件的监听器
	class MyClickListener implements View.OnClickListener {
		/**
		 * Captured at bind time; the record is looked up in ja only when the tap happens.
		 */
		private int position;

		public MyClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			JSONObject jo = new JSONObject();
			// Any JSONException in this block ends the tap before startActivity, so no screen
			// opens; this includes a missing id on the non-2 path.
			try {
				jo = (JSONObject) ja.get(position);
				// Only the card layout has this listener, so any other id falls to default and
				// does nothing.
				switch (v.getId()) {
				case R.id.backmoney_item_llb:
					// 界面跳转 去投资项目详情
					Intent intent_backmoney = new Intent(context,
							MyInvestItemDetailsActivity.class);
					Bundle b_backmoney = new Bundle();
					// state 3 is sent for both kinds of record; the dingqibao key is added only on
					// the isDingQi 2 path.
					b_backmoney.putInt("state", 3);

					if (isDingQi != 2) {

						// Unlike the opt calls, getInt throws when id is missing or not numeric,
						// and that throw lands in the outer catch.
						b_backmoney.putInt("id", jo.getInt("id"));
						b_backmoney.putInt("ifTransferBid",
								jo.optInt("ifTransferBid"));

						// 投资金额
						if (jo.optInt("businessType", 0) == 4) {
							// When businessType is 4, oriAmount replaces amount; for example "
							// 12,345.00 " becomes "12345.00" after trim and comma removal. bidId
							// is added only when the chosen amount is non-empty.
							if (!Tools.isEmpty(jo.optString("oriAmount"))) {
								b_backmoney.putInt("bidId", jo.optInt("bidId"));
								b_backmoney.putString("mount", jo
										.optString("oriAmount").trim()
										.replaceAll(",", ""));
							}
						} else {
							if (!Tools.isEmpty(jo.optString("amount"))) {
								b_backmoney.putInt("bidId", jo.optInt("bidId"));
								b_backmoney.putString("mount",
										jo.optString("amount").trim()
												.replaceAll(",", ""));
							}
						}

						// tv1 to tv5 carry the row's title, interest, amount and two comments as
						// raw strings, before any splitting.
						b_backmoney.putSerializable("tv1", jo.optString("bidName")
								+ "-" + jo.optString("contractNumber"));
						b_backmoney.putSerializable("tv2", jo.optString("interest"));
						// 项目投资金额
						b_backmoney.putSerializable("tv3", jo.optString("amount"));
						b_backmoney.putString("tv4", jo.optString("topComment"));
						b_backmoney
								.putString("tv5", jo.optString("buttomComment"));
						b_backmoney.putInt("progress", jo.optInt("remainedDay"));

						b_backmoney.putInt("redemptionFlag",
								jo.optInt("redemptionFlag"));
						b_backmoney.putInt("showAssetContact",
								jo.optInt("showAssetContact"));
						b_backmoney.putString("bidAssetTransId",
								jo.optString("bidAssetTransId"));
						b_backmoney.putString("assetTransContactCode",
								jo.optString("assetTransContactCode"));

						b_backmoney.putString("tvlenderYearRate",
								jo.optString("lenderYearRate"));

						b_backmoney.putString("tvproExpire",
								jo.optString("loanPeriod")+"天");

						// The contract array goes through the static Constant.contract, not the
						// bundle; each tap on this path overwrites it, and optJSONArray leaves it
						// null when the key is absent or not an array.
						Constant.contract = jo.optJSONArray("contract");

						b_backmoney.putString("restTime",
								jo.optString("restTime"));

						b_backmoney.putString("bidDeadlineDate",
								jo.optString("bidDeadlineDate"));
						b_backmoney.putString("recordCommentForDetail",
								jo.optString("recordCommentForDetail"));
						b_backmoney.putString("tipsUrl",
								jo.optString("tipsUrl"));
					} else {
						// id is stored twice: once as an int and once as the string dingqijiluId.
						b_backmoney.putInt("dingqibao", 2);
						try {
							jo = (JSONObject) ja.get(position);
							b_backmoney.putInt("id", jo.optInt("id"));
							b_backmoney.putString("dingqijiluId", jo.optString("id"));
							b_backmoney.putString("contractNumber",
									jo.optString("contractNumber"));
							// 合同编号
							b_backmoney.putString("tv1",
									jo.optString("contractNumber"));
							// 累计收益
							b_backmoney.putString(
									"tv2",
									Tools.moneyAddDouHao(jo
											.optString("platformPayInterest")));
							// tv2 above is formatted by Tools.moneyAddDouHao, but the amount in
							// tv3 is passed raw.
							b_backmoney.putString("tv3", jo.optString("amount"));
							b_backmoney.putString("tv4", jo.optString("topComment"));
							b_backmoney.putString("tv5",
									jo.optString("buttomComment"));
							b_backmoney.putInt("ifRedemption",
									jo.optInt("ifRedemption"));
							// statusDescribe falls back to a fixed text when the key is missing.
							b_backmoney.putString("statusDescribe",
									jo.optString("statusDescribe", "回款中"));
							b_backmoney.putString("cId", jo.optString("cId"));

							b_backmoney.putString("tvlenderYearRate",
									jo.optString("annualInterestRate")+"%");

							b_backmoney.putString("tvproExpire",
									jo.optString("loanPeriod")+"天");

							b_backmoney.putString("restTime",
									jo.optString("restTime"));

							// This kind's deadline comes from endTime but is stored under the same
							// bidDeadlineDate key as the other records.
							b_backmoney.putString("bidDeadlineDate",
									jo.optString("endTime"));
							b_backmoney.putString("recordCommentForDetail",
									jo.optString("recordCommentForDetail"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					intent_backmoney.putExtra("intentData", b_backmoney);
					// The context may not be an Activity, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent_backmoney.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_backmoney);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
