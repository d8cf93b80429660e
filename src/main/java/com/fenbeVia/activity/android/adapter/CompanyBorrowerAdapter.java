/*
 * Lists company co-borrowers from a JSONArray, one freshly inflated company_list row per element
 * with no view reuse. Rows are numbered from the starting number passed to the constructor rather
 * than from 1, and the name, business number and introduction come straight from each element.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import org.json.JSONArray;
import org.json.JSONException;

public class CompanyBorrowerAdapter extends BaseAdapter {
	private Context context; 
	private JSONArray borrower_list;
	/**
	 * First number used in row headings; the row at position p shows borrowerid + p.
	 */
	private int borrowerid;
    public CompanyBorrowerAdapter(Context context,JSONArray borrower_list,int borrowerid) {
        this.context = context; 
        this.borrower_list=borrower_list;
        this.borrowerid=borrowerid;
    }

    @Override
    public int getCount() {
        return borrower_list.length();
    }

    @Override
    public Object getItem(int position) {
    	// Falls back to the boxed position when get throws.
    	Object mCopyBook=position;
    	try {
			mCopyBook=borrower_list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return mCopyBook;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
      View view=LayoutInflater.from(context).inflate(R.layout.company_list, null);
      TextView company_name=(TextView) view.findViewById(R.id.company_name);
      TextView enterprise_name=(TextView) view.findViewById(R.id.enterprise_name);
      TextView new_tian_number=(TextView) view.findViewById(R.id.new_tian_number);
      TextView introduction_content=(TextView) view.findViewById(R.id.introduction_content);
      
        try {
        	// Example: borrowerid 3 gives headings ending in 3, 4 and 5 for positions 0, 1 and 2.
        	int new_borrowerid=borrowerid+position;
        	company_name.setText("共同借款人"+new_borrowerid);
        	enterprise_name.setText(borrower_list.getJSONObject(position).optString("name"));
        	new_tian_number.setText(borrower_list.getJSONObject(position).optString("businessNo"));
        	introduction_content.setText("企业介绍："+borrower_list.getJSONObject(position).optString("introduction"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
      
       return view;
    }
	
}
