/*
 * Supplies bank names as plain centered TextView rows for a TosGallery-based list. Rows are built
 * in code rather than inflated, sized to the pixel height computed once in the constructor, and
 * their text comes from BankList.getName at each position; setBankCardNames swaps the list and
 * triggers a redraw.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.view.myclass.TosGallery;
import com.fenbeVia.activity.view.myclass.util.Utils;

import java.util.List;

public class BindBankCardAdapter extends BaseAdapter {
	private Context context;
    private List<BankList> bankCardNames;
    private int mHeight = 40;  
    public	BindBankCardAdapter(Context context, List<BankList> bankCardNames) {

        // The row height of 40 goes through Utils.dpToPixel once, here. Every row created in
        // getView uses the result.
        mHeight = (int) Utils.dpToPixel(context, mHeight);
        this.context = context;
        this.bankCardNames = bankCardNames;
    }
    
    public List<BankList> getBankCardNames() {
		return bankCardNames;
	}

	public void setBankCardNames(List<BankList> bankCardNames) {
		this.bankCardNames = bankCardNames;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
        return bankCardNames.size();
    }

    
	@Override
	public Object getItem(int position) {
        return bankCardNames.get(position);
    }

	@Override
	public long getItemId(int position) {
        return position;
    }

    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		// txtView stays null when a recycled convertView is passed in; the null check before
		// setText casts convertView in that case, so new and reused rows both get their text.
		TextView txtView = null;
		
        if (convertView == null) {
        	convertView = new TextView(context);   
     	
           // TosGallery.LayoutParams is used so the row fits its gallery parent, with FILL_PARENT
           // width and the precomputed mHeight as height.
           convertView.setLayoutParams(new TosGallery.LayoutParams(LayoutParams.FILL_PARENT, mHeight));
           txtView = (TextView)convertView;
           txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
           txtView.setTextColor(Color.BLACK);
           txtView.setGravity(Gravity.CENTER);            
        }
        BankList bank = bankCardNames.get(position);
        
        // A null list entry is skipped, so the row is returned without new text being set.
        if (null != bank) {  
        	String text = String.valueOf(bank.getName());
        	if(txtView == null) {
        		txtView = (TextView)convertView;
        	}
        	txtView.setText(text);
        }
        return convertView;
    }

}
