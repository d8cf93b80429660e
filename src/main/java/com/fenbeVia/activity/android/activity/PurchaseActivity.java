/*
 * Shows a bid's purchase records in a pull-to-refresh list, fetched 20 rows at a time through
 * Volley requests added to the inherited queue. info() reads the intent extras and picks the
 * first-page loader: Reager_update when chase_code is 100, otherwise Update or Tren_Update
 * depending on Trend. Each first-page loader stores the returned array in purchas and builds a new
 * PurchaseAdapter over it. Pulling up from the end advances start_intex and calls AddList or
 * AddList_regaer, which append into that same array and notify the adapter, so a first-page load
 * must have succeeded before either append works. Three mutually exclusive panels (list, offline,
 * system error) plus a no-data block carry the visible state.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.PurchaseAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BuyerRecordRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.TrenBuyerRequest;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity {
    /**
     * Rows currently shown. A first-page load replaces it, and the append methods put new rows
     * into this same array and then call notifyDataSetChanged on the adapter built from it.
     */
    private JSONArray purchas;
    private PurchaseAdapter puradapter;
    private PullToRefreshListView pur_list;
    private LinearLayout layout_listview;
    private LinearLayout layout_off_net;
    private LinearLayout layout_system_error;
    private TextView purchase_title_back;
    /**
     * Offset of the next page to request. It is 0 for the first page and grows by 20 before each
     * pull-up, so after two pull-ups it is 40. First-page loaders pass a literal 0 instead of
     * reading it.
     */
    private int start_intex;
    private String myid;
    /**
     * From the "Tren" extra, default 0. Outside gear mode, 0 selects BuyerRecordRequest for the
     * first page and any other value selects TrenBuyerRequest.
     */
    private int Trend;
    private TextView tv_tips;
    private TextView tv_buy_history_total;
    private LinearLayout layout_no_data;
    /**
     * True only when chase_code is 100. It picks the pull-up path and is passed to every
     * PurchaseAdapter built here.
     */
    private boolean isgear;
    /**
     * Record count from the intent. Non-gear modes show it as the header "共N笔"; gear mode shows
     * the server's total instead.
     */
    private int buyNum;
    /**
     * Defaults to 200 when the extra is absent, so only an explicit 100 turns on gear mode.
     */
    private int chase_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Start paging from the beginning before any request is built.
        start_intex = 0;
        info();
    }


    public void info() {
        pur_list = (PullToRefreshListView) findViewById(R.id.purchase_list);
        // Only pulling from the end is enabled, which is why the pull-down callback below can stay
        // empty.
        pur_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        Intent intent = getIntent();
        myid = intent.getStringExtra("bidId");
        chase_code = intent.getIntExtra("chase_code", 200);
        buyNum = intent.getIntExtra("buyNum_code", 0);
        Trend = intent.getIntExtra("Tren", 0);
        System.out.println("Trend---" + Trend);
        layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
        layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);
        purchase_title_back = (TextView) findViewById(R.id.purchase_title_back);
        layout_system_error.setOnClickListener(this);
        layout_listview.setOnClickListener(this);
        layout_off_net.setOnClickListener(this);
        purchase_title_back.setOnClickListener(this);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_buy_history_total = (TextView) findViewById(R.id.tv_buy_history_total);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        // Offline, no request is sent and no refresh listener is registered; only the offline
        // panel shows.
        if (Tools.isConnectNet(getApplicationContext())) {
            if (chase_code == 100) {
                isgear = true;
                Reager_update();
            } else {
                isgear = false;
                if (Trend == 0) {
                    Update();
                    // The header is filled from the intent count right away, without waiting for
                    // the response.
                    tv_buy_history_total.setText("共" + buyNum + "笔");
                } else {
                    Tren_Update();
                }
            }

            // The list stays hidden until a response with rows makes it visible. Volley delivers
            // responses later on the main thread, so this always runs before any callback.
            layout_listview.setVisibility(View.GONE);
            pur_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                // Pulling up loads the next page of 20 records
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The offset is raised before the request is built, and nothing lowers it
                    // again when that request fails.
                    start_intex = start_intex + 20;
                    if (isgear) {
                        AddList_regaer();
                    } else {
                        AddList();
                    }
                }
            });
        } else {
            layout_system_error.setVisibility(View.GONE);
            layout_listview.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the offline panel only rechecks connectivity and swaps panels; it sends no
        // request. Tapping the error panel resets the offset and reloads the first page.
        switch (v.getId()) {
            case R.id.purchase_title_back:
                finish();
                break;
            case R.id.layout_off_net:
                if (Tools.isConnectNet(getApplicationContext())) {
                    layout_system_error.setVisibility(View.GONE);
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.VISIBLE);
                } else {
                    layout_system_error.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_off_net.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_system_error:
                // Reset so the reloaded first page lines up with later pull-ups.
                start_intex = 0;
                if (Trend == 0) {
                    Update();
                } else {
                    Tren_Update();
                }
                break;
        }
    }

    /**
     * Page analytics start here and are paired with onPageEnd and onPause in onPause.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PurchaseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PurchaseActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the first 20 trend records. With ret 200 it reads body.data: an empty array shows the
     * no-data block, and any rows replace the adapter. A non-200 ret or a network error shows the
     * error panel. A JSONException is only printed, so the panels stay as they were.
     */
    public void Tren_Update() {
        TrenBuyerRequest stringRequest = new TrenBuyerRequest(myid, 0, 20, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                if (NetUtil.getRet(response) == 200) {
                    // Clears an error panel left by an earlier failed attempt, for example a retry
                    // from onClick.
                    layout_system_error.setVisibility(View.GONE);

                    try {

                        purchas = NetUtil.getBody(response).getJSONArray("data");
                        if (purchas.length() == 0) {
                            tv_tips.setVisibility(View.VISIBLE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_tips.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.GONE);
                            layout_listview.setVisibility(View.VISIBLE);
                            // The trend response supplies no total here, so the intent's count is
                            // shown.
                            tv_buy_history_total.setText("共" + buyNum + "笔");
                            puradapter = new PurchaseAdapter(PurchaseActivity.this, purchas, isgear);
                            pur_list.setAdapter(puradapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                layout_off_net.setVisibility(View.GONE);
                layout_listview.setVisibility(View.GONE);
                layout_system_error.setVisibility(View.VISIBLE);
            }
        }, this);
        // The activity is the tag, so Volley's cancelAll(tag) can drop every request this screen
        // sent.
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    /**
     * Loads the first gear-mode page with BuyerRecordRequest and a trailing argument of 1. Besides
     * ret 200, it requires body.result to be true. The outer catch silently swallows any exception
     * thrown while building or queuing the request.
     */
    public void Reager_update() {
        try {
            BaseRequest stringRequest = new BuyerRecordRequest(myid, 0, 20, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        try {
                            // A false result is shown the same way as an empty page: tips and the
                            // no-data block.
                            if (NetUtil.getBody(response).getBoolean("result")) {
                                purchas = NetUtil.getBody(response).getJSONArray("data");
                                if (purchas.length() == 0) {
                                    tv_tips.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    tv_tips.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.GONE);
                                    layout_listview.setVisibility(View.VISIBLE);
                                    // The header uses the server's total, so a body with total 57
                                    // shows "共57笔" whatever buyNum was.
                                    tv_buy_history_total.setText("共" + NetUtil.getBody(response).getInt("total") + "笔");
                                    puradapter = new PurchaseAdapter(PurchaseActivity.this, purchas, isgear);
                                    pur_list.setAdapter(puradapter);
                                }
                            } else {
                                tv_tips.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        layout_off_net.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                }
            }, this, 1);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the first page in the default mode, where info() has already set the header from
     * buyNum. Otherwise it follows the same success, empty and error handling as Tren_Update.
     */
    public void Update() {
        try {
            BaseRequest stringRequest = new BuyerRecordRequest(myid, 0, 20, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                    if (NetUtil.getRet(response) == 200) {
                        // Hides an error panel that a retry tap may have left showing.
                        layout_system_error.setVisibility(View.GONE);

                        try {

                            purchas = NetUtil.getBody(response).getJSONArray("data");
                            if (purchas.length() == 0) {
                                tv_tips.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_tips.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.GONE);
                                layout_listview.setVisibility(View.VISIBLE);
                                puradapter = new PurchaseAdapter(PurchaseActivity.this, purchas, isgear);
                                pur_list.setAdapter(puradapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        layout_off_net.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                }
            }, this);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the next gear-mode page at start_intex with the same trailing 1 as Reager_update. It
     * appends the rows to purchas and refreshes the existing adapter, so it depends on
     * Reager_update having set both.
     */
    public void AddList_regaer() {
        try {
            BaseRequest stringRequest = new BuyerRecordRequest(myid, start_intex, 20, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                    if (NetUtil.getRet(response) == 200) {

                        try {
                            // Only a true result appends rows; false shows the no-data block over
                            // the rows already loaded.
                            if (NetUtil.getBody(response).getBoolean("result")) {
                                JSONArray purchase = NetUtil.getBody(response).getJSONArray("data");
                                // org.json's JSONArray has no bulk add, so rows are put one by
                                // one. An empty page leaves the list unchanged apart from the
                                // notify.
                                for (int i = 0; i < purchase.length(); i++) {
                                    JSONObject temp = purchase.getJSONObject(i);
                                    purchas.put(temp);
                                }
                                puradapter.notifyDataSetChanged();
                                // Stops the pull indicator. The non-200 and network-error branches
                                // below call it too.
                                pur_list.onRefreshComplete();
                            } else {
                                tv_tips.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        layout_off_net.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        pur_list.onRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    pur_list.onRefreshComplete();
                }
            }, this, 1);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the next page at start_intex for the non-gear modes without checking body.result. It
     * appends the rows and notifies the adapter created by the first-page load, so puradapter must
     * already be set.
     */
    public void AddList() {
        try {
            BaseRequest stringRequest = new BuyerRecordRequest(myid, start_intex, 20, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                    if (NetUtil.getRet(response) == 200) {

                        try {
                            // The rows are appended in server order after the existing ones, so
                            // the list keeps its offset order, for example rows 20 to 39 after
                            // rows 0 to 19.
                            JSONArray purchase = NetUtil.getBody(response).getJSONArray("data");
                            for (int i = 0; i < purchase.length(); i++) {
                                JSONObject temp = purchase.getJSONObject(i);
                                purchas.put(temp);
                            }
                            puradapter.notifyDataSetChanged();
                            pur_list.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        layout_off_net.setVisibility(View.GONE);
                        layout_listview.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        // Ends the pull gesture even on failure, so the list can be pulled again
                        // and another page tried.
                        pur_list.onRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    layout_listview.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    // A network failure also shows the error panel; tapping it restarts from the
                    // first page.
                    pur_list.onRefreshComplete();
                }
            }, this);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }
}
