/*
 * Runs the real-name step of registration: the user enters a name and an ID card number, and the
 * result is sent to the server for verification. Every text change in either field calls
 * isVerificationLogin, which enables the next button only when both trimmed fields are non-empty.
 * Formats are checked when a field loses focus, when the background is tapped and when next is
 * pressed. A passing input goes to beforeTrueName, which sends a VerifyIDRequest and, on success,
 * stores the account and then navigates after two seconds. The "index" extra from the launching
 * intent decides the back target in goToByIndex and which header link is shown.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.VerifyIDRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * The click listener is inherited from BaseActivity, since setOnClickListener(this) is used below
 * without this class declaring View.OnClickListener.
 */
public class AccountUserTrueNameActivity extends BaseActivity implements
		TextWatcher, View.OnFocusChangeListener {

	private EditText etName;
	private EditText etIdCard;
	private Button btnToNext;
	private LinearLayout llBody;
	public static boolean isInSideEmp = true;
	private String pwd;
	private String mobile;
	private SharedPreferences sp;
	private Handler handler;
	private String strIDNumFromUser;
	/**
	 * Code of the screen that opened this one, read from the "intentData" bundle and 0 when
	 * absent; goToByIndex and onKeyDown use it.
	 */
	private int index;
	private TextView tvReset;
	private boolean isCanVerification;
	private ImageView iv_circle_phonenum;
	private ImageView iv_circle_realname_verify;
	private ImageView iv_line_phonenum;
	private TextView tv_phonenum;
	private TextView tv_readlname;
	private TextView tv_back;
	/**
	 * Forwarded unchanged to DetailsActivity when index is 2.
	 */
	private int details_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_truename);
		info();
		// mobile is sent with the verification request and saved as "account"; pwd, when non-null,
		// is saved encrypted after a successful verification.
		mobile = getIntent().getBundleExtra("intentData").getString("mobile");
		pwd = getIntent().getBundleExtra("intentData").getString("pwd");
		Bundle extras = getIntent().getBundleExtra("intentData");
		if (null != extras) {
			index = extras.getInt("index", 0);
			details_type = extras.getInt("details_type", 0);
		}
		// A nonzero index shows the back link and hides the reset link; index 0 does the reverse.
		if (index != 0) {
			tv_back.setVisibility(View.VISIBLE);
			tvReset.setVisibility(View.GONE);
		} else {
			tv_back.setVisibility(View.GONE);
			tvReset.setVisibility(View.VISIBLE);
		}
		// Sets the button's starting state, which is disabled while either field is empty.
		isVerificationLogin();
	}

	/**
	 * Must run before the fields are read or the header links are toggled in onCreate, because it
	 * looks up every view and attaches the listeners.
	 */
	public void info() {
		handler = new Handler();
		// The button is found before any text listener is attached, because every watcher callback
		// calls isVerificationLogin, which touches it.
		btnToNext = (Button) findViewById(R.id.true_name_btn_next);
		tvReset = (TextView) findViewById(R.id.account_user_truename_iv_reset);

		etName = (EditText) findViewById(R.id.true_name_name);
		Tools.setEdittextCursorVis(etName);
		etName.setOnFocusChangeListener(this);
		etIdCard = (EditText) findViewById(R.id.true_name_idcard);
		etIdCard.setOnFocusChangeListener(this);
		etName.addTextChangedListener(this);

		// Groups the ID number with spaces as the user types. beforeTextChanged records the old
		// length and its space count, onTextChanged copies the new text into buffer, and
		// afterTextChanged rebuilds the spaced string and restores the cursor.
		etIdCard.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			private char[] tempChar;
			boolean isChanged = false;
			int location = 0; // 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isVerificationLogin();
				onTextLength = s.length();
				buffer.append(s.toString());

				// The !isChanged test stops recursion: setText in afterTextChanged fires this
				// watcher again with a changed length, and that nested pass flips isChanged back
				// to false, so the nested afterTextChanged does nothing. Edits up to 3 characters
				// long are never reformatted.
				if (onTextLength != beforeTextLength && onTextLength > 3
						&& !isChanged) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				isVerificationLogin();
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				// The old space count is later compared with the new one, so that the cursor can
				// move past spaces inserted ahead of it.
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable edt) {
				isVerificationLogin();
				if (isChanged) {
					location = etIdCard.getSelectionEnd();
					int index = 0;
					// All spaces are removed first so that spacing can be rebuilt from scratch
					// wherever the edit happened.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// The index keeps rising after each insert, so spaces land at 3, 7, 12 and 17
					// in the growing buffer, giving groups of 3-3-4-4. For example,
					// "110101199003071234" becomes "110 101 1990 0307 1234", 22 characters with 4
					// spaces.
					while (index < buffer.length()) {
						if (index == 3 || index == 7 || index == 12
								|| index == 17) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right only when spaces were added. When spaces were removed
					// it stays put, and the clamp below keeps it inside the new text.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// Writing the text back re-enters this watcher; see the isChanged note above.
					etIdCard.setText(str);
					Editable etable = etIdCard.getText();
					Selection.setSelection(etable, location);
					isChanged = false;

					// Keeps the last typed character only if it falls in the ASCII digit or letter
					// ranges (48–57, 65–90, 97–122), and deletes it otherwise.
					try {
						String temp = edt.toString();
						String str_temp = temp.substring(temp.length() - 1,
								temp.length());
						char[] str_char = str_temp.toCharArray();
						int ascii = str_char[0];
						if (!((ascii >= 48 && ascii <= 57)
								|| (ascii >= 65 && ascii <= 90) || (ascii >= 97 && ascii <= 122))) {
							edt.delete(temp.length() - 1, temp.length());
							return;
						} else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		});

		strIDNumFromUser = etIdCard.getText().toString().replace(" ", "")
				.toUpperCase();
		System.out.println("-----strIDNumFromUser:" + strIDNumFromUser);
		llBody = (LinearLayout) findViewById(R.id.true_name_llbody);
		// Tapping the empty body area runs the same format checks as losing focus.
		llBody.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		btnToNext.setOnClickListener(this);
		iv_circle_phonenum = (ImageView) findViewById(R.id.iv_circle_phonenum_register_process);
		iv_circle_realname_verify = (ImageView) findViewById(R.id.iv_circle_realname_verify_register_process);
		iv_line_phonenum = (ImageView) findViewById(R.id.iv_line_phonenum_register_process);
		// The progress header marks the phone step finished and the real-name step underway.
		iv_circle_phonenum.setImageResource(R.drawable.register_finished_circle);
		iv_circle_realname_verify
				.setImageResource(R.drawable.register_underway_circle);
		iv_line_phonenum.setImageResource(R.drawable.register_finished_line);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum_register_process);
		tv_readlname = (TextView) findViewById(R.id.tv_realname_verify_register_process);
		tv_phonenum.setTextColor(getResources().getColor(
				R.color.register_process_undone));
		tv_readlname.setTextColor(getResources().getColor(
				R.color.register_process_underway));

		sp = initSP(sp);
		tv_back = (TextView) findViewById(R.id.tv_title_back_account_user_truename);
		tv_back.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		/**
		 * 友盟
		 */
		super.onResume();
		MobclickAgent.onPageStart("AccountUserTrueNameActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		/**
		 * 友盟
		 */
		super.onPause();
		MobclickAgent.onPageEnd("AccountUserTrueNameActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ID is checked before the name, so only one dialog appears per tap. An empty field
		// skips its own check.
		case R.id.true_name_llbody:
			if (!Tools.isEmpty(etIdCard.getText().toString())
					&& !Tools.iDCardRegular(etIdCard.getText().toString()
							.toUpperCase().replace(" ", ""))) {
				showDialog("身份证号码格式错误，请重新输入",
						ResUtils.getString(R.string.tv_sure),
						new MyDialogListener() {
							@Override
							public void onSure() {
								// Confirming the dialog clears the bad field and returns focus to
								// it for re-entry.
								etIdCard.setText("");
								etIdCard.setFocusable(true);
								etIdCard.requestFocus();
							}
						});
			} else if (!Tools.isEmpty(etName.getText().toString())
					&& (!Tools.trueNameRegular(etName.getText().toString())
							|| etName.getText().toString().length() < 2 || etName
							.getText().toString().contains(" "))) {
				showDialog("姓名格式错误，请重新输入",
						ResUtils.getString(R.string.already_know),
						new MyDialogListener() {
							@Override
							public void onSure() {
								etName.setText("");
								etName.setFocusable(true);
								etName.requestFocus();
							}
						});
			}
			break;
		case R.id.tv_title_back_account_user_truename:
			goToByIndex(index);
			break;
		// Reset opens HomeActivity on tab index 1 without finishing this screen.
		case R.id.account_user_truename_iv_reset:
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			break;
		// Next checks the name first and then the ID; beforeTrueName runs only when both pass. A
		// name fails if it does not match trueNameRegular, is shorter than 2 characters or
		// contains a space.
		case R.id.true_name_btn_next:
			if (!Tools.isEmpty(etName.getText().toString())
					&& (!Tools.trueNameRegular(etName.getText().toString())
							|| etName.getText().toString().length() < 2 || etName
							.getText().toString().contains(" "))) {

				showDialog("姓名格式错误，请重新输入",
						ResUtils.getString(R.string.already_know),
						new MyDialogListener() {
							@Override
							public void onSure() {
								etName.setText("");
								etName.setFocusable(true);
								etName.requestFocus();
							}
						});

			} else if (!Tools.iDCardRegular(etIdCard.getText().toString()
					.toUpperCase().replace(" ", ""))) {

				showDialog("身份证号码格式错误，请重新输入",
						ResUtils.getString(R.string.already_know),
						new MyDialogListener() {
							@Override
							public void onSure() {
								etIdCard.setText("");
								etIdCard.setFocusable(true);
								etIdCard.requestFocus();
							}
						});
			} else {
				beforeTrueName();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the caller code to a return destination. Only cases 0, 2 and 22, plus the default, call
	 * finish(); the others leave this screen on the back stack. For example, index 12 opens
	 * HomeActivity with index 2, 1 opens it with 3, and 15 or 20 open the withdrawal screen.
	 */
	public void goToByIndex(int index) {
		Bundle bundle = new Bundle();
		switch (index) {
		case 0:
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			finish();
			break;
		case 5:
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case 21:
			goToOthersF(Details_MakeActivity.class);
			break;
		case 7:
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case 12:
			bundle.putInt("index", 2);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case 1:
			bundle.putInt("index", 3);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case 100:
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			break;
		case 15:
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 20:
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 22:
			// Reopens the transfer details for the bid held in Constant.ConstId.
			Intent details_intent_01 = new Intent(AccountUserTrueNameActivity.this, Details_TransferActivity.class);
			details_intent_01.putExtra( "bidId",Constant.ConstId);
			startActivity(details_intent_01);
			finish();
			break;
		case 4:
			bundle.putInt("index", 4);
			goToOthersF(HomeActivity.class, bundle);
			break;
			
		case 2:
			Intent details_intent = new Intent(AccountUserTrueNameActivity.this, DetailsActivity.class);
			details_intent.putExtra( "bidId",Constant.ConstId);
			details_intent.putExtra("details_type",details_type);
			startActivity(details_intent);
			finish();
			break;
		default:
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			finish();
			break;
		}
	}

	/**
	 * Sends the trimmed name, the ID uppercased with spaces removed, and mobile. The request is
	 * tagged with this activity and added to the inherited queue.
	 */
	public void beforeTrueName() {
		try {
			BaseRequest request = new VerifyIDRequest(etName.getText().toString().trim(), etIdCard.getText().toString().trim()
					.toUpperCase().replace(" ", ""), mobile,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println("我是实名认证：" + response);
							// A missing "result" counts as failure. "tips" holds the message shown
							// for a failure that is not code 1001.
							boolean result = NetUtil.getBody(response)
									.optBoolean("result", false);
							String errorMessage = NetUtil.getBody(response)
									.optString("tips");

							if (result) {// 成功

								// On success, the account and, when the screen was given one, the
								// encrypted password are stored before navigating. "redirect"
								// equal to "1" leads to employee verification; anything else leads
								// to the security question step.
								String homeFlag = NetUtil.getBody(response)
										.optString("redirect", "");
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("account", mobile);
								if (pwd != null) {
									String password = MyApplication.getInstance().sharedPreferencesFactory
											.encryptPwd(pwd);
									editor.putString("password", password);
								}
								editor.commit();

								// 1:在职员工 0：非在职员工
								if (homeFlag.equals("1")) {
									// Stores the employee outcome in the shared Constant flag
									// before navigating.
									Constant.ISEMPINSIDE = true;
									ToastUtil.toast(
											AccountUserTrueNameActivity.this,
											"实名认证成功！");
									// The button is disabled during the 2000 ms delay so that a
									// second tap cannot send another request.
									btnToNext
											.setBackgroundResource(R.drawable.btn_yes_grey);
									btnToNext.setEnabled(false);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											Bundle bundle = new Bundle();
											bundle.putString("mobile", mobile);
											// This branch leaves the activity running, while the
											// non-employee branch calls finish() after navigating.
											goToOthersF(
													AccountUserVerificationEmpActivity.class,
													bundle);
										}
									}, 2000);
								} else {
									Constant.ISEMPINSIDE = false;
									btnToNext
											.setBackgroundResource(R.drawable.btn_yes_grey);
									btnToNext.setEnabled(false);
									ToastUtil.toast(
											AccountUserTrueNameActivity.this,
											"实名认证成功！");
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											Bundle bundle = new Bundle();
											bundle.putString("mobile", mobile);
											goToOthersF(
													AccountUserSafeQuestionAndPasswordActivity.class,
													bundle);
											finish();
										}
									}, 2000);
								}
							} else {
								// Code 1001 clears the login flag and sends the user to gesture
								// login when a gesture is set, otherwise to password login, in
								// both cases with index 16.
								if (NetUtil.getBody(response).optInt(
										"typecode", 0) == 1001) {
									Constant.ISLOGIN = false;
									Bundle bundle = new Bundle();
									if (Constant.ISSETGESTURE) {
										bundle.putInt("index", 16);
										goToOthersF(AccountUserGestureLoginActivity.class, bundle);
									} else {
										bundle.putInt("index", 16);
										goToOthersF(AccountUserLoginActivity.class, bundle);
									}

								} else {
									// Passing null as the listener shows the server's tips text
									// with a confirm button and no follow-up action.
									showDialog(errorMessage, "确定", null);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, this);
			request.setTag(this);
			queue.add(request);
		} catch (Exception e) {
		}

	}

	/**
	 * These three callbacks serve the name field only; each one re-evaluates the button state.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		isVerificationLogin();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		isVerificationLogin();
	}

	@Override
	public void afterTextChanged(Editable s) {
		isVerificationLogin();
	}

	/**
	 * Trimming means a field holding only spaces counts as empty. Enabled uses the u35 background
	 * and disabled uses the grey one.
	 */
	public void isVerificationLogin() {
		if (Tools.isEmpty(etName.getText().toString().trim())
				|| Tools.isEmpty(etIdCard.getText().toString().trim())) {
			btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
			btnToNext.setEnabled(false);
		} else {
			btnToNext.setBackgroundResource(R.drawable.u35);
			btnToNext.setEnabled(true);
		}
	}

	/**
	 * The first back press is always consumed. With index 0 nothing happens and the screen stays;
	 * otherwise goToByIndex picks the destination.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(index != 0){
				goToByIndex(this.index);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the field being left is checked, and only when it is non-empty, so tabbing past an
		// empty field shows no dialog.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.true_name_name:
				if (!Tools.isEmpty(etName.getText().toString())
						&& (!Tools.trueNameRegular(etName.getText().toString())
								|| etName.getText().toString().length() < 2 || etName
								.getText().toString().contains(" "))) {
					showDialog("姓名格式错误，请重新输入",
							ResUtils.getString(R.string.already_know),
							new MyDialogListener() {
								@Override
								public void onSure() {
									etName.setText("");
									etName.setFocusable(true);
									etName.requestFocus();
								}
							});
				}
				break;
			case R.id.true_name_idcard:
				if (!Tools.isEmpty(etIdCard.getText().toString())
						&& !Tools.iDCardRegular(etIdCard.getText().toString()
								.toUpperCase().replace(" ", ""))) {
					showDialog("身份证号码格式错误，请重新输入",
							ResUtils.getString(R.string.already_know),
							new MyDialogListener() {
								@Override
								public void onSure() {
									etIdCard.setText("");
									etIdCard.setFocusable(true);
									etIdCard.requestFocus();
								}
							});
				}
				break;
			default:
				break;
			}
		}

	}

}
