/*
 * Shows and edits the account's push-notification switches. getSwitch loads the state from the
 * server, sets the master toggle through isOpen, and fills two lists through PushSettingAdapter:
 * common items, and a special reminder section that is shown only when the server sends it. The
 * master toggle and each item click write key-to-value entries into map1 (1 for on, -1 for off),
 * put them into list, and send that list through setSwitch. A save answered with code 200 and a
 * boolean result calls getSwitch again, so the screen always shows what the server returns. Every
 * request is tagged with this activity so that onDestroy can cancel it.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.PushSettingAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.GetSwitchRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SetSwitchRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingActivity extends BaseActivity implements MyOnTouchListener,PushSettingAdapter.OnMyItemClick {
    private int isOpenBid = 1;  //投标买入成功
    private int isOpenBack = 1; //债权回款
    private int isOpenThirty = -1; //一月到期
    private int isOpenSixty = -1; //两月到期
    private int isOpenNinety = -1; //三月到期
    private int isOpenHundredTwenty = -1; //四月到期
    private int isOpenHundredFifty = -1; //五月到期
    /**
     * getSwitch sets this to 1 or 0, and the toggle listener sets it to 1 or -1. isOpen treats
     * only 1 as on.
     */
    private int masterSwitch; //推送总开关
    private boolean updatingToggle; // true while isOpen() sets the toggle from server state

    private ToggleButton togglebutton;
    private TextView tv_fabiao_tixing;

    private TextView tv_back;
    private TextView tv_title_name;

    //定义各种view
    private LinearLayout layout_push_setting_items;
    private TextView push_chocie_texting;
    private ImageView top_down_lineing;
    private ListView list_common_push, list_special_push; //普通推送、发标提醒
    private PushSettingAdapter myCommonAdapter, mySpecialAdapter; //普通推送、发标提醒适配器
    private LinearLayout ll_fabiao_tixing,layout_pushsetting;
    private TextView security_pj;
    private ScrollView myScrollView;

    private Bundle bundle;
    /**
     * Both arrays start empty. Each successful getSwitch replaces them, and optJSONArray returns
     * null when the response lacks "common" or "special", which is why every loop over them checks
     * for null first.
     */
    JSONArray listCommon= new JSONArray();
    JSONArray listSpecial= new JSONArray();

    /**
     * Set only when the server answers code 200 but "result" is false. It falls back to 0 when
     * "typecode" is absent.
     */
    private int typeCode = 0;

    /**
     * map1 holds the value last known for each common key, plus "masterSwitch". It is the map that
     * every save sends. list is the payload handed to setSwitch, and it is cleared and refilled
     * before each send.
     */
    Map<String, Integer> map = new HashMap<String, Integer>();
    Map<String, Integer> map1 = new HashMap<String, Integer>();
    List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_push_setting);
        init();
        // The Volley response is delivered later on the main thread, so the toggle listener below
        // is already registered when isOpen runs.
        getSwitch();
        bundle = getIntent().getBundleExtra("intentData");
        //设置总开关监听
        togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Changes made from code by isOpen must not be sent back to the server as a user
                // edit.
                if (updatingToggle) {
                    return;
                }
                // Switching off hides the item list, marks every special key in map and every
                // common key in map1 as -1, and sends them all together with masterSwitch -1.
                if (!isChecked) {
                    layout_push_setting_items.setVisibility(View.GONE);
                    masterSwitch= -1;
                    map1.put("masterSwitch", -1);
                    if (!list.isEmpty()) {
                        list.clear();
                    }

                    if (listSpecial!=null) {
                        for (int i=0; i<listSpecial.length(); i++) {
                            String keyStr = listSpecial.optJSONObject(i).optString("key", "");
                            int valueInt = listSpecial.optJSONObject(i).optInt("value", 3);
                            map.put(keyStr, -1);
                            list.add(map);
                        }
                    }

                    if (listCommon!=null) {
                        for (int i=0; i<listCommon.length(); i++) {
                            String keyStr = listCommon.optJSONObject(i).optString("key", "");
                            map1.put(keyStr, -1);
                            list.add(map1);
                        }
                    }

                    setSwitch(list);
                } else {
                    masterSwitch= 1;
                    map1.put("masterSwitch", 1);
                    // When the common list is null, only masterSwitch is sent.
                    if (listCommon!=null) {
                        for (int i=0; i<listCommon.length(); i++) {
                            String keyStr = listCommon.optJSONObject(i).optString("key", "");
                            map1.put(keyStr, 1);
                            list.add(map1);
                        }
                    }

                        if (!list.isEmpty()) {
                            list.clear();
                        }

                        list.add(map1);


                        setSwitch(list);
                        // masterSwitch is 1 here, so isOpen only re-checks the toggle and shows
                        // the item views. The updatingToggle guard stops the listener from running
                        // again.
                        isOpen();
                        layout_push_setting_items.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void doOnTouch() {
        // Reached through the MyOnTouchListener registration in init, and closes this screen.
        finish();
        super.doOnTouch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PushSettingActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PushSettingActivity");
        MobclickAgent.onPause(this);
    }

    private void init() {
        layout_push_setting_items = (LinearLayout) findViewById(R.id.layout_push_setting);

        tv_back = (TextView) findViewById(R.id.tv_title_back); //返回键
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.title_push);

        tv_back.setOnClickListener(this);

        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);//开关
        layout_pushsetting = (LinearLayout) findViewById(R.id.layout_pushsetting);
        push_chocie_texting = (TextView) findViewById(R.id.push_chocie_texting);
        top_down_lineing = (ImageView) findViewById(R.id.top_down_lineing);
        // Registers this activity for BaseActivity's touch callback, which ends in doOnTouch, and
        // also for touches on the outer layout.
        setMyOnTouchListener(this);
        layout_pushsetting.setOnTouchListener(this);

        list_common_push = (ListView) findViewById(R.id.list_common_push);
        list_special_push= (ListView) findViewById(R.id.list_special_push);
        tv_fabiao_tixing = (TextView) findViewById(R.id.tv_fabiao_tixing_pushsetting);
        ll_fabiao_tixing = (LinearLayout) findViewById(R.id.ll_fabiao_tixing_pushsetting);
    }

    /**
     * 设置推送开关
     * @param list
     */
    private void setSwitch(List<Map<String, Integer>> list) {
        // With no connection, a dialog is shown and no request is built. Network errors, and
        // exceptions thrown while building the request, produce no feedback to the user.
        if (Tools.isConnectNet(getApplicationContext())) {
            try {
                BaseRequest stringRequest = new SetSwitchRequest(
                        Constant.ACCOUNTMOBILE, list, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        int retCode = NetUtil.getRet(response);

                        if (retCode == 200) {
                            JSONObject body = NetUtil
                                    .getBody(response);
                            try {
                                // The value of "result" is ignored. If the key is missing or not a
                                // boolean, getBoolean throws, the exception is printed, and the
                                // refresh below is skipped.
                                body.getBoolean("result");
                                getSwitch();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                }, this) {
                };

                // The tag lets queue.cancelAll(this) in onDestroy drop the request before it
                // answers.
                stringRequest.setTag(this);
                queue.add(stringRequest);
            } catch (Exception e) {

            }
        } else {
            showDialog(ResUtils.getString(R.string.network_connection_timeout),
                    ResUtils.getString(R.string.already_know), null);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_back:
                // The title back button always opens the account management screen and closes this
                // one, instead of returning to whatever screen came before.
                goToOthers(AccountUserManagerActivity.class);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 返回键回到账户管理页
            goToOthers(AccountUserManagerActivity.class);
            finish();
            // Returning true consumes the back key, so the default behaviour of finishing and
            // returning to the previous screen never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //判断是否打开
    private void isOpen() {
        // CompoundButton.setChecked calls the change listener at once whenever the state changes,
        // so the flag has to be raised before the call and lowered after it.
        updatingToggle = true;
        if (masterSwitch==1) {
            togglebutton.setChecked(true);
            layout_push_setting_items.setVisibility(View.VISIBLE);
            top_down_lineing.setVisibility(View.VISIBLE);
            push_chocie_texting.setVisibility(View.VISIBLE);
        } else {
            togglebutton.setChecked(false);
            layout_push_setting_items.setVisibility(View.GONE);
            top_down_lineing.setVisibility(View.GONE);
            push_chocie_texting.setVisibility(View.GONE);
        }
        updatingToggle = false;
    }

    /**
     * 获取推送开关
     */
    private void getSwitch() {

        BaseRequest stringRequest = new GetSwitchRequest(
                Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                int retCode = NetUtil.getRet(response);

                if (retCode == 200) {
                    JSONObject body = NetUtil.getBody(response);
                    if (body.optBoolean("result", false)) {
                        // A server value of -1 gives 0, which means off. Any other value gives 1,
                        // including an absent key, because optInt returns 0 for it.
                        if (body.optInt("masterSwitch")==-1) {
                            masterSwitch=0;
                        } else {
                            masterSwitch=1;
                        }
                        // If the toggle flips here, the listener returns early, so no save is
                        // sent from this refresh.
                        isOpen();

                        listCommon = body.optJSONArray("common"); //普通推送设置
                        listSpecial = body.optJSONArray("special"); //发标提醒设置
                        if (listCommon!=null) {
                            // When "common" is null, no new adapter is made, and the adapter from
                            // the previous load, or null on the first load, is set again.
                            myCommonAdapter = new PushSettingAdapter(PushSettingActivity.this, listCommon, PushSettingActivity.this);
                            for (int i=0; i<listCommon.length(); i++) {
                                String keyStr = listCommon.optJSONObject(i).optString("key", "");
                                int valueInt = listCommon.optJSONObject(i).optInt("value", -1);
                                // Seeding map1 with the server's values means later saves resend
                                // every common key's current state. An item with no "value" is
                                // recorded as -1.
                                map1.put(keyStr, valueInt);
                            }
                        }
                        list_common_push.setAdapter(myCommonAdapter);

                        if (listSpecial!=null) {
                            mySpecialAdapter = new PushSettingAdapter(PushSettingActivity.this, listSpecial, PushSettingActivity.this);
                            ll_fabiao_tixing.setVisibility(View.VISIBLE);
                            list_special_push.setAdapter(mySpecialAdapter);
                        } else {
                            ll_fabiao_tixing.setVisibility(View.GONE);
                        }

                    } else {
                        typeCode = body.optInt("typecode",0);
                        ll_fabiao_tixing.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ll_fabiao_tixing.setVisibility(View.GONE);
            }
        }, this);

        stringRequest.setTag(this);
        queue.add(stringRequest);
    }


    /**
     * 解决ScrollView不能中嵌套ListView
     * @param listView
     */
    public void fixListViewHeight(ListView listView)
    {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++)
        {
            View listViewItem = listAdapter.getView(i, null, listView);
            listViewItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listViewItem.getMeasuredHeight(); //统计所有子项的总高度

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    /**
     * 开关点击回调实现
     * @param position
     * @param keyStr
     * @param valueInt
     */
    @Override
    public void doSetItemClick(int position, String keyStr, int valueInt) {
        if (valueInt==-1) {
            map1.put(keyStr, 1);
        }
        else {
            map1.put(keyStr, -1);
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        map1.put("masterSwitch", 1);
        list.add(map1);

        setSwitch(list);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity, so their callbacks cannot touch
        // views after the screen is gone.
        queue.cancelAll(this);
        super.onDestroy();
    }
}
