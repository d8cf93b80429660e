/*
 * Binds a JSONArray of push-notification options to rows with a name and a check icon, which is
 * visible when the option's "value" is 1. Each bind attaches a doMyItenClick listener holding that
 * row's position, "key" and value. A click first reports these through OnMyItemClick, when one was
 * supplied, and then flips the icon's visibility locally without changing the JSONArray.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PushSettingAdapter extends BaseAdapter {

	private Context context;
	private JSONArray list;
	/**
	 * Shared across calls: getView reassigns it on every bind, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	/**
	 * Scratch values for the row being bound, copied into its click listener; the next bind
	 * overwrites them.
	 */
	private String keyStr;
	private int valueInt;

	/**
	 * Leaves itemClick unset, so a row click only toggles the icon. Only the three-argument constructor
	 * suits clickable rows.
	 */
	public PushSettingAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	public PushSettingAdapter(Context context,
			JSONArray list, OnMyItemClick itemClick) {
		this.context = context;
		this.list = list;
		this.itemClick = itemClick;

	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = list.get(position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_pushsetting_list_items, null);
			holder.text_push_name = (TextView) convertView
					.findViewById(R.id.text_push_name);
			holder.img_push_check = (ImageView) convertView
					.findViewById(R.id.img_push_check);
			holder.layout_push_setting_item = (RelativeLayout) convertView
					.findViewById(R.id.layout_push_setting_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_push_name.setText(list.optJSONObject(position)
				.optString("name"));
		list.optJSONObject(position).optString("name");
		keyStr = list.optJSONObject(position).optString("key", ""); // 关联推送设置
		// A missing "value" defaults to 3, which, like 2, leaves the icon hidden; only 1 shows it.
		valueInt = list.optJSONObject(position).optInt("value", 3); // 1勾选， 2
																	// 未勾选

		if (list.optJSONObject(position).optInt("value", 3) == 1) {
			holder.img_push_check
					.setVisibility(holder.img_push_check.VISIBLE);
		} else {
			holder.img_push_check.setVisibility(holder.img_push_check.GONE);
		}

		// A fresh listener on each bind, so a recycled row reports its current item rather than
		// the one it was inflated for.
		holder.layout_push_setting_item.setOnClickListener(new doMyItenClick(
				position, keyStr, valueInt, holder.img_push_check));
		return convertView;
	}

	public interface OnMyItemClick { // 定义点击接口
		public void doSetItemClick(int pos, String keyStr, int checkBool);
	}

	/**
	 * Null unless the three-argument constructor was used; onClick checks for null before calling
	 * it.
	 */
	private OnMyItemClick itemClick;

	class doMyItenClick implements View.OnClickListener { // 点击
		private int position;
		private String keyStr;
		private int valueInt;
		private ImageView iv;

		public doMyItenClick(int pos, String key, int value, ImageView iv) { // 接受item位置标示符
			super();
			this.position = pos;
			this.keyStr = key;
			this.valueInt = value;
			this.iv = iv;
		}

		@Override
		public void onClick(View v) {
			// valueInt is the value read when the row was bound, so repeated clicks before the
			// next bind all report the same value while the icon alternates.
			if (itemClick != null) {
				itemClick.doSetItemClick(position, keyStr, valueInt); // 点击item后把item位置标示符传递出去
			}
			// The toggle changes only the icon; the JSONArray still holds the old value, so the
			// next bind of this row sets the icon from the data again.
			if (iv.getVisibility() == View.VISIBLE) { // 相对于holder.img_push_check
				iv.setVisibility(iv.GONE);
			} else {
				iv.setVisibility(iv.VISIBLE);
			}

		}

	}

	/**
	 * Created once per inflated row and kept as its tag.
	 */
	class ViewHolder {
		TextView text_push_name;
		ImageView img_push_check;
		RelativeLayout layout_push_setting_item;
	}

}
