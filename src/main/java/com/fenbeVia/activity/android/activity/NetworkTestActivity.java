/*
 * Shows a fixed list of request names in a ListView through an adapter whose ids follow each label
 * rather than its row. A Volley request queue is created in onCreate and stopped in onDestroy; no
 * code here adds requests to it or reacts to row clicks.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkTestActivity extends BaseActivity {
	
	RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_test);
		
		queue = Volley.newRequestQueue(this);
		
		final ListView listview = (ListView) findViewById(R.id.listview);
	    String[] values = new String[] { 
	    		"获取验证码",
	    		"注册",
	    		"登陆",
	    		"认证",
	    		"我的账户",
	    		"我的投资",
	    		"我的投资详情",
	    		"我的资金记录",
	    		"安全管理",
	    		"银行列表",
	    		"已绑定银行卡",
	    		"首页信息",
	    		"未读消息数量",
	    		"标的列表",
	    		"标的详情",
	    		"投资人列表",
	    		"消息列表",
	    		"活动列表",
	    		"购买标的",
	    		"获取充值方式",
	    		"快捷充值",
	    		"提现信息获取",
	    		"取消代扣",
	    		"问题列表",
	    		"发送短信",
	    		"快捷充值条件",
	    };

	    // The labels are copied into a resizable ArrayList so the adapter's add and remove stay
	    // usable; a list from Arrays.asList would throw on them.
	    final ArrayList<String> list = new ArrayList<String>();
	    for (int i = 0; i < values.length; ++i) {
	      list.add(values[i]);
	    }
	    final StableArrayAdapter adapter = new StableArrayAdapter(this,
	        android.R.layout.simple_list_item_1, list);
	    listview.setAdapter(adapter);
	    
	}
	
	@Override
	protected void onDestroy() {
		queue.stop();
		super.onDestroy();
	}
	
	/**
	 * Ids are fixed when the adapter is built: mIdMap maps each label to its starting index, so
	 * "注册" maps to 1.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {

	    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

	    public StableArrayAdapter(Context context, int textViewResourceId,
	        List<String> objects) {
	      super(context, textViewResourceId, objects);
	      for (int i = 0; i < objects.size(); ++i) {
	        // With duplicate labels the later index would overwrite the earlier one and both rows
	        // would share one id; the labels here are all distinct.
	        mIdMap.put(objects.get(i), i);
	      }
	    }

	    @Override
	    public long getItemId(int position) {
	      String item = getItem(position);
	      // Only labels present at construction have an entry; get returns null for any other
	      // label, and unboxing that null to long throws.
	      return mIdMap.get(item);
	    }

	    @Override
	    public boolean hasStableIds() {
	      return true;
	    }

	  }

}
