/*
 * Binds a JSONArray of investment records to rows of an Android list, fills each row from the
 * record at its position, and opens a details screen when a row is tapped. getView inflates a row
 * or reuses one through the ViewHolder stored as the view's tag, clears every text field, then
 * fills the row from one of two record layouts picked by isDingQi. The value 2 reads
 * platformPayInterest, annualInterestRate and progress; any other value reads bidName, interest,
 * lenderYearRate and ifTransferBid. MyClickListener, made per row with its position, reads the
 * same record again and packs it into a Bundle for MyInvestItemDetailsActivity, using the same
 * isDingQi split. setJa swaps the whole array and makes the list redraw.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 我的理财-已投资标 adapter
 * 
 */
public class MyInvestWaitAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Backing records, indexed directly by position in getCount, getItem, getView and the click
	 * listener, so it must not be null.
	 */
	private JSONArray ja;
	/**
	 * Only the first constructor sets this; the other two leave it at 0, so their rows always take
	 * the non-2 layout.
	 */
	private int isDingQi;
	
	private InvestFragment investFragment;
	
	public JSONArray getJa() {
		return ja;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount and getView again, so the new array shows
	 * without rebuilding the adapter.
	 */
	public void setJa(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	public MyInvestWaitAdapter(Context context, JSONArray ja, int isDingQi){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.ja = ja;
		this.isDingQi = isDingQi;
	}
	

	public MyInvestWaitAdapter(Context context, JSONArray ja, InvestFragment investFragment){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.investFragment = investFragment;
		this.ja = ja;
	}
	

	public MyInvestWaitAdapter(Context context, JSONArray ja){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.ja = ja;
	}
	

	@Override
	public int getCount() {
		// Calling length() on a null array throws here, which is why ja must always hold an array.
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			// An out-of-range position makes get throw JSONException, which is caught, so the
			// method returns null instead.
			object = ja.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids change when setJa swaps in a differently
		// ordered array.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the holder; recycled rows skip
		// every findViewById call.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.my_invest_wait_item,
					null);
			//init item views
			holder.ll = (LinearLayout) convertView.findViewById(R.id.wait_item_llw);
			// The 3dp value is passed as both corner radii of the row shadow, while the shadow
			// offsets and blur are 1dp each.
			float ribs = Tools.dip2px(context, 3);
			ShadowViewHelper.bindShadowHelper(
					new ShadowProperty().setShadowColor(0x77E1E3E5).setShadowDx(Tools.dip2px(context, 1))
							.setShadowDy(Tools.dip2px(context, 1)).setShadowRadius(Tools.dip2px(context, 1)),
					holder.ll,
					ribs, ribs);
			holder.overMoneyTv1 = (TextView) convertView.findViewById(R.id.overmoney_tv1w);
			holder.overMoneyTv2 = (TextView) convertView.findViewById(R.id.overmoney_tv2w);
			holder.overMoneyTv2_1 = (TextView) convertView.findViewById(R.id.overmoney_tv2w_1);
			holder.overMoneyTv3 = (TextView) convertView.findViewById(R.id.overmoney_tv3w);
			holder.overMoneyTv3_1 = (TextView) convertView.findViewById(R.id.overmoney_tv3w_1);
			holder.overMoneyTv4 = (TextView) convertView.findViewById(R.id.overmoney_tv4w);
			holder.overMoneyTv5 = (TextView) convertView.findViewById(R.id.overmoney_tv5w);
			holder.img_zhuan = (ImageView) convertView.findViewById(R.id.img_zhuan);
			holder.tv_lenderYearRate = (TextView) convertView.findViewById(R.id.tv_lenderYearRate);
			holder.tv_proExpire = (TextView) convertView.findViewById(R.id.tv_proExpire);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.my_invest_regular_wait_item_progressBar);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			// The tag is what lets the reuse branch below recover the holder from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row opens the record at its
		// current position, not the one it first showed.
		holder.ll.setOnClickListener(new MyClickListener(position));
		// Recycled rows still hold the previous record's text, so every field is blanked first; a
		// field whose key is missing then stays empty.
		holder.overMoneyTv1.setText("");
		holder.overMoneyTv2.setText("");
		holder.overMoneyTv2_1.setText("");
		holder.overMoneyTv3.setText("");
		holder.overMoneyTv3_1.setText("");
		holder.overMoneyTv4.setText("");
		holder.overMoneyTv5.setText("");
		holder.tv_lenderYearRate.setText("");
		holder.tv_proExpire.setText("");
		holder.tv_date.setText("");
		JSONObject jo;
		if(isDingQi!=2){
			try {
				jo = new JSONObject();
				// Each element must be a JSONObject for this cast to hold.
				jo = (JSONObject) ja.get(position);
				Log.d("CRL", jo.toString());
				//标题
				if(!Tools.isEmpty(jo.optString("bidName")) && !Tools.isEmpty(jo.optString("contractNumber"))){
					// The title shows only when both bidName and contractNumber are non-empty,
					// joined with a dash.
					holder.overMoneyTv1.setText((jo.optString("bidName"))+"-"+(jo.optString("contractNumber")));
				}
				//预期收益
				if(!Tools.isEmpty(jo.optString("interest"))){
					// Splits at the first dot into whole and fractional parts, for example "12.50"
					// gives "12" and ".50", while "12" gives "12" and a made-up ".00".
					if (jo.optString("interest").contains(".")) {
						String moneyZheng=jo.optString("interest").substring(0, jo.optString("interest").indexOf("."));
						String moneyXiao=jo.optString("interest").substring(jo.optString("interest").indexOf("."), jo.optString("interest").length());
						holder.overMoneyTv2_1.setText(moneyXiao);
						holder.overMoneyTv2.setText(moneyZheng);
					}else {
						holder.overMoneyTv2_1.setText(".00");
						holder.overMoneyTv2.setText(jo.optString("interest"));
					}
				}
				//投资金额
				if(!Tools.isEmpty(jo.optString("amount"))){
					String money =Tools.moneyAddDouHao(jo.optString("amount"));
					// Whether to split is decided on the raw amount, but the index comes from the
					// formatted string, so the formatted value must keep a dot whenever the raw
					// one has it, or indexOf gives -1 and substring throws.
					if (jo.optString("amount").contains(".")) {
						int  zhengNum= money.indexOf(".");
						String moneyZheng=money.substring(0, zhengNum);
						String moneyXiao=money.substring(zhengNum);
						holder.overMoneyTv3.setText(moneyZheng);
						holder.overMoneyTv3_1.setText(moneyXiao);
					}else {
						holder.overMoneyTv3.setText(money);
						holder.overMoneyTv3_1.setText(".00");
					}
				}
				if(!Tools.isEmpty(jo.optString("topComment"))){
					holder.overMoneyTv4.setText(jo.optString("topComment"));
				}
				if(!Tools.isEmpty(jo.optString("buttomComment"))){
					holder.overMoneyTv5.setText(jo.optString("buttomComment"));
				}
				//转标图标 ifTransferBid转标标识
				if(jo.optInt("ifTransferBid", -1) == 1){
					holder.img_zhuan.setVisibility(View.VISIBLE);
				}else{
					holder.img_zhuan.setVisibility(View.GONE);
				}
				if(!Tools.isEmpty(jo.optString("lenderYearRate"))){
					holder.tv_lenderYearRate.setText(jo.optString("lenderYearRate"));
				}
				if(!Tools.isEmpty(jo.optString("loanPeriod"))){
					holder.tv_proExpire.setText(jo.optString("loanPeriod") + "天");
				}else{
					holder.tv_proExpire.setText("");
				}
				if(!Tools.isEmpty(jo.optString("markTime"))){
					holder.tv_date.setText(jo.optString("markTime"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns early so the non-2 layout never reaches the progress-bar code below.
			return convertView;
		}
			

		// The progress bar is made visible only in this layout; the other branch leaves it as the
		// layout file sets it.
		holder.pb.setVisibility(View.VISIBLE);
		try {
			jo = new JSONObject();
			jo = (JSONObject) ja.get(position);
			Log.d("CRL", jo.toString());
			//标题
			if(!Tools.isEmpty(jo.optString("contractNumber"))){
				holder.overMoneyTv1.setText(jo.optString("contractNumber"));
			}
			//预期收益
			if(!Tools.isEmpty(jo.optString("platformPayInterest"))){
				if (jo.optString("platformPayInterest").contains(".")) {
					// Same split as the interest field above, but here the whole part also goes
					// through moneyAddDouHao.
					String moneyZheng=jo.optString("platformPayInterest").substring(0, jo.optString("platformPayInterest").indexOf("."));
					String moneyXiao=jo.optString("platformPayInterest").substring(jo.optString("platformPayInterest").indexOf("."), jo.optString("platformPayInterest").length());
					holder.overMoneyTv2_1.setText(moneyXiao);
					holder.overMoneyTv2.setText(Tools.moneyAddDouHao(moneyZheng));
				}else {
					holder.overMoneyTv2_1.setText(".00");
					holder.overMoneyTv2.setText( Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
				}
			}
			//投资金额
			if(!Tools.isEmpty(jo.optString("amount"))){
				String money =Tools.moneyAddDouHao(jo.optString("amount"));
				if (jo.optString("amount").contains(".")) {
					int  zhengNum= money.indexOf(".");
					String moneyZheng=money.substring(0, zhengNum);
					String moneyXiao=money.substring(zhengNum);
					holder.overMoneyTv3.setText(moneyZheng);
					holder.overMoneyTv3_1.setText(moneyXiao);
				}else {
					holder.overMoneyTv3.setText(money);
					holder.overMoneyTv3_1.setText(".00");
				}
			}
			if(!Tools.isEmpty(jo.optString("topComment"))){
				holder.overMoneyTv4.setText(jo.optString("topComment"));
			}
			if(!Tools.isEmpty(jo.optString("buttomComment"))){
				holder.overMoneyTv5.setText(jo.optString("buttomComment"));
			}
			// optInt gives 0 when progress is missing, so the bar shows empty rather than keeping
			// a recycled row's value.
			holder.pb.setProgress(jo.optInt("progress"));
			
			if(!Tools.isEmpty(jo.optString("annualInterestRate"))){
				// This layout adds the percent sign itself, while the other shows lenderYearRate
				// exactly as received.
				holder.tv_lenderYearRate.setText(jo.optString("annualInterestRate") + "%");
			}
			if(!Tools.isEmpty(jo.optString("loanPeriod"))){
				holder.tv_proExpire.setText(jo.optString("loanPeriod") + "天");
			}
			if(!Tools.isEmpty(jo.optString("markTime"))){
				holder.tv_date.setText(jo.optString("markTime"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class MyClickListener implements View.OnClickListener {

		/**
		 * Position captured at bind time, used to fetch the record when the row is tapped.
		 */
		private int position;
		
		public MyClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			JSONObject  jo;
			try {
				jo = new JSONObject();
				jo = (JSONObject) ja.get(position);
				Log.d("CRL", jo.toString());
				// This listener is attached only to the row container, so that id is the one case
				// handled.
				switch (v.getId()) {
				case R.id.wait_item_llw :
					Intent intentt = new Intent(context, MyInvestItemDetailsActivity.class);
					Bundle bl = new Bundle();
					bl.putInt("state", 1);
					
					if(isDingQi!=2)  {
						// getInt, and the getString calls for tv1 to tv3 below, throw when the key
						// is missing; the outer catch then skips the whole navigation.
						bl.putInt("id", jo.getInt("id"));
						// For businessType 4 the amount passed on is oriAmount instead of amount,
						// trimmed and with every comma removed.
						if (jo.optInt("businessType", 0)==4) {// 4：债权类型：
							if(!Tools.isEmpty(jo.optString("oriAmount"))){
								bl.putString("mount", jo.optString("oriAmount").trim().replaceAll(",",""));// 如果businessType=4， amount等于oriAmount
							}
						}else {
							if(!Tools.isEmpty(jo.optString("amount"))){
								bl.putString("mount", jo.optString("amount").trim().replaceAll(",", ""));
							}
						}
						bl.putInt("bidId", jo.optInt("bidId"));
						
						bl.putString("tv1", jo.getString("bidName")+"-"+jo.getString("contractNumber"));
						bl.putString("tv2", jo.getString("interest"));
						bl.putString("tv3", jo.getString("amount"));
						bl.putString("tv4", jo.optString("topComment"));
						bl.putString("tv5", "waitadd");
						// The details screen's progress value carries remainedDay in this layout,
						// not a percentage.
						bl.putInt("progress", jo.optInt("remainedDay"));
						bl.putInt("ifTransferBid", jo.optInt("ifTransferBid"));
						bl.putInt("redemptionFlag", jo.optInt("redemptionFlag"));
						bl.putInt("showAssetContact", jo.optInt("showAssetContact"));
						bl.putString("bidAssetTransId", jo.optString("bidAssetTransId"));
						bl.putString("assetTransContactCode", jo.optString("assetTransContactCode"));
						bl.putString("tvlenderYearRate", jo.optString("lenderYearRate"));
						bl.putString("tvproExpire", jo.optString("loanPeriod") + "天");
						// Static state set before startActivity so the details screen can read the
						// contract list; each tap in this branch overwrites it, and the other
						// branch leaves the last value in place.
						Constant.contract = jo.optJSONArray("contract");
						bl.putString("restTime", jo.optString("restTime"));
						bl.putString("bidDeadlineDate", jo.optString("bidDeadlineDate"));
						bl.putString("recordCommentForDetail", jo.optString("recordCommentForDetail"));
						bl.putString("tipsUrl", jo.optString("tipsUrl"));
					}else {
						//标详情页面区分是定期宝的跳转
						bl.putInt("dingqibao", 2);
						// A JSONException here is caught locally, so a partly filled Bundle still
						// starts the activity.
						try {
							jo = new JSONObject();
							jo = (JSONObject) ja.get(position);
							Log.d("CRL", jo.toString());
							bl.putInt("id", jo.optInt("id"));
							//定期宝详情接口参数
							bl.putString("dingqijiluId", jo.optString("id"));
							bl.putString("contractNumber",jo.optString("contractNumber"));
							//定期宝右上角
							bl.putString("rightUp",jo.optString("statusDescribe"));
							//定期宝右下角
							bl.putString("rightDown",jo.optString("recordComment"));
							bl.putInt("progress", jo.optInt("progress"));
							bl.putString("tv1", jo.optString("contractNumber"));
							bl.putString("tv2", Tools.moneyAddDouHao(jo.optString("platformPayInterest")));
							bl.putString("tv3", jo.optString("amount"));
							bl.putString("tv4", jo.optString("topComment"));
							bl.putString("tv5", jo.optString("buttomComment"));
							//定期宝是否可赎回
							bl.putInt("ifRedemption", jo.optInt("ifRedemption"));
							
							// When statusDescribe is absent the details screen gets "等待计息" as the
							// status.
							bl.putString("statusDescribe", jo.optString("statusDescribe", "等待计息"));
							bl.putString("cId", jo.optString("cId"));
							bl.putString("tvlenderYearRate", jo.optString("annualInterestRate") + "%");
							bl.putString("tvproExpire", jo.optString("loanPeriod") + "天");
							bl.putString("createTime", jo.optString("createTime"));
							bl.putString("recordCommentForDetail", jo.optString("recordCommentForDetail"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					intentt.putExtra("intentData", bl);
					// NEW_TASK is required when the context passed in is not an Activity, since
					// starting an activity from any other context without it throws.
					intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentt);
					break;
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 列表项的控件
	 */
	class ViewHolder {
		/**
		 * Row container that carries the shadow and the click listener.
		 */
		public LinearLayout ll;
		public TextView overMoneyTv1;
		public TextView overMoneyTv2;
		public TextView overMoneyTv2_1;
		public TextView overMoneyTv3;
		public TextView overMoneyTv3_1;
		public TextView overMoneyTv4;
		public TextView overMoneyTv5;
		public ImageView img_zhuan;
		public TextView tv_lenderYearRate;
		public TextView tv_proExpire;
		public ProgressBar pb;
		public TextView  tv_date;
	}

}
