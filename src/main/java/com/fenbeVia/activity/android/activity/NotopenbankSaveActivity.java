/*
 * Shows the bank name, the user_name text and a bank logo, all read from plain intent extras, for
 * a user without an opened account who chose to deposit by bank transfer. The logo loads through a
 * Volley ImageLoader backed by MyImgCache, on a queue created in info and stopped in onDestroy.
 * open_bank_save leads to the bank-card change screen only when total is exactly "0", and
 * otherwise shows a notice. chalook_bank opens a web page listing supported banks.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.MyImgCache;
import com.fenbeVia.activity.utils.Constant;

public class NotopenbankSaveActivity extends BaseActivity implements View.OnClickListener,MyOnTouchListener{

    /*
     * 在原第一种未开户状态下，点击立即存钱按钮， 第二种的弹出界面
     */

    private AlertDialog dialog;

    //未开户充值页图片
    private ImageView not_open_bankimage;
    //未开户充值页银行名字
    private TextView not_open_banktext;
    private TextView not_bank_number;
    private TextView open_bank_save;
    private TextView chalook_bank;
    private LinearLayout no_open_bank_return;

    private String user_name;
    private String bank_realName;
    private String tempBankName;
    private String total;

    private RequestQueue mQueue;
    private ImageLoader loader;
    private ImageLoader.ImageListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_open_bank_save);
        info();
    }

    @Override
    protected void onDestroy() {
        // mQueue is created in info, which onCreate always calls, so it is set by the time
        // onDestroy runs.
        mQueue.stop();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void info() {
        not_open_bankimage = (ImageView)  findViewById(R.id.not_open_bankimage);
        not_open_banktext = (TextView) findViewById(R.id.not_open_banktext);
        not_bank_number = (TextView) findViewById(R.id.not_bank_number);
        open_bank_save = (TextView) findViewById(R.id.open_bank_save);
        chalook_bank = (TextView) findViewById(R.id.chalook_bank);
        no_open_bank_return = (LinearLayout) findViewById(R.id.no_open_bank_return);
        // The caller must supply "total", because a null value would throw at the equals check in
        // onClick; NotOpenQuiteSaveActivity passes its own total, which defaults to "0".
        total=getIntent().getStringExtra("total");
        mQueue = Volley.newRequestQueue(this);
        loader = new ImageLoader(mQueue, new MyImgCache());
        // Transparent is used for both the placeholder and the error image, so the view stays
        // blank while loading or when the load fails.
        listener = ImageLoader.getImageListener(not_open_bankimage,R.color.transparent, R.color.transparent);
        loader.get(getIntent().getStringExtra("imgUrl"), listener);
        bank_realName = getIntent().getStringExtra("bank_realName");
        user_name = getIntent().getStringExtra("user_name");
        not_open_banktext.setText(bank_realName);
        not_bank_number.setText(user_name);
        chalook_bank.setOnClickListener(this);
        open_bank_save.setOnClickListener(this);
        no_open_bank_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.no_open_bank_return:
                finish();
                break;


            case R.id.open_bank_save:
                // The comparison is on text, so "0.00" or "0.0" do not count as zero and take the
                // notice branch.
                if(total.equals("0")){
                    Constant.iscard=101;
                    // This takes the last four characters of user_name, which must have at least
                    // four or substring throws; for a value ending in "5678" the name becomes
                    // bank_realName + " (尾号5678)".
                    tempBankName = bank_realName + " "+"(尾号" + user_name.substring(user_name.length()-4, user_name.length()) +")";
                    Bundle b = new Bundle();
                    b.putString("mobile", Constant.ACCOUNTMOBILE);
                    b.putString("bankname", tempBankName);
                    b.putInt("index", 2);
                    goToOthersF(AccountUserUpdateBankCardActivity.class,b);
				}else{
                    // The screen stays open, and showDialog gets one button label with null as its
                    // third argument.
                    showDialog("您的资产总额不为0，或存在其他投资项目，不能更换银行卡。\n如有疑问请拨打客服电话:400-\n0000-000", "知道了",null, 19);
				}
                break;
            case R.id.chalook_bank:

                Intent intent = new Intent(NotopenbankSaveActivity.this,WebViewActivity.class);
                // The page address is the shared Constant.URL_WAP prefix plus a fixed path, and a
                // fixed title is passed alongside it.
                intent.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileOpenBank");
                intent.putExtra("titleName", "支持快捷充值的银行");
                startActivity(intent);

                break;
            default:

                break;
        }
    }

}
