/*
 * Shows a pull-to-refresh list of investment records, loaded 20 rows per page from one of two
 * requests chosen by Constant.isInvestRegular. onActivityCreated finds the views, resets the
 * shared row array, loads page 1 and attaches a listener. Pulling down reloads page 1 and replaces
 * the rows; pulling up asks for the next page and appends. Both loaders share pageIndex, isUp,
 * type and investArray, and each response picks which one of four views is visible: the list, the
 * off-net layout, the system-error layout or the no-data text. onCreateView must run before
 * onActivityCreated, because findViewById reads rootView.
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
import com.fenbeVia.activity.android.adapter.MyInvestWaitAdapter;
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

/**
 * 我的理财页面
 */
public class MyInvestWaitFragment extends BaseFragment {

    /**
     * Set to Mode.BOTH in findViewById, so pulls from the top and from the bottom both reach the
     * refresh listener.
     */
    private PullToRefreshListView pList_invest;

    /**
     * Shown in place of the list when there is no connection or when a request or its parsing
     * fails.
     */
    private LinearLayout layout_off_net, layout_system_error;

    private TextView tv_no_data;

    /**
     * Rows gathered across all loaded pages. It is static, so every instance of this fragment
     * class shares it. It is reset in onActivityCreated and replaced on each pull-down response.
     */
    private static JSONArray investArray;
    /**
     * Rebuilt on each pull-down load; on a pull-up load the existing adapter is handed the grown
     * array through setJa.
     */
    private MyInvestWaitAdapter waitAdapter;

    /**
     * One-based page number sent with each request. A pull-up raises it before the request, and it
     * is lowered again if that page is past the end or the request fails.
     */
    private int pageIndex = 1;
    /**
     * Passed unchanged to both requests; nothing in this class assigns it.
     */
    private int type = 1;
    /**
     * True while the pending request came from a pull-up; responses read it to choose between
     * appending and replacing.
     */
    private boolean isUp = false;

    private View rootView;

