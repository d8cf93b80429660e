/*
 * Shows detail entries from a JSON array as a vertical timeline, styling the first row as the
 * current step and the others as earlier steps. A rightward horizontal swipe on any row closes the
 * hosting Activity. Each row's touch listener feeds one VelocityTracker: ACTION_DOWN records the
 * start point, ACTION_MOVE tests distance and speed against the thresholds, and ACTION_UP recycles
 * the tracker. The coordinate and tracker fields belong to the adapter, so all rows share a single
 * gesture state.
 */
package com.fenbeVia.activity.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestItemDetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater lif;

	private JSONArray ja;

	public MyInvestItemDetailsAdapter(Context context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try {
			result = ja.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public JSONArray getJa() {
		return ja;
	}

	public void setJa(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.my_invest_item_details_item,
					null);
			// On a qualifying swipe the context is cast to Activity, so the adapter must be given
			// an Activity context.
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					createVelocityTracker(event);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 获取手指按下时的坐标
						xDown = (int) event.getRawX();
						yDown = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:

						xMove = (int) event.getRawX();
						yMove = (int) event.getRawY();

						// 滑动的距离
						int distanceX = (int) (xMove - xDown);
						int distanceY = (int) (yMove - yDown);

						int xSpeed = getScrollVelocity();

						// 如果滑动距离大于XDISTANCE_MIN，滑动的速度大于XSPEED_MIN，y方向的滑动小于50,就进行左滑关闭列表

						if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
								&& Math.abs(distanceY) <= YDISTANCE_MAX) {
							((Activity) context).finish();
							((Activity) context)
									.overridePendingTransition(
											R.anim.slide_out_left,
											R.anim.slide_out_right);
						}
						break;
					case MotionEvent.ACTION_UP:
						// 回收VelocityTracker对象
						recycleVelocityTracker();
						break;

					}
					// Returning true consumes every event, so this row keeps receiving the MOVE
					// and UP events of the gesture it started.
					return true;
				}
			});
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.my_invest_item_details_title);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.my_invest_item_details_content);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.my_invest_item_details_time);
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivLeft = (ImageView) convertView
					.findViewById(R.id.my_invest_item_details_iv);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.invest_item_details_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject jo = new JSONObject();
		try {
			jo = (JSONObject) ja.get(position);
			// Color, icon and alpha are set in both branches because a recycled row keeps the
			// styling of the position it last showed.
			if (position == 0) {
				holder.ivLeft
						.setImageResource(R.drawable.icon_time_axis_now);
				holder.ivLeft
						.setScaleType(ImageView.ScaleType.MATRIX);
				holder.tvTitle
						.setTextColor(Color.parseColor("#f87f00"));

				holder.tvContent.setTextColor(Color.BLACK);
				holder.tvContent.setAlpha(0.5f);
			} else {
				holder.ivLeft
						.setImageResource(R.drawable.icon_time_axis_before_meitu);
				holder.ivLeft
						.setScaleType(ImageView.ScaleType.MATRIX);
				holder.tvTitle
						.setTextColor(Color.parseColor("#808080"));

				holder.tvContent.setTextColor(Color.parseColor("#808080"));
				holder.tvContent.setAlpha(1f);
			}
			holder.tvTitle.setText(jo.optString("type"));
			holder.tvTime.setText(jo.optString("date"));

			holder.tvTime.setTextColor(Color.parseColor("#808080"));

			// An empty remark leaves a fixed 10-pixel-high blank line as spacing, instead of
			// hiding the content view.
			if (Tools.isEmpty(jo.optString("remark"))) {
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 10));
				holder.tvContent.setText("");
			} else {
				holder.tvContent.setVisibility(View.VISIBLE);
				// Restores wrap-content height, which a recycled row may have lost through the
				// 10-pixel placeholder, and requests a new layout pass.
				holder.tvContent.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.tvContent.requestLayout();
				holder.tvContent.setText(jo.getString("remark"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView ivLeft;
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvTime;
		public LinearLayout ll;
	}

	/**
	 * 生成VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		// Requires createVelocityTracker to have run first. onTouch guarantees this by calling it
		// at the start of every event, including ACTION_UP.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// Passing 1000 gives pixels per second. The absolute value drops direction, which the
		// caller checks separately through distanceX.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 滑动的最小距离
	 */
	private static final int XDISTANCE_MIN = 200;
	/**
	 * y方向的最大的滑动距离
	 */
	private static final int YDISTANCE_MAX = 50;
	/**
	 * 滑动的顺时速度
	 */
	private static final int XSPEED_MIN = 200;
	/**
	 * 记录手指按下时的坐标
	 */
	private float xDown;
	private float yDown;
	/**
	 * 记录手指移动时的坐标
	 */
	private float xMove;
	private float yMove;
	/**
	 * 用于计算手指滑动的速度
	 */
	private VelocityTracker mVelocityTracker;

}
