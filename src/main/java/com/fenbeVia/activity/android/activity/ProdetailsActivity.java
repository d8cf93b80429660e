/*
 * Shows the details of one bid, identified by the "bidId" intent extra. On creation it binds the
 * views, wires click and touch handlers, and sends a bid detail request. The response fills the
 * loan period, description and risk assessment texts, and stores the second contract entry's name,
 * URL and request parameters. Tapping the contract text sends those stored values in a contract
 * request. A true result opens the returned page in WebViewActivity, while failure type codes
 * route the user to login, real-name, security question, verification or bank card screens. The
 * bank card popup from initPopup reuses this activity's onClick, whose exit and bind cases depend
 * on the dialog field that initPopup sets.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidDetailRequest;
import com.fenbeVia.activity.net.ContractRequset;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProdetailsActivity extends BaseActivity implements View.OnClickListener, MyOnTouchListener {
    private MyScrollView myscroll;
    private TextView proddet_quee_info, proddet_tou_date, prodetails_title_back, prodet_jiekuan_onclik, prodetails_fengxian,
            prod_text_itme, Security_text, Security_info, security_pj, Security_info_two;
    private RelativeLayout llBody;
    /**
     * bidId comes from the intent, contractName and contractUrl come from the detail response, and
     * pageUrl holds the last page URL returned by the contract request.
     */
    private String bidId, contractName, contractUrl, pageUrl;
    /**
     * Set only by initPopup, so the exit and bind cases in onClick rely on initPopup having run
     * first.
     */
    private AlertDialog dialog;
    private JSONArray contract;
    /**
     * Contract request parameters, built by pairing each requestParamKey entry with the
     * requestParamValue entry at the same index; a repeated key keeps the later value, and the
     * shown code never clears the map.
     */
    private HashMap<String, String> touzi_Interfaces = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before info(), because info looks up every view with
        // findViewById.
        setContentView(R.layout.activity_prodetails);
        info();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is recorded once.
        MobclickAgent.onPageStart("ProdetailsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProdetailsActivity");
        MobclickAgent.onPause(this);
    }

    public void info() {
        // The callback passed here finishes the activity whenever doOnTouch is invoked.
        setMyOnTouchListener(new MyOnTouchListener() {
            @Override
            public void doOnTouch() {
                finish();
            }
        });
        bidId = getIntent().getStringExtra("bidId");
        proddet_tou_date = (TextView) findViewById(R.id.proddet_tou_date);
        prodetails_fengxian = (TextView) findViewById(R.id.prodetails_fengxian);
        myscroll = (MyScrollView) findViewById(R.id.myscroll);
        prodet_jiekuan_onclik = (TextView) findViewById(R.id.prodet_jiekuan_onclik);
        prodetails_title_back = (TextView) findViewById(R.id.prodetails_title_back);
        proddet_quee_info = (TextView) findViewById(R.id.proddet_quee_info);
        llBody = (RelativeLayout) findViewById(R.id.prodet_ll_body);
        llBody.setOnTouchListener(this);
        prod_text_itme = (TextView) findViewById(R.id.prod_text_itme);
        Security_text = (TextView) findViewById(R.id.Security_text);
        Security_info = (TextView) findViewById(R.id.Security_info);
        security_pj = (TextView) findViewById(R.id.security_pj);
        Security_info_two = (TextView) findViewById(R.id.Security_info_two);
        prodetails_title_back.setOnClickListener(this);
        prodet_jiekuan_onclik.setOnClickListener(this);

        proddet_quee_info.setOnClickListener(this);
        prodetails_fengxian.setOnClickListener(this);
        // update runs last because its response handler writes into the views bound above.
        update();
    }

    @SuppressWarnings("deprecation")
    public void update() {
        try {
            // The request is built from bidId, so a missing extra sends a null id.
            BaseRequest stringRequest = new BidDetailRequest(bidId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                    // Only ret 200 is handled; any other code leaves the views unchanged.
                    int ret = NetUtil.getRet(response);
                    try {
                        if (ret == 200) {
                            System.out.println("我是项目详情：" + response);
                            // optString yields an empty string for a missing key, but getString
                            // for "description" throws, which skips every later step in this
                            // branch.
                            String tou_date = NetUtil.getBody(response).getJSONObject("bid").optString("loanPeriodDateRange");
                            proddet_tou_date.setText(tou_date);
                            prod_text_itme.setText("　　" + NetUtil.getBody(response).getJSONObject("bid").getString("description"));
                            // An empty or missing riskAssessment hides all four security views.
                            // Otherwise the assessment text is shown, the detail view is hidden
                            // only when its text is empty, and the result text is always set,
                            // possibly to an empty string.
                            if (NetUtil.getBody(response).getJSONObject("bid").optString("riskAssessment", "").equals("")) {
                                Security_text.setVisibility(View.GONE);
                                Security_info.setVisibility(View.GONE);
                                Security_info_two.setVisibility(View.GONE);
                                security_pj.setVisibility(View.GONE);
                            } else {
                                Security_text.setText(NetUtil.getBody(response).getJSONObject("bid").optString("riskAssessment"));
                                if (NetUtil.getBody(response).getJSONObject("bid").optString("riskAssessmentDetail", "").equals("")) {
                                    Security_info.setVisibility(View.GONE);
                                } else {
                                    Security_info.setText(NetUtil.getBody(response).getJSONObject("bid").optString("riskAssessmentDetail", ""));
                                }
                                Security_info_two.setText(NetUtil.getBody(response).getJSONObject("bid").optString("riskAssessmentResult"));
                            }
                            // getJSONArray throws a JSONException when "contract" is missing or
                            // not an array, and the catch below handles it.
                            contract = NetUtil.getBody(response).getJSONObject("bid").getJSONArray("contract");
                            // Index 1 is the second contract entry, so an array with fewer than
                            // two elements throws here and leaves contractName, contractUrl and
                            // the parameter map unset.
                            contractName = contract.getJSONObject(1).getString("contractName");// 合同名
                            contractUrl = contract.getJSONObject(1).getString("contractUrl");// url
                            prodet_jiekuan_onclik.setText(contractName);
                            JSONArray requestParamValue = contract.getJSONObject(1).getJSONArray("requestParamValue");// 合同数组值
                            JSONArray requestParamKey = contract.getJSONObject(1).getJSONArray("requestParamKey");// 合同数组键
                            // The loop is bounded by the key array: keys ["a","b"] with values
                            // ["1","2"] give {a=1, b=2}. A shorter value array throws at
                            // getString, keeping only the pairs already added.
                            for (int i = 0; i < requestParamKey.length(); i++) {
                                String key_name = requestParamKey.getString(i);
                                String Value_name = requestParamValue.getString(i);
                                touzi_Interfaces.put(key_name, Value_name);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, not only a timeout, shows this same dialog.
                    showDialog("网络连接超时，请检查您的网络", "知道了", null);
                }
            }, ProdetailsActivity.this);
            // Tagging with the activity lets the queue cancel this screen's requests as a group.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. The cases below cover both this screen's views and the
        // popup buttons, since initPopup registers this activity as their listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.take_money_popup_exit:
                dialog.dismiss();
                break;
            case R.id.prodetails_title_back:
                finish();
                break;
            case R.id.prodet_jiekuan_onclik:
                upjiekuan();
                break;
            case R.id.prodetails_fengxian:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the risk caution page with an empty title.
                intent.putExtra("titleName", "");
                intent.putExtra("url", Constant.URL_WAP + "/" + "v2/Page/riskCaution");
                startActivity(intent);
                break;
            case R.id.proddet_quee_info:
                Intent webintent = new Intent(this, WebViewActivity.class);
                webintent.putExtra("titleName", "安全保障");
                webintent.putExtra("url", Constant.URL_WAP + "/v2/Page/security");
                startActivity(webintent);
                break;
            case R.id.take_money_popup_to_bind:
                // 进入绑定银行卡界面
                Bundle bundle = new Bundle();
                // Passes the global mobile number and Constant.ConstId rather than this screen's
                // bidId, then closes the popup.
                bundle.putString("mobile", Constant.ACCOUNTMOBILE);
                bundle.putString("bidId", Constant.ConstId);
                bundle.putInt("index", 25);
                goToOthers(AccountUserBindBankCardActivity.class, bundle);
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void upjiekuan() {
        // Sends contractUrl and the map filled by update's response; a tap before that response
        // arrives sends a null URL and an empty map.
        BaseRequest stringRequest = new ContractRequset(contractUrl, touzi_Interfaces, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);

                // Only ret 200 is acted on; a true "result" opens the returned pageUrl in a web
                // view.
                if (NetUtil.getRet(response) == 200) {

                    try {
                        if (NetUtil.getBody(response).getBoolean("result")) {
                            pageUrl = NetUtil.getBody(response).getString("pageUrl");
                            Intent intent = new Intent(ProdetailsActivity.this, WebViewActivity.class);
                            intent.putExtra("titleName", "");
                            intent.putExtra("url", pageUrl);
                            startActivity(intent);
                        } else {
                            // isBindCard defaults to 5 when absent, so only an explicit 0 shows
                            // this dialog. This check stands apart from the typecode chain, so a
                            // matching typecode still navigates afterwards.
                            if (NetUtil.getBody(response).optInt("isBindCard", 5)==0){
                                showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
                            }
                            // Type codes route as follows: 1011 real-name, 1001 login, 1021
                            // security question, 1012 verification, 1031 unbound card popup, 1032
                            // card-in-review dialog, 1033 failed-card popup. This first comparison
                            // uses getInt, so a missing typecode throws here into the catch, and
                            // the later optInt calls never see a missing key.
                            if (NetUtil.getBody(response).getInt("typecode") == 1011) {
                                Bundle b = new Bundle();
                                b.putInt("index", 2);
                                b.putString("mobile", Constant.ACCOUNTMOBILE);
                                b.putInt("details_type", 0);
                                goToOthers(AccountUserTrueNameActivity.class, b);
                            } else if (NetUtil.getBody(response).getInt("typecode") == 1001) {
                                // (没有登录)
                                Bundle pan_b = new Bundle();
                                pan_b.putInt("index", 0);
                                // The gesture flag picks gesture login over password login.
                                if (Constant.ISSETGESTURE) {
                                    goToOthers(AccountUserGestureLoginActivity.class, pan_b);
                                } else {
                                    goToOthers(AccountUserLoginActivity.class, pan_b);
                                }
                            } else if (NetUtil.getBody(response).getInt("typecode") == 1021) {// 安全问题未设置
                                Bundle b = new Bundle();
                                b.putString("mobile", Constant.ACCOUNTMOBILE);
                                b.putInt("index", 0);
                                b.putInt("details_type", 0);
                                goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1012) {
                                Bundle b = new Bundle();
                                b.putString("mobile", Constant.ACCOUNTMOBILE);
                                goToOthers(AccountUserVerificationEmpActivity.class, b);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1031) {
                                // (未绑定银行卡)
                                initPopup(2);

                            } else if (NetUtil.getBody(response).getInt("typecode") == 1032) {
                                showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1033) {// （银行卡验卡失败）
                                initPopup(1);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            // A network failure in the contract request leaves the screen unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, ProdetailsActivity.this);
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    /**
     * Code 1 (sent for 1033) shows the failed-verification text; any other value (1031 sends 2)
     * shows the not-bound text.
     */
    public void initPopup(int code) {
        View view = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
        TextView tvExit = (TextView) view.findViewById(R.id.take_money_popup_exit);
        TextView tvBind = (TextView) view.findViewById(R.id.take_money_popup_to_bind);
        TextView tv_text = (TextView) view.findViewById(R.id.account_user_take_money_popup_i_knoww);
        if (code == 1) {
            tv_text.setText("您绑定的银行卡验卡失败，请重新尝试绑定");
        } else {
            tv_text.setText("您尚未完成银行卡绑定，无法进行相关操作");
        }
        tvExit.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(ProdetailsActivity.this);
        // The dialog is created and shown first, and the inflated popup then replaces the window's
        // content.
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
    }
}
