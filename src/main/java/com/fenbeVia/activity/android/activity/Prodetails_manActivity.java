/*
 * Shows the second-level detail of one bid. It reads the bid id from the launching Intent, binds
 * the screen's views, then asks the server for the bid and writes the answer into those views.
 * onCreate inflates the layout before info() looks the views up. info() fills the two six-slot
 * arrays before update() starts the request, because the response handler writes into them. The
 * answer arrives through Volley listeners, and a parse failure part-way through leaves the fields
 * set so far in place.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.BorrowerAdapter;
import com.fenbeVia.activity.android.adapter.CompanyBorrowerAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.BidDetailRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.view.widget.MyListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目二级详情
 * 
 */
public class Prodetails_manActivity extends BaseActivity implements View.OnClickListener,MyOnTouchListener{
	private TextView fand_jiekuai,jieren_prodetails, prodet_measure,proder_sc_text,
			proder_scwz_text,proder_cqxz_text;
	private LinearLayout hetong_one,fangchan_three,pinggu_firl,pidai_two,gongzheng_four,zhengxin_six;
	private TextView prodetails_man_title_back ;
	 private ImageView  hetong_one_image,fangchan_three_image,pinggu_firl_image,pidai_two_image,gongzheng_four_image,zhengxin_six_image      ; 
	 
