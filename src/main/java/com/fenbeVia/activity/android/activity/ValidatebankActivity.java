/*
 * Drives a screen where the user confirms a bank card by entering a phone number and an SMS code.
 * On start it reads the card name, card tail, image URL and flags from the launching intent, shows
 * them, loads the card image through its own Volley queue and sends a session check. A successful
 * code request starts a timer that calls doTask every second; doTask counts the shared position
 * field down and posts it to a handler, which swaps the fetch link for a countdown. Two text
 * watchers set the flags that grey or enable submit, and a successful submit forwards the intent
 * data to the loading screen.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RechargeAgreement;
import com.fenbeVia.activity.net.SendMessageRequest;
import com.fenbeVia.activity.net.MyImgCache;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.EditTextWithDelete;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明： 卡片验证
 */
public class ValidatebankActivity extends BaseActivity implements android.view.View.OnClickListener {
	/**
	 * Daemon timer created in info() and cancelled in onDestroy; it runs every countdown task on
	 * its own background thread.
	 */
	private Timer timer;
	/**
	 * Current countdown task. Each successful code request replaces it with a new one, because a
	 * cancelled TimerTask cannot be scheduled again.
	 */
	private TimerTask task;
	/**
	 * Seconds left in the countdown. The timer thread and the code-request callback both change
	 * it, so both do so while holding the activity's lock.
	 */
	private int position = 90;
	/**
	 * Bound to the main thread's looper, so the ticks that doTask posts from the timer thread
	 * update the views on the UI thread.
	 */
	private Handler handler;
	/**
	 * At submit time iphone_info holds the SMS code field's text, not the phone number.
	 */
	private String iphone_info,iphone_message;
	/**
	 * Set by the two text watchers: each is true while its field is non-empty, and submit does
	 * anything only when both are true.
	 */
	private boolean iphone_boolean, message_boolean;
	/**
	 * Both are read from the intent with default 1 and passed on unchanged after a successful
	 * submit.
	 */
	private int notopen_index,details_type;
	private TextView validate_title_back, chalook_quite_save, validate_internetsave;
	private Button vaildate_update;// 提交
	private TextView validate_bank_name, validate_user_name; // 银行卡名称
	private EditTextWithDelete vaildate_iphone, vaildate_load_msg; // 手机号，手机验证码
	private RelativeLayout vaildate_messagecode_rl;
	private TextView vaildate_huoqu, vaildate_message_codeing_tv; // 重新获取，倒计时时间
	private LinearLayout vaildate_codeing_ll; // 倒计时
	private String bank_realName; //已绑卡的银行名称
	private String name_user; //已绑卡的银行卡尾号
	private ImageView validate_bankimage; //更改的银行bitmap图片
	private RequestQueue mQueue;
	private ImageLoader loader;
	private ImageLoader.ImageListener listener;
	private String imgUrl; //图片地址
	/**
	 * Read from the intent with default 0 and forwarded after a successful submit; WantChongzhi
	 * declares a local of the same name, so it never changes this field.
	 */
	private int rechargeFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_layout);
		info();
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean handleMessage(Message msg) {
				// The first tick of a run carries 89, because doTask decrements before it posts,
				// and it shows "89秒后". The run ends with 0 and then -1, and both of those restore
				// the "重新获取" link.
				if (msg.what > 0) {
					vaildate_huoqu.setVisibility(View.GONE);
					vaildate_codeing_ll.setVisibility(View.VISIBLE);
					vaildate_message_codeing_tv.setText(msg.what + "秒后");
				}
				if (msg.what <= 0) {
					vaildate_huoqu.setVisibility(View.VISIBLE);
					vaildate_codeing_ll.setVisibility(View.GONE);
					vaildate_huoqu.setText("重新获取");
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A code sent after this would schedule on the cancelled timer
		queue.cancelAll(this);
		timer.cancel();
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout. It
	 * wires the views, reads the extras, starts the image load and the session check, and creates
	 * the timer and a first task without scheduling it.
	 */
	public void info() {
		validate_bank_name = (TextView) findViewById(R.id.validate_bank_name);
		validate_user_name = (TextView) findViewById(R.id.validate_user_name);
		vaildate_iphone = (EditTextWithDelete) findViewById(R.id.vaildate_iphone);
		vaildate_load_msg = (EditTextWithDelete) findViewById(R.id.vaildate_load_msg);
		vaildate_messagecode_rl = (RelativeLayout) findViewById(R.id.vaildate_messagecode_rl);
		vaildate_huoqu = (TextView) findViewById(R.id.vaildate_huoqu);
		vaildate_codeing_ll = (LinearLayout) findViewById(R.id.vaildate_codeing_ll);
		vaildate_message_codeing_tv = (TextView) findViewById(R.id.vaildate_message_codeing_tv);
		validate_internetsave = (TextView) findViewById(R.id.validate_internetsave);
		chalook_quite_save = (TextView) findViewById(R.id.chalook_quite_save);
		vaildate_update = (Button) findViewById(R.id.vaildate_update);
		validate_bankimage = (ImageView) findViewById(R.id.validate_bankimage);
		validate_title_back = (TextView) findViewById(R.id.validate_title_back);
		chalook_quite_save.setOnClickListener(this);
		validate_internetsave.setOnClickListener(this);
		vaildate_huoqu.setOnClickListener(this);
		vaildate_update.setOnClickListener(this);
		validate_title_back.setOnClickListener(this);
		bank_realName = getIntent().getStringExtra("bank_realName");
		name_user = getIntent().getStringExtra("user_name");
		// Extras that are missing fall back to 1, 1 and 0, and those values are what update()
		// forwards.
		notopen_index = getIntent().getIntExtra("notopen_index", 1);
		details_type = getIntent().getIntExtra("details_type", 1);
		rechargeFlag = getIntent().getIntExtra("rechargeFlag", 0);

		// A private queue used only by the image loader; onDestroy stops it. The API requests go
		// through the shared queue instead.
		mQueue = Volley.newRequestQueue(this);
		loader = new ImageLoader(mQueue, new MyImgCache());
		// Transparent for both the default and the error image, so a failed or null URL leaves the
		// card picture blank.
		listener = ImageLoader.getImageListener(validate_bankimage, R.color.transparent, R.color.transparent);
		imgUrl = getIntent().getStringExtra("imgUrl");
		loader.get(imgUrl, listener);
		
		validate_bank_name.setText(bank_realName);
		validate_user_name.setText(name_user);
		// The only effect of this request is a redirect to login when the server reports typecode
		// 1001.
		toVaildateRequest(1);
		timer = new Timer(true);
		// This unscheduled task exists so the first successful code request has a non-null task to
		// cancel.
		task = new TimerTask() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void run() {
				doTask();
			}
		};

		vaildate_iphone.addTextChangedListener(new EditChangedListener());
		vaildate_load_msg.addTextChangedListener(new MegssChangedListener());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.validate_title_back:
			finish();
			break;

		// An empty field and a number shorter than 11 characters get the same toast. Longer input
		// cannot reach this point, because the phone watcher trims anything beyond 11.
		case R.id.vaildate_huoqu:
			if (vaildate_iphone.getText().toString().equals("")) {
				Toast.makeText(this, "请输入格式正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (vaildate_iphone.getText().toString().length() < 11) {
				Toast.makeText(this, "请输入格式正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				toGetMsgCode(vaildate_iphone.getText().toString());
			}
			break;

		case R.id.vaildate_update:
			// With either field empty, a tap does nothing and shows no message. Otherwise a phone
			// number shorter than 11 characters gets the format toast.
			if (message_boolean == true && iphone_boolean == true) {
				iphone_info = vaildate_load_msg.getText().toString();
				if (vaildate_iphone.getText().toString().length() < 11 && !Tools.isEmpty(vaildate_iphone.getText().toString())) {
					Toast.makeText(this, "请输入格式正确的手机号码", Toast.LENGTH_SHORT).show();
				} else if (iphone_info.equals("")) {
					Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					update(vaildate_iphone.getText().toString(), iphone_info);
				}
			}
			break;

		case R.id.validate_internetsave:
			WantChongzhi();
			break;

		case R.id.chalook_quite_save:
			// Asks for the agreement page by the logged-in account's mobile; toAgreement opens it
			// in a web view.
			toAgreement(Constant.ACCOUNTMOBILE);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on the timer thread. It is synchronized on the activity, the same lock the code-request
	 * callback holds while it resets, so a tick cannot decrement between cancel and reset. Trace:
	 * position 1 posts 0; the next run drops it to -1, cancels the task and still posts -1.
	 */
	@SuppressLint("ResourceAsColor")
	public synchronized void doTask() {
		position--;
		Message message = new Message();
		message.what = position;
		if (position == -1) {
			task.cancel();
		}
		handler.sendMessage(message);
	}

	/**
	 * On result false with typecode 1001 it clears the login flag and opens gesture login or
	 * password login, both with index 13, depending on ISSETGESTURE. Network errors and any other
	 * reply are ignored.
	 */
	private void toVaildateRequest(int code) {
		try {
			BaseRequest stringRequest = new HomePageRequest(code, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if (!NetUtil.getBody(response).getBoolean("result")) {
							if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
								Constant.ISLOGIN = false;
								Bundle b = new Bundle();
								if (Constant.ISSETGESTURE) {
									b.putInt("index", 13);
									goToOthersF(AccountUserGestureLoginActivity.class, b);
								} else {
									b.putInt("index", 13);
									goToOthersF(AccountUserLoginActivity.class, b);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, this);
			// The tag lets onDestroy cancel this request with cancelAll(this), so its callback
			// does not run on a destroyed screen.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}
	/**
	 * Sends the phone number with the fixed value "010". On success it restarts the countdown;
	 * otherwise it toasts the server's tips and handles typecode 1001 like the session check.
	 */
	private void toGetMsgCode(String iphone) {
		try {
			
			BaseRequest stringRequest = new SendMessageRequest(iphone,"010", new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if (NetUtil.getBody(response).getBoolean("result")) {
							synchronized (ValidatebankActivity.this) {
							// Cancelling first keeps two tasks from decrementing position
							// together. The fetch link is hidden while ticks are positive, so a
							// new run normally starts only after the previous one has ended.
							task.cancel();
							position=90;
							task = new TimerTask() {
								@Override
								public void run() {
									doTask();
								}
							};
							// A zero delay makes the 89 tick appear at once, then one tick follows
							// each second.
							timer.schedule(task, 0, 1000);
							}
						} else {
							Toast.makeText(ValidatebankActivity.this, NetUtil.getBody(response).optString("tips"),
									Toast.LENGTH_SHORT).show();
							if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
								Constant.ISLOGIN = false;
								Bundle b = new Bundle();
								if (Constant.ISSETGESTURE) {
									b.putInt("index", 13);
									goToOthersF(AccountUserGestureLoginActivity.class, b);
								} else {
									b.putInt("index", 13);
									goToOthersF(AccountUserLoginActivity.class, b);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}
	/**
	 * Sends the phone number and code with the account mobile. On success it opens
	 * ValidateLoadingActivity with the card data. The 1001 check runs after either branch; if a
	 * failed reply has no tips, getString throws, the catch logs it and that check is skipped.
	 */
	public void update(String  iphone, String code){
		try {
			BaseRequest stringRequest=new SendMessageRequest(iphone, code,Constant.ACCOUNTMOBILE, new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) {
					try {
						if (NetUtil.getBody(response).getBoolean("result")) {
							
							Bundle b = new Bundle();
							b.putInt("notopen_index", notopen_index);
							b.putInt("details_type", details_type);
							// Reads the bank name back from the view, which info() filled from the
							// intent's bank_realName.
							b.putString("bank_realName", validate_bank_name.getText().toString());
							b.putString("bankCardNumber", name_user);
							b.putString("imgUrl", imgUrl);
							b.putInt("rechargeFlag", rechargeFlag);
							// A fixed value of 2 sent with the other extras to the loading screen.
							b.putInt("validate_number", 2);
							goToOthersF(ValidateLoadingActivity.class, b);
						} else {
							Toast.makeText(ValidatebankActivity.this, NetUtil.getBody(response).getString("tips"), Toast.LENGTH_SHORT).show();
						}

						if (NetUtil.getBody(response).optInt("typecode", 0) == 1001) {
							Constant.ISLOGIN = false;
							Bundle b = new Bundle();
							if (Constant.ISSETGESTURE) {
								b.putInt("index", 13);
								goToOthersF(AccountUserGestureLoginActivity.class, b);
							} else {
								b.putInt("index", 13);
								goToOthersF(AccountUserLoginActivity.class, b);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, this,1);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Only a reply with ret 200 opens the agreement, with its pageUrl in WebViewActivity. Other
	 * replies and network errors do nothing.
	 */
	public void toAgreement(String iphone) {
		try {
			BaseRequest stringRequest = new RechargeAgreement(iphone, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (NetUtil.getRet(response) == 200) {
						try {

							Intent intent = new Intent(ValidatebankActivity.this, WebViewActivity.class);
							intent.putExtra("titleName", "快捷充值服务协议");
							intent.putExtra("url", NetUtil.getBody(response).getString("pageUrl"));
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}   
	/**
	 * If ret is 200 and the result is false with a typecode other than 1, the reply is routed by
	 * typecode. Otherwise it branches on rechargeFlag. Example: result false with no typecode
	 * makes optInt return 1, so the reply goes to the rechargeFlag branch.
	 */
	public void WantChongzhi() {
		try {
			BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					if (NetUtil.getRet(response) == 200)
						try {
							if (!NetUtil.getBody(response).getBoolean("result") && NetUtil.getBody(response).optInt("typecode", 1) != 1) {
								
								// These jumps use goToOthers, and the 1001 case passes index 5.
								// Typecode 1031 matches a branch that does nothing.
								if (NetUtil.getBody(response).getInt("typecode") == 1011) { // 未实名认证
									Bundle b = new Bundle();
									b.putString("mobile", Constant.ACCOUNTMOBILE);
									goToOthers(AccountUserTrueNameActivity.class, b);
								} else if (NetUtil.getBody(response).getInt("typecode") == 1001) { // 重新登录
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", 5);
									if (Constant.ISSETGESTURE) {
										goToOthers(AccountUserGestureLoginActivity.class, pan_b);
									} else {
										goToOthers(AccountUserLoginActivity.class, pan_b);
									}
								} else if (NetUtil.getBody(response).getInt("typecode") == 1021) {// 已实名认证，未设置安全问题和密保
									Bundle b = new Bundle();
									b.putString("mobile", Constant.ACCOUNTMOBILE);
									goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
								} else if (NetUtil.getBody(response).getInt("typecode") == 1012) { // 未基本信息认证
									Bundle b = new Bundle();
									b.putString("mobile", Constant.ACCOUNTMOBILE);
									goToOthers(AccountUserVerificationEmpActivity.class, b);
								} else if (NetUtil.getBody(response).getInt("typecode") == 1031) { // 未添加银行卡
								} else if (NetUtil.getBody(response).getInt("typecode") == 1032) { // 正在认证中
									showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
								}
							} else {
								// Flag 0 opens the first quick-recharge screen and flag 1 the
								// second; any other value does nothing.
								int rechargeFlag = NetUtil.getBody(response).optInt("rechargeFlag", 0);
								switch (rechargeFlag) {
								case 0: // 未开通
									Intent intent12 = new Intent(ValidatebankActivity.this, OtherWaysForOpenQuickRecharge1Activity.class);
									intent12.putExtra("notopen_index", 0);
									intent12.putExtra("bank_realName", NetUtil.getBody(response).optString("bankRealName", ""));
									intent12.putExtra("name_user", NetUtil.getBody(response).optString("bankCardNumber", ""));
									intent12.putExtra("imgUrl", NetUtil.getBody(response).optString("imgUrl"));
									startActivity(intent12);

									break;
								case 1: // 已开通
									Bundle b = new Bundle();
									b.putInt("notopen_index", 0);
									b.putString("bank_realName", NetUtil.getBody(response).optString("bankRealName", ""));
									b.putString("name_user", NetUtil.getBody(response).optString("bankCardNumber", ""));
									// This uses getString, unlike the case above, so a reply
									// without imgUrl throws; the catch logs it and no screen
									// opens.
									b.putString("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
									b.putInt("rechargeFlag", rechargeFlag);
									goToOthers(OtherWaysForOpenQuickRecharge2Activity.class, b);
									break;
								default:
									break;
								}
								
								
							}
						} catch (Exception e) {
						e.printStackTrace();
						}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Watches the phone field. It updates iphone_boolean and the submit background, and keeps the
	 * text at 11 characters or fewer.
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (s.length() > 0) {
				iphone_boolean = true;
			} else {
				iphone_boolean = false;
			}
			// Only the background changes here; the button stays clickable and onClick checks the
			// same two flags again.
			if (message_boolean == true && iphone_boolean == true) {
				vaildate_update.setBackgroundResource(R.drawable.btn_yes);
			} else {
				vaildate_update.setBackgroundResource(R.drawable.btn_yes_grey);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = vaildate_iphone.getSelectionStart();
			editEnd = vaildate_iphone.getSelectionEnd();
			temp = s;
			// 手机号最多 11 位，超出的输入被删掉
			if (temp.length() > 11) {
				// This removes the character just before the cursor, which is the one just typed
				// when typing at the end. setText then moves the cursor, so it is put back, and
				// this watcher runs again on the new text; with 11 characters it stops.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				vaildate_iphone.setText(s);// 设置新的内容.
				vaildate_iphone.setSelection(tempSelection);
			}
		}

	}

	/**
	 * Counterpart for the SMS code field: it updates message_boolean and the submit background,
	 * with no length limit.
	 */
	class MegssChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Both watchers share the two flags, so whichever field changes last decides the
			// button's look from both values.
			if (s.length() > 0) {
				message_boolean = true;
			} else {
				message_boolean = false;
			}
			if (message_boolean == true && iphone_boolean == true) {
				vaildate_update.setBackgroundResource(R.drawable.btn_yes);
			} else {
				vaildate_update.setBackgroundResource(R.drawable.btn_yes_grey);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			temp = s;
		}

	}
}
