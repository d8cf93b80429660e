/*
 * Lets the user bind a different bank card: it shows the current bank name from the launching
 * intent, loads a bank list into a bottom wheel popup, sends an SMS code to the intent's mobile
 * number with a 90-second resend countdown, and posts the card number, chosen bank id and code to
 * the server. The same watcher on all three inputs enables the submit button only while every one
 * is non-empty. Wheel scrolling and the popup's confirm button both write tempId, which the bind
 * request reads. A background Timer drives the countdown by posting to handler2, which changes the
 * views on the main thread. The return view, close view, touch callback and back key share one
 * exit rule: index 2 finishes, any other value opens AccountUserManagerActivity.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.BindBankCardAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BindBankRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.TosAdapterView;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUserUpdateBankCardActivity extends BaseActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener, TextWatcher, MyOnTouchListener {
    private PopupWindow pw;
    private WheelView wv;
    private BindBankCardAdapter bbcAdapter;
    private TextView tvReset, tvExit, tvSure, tv_change_bindbackcard_call;
    private TextView tvToGetCode, tvToShow, tvCoding, tvBankTips;
    private TextView tvBankName;
    private TextView tvUserBankName;
    private Button btnToNext;
    /**
     * Seconds left in the code countdown; reset to 90 on each code request and lowered by one per
     * tick in doTask.
     */
    private int position = 90;
    private EditText etCardNumber, etMsgCode;
    private Timer timer;
    private String errorMsg;
    private LinearLayout llCoding, llReturn;
    private LinearLayout llBody;
    private RelativeLayout llClickBank;
    private TimerTask task;
    private Handler handler, handler2;
    private List<BankList> bankCardList;
    /**
     * tempId is the bank id sent by toBindBank; the wheel listener and the popup confirm both
     * overwrite it.
     */
    private String tempName = null, tempId = null, mobile;
    private boolean isOverRegister;
    /**
     * Read from the intent bundle key "index" (0 when absent); only the value 2 makes leaving this
     * screen call finish() instead of opening AccountUserManagerActivity.
     */
    private int index;
    /**
     * The call dialog from initPopupCall; its two buttons are handled in onClick, which dismisses
     * it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_update_bankcard);
        // info() starts the bank list request before initPopup() creates bankCardList and
        // bbcAdapter; this works because Volley delivers the response on the main thread after
        // onCreate has returned, when both exist.
        info();
        initPopup();
        // handler2 is built on the main thread, so this callback runs there even though doTask
        // sends from the Timer thread; msg.what is seconds left, a positive value shows "N秒后" and
        // hides the get-code view, zero or less restores it with the text "重新获取".
        handler2 = new Handler(new Handler.Callback() {   // handler 这种创建机制，可以处理子线程中的逻辑

            @SuppressLint("ResourceAsColor")
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what > 0) {
                    llCoding.setVisibility(View.VISIBLE);
                    tvToGetCode.setVisibility(View.GONE);
                    tvCoding.setText(String.valueOf(msg.what) + "秒后");
                }
                if (msg.what <= 0) {
                    llCoding.setVisibility(View.GONE);
                    tvToGetCode.setVisibility(View.VISIBLE);
                    tvToGetCode.setText("重新获取");
                }
                return false;
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    public void info() {

        tvUserBankName = (TextView) findViewById(R.id.update_bank_bankname);

        mobile = getIntent().getBundleExtra("intentData").getString("mobile");
        String bankname = getIntent().getBundleExtra("intentData").getString("bankname");
        tvUserBankName.setText(bankname);
        // Copies the displayed bank name into a shared static field.
        Constant.TVUserBankName = tvUserBankName.getText().toString();
        handler = new Handler();
        // One daemon Timer serves every countdown task for this activity and is cancelled in
        // onDestroy.
        timer = new Timer(true);
        // Applies the same exit rule as the return and close views.
        setMyOnTouchListener(new MyOnTouchListener() {

            @Override
            public void doOnTouch() {
                if (index == 2) {
                    finish();
                } else {
                    goToOthersF(AccountUserManagerActivity.class);
                }
            }
        });

        llReturn = (LinearLayout) findViewById(R.id.account_user_update_bank_ll_return);
        llReturn.setOnClickListener(this);
        tvBankTips = (TextView) findViewById(R.id.update_bank_tv_tips);
        tvCoding = (TextView) findViewById(R.id.update_bank_message_codeing_tv);
        llCoding = (LinearLayout) findViewById(R.id.update_bank_message_codeing_ll);
        llBody = (LinearLayout) findViewById(R.id.update_bank_ll_body);
        llBody.setOnTouchListener(this);

        tvToShow = (TextView) findViewById(R.id.update_bank_show_bank_tv);
        tvToShow.setOnClickListener(this);
        btnToNext = (Button) findViewById(R.id.update_bank_card_to_next);
        tvToGetCode = (TextView) findViewById(R.id.update_bank_card_to_get_code);
        etMsgCode = (EditText) findViewById(R.id.update_bank_card_message_code);
        tvBankName = (TextView) findViewById(R.id.update_bind_bankcard_name);
        llClickBank = (RelativeLayout) findViewById(R.id.account_update_bankcard_bank);
        tvExit = (TextView) findViewById(R.id.account_user_register_iv_reset);
        etCardNumber = (EditText) findViewById(R.id.update_bank_card_number_et);
        Tools.setEdittextCursorVis(etCardNumber);
        Tools.bankCardNumAddSpace(etCardNumber);
        // All three inputs share this activity as watcher, so any edit, including setting the bank
        // name in code, re-runs isVerificationLogin.
        etCardNumber.addTextChangedListener(this);
        etMsgCode.addTextChangedListener(this);
        tvBankName.addTextChangedListener(this);
        tvToGetCode.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        btnToNext.setOnClickListener(this);
        llClickBank.setOnClickListener(this);
        // The bank list is fetched once per creation; the response appends to bankCardList.
        toGetBankList();
        // Sets the button's starting state; with empty fields it stays grey and disabled.
        isVerificationLogin();
        tv_change_bindbackcard_call = (TextView) findViewById(R.id.tv_change_bindbackcard_call);
        tv_change_bindbackcard_call.setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra("intentData");
        // A missing bundle leaves index at 0, which takes the AccountUserManagerActivity exit
        // path.
        if (bundle != null) {
            index = bundle.getInt("index", 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountUserUpdateBankCardActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserUpdateBankCardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no countdown ticks reach handler2 after the activity is gone.
        timer.cancel();
    }


    public void initPopup() {
        //UI
        View v = LayoutInflater.from(this).inflate(R.layout.account_user_popup_wheelview_sy, null);
        tvReset = (TextView) v.findViewById(R.id.account_popup_reset);
        tvSure = (TextView) v.findViewById(R.id.account_popup_sure);
        wv = (WheelView) v.findViewById(R.id.account_popup_wheelview);

        //设置是否循环滚动
        wv.setScrollCycle(false);

        //数据
        bankCardList = new ArrayList<BankList>();
        //适配器
        bbcAdapter = new BindBankCardAdapter(this, bankCardList);
        // The adapter wraps bankCardList, which stays empty until toGetBankList's response fills
        // it.
        wv.setAdapter(bbcAdapter);
        wv.setSelection(0);
        wv.setOnItemSelectedListener(mListener);
        //设置监听
        tvReset.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        //实例化一个Poppu弹出框
        View rootView = getWindow().getDecorView();
        // Full width and content height; onClick shows it at the bottom of the root view.
        pw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOnDismissListener(this);
        // Not focusable and not closed by outside touches; the confirm and reset buttons dismiss
        // it, and onDismiss undoes the dimming.
        pw.setOutsideTouchable(false);
        pw.setFocusable(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirm reads the wheel's current item directly; setting tvBankName fires the
            // watcher, so the submit button is re-checked at once.
            case R.id.account_popup_sure: //确定选择银行卡类型
                tvBankTips.setVisibility(View.GONE);
                if (wv.getSelectedItem() != null) {
                    BankList bl = (BankList) wv.getSelectedItem();
                    tvBankName.setText(bl.getName());
                    tempId = bl.getId();
                }

                pw.dismiss();
                break;
            case R.id.account_popup_reset:
                pw.dismiss();
                break;

            case R.id.take_money_popup_to_bind:
                dialog.dismiss();
                break;

            // The call button closes the dialog first, then dials the number.
            case R.id.take_money_popup_exit:
                dialog.dismiss();
                goToCall("400-000-0000");
                break;

            case R.id.account_user_update_bank_ll_return:
                if (index == 2) {
                    finish();
                } else {
                    goToOthersF(AccountUserManagerActivity.class);
                }

                break;
            case R.id.account_user_register_iv_reset:
                if (index == 2) {
                    finish();
                } else {
                    goToOthersF(AccountUserManagerActivity.class);
                }

                break;
            // Hides the soft keyboard so it does not cover the popup, then dims the window to 30%
            // opacity while the popup shows.
            case R.id.account_update_bankcard_bank://选择银行卡
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                getWindowSetAlpha(this, 0.3f);
                pw.showAtLocation(etMsgCode.getRootView(), Gravity.BOTTOM, 0, 0);
                break;

            // Cancels any running task so two tasks never lower position together; the new task
            // runs at once, then every 1000 ms: the first tick shows 89, the ninetieth reaches 0
            // and restores the get-code view, and the next tick at -1 cancels itself. The code
            // request is sent after the countdown starts.
            case R.id.update_bank_card_to_get_code://获取验证码
                position = 90;
                if (task != null) {
                    task.cancel();
                }
                task = new TimerTask() {
                    @Override
                    public void run() {
                        doTask();
                    }
                };
                timer.schedule(task, 0, 1000);
                toGetMsgCode();
                break;

            case R.id.update_bank_show_bank_tv://显示银行卡及限额

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("titleName", "银行及限额说明");
                // Opens a web page built from Constant.URL_WAP plus a fixed path, titled through
                // the "titleName" extra.
                intent.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileOpenBank");
                startActivity(intent);
                break;

            case R.id.update_bank_card_to_next://绑定银行卡
                toBindBank();
                break;

            case R.id.tv_change_bindbackcard_call:
                initPopupCall("400-000-0000");
                break;
        }
    }


    //弹框
    public void initPopupCall(String msg) {
        //UI
        View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
        TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
        tvContent.setText(msg);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(20);
        TextPaint tp = tvContent.getPaint();
        tp.setFakeBoldText(true);
        TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit);
        TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
        tvCall.setText("呼叫");
        TextPaint textB = tvCall.getPaint();
        textB.setFakeBoldText(true);
        tvExit.setText("取消");
        tvExit.setOnClickListener(this);
        tvCall.setOnClickListener(this);

        //实例化一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.show();
        Window w = dialog.getWindow();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        w.setContentView(v);
    }


    @Override
    public void onDismiss() {
        // Brings the window back to full opacity after the bank popup closes, whichever button
        // closed it.
        getWindowSetAlpha(this, 1f);
    }

    /**
     * Records the name and id of each row the wheel settles on; position indexes bankCardList, the
     * list the adapter shows.
     */
    private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            tempName = bankCardList.get(position).getName();
            tempId = bankCardList.get(position).getId() + "";
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }

    };

    /**
     * Reads body.bankList and appends one BankList per entry, with bankId turned to a string (0
     * when absent) and name ("" when absent), e.g. {"bankId":3,"name":"X"} gives id "3" and name
     * "X"; the adapter is then refreshed. A network error shows the timeout dialog.
     */
    public void toGetBankList() {
        try {
            BaseRequest stringRequest = new BankListRequest(
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("我是修改银行卡获取的银行列表：" + response);
                            try {
                                JSONArray ja = NetUtil
                                        .getBody(response).getJSONArray("bankList");
                                JSONArray order = NetUtil.getBody(response).getJSONArray("bankListOrder");
                                for (int i = 0; i < ja.length(); i++) {
                                    String id = ja.getJSONObject(i).optInt("bankId", 0) + "";
                                    String name = ja.getJSONObject(i).optString("name", "");
                                    BankList bankList = new BankList();
                                    bankList.setId(id);
                                    bankList.setName(name);
                                    System.out.println("当前id+" + id + "当前name" + name);
                                    bankCardList.add(bankList);
                                }
                                bbcAdapter.setBankCardNames(bankCardList);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            stringRequest.setTag(this);
            // queue comes from BaseActivity; the request is tagged with this activity before being
            // queued.
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    //验证码获取
    public void toGetMsgCode() {
        try {
            // Mobile comes from the intent; the "009" argument is passed through unchanged.
            BaseRequest stringRequest = new SendMessageRequest(mobile, "009",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only a false result is handled: typecode 1001 clears the login
                                // flag and opens the gesture or password login screen with index
                                // 17, any other code shows the server's tips. On a true result the
                                // countdown keeps running.
                                if (!NetUtil
                                        .getBody(response).getBoolean("result")) {
                                    if (NetUtil
                                            .getBody(response).optInt("typecode") == 1001) {
                                        Constant.ISLOGIN = false;
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putInt("index", 17);
                                        if (Constant.ISSETGESTURE) {
                                            goToOthersF(AccountUserGestureLoginActivity.class, bundle1);
                                        } else {
                                            goToOthersF(AccountUserLoginActivity.class, bundle1);
                                        }
                                    } else {
                                        errorMsg = NetUtil
                                                .getBody(response).optString("tips");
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
                    // On a network failure the countdown stops and a 0 message restores the
                    // get-code view at once, so the user can retry right away.
                    task.cancel();
                    handler2.sendEmptyMessage(0);
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    //和handler 连用 执行变倒数
    @SuppressLint("ResourceAsColor")
    public void doTask() {
        // Runs on the Timer thread and only lowers the counter and sends a message; views change
        // in handler2. At position 0 the counter goes to -1, the task is cancelled and the -1
        // message is still sent, which handler2 treats like 0.
        position--;
        Message message = new Message();
        message.what = position;
        if (position == -1) {
            task.cancel();
        }
        handler2.sendMessage(message);

    }

    /**
     * 改变文本之前文本内容的变化
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // This runs before the edit is applied and sees the old text; the later two callbacks
        // re-check with the new text.
        isVerificationLogin();
    }


    /**
     * 改变文本之后文本内容的变化
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        isVerificationLogin();
    }

    /**
     * 文本改变完成后重新校验按钮状态
     */
    @Override
    public void afterTextChanged(Editable s) {

        isVerificationLogin();
    }

    //验证
    public void isVerificationLogin() {
        // The card number text is read into phone; trimming makes whitespace-only input count as
        // empty.
        String phone = etCardNumber.getText().toString().trim();
        String code = etMsgCode.getText().toString().trim();
        String bankcard = tvBankName.getText().toString().trim();
        // The button is enabled only when card number, code and bank name are all non-empty by
        // Tools.isEmpty.
        if (!Tools.isEmpty(phone) && !Tools.isEmpty(code) && !Tools.isEmpty(bankcard)) {
            btnToNext.setBackgroundResource(R.drawable.u35);
            btnToNext.setEnabled(true);
        } else {
            btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
            btnToNext.setEnabled(false);
        }
    }

    //绑定银行卡
    public void toBindBank() {
        try {
            // Spaces are removed from the card number before sending, while the code is sent
            // exactly as typed; the bank id is the current tempId.
            BaseRequest stringRequest = new BindBankRequest(mobile, tempId, etCardNumber.getText()
                    .toString().trim().replaceAll(" ", ""), etMsgCode.getText().toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // On success the loading screen receives this screen's index under
                            // "UserUpate_index".
                            if (NetUtil
                                    .getBody(response).optBoolean("result", false)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("UserUpate_index", index);
                                goToOthersF(BindbankcardloadingActivity.class, bundle);

                            } else {
                                // typecode 1001 clears the login flag and opens the login screen
                                // with index 8; other failures show the server's tips.
                                if (NetUtil
                                        .getBody(response).optInt("typecode") == 1001) {
                                    Constant.ISLOGIN = false;
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("index", 8);
                                    if (Constant.ISSETGESTURE) {
                                        goToOthersF(AccountUserGestureLoginActivity.class, bundle1);
                                    } else {
                                        goToOthersF(AccountUserLoginActivity.class, bundle1);
                                    }
                                } else {
                                    errorMsg = NetUtil
                                            .getBody(response).optString("tips");
                                    showDialog(errorMsg, "确定", null);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, this);
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    //返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (index != 2) {
                goToOthersF(AccountUserManagerActivity.class);
                return true;
            } else {
                // With index 2 the activity finishes and the key still goes on to the default
                // handling below.
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
