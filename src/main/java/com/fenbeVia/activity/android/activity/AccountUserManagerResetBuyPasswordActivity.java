/*
 * Lets the user type a new trade password twice and submits it to the server. Both fields feed the
 * text watcher, which enables the next button only while both trimmed texts are non-empty. A click
 * on that button compares the trimmed texts; on a match toNext sends the confirmation through
 * FindPayPWDRequest on the shared queue. The response leads to a success toast and a delayed move
 * to the account page, to a login page on typecode 1001, or to a dialog with the server tips.
 * etIndex records the field that last gained focus, so the show-password toggle knows which field
 * to act on.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.FindPayPWDRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

/**账户和安全 --交易密码管理 --忘记交易密码 --重置交易密码*/
public class AccountUserManagerResetBuyPasswordActivity extends BaseActivity
        implements View.OnFocusChangeListener,TextWatcher {

    private TextView tvCallPhone;
    private LinearLayout llReturn,llBody;
    private ToggleButton tb;

    /**
     * etPwd1 is the first entry and etPwd2 the confirmation; every check compares their trimmed
     * texts.
     */
    private EditText etPwd1,etPwd2;
    private Button btnNext;

    //当前获得焦点的输入框序号
    private int etIndex = 0;
    /**
     * ETINDEX1 and ETINDEX2 equal the literal case labels 1 and 2 in the toggle listener, so
     * changing them breaks that switch.
     */
    private final int ETINDEX1 = 1;
    private final int ETINDEX2 = 2;
    /**
     * Created in info and used only to delay the move to the account page after a successful save.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_manager_reset_buy_password);
        // info must run first, because isVerificationLogin reads the fields and button it looks
        // up; this call starts the button greyed out and disabled.
        info();
        isVerificationLogin();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.getback_buy_password_btn_next:
                // Trimmed comparison, so "123456 " and "123456" count as equal; the button is only
                // enabled when both fields are non-empty.
                if(!etPwd1.getText().toString().trim().equals(etPwd2.getText().toString().trim())){
                    showDialog("两次输入的交易密码不同，请重新输入！", "知道了", new MyDialogListener() {
                        @Override
                        public void onSure() {
                            // Clearing etPwd2 fires the text watcher, which disables the next
                            // button again.
                            etPwd2.setText("");
                            etPwd2.setFocusable(true);
                            etPwd2.requestFocus();
                        }
                    });
                    return;
                }
                //下一步，提交密码进行保存
                toNext();
                break;
            case R.id.reset_buy_password_ll_body:
                // A tap on the page body warns only when the confirmation is non-empty and
                // differs; for example "12" against an empty confirmation returns silently.
                if(etPwd1.getText().toString().trim().equals(etPwd2.getText().toString().trim()) || Tools.isEmpty(etPwd2.getText().toString().trim())){
                    return;
                }
                showDialog("两次输入的交易密码不同，请重新输入！", "知道了", new MyDialogListener() {
                    @Override
                    public void onSure() {
                        etPwd2.setText("");
                        etPwd2.setFocusable(true);
                        etPwd2.requestFocus();
                    }
                });
                break;
            case R.id.account_user_manager_reset_buy_password_ll_return:
                // Leaves for the page for getting back the trade password, which the back key also
                // does.
                goToOthersF(AccountUserManagerGetBackBuyPasswordActivity.class);
                break;
            case R.id.reset_buy_password_call_phone:
                goToCall("400-000-0000");
                break;
            default:
                break;
        }
    }

    /**
     * 页面初始化
     */
    public void info() {
        //find
        tvCallPhone = (TextView) findViewById(R.id.reset_buy_password_call_phone);
        tvCallPhone.setOnClickListener(this);

        tb = (ToggleButton) findViewById(R.id.reset_buy_pwd_show_pwd);
        llBody = (LinearLayout) findViewById(R.id.reset_buy_password_ll_body);
        llReturn = (LinearLayout) findViewById(R.id.account_user_manager_reset_buy_password_ll_return);

        etPwd1 = (EditText) findViewById(R.id.reset_old_buy_password);
        etPwd2 = (EditText) findViewById(R.id.reset_new_buy_password);

        btnNext = (Button) findViewById(R.id.getback_buy_password_btn_next);

        //set
        etPwd2.setOnFocusChangeListener(this);
        btnNext.setOnClickListener(this);
        etPwd1.setOnFocusChangeListener(this);
        llReturn.setOnClickListener(this);
        etPwd1.addTextChangedListener(this);
        etPwd2.addTextChangedListener(this);
        llBody.setOnClickListener(this);
        handler = new Handler();

        // Unchecked is set before the listener is attached, so no toast appears when the page
        // opens.
        tb.setChecked(false);
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    Toast toast = Toast.makeText(AccountUserManagerResetBuyPasswordActivity.this, "密码显示：开", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.show();
                    // The visible or hidden input type is applied to both fields together so they
                    // always match the toggle.
                    etPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Toast toast = Toast.makeText(AccountUserManagerResetBuyPasswordActivity.this, "密码显示：关", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.show();
                    etPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // etIndex stays 0 until a field gains focus; in that case the compound drawables
                // are cleared from both fields, otherwise only from the field that did not last
                // have focus.
                switch (etIndex){
                    case 1:
                        etPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        Tools.editTextToLast(etPwd1);
                        break;
                    case 2:
                        etPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        Tools.editTextToLast(etPwd2);
                        break;
                    default:
                        etPwd1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        etPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view,boolean hasFocus){
        switch (view.getId()) {
            case R.id.reset_old_buy_password:
                if (hasFocus) {
                    etIndex = ETINDEX1;
                }
                break;
            case R.id.reset_new_buy_password:
                if(hasFocus){
                    etIndex = ETINDEX2;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged still sees the old text; the afterTextChanged call is the one that
        // reflects the final content.
        this.isVerificationLogin();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.isVerificationLogin();
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.isVerificationLogin();
    }


    /**
     * 两个输入框都不为空时，下一步按钮才可点击
     */
    public void isVerificationLogin(){
        // Texts are trimmed first, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        if(!Tools.isEmpty(etPwd1.getText().toString().trim()) && !Tools.isEmpty(etPwd2.getText().toString().trim())){
            btnNext.setBackgroundResource(R.drawable.btn_yes);
            btnNext.setEnabled(true);
        }else{
            btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
            btnNext.setEnabled(false);
        }
    }

    /**
     *  下一步：提交交易密码保存到服务器
     */
    public void toNext(){
        try{
            // toNext is only reached from onClick after the match check, so etPwd2 holds the same
            // trimmed value as etPwd1; it is sent together with Constant.ACCOUNTMOBILE.
            BaseRequest stringRequest = new FindPayPWDRequest(Constant.ACCOUNTMOBILE,
                    etPwd2.getText().toString().trim(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            //请求返回后，强制隐藏键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                            // optBoolean defaults to true, so a body without a result key is
                            // treated as success.
                            if (NetUtil.getBody(response).optBoolean("result", true)) {
                                showToast(AccountUserManagerResetBuyPasswordActivity.this, "交易密码设置成功！");
                                // The button is disabled so it cannot be pressed again during the
                                // 2000 ms before the page change.
                                btnNext.setBackgroundResource(R.drawable.btn_yes_grey);
                                btnNext.setEnabled(false);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToOthersF(AccountUserManagerActivity.class);
                                    }
                                }, 2000);
                            } else {
                                //登录失效，跳转到登录页面
                                int errorNo = NetUtil.getBody(response).optInt("typecode", 0);
                                // Typecode 1001 clears Constant.ISLOGIN and opens the gesture
                                // login page if one is set, otherwise the password login page,
                                // both with index 0.
                                if (errorNo == 1001) {
                                    Constant.ISLOGIN = false;
                                    Bundle b = new Bundle();
                                    if (Constant.ISSETGESTURE) {
                                        b.putInt("index", 0);
                                        goToOthers(AccountUserGestureLoginActivity.class, b);
                                    } else {
                                        b.putInt("index", 0);
                                        goToOthers(AccountUserLoginActivity.class, b);
                                    }
                                } else {
                                    // Any other failure shows the server's tips text, or an empty
                                    // message if tips is absent.
                                    String errorMsg = NetUtil.getBody(response).optString("tips", "");
                                    showDialog(errorMsg,"确定", null);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports transport failures such as timeouts here, separately from
                    // server replies.
                    showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
                }
            }, this);

            // Tagging with the activity lets the queue find this request by tag, for example
            // through queue.cancelAll(this).
            stringRequest.setTag(this);
            queue.add(stringRequest);
        }catch(Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits navigation to the first event of a held key; the event is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goToOthersF(AccountUserManagerGetBackBuyPasswordActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

}
