/*
 * Confirms a submitted redemption and sends the user back to HomeActivity with index 3. The
 * "dingqibao" int in the "intentData" bundle picks the tip texts: 2 shows the regular-plan pair,
 * and any other value shows the bid pair. The title back arrow is hidden, and both the button and
 * the back key lead to the same home navigation.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;

public class AskForRedeemResultActivity extends BaseActivity {

    private TextView tv_title_back,tv_title_name;
    private Button button_to_accountuser;
    private int dingqibao;
    private Bundle bundle;
    private TextView tv_ask_for_redeem_result_tips1,tv_ask_for_redeem_result_tips2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_askfor_redeem_result);
        bundle = getIntent().getBundleExtra("intentData");
        // getInt defaults to 0 when the key is absent, which selects the bid texts; the bundle
        // itself must be present.
        dingqibao = bundle.getInt("dingqibao");
        // init must run before the branch below, which writes to the tip views that init finds.
        init();
        if(dingqibao!=2){
            tv_ask_for_redeem_result_tips1.setText(R.string.redeem_shenqing_black);
            tv_ask_for_redeem_result_tips2.setText(R.string.redeem_shenqing_orange);
        }else{
            tv_ask_for_redeem_result_tips1.setText(R.string.redeem_result_regular1);
            tv_ask_for_redeem_result_tips2.setText(R.string.redeem_result_regular2);
        }
    }

    private void init() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // With the back arrow hidden, the button and the back key are the only exits this screen
        // wires up.
        tv_title_back.setVisibility(View.GONE);
        tv_title_name.setText("申请赎回");
        button_to_accountuser = (Button) findViewById(R.id.button_to_accountuser);
        button_to_accountuser.setOnClickListener(this);

        tv_ask_for_redeem_result_tips1 = (TextView) findViewById(R.id.tv_ask_for_redeem_result_tips1);
        tv_ask_for_redeem_result_tips2 = (TextView) findViewById(R.id.tv_ask_for_redeem_result_tips2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.button_to_accountuser:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                goToOthersF(HomeActivity.class, bundle);
                break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键或者返回键
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            Bundle b = new Bundle();
            b.putInt("index", 3);
            goToOthersF(HomeActivity.class, b);
        }
        return false;
    }
}
