/*
 * Binds a JSONArray of order records to list rows, choosing which views to show and what text to
 * put in them from each record's "satus" string. Taps on a row's cancel button go back to the host
 * through the OnMyClick callback, with the row's position. Each newly inflated row also gets a
 * touch listener that tracks a horizontal swipe; a fast enough rightward swipe that stays nearly
 * level leaves the hosting Activity for HomeActivity. The swipe coordinates and the
 * VelocityTracker are adapter fields, so all rows share one gesture state, and the listener's
 * casts need the context to be an Activity.
 */
package com.fenbeVia.activity.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.HomeActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private JSONArray list;
	/**
	 * Status of the row most recently bound; every getView call overwrites it, so it only has
	 * meaning during a single bind.
	 */
	private String satus;

	/**
	 * The list is kept as passed; oc receives cancel-button taps from rows in status "1" and is
	 * stored in a field declared further down.
	 */
	public OrderAdapter(Context context, JSONArray list,OnMyClick oc) {
		this.context = context;
		this.list = list;
		this.oc=oc;
	}
	
	/**
	 * Replaces the backing array and tells the attached list to query the count and rows again.
	 */
	public void setList(JSONArray list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.length();
	}

	/**
	 * Returns the raw element at position, or null when JSONArray.get throws, for example for an
	 * index past the end.
	 */
	public Object getItem(int position) {
		Object item = null;
		try {
			item = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		final int position = index;
		// When convertView is reused this new holder is dropped and the one tagged on the view is
		// used instead.
		ViewHolder holder = new ViewHolder();
		 if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_accountuser_order_items, null);
			// The touch listener is attached only when a view is inflated, so recycled rows keep
			// it; it reads and writes the adapter's shared gesture fields.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every event, including the first ACTION_DOWN, goes to the shared tracker
					// before the switch, so the speed read on ACTION_MOVE covers the whole gesture
					// so far.
					createVelocityTracker(event);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 触屏
						xDown = (int) event.getRawX();
						yDown = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:// 开始滑动
						xMove = (int) event.getRawX();
						yMove = (int) event.getRawY();
						// Both distances come from raw screen coordinates, so the row scrolling
						// under the finger does not change them.
						int distanceX = (int) (xMove - xDown);
						int distanceY = (int) (yMove - yDown);
						int xSpeed = getScrollVelocity();// 滑动速度
						// Swipe test in pixels and pixels per second: a down at x=100 followed by
						// a move to x=350 gives distanceX=250 > 200. It also needs a horizontal
						// speed above 200 and a vertical drift of at most 50 either way. A
						// leftward swipe gives a negative distanceX and never passes. The
						// isFinishing check stops later MOVE events of the same gesture from
						// starting HomeActivity again once finish has been called.
						if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN && (Math.abs(distanceY) <= YDISTANCE_MAX) && !((Activity)context).isFinishing()) {
							// HomeActivity gets a Bundle under "intentData" holding index 3, and
							// the current Activity is finished right after starting it.
							Intent in = new Intent(context,HomeActivity.class);
							Bundle b = new Bundle();
							b.putInt("index", 3);
							in.putExtra("intentData", b);
							((Activity)context).startActivity(in);
							((Activity)context).finish();
							((Activity)context).overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
						}
						break;
					case MotionEvent.ACTION_UP:
						// The tracker is released at the end of each gesture, so
						// createVelocityTracker obtains a fresh one on the next ACTION_DOWN.
						recycleVelocityTracker();
						break;
					default:
						break;
					}
					// Returning true consumes every event, so the row's own onTouchEvent does not
					// run for touches on the row.
					return true;
				}
			});
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_lilv = (TextView) convertView.findViewById(R.id.tv_lilv);
			holder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
			holder.tv_order_jine = (TextView) convertView.findViewById(R.id.tv_order_jine);
			holder.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);
			holder.tv_orderbuy_date = (TextView) convertView.findViewById(R.id.tv_orderbuy_date);
			holder.tv_satus = (TextView) convertView.findViewById(R.id.tv_satus);
			holder.tv_right_text = (TextView) convertView.findViewById(R.id.tv_right_text);
			holder.btn_cancel_order = (Button) convertView.findViewById(R.id.btn_cancel_order);
			holder.layout_item_main = (LinearLayout) convertView.findViewById(R.id.layout_item_main);
			holder.layout_buy_order_date = (LinearLayout) convertView.findViewById(R.id.layout_buy_order_date);
			holder.layout_progress = (LinearLayout) convertView.findViewById(R.id.layout_progress);
			holder.tv_jineb = (TextView) convertView.findViewById(R.id.tv_jineb);
			holder.tv_progress_baifenb = (TextView) convertView.findViewById(R.id.tv_progress_baifenb);
			holder.order_pb_itme = (ProgressBar) convertView.findViewById(R.id.order_pb_itme);
			holder.tv_right_text_fail = (TextView) convertView.findViewById(R.id.tv_right_text_fail);
			holder.tv_dealed = (TextView) convertView.findViewById(R.id.tv_dealed);
			// Saves the layout's own date colours so that a row reused after showing a status "1"
			// item can be set back from orange.
			holder.defaultDateColors = holder.tv_order_date.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// optString gives an empty string when "satus" is absent; a status that matches none of
		// the branches below leaves the row's views as they were last bound.
		satus =list.optJSONObject(index).optString("satus");

		// a recycled row may have been hidden by a "-2" item
		holder.layout_item_main.setVisibility(View.VISIBLE);
		// Without this, the orange set for status "1" would carry over to whatever item reuses
		// this row.
		holder.tv_order_date.setTextColor(holder.defaultDateColors);

			// Status "8" shows the purchase-date section and the right-hand text, and hides the
			// cancel button, the progress bar and the failure text.
			if("8".equals(satus)){
				holder.tv_satus.setText("已购买");
				holder.tv_name.setText(list.optJSONObject(index).optString("bidName"));
				holder.tv_lilv.setText(list.optJSONObject(index).optString("lenderyearRate"));
				holder.tv_days.setText(list.optJSONObject(index).optString("bidPeriod")+"天");
				String orderJinE = list.optJSONObject(index).optString("amount");
				// Pads or rounds the amount to two decimals: "100" becomes "100.00", "100.5"
				// becomes "100.50", and "100.50" is kept. "100.567" is rounded by DecimalFormat,
				// whose default half-even mode gives "100.57".
				if(orderJinE.contains(".")){
					String s = orderJinE.split("\\.")[1];
					if(s.length()==2){
						holder.tv_order_jine.setText(orderJinE);
					}else if(s.length()>2){
						holder.tv_order_jine.setText(new DecimalFormat("0.00").format(new BigDecimal(orderJinE)));
					}else{
						holder.tv_order_jine.setText(orderJinE+"0");
					}
				}else{
					holder.tv_order_jine.setText(orderJinE+".00");
				}
				
				holder.tv_order_date.setText(list.optJSONObject(index).optString("createTime"));
				holder.tv_orderbuy_date.setText(list.optJSONObject(index).optString("finishTime"));
				
				
				holder.tv_right_text.setVisibility(View.VISIBLE);//去投资
				holder.btn_cancel_order.setVisibility(View.GONE);//撤销
				holder.layout_progress.setVisibility(View.GONE);//预约进度条
				holder.tv_right_text_fail.setVisibility(View.GONE);//当日预约金额已满
				holder.layout_buy_order_date.setVisibility(View.VISIBLE);//购买时间
				
			}else if("-2".equals(satus)){
				// Status "-2" hides only the main layout; its child views keep the text and
				// visibility they had before.
				holder.layout_item_main.setVisibility(View.GONE);
				
			} else if ("-1".equals(satus)) {// 满额失败
				holder.tv_satus.setText("当日预约金额已满");
				holder.tv_name.setText(list.optJSONObject(index).optString("bidName"));
				holder.tv_lilv.setText(list.optJSONObject(index).optString("lenderyearRate"));
				holder.tv_days.setText(list.optJSONObject(index).optString("bidPeriod")+"天");
				
				// Here every amount goes through BigDecimal and DecimalFormat, so "100" also
				// becomes "100.00", without the manual padding used in the "8" branch.
				String orderJinE = list.optJSONObject(index).optString("amount");
				DecimalFormat df = new DecimalFormat("0.00");
				BigDecimal bd = new BigDecimal(orderJinE);
				String orderJinEa = df.format(bd);
				holder.tv_order_jine.setText(orderJinEa);
				holder.tv_order_date.setText(list.optJSONObject(index).optString("createTime"));
				holder.tv_orderbuy_date.setText(list.optJSONObject(index).optString("finishTime"));
				
				
				holder.tv_right_text_fail.setVisibility(View.VISIBLE);//当日预约金额已满
				holder.tv_right_text.setVisibility(View.GONE);//去投资
				holder.btn_cancel_order.setVisibility(View.GONE);//撤销
				holder.layout_progress.setVisibility(View.GONE);//预约进度条
				holder.layout_buy_order_date.setVisibility(View.GONE);//购买时间
				
			} else if ("1".equals(satus)) {// 预约中
				// Status "1" shows the reservation progress and the cancel button; the amount is
				// shown exactly as received, with no two-decimal formatting.
				holder.tv_satus.setText("预约中"+list.optJSONObject(index).optString("statusComment"));
				holder.tv_name.setText(list.optJSONObject(index).optString("bidName"));
				holder.tv_lilv.setText(list.optJSONObject(index).optString("lenderyearRate"));
				holder.tv_days.setText(list.optJSONObject(index).optString("bidPeriod")+"天");
				holder.tv_order_jine.setText(list.optJSONObject(index).optString("amount"));

				// Only this branch colours the creation date orange; the reset above restores the
				// colour for other statuses.
				holder.tv_order_date.setTextColor(Color.rgb(241, 135, 36));
				holder.tv_order_date.setText(list.optJSONObject(index).optString("createTime"));

				holder.layout_buy_order_date.setVisibility(View.GONE);
				holder.layout_progress.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.VISIBLE);
				holder.tv_right_text.setVisibility(View.GONE);
				holder.tv_right_text_fail.setVisibility(View.GONE);
				
				// A new listener is set on every bind, so it captures this row's current position
				// rather than the one the recycled view first showed.
				holder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						oc.doCancelClick(position);
					}
				});
				
				// "process" is read twice: as text with a percent sign, and through optInt for the
				// bar, which falls back to 0 when the value is missing or not numeric.
				holder.tv_progress_baifenb.setText(list.optJSONObject(index).optString("process")+"%");
				String totalAmountD = list.optJSONObject(index).optString("totalAmount");
				String surplusAmountD = list.optJSONObject(index).optString("surplusAmount");
				holder.tv_jineb.setText("余"+surplusAmountD+"万/共"+totalAmountD+"万");
				holder.order_pb_itme.setProgress(list.optJSONObject(index).optInt("process"));
				holder.tv_dealed.setText(list.optJSONObject(index).optString("progressComment"));
				
			}
		return convertView;
	}

	/**
	 * Implemented by the host to act on a cancel tap; the position is the adapter index at the
	 * time the row was bound.
	 */
	public interface OnMyClick{
		void doCancelClick(int position);
	}
	
	/**
	 * Created once per inflated row and stored as its tag, so findViewById runs only on inflation.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_lilv;
		TextView tv_days;
		TextView tv_order_jine;
		TextView tv_order_date;
		TextView tv_orderbuy_date;
		TextView tv_satus;
		TextView tv_right_text;// 我想要
		Button btn_cancel_order;// 撤销
		TextView tv_right_text_fail;// 当日预约金额已满
		LinearLayout layout_item_main;
		LinearLayout layout_buy_order_date;// 购买时间布局
		LinearLayout layout_progress;// 进度布局
		TextView tv_dealed;// 已处理/处理中
		TextView tv_jineb;// 金额百分比
		TextView tv_progress_baifenb;// 进度百分比
		ProgressBar order_pb_itme;
		ColorStateList defaultDateColors;
	}

	private OnMyClick oc;
	/**
	 * Gesture coordinates in raw pixels, shared by every row's touch listener.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	/**
	 * Swipe limits, compared in the ACTION_MOVE case: distances are in pixels and the speed is in
	 * pixels per second.
	 */
	private static final int YDISTANCE_MAX = 50;
	/**
	 * One tracker for the whole adapter, obtained lazily in createVelocityTracker and released on
	 * ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker;
	private static final int XSPEED_MIN = 200;
	private static final int XDISTANCE_MIN = 200;

	/**
	 * 获取手指在内容区的速率
	 */
	private int getScrollVelocity() {
		// 1000 sets the unit to pixels per second; only the absolute horizontal speed is returned,
		// so the distance check decides the direction.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}
}
