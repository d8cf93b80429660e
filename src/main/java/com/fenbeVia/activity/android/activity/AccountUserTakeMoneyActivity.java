/*
 * Runs the withdrawal screen: loads the balance and withdrawal card from the server, takes an
 * amount, a pay password and an SMS code, checks them and submits the withdrawal. onCreate calls
 * getWantMention, whose response fills keyongyue, id and bankId and then chains toGetBankList to
 * resolve the bank name. Three TextWatchers and the code-request tap set four flags, and
 * editNotNull uses them to swap between two confirm buttons. Only btn_queren_btn_yes has a click
 * handler; it validates the input against keyongyue and calls goMention, which opens the result
 * screen on success. MyCount blocks re-requesting the SMS code during its countdown.
 */
package com.fenbeVia.activity.android.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.BankList;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BankListRequest;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.net.WithDrawInfoRequest;
import com.fenbeVia.activity.net.WithDrawRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.EditTextWithDelete;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyOnTouchListener so the base class can call doOnTouch, which sends the user back to
 * HomeActivity.
 */
public class AccountUserTakeMoneyActivity extends BaseActivity implements MyOnTouchListener {

	private TextView tv_tishi;
	private TextView tv_bank_name;
	private TextView tv_yu_e;
	private TextView take_money_tv_all;
	private TextView tv_forget_password;//忘记支付密码控件声明
	private TextView update_buy_pwd_tv_huoqu;//获取校验码功能
    private TextView update_buy_message_codeing_tv;

	private ImageView img_notification_close;
    private ImageView img_bank_img;

	private EditTextWithDelete quite_save_money_tv;//获取输入的价格
	private EditTextWithDelete take_money_pwd_tv;//记载输入支付密码
	private EditTextWithDelete edit_yanzheng_code;//输入的校验码
	private Button btn_queren_tixian;
	private LinearLayout account_user_take_money_ll_return;
	private LinearLayout layout_take_money;

	private LinearLayout layout_kongbai;
	private RelativeLayout layout_tongzhi;
	private ToggleButton pass_visib_take;
	private Button btn_queren_btn_yes;
    private LinearLayout update_buy_message_codeing_ll;
	/**
	 * Read from the "intentData" bundle; 2 makes back and close simply finish, and any other
	 * value, including the default 0, routes to HomeActivity with index 3.
	 */
	private int index;
	private String saveMoney;//声明输入的账户金额；
	private String password;//声明支付密码；
	private String bankId;
    private String scode; //短信校验码
	/**
	 * Raw balance string from the withdrawal-info response; it stays null until that response
	 * arrives, so the validation paths return early while it is null.
	 */
	private String keyongyue;

	private JSONObject body;
	private JSONObject body2;
	/**
	 * Withdrawal card id from the info response, sent with the withdrawal request in goMention.
	 */
	private String id;
	/**
	 * Created anew on each code request; onDestroy cancels it so ticks do not touch views after
	 * the screen is gone.
	 */
	private MyCount mc;
	double dKeyong;
	double dMoney;

    /**
     * Set true on the first tap of the get-code label and not reset anywhere in this class, so
     * after one request the submit button depends only on the three text flags.
     */
    private boolean isClickCode = false;// 是不是获得了校验码
	private boolean ismoney=false;//确认是不是能点击确认提现按钮（输入金额不为空）；
	private boolean iscode=false; //确认是不是能点击确认提现按钮（输入的校验码不为空）；
	private boolean ispassword=false; //确认是不是能点击确认提现按钮（输入支付密码不为空）；
	private TextView tv_take_restCounts;
	private TextView tv_notification;
	String bankName;
	/**
	 * Uses full-width parentheses, unlike the on-screen label, and is passed to the result page;
	 * it stays null until the bank list response arrives.
	 */
	private String bankNameNum;//声明提现卡名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_take_money);

