/*
 * Shows a transferred project's details taken wholly from Intent extras, with no network request,
 * and offers two links to the underlying bid. init() copies the extras into fields and views,
 * keeping the bidId extra as myid so that onClick can forward it. The row rl_toyuanshi_man opens
 * Prodetails_manActivity with bid_true set to true, and rl_toyuanshi opens ProdetailsActivity with
 * only the bid id.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;

/**
 * 转让项目详情
 * 
 */
public class ProjectDetailsZhuanActivity extends BaseActivity {

	private TextView tv_title_back, tv_title_name, tv_jixi_time;
	private String Tran_time,description,explain,accountTime,myid;
	private RelativeLayout rl_toyuanshi_man,rl_toyuanshi;
	private TextView description_layout,explain_layout,accountTime_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_project_details_zhuan);

		init();

	}

	private void init() {
		// Each extra is read as a string; an absent key gives null, which is then handed to
		// setText or forwarded as the bid id.
		Tran_time=getIntent().getStringExtra("Tran_time");
		description=getIntent().getStringExtra("description");
		explain=getIntent().getStringExtra("explain");
		accountTime=getIntent().getStringExtra("accountTime");
		myid=getIntent().getStringExtra("bidId");
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("项目详情");
		tv_jixi_time = (TextView) findViewById(R.id.tv_jixi_time);
		rl_toyuanshi_man=(RelativeLayout) findViewById(R.id.rl_toyuanshi_man);
		rl_toyuanshi=(RelativeLayout) findViewById(R.id.rl_toyuanshi);
		description_layout=(TextView) findViewById(R.id.description_layout);
		explain_layout=(TextView) findViewById(R.id.explain_layout);
		accountTime_layout=(TextView) findViewById(R.id.accountTime_layout);
		description_layout.setText(description);
		explain_layout.setText(explain);
		accountTime_layout.setText(accountTime);
		// The activity itself listens to all three views, so BaseActivity must implement
		// View.OnClickListener, as the onClick override below also requires.
		tv_title_back.setOnClickListener(this);
		rl_toyuanshi.setOnClickListener(this);
		rl_toyuanshi_man.setOnClickListener(this);
		tv_jixi_time.setText(Tran_time);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		case R.id.rl_toyuanshi_man:
			Intent intent = new Intent(this,Prodetails_manActivity.class);
			intent.putExtra("bidId", myid);
			intent.putExtra("bid_true", true);//true 代表是转让项目进来的 
			startActivity(intent);
			break;
		case R.id.rl_toyuanshi:
			Intent inten = new Intent(this, ProdetailsActivity.class);
			inten.putExtra("bidId", myid);
			startActivity(inten);
			break;
		default:
			break;
		}
	}
}
