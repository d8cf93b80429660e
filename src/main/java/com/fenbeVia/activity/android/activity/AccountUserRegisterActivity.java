/*
 * Runs a phone-number sign-up screen that collects a phone number, a password typed twice and an
 * optional recommendation code, then registers them through a network request. The activity itself
 * listens to every text field, so each keystroke re-runs isVerificationLogin, which enables the
 * register button only while the phone and both password fields are non-blank. Tapping register
 * checks the input in a fixed order, sends a RegisterRequest through the queue and, on a true
 * result, passes the phone, password and code to AccountUserPhoneVerificationCodeActivity and
 * closes. Each onResume sends a second RegisterRequest whose reply decides whether the
 * recommendation-code row is shown and what hint text it carries. Both requests are tagged with
 * the activity so onDestroy can cancel them together.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegisterRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 手机号码快速注册
 */
public class AccountUserRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PopupWindow.OnDismissListener, TextWatcher, MyDialogListener {
    // 输入账号，密码
    private EditText etPassword, etAccount, etTui, et_psd_again;
    /**
     * Its text is replaced with the server's registerTips string when showRegisterTui gets a true
     * result.
     */
    private TextView tv_acquire_recommendcode; //获取推荐码，是否显示
    private Button btnRegister;
    private TextView homelink_pingtai_guize, homelink_fengxian_book;// 平台规则，风险须知
    private LinearLayout ll_recommendcode_layout; //显示推荐码
    private ToggleButton tb_isloginpsd_show;  //显示密码
    private LinearLayout llBody;
    private LinearLayout ivReturn;
    private String recommend_code_url = "", title_recommendcode = "";
    /**
     * Holds the "tips" text from the latest failed reply; both request callbacks write it just
     * before showing it in a dialog.
     */
    private String errorMsg;
    private ImageView iv_phone_num, iv_psd, iv_psd_again;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before info() runs, because info() looks up every view by id.
        setContentView(R.layout.account_user_register);
        info();
    }

    /**
     * Binds the views and attaches the listeners. The activity is the TextWatcher for all four
     * text fields, so typing in any one of them refreshes both the button state and the three
     * input icons.
     */
    public void info() {
        etTui = (EditText) findViewById(R.id.register_account_et_tui);
        ll_recommendcode_layout = (LinearLayout) findViewById(R.id.ll_recommendcode_layout_account_user_register);
        tb_isloginpsd_show = (ToggleButton) findViewById(R.id.tb_isloginpsd_show_account_user_register);
        llBody = (LinearLayout) findViewById(R.id.register_body);
        llBody.setOnClickListener(this);
        homelink_fengxian_book = (TextView) findViewById(R.id.homelink_fengxian_book);
        homelink_pingtai_guize = (TextView) findViewById(R.id.homelink_pingtai_guize);
        ivReturn = (LinearLayout) findViewById(R.id.account_user_register_iv_return);
        homelink_pingtai_guize.setOnClickListener(this);
        homelink_fengxian_book.setOnClickListener(this);
        etAccount = (EditText) findViewById(R.id.register_account_phone);
        etPassword = (EditText) findViewById(R.id.register_account_password);
        // Passwords start hidden; the toggle below switches between hidden and visible text.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密码为字符串
        etAccount.setOnFocusChangeListener(this);// 焦点改变监听
        etAccount.addTextChangedListener(this);// 输入框改变监听
        etPassword.addTextChangedListener(this);
        etTui.addTextChangedListener(this);
        btnRegister = (Button) findViewById(R.id.account_user_register_btn_register);
        ivReturn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        isVerificationLogin();
        //设置密码显示开关点击事件
        tb_isloginpsd_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both password fields always switch together, so the two entries are either both
                // readable or both masked.
                if (isChecked) {
                    ToastUtil.toast(AccountUserRegisterActivity.this, "密码显示：开");
                    //显示密码
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_psd_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ToastUtil.toast(AccountUserRegisterActivity.this, "密码显示：关");
                    //隐藏密码
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_psd_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Tools.editTextToLast(etPassword);
                Tools.editTextToLast(et_psd_again);
            }
        });

        iv_phone_num = (ImageView) findViewById(R.id.iv_phone_num_account_user_register);
        iv_psd = (ImageView) findViewById(R.id.iv_psd_account_user_register);
        iv_psd_again = (ImageView) findViewById(R.id.iv_psd_again_account_user_register);
        et_psd_again = (EditText) findViewById(R.id.register_account_password_again);
        et_psd_again.addTextChangedListener(this);// 输入框改变监听
        // onFocusChange only handles the phone field's id, so this field losing focus has no
        // effect.
        et_psd_again.setOnFocusChangeListener(this);
        tv_acquire_recommendcode = (TextView) findViewById(R.id.tv_acquire_recommendcode_account_user_register);
        tv_acquire_recommendcode.setOnClickListener(this);

    }

    /**
     * The recommendation-row request is sent again each time the screen comes to the front, so the
     * row follows the server's latest isShow value.
     */
    protected void onResume() {
        super.onResume();
        showRegisterTui();
        // 友盟 页面统计，访问
        MobclickAgent.onPageStart("AccountUserRegisterActivity");
        MobclickAgent.onResume(this);
        isVerificationLogin();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserRegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two link cases use this bundle; each puts a blank titleName and a full url into
        // it for WebViewActivity.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.register_body: // 判断手机号
                // Tapping the page background checks the phone number. Only a non-empty value
                // shorter than 11 characters is rejected: "1380013" (7 chars) opens the dialog,
                // while an empty field or a value of 11 or more characters passes without a
                // message.
                if ((etAccount.getText().toString().length() < 11) && !Tools.isEmpty(etAccount.getText().toString())) {
                    showDialog(ResUtils.getString(R.string.input_correct_phone_num),
                            ResUtils.getString(R.string.already_know), new MyDialogListener() {
                                @Override
                                public void onSure() {
                                    initEditTextEvent(etAccount);
                                }
                            });
                }
                break;
            case R.id.account_user_register_iv_return:
                finish();
                break;
            case R.id.account_user_register_btn_register:// 提交注册
                // The checks run in order (phone length, matching passwords, password format,
                // network) and only the first failure shows a dialog. For example, "abc123" and
                // "abc124" fail the match check and the format check is never reached.
                if ((etAccount.getText().toString().length() < 11) && !Tools.isEmpty(etAccount.getText().toString())) {
                    showDialog(ResUtils.getString(R.string.input_correct_phone_num),
                            ResUtils.getString(R.string.already_know), new MyDialogListener() {
                                @Override
                                public void onSure() {
                                    initEditTextEvent(etAccount);
                                }
                            });
                } else if (!etPassword.getText().toString().equals(et_psd_again.getText().toString())){
                    showDialog("两次输入的密码不一致，请重新输入",
                            ResUtils.getString(R.string.already_know), new MyDialogListener() {
                                @Override
                                public void onSure() {
                                    // After a mismatch both password fields are cleared and focus
                                    // returns to the first, so the user has to type the pair
                                    // again.
                                    etPassword.setText("");
                                    et_psd_again.setText("");
                                    etPassword.setFocusable(true);
                                    etPassword.setFocusableInTouchMode(true);
                                    etPassword.requestFocus();
                                }
                            });
                } else if (!Tools.passwordRegular(etPassword.getText().toString())) {
                    showDialog("密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
                            ResUtils.getString(R.string.already_know), new MyDialogListener() {
                                @Override
                                public void onSure() {
                                    initEditTextEvent(etPassword);
                                }
                            });
                } else if (Tools.isConnectNet(this)) {// 提交完成注册
                    beforeToRegister();
                } else {
                    showDialog(ResUtils.getString(R.string.network_connection_timeout),
                            ResUtils.getString(R.string.already_know), null);
                }
                break;
            case R.id.homelink_pingtai_guize:// 平台规则url
                Intent in = new Intent(this, WebViewActivity.class);
                b.putString("titleName", "");
                // The page address is Constant.URL_WAP plus a fixed path, opened in
                // WebViewActivity.
                b.putString("url", Constant.URL_WAP + "/v2/Contract/serviceAndPrivacy");
                in.putExtras(b);
                startActivity(in);
                break;
            case R.id.homelink_fengxian_book:// 风险须知url
                Intent in1 = new Intent(this, WebViewActivity.class);
                b.putString("titleName", "");
                b.putString("url", Constant.URL_WAP + "/v2/Page/riskCaution");
                in1.putExtras(b);
                startActivity(in1);
                break;
            default:
                break;
        }
    }

    /**
     * 描述：初始化EditText事件
     */
    private void initEditTextEvent(EditText et) {
        // Clears the field and asks for focus. Unlike the password-mismatch handler, it does not
        // call setFocusableInTouchMode.
        et.setText("");
        et.setFocusable(true);
        et.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus on the phone field triggers a check, using the same
        // under-11-characters rule as onClick.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.register_account_phone:
                    if ((etAccount.getText().toString().length() < 11) && !Tools.isEmpty(etAccount.getText().toString())) {
                        showDialog(ResUtils.getString(R.string.input_correct_phone_num),
                                ResUtils.getString(R.string.already_know), new MyDialogListener() {
                                    @Override
                                    public void onSure() {
                                        initEditTextEvent(etAccount);
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDismiss() {
        // Sets the window alpha back to 1 (fully opaque) when a popup that uses this activity as
        // its dismiss listener closes.
        getWindowSetAlpha(this, 1f);// 设置屏幕透明度
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All three TextWatcher callbacks call isVerificationLogin. Here the field still holds the
        // old text, so the call in afterTextChanged, which sees the new text, is the one that
        // decides the final button state.
        isVerificationLogin();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isVerificationLogin();
    }


    @Override
    public void afterTextChanged(Editable s) {
        isVerificationLogin();
        // Fields are trimmed first, so whitespace-only input counts as empty and shows the
        // no-input icon.
        if (etAccount.getText().toString().trim().equals("")) { //判断手机号码为空的时候设置为no号码状态的图标
            iv_phone_num.setImageResource(R.drawable.login_psd_no_input);
        } else {
            iv_phone_num.setImageResource(R.drawable.login_psd);
        }
        if (etPassword.getText().toString().trim().equals("")) {
            iv_psd.setImageResource(R.drawable.login_phone_num_no_input);
        } else {
            iv_psd.setImageResource(R.drawable.login_phone_num);
        }
        if (et_psd_again.getText().toString().trim().equals("")) {
            iv_psd_again.setImageResource(R.drawable.login_phone_num_no_input);
        } else {
            iv_psd_again.setImageResource(R.drawable.login_phone_num);
        }
    }

    /**
     * 描述：判断登录内容，登录按钮背景和点击事件进行设置
     */
    public void isVerificationLogin() {
        // Any of the three required fields being blank after trimming disables the button with a
        // grey background. The recommendation code is not required.
        if (Tools.isEmpty(etAccount.getText().toString().trim()) || Tools.isEmpty(etPassword.getText().toString().trim()) || Tools.isEmpty(et_psd_again.getText().toString().trim())) {
            btnRegister.setBackgroundResource(R.drawable.btn_yes_grey);
            btnRegister.setEnabled(false);
        } else {
            btnRegister.setBackgroundResource(R.drawable.u35);
            btnRegister.setEnabled(true);
        }
    }

    public void beforeToRegister() {
        try {
            // An empty recommendation code is sent as null rather than an empty string.
            BaseRequest stringRequest = new RegisterRequest(etAccount.getText().toString(),//手机号
                    etPassword.getText().toString(),//密码
                    !Tools.isEmpty(etTui.getText().toString()) ? etTui.getText().toString() : null,//推荐码
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A reply without a "result" key counts as false and goes to the
                            // failure branch.
                            boolean result = NetUtil.getBody(response).optBoolean("result", false);
                            if (result) {
                                // 准备跳转到验证手机
                                btnRegister.setBackgroundResource(R.drawable.btn_yes_grey);
                                btnRegister.setEnabled(false);
                                Bundle b = new Bundle();
                                // These extras carry the typed values forward; registerCode is the
                                // raw field text, so it is "" when no code was entered, whereas
                                // the request itself received null.
                                b.putString("mobile", etAccount.getText().toString());
                                b.putString("pwd", etPassword.getText().toString());
                                b.putString("registerCode",etTui.getText().toString());
                                goToOthers(AccountUserPhoneVerificationCodeActivity.class, b);
                                finish();

                            } else {
                                // The dialog's listener is this activity, whose onSure does
                                // nothing, so confirming only closes the dialog;
                                // isVerificationLogin then turns the button back on for another
                                // attempt.
                                errorMsg = NetUtil.getBody(response).optString("tips");
                                showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), AccountUserRegisterActivity.this);
                                isVerificationLogin();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the button is re-evaluated, so it becomes enabled again
                    // if the three required fields still have content.
                    showDialog(ResUtils.getString(R.string.network_connection_timeout),
                            ResUtils.getString(R.string.already_know), null);
                    isVerificationLogin();
                }
            }, this
            );
            // The tag ties the request to this activity so queue.cancelAll(this) in onDestroy can
            // cancel it.
            stringRequest.setTag(this);
            // The button stays disabled while the request is in flight; each callback either
            // leaves the screen or calls isVerificationLogin to re-enable it.
            btnRegister.setEnabled(false);
            queue.add(stringRequest);
        } catch (Exception e) {


        }


    }

    /**
     * Used as the listener for server "tips" dialogs; it is empty, so confirming those dialogs has
     * no further effect.
     */
    @Override
    public void onSure() {
    }

    /**
     * Description: 弹出注册提示框
     */
    public void showRegisterDialog() {
        // Builds a dialog from the register_dialog layout; its sure text is the only thing wired
        // to close it.
        View v = LayoutInflater.from(this).inflate(R.layout.register_dialog, null);
        TextView tvSure = (TextView) v.findViewById(R.id.register_dialog_sure);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, the back key and outside taps do not close it;
        // only tvSure does.
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The custom view is set on the dialog's window after show(), replacing the content the
        // builder would otherwise display.
        Window w = dialog.getWindow();
        w.setContentView(v);
    }

    /**
     * 是否显示推荐码
     */
    public void showRegisterTui() {
        try {
            // This RegisterRequest is built from listeners alone and is used here only to read the
            // display settings for the registration screen.
            BaseRequest stringRequest = new RegisterRequest(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    boolean result = NetUtil.getBody(response).optBoolean("result", false);
                    if (result) {
                        // A missing isShow key defaults to 0, which hides the row; only the value
                        // 1 shows it.
                        int isShow = NetUtil.getBody(response).optInt("isShow", 0);
                        ll_recommendcode_layout.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
                        String registerTips = NetUtil.getBody(response).optString("registerTips", "");
                        // optString with a "" fallback does not return null, so a missing
                        // registerTips key sets the hint text to empty.
                        if (registerTips != null)
                            tv_acquire_recommendcode.setText(registerTips);//获取推荐码的提示文字
                    } else {
                        errorMsg = NetUtil.getBody(response).optString("tips");
                        showDialog(errorMsg, ResUtils.getString(R.string.tv_sure), AccountUserRegisterActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, this
            );
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 响应返回键，结束当前界面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        // Cancelling every request tagged with this activity stops late replies from being
        // delivered to callbacks that would touch the views of a destroyed screen.
        queue.cancelAll(this);
        super.onDestroy();
    }
}
