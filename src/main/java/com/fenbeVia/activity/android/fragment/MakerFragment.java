/*
 * Shows a paged list of items fetched with ActivityListRequest in a pull-to-refresh list, swapping
 * it for an offline layout, an error layout or an empty-message text. Pulling down or tapping a
 * retry layout calls update, which fetches the first 20 items and builds a new adapter. Pulling up
 * calls Addlist, which fetches 20 more from maker_start and appends them to makers. Addlist relies
 * on update having already set makers and maker.
 */
package com.fenbeVia.activity.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.MakerAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.ActivityListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakerFragment extends BaseFragment {

    /**
     * Built in update around makers; Addlist only calls notifyDataSetChanged on it after
     * appending.
     */
    private MakerAdapter maker;
    /**
     * Null until the first successful update, and the pull-up check treats null as nothing to
     * load; replaced by each update and grown by Addlist.
     */
    private JSONArray makers;
    /**
     * Offset of the last requested page, stepped by 20 per pull-up; update always asks from 0, so
     * every path to update first resets this to 0 to match.
     */
    private int maker_start;
    /**
     * Item count reported by the server; pull-up stops once makers holds exactly this many.
     * Example: total 45 loads 20 at offset 0, 20 at offset 20 and 5 at offset 40, after which 45
     * == total and a pull-up only ends the refresh.
     */
    private int total;
    private PullToRefreshListView maker_list;
    private LinearLayout layout_off_net;
    private LinearLayout layout_system_error;
    private TextView tv_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_marke, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计，记录fragment
        MobclickAgent.onPageStart("MakerFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束记录fragment
        MobclickAgent.onPageEnd("MakerFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maker_list = (PullToRefreshListView) view.findViewById(R.id.message_marke_list);
        layout_off_net = (LinearLayout) view.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) view.findViewById(R.id.layout_system_error);
        tv_message = (TextView) view.findViewById(R.id.tv_message);

        // Both layouts retry through onClick below, with the fragment itself as their click
        // listener.
        layout_off_net.setOnClickListener(this);
        layout_system_error.setOnClickListener(this);

        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page, both handled by the listener below.
        maker_list.setMode(PullToRefreshBase.Mode.BOTH);
        maker_start = 0;

        // When offline at creation only the offline layout is shown and nothing is requested until
        // the user taps it or pulls the list.
        if (Tools.isConnectNet(getActivity())) {
            update();
        } else {
            maker_list.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
        }

        maker_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                maker_start = 0;
                update();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // nothing more to load when the first page never arrived or all items are shown
                if (makers == null || makers.length() == total) {

                    // No request is sent on this path, so no callback would close the indicator;
                    // it must be closed here.
                    maker_list.onRefreshComplete();
                } else {
                    // Advanced before Addlist reads it; the step of 20 matches the page size both
                    // requests ask for.
                    maker_start += 20;
                    Addlist();
                }

            }
        });

    }


    /**
     * The offline layout retries only once the network is up, while the error layout retries at
     * once; both restart from offset 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_off_net:
                if (Tools.isConnectNet(getActivity())) {
                    maker_start = 0;
                    update();
                }
                break;
            case R.id.layout_system_error:
                maker_start = 0;
                update();
                break;
            default:
                break;
        }
    }

    /**
     * 设置铺设信息
     */
    public void update() {

        try {
            // Offset 0 and page size 20: a refresh always replaces the list rather than continuing
            // from maker_start.
            BaseRequest stringRequest = new ActivityListRequest(0, 20,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Only a ret of 200 counts as success; any other code shows the error
                            // layout, the same as a network error below.
                            if (NetUtil.getRet(response) == 200) {

                                makers = NetUtil.getBody(response).optJSONArray(
                                        "data");
                                total = NetUtil.getBody(response).optInt(
                                        "total");

                                layout_off_net.setVisibility(View.GONE);
                                layout_system_error.setVisibility(View.GONE);
                                // An empty first page shows tv_message instead of the list; makers
                                // stays non-null, so a later pull-up compares 0 with total.
                                if (makers.length() == 0) {
                                    tv_message.setVisibility(View.VISIBLE);
                                    maker_list.setVisibility(View.GONE);
                                    maker_list.onRefreshComplete();
                                } else {
                                    tv_message.setVisibility(View.GONE);
                                    maker_list.setVisibility(View.VISIBLE);

                                    // A new adapter is made on every successful refresh, so pages
                                    // appended to the previous array are no longer shown.
                                    maker = new MakerAdapter(getActivity(),
                                            makers);
                                    maker_list.setAdapter(maker);
                                    maker_list.onRefreshComplete();
                                }
                            } else {
                                maker_list.setVisibility(View.GONE);
                                layout_system_error.setVisibility(View.VISIBLE);
                                layout_off_net.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    maker_list.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    layout_off_net.setVisibility(View.GONE);
                }
            }, getActivity());
            // The fragment is the tag, so Volley's cancelAll with this fragment matches these
            // requests.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }

    }

    /**
     * Loads the page at maker_start and appends it to makers.
     */
    private void Addlist() {
        try {
            BaseRequest stringRequest = new ActivityListRequest(maker_start,
                    20, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        try {
                            JSONArray news = NetUtil
                                    .getBody(response)
                                    .getJSONArray("data");

                            // Each new item goes to the end of makers, so makers.length() grows
                            // toward total for the pull-up check.
                            for (int i = 0; i < news.length(); ++i) {
                                makers.put(news.getJSONObject(i));
                            }

                            // Redraws the list with the added items and closes the pull-up
                            // indicator.
                            maker.notifyDataSetChanged();
                            maker_list.onRefreshComplete();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        maker_list.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        layout_off_net.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    maker_list.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    layout_off_net.setVisibility(View.GONE);
                }
            }, getActivity());
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }

    }

}
