/*
 * Binds system messages from a JSONArray to rows and, when an unread message is tapped, marks it
 * read on the server. getView derives a read flag from each item's isRead, uses it for the dot and
 * the title colour, and captures it in the click listener. readMessage sends a
 * MessageDetailRequest on the shared Volley queue. On a 200 result it writes isRead into the same
 * JSONObject and calls notifyDataSetChanged, so the next bind draws the row as read.
 */
package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseFragmentActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MessageDetailRequest;
import com.fenbeVia.activity.net.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息 (/v2/Message/messageList data[]): title, time and content, with a dot on unread rows
 * (isRead other than 1/true). Tapping an unread row marks it read through messageDetail.
 */
public class SystemAdapter extends BaseAdapter {
	private Context context;
	private JSONArray messages;

	public SystemAdapter(Context context, JSONArray messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.length();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = messages.get(position);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_system_message, null);
			holder.system_item_point = convertView.findViewById(R.id.system_item_point);
			holder.system_item_title = (TextView) convertView.findViewById(R.id.system_item_title);
			holder.system_item_time = (TextView) convertView.findViewById(R.id.system_item_time);
			holder.system_item_content = (TextView) convertView.findViewById(R.id.system_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject jo = messages.optJSONObject(position);
		String isRead = jo.optString("isRead");
		// optString turns a numeric 1 into "1" and a boolean true into "true", so both forms count
		// as read. Any other value, including a missing key (""), counts as unread.
		final boolean read = isRead.equals("1") || isRead.equals("true");
		holder.system_item_point.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		// Read titles are grey (0xff999999) and unread ones darker (0xff333333).
		holder.system_item_title.setTextColor(read ? 0xff999999 : 0xff333333);
		holder.system_item_title.setText(jo.optString("title"));
		holder.system_item_time.setText(jo.optString("createTime"));
		holder.system_item_content.setText(jo.optString("content"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a row that is already read does nothing.
				if (!read) {
					readMessage(jo);
				}
			}
		});
		return convertView;
	}

	/**
	 * 标为已读: the row turns read once the server accepts it.
	 */
	public void readMessage(final JSONObject jo) {
		BaseRequest req = new MessageDetailRequest(jo.optString("id"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only a ret of 200 changes local state. Any other result leaves the row unread,
				// so another tap sends the request again.
				if (NetUtil.getRet(response) == 200) {
					try {
						jo.put("isRead", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					notifyDataSetChanged();
				}
			}
		}, null, context);
		// Tagging the request with the adapter lets the queue cancel its pending requests by that
		// tag.
		req.setTag(this);
		// BaseFragmentActivity.queue is the static field declared in BaseActivity. It exists only
		// after some BaseActivity onCreate or BaseFragment onAttach has run.
		BaseFragmentActivity.queue.add(req);
	}

	class ViewHolder {
		View system_item_point;
		TextView system_item_title;
		TextView system_item_time;
		TextView system_item_content;
	}
}
