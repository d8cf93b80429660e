/*
 * Binds a JSONArray of order records to rows inflated from item_order, one row per array element.
 * getView reuses each row's child views through a ViewHolader kept as the row tag, shows the title
 * block only on the first row, and fills the texts from fields of the element at that position.
 * setPurchas swaps in a new array and asks the list to redraw, so later getCount and getView calls
 * read the new data.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityOfOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater lif;
    private JSONArray purchas;

    public ActivityOfOrderAdapter(Context context, JSONArray purchas) {
        this.context = context;
        this.purchas = purchas;
        lif = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return purchas.length();
    }

    @Override
    public Object getItem(int position) {
        // JSONArray.get throws JSONException for an index out of range or a null value; the
        // exception is printed and null is returned instead of an element.
        try {
            return purchas.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Replaces the array reference rather than merging into it; notifyDataSetChanged makes the
     * attached list call getCount and getView again against the new array.
     */
    public void setPurchas(JSONArray purchas){
    	this.purchas = purchas;
    	notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first use a row is inflated and its children are looked up once; a recycled
        // convertView already carries its holder as the tag.
        ViewHolader viewHolader = null;
        if (convertView == null) {
            viewHolader = new ViewHolader();
            convertView = lif.inflate(R.layout.item_order, null);
            viewHolader.item_ll_title = (LinearLayout) convertView.findViewById(R.id.item_order_ll_title);
            viewHolader.item_one = (TextView) convertView.findViewById(R.id.item_order_one);
            viewHolader.item_order_two_yuan  = (TextView) convertView.findViewById(R.id.item_order_two_yuan);
            viewHolader.item_order_two_day   = (TextView) convertView.findViewById(R.id.item_order_two_day);
            viewHolader.item_three = (TextView) convertView.findViewById(R.id.item_order_three);
            viewHolader.item_four = (TextView) convertView.findViewById(R.id.item_order_four);
            viewHolader.item_ll = (LinearLayout) convertView.findViewById(R.id.item_order_ll);
            convertView.setTag(viewHolader);
        } else {
            viewHolader = (ViewHolader) convertView.getTag();
        }
        // Both branches are needed because rows are recycled: a view first shown at position 0
        // would otherwise keep its title visible when reused further down the list.
        if(position==0){
        	viewHolader.item_ll_title.setVisibility(View.VISIBLE);
        	
        }else{
        	viewHolader.item_ll_title.setVisibility(View.GONE);
        }
        try {
            viewHolader.item_one.setText(purchas.getJSONObject(position).optString("phone","" ));
            viewHolader.item_order_two_yuan.setText(purchas.getJSONObject(position).optString("investMoney")+"元");
            viewHolader.item_order_two_day.setText(purchas.getJSONObject(position).optString("bidPeriod")+"天");
            viewHolader.item_three.setText(purchas.getJSONObject(position).optString("TIME"));
            // A missing status falls back to -2, so it takes the same branch as an explicit -2;
            // status 8 gets the first label, and any other value, for example 0, gets the third
            // label with item_ll shown.
            if(purchas.getJSONObject(position).optInt("status", -2)==8){
            	viewHolader.item_four.setText("已购买 ");
            	viewHolader.item_ll.setVisibility(View.VISIBLE);
            }else if(purchas.getJSONObject(position).optInt("status", -2)==-2){
            	viewHolader.item_four.setText("已取消 ");
            	viewHolader.item_ll.setVisibility(View.GONE);
            	
            }else{
            	viewHolader.item_four.setText("预约中");
            	viewHolader.item_ll.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolader {
        TextView item_one;
        TextView item_order_two_yuan;
        TextView item_order_two_day;
        TextView item_three;
        TextView item_four;
        LinearLayout item_ll_title;
        LinearLayout item_ll;
    }

}