	 private  TextView  hetong_one_text,fangchan_three_text,pinggu_firl_text,pidai_two_text,gongzheng_four_text ,zhengxin_six_text;
	 private TextView prodet_name_measure,prodet_address,prodet_married ;
	/**
	 * Scratch values for one pass of the risk loop in update(); they are reset to null and 0
	 * before each code is matched.
	 */
	private String   newtext;
	private int newimage;
	private boolean bid_true;

 
	private String bidId;
	/**
	 * Borrower list and risk codes from the last successful response; the first entry of
	 * jsonborrow fills the main borrower fields.
	 */
	private JSONArray jsonborrow,risk;
	private MyListView list_borrower,my_newborrower;
	/**
	 * Parallel to nametexts: index i of both arrays is one document row, in the order hetong,
	 * fangchan, pinggu, pidai, gongzheng, zhengxin, which is not the order of the risk codes.
	 */
	private ImageView[] images;
	private TextView[] nametexts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prodetails_man);
		
		info();
	}
	public void info(){
		
		// Sent by the caller, for example ProjectDetailsZhuanActivity; a missing extra leaves
		// bidId null, and it is still passed to the request.
		bidId =getIntent().getStringExtra("bidId");
		bid_true=getIntent().getBooleanExtra("bid_true", false);
		list_borrower=(MyListView) findViewById(R.id.list_borrower);
		fand_jiekuai = (TextView) findViewById(R.id.fand_jiekuai);
		jieren_prodetails = (TextView) findViewById(R.id.jieren_prodetails);
		prodet_measure = (TextView) findViewById(R.id.prodet_measure);
		proder_sc_text = (TextView) findViewById(R.id.proder_sc_text);
		proder_scwz_text = (TextView) findViewById(R.id.proder_scwz_text);
		proder_cqxz_text = (TextView) findViewById(R.id.proder_cqxz_text);
		hetong_one = (LinearLayout) findViewById(R.id.hetong_one);
		fangchan_three = (LinearLayout) findViewById(R.id.fangchan_three);
		pinggu_firl = (LinearLayout) findViewById(R.id.pinggu_firl);
		pidai_two = (LinearLayout) findViewById(R.id.pidai_two);
		gongzheng_four = (LinearLayout) findViewById(R.id.gongzheng_four);
		zhengxin_six = (LinearLayout) findViewById(R.id.zhengxin_six);
		prodet_name_measure = (TextView) findViewById(R.id.prodet_name_measure);
		prodet_address = (TextView) findViewById(R.id.prodet_address);
		prodet_married = (TextView) findViewById(R.id.prodet_married);
		my_newborrower=(MyListView) findViewById(R.id.my_newborrower);
		prodetails_man_title_back = (TextView) findViewById(R.id.prodetails_man_title_back);
		hetong_one_text=(TextView) findViewById(R.id.hetong_one_text);
		fangchan_three_text=(TextView) findViewById(R.id.fangchan_three_text);
		pinggu_firl_text=(TextView) findViewById(R.id.pinggu_firl_text);
		 pidai_two_text=(TextView) findViewById(R.id.pidai_two_text);
		  gongzheng_four_text=(TextView) findViewById(R.id.gongzheng_four_text);
		  zhengxin_six_text=(TextView) findViewById(R.id.zhengxin_six_text);
		  hetong_one_image=(ImageView) findViewById(R.id.hetong_one_image);
		  fangchan_three_image=(ImageView) findViewById(R.id.fangchan_three_image);
		  pinggu_firl_image=(ImageView) findViewById(R.id.pinggu_firl_image);
		  pidai_two_image=(ImageView) findViewById(R.id.pidai_two_image);
		  gongzheng_four_image=(ImageView) findViewById(R.id.gongzheng_four_image);
		  zhengxin_six_image=(ImageView) findViewById(R.id.zhengxin_six_image);
		  // Must be built before update() is called, since the response handler indexes these
		  // arrays.
		  nametexts=new TextView[]{ hetong_one_text,fangchan_three_text,pinggu_firl_text,pidai_two_text,gongzheng_four_text,zhengxin_six_text};
		  images=new ImageView[]{hetong_one_image,fangchan_three_image,pinggu_firl_image,pidai_two_image,gongzheng_four_image,zhengxin_six_image};
		prodetails_man_title_back.setOnClickListener(this);
		update();
	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.prodetails_man_title_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the bid detail and fills the screen. A ret other than 200 or a network error leaves
	 * the layout as inflated; a network error also shows a message.
	 */
	public  void  update(){
		try {
			
			BaseRequest stringRequest=new BidDetailRequest(bidId,new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					int ret = NetUtil.getRet(response);
					try {
						if (ret == 200) {
							 
							jsonborrow=NetUtil.getBody(response).getJSONObject("bid").optJSONArray("borrower");
							 // Index 0 is the main borrower; an empty array makes getJSONObject
							 // throw, the catch below swallows it, and nothing further is filled.
							 prodet_name_measure.setText(jsonborrow.getJSONObject(0).optString("name"));
							 // Sex code "1" shows 男; any other value, including a missing one
							 // (optString gives ""), shows 女.
							 if (jsonborrow.getJSONObject(0).optString("sex").equals("1")) {
								 
								 prodet_address.setText("男");
							}else
							{
								prodet_address.setText("女");
							}
							// Marital code "0" is 未婚 and "1" is 已婚; anything else, a missing value
							// included, falls to 离婚.
							if (jsonborrow.getJSONObject(0).optString("marital").equals("0")) {
								prodet_married.setText("未婚");
							} 
							else if(jsonborrow.getJSONObject(0).optString("marital").equals("1")){
								prodet_married.setText("已婚");
							} else{prodet_married.setText("离婚");}
							
							// The extra borrower list appears only with two or more borrowers;
							// with exactly one it is hidden, since that borrower is already shown
							// above.
							if (jsonborrow.length()>1) {
								
								BorrowerAdapter  boradaper=new BorrowerAdapter(Prodetails_manActivity.this, jsonborrow);
								list_borrower.setAdapter(boradaper);
							}else{
									list_borrower.setVisibility(View.GONE);
							}
							
							JSONArray jsoncompany=NetUtil.getBody(response).getJSONObject("bid").optJSONArray("CommonBorrowerCompanyList");
							// A null company list hides the view; an empty one keeps it visible
							// with no adapter set.
							if (jsoncompany!=null) {
								if (jsoncompany.length()!=0) {
									// The borrower count is passed along with the company list.
									CompanyBorrowerAdapter company=new CompanyBorrowerAdapter(Prodetails_manActivity.this, jsoncompany, jsonborrow.length());
									my_newborrower.setAdapter(company);
								}
							}else{
								  my_newborrower.setVisibility(View.GONE);
							}
							
							// getString throws if its key is absent, which stops the fill at that
							// field, while optString for repaySourceComment gives an empty string
							// instead.
							fand_jiekuai.setText(NetUtil.getBody(response).getJSONObject("bid").getString("reason"));
							jieren_prodetails.setText(NetUtil.getBody(response).getJSONObject("bid").optString("repaySourceComment"));
							prodet_measure.setText(NetUtil.getBody(response).getJSONObject("bid").getString("acreage")+"平米");
							
							// Units are added as text, so a market of "120" shows 约120万, just as
							// an acreage of "90" shows 90平米.
							proder_sc_text.setText("约"+NetUtil.getBody(response).getJSONObject("bid").getString("market")+"万");
							proder_scwz_text.setText(NetUtil.getBody(response).getJSONObject("bid").getString("location"));
							proder_cqxz_text.setText(NetUtil.getBody(response).getJSONObject("bid").getString("type"));
							
							
							
							risk=NetUtil.getBody(response).getJSONObject("bid").getJSONArray("risk");
							
							// Slots are filled by position, not by code: risk [3,1] puts 房产证 with
							// its icon in the hetong_one slot and 房屋买卖合同 in the fangchan_three
							// slot, and slots past the array's length keep their layout content.
							for (int i = 0; i < risk.length(); i++) {
								  // A code outside 1..6 matches no case, so its slot gets null
								  // text and resource id 0, which clears the background.
								  newimage=0;
								  newtext=null;
								 switch (risk.getInt(i)) {
								case 1:
									  newtext="房屋买卖合同";
								      newimage=R.drawable.prodect_hetong;
									break;
									
								case 2:
									newtext="银行批贷函";
								     newimage=R.drawable.prodect_pidai;
									break;
									
								case 3:
									newtext="房产证";
								    newimage=R.drawable.prodect_fangchanzheng;
									break;
									
								case 4:
									newtext="房屋产权公证书";
								    newimage=R.drawable.prodect_gongzheng;
									break;
									
								case 5:
									newtext="房产评估报告";
								    newimage=R.drawable.prodect_pinggu;
									break;
									
								case 6:
									newtext="个人征信报告";
								    newimage=R.drawable.prodect_zhengxin;
									break;
									
									
								}
								   nametexts[i].setText(newtext);
								   images[i].setBackgroundResource(newimage);  

							}
							
							
							
						}
					
				
					} catch (Exception e) {
				;
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any Volley error, not only a timeout, shows this dialog; the layout keeps
					// its inflated content.
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
				}
			} ,Prodetails_manActivity.this);
			
			// Tagged with the activity so that its requests can be cancelled together through the
			// queue by this tag.
			stringRequest.setTag(this);
			// queue comes from BaseActivity; the listeners run later, when the reply arrives, not
			// within this call.
			queue.add(stringRequest);
			
		} catch (Exception e) {
		}
	}

	 


}
