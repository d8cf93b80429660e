/*
 * Binds a JSON array of product objects to list rows using a cached view holder. Each row shows a
 * rate, a period and a progress value capped at 100. A header layout appears only above the first
 * row, and the bottom divider is hidden only on the last row. Tapping a row reads the row's pid
 * and status. It then starts one of two detail activities, sets a static flag in Constant, and
 * finishes the hosting Activity. A separate helper returns the milliseconds elapsed since a
 * formatted time string.
 */
package com.fenbeVia.activity.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.DetailsActivity;
import com.fenbeVia.activity.android.activity.Details_endActivity;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.RoundProgressBarWidthNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目 名称：家联理财
 * 类 描 述：定期 家联e财 抢购列表 使用Adapter
 */


public class RegularPanicAdapter extends BaseAdapter {
    /** 客户端上下文*/
    private Context context;
    /** 存放定期console*/
    private JSONArray regular;

    /**
     * construct method
     * @param context 上下文
     * @param regular 存放定期console
     */
    public RegularPanicAdapter(Context context, JSONArray regular) {
        // The context must be an Activity, because the row click handler casts it to Activity and
        // calls finish.
        this.context = context;
        this.regular = regular;
    }

    @Override
    public int getCount() {
        // The count is read from the array on every call, so regular must be non-null before the
        // list asks for it.
        return regular.length();
    }

    @Override
    public Object getItem(int i) {
        Object regularjsonobject = null;

        try {
            // JSONArray.get throws for an index out of range; the exception is logged and null is
            // returned instead.
            regularjsonobject = regular.get(i);
        } catch(JSONException err_code) {
            err_code.printStackTrace();
        }

        return regularjsonobject;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order rather than the data.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        final JSONObject regularJsonObject;

        // Views are inflated only for a fresh row. Their lookups are stored in the tag, so
        // recycled rows skip findViewById.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_regular_family_panicfragment, null);
            viewHolder.tv_lenderyearRate = (TextView) convertView.findViewById(R.id.tv_lenderyearrate_item_panicfragment);
            viewHolder.tv_loanPeriod = (TextView) convertView.findViewById(R.id.tv_loanperiod_item_panic_fragment);
            viewHolder.tv_loanTermUnit = (TextView) convertView.findViewById(R.id.panic_user_time);
            viewHolder.rouncprogressbar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.rouncpb_item_family_regular_panicfragment);
            viewHolder.ll_toplayout = (LinearLayout) convertView.findViewById(R.id.ll_toplayout_item_regular_panicfragment);
            viewHolder.rl_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_layout_regular_panicfragment);
            viewHolder.view_bottom_line = convertView.findViewById(R.id.view_bottomline_regular_panicfragment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled view keeps whatever visibility it had for
        // its previous position.
        if(position == 0) {
            viewHolder.ll_toplayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_toplayout.setVisibility(View.GONE);
        }

        try {
            // getString throws when a key is missing. The catch below then skips all later steps
            // for this row, including the click listener.
            regularJsonObject = regular.getJSONObject(position);
            viewHolder.tv_lenderyearRate.setText(regularJsonObject.getString("lender_year_rate"));
            viewHolder.tv_loanPeriod.setText(regularJsonObject.getString("loan_period"));
            // optInt yields 0 when the key is absent or not numeric. Values of 100 or more are
            // clamped, so 130 becomes 100. Negative values pass through unchanged.
            int mMaxProgress = regularJsonObject.optInt("progress");

            if(mMaxProgress >= 100) {
                mMaxProgress = 100;
            }

            viewHolder.rouncprogressbar.setProgress(mMaxProgress);

            // the last item has no bottom line
            if(regular.length() - 1 == position) {
                viewHolder.view_bottom_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_bottom_line.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so it captures this row's JSON object rather
            // than one from an earlier position.
            viewHolder.rl_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // pid and status are read only when the row is tapped; if either is
                        // missing, the error is logged and nothing opens.
                        int id = regularJsonObject.getInt("pid");
                        int status = regularJsonObject.getInt("status");

                        // A status of exactly 2 opens Details_endActivity with Regular_code 100.
                        // Every other status opens DetailsActivity with Regular_code 200. The pid
                        // is sent as a string in both cases, so pid 57 becomes "57".
                        if(status == 2) {
                            Intent intent_end = new Intent(context, Details_endActivity.class);
                            intent_end.putExtra("bidId", id + "");
                            intent_end.putExtra("Regular_code", 100);
                            intent_end.putExtra("details_code", 1);
                            // The static flag is set to true before the activity starts; nothing
                            // in this adapter resets it.
                            Constant.isGegaer_end = true;
                            context.startActivity(intent_end);
                            ((Activity) context).finish();
                        } else {
                            Intent intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("bidId", id + "");
                            intent.putExtra("details_type", 2);
                            intent.putExtra("typecode", 1);
                            intent.putExtra("Regular_code", 200);
                            Constant.isGegaer_start = true;
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } catch(JSONException err_code) {
                        err_code.printStackTrace();
                    }
                }
            });
        } catch(Exception err_code) {
            // Catching Exception also covers a cast failure, not only JSON errors; the view is
            // still returned.
            err_code.printStackTrace();
        }

        return convertView;
    }

    /**
     * Static, so holders carry no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_lenderyearRate;
        TextView tv_loanPeriod;
        TextView tv_loanTermUnit;
        RoundProgressBarWidthNumber rouncprogressbar;
        LinearLayout ll_toplayout;
        RelativeLayout rl_item_layout;
        View view_bottom_line;
    }

    /**
     * The pattern is parsed in the default time zone, and the result is the current time minus the
     * parsed time. A time one minute in the past gives about 60000, and a future time gives a
     * negative value. A parse failure returns 0, which cannot be told apart from the current
     * instant.
     */
    @SuppressLint("SimpleDateFormat")
    public long start_time(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate;
        long cc = 0;

        try {
            curDate = df.parse(time);
            Date endDate = new Date(System.currentTimeMillis());
            long l = endDate.getTime() - curDate.getTime();
            cc = l;
        } catch(ParseException err_code) {
            err_code.printStackTrace();
        }

        return cc;
    }
}
