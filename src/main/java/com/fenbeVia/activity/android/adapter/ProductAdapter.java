/*
 * Feeds a ListView with product rows built from two JSON arrays: optional regular products
 * (dates_pd), an optional reservation row whose figures come from static fields on Constant, and
 * then the dates items, of which type 2 and type 1 entries are bound. getCount works out the row
 * count from the two arrays, Constant.yuyue_bool and the bool_dates flag set by the two setDates
 * overloads, and getView maps each position back to an array index using the same layout. getView
 * inflates product_item_time once per row and caches its views in a ViewHolader tag. It then
 * toggles visibilities, fills texts and installs a click listener that starts a details, transfer,
 * end or reservation activity. Callers swap data through setDates, which refreshes the list.
 */
package com.fenbeVia.activity.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.DetailsActivity;
import com.fenbeVia.activity.android.activity.Details_MakeActivity;
import com.fenbeVia.activity.android.activity.Details_TransferActivity;
import com.fenbeVia.activity.android.activity.Details_endActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The adapter keeps no row data of its own. Each getView call reads the current dates, dates_pd
 * and Constant fields, so a change to any of them appears only after notifyDataSetChanged or a
 * later rebind of that row.
 */
public class ProductAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to start activities. The click handlers on transfer rows, bidStatus
	 * 4 and 7 rows and buyable regular rows cast it to Activity and finish it, so for those taps
	 * it must be an Activity.
	 */
	public Context context;
	/**
	 * The rows are the dates_pd items, the reservation row when it is on, then dates. dates must
	 * not be null once the list asks for its size.
	 */
	public JSONArray dates;
	/**
	 * Regular products. When non-null, they take the first dates_pd.length() positions and push
	 * every reservation and dates row down by that count. Null means the list has only the
	 * reservation row (if on) and dates.
	 */
	public JSONArray dates_pd;
	/**
	 * Holder of the row currently being bound. It is reassigned at the start of every getView
	 * call, so its value only means something during that call.
	 */
	private ViewHolader holder_nul;
	@SuppressWarnings("unused")
	private int code_protst;
	/**
	 * Subtitle next to the 家多宝 heading. It shows on the first row after the regular products, or
	 * on position 0 when dates_pd is null. It stays null until a setDates call.
	 */
	private String familyComment;
	/**
	 * Subtitle next to the 定期理财 heading on position 0 when regular products are present. It is
	 * null until the four-argument setDates supplies it.
	 */
	private String regularComment;
	/**
	 * True after the constructor and after the four-argument setDates, false after the
	 * three-argument one. getCount reads it only when dates_pd is null, to decide whether the
	 * reservation row counts.
	 */
	private boolean bool_dates;
	/**
	 * Leaves both heading texts null and bool_dates true. With a null dates_pd and
	 * Constant.yuyue_bool on, the reservation row is therefore not counted until the
	 * three-argument setDates runs.
	 */
	public ProductAdapter(Context c,JSONArray dates,JSONArray dates_pd){
		this.context=c;
		this.dates=dates;
		this.dates_pd=dates_pd;
		this.bool_dates=true;
	}
	
	/**
	 * Replaces both arrays and both heading texts in one step, then refreshes the list so every
	 * visible row is bound again from the new data.
	 */
	public void setDates(JSONArray dates, JSONArray dates_pd, String familyComment, String regularComment){
			this.dates=dates;
			this.dates_pd=dates_pd;
			this.familyComment=familyComment;
			this.regularComment=regularComment;
			// The refresh runs before bool_dates is set. bool_dates only changes getCount when
			// dates_pd is null, so with a non-null dates_pd this order has no effect on the count.
			this.notifyDataSetChanged();

			bool_dates = true;
	}

	/**
	 * For loads with no regular products. It clears dates_pd so getView takes the branches that
	 * start at the reservation row or at dates[0].
	 */
	public void setDates(JSONArray dates, String familyComment, String regularComment){
		this.dates=dates;


			this.dates_pd=null;
			// Set before notifyDataSetChanged, so the count read during the refresh already
			// includes the reservation row when Constant.yuyue_bool is on.
			bool_dates = false;


		this.familyComment=familyComment;
		this.regularComment=regularComment;
		this.notifyDataSetChanged();
	}

	/**
	 * Worked example: 5 dates items, 3 regular items and yuyue_bool on give 5 + 3 + 1 = 9 rows.
	 * Positions 0-2 are regular, 3 is the reservation row, and 4-8 read dates[0..4]. With dates_pd
	 * null, yuyue on and bool_dates false, the count is 5 + 1 = 6.
	 */
	@Override
	public int getCount() {
		// Throws NullPointerException if dates is null. Without regular items the reservation row
		// counts only once a load has cleared them (bool_dates false), not before the first load.
		return dates.length() + (dates_pd == null ? (Constant.yuyue_bool && !bool_dates ? 1 : 0) : dates_pd.length() + (Constant.yuyue_bool ? 1 : 0));
	}

	/**
	 * Indexes dates directly by list position, without the dates_pd or reservation-row offset that
	 * getView applies. A position past the end of dates makes get throw; the exception is logged
	 * and null is returned.
	 */
	@Override
	public Object getItem(int position) {
		Object o=null;
		try {
			o=dates.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}


	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the same id can refer to a different item after setDates.
		return position;
	}
	/**
	 * Branch order: dates_pd non-null (regular rows, then the reservation row if yuyue_bool, then
	 * dates); dates_pd null with yuyue on (reservation row at 0, then dates); otherwise dates
	 * only. Example with 2 regular items and yuyue on: positions 0-1 bind dates_pd[0..1], 2 is the
	 * reservation row, and 3 binds dates[0].
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every getString, getInt, substring, parse and optJSONObject result used below can throw.
		// optJSONObject gives null for a missing index, which then throws on the next call. The
		// catch at the end logs the exception and returns the row with whatever was set before the
		// failure.
		try{
			// A fresh row is inflated and each view it uses is looked up once. A recycled row
			// reuses the holder stored as its tag.
			if(convertView==null){
				holder_nul = new ViewHolader();
				convertView=View.inflate(context, R.layout.product_item_time, null);
				holder_nul.product_item_name_nul=(TextView) convertView.findViewById(R.id.product_item_name_nul);
				holder_nul.product_item_time_nul=(TextView) convertView.findViewById(R.id.product_item_time_nul);
				holder_nul.product_nhsyl_nul=(TextView) convertView.findViewById(R.id.product_nhsyl_nul);
				holder_nul.product_tzgm_nul=(TextView) convertView.findViewById(R.id.product_tzgm_nul);
				holder_nul.product_tzqx_danwei_nul=(TextView) convertView.findViewById(R.id.product_tzqx_danwei_nul);
				holder_nul.product_tzqx_nul=(TextView) convertView.findViewById(R.id.product_tzqx_nul);
				holder_nul.product_time_onclik=(TextView) convertView.findViewById(R.id.product_time_clock_two);
				holder_nul.product_item_onclik=(TextView) convertView.findViewById(R.id.product_item_onclik);
				holder_nul.linear_one_product_jdt=(LinearLayout) convertView.findViewById(R.id.linear_one_product_jdt);
				holder_nul.linear_one_product=(LinearLayout) convertView.findViewById(R.id.linear_one_product);
				holder_nul.linear_two_product=(LinearLayout)convertView.findViewById(R.id.linear_two_product_jdt);
				holder_nul.product_pb_itme=(ProgressBar)convertView.findViewById(R.id.product_pb_itme);
				holder_nul.layout_two_men_number=(TextView)convertView.findViewById(R.id.layout_two_men_number);
				holder_nul.product_pd_passbar=(TextView)convertView.findViewById(R.id.product_pd_passbar);
				holder_nul.product_item_time=(TextView)convertView.findViewById(R.id.product_item_time_two);
				holder_nul.product_tzgm_weidan_nul=(TextView) convertView.findViewById(R.id.product_tzgm_weidan_nul);
				holder_nul.product_Percentage=(TextView) convertView.findViewById(R.id.product_Percentage);
				holder_nul.relative_product=(RelativeLayout)convertView.findViewById(R.id.relative_product);
				holder_nul.relative_product_top=(RelativeLayout)convertView.findViewById(R.id.relative_product_top);
				holder_nul.layout_two_info=(RelativeLayout)convertView.findViewById(R.id.layout_two_info);
				holder_nul.img_gray_line=(ImageView)convertView.findViewById(R.id.img_gray_line);
				holder_nul.product_pb_itme_make=(ProgressBar)convertView.findViewById(R.id.product_pb_itme_make_top);
				holder_nul.product_pd_passbar_make=(TextView)convertView.findViewById(R.id.product_pd_passbar_make_top);
				holder_nul.layout_two_men_number_make=(TextView)convertView.findViewById(R.id.layout_two_men_number_make_top);
				holder_nul.product_time_clock_two_top=(TextView)convertView.findViewById(R.id.product_time_clock_two_top);
				holder_nul.product_nhsyl_nul_top=(TextView)convertView.findViewById(R.id.product_nhsyl_nul_top);
				holder_nul.product_santian=(TextView)convertView.findViewById(R.id.product_santian);
				holder_nul.image_touzi_zhuan=(ImageView)convertView.findViewById(R.id.image_touzi_zhuan);
				holder_nul.list_sepate_line=(ImageView)convertView.findViewById(R.id.list_sepate_line);
				holder_nul.layout_item_men_yuyue=(TextView)convertView.findViewById(R.id.layout_item_men_yuyue);
				holder_nul.head_one=(TextView)convertView.findViewById(R.id.head_text_one);
				holder_nul.head_two=(TextView)convertView.findViewById(R.id.head_text_two);
				holder_nul.heading=(RelativeLayout)convertView.findViewById(R.id.heading);
				// Storing the holder as the tag is what lets a recycled convertView skip these
				// findViewById calls.
				convertView.setTag(holder_nul);
			}else{
				holder_nul = (ViewHolader) convertView.getTag();
				// No other visibility is reset here. Each branch sets only the views it uses, so a
				// view a branch leaves alone keeps the state from the row's previous use; for
				// example, the reservation branches never touch image_touzi_zhuan.
				holder_nul.linear_one_product.setVisibility(View.VISIBLE);
			}

			// Regular products are present; the row may be a regular item, the reservation row or
			// a dates item.
			if(dates_pd!=null){

				// With an empty dates_pd, none of the branches below runs, so the row is returned
				// as inflated or as last bound. getCount still counts the dates rows and the
				// reservation row in this case.
				if(dates_pd.length()!=0){
					// Positions at or past the regular items belong to the reservation row or to
					// dates. Lower positions fall to the else branch, which binds
					// dates_pd[position].
					if(position>=dates_pd.length()){
						// Only the first row after the regular items carries the 家多宝 heading. When
						// yuyue is on that row is the reservation row; otherwise it is dates[0].
						if (position==dates_pd.length()){
							holder_nul.heading.setVisibility(View.VISIBLE);
							holder_nul.head_one.setText("家多宝");
							holder_nul.head_two.setText(familyComment);
						}else{
							holder_nul.heading.setVisibility(View.GONE);
						}

						//预约条目排在定期理财之后，后面的条目下标要再减1
						if(Constant.yuyue_bool){
							// With n regular items, the reservation row sits at position n. It
							// shows only Constant values and reads nothing from dates.
							if (position==dates_pd.length()) {
								holder_nul.relative_product.setVisibility(View.GONE);
								holder_nul.relative_product_top.setVisibility(View.VISIBLE);
								holder_nul.list_sepate_line.setVisibility(View.VISIBLE);
								// Constant.progress drives both the bar and its label; 35, for
								// example, sets the bar to 35 and the text to 35%.
								holder_nul.product_pd_passbar_make.setText(Constant.progress + "%");
								holder_nul.product_pb_itme_make.setProgress(Constant.progress);

								// Constant.totalAmount and Constant.todayReserveCnt are pasted
								// into fixed Chinese text, e.g. a count of 4 shows 4笔已预约.
								holder_nul.layout_two_men_number_make.setText("今日预约额度"+Constant.totalAmount+"元");

								holder_nul.layout_item_men_yuyue.setText(Constant.todayReserveCnt+"笔已预约");
								holder_nul.product_nhsyl_nul_top.setText(Constant.apy);

								holder_nul.product_santian.setText(Constant.loanPeriod);
								// list_sepate_line was made visible above and is hidden again
								// here, so the reservation row always ends with it gone.
								holder_nul.list_sepate_line.setVisibility(View.GONE);


								// Both the button and the whole top row open Details_MakeActivity.
								// Unlike the product rows, these clicks do not finish the host
								// activity.
								holder_nul.product_time_clock_two_top.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										//预约按钮
										Intent intent =new Intent(context, Details_MakeActivity.class);
										context.startActivity(intent);

									}

								});
								holder_nul.relative_product_top.setOnClickListener(new OnClickListener() {
									//跳转预约详情页


									@Override
									public void onClick(View v) {
										Intent intent =new Intent(context, Details_MakeActivity.class);
										context.startActivity(intent);
									}
								});

							}else if (dates.optJSONObject(position-dates_pd.length()-1).optInt("type")==2) {
								// 投资转让逻辑
								holder_nul.image_touzi_zhuan.setVisibility(View.VISIBLE);
								// The dates index here is position - n - 1. With 3 regular items
								// and the reservation row at 3, position 4 reads dates[0] and
								// position 6 reads dates[2].
								holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
								holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
								holder_nul.product_time_onclik.setVisibility(View.GONE);
								holder_nul.product_item_time.setVisibility(View.GONE);
								holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
								holder_nul.layout_two_info.setVisibility(View.VISIBLE);
								holder_nul.img_gray_line.setVisibility(View.GONE);


								// getString throws when predictBenefitTime is missing, which ends
								// the bind through the outer catch. The title, rate, period and
								// unit reads below fall back to opt defaults instead.
								holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).getString("predictBenefitTime")+"");

								holder_nul.relative_product.setVisibility(View.VISIBLE);
								holder_nul.relative_product_top.setVisibility(View.GONE);
								holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optString("title",""));
								// The rate is read as a double and concatenated, so 8.5 shows as
								// 8.5 and a missing value shows as 0.0.
								holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optDouble("lenderyearRate", 0)+"");
								holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optInt("loanPeriod", 0)+"");
								holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optString("loanTermUnit", ""));

								// remainInvestAmount is divided by 10000 into a float; 125000
								// gives 12.5, for example. Appending the empty string only turns
								// it into text before Tools.saveValidDecimal2 formats it.
								float tmoney_=dates.optJSONObject(position-dates_pd.length()-1).optInt("remainInvestAmount", 0)/10000.0f;
								String tmoney =tmoney_+ "".trim();
								holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal2(tmoney));
								// A buyNum of 0 shows the first block. Any other count shows the
								// progress bar, the percent label and the count text, e.g. 12
								// gives 12笔抢购中. getInt throws if buyNum or progress is missing.
								if(dates.optJSONObject(position-dates_pd.length()-1).getInt("buyNum")==0){
									holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
									holder_nul.linear_two_product.setVisibility(View.GONE);
								}else{
									holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
									holder_nul.linear_two_product.setVisibility(View.VISIBLE);
									holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-dates_pd.length()-1).getInt("progress"));
									holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-dates_pd.length()-1).getInt("buyNum")+"笔抢购中");

									holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-dates_pd.length()-1).getInt("progress")+"%");
								}

								// The listener reads dates again at tap time through the captured
								// position, so it uses whatever array the adapter holds when the
								// row is tapped, not the one used for binding.
								holder_nul.relative_product.setOnClickListener(new OnClickListener() {


									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,Details_TransferActivity.class);
											// The transfer screen receives the item's id as bidId.
											// A missing id is caught and logged, and no screen
											// opens.
											intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()-1).getString("id"));

											context.startActivity(intent);
											((Activity)context).finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});


							}else if(dates.optJSONObject(position-dates_pd.length()-1).optInt("type")==1){
								//家多宝逻辑
								holder_nul.image_touzi_zhuan.setVisibility(View.GONE);
								// Type-1 rows show loanTotal rather than remainInvestAmount, and
								// format it with Tools.saveValidDecimal instead of
								// saveValidDecimal2.
								holder_nul.relative_product.setVisibility(View.VISIBLE);
								holder_nul.relative_product_top.setVisibility(View.GONE);
								holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optString("title",""));
								holder_nul.list_sepate_line.setVisibility(View.GONE);
								// Unlike the transfer rows, the rate is read as a string, so the
								// stored text is shown unchanged and defaults to 0.0.
								holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optString("lenderyearRate", "0.0")+"");
								holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optInt("loanPeriod", 0)+"");
								holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).optString("loanTermUnit", ""));

								// Same division as the transfer rows; a loanTotal of 3000000
								// becomes 300.0 before formatting.
								float tmoney_=dates.optJSONObject(position-dates_pd.length()-1).optInt("loanTotal", 0)/10000.0f;
								String tmoney =tmoney_+ "".trim();
								holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal(tmoney));

								// bidStatus picks one of three layouts: 4 shows the time button, 7
								// shows the buy button with progress, and any other value shows
								// the no-buy style. getInt throws when bidStatus is missing.
								if(dates.optJSONObject(position-dates_pd.length()-1).getInt("bidStatus")==4){
									holder_nul.product_item_onclik.setVisibility(View.GONE);
									holder_nul.product_time_onclik.setVisibility(View.VISIBLE);
									holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
									holder_nul.linear_two_product.setVisibility(View.GONE);

									// issuingTime is cut at fixed offsets. When
									// Tools.Comparisontime returns true, the text from index 11
									// onward is shown; otherwise characters 5-6 and 8-9 are joined
									// with 月 and 日. For a yyyy-MM-dd HH:mm string these give HH:mm
									// and MM月dd日. A string that is too short throws.
									if( Tools.Comparisontime(dates.optJSONObject(position-dates_pd.length()-1).getString("issuingTime")) ){
										holder_nul.product_time_onclik.setText(dates.optJSONObject(position-dates_pd.length()-1).getString("issuingTime").substring(11,dates.optJSONObject(position-dates_pd.length()-1).getString("issuingTime").length()));
									}else{
										holder_nul.product_time_onclik.setText(dates.optJSONObject(position-dates_pd.length()-1).getString("issuingTime").substring(5,7)+"月"+dates.optJSONObject(position-dates_pd.length()-1).getString("issuingTime").substring(8,10)+"日");
									}
									holder_nul.product_item_time.setVisibility(View.GONE);
									holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
									holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).getString("predictBenefitTime")+"起息");

									// Only this listener sends details_type 1.
									holder_nul.relative_product.setOnClickListener(new OnClickListener() {


										@Override
										public void onClick(View v) {
											try {

												// Constant.isGegaer_start is cleared after the
												// activity starts and before the host finishes.
												Intent intent = new Intent(context,DetailsActivity.class);
												intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()-1).getString("id"));
												intent.putExtra("details_type", 1);
												context.startActivity(intent);
												Constant.isGegaer_start=false;
												((Activity)context).finish();
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
								}else if(dates.optJSONObject(position-dates_pd.length()-1).getInt("bidStatus")==7){
									// Same buy layout as a transfer row, but the tap opens
									// DetailsActivity with details_type 2 instead of the transfer
									// screen.
									holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
									holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
									holder_nul.product_time_onclik.setVisibility(View.GONE);
									holder_nul.product_item_time.setVisibility(View.GONE);
									holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
									holder_nul.layout_two_info.setVisibility(View.VISIBLE);
									holder_nul.img_gray_line.setVisibility(View.GONE);


									holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()-1).getString("predictBenefitTime")+"起息");
									if(dates.optJSONObject(position-dates_pd.length()-1).getInt("buyNum")==0){
										holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
										holder_nul.linear_two_product.setVisibility(View.GONE);
									}else{
										holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
										holder_nul.linear_two_product.setVisibility(View.VISIBLE);
										holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-dates_pd.length()-1).getInt("progress"));
										holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-dates_pd.length()-1).getInt("buyNum")+"笔抢购中");

										holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-dates_pd.length()-1).getInt("progress")+"%");
									}

									holder_nul.relative_product.setOnClickListener(new OnClickListener() {


										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(context,DetailsActivity.class);
												intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()-1).getString("id"));
												intent.putExtra("details_type", 2);
												context.startActivity(intent);
												Constant.isGegaer_start=false;
												((Activity)context).finish();
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});

								}else{
									// No-buy style: the benefit time moves to product_item_time,
									// the progress block is shown with an empty count label, and
									// the button gets the product_nomai background.
									holder_nul.product_time_onclik.setVisibility(View.GONE);
									holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
									holder_nul.product_item_time_nul.setVisibility(View.GONE);
									holder_nul.product_item_time.setVisibility(View.VISIBLE);
									holder_nul.linear_two_product.setVisibility(View.VISIBLE);
									holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
									// linear_one_product is hidden here; a recycled row shows it
									// again when it is bound.
									holder_nul.linear_one_product.setVisibility(View.GONE);
									holder_nul.layout_two_info.setVisibility(View.GONE);
									holder_nul.img_gray_line.setVisibility(View.GONE);
									holder_nul.product_item_time.setText((dates.optJSONObject(position-dates_pd.length()-1).getString("predictBenefitTime"))+"起息");
									holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_nomai);
									holder_nul.layout_two_men_number.setText("");

									// Opens Details_endActivity without finishing the host, and
									// clears Constant.isGegaer_end only after starting it.
									holder_nul.relative_product.setOnClickListener(new OnClickListener() {


										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(context,Details_endActivity.class);
												intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()-1).getString("id"));
												context.startActivity(intent);
												Constant.isGegaer_end=false;
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
								}
							}
						}else if (dates.optJSONObject(position-dates_pd.length()).optInt("type")==2) {
							// 投资转让逻辑
							holder_nul.image_touzi_zhuan.setVisibility(View.VISIBLE);
							// Without the reservation row, the index is position - n. With 3
							// regular items, position 3 reads dates[0].
							holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
							holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
							holder_nul.product_time_onclik.setVisibility(View.GONE);
							holder_nul.product_item_time.setVisibility(View.GONE);
							holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
							holder_nul.layout_two_info.setVisibility(View.VISIBLE);
							holder_nul.img_gray_line.setVisibility(View.GONE);


							holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()).getString("predictBenefitTime")+"");

							holder_nul.relative_product.setVisibility(View.VISIBLE);
							holder_nul.relative_product_top.setVisibility(View.GONE);
							holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-dates_pd.length()).optString("title",""));
							holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-dates_pd.length()).optDouble("lenderyearRate", 0)+"");
							holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-dates_pd.length()).optInt("loanPeriod", 0)+"");
							holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-dates_pd.length()).optString("loanTermUnit", ""));

							// Same conversion and formatting as the other transfer branches, on
							// dates[position - n].
							float tmoney_=dates.optJSONObject(position-dates_pd.length()).optInt("remainInvestAmount", 0)/10000.0f;
							String tmoney =tmoney_+ "".trim();
							holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal2(tmoney));
							if(dates.optJSONObject(position-dates_pd.length()).getInt("buyNum")==0){
								holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
								holder_nul.linear_two_product.setVisibility(View.GONE);
							}else{
								holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
								holder_nul.linear_two_product.setVisibility(View.VISIBLE);
								holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-dates_pd.length()).getInt("progress"));
								holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-dates_pd.length()).getInt("buyNum")+"笔抢购中");

								holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-dates_pd.length()).getInt("progress")+"%");
							}

							// setOnClickListener replaces any listener the recycled row had, so a
							// tap follows this row's current branch.
							holder_nul.relative_product.setOnClickListener(new OnClickListener() {


								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(context,Details_TransferActivity.class);
										intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()).getString("id"));
										System.out.println("android+publicvoid postiton");


										context.startActivity(intent);
										((Activity)context).finish();
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});


						}else if(dates.optJSONObject(position-dates_pd.length()).optInt("type")==1){
							//家多宝逻辑
							holder_nul.image_touzi_zhuan.setVisibility(View.GONE);
							// Same type-1 binding as the branch above, with the index shifted by n
							// only.
							holder_nul.relative_product.setVisibility(View.VISIBLE);
							holder_nul.relative_product_top.setVisibility(View.GONE);
							holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-dates_pd.length()).optString("title",""));
							holder_nul.list_sepate_line.setVisibility(View.GONE);
							holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-dates_pd.length()).optString("lenderyearRate", "0.0")+"");
							holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-dates_pd.length()).optInt("loanPeriod", 0)+"");
							holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-dates_pd.length()).optString("loanTermUnit", ""));

							float tmoney_=dates.optJSONObject(position-dates_pd.length()).optInt("loanTotal", 0)/10000.0f;
							String tmoney =tmoney_+ "".trim();
							holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal(tmoney));

							// Same three-way bidStatus split as the other type-1 branches.
							if(dates.optJSONObject(position-dates_pd.length()).getInt("bidStatus")==4){
								holder_nul.product_item_onclik.setVisibility(View.GONE);
								holder_nul.product_time_onclik.setVisibility(View.VISIBLE);
								holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
								holder_nul.linear_two_product.setVisibility(View.GONE);
								System.out.println("dasdadsadasd"+dates.optJSONObject(position-dates_pd.length()).getString("issuingTime"));

								// The same fixed-offset cut of issuingTime; a short string throws
								// into the outer catch.
								if( Tools.Comparisontime(dates.optJSONObject(position-dates_pd.length()).getString("issuingTime")) ){
									holder_nul.product_time_onclik.setText(dates.optJSONObject(position-dates_pd.length()).getString("issuingTime").substring(11,dates.optJSONObject(position-dates_pd.length()).getString("issuingTime").length()));
								}else{
									holder_nul.product_time_onclik.setText(dates.optJSONObject(position-dates_pd.length()).getString("issuingTime").substring(5,7)+"月"+dates.optJSONObject(position-dates_pd.length()).getString("issuingTime").substring(8,10)+"日");
								}
								holder_nul.product_item_time.setVisibility(View.GONE);
								holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
								holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()).getString("predictBenefitTime")+"起息");

								holder_nul.relative_product.setOnClickListener(new OnClickListener() {


									@Override
									public void onClick(View v) {
										try {

											Intent intent = new Intent(context,DetailsActivity.class);
											intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()).getString("id"));
											intent.putExtra("details_type", 1);
											context.startActivity(intent);
											Constant.isGegaer_start=false;
											((Activity)context).finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});
							}else if(dates.optJSONObject(position-dates_pd.length()).getInt("bidStatus")==7){
								// Buyable type-1 row: same progress logic keyed on buyNum as the
								// transfer rows.
								holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
								holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
								holder_nul.product_time_onclik.setVisibility(View.GONE);
								holder_nul.product_item_time.setVisibility(View.GONE);
								holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
								holder_nul.layout_two_info.setVisibility(View.VISIBLE);
								holder_nul.img_gray_line.setVisibility(View.GONE);


								holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-dates_pd.length()).getString("predictBenefitTime")+"起息");
								if(dates.optJSONObject(position-dates_pd.length()).getInt("buyNum")==0){
									holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
									holder_nul.linear_two_product.setVisibility(View.GONE);
								}else{
									holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
									holder_nul.linear_two_product.setVisibility(View.VISIBLE);
									holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-dates_pd.length()).getInt("progress"));
									holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-dates_pd.length()).getInt("buyNum")+"笔抢购中");

									holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-dates_pd.length()).getInt("progress")+"%");
								}

								holder_nul.relative_product.setOnClickListener(new OnClickListener() {


									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,DetailsActivity.class);
											intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()).getString("id"));
											intent.putExtra("details_type", 2);
											// In this listener, isGegaer_start is cleared before
											// startActivity rather than after; both still happen
											// before finish.
											Constant.isGegaer_start=false;
											context.startActivity(intent);
											((Activity)context).finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							}else{
								// No-buy style on dates[position - n]; this is one of the branches
								// that hide linear_one_product.
								holder_nul.product_time_onclik.setVisibility(View.GONE);
								holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
								holder_nul.product_item_time_nul.setVisibility(View.GONE);
								holder_nul.product_item_time.setVisibility(View.VISIBLE);
								holder_nul.linear_two_product.setVisibility(View.VISIBLE);
								holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
								holder_nul.linear_one_product.setVisibility(View.GONE);
								holder_nul.layout_two_info.setVisibility(View.GONE);
								holder_nul.img_gray_line.setVisibility(View.GONE);
								holder_nul.product_item_time.setText((dates.optJSONObject(position-dates_pd.length()).getString("predictBenefitTime"))+"起息");
								holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_nomai);
								holder_nul.layout_two_men_number.setText("");

								// Opens the end screen with the item's id and leaves the host
								// running.
								holder_nul.relative_product.setOnClickListener(new OnClickListener() {


									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,Details_endActivity.class);
											intent.putExtra("bidId", dates.optJSONObject(position-dates_pd.length()).getString("id"));
											context.startActivity(intent);
											Constant.isGegaer_end=false;
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});
							}
						}
					}else{
						//定期理财
						if (position == 0){
							// Regular rows read dates_pd[position] directly. Only position 0 gets
							// the 定期理财 heading, filled from regularComment.
							holder_nul.heading.setVisibility(View.VISIBLE);
							holder_nul.head_one.setText("定期理财");
							holder_nul.head_two.setText(regularComment);
						}else{
							holder_nul.heading.setVisibility(View.GONE);
						}
						// Regular rows never show the grey line, the transfer icon or either
						// benefit-time view; they are all hidden here before the status branch.
						holder_nul.img_gray_line.setVisibility(View.GONE);//灰线
						holder_nul.relative_product.setVisibility(View.VISIBLE);
						holder_nul.relative_product_top.setVisibility(View.GONE);
						// Regular items use snake-case keys (name, lender_year_rate, loan_period,
						// loan_total, pid), unlike the camel-case keys of the dates items.
						holder_nul.product_item_name_nul.setText(dates_pd.optJSONObject(position).optString("name", ""));//标题

						// The period unit view product_tzqx_danwei_nul is not set for regular
						// rows, so a recycled row keeps its previous unit text.
						holder_nul.product_nhsyl_nul.setText(dates_pd.optJSONObject(position).optDouble("lender_year_rate", 0)+"");//收益率
						holder_nul.product_tzqx_nul.setText(dates_pd.optJSONObject(position).optInt("loan_period", 0)+"");//投资期限
						holder_nul.product_item_time_nul.setVisibility(View.GONE);
						holder_nul.image_touzi_zhuan.setVisibility(View.GONE);//投资转让的图标
						holder_nul.product_item_time.setVisibility(View.GONE);//预计起息时间
						// loan_total is read as a string and parsed, so a non-numeric value throws
						// NumberFormatException into the outer catch. "500000" becomes 50.0, for
						// example.
						float tmoney_=Float.parseFloat(dates_pd.optJSONObject(position).optString("loan_total", "0"))/10000.0f;
						String tmoney =tmoney_+ "".trim();
						holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal(tmoney));
						/*定期理财购买按钮：先判断状态，然后修改按钮样式，进入不同详情。*/
						if(dates_pd.optJSONObject(position).getString("status").equals("2")){//状态=2，不能购买

							// status is compared as the string 2; a numeric 2 in the JSON also
							// matches, because getString converts it. getString throws when status
							// is missing.
							holder_nul.product_time_onclik.setVisibility(View.GONE);
							holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
							holder_nul.linear_two_product.setVisibility(View.VISIBLE);
							holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
							holder_nul.linear_one_product.setVisibility(View.GONE);
							holder_nul.layout_two_info.setVisibility(View.GONE);
							holder_nul.img_gray_line.setVisibility(View.GONE);

							// Gives the same no-buy look as the dates rows, including the emptied
							// count label.
							holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_nomai);
							holder_nul.layout_two_men_number.setText("");

							holder_nul.relative_product.setOnClickListener(new OnClickListener() {//跳转详情页


								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(context,Details_endActivity.class);
										// bidId carries pid here, not id, and Regular_code 100 is
										// added. The end screen gets no finish call.
										intent.putExtra("bidId", dates_pd.optJSONObject(position).getString("pid"));
										intent.putExtra("Regular_code", 100);

										// Set true here, while the end taps on dates rows set it
										// false. It is also set before the activity starts, not
										// after.
										Constant.isGegaer_end=true;
										context.startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						}else {
							// Any status other than 2 is shown as buyable, with progress keyed on
							// buyNum as in the other buy rows.
							holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
							holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
							holder_nul.layout_two_info.setVisibility(View.VISIBLE);
							holder_nul.img_gray_line.setVisibility(View.GONE);
							// getInt throws if buyNum is missing, and progress is read only when
							// buyNum is non-zero.
							if(dates_pd.optJSONObject(position).getInt("buyNum")==0){
								holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
								holder_nul.linear_two_product.setVisibility(View.GONE);
							}else{
								holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
								holder_nul.linear_two_product.setVisibility(View.VISIBLE);
								holder_nul.product_pb_itme.setProgress(dates_pd.optJSONObject(position).getInt("progress"));
								holder_nul.layout_two_men_number.setText(dates_pd.optJSONObject(position).getInt("buyNum")+"笔抢购中");
								holder_nul.product_pd_passbar.setText(dates_pd.optJSONObject(position).getInt("progress")+"%");
							}

							// Opens DetailsActivity with pid as bidId and details_type 2, then
							// finishes the host.
							holder_nul.relative_product.setOnClickListener(new OnClickListener() {//跳转详情页


								@Override
								public void onClick(View v) {
									try {
										// Catches any Exception, so a failing cast of context to
										// Activity is logged here. The other listeners catch only
										// JSONException.
										Intent intent = new Intent(context,DetailsActivity.class);
										intent.putExtra("bidId", dates_pd.optJSONObject(position).getString("pid"));//这里bidId传的是pid
										intent.putExtra("details_type", 2);
										// Regular_code 200 and isGegaer_start true are what set
										// this tap apart from the dates rows, which send no
										// Regular_code and set the flag false.
										intent.putExtra("Regular_code", 200);
										Constant.isGegaer_start=true;
										context.startActivity(intent);
										((Activity)context).finish();
									}catch (Exception e){
										e.printStackTrace();
									}
								}

							});
						}
					}
				}

			}else if(Constant.yuyue_bool){
				// dates_pd is null and the reservation row is on. The heading is hidden by default
				// and shown only at position 0.
				holder_nul.heading.setVisibility(View.GONE);
				// Position 0 is bound as the reservation row whenever this branch runs, whatever
				// the value of bool_dates.
				if (position == 0) {
					if(position==0){
						holder_nul.heading.setVisibility(View.VISIBLE);
						holder_nul.head_one.setText("家多宝");
						holder_nul.head_two.setText(familyComment);
					}else{
						holder_nul.heading.setVisibility(View.GONE);
					}
					// Same reservation binding as in the regular-products branch, reading the same
					// Constant fields.
					holder_nul.relative_product.setVisibility(View.GONE);
					holder_nul.relative_product_top.setVisibility(View.VISIBLE);
					holder_nul.list_sepate_line.setVisibility(View.VISIBLE);
					holder_nul.product_pd_passbar_make.setText(Constant.progress + "%");
					holder_nul.product_pb_itme_make.setProgress(Constant.progress);

					holder_nul.layout_two_men_number_make.setText("今日预约额度"+Constant.totalAmount+"元");

					holder_nul.layout_item_men_yuyue.setText(Constant.todayReserveCnt+"笔已预约");
					holder_nul.product_nhsyl_nul_top.setText(Constant.apy);

					holder_nul.product_santian.setText(Constant.loanPeriod);
					holder_nul.list_sepate_line.setVisibility(View.GONE);


					// Both listeners open Details_MakeActivity and leave the host running.
					holder_nul.product_time_clock_two_top.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							//预约按钮
							Intent intent =new Intent(context, Details_MakeActivity.class);
							context.startActivity(intent);

						}

					});
					holder_nul.relative_product_top.setOnClickListener(new OnClickListener() {
						//跳转预约详情页


						@Override
						public void onClick(View v) {
							Intent intent =new Intent(context, Details_MakeActivity.class);
							context.startActivity(intent);
						}
					});

				}else if (dates.optJSONObject(position-1).optInt("type")==2) {
					// 投资转让逻辑
					holder_nul.image_touzi_zhuan.setVisibility(View.VISIBLE);
					// Rows after the reservation row read dates one index earlier, since the
					// reservation row takes position 0.
					holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
					holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
					holder_nul.product_time_onclik.setVisibility(View.GONE);
					holder_nul.product_item_time.setVisibility(View.GONE);
					holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
					holder_nul.layout_two_info.setVisibility(View.VISIBLE);
					holder_nul.img_gray_line.setVisibility(View.GONE);


					holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-1).getString("predictBenefitTime")+"");

					holder_nul.relative_product.setVisibility(View.VISIBLE);
					holder_nul.relative_product_top.setVisibility(View.GONE);
					holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-1).optString("title",""));
					holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-1).optDouble("lenderyearRate", 0)+"");
					holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-1).optInt("loanPeriod", 0)+"");
					holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-1).optString("loanTermUnit", ""));

					// Same transfer amount conversion, on dates[position - 1].
					float tmoney_=dates.optJSONObject(position-1).optInt("remainInvestAmount", 0)/10000.0f;
					String tmoney =tmoney_+ "".trim();
					holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal2(tmoney));
					if(dates.optJSONObject(position-1).getInt("buyNum")==0){
						holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
						holder_nul.linear_two_product.setVisibility(View.GONE);
					}else{
						holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
						holder_nul.linear_two_product.setVisibility(View.VISIBLE);
						holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-1).getInt("progress"));
						holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-1).getInt("buyNum")+"笔抢购中");

						holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-1).getInt("progress")+"%");
					}

					// Finishes the host after opening the transfer screen, as in the other
					// transfer rows.
					holder_nul.relative_product.setOnClickListener(new OnClickListener() {


						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(context,Details_TransferActivity.class);
								intent.putExtra("bidId", dates.optJSONObject(position-1).getString("id"));

								context.startActivity(intent);
								((Activity)context).finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});


				}else if(dates.optJSONObject(position-1).optInt("type")==1){
					//家多宝逻辑
					holder_nul.image_touzi_zhuan.setVisibility(View.GONE);
					// Type-1 row at dates[position - 1]; same fields and bidStatus cases as the
					// other type-1 branches.
					holder_nul.relative_product.setVisibility(View.VISIBLE);
					holder_nul.relative_product_top.setVisibility(View.GONE);
					holder_nul.product_item_name_nul.setText(dates.optJSONObject(position-1).optString("title",""));
					holder_nul.list_sepate_line.setVisibility(View.GONE);
					holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position-1).optString("lenderyearRate", "0.0")+"");
					holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position-1).optInt("loanPeriod", 0)+"");
					holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position-1).optString("loanTermUnit", ""));

					float tmoney_=dates.optJSONObject(position-1).optInt("loanTotal", 0)/10000.0f;
					String tmoney =tmoney_+ "".trim();
					holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal(tmoney));

					// bidStatus 4 shows the issuing time on the button instead of a buy button.
					if(dates.optJSONObject(position-1).getInt("bidStatus")==4){
						holder_nul.product_item_onclik.setVisibility(View.GONE);
						holder_nul.product_time_onclik.setVisibility(View.VISIBLE);
						holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
						holder_nul.linear_two_product.setVisibility(View.GONE);
						System.out.println("当前我看到的时间----------------"+dates.optJSONObject(position-1).getString("issuingTime"));

						// Fixed-offset cut of issuingTime, as in the other bidStatus 4 branches.
						if( Tools.Comparisontime(dates.optJSONObject(position-1).getString("issuingTime")) ){
							holder_nul.product_time_onclik.setText(dates.optJSONObject(position-1).getString("issuingTime").substring(11,dates.optJSONObject(position-1).getString("issuingTime").length()));
						}else{
							holder_nul.product_time_onclik.setText(dates.optJSONObject(position-1).getString("issuingTime").substring(5,7)+"月"+dates.optJSONObject(position-1).getString("issuingTime").substring(8,10)+"日");
						}
						holder_nul.product_item_time.setVisibility(View.GONE);
						holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
						holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-1).getString("predictBenefitTime")+"起息");

						holder_nul.relative_product.setOnClickListener(new OnClickListener() {


							@Override
							public void onClick(View v) {
								try {

									Intent intent = new Intent(context,DetailsActivity.class);
									intent.putExtra("bidId", dates.optJSONObject(position-1).getString("id"));
									intent.putExtra("details_type", 1);
									context.startActivity(intent);
									Constant.isGegaer_start=false;
									((Activity)context).finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}else if(dates.optJSONObject(position-1).getInt("bidStatus")==7){
						// bidStatus 7: buyable layout, with the tap going to DetailsActivity with
						// details_type 2.
						holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
						holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
						holder_nul.product_time_onclik.setVisibility(View.GONE);
						holder_nul.product_item_time.setVisibility(View.GONE);
						holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
						holder_nul.layout_two_info.setVisibility(View.VISIBLE);
						holder_nul.img_gray_line.setVisibility(View.GONE);


						holder_nul.product_item_time_nul.setText(dates.optJSONObject(position-1).getString("predictBenefitTime")+"起息");
						if(dates.optJSONObject(position-1).getInt("buyNum")==0){
							holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
							holder_nul.linear_two_product.setVisibility(View.GONE);
						}else{
							holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
							holder_nul.linear_two_product.setVisibility(View.VISIBLE);
							holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position-1).getInt("progress"));
							holder_nul.layout_two_men_number.setText(dates.optJSONObject(position-1).getInt("buyNum")+"笔抢购中");

							holder_nul.product_pd_passbar.setText(dates.optJSONObject(position-1).getInt("progress")+"%");
						}

						// Finishes the host after starting DetailsActivity, as the other buyable
						// type-1 rows do.
						holder_nul.relative_product.setOnClickListener(new OnClickListener() {


							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(context,DetailsActivity.class);
									intent.putExtra("bidId", dates.optJSONObject(position-1).getString("id"));
									intent.putExtra("details_type", 2);
									context.startActivity(intent);
									Constant.isGegaer_start=false;
									((Activity)context).finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

					}else{
						// No-buy style for any other bidStatus; the tap goes to
						// Details_endActivity without finishing.
						holder_nul.product_time_onclik.setVisibility(View.GONE);
						holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
						holder_nul.product_item_time_nul.setVisibility(View.GONE);
						holder_nul.product_item_time.setVisibility(View.VISIBLE);
						holder_nul.linear_two_product.setVisibility(View.VISIBLE);
						holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
						holder_nul.linear_one_product.setVisibility(View.GONE);
						holder_nul.layout_two_info.setVisibility(View.GONE);
						holder_nul.img_gray_line.setVisibility(View.GONE);
						holder_nul.product_item_time.setText((dates.optJSONObject(position-1).getString("predictBenefitTime"))+"起息");
						holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_nomai);
						holder_nul.layout_two_men_number.setText("");

						holder_nul.relative_product.setOnClickListener(new OnClickListener() {


							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(context,Details_endActivity.class);
									intent.putExtra("bidId", dates.optJSONObject(position-1).getString("id"));
									context.startActivity(intent);
									Constant.isGegaer_end=false;
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
				}
			}else if (dates.optJSONObject(position).optInt("type")==2) {
				// With no regular items and no reservation row, positions map straight onto dates,
				// and position 0 carries the 家多宝 heading.
				if(position==0){
					holder_nul.heading.setVisibility(View.VISIBLE);
					holder_nul.head_one.setText("家多宝");
					holder_nul.head_two.setText(familyComment);
				}else{
					holder_nul.heading.setVisibility(View.GONE);
				}
				// 投资转让逻辑
				holder_nul.image_touzi_zhuan.setVisibility(View.VISIBLE);
				holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
				holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
				holder_nul.product_time_onclik.setVisibility(View.GONE);
				holder_nul.product_item_time.setVisibility(View.GONE);
				holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
				holder_nul.layout_two_info.setVisibility(View.VISIBLE);
				holder_nul.img_gray_line.setVisibility(View.GONE);


				holder_nul.product_item_time_nul.setText(dates.optJSONObject(position).getString("predictBenefitTime")+"");

				holder_nul.relative_product.setVisibility(View.VISIBLE);
				holder_nul.relative_product_top.setVisibility(View.GONE);
				holder_nul.product_item_name_nul.setText(dates.optJSONObject(position).optString("title",""));
				holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position).optDouble("lenderyearRate", 0)+"");
				holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position).optInt("loanPeriod", 0)+"");
				holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position).optString("loanTermUnit", ""));

				// Same transfer amount conversion, on dates[position].
				float tmoney_=dates.optJSONObject(position).optInt("remainInvestAmount", 0)/10000.0f;
				String tmoney =tmoney_+ "".trim();
				holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal2(tmoney));
				if(dates.optJSONObject(position).getInt("buyNum")==0){
					holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
					holder_nul.linear_two_product.setVisibility(View.GONE);
				}else{
					holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
					holder_nul.linear_two_product.setVisibility(View.VISIBLE);
					holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position).getInt("progress"));
					holder_nul.layout_two_men_number.setText(dates.optJSONObject(position).getInt("buyNum")+"笔抢购中");

					holder_nul.product_pd_passbar.setText(dates.optJSONObject(position).getInt("progress")+"%");
				}

				// Tap opens the transfer screen with the item's id and finishes the host.
				holder_nul.relative_product.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,Details_TransferActivity.class);
							intent.putExtra("bidId", dates.optJSONObject(position).getString("id"));

							context.startActivity(intent);
							((Activity)context).finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});


			}else if(dates.optJSONObject(position).optInt("type")==1){
				//家多宝逻辑
				if(position==0){
					// The heading rule repeats per type branch; rows of any other type leave the
					// heading as the recycled row had it.
					holder_nul.heading.setVisibility(View.VISIBLE);
					holder_nul.head_one.setText("家多宝");
					holder_nul.head_two.setText(familyComment);
				}else{
					holder_nul.heading.setVisibility(View.GONE);
				}
				// Type-1 row at dates[position]; same fields and bidStatus split as the shifted
				// branches.
				holder_nul.image_touzi_zhuan.setVisibility(View.GONE);
				holder_nul.relative_product.setVisibility(View.VISIBLE);
				holder_nul.relative_product_top.setVisibility(View.GONE);
				holder_nul.product_item_name_nul.setText(dates.optJSONObject(position).optString("title",""));
				holder_nul.list_sepate_line.setVisibility(View.GONE);
				holder_nul.product_nhsyl_nul.setText(dates.optJSONObject(position).optString("lenderyearRate", "0.0")+"");
				holder_nul.product_tzqx_nul.setText(dates.optJSONObject(position).optInt("loanPeriod", 0)+"");
				holder_nul.product_tzqx_danwei_nul.setText(dates.optJSONObject(position).optString("loanTermUnit", ""));

				float tmoney_=dates.optJSONObject(position).optInt("loanTotal", 0)/10000.0f;
				String tmoney =tmoney_+ "".trim();
				holder_nul.product_tzgm_nul.setText(Tools.saveValidDecimal(tmoney));

				if(dates.optJSONObject(position).getInt("bidStatus")==4){
					holder_nul.product_item_onclik.setVisibility(View.GONE);
					holder_nul.product_time_onclik.setVisibility(View.VISIBLE);
					holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
					holder_nul.linear_two_product.setVisibility(View.GONE);

					// Same fixed-offset cut of issuingTime as in the other branches.
					if( Tools.Comparisontime(dates.optJSONObject(position).getString("issuingTime")) ){
						holder_nul.product_time_onclik.setText(dates.optJSONObject(position).getString("issuingTime").substring(11,dates.optJSONObject(position).getString("issuingTime").length()));
					}else{
						holder_nul.product_time_onclik.setText(dates.optJSONObject(position).getString("issuingTime").substring(5,7)+"月"+dates.optJSONObject(position).getString("issuingTime").substring(8,10)+"日");
					}
					holder_nul.product_item_time.setVisibility(View.GONE);
					holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
					holder_nul.product_item_time_nul.setText(dates.optJSONObject(position).getString("predictBenefitTime")+"起息");

					holder_nul.relative_product.setOnClickListener(new OnClickListener() {


						@Override
						public void onClick(View v) {
							try {

								Intent intent = new Intent(context,DetailsActivity.class);
								intent.putExtra("bidId", dates.optJSONObject(position).getString("id"));
								intent.putExtra("details_type", 1);
								context.startActivity(intent);
								Constant.isGegaer_start=false;
								((Activity)context).finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}else if(dates.optJSONObject(position).getInt("bidStatus")==7){
					// bidStatus 7: buy button, predicted benefit time and buyNum-driven progress.
					holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
					holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_goumai);
					holder_nul.product_time_onclik.setVisibility(View.GONE);
					holder_nul.product_item_time.setVisibility(View.GONE);
					holder_nul.product_item_time_nul.setVisibility(View.VISIBLE);
					holder_nul.layout_two_info.setVisibility(View.VISIBLE);
					holder_nul.img_gray_line.setVisibility(View.GONE);


					holder_nul.product_item_time_nul.setText(dates.optJSONObject(position).getString("predictBenefitTime")+"起息");
					if(dates.optJSONObject(position).getInt("buyNum")==0){
						holder_nul.linear_one_product_jdt.setVisibility(View.VISIBLE);
						holder_nul.linear_two_product.setVisibility(View.GONE);
					}else{
						holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
						holder_nul.linear_two_product.setVisibility(View.VISIBLE);
						holder_nul.product_pb_itme.setProgress(dates.optJSONObject(position).getInt("progress"));
						holder_nul.layout_two_men_number.setText(dates.optJSONObject(position).getInt("buyNum")+"笔抢购中");

						holder_nul.product_pd_passbar.setText(dates.optJSONObject(position).getInt("progress")+"%");
					}

					// details_type 2 and a cleared isGegaer_start, then the host finishes.
					holder_nul.relative_product.setOnClickListener(new OnClickListener() {


						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(context,DetailsActivity.class);
								intent.putExtra("bidId", dates.optJSONObject(position).getString("id"));
								intent.putExtra("details_type", 2);
								context.startActivity(intent);
								Constant.isGegaer_start=false;
								((Activity)context).finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

				}else{
					// No-buy style for any other bidStatus, again hiding linear_one_product.
					holder_nul.product_time_onclik.setVisibility(View.GONE);
					holder_nul.product_item_onclik.setVisibility(View.VISIBLE);
					holder_nul.product_item_time_nul.setVisibility(View.GONE);
					holder_nul.product_item_time.setVisibility(View.VISIBLE);
					holder_nul.linear_two_product.setVisibility(View.VISIBLE);
					holder_nul.linear_one_product_jdt.setVisibility(View.GONE);
					holder_nul.linear_one_product.setVisibility(View.GONE);
					holder_nul.layout_two_info.setVisibility(View.GONE);
					holder_nul.img_gray_line.setVisibility(View.GONE);
					holder_nul.product_item_time.setText((dates.optJSONObject(position).getString("predictBenefitTime"))+"起息");
					holder_nul.product_item_onclik.setBackgroundResource(R.drawable.product_nomai);
					holder_nul.layout_two_men_number.setText("");

					// Opens the end screen and clears isGegaer_end after starting it.
					holder_nul.relative_product.setOnClickListener(new OnClickListener() {


						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(context,Details_endActivity.class);
								intent.putExtra("bidId", dates.optJSONObject(position).getString("id"));
								context.startActivity(intent);
								Constant.isGegaer_end=false;
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}
			}

		}catch(Exception e){
		// Any failure from the branches above lands here. The partly bound row is returned, so the
		// list still gets a view for this position.
		e.printStackTrace();
			try{
				return  convertView;
			}catch(Exception swr){
		swr.printStackTrace();}

		}

		// Reached after normal binding; the same view object is returned whether it was just
		// inflated or recycled.
		return convertView;
	}
	
	/**
	 * Caches the views of one inflated product_item_time row. It is attached as the row's tag,
	 * filled once in getView and reused whenever the row is recycled.
	 */
	class ViewHolader{
		LinearLayout linear_one_product_jdt,linear_one_product,linear_two_product;
		ProgressBar product_pb_itme,product_pb_itme_make;
		ImageView image_touzi_zhuan,img_gray_line;
		RelativeLayout relative_product,relative_product_top,layout_two_info,heading;
		TextView product_item_name_nul;
		TextView product_nhsyl_nul;
		TextView product_tzqx_nul;
		TextView product_tzgm_nul,head_one,head_two;
		TextView product_item_time_nul;
		TextView product_tzqx_danwei_nul;
		TextView product_Percentage,product_pd_passbar,product_tzgm_weidan_nul;
		/**
		 * product_time_clock_two_top, product_nhsyl_nul_top, product_santian,
		 * layout_item_men_yuyue and the _make fields are set only in the reservation-row branches.
		 * The other fields are set by the product branches.
		 */
		TextView product_item_time,product_item_onclik,product_time_onclik,product_pd_passbar_make,layout_two_men_number,
		layout_two_men_number_make,product_time_clock_two_top,product_nhsyl_nul_top,product_santian,layout_item_men_yuyue;
		ImageView list_sepate_line;
	}

}
