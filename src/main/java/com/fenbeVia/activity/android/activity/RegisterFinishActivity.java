/*
 * Shows the registration-complete screen. Its start button and the back key both open HomeActivity
 * with index 1 and close this screen.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RegisterFinishActivity extends BaseActivity {

    //注册开启赚钱之旅
    private Button btn_start_manager_money;
    private TextView tv_title_back;
    private TextView tv_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFinishActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterFinishActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化的事件
     */
    private void initEvent() {
        // The back arrow is hidden, so the start button and the hardware back key are the only
        // ways out. Both lead to the same place.
        tv_title_name.setText("注册");

        tv_title_back.setVisibility(View.GONE);
        tv_title_back.setOnClickListener(this);
        btn_start_manager_money.setOnClickListener(this);
    }

    /**
     * 初始化页面的view
     */
    private void initView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        btn_start_manager_money = (Button) findViewById(R.id.btn_start_manager_money_register_finished);
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the start button falls through the switch and does
        // nothing. The Bundle is then left unused.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.btn_start_manager_money_register_finished:
                args.putInt("index", 1);
                goToOthers(HomeActivity.class, args);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key acts. Repeats pass to super and are not turned
        // into extra navigation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Bundle args = new Bundle();
            args.putInt("index", 1);
            goToOthers(HomeActivity.class, args);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
