/*
 * Verifies an employee by SMS code. On start it requests a code for the mobile passed in the
 * "intentData" bundle, loads the bound card and reserved phone for display, and starts a 90-second
 * resend countdown. A daemon Timer calls doTask once a second on its own thread, and doTask posts
 * the seconds left to a main-thread Handler that updates the resend link, so the position field is
 * the state they share. Typing in the code field toggles the next button, and pressing it submits
 * the code. Success leads to the safety question screen after two seconds, while typecode 1001
 * from any request sends the user to login.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.net.WithHoldCancelRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写验证信息
 */
public class AccountUserVerificationEmpSureMessageActivity extends BaseActivity implements PopupWindow.OnDismissListener, TextWatcher {
    private EditText etCode;
    private Button btnNext;
    private LinearLayout llReturn, llBody;
    /**
     * Seconds left on the resend countdown. doTask decrements it before each tick, so the first
     * tick shows 89, and a resend click sets it back to 90.
     */
    private int position = 90;
    /**
     * Created as a daemon timer in info() and cancelled in onDestroy. It lasts for the whole
     * screen, while the tasks on it are swapped each time a new code is requested.
     */
    private Timer timer;
    /**
     * The current countdown task. A TimerTask cannot be scheduled again once cancelled, so each
     * restart builds a new one.
     */
    private TimerTask task;
    private Handler handler;
    private String mobile, errorMsg;
    private boolean isSureRegister;
    private TextView tvReset;
    private TextView tvBank, tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_verification_emp_sure_message);
        // Built before info() runs because the timer's first tick has zero delay and posts to this
        // handler at once. The handler is bound to the main thread's looper, so ticks from the
        // timer thread reach the views here.
        handler = new Handler(new Handler.Callback() {
            @SuppressLint("ResourceAsColor")
            @Override
            public boolean handleMessage(Message msg) {
                // Message what carries the seconds left. Positive values show the count and keep
                // the link grey and disabled, while 0 and the final -1 restore the blue enabled
                // resend text. The two conditions are complementary, so exactly one branch applies
                // per message.
                if (msg.what > 0) {
                    tvReset.setText(msg.what + "秒后可重新获取");
                    tvReset.setEnabled(false);
                    tvReset.setTextColor(Color.parseColor("#808080"));
                } if (msg.what <= 0) {
                    tvReset.setEnabled(true);
                    tvReset.setTextColor(Color.parseColor("#2391d3"));
                    tvReset.setText("重发验证码");
                }
                return false;
            }
        });
        info();
    }

    @SuppressLint("ResourceAsColor")
    public void info() {
        // Passing true makes the timer thread a daemon, so it does not keep the process alive on
        // its own.
        timer = new Timer(true);
        task = new TimerTask() {
            @SuppressLint("ResourceAsColor")
            public void run() {
                doTask();
            }

        };
        // The mobile read here is used by both the code request and the submission. The
        // "intentData" bundle must be present, or getString is called on null.
        mobile = getIntent().getBundleExtra("intentData").getString("mobile");
        tvBank = (TextView) findViewById(R.id.open_dai_tv_bankname);
        tvPhone = (TextView) findViewById(R.id.open_dai_phone);
        tvReset = (TextView) findViewById(R.id.emp_sure_to_get);
        tvReset.setText("");
        tvReset.setOnClickListener(this);
        // Disabled from the start so no second code can be requested while the first countdown
        // runs.
        tvReset.setEnabled(false);
        tvReset.setTextColor(Color.parseColor("#808080"));
        // Zero delay and a one-second period mean the first tick fires immediately, so the link
        // shows 89 seconds almost at once.
        timer.schedule(task, 0, 1000);
        etCode = (EditText) findViewById(R.id.open_dai_et_code);
        Tools.setEdittextCursorVis(etCode);
        etCode.addTextChangedListener(this);
        btnNext = (Button) findViewById(R.id.verification_emp_sure_message_next);
        llReturn = (LinearLayout) findViewById(R.id.account_user_verification_emp_sure_ll_return);
        llReturn.setOnClickListener(this);
        llBody = (LinearLayout) findViewById(R.id.open_dai_ll_body);

        btnNext.setOnClickListener(this);
        // Runs once with the empty field, so the next button starts grey and disabled.
        isVerificationLogin();
        toGetMsgCode();
        toLoadEmpInfo();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Return goes to HomeActivity with index 1.
            case R.id.account_user_verification_emp_sure_ll_return:
                Bundle b = new Bundle();
                b.putInt("index", 1);
                goToOthersF(HomeActivity.class, b);
                break;
            case R.id.emp_sure_to_get:
                // A new code is requested, then the countdown restarts from 90. The old task is
                // cancelled and a fresh one is scheduled on the same timer, because a cancelled
                // TimerTask cannot be scheduled again.
                toGetMsgCode();
                tvReset.setTextColor(Color.parseColor("#808080"));
                tvReset.setEnabled(false);
                position = 90;
                task.cancel();
                task = new TimerTask() {
                    public void run() {
                        doTask();
                    }

                };
                timer.schedule(task, 0, 1000);
                break;

            case R.id.verification_emp_sure_message_next:
                toOpenDaiKou();
                break;
        }
    }

    // 获取短信验证码
    public void toGetMsgCode() {
        try {
            // Requests an SMS code for the stored mobile with type "002". Only a false result is
            // examined, since a successful send needs no change on screen.
            BaseRequest stringRequest = new SendMessageRequest(mobile, "002", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Only typecode 1001 is acted on: it clears the login flag and opens gesture
                    // or password login, depending on ISSETGESTURE. Other failures are dropped; a
                    // network error stops the countdown in the error listener.
                    if (!NetUtil.getBody(response).optBoolean("result", false)) {
                        if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                            Constant.ISLOGIN = false;
                            Bundle b = new Bundle();
                            b.putInt("index", 10);
                            if (Constant.ISSETGESTURE) {
                                goToOthersF(AccountUserGestureLoginActivity.class, b);
                            } else {
                                goToOthersF(AccountUserLoginActivity.class, b);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the countdown stops, and a 0 message re-enables the
                    // resend link at once so the user can retry without waiting.
                    task.cancel();
                    handler.sendEmptyMessage(0);
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }

    }

    // popupWindow消失时恢复窗口透明度
    @Override
    public void onDismiss() {
        getWindowSetAlpha(this, 1f);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so ticks no longer post to the handler once the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Loads the bound card and reserved phone for display. On success, bankCardNumber "A" and
     * bankType "B" show as "A(B)", and preMobile is formatted by Tools.addPhonePase.
     */
    public void toLoadEmpInfo() {
        try {
            BaseRequest stringRequest = new WithHoldCancelRequest("", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("这是我的load:" + response);
                    try {
                        if (NetUtil.getBody(response).optBoolean("result", false)) {
                            // getString throws if a key is absent. A missing bankCardNumber or
                            // bankType leaves both views unchanged, and a missing preMobile leaves
                            // only the phone view unchanged.
                            tvBank.setText(NetUtil.getBody(response).getString("bankCardNumber") + "(" + NetUtil.getBody(response).getString("bankType") + ")");
                            tvPhone.setText(Tools.addPhonePase(NetUtil.getBody(response).getString("preMobile")));
                        } else {
                            // Typecode 1001 clears the shared login flag and opens gesture or
                            // password login with index 6, the same routing that toOpenDaiKou
                            // uses.
                            if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                                Constant.ISLOGIN = false;
                                Bundle b = new Bundle();
                                b.putInt("index", 6);
                                if (Constant.ISSETGESTURE) {
                                    goToOthersF(AccountUserGestureLoginActivity.class, b);
                                } else {
                                    goToOthersF(AccountUserLoginActivity.class, b);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                // Network errors are ignored here, so both labels keep their layout text.
                @Override
                public void onErrorResponse(VolleyError error) {
                }

            }, this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }
    }

    // 提交验证码完成内部员工验证
    public void toOpenDaiKou() {
        try {
            // Sends the mobile with the typed code. The button is enabled only for non-blank text,
            // but the code is sent untrimmed.
            BaseRequest stringRequest = new WithHoldCancelRequest(mobile, etCode.getText().toString(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (NetUtil.getBody(response).optBoolean("result", false)) {
                            // Success disables the button first, so the code cannot be submitted
                            // again during the two-second wait before moving on to the safety
                            // question screen with the mobile.
                            btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
                            btnNext.setEnabled(false);
                            showToast(AccountUserVerificationEmpSureMessageActivity.this, "内部员工验证成功！");
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Bundle b = new Bundle();
                                    b.putString("mobile", mobile);
                                    goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class, b);
                                }
                            }, 2000);
                        } else {
                            if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                                Constant.ISLOGIN = false;
                                Bundle b = new Bundle();
                                b.putInt("index", 6);
                                if (Constant.ISSETGESTURE) {
                                    goToOthersF(AccountUserGestureLoginActivity.class, b);
                                } else {
                                    goToOthersF(AccountUserLoginActivity.class, b);
                                }
                            } else {
                                // Any other failure shows the server's "tips" text. If that key is
                                // absent, getString throws and no dialog appears.
                                errorMsg = NetUtil.getBody(response).getString("tips");
                                showDialog(errorMsg, "确定", null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the timer thread once a second. It decrements position and posts it, and when
     * position reaches -1 the task cancels itself after still posting that last -1. Example: after
     * 90 ticks position is 0, and tick 91 sends -1 and stops.
     */
    public void doTask() {
        position--;
        Message message = new Message();
        message.what = position;
        if(position == -1) {
            task.cancel();
        }
        handler.sendMessage(message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All three watcher callbacks recheck the field. beforeTextChanged sees the old text, but
        // afterTextChanged runs last with the new text, so the final button state matches the
        // field.
        isVerificationLogin();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isVerificationLogin();
    }

    @Override
    public void afterTextChanged(Editable s) {
        isVerificationLogin();
    }

    /**
     * Enables the next button with the active background only when the trimmed code is non-empty.
     * Whitespace alone keeps the button grey and disabled.
     */
    public void isVerificationLogin() {

        if (!Tools.isEmpty(etCode.getText().toString().trim())) {

            btnNext.setBackgroundResource(R.drawable.u35);
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
            btnNext.setEnabled(false);
        }
    }
}
