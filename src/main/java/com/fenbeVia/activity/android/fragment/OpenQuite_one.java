/*
 * Shows a three-step setup checklist for fast recharge: bind a supported bank card, the
 * recharge/invest step and the withdrawal step. Once the host activity exists, the fragment
 * registers its click handlers and calls update(). update() sends one server request and uses the
 * reply to set the step icons and texts and the state fields that onClick reads. When a card is
 * bound, update() chains toGetBankList() to show that card's bank name and tail digits. The popups
 * built by initPopup and initPopupTwo pass their button clicks back to onClick, and the "recharge
 * now" button there calls pd_save(), which asks the server which recharge page to open.
 */
package com.fenbeVia.activity.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserInternetSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserTakeMoneyActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateBankCardActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.FastPayMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 开通快捷充值Fragment
 */
public class OpenQuite_one extends BaseFragment {
    /**
     * The three step icons are switched between icon_list_yes and icon_list_no by update(); this
     * one belongs to the bank-card step.
     */
    private ImageView open_quite_iv_no;
    private ImageView open_quite_txmey_no;
    private ImageView open_quite_tz_no;
    private RelativeLayout open_quite_bank;
    private RelativeLayout open_recharge;
    private RelativeLayout open_withdrawals;
    private String iphone;
    private TextView bank_zhifu_quite;
    private String bank_name;
    private LinearLayout llBody;
    private TextView open_bank_info;
    private LinearLayout open_banding;
    private TextView open_bank_info_text;
    private TextView text_size_small;
    private Activity context;
    /**
     * Set by update() to true only when the reply's balance is strictly above 1. It starts true,
     * so before the reply arrives the bank-card and withdrawal clicks act as if the balance were
     * above 1.
     */
    private boolean withdrawals_panduan = true;
    /**
     * Set by update() to true when withdrawFlag is "1". The withdrawal click in state 0 acts only
     * when this is false, so nothing happens until the reply reports the step as not done.
     */
    private boolean withdrawals = true;
    /**
     * Set by update() to true when investFlag is "1". The recharge click in state 0 navigates only
     * when this is false.
     */
    private boolean recharge_pandun = true;
    private TextView open_tixian_text;
    private TextView open_tzmeny_text;
    private int index;
    private AlertDialog dialog1;
    private String bankId;
    /**
     * Holds the ids from the reply's "bank" array; update() compares each one with the bound
     * card's bankId.
     */
    private JSONArray banklist;
    private TextView user_iphone;
    private Dialog dialog2;
    private Dialog dialog;
    /**
     * State chosen by update(): 0 means the bound card's id is in banklist, 1 means a card is
     * bound but its id is not listed, 2 means FragmentAccountUser.isBindBankCard is false. It
     * starts at 0, so clicks made before the reply are handled as state 0.
     */
    private int quite_bank_pandun = 0;
    /**
     * Set to true by update() when the bound card's bankId matches an entry of banklist.
     */
    private boolean isbankkuaijie = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_user_open_quite_save, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        open_quite_bank = (RelativeLayout) view.findViewById(R.id.open_quite_bank);
        llBody = (LinearLayout) view.findViewById(R.id.account_user_manager_open_quite_ll_body);
        // Passing this as the touch listener requires this fragment's type, through BaseFragment,
        // to implement View.OnTouchListener.
        llBody.setOnTouchListener(this);
        open_recharge = (RelativeLayout) view.findViewById(R.id.open_recharge);
        open_withdrawals = (RelativeLayout) view.findViewById(R.id.open_withdrawals);
        open_quite_iv_no = (ImageView) view.findViewById(R.id.open_quite_iv_no);
        open_quite_txmey_no = (ImageView) view.findViewById(R.id.open_quite_txmey_no);
        open_quite_tz_no = (ImageView) view.findViewById(R.id.open_quite_tz_no);
        open_bank_info = ((TextView) view.findViewById(R.id.open_bank_info));
        open_bank_info_text = ((TextView) view.findViewById(R.id.open_bank_info_text));
        open_tixian_text = ((TextView) view.findViewById(R.id.open_tixian_text));
        open_tzmeny_text = ((TextView) view.findViewById(R.id.open_tzmeny_text));
        bank_zhifu_quite = (TextView) view.findViewById(R.id.bank_zhifu_quite);
        text_size_small = (TextView) view.findViewById(R.id.text_size_small_red);
        open_banding = ((LinearLayout) view.findViewById(R.id.open_banding));
        user_iphone = (TextView) view.findViewById(R.id.user_iphone);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are attached here, after onViewCreated has looked up every view. update()
        // runs after that because its callback writes to those views.
        bank_zhifu_quite.setOnClickListener(this);
        open_quite_bank.setOnClickListener(this);
        open_recharge.setOnClickListener(this);
        open_withdrawals.setOnClickListener(this);
        user_iphone.setOnClickListener(this);
        update();
    }

    /**
     * One dispatcher serves both the fragment's own views and the buttons inside the popups, since
     * those popups also register this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_bank_popup_iv://弹窗关闭按钮
                dialog1.cancel();
                break;
            case R.id.open_quite_bank://进入银行卡设置页面
                // Bank-card row: in state 0 (supported card already bound) the click does nothing.
                // In state 1 the card may be changed only when withdrawals_panduan is false,
                // meaning a balance of 1 or less. In state 2 the bind-card screen opens.
                switch (quite_bank_pandun) {
                    case 1:
                        if (withdrawals_panduan) {
                            showDialog("您的资产总额不为0，或存在其他投资项目，不能修改银行卡", "知道了", null);
                        } else {
                            Bundle b1 = new Bundle();
                            b1.putString("mobile", Constant.ACCOUNTMOBILE);
                            b1.putInt("index", 2);
                            // bank_name is filled in by toGetBankList's reply; it is still null if
                            // that reply has not arrived or found no matching bankId.
                            b1.putString("bankname", bank_name);
                            goToOthers(AccountUserUpdateBankCardActivity.class, b1);
                        }
                        break;
                    case 2:
                        Bundle b2 = new Bundle();
                        b2.putString("mobile", Constant.ACCOUNTMOBILE);
                        b2.putInt("index", 25);
                        goToOthers(AccountUserBindBankCardActivity.class, b2);
                        break;
                }
                break;
            case R.id.bank_zhifu_quite://支持银行列表
                // Opens the list of supported banks in the in-app web view, using a path appended
                // to Constant.URL_WAP.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileOpenBank");
                intent.putExtra("titleName", "支持快捷充值的银行");
                startActivity(intent);
                break;
            case R.id.open_withdrawals:
                // Withdrawal row. In state 0 it acts only if the withdrawal step is not done. For
                // example, withdrawFlag "0" with balance 0.5 gives withdrawals_panduan false, so
                // the recharge prompt from initPopupTwo is shown instead of the withdrawal screen.
                // States 1 and 2 show a notice asking the user to bind a card first.
                switch (quite_bank_pandun) {
                    case 0:
                        if (!withdrawals) {
                            if (withdrawals_panduan) {//未开通快捷提现的用户,跳转提现页面.
                                Bundle b1 = new Bundle();
                                b1.putInt("index", 2);
                                goToOthers(AccountUserTakeMoneyActivity.class, b1);
                            } else {//未开通快捷提现的用户,且账户余额不足,弹窗提示
                                initPopupTwo("您的账户当前余额为0，无法进行提现操作，请先进行充值", "知道了", "立即充值");
                            }
                        }
                        break;
                    case 1:
                        showDialog("您需要绑定支持快捷充值的银行卡，才能进行下一步操作", "知道了", null);
                        break;
                    case 2:
                        showDialog("您需要先完成绑定银行卡，才能进行下一步操作", "知道了", null);
                        break;

                }

                break;
            case R.id.open_recharge://快捷充值
                // Recharge row. In state 0 it navigates to HomeActivity with index 2 only when
                // investFlag was not "1". States 1 and 2 show the same notices as the withdrawal
                // row.
                switch (quite_bank_pandun) {
                    case 0:
                        if (!recharge_pandun) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", 2);
                            goToOthersF(HomeActivity.class, bundle);
                        }
                        break;
                    case 1:
                        showDialog("您需要绑定支持快捷充值的银行卡，才能进行下一步操作", "知道了", null);
                        break;
                    case 2:
                        showDialog("您需要先完成绑定银行卡，才能进行下一步操作", "知道了", null);
                        break;
                }

                break;
            case R.id.user_iphone://客服电话
                // Opens the call prompt. Its two buttons come back to the take_money_popup cases
                // below.
                initPopup("400-000-0000", "呼叫", "取消");
                break;
            // These ids exist only in initPopup's layout, so these cases run only after initPopup
            // has created dialog.
            case R.id.take_money_popup_to_bind://弹窗取消
                dialog.dismiss();
                break;
            case R.id.take_money_popup_exit://弹窗呼叫
                dialog.dismiss();
                goToCall("400-000-0000");
                break;
            // These ids come from initPopupTwo's layout, and dialog2 is the dialog that method
            // created.
            case R.id.account_popup_three_know:
                dialog2.cancel();
                break;
            case R.id.account__popup_three_not: //立即充值
                dialog2.cancel();
                // The popup is cancelled before pd_save sends its request, because the reply may
                // start another activity and finish this one.
                pd_save();
                break;
        }
    }

    /**
     * Sends FastPayMethodRequest and updates the UI and state only in the reply callback. A ret
     * other than 200, and any network error, leaves every field at its previous value. Each
     * getString call throws JSONException when its key is missing. That exception skips the
     * remaining steps of the block, so the fields those steps would set keep their old values.
     */
    public void update() {
        try {
            BaseRequest stringRequest = new FastPayMethodRequest(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    try {
                        if (ret == 200) {
                            //开通投资
                            if (NetUtil.getBody(response).getString("investFlag").equals("1")) {
                                open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_yes);
                                open_tzmeny_text.setText("已完成");
                                open_tzmeny_text.setTextColor(Color.rgb(128, 128, 128));
                                // Clearing the compound drawables removes the row's side icons
                                // once the step shows as completed.
                                open_tzmeny_text.setCompoundDrawables(null, null, null, null);
                                recharge_pandun = true;
                            } else {
                                open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_no);
                                recharge_pandun = false;
                            }
                            //开通快捷提现
                            if (NetUtil.getBody(response).getString("withdrawFlag").equals("1")) {
                                open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_yes);
                                open_tixian_text.setText("已完成");
                                open_tixian_text.setTextColor(Color.rgb(128, 128, 128));
                                open_tixian_text.setCompoundDrawables(null, null, null, null);
                                withdrawals = true;
                            } else {
                                open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_no);
                                withdrawals = false;
                            }
                            //绑银行卡
                            if (FragmentAccountUser.isBindBankCard) {
                                // Only the first entry of bankList.data is used. An empty data
                                // array throws JSONException, so the balance check below is
                                // skipped.
                                bankId = NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId");
                                banklist = NetUtil.getBody(response).getJSONArray("bank");
                                // The ids are compared as strings. For example, bankId "3" with
                                // bank [1, 3, 5] matches at index 1, because 3 + "" is "3". A
                                // bankId of "03" would match nothing.
                                for (int i = 0; i < banklist.length(); i++) {
                                    if (bankId.equals(banklist.getInt(i) + "")) {
                                        isbankkuaijie = true;
                                    }
                                }
                                // The code passed to toGetBankList decides the label it shows: 2
                                // gives the "supports fast recharge" text, 3 gives the "not
                                // supported" text.
                                if (isbankkuaijie) {
                                    quite_bank_pandun = 0;
                                    open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_yes);
                                    open_bank_info.setText("已完成");
                                    open_bank_info.setCompoundDrawables(null, null, null, null);
                                    text_size_small.setVisibility(View.GONE);
                                    toGetBankList(NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId"),
                                            NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankAccNo"), 2);
                                } else {
                                    open_bank_info.setText("更换");
                                    open_bank_info.setTextColor(Color.rgb(50, 147, 207));
                                    open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
                                    quite_bank_pandun = 1;
                                    toGetBankList(NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId"),
                                            NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankAccNo"), 3);
                                }
                            } else {
                                // With no card bound, the fast-recharge label is hidden and the
                                // row asks the user to bind a card.
                                open_bank_info.setText("立刻绑卡");
                                quite_bank_pandun = 2;
                                open_bank_info_text.setText("请选择支持快捷充值的银行卡");
                                text_size_small.setVisibility(View.GONE);
                                open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
                            }
                            // The comparison is strict: a balance of 1.0 sets false and 1.5 sets
                            // true. The line runs after the card section, so a failure there
                            // leaves this flag unchanged.
                            if (NetUtil.getBody(response).getDouble("balance") > 1) {
                                withdrawals_panduan = true;
                            } else {
                                withdrawals_panduan = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, getActivity());
            // Tagging the request with the fragment lets Volley's cancelAll(tag) drop every
            // request of this screen at once. queue is inherited, since this class does not
            // declare it.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }
    }


    /**
     * 获取可绑定的银行卡列表信息
     */
    public void toGetBankList(final String bankId, final String bankCard, final int code) {

        // Requests the full bank list and looks for the entry whose numeric bankId, turned into a
        // string, equals the given bankId. A match shows "bound" plus realName and the tail digits
        // passed in as bankCard, and stores the same text in bank_name for the change-card screen.
        // A network error is ignored, so the row keeps its earlier text.
        try {
            BaseRequest stringRequest = new BankListRequest(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray ja = NetUtil.getBody(response).getJSONArray("bankList");
                        new BankList();
                        // If several entries match, the last one wins. If none match,
                        // open_bank_info_text and bank_name stay as they were.
                        for (int i = 0; i < ja.length(); i++) { //遍历查找相同的bankId
                            if ((ja.getJSONObject(i).getInt("bankId") + "").equals(bankId)) {
                                open_bank_info_text.setText("已绑定" + ja.getJSONObject(i).getString("realName") + "(尾号" + bankCard + ")");
                                bank_name = ja.getJSONObject(i).getString("realName") + "(尾号" + bankCard + ")";
                            }
                        }
                        // The support label is set whether or not an entry matched. Any code other
                        // than 3 produces the grey "supported" text.
                        if (code == 3) {
                            text_size_small.setVisibility(View.VISIBLE);
                            text_size_small.setText("不支持快捷充值");
                        } else {
                            text_size_small.setVisibility(View.VISIBLE);
                            text_size_small.setText("支持快捷充值");
                            text_size_small.setTextColor(Color.rgb(128, 128, 128));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    //查询充值方式,并跳转到对应的充值页面
    public void pd_save() {
        // Asks the server which recharge page applies. Only a ret of 200 with result true
        // navigates: redirect 1 opens the fast-recharge page with the card details, redirect 2
        // opens the internet-banking page, and any other value does nothing. When result is false,
        // the server's tips text is shown in a dialog.
        try {
            // 创建一个请求
            BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        try {
                            if (NetUtil.getBody(response).getBoolean("result")) {
                                int redirect = NetUtil.getBody(response).getInt("redirect");
                                switch (redirect) {
                                    case 1: // 跳转快捷充值页面
                                        Intent intent_kaijie = new Intent(getActivity(), AccountUserQuiteSaveActivity.class);
                                        intent_kaijie.putExtra("bankName", NetUtil.getBody(response).getString("bankName"));
                                        intent_kaijie.putExtra("bankLimit", NetUtil.getBody(response).getString("bankLimit"));
                                        // The balance is read as a double and passed on as a
                                        // string; for example, 12.5 becomes "12.5".
                                        intent_kaijie.putExtra("balance", NetUtil.getBody(response).getDouble("balance") + "");
                                        intent_kaijie.putExtra("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
                                        intent_kaijie.putExtra("iphone", NetUtil.getPhone(response));
                                        intent_kaijie.putExtra("bankId", NetUtil.getBody(response).getString("bankId"));
                                        intent_kaijie.putExtra("bankAccNo", NetUtil.getBody(response).getString("bankAccNo"));
                                        intent_kaijie.putExtra("promptMessage", NetUtil.getBody(response).getString("promptMessage"));
                                        // The prompt is also stored in the static
                                        // Constant.promptMessage, where other screens can read it
                                        // without this intent.
                                        Constant.promptMessage = NetUtil.getBody(response).getString("promptMessage");
                                        Bundle b = new Bundle();
                                        b.putInt("index_internet_save_money", 11);
                                        // This page gets its index inside a nested Bundle under
                                        // "intentData", while redirect 2 passes its Bundle through
                                        // goToOthers.
                                        intent_kaijie.putExtra("intentData", b);
                                        startActivity(intent_kaijie);
                                        // The host activity is finished after the new page starts,
                                        // so Back does not return to this checklist.
                                        getActivity().finish();
                                        break;
                                    case 2:
                                        Bundle b1= new Bundle();
                                        b1.putInt("index_internet_save_money", 11);
                                        goToOthers(AccountUserInternetSaveActivity.class, b1);
                                        break;
                                }

                            } else {
                                showDialog(NetUtil.getBody(response).getString("tips"), "确定", null);
                            }
                        }catch (Exception e){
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
     * Builds the two-button popup and keeps it in dialog2, replacing any earlier one. Both buttons
     * use this fragment as their listener, so onClick handles them by id. setContentView is called
     * after show(), once the AlertDialog has installed its default layout, so the custom view
     * replaces that layout instead of being overwritten.
     */
    public void initPopupTwo(String content, String konw, String not_konw) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View v = factory.inflate(R.layout.account_user_three_pop, null);

        TextView tvKnow = (TextView) v.findViewById(R.id.account_popup_three_know);
        TextView tvnotw = (TextView) v.findViewById(R.id.account__popup_three_not);
        TextView tvContent = (TextView) v.findViewById(R.id.login_popup_content_three);
        tvContent.setText(content);
        tvnotw.setText(not_konw);
        tvKnow.setText(konw);
        tvKnow.setOnClickListener(this);
        tvnotw.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog2 = builder.create();
        dialog2.show();
        Window w = dialog2.getWindow();
        w.setContentView(v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Builds the call prompt and keeps it in dialog. The first label, konw, goes on
     * take_money_popup_exit, which onClick treats as "call". The second label, not_konw, goes on
     * take_money_popup_to_bind, which only dismisses. The text sizes are in scaled pixels, the
     * default unit of setTextSize(float). setFakeBoldText makes the message and the call label
     * bold through their Paint.
     */
    public void initPopup(String msg, String konw, String not_konw) {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        View v = factory.inflate(R.layout.account_user_take_money_popup_sy, null);

        TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
        tvContent.setText(msg);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);

        tvContent.getPaint().setFakeBoldText(true);
        TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit);
        TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
        tvCall.setText(konw);
        tvCall.setTextSize(16);

        tvCall.getPaint().setFakeBoldText(true);
        tvExit.setText(not_konw);
        tvExit.setTextSize(16);
        tvExit.setOnClickListener(this);
        tvCall.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(v);
    }

}
