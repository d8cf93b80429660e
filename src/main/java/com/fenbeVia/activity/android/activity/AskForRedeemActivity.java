/*
 * Shows a redemption preview and then submits the redemption with the user's trade password, in
 * one of two modes set by the int "dingqibao" in the "intentData" bundle: 2 selects the
 * regular-plan requests, and any other value selects the bid requests. onCreate loads the preview
 * (principal, earnings, fee, total). Its response fills shared fields (amount, the ids and
 * assetTransContactCode), which the later submit and agreement requests read back. The password
 * box's text watcher enables the confirm button. A click copies the password into payKey and posts
 * the submit, and success opens AskForRedeemResultActivity with the mode. Each request first
 * checks connectivity, is tagged with this activity and is added to the inherited queue.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.fenbeVia.activity.net.ApplyRedeemRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RedemptionJump;
import com.fenbeVia.activity.net.RegularApplyRedeemRequest;
import com.fenbeVia.activity.net.RegularRedemptionJump;
import com.fenbeVia.activity.net.ToWapZhaiQuanRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

public class AskForRedeemActivity extends BaseActivity implements TextWatcher{

    private TextView tv_title_back,tv_title_name,tv4_ask_for_redeem;
    private TextView tv_redeem_money,tv_redeem_shouyi;
    private TextView tv_redeem_shuhuifei,tv_redeem_total_daihuikuan;
    private EditText edit_redeem_pwd;
    private TextView tv_forgetpwd;
    private ToggleButton pass_visib_take;
    private Button button_queren_shuhui;
    private LinearLayout layout_system_error;
    private LinearLayout layout_off_net,ll_askfor_bottom_tips;
    private TextView tv_askfor_tips,tv_askfor_tips_two,tv_redeem_shuhuifei_tishi,tv_redeem_shouyi_tishi;
    private TextView tv_towap_zhaiquan;
    /**
     * Mode flag read from the bundle, defaulting to 0 when absent; only the value 2 takes the
     * regular-plan branch in onCreate, onClick and the retry handlers.
     */
    private int dingqibao;
    private String dingqijiluId;
    /**
     * Kept so the retry taps on the error layouts can read "id" again and resend the bid preview
     * request.
     */
    private Bundle bundle;
    /**
     * Filled, together with bidRecordId, by the bid preview response and sent back unchanged by
     * applyRedeem.
     */
    private String bidId;
    private String bidRecordId;
    /**
     * Set by whichever preview response succeeds, shown with a leading "+", and sent by
     * applyRedeem.
     */
    private String amount;//赎回金额
    /**
     * Holds the bind-card popup built by initPopup; the two popup buttons dismiss it, and only
     * initPopup registers those buttons.
     */
    private AlertDialog dialog;

    //定期宝请求数据
    private String regularRecordId;

    /**
     * Copied from the password box at the moment of the confirm click, not on each keystroke.
     */
    private String payKey;//交易PIN码
    /**
     * Set by either preview response and passed to ToWapZhaiQuanRequest when the agreement link is
     * tapped.
     */
    private String assetTransContactCode;
    /**
     * Last URL returned by the agreement request, handed to WebViewActivity.
     */
    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_askfor_redeem);
        // init must run before the mode branch below, because that branch writes to views that
        // init finds.
        init();
        // Callers must supply the "intentData" bundle, since it is read on the next line without a
        // null check.
        bundle = getIntent().getBundleExtra("intentData");
        dingqibao = bundle.getInt("dingqibao", 0);
        dingqijiluId = bundle.getString("dingqijiluId");
        if(dingqibao!=2){
            // getInt yields 0 when "id" is absent, so in that case the bid preview is requested
            // with id 0.
            getRedeem(bundle.getInt("id"));
        }else{
            // Regular mode loads by record id and swaps the tip texts: it hides the bottom tips
            // and the earnings hint, and relabels the fee row.
            getRedeemRegular(dingqijiluId);
            ll_askfor_bottom_tips.setVisibility(View.GONE);
            tv_askfor_tips.setText(R.string.redeem_tixing_jingtanhao_for_regular);
            tv_askfor_tips_two.setText(R.string.redeem_tixing_jingtanhao_two_for_regular);
            //定期宝隐藏收益提示
            tv_redeem_shouyi_tishi.setVisibility(View.GONE);
            //按赎回本金的0.1%收取
            tv_redeem_shuhuifei_tishi.setText("按赎回本金的0.1%收取");
            //赎回费：
            tv4_ask_for_redeem.setText("赎回费：");
        }
        //文本框输入监听
        edit_redeem_pwd.addTextChangedListener(this);
    }

    /**
     * Handles clicks from the title bar, the password row, the confirm button, the agreement link,
     * both error layouts and the bind-card popup; each view gets this listener in init,
     * isPwdEmptey or initPopup.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.take_money_popup_to_bind:
                //绑定银行卡
                Bundle b = new Bundle();
                // Opens the bind-card screen with the account mobile and index 5, then closes the
                // popup.
                b.putString("mobile", Constant.ACCOUNTMOBILE);
                b.putInt("index", 5);
                goToOthersF(AccountUserBindBankCardActivity.class, b);
                dialog.dismiss();
                break;
            case R.id.take_money_popup_exit:
                //关闭弹框
                dialog.dismiss();
                break;
            case R.id.tv_forgetpwd:
                //忘记密码
                goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
                break;
            case R.id.button_queren_shuhui:
                // The password is captured only now, so the value sent matches what is in the box
                // at tap time.
                payKey = edit_redeem_pwd.getText().toString();
                if(dingqibao!=2){
                    applyRedeem();
                }else{
                    //定期宝请求数据
                    regularApplyRedeem();
                }
                break;
            case R.id.tv_towap_zhaiquan:
                //债权转让协议
                toWapZhaiQuan();
                break;
            // Both error layouts retry the same preview load as onCreate, using the same mode
            // test.
            case R.id.layout_off_net:
                if(dingqibao!=2){
                    getRedeem(bundle.getInt("id"));
                }else{
                    getRedeemRegular(dingqijiluId);
                }
                break;
            case R.id.layout_system_error:
                if(dingqibao!=2){
                    getRedeem(bundle.getInt("id"));
                }else{
                    getRedeemRegular(dingqijiluId);
                }
                break;

            case R.id.tv_title_back:
                finish();
                break;
            default:break;
        }
    }

    /**
     * 请求申请赎回跳转页面
     * @param id
     */
    private void getRedeem(int id) {
        // Fields and labels change only when ret is 200 and result is true. Other ret values and
        // network errors leave the screen as it was; network errors also show a message.
        if(Tools.isConnectNet(getApplicationContext())){
            // Sends the account mobile and the bid id; Volley delivers the listener callbacks on
            // the main thread, so they can update views directly.
            BaseRequest stringRequest = new RedemptionJump(Constant.ACCOUNTMOBILE, id, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    if(ret == 200){
                        JSONObject body = NetUtil.getBody(response);
                        boolean result = body.optBoolean("result");
                        if(result){
                            JSONObject data = body.optJSONObject("data");
                            // Stored together with bidRecordId and amount, so that applyRedeem can
                            // send them back along with the password.
                            bidId = data.optString("bidId");
                            bidRecordId = data.optString("bidRecordId");
                            amount = data.optString("amount");
                            String redemptionEarnings = data.optString("redemptionEarnings");
                            String redemptionFee = data.optString("redemptionFee");
                            String totalAmount = data.optString("totalAmount");

                            // Signs are added only in the display: principal and earnings get "+",
                            // the fee gets "-", and the total is shown as received; for example,
                            // amount "1000.00" shows as "+1000.00".
                            tv_redeem_money.setText("+" + amount);
                            tv_redeem_shouyi.setText("+" + redemptionEarnings);
                            tv_redeem_shuhuifei.setText("-" + redemptionFee);
                            tv_redeem_total_daihuikuan.setText(totalAmount);

                            assetTransContactCode = data.optString("assetTransContactCode");
                        }else{
                            showDialog(body.optString("tips"),"知道了",null);
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络","知道了",null);
                }
            }, AskForRedeemActivity.this);
            // Tagging every request with the activity lets Volley's cancelAll(tag) cancel them as
            // a group.
            stringRequest.setTag(AskForRedeemActivity.this);
            queue.add(stringRequest);
        }else{
            // With no connection nothing is queued, and only the message dialog appears.
            showDialog("网络连接超时，请检查您的网络","知道了",null);
        }
    }



    /**
     * Regular-mode counterpart of getRedeem: sends the record id and the mobile to
     * RegularRedemptionJump and fills the same four labels, but stores regularRecordId instead of
     * the two bid ids.
     */
    private void getRedeemRegular(String dingqijiluId) {
        if(Tools.isConnectNet(getApplicationContext())){
            BaseRequest stringRequest = new RegularRedemptionJump(dingqijiluId, Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    if(ret == 200){
                        JSONObject body = NetUtil.getBody(response);
                        boolean result = body.optBoolean("result");
                        if(result){
                            JSONObject data = body.optJSONObject("data");
                            // regularRecordId is the only id regularApplyRedeem sends besides the
                            // password and the mobile.
                            regularRecordId = data.optString("regularRecordId");
                            amount = data.optString("amount");
                            String redemptionEarnings = data.optString("redemptionEarnings");
                            String redemptionFee = data.optString("redemptionFee");
                            String totalAmount = data.optString("totalAmount");

                            tv_redeem_money.setText("+" + amount);
                            tv_redeem_shouyi.setText("+" + redemptionEarnings);
                            tv_redeem_shuhuifei.setText("-" + redemptionFee);
                            tv_redeem_total_daihuikuan.setText(totalAmount);

                            assetTransContactCode = data.optString("assetTransContactCode");
                        }else{
                            showDialog(body.optString("tips"),"知道了",null);
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络","知道了",null);
                }
            }, AskForRedeemActivity.this);
            stringRequest.setTag(AskForRedeemActivity.this);
            queue.add(stringRequest);
        }else{
            showDialog("网络连接超时，请检查您的网络","知道了",null);
        }
    }
    /**
     * 请求申请赎回
     */
    private void applyRedeem() {
        if(Tools.isConnectNet(getApplicationContext())){
            // Sends the bid ids and amount left by the last successful getRedeem, along with
            // payKey.
            BaseRequest stringRequest = new ApplyRedeemRequest(Constant.ACCOUNTMOBILE,
                    bidRecordId,bidId,amount,payKey, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    if(ret == 200){
                        JSONObject body = NetUtil.getBody(response);
                        boolean result = body.optBoolean("result");
                        // tips is read before the branch but is shown only when result is false.
                        String tips = body.optString("tips");
                        if(result){
                            Bundle bgo = new Bundle();
                            // The result screen gets mode 1 here; it treats any value other than 2
                            // the same way.
                            bgo.putInt("dingqibao", 1);
                            goToOthers(AskForRedeemResultActivity.class, bgo);
                        }else{
                            showDialog(tips,"知道了",null);
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络","知道了",null);
                }
            }, AskForRedeemActivity.this);
            stringRequest.setTag(AskForRedeemActivity.this);
            queue.add(stringRequest);
        }else{
            showDialog("网络连接超时，请检查您的网络","知道了",null);
        }
    }

    /**
     * 定期宝
     */
    private void regularApplyRedeem() {
        if(Tools.isConnectNet(getApplicationContext())){
            // The argument order differs from ApplyRedeemRequest: record id, password, then
            // mobile.
            BaseRequest stringRequest = new RegularApplyRedeemRequest(regularRecordId,payKey, Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    if(ret == 200){
                        JSONObject body = NetUtil.getBody(response);
                        boolean result = body.optBoolean("result");
                        String tips = body.optString("tips");
                        if(result){
                            Bundle bgo = new Bundle();
                            // Mode 2 makes the result screen show the regular-plan texts.
                            bgo.putInt("dingqibao", 2);
                            goToOthers(AskForRedeemResultActivity.class, bgo);
                        }else{
                            showDialog(tips,"知道了",null);
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络","知道了",null);
                }
            }, AskForRedeemActivity.this);
            stringRequest.setTag(AskForRedeemActivity.this);
            queue.add(stringRequest);
        }else{
            showDialog("网络连接超时，请检查您的网络","知道了",null);
        }
    }

    /**
     * 债权转让协议点击触发
     */
    private void toWapZhaiQuan() {
        if(Tools.isConnectNet(getApplicationContext())){
            // Requests the agreement page for the contract code stored by the preview load.
            BaseRequest stringRequest = new ToWapZhaiQuanRequest(assetTransContactCode, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    if(ret == 200){
                        JSONObject body = NetUtil.getBody(response);
                        // typecode 1031 or 1033 opens the bind-card popup, and 1032 leaves the
                        // screen unchanged. Any other code opens the returned page URL, including
                        // 0, which optInt gives when the field is absent.
                        if(body.optInt("typecode") == 1031 || body.optInt("typecode") == 1033){
                            initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                        } else if(body.optInt("typecode") == 1032){
                            //1032:不做处理
                        }else{
                            pageUrl = body.optString("pageUrl");

                            // WebViewActivity receives the page title through "titleName" and the
                            // address through "url".
                            Intent intent = new Intent(getApplicationContext() ,WebViewActivity.class);
                            intent.putExtra("titleName", "债权转让协议");
                            intent.putExtra("url", pageUrl);
                            startActivity(intent);
                        }
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    showDialog("网络连接超时，请检查您的网络","知道了",null);
                }
            }, AskForRedeemActivity.this);
            stringRequest.setTag(AskForRedeemActivity.this);
            queue.add(stringRequest);
        }else{
            showDialog("网络连接超时，请检查您的网络","知道了",null);
        }

    }


    /**
     * Finds the views and wires their listeners. The confirm button is not registered here: it
     * gets its listener from isPwdEmptey once the password box is non-empty, so it cannot reach
     * onClick before the first keystroke.
     */
    private void init() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_back.setOnClickListener(this);
        tv_title_name.setText("申请赎回");
        tv_redeem_money = (TextView) findViewById(R.id.tv_redeem_money);
        tv_redeem_shouyi = (TextView) findViewById(R.id.tv_redeem_shouyi);
        tv_redeem_shuhuifei = (TextView) findViewById(R.id.tv_redeem_shuhuifei);
        tv_redeem_total_daihuikuan = (TextView) findViewById(R.id.tv_redeem_total_daihuikuan);
        edit_redeem_pwd = (EditText) findViewById(R.id.edit_redeem_pwd);
        pass_visib_take = (ToggleButton) findViewById(R.id.pass_visib_take);
        tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
        tv_forgetpwd.setOnClickListener(this);
        button_queren_shuhui = (Button) findViewById(R.id.button_queren_shuhui);
        tv_towap_zhaiquan = (TextView) findViewById(R.id.tv_towap_zhaiquan);
        tv_towap_zhaiquan.setOnClickListener(this);
        // Unchecked is set before the listener is attached, so no toast fires at start-up.
        pass_visib_take.setChecked(false);
        pass_visib_take.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast toast = Toast.makeText(AskForRedeemActivity.this, "密码显示：开",
                            Toast.LENGTH_SHORT);
                    // Places the toast at the top of the screen, offset 300 pixels downward.
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.show();
                    // This combines TYPE_CLASS_TEXT with the visible variation, as the hidden
                    // branch below does with its own variation.
                    edit_redeem_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Toast toast = Toast.makeText(AskForRedeemActivity.this, "密码显示：关",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.show();
                    edit_redeem_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Tools.editTextToLast(edit_redeem_pwd);
            }
        });
        // Tapping either error layout reruns the preview load through onClick.
        layout_system_error = (LinearLayout) findViewById(R.id.layout_system_error);
        layout_off_net = (LinearLayout) findViewById(R.id.layout_off_net);
        layout_system_error.setOnClickListener(this);
        layout_off_net.setOnClickListener(this);

        tv_askfor_tips = (TextView) findViewById(R.id.tv_askfor_tips);
        ll_askfor_bottom_tips = (LinearLayout) findViewById(R.id.ll_askfor_bottom_tips);
        tv_redeem_shouyi_tishi = (TextView) findViewById(R.id.tv_redeem_shouyi_tishi);
        tv_redeem_shuhuifei_tishi = (TextView) findViewById(R.id.tv_redeem_shuhuifei_tishi);
        tv_askfor_tips_two = (TextView) findViewById(R.id.tv_askfor_tips_two);
        tv4_ask_for_redeem = (TextView) findViewById(R.id.tv4_ask_for_redeem);
    }

    /**
     * 判断当前密码输入框为空时,确认赎回按钮是否可以点击
     */
    private void isPwdEmptey(){
        // Non-empty text gives the button the active background, registers the listener and makes
        // it clickable. Empty text greys it out and turns clicks off but leaves any listener set,
        // so setClickable(false) alone blocks taps.
        if (!Tools.isEmpty(edit_redeem_pwd.getText().toString())) {
            button_queren_shuhui
                    .setBackgroundResource(R.drawable.btn_yes);
            button_queren_shuhui.setOnClickListener(this);
            button_queren_shuhui.setClickable(true);
        } else {
            button_queren_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
            button_queren_shuhui.setClickable(false);
        }
    }

    /**
     * 弹框提醒绑定
     */
    public void initPopup(String msg) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        View v = LayoutInflater.from(this).inflate(
                R.layout.account_user_take_money_popup_sy, null);
        TextView tvContent = (TextView) v
                .findViewById(R.id.account_user_take_money_popup_i_knoww);
        tvContent.setText(msg);
        TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
        TextView tvBind = (TextView) v
                .findViewById(R.id.take_money_popup_to_bind);
        tvExit.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is stored in the field so onClick can dismiss it from either popup button;
        // its content view is set on the window after show().
        dialog = builder.create();
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(v);
    }

    /**
     * All three watcher callbacks run the same check. afterTextChanged runs last, so the button
     * ends up matching the new text, while beforeTextChanged still sees the old text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        isPwdEmptey();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isPwdEmptey();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isPwdEmptey();
    }
}
