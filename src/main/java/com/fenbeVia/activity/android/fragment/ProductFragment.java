/*
 * Loads and shows a paged list of bid products with pull-to-refresh, along with banners for a
 * server notification, a risk assessment and a non-default time zone, and a popup of per-term
 * on/off switches. A full refresh first calls addmaken, whose success handler stores reservation
 * summary values in Constant and then calls ShowList, which replaces the list. Pulling up calls
 * Addlist instead, which appends the next page of 20. All requests go through the inherited queue,
 * tagged with this fragment, and Volley delivers their listeners on the main thread, where the
 * view fields found in onViewCreated are touched. Several flags in Constant are read and cleared
 * here; closing a banner clears its flag, which then stays cleared for other screens too.
 */
package com.fenbeVia.activity.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.adapter.ProductAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidListRequest;
import com.fenbeVia.activity.net.GetSwitchRequest;
import com.fenbeVia.activity.net.Makelistinfo;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SetSwitchRequest;
import com.fenbeVia.activity.net.UnReadNumRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends BaseFragment {

    /**
     * dates2 holds the rows shown in the list: ShowList replaces it with the first page and
     * Addlist appends to it. dates3 holds the regularList of the latest response, or null when the
     * response has none.
     */
    private JSONArray dates, dates2, dates3;

    private TextView home_fragmetwo, product_message_info_text, product_introduction, risk_assessment_prodtv_tips;

    private PullToRefreshListView listview;

    private ProductAdapter pradapter;

    /**
     * The risk_assessment_relative and timezone_relative banners are hidden by their close
     * buttons; fragment_relative is only looked up.
     */
    private RelativeLayout risk_assessment_relative, fragment_relative, timezone_relative;

    private ImageView risk_assessment_notice_close, img_notice_close, timezone_notice_close;

    /**
     * Rows and tick images of the switch popup. They stay null until Popainma inflates it, so the
     * onClick branches for them only work once that popup has been built.
     */
    private RelativeLayout rounded_thirty_days, layout_sixty_days, layout_ninety_days, layout_hundred_twenty_days, layout_hundreds_days;

    private ImageView img_thirty, img_sixty, img_ninety, img_hundred_twenty, img_hundreds;

    private PopupWindow window;

    /**
     * layout_list, layout_off_net and layout_system_error are switched between the list, offline
     * and error states; layout_tongzhi is the notification bar.
     */
    private LinearLayout layout_list, layout_off_net, layout_system_error, layout_tongzhi;

    private TextView tv_tips;

    /**
     * strWap is the link opened when tv_tips is tapped. ShowList sets it from the first
     * notificationUrlList entry, or to an empty string when there is none. familyComment and
     * regularComment are passed through to the adapter.
     */
    private String strWap, familyComment, regularComment;

    /**
     * old_intex is the page size ShowList asks for, and start_intex is the offset of the last
     * requested page. Each pull-up adds 20 and a failed Addlist takes the 20 back, so with pages 0
     * and 20 loaded, a failed third pull moves the offset from 40 back to 20.
     */
    private int old_intex = 20, start_intex;

    /**
     * tipscode and truename start true and are set false only by getUnReadNum, for typecodes 1011
     * and 1012. onclink_commean records whether ShowList colored a key phrase in the notification.
     */
    private boolean tipscode = true, truename = true, onclink_commean = false;

    /**
     * Notification switch values. getSwitch copies them from the server, and each per-term toggle
     * in onClick sets its value to 1 when ticking and -1 when unticking. Until getSwitch answers
     * they keep the int default 0, and setSwitch sends all eight together.
     */
    private int masterSwitch, isOpenBid, isOpenBack, isOpenThirty, isOpenSixty, isOpenNinety, isOpenHundredTwenty,
            isOpenHundredFifty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, null);
    }

    /**
     * Finds the views and registers the fragment as their click listener; passing this to
     * setOnClickListener requires BaseFragment to implement View.OnClickListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (PullToRefreshListView) view.findViewById(R.id.product_list);
        // Mode BOTH enables both pull directions, which the listener set in onActivityCreated maps
        // to a full reload and to loading the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        product_message_info_text = (TextView) view.findViewById(R.id.product_message_info_text);
        risk_assessment_prodtv_tips = (TextView) view.findViewById(R.id.risk_assessment_prodtv_tips);

        risk_assessment_relative = (RelativeLayout) view.findViewById(R.id.risk_assessment_relative);
        risk_assessment_notice_close = (ImageView) view.findViewById(R.id.risk_assessment_notice_close);

        fragment_relative = (RelativeLayout) view.findViewById(R.id.fragment_relative);
        product_introduction = (TextView) view.findViewById(R.id.product_introduction);
        product_introduction.setOnClickListener(ProductFragment.this);
        product_message_info_text.setOnClickListener(ProductFragment.this);
        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);
        layout_off_net = (LinearLayout) view.findViewById(R.id.layout_off_net);

        layout_system_error = (LinearLayout) view.findViewById(R.id.layout_system_error);
        home_fragmetwo = (TextView) view.findViewById(R.id.home_fragmetwo);
        timezone_relative = (RelativeLayout) view.findViewById(R.id.timezone_relative);
        timezone_notice_close = (ImageView) view.findViewById(R.id.timezone_notice_close);
        layout_off_net.setOnClickListener(this);
        layout_system_error.setOnClickListener(this);
        // Every newly created view starts from the first page.
        start_intex = 0;
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        img_notice_close = (ImageView) view.findViewById(R.id.img_notice_close);
        img_notice_close.setOnClickListener(ProductFragment.this);
        layout_tongzhi = (LinearLayout) view.findViewById(R.id.layouot_notice);
        tv_tips.setOnClickListener(ProductFragment.this);
        timezone_notice_close.setOnClickListener(ProductFragment.this);
        risk_assessment_notice_close.setOnClickListener(ProductFragment.this);
        risk_assessment_relative.setOnClickListener(ProductFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and refresh listener are set up even without a connection. Only the offline
        // layout shows, and tapping it retries ShowList.
            dates2 = new JSONArray();
            // The adapter keeps this list view; later responses hand it new data through setDates
            // rather than through a new adapter.
            pradapter = new ProductAdapter(getActivity(), dates2, dates3);
            listview.setAdapter(pradapter);
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down resets the offset and drops the loaded rows, then goes through
                    // addmaken so the reservation summary is refreshed before ShowList reloads
                    // page one.
                    start_intex = 0;
                    dates2 = new JSONArray();
                    addmaken();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-up advances the offset by one page before the request; Addlist undoes
                    // this if the request fails, so 20 goes to 40 and back to 20.
                    start_intex = start_intex + 20;
                    Addlist();
                }
            });
        // The first load runs through addmaken only when a connection is found; otherwise a dialog
        // is shown on top of the layout switch.
        if (Tools.isConnectNet(getActivity())) {
            addmaken();

        } else {
            showDialog("网络连接超时，请检查您的网络", "知道了", null);
            layout_list.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Page tracking starts here and is paired with onPageEnd in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProductFragment");
        // The time-zone banner appears only when Fragment_time rejects the device zone and the
        // user has not closed the banner. Nothing here hides it again, so once visible it stays
        // until its close button is tapped.
        if (Fragment_time() && Constant.ISCLISE_NOTIMER) {
            timezone_relative.setVisibility(View.VISIBLE);
        }

        // Shows either the product introduction link or the login prompt, depending on the shared
        // login flag. The check runs on every resume, so a login done elsewhere is reflected on
        // return.
        if (Constant.ISLOGIN) {
            product_message_info_text.setVisibility(View.GONE);
            product_introduction.setVisibility(View.VISIBLE);
        } else {
            product_introduction.setVisibility(View.GONE);
            product_message_info_text.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductFragment");
    }

    /**
     * Handles taps on every view registered in onViewCreated and in the Popainma popup, keyed by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tips:
                // Opens the notification link only when ShowList stored a non-empty one in strWap.
                if (!strWap.equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("titleName", "");
                    intent.putExtra("url", strWap);
                    intent.putExtra("index_cool", 16);
                    startActivity(intent);
                }
                break;
            case R.id.product_message_info_text:
                Bundle b1 = new Bundle();
                b1.putInt("index", 12);
                // The login screen is chosen by whether a gesture password is set; both screens
                // get the same bundle.
                if (Constant.ISSETGESTURE) {
                    goToOthersF(AccountUserGestureLoginActivity.class, b1);
                } else {
                    goToOthersF(AccountUserLoginActivity.class, b1);
                }
                break;
            case R.id.product_introduction:

                Intent webintent1 = new Intent(getActivity(), WebViewActivity.class);
                webintent1.putExtra("titleName", "");
                webintent1.putExtra("url", Constant.URL_WAP + "/v2/Page/bidIntroduct");
                this.startActivity(webintent1);

                break;
            case R.id.timezone_notice_close:
                timezone_relative.setVisibility(View.GONE);
                Constant.ISCLISE_NOTIMER = false;
                break;
            case R.id.risk_assessment_relative:
                Intent webintent = new Intent(getActivity(), WebViewActivity.class);
                webintent.putExtra("titleName", "风险承受能力评估");
                webintent.putExtra("index_cool", 16);
                webintent.putExtra("url", Constant.URL_WAP + "/v2/Page/riskAssessment");
                this.startActivity(webintent);
                // The host activity is finished after the assessment page starts, so going back
                // from that page does not return to this screen.
                getActivity().finish();
                break;
            case R.id.risk_assessment_notice_close:
                risk_assessment_relative.setVisibility(View.GONE);
                Constant.ISCLIS_NOTICE = false;
                // Clearing Constant.ISCLIS_NOTICE records the dismissal for other screens, while
                // the banner itself is hidden just above.
                showDialog("已取消风险评估，您可在「我的账户」-「账户管理」中继续进行评估", ResUtils.getString(R.string.already_know), null);

                break;
            case R.id.layout_off_net:
                if (Tools.isConnectNet(getActivity())) {
                    layout_list.setVisibility(View.VISIBLE);
                    layout_system_error.setVisibility(View.GONE);
                    layout_off_net.setVisibility(View.GONE);
                    // Retry calls ShowList directly, so the reservation summary from addmaken is
                    // not reloaded, and the offset is whatever the last refresh left.
                    ShowList();
                } else {
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }

                break;
            case R.id.layout_system_error:
                if (Tools.isConnectNet(getActivity())) {
                    layout_list.setVisibility(View.VISIBLE);
                    ShowList();
                } else {
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }

                break;
            case R.id.img_notice_close:
                layout_tongzhi.setVisibility(View.GONE);
                Constant.ISCLOSE_NOTIFICATION = false;
                break;
            // Each term row flips its tick image and sets its switch to 1 or -1 to match, then
            // setSwitch sends the whole set. The same pattern repeats for the four rows below.
            case R.id.rounded_thirty_days:
                if (img_thirty.getVisibility() == View.VISIBLE) {
                    img_thirty.setVisibility(View.INVISIBLE);
                    isOpenThirty = -1;
                } else {
                    img_thirty.setVisibility(View.VISIBLE);
                    isOpenThirty = 1;
                }
                setSwitch();
                break;
            case R.id.layout_sixty_days:
                if (img_sixty.getVisibility() == View.VISIBLE) {
                    img_sixty.setVisibility(View.INVISIBLE);
                    isOpenSixty = -1;
                } else {
                    img_sixty.setVisibility(View.VISIBLE);
                    isOpenSixty = 1;
                }
                setSwitch();
                break;
            case R.id.layout_ninety_days:
                if (img_ninety.getVisibility() == View.VISIBLE) {
                    img_ninety.setVisibility(View.INVISIBLE);
                    isOpenNinety = -1;
                } else {
                    img_ninety.setVisibility(View.VISIBLE);
                    isOpenNinety = 1;
                }
                setSwitch();
                break;
            case R.id.layout_hundred_twenty_days:
                if (img_hundred_twenty.getVisibility() == View.VISIBLE) {
                    img_hundred_twenty.setVisibility(View.INVISIBLE);
                    isOpenHundredTwenty = -1;
                } else {
                    img_hundred_twenty.setVisibility(View.VISIBLE);
                    isOpenHundredTwenty = 1;
                }
                setSwitch();
                break;
            case R.id.layout_hundreds_days:
                if (img_hundreds.getVisibility() == View.VISIBLE) {
                    img_hundreds.setVisibility(View.INVISIBLE);
                    isOpenHundredFifty = -1;
                } else {
                    img_hundreds.setVisibility(View.VISIBLE);
                    isOpenHundredFifty = 1;
                }
                setSwitch();
                break;
            // Closes the popup that Popainma opened; window is null before Popainma runs.
            case R.id.rounded_onclik:
                window.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Requests old_intex rows starting at start_intex and replaces dates2 with them. It then
     * updates the notification bar and hands the rows, the regular list and the comments to the
     * adapter. A non-200 result or a network error swaps the list for the system error layout.
     * Exceptions thrown while building or queueing the request are swallowed.
     */
    public void ShowList() {
        try {
            BaseRequest stringRequest = new BidListRequest(start_intex, old_intex,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            try {
                                if (NetUtil.getRet(response) == 200) {

                                    // getJSONArray throws if data is missing, which jumps to the
                                    // catch below and skips the rest of this handler.
                                    dates2 = NetUtil.getBody(response).getJSONArray("data");
                                    final JSONArray notificationUrlList = NetUtil.getBody(response)
                                            .optJSONArray("notificationUrlList");
                                    // The notification bar shows only while
                                    // Constant.ISCLOSE_NOTIFICATION is still true and the
                                    // notification text is not blank after trimming.
                                    if (Constant.ISCLOSE_NOTIFICATION) {
                                        if ("".equals(NetUtil.getBody(response).optString("notification").trim())
                                                || NetUtil.getBody(response).optString("notification")
                                                .trim() == null) {
                                            layout_tongzhi.setVisibility(View.GONE);
                                        } else {
                                            layout_tongzhi.setVisibility(View.VISIBLE);
                                            String new_str = NetUtil.getBody(response).optString("notification", "");
                                            if (notificationUrlList != null && notificationUrlList.length() > 0) {
                                                // Only the first link entry is used: its url becomes
                                                // the tap target, and its key is the phrase to color
                                                // inside the notification text.
                                                strWap = notificationUrlList.optJSONObject(0).optString("url", "");
                                                String new_url = notificationUrlList.optJSONObject(0).optString("key",
                                                        "");
                                                try {
                                                    if (new_url.equals("")) {
                                                        onclink_commean = false;
                                                    } else {
                                                        // The first occurrence of the key is colored. For
                                                        // the text "Read the rules" and the key "rules",
                                                        // fstart is 9 and fend is 14. A key that is not in
                                                        // the text gives fstart -1, setSpan throws, and the
                                                        // catch shows the plain text instead.
                                                        int fstart = new_str.indexOf(new_url);
                                                        int fend = fstart + new_url.length();
                                                        SpannableStringBuilder style = new SpannableStringBuilder(
                                                                new_str);
                                                        style.setSpan(new ForegroundColorSpan(
                                                                        Color.rgb(50, 147, 207)), fstart, fend,
                                                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                        tv_tips.setText(style);
                                                        onclink_commean = true;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    tv_tips.setText(new_str);
                                                }

                                            } else {
                                                tv_tips.setText(new_str);
                                                strWap = "";
                                            }

                                        }
                                    } else {
                                        layout_tongzhi.setVisibility(View.GONE);
                                    }

                                    // These fields are read again on every page, so the latest
                                    // response always wins.
                                    dates3 = NetUtil.getBody(response).optJSONArray("regularList");
                                    familyComment = NetUtil.getBody(response).optString("familyComment");
                                    regularComment = NetUtil.getBody(response).optString("regularComment");
                                    // An empty or absent regularList is stored in Constant.dates3
                                    // as an empty array, so Addlist can test its length, and the
                                    // adapter gets the three-argument setDates without a regular
                                    // list.
                                    if (dates3 == null || dates3.length() == 0) {
                                        Constant.dates3 = new JSONArray("[]");
                                        pradapter.setDates(dates2, familyComment, regularComment);
                                        listview.onRefreshComplete();
                                    } else {
                                        Constant.dates3 = dates3;
                                        pradapter.setDates(dates2, Constant.dates3, familyComment, regularComment);
                                        listview.onRefreshComplete();
                                    }

                                } else {
                                    // A non-200 result replaces the list with the error layout,
                                    // whose tap retries ShowList.
                                    layout_list.setVisibility(View.GONE);
                                    layout_system_error.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    layout_off_net.setVisibility(View.GONE);
                    layout_list.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                }
            }, getActivity());
            // The tag groups every request from this fragment so they can be cancelled together
            // through the queue.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the page at start_intex, which the pull-up handler has already advanced, and appends
     * its rows to dates2 one by one so earlier pages stay in the list. It picks the setDates
     * overload by Constant.dates3, the regular list saved by the last ShowList, not by the
     * regularList in this response.
     */
    public void Addlist() {
        try {

            BaseRequest stringRequest = new BidListRequest(start_intex, 20, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        if (NetUtil.getRet(response) == 200) {
                            JSONArray dates1 = NetUtil.getBody(response).getJSONArray("data");
                            for (int i = 0; i < dates1.length(); i++) {
                                dates2.put(dates1.getJSONObject(i));
                            }

                            dates3 = NetUtil.getBody(response).optJSONArray("regularList");
                            familyComment = NetUtil.getBody(response).optString("familyComment");
                            regularComment = NetUtil.getBody(response).optString("regularComment");
                            if (Constant.dates3.length() == 0) {
                                pradapter.setDates(dates2, familyComment, regularComment);
                                listview.onRefreshComplete();
                            } else {
                                pradapter.setDates(dates2, Constant.dates3, familyComment, regularComment);
                                listview.onRefreshComplete();
                            }
                        } else {
                            // A rejected page gives the offset back, so the next pull-up asks for
                            // the same page again.
                            start_intex = start_intex - 20;
                            listview.onRefreshComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // The offset is rolled back the same way on a network error, and the refresh
                    // indicator is released.
                    start_intex = start_intex - 20;
                    listview.onRefreshComplete();
                }
            }, getActivity());
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the switch popup, shows it at the top of the list area, wires its rows to onClick
     * and then calls getSwitch to fill in the ticks. The tick images must be found before
     * getSwitch, because its response handler sets their visibility. Each call creates a new
     * PopupWindow and replaces window.
     */
    public void Popainma() {

        LayoutInflater lay = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = lay.inflate(R.layout.rounded_corners, null);
        // 创建一个PopuWidow对象
        window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置显示位置
        window.showAtLocation(layout_list, Gravity.TOP, 0, 0);

        TextView one_ok = (TextView) v.findViewById(R.id.rounded_onclik);
        one_ok.setOnClickListener(this);
        rounded_thirty_days = (RelativeLayout) v.findViewById(R.id.rounded_thirty_days);
        layout_sixty_days = (RelativeLayout) v.findViewById(R.id.layout_sixty_days);
        layout_ninety_days = (RelativeLayout) v.findViewById(R.id.layout_ninety_days);
        layout_hundred_twenty_days = (RelativeLayout) v.findViewById(R.id.layout_hundred_twenty_days);
        layout_hundreds_days = (RelativeLayout) v.findViewById(R.id.layout_hundreds_days);

        rounded_thirty_days.setOnClickListener(this);
        layout_sixty_days.setOnClickListener(this);
        layout_ninety_days.setOnClickListener(this);
        layout_hundred_twenty_days.setOnClickListener(this);
        layout_hundreds_days.setOnClickListener(this);

        img_thirty = (ImageView) v.findViewById(R.id.img_thirty);
        img_sixty = (ImageView) v.findViewById(R.id.img_sixty);
        img_ninety = (ImageView) v.findViewById(R.id.img_ninety);
        img_hundred_twenty = (ImageView) v.findViewById(R.id.img_hundred_twenty);
        img_hundreds = (ImageView) v.findViewById(R.id.img_hundreds);

        // Making the popup focusable and calling update applies the change to the window that is
        // already showing.
        window.setFocusable(true);
        window.update();

        getSwitch();
    }

    /**
     * Loads the switch settings for Constant.ACCOUNTMOBILE into the eight fields and ticks each
     * term image whose value is 1; any other value, including -1, leaves it unticked. A missing
     * key makes getInt throw, which stops the rest, so later fields keep their previous values.
     * Network errors are ignored.
     */
    private void getSwitch() {
        try {
            BaseRequest stringRequest = new GetSwitchRequest(Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        JSONObject body = NetUtil.getBody(response);
                        JSONObject data;

                        try {
                            data = body.getJSONObject("data");
                            masterSwitch = data.getInt("masterSwitch");
                            isOpenBid = data.getInt("isOpenBid");
                            isOpenBack = data.getInt("isOpenBack");
                            isOpenThirty = data.getInt("isOpenThirty");
                            isOpenSixty = data.getInt("isOpenSixty");
                            isOpenNinety = data.getInt("isOpenNinety");
                            isOpenHundredTwenty = data.getInt("isOpenHundredTwenty");
                            isOpenHundredFifty = data.getInt("isOpenHundredFifty");

                            if (isOpenThirty == 1) {
                                img_thirty.setVisibility(View.VISIBLE);
                            } else {
                                img_thirty.setVisibility(View.INVISIBLE);
                            }
                            if (isOpenSixty == 1) {
                                img_sixty.setVisibility(View.VISIBLE);
                            } else {
                                img_sixty.setVisibility(View.INVISIBLE);
                            }
                            if (isOpenNinety == 1) {
                                img_ninety.setVisibility(View.VISIBLE);
                            } else {
                                img_ninety.setVisibility(View.INVISIBLE);
                            }
                            if (isOpenHundredTwenty == 1) {
                                img_hundred_twenty.setVisibility(View.VISIBLE);
                            } else {
                                img_hundred_twenty.setVisibility(View.INVISIBLE);
                            }
                            if (isOpenHundredFifty == 1) {
                                img_hundreds.setVisibility(View.VISIBLE);
                            } else {
                                img_hundreds.setVisibility(View.INVISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, getActivity());
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Sends all eight switch values for Constant.ACCOUNTMOBILE in one request, so masterSwitch,
     * isOpenBid and isOpenBack go back exactly as getSwitch last read them. A toast appears only
     * when the body's result is true; any other outcome, and any network error, shows nothing.
     */
    private void setSwitch() {
        try {
            BaseRequest stringRequest = new SetSwitchRequest(Constant.ACCOUNTMOBILE, masterSwitch, isOpenBid,
                    isOpenBack, isOpenThirty, isOpenSixty, isOpenNinety, isOpenHundredTwenty, isOpenHundredFifty,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (NetUtil.getRet(response) == 200) {
                                JSONObject body = NetUtil.getBody(response);
                                boolean result;
                                try {
                                    result = body.getBoolean("result");
                                    if (result) {
                                        Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, getActivity());
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否开启预约功能
     */
    private void addmaken() {
        // Asks whether reservation is offered. When isShow is true, the first data entry's
        // totalAmount, progress, todayReserveCnt, apy and loanPeriod are copied into Constant
        // before the list loads; otherwise only yuyue_bool is cleared. In both cases ShowList
        // follows, so every full refresh starts here.
        try {
            Makelistinfo makelistRequest = new Makelistinfo(new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {

                        System.out.println("我是fragment2返回的小数据：" + response);
                        try {
                            boolean show_maken = NetUtil.getBody(response).optBoolean("isShow", false);
                            if (show_maken) {
                                // totalAmount falls back to 0, but progress, todayReserveCnt, apy
                                // and loanPeriod use throwing getters, so a missing one ends in
                                // the catch and ShowList is not called.
                                Constant.totalAmount = NetUtil.getBody(response).getJSONArray("data").getJSONObject(0)
                                        .optInt("totalAmount", 0);
                                Constant.progress = NetUtil.getBody(response).getJSONArray("data").getJSONObject(0)
                                        .getInt("progress");
                                Constant.todayReserveCnt = NetUtil.getBody(response).getJSONArray("data")
                                        .getJSONObject(0).getInt("todayReserveCnt");
                                Constant.apy = NetUtil.getBody(response).getJSONArray("data").getJSONObject(0)
                                        .getString("apy");
                                Constant.loanPeriod = NetUtil.getBody(response).getJSONArray("data").getJSONObject(0)
                                        .getString("loanPeriod");
                                // ShowList only queues a request, and its response arrives later
                                // on the main thread, so setting yuyue_bool after this call still
                                // happens before ShowList's response handler runs.
                                ShowList();
                                Constant.yuyue_bool = true;
                            } else {
                                Constant.yuyue_bool = false;
                                ShowList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // A failed reservation check shows the error layout and releases the pull
                // indicator; ShowList is not attempted.
                public void onErrorResponse(VolleyError error) {
                    layout_list.setVisibility(View.GONE);
                    layout_system_error.setVisibility(View.VISIBLE);
                    listview.onRefreshComplete();
                }
            }, getActivity());

            makelistRequest.setTag(this);
            queue.add(makelistRequest);
        } catch (Exception e) {
        }
    }

    /**
     * 获取消息
     */
    private void getUnReadNum() {
        // Queries the unread message count. On a false result, typecode 1001 clears the login flag
        // and opens a login screen, while 1011 and 1012 clear tipscode and truename respectively.
        try {
            BaseRequest stringRequest = new UnReadNumRequest(new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        try {
                            // result defaults to true, so a body without it takes the count
                            // branch.
                            if (NetUtil.getBody(response).optBoolean("result", true)) {
                                @SuppressWarnings("unused")
                                int unReadNums = NetUtil.getBody(response).getInt("unReadNums");
                            } else {
                                // The login screen is chosen by the gesture flag, as in onClick,
                                // but with index 5 in the bundle.
                                if (NetUtil.getBody(response).getInt("typecode") == 1001) {
                                    Constant.ISLOGIN = false;
                                    Bundle b1 = new Bundle();
                                    b1.putInt("index", 5);
                                    if (Constant.ISSETGESTURE) {
                                        goToOthersF(AccountUserGestureLoginActivity.class, b1);
                                    } else {
                                        goToOthersF(AccountUserLoginActivity.class, b1);
                                    }
                                } else if (NetUtil.getBody(response).getInt("typecode") == 1011) {
                                    tipscode = false;
                                } else if (NetUtil.getBody(response).getInt("typecode") == 1012) {
                                    truename = false;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                }
            }, getActivity());

            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }

    }

    /**
     * Sets the risk-assessment tip with its trailing call-to-action phrase in a separate color.
     * The phrase is part of the same literal, so indexOf always finds it, and fend equals the
     * string length; the span covers exactly the last five characters.
     */
    public void text_rike() {

        String oragetext = "为保障投资人的权益，投资前建议您先完成风险承受能力评估。立即评估>";
        SpannableStringBuilder style = new SpannableStringBuilder(oragetext);
        int fstart = oragetext.indexOf("立即评估>");
        int fend = fstart + "立即评估>".length();
        style.setSpan(new ForegroundColorSpan(Color.rgb(245, 127, 1)), fstart, fend,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        risk_assessment_prodtv_tips.setText(style);

    }

    /**
     * Returns true, and sets Constant.TimeZone_boolean, when the device's short standard-time zone
     * name matches neither accepted form; otherwise both are false. Passing false to
     * getDisplayName gives the standard name even during daylight time. The name follows the
     * default locale, so a localized spelling is accepted as well.
     */
    public boolean Fragment_time() {
        boolean Canged = true;

        TimeZone tz = TimeZone.getDefault();

        System.out.println("当前时区为-------" + tz.getDisplayName(false, TimeZone.SHORT));

        if (tz.getDisplayName(false, TimeZone.SHORT).equals("GMT+08:00")
                || tz.getDisplayName(false, TimeZone.SHORT).equals("格林尼治标准时间+0800")) {

            // The result is carried both by the static flag and by the return value; onResume uses
            // the return value.
            Constant.TimeZone_boolean = false;
            Canged = false;
        } else {
            Constant.TimeZone_boolean = true;
            Canged = true;

        }
        return Canged;

    }

}
