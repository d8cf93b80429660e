/*
 * Shown to a user without an opened account who chose to deposit, and it picks a recharge route
 * from values in the "intentData" bundle. The open_go view branches on isFastPayment and
 * rechargeFlag. It leads to one of two quick-recharge screens, or to NotopenbankSaveActivity after
 * copying the state into static fields of Constant. The internetsave button opens the
 * branch-transfer deposit page. Both the return view and the back key hand notopen_index to
 * Goto_index, which maps it to the screen to return to.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.utils.Constant;

public class NotOpenQuiteSaveActivity extends BaseActivity implements View.OnClickListener,MyOnTouchListener{

    /**
     * 在原第一种没开户状态下，点击立即存钱的按钮,根据 充值的状况 分为三种 充值方法
     */

    private int isFastPayment;
    /**
     * A value of 0 selects the first quick-recharge screen; any other value selects the second
     * screen and is passed on to it.
     */
    private int rechargeFlag;
    private String bank_realName;
    private String name_user;
    private String total;
    private String imgUrl;
    /**
     * This is forwarded to DetailsActivity when Goto_index gets 3, and copied into Constant on the
     * bank-transfer path.
     */
    private int details_type;

    public TextView open_go;
    private Button internetsave;
    private LinearLayout no_open_result_ll_return;
    private int notopen_index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_open_quite_save);
        info();
    }

    @SuppressWarnings("deprecation")
    public void info(){
        // Defaults apply when a key is absent: notopen_index 1 makes return just finish,
        // isFastPayment 1 selects the quick-recharge branch, and total is "0". The bundle itself
        // must exist, or getBundleExtra returns null and these calls throw.
        notopen_index = getIntent().getBundleExtra("intentData").getInt("notopen_index", 1);
        isFastPayment = getIntent().getBundleExtra("intentData").getInt("isFastPayment", 1);
        bank_realName = getIntent().getBundleExtra("intentData").getString("bank_realName", "");
        name_user = getIntent().getBundleExtra("intentData").getString("name_user", "");
        rechargeFlag = getIntent().getBundleExtra("intentData").getInt("rechargeFlag", 0);
        total = getIntent().getBundleExtra("intentData").getString("total", "0");
        imgUrl = getIntent().getBundleExtra("intentData").getString("imgUrl", "");
        details_type = getIntent().getBundleExtra("intentData").getInt("details_type", 0);
        open_go = (TextView) findViewById(R.id.open_go);
        internetsave=(Button) findViewById(R.id.internetsave);//网点转账存现
        no_open_result_ll_return = (LinearLayout) findViewById(R.id.no_open_result_ll_return);

        no_open_result_ll_return.setOnClickListener(this);
        open_go.setOnClickListener(this);
        internetsave.setOnClickListener(this);

        notopen_index = getIntent().getBundleExtra("intentData").getInt("notopen_index", 1);
        isFastPayment = getIntent().getBundleExtra("intentData").getInt("isFastPayment", 1);
        bank_realName = getIntent().getBundleExtra("intentData").getString("bank_realName", "");
        name_user = getIntent().getBundleExtra("intentData").getString("name_user", "");
        rechargeFlag  = getIntent().getBundleExtra("intentData").getInt("rechargeFlag", 0);
        total = getIntent().getBundleExtra("intentData").getString("total","0");
        imgUrl = getIntent().getBundleExtra("intentData").getString("imgUrl", "");
        details_type = getIntent().getBundleExtra("intentData").getInt("details_type", 0);
        open_go = (TextView) findViewById(R.id.open_go);//跳转到开户快捷充值押金
        no_open_result_ll_return = (LinearLayout) findViewById(R.id.no_open_result_ll_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.open_go:

                // For example, isFastPayment 1 with rechargeFlag 0 opens
                // OtherWaysForOpenQuickRecharge1Activity, and 1 with 2 opens
                // OtherWaysForOpenQuickRecharge2Activity. Any isFastPayment other than 1 opens
                // NotopenbankSaveActivity.
                if(isFastPayment ==1){
                    if (rechargeFlag == 0){
                        // This route puts values straight on the Intent as extras, while the
                        // rechargeFlag route hands a Bundle to goToOthers, so the two targets
                        // receive them differently.
                        Intent intent12 = new Intent(NotOpenQuiteSaveActivity.this,OtherWaysForOpenQuickRecharge1Activity.class);
                        // The next screen always gets notopen_index 0, whatever index this screen
                        // received.
                        intent12.putExtra("notopen_index", 0);
                        intent12.putExtra("bank_realName", bank_realName);
                        intent12.putExtra("name_user", name_user);
                        intent12.putExtra("imgUrl", imgUrl);
                        startActivity(intent12);
                    } else {
                        Bundle b = new Bundle();
                        b.putInt("notopen_index", 0);
                        b.putString("bank_realName", bank_realName);
                        b.putString("name_user", name_user);
                        b.putString("imgUrl", imgUrl);
                        b.putInt("rechargeFlag", rechargeFlag);
                        goToOthers(OtherWaysForOpenQuickRecharge2Activity.class,b);

                    }
                }else{
                    // The statics keep the full state, including notopen_index and details_type,
                    // because the intent below carries only four values.
                    Constant.cnotopen_index=notopen_index;
                    Constant.cbank_realName=bank_realName;
                    Constant.cdetails_type=details_type;
                    Constant.cimgUrl=imgUrl;
                    Constant.cisFastPayment=isFastPayment;
                    Constant.cname_user=name_user;
                    Constant.ctotal=total;
                    Intent intent2 = new Intent(NotOpenQuiteSaveActivity.this,NotopenbankSaveActivity.class);
                    intent2.putExtra("bank_realName", bank_realName);
                    // The key is "user_name", which is what NotopenbankSaveActivity reads,
                    // although the field here is name_user.
                    intent2.putExtra("user_name", name_user);
                    intent2.putExtra("imgUrl", imgUrl);
                    // This is passed as text, and NotopenbankSaveActivity compares it with "0" to
                    // decide whether the bank card may be changed.
                    intent2.putExtra("total", total);
                    startActivity(intent2);
                }
                break;

            case R.id.internetsave://网点转账充值
                // Three fixed indexes are sent to AccountUserInternetSaveActivity, none of them
                // depending on this screen's state.
                Bundle b7 = new Bundle();
                b7.putInt("index", 6);
                b7.putInt("index_internet_save_money", 11);
                b7.putInt("index_cool", 4);
                goToOthers(AccountUserInternetSaveActivity.class,b7);
                break;

            case R.id.no_open_result_ll_return:
                Goto_index(notopen_index);
                break;


            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the navigation to the first event of a held back key. The
        // event still reaches super.onKeyDown afterwards, so the base back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Goto_index(notopen_index);
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Maps a return code to a destination. Codes 3 and 6 open DetailsActivity and
     * Details_TransferActivity, and both finish this screen. Codes 2 and 4 open HomeActivity with
     * index 1 or 3, and code 1 only finishes. Any other code, such as 0 or 5, does nothing.
     */
    public void Goto_index(int code){
        switch (code) {
            case 3:
                Bundle b = new Bundle();
                // The bid id comes from the static Constant.ConstId rather than this screen's
                // intent, so it must be set before this screen opens.
                b.putString("bidId", Constant.ConstId);
                b.putInt("details_type", details_type);

                Intent in = new Intent(NotOpenQuiteSaveActivity.this,DetailsActivity.class);
                in.putExtras(b);
                startActivity(in);
                // Finishing after the start drops this screen from the back stack, so going back
                // from the details screen does not land here again.
                finish();
                break;
            case 2:

                Bundle b1 = new Bundle();
                b1.putInt("index", 1);
                goToOthersF(HomeActivity.class, b1);

                break;
            case 4:

                Bundle b2 = new Bundle();
                b2.putInt("index", 3);
                goToOthersF(HomeActivity.class, b2);

                break;
            case 6:

                Bundle b3 = new Bundle();
                b3.putString("bidId", Constant.ConstId);
                Intent new_in = new Intent(NotOpenQuiteSaveActivity.this,Details_TransferActivity.class);
                new_in.putExtras(b3);
                startActivity(new_in);
                finish();

                break;
            case 1:// 未开户通过立即存钱按钮到达的充值页面进行充值点击 返回抵达的页面
                finish();
                break;

        }
    }
}