		// Must run before the listeners below are attached, because it assigns the EditText fields
		// they are added to.
		info();
		// Setting the login flag here means the code-request branch normally sends the SMS
		// request; only a typecode 1001 reply clears it again.
		Constant.ISLOGIN = true;
		// Asynchronous; the balance, card and notice appear only when the response arrives.
		getWantMention();
	   //点击之前输入框功能注册监听
		quite_save_money_tv.addTextChangedListener(new Money_EditChangedListener());
		take_money_pwd_tv.addTextChangedListener(new Pass_EditChangedListener());
		edit_yanzheng_code.addTextChangedListener(new Code_EditChangedListener());
	}

    @Override
    protected void onResume() {
        super.onResume(); 		//统计时长
        MobclickAgent.onPageStart("AccountUserTakeMoneyActivity"); //统计页面
        MobclickAgent.onResume(this);

    }

	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserTakeMoneyActivity"); 
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

    /**
     * The submit button becomes reachable only when amount, code and password are non-empty and a
     * code was requested. Example: amount "100", code "1234" and a password typed without tapping
     * get-code leaves isClickCode false, so btn_queren_tixian stays shown.
     */
    public void editNotNull() {

		if (ismoney&&iscode&&ispassword&&isClickCode) {
			btn_queren_tixian.setVisibility(View.GONE);//把提现页面按钮改为不可点击状态；
			btn_queren_btn_yes.setVisibility(View.VISIBLE);//把弹出提现页面按钮改为可点击状态；
		} else {
			btn_queren_tixian.setVisibility(View.VISIBLE);//把提现页面按钮改为可点击状态；
			btn_queren_btn_yes.setVisibility(View.GONE);//把弹出提现页面按钮改为不可点击状态；
		}
	}

	public void info() {
		// If the caller sent no "intentData" bundle, index keeps its default 0.
		Bundle b = getIntent().getBundleExtra("intentData");
		if (b != null) {
			index = b.getInt("index",0);
		}
		tv_take_restCounts=(TextView)findViewById(R.id.tv_take_restCounts);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		img_bank_img = (ImageView) findViewById(R.id.img_bank_img);
		tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);//声明账户可用余额
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);//声明提现界面提现卡名称
		//这个输入框是输入提现金额的
		quite_save_money_tv = (EditTextWithDelete ) findViewById(R.id.quite_save_money_tv);
		Tools.setEdittextCursorVis(quite_save_money_tv);
		//这个输入框是输入支付密码的
		take_money_pwd_tv = (EditTextWithDelete) findViewById(R.id.take_money_pwd_tv);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		tv_forget_password.setOnClickListener(this);
		//这个输入框是输入短信校验码的
		edit_yanzheng_code = (EditTextWithDelete) findViewById(R.id.edit_yanzheng_code);
		//这个是支付界面密码是否可视化的
		pass_visib_take = (ToggleButton) findViewById(R.id.pass_visib_take);
		//这个是声明获取校验码功能
		update_buy_pwd_tv_huoqu = (TextView) findViewById(R.id.update_buy_pwd_tv_huoqu);
    	update_buy_pwd_tv_huoqu.setOnClickListener(this);
		btn_queren_tixian = (Button) findViewById(R.id.btn_queren_tixian);
		account_user_take_money_ll_return = (LinearLayout) findViewById(R.id.account_user_take_money_ll_return);
		account_user_take_money_ll_return.setOnClickListener(this);
		take_money_tv_all = (TextView) findViewById(R.id.take_money_tv_all);
		take_money_tv_all.setOnClickListener(this);
		layout_take_money = (LinearLayout) findViewById(R.id.layout_take_money);

		// Hands this activity to the base class as its MyOnTouchListener; touches on the
		// withdrawal layout go to it as well.
		setMyOnTouchListener(this);
		layout_take_money.setOnTouchListener(this);

		layout_kongbai = (LinearLayout) findViewById(R.id.layout_kongbai);//提现部分空白部分布局；
		btn_queren_btn_yes = (Button) findViewById(R.id.btn_queren_btn_yes);//提现功能，弹出层确认按钮
		btn_queren_btn_yes.setOnClickListener(this);
		// 提现模块的空白区域
	   layout_kongbai.setOnTouchListener(this);
	   layout_kongbai.setOnClickListener(this);//空白区域支持点击事件

	   // Unchecked before the listener is attached, so no toast is shown when the screen opens.
	   pass_visib_take.setChecked(false);
	   //密码是否可见功能的点击事件
		pass_visib_take.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView,
					boolean isChecked) {
				// Switching the input type both reveals or masks the password and shows a toast
				// near the top of the screen.
				if (isChecked) {
					Toast toast = Toast.makeText(AccountUserTakeMoneyActivity.this,"密码显示：开" , Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0,300);
					toast.show();
					take_money_pwd_tv.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					Toast toast = Toast.makeText(AccountUserTakeMoneyActivity.this,"密码显示：关" , Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0,300);
					toast.show();
					take_money_pwd_tv.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Runs after every input-type switch, since changing the input type is followed by
				// repositioning the cursor in the password field.
				Tools.editTextToLast(take_money_pwd_tv);
			}
		});
        update_buy_message_codeing_ll = (LinearLayout) findViewById(R.id.update_buy_message_codeing_ll);
        update_buy_message_codeing_tv = (TextView) findViewById(R.id.update_buy_message_codeing_tv);
        tv_notification=(TextView) findViewById(R.id.tv_notification);

        img_notification_close=(ImageView) findViewById(R.id.img_notification_close);
        layout_tongzhi=(RelativeLayout) findViewById(R.id.layout_tongzhi);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		   // Requesting a code marks isClickCode even when the device is offline or the request
		   // fails.
		   case R.id.update_buy_pwd_tv_huoqu:
			isClickCode = true;
			if (Tools.isConnectNet(getApplicationContext())) {
				// 90000 ms in 1000 ms steps, so the label counts down from about 90 seconds before
				// the code can be requested again.
				mc = new MyCount(90000, 1000);
				mc.start();
			// 从服务器获取验证码
                if (Constant.ISLOGIN) {
                    try {
                        BaseRequest stringRequest = new SendMessageRequest(
                                Constant.ACCOUNTMOBILE, "006",
                                new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Only ret 200 is handled; a false result stores the
                                        // typecode in scode, which the submit path later
                                        // overwrites from the code box.
                                        if (NetUtil.getRet(response) == 200) {
                                            JSONObject body = NetUtil.getBody(response);
                                            boolean issuccess = body.optBoolean(
                                                    "result", false);
                                            if (!issuccess) {
                                                int code = body.optInt("typecode", 0);
                                                scode = Integer.toString(code);
                                                // Typecode 1001 clears the login flag and opens
                                                // gesture or password login, depending on
                                                // ISSETGESTURE, with index 15.
                                                if (code == 1001) {
                                                    Constant.ISLOGIN = false;
                                                    Bundle bundle = new Bundle();
                                                    if (Constant.ISSETGESTURE) {
                                                        bundle.putInt("index", 15);
                                                        goToOthersF(
                                                                AccountUserGestureLoginActivity.class,
                                                                bundle);
                                                    } else {
                                                        bundle.putInt("index", 15);
                                                        goToOthersF(
                                                                AccountUserLoginActivity.class,
                                                                bundle);
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Cancels the countdown and calls onFinish directly so the resend
                                // label is restored at once after a network error.
                                mc.cancel();
                                mc.onFinish();
                                Toast.makeText(AccountUserTakeMoneyActivity.this, "网络错误请重试", Toast.LENGTH_SHORT).show();
                            }
                        }, AccountUserTakeMoneyActivity.this);
                        stringRequest.setTag(this);
                        queue.add(stringRequest);
                    } catch (Exception e) {

                    }
				} else {
					// Index 20 tells the login screen which page called it.
					Bundle b = new Bundle();
					if (Constant.ISSETGESTURE) {
						b.putInt("index", 20);//只是为了区分再哪个界面调用登录界面使用
						goToOthersF(AccountUserGestureLoginActivity.class, b);
					} else {
						b.putInt("index", 20);
						goToOthersF(AccountUserLoginActivity.class, b);
					}
				}

			} else {
				showDialog("网络连接超时，请检查您的网络", "知道了", null);
			}
			// Recomputes the buttons because isClickCode has just become true.
			editNotNull();
			break;
		case R.id.account_user_take_money_ll_return:
			// 点击关闭事件，关闭取钱界面
			if(index==2){
				finish();
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("index", 3);
				goToOthersF(HomeActivity.class, bundle);
			}
			break;
		case R.id.layout_kongbai:
			panDuanTiShi();

			break;
		case R.id.img_notification_close:
			layout_tongzhi.setVisibility(View.GONE);
			break;
		case R.id.take_money_tv_all:
			//点击提现界面全部提现按钮功能
			if (keyongyue!=null&&keyongyue.equals("0")) {
				showDialog("您的账户余额为0", "知道了", new MyDialogListener() {
					@Override
					public void onSure() {
						quite_save_money_tv.setText("");
						ismoney=false;
					}
				});
			} else {
				quite_save_money_tv.setText(keyongyue);
				// Sets the flag directly as well as through the amount watcher, then refreshes the
				// buttons.
				ismoney=true;
				editNotNull();
			}
			break;
			//点击确认按钮之后，弹出确认提现页面操作；
		case R.id.btn_queren_btn_yes:
			// Reads all three inputs into fields that goMention later sends; if any is empty, the
			// tap does nothing.
			saveMoney = quite_save_money_tv.getText().toString();
			password = take_money_pwd_tv.getText().toString();
			scode = edit_yanzheng_code.getText().toString();
			//进行提现金额和可用余额的判断；
			if(saveMoney!=null&&!"".equals(saveMoney)
				&&password!=null&& !"".equals(password)
			  &&scode!=null&&!"".equals(scode)){
			// A lone "." is cleared before parsing, because Double.parseDouble would throw on it.
			if (".".equals(saveMoney)) {
				quite_save_money_tv.setText("");
				return;
			}
			// A null balance means the info response has not arrived, so the submission is
			// silently dropped.
			if (keyongyue == null) {
				return;
			}
			dMoney = Double.parseDouble(saveMoney);
			dKeyong = Double.parseDouble(keyongyue);

			// Uses a 1e-8 tolerance for floating error: amount 0 with balance 50 shows the
			// must-be-greater-than-0 dialog. With a zero balance this check is skipped and any
			// positive amount fails the next check instead.
			if ((dKeyong > 0) && (dMoney - 0) <= 0.00000001) {
				showDialog("提现金额需大于0", "知道了", new MyDialogListener() {

					@Override
					public void onSure() {
						quite_save_money_tv.setText("");
					}
				});
				return;
			}
			// Example: balance 100.00 and amount 100.01 give a difference of 0.01, which is above
			// 1e-8, so the dialog resets the box to the full balance.
			if ((dMoney - dKeyong) > 0.00000001) {
				showDialog("您输入的提现金额大于账户余额", "知道了",new MyDialogListener() {

					@Override
					public void onSure() {
						quite_save_money_tv.setText(keyongyue);
					}
				});
				return;
			}
			// A password that fails Tools.passwordRegular stops the submission with no message and
			// leaves the buttons unchanged.
			if(!"".equals(take_money_pwd_tv.getText().toString())&&take_money_pwd_tv.getText().toString()!=null){
				boolean password = Tools.passwordRegular(take_money_pwd_tv.getText().toString());
				if (!password) {
					return;
				}
			}
			// Hides the live button before the request so a second tap cannot send it twice;
			// goMention shows it again on failure paths.
			btn_queren_btn_yes.setVisibility(View.GONE);
			btn_queren_tixian.setVisibility(View.VISIBLE);

			goMention();
		}
			break;
		case R.id.tv_forget_password:
			//点击忘记密码
			goToOthers(AccountUserManagerGetBackBuyPasswordActivity.class);
			break;
		}
	}


	/**
	 * Runs when the blank area is tapped and gives early feedback on the amount only, without
	 * checking the password or code.
	 */
	private void panDuanTiShi() {
		saveMoney = quite_save_money_tv.getText().toString();
		scode = edit_yanzheng_code.getText().toString();
		if (".".equals(saveMoney)) {
			quite_save_money_tv.setText("");
			quite_save_money_tv.setFocusable(true);
			return;
		} else if (!"".equals(saveMoney) && keyongyue != null) {

			// Both values are parsed before the "0" string check, so a non-numeric amount would
			// throw here.
			dMoney = Double.parseDouble(saveMoney);
			dKeyong = Double.parseDouble(keyongyue);
			if (keyongyue.equals("0")) {
				showDialog("您的账户余额为0", "知道了", new MyDialogListener() {

					@Override
					public void onSure() {
						quite_save_money_tv.setText("");
					}
				});
				return;
			} else {
				// Same 1e-8 rule as the submit path, but on dismissal it also refocuses the amount
				// box.
				if ((dKeyong > 0) && (dMoney - 0) <= 0.00000001) {
					showDialog("提现金额需大于0", "知道了", new MyDialogListener() {

						@Override
						public void onSure() {
							quite_save_money_tv.setText("");
							quite_save_money_tv.setFocusable(true);
							quite_save_money_tv.requestFocus();
						}
					});
					return;
				}
				if ((dMoney - dKeyong) > 0.00000001) {

					showDialog("您输入的提现金额大于账户余额", "知道了",
							new MyDialogListener() {
								@Override
								public void onSure() {
									quite_save_money_tv.setText(keyongyue);
									quite_save_money_tv.setFocusable(true);
									quite_save_money_tv.requestFocus();
                                    // After the box is reset to the balance, the soft keyboard is
                                    // reopened so the user can edit it at once.
                                    InputMethodManager inputManager = (InputMethodManager) quite_save_money_tv.getContext().getSystemService(INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(quite_save_money_tv, 0);
								}
							});

					return;
				}
			}

		}
	}
	
	private void getWantMention(){
		try {
			BaseRequest stringRequest=new WithDrawInfoRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (NetUtil.getRet(response)==200) {
						body = NetUtil.getBody(response);
						// The "0" default means keyongyue is never null after a ret-200 response,
						// which enables the validation paths.
						keyongyue = body.optString("balance", "0");
						if (keyongyue!=null) {
							double keyongyueD=Double.valueOf(keyongyue);
							// The display is rounded to two decimals, e.g. "12.5" becomes "12.50",
							// while keyongyue keeps the raw string for comparisons and the
							// fill-all button.
							DecimalFormat df = new DecimalFormat("0.00");
							String keyongyueS=df.format(keyongyueD);
							tv_yu_e.setText(keyongyueS);
						}
						bankId = body.optString("bankId")+"";
						id = body.optString("id");//提现卡id
						String bankCard = body.optString("bankAccNo")+"";//尾号
						// The bank name can be resolved only after this response supplies bankId,
						// so the two requests always run in this order.
						toGetBankList(bankId,bankCard);//银行id和尾号

						imageLoader.displayImage(body.optString("imgUrl"), img_bank_img);
						tv_take_restCounts.setText(body.optString("restMessage"));
						// The notice bar is shown only for a non-empty message, and only then is
						// its close button wired.
						if (body.optString("message")!=null&&!("".equals(body.optString("message")))) {
							layout_tongzhi.setVisibility(View.VISIBLE);
							tv_notification.setText(body.optString("message"));
							img_notification_close.setOnClickListener(AccountUserTakeMoneyActivity.this);
						}else {
							layout_tongzhi.setVisibility(View.GONE);
						}


					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(AccountUserTakeMoneyActivity.this, "网络错误请重试", Toast.LENGTH_SHORT).show();
				}
			}, AccountUserTakeMoneyActivity.this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the amount parsed from saveMoney together with the password, card id and code captured
	 * at submit time.
	 */
	private void goMention() {
		if (Tools.isConnectNet(getApplicationContext())) {
			try {
				BaseRequest stringRequest = new WithDrawRequest(
						Constant.ACCOUNTMOBILE, Double.parseDouble(saveMoney),
						password, id, scode, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								if (NetUtil.getRet(response) == 200) {
									body2 = NetUtil.getBody(response);
								boolean isSuccessed=	body2.optBoolean("result");
									if (isSuccessed) {
										// 携带资料进入到提现结果页面
										Bundle b = new Bundle();
										// The bank label comes from toGetBankList and the amount
										// is the string the user typed, not the formatted value.
										b.putString("bankNameNum", bankNameNum);
										//金额
										b.putString("money", saveMoney);
										b.putString("notification",body2.optString("notification"));
										b.putString("message", body2.optString("message"));

										goToOthersF(AccountUserTakeMoneyResultActivity.class, b);
									} else {
										// On a rejected withdrawal the server's tips text is
										// shown, and the submit button returns only after the
										// dialog is confirmed.
										String tips=body2.optString("tips");
										showDialog(tips, "知道了", new MyDialogListener() {
											@Override
											public void onSure() {
												btn_queren_btn_yes.setVisibility(View.VISIBLE);
												btn_queren_tixian.setVisibility(View.GONE);
											}
										});
									}
								}
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Toast.makeText(AccountUserTakeMoneyActivity.this, "网络错误请重试", Toast.LENGTH_SHORT).show();
						// A network error restores the submit button at once, so the user can
						// retry.
						btn_queren_btn_yes.setVisibility(View.VISIBLE);
						btn_queren_tixian.setVisibility(View.GONE);
					}
				}, AccountUserTakeMoneyActivity.this);
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
				// If building or queueing the request throws, the buttons are restored here as
				// well.
				btn_queren_btn_yes.setVisibility(View.VISIBLE);
				btn_queren_tixian.setVisibility(View.GONE);
			}
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
			btn_queren_btn_yes.setVisibility(View.VISIBLE);
			btn_queren_tixian.setVisibility(View.GONE);
		}
	}

	//根据银行id获取银行名称
	public void toGetBankList(final String bankId,final String bankCard) {
		try {
			BaseRequest stringRequest = new BankListRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					JSONArray ja;
					try {
						ja = NetUtil.getBody(response).getJSONArray("bankList");
						BankList bankList = new BankList();
						for (int i = 0; i < ja.length(); i++) {
							 int id = ja.getJSONObject(i).getInt("bankId");
							if ((id+"").equals(bankId)) {
								bankName=ja.getJSONObject(i).getString("realName");
							}
						}

						// If no entry matches, bankName keeps its earlier value, which is null on
						// the first load.
						tv_bank_name.setText(bankName+"(尾号"+bankCard+")");//提现界面银行名称和尾号
						bankNameNum=bankName+"（尾号"+bankCard+"）";//提现结果页使用的银行名称和尾号

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, AccountUserTakeMoneyActivity.this);
			stringRequest.setTag(this);
			queue.add(stringRequest);

		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on key-repeat events, and mirrors the close
		// button's index rule.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out.println("现在能看到index++++++++"+index);
			if(index==2){
				finish();
			}else{

				Bundle b = new Bundle();
				b.putInt("index", 3);
				goToOthersF(HomeActivity.class, b);
			}
		}
		// Returns false in every case, reporting the key as not consumed.
		return false;
	}

	@Override
	public void doOnTouch() {
		// Routes to HomeActivity with index 3 before handing the event to the base class.
		Bundle bundle3 = new Bundle();
		bundle3.putInt("index", 3);
		goToOthersF(HomeActivity.class, bundle3);
		super.doOnTouch();
	}


	/**
	 * Countdown for the get-code label: each tick blocks both code labels and shows the remaining
	 * seconds, and finishing makes them clickable again with the re-request text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的间隔
		}

		@Override
		public void onFinish() {
			update_buy_pwd_tv_huoqu.setClickable(true);
			update_buy_message_codeing_tv.setVisibility(View.VISIBLE);
			update_buy_message_codeing_ll.setVisibility(View.GONE);
			update_buy_message_codeing_tv.setText("重新获取");
            update_buy_message_codeing_tv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			update_buy_pwd_tv_huoqu.setClickable(false);//设置不可点击
			update_buy_message_codeing_tv.setClickable(false);
			update_buy_message_codeing_ll.setVisibility(View.VISIBLE);
            // Integer division floors the time, e.g. 45500 ms left shows "45秒后".
            update_buy_message_codeing_tv.setText(millisUntilFinished / 1000
					+ "秒后");//设置倒计时时间

		}
	}

	class Code_EditChangedListener implements TextWatcher{
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Any non-empty code sets the flag; the submit path does not check its length or
			// format.
			if(s.length()>0){
				iscode = true;
			}
			else{
				iscode = false;
			}
			editNotNull();
		}
	}

	class Money_EditChangedListener implements TextWatcher{
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text counts, including a lone "."; that case is caught at submit and
			// on the blank-area tap.
			if(s.length()>0)
			{
				ismoney = true;
			}
			else
			{
			   ismoney = false;
			}
			editNotNull();
		}
	}
	class Pass_EditChangedListener implements TextWatcher{
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty password counts here; the format is checked only at submit, through
			// Tools.passwordRegular.
			if(s.length()>0)
			{
				ispassword = true;
			}
			else
			{
			   ispassword = false;
			}
			editNotNull();
		}
	}
}
