/*
 * Lets the user set a trade password, entered twice, and pick a security question with an answer,
 * then submits them and moves on to the bank card screen. onCreate reads the mobile number and
 * navigation index from the intent bundle, wires the views, builds a bottom popup holding a wheel
 * of questions, and requests the question list, whose response fills the safeQuestions list behind
 * the wheel adapter. Text watchers recheck whether the next button is enabled whenever an input
 * changes. The click handler checks that the two passwords match and pass Tools.passwordRegular
 * before beforeToNext posts the chosen question id, answer and password. The stored index decides
 * where back navigation leads.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.SafeQuestionAdapter;
import com.fenbeVia.activity.android.fragment.AboutUsFragment;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyDialogListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.QuestionListRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.TosAdapterView;
import com.fenbeVia.activity.view.myclass.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:个人中心---设置安全问题
 */
public class AccountUserSafeQuestionAndPasswordActivity extends BaseActivity implements OnClickListener,
		OnDismissListener, TextWatcher, OnFocusChangeListener,MyDialogListener {
	private PopupWindow pw;
	private WheelView wv;
	private EditText etAnswer, etPwd;
	private List<SafeQuestion> safeQuestions;
	private SafeQuestionAdapter sqAdapter;
	private Button btnToNext;
	private TextView tvReset, tvSure, tvQuestionId, tvSafeQuestionAnswer,
			tv_sel_safequestion ;
	private LinearLayout llBody,ll_safequestion_answer;
	private RelativeLayout rl_safequestion;
	private int index;
	private int details_type;
	private String errorMsg;
	private String mobile;
	private EditText et_psd_again;
	private ToggleButton   tb_isdeal_psd_show;//是否显示密码输入的控件
	private TextView tv_phonenum,tv_readlname,tv_safeset,tv_back,tvExit;
	private ImageView  iv_circle_phone,iv_circle_realname_verify,iv_circle_safeset,iv_line_phonenum,
	                      iv_line_realname_verify;
	private TextView tv_psw_input_warn;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_safe_question_and_password);
		// The mobile number is kept only to be passed on to the bank card screen after a
		// successful submit.
		mobile=getIntent().getBundleExtra("intentData").getString("mobile");
		// info() must run first because isVerificationLogin below reads etPwd, et_psd_again,
		// etAnswer and btnToNext, which it assigns. initPopup must come before bindQuestion
		// because the question response appends to safeQuestions and refreshes sqAdapter, both of
		// which initPopup creates.
		info();
		initPopup();
		bindQuestion();
		// Sets the next button's initial enabled state and background from whatever the three
		// inputs hold at start.
		isVerificationLogin();
		// 保存历史页面
		Bundle b = getIntent().getBundleExtra("intentData");
		if (b != null) {
			index = b.getInt("index", 0);
			details_type = b.getInt("details_type", 0);
		}
		// A zero index shows the exit label, which always goes home. Any other index shows the
		// back label, which is routed through goToByIndex; for example, index 2 returns to
		// DetailsActivity.
		if (index != 0) {
			tv_back.setVisibility(View.VISIBLE);
			tvExit.setVisibility(View.GONE);
		}else {
			tv_back.setVisibility(View.GONE);
			tvExit.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 各种控件的初始化
	 * */
	public void info(){
		// Created on the UI thread; beforeToNext uses it to delay the jump to the bank card screen
		// by 1500 ms.
		handler =new Handler();
		btnToNext = (Button) findViewById(R.id.safe_question_to_next);
		tvQuestionId = (TextView) findViewById(R.id.safe_question_id);
		tvSafeQuestionAnswer= (TextView) findViewById(R.id.safe_question_answer);
		rl_safequestion=(RelativeLayout) findViewById(R.id.rl_safe_question_safeset);
		ll_safequestion_answer=(LinearLayout) findViewById(R.id.ll_safeques_answer_safeset);
		//密码输入提示文字的全角转半角
		tv_psw_input_warn=(TextView) findViewById(R.id.tv_pswinput_warn_safeset);
		tv_psw_input_warn.setText(AboutUsFragment.ToDBC(tv_psw_input_warn.getText().toString()));
		//返回键，退出
		tvExit=(TextView) findViewById(R.id.account_user_safe_iv_reset);
		etPwd=(EditText) findViewById(R.id.safe_question_buy_pwd);//交易密码输入框
		Tools.setEdittextCursorVis(etPwd);
		tvExit.setOnClickListener(this);
		etAnswer = (EditText) findViewById(R.id.safe_question_et_answer);
		llBody = (LinearLayout) findViewById(R.id.safe_question_body);
		llBody.setOnClickListener(this);
		etAnswer.addTextChangedListener(AccountUserSafeQuestionAndPasswordActivity.this);
		etAnswer.setOnFocusChangeListener(AccountUserSafeQuestionAndPasswordActivity.this);
		etPwd.addTextChangedListener(AccountUserSafeQuestionAndPasswordActivity.this);
		// Watching this label means the next button is rechecked when the label's text changes to
		// 更换 after a question is confirmed.
		tvSafeQuestionAnswer.addTextChangedListener(this);
		btnToNext.setOnClickListener(this);
		etPwd.setOnFocusChangeListener(AccountUserSafeQuestionAndPasswordActivity.this);
		rl_safequestion.setOnClickListener(this);
		tv_sel_safequestion=(TextView)findViewById(R.id.tv_sel_safequestion_answer);
		//注册时直接显示注册进度
		iv_circle_phone=(ImageView)findViewById(R.id.iv_circle_phonenum_register_process);
		iv_circle_realname_verify=(ImageView)findViewById(R.id.iv_circle_realname_verify_register_process);
		iv_circle_safeset=(ImageView)findViewById(R.id.iv_circle_safeset_register_process);
		iv_line_phonenum=(ImageView)findViewById(R.id.iv_line_phonenum_register_process);
		iv_line_realname_verify=(ImageView)findViewById(R.id.iv_line_realname_verify_register_process);
		iv_circle_phone.setImageResource(R.drawable.register_finished_circle);
		iv_line_phonenum.setImageResource(R.drawable.register_finished_line);
		iv_circle_realname_verify.setImageResource(R.drawable.register_finished_circle);
		iv_line_realname_verify.setImageResource(R.drawable.register_finished_line);
		iv_circle_safeset.setImageResource(R.drawable.register_underway_circle);
		tv_phonenum=(TextView)findViewById(R.id.tv_phonenum_register_process);
		tv_readlname=(TextView)findViewById(R.id.tv_realname_verify_register_process);
		tv_safeset=(TextView)findViewById(R.id.tv_safeset_register_process);
		tv_phonenum.setTextColor(getResources().getColor(R.color.register_process_undone));
		tv_readlname.setTextColor(getResources().getColor(R.color.register_process_undone));
		tv_safeset.setTextColor(getResources().getColor(R.color.register_process_underway));
		//密码显示与隐藏
		tb_isdeal_psd_show=(ToggleButton)findViewById(R.id.tb_isdealpsd_show_safeset);
		// The listener uses et_psd_again, which is only assigned further down in this method. This
		// works because the toggle cannot fire until info() has returned.
		tb_isdeal_psd_show.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){//开
					ToastUtil.toast(AccountUserSafeQuestionAndPasswordActivity.this, "密码显示：开");
					// Both password fields switch visibility together, so the confirmation field
					// always matches the first one.
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_psd_again.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {//关
					ToastUtil.toast(AccountUserSafeQuestionAndPasswordActivity.this, "密码显示：关");
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_psd_again.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				   //新的光标位置
				Tools.editTextToLast(etPwd);
				Tools.editTextToLast(et_psd_again);
			}
		});
		et_psd_again =(EditText)findViewById(R.id.safe_question_buy_pwd_again);
		et_psd_again.setOnFocusChangeListener(AccountUserSafeQuestionAndPasswordActivity.this);
		et_psd_again .addTextChangedListener(AccountUserSafeQuestionAndPasswordActivity.this);
		tv_back=(TextView)findViewById(R.id.tv_title_back_account_user_safe_question_and_password);
		tv_back.setOnClickListener(this);
	}
	/**
	 * 选择安全问题的PopupWindow初始化
	 * */
	public void initPopup() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.account_user_popup_wheelview_sy, null);//弹出选择安全问题的基础布局
		tvReset = (TextView) v.findViewById(R.id.account_popup_reset);
		tvSure = (TextView) v.findViewById(R.id.account_popup_sure);
		wv = (WheelView) v.findViewById(R.id.account_popup_wheelview);
		wv.setScrollCycle(false);
		// The list starts empty. bindQuestion's response appends to this same instance, so the
		// adapter and mListener both index into the loaded questions.
		safeQuestions = new ArrayList<SafeQuestion>();
		sqAdapter = new SafeQuestionAdapter(this, safeQuestions);
		wv.setAdapter(sqAdapter);
		wv.setSelection(0);
		wv.setOnItemSelectedListener(mListener);
		tvReset.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// ColorDrawable(0x000000) has alpha zero, so the popup background is fully transparent.
		pw.setBackgroundDrawable(new ColorDrawable(0x000000));
		pw.setOnDismissListener(AccountUserSafeQuestionAndPasswordActivity.this);
		pw.setFocusable(false);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause with the same page name, so each
        // visible period is counted once.
        MobclickAgent.onPageStart("AccountUserSafeQuestionAndPasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountUserSafeQuestionAndPasswordActivity");
        MobclickAgent.onPause(this);
    }

    /**
	 * 保存临时安全问题--Text
	 * */
	private String tempName = null;
	/**
	 * 保存临时安全问题--Value
	 * */
	private String tempId = null;
	/**
	 * WheellView监听--获取点击的安全问题
	 * */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
								   int position, long id) {
			// position indexes safeQuestions directly. This matches the wheel because the adapter
			// was built on the same list.
			tempName = safeQuestions.get(position).getName();
			// tempId is the id sent by beforeToNext. Scrolling the wheel updates it, closing the
			// popup with reset restores the confirmed id, and the sure button sets it again.
			tempId= safeQuestions.get(position).getId()+"";

		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};

	/**
	 * 安全问题
	 *
	 */
	public class SafeQuestion {
		/**
		 * The id is the 1-based key under which bindQuestion found the question in the server's
		 * questionList.
		 */
		private Integer id;// ID
		private String name;// 名称
		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_popup_sure:
			// If the wheel reports no selected item, only the popup is closed and nothing else
			// changes.
			if (wv.getSelectedItem() != null) {
				SafeQuestion sq = (SafeQuestion) wv.getSelectedItem();
				ll_safequestion_answer.setVisibility(View.VISIBLE);//显示答案布局
				// The old answer belonged to the previous question, so it is cleared. Through the
				// text watcher, this also disables the next button until a new answer is typed.
				etAnswer.setText("");
				tvSafeQuestionAnswer.setText("更换");
				tv_sel_safequestion.setText(sq.getName());
				// tvQuestionId keeps the last confirmed id, so the reset button can roll tempId
				// back to it.
				tvQuestionId.setText(String.valueOf(sq.getId()));
				tempId= String.valueOf(sq.getId());
			}
			pw.dismiss();
			break;
		case R.id.account_popup_reset:
			// 更换 is shown only after a question has been confirmed. For example, if question 2 is
			// confirmed, the wheel is scrolled to 4 and reset is pressed, tempId goes back to "2".
			// Before any confirmation, tempId keeps the last scrolled value.
			if ("更换".equals(tvSafeQuestionAnswer.getText().toString())) {
				tempId = tvQuestionId.getText().toString();
			}
			pw.dismiss();
			break;
		case R.id.safe_question_body:
			// Tapping the page body rechecks the password. An empty password is exempt, and only a
			// non-empty one that fails the rule raises the dialog, whose onSure clears the field.
			if(!Tools.passwordRegular(etPwd.getText().toString())&&!Tools.isEmpty(etPwd.getText().toString())){
				showDialog(
						"密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
						ResUtils.getString(R.string.already_know),
						AccountUserSafeQuestionAndPasswordActivity.this);
			}
			break;
		case R.id.tv_title_back_account_user_safe_question_and_password:
			goToByIndex(index);
			
			break;
		case R.id.account_user_safe_iv_reset://返回键
			// Always goes to HomeActivity with index 1 and does not finish this activity, whatever
			// index it was opened with.
			Bundle b = new Bundle();
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case R.id.rl_safe_question_safeset:
			// The question popup opens only when the password field is empty or passes the rule.
			if(!Tools.passwordRegular(etPwd.getText().toString())&&!Tools.isEmpty(etPwd.getText().toString())){
				showDialog(
						"密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
						ResUtils.getString(R.string.already_know),
						AccountUserSafeQuestionAndPasswordActivity.this);
			} else{
				// Hides the keyboard so it does not sit over the popup shown at the bottom of the
				// window.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(  
				       AccountUserSafeQuestionAndPasswordActivity.this.getCurrentFocus().getWindowToken(),  
				        InputMethodManager.HIDE_NOT_ALWAYS);
				// 通过改变window的Alpha实现背景的变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the activity window to 30% while the popup is open; onDismiss restores it
				// to 1.
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
				pw.showAtLocation(etAnswer.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.safe_question_to_next:
			// The mismatch check runs before the rule check, so differing entries always get the
			// mismatch dialog. Its onSure clears both fields and moves focus to the first one.
			if(!etPwd.getText().toString().equals(et_psd_again.getText().toString())){
				showDialog("两次输入的密码不一致，请重新输入", ResUtils.getString(R.string.already_know),
						new MyDialogListener() {
					
					@Override
					public void onSure() {
						etPwd.setText("");
						et_psd_again.setText("");
						etPwd.setFocusable(true);
						etPwd.setFocusableInTouchMode(true);
						etPwd.requestFocus();
						
					}
				});
			}else{
				if(!Tools.passwordRegular(etPwd.getText().toString())&&!Tools.isEmpty(etPwd.getText().toString())){
					showDialog(
							"密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
							ResUtils.getString(R.string.already_know),
							AccountUserSafeQuestionAndPasswordActivity.this);
						}else {
							beforeToNext();
						}
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 根据相应的index来跳转到相对应的页面
	 * 
	 * @param index
	 */
	public void goToByIndex(int index) {
		// Maps the incoming index to a destination. Index 1 opens home with 3, 12 with 2 and 4
		// with 4, while 0, 5, 7, 100 and any unknown value open home with 1. Only cases 0, 2, 22
		// and the default call finish(); the others leave this activity on the stack.
		Bundle b = new Bundle();
		switch (index) {
		case 0:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		case 7:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 100:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 1:
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;
		case 12:
			b.putInt("index", 2);
			goToOthersF(HomeActivity.class, b);
			break;
		case 2:
			// DetailsActivity gets the shared Constant.ConstId as bidId, together with the
			// details_type read from the intent bundle in onCreate.
			Intent details_intent = new Intent(
					AccountUserSafeQuestionAndPasswordActivity.this,
					DetailsActivity.class);
			details_intent.putExtra("bidId", Constant.ConstId);
			details_intent.putExtra("details_type", details_type);
			startActivity(details_intent);
			finish();
			break;
		case 4:
			b.putInt("index", 4);
			goToOthersF(HomeActivity.class, b);

			break;

		case 5:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			break;
		case 15://默认快捷提现
			// Cases 15 and 20 both open the take-money screen with no bundle.
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 20:
			goToOthersF(AccountUserTakeMoneyActivity.class);
			break;
		case 21://直接购买
			goToOthersF(Details_MakeActivity.class);
			break;
		case 22://直接转让
			Intent details_intent_01 = new Intent(
					AccountUserSafeQuestionAndPasswordActivity.this,
					Details_TransferActivity.class);			
			details_intent_01.putExtra("bidId", Constant.ConstId);
			startActivity(details_intent_01);
			finish();
			break;

		default:
			b.putInt("index", 1);
			goToOthersF(HomeActivity.class, b);
			finish();
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Runs after every dismiss, from either the sure or the reset button, undoing the 0.3
		// alpha set before the popup was shown.
		AccountUserSafeQuestionAndPasswordActivity.this.getWindowSetAlpha(
				AccountUserSafeQuestionAndPasswordActivity.this, 1f);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		// All three TextWatcher callbacks run the same check. In beforeTextChanged the text is
		// still the old content, so the later callbacks settle the final state.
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
	 * 验证下一步按钮的交易密码和安全问题答案是否输入
	 */
	public void isVerificationLogin() {
		// The password and answer are trimmed but the confirmation is not. An answer of only
		// spaces therefore keeps the button disabled, while a confirmation of only spaces still
		// counts as filled.
		if (!Tools.isEmpty(etPwd.getText().toString().trim())
				&& !Tools.isEmpty(et_psd_again.getText().toString())
				&& !Tools.isEmpty(etAnswer.getText().toString().trim())) {
			btnToNext.setBackgroundResource(R.drawable.u35);
			btnToNext.setEnabled(true);
		} else {
			btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
			btnToNext.setEnabled(false);
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.safe_question_buy_pwd://交易密码输入框的监听，失去焦点验证
			// The same listener is set on etAnswer and et_psd_again, but only etPwd is validated,
			// and only when it loses focus.
			if(!hasFocus&&!Tools.passwordRegular(etPwd.getText().toString())&&!Tools.isEmpty(etPwd.getText().toString())){
				showDialog(
						"密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入",
						ResUtils.getString(R.string.already_know),
						AccountUserSafeQuestionAndPasswordActivity.this);
			}
			break;
		default:break;
		}
		
	}

	/**
	 * 下一步之前提交安全问题
	 * */
	public void beforeToNext(){
		// 提交网络数据
		BaseRequest stringRequest = null;
		try {
			// If no question was ever selected, tempId is null and Integer.valueOf throws. The
			// empty catch below swallows it, so no request is sent and nothing is shown.
			stringRequest = new QuestionListRequest(Integer
					.valueOf(tempId), etAnswer.getText()
					.toString().trim(), etPwd.getText()
					.toString().trim(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// tips is read before result is checked, but it is used only in the
							// failure dialog.
							errorMsg = NetUtil.getBody(response).optString("tips");// 错误原因
							boolean result = NetUtil.getBody(response).optBoolean("result", false);
							System.out.println("我的安全问题设置："+response);
							if (result) {
								// Disabling the button keeps a second submit from going out during
								// the 1.5 s delay before navigation.
								btnToNext.setBackgroundResource(R.drawable.btn_yes_grey);
								btnToNext.setEnabled(false);
								showToast(
										AccountUserSafeQuestionAndPasswordActivity.this,
										"交易密码与安全问题设置成功！");
								System.out.println("我是在安全问题的时候：我是否位内部员工："+Constant.ISEMPINSIDE);
								Constant.IS_TO_BINDBANK=true;
								
								handler.postDelayed(new Runnable(){

									@Override
									public void run() {
										// The login flag is set inside the delayed task, right
										// before the jump, rather than at the moment of success.
										Constant.ISLOGIN=true;
										//跳转之前确保 登录状态发生改变				
										Bundle b = new Bundle();
										b.putString("mobile",mobile);//传手机号码
										goToOthersF(AccountUserBindBankCardActivity.class,b);
									}
									
								}, 1500);

							} else{
							    // typecode 1001 clears the login flag and sends the user to
							    // gesture login if Constant.ISSETGESTURE is set, otherwise to
							    // password login, both with index 11.
							    if(NetUtil.getBody(response).optInt("typecode",0)==1001){
							    	  Constant.ISLOGIN = false;
							    	  if(Constant.ISSETGESTURE){
										  Bundle b = new Bundle();
										  b.putInt("index", 11);
										  goToOthers(
												  AccountUserGestureLoginActivity.class,
												  b);
									  }else{
										  Bundle b = new Bundle();
										  b.putInt("index", 11);
										  goToOthers(
												  AccountUserLoginActivity.class,
												  b);
									  }
							      }else{
							    	  // Any other failure shows the server's tips text with a sure
							    	  // button and no listener.
							    	  showDialog(errorMsg, ResUtils
										.getString(R.string.tv_sure), null);
							      }
							
							}
						}
					}, new Response.ErrorListener() {

						// The next button stays enabled, so the user can send again.
						@Override
						public void onErrorResponse(VolleyError error) {
							showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
						}
					},AccountUserSafeQuestionAndPasswordActivity.this);
			stringRequest.setTag(AccountUserSafeQuestionAndPasswordActivity.this);
			queue.add(stringRequest);
		} catch (Exception e1) {
		}
	}
	public void bindQuestion() {
		try {
			// 提交网络数据
			BaseRequest stringRequest = new QuestionListRequest(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// questionList is a JSON object keyed "1", "2" and so on, not an
								// array. The loop reads key i+1 and uses it as the id, so three
								// entries keyed "1" to "3" yield ids 1 to 3. A missing key throws
								// JSONException: questions already added stay in the list, but
								// setBankCardNames is skipped.
								JSONObject questionList = NetUtil.getBody(response)
										.getJSONObject("questionList");
								for (int i = 0; i < questionList.length(); i++) {
									String name = questionList.getJSONObject(
											String.valueOf(i + 1)).getString("name");
									SafeQuestion sq = new SafeQuestion();
									sq.setId(i + 1);
									sq.setName(name);
									safeQuestions.add(sq);
								}
								// Hands the filled list to the adapter so the wheel shows the
								// loaded questions.
								sqAdapter.setBankCardNames(safeQuestions);
							} catch (JSONException e) {
								e.printStackTrace();

							}

						}
					}, new Response.ErrorListener() {

						// Load errors are ignored, so the wheel stays empty and the sure button
						// then does nothing more than close the popup.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					},AccountUserSafeQuestionAndPasswordActivity.this);
			stringRequest.setTag(AccountUserSafeQuestionAndPasswordActivity.this);
			queue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onSure() {
		// Used by the dialogs that pass this activity as listener, which are the rule dialogs.
		// Unlike the mismatch dialog, it clears only the first password field.
		etPwd.setText("");
		etPwd.setFocusable(true);
		etPwd.requestFocus();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back is always consumed. With index 0 it does nothing at all, so the
		// exit label is the only way out, while held repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (index != 0) {
				goToByIndex(index);
			}
		
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
