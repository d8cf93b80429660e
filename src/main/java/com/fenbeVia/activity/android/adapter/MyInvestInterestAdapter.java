/*
 * Binds a JSON array of investment records to list rows and opens a detail screen when a row's
 * card is tapped. getView inflates each row once and caches its views in a ViewHolder kept as the
 * view's tag. On every bind it clears all text and then fills the row from the record at that
 * position. The isDingQi value picks which set of JSON keys is read, and only 2 selects the second
 * set. Each bind also attaches a MyClickListener holding the position; on a tap it reads the same
 * record from ja, copies its fields into a Bundle and starts MyInvestItemDetailsActivity.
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

public class MyInvestInterestAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater lif;
	private JSONArray ja;
	private InvestFragment ivf;
	/**
	 * Stays 0 when either of the first two constructors is used, so those adapters take the first
	 * branch in getView and onClick; only the value 2 selects the second branch.
	 */
	private int isDingQi;
	
	public MyInvestInterestAdapter(Context context, JSONArray ja, InvestFragment ivf) {
		this.context = context;
		lif = LayoutInflater.from(context);
		this.ivf = ivf;
		this.ja = ja;
	}
	
	public MyInvestInterestAdapter(Context context, JSONArray ja) {
		this.context = context;
		lif = LayoutInflater.from(context);
		this.ja = ja;
	}
	
	public MyInvestInterestAdapter(Context context, JSONArray ja, int isDingQi) {
		this.context = context;
		lif = LayoutInflater.from(context);
		this.ja = ja;
		this.isDingQi = isDingQi;
	}

	@Override
	public int getCount() {
		// The row count comes straight from ja, so ja must be non-null. When replacing the data,
		// go through setJa so the list redraws.
		return ja.length();
	}

	public JSONArray getJa() {
		return ja;
	}

	public void setJa(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();//添加数据时，刷新列表
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			// Returns null for an index with no value, because JSONArray.get throws JSONException
			// there and the catch only logs it.
			o = ja.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = lif.inflate(R.layout.my_invest_interest_item, null);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.interest_item_lli);
			// The corner radius and shadow offsets are given in dp and converted to pixels. The
			// shadow is bound once per inflated view, not on every bind.
			float r =  Tools.dip2px(context, 3);
			ShadowViewHelper.bindShadowHelper(
					new ShadowProperty()
							.setShadowColor(0x77e1e3e5)
							.setShadowDx(Tools.dip2px(context, 1))
							.setShadowDy(Tools.dip2px(context, 1))
							.setShadowRadius(Tools.dip2px(context, 1)),
					viewHolder.ll, r, r);
			
			viewHolder.overMoneyTv1 = (TextView) convertView.findViewById(R.id.overmoney_tv1i);
			viewHolder.overMoneyTvTop = (TextView) convertView.findViewById(R.id.backmoney_tvi);
			viewHolder.overMoneyTv2 = (TextView) convertView.findViewById(R.id.overmoney_tv2i);
			viewHolder.overMoneyTv3 = (TextView)convertView.findViewById(R.id.overmoney_tv3i);
			viewHolder.overMoneyTv3_1 = (TextView) convertView.findViewById(R.id.overmoney_tv3i_1);
			viewHolder.overMoneyTv4 = (TextView)convertView.findViewById(R.id.overmoney_tv4i);
			viewHolder.overMoneyTv2_1 = (TextView) convertView.findViewById(R.id.overmoney_tv2i_1);
			viewHolder.overMoneyTv5 = (TextView) convertView.findViewById(R.id.overmoney_tv5i);
			viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.my_invest_interest_item_progressBar);
			viewHolder.img_zhuan = (ImageView) convertView.findViewById(R.id.img_zhuan);
			viewHolder.tv_lenderYearRate2 = (TextView) convertView.findViewById(R.id.tv_lenderYearRate2);
			viewHolder.tv_proExpire2 = (TextView) convertView.findViewById(R.id.tv_proExpire2);
			viewHolder.tv_dingqibao_tips2 = (TextView) convertView.findViewById(R.id.tv_dingqibao_tips2);
			
			viewHolder.img_part = (ImageView) convertView.findViewById(R.id.img_part);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			// Storing the holder as the tag lets recycled views skip every findViewById lookup.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is attached on every bind because a recycled view now shows another
		// position; the old listener would open the previous record.
		viewHolder.ll.setOnClickListener(new MyClickListener(position));
		// Text views are cleared first and written only when the value is non-empty, so a recycled
		// row keeps none of the previous record's text.
		viewHolder.overMoneyTv1.setText("");
		viewHolder.overMoneyTvTop.setText("");
		viewHolder.overMoneyTv2.setText("");
		viewHolder.overMoneyTv2_1.setText("");
		viewHolder.overMoneyTv3.setText("");
		viewHolder.overMoneyTv3_1.setText("");
		viewHolder.overMoneyTv4.setText("");
		viewHolder.overMoneyTv5.setText("");
		viewHolder.tv_lenderYearRate2.setText("");
		viewHolder.tv_proExpire2.setText("");
		viewHolder.tv_date.setText("");
		// Both branches write the same views but read different keys. The second branch uses
		// contractNumber alone, platformPayInterest in place of interest, and annualInterestRate
		// with a "%" suffix.
		if(isDingQi != 2){
			try {
				JSONObject jo = new JSONObject();
				jo = (JSONObject) ja.get(position);
				
				//标号
				if(!Tools.isEmpty(jo.optString("bidName")) && !Tools.isEmpty(jo.optString("contractNumber"))){
					viewHolder.overMoneyTv1.setText(jo.optString("bidName")+"-"+jo.optString("contractNumber"));
				}
				if(!Tools.isEmpty(jo.optString("statusDescribe"))){
					viewHolder.overMoneyTvTop.setText(jo.optString("statusDescribe"));
				}
				if(!Tools.isEmpty(jo.optString("interest"))){
					// The value is split at its first dot into a whole part and a fraction that
					// keeps the dot, e.g. "12.34" shows "12" and ".34". "12" with no dot shows
					// "12" and ".00".
					if(jo.optString("interest").contains(".")){
						String result1 = jo.optString("interest").substring(0, jo.optString("interest").indexOf("."));
						String result2 = jo.optString("interest").substring(jo.optString("interest").indexOf("."), jo.optString("interest").length());
						viewHolder.overMoneyTv2_1.setText(result2);
						viewHolder.overMoneyTv2.setText(result1);
					}else{
						viewHolder.overMoneyTv2_1.setText(".00");
						viewHolder.overMoneyTv2.setText(jo.optString("interest"));
					}
				}
				//总金额
				if(!Tools.isEmpty(jo.optString("amount"))){
					// The dot test is made on the raw amount, but the split is made on the text
					// returned by Tools.moneyAddDouHao. A raw amount without a dot gets a fixed
					// ".00" fraction.
					String result3 = Tools.moneyAddDouHao(jo.optString("amount"));
					if(jo.optString("amount").contains(".")){
						int index = result3.indexOf(".");
						viewHolder.overMoneyTv3.setText(result3.substring(0, index));
						viewHolder.overMoneyTv3_1.setText(result3.substring(index));
					}else{
						viewHolder.overMoneyTv3.setText(result3);
						viewHolder.overMoneyTv3_1.setText(".00");
					}
				}
				
				if (!Tools.isEmpty(jo.optString("topComment"))) {
					viewHolder.overMoneyTv4.setText(jo.optString("topComment"));
				}
				//进度条最大值
				int allDate = 0;//总天数
				if(!Tools.isEmpty(jo.optString("loanPeriod"))){
					// getInt throws when loanPeriod is not numeric. The catch then ends this bind
					// early, and the views not yet written keep the cleared text.
					allDate = jo.getInt("loanPeriod");
				}
				if(!Tools.isEmpty(jo.optString("buttomComment"))){
					viewHolder.overMoneyTv5.setText(jo.optString("buttomComment"));
				}
				viewHolder.pb.setMax(allDate);
				//进度条当前的值
				viewHolder.pb.setProgress(allDate - jo.optInt("remainedDay"));
				
				// Visibility is set in both cases because a recycled row keeps whatever visibility
				// its previous record left.
				if(jo.optInt("ifTransferBid") == 1){
					viewHolder.img_zhuan.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_zhuan.setVisibility(View.GONE);
				}
				if(!Tools.isEmpty(jo.optString("lenderYearRate"))){
					viewHolder.tv_lenderYearRate2.setText(jo.optString("lenderYearRate"));
				}
				if(!Tools.isEmpty(jo.optString("loanPeriod"))){
					viewHolder.tv_proExpire2.setText(jo.optString("loanPeriod") + "天");
				}
				if(!Tools.isEmpty(jo.optString("markTime"))){
					viewHolder.tv_date.setText(jo.optString("markTime"));
				}
				
				if(jo.optInt("businessType") == 4){
					viewHolder.img_part.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_part.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				JSONObject jo = new JSONObject();
				jo = (JSONObject) ja.get(position);
				
				
				//右上
				if(!Tools.isEmpty(jo.optString("statusDescribe"))){
					viewHolder.overMoneyTvTop.setText(jo.optString("statusDescribe"));
				}
				//标号
				if(!Tools.isEmpty(jo.optString("contractNumber"))){
					viewHolder.overMoneyTv1.setText(jo.optString("contractNumber"));
				}
				if(!Tools.isEmpty(jo.optString("platformPayInterest"))){
					if(jo.optString("platformPayInterest").contains(".")){
						String result1 = jo.optString("platformPayInterest").substring(0, jo.optString("platformPayInterest").indexOf("."));
						String result2 = jo.optString("platformPayInterest").substring(jo.optString("platformPayInterest").indexOf("."), jo.optString("platformPayInterest").length());
						viewHolder.overMoneyTv2_1.setText(result2);
						// Unlike the first branch, the whole part of the interest is passed
						// through Tools.moneyAddDouHao before it is shown.
						viewHolder.overMoneyTv2.setText(Tools.moneyAddDouHao(result1));
					}else{
						viewHolder.overMoneyTv2_1.setText(".00");
						viewHolder.overMoneyTv2.setText(Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
					}
				}
				//总金额
				if(!Tools.isEmpty(jo.optString("amount"))){
					String result3 = Tools.moneyAddDouHao(jo.optString("amount"));
					if(jo.optString("amount").contains(".")){
						int index = result3.indexOf(".");
						viewHolder.overMoneyTv3.setText(result3.substring(0, index));
						viewHolder.overMoneyTv3_1.setText(result3.substring(index));
					}else{
						viewHolder.overMoneyTv3.setText(result3);
						viewHolder.overMoneyTv3_1.setText(".00");
					}
				}
				if (!Tools.isEmpty(jo.optString("topComment"))) {
					viewHolder.overMoneyTv4.setText(jo.optString("topComment"));
				}
				// A missing buttomComment shows as empty and a missing remainedDay counts as 0.
				viewHolder.overMoneyTv5.setText(jo.optString("buttomComment"));
				
				// optInt with a default of 0 means a missing or non-numeric loanPeriod gives an
				// empty bar here instead of a thrown exception.
				int max = jo.optInt("loanPeriod", 0);
				//进度条最大值
				viewHolder.pb.setMax(max);
				//进度条当前的值
				viewHolder.pb.setProgress(max - jo.optInt("remainedDay"));
				//年化利率
				if(!Tools.isEmpty(jo.optString("annualInterestRate"))){
					viewHolder.tv_lenderYearRate2.setText(jo.optString("annualInterestRate") + "%");
				}
				//期限
				if(!Tools.isEmpty(jo.optString("loanPeriod"))){
					viewHolder.tv_proExpire2.setText(jo.optString("loanPeriod") + "天");
				}
				if(!Tools.isEmpty(jo.optString("markTime"))){
					viewHolder.tv_date.setText(jo.optString("markTime"));
				}
				
				if(jo.optInt("businessType") == 4){
					viewHolder.img_part.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_part.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView overMoneyTv1;
		public TextView overMoneyTvTop;
		public TextView overMoneyTv2;
		public TextView overMoneyTv2_1;
		public TextView overMoneyTv3;
		public TextView overMoneyTv3_1;
		public TextView overMoneyTv4;
		public TextView overMoneyTv5;
		public ProgressBar pb;
		public LinearLayout ll;
		public ImageView img_zhuan;
		
		public ImageView img_part;
		public TextView tv_lenderYearRate2;
		public TextView tv_proExpire2;
		public TextView tv_dingqibao_tips2;
		public TextView tv_date;
	}
	
	/**
	 * Captures the row position at bind time, so a tap reads the record that was bound to that
	 * row.
	 */
	class MyClickListener implements View.OnClickListener{
		private int position;
		
		public MyClickListener(int position){
			super();
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			JSONObject jo = new JSONObject();
			
			// Only the card layout gets this listener, so the interest_item_lli case is the one
			// that acts.
			switch (v.getId()) {
			case R.id.interest_item_lli:
				Intent in = new Intent(context, MyInvestItemDetailsActivity.class);
				Bundle b = new Bundle();
				// state is always 2 for launches from this adapter, whichever branch fills the
				// rest of the bundle.
				b.putInt("state", 2);
				if(isDingQi != 2){
					try {
						jo = (JSONObject) ja.get(position);
						// id, bidName, interest, amount and businessType are read with throwing
						// getters. If one is missing, the catch skips every later put, and the
						// activity below still starts with only the entries already added.
						b.putInt("id", jo.getInt("id"));
						//加一个投资记录的contractNumber
						b.putString("contractNumber", jo.optString("contractNumber"));
						b.putString("tv1", jo.getString("bidName") + "-" + jo.getString("contractNumber"));
						b.putString("tv2", jo.getString("interest"));
						b.putString("tv3", jo.getString("amount"));
						b.putString("rightUp", jo.optString("statusDescribe"));
						b.putString("tv4", jo.optString("topComment"));
						b.putString("tv5", jo.optString("buttomComment"));
						int allDate = 0;
						if(!Tools.isEmpty(jo.optString("loanPeriod"))){
							allDate = jo.getInt("loanPeriod");
						}
						b.putInt("progress", allDate - jo.optInt("remainedDay"));
						b.putString("rightDown", jo.optString("recordComment"));
						b.putInt("max", allDate);
						b.putInt("businessType", jo.getInt("businessType"));
						// A businessType of 4 sends oriAmount as mount and any other type sends
						// amount. Commas are stripped in both cases, e.g. " 1,000.00" becomes
						// "1000.00".
						if(jo.optInt("businessType", 0) == 4){
							if(!Tools.isEmpty(jo.optString("oriAmount"))){
								b.putString("mount", jo.optString("oriAmount").trim().replaceAll(",", ""));
							}
						}else{
							if(!Tools.isEmpty(jo.optString("amount"))){
								b.putString("mount", jo.optString("amount").trim().replaceAll(",", ""));
							}
						}
						b.putInt("ifTransferBid", jo.optInt("ifTransferBid"));
						b.putInt("ifRedemption", jo.optInt("ifRedemption"));
						b.putInt("redemptionFlag", jo.optInt("redemptionFlag"));
						b.putInt("showAssetContact", jo.optInt("showAssetContact"));
						b.putString("bidAssetTransId", jo.optString("bidAssetTransId"));
						b.putString("assetTransContactCode", jo.optString("assetTransContactCode"));
						
						b.putString("tvlenderYearRate", jo.optString("lenderYearRate"));
						b.putString("tvproExpire", jo.optString("loanPeriod") + "天");
						b.putInt("bidId", jo.optInt("bidId"));
						// The contract array is stored in the static Constant.contract rather than
						// in the bundle; each tap in this branch overwrites it.
						Constant.contract = jo.optJSONArray("contract");
						b.putString("restTime", jo.optString("restTime"));
						
						b.putString("bidDeadlineDate", jo.optString("bidDeadlineDate"));//项目到期日
						b.putString("recordCommentForDetail", jo.optString("recordCommentForDetail"));
						b.putString("tipsUrl", jo.optString("tipsUrl"));
						
						if(jo.optInt("businessType") == 4){
							b.putBoolean("isShowPart", true);
						}else{
							b.putBoolean("isShowPart", false);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// The dingqibao entry of 2 marks the bundle as coming from the second branch;
					// the first branch never adds this key.
					b.putInt("dingqibao", 2);//区别定期包的详情
					
					try {
						jo = (JSONObject) ja.get(position);
						// The record id is sent twice, as an int under id and as a string under
						// dingqijiluId.
						b.putInt("id", jo.optInt("id"));
						b.putString("dingqijiluId", jo.optString("id"));
						//加一个投资记录的contractNumber
						b.putString("contractNumber", jo.optString("contractNumber"));
						b.putString("tv1", jo.optString("contractNumber"));
						b.putString("tv2", Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
						b.putString("tv3", jo.optString("amount"));
						b.putString("tv4", jo.optString("topComment"));
						b.putString("tv5", jo.optString("buttomComment"));
						
						/**总的天数*/
						int allDate = jo.optInt("loanPeriod", 0);
						b.putInt("progress", allDate - jo.optInt("remainedDay"));
						b.putInt("remainedDay", jo.optInt("remainedDay"));
						b.putInt("max", allDate);
						b.putInt("ifRedemption", jo.optInt("ifRedemption"));
						// When the record has no statusDescribe, a fixed fallback label is sent
						// under statusDescribe. The rightUp entry just below is sent as an empty
						// string in that case.
						b.putString("statusDescribe", jo.optString("statusDescribe", "计息中"));
						b.putString("cId",jo.optString("cId"));
						b.putString("rightUp", jo.optString("statusDescribe"));
						b.putString("rightDown", jo.optString("recordComment"));
						
						b.putString("tvlenderYearRate", jo.optString("annualInterestRate") + "%");
						b.putString("tvproExpire", jo.optString("loanPeriod") + "天");
						b.putInt("renewFlag", jo.optInt("renewFlag"));
						b.putInt("renewDays", jo.optInt("renewDays"));
						b.putInt("renewType", jo.optInt("renewType"));
						
						b.putString("restTime", jo.optString("restTime"));
						
						// In this branch the detail screen's bidDeadlineDate comes from the
						// record's endTime key.
						b.putString("bidDeadlineDate", jo.optString("endTime"));//到期日期
						b.putString("recordCommentForDetail", jo.optString("recordCommentForDetail"));
						
						if(jo.optInt("businessType") == 4){
							b.putBoolean("isShowPart", true);
						}else{
							b.putBoolean("isShowPart", false);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
				in.putExtra("intentData", b);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed to
				// the constructor is not an Activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(in);
				
				break;
			default:
				break;
			}
		}
		
	}
	
}
