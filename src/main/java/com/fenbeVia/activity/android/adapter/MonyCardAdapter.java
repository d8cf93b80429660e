/*
 * Supplies a TosGallery wheel with one centred, black, 18dp TextView per Annualized term, showing
 * its days and rate. Styling and layout params are applied only when a view is created. A reused
 * view just gets new text.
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

import com.fenbeVia.activity.bean.Annualized;
import com.fenbeVia.activity.view.myclass.TosGallery;
import com.fenbeVia.activity.view.myclass.util.Utils;

import java.util.List;

/**
 * Rows of the booking-term wheel, one plain TextView per term built in code as in
 * BindBankCardAdapter. getItem returns the Annualized, which the booking screen casts from the
 * wheel's selected item.
 */
public class MonyCardAdapter extends BaseAdapter {
	private Context context;
	private List<Annualized> annualizeds;
	private int mHeight = 40;

	public MonyCardAdapter(Context context, List<Annualized> annualizeds) {
		// The 40dp row height is converted to pixels once, here, before any row exists. At a
		// density of 2 it becomes 80px for every row.
		mHeight = (int) Utils.dpToPixel(context, mHeight);
		this.context = context;
		this.annualizeds = annualizeds;
	}

	@Override
	public int getCount() {
		return annualizeds.size();
	}

	@Override
	public Object getItem(int position) {
		return annualizeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(context);
			// Wheel rows take TosGallery.LayoutParams, here filling the width and using the
			// precomputed pixel height.
			convertView.setLayoutParams(new TosGallery.LayoutParams(LayoutParams.FILL_PARENT, mHeight));
			TextView txtView = (TextView) convertView;
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			txtView.setTextColor(Color.BLACK);
			txtView.setGravity(Gravity.CENTER);
		}
		// e.g. "90天  6.5%"
		Annualized annualized = annualizeds.get(position);
		((TextView) convertView).setText(annualized.getAlized_day() + "天  " + annualized.getAlized_lv() + "%");
		return convertView;
	}

}
