/*
 * Shows investment entries from a JSONArray as rows of layout_calendarlist_items, with each row's
 * status icon and amounts chosen by the entry's type field. Row views are looked up once and kept
 * in a ViewHolder tag; the two label TextViews also keep their original layout text in their own
 * tags, so a binding that changes the labels can be undone when the row is reused. The type field
 * is instance state rewritten on every getView call.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资明细
 *
 */
public class CalendarListAdapter extends BaseAdapter {
	private Context context;
    private JSONArray listInfo;
   
    /**
     * Holds only the type of the row bound most recently; getView sets it before reading it.
     */
    private String type;
    public CalendarListAdapter(Context context,JSONArray listinfo) {
        this.context = context;
        listInfo = listinfo;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendarlist_items, null);
        	viewHolder = new ViewHolder();
        	viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
        	viewHolder.tv_benjin = (TextView) convertView.findViewById(R.id.tv_benjin); 
        	viewHolder.tv_benjin_yuan = (TextView) convertView.findViewById(R.id.tv_benjin_yuan);  
        	viewHolder.tv_lilv = (TextView) convertView.findViewById(R.id.tv_lilv); 
        	viewHolder.tv_shouyi = (TextView) convertView.findViewById(R.id.tv_shouyi); 
        	viewHolder.tv_shouyi_yuan = (TextView) convertView.findViewById(R.id.tv_shouyi_yuan); 
        	viewHolder.tv_qixian = (TextView) convertView.findViewById(R.id.tv_qixian); 
        	viewHolder.img_red_daoqi = (ImageView) convertView.findViewById(R.id.img_red_daoqi);
        	viewHolder.img_blue_huikuanzhong = (ImageView) convertView.findViewById(R.id.img_blue_huikuanzhong);
        	viewHolder.img_gray_yihuikuan = (ImageView) convertView.findViewById(R.id.img_gray_yihuikuan);
        	viewHolder.img_icon_zhuan = (ImageView) convertView.findViewById(R.id.img_icon_zhuan);
        	// Saves the label text from the layout before any binding changes it; getView restores
        	// the labels from these tags every time.
        	viewHolder.tv_benjin.setTag(viewHolder.tv_benjin.getText());
        	viewHolder.tv_shouyi.setTag(viewHolder.tv_shouyi.getText());
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }        
        JSONObject jo = new JSONObject();
        try {
			jo = (JSONObject) listInfo.get(position);
			type = jo.optString("type");
			
			// Restoring first matters: type 3 replaces both labels, and without this a recycled
			// type 3 row would keep those labels for a type 1 or 2 entry.
			viewHolder.tv_benjin.setText((CharSequence) viewHolder.tv_benjin.getTag());
			viewHolder.tv_shouyi.setText((CharSequence) viewHolder.tv_shouyi.getTag());
			// Types 1 and 2 differ only in which status image shows and both use the should*
			// amounts, while type 3 uses the actual* amounts and relabels them.
			if (type.equals("1")) {
				viewHolder.img_red_daoqi.setVisibility(View.VISIBLE);
				viewHolder.img_blue_huikuanzhong.setVisibility(View.GONE);
				viewHolder.img_gray_yihuikuan.setVisibility(View.GONE);
				viewHolder.tv_benjin_yuan.setText(jo.optString("shouldCapital") + " 元");
				viewHolder.tv_shouyi_yuan.setText(jo.optString("shouldInterest") + " 元");
			} else if (type.equals("2")) {
				viewHolder.img_red_daoqi.setVisibility(View.GONE);
				viewHolder.img_blue_huikuanzhong.setVisibility(View.VISIBLE);
				viewHolder.img_gray_yihuikuan.setVisibility(View.GONE);
				viewHolder.tv_benjin_yuan.setText(jo.optString("shouldCapital") + " 元" );
				viewHolder.tv_shouyi_yuan.setText(jo.optString("shouldInterest") + " 元");
			} else if (type.equals("3")) {
				viewHolder.img_red_daoqi.setVisibility(View.GONE);
				viewHolder.img_blue_huikuanzhong.setVisibility(View.GONE);
				viewHolder.img_gray_yihuikuan.setVisibility(View.VISIBLE);
				viewHolder.tv_benjin.setText("收回本金：");
				viewHolder.tv_benjin_yuan.setText(jo.optString("actualCapital") + " 元");
				viewHolder.tv_shouyi.setText("净收益：");
				viewHolder.tv_shouyi_yuan.setText(jo.optString("actualInterest") + " 元");
			} 
			// The transfer icon shows only when ifTransferBid is exactly "1"; any other value
			// hides it.
			if (jo.optString("ifTransferBid").equals("1")) {
				viewHolder.img_icon_zhuan.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_icon_zhuan.setVisibility(View.GONE);
			}
			// Example: financialProName "A" and contractNumber "07" give "A-07"; the rate and the
			// period get "%" and " 天" appended.
			viewHolder.tv_project_name.setText(jo.optString("financialProName")+"-"+jo.optString("contractNumber"));
			viewHolder.tv_lilv.setText(jo.optString("lenderyearRate")+ "%");
			viewHolder.tv_qixian.setText(jo.optString("loanPeriod") + " 天" );
		} catch (JSONException e) {
			e.printStackTrace();
		}        
        return convertView;
    }
    
	/**
	 * Its fields are looked up from the row once and reused for every later binding of that row.
	 */
	class ViewHolder {
		private TextView tv_project_name;
		private TextView tv_benjin;
		private TextView tv_benjin_yuan;
		private TextView tv_lilv;
		private TextView tv_shouyi;
		private TextView tv_shouyi_yuan;
		private TextView tv_qixian;
		private ImageView img_red_daoqi;
		private ImageView img_blue_huikuanzhong;
		private ImageView img_gray_yihuikuan;
		private ImageView img_icon_zhuan;
	}
}
