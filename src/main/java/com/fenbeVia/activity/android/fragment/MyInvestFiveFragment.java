/*
 * Shows a pull-to-refresh list of investment records, loaded page by page at 20 rows per page. The
 * shared flag Constant.isInvestRegular picks one of two loaders. onActivityCreated, onResume and
 * the pull listener all call whichever loader the flag selects: pull-down and onResume restart
 * from page 1, and pull-up asks for the next page. Loaded rows gather in the field ja, which a
 * page-1 load replaces and a pull-up extends. Every outcome except the expired-login reply leaves
 * exactly one of four views visible: the list, the offline panel, the error panel or the no-data
 * text.
 */
package com.fenbeVia.activity.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.adapter.MyInvestFiveAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.MyInvestRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegularInvestmentRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvestFiveFragment extends BaseFragment {

    private PullToRefreshListView pList_invest;

    private MyInvestFiveAdapter fiveAdapter;

    private View rootView;

    private LinearLayout layout_off_net;

    private LinearLayout layout_system_error;

    /**
     * Page to request next, counted from 1. Pull-down and onResume reset it to 1 and pull-up
     * increments it. It is stepped back when a pull-up lands past the last page or its request
     * fails.
     */
    private int pageIndex = 1;

    private TextView tv_no_data;

    /**
     * Passed unchanged as the type argument to both request kinds.
     */
    private int type = 5;

    /**
     * True while the latest load is a pull-up. The response handlers read it to choose between
     * appending to ja and replacing it, and to decide whether to undo the page increment. One
     * shared flag serves every load, so it reflects whichever load was started last.
     */
    private boolean isUp = false;

    /**
     * Every row shown so far, across all loaded pages.
     */
    private JSONArray ja;

    /**
     * Only passes the hint on to the superclass; a visibility change starts no load here.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root of the layout gets no layout params from the
        // container.
        rootView = inflater.inflate(R.layout.invest_jia_shuhuizhong_rl, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be looked up before any load, since both loaders and the offline check
        // below set their visibility.
        findViewById();
        // Starts empty so that the first response's empty checks see no earlier rows.
        ja = new JSONArray();
        if (Constant.isInvestRegular) {
            getRegularInvestmentList();
        } else {
            getData();
        }
        // The refresh listener is always attached, so pulling the list starts a load once the
        // network is back.
        pList_invest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = false;
                pageIndex = 1;
                if (Constant.isInvestRegular) {
                    getRegularInvestmentList();
                } else {
                    getData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                pageIndex++;
                if (Constant.isInvestRegular) {
                    getRegularInvestmentList();
                } else {
                    getData();
                }
            }
        });
        // Repeats the loaders' offline display after the listener is attached, with the list
        // hidden.
        if (!Tools.isConnectNet(getActivity())) {
            pList_invest.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }


    /**
     * This also runs right after onActivityCreated on first display, so a second request for the
     * first page is sent. It starts from page 1, as a pull-down does.
     */
    @Override
    public void onResume() {
        super.onResume();
        isUp = false;
        pageIndex = 1;
        if (Constant.isInvestRegular) {
            getRegularInvestmentList();
        } else {
            getData();
        }
    }

    private void findViewById() {
        pList_invest = (PullToRefreshListView) rootView.findViewById(R.id.pList_invest);
        // BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        pList_invest.setMode(PullToRefreshBase.Mode.BOTH);
        layout_off_net = (LinearLayout) rootView.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) rootView.findViewById(R.id.layout_system_error);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    /**
     * Requests page pageIndex through MyInvestRequest, 20 rows at a time. With no network
     * connection it sends nothing and shows only the offline panel.
     */
    public void getData() {
        if (Tools.isConnectNet(getActivity())) {
            try {
                BaseRequest stringRequest = new MyInvestRequest(type, pageIndex, 20, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getJSONArray throws when the body has no array under data. That
                            // lands in the catch below, which shows the error panel.
                            JSONArray datas = NetUtil.getBody(response).getJSONArray("data");

                            // The no-data text shows here only when the reply is empty and nothing
                            // was loaded before. An empty reply with earlier rows in ja goes on
                            // below: a reload clears ja, and a pull-up keeps it.
                            if (datas.length() == 0 && ja.length() == 0) {
                                layout_off_net.setVisibility(View.GONE);
                                pList_invest.setVisibility(View.GONE);
                                layout_system_error.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                pList_invest.onRefreshComplete();
                            } else {
                                int total = NetUtil.getBody(response).optInt("total", 0);
                                int totalPage;
                                // Rounds the page count up. A total of 45 gives 45 / 20 = 2 with
                                // remainder 5, so 3 pages. A total of 40 gives exactly 2, and a
                                // total of 0 gives 0.
                                if (total % 20 == 0) {
                                    totalPage = total / 20;
                                } else {
                                    totalPage = total / 20 + 1;
                                }

                                if (isUp) {
                                    // A page number past totalPage adds no rows and undoes the
                                    // pull-up's increment.
                                    if (pageIndex <= totalPage) {
                                        for (int i = 0; i < datas.length(); i++) {
                                            ja.put(datas.get(i));
                                        }
                                    } else {
                                        pageIndex--;
                                    }
                                } else {
                                    // A reload drops every earlier row, so rows that are no longer
                                    // in the first page's reply disappear from the list.
                                    ja = new JSONArray();
                                    for (int i = 0; i < datas.length(); i++) {
                                        ja.put(datas.get(i));
                                    }
                                }
                                // Reached only when a reload returned no rows but ja held rows
                                // from before. An empty adapter is installed so the hidden list
                                // holds no stale rows.
                                if (ja.length() == 0) {
                                    fiveAdapter = new MyInvestFiveAdapter(getActivity(),
                                            new JSONArray());
                                    pList_invest.setAdapter(fiveAdapter);
                                    layout_off_net.setVisibility(View.GONE);
                                    pList_invest.setVisibility(View.GONE);
                                    layout_system_error.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    // A reload installs a new adapter over the fresh ja. A pull-up
                                    // keeps the adapter from an earlier load and only hands it the
                                    // extended array.
                                    if (!isUp) {
                                        fiveAdapter = new MyInvestFiveAdapter(getActivity(), ja);

                                        pList_invest.setAdapter(fiveAdapter);
                                    } else {
                                        fiveAdapter.setJa(ja);
                                    }
                                    layout_off_net.setVisibility(View.GONE);
                                    pList_invest.setVisibility(View.VISIBLE);
                                    layout_system_error.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.GONE);
                                }
                                // Ends the pull indicator on each path through this branch,
                                // including a pull-up past the last page.
                                pList_invest.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A malformed body hides the list and shows the error panel. Whatever
                            // ja already holds stays in memory for the next pull-up.
                            e.printStackTrace();
                            layout_off_net.setVisibility(View.GONE);
                            pList_invest.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.VISIBLE);
                            pList_invest.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        layout_off_net.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        pList_invest.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        // A failed pull-up gives back its page increment, so the next pull-up asks
                        // for the same page again. A failed reload leaves pageIndex at 1.
                        if (isUp) {
                            pageIndex--;
                        }
                        pList_invest.onRefreshComplete();
                    }
                }, getActivity());
                // The request is tagged with the fragment itself before it is queued on the queue
                // inherited from BaseFragment.
                stringRequest.setTag(this);
                queue.add(stringRequest);
            } catch (Exception e) {
            }
        } else {
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same paging, page-count rounding and view rules as getData, but requests through
     * RegularInvestmentRequest. It builds adapters with the extra argument 2 and checks the reply
     * for an expired login first. Offline, it sends nothing and shows only the offline panel.
     */
    private void getRegularInvestmentList() {
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest = new RegularInvestmentRequest(pageIndex,
                    20,
                    type,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // optJSONArray returns null instead of throwing when data is missing, which is
                    // why datas is checked for null below. A missing total reads as 0, which gives
                    // 0 pages.
                    JSONArray datas = NetUtil.getBody(response).optJSONArray("data");
                    int total = NetUtil.getBody(response).optInt("total", 0);
                    int totalPage;
                    if (total % 20 == 0) {
                        totalPage = total / 20;
                    } else {
                        totalPage = total / 20 + 1;
                    }
                    // typecode 1001: login no longer valid, send the user to the login screen
                    if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                        // Login state is cleared and the refresh indicator ended before opening a
                        // login screen, with index 1 in the bundle. This branch leaves the list and
                        // its visibility as they are.
                        Constant.ISLOGIN = false;
                        pList_invest.onRefreshComplete();
                        Bundle b = new Bundle();
                        b.putInt("index", 1);
                        if (Constant.ISSETGESTURE) {
                            goToOthersF(AccountUserGestureLoginActivity.class, b);
                        } else {
                            goToOthersF(AccountUserLoginActivity.class, b);
                        }
                    } else {
                        try {
                            if (isUp) {
                                // With totalPage 3 and pageIndex 4, nothing is appended and
                                // pageIndex goes back to 3. A null data array with pageIndex in
                                // range leaves both ja and pageIndex unchanged.
                                if (pageIndex <= totalPage && datas != null) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        ja.put(datas.get(i));
                                    }
                                } else if (pageIndex > totalPage) {
                                    pageIndex--;
                                }
                            } else {
                                // On a reload ja is replaced even when datas is null, so a reply
                                // without data clears the list and leads to the no-data text.
                                ja = new JSONArray();
                                if (datas != null) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        ja.put(datas.get(i));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A failure while copying only logs it. ja keeps the rows copied
                            // before the failure, and those rows are still shown below.
                            e.printStackTrace();
                        }
                        if (ja.length() == 0) {
                            // Unlike getData, this path shows the no-data text whenever ja ends up
                            // empty, with no separate first-empty-reply branch.
                            fiveAdapter = new MyInvestFiveAdapter(getActivity(), new JSONArray(), 2);
                            pList_invest.setAdapter(fiveAdapter);

                            tv_no_data.setVisibility(View.VISIBLE);
                            pList_invest.setVisibility(View.GONE);
                            layout_off_net.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.GONE);
                        } else {
                            if (!isUp) {
                                fiveAdapter = new MyInvestFiveAdapter(getActivity(), ja, 2);

                                pList_invest.setAdapter(fiveAdapter);
                            } else {
                                fiveAdapter.setJa(ja);
                            }
                            tv_no_data.setVisibility(View.GONE);
                            pList_invest.setVisibility(View.VISIBLE);
                            layout_off_net.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.GONE);
                        }

                        // Ends the pull indicator after the views are updated, for both reloads
                        // and pull-ups.
                        pList_invest.onRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    pList_invest.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    // As in getData, only a failed pull-up steps the page back, so the next
                    // pull-up retries the same page.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            }, getActivity());

            // Tagged with the hosting activity, whereas getData tags its request with the
            // fragment.
            stringRequest.setTag(getActivity());
            queue.add(stringRequest);
        } else {
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }
}
