/*
 * Shows a spinning wheel while polling the server to learn whether a third-party account
 * verification went through, then routes the user based on the answer. info reads the launch
 * bundle, wires the three buttons and starts TimerAset. Each tick calls verification_loding, which
 * queues a SendMessageRequest tagged with this activity. A status of 1 or -1 moves on to the next
 * screen, a timeout shows a dialog, and each exit path cancels the timer first so no further polls
 * fire after leaving.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.ProgressWheel;

import org.json.JSONObject;

public class ValidateLoadingActivity extends BaseActivity implements View.OnClickListener {
    private TextView validate_loding_title_back, validate_title_save, validate_buy_out;
    private ProgressWheel vaildate_loading_par;
    private int notopen_index;// 开户失败的入口 1表示首页 2表示更多数据进入
    private TimerAset timerAset;
    private String bankRealName, bankCardNumber, imgUrl;
    private int details_type;
    private int validate_number; //1、需要发送短信   2、需要查看短信
    private int rechargeFlag; //充值参数（默认是0，1是刚开户后充值）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_loading_layout);
        info();
    }

    /**
     * 值
     */
    private void info() {
        // Every field comes from the "intentData" bundle extra, so the launching screen must
        // supply it or these reads fail. Missing keys fall back to the defaults shown; for
        // example, a missing notopen_index gives 1, which Goto_index treats as a plain finish.
        notopen_index = getIntent().getBundleExtra("intentData").getInt("notopen_index", 1);
        details_type = getIntent().getBundleExtra("intentData").getInt("details_type", 0);
        bankRealName = getIntent().getBundleExtra("intentData").getString("bank_realName", "");
        bankCardNumber = getIntent().getBundleExtra("intentData").getString("bankCardNumber", "");
        validate_number = getIntent().getBundleExtra("intentData").getInt("validate_number", 1);
        rechargeFlag = getIntent().getBundleExtra("intentData").getInt("rechargeFlag", 0);//充值
        imgUrl = getIntent().getBundleExtra("intentData").getString("imgUrl", "");

        validate_loding_title_back = (TextView) this.findViewById(R.id.validate_loding_title_back);
        validate_title_save = (TextView) this.findViewById(R.id.validate_title_save);
        vaildate_loading_par = (ProgressWheel) findViewById(R.id.vaildate_loading_par);
        // The wheel spins for the whole wait; nothing here stops it, because the screen is left
        // instead.
        vaildate_loading_par.spin();
        validate_buy_out = (TextView) findViewById(R.id.validate_buy_out);
        //事件
        validate_title_save.setOnClickListener(this);
        validate_loding_title_back.setOnClickListener(this);
        validate_buy_out.setOnClickListener(this);

        // A 120000 ms span with a 6000 ms interval. If the superclass ticks once per interval,
        // that is 120000 / 6000 = 20 polls before onFinish reports a timeout.
        timerAset = new TimerAset((long) 120000, 6000);
        timerAset.start();
    }

    /**
     * 第三方验证接口中间时间
     */
    public void verification_loding() {
        try {
            //{"header":{"ret":200},"body":{"status":1,"tips":"","result":true }}
            BaseRequest stringRequest = new SendMessageRequest(
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only a header ret of 200 with a body result of true is acted on.
                                // Any other reply is ignored and the next tick simply polls again.
                                if (NetUtil.getRet(response) == 200) {
                                    if (NetUtil.getBody(response).getBoolean("result")) {
                                        int status = NetUtil.getBody(response).getInt("status");
                                        // Status values other than 1 and -1 fall to default, so
                                        // the timer keeps running and the wait continues.
                                        switch (status) {
                                            case 1: //验证码正确
                                                // Cancelling before navigating stops later ticks
                                                // from sending more polls or opening a second
                                                // screen.
                                                timerAset.cancel();
                                                Bundle b = new Bundle();
                                                b.putInt("notopen_index", notopen_index);
                                                b.putInt("details_type", details_type);
                                                goToOthersF(AccountVefifyBankYuliuPhoneNumber.class, b);
                                                break;
                                            case -1: //验证码错误
                                                timerAset.cancel();
                                                Bundle b1 = new Bundle();
                                                b1.putInt("notopen_index", notopen_index);
                                                // The server's tips text is passed on, or an empty
                                                // string if the body has none.
                                                b1.putString("tips", NetUtil.getBody(response).optString("tips", ""));
                                                b1.putInt("details_type", details_type);
                                                b1.putString("bank_realName", bankRealName);
                                                // The card number is stored under the key
                                                // "name_user", so the failure screen must read it by
                                                // that key.
                                                b1.putString("name_user", bankCardNumber);
                                                b1.putString("imgUrl", imgUrl);
                                                b1.putInt("rechargeFlag", rechargeFlag);
                                                b1.putInt("validate_number", validate_number);
                                                // Every launch value is passed on to the failure
                                                // screen, so it has what it needs to retry the same
                                                // flow.
                                                goToOthersF(FailedopenActivity.class, b1);
                                                break;
                                            default:
                                                break;
                                        }


                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network errors are dropped silently; the next tick sends a fresh
                        // request.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }, this, 1) {

            };
            // The tag lets onDestroy call queue.cancelAll(this) to drop requests still in flight
            // when the screen closes.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }
    }


    /**
     * 计时器:目的就是为了，从第三方进入，然后同行去验证用户是否开户成功，如果开户成功，那么接下来的充值还有绑卡功能是否开通
     */
    class TimerAset extends AdvancedCountdownTimer {
        private Long millisInFuture;
        private long millisUntilFinished;

        public TimerAset(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            //第三方验证
            verification_loding();
        }

        @Override
        public void onFinish() {
            // Reached only when neither status 1 nor -1 arrived within the timer span.
            showDialog("等待超时，服务器无响应或网络错误，请稍后重新尝试", "知道了", new MyDialogListener() {

                @Override
                public void onSure() {
                    // The wait screen is closed, and the home screen is opened with index 3.
                    finish();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("index", 3);
                    goToOthersF(HomeActivity.class, bundle2);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button cancels the timer before routing, so no poll can fire after the user has
        // left.
        switch (v.getId()) {
            case R.id.validate_loding_title_back://返回
                timerAset.cancel();
                Goto_index(notopen_index);
                break;
            case R.id.validate_title_save://智能存赚
                timerAset.cancel();
                Bundle b = new Bundle();
                // The extras select the smart-saving page: index 6, index_internet_save_money 11
                // and index_cool 4.
                b.putInt("index", 6);// 去智能存赚;
                b.putInt("index_internet_save_money", 11);
                b.putInt("index_cool", 4);
                goToOthersF(AccountUserInternetSaveActivity.class, b);
                break;
            case R.id.validate_buy_out://直接退出
                timerAset.cancel();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("index", 2);
                goToOthersF(HomeActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both the timer and any tagged request, so no callback reaches this activity
        // after it is destroyed.
        timerAset.cancel();
        queue.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key routes only once. The event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            timerAset.cancel();
            Goto_index(notopen_index);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理服务器验证用户开户失败情况
     */
    public void Goto_index(int code) {
        // Maps the notopen_index entry point to a destination. Codes 1, 2, 3, 4 and 6 are handled;
        // any other code does nothing here. Codes 3 and 6 open a details screen for
        // Constant.ConstId and then finish this one, while 2 and 4 go to the home screen with that
        // index.
        switch (code) {
            case 1: // 退出此页面
                // Entry point 1 just closes this screen, returning to whatever launched it.
                finish();
                break;
            case 2: // 直接进入 已投资的列表
                Bundle b2 = new Bundle();
                b2.putInt("index", 1);
                goToOthersF(HomeActivity.class, b2);
                break;
            case 3: // 直接进入 可投资的列表
                Bundle b = new Bundle();
                b.putString("bidId", Constant.ConstId);
                // Only the details screen for code 3 receives details_type; the transfer screen
                // for code 6 gets just the bidId.
                b.putInt("details_type", details_type);
                Intent in = new Intent(ValidateLoadingActivity.this, DetailsActivity.class);
                in.putExtras(b);
                startActivity(in);
                finish();
                break;
            case 4: // 直接进入 理财类型
                Bundle b4 = new Bundle();
                b4.putInt("index", 4);
                goToOthersF(HomeActivity.class, b4);
                break;
            case 6: // 直接进入 债券购买
                Bundle b6 = new Bundle();
                b6.putString("bidId", Constant.ConstId);
                Intent new_in = new Intent(ValidateLoadingActivity.this, Details_TransferActivity.class);
                new_in.putExtras(b6);
                startActivity(new_in);
                finish();
                break;
            default:
                break;
        }
    }
}
