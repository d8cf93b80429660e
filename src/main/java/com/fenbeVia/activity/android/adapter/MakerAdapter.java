/*
 * Shows each activity of a JSON array as a row with image, title and time, and opens that
 * activity's page in WebViewActivity when the row is tapped. The adapter keeps the caller's
 * JSONArray by reference, so items appended to it appear once the owner calls
 * notifyDataSetChanged. getView inflates a row only when no recycled view is offered, and it
 * caches the row's three views in a ViewHolder stored as the view's tag.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表 (/v2/Activity/activityList data[]): image, title and time of each activity. A tap
 * opens its page. The fragment appends to the same array and then notifies.
 */
public class MakerAdapter extends BaseAdapter {
	private Context context;
	private JSONArray makers;

	public MakerAdapter(Context context, JSONArray makers) {
		this.context = context;
		this.makers = makers;
	}

	@Override
	public int getCount() {
		return makers.length();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the array logs the JSONException and returns null instead of
		// throwing.
		Object item = null;
		try {
			item = makers.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_maker, null);
			holder.maker_item_img = (ImageView) convertView.findViewById(R.id.maker_item_img);
			holder.maker_item_title = (TextView) convertView.findViewById(R.id.maker_item_title);
			holder.maker_item_time = (TextView) convertView.findViewById(R.id.maker_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// optString returns "" for a missing key, so an item without "title" or "imgUrl" shows
		// empty text rather than failing.
		final JSONObject jo = makers.optJSONObject(position);
		holder.maker_item_title.setText(jo.optString("title"));
		holder.maker_item_time.setText(jo.optString("time"));
		ImageLoader.getInstance().displayImage(jo.optString("imgUrl"), holder.maker_item_img);
		// The listener is set again on every bind, because a recycled row must open the item it
		// now shows, not the one it first displayed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", jo.optString("url"));
				intent.putExtra("titleName", jo.optString("title"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView maker_item_img;
		TextView maker_item_title;
		TextView maker_item_time;
	}
}
