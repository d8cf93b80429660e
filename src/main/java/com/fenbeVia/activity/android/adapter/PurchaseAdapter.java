/*
 * Binds a JSONArray of purchase records to rows showing a time, a phone string and an amount, with
 * a title strip shown only above the first row. The put_code flag, fixed at construction, picks
 * whether the amount comes from the "amount" or the "investMoney" key. Getnmeny wraps long phone
 * strings onto two lines.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PurchaseAdapter extends BaseAdapter {

	private Context context;
	private JSONArray purchas;
	private boolean put_code;

	public PurchaseAdapter(Context context, JSONArray purchas, boolean put_code) {
		this.context = context;
		this.purchas = purchas;
		this.put_code = put_code;
	}
	
	@Override
	public int getCount() {
		return purchas.length();
	}

	@Override
	public Object getItem(int position) {
		Object item=null;
		try {
			item=purchas.get(position);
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
		ViewHolader holader;
		if(convertView==null){
			holader=new ViewHolader();
			convertView=View.inflate(context, R.layout.item_purchase, null);
			holader.ll_title=(LinearLayout) convertView.findViewById(R.id.purch_itme_ll_title);
			holader.itme_iphone=(TextView) convertView.findViewById(R.id.purch_itme_iphone);
			holader.item_time=(TextView) convertView.findViewById(R.id.purch_item_time);
			holader.itme_meny=(TextView) convertView.findViewById(R.id.purch_itme_meny);
			convertView.setTag(holader);
		}else{
			holader=(ViewHolader) convertView.getTag();
		}
		// The title visibility is set on every bind because a recycled view may have shown row 0
		// or any other row before.
		if(position==0){
			holader.ll_title.setVisibility(View.VISIBLE);
		}else{
			holader.ll_title.setVisibility(View.GONE);
		}
		
		// A missing key stops binding at that field; the fields not yet set keep the recycled
		// row's earlier text.
		try {
			holader.item_time.setText(purchas.getJSONObject(position).getString("time"));
			holader.itme_iphone.setText(Getnmeny(purchas.getJSONObject(position).getString("phone")));
			if(put_code){
				holader.itme_meny.setText(purchas.getJSONObject(position).getString("amount")+"元");
			}else{
				holader.itme_meny.setText(purchas.getJSONObject(position).getString("investMoney")+"元");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Breaks strings longer than 11 characters after the eleventh: "12345678901xyz" becomes
	 * "12345678901" with "xyz" on the next line. Strings of 11 characters or fewer are returned
	 * unchanged.
	 */
	public String Getnmeny(String iphone){
		String stri = "";
		if(iphone.length()>11){
			String one_title=iphone.substring(0, 11);
			String two_title=iphone.substring(11, iphone.length());
			stri=one_title+"\n"+two_title;
		}else{
			stri=iphone;
		}
		return stri;
	}
	class ViewHolader{
		TextView item_time;
		TextView itme_iphone;
		TextView itme_meny;
		LinearLayout ll_title;
	}
	
}
