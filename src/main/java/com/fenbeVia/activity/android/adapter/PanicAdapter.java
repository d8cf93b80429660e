/*
 * Binds a JSONArray of investor records to rows showing a phone string, an invested amount, and
 * how long ago the record's time was. A tagged holder means views are looked up only when a row is
 * inflated. start_time turns the record's timestamp into elapsed milliseconds, and getView reduces
 * that to the largest whole unit among days, hours and minutes.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class PanicAdapter extends BaseAdapter {
	private Context context;
	private JSONArray panic_users;

	public PanicAdapter(Context context, JSONArray scrolls) {
		this.context = context;
		this.panic_users = scrolls;
	}

	@Override
	public int getCount() {
		return panic_users.length();
	}

	@Override
	public Object getItem(int index) {
		Object item = null;
		try {
			item = panic_users.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		HanlderView hanlderView;
		if (view == null) {
			hanlderView = new HanlderView();
			view = View.inflate(context, R.layout.panic_userpant, null);
			hanlderView.panic_user_text_phone = (TextView) view.findViewById(R.id.panic_user_text_phone);
			hanlderView.panic_user_text_meny = (TextView) view.findViewById(R.id.panic_user_tzmeny);
			hanlderView.panic_user_time = (TextView) view.findViewById(R.id.panic_user_time);
			view.setTag(hanlderView);
		} else {
			hanlderView = (HanlderView) view.getTag();
		}
		

		// Clears the amount and time first, so a recycled row does not keep the previous item's
		// values when the JSON lookups below fail.
		hanlderView.panic_user_text_meny.setText("");
		hanlderView.panic_user_time.setText("");
		try {
			hanlderView.panic_user_text_phone.setText(panic_users.getJSONObject(index).getString("phone"));
			// Any missing key or unparsable value jumps to the catch, leaving the rest of this row
			// blank.
			hanlderView.panic_user_text_meny.setText(panic_users.getJSONObject(index).getInt("investMoney") + "");
			
			// Elapsed milliseconds since the record's time, or 0 if the string does not parse.
			long now_l = start_time(panic_users.getJSONObject(index).getString("time"));
			
			// Splits the elapsed time into whole days, then the hours, minutes and seconds left
			// over. For example, 90 minutes is 5,400,000 ms, which gives day=0, hour=1 and min=30,
			// so the row shows "1小时前".
			long day=now_l / (24 * 60 * 60 * 1000);
			long hour=(now_l / (60 * 60 * 1000) -day * 24);
			long min=((now_l / (60 * 1000)-day*24*60-hour*60));
			long l=(now_l/1000-day*24*60*60-hour*60*60-min*60);
			
			if(day>0){
				hanlderView.panic_user_time.setText(day+"天前");
			}else{
				
				if(hour>0){
					hanlderView.panic_user_time.setText(hour+"小时前");
				}else {
					
					if(min>0){
						hanlderView.panic_user_time.setText(min+"分钟前");
					}else{
						
						// Three cases end up here: less than one full minute, an elapsed 0 from a
						// parse failure, and a time in the future, where all parts are negative.
						hanlderView.panic_user_time.setText( "1分钟");
						
					}
					
				}
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and subtracts it
	 * from the current time; on ParseException the result stays 0.
	 */
	public long start_time(String time) {
		long l = 0;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = df.parse(time);
			Date end = new Date(System.currentTimeMillis());
			l = end.getTime() - begin.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	class HanlderView {
		TextView panic_user_text_phone;
		TextView panic_user_text_meny;
		TextView panic_user_time;
	}
}
