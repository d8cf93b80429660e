/*
 * Loads a paged list of investments from the server into a pull-to-refresh list, 20 rows per page.
 * A pull-down or onResume reloads from page 1, and a pull-up appends the next page.
 * Constant.isInvestRegular decides which of the two request methods runs. Both methods share
 * pageIndex, isUp, the static ja array of loaded rows and the adapter. Most outcomes show one of
 * four views (list, offline layout, system-error layout, no-data text) and hide the rest. A
 * response typecode of 1001 clears the login flag and opens a login screen instead.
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
import com.fenbeVia.activity.android.adapter.MyInvestInterestAdapter;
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

public class MyInvestInterestFragment extends BaseFragment {
    private PullToRefreshListView pList_invest;
    private LinearLayout layout_off_net;
    private LinearLayout layout_system_error;
    private TextView tv_no_data;
    /**
     * Page number sent with each request, starting at 1. A pull-up increments it before sending,
     * and it is decremented again when that page is past the end or the request fails, so it stays
     * at the last page actually loaded.
     */
    private int pageIndex = 1;
    /**
     * Passed unchanged to both request constructors.
     */
    private int type = 2;
    private View rootView;
    /**
     * True while the pending load is a pull-up. It decides whether a response appends to ja and
     * reuses the adapter, or replaces both.
     */
    private boolean isUp = false;

    /**
     * Rows loaded so far. Being static, it is shared by every instance of this fragment; it is
     * reset in onActivityCreated and on every non-append response.
     */
    private static JSONArray ja;
    /**
     * Built anew on each page-1 load. A pull-up only calls setJa on it, so an earlier load must
     * have created it.
     */
    private MyInvestInterestAdapter interestAdapter;

    /**
     * Only forwards the hint to the superclass; nothing else reacts to a visibility change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible()) {
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView because findViewById looks its children up there,
        // so this must run before onActivityCreated.
        rootView = inflater.inflate(R.layout.invest_jia_jixizhong_rl, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before any load, since both load methods and the refresh listener
        // touch them.
        findViewById();
        // Starts from an empty array so rows left in the static field by an earlier instance do
        // not appear.
        ja = new JSONArray();
        if (Constant.isInvestRegular) {
            getRegularInvestmentList();
        } else {
            getData();
        }

        // Both load methods already set this same offline state when there is no connection; here
        // it is applied once more after the call.
        if (!Tools.isConnectNet(getActivity())) {
            pList_invest.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
        // The pull listener is set whether or not the device is online at this point.
        pList_invest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1, and the response replaces ja rather than appending to
                // it.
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
                // Pull-up asks for the next page. Example: with total 45 there are 3 pages. From
                // page 2 this asks for page 3 and appends it; another pull-up asks for page 4,
                // which is ignored, and pageIndex returns to 3.
                isUp = true;
                pageIndex++;
                if (Constant.isInvestRegular) {
                    getRegularInvestmentList();
                } else {
                    getData();
                }
            }
        });

    }

    /**
     * This also runs right after onActivityCreated, so the first show sends two requests; the
     * reload starts from page 1, as a pull-down does.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing isUp makes the response replace ja and bind a new adapter, even if a pull-up
        // was the last action.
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
        // BOTH enables pulling from either end, so both listener callbacks can fire.
        pList_invest.setMode(PullToRefreshBase.Mode.BOTH);
        layout_off_net = (LinearLayout) rootView.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) rootView.findViewById(R.id.layout_system_error);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }

    // initial data from network
    private void getData() {
        if (Tools.isConnectNet(getActivity())) {
            // The page size 20 here must match the divisor used for totalPage in the response.
            BaseRequest stringRequest = new MyInvestRequest(type, pageIndex, 20,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(getClass().toString());
                            try {
                                // getJSONArray throws if "data" is absent or not an array. The
                                // catch below then shows the system-error layout.
                                JSONArray datas = NetUtil.getBody(response).getJSONArray("data");
                                int typeCode = NetUtil.getBody(response).optInt("typecode", 0);
                                System.out.println("家多宝---计息中投资列表-----" + typeCode);
                                // On typecode 1001 the list and views are left as they are and
                                // only the refresh spinner stops. The gesture login screen opens
                                // when a gesture is set, otherwise the password one, both with
                                // index 1.
                                if (typeCode == 1001) {
                                    Constant.ISLOGIN = false;
                                    pList_invest.onRefreshComplete();
                                    Bundle b = new Bundle();
                                    b.putInt("index", 1);
                                    if (Constant.ISSETGESTURE) {
                                        goToOthersF(AccountUserGestureLoginActivity.class, b); // 跳转到登录页面
                                    } else {
                                        goToOthersF(AccountUserLoginActivity.class, b); // 跳转到登录页面
                                    }
                                } else {
                                    // The no-data text shows only when nothing is loaded in total.
                                    if (datas.length() == 0 && ja.length() == 0) {
                                        pList_invest.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        pList_invest.onRefreshComplete();
                                    } else {
                                        // Ceiling of total over 20. For total 45: 45 % 20 = 5, so
                                        // 45 / 20 + 1 = 3. Total 40 gives 2 and total 0 gives 0.
                                        int total = NetUtil.getBody(response).optInt("total", 0);
                                        int totalPage;
                                        if (total % 20 == 0) {
                                            totalPage = total / 20;
                                        } else {
                                            totalPage = total / 20 + 1;
                                        }
                                        if (isUp) {
                                            // A page past the last one is ignored and the list
                                            // stays as it was, and the pull-up's increment of
                                            // pageIndex is undone.
                                            if (pageIndex <= totalPage) {
                                                for (int i = 0; i < datas.length(); i++) {
                                                    ja.put(datas.get(i));
                                                }
                                            } else {
                                                pageIndex--;
                                            }
                                        } else {
                                            // A fresh array replaces the old rows, then this page
                                            // is copied in.
                                            ja = new JSONArray();
                                            for (int i = 0; i < datas.length(); i++) {
                                                ja.put(datas.get(i));
                                            }

                                        }
                                        // Reached, for example, when a pull-down returns no rows
                                        // while older rows existed: ja becomes empty, and the new
                                        // empty adapter is not bound to the list.
                                        if (ja.length() == 0) {
                                            interestAdapter = new MyInvestInterestAdapter(getActivity(), new JSONArray());
                                            layout_off_net.setVisibility(View.GONE);
                                            layout_system_error.setVisibility(View.GONE);
                                            pList_invest.setVisibility(View.GONE);
                                            tv_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            // A reload binds a new adapter; an append hands the
                                            // grown array to the existing adapter through setJa.
                                            if (!isUp) {
                                                interestAdapter = new MyInvestInterestAdapter(getActivity(), ja);
                                                pList_invest.setAdapter(interestAdapter);
                                            } else {
                                                interestAdapter.setJa(ja);
                                            }
                                            layout_off_net.setVisibility(View.GONE);
                                            layout_system_error.setVisibility(View.GONE);
                                            pList_invest.setVisibility(View.VISIBLE);
                                            tv_no_data.setVisibility(View.GONE);
                                        }
                                        pList_invest.onRefreshComplete();
                                    }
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
                @Override
                public void onErrorResponse(VolleyError error) {   // 请求失败
                    layout_off_net.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    pList_invest.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    // Undoing the pull-up increment makes the next pull-up request the same page
                    // again.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            }, getActivity());
            // The tag is this fragment, while getRegularInvestmentList tags with the hosting
            // activity; Volley's cancelAll by tag matches only the object it is given.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } else {
            // Offline: no request is sent, and pageIndex keeps any increment a pull-up just made.
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Same paging and view logic as getData with a different request. Here a missing "data" counts
     * as an empty page, and an empty result is handled after paging rather than before. The
     * adapter also gets an extra argument of 2.
     */
    private void getRegularInvestmentList() {
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest = new RegularInvestmentRequest(pageIndex, 20,
                    type, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optJSONArray returns null for a missing or non-array value, so it is
                    // replaced by an empty array. An empty page then flows through the normal
                    // paging path.
                    JSONArray datas = NetUtil.getBody(response).optJSONArray("data");
                    if (datas == null) {
                        datas = new JSONArray();
                    }
                    // totalPage is computed before the typecode check, using the same ceiling as
                    // in getData. For example, total 21 gives 2 pages.
                    int total = NetUtil.getBody(response).optInt("total", 0);
                    int totalPage;
                    if (total % 20 == 0) {
                        totalPage = total / 20;
                    } else {
                        totalPage = total / 20 + 1;
                    }

                    // Same 1001 handling as in getData: the login flag is cleared, the spinner
                    // stops and a login screen opens, with the list left untouched.
                    if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                        Constant.ISLOGIN = false;
                        pList_invest.onRefreshComplete();
                        Bundle b = new Bundle();
                        b.putInt("index", 1);
                        if (Constant.ISSETGESTURE) {
                            goToOthersF(AccountUserGestureLoginActivity.class, b); // 跳转到登录页面
                        } else {
                            goToOthersF(AccountUserLoginActivity.class, b); // 跳转到登录页面
                        }
                    } else {
                        // Only datas.get can throw here. If it does, the exception is printed and
                        // the rows copied so far stay in ja.
                        try {
                            if (isUp) {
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
                        // Unlike getData, the empty adapter is also bound to the list before the
                        // no-data text is shown.
                        if (ja.length() == 0) {
                            interestAdapter = new MyInvestInterestAdapter(
                                    getActivity(), new JSONArray(), 2);
                            pList_invest.setAdapter(interestAdapter);
                            tv_no_data.setVisibility(View.VISIBLE);
                            pList_invest.setVisibility(View.GONE);
                            layout_off_net.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.GONE);
                        } else {
                            if (!isUp) {
                                interestAdapter = new MyInvestInterestAdapter(

                                        getActivity(), ja, 2);
                                pList_invest.setAdapter(interestAdapter);
                            } else {
                                interestAdapter.setJa(ja);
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
                    // As in getData, a failed pull-up rolls pageIndex back so that page is
                    // requested again next time.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            }, getActivity());
            // Tagged with the activity rather than the fragment.
            stringRequest.setTag(getActivity());
            queue.add(stringRequest);
        } else {
            // Offline: the same view state as getData's offline branch, and no request is queued.
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }
}
