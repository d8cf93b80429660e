/*
 * Shows a JSON array of investment records as list rows and opens a detail screen when a row is
 * tapped. The isDingQi mode picks the record keys. With 2 it reads 定期宝 keys such as
 * platformPayInterest, annualInterestRate and remainedDay. Any other value reads regular keys such
 * as interest, lenderYearRate and day. getView reuses each row's views through ViewHolder, blanks
 * every text and then fills in the fields present in the record. MyClickListener reads the same
 * record again to fill the Bundle sent to MyInvestItemDetailsActivity. For regular records it also
 * writes the static Constant.contract.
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
import android.widget.ProgressBar;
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

/**
 * 我的投资列表适配器
 */
public class MyInvestFiveAdapter extends  BaseAdapter {
	/**
	 * Used both to build the inflater and to start the detail activity from the click listener.
	 */
	private Context context ;
	private LayoutInflater lif;
	/**
	 * Backing data, one JSONObject per row; it must be non-null because getCount reads its length.
	 */
	private JSONArray ja ;
	/**
	 * Stored only by the three-argument constructor that takes the fragment; the other
	 * constructors leave it null.
	 */
	private InvestFragment ivf ;
	// 2: 定期宝记录，其它: 普通投资记录
	private int isDingQi;
	/**
	 * Returns the live array, so changes made through it show only after notifyDataSetChanged.
	 */
	public JSONArray getJa() {
		return ja;
	}
	/**
	 * Replaces the whole data set and asks the list to redraw at once.
	 */
	public void setJa(JSONArray ja) {
		this.ja = ja;
		this.notifyDataSetChanged();
	}
	/**
	 * Leaves isDingQi at 0, so rows are bound as regular records.
	 */
	public MyInvestFiveAdapter(Context context ,JSONArray ja,InvestFragment ivf){
		this.context=context;
		this.ivf=ivf;
		lif=LayoutInflater.from(context);
		this.ja=ja;
	}
	/**
	 * Also leaves isDingQi at 0, so rows use the regular layout.
	 */
	public MyInvestFiveAdapter(Context context ,JSONArray ja){
		this.context=context;
		lif=LayoutInflater.from(context);
		this.ja=ja;
	}
	/**
	 * Passing 2 switches both binding and click handling to the 定期宝 keys.
	 */
	public MyInvestFiveAdapter(Context context ,JSONArray ja,int isDingQi){
		this.context=context;
		lif=LayoutInflater.from(context);
		this.ja=ja;
		this.isDingQi=isDingQi;
	}
	public int getCount() {
		return ja.length() ;
	}
	/**
	 * Returns null instead of throwing when the position is outside the array, because ja.get
	 * throws JSONException there.
	 */
	public Object getItem(int position) {
		  Object item = null;
		  try {
			item = ja.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  return item;
	}
	/**
	 * The position doubles as the id, so ids are not stable across setJa calls.
	 */
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = lif.inflate(R.layout.my_invest_five_item, null);
			holder.ll_shuhui_items = (LinearLayout) convertView.findViewById(R.id.ll_shuhui_items);
			// Builds the row's shadow only once per inflated view, so a recycled row keeps it
			// without rebinding.
			ShadowProperty sp = new ShadowProperty()  // 阴影
								.setShadowColor(0x77e1e3e5)
								.setShadowDx(Tools.dip2px(context,1))
								.setShadowDy(Tools.dip2px(context,1))
								.setShadowRadius(Tools.dip2px(context,1));
			float shadowValue = Tools.dip2px(context,3);
			ShadowViewHelper.bindShadowHelper(sp, holder.ll_shuhui_items, shadowValue, shadowValue);
			holder.img_zhuan = (ImageView) convertView.findViewById(R.id.img_zhuan);
			holder.tv_redeem_biao = (TextView) convertView.findViewById(R.id.tv_redeem_biao);
			holder.redrrm_shouyi_tv1 = (TextView) convertView.findViewById(R.id.redrrm_shouyi_tv1);
			holder.redrrm_shouyi_tv2 = (TextView) convertView.findViewById(R.id.redrrm_shouyi_tv2);
			holder.tv_redeem_benjin = (TextView)convertView.findViewById(R.id.tv_redeem_benjin);
			holder.tv_redeem_daoqi = (TextView) convertView.findViewById(R.id.tv_redeem_daoqi);
			holder.tv_redeem_shengyu_days = (TextView)convertView.findViewById(R.id.tv_redeem_shengyu_days);
			holder.tv_lenderYearRate3 = (TextView) convertView.findViewById(R.id.tv_lenderYearRate3);
			holder.tv_proExpire3 = (TextView) convertView.findViewById(R.id.tv_proExpire3);
			holder.tv_redeem_benjin_1 = (TextView)convertView.findViewById(R.id.tv_redeem_benjin_1);// 小数部分
			holder.pb = (ProgressBar) convertView.findViewById(R.id.my_invest_redeem_item_progressBar);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			// Holder lookups run once per inflated row; later binds fetch the views through the
			// tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set again on every bind because a recycled row would otherwise open the record at its
		// old position.
		holder.ll_shuhui_items.setOnClickListener(new MyClickListener(position));
		// Every text is blanked first so a recycled row never shows a value from the record it
		// showed before.
		holder.tv_redeem_biao.setText("");
		holder.redrrm_shouyi_tv1.setText("");
		holder.redrrm_shouyi_tv2.setText("");
		holder.tv_redeem_benjin.setText("");
		holder.tv_redeem_benjin_1.setText("");
		holder.tv_redeem_daoqi.setText("");
		holder.tv_redeem_shengyu_days.setText("");
		holder.tv_lenderYearRate3.setText("");
		holder.tv_proExpire3.setText("");
		holder.tv_date.setText("");
		
		if (isDingQi!=2) {
			try {
				JSONObject  jo = new JSONObject();
			 // ja.get throws JSONException for an index out of range; it is caught below, and the
			 // row then keeps the blank texts.
			 jo = (JSONObject)ja.get(position);
			 if(jo.optInt("ifTransferBid")==1){
				 // The transfer badge shows only when ifTransferBid is 1.
				 holder.img_zhuan.setVisibility(View.VISIBLE);
			 }else{
				 holder.img_zhuan.setVisibility(View.GONE);
			 }
			 
			 // Each field is set only when its key has a non-empty value. Otherwise it stays as
			 // cleared above.
			 if (!Tools.isEmpty(jo.optString("redemptionCreateTime"))) {
				 String redeemText = jo.optString("redemptionCreateTime").substring(0, 10)+" 申请赎回";
			 }
			 if (!Tools.isEmpty(jo.optString("bidName"))
						&& !Tools.isEmpty(jo.optString("contractNumber"))) {
				 holder.tv_redeem_biao.setText(jo.optString("bidName") + "-"
							+ jo.optString("contractNumber"));
				}
			 if (!Tools.isEmpty(jo.optString("lenderYearRate"))) {
					holder.tv_lenderYearRate3.setText(jo.optString("lenderYearRate"));
				}
			 if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
					holder.tv_proExpire3.setText(jo.optString("loanPeriod")+"天");
				}
			 
			 if (!Tools.isEmpty(jo.optString("interest"))) {
				 	// Splits at the first dot, so "12.5" shows "12" and ".5", while a plain "30"
				 	// shows "30" and ".00".
				 	if(jo.optString("interest").contains(".")){
			  		String str1 = jo.optString("interest").substring(0, jo.optString("interest").indexOf("."));
			  		String str2 = jo.optString("interest").substring(jo.optString("interest").indexOf("."), jo.optString("interest").length());
			  		holder.redrrm_shouyi_tv2.setText(str2);
			  		holder.redrrm_shouyi_tv1.setText(str1);
				  	}else{
				  		holder.redrrm_shouyi_tv2.setText(".00");
				  		holder.redrrm_shouyi_tv1.setText(jo.optString("interest"));
				  	}
			}
			 if (!Tools.isEmpty(jo.optString("amount"))) {
				 // The integer part and the fraction are taken from the string returned by
				 // Tools.moneyAddDouHao. The dot check is made on the raw amount.
				 String money = Tools.moneyAddDouHao(jo.optString("amount"));
				 if (jo.optString("amount").contains(".")) {
					 int shu = money.indexOf(".");
					 holder.tv_redeem_benjin.setText(money.substring(0,shu));
					 holder.tv_redeem_benjin_1.setText(money.substring(shu));
				 } else {
						holder.tv_redeem_benjin.setText(money);
						holder.tv_redeem_benjin_1.setText(".00");
					
				}
			}
			if (!Tools.isEmpty(jo.optString("topComment"))) {
				holder.tv_redeem_daoqi.setText(jo.optString("topComment"));
			}
			if (!Tools.isEmpty(jo.optString("buttomComment"))) {
				holder.tv_redeem_shengyu_days.setText(jo.optString("buttomComment"));
			}
			int allDate = 0;
			// getInt throws JSONException when loanPeriod is not numeric, which skips the progress
			// bar and markTime for this row.
			if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
				allDate = jo.getInt("loanPeriod");
			}
			holder.pb.setMax(allDate);
			// The bar shows the days already passed, for example loanPeriod 90 and day 30 give max
			// 90 and progress 60. A missing day counts as 0 and fills the bar.
			holder.pb.setProgress(allDate - jo.optInt("day"));
			if (!Tools.isEmpty(jo.optString("markTime"))) {
				holder.tv_date.setText(jo.optString("markTime"));
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
		try {
			JSONObject  jo = new JSONObject();
			 jo = (JSONObject)ja.get(position);
			  // 定期宝 rows show only the contract number as the title, with no bid name prefix.
			  if (!Tools.isEmpty(jo.optString("contractNumber"))) {
				  holder.tv_redeem_biao.setText(jo.optString("contractNumber"));
				}
			 
			  if (!Tools.isEmpty(jo.optString("platformPayInterest"))) {
				  if(jo.optString("platformPayInterest").contains(".")){
					  String str1 = jo.optString("platformPayInterest").substring(0,jo.optString("platformPayInterest").indexOf("."));
					  String str2 = jo.optString("platformPayInterest").substring(jo.optString("platformPayInterest").indexOf("."), jo.optString("platformPayInterest").length());
					  holder.redrrm_shouyi_tv2.setText(str2);
					  // Unlike regular interest, the integer part of the 定期宝 interest is passed
					  // through Tools.moneyAddDouHao before display.
					  holder.redrrm_shouyi_tv1.setText(Tools.moneyAddDouHao(str1));
				  }else{
					  holder.redrrm_shouyi_tv2.setText(".00");
				  		holder.redrrm_shouyi_tv1.setText(Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
				  }
			}
			  if (!Tools.isEmpty(jo.optString("amount"))) {
				  String money = Tools.moneyAddDouHao(jo.optString("amount"));
				  	if(jo.optString("amount").contains(".")){
				  		int shu = money.indexOf(".");
				  		holder.tv_redeem_benjin.setText(money.substring(0,shu));
				  		holder.tv_redeem_benjin_1.setText(money.substring(shu));
				  	}else{
				  		holder.tv_redeem_benjin.setText(money);
				  		holder.tv_redeem_benjin_1.setText(".00");
				  	}
			}
			if (!Tools.isEmpty(jo.optString("topComment"))) {
				holder.tv_redeem_daoqi.setText(jo.optString("topComment"));
			}
			// optString: if a 定期宝 record has no buttomComment, the text is cleared and the
			// progress, rate, period and date below are still bound.
			holder.tv_redeem_shengyu_days.setText(jo.optString("buttomComment"));
			int allDate = 0;
			if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
				allDate = jo.getInt("loanPeriod");
			}
			holder.pb.setMax(allDate);
			// Progress counts down from remainedDay, so loanPeriod 30 with remainedDay 10 gives
			// progress 20 of 30.
			holder.pb.setProgress(allDate - jo.optInt("remainedDay"));
			if (!Tools.isEmpty(jo.optString("annualInterestRate"))) {
				// The percent sign is added here for 定期宝 rates only; regular lenderYearRate is
				// shown as received.
				holder.tv_lenderYearRate3.setText(jo.optString("annualInterestRate")+"%");
			}
			 if (!Tools.isEmpty(jo.optString("loanPeriod"))) {
					holder.tv_proExpire3.setText(jo.optString("loanPeriod")+"天");
				}
			 if (!Tools.isEmpty(jo.optString("markTime"))) {
					holder.tv_date.setText(jo.optString("markTime"));
				}
			 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	/**
	 * Holds the row position captured at bind time and reads the record again from ja when the row
	 * is clicked.
	 */
	class MyClickListener implements View.OnClickListener {
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		public void onClick(View view) {
			JSONObject jo = new JSONObject();
			switch (view.getId()) {
			case R.id.ll_shuhui_items:
				Intent in = new Intent(context, MyInvestItemDetailsActivity.class);
				Bundle b = new Bundle();
				// Sent with every tap in both modes.
				b.putInt("state", 5);
				if (isDingQi!=2) {
					try {
						 // getInt and getString throw on a missing key, so any later extras are
						 // never added. The activity still starts below with the Bundle only
						 // partly filled.
						 jo = (JSONObject) ja.get(position);
						 b.putInt("id", jo.getInt("id"));
						 b.putInt("ifTransferBid", jo.optInt("ifTransferBid"));
						  b.putString("tv1",jo.getString("bidName") + "-"+ jo.getString("contractNumber"));
						  b.putString("tv2", jo.getString("interest"));
						  b.putString("tv3", jo.getString("amount"));
						  // A missing or non-numeric loanPeriod gives 0, so max and progress then
						  // depend only on day.
						  int allDate = jo.optInt("loanPeriod",0);
						  b.putInt("max", allDate);
						  b.putInt("progress", allDate - jo.optInt("day"));
						  b.putInt("businessType",jo.getInt("businessType"));
						  b.putInt("redemptionFlag",jo.optInt("redemptionFlag"));
						  b.putInt("showAssetContact",jo.optInt("showAssetContact"));
						  b.putString("bidAssetTransId",jo.optString("bidAssetTransId"));
						  b.putString("assetTransContactCode",jo.optString("assetTransContactCode"));
						  b.putString("tvlenderYearRate", jo.optString("lenderYearRate"));
						  b.putString("tvproExpire", jo.optString("loanPeriod")+"天");
						  if (!Tools.isEmpty(jo.optString("amount"))) {
							    // bidId and mount are added only when the record has an amount.
							    b.putInt("bidId", jo.optInt("bidId"));
							    // Trims and drops commas, so " 1,000.00" is sent as "1000.00".
							    String mount = jo.optString("amount").trim().replaceAll(",", "");
								b.putString("mount", mount);
						  }
						  b.putString("tv4", jo.optString("topComment"));
						  b.putString("tv5", jo.optString("buttomComment"));
						  // Static shared state that the detail screen can read; it becomes null
						  // when the record has no contract array.
						  Constant.contract= jo.optJSONArray("contract");
						  b.putString("restTime",jo.optString("restTime"));
						  b.putString("bidDeadlineDate",jo.optString("bidDeadlineDate"));
						  b.putString("recordCommentForDetail",jo.optString("recordCommentForDetail"));
						  b.putString("tipsUrl",jo.optString("tipsUrl"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 定期宝
					b.putInt("dingqibao", 2);
					try {
						jo = (JSONObject) ja.get(position);
						// Reads only through opt calls, so a missing key gives 0 or an empty
						// string rather than stopping the Bundle.
						b.putInt("id", jo.optInt("id"));
						// The same id is also sent as a string under a second key.
						b.putString("dingqijiluId", jo.optString("id"));
						b.putString("contractNumber", jo.optString("contractNumber"));
						b.putString("tv1", jo.optString("contractNumber"));
						b.putString("tv2", Tools.moneyAddDouHao(jo
								.optString("platformPayInterest")));//利息
						b.putString("tv3", jo.optString("amount"));//本金
						b.putString("tv4", jo.optString("topComment"));
						b.putString("tv5", jo.optString("buttomComment"));
						int allDate = jo.optInt("loanPeriod",0);//借款标期限数
						b.putInt("progress", allDate- jo.optInt("remainedDay"));//总已计息天数
						b.putInt("remainedDay", jo.optInt("remainedDay"));//剩余计息
						b.putInt("max", allDate);
						b.putInt("ifRedemption", jo.optInt("ifRedemption"));
						// Falls back to "计息中" only when the key is absent.
						b.putString("statusDescribe", jo.optString("statusDescribe","计息中"));
						b.putString("cId", jo.optString("cId"));
						b.putString("tvlenderYearRate",jo.optString("annualInterestRate")+"%");//年化利率
						b.putString("tvproExpire", jo.optString("loanPeriod")+ "天");		
						
						b.putInt("renewFlag", jo.optInt("renewFlag"));
						b.putInt("renewDays", jo.optInt("renewDays"));
						b.putInt("renewType", jo.optInt("renewType"));
						b.putString("restTime",jo.optString("restTime"));
						// 定期宝 records supply this date under endTime, while regular records use
						// bidDeadlineDate.
						b.putString("bidDeadlineDate",jo.optString("endTime"));
						b.putString("recordCommentForDetail",jo.optString("recordCommentForDetail"));
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The whole Bundle goes in as one extra under "intentData", so the detail screen
				// must unpack it from there.
				in.putExtra("intentData", b);
				// Needed because the context may not be an Activity, and starting an activity from
				// another context requires a new task.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
				break;
			}
		}
	}
	/**
	 * Caches the row's views so findViewById runs once per inflated row and not on every scroll.
	 */
	class ViewHolder {
		public LinearLayout ll_shuhui_items;
		public TextView tv_redeem_biao;
		public TextView redrrm_shouyi_tv1;
		public TextView redrrm_shouyi_tv2;
		public TextView tv_redeem_benjin;
		public TextView tv_redeem_daoqi;
		public TextView tv_redeem_shengyu_days;
		public ProgressBar pb;
		public TextView tv_lenderYearRate3;
		public TextView tv_proExpire3;
		public TextView tv_redeem_benjin_1;
		public ImageView img_zhuan;
		public TextView tv_date;
	}
}
