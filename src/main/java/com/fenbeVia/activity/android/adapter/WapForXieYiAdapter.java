/*
 * Lists contract titles from a JSON array, one per row. Tapping a title builds a one-entry
 * parameter map from the contract's first key and value and sends a ContractRequset to the
 * contract path with a "/" prefix. The request is added to the shared Volley queue only when Tools
 * reports a network connection; otherwise a toast is shown. A response whose ret is 200 opens
 * WebViewActivity with the body's pageUrl. Constant.contract is cleared right after each tap.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.base.BaseFragmentActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ContractRequset;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WapForXieYiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null before the list first calls getCount.
     */
    private JSONArray ja;

    public WapForXieYiAdapter(Context context,JSONArray ja) {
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

    ViewHolder viewHolder =null;
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view==null){
            viewHolder=new ViewHolder();
            view=viewGroup.inflate(context, R.layout.wap_invest_item_detail,null);
            viewHolder.tv_wap_titlename=(TextView) view.findViewById(R.id.tv_wap_titlename);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        JSONObject jo = new JSONObject();
        // opt returns null for an index out of range instead of throwing.
        jo=(JSONObject) ja.opt(position);

        final String contractName=jo.optString("contractName");
        // The path is always prefixed with a slash, so "agree" becomes "/agree".
        final String contractUrl="/"+jo.optString("contractUrl");
        JSONArray requestParamKey = jo.optJSONArray("requestParamKey");
        JSONArray requestParamValue = jo.optJSONArray("requestParamValue");
        // Only the first key/value pair of each contract is used. Each row keeps its own map, so
        // a click sends only that contract's pair.
        String key_name=requestParamKey.optString(0);
        String Value_name=requestParamValue.optString(0);
        final HashMap<String,String> rowMap=new HashMap<String, String>();
        rowMap.put(key_name, Value_name);

        viewHolder.tv_wap_titlename.setText(contractName);
        viewHolder.tv_wap_titlename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only queued here, so Constant.contract is cleared before any
                // response arrives.
                toBaseRequest(contractUrl,rowMap);
                Constant.contract=null;
            }
        });
        return view;
    }

    public interface OnToWapListener2{
        void wap(String url,HashMap<String,String>map);
    }
    final HashMap<String,String> map=new HashMap<String, String>();
    final ArrayList<HashMap<String,String>> listmap=new ArrayList<HashMap<String,String>>();
    private WapForXieYiAdapter.OnToWapListener2 OnToWapListener2;
    public void setOnToWapListener2(OnToWapListener2 onToWapListener) {
        OnToWapListener2 = onToWapListener;

    }
    public void toBaseRequest(String contractUrl, HashMap<String,String> map){
        // The connection check comes first; when it fails, only a toast is shown and no request is
        // built.
        if(Tools.isConnectNet(context)){
            BaseRequest req= new ContractRequset(contractUrl, map,new Response.Listener<JSONObject>(){
                public void onResponse(JSONObject response){
                    // Only a ret of 200 opens a page. Other ret values, and Volley errors reaching
                    // the empty error listener, show nothing.
                    if(NetUtil.getRet(response)==200){
                        try {
                            // If the body lacks pageUrl, getString throws; the error is caught and
                            // logged and no activity starts.
                            String pageUrl=NetUtil.getBody(response).getString("pageUrl");
                            Intent intent=new Intent(context, WebViewActivity.class);
                            intent.putExtra("titleName", "");
                            intent.putExtra("url", pageUrl);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                }
            }, context );
            // Tagging with this adapter lets the shared queue cancel all of its requests through
            // that one tag.
            req.setTag(this);
            // The queue is a static field on BaseFragmentActivity and is shared by every screen
            // that uses it.
            BaseFragmentActivity.queue.add(req);
        }else{
            Toast.makeText(context, "网络连接超时，请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    class ViewHolder{
        TextView tv_wap_titlename;
    }

}
