/*
 * Lists co-borrowers from a JSONArray whose first element is left out: getCount reports one fewer
 * than the array length and every position p reads array index p + 1. Each getView call inflates a
 * fresh borrower_list row, ignoring convertView, and maps the sex and marital codes to fixed
 * labels.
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

public class BorrowerAdapter extends BaseAdapter {
	private JSONArray borrower_list;
    private Context context; 

    
    public BorrowerAdapter(Context context, JSONArray borrower_list) {
        this.context = context;      
        this.borrower_list=borrower_list;
    }

    @Override
    public int getCount() {
    	System.out.println("当前总数"+borrower_list.length());
        // Example: an array of 3 elements gives 2 rows, at positions 0 and 1, reading indices 1
        // and 2.
        return borrower_list.length()-1;
    }

    @Override
    public Object getItem(int position) {
    	// Starts as the boxed position, so if get throws the caller receives an Integer instead of
    	// an element.
    	Object mCopyBook=position;
    	try {
			mCopyBook=borrower_list.get(position+1);
			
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
      View view= LayoutInflater.from(context).inflate(R.layout.borrower_list, null);
      TextView prodet_name_measure=(TextView) view.findViewById(R.id.prodet_name_measure);
      TextView prodet_address=(TextView) view.findViewById(R.id.prodet_address);
      TextView borrower_text=(TextView) view.findViewById(R.id.borrower_text);
      TextView prodet_married=(TextView) view.findViewById(R.id.prodet_married);
     
		try {
			// The heading number is position + 1, so the row reading array index 1 is numbered 1.
			borrower_text.setText("共同借款人"+(position+1));
			prodet_name_measure.setText(borrower_list.getJSONObject(position+1).optString("name"));
			// Only sex "1" gets the first label; every other value, a missing field included, gets
			// the second.
			if(borrower_list.getJSONObject(position+1).optString("sex").equals("1")){
				prodet_address.setText("男");
			}else{
				prodet_address.setText("女");
			}
			// marital "0" and "1" each get their own label; any other value, a missing field
			// included, gets the third label.
			if(borrower_list.getJSONObject(position+1).optString("marital").equals("0")){
				prodet_married.setText("未婚");
			}else if(borrower_list.getJSONObject(position+1).optString("marital").equals("1")){
				prodet_married.setText("已婚");
			}else{
				prodet_married.setText("离婚");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
       return view;
    }
 
  
}
