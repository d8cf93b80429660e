/*
 * Displays a product's details from values passed in the Intent, and offers links to a risk notice
 * and a service agreement. Opening the agreement needs a login. A logged-in user gets a
 * ContractRequset whose returned URL is opened in WebViewActivity. Anyone else is sent to a login
 * screen, and the product id is left in Constant.ConstId.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ContractRequset;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class Regaer_prodatailsActivity extends BaseActivity implements View.OnClickListener, MyOnTouchListener {

	private TextView regaer_nhsy,reager_tou_date,regaer_name,regaer_jiekuan_onclik,prodetails_title_back_rager,regaer_number_je,regaer_fengxian;
	/**
	 * Filled once in info from Intent extras with the same names, except that maxnumber comes from
	 * "max_number". cId identifies the product for the contract request and the login hand-off.
	 */
	private String nhsy_regaer,name_reage,date_regar,maxnumber,cId;
	private MyScrollView myscroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regaer_prodeetails);
		info();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProdetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("ProdetailsActivity");
		MobclickAgent.onPause(this);
	}


	/**
	 * The "max_number" extra must be present and either empty or a string that Double.parseDouble
	 * accepts. An empty string shows 0元, and "1500.6" is rounded to 1501元. The other extras are
	 * shown as they arrive.
	 */
	public void info(){

		nhsy_regaer=getIntent().getStringExtra("nhsy_regaer");
		name_reage=getIntent().getStringExtra("name_reage");
		date_regar=getIntent().getStringExtra("date_regar");
		maxnumber=getIntent().getStringExtra("max_number");
		cId=getIntent().getStringExtra("cId");
		regaer_nhsy= (TextView) findViewById(R.id.regaer_nhsy);
		reager_tou_date= (TextView) findViewById(R.id.reager_tou_date);
		regaer_name= (TextView) findViewById(R.id.regaer_name);
		regaer_jiekuan_onclik= (TextView) findViewById(R.id.regaer_jiekuan_onclik);
		prodetails_title_back_rager= (TextView) findViewById(R.id.prodetails_title_back_rager);
		regaer_number_je= (TextView) findViewById(R.id.regaer_number_je);
		regaer_fengxian= (TextView) findViewById(R.id.regaer_fengxian);

		myscroll=(MyScrollView) findViewById(R.id.myscrollview);
		myscroll.smoothScrollTo(0, 20);
		if(maxnumber.equals("")) {
			regaer_number_je.setText("0元");
		}else {
			regaer_number_je.setText(Math.round(Double.parseDouble(maxnumber))+"元");
		}
		regaer_nhsy.setText(nhsy_regaer);
		regaer_name.setText(name_reage);
		reager_tou_date.setText(date_regar);
		regaer_jiekuan_onclik.setOnClickListener(this);
		prodetails_title_back_rager.setOnClickListener(this);
		regaer_fengxian.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.prodetails_title_back_rager:
			finish();
			break;
		case R.id.regaer_jiekuan_onclik:
			// When not logged in, the product id is stored in Constant.ConstId and the login
			// screen receives index 5. Gesture login is chosen when a gesture is set. This screen
			// closes either way.
			if (Constant.ISLOGIN){
				Reager_upshow();
			} else {
				Bundle b1 = new Bundle();
				b1.putInt("index", 5);
				Constant.ConstId= cId;
				if (Constant.ISSETGESTURE) {
					goToOthers(AccountUserGestureLoginActivity.class, b1);
				} else {
					goToOthers(AccountUserLoginActivity.class, b1);
				}
				finish();
			}
			break;
		case R.id.regaer_fengxian:
			Intent intent = new Intent(Regaer_prodatailsActivity.this,
						WebViewActivity.class);
			// The title is left empty, and the page path is added to Constant.URL_WAP.
			intent.putExtra("titleName", "");
				intent.putExtra("url", Constant.URL_WAP + "/" + "v2/Page/riskCaution");
			startActivity(intent);
			break;
		
		}
	}
	/**
	 * 跳转到web页面接口
	 */
	public void Reager_upshow(){
		BaseRequest stringRequest = new ContractRequset(cId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int retCode = NetUtil.getRet(response);
				try {
					if (retCode == 200) {

						boolean boo= NetUtil.getBody(response).optBoolean("result", true);
						if(boo){
							String url_path= NetUtil.getBody(response).getString("pageUrl");
							Intent intent = new Intent(Regaer_prodatailsActivity.this,
									WebViewActivity.class);
							intent.putExtra("titleName", "定期宝服务协议");
							intent.putExtra("url",url_path);
							startActivity(intent);
						} else {
							Toast.makeText(Regaer_prodatailsActivity.this,"您尚未绑卡",Toast.LENGTH_SHORT).show();
						}

					}
				}catch (Exception e){

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		},this,1);
		// The tag lets BaseActivity's shared queue cancel this request by activity.
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
}
