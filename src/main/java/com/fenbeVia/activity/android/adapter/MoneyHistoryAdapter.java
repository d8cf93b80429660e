/*
 * Lists fund-flow records from a JSONArray held by reference, one row per record with type and
 * remark, amount, time and the resulting balance. Rows are display-only, and nothing reacts to
 * taps. An empty array yields no rows until the screen appends more records and notifies.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金流水 (/v2/MyAccount/financialRecord data.data[]): type, signed amount, time and the balance
 * after it. The screen appends later pages to the same array, which may start empty.
 */
public class MoneyHistoryAdapter extends BaseAdapter {
	private Context context;
	private JSONArray records;

	public MoneyHistoryAdapter(Context context, JSONArray records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.length();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the array logs the JSONException and yields null.
		Object item = null;
		try {
			item = records.get(position);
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
			convertView = View.inflate(context, R.layout.item_money_history, null);
			holder.money_item_type = (TextView) convertView.findViewById(R.id.money_item_type);
			holder.money_item_amount = (TextView) convertView.findViewById(R.id.money_item_amount);
			holder.money_item_time = (TextView) convertView.findViewById(R.id.money_item_time);
			holder.money_item_balance = (TextView) convertView.findViewById(R.id.money_item_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject jo = records.optJSONObject(position);
		// Example: type "充值" with remark "网银" shows "充值  网银". A missing remark leaves only the two
		// trailing spaces after the type.
		holder.money_item_type.setText(jo.optString("type") + "  " + jo.optString("remark"));
		// The amount is shown as delivered, so its sign comes from the data: "-100.00" shows
		// "-100.00元", and a balance of "900.00" shows "余额 900.00元".
		holder.money_item_amount.setText(jo.optString("amount") + "元");
		holder.money_item_time.setText(jo.optString("time"));
		holder.money_item_balance.setText("余额 " + jo.optString("balance") + "元");
		return convertView;
	}

	class ViewHolder {
		TextView money_item_type;
		TextView money_item_amount;
		TextView money_item_time;
		TextView money_item_balance;
	}
}
