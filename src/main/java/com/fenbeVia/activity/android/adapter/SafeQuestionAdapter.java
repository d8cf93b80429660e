/*
 * Supplies one centered black 18dp TextView per SafeQuestion, sized to a fixed row height in
 * TosGallery layout params, with its text taken from the question's getName.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbeVia.activity.android.activity.AccountUserSafeQuestionAndPasswordActivity;
import com.fenbeVia.activity.view.myclass.TosGallery;
import com.fenbeVia.activity.view.myclass.util.Utils;

import java.util.List;

public class SafeQuestionAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<AccountUserSafeQuestionAndPasswordActivity.SafeQuestion> bankCardNames;
	
	/**
	 * Row height starts at 40 and is converted once in the constructor with Utils.dpToPixel.
	 */
	private int mHeight = 40;
	
	public SafeQuestionAdapter(Context context, List<AccountUserSafeQuestionAndPasswordActivity.SafeQuestion> bankCardNames){
		// The 40 is converted to pixels once, so from here on mHeight holds pixels, not dp.
		mHeight = (int) Utils.dpToPixel(context, mHeight);
		this.context = context;
		this.bankCardNames = bankCardNames;
	}

	public List<AccountUserSafeQuestionAndPasswordActivity.SafeQuestion> getBankCardNames() {
		return bankCardNames;
	}

	public void setBankCardNames(List<AccountUserSafeQuestionAndPasswordActivity.SafeQuestion> bankCardNames) {
		this.bankCardNames = bankCardNames;
		// Swaps the list and makes the gallery rebind its rows.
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
		TextView txtView = null;
		// Size, color and gravity are applied only when a view is first created. Recycled views
		// keep them and only get new text.
		if(convertView == null){
			convertView = new TextView(context);
			convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
			txtView = (TextView) convertView;
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			txtView.setTextColor(Color.BLACK);
			txtView.setGravity(Gravity.CENTER);
		}
		// String.valueOf turns a null name into the text "null" rather than failing.
		String text = String.valueOf(bankCardNames.get(position).getName());
		if(txtView == null)
		txtView = (TextView) convertView;
		txtView.setText(text);
		return convertView;
	}
}
