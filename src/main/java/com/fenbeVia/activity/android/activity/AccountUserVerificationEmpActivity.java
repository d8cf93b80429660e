/*
 * Shows a withholding authorization screen where the user must keep an agreement toggle on before
 * continuing with the mobile number passed in the intentData extra. Two Volley requests go through
 * the queue inherited from BaseActivity. SureBook fetches a page URL and opens it in
 * WebViewActivity. resetToWai posts a cancellation and moves on to
 * AccountUserSafeQuestionAndPasswordActivity when the server reports success. Both requests handle
 * typecode 1001 in the response body the same way: they clear Constant.ISLOGIN and send the user
 * to the gesture or password login screen with index 18.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RechargeWithholdingOrders;
import com.fenbeVia.activity.net.WithHoldCancelRequest;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONObject;

/**
 * 委托书
 */
public class AccountUserVerificationEmpActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    private LinearLayout llReturn;
    private Button btnReturn, btnNext;
    private ToggleButton tb;
    private boolean isSureRegister;
    /**
     * Holds the result flag of the most recent cancellation response; it is written only in the
     * resetToWai listener.
     */
    private boolean isToWai;
    /**
     * Phone number from the intentData extra; it is forwarded to the next screens and sent with
     * the RechargeWithholdingOrders request.
     */
    private String mobile;
    private TextView tvSureBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_verification_emp);
        info();
    }

    public void info() {
        mobile = getIntent().getBundleExtra("intentData").getString("mobile");
        tb = (ToggleButton) findViewById(R.id.manager_togglebutton_sure);
        tvSureBook = (TextView) findViewById(R.id.verification_emp_sure_book);
        tvSureBook.setOnClickListener(this);
        llReturn = (LinearLayout) findViewById(R.id.account_user_verification_emp_ll_return);
        llReturn.setOnClickListener(this);
        btnReturn = (Button) findViewById(R.id.verification_to_wai);
        btnNext = (Button) findViewById(R.id.verification_next);
        // The button ends up enabled with the agree background because the toggle starts checked.
        // setChecked runs before the listener is attached, so that initial state is applied by
        // hand here rather than through onCheckedChanged.
        btnNext.setEnabled(false);
        btnReturn.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tb.setChecked(true);
        btnNext.setBackgroundResource(R.drawable.btn_agree);
        btnNext.setEnabled(true);
        // Keeps the next button in step with the toggle: unchecking greys and disables it, so the
        // user cannot move on without agreeing.
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNext.setBackgroundResource(R.drawable.btn_agree);
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setBackgroundResource(R.drawable.btn_agree_grey);
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.account_user_verification_emp_ll_return:
                b.putInt("index", 1);
                goToOthersF(HomeActivity.class, b);
                break;
            case R.id.verification_emp_sure_book:
                SureBook();
                break;
            case R.id.verification_to_wai:
                resetToWai();
                break;
            // Passes the mobile number on to the confirmation screen.
            case R.id.verification_next:
                b.putString("mobile", mobile);
                goToOthersF(AccountUserVerificationEmpSureMessageActivity.class, b);
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Sends the withholding cancellation for the current user. The outcome only arrives in the
     * listeners, so this method returns before any navigation happens.
     */
    public void resetToWai() {
        try {
            BaseRequest stringRequest = new WithHoldCancelRequest(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A missing result field counts as false here, so an empty body falls through
                    // to the typecode check and then to the tips dialog.
                    isToWai = NetUtil.getBody(response).optBoolean("result", false);
                    if (isToWai) {
                        Bundle b = new Bundle();
                        b.putString("mobile", mobile);
                        goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class, b);
                    } else if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                        Constant.ISLOGIN = false;
                        Bundle b = new Bundle();
                        b.putInt("index", 18);
                        if (Constant.ISSETGESTURE) {
                            goToOthersF(AccountUserGestureLoginActivity.class, b);
                        } else {
                            goToOthersF(AccountUserLoginActivity.class, b);
                        }
                    } else {
                        showDialog(NetUtil.getBody(response).optString("tips"), "确定", null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, not just a timeout, shows this same network message.
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            // Tagging with the activity lets requests from this screen be found by tag in the
            // shared queue.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press and goes home with index 1; other keys and repeated events
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bundle b = new Bundle();
            b.putInt("index", 1);
            goToOthersF(HomeActivity.class, b);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Requests the authorization document for the mobile number and shows it in a web view.
     */
    public void SureBook() {
        try {
            BaseRequest stringRequest = new RechargeWithholdingOrders(mobile, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                	System.out.println("我是充值代扣委托书："+response);
                    // Responses whose ret is not 200 are ignored here, and network errors are
                    // ignored by the empty error listener below.
                    if (NetUtil.getRet(response) == 200) {
                        // Unlike resetToWai, a missing result field counts as true here. A 200
                        // response without result still opens the web view, with an empty URL if
                        // pageUrl is also absent.
                        if (NetUtil.getBody(response).optBoolean("result", true)) {
                            // Started with a plain Intent whose extras hold url and titleName
                            // directly, rather than through goToOthersF.
                            Intent in = new Intent(AccountUserVerificationEmpActivity.this, WebViewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", NetUtil.getBody(response).optString("pageUrl").toString());
                            b.putString("titleName", "充值代扣委托书");
                            in.putExtras(b);
                            startActivity(in);
                        } else {
                            // A false result with any other typecode does nothing.
                            if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
                                Constant.ISLOGIN = false;
                                if (Constant.ISSETGESTURE) {
                                    Bundle b = new Bundle();
                                    b.putInt("index", 18);
                                    goToOthersF(AccountUserGestureLoginActivity.class, b);
                                } else {
                                    Bundle b = new Bundle();
                                    b.putInt("index", 18);
                                    goToOthersF(AccountUserLoginActivity.class, b);
                                }
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, this);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }
}
