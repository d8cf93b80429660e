/*
 * Fills popup list rows from a JSONArray of investment entries, reading the same entry keys as
 * CalendarListAdapter plus the interest start and end dates. Each row holds three pairs of colour
 * bar and type image, and the entry's type field picks which pair is visible. Child views are
 * cached in a Holder tag, and the two label TextViews keep their layout text in their own tags so
 * getView can reset them before each binding.
 */
package com.fenbeVia.activity.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.CalendarFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资明细
 *
 */
public class CalendarPopListAdapter extends BaseAdapter {
	private Context context;
    /**
     * The initializer reads the static CalendarFragment.listInfo, but the constructor then
     * overwrites the field with its argument, so the array passed in is the one used.
     */
    private JSONArray listInfo = CalendarFragment.listInfo;
    /**
     * Type of the row bound last, rewritten at each getView call.
     */
    private String type;
    public CalendarPopListAdapter(JSONArray listInfo, Context context) {
        this.listInfo = listInfo;
        this.context = context;
    }

    @Override
    public int getCount() {    	
        return listInfo.length();
    }
    
    @Override
    public Object getItem(int position) {    	
        // Falls back to the boxed position when get throws.
        Object o = position;
    	try {
			o = (Object) listInfo.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * SuppressLint only silences the ResourceAsColor lint check for this method; it does not
     * change behaviour.
     */
    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Holder viewHolder = null;
    	if (convertView == null) {
    		viewHolder = new Holder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendarlist_popwindow_items, null);
    		viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    		viewHolder.tv_lilv = (TextView) convertView.findViewById(R.id.tv_lilv);
    		viewHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
    		viewHolder.tv_benjin = (TextView) convertView.findViewById(R.id.tv_benjin);
    		viewHolder.tv_touzi_benjin = (TextView) convertView.findViewById(R.id.tv_touzi_benjin);
    		viewHolder.tv_shouyi = (TextView) convertView.findViewById(R.id.tv_shouyi);
    		viewHolder.tv_shouyi_jine = (TextView) convertView.findViewById(R.id.tv_shouyi_jine);
    		viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
    		viewHolder.img_left_color_red = (ImageView) convertView.findViewById(R.id.img_left_color_red);
    		viewHolder.img_type_red = (ImageView) convertView.findViewById(R.id.img_type_red);
    		viewHolder.img_left_color_blue = (ImageView) convertView.findViewById(R.id.img_left_color_blue);
    		viewHolder.img_type_blue = (ImageView) convertView.findViewById(R.id.img_type_blue);
    		viewHolder.img_left_color_gray = (ImageView) convertView.findViewById(R.id.img_left_color_gray);
    		viewHolder.img_type_gray = (ImageView) convertView.findViewById(R.id.img_type_gray);
    		convertView.setTag(viewHolder);
    		// Taken before any binding; these tags are the source for the label reset in getView.
    		viewHolder.tv_benjin.setTag(viewHolder.tv_benjin.getText());
    		viewHolder.tv_shouyi.setTag(viewHolder.tv_shouyi.getText());
    	} else {
    		viewHolder = (Holder) convertView.getTag();
    	}
    	try {
    		JSONObject jo = (JSONObject)listInfo.get(position);    				
    		type = jo.optString("type");
    		// The reset is needed because the type 3 branch overwrites both labels on a view that
    		// may later be recycled for a type 1 or 2 entry.
    		viewHolder.tv_benjin.setText((CharSequence) viewHolder.tv_benjin.getTag());
    		viewHolder.tv_shouyi.setText((CharSequence) viewHolder.tv_shouyi.getTag());
			// For types 1, 2 and 3, exactly one colour bar and its type image are made visible and
			// the other four are hidden, so a recycled row does not show two states at once.
			if (type.equals("1")) {
				viewHolder.img_left_color_red.setVisibility(View.VISIBLE);
				viewHolder.img_type_red.setVisibility(View.VISIBLE);
				viewHolder.img_left_color_blue.setVisibility(View.GONE);
				viewHolder.img_type_blue.setVisibility(View.GONE);
				viewHolder.img_left_color_gray.setVisibility(View.GONE);
				viewHolder.img_type_gray.setVisibility(View.GONE);
				// Amounts are set without a unit suffix, unlike the calendar list rows.
				viewHolder.tv_touzi_benjin.setText(((JSONObject)listInfo.get(position)).optString("shouldCapital"));
				viewHolder.tv_shouyi_jine.setText(((JSONObject)listInfo.get(position)).optString("shouldInterest"));
			} else if (type.equals("2")) {
				viewHolder.img_left_color_red.setVisibility(View.GONE);
				viewHolder.img_type_red.setVisibility(View.GONE);
				viewHolder.img_left_color_blue.setVisibility(View.VISIBLE);
				viewHolder.img_type_blue.setVisibility(View.VISIBLE);
				viewHolder.img_left_color_gray.setVisibility(View.GONE);
				viewHolder.img_type_gray.setVisibility(View.GONE);
				viewHolder.tv_touzi_benjin.setText(((JSONObject)listInfo.get(position)).optString("shouldCapital") );
				viewHolder.tv_shouyi_jine.setText(((JSONObject)listInfo.get(position)).optString("shouldInterest"));
			} else if (type.equals("3")) {
				viewHolder.img_left_color_red.setVisibility(View.GONE);
				viewHolder.img_type_red.setVisibility(View.GONE);
				viewHolder.img_left_color_blue.setVisibility(View.GONE);
				viewHolder.img_type_blue.setVisibility(View.GONE);
				viewHolder.img_left_color_gray.setVisibility(View.VISIBLE);
				viewHolder.img_type_gray.setVisibility(View.VISIBLE);
				viewHolder.tv_benjin.setText("收回本金：");
				viewHolder.tv_touzi_benjin.setText(((JSONObject)listInfo.get(position)).optString("actualCapital"));
				viewHolder.tv_shouyi.setText("净收益：");
				viewHolder.tv_shouyi_jine.setText(((JSONObject)listInfo.get(position)).optString("actualInterest"));
			}
			// Each field read fetches and casts the same element again; jo already holds it.
			viewHolder.tv_name.setText(((JSONObject)listInfo.get(position)).optString("financialProName") + "-" + ((JSONObject)listInfo.get(position)).optString("contractNumber"));
			String lilv = ((JSONObject)listInfo.get(position)).optString("lenderyearRate");
			viewHolder.tv_lilv.setText(lilv+ "%");
			viewHolder.tv_days.setText(((JSONObject)listInfo.get(position)).optString("loanPeriod")+"天");
			// Example: startInterestPeriod "X" and endInterestPeriod "Y" show as "X至Y".
			viewHolder.tv_date.setText(((JSONObject)listInfo.get(position)).optString("startInterestPeriod")+"至"+((JSONObject)listInfo.get(position)).optString("endInterestPeriod"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return convertView;
    }  
       
    /**
     * Looked up once per inflated row and reused whenever that row is recycled.
     */
    class Holder {
    	private TextView tv_name;
    	private TextView tv_lilv;
    	private TextView tv_days;
    	private TextView tv_benjin;
    	private TextView tv_touzi_benjin;
        private TextView tv_shouyi;
    	private TextView tv_shouyi_jine;
    	private TextView tv_date;
    	private ImageView img_left_color_red;
    	private ImageView img_type_red;
    	private ImageView img_left_color_blue;
    	private ImageView img_type_blue;
    	private ImageView img_left_color_gray;
    	private ImageView img_type_gray;
    }  
    
    
}
