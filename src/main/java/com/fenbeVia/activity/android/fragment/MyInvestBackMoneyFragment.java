/*
 * Lists the user's investments of type 4 as a paged pull-to-refresh list, loading them from one of
 * two endpoints chosen by Constant.isInvestRegular each time a load starts: getData uses
 * MyInvestRequest and getRegularInvestmentList uses RegularInvestmentRequest. Both keep the loaded
 * rows in ja, replacing it on a pull-down (isUp false, pageIndex 1) and appending to it on a
 * pull-up (isUp true, pageIndex already incremented). Each then shows the list or one of the
 * offline, system-error or no-data views. The refresh callbacks set isUp and pageIndex before
 * loading, and the listeners read them when the reply arrives, stepping the page back when it lies
 * past the end or fails.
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
import com.fenbeVia.activity.android.adapter.MyInvestBackMoneyAdapter;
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

/*回款中*/
public class MyInvestBackMoneyFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because findViewById looks the views up from it later, in
        // onActivityCreated.
        rootView = inflater.inflate( R.layout.invest_jia_huikuanzhong_rl,null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before any load, since both loaders use pList_invest and the three status
        // views.
        findViewById();
        // Starts empty so getData's first-response check sees nothing loaded and pull-up appends
        // have an array to grow.
        ja = new JSONArray();
        // The flag is read again on every pull, so changing it switches the endpoint for later
        // loads.
        if(Constant.isInvestRegular){//定期
            getRegularInvestmentList();
        }else {
            getData();
        }
        // The refresh listener is always attached, so pulling the list starts a load once the
        // network is back.
        pList_invest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, and the reply then replaces ja instead
                // of appending to it.
                isUp = false;
                pageIndex = 1;
                if(Constant.isInvestRegular){//定期
                    getRegularInvestmentList();
                }else {
                    getData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // The page is advanced before the request; the listeners step it back when the
                // page is beyond totalPage or the request fails, so the next pull-up asks for the
                // same page.
                pageIndex++;
                if(Constant.isInvestRegular){//定期
                    getRegularInvestmentList();
                }else {
                    getData();
                }
            }
        });
        // Each loader already shows the offline view when there is no network, so this sets the
        // same four views again after the first load attempt.
        if (!Tools.isConnectNet(getActivity())) {
            pList_invest.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }

    }

    private View rootView;
    private MyInvestBackMoneyAdapter backMoneyAdapter;
    private PullToRefreshListView pList_invest;
    /**
     * One-based page number sent with both requests; each page holds up to 20 rows.
     */
    private int pageIndex = 1;
    /**
     * Read by the listeners when a reply arrives, not when the request is sent, so a newer pull
     * changes how a pending reply is merged.
     */
    private boolean isUp = false;
    private LinearLayout layout_off_net;
    private LinearLayout layout_system_error;
    private TextView tv_no_data;
    /**
     * Sent unchanged with both request types; nothing here changes it.
     */
    private int type = 4;
    /**
     * Rows loaded so far across pages; given to a new adapter on a pull-down and passed again with
     * setJa after each pull-up.
     */
    private JSONArray ja;
    private void findViewById(){
        pList_invest = (PullToRefreshListView) rootView.findViewById(R.id.pList_invest);
        // BOTH enables the pull-down refresh and the pull-up paging set up in onActivityCreated.
        pList_invest.setMode(PullToRefreshBase.Mode.BOTH);

        layout_off_net = (LinearLayout) rootView.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) rootView.findViewById(R.id.layout_system_error);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }
    /**
     * Offline it sends nothing and shows only the offline view; otherwise it queues a
     * MyInvestRequest for pageIndex with 20 rows.
     */
    private void getData() {
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest = new MyInvestRequest(type,pageIndex,20, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // getJSONArray throws if "data" is missing or not an array, and the catch
                        // below then shows the system-error view.
                        JSONArray datas = NetUtil.getBody(response).getJSONArray(
                                "data");
                        // The no-data text shows and hides the list only when nothing is loaded
                        // in total.
                        if (datas.length() == 0 && ja.length() == 0) {
                            pList_invest.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            pList_invest.onRefreshComplete();
                        } else {
                            int total = NetUtil.getBody(response).optInt("total", 0);
                            int totalPage;
                            // Ceiling of total / 20: total 45 gives 45 % 20 = 5, so totalPage is 2
                            // + 1 = 3; total 40 gives exactly 2; total 0 gives 0.
                            if (total % 20 == 0) {
                                totalPage = total / 20;
                            } else {
                                totalPage = total / 20 + 1;
                            }
                            if (isUp) {
                                // Items are appended only while the requested page is within
                                // totalPage. A page past the end is not added and the pull-up's
                                // increment is undone, but the list is still shown.
                                if (pageIndex <= totalPage) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        ja.put(datas.get(i));
                                    }
                                } else {
                                    // Example: with total 40, a pull-up to page 3 finds 3 > 2, so
                                    // pageIndex returns to 2 and ja keeps its rows.
                                    pageIndex--;
                                }
                            } else {
                                // A pull-down starts a fresh array, dropping rows from earlier
                                // pages.
                                ja = new JSONArray();
                                for (int i = 0; i < datas.length(); i++) {
                                    ja.put(datas.get(i));
                                }

                            }

                            if (ja.length() == 0) {
                                backMoneyAdapter.setJa(new JSONArray());
                                pList_invest.setAdapter(backMoneyAdapter);
                                layout_off_net
                                        .setVisibility(View.GONE);
                                layout_system_error
                                        .setVisibility(View.GONE);
                                pList_invest.setVisibility(View.GONE);
                                tv_no_data
                                        .setVisibility(View.VISIBLE);
                            } else {
                                // A pull-down builds a new adapter around the fresh ja; a pull-up
                                // reuses the current adapter and hands it the grown array with
                                // setJa.
                                if (!isUp) {
                                    backMoneyAdapter = new MyInvestBackMoneyAdapter(
                                            getActivity(), ja);
                                    pList_invest.setAdapter(backMoneyAdapter);
                                } else {
                                    backMoneyAdapter.setJa(ja);
                                }
                                layout_off_net
                                        .setVisibility(View.GONE);
                                layout_system_error
                                        .setVisibility(View.GONE);
                                pList_invest
                                        .setVisibility(View.VISIBLE);
                                tv_no_data
                                        .setVisibility(View.GONE);
                            }

                            // Closes the pull indicator for both the list and the no-data outcome
                            // of this branch.
                            pList_invest.onRefreshComplete();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        layout_off_net.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        pList_invest.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        pList_invest.onRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                // A failed getData request shows the system-error layout, as
                // getRegularInvestmentList does, and a failed pull-up's page is asked for again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    layout_off_net
                            .setVisibility(View.GONE);
                    layout_system_error
                            .setVisibility(View.VISIBLE);
                    pList_invest.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            }, getActivity());
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } else {
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);

        }

    }

    /**
     * Same paging as getData but against RegularInvestmentRequest, with a logged-out check and the
     * adapter's extra argument 2; it has no separate empty-first-page branch and decides the view
     * only from ja after merging.
     */
    private void getRegularInvestmentList() {
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest = new RegularInvestmentRequest(pageIndex, 20,type,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // optJSONArray returns null for a missing "data", which is replaced by
                            // an empty array so the merge below still runs.
                            JSONArray datas = NetUtil.getBody(response).optJSONArray(
                                    "data");
                            if (datas == null) {
                                datas = new JSONArray();
                            }
                            int total = NetUtil.getBody(response).optInt("total", 0);
                            int totalPage;
                            if (total % 20 == 0) {
                                totalPage = total / 20;
                            } else {
                                totalPage = total / 20 + 1;
                            }
                            // typecode 1001 clears ISLOGIN and opens
                            // AccountUserGestureLoginActivity if a gesture is set, else
                            // AccountUserLoginActivity, with index 1 in the bundle; ja and the
                            // views are left unchanged.
                            if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                                Constant.ISLOGIN = false;
                                pList_invest.onRefreshComplete();
                                Bundle b = new Bundle();
                                b.putInt("index", 1);
                                if (Constant.ISSETGESTURE) {
                                    goToOthersF(
                                            AccountUserGestureLoginActivity.class, b);
                                } else {
                                    goToOthersF(
                                            AccountUserLoginActivity.class, b);
                                }
                            } else {
                                try {
                                    if (isUp) {
                                        //上滑
                                        if (pageIndex <= totalPage) {
                                            for (int i = 0; i < datas.length(); i++) {
                                                ja.put(datas.get(i));
                                            }
                                        } else {
                                            pageIndex--;
                                        }
                                    } else {
                                        ja = new JSONArray();
                                        for (int i = 0; i < datas.length(); i++) {
                                            ja.put(datas.get(i));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // An empty result always builds a new adapter over an empty array
                                // before showing the no-data text.
                                if (ja.length() == 0) {
                                    backMoneyAdapter = new MyInvestBackMoneyAdapter(
                                            getActivity(), new JSONArray() , 2);
                                    pList_invest.setAdapter(backMoneyAdapter);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    pList_invest.setVisibility(View.GONE);
                                    layout_off_net.setVisibility(View.GONE);
                                    layout_system_error.setVisibility(View.GONE);
                                } else {
                                    if (!isUp) {
                                        backMoneyAdapter = new MyInvestBackMoneyAdapter(
                                                getActivity(), ja, 2);
                                        pList_invest.setAdapter(backMoneyAdapter);
                                    } else {
                                        backMoneyAdapter.setJa(ja);
                                    }
                                    tv_no_data.setVisibility(View.GONE);
                                    pList_invest.setVisibility(View.VISIBLE);
                                    layout_off_net.setVisibility(View.GONE);
                                    layout_system_error.setVisibility(View.GONE);
                                }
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
                    // As in getData, a failed pull-up steps pageIndex back so the same page is
                    // requested next time.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            }, getActivity());
            // Tagged with the hosting activity, while getData tags with the fragment, so
            // cancelling by tag must use the matching object.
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
