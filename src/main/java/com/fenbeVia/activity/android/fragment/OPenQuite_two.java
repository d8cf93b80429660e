/*
 * Drives a three-row account setup checklist: whether a bank card is bound and supports quick
 * recharge, whether a verification step is done, and whether a first recharge is done. update()
 * sends a FastPayMethodRequest whose response sets the verification and recharge rows. It also
 * reads FragmentAccountUser.isBindBankCard and then calls toGetBankList, which sets the card row's
 * final state in quite_bank_pandun. onClick reads quite_bank_pandun, open_vali, tzmeny and
 * withdrawals_panduan to pick a dialog, an activity or the Recharge() request. All network
 * callbacks write these shared fields, so clicks made before the responses arrive act on the
 * initial values.
 */
package com.fenbeVia.activity.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserInternetSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateBankCardActivity;
import com.fenbeVia.activity.android.activity.ValidatebankActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.FastPayMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OPenQuite_two extends BaseFragment {
	
	private LinearLayout open_banding;
	private Dialog dialog;
	private AlertDialog dialog1;
	/**
	 * Set from the balance in update(): true when the balance is above 1.0. It starts true, so
	 * changing the card is refused until a response says otherwise.
	 */
	private boolean withdrawals_panduan = true;
	private RelativeLayout open_quite_bank_two,open_recharge,open_withdrawals;
	private ImageView open_quite_iv_no,open_quite_txmey_no,open_quite_tz_no;
	private boolean recharge_pandun = true;
	private boolean withdrawals = true;
	/**
	 * Card row state: 0 when the card is bound, supports quick recharge and has no comment (also
	 * the value before any response), 1 when the card is bound but must be changed, 2 when no card
	 * is bound. Each of the three row branches in onClick switches on it.
	 */
	private int quite_bank_pandun = 0;
	private TextView open_bank_info_two;
	private String bank_realName;
	/** 银行图标，交给 ValidatebankActivity（它用 Volley 载入，null 地址会抛异常，空串只是不显示图标） */
	private String imgUrl = "";
	/**昵称*/
	private String name_user;
	/**
	 * Holds the "realName(尾号…)" label built in toGetBankList; it is passed as "bankname" when
	 * opening the card-update screen.
	 */
	private String beijing;
	private TextView open_bank_info_text,open_tixian_text,open_tzmeny_text;
	//备注
	private String comment;
	/*是否支持快捷充值*/
	private boolean isbankkuaijie = false;
	/**
	 * Read with a default of 0, so a missing field counts as "can recharge".
	 */
	private int rechargeFlag;
	/**银行卡标号*/
	private String bankId;
	/**
	 * True only after a response with rechargeFlag 0; the recharge row calls Recharge() only when
	 * this is set and quite_bank_pandun is 0.
	 */
	private boolean tzmeny = false;
	private String iphone;
	private PopupWindow pw3;
	private TextView bank_zhifu_quite;
	private JSONArray banklist;
	/**
	 * Verification status from update(): -1 failed, 0 not started, 1 done, 2 in progress; it stays
	 * 0 until the first response.
	 */
	private int checkPhoneFlag;
	private TextView text_size_small;
	private int index;
	private TextView user_iphone,user_iphone_two;
	private Activity context;
	/**
	 * True for checkPhoneFlag -1 and 0; the verification row opens ValidatebankActivity only while
	 * this is true.
	 */
	private boolean open_vali = false;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the fragment system attaches the returned view.
		View view = inflater.inflate(R.layout.open_quite_two,null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		open_quite_bank_two = (RelativeLayout) view.findViewById(R.id.open_quite_bank_two);
		open_recharge = (RelativeLayout) view.findViewById(R.id.open_recharge_two);
		open_withdrawals = (RelativeLayout) view.findViewById(R.id.open_withdrawals_two);
		open_quite_iv_no = (ImageView) view.findViewById(R.id.open_quite_iv_no_two);
		open_quite_txmey_no = (ImageView) view.findViewById(R.id.open_quite_txmey_no_two);
		open_quite_tz_no = (ImageView) view.findViewById(R.id.open_quite_tz_no_two);
		open_bank_info_two = (TextView) view.findViewById(R.id.open_bank_info_two);
		open_bank_info_text = (TextView) view.findViewById(R.id.open_bank_info_text_two);
		open_tixian_text = (TextView) view.findViewById(R.id.open_tixian_text_two);
		open_tzmeny_text = (TextView) view.findViewById(R.id.open_tzmeny_text_two);
		bank_zhifu_quite = (TextView) view.findViewById(R.id.bank_zhifu_quite_two);
		text_size_small = (TextView) view.findViewById(R.id.text_size_small_red_two);
		open_banding = (LinearLayout) view.findViewById(R.id.open_banding_two);
		user_iphone_two = (TextView) view.findViewById(R.id.user_iphone_two);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment itself is the listener, so every click goes through onClick and is
		// dispatched by view id.
		bank_zhifu_quite.setOnClickListener(this);
		open_quite_bank_two.setOnClickListener(this);
		open_recharge.setOnClickListener(this);
		open_withdrawals.setOnClickListener(this);
		user_iphone_two.setOnClickListener(this);
		// Called once, after the listeners are in place; the rows get their real state only when
		// the asynchronous responses arrive.
		update();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// These two ids belong to the popup built in initPopup, whose dialog is kept in the dialog
		// field so both buttons can dismiss it.
		case R.id.take_money_popup_to_bind:

			dialog.dismiss();
			break;
			case R.id.take_money_popup_exit:

				dialog.dismiss();
				goToCall("400-000-0000");
			break;
		case R.id.open_quite_bank_two:
			// With state 0 the card row does nothing; 1 may open card update; 2 opens card
			// binding.
			switch (quite_bank_pandun) {
			case 0:
				
				break;
			case 1:  //已绑定
				// A balance above 1.0 blocks the card change, e.g. a balance of 5.0 shows the
				// refusal dialog and 0.5 opens the update screen.
				if(withdrawals_panduan){
					showDialog("您的资产总额不为0，或存在其他投资项目，不能修改银行卡","知道了",null);
				}else{
					Bundle b = new Bundle();
					b.putString("mobile",Constant.ACCOUNTMOBILE);
					// The index value is passed through unchanged to the target activity.
					b.putInt("index", 2);
					b.putString("bankname", beijing);
					goToOthers(AccountUserUpdateBankCardActivity.class, b);
				}
				
				break;
			case 2:   //未绑定
				Bundle b = new Bundle();
				b.putString("mobile", Constant.ACCOUNTMOBILE);
				b.putInt("index", 25);
				goToOthers(AccountUserBindBankCardActivity.class, b);
				break;
			}
			break;
		case R.id.bank_zhifu_quite_two:
			// Opens a web page listing the banks that support quick recharge.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);  
			intent.putExtra("url", Constant.URL_WAP+"/v2/Page/mobileOpenBank2");  
			intent.putExtra("titleName", "支持快捷充值的银行");
			startActivity(intent);

			break;
		case R.id.open_withdrawals_two:
			switch (quite_bank_pandun) {
		case 0:
			// Verification opens only when the card row is in state 0 and the flag is -1 or 0; in
			// any other state nothing happens.
			if(open_vali && checkPhoneFlag != 2){
				Intent intent_vali = new Intent(getActivity(),ValidatebankActivity.class);
				intent_vali.putExtra("bank_realName", bank_realName);
				intent_vali.putExtra("user_name", name_user);
				intent_vali.putExtra("imgUrl", imgUrl);
				getActivity().startActivity(intent_vali);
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
		case R.id.open_recharge_two:
			switch (quite_bank_pandun) {
			case 0:
				// Recharge is requested only while tzmeny is true; after a response with
				// rechargeFlag 1 the row does nothing.
				if(tzmeny){
					Recharge();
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
		
			case R.id.user_iphone_two:
				
				// Shows the call popup; its two buttons come back to this onClick under the
				// take_money_popup ids.
				initPopup("400-000-0000");
			break;
		}
	}
	/**
	 * 更新用户点击效果跟是否可用
	 */
	public void update() {
		
		try {
			// Every response field is read from NetUtil.getBody(response); a non-200 ret leaves
			// all rows and flags as they were.
			BaseRequest stringRequest = new FastPayMethodRequest(new Response.Listener<JSONObject>() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onResponse(JSONObject response) {
					int ret = NetUtil.getRet(response);
					try {
						if (ret == 200) {
							// optInt with a default of 0 turns a missing flag into "not verified".
							checkPhoneFlag = NetUtil.getBody(response).optInt("checkPhoneFlag", 0);
							comment = NetUtil.getBody(response).optString("comment","");
							// Any value other than -1, 0, 1 or 2 leaves the verification row and
							// open_vali unchanged.
							switch (checkPhoneFlag) {
							case -1:
								open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_no);
								open_tixian_text.setText("验证失败请重试");
								open_vali = true;
								open_tixian_text.setTextColor(Color.RED);
								break;
							case 0:
								open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_no);
								open_tixian_text.setText("去验证");
								open_vali = true;
								open_tixian_text.setTextColor(Color.rgb(50, 147, 207));
								break;
							case 1:
								open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_yes);
								open_tixian_text.setText("已完成");
								open_vali = false;
								open_tixian_text.setCompoundDrawables(null, null, null, null);
								break;
							case 2:
								open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_no);
								open_tixian_text.setText("验证中...");
								open_vali = false;
								open_tixian_text.setCompoundDrawables(null, null, null, null);
								open_tixian_text.setTextColor(Color.RED);
								
								break;
							}
							
							
							/**
							 * 0可充值,1已充值
							 */
							rechargeFlag = NetUtil.getBody(response).optInt("rechargeFlag", 0);
							// Values other than 0 and 1 change neither the recharge row nor
							// tzmeny.
							if(rechargeFlag==0){
								open_tzmeny_text.setText("去充值");
								open_tzmeny_text.setTextColor(Color.rgb(50, 147, 207));
									
								open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_no);
								tzmeny = true;
							 }else if (rechargeFlag==1) {
								open_tzmeny_text.setText("已完成");
								open_tzmeny_text.setCompoundDrawables(null, null, null, null);
								open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_yes);
								tzmeny = false;
							 }
							 
							// Bound or not comes from a static flag on FragmentAccountUser, not
							// from this response.
							if(FragmentAccountUser.isBindBankCard){//判断是否绑定银行卡
								
								/**
								 * 绑定银行卡
								 */
								bankId = NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId");
								
								banklist = NetUtil.getBody(response).getJSONArray("bank");
								for (int i = 0; i < banklist.length(); i++) {
									/**
									 * 判断是否支持快捷支付
									 */
									
									if(bankId.equals(banklist.getInt(i)+"")){
										isbankkuaijie = true;
									}
									
								}
								// The code argument tells toGetBankList whether the card supports
								// quick recharge (2) or not (3); that callback sets the final card
								// row state.
								if(isbankkuaijie){
									
									open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_yes);
									open_bank_info_two.setCompoundDrawables(null, null, null, null);
									text_size_small.setVisibility(View.GONE);
									toGetBankList(NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId"), NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankAccNo"),2);
								}else{
									open_bank_info_two.setText("更换");
									open_bank_info_two.setTextColor(Color.rgb(50, 147, 207));
									open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
									// Set now so the card row acts as "change card" even before
									// the bank list reply arrives.
									quite_bank_pandun = 1;
									toGetBankList(NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId"), NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankAccNo"),3);
								}
								
							}else{
								open_bank_info_two.setText("去绑定");
								open_bank_info_two.setTextColor(Color.rgb(50, 147, 207));
								// State 2 makes the recharge and verification rows show "bind a
								// card first".
								quite_bank_pandun = 2;
								text_size_small.setVisibility(View.GONE);
								open_bank_info_text.setText("请选择支持快捷充值的银行卡");
								open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
							}
							 
							// Strictly greater: a balance of exactly 1.0 still allows the card
							// change.
							if(NetUtil.getBody(response).getDouble("balance") > 1.0){
								//不能点击
								withdrawals_panduan = true;
							}else{
								//可以点击
								withdrawals_panduan = false;
							}
							
						}

					} catch (Exception e) {

						// Only logged; rows updated before the failing read keep their new values.
						e.printStackTrace();
					}

				}
				

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			},getActivity());

			// Tagged with the activity, while Recharge and toGetBankList tag with the fragment.
			stringRequest.setTag(getActivity());
			// Sent on the request queue inherited from BaseFragment; the response arrives
			// asynchronously.
			queue.add(stringRequest);
		} catch (Exception e) {
			
			
		}
	}
	
	
	public void initPopup(String s) {	
		
	// Builds a call popup showing s in bold, with a call button and a cancel button.
	View v = LayoutInflater.from(getActivity()).inflate(R.layout.account_user_take_money_popup_sy, null);
	TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
	//设置拨打电话
	tvContent.setText(s);
	tvContent.setGravity(Gravity.CENTER);
	tvContent.setTextSize(16);
	TextPaint tp = tvContent.getPaint();
	tp.setFakeBoldText(true);
	TextView tvCall = (TextView) v.findViewById(R.id.take_money_popup_exit);
	
	TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
	
	tvCall.setText("呼叫");
	tvCall.setTextSize(16);
	TextPaint textB = tvCall.getPaint();
	textB.setFakeBoldText(true);
	tvExit.setText("取消");
	tvExit.setTextSize(16);
	
	// Both buttons route to onClick, where take_money_popup_exit dials and
	// take_money_popup_to_bind only closes the popup.
	tvExit.setOnClickListener(this);
	tvCall.setOnClickListener(this);
	
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	// Stored in the field so onClick can dismiss it later; each call replaces the previous
	// reference.
	dialog = builder.create();

	dialog.show();

	Window w = dialog.getWindow();
	// The content is set on the window after show(), replacing the default alert layout with the
	// inflated view.
	w.setContentView(v);

	}
	/**
	 *  选择充值方式
	 */
	public void Recharge() {
		
		try {
			// Asks the server which recharge path to use, then opens the matching screen.
			BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					int ret = NetUtil.getRet(response);

					if (ret == 200) {
						
						try {
							// When result is false the server's tips text is shown in a dialog
							// instead.
							if(NetUtil.getBody(response).getBoolean("result")){
								
								int redirect = NetUtil.getBody(response).getInt("redirect");
								// 1 opens quick recharge with the card details, 2 opens the
								// internet save screen; any other value does nothing.
								switch (redirect) {
								case 1://支持快捷充值，跳转快捷充值
									Intent intent_kaijie = new Intent(getActivity(),AccountUserQuiteSaveActivity.class);
									intent_kaijie.putExtra("bankName", NetUtil.getBody(response).getString("bankName"));
									intent_kaijie.putExtra("bankLimit", NetUtil.getBody(response).getString("bankLimit"));
									intent_kaijie.putExtra("balance", NetUtil.getBody(response).getDouble("balance")+"");
									intent_kaijie.putExtra("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
									intent_kaijie.putExtra("iphone", NetUtil.getPhone(response));
									intent_kaijie.putExtra("bankId", NetUtil.getBody(response).getString("bankId"));
									intent_kaijie.putExtra("bankAccNo", NetUtil.getBody(response).getString("bankAccNo"));
									intent_kaijie.putExtra("promptMessage", NetUtil.getBody(response).getString("promptMessage"));
									// promptMessage is also kept in a static field so other
									// screens can read it.
									Constant.promptMessage = NetUtil.getBody(response).getString("promptMessage");
									Bundle b = new Bundle();
									
									b.putInt("index_internet_save_money",11);
									
									intent_kaijie.putExtra("intentData",b);
									startActivity(intent_kaijie);
									// The host activity is finished only on the quick recharge
									// path; path 2 keeps it open.
									getActivity().finish();

									break;
								case 2:
									
									Bundle b1 = new Bundle();
									b1.putInt("index_internet_save_money",11);
									
									goToOthers(AccountUserInternetSaveActivity.class, b1);
									break;

								default:
									break;
								}
							}else {
								showDialog(NetUtil.getBody(response).getString("tips"),"确定",null);
							}
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			},getActivity());

			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
			
			
		}
	}
	
	
	/**
	 *  获取银行卡列表数据
	 */
	public void toGetBankList(final String bankId,final String bankCard,final int code) {

		try {
			// Fetches the bank list and finds the entry whose bankId matches the bound card to
			// fill the card row; code is 2 for a card with quick-recharge support and 3 otherwise.
			BaseRequest stringRequest = new BankListRequest(
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							try {

								// The nickname comes from the response head and is later passed to
								// ValidatebankActivity.
								JSONObject user_name = NetUtil.getHead(response).getJSONObject("user");
								name_user = user_name.getString("nick");
								JSONArray ja = NetUtil.getBody(response).getJSONArray("bankList");
								
								BankList bl = new BankList();
								
								for (int i = 0; i < ja.length(); i++) {
									
									// The numeric bankId is turned into a string before comparing;
									// if no entry matches, the label, bank_realName, beijing and
									// imgUrl keep their earlier values.
									if((ja.getJSONObject(i).getInt("bankId")+"").equals(bankId)){
										
										open_bank_info_text.setText("已绑定"+ja.getJSONObject(i).getString("realName")+"(尾号"+bankCard+")");

										bank_realName = ja.getJSONObject(i).getString("realName")+"(尾号"+bankCard+")";
										beijing = ja.getJSONObject(i).getString("realName")+"(尾号"+bankCard+")";
										// optString gives an empty string rather than throwing
										// when imgUrl is absent.
										imgUrl = ja.getJSONObject(i).optString("imgUrl");
									}
									
									
									}
								/**
								 * 备注不等于空或不支持快捷充值：显示   更换
								 */
								if(!comment.equals("") || code == 3){
									//显示备注
									text_size_small.setVisibility(View.VISIBLE);
									// Reached when the comment from update() is non-empty or code
									// is 3: code 2 with comment "" goes to the else branch (state
									// 0), while code 2 with a non-empty comment ends in state 1.
									text_size_small.setText(comment);
									open_bank_info_two.setText("更换");
									open_bank_info_two.setTextColor(Color.rgb(50, 147, 207));
									quite_bank_pandun = 1;
								}else{
								
									//不显示备注
									text_size_small.setVisibility(View.VISIBLE);
									// State 0 here unblocks the verification and recharge rows.
									text_size_small.setText("支持快捷充值");
									open_bank_info_two.setText("已完成");
									text_size_small.setTextColor(Color.rgb(128, 128, 128));
									quite_bank_pandun = 0;
								}
							} catch (JSONException e) {

								// A missing key stops the handler, leaving quite_bank_pandun as
								// update() set it.
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					},getActivity());

			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 显示提示对话框
	 */
	@Override
	public Dialog showDialog(String message, String btn, final MyDialogListener dl) {
		
		// Builds a one-button dialog with a custom layout in place of the base class version.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.account_user_dialog_bg_no_title, null);
		
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_dialog_no_content);
		TextView tvSure = (TextView) v.findViewById(R.id.account_user_dialog_no_sure);
		
		tvContent.setText(message);
		tvSure.setText(btn);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so back presses and outside taps don't close it; only the button does.
		builder.setCancelable(false);
		final Dialog dialog = builder.create();

		// Shown before the content is set on the window, as in initPopup.
		dialog.show();

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With a listener, onSure runs and the dialog is dismissed; without one, it is
				// cancelled.
				if(dl != null){
					dl.onSure();
					dialog.dismiss();
				} else {
					dialog.cancel();
				}
			}
		});
		
		Window w = dialog.getWindow();
		w.setContentView(v);
		// The shown dialog is returned so callers can close it themselves; callers here ignore it.
		return dialog;
	}
}
