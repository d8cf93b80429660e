/*
 * Binds a JSON array of records to rows showing amount, status comment and bid name, plus links to
 * their contracts. The row's "contract" array decides the layout: one entry shows a single link,
 * two entries show a pair of links, and any other length hides both. Each link carries a path
 * prefixed with "/" and a key-to-value map built from parallel key and value arrays. On tap, the
 * link passes these, with the row position, to the registered OnToWapListener; the adapter itself
 * sends no request. Single-contract maps are kept in Maps by position, while two-contract maps are
 * captured by their click handlers.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegularRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null before the list first calls getCount.
     */
    private JSONArray ja;

    public RegularRecordAdapter(Context context,JSONArray ja) {
        this.context = context;
        this.ja= ja;
    }

    @Override
    public int getCount() {
        return ja.length();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        try {
            object = ja.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public JSONArray getJa() {
        return ja;
    }

    /**
     * notifyDataSetChanged makes the list re-query the count and rebind visible rows against the
     * new array.
     */
    public void setJa(JSONArray ja) {
        this.ja = ja;
        notifyDataSetChanged();
    }

    /**
     * This field is overwritten on each getView call and always refers to the holder of the row
     * bound most recently.
     */
    ViewHolder viewHolder =null;
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view==null){
            viewHolder=new ViewHolder();
            // inflate is the static View.inflate reached through the instance, so viewGroup is not
            // used as a parent here.
            view=viewGroup.inflate(context, R.layout.regular_record_list_items,null);
            viewHolder.tv_rr_amount=(TextView) view.findViewById(R.id.tv_rr_amount);
            viewHolder.tv_rr_statusComment=(TextView) view.findViewById(R.id.tv_rr_statusComment);
            viewHolder.tv_rr_contractNumber=(TextView) view.findViewById(R.id.tv_rr_contractNumber);
            viewHolder.list_item_regular_wap1 = (TextView) view.findViewById(R.id.list_item_regular_wap1);
            viewHolder.list_item_regular_wap2 = (TextView) view.findViewById(R.id.list_item_regular_wap2);
            viewHolder.list_item_regular_wap3 = (TextView) view.findViewById(R.id.list_item_regular_wap3);
            viewHolder.ll_regular1 = (LinearLayout) view.findViewById(R.id.ll_regular1);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        JSONObject jo = new JSONObject();
        try {
            // An index out of range throws JSONException, which the catch at the end of this
            // method handles by hiding both link areas.
            jo=(JSONObject) ja.get(position);
            // optString returns an empty string for a missing key, so absent fields show as blank
            // text instead of failing.
            String amount=jo.optString("amount");
            viewHolder.tv_rr_amount.setText(amount);
            viewHolder.tv_rr_statusComment.setText(jo.optString("statusComment"));
            viewHolder.tv_rr_contractNumber.setText(jo.optString("bidName"));


            final int bidId=jo.optInt("bidId");
            // Both link areas are hidden first. A recycled row therefore loses its old links, and
            // contract counts other than 1 or 2 show none.
            viewHolder.ll_regular1.setVisibility(View.GONE);
            viewHolder.list_item_regular_wap3.setVisibility(View.GONE);
            // getJSONArray throws if "contract" is missing or is not an array; the text fields set
            // above keep their new values.
            final JSONArray contractList=jo.getJSONArray("contract");

            //判断wap有没有
            if (contractList.length()==1){       //只用投标只有一个
                viewHolder.ll_regular1.setVisibility(View.GONE);
                viewHolder.list_item_regular_wap3.setVisibility(View.VISIBLE);
                final String contractName=contractList.optJSONObject(0).optString("contractName");
                // The path is always prefixed with a slash, so "agree" becomes "/agree".
                final String contractUrl="/"+contractList.optJSONObject(0).optString("contractUrl");
                JSONArray requestParamKey = contractList.optJSONObject(0).optJSONArray("requestParamKey");
                JSONArray requestParamValue = contractList.optJSONObject(0).optJSONArray("requestParamValue");
                HashMap<String,String> map_two =new HashMap<String,String>();
                // Removing first means a contract with no keys leaves no map for this position,
                // and the click then passes null.
                Maps.remove(position+"");
                // optString returns an empty string for an index past the end of the values. For
                // example, keys ["a","b"] with values ["1"] give {a=1, b=""}; a null value array
                // gives an empty value for every key.
                for (int i = 0; requestParamKey != null && i < requestParamKey.length(); i++) {
                    String key_name=requestParamKey.optString(i);
                    String Value_name=requestParamValue != null ? requestParamValue.optString(i) : "";
                    map_two.put(key_name, Value_name);
                    // The same map object is stored on each pass, so the entry ends up holding
                    // every pair once the loop ends.
                    Maps.put(position+"", map_two);
                }

                viewHolder.list_item_regular_wap3.setText(contractName);
                viewHolder.list_item_regular_wap3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OnToWapListener!=null){
                            // The map is looked up by position when the link is tapped, so it
                            // reflects the most recent bind of that position.
                            OnToWapListener.wap3(contractUrl, Maps.get(position+""),position);
                        }
                    }
                });
            }else if (contractList.length()==2){		//有两个
                viewHolder.ll_regular1.setVisibility(View.VISIBLE);
                viewHolder.list_item_regular_wap3.setVisibility(View.GONE);
                final String contractName1=contractList.optJSONObject(0).optString("contractName");
                final String contractName2=contractList.optJSONObject(1).optString("contractName");
                final String contractUrl0="/"+contractList.optJSONObject(0).optString("contractUrl");
                final String contractUrl1="/"+contractList.optJSONObject(1).optString("contractUrl");
                JSONArray requestParamKey0 = contractList.optJSONObject(0).optJSONArray("requestParamKey");
                JSONArray requestParamKey1 = contractList.optJSONObject(1).optJSONArray("requestParamKey");
                JSONArray requestParamValue0 = contractList.optJSONObject(0).optJSONArray("requestParamValue");
                JSONArray requestParamValue1 = contractList.optJSONObject(1).optJSONArray("requestParamValue");

                // Each two-contract row gets its own maps, so a click sends that row's parameters.
                // getString throws if the value array is shorter than the key array.
                final HashMap<String,String> map0=new HashMap<String,String>();
                final HashMap<String,String> map1=new HashMap<String,String>();
                for (int i = 0; requestParamKey0 != null && i < requestParamKey0.length(); i++) {
                    String key_name=requestParamKey0.getString(i);
                    String Value_name=requestParamValue0 != null ? requestParamValue0.getString(i) : "";
                    // A repeated key overwrites the earlier value, since HashMap keeps one value
                    // per key.
                    map0.put(key_name, Value_name);
                }
                for (int i = 0; requestParamKey1 != null && i < requestParamKey1.length(); i++) {
                    String key_name=requestParamKey1.getString(i);
                    String Value_name=requestParamValue1 != null ? requestParamValue1.getString(i) : "";
                    map1.put(key_name, Value_name);
                }

                viewHolder.list_item_regular_wap1.setText(contractName1);
                viewHolder.list_item_regular_wap2.setText(contractName2);
                // Each link sends its own path and map, but both report the same row position.
                viewHolder.list_item_regular_wap1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OnToWapListener!=null){
                            OnToWapListener.wap3(contractUrl0,map0,position);
                        }
                    }
                });
                viewHolder.list_item_regular_wap2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OnToWapListener!=null){
                            OnToWapListener.wap3(contractUrl1,map1,position);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // On any JSON failure, both link areas are hidden so the row shows no links.
            e.printStackTrace();
            viewHolder.ll_regular1.setVisibility(View.GONE);
            viewHolder.list_item_regular_wap3.setVisibility(View.GONE);
        }

        return view;
    }
    class ViewHolder{
        TextView tv_rr_amount;//投资金额
        TextView tv_rr_statusComment;
        TextView tv_rr_contractNumber;//合同编号
        TextView list_item_regular_wap1,list_item_regular_wap2;
        TextView list_item_regular_wap3;
        LinearLayout ll_regular1;
    }
    /**
     * Receives the contract path with its leading slash, the parameter map (possibly null in the
     * single-contract case) and the row position.
     */
    public interface OnToWapListener{
        void wap3(String url,HashMap<String,String> map, int position);
    }
    HashMap<String,String> map=new HashMap<String, String>();
    HashMap<String,String> map0=new HashMap<String, String>();
    HashMap<String,String> map1=new HashMap<String, String>();
    /**
     * Maps string positions to single-contract parameter maps; an entry stays until that position
     * is bound again.
     */
    HashMap<String,HashMap<String,String>> Maps =new HashMap<String, HashMap<String,String>>();

    /**
     * When this listener is null, link taps do nothing.
     */
    private OnToWapListener OnToWapListener;
    public void setOnToWapListener(OnToWapListener onToWapListener) {
        OnToWapListener = onToWapListener;
    }
}
