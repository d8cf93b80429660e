/*
 * Runs a booking screen for a fixed-term product. It loads the user's balance, the amount limits
 * and the available terms from the server, lets the user pick a term from a wheel popup, type an
 * amount and a pay password, and then submits the booking. Update fills the list and wheel that
 * initPopup2 builds, and the popup's confirm button copies the chosen term into bidPeriod,
 * bidInterest and isbook. The two text watchers keep the numberean and passean flags current, and
 * panduback turns those flags, formberan and isbook into the submit button's colour. The submit
 * branch of onClick checks the amount before Make_Requset sends it, and each onResume picks the
 * logged-in or logged-out layout from Constant.ISLOGIN.
 */
package com.fenbeVia.activity.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.MonyCardAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.Annualized;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.MakeDetails;
import com.fenbeVia.activity.net.Make_detailsinfo;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ShareUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.TosAdapterView;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and for the buttons inside both popups, and as
 * the dismiss listener of the term popup so the dimmed window can be restored.
 */
public class Details_MakeActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    private TextView tv_notification;
	private AlertDialog dialog;
	private TextView text_description;
	private RelativeLayout details_pur_make;
	private RelativeLayout mentis_layout_woke;
	/**
	 * Smallest amount that may be booked, taken from minInvestment in the details response (50000
	 * when the field is absent); the balance, focus and submit checks all compare against it.
	 */
	private int minInvest;
	/**
	 * Largest single booking, from maxInvestment (500000 when absent); amounts above it are
	 * replaced by this value rather than cleared.
	 */
	private int maxInvest;
	private String bookInputTips;
	private TextView oldmeny_text_meny_buy_make;
	private TextView detalis_text_make;
	private RelativeLayout Singin_true_make;
	private TextView details_notby_normal_make;
	private RelativeLayout details_anquans_make;
	private TextView detalis_to_sing_make;
	private TextView details_wanji_ts_make;
	private EditText details_edit_number_edit_make;
	/**
	 * Raw term entries from the last successful details response; each one becomes an Annualized
	 * in bankCardList.
	 */
	private JSONArray loanPeriodList = null;
	private RelativeLayout xuan_false_two;
	private RelativeLayout xuan_true_one;
	private RelativeLayout make_yuyue_moeny;
	private RelativeLayout singin_false_layout_password_make;
	private TextView profit_text;
	private ToggleButton makedata_visib_take;
	/**
	 * True while the amount field is treated as bookable. The submit branch clears it while a
	 * booking is in flight so a second tap is ignored, and Make_Requset sets it again on failure.
	 */
	private boolean numberean = false;
	private LinearLayout singin_false_make;
	private EditText details_edit_number_make;
	private TextView detalist_chongzhi_buy_make;
	private TextView details_yeqt_ts_make;
	/**
	 * True while the pay password field is non-empty, kept by PassEditChangedListener.
	 */
	private boolean passean = false;
	private TextView details_gm_men_make;
	private TextView details_make_back;
	/**
	 * Set when a term is confirmed in the popup and never cleared here, so after the first
	 * confirmation panduback stops waiting for a term.
	 */
	private boolean formberan = false;
	private String alized_day;
	private boolean isLowOne = false;
	/**
	 * Account balance from the details response; the fill-from-balance button rounds it down to a
	 * multiple of 1000.
	 */
	private double balance = 0.0;
	private TextView make_tails_qx;
	/**
	 * Terms shown in the wheel. initPopup2 recreates it empty and the Update response appends to
	 * it.
	 */
	private ArrayList<Annualized> bankCardList;
	private TextView make_zhuci_down_info;
	private WheelView wv;
	private TextView notby_normal_textsile;
	private DecimalFormat df;
	private TextView make_tails_syv;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private PullToRefreshScrollView Make_details_scroll;
	private PopupWindow pw;
	private String alized_lv;
	/**
	 * Term length in days and annual rate in percent, both as text. They stay null until a term is
	 * confirmed, and until then the profit preview shows "--" and submission is refused.
	 */
	private String bidPeriod = null;
	private String bidInterest = null;
	private LinearLayout details_bank;
	private String money;
	private RelativeLayout make_content_woke;
	private RelativeLayout layout_tongzhi_make;
	/**
	 * Bookable flag of the confirmed term. Only 1 lets panduback light the submit button, and it
	 * starts at 1 before any term is chosen.
	 */
	private int isbook = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.makedetailslayout);
		// Views and listeners are bound once here, and the server data is loaded in onResume.
		info();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 两个方法均需调用
		MobclickAgent.onPageStart("Details_MakeActivity");
		MobclickAgent.onResume(this);
		// Volley delivers the response on the main thread after onResume has returned, so the
		// terms it parses land in the list and wheel that initPopup2 creates on the next line.
		Update();
		initPopup2();
		// Logged in shows the booking controls and hides the login/register block. Logged out does
		// the reverse and also hides the submit button and its caption.
		if(Constant.ISLOGIN){
			Singin_true_make.setVisibility(View.VISIBLE);
			make_yuyue_moeny.setVisibility(View.VISIBLE);
			singin_false_layout_password_make.setVisibility(View.VISIBLE);
			singin_false_make.setVisibility(View.GONE);	
			make_content_woke.setVisibility(View.VISIBLE);
		}else{
			singin_false_make.setVisibility(View.VISIBLE);
			details_notby_normal_make.setVisibility(View.GONE);
			notby_normal_textsile.setVisibility(View.GONE);
			Singin_true_make.setVisibility(View.GONE);
			make_yuyue_moeny.setVisibility(View.GONE);
			singin_false_layout_password_make.setVisibility(View.GONE);
			make_content_woke.setVisibility(View.GONE);
		}	
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 两个方法均需调用
		MobclickAgent.onPageEnd("Details_MakeActivity");
		MobclickAgent.onPause(this);
	}

	public void info() {
		setMyOnTouchListener(this);
		Singin_true_make = (RelativeLayout) findViewById(R.id.Singin_true_make);
		singin_false_make = (LinearLayout) findViewById(R.id.singin_false_make);
		make_tails_syv = (TextView) findViewById(R.id.make_tails_syv);
		make_tails_qx = (TextView) findViewById(R.id.make_tails_qx);
		details_bank = (LinearLayout) findViewById(R.id.details_bank);
		tv_notification = (TextView) findViewById(R.id.tv_notification);
		make_yuyue_moeny = (RelativeLayout) findViewById(R.id.make_yuyue_moeny);	
		singin_false_layout_password_make = (RelativeLayout) findViewById(R.id.singin_false_layout_password_make);
		profit_text = (TextView) findViewById(R.id.profit_text);
		makedata_visib_take = (ToggleButton) findViewById(R.id.makedata_visib_take);
		details_yeqt_ts_make = (TextView) findViewById(R.id.details_yeqt_ts_make);
		mentis_layout_woke = (RelativeLayout) findViewById(R.id.mentis_layout_woke);
		details_pur_make = (RelativeLayout) findViewById(R.id.details_pur_make);
		notby_normal_textsile = (TextView) findViewById(R.id.notby_normal_textsile);
		details_make_back = (TextView) findViewById(R.id.details_make_back);
		detalis_text_make = (TextView) findViewById(R.id.detalis_text_make);
		details_wanji_ts_make = (TextView) findViewById(R.id.details_wanji_ts_make);
		xuan_false_two = (RelativeLayout) findViewById(R.id.xuan_false_two);
		xuan_true_one = (RelativeLayout) findViewById(R.id.xuan_true_one);
		
		make_zhuci_down_info = (TextView) findViewById(R.id.make_zhuci_down_info);
		Make_details_scroll = (PullToRefreshScrollView) findViewById(R.id.Make_details_scroll);
		// A pull-to-refresh reloads the details and rebuilds the term popup, the same way onResume
		// does.
		Make_details_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Update();
				initPopup2();
				// Stops the pull indicator at once, without waiting for the response.
				Make_details_scroll.onRefreshComplete();
			}
		});
		// The chosen-term panel stays hidden until the popup's confirm button swaps it with
		// xuan_true_one.
		xuan_false_two.setVisibility(View.GONE);
		details_edit_number_edit_make = (EditText) findViewById(R.id.details_edit_number_edit_make);
		details_edit_number_make = (EditText) findViewById(R.id.details_edit_number_make);
		oldmeny_text_meny_buy_make = (TextView) this
				.findViewById(R.id.oldmeny_text_meny_buy_make);
		details_notby_normal_make = (TextView) this
				.findViewById(R.id.details_notby_normal_make);
		text_description = (TextView) this.findViewById(R.id.text_description);
		details_anquans_make = (RelativeLayout) this
				.findViewById(R.id.details_anquans_make);
		make_content_woke = (RelativeLayout) this.findViewById(R.id.make_content_woke);
		layout_tongzhi_make = (RelativeLayout) this.findViewById(R.id.layout_tongzhi_make);
		detalis_to_sing_make = (TextView) this
				.findViewById(R.id.detalis_to_sing_make);
		detalist_chongzhi_buy_make = (TextView) this
				.findViewById(R.id.detalist_chongzhi_buy_make);
		details_gm_men_make = (TextView) findViewById(R.id.details_gm_men_make);
		detalis_to_sing_make.setOnClickListener(this);
		make_zhuci_down_info.setOnClickListener(this);
		detalist_chongzhi_buy_make.setOnClickListener(this);
		details_yeqt_ts_make.setOnClickListener(this);
		details_pur_make.setOnClickListener(this);
		details_anquans_make.setOnClickListener(this);
		details_make_back.setOnClickListener(this);
		detalis_text_make.setOnClickListener(this);
		details_notby_normal_make.setOnClickListener(this);
		details_wanji_ts_make.setOnClickListener(this);
		mentis_layout_woke.setOnClickListener(this);
		details_bank.setOnTouchListener(this);
		makedata_visib_take.setChecked(false);
		makedata_visib_take
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Switches the pay password field between visible and masked text and
						// shows a short toast at the top of the screen with the new state.
						if (isChecked) {
							Toast toast = Toast.makeText(Details_MakeActivity.this,
									"密码显示：开", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							details_edit_number_edit_make
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							Toast toast = Toast.makeText(Details_MakeActivity.this,
									"密码显示：关", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 300);
							toast.show();
							details_edit_number_edit_make
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						Tools.editTextToLast(details_edit_number_edit_make);
					}
				});
		// 为EditView添加监听事件
		details_edit_number_make.addTextChangedListener(new EditChangedListener());
		details_edit_number_edit_make.addTextChangedListener(new PassEditChangedListener());
		// Validates the amount only when the field loses focus. Every branch works on the text as
		// typed, and some of them rewrite it.
		details_edit_number_make.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				isLowOne = false;
		        if(!hasFocus){
		        	// Seven or more digits means at least 1000000, so the field is cleared and the
		        	// amount becomes unbookable.
		        	if(details_edit_number_make.getText().toString().length()>6){
		        		showToast(Details_MakeActivity.this, "单笔投资金额不可大于1000000");
		        		details_edit_number_make.setText("");
		        		numberean = false;
		        	}else if(details_edit_number_make.getText().toString().length()==0){
		        		
		        	}else{
		        		double getMoney = Double.parseDouble(details_edit_number_make.getText().toString().trim());
			        	// An amount above maxInvest is replaced by maxInvest itself instead of
			        	// being cleared.
			        	if(getMoney>maxInvest){
			        		showToast(Details_MakeActivity.this, "单笔预约金额不可大于"+maxInvest);
			        		details_edit_number_make.setText(""+maxInvest);
			        	}else{
			        		if(details_edit_number_make.getText().toString().length()==0){
			        			
			        		}else{
			        			// With minInvest 50000, typing 12345 gives the too-small toast and
			        			// clears the field, while 123456 becomes "123000" because 123456 /
			        			// 1000 = 123.
			        			int ment = Integer.parseInt(details_edit_number_make.getText().toString());
					        	if(ment<minInvest){
					        		showToast(Details_MakeActivity.this, "预约金额不能小于"+minInvest);
					        		details_edit_number_make.setText("");
					        	}
					        	else if(ment%1000!=0){
					        		int chunumber=ment/1000;
					        		details_edit_number_make.setText(chunumber+"000");
					        		showToast(Details_MakeActivity.this, "预约金额已自动取整为1000整数倍");
					        	} 
			        		}
			        		
			        	}
		        	}
			        
		        }
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle b;
		switch (v.getId()) {
		// Confirm in the term popup: closes it and copies the selected wheel item into the
		// on-screen labels and into the term fields.
		case R.id.account_popup_sure:
			// 确认 赋值的前提是选择价格
			pw.dismiss();
			Annualized annuailzed = (Annualized) wv.getSelectedItem();
			// With no selected item the popup just closes and the previous term, if any, stays in
			// effect.
			if (annuailzed == null) {
				break;
			}
			xuan_true_one.setVisibility(View.GONE);
			xuan_false_two.setVisibility(View.VISIBLE);
			formberan = true;
			text_description.setText(annuailzed.getMoney());
			make_tails_syv.setText(annuailzed.getAlized_lv());
			bidInterest = annuailzed.getAlized_lv();
			make_tails_qx.setText(annuailzed.getAlized_day());
			bidPeriod = annuailzed.getAlized_day();
			// isbook is assigned before panduback(), so the button state uses the confirmed
			// term's isbook.
			isbook = annuailzed.getIsbook();
			panduback();
			
			// When an amount is already entered, the profit preview is recomputed at once for the
			// new term instead of waiting for the next edit.
			String new_numer =  details_edit_number_make.getText().toString();
			if(!new_numer.equals("")){
				float new_ment = Float.parseFloat(new_numer);
			    profit_text.setText(""+Profit(new_ment,Float.parseFloat(annuailzed.getAlized_lv())/100,Integer.parseInt(annuailzed.getAlized_day())));
			}
			
			break;
		case R.id.account_popup_reset:
			pw.dismiss();
			break;

		// Bind-card button of the dialog from initPopup: opens the binding screen with the account
		// mobile and closes the dialog.
		case R.id.take_money_popup_to_bind:
			 b = new Bundle();
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			goToOthersF(AccountUserBindBankCardActivity.class, b);
			dialog.dismiss();
			break;
		case R.id.take_money_popup_exit:
			dialog.dismiss();
			break;	
		case R.id.details_make_back:
			finish();
			break;
		case R.id.detalis_text_make:
			ShareUtil.addShareList(getApplicationContext());
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK();
			String url = Constant.URL_SHARE + "/licai/purchase?ua=mobile";
			ShareUtil.sharedOrder(getApplicationContext(),url,mController);
			ShareUtil.shareDialog(this, mController);
			break;
		// Dims the activity window to 0.3 alpha and shows the term popup at the bottom; onDismiss
		// restores full alpha.
		case R.id.mentis_layout_woke:
			this.getWindowSetAlpha(this,0.3f);
			pw.showAtLocation(mentis_layout_woke.getRootView(), Gravity.BOTTOM, 0, 0);
			
			break;
		// The recharge button first asks the server which step the account is missing;
		// getWantMention then routes the user.
		case R.id.detalist_chongzhi_buy_make:
			getWantMention();
			break;
		// Fills the amount field from the balance. A zero or too-small balance is refused, and a
		// balance above maxInvest fills in maxInvest.
		case R.id.details_yeqt_ts_make:
			if(balance == 0.00){
				this.showToast(this,"您的余额不足"+minInvest+"元，无法进行预约");
				return;
			}else if(balance < minInvest){
				this.showToast(this,"您的余额不足"+minInvest+"元，无法进行预约");
				details_edit_number_make.setText("");
				numberean = false;
				return;
			}else if(balance > maxInvest){
				showToast(this, "单笔预约金额不可大于"+maxInvest);
        		details_edit_number_make.setText(""+maxInvest);
        		details_edit_number_make.setSelection(details_edit_number_make.getText().length());
        		return;
			}
			// Rounds the balance down to a multiple of 1000. For example, balance 56789.5 gives
			// 56789.5 / 1000 = 56, so the field shows "56000" with the cursor at the end.
			int chunumber=(int) (balance/1000);
			if(chunumber*1000 <= maxInvest){
				details_edit_number_make.setText((chunumber*1000)+"");
				details_edit_number_make.setSelection(details_edit_number_make.getText().length());
				// 当前是否可以预约
				numberean = true;
			}else{
				showToast(this, "单笔预约金额不可大于"+maxInvest);
        		details_edit_number_make.setText(""+maxInvest);
        		details_edit_number_make.setSelection(details_edit_number_make.getText().length());
        		numberean = true;
			}

			break;
		case R.id.details_wanji_ts_make:
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
			break;
		case R.id.details_notby_normal_make: // 点击立即购买
			// Acts only when both the amount and password flags are set; otherwise the tap does
			// nothing and the grey button stays as it is.
			if (passean && numberean) {
				if (bidPeriod == null || bidInterest == null) {
					Toast.makeText(Details_MakeActivity.this, "请选择产品期限", Toast.LENGTH_SHORT).show();
					return;
				}
				String payKey = details_edit_number_edit_make.getText().toString();
				// The checks run in this order: below minimum, empty, above maximum, then not a
				// multiple of 1000. The maximum and rounding cases rewrite the field and return,
				// so the user must tap again to send the corrected amount.
				if(Integer.parseInt(details_edit_number_make.getText().toString())<minInvest){
					showToast(this, "预约金额不能小于"+minInvest);
					details_edit_number_make.setFocusable(true);
					details_edit_number_make.requestFocus();
					numberean = false;
					return;
				}
				
				if(details_edit_number_make.getText().toString().length()==0){
					return;
				}
				int ment=Integer.parseInt(details_edit_number_make.getText().toString());
				if((ment>maxInvest)){
					showToast(this, "单笔预约金额不可大于"+maxInvest);
					details_edit_number_make.setText(""+maxInvest);
					return;
				}
				if(ment%1000!=0){
					int thousands=ment/1000;
	        		details_edit_number_make.setText(thousands+"000");
	        		showToast(this, "预约金额已自动取整为1000整数倍");
	        		return;
				}
				// 立即购买按钮 点击一次后，按钮变灰
				details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes_grey);
				// 进行中 不能点击
				numberean = false;
				// The amount goes out as the text of a double, so an entry of 50000 is sent as
				// "50000.0".
				double Amount = Double.parseDouble(details_edit_number_make.getText().toString());
				Make_Requset(Amount+"", bidPeriod, bidInterest,payKey);
			}
			break;
		case R.id.details_pur_make:
			goToOthers(OrderActivity.class);
			break;
		case R.id.details_anquans_make:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			intent1.putExtra("url", Constant.URL_WAP+"/v2/BookPurchase/question");
			intent1.putExtra("titleName", "常见问题");
			startActivity(intent1);
			break;
		case R.id.make_zhuci_down_info:
			goToOthers(AccountUserRegisterActivity.class);
			break;
		case R.id.detalis_to_sing_make:
			// Opens the login screen with index 21. It uses gesture login when a gesture is set
			// and the password login otherwise.
			b = new Bundle();
			b.putInt("index", 21);
			if (Constant.ISSETGESTURE) {
				goToOthersF(AccountUserGestureLoginActivity.class,b);
			} else {
				goToOthersF(AccountUserLoginActivity.class,b);
			}
			break;
		}
	}

	/**
	 * Shows the first image and hides the other two.
	 */
	public void Image_fend(ImageView view1, ImageView view2, ImageView view3) {
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
	}

	// 文字弹框时，显示不同背景色的判断
	public void Text_fend(TextView view1, TextView view2, TextView view3, TextView view4) {
		// Gives the first text the pressed background and the other three the normal one.
		view1.setBackgroundResource(R.drawable.button_book_press_make);
		view2.setBackgroundResource(R.drawable.button_book_make);
		view3.setBackgroundResource(R.drawable.button_book_make);
		view4.setBackgroundResource(R.drawable.button_book_make);
	}

	/**
	 * Requests the booking details. Only a response with ret 200 and result true changes the
	 * screen, and the empty error listener leaves it as it was.
	 */
	public void Update() {
		try {
		Make_detailsinfo stringRequest1 = new Make_detailsinfo(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int ret = NetUtil.getRet(response);
						try {
							if (ret == 200) {
								boolean result = NetUtil.getBody(response).optBoolean("result", false);
								if (result) {
									loanPeriodList = NetUtil.getBody(response).getJSONArray("loanPeriodList");
									balance = NetUtil.getBody(response).getDouble("balance");
									details_gm_men_make.setText(NetUtil.getBody(response).getInt("bookedNum")+"笔已预约");
									// A non-zero balance is printed with "0.##", so 1234.5 shows
									// "1234.5" and 2000 shows "2000"; zero shows "0.00".
									if(!"0".equals(new StringBuilder().append(balance).toString()) && !"".equals(new StringBuilder().append(balance).toString()) && balance!= 0){
											
										NumberFormat formatter = new DecimalFormat("0.##");
                                        String balanceStr = formatter.format(balance);
                                        oldmeny_text_meny_buy_make.setText(balanceStr);
										
									}else{
										oldmeny_text_meny_buy_make.setText("0.00");
									}
									// An exact balance of 1000 overrides the line above and shows
									// "1000.00".
									if(balance == 1000){
										oldmeny_text_meny_buy_make.setText("1000.00");
									}
									bookInputTips = NetUtil.getBody(response).optString("bookInputTips", "");
									details_edit_number_make.setHint(bookInputTips);
									minInvest = NetUtil.getBody(response).optInt("minInvestment", 50000);
									maxInvest = NetUtil.getBody(response).optInt("maxInvestment", 500000);
									// Each term entry becomes an Annualized: the integer bidPeriod
									// is stored as text, and the rate, description and isBook flag
									// are copied as they are.
									for (int i = 0; i < loanPeriodList.length(); i++) {
										Annualized annualized = new Annualized();
										annualized.setAlized_day(""+ loanPeriodList.getJSONObject(i).getInt("bidPeriod"));
										annualized.setAlized_lv(loanPeriodList.getJSONObject(i).getString("bidInterest"));
										annualized.setMoney(loanPeriodList.getJSONObject(i).getString("description"));
										annualized.setIsbook(loanPeriodList.getJSONObject(i).getInt("isBook"));
										bankCardList.add(annualized);
									}
									// A new adapter replaces whatever the wheel showed before.
									wv.setAdapter(new MonyCardAdapter(Details_MakeActivity.this, bankCardList));
									// The notification banner appears only when the response
									// carries a non-empty notification text.
									if(NetUtil.getBody(response).optString("notification","").equals("")){
										layout_tongzhi_make.setVisibility(View.GONE);
									}else{
										layout_tongzhi_make.setVisibility(View.VISIBLE);
										tv_notification.setText(""+NetUtil.getBody(response).optString("notification",""));
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
		}, this);
		stringRequest1.setTag(this);
		queue.add(stringRequest1);
		} catch (Exception e) {
		}
	}

	
	// 设置点击弹出的PopupWindows----两个按钮的Window------------------------------------------------------------------------------
	public void initPopup2() {
		// Builds a new term popup on each call, with a new wheel and a new empty bankCardList, so
		// terms from an earlier load are dropped until an Update response refills them.
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_popup_wheelview_sy, null);
		TextView tvReset = (TextView) v.findViewById(R.id.account_popup_reset);
		TextView tvSure = (TextView) v.findViewById(R.id.account_popup_sure);
		wv = (WheelView) v.findViewById(R.id.account_popup_wheelview);
		bankCardList = new ArrayList<Annualized>();
		wv.setScrollCycle(false);
		wv.setOnItemSelectedListener(mListener);
		wv.setSelection(0);
		tvReset.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		View decor = getWindow().getDecorView();
		pw = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Transparent background, focusable and not outside-touchable; the popup is closed by its
		// own confirm and cancel buttons.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOnDismissListener(this);
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the activity, and the key is still passed on to the
		// superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Details_MakeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void panduback(){
		// The submit button is only drawn active for a bookable term (isbook 1) with an amount, a
		// password and a confirmed term. Any other state draws it grey.
		if(isbook == 1){
				if (passean && numberean && formberan) {
					details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes);
				} else {
					details_notby_normal_make
							.setBackgroundResource(R.drawable.btn_yes_grey);	
				}

		}else{
			details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes_grey);
		}


	}
	
	/**
	 * Both wheel callbacks are empty; the confirm button reads the selection directly with
	 * getSelectedItem.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			
		}
		
		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Asks the server what blocks a recharge and routes the user. Account problems come first,
	 * then the card state, and only then the dialog offering to bind a card.
	 */
	private void getWantMention() {
		try {
			BaseRequest stringRequest = new ChargeMethodRequest(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							int ret = NetUtil.getRet(response);
							try {
								if (ret == 200) {
									// typecode defaults to 1 here, so a false result without a
									// typecode falls through to the card checks below.
									if (!NetUtil.getBody(response).getBoolean("result")
											&& NetUtil.getBody(response).optInt("typecode", 1) != 1) {
										// Typecodes 1011, 1001, 1021 and 1012 each open their own
										// account screen. Any other code does nothing.
										int j = NetUtil.getBody(response).getInt("typecode");
										if (j == 1011) {
											Bundle b = new Bundle();
											b.putInt("index", 2);
											b.putString("mobile", Constant.ACCOUNTMOBILE);
											goToOthers(AccountUserTrueNameActivity.class, b);
										} else if (j == 1001) {
											Bundle pan_b = new Bundle();
											pan_b.putInt("index", 2);
											if (Constant.ISSETGESTURE) {
												goToOthers(AccountUserGestureLoginActivity.class, pan_b);
											} else {
												goToOthers(AccountUserLoginActivity.class, pan_b);
											}
										} else if (j == 1021) {
											Bundle b = new Bundle();
											b.putString("mobile", Constant.ACCOUNTMOBILE);
											goToOthers(AccountUserSafeQuestionAndPasswordActivity.class,b);
										} else if(j == 1012){
											Bundle b=new Bundle();
											b.putString("mobile", Constant.ACCOUNTMOBILE);
											goToOthers(AccountUserVerificationEmpActivity.class, b);
										}
									} else if (NetUtil.getBody(response).optInt("bankCardBand", 1) != 2
											&& NetUtil.getBody(response).optInt("ifSynchronization", 1) == 1) {

										// Default 5 here means only an explicit bankCardBand of 0
										// shows the card-under-verification dialog.
										if (NetUtil.getBody(response).optInt("bankCardBand", 5) == 0) {
											showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
													"知道了", null);
											return;
										}

										int redirect = NetUtil.getBody(response).getInt("redirect");
										Intent intent_kaijie;
										Bundle b;
										switch (redirect) {
										// Redirect 1 copies the bank details into both the intent
										// and the Constant statics, then opens the quick-save
										// screen and finishes. A missing required field throws
										// before startActivity, so nothing opens.
										case 1:
											intent_kaijie = new Intent(Details_MakeActivity.this, AccountUserQuiteSaveActivity.class);
											b = new Bundle();
											b.putInt("index", 5);
											b.putInt("index_internet_save_money", 1);	
											intent_kaijie.putExtra("intentData", b);
											try {
												intent_kaijie.putExtra("bankName", NetUtil.getBody(response).optString("bankName",""));
												Constant.bankName = NetUtil.getBody(response).optString("bankName","");
												intent_kaijie.putExtra("bankLimit", NetUtil.getBody(response).getString("bankLimit"));
												Constant.bankLimit = NetUtil.getBody(response).getString("bankLimit");
												intent_kaijie.putExtra("balance", ""+ NetUtil.getBody(response).getDouble("balance"));
												Constant.balance = ""+ NetUtil.getBody(response).getDouble("balance");
												intent_kaijie.putExtra("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
												Constant.imgUrl = NetUtil.getBody(response).getString("imgUrl");
												intent_kaijie.putExtra("iphone", NetUtil.getPhone(response));
												intent_kaijie.putExtra("bankId", NetUtil.getBody(response).getString("bankId"));
												intent_kaijie.putExtra("bankAccNo", NetUtil.getBody(response).getString("bankAccNo"));
												Constant.bankAccNo = NetUtil.getBody(response).getString("bankAccNo");
												intent_kaijie.putExtra("message", NetUtil.getBody(response).getString("message"));
												Constant.message = NetUtil.getBody(response).getString("message");
												intent_kaijie.putExtra("promptMessage", NetUtil.getBody(response).optString("promptMessage"));
												Constant.promptMessage = NetUtil.getBody(response).optString("promptMessage");
												
												startActivity(intent_kaijie);
												Details_MakeActivity.this.finish();
											} catch (JSONException e) {
												e.printStackTrace();
											}
											break;
										// Redirect 2 opens the internet-save screen. Any other
										// redirect value leaves the user here.
										case 2:
											 b = new Bundle();
											b.putInt("index", 6);
											b.putInt("index_internet_save_money", 1);
											b.putInt("index_cool", 5);
											goToOthersF(AccountUserInternetSaveActivity.class, b);
											break;
										}
									} else {
										// Reached when bankCardBand is 2 or ifSynchronization is
										// not 1; it shows the dialog that offers to bind a card.
										initPopup();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
			
		} catch (Exception e) {
		}
	}
	//银行卡绑定
	public void initPopup() {
		// The dialog is kept in a field so the exit and bind buttons, handled in onClick, can
		// dismiss it. The custom layout is set on the dialog's window after show().
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		TextView textI_know = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		textI_know.setText("您尚未绑定银行卡，无法完成充值");
		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}
	
	
	/**
	 * Sends the booking with the account mobile and the given values. Success opens
	 * MakeBuyActivity with the amount, term and rate and finishes this screen.
	 */
	public void Make_Requset(final String bidAmount,final String bidPeriod,final String bidInterest,final String payKey) {
		try {
		MakeDetails stringRequest = new MakeDetails(Constant.ACCOUNTMOBILE, bidAmount, bidPeriod, bidInterest,payKey,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							int ret = NetUtil.getRet(response);
							if(ret==200){
								try {
									boolean result = NetUtil.getBody(response).getBoolean("result");
									if(result){
								        Intent intent=new Intent(Details_MakeActivity.this,MakeBuyActivity.class);
								        intent.putExtra("bidAmount", bidAmount+"");
								        intent.putExtra("bidPeriod", bidPeriod+"");
								        intent.putExtra("bidInterest", bidInterest+"");
								        Details_MakeActivity.this.startActivity(intent);
								        finish();
									}else{
										// On a rejected booking the server's tips are shown and
										// the submit button is re-enabled. A JSON error or network
										// error also re-enables it.
										String errorMsg = NetUtil.getBody(response).getString("tips");
										showDialog(errorMsg, "确定", null);
										details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes);
										numberean = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showDialog("网络连接超时，请检查您的网络", "知道了", null);
									details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes);
									numberean = true;
								}

							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog("网络连接超时，请检查您的网络", "知道了", null);
							details_notby_normal_make.setBackgroundResource(R.drawable.btn_yes);
							numberean = true;
						}
					},this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
			
		} catch (Exception e) {
		}
	}

	@Override
	public void doOnTouch() {
		super.doOnTouch();
		Bundle bundle1;
		bundle1 = new Bundle();
		bundle1.putInt("index", 2);
		goToOthersF(HomeActivity.class, bundle1);
	}

	
	/**
	 * Keeps passean in step with whether the pay password field has any text, then recolours the
	 * submit button.
	 */
	private class PassEditChangedListener implements TextWatcher {
		// 监听文本的长度
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// temp keeps the sequence passed in here, and afterTextChanged reads its length.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = details_edit_number_edit_make.getSelectionStart();
			editEnd = details_edit_number_edit_make.getSelectionEnd();
			if (temp.length() > 0) {
				passean = true;
			} else {
				passean = false;
			}
			panduback();
		}
	}
	
	
	/**
	 * Drives the amount field: it keeps the profit preview current, sets numberean from whether
	 * the field is empty, and caps the text length.
	 */
	private class EditChangedListener implements TextWatcher {
		// 监听文本的长度
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows "--" while the field is empty or no term has been confirmed.
			if (Tools.isEmpty(s.toString())) {
				profit_text.setText("--");
			} else {
				
				if(bidPeriod==null||bidInterest==null){
					profit_text.setText("--");
				}else{
					// Only 4 to 9 characters produce a preview, so any amount under 1000 shows
					// "--".
					if (s.length() > 3 && s.length()<10) {
						float ss;
						if(s.toString().trim().equals("1000.0") || s.toString().trim().equals("1000.00")){
							 ss = 1000;
						}else{
							 ss = Float.valueOf(s.toString().trim());
						}			
						profit_text.setText(""+Profit(ss,Float.parseFloat(bidInterest)/100,Integer.parseInt(bidPeriod)));
						// A computed preview also marks the amount as bookable, before the focus
						// and submit checks run.
						numberean = true;
					}else{
						profit_text.setText("--");
					}
					
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = details_edit_number_make.getSelectionStart();
			editEnd = details_edit_number_make.getSelectionEnd();
			// Any non-empty text sets numberean, even text the focus or submit checks will later
			// reject.
			if (s.length() > 0) {
				numberean = true;
			} else {
				numberean = false;
			}
			panduback();
			// Past six characters, the character before the cursor is deleted. For example, typing
			// a seventh digit at the end of "123456" leaves "123456". The setText call runs this
			// watcher again on the shorter text, so no further trimming happens.
			if (temp.length() > 6) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				details_edit_number_make.setText(s);
				details_edit_number_make.setSelection(tempSelection);
			}
		}
	}
	
	@Override
	public void onDismiss() {
		// Undoes the 0.3 dimming applied when the term popup was opened.
		getWindowSetAlpha(this,1.0f);
	}
	
	
	public String Profit(float meny,double nhl1,int day){
		// Simple daily interest: amount / 365 × rate × days. For example, 10000, 0.085 and 90 give
		// 10000 / 365 = 27.397, then × 0.085 = 2.3288, then × 90 = 209.589.
		double profit1=(double)(meny/365*nhl1*day);
		DecimalFormat b=new DecimalFormat("0.000");
		String new_mat = b.format(profit1);
		// The number is formatted to three decimals and the last digit is dropped, so two decimals
		// are shown without further rounding: "209.589" becomes "209.58".
		String newmats = new_mat.substring(0,new_mat.length()-1);
		return newmats;
	}

}
