/*
 * Shows a quick-payment setup checklist with a bank card row, a withdrawal row and an investment
 * row, and routes each row tap according to state loaded from the server. onCreate reads an entry
 * index, then info binds the views and listeners and calls update. The FastPayMethodRequest
 * response sets the icons and the flags quite_bank_pandun, withdrawals, withdrawals_panduan and
 * recharge_pandun, which onClick later reads. When the bound card is not in the supported list,
 * toGetBankList fills in the card notice. The zero-balance popup's second button calls pd_save,
 * and goToPage picks where to go on leaving.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.FragmentAccountUser;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.FastPayMethodRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 快捷充值
 * 
 */
public class AccountUserOpenQuiteSaveActivity_two extends BaseActivity
		implements View.OnClickListener , PopupWindow.OnDismissListener , MyOnTouchListener{

	private Dialog dialog;
	private RelativeLayout open_quite_bank;
	/**
	 * Entry index from the launching intent; goToPage uses it to choose the screen to go to when
	 * leaving.
	 */
	private int index; 
	private RelativeLayout open_recharge;
	private RelativeLayout open_withdrawals;
	/**
	 * True when the last loaded balance is above 1; decides between opening the withdraw page and
	 * showing the zero-balance popup.
	 */
	private boolean withdrawals_panduan = true;
	/**
	 * Mirrors withdrawFlag; the withdrawal row reacts only while this is false, so taps do nothing
	 * until a response sets it.
	 */
	private boolean withdrawals = true;
	/**
	 * Mirrors investFlag; the investment row navigates only while this is false.
	 */
	private boolean recharge_pandun = true;
	private TextView bank_zhifu_quite;
	/**
	 * Rebuilt by each initPopupTwo call; onClick dismisses it when either popup button is tapped.
	 */
	private PopupWindow pw3;
	private ImageView open_quite_iv_no , open_quite_txmey_no ,  open_quite_tz_no;
	/**
	 * Bank row action code: 0 does nothing, 1 opens the update-card screen and 2 opens the
	 * bind-card screen.
	 */
	private int quite_bank_pandun = 0;
	private TextView open_bank_info , open_bank_info_text;
	private TextView open_tixian_text , open_tzmeny_text;
	private LinearLayout account_user_manage ;
	/**
	 * Set to true in update when the bound card's bank id appears in the supported list.
	 */
	private boolean  isbankkuaijie = false;
	private String bankId ;
	private String iphone ;
	/**
	 * Ids of the banks that support quick payment, taken from the response's "bank" array.
	 */
	private JSONArray banklist;
	private LinearLayout open_banding;
	private LinearLayout llBody;
	private TextView text_size_small ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_open_quite_save);
		// The launcher must supply an "intentData" bundle; a missing "index" key reads as 0, which
		// makes goToPage simply finish.
		Bundle bundle = getIntent().getBundleExtra("intentData");
		index = bundle.getInt("index");
		info();
	}

	/**
	 * @title 初始化控件并加载数据
	 */
	public void info() {
		// The callback registered here calls goToPage, so this touch path leaves the screen the
		// same way as the return button.
		setMyOnTouchListener(new MyOnTouchListener() {
			@Override
			public void doOnTouch() {
				goToPage();
			}
		});
		open_quite_bank = (RelativeLayout) findViewById(R.id.open_quite_bank);
		llBody = (LinearLayout) findViewById(R.id.account_user_manager_open_quite_ll_body);
		// The body layout reports touches to this activity, which acts as the MyOnTouchListener.
		llBody.setOnTouchListener(this);
		open_recharge = (RelativeLayout) findViewById(R.id.open_recharge);
		open_withdrawals = (RelativeLayout) findViewById(R.id.open_withdrawals);
		open_quite_iv_no = (ImageView) findViewById(R.id.open_quite_iv_no);
		open_quite_txmey_no = (ImageView) findViewById(R.id.open_quite_txmey_no);
		open_quite_tz_no = (ImageView) findViewById(R.id.open_quite_tz_no);
		open_bank_info = (TextView) findViewById(R.id.open_bank_info);
		open_bank_info_text = (TextView) findViewById(R.id.open_bank_info_text);
		open_tixian_text = (TextView) findViewById(R.id.open_tixian_text);
		open_tzmeny_text = (TextView) findViewById(R.id.open_tzmeny_text);
		bank_zhifu_quite = (TextView) findViewById(R.id.bank_zhifu_quite);
		text_size_small = (TextView) findViewById(R.id.text_size_small_red);
		open_banding = (LinearLayout) findViewById(R.id.open_banding);
		account_user_manage = (LinearLayout) findViewById(R.id.account_user_manager_open_quite_return);
		bank_zhifu_quite.setOnClickListener(this);
		open_quite_bank.setOnClickListener(this);
		account_user_manage.setOnClickListener(this);
		open_recharge.setOnClickListener(this);
		open_withdrawals.setOnClickListener(this);
		// Runs last so that every view the response handler writes to is already bound.
		update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is fixed, and the start and end calls pair up across onResume and onPause.
		MobclickAgent.onPageStart("AccountUserOpenQuiteSaveActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserOpenQuiteSaveActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The popup's second button closes the popup and then asks the server which recharge page
		// to open.
		case R.id.account__popup_three_not:
			pw3.dismiss();
			pd_save();
			break;
		case R.id.account_popup_three_know:
			pw3.dismiss();
			break;
		case R.id.bank_zhifu_quite:// 支持银行快捷充值
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", Constant.URL_WAP + "/v2/Page/mobileOpenBank");
			intent.putExtra("titleName", "查看支持快捷充值的银行");
			startActivity(intent);
			break;
		case R.id.open_quite_bank:// 开通快捷支付
			// 0 means the bound card already supports quick payment, so a tap on the row does
			// nothing.
			switch (quite_bank_pandun) {
			case 1:
				Bundle b = new Bundle();
				// Both card screens receive the account mobile number under the key "mobile".
				b.putString("mobile", Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserUpdateBankCardActivity.class, b);
				break;
			case 2:
				Bundle b1 = new Bundle();
				b1.putString("mobile", Constant.ACCOUNTMOBILE);
				goToOthersF(AccountUserBindBankCardActivity.class, b1);
				break;
			default:
				break;
			}
			break;
		case R.id.open_withdrawals:
			// The row acts only when withdrawal is not yet completed. A balance above 1 opens the
			// withdraw page; otherwise a popup appears and the window is dimmed to 0.3 until
			// onDismiss restores it.
			if (!withdrawals) {// 提现
				if (withdrawals_panduan) {
					goToOthers(AccountUserTakeMoneyActivity.class);
				}else{
					initPopupTwo("您当前余额为0元，请立即充值", "知道了", "立即充值");
					getWindowSetAlpha(this, 0.3f);
					pw3.showAtLocation(open_bank_info.getRootView(), Gravity.CENTER, 0, 0);
				}
			}
			break;
		case R.id.open_recharge:// 投资
			// Opens HomeActivity with index 2, but only while the investment step is unfinished.
			if (!recharge_pandun) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", 2);
				goToOthersF(HomeActivity.class, bundle);
			}
			break;
		case R.id.account_user_manager_open_quite_return:
			goToPage();
			break;
		case R.id.bind_bank_popup_iv:
			// Closes the dialog built by initPopupTwo1 when its close icon is tapped.
			dialog1.cancel();
			break;
		}
	}

	/**
	 * This loads the state of each setup step and the balance, then sets the icons, labels and tap
	 * flags. A request error shows a notice and leaves the initial flags in place.
	 */
	public void update() {
		try {
			BaseRequest stringRequest = new FastPayMethodRequest(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Only ret 200 is handled; any other code leaves the views and flags
							// unchanged.
							int ret = NetUtil.getRet(response);
							try {
								if (ret == 200) {
									// Each flag is compared with the string "1". getString throws
									// if a key is absent, and the catch below then skips the
									// remaining steps, so later flags keep their earlier values.
									if (NetUtil.getBody(response).getString("investFlag").equals("1")) {
										open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_yes);
										open_tzmeny_text.setText("已完成");
										open_tzmeny_text.setCompoundDrawables(null, null, null, null);
										recharge_pandun = true;
									} else {
										open_quite_tz_no.setBackgroundResource(R.drawable.icon_list_no);
										recharge_pandun = false;
									}
									if (NetUtil.getBody(response).getString("withdrawFlag").equals("1")) {
										open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_yes);
										open_tixian_text.setText("已完成");
										open_tixian_text.setCompoundDrawables(null, null, null, null);
										withdrawals = true;
									} else {
										open_quite_txmey_no.setBackgroundResource(R.drawable.icon_list_no);
										withdrawals = false;
									}
									// The static bind-card flag decides whether the body is read
									// for a card; only the first entry of bankList.data is used.
									if (FragmentAccountUser.isBindBankCard) {
										bankId = NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId");
										banklist = NetUtil.getBody(response).getJSONArray("bank");// 支持支付的银行卡
										for (int i = 0; i < banklist.length(); i++) {
											// Supported ids arrive as ints and are turned into
											// strings to match bankId, so bankId "5" matches entry
											// 5.
											if (bankId.equals(banklist.getInt(i) + "")) {
												isbankkuaijie = true;
											}
										}
										// Completed: the warning row stays hidden and the bank row
										// gets no action.
										if (isbankkuaijie) {
											quite_bank_pandun = 0;
											open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_yes);
											open_bank_info.setText("已完成");
											open_bank_info.setCompoundDrawables(null, null, null, null);
											open_banding.setVisibility(View.GONE);
										} else {
											open_bank_info.setText("立刻换卡");
											open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
											quite_bank_pandun = 1;
											// A card is bound but its bank is unsupported, so the
											// same bankId and bankAccNo are passed on to fill the
											// warning row.
											toGetBankList(NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankId"),NetUtil.getBody(response).getJSONObject("bankList").getJSONArray("data").getJSONObject(0).getString("bankAccNo" ));
										}
									} else {
										open_bank_info.setText("立刻绑卡");
										quite_bank_pandun = 2;
										open_banding.setVisibility(View.GONE);
										open_quite_iv_no.setBackgroundResource(R.drawable.icon_list_no);
									}
									// Strict comparison: a balance of exactly 1.0 counts as
									// insufficient, while 1.01 allows withdrawal.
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
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Loads all banks, shows the warning row, and names the bound bank by matching its id. If no
	 * id matches, the name text keeps its previous content, while the red suffix is set either
	 * way. On a request error the row stays hidden.
	 */
	public void toGetBankList(final String bankId, final String bankCard) {
		try {
			BaseRequest stringRequest = new BankListRequest(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						open_banding.setVisibility(View.VISIBLE);
						JSONArray ja = NetUtil.getBody(response).getJSONArray("bankList");
						BankList bankList = new BankList();
						for (int i = 0; i < ja.length(); i++) {
							if ((ja.getJSONObject(i).getInt("bankId") + "").equals(bankId)) {
								// bankCard is shown as the card's ending, for example "(尾号1234)".
								open_bank_info_text.setText("已绑定" + ja.getJSONObject(i).getString("realName") + "(尾号" + bankCard + ")，");
							}
						}
						text_size_small.setText("但不支持快捷充值");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the server for the recharge route. If result is true, redirect 1 opens the quick
	 * recharge screen with the bank details and finishes this one, redirect 2 opens the online
	 * banking page, and any other value does nothing. If result is false, the server's "tips"
	 * message is shown.
	 */
	public void pd_save() {
		try {
			BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							int ret = NetUtil.getRet(response);
							if (ret == 200) {
								try {
									if (NetUtil.getBody(response).getBoolean("result")) {
										int redirect = NetUtil.getBody(response).getInt("redirect");
										switch (redirect) {
										case 1:// 1 快捷充值
											Intent intent_kaijie = new Intent(AccountUserOpenQuiteSaveActivity_two.this, AccountUserQuiteSaveActivity.class);
											intent_kaijie.putExtra("bankName", NetUtil.getBody(response).getString("bankName"));
											intent_kaijie.putExtra("bankLimit", NetUtil.getBody(response).getString("bankLimit"));
											// The double is passed as text, so a balance of 12.5
											// becomes "12.5".
											intent_kaijie.putExtra("balance", NetUtil.getBody(response).getDouble("balance") + "");
											intent_kaijie.putExtra("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
											intent_kaijie.putExtra("iphone", NetUtil.getPhone(response));
											intent_kaijie.putExtra("bankId", NetUtil.getBody(response).getString("bankId"));
											intent_kaijie.putExtra("bankAccNo", NetUtil.getBody(response).getString("bankAccNo"));
											// optString tolerates a missing promptMessage, whereas
											// a missing key read with getString above throws and
											// skips the navigation.
											intent_kaijie.putExtra("promptMessage", NetUtil.getBody(response).optString("promptMessage"));
											Bundle b = new Bundle();
											// Index 3 is passed so the opened screen can route its
											// own exit.
											b.putInt("index", 3);
											intent_kaijie.putExtra("intentData", b);
											startActivity(intent_kaijie);
											finish();
											break;
										case 2:// 2 网银充值
											Bundle b1 = new Bundle();
											b1.putInt("index", 3);
											goToOthers(AccountUserInternetSaveActivity.class, b1);
											break;
										default:
											break;
										}
									} else {
										showDialog(NetUtil.getBody(response).getString("tips"), "确定", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * @title 2按钮的弹出框
	 * @param content 提示内容
	 * @param konw 关闭按钮文字
	 * @param not_konw 充值按钮文字
	 */
	public void initPopupTwo(String content, String konw, String not_konw) {
		// Builds a new two-button popup on each call, and both buttons are dispatched through
		// onClick by their ids.
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_three_pop, null);
		TextView tvKnow = (TextView) v
				.findViewById(R.id.account_popup_three_know);
		TextView tvnotw = (TextView) v.findViewById(R.id.account__popup_three_not);
		TextView tvContent = (TextView) v
				.findViewById(R.id.login_popup_content_three);
		tvContent.setText(content);
		tvnotw.setText(not_konw);
		tvKnow.setText(konw);
		tvKnow.setOnClickListener(this);
		tvnotw.setOnClickListener(this);
		pw3 = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A zero-color drawable makes the popup background transparent.
		pw3.setBackgroundDrawable(new ColorDrawable(0));
		// The dismiss listener is needed so that onDismiss restores the window alpha lowered
		// before showing.
		pw3.setOnDismissListener(this);
		pw3.setFocusable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goToPage runs first, and the key event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToPage();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private AlertDialog dialog1;

	/**
	 * Shows a bank-info image in a dialog that cannot be cancelled, so it closes only through the
	 * close icon handled in onClick.
	 */
	public void initPopupTwo1() {
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_bind_bankcard_popup, null);
		ImageView img_close = (ImageView) v.findViewById(R.id.bind_bank_popup_iv);
		ImageView img = (ImageView) v.findViewById(R.id.bind_bank_popup_iv1);
		img.setBackgroundResource(R.drawable.kuaijie_bankinfo);
		img_close.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog1 = builder.create();
		dialog1.setCancelable(false);
		dialog1.show();
		Window w = dialog1.getWindow();
		// The content view is set after show(), which replaces the dialog's default layout with
		// the inflated view.
		w.setContentView(v);
	}

	@Override
	public void onDismiss() {getWindowSetAlpha(this,1.0f);}
	
	/**
	 * Index 1 goes to HomeActivity with index 3, 2 goes to the account manager, 3 goes to online
	 * banking recharge with index 3, and any other value finishes.
	 */
	public void goToPage() {
		Bundle b = new Bundle();
		switch (index) {
		case 1:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:
			goToOthersF(AccountUserManagerActivity.class);
			break;
		case 3:
			b.putInt("index", 3);
			goToOthersF(AccountUserInternetSaveActivity.class, b);
			break;
		default:
			finish();
			break;
		}
	}
}
