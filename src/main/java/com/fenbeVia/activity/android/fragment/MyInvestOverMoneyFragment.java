/*
 * Shows a paged list of the user's investments of list type 3 in a pull-to-refresh ListView,
 * loading pages of 20 rows through one of two request classes chosen by Constant.isInvestRegular.
 * Pulling down resets pageIndex to 1 and replaces the shared JSONArray ja. Pulling up raises
 * pageIndex and appends the next page to ja, and the adapter then displays it. Response and
 * failure handlers switch among four views: the list, the no-data text, the offline layout and the
 * system-error layout. A typecode of 1001 in the response body clears Constant.ISLOGIN and opens a
 * login screen.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.adapter.MyInvestOverMoneyAdapter;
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

public class MyInvestOverMoneyFragment extends BaseFragment {
    private View rootView;
    /**
     * findViewById sets Mode.BOTH, so both pull directions reach the listener set in
     * onActivityCreated.
     */
    private PullToRefreshListView pList_invest;
    /**
     * Null until a response creates it. Pull-ups reuse it through setJa instead of building a new
     * one.
     */
    private MyInvestOverMoneyAdapter overMoneyAdapter;
    /**
     * 1-based page number sent with each request. It is raised before a pull-up request and
     * lowered again when the page is past the last page or the request fails, so the next pull-up
     * asks for the same page.
     */
    private int pageIndex = 1;
    private LinearLayout layout_off_net;


    private LinearLayout layout_system_error;
    private TextView tv_no_data;
    /**
     * Rows accumulated across pages. It is replaced with a new array on a first load or pull-down
     * and appended to on pull-up, and the adapter is handed this same array.
     */
    private  JSONArray ja;
    /**
     * Passed unchanged to both request constructors.
     */
    private  int type=3;
    /**
     * Set by the pull callbacks and read by the handlers only when a response arrives, to choose
     * between appending to ja and replacing it.
     */
    private  boolean isUp=false;
    /**
     * Page count worked out from the last getData response. It starts at 2, so a pull-up made
     * before any total is known may request page 2. getRegularInvestmentList never updates it.
     */
    private  int totalPage=2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; the fragment adds the
        // returned view to its container.
        rootView = inflater.inflate(R.layout.invest_jia_yihuikuan_rl, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
          // Views must be looked up before any request starts, because the callbacks and the
          // listener below use them.
          findViewById();
        // ja must exist before the first response, because the pull-up branches append to it
        // without creating it.
        ja=new JSONArray();
        if(Constant.isInvestRegular){
            getRegularInvestmentList();
        }else {
            // The first load uses code 1, the same code as pull-up.
            getData(1);
        }
        // The refresh listener is always attached, so pulling the list starts a load once the
        // network is back.
        pList_invest.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
              isUp=false;
                // A pull-down always restarts at page 1, and the handlers then replace ja instead
                // of appending.
                pageIndex = 1;
                if(Constant.isInvestRegular){
                    getRegularInvestmentList();
                }else {
                    getData(2);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp=true;
                // Raised before the check. For example, a total of 45 gives totalPage 3, so
                // pull-ups load pages 2 and 3, and a fourth pull raises pageIndex to 4, which is
                // then rolled back.
                pageIndex++;
                if(Constant.isInvestRegular){
                    // The regular list sends the request without a totalPage check, and its
                    // response handler rolls pageIndex back instead.
                    getRegularInvestmentList();
                }else {
                if (pageIndex<=totalPage){

                    getData(1);

                }else {

                    pageIndex--;
                    Toast.makeText(getActivity(),"没有新的数据了",Toast.LENGTH_SHORT).show();

                    // No request is sent on this path, so the spinner is closed here after one
                    // second.
                    pList_invest.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pList_invest.onRefreshComplete();
                        }
                    }, 1000);

                }
                }
            }
        });
        // Shows the offline view again, which the load call above already does when there is no
        // connection.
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
        layout_off_net = (LinearLayout) rootView.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) rootView.findViewById(R.id.layout_system_error);

        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    }
    /**
     * code is 1 for the first load and for pull-up, and 2 for pull-down. When offline, no request
     * is sent and only the offline layout is shown.
     */
    private void getData(final int code){
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest = null;
            stringRequest = new MyInvestRequest(
                    type,pageIndex,20,new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getJSONArray throws when "data" is missing or is not an array, which
                        // leads to the catch block and the system-error view. Because it runs
                        // before the typecode check, a 1001 response without data ends up there
                        // too.
                        JSONArray datas=NetUtil.getBody(response).getJSONArray("data");
                        if (NetUtil.getBody(response).optInt("typecode", 0)==1001) {
                            Constant.ISLOGIN=false;
                            pList_invest.onRefreshComplete();
                            Bundle b=new Bundle();
                            b.putInt("index",1);
                            // Opens the gesture login when a gesture is set and the password login
                            // otherwise, passing index 1 in both cases.
                            if (Constant.ISSETGESTURE){
                                goToOthersF(AccountUserGestureLoginActivity.class,b);
                            }else{
                                goToOthersF(AccountUserLoginActivity.class,b);
                            }

                        }else {
                            // Only the code 1 branch changes view visibility or creates the
                            // adapter. Code 2 rebuilds ja, gives it to the adapter and ends the
                            // refresh.
                            if (code==1){

                                // An empty first page with nothing accumulated returns early,
                                // before totalPage is updated.
                                if (datas.length()==0 && ja.length()==0) {
                                    pList_invest.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    pList_invest.onRefreshComplete();
                                    return;
                                }

                                int total = NetUtil.getBody(response).optInt("total", 0);
                                // Rounds up: a total of 40 gives 2 pages, 41 gives 3, and 0 gives
                                // 0.
                                totalPage=total%20==0?total/20:total/20 + 1;
                                if (!isUp){




                                    // A fresh array drops every page loaded earlier.
                                    ja=new JSONArray();
                                    for (int i=0;i<datas.length();i++){
                                        ja.put(datas.get(i));
                                    }
                                    if (ja.length()==0){

                                        overMoneyAdapter.setJa(new JSONArray());
                                        pList_invest.setAdapter(overMoneyAdapter);

                                        layout_off_net.setVisibility(View.GONE);
                                        layout_system_error.setVisibility(View.GONE);
                                        pList_invest.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);

                                    }else {
                                        // Each non-empty first-page load builds a new adapter and
                                        // sets it on the list.
                                        overMoneyAdapter = new MyInvestOverMoneyAdapter(getActivity(), ja);
                                        pList_invest.setAdapter(overMoneyAdapter);
                                        layout_off_net.setVisibility(View.GONE);
                                        layout_system_error.setVisibility(View.GONE);
                                        pList_invest.setVisibility(View.VISIBLE);
                                        tv_no_data.setVisibility(View.GONE);
                                    }


                                    pList_invest.onRefreshComplete();


                                }else {

                                    // The page is appended only if it lies within the totalPage
                                    // just computed from this response. Otherwise the increment is
                                    // undone.
                                    if (pageIndex<=totalPage){
                                        for (int i=0;i<datas.length();i++){
                                            ja.put(datas.get(i));
                                        }

                                    }else {
                                        pageIndex--;
                                    }

                                    // When ja is empty, neither the adapter nor the refresh state
                                    // is touched here.
                                    if (ja.length()!=0){
                                        overMoneyAdapter.setJa(ja);
                                        pList_invest.onRefreshComplete();
                                    }

                                }

                            }else {
                                int total = NetUtil.getBody(response).optInt("total", 0);
                                totalPage=total%20==0?total/20:total/20 + 1;
                                if (!isUp){
                                    ja=new JSONArray();
                                    for (int i=0;i<datas.length();i++){
                                        ja.put(datas.get(i));
                                    }
                                    // A pull-down keeps the existing adapter and only swaps its
                                    // data. It creates one only if no earlier load did.
                                    if (overMoneyAdapter==null){
                                        overMoneyAdapter = new MyInvestOverMoneyAdapter(getActivity(), ja);
                                        pList_invest.setAdapter(overMoneyAdapter);
                                    }
                                    overMoneyAdapter.setJa(ja);
                                    pList_invest.onRefreshComplete();
                                }else {

                                    // Reached when isUp became true before this response arrived.
                                    // Unlike the code 1 branch, this one does not roll pageIndex
                                    // back when the page is past totalPage.
                                    if (pageIndex<=totalPage){
                                        for (int i=0;i<datas.length();i++){
                                            ja.put(datas.get(i));
                                        }
                                    }
                                    if (ja.length()!=0){
                                        overMoneyAdapter.setJa(ja);
                                        pList_invest.onRefreshComplete();
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pList_invest.onRefreshComplete();
                        // A body that cannot be parsed is shown as a system error, not as an empty
                        // list.
                        layout_off_net.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.GONE);
                        pList_invest.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // A failed getData request shows the system-error view.
                    layout_off_net.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    pList_invest.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    // Undoes the pull-up increment so a retry asks for the same page.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }

            }, getActivity());
            // Tagged with the fragment, while getRegularInvestmentList tags its request with the
            // activity. Both go to the inherited request queue.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        }else {
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);

            tv_no_data.setVisibility(View.GONE);
        }
    }
    /**
     * Regular-investment version of getData. It uses the same paging and views, but an empty or
     * missing list never counts as an error, and pull-up checks happen only in the response.
     */
    private void getRegularInvestmentList(){
        if (Tools.isConnectNet(getActivity())) {
            BaseRequest stringRequest;
            stringRequest=new RegularInvestmentRequest(pageIndex, 20,type,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optJSONArray returns null instead of throwing, and swapping in an empty
                    // array makes a missing list show the no-data text.
                    JSONArray datas = NetUtil.getBody(response).optJSONArray("data");
                    if (datas == null) {
                        datas = new JSONArray();
                    }
                    int total = NetUtil.getBody(response).optInt("total", 0);
                    // This local variable hides the field, so the pull-up check in
                    // onActivityCreated never sees the page count from this response.
                    int	totalPage=total%20==0?total/20:total/20 + 1;
                    if (NetUtil.getBody(response).optInt("typecode", 0)==1001){


                        Constant.ISLOGIN = false;
                        pList_invest.onRefreshComplete();
                        Bundle b = new Bundle();
                        b.putInt("index", 1);
                        if (Constant.ISSETGESTURE) {
                            goToOthersF(
                                    AccountUserGestureLoginActivity.class, b);
                        } else {
                            goToOthersF(AccountUserLoginActivity.class, b);
                        }

                    }else {
                        try{
                            if(isUp){
                                //获取更多
                                if(pageIndex<=totalPage){
                                    for(int i=0;i<datas.length();i++){
                                        ja.put(datas.get(i));
                                    }
                                }else{
                                    // Undoes the pull-up increment once the requested page is past
                                    // the count from this response.
                                    pageIndex--;
                                }
                            }else{
                                ja = new JSONArray();
                                for (int i=0;i<datas.length();i++){
                                    ja.put(datas.get(i));
                                }
                            }
                        }catch(JSONException e){
                            // Only datas.get can throw here. After it, the view update below runs
                            // with whatever ja holds.
                            e.printStackTrace();
                        }

                        if(ja.length()==0){
                            // Unlike getData, this adapter is built with a third argument of 2. It
                            // is not set on the list, which stays hidden.
                            overMoneyAdapter = new MyInvestOverMoneyAdapter(getActivity(), new JSONArray(),2);
                            tv_no_data.setVisibility(View.VISIBLE);
                            pList_invest.setVisibility(View.GONE);
                            layout_off_net.setVisibility(View.GONE);
                            layout_system_error.setVisibility(View.GONE);

                        }else{
                            // A first load or pull-down builds and attaches a new adapter, and a
                            // pull-up swaps the data of the current one.
                            if(!isUp){
                                overMoneyAdapter = new MyInvestOverMoneyAdapter(getActivity(), ja,2);
                                pList_invest.setAdapter(overMoneyAdapter);
                            }else{
                                overMoneyAdapter.setJa(ja);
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
                public void onErrorResponse(VolleyError volleyError) {
                    layout_off_net.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.GONE);
                    pList_invest.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    // As in getData, a failed pull-up rolls pageIndex back so the same page is
                    // asked for again.
                    if (isUp) {
                        pageIndex--;
                    }
                    pList_invest.onRefreshComplete();
                }
            },getActivity());
            // This request is tagged with the activity, not the fragment.
            stringRequest.setTag(getActivity());
            queue.add(stringRequest);
        }else{
            layout_off_net.setVisibility(View.VISIBLE);
            pList_invest.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
        }
    }


}
