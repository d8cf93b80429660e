/*
 * Offers to open quick recharge for a bank card. The caller's "intentData" bundle supplies
 * notopen_index and details_type. Back_Request turns notopen_index into two indexes forwarded to
 * the quick-recharge screen, and Goto_index uses notopen_index to pick where a back press goes.
 * The main button calls GetWantMeanttion, whose reply either opens AccountUserQuiteSaveActivity
 * with bank details, also copied into shared Constant fields, or, by typecode, opens the
 * real-name, login, safety question or employee verification screen or shows a dialog. Umeng page
 * tracking runs from onResume to onStop.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写银行预留手机号码界面
 */
public class AccountVefifyBankYuliuPhoneNumber extends BaseActivity {

    /**
     * The main button. Its click is the one onClick routes to GetWantMeanttion.
     */
    private Button btn_goback_kaitong_quick_save;
    private TextView tv_title_back;
    private TextView tv_title_name;
    private TextView btn_infoactivity;
    /**
     * Source code from the caller, defaulting to 1. It selects both the forwarded indexes in
     * Back_Request and the back target in Goto_index.
     */
    private int notopen_index;

    /**
     * Defaults to 4 when the caller gives none. GetWantMeanttion forwards it only when it differs
     * from 4, while Goto_index case 3 always forwards it.
     */
    private int details_type;
    /**
     * Sent as "index" to the quick-recharge screen. Back_Request sets it, and it stays 0 for any
     * source code Back_Request does not map.
     */
    private int vefifed_srast;
    /**
     * Sent as "index_internet_save_money" to the quick-recharge screen, paired with vefifed_srast
     * by Back_Request.
     */
    private int vefifed_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_verify_bank_yuliu_phone_number);
        // initView must run first, because initEvent uses the views it finds.
        initView();
        initEvent();

    }

    private void initEvent() {
        tv_title_name.setText("开通快捷充值");
        // The title back view is hidden, so leaving this screen is left to the hardware back key
        // handled in onKeyDown.
        tv_title_back.setVisibility(View.GONE);
        tv_title_back.setOnClickListener(this);
        // initView already sets this listener. setOnClickListener replaces the earlier one, so
        // only a single listener stays attached.
        btn_goback_kaitong_quick_save.setOnClickListener(this);
        btn_infoactivity.setOnClickListener(this);
    }

    private void initView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        btn_infoactivity = (TextView) findViewById(R.id.btn_infoactivity);
        // notopen_index is read before Back_Request uses it. details_type is read afterwards and
        // does not depend on it.
        notopen_index = getIntent().getBundleExtra("intentData").getInt(
                "notopen_index", 1);
        // Derives the two forwarded indexes once, so they are fixed before any click.
        Back_Request(notopen_index);
        details_type = getIntent().getBundleExtra("intentData").getInt(
                "details_type", 4);
        btn_goback_kaitong_quick_save = (Button) findViewById(R.id.btn_goback_kaitong_quicksave_verify_back_phone_number);
        btn_goback_kaitong_quick_save.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking. This page name must match the one passed to onPageEnd in onStop so
        // that start and end pair up.
        MobclickAgent.onPageStart("AccountVefifyBankYuliuPhoneNumber"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the tracking that onResume started, using the same page name.
        MobclickAgent.onPageEnd("AccountVefifyBankYuliuPhoneNumber");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the server for the recharge method and lets its reply pick the next screen.
            case R.id.btn_goback_kaitong_quicksave_verify_back_phone_number:
                GetWantMeanttion();
                break;
            // Goes to HomeActivity with index 1.
            case R.id.btn_infoactivity:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("index", 1);
                goToOthersF(HomeActivity.class, bundle1);
                break;
            // Uses the same routing as the hardware back key.
            case R.id.btn_start_manager_money_register_finished:
                Goto_index(notopen_index);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the source code to a destination. Code 1 closes this screen; 2 and 4 open HomeActivity
     * with index 1 and 3; 3 opens DetailsActivity for Constant.ConstId with details_type; 6 opens
     * Details_TransferActivity for the same id. Any other code, 5 included, does nothing and the
     * screen stays open.
     */
    public void Goto_index(int code) {
        switch (code) {
            case 1:
                finish();
                break;
            case 2:
                Bundle b2 = new Bundle();
                b2.putInt("index", 1);
                goToOthersF(HomeActivity.class, b2);
                break;
            case 3:
                Bundle b = new Bundle();
                b.putString("bidId", Constant.ConstId);
                b.putInt("details_type", details_type);
                // Cases 3 and 6 start the detail screen directly with an Intent and then finish
                // this one, instead of going through goToOthersF.
                Intent in = new Intent(this, DetailsActivity.class);
                in.putExtras(b);
                startActivity(in);
                finish();
                break;
            case 4:
                Bundle b4 = new Bundle();
                b4.putInt("index", 3);
                goToOthersF(HomeActivity.class, b4);
                break;
            case 6:
                Bundle b6 = new Bundle();
                b6.putString("bidId", Constant.ConstId);
                Intent new_in = new Intent(this, Details_TransferActivity.class);
                new_in.putExtras(b6);
                startActivity(new_in);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press acts, so holding the key does not route repeatedly.
        // super still receives every event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Goto_index(notopen_index);

        }
        return super.onKeyDown(keyCode, event);
    }

    // 获取充值方式
    public void GetWantMeanttion() {
        try {
            // ChargeMethodRequest is built from the two listeners and this activity. All routing
            // is decided from the reply's ret and body.
            BaseRequest stringRequest = new ChargeMethodRequest(
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Replies whose ret is anything other than 200 are ignored.
                            int ret = NetUtil.getRet(response);
                            try {
                                if (ret == 200) {
                                    // The reply counts as success when result is true or typecode,
                                    // defaulting to 1, equals 1. getBoolean throws if result is
                                    // absent, and the outer catch then drops the reply. Example:
                                    // result false with typecode 1012 fails this test and reaches
                                    // the employee verification branch below.
                                    if (NetUtil.getBody(response).getBoolean(
                                            "result")
                                            || NetUtil.getBody(response)
                                            .optInt("typecode", 1) == 1) {
                                        // bankCardBand is read with two different defaults. If it
                                        // is absent it passes this check (1 is not 2) and also
                                        // skips the certifying dialog below (5 is not 0), so such
                                        // a reply goes straight to quick recharge. A value of 2
                                        // ends handling with no change on screen.
                                        if (NetUtil.getBody(response)
                                                .optInt("bankCardBand", 1) != 2) {
                                            // ifSynchronization defaults to 1, so an absent key
                                            // passes. Any other value ends handling with no change
                                            // on screen.
                                            if (NetUtil.getBody(response)
                                                    .optInt("ifSynchronization",
                                                            1) == 1) {
                                                if (NetUtil.getBody(response)
                                                        .optInt("bankCardBand",
                                                                5) == 0) {
                                                    // bankCardBand 0 shows only the card-certifying
                                                    // dialog, and nothing opens.
                                                    showDialog(
                                                            "银行卡正在认证中，暂无法进行相关操作，请稍后再试",
                                                            "知道了", null);
                                                } else {
                                                    // 跳转至快捷充值界面
                                                    Intent intent_kaijie = new Intent(
                                                            AccountVefifyBankYuliuPhoneNumber.this,
                                                            AccountUserQuiteSaveActivity.class);

                                                    // Forwards the indexes chosen by Back_Request. For
                                                    // example, source 3 sends index 4 and
                                                    // index_internet_save_money 3.
                                                    Bundle b = new Bundle();
                                                    b.putInt("index",
                                                            vefifed_srast);
                                                    b.putInt(
                                                            "index_internet_save_money",
                                                            vefifed_end);
                                                    // 4 is the default when the caller gave none, so it
                                                    // is left out of the bundle.
                                                    if (details_type != 4) {
                                                        b.putInt("details_type",
                                                                details_type);
                                                    }
                                                    intent_kaijie
                                                            .putExtra(
                                                                    "intentData",
                                                                    b);

                                                    // Each value goes both into the intent and into a
                                                    // Constant field. getString and getDouble throw
                                                    // JSONException for an absent key, which the catch
                                                    // below absorbs. Constant fields assigned before
                                                    // that key keep their new values, and the screen is
                                                    // not opened.
                                                    try {
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "bankName",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .optString(
                                                                                        "bankRealName",
                                                                                        ""));

                                                        Constant.bankName = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .optString(
                                                                        "bankRealName",
                                                                        "");
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "bankLimit",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .getString(
                                                                                        "bankLimit"));
                                                        Constant.bankLimit = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .getString(
                                                                        "bankLimit");
                                                        // balance is a double turned into text, so 100
                                                        // becomes "100.0".
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "balance",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .getDouble(
                                                                                        "balance")
                                                                                + "");
                                                        Constant.balance = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .getDouble(
                                                                        "balance")
                                                                + "";
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "imgUrl",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .getString(
                                                                                        "imgUrl"));
                                                        Constant.imgUrl = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .getString(
                                                                        "imgUrl");
                                                        // The phone and bankId go only into the intent, not
                                                        // into Constant.
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "iphone",
                                                                        NetUtil.getPhone(response));
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "bankId",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .getString(
                                                                                        "bankId"));
                                                        String bankCardNumber = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .optString(
                                                                        "bankCardNumber");
                                                        // Keeps the last four characters, so
                                                        // "6222021234567890" gives "7890". optString returns
                                                        // "" for an absent key. Any value shorter than four
                                                        // characters makes substring throw
                                                        // StringIndexOutOfBoundsException, which passes this
                                                        // inner catch and is absorbed by the outer one, so
                                                        // the screen does not open.
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "bankAccNo",
                                                                        bankCardNumber
                                                                                .substring(
                                                                                        bankCardNumber
                                                                                                .length() - 4,
                                                                                        bankCardNumber
                                                                                                .length()));
                                                        Constant.bankAccNo = bankCardNumber
                                                                .substring(
                                                                        bankCardNumber
                                                                                .length() - 4,
                                                                        bankCardNumber
                                                                                .length());
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "message",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .optString(
                                                                                        "message"));
                                                        Constant.message = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .optString(
                                                                        "message");
                                                        intent_kaijie
                                                                .putExtra(
                                                                        "promptMessage",
                                                                        NetUtil.getBody(
                                                                                response)
                                                                                .optString(
                                                                                        "promptMessage"));
                                                        Constant.promptMessage = NetUtil
                                                                .getBody(
                                                                        response)
                                                                .optString(
                                                                        "promptMessage");
                                                        // Finishing after the start means going back from
                                                        // quick recharge skips this screen.
                                                        startActivity(intent_kaijie);
                                                        finish();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }
                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1011) {
                                        // 去真实姓名界面
                                        Bundle b = new Bundle();
                                        // Failures are routed by typecode, read with getInt. An
                                        // absent typecode throws, and the outer catch ends
                                        // handling. Typecode 1011 opens the real-name screen with
                                        // the account mobile.
                                        b.putString("mobile",
                                                Constant.ACCOUNTMOBILE);
                                        goToOthers(AccountUserTrueNameActivity.class,
                                                b);
                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1001) {
                                        // Typecode 1001 opens gesture or password login, chosen by
                                        // Constant.ISSETGESTURE, with index 5 and through
                                        // goToOthers.
                                        Bundle pan_b = new Bundle();
                                        pan_b.putInt("index", 5);
                                        if (Constant.ISSETGESTURE) {
                                            goToOthers(
                                                    AccountUserGestureLoginActivity.class,
                                                    pan_b);
                                        } else {
                                            goToOthers(
                                                    AccountUserLoginActivity.class,
                                                    pan_b);
                                        }
                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1021) {
                                        // 安全问题和安全密码
                                        Bundle b = new Bundle();
                                        // Typecode 1021 passes the account mobile to the safety
                                        // question screen.
                                        b.putString("mobile",
                                                Constant.ACCOUNTMOBILE);
                                        goToOthers(
                                                AccountUserSafeQuestionAndPasswordActivity.class,
                                                b);
                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1012) {
                                        // 去内部员工开通界面
                                        Bundle b = new Bundle();
                                        // Typecode 1012 passes the account mobile to the employee
                                        // verification screen.
                                        b.putString("mobile",
                                                Constant.ACCOUNTMOBILE);
                                        goToOthers(
                                                AccountUserVerificationEmpActivity.class,
                                                b);
                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1031) {
                                        // 1031 不做处理

                                    } else if (NetUtil.getBody(response)
                                            .getInt("typecode") == 1032) {
                                        // Typecode 1032 shows the same certifying dialog as
                                        // bankCardBand 0 in the success branch.
                                        showDialog(
                                                "银行卡正在认证中，暂无法进行相关操作，请稍后再试",
                                                "知道了", null);
                                    } else {
                                        // Any other typecode is read again and the value
                                        // discarded, so it has no visible effect.
                                        NetUtil.getBody(response).getInt(
                                                "typecode");
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception raised while handling the reply, including one
                                // from an absent key read with a get method, ends here after its
                                // trace is printed.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are ignored. No message is shown, and the button can be tapped
                // again.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, this);

            // Tags the request with this activity, so Volley's RequestQueue.cancelAll with this
            // activity as the tag would cancel it.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }
    }

    // 根据来源页面设置快捷充值页面的跳转索引
    public void Back_Request(int not_code) {
        // Maps source codes to the pair (index, index_internet_save_money): 2 gives (3,4), 3 gives
        // (4,3), 6 gives (6,2) and 4 gives (2,5). Any other code, including the default 1, leaves
        // both at 0. initView calls this once, so each field is set at most once.
        switch (not_code) {
            case 2:
                vefifed_srast = 3;
                vefifed_end = 4;

                break;

            case 3:
                vefifed_srast = 4;
                vefifed_end = 3;

                break;
            case 6:
                vefifed_srast = 6;
                vefifed_end = 2;

                break;
            case 4:
                vefifed_srast = 2;
                vefifed_end = 5;

                break;
            default:
                break;
        }
    }

}
