/*
 * Shows a start-up picture with a countdown, then moves the user on when the countdown ends, when
 * the skip area is tapped, or when a click with the picture's id reaches onClick. onCreate reads
 * the picture address, its type and a target url from shared preferences. onResume starts a
 * SplashTimer whose onFinish hands off to HomeActivity, and onPause cancels that timer. A picture
 * click branches on type: 1 opens the url in WebViewActivity or a login screen, 2 asks the server
 * through startImageType2Request and routes on its reply, and 3 does nothing.
 * requestInvitationFridens sends a similar request with its own reply routing, and several
 * hardware keys are swallowed while this screen is shown.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.InviteFriendsRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.StartImageType2Request;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;

import org.json.JSONObject;

public class SplashRedActivity extends BaseActivity {
	private TextView tv_splash_time;
	private LinearLayout ll_time_goalway;
    /**
     * Built fresh on every onResume, so it is null until the first onResume runs; onPause cancels
     * whichever timer is current.
     */
    SplashTimer splashTimer;
    private ImageView img_splash;
    private SharedPreferences sp;
    private String imgUrl;
    private String pageUrl;
    /**
     * Start-picture type from preferences, default 1: 1 opens url directly, 2 asks the server
     * first, 3 leaves the picture inert.
     */
    private int type;
    /**
     * Target address opened directly for type 1, and the argument passed to StartImageType2Request
     * for type 2.
     */
    private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img_splash = (ImageView) findViewById(R.id.img_splash);
        tv_splash_time = (TextView)findViewById(R.id.tv_splash_time);
    	tv_splash_time.setVisibility(View.VISIBLE);
    	
        ll_time_goalway = (LinearLayout)findViewById(R.id.ll_time_goalway);
        ll_time_goalway.setOnClickListener(this);
        ll_time_goalway.setVisibility(View.VISIBLE); 
        
        Constant.splash_view_sohw = true;
        sp = initSP(sp);
        // An empty stored address means no start picture is set, so the else branch hands off to
        // HomeActivity with index 1 and never shows a picture.
        imgUrl = sp.getString("start_picture_imgUrl", "");
        if (!"".equals(imgUrl)){
            // decodeFile returns null when the cached file is missing or cannot be decoded; in
            // that case the bundled background is shown while imageLoader fetches imgUrl into the
            // same view.
            Bitmap bm = BitmapFactory.decodeFile(getCacheDir().getPath() + "startImage" + ".png");// 将图片文件转化为图片对象 
            if (bm != null){
                img_splash.setImageBitmap(bm);
            }else {
            	img_splash.setImageResource(R.drawable.bg_splash);
            	imageLoader.displayImage(imgUrl, img_splash);
            }
        }else {
        	Bundle bundle = new Bundle();
        	bundle.putInt("index", 1);
        	goToOthersF(HomeActivity.class, bundle);
        }
        // These are read after the branch, so they are set even when the no-picture path has
        // already handed off to HomeActivity.
        type = sp.getInt("start_picture_type", 1);
        url = sp.getString("start_picture_url", "");
        
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_splash:
			// With type 3 the click does nothing and the timer keeps running, so the countdown
			// still ends on HomeActivity.
			if (type != 3){
				if (type == 1){
					// Logged in: the activity finishes, then WebViewActivity starts with the
					// stored url, an empty title, webviewIndex 2 and index 1.
					if (Constant.ISLOGIN){	
						finish();
			    		Intent intent = new Intent(this,WebViewActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("url", url);
			    		bundle.putString("titleName", "");
			    		intent.putExtra("webviewIndex",2);
			    		intent.putExtras(bundle);
			    		intent.putExtra("index", 1);
			    		startActivity(intent);
					}else {
						// Not logged in: open the login screen with index 5 and webviewIndex 2,
						// using the gesture login when one is set. The gesture path cancels the
						// timer itself before its break.
						Bundle bundle = new Bundle();
						bundle.putInt("index", 5);
						bundle.putInt("webviewIndex",2);
						if (Constant.ISSETGESTURE){
	     					goToOthersF(AccountUserGestureLoginActivity.class, bundle);
	     					splashTimer.cancel();
	     					break;
				    	}
			    		goToOthersF(AccountUserLoginActivity.class, bundle);
					}
				}else if (type == 2){
					// Routing for type 2 waits for the server reply, so the timer is cancelled
					// below right away; otherwise onFinish could hand off to HomeActivity before
					// the reply arrives.
					startImageType2Request();
				}
				// Reached for type 1 and type 2, except on the gesture-login path, which cancels
				// and breaks out earlier.
				splashTimer.cancel();
			}
			break;
			
		case R.id.ll_time_goalway:
			// Skip area: go home with index 1 and stop the countdown so onFinish does not make a
			// second hand-off.
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			splashTimer.cancel();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Pauses the calling thread for 500 ms before the countdown starts; because the timer
			// is rebuilt here, returning to this screen restarts the full count.
			Thread.sleep(500);
			// Runs for 3050 ms with a step of 1000 ms; each tick writes the remaining time,
			// formatted by Tools.oldsecCount, into the countdown text.
			splashTimer = new SplashTimer(3050, 1000);
        	splashTimer.start();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops onFinish from routing while another activity is in front; the null
		// check covers a pause that comes before any timer exists.
		if (splashTimer != null) {
			splashTimer.cancel();
		}
	}
	
	class SplashTimer extends AdvancedCountdownTimer {

		public SplashTimer(long millisInFuture, long interval) {
			super(millisInFuture, interval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// The percent argument is ignored; only the remaining milliseconds are shown.
			tv_splash_time.setText(Tools.oldsecCount(millisUntilFinished));
		}

		@Override
		public void onFinish() {
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
		}

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as consumed, so the base class never handles them; every
        // other key goes to super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_HOME:
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_CALL:
        case KeyEvent.KEYCODE_STAR:
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_SYM:
            return true;
            
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
	
	/**
	 * Sends InviteFriendsRequest; on ret 200 with result true it finishes and opens pageUrl in
	 * WebViewActivity with the share title, content and image; otherwise it routes on typecode,
	 * and network errors are ignored.
	 */
	public void requestInvitationFridens(){
		BaseRequest stringRequest = new InviteFriendsRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Any ret other than 200 leaves the screen as it is.
				if (NetUtil.getRet(response) == 200) {
					if (NetUtil.getBody(response).optBoolean("result", false)) {
						finish();
						Intent intent = new Intent(SplashRedActivity.this,WebViewActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("url", NetUtil.getBody(response).optString("pageUrl"));
			    		bundle.putString("titleName", "");
			    		bundle.putString("sharedTitle", NetUtil.getBody(response).optString("sharedTitle"));
			    		bundle.putString("sharedContent", NetUtil.getBody(response).optString("sharedContent"));
			    		bundle.putString("sharedImgUrl", NetUtil.getBody(response).optString("sharedImgUrl"));
			    		intent.putExtra("webviewIndex",2);
			    		intent.putExtras(bundle);
			    		intent.putExtra("index", 1);
			    		startActivity(intent);
					} else {
						// Typecode routing: 1001 clears ISLOGIN and opens a login screen (gesture
						// login if set), 1011 the true-name screen, 1031 bank-card binding, 1032
						// and 1033 home, 1021 the safe-question screen; any other code does
						// nothing.
						if (NetUtil.getBody(response).optInt("typecode") == 1001) {
							Constant.ISLOGIN = false;
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putInt("webviewIndex",2);
							
							if (Constant.ISSETGESTURE){
		     					goToOthersF(AccountUserGestureLoginActivity.class, bundle);
					    	}else {
					    		goToOthersF(AccountUserLoginActivity.class, bundle);
							}
						} else if (NetUtil.getBody(response).optInt("typecode") == 1011) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserTrueNameActivity.class, bundle);
							finish();
						} else if (NetUtil.getBody(response).optInt("typecode") == 1031) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putInt("webviewIndex",2);
							bundle.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserBindBankCardActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1032) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 1);
							goToOthersF(HomeActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1033) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 1);
							goToOthersF(HomeActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1021) {
							Bundle bundle = new Bundle();
							bundle.putString("mobile", Constant.ACCOUNTMOBILE);
							bundle.putInt("index", 5);
							// A Bundle keeps the last value put for a key, so the stored account
							// replaces Constant.ACCOUNTMOBILE under mobile.
							bundle.putString("mobile", sp.getString("account", ""));

							goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class,
									bundle);
						}
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, this);
		// Tagging the request with this activity lets the Volley queue cancel it by that tag.
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	
	/**
	 * Sends the stored url as a StartImageType2Request and handles the reply like
	 * requestInvitationFridens, without share fields; unlike that method, a network error still
	 * falls back to HomeActivity.
	 */
	private void startImageType2Request(){
		BaseRequest stringRequest = new StartImageType2Request(url,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {
					if (NetUtil.getBody(response).optBoolean("result", false)) {
						finish();
						Intent intent = new Intent(SplashRedActivity.this,WebViewActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("url", NetUtil.getBody(response).optString("pageUrl"));
			    		bundle.putString("titleName", "");
			    		intent.putExtra("webviewIndex",2);
			    		intent.putExtras(bundle);
			    		intent.putExtra("index", 1);
			    		startActivity(intent);
					} else {
						if (NetUtil.getBody(response).optInt("typecode") == 1001) {
							Constant.ISLOGIN = false;
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putInt("webviewIndex",2);
							
							if (Constant.ISSETGESTURE){
		     					goToOthersF(AccountUserGestureLoginActivity.class, bundle);
					    	}else {
					    		goToOthersF(AccountUserLoginActivity.class, bundle);
							}
						} else if (NetUtil.getBody(response).optInt("typecode") == 1011) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserTrueNameActivity.class, bundle);
							finish();
						} else if (NetUtil.getBody(response).optInt("typecode") == 1031) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 5);
							bundle.putInt("webviewIndex",2);
							bundle.putString("mobile", sp.getString("account", ""));
							goToOthersF(AccountUserBindBankCardActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1032) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 1);
							goToOthersF(HomeActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1033) {
							Bundle bundle = new Bundle();
							bundle.putInt("index", 1);
							goToOthersF(HomeActivity.class, bundle);
						} else if (NetUtil.getBody(response).optInt("typecode") == 1021) {
							Bundle bundle = new Bundle();
							bundle.putString("mobile", Constant.ACCOUNTMOBILE);
							bundle.putInt("index", 5);
							bundle.putString("mobile", sp.getString("account", ""));

							goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class,
									bundle);
						}
					}
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The timer was already cancelled when this request was sent, so without this
				// fallback nothing would move the user on after a failure.
				Bundle bundle = new Bundle();
				bundle.putInt("index", 1);
				goToOthersF(HomeActivity.class, bundle);
			}
		}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
    
}
