/*
 * Lists system messages in a pull-to-refresh list, 20 per page, and lets the user mark them all as
 * read. info wires up the views and loads the first page through update when the device is online.
 * Pulling down calls update again; pulling up adds 20 to action_start and calls Addlist, which
 * appends to the shared messages array and notifies the adapter. Replies keep messages, total and
 * unReadNum up to date for the header text and for the paging check. A tap on the sign button
 * calls AllMessages while isunshow is true.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.SystemAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MessageListRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView system_message_list;
	private SystemAdapter sysadapter;
	private TextView tv_system_message_total;
	private TextView tv_back_systemmessage;
	private TextView system_sign_message;
	private LinearLayout layout_no_data;
	private LinearLayout layout_system_error;
	private LinearLayout layout_off_net;
	/**
	 * Holds every loaded row: update replaces it with page one, and Addlist appends into it, then
	 * notifies the adapter built from it.
	 */
	private JSONArray messages;
	private int unReadNum;
	/**
	 * Server-reported message count, compared with messages.length() to decide whether another
	 * page exists.
	 */
	private int total;
	/**
	 * True while mark-all may be sent; set false after a successful mark and true again after a
	 * reply that is not a success.
	 */
	private boolean isunshow = true;
	/**
	 * Offset of the next page that Addlist asks for; reset to 0 on pull-down and raised by 20 on
	 * each pull-up, so after two pull-ups it asks from offset 40.
	 */
	private int action_start;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.systemmessage);
		info();
	}

	/**
	 * 加载UI
	 */
	public void info() {
		layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);
		layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
		system_message_list = (PullToRefreshListView) findViewById(R.id.system_message_list);
		// BOTH enables pull-down refresh as well as pull-up load-more.
		system_message_list.setMode(PullToRefreshBase.Mode.BOTH);
		system_sign_message = (TextView) findViewById(R.id.system_sign_message);
		tv_system_message_total = (TextView) findViewById(R.id.tv_system_message_total);
		tv_back_systemmessage = (TextView) findViewById(R.id.tv_back_systemmessage);

		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		system_sign_message.setOnClickListener(this);
		tv_back_systemmessage.setOnClickListener(this);
		// Offline, only the offline layout is shown and no request is sent; the refresh listener
		// is still attached below, so a pull-down later retries through update.
		if (Tools.isConnectNet(SystemMessageActivity.this)) {
			update();
		}else {
			system_message_list.setVisibility(View.GONE);
			layout_system_error.setVisibility(View.GONE);
			layout_off_net.setVisibility(View.VISIBLE);
		}
		system_message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				action_start = 0;
				update();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops when nothing has loaded yet or every row is loaded, for example total 35
				// with 35 held; with 20 held it asks from offset 20. The indicator is still closed
				// after one second so the pull does not keep spinning.
				if (messages == null || total == messages.length()) {
					system_message_list.postDelayed(new Runnable() {

						@Override
						public void run() {
							system_message_list.onRefreshComplete();
						}
					}, 1000);

				} else {
					action_start += 20;
					Addlist();
				}
			
			}
		});
	}

	/**
	 * 加载列表
	 */
	public void update() {
		try {
			// Always asks for offset 0 and 20 rows, whatever action_start holds.
			BaseRequest stringRequest = new MessageListRequest(0,20,new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (NetUtil.getRet(response) == 200) {
						System.out.println(response);
						try {
							 messages = NetUtil.getBody(response).getJSONArray("data");
							
							 
							// An empty first page shows the no-data layout and leaves total and
							// unReadNum at their previous values.
							if (messages.length() == 0) {
								layout_no_data.setVisibility(View.VISIBLE);
								system_message_list.setVisibility(View.GONE);
								system_message_list.onRefreshComplete();
							}else {
							// getInt throws when total is missing; the catch below then only ends
							// the refresh.
							total = NetUtil.getBody(response).getInt("total");
							unReadNum = NetUtil.getBody(response).optInt("unReadNum", 0);
							
							 // INVISIBLE hides the button but keeps its space in the layout.
							 if (unReadNum == 0) {
								system_sign_message.setVisibility(View.INVISIBLE);
							}else {
								system_sign_message.setVisibility(View.VISIBLE);
							}
							tv_system_message_total.setText("共" + total + "条， "
									+ unReadNum + "条未读");
							layout_no_data.setVisibility(View.GONE);
							system_message_list.setVisibility(View.VISIBLE);
							
							// A new adapter is built on each first-page load, so the list restarts
							// from the top.
							sysadapter = new SystemAdapter(SystemMessageActivity.this, messages);
							system_message_list.setAdapter(sysadapter);
							
							system_message_list.onRefreshComplete();
						}
						} catch (JSONException e) {
							system_message_list.onRefreshComplete();
							e.printStackTrace();
						}
					} else {
						system_message_list.onRefreshComplete();
						system_message_list.setVisibility(View.GONE);
						layout_no_data.setVisibility(View.VISIBLE);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error here shows a toast and ends the refresh. The list and layouts
					// are left as they were.
					system_message_list.onRefreshComplete();
					Toast.makeText(SystemMessageActivity.this, "网络出现异常", Toast.LENGTH_SHORT).show();
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
		
		
	}
	
	public void AllMessages(){
		// Sends the mark-all request; result true shows a toast, disables further sends and greys
		// the button, typecode 1001 clears ISLOGIN and opens a login screen, and any non-empty
		// tips text is shown in a dialog; network errors are ignored.
		BaseRequest stringRequest = new MessageListRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {
					if (NetUtil.getBody(response).optBoolean("result", false)) {
						// The count in the toast is unReadNum from the last list reply, not a
						// number from this reply.
						Toast.makeText(SystemMessageActivity.this, unReadNum+"条消息标为已读", Toast.LENGTH_SHORT).show();
						isunshow = false;
						system_sign_message.setBackgroundResource(R.drawable.message_code_bg_gray);
					} else {
						isunshow = true;
						try {
							if (NetUtil.getBody(response).getInt("typecode") == 1001) {
								Constant.ISLOGIN = false;
								Bundle bundle = new Bundle();
								bundle.putInt("index", 0);
								if (Constant.ISSETGESTURE){
			     					goToOthers(AccountUserGestureLoginActivity.class, bundle);
						    	}else {
						    		goToOthers(AccountUserLoginActivity.class, bundle);
								}
								
							} else {
								if (!NetUtil.getBody(response).optString("tips", "").equals("")) {
									showDialog(""+ NetUtil.getBody(response).optString("tips"),"知道了", null);
								} 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	
	
	public void Addlist(){
		try {
			BaseRequest stringRequest = new MessageListRequest(action_start,20,new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (NetUtil.getRet(response) == 200) {
						try {
							JSONArray addmessages = NetUtil.getBody(response).getJSONArray("data");
							  
							// Rows are appended before total and unReadNum are read; if either is
							// missing, getInt throws after the append, and the adapter is not
							// notified.
							for (int i = 0; i < addmessages.length(); i++) {
								messages.put(addmessages.getJSONObject(i));
							}
							total = NetUtil.getBody(response).getInt("total");
							unReadNum = NetUtil.getBody(response).getInt("unReadNum");
							
							tv_system_message_total.setText("共" + total + "条， " + unReadNum+ "条未读");
							
							sysadapter.notifyDataSetChanged();
							system_message_list.onRefreshComplete();
							
						} catch (JSONException e) {
							system_message_list.onRefreshComplete();
							e.printStackTrace();
						}
					} else {
						// A failed load-more hides the list and shows the error layout, while a
						// failed first-page load in update shows the no-data layout instead.
						system_message_list.onRefreshComplete();
						system_message_list.setVisibility(View.GONE);
						layout_system_error.setVisibility(View.VISIBLE);
						layout_off_net.setVisibility(View.GONE);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					system_message_list.onRefreshComplete();
					system_message_list.setVisibility(View.GONE);
					layout_system_error.setVisibility(View.VISIBLE);
					layout_off_net.setVisibility(View.GONE);
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_back_systemmessage:
			finish();
			break;
			
		case R.id.system_sign_message:
			// Once a mark succeeds and isunshow is false, further taps send nothing until a later
			// reply sets it true again.
			if (isunshow) {
				AllMessages();
			}
			break;
			

		default:
			break;
		}

	}
}