    /**
     * 当Fragment变得可见或不可见时，调用这个方法
     *
     * @param isVisibleToUser 当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible()) {
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because findViewById looks every view up from it.
        rootView = inflater.inflate(R.layout.invest_jia_rl, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be found before the first load, since the response callbacks change their
        // visibility.
        findViewById();

        // A fresh array keeps rows left in the static field by an earlier instance out of this
        // list.
        investArray = new JSONArray();
        // The same flag picks the request here and on every pull, so one fragment instance only
        // ever uses one of the two loaders.
        if (Constant.isInvestRegular) {
            getRegularInvestmentList();
        } else {
            getData();
        }

        // The refresh listener is always attached, so pulling the list starts a load once the
        // network is back. Created offline, the list shows the off-net layout.
        pList_invest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down always starts over from page 1, and its response replaces the rows.
                isUp = false;
                pageIndex = 1;
                if (Constant.isInvestRegular) {
                    getRegularInvestmentList();
                } else {
                    getData();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the call because the request reads pageIndex when it
                // is built.
                isUp = true;
                pageIndex++;
                if (Constant.isInvestRegular) {
                    getRegularInvestmentList();
                } else {
                    getData();
                }
            }
        });
        if (!Tools.isConnectNet(getActivity())) {
            pList_invest.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }

    private void findViewById() {
        pList_invest = (PullToRefreshListView) rootView.findViewById(R.id.pList_invest);
        pList_invest.setMode(PullToRefreshBase.Mode.BOTH);

        layout_off_net = (LinearLayout) rootView
                .findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) rootView
                .findViewById(R.id.layout_system_error);

        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    public void getData() {
        // Offline, no request is sent and the else branch shows the off-net layout.
        if (Tools.isConnectNet(getActivity())) {
            try {
                // 初始化网络请求封装类
                BaseRequest stringRequest = new MyInvestRequest(type, pageIndex, 20, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONArray throws JSONException when "data" is missing, which
                            // leads to the system-error branch below.
                            JSONArray datas = NetUtil.getBody(response).getJSONArray("data");
                            // The no-data text shows in place of the list only when nothing is
                            // loaded in total.
                            if (datas.length() == 0 && investArray.length() == 0) {
                                pList_invest.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                pList_invest.onRefreshComplete();
                            } else {
                                // A missing "total" counts as 0 rows.
                                int total = (int) NetUtil.getBody(response).optInt("total", 0);
                                int totalPage;
                                // Rounds up to whole pages: total 45 gives 45 % 20 = 5, so 2 + 1 =
                                // 3 pages; total 40 gives exactly 2; total 0 gives 0.
                                if (total % 20 == 0) {
                                    totalPage = total / 20;
                                } else {
                                    totalPage = (total / 20) + 1;
                                }
                                if (isUp) {
                                    // A pull-up has already advanced pageIndex, so rows are
                                    // appended only while it is still within the reported page
                                    // count. A page past the end adds nothing and undoes the
                                    // increment.
                                    if (pageIndex <= totalPage) {
                                        for (int i = 0; i < datas.length(); i++) {
                                            investArray.put(datas.get(i));
                                        }
                                    } else {
                                        pageIndex--;
                                    }
                                } else {
                                    // Replacing rather than clearing in place means rows from
                                    // earlier pulls never survive a pull-down.
                                    investArray = new JSONArray();
                                    for (int i = 0; i < datas.length(); i++) {
                                        investArray.put(datas.get(i));
                                    }
                                }

                                if (investArray.length() == 0) {
                                    waitAdapter = new MyInvestWaitAdapter(getActivity(), new JSONArray());
                                    layout_off_net.setVisibility(View.GONE);
                                    pList_invest.setVisibility(View.GONE);
                                    layout_system_error.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    // Only a pull-down sets a new adapter on the list. A pull-up
                                    // reuses the adapter made by the last pull-down.
                                    if (!isUp) {
                                        waitAdapter = new MyInvestWaitAdapter(getActivity(), investArray);
                                        pList_invest.setAdapter(waitAdapter);
                                    } else {
                                        waitAdapter.setJa(investArray);
                                    }
                                    layout_off_net.setVisibility(View.GONE);
                                    pList_invest.setVisibility(View.VISIBLE);
                                    layout_system_error.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.GONE);
                                }

                                // Each branch of the response calls onRefreshComplete, so the pull
                                // indicator stops whether rows came back or not.
                                pList_invest.onRefreshComplete();
                            }

                        } catch (JSONException e) {
                            // Any parse failure hides the list and shows the system-error layout.
                            e.printStackTrace();
                            layout_off_net.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.VISIBLE);
                            pList_invest.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            pList_invest.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request here shows the system-error layout, as the
                        // regular-investment request does.
                        layout_off_net.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        pList_invest.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        // Undoing the pull-up increment makes the next pull-up ask for the same
                        // page again.
                        if (isUp) {
                            pageIndex--;
                        }
                        pList_invest.onRefreshComplete();
                    }
                }, getActivity());
                // This request is tagged with the fragment, while getRegularInvestmentList tags
                // its request with the activity, so cancelling by tag must use the matching
                // object.
                stringRequest.setTag(this);
                //将请求加入全局队列中
                queue.add(stringRequest);
            } catch (Exception e) {
            }
        } else {
            // Offline, pageIndex keeps whatever value the pull-up listener gave it.
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }

    public void getRegularInvestmentList() {
        if (Tools.isConnectNet(getActivity())) {
            try {
                // The argument order differs from MyInvestRequest: page index first, then page
                // size 20, then type.
                BaseRequest stringRequest = new RegularInvestmentRequest(pageIndex, 20, type, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONArray returns null when "data" is missing; that case is treated
                        // as an empty page, not as an error.
                        JSONArray datas = NetUtil.getBody(response).optJSONArray("data");
                        if (datas == null) {
                            datas = new JSONArray();
                        }
                        // Same rounding as in getData: total 21 gives 1 + 1 = 2 pages.
                        int total = (int) NetUtil.getBody(response).optInt("total", 0);
                        int totalPage;

                        if (total % 20 == 0) {
                            totalPage = total / 20;
                        } else {
                            totalPage = (total / 20) + 1;
                        }
                        //登录状态失效
                        if(NetUtil.getBody(response).optInt("typecode",0)==1001){
                            Constant.ISLOGIN=false;
                            pList_invest.onRefreshComplete();
                            Bundle b =new Bundle();
                            b.putInt("index",1);
                            if (Constant.ISSETGESTURE) {
                                goToOthersF(AccountUserGestureLoginActivity.class, b);
                            } else {
                                goToOthersF(AccountUserLoginActivity.class, b);
                            }
                        }else {
                            // A JSONException from datas.get is only printed; the views below are
                            // still updated from whatever rows were added before it.
                            try {
                                if (isUp) {
                                    // With total 45 (3 pages), a pull-up from page 3 raises
                                    // pageIndex to 4; since 4 > 3, nothing is added and pageIndex
                                    // returns to 3.
                                    if (pageIndex <= totalPage) {
                                        for (int i = 0; i < datas.length(); i++) {
                                            investArray.put(datas.get(i));
                                        }
                                    } else {
                                        pageIndex--;
                                    }
                                } else {
                                    investArray = new JSONArray();
                                    for (int i = 0; i < datas.length(); i++) {
                                        investArray.put(datas.get(i));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Here the empty-list adapter is also set on the list. Every adapter
                            // in this method gets the extra argument 2, which getData does not
                            // pass.
                            if (investArray.length() == 0) {
                                waitAdapter = new MyInvestWaitAdapter(getActivity(), new JSONArray(), 2);
                                pList_invest.setAdapter(waitAdapter);
                                tv_no_data.setVisibility(View.VISIBLE);
                                pList_invest.setVisibility(View.GONE);
                                layout_off_net.setVisibility(View.GONE);
                                layout_system_error.setVisibility(View.GONE);
                            } else {
                                // A pull-down builds a new adapter over the array; a pull-up hands
                                // the existing adapter the same, now longer, array.
                                if (!isUp) {
                                    waitAdapter = new MyInvestWaitAdapter(getActivity(), investArray, 2);
                                    pList_invest.setAdapter(waitAdapter);
                                } else {
                                    waitAdapter.setJa(investArray);
                                }
                                tv_no_data.setVisibility(View.GONE);
                                pList_invest.setVisibility(View.VISIBLE);
                                layout_off_net.setVisibility(View.GONE);
                                layout_system_error.setVisibility(View.GONE);
                            }
                            // This call sits after both the empty and the non-empty branches, so
                            // every non-login response stops the pull indicator.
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
                        // As in getData, a failed pull-up gives back its page increment.
                        if (isUp) {
                            pageIndex--;
                        }
                        pList_invest.onRefreshComplete();
                    }
                }, getActivity());
                stringRequest.setTag(getActivity());
                //将请求加入全局队列中
                queue.add(stringRequest);
            } catch (Exception e) {
            }

        } else {
            // Unlike getData, this offline branch leaves the no-data text's visibility as it was.
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
        }
    }
}
