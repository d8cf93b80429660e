/*
 * Checks a mobile number's migration status before a password reset. A TextWatcher changes the
 * button background as the field fills or empties. A tap with non-empty input calls User_quanyi,
 * which queues a Tokentions request to the getMigrateStatus path. If "result" is true with tips
 * "用户未迁移", a password-reset page opens in WebViewActivity. If it is false with tips "用户已迁移",
 * initPopup offers a download. Its download button runs networkTask on a new thread, which hands
 * the file path to handler1 so the main thread can launch the package installer; any other false
 * result shows tips in a dialog.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.Tokentions;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.view.myclass.EditTextWithDelete;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RetrievepasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The field's text becomes the mobile parameter of the status request.
	 */
	private EditTextWithDelete account_user_retive;
	private Button account_user_mima;
	/**
	 * Written only by EditChangedListener as "field is non-empty". It selects the button
	 * background and does not gate clicks.
	 */
	private boolean numberean;

	private TextView details_retrieve_back;
	/**
	 * Kept as a field so the popup's own buttons can cancel the dialog that initPopup created.
	 */
	private android.app.AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.retrievepassword);
		details_retrieve_back = (TextView) findViewById(R.id.details_retrieve_back);
		account_user_mima = (Button) findViewById(R.id.account_user_mima);
		// Starts grey because the field is empty at creation; afterTextChanged switches it later.
		account_user_mima.setBackgroundResource(R.drawable.btn_yes_grey);
		account_user_retive = (EditTextWithDelete) findViewById(R.id.account_user_retive);
		account_user_retive.addTextChangedListener(new EditChangedListener());
		account_user_mima.setOnClickListener(this);
		details_retrieve_back.setOnClickListener(this);

	}

	public void info() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_retrieve_back:
			finish();
			break;
		case R.id.account_user_mima:
			// Empty input sends nothing. Any non-empty text is sent as typed, with no format
			// check.
			if (!account_user_retive.getText().toString().equals("")) {
				User_quanyi(Constant.URL_WAP + "/v2/LicaiUser/getMigrateStatus",
						account_user_retive.getText().toString());
			}
			break;
		}
	}

	public void User_quanyi(String banner_url, String mobile) {
		BaseRequest tokentions = new Tokentions(banner_url, mobile,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A non-200 ret shows a toast. The error listener below does nothing, so
						// transport failures show no message.
						if (200 == NetUtil.getRet(response)) {
							try {
								// "result" defaults to false when missing, so an absent flag falls
								// to the else branch and shows tips.
								if (NetUtil.getBody(response).optBoolean(
										"result", false)) {
									// A true result opens the page only for this exact tips text;
									// any other tips with a true result does nothing.
									if (NetUtil.getBody(response)
											.optString("tips").equals("用户未迁移")) {

										Intent in = new Intent(
												RetrievepasswordActivity.this,
												WebViewActivity.class);
										Bundle mBundle = new Bundle();
										mBundle.putString("titleName", "找回密码");// 页面标题
										mBundle.putString(
												"url",
												"https://passport.example/register/resources/mobile/forget.html?service=https://finance.example/login");
										in.putExtras(mBundle);
										startActivity(in);
									}
								} else {
									if (NetUtil.getBody(response)
											.optString("tips").equals("用户已迁移")) {
										initPopup("您的账户已迁移至新平台「"
												+ Constant.siteName
												+ "」，请您下载安装「"
												+ Constant.siteName
												+ "」客户端后登录");
									} else {
										showDialog(NetUtil.getBody(response)
												.optString("tips"), "知道了", null);
									}
								}

							} catch (Exception e) {
								// Exceptions from reading the body or starting the activity are
								// only printed.
								e.printStackTrace();
							}

						} else {
							Toast.makeText(RetrievepasswordActivity.this,
									"网络获取异常", Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, RetrievepasswordActivity.this);

		tokentions.setTag(this);
		queue.add(tokentions);
	}

	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			// Typing one digit gives length 1, so the button gets the u35 background. Deleting it
			// back to length 0 restores the grey one.
			if (s.length() > 0) {
				numberean = true;
			} else {
				numberean = false;
			}
			if (numberean) {
				account_user_mima.setBackgroundResource(R.drawable.u35);
			} else {
				account_user_mima.setBackgroundResource(R.drawable.btn_yes_grey);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling by tag before teardown stops queued status requests from calling back into a
		// destroyed screen.
		queue.cancelAll(this);
		super.onDestroy();
	}

	public void initPopup(String one_string) {

		View v3 = LayoutInflater.from(this).inflate(
				R.layout.account_user_take_money_popup_sy, null);
		TextView tvExit_bown = (TextView) v3
				.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v3
				.findViewById(R.id.take_money_popup_to_bind);
		TextView tv_text = (TextView) v3
				.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tv_text.setText(one_string);
		tvBind.setText("去下载");
		tvExit_bown.setText("取消");
		tvBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(RetrievepasswordActivity.this,
						"正在下载，完成后会提示安装请耐心等待。。", Toast.LENGTH_SHORT).show();
				// The download runs off the main thread because Android forbids network I/O on it.
				// The dialog closes without waiting for the download.
				new Thread(networkTask).start();
				dialog.cancel();
			}
		});
		tvExit_bown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The custom view is set on the window only after show(). The dialog installs its own
		// content when first shown and would replace a view set earlier.
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v3);// 自定义视图
	}

	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Message msg = new Message();
			Bundle data = new Bundle();
			File apk = downLoadFile(Constant.downLoadUrl);
			// When no file exists after the download, no message is sent, so nothing opens and the
			// user is not told.
			if (!apk.exists()) {
				return;
			}
			data.putString("value", apk.toString());
			msg.setData(data);
			handler1.sendMessage(msg);
		}
	};
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper. openFile therefore runs on the UI thread.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String val = data.getString("value");
			// The file is rebuilt from the path string that networkTask stored under "value".
			openFile(new File(val));
		}
	};

	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		// NEW_TASK lets it start as a separate task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

}
