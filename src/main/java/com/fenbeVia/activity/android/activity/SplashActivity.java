/*
 * Shows a splash for a fixed countdown while fetching start-picture settings, then picks the next
 * screen. onCreate starts a TimerAset and calls startPicture. A 200 response stores isShow, type
 * and url in preferences and calls saveImage when imgUrl differs from the stored one; saveImage
 * downloads the image and caches it as a PNG. Timer finish, request error, and image-load failure
 * or cancel all pass through the isNavigated flag, which onDestroy also sets. As a result, only
 * the first of those paths calls gotoHomeActivity.
 */
package com.fenbeVia.activity.android.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.StartPictureRequest;
import com.fenbeVia.activity.utils.AdvancedCountdownTimer;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_splash;
	// 标识启动页面广告是否显示 true显示，false不显示
	private Boolean isShow = false;
	private SharedPreferences sp;
	TimerAset timeraset;
	private String imgUrl;
	private int type;
	private String url;
	// 是否已离开启动页
	private boolean isNavigated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isHasContainer = false;
		UmengUpdateAgent.setUpdateCheckConfig(false);
		setContentView(R.layout.activity_splash);
		img_splash = (ImageView) findViewById(R.id.img_splash);
				
		sp = initSP(sp);
		Constant.splash_view_sohw = true;
		// A total of 3000 ms at 1000 ms ticks calls onFinish about three seconds after start,
		// unless another path has already navigated.
		timeraset = new TimerAset(3000, 1000);
		timeraset.start();
		// 启动图接口
		startPicture();
	}

	private void startPicture() {
		BaseRequest mReq = new StartPictureRequest(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A non-200 ret changes nothing, and navigation then waits for the timer.
				if (NetUtil.getRet(response) == 200) {
					JSONObject obj = NetUtil.getBody(response);
					imgUrl = obj.optString("imgUrl");
					// A missing "isShow" gives false, which sends the user straight to
					// HomeActivity later.
					isShow = obj.optBoolean("isShow", Boolean.valueOf(false));
					type = obj.optInt("type");
					url = obj.optString("url");
					// 图片是否展示
					sp.edit().putBoolean("start_picture_isShow", isShow).commit();
					sp.edit().putInt("start_picture_type", type).commit();
					sp.edit().putString("start_picture_url", url).commit();
					//启动图url
					String isSaveImgUrl = sp.getString("start_picture_imgUrl", "");
					// A stored "" leads to saveImage, and so does stored "a" with new "b". When
					// the stored and new URLs match, no download runs and the cached file stays.
					if (isSaveImgUrl == null || "".equals(isSaveImgUrl)) {
						saveImage();
					} else {
						if (!isSaveImgUrl.equals(imgUrl)) {
							saveImage();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// If the timer or another callback has already navigated, the error is ignored.
				if (isNavigated) {
					return;
				}
				isNavigated = true;
				gotoHomeActivity();
			}
		}, this);
		mReq.setTag(this);
		queue.add(mReq);
	}

	private void gotoHomeActivity() {
		// On first launch, four preference flags are set true and HomeActivity opens at index 1.
		// Clearing first-login afterwards sends later launches to the else branch.
		if (MyApplication.getInstance().sharedPreferencesFactory.isFirstLogin()) {
			SharedPreferences.Editor et = sp.edit();
			et.putBoolean("is_first_to_gesture", true);
			et.putBoolean("is_totalinvestment_dialog_show", true);
			et.putBoolean("is_first_to_bandbankcard", true);
			et.putBoolean("isMoneyShow", true);
			et.commit();
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			goToOthersF(HomeActivity.class, bundle);
			MyApplication.getInstance().sharedPreferencesFactory
					.setFirstLogin(false);
		} else {
			// The gesture flag mirrors whether a non-empty gesture password is stored.
			if (!Tools.isEmpty(sp.getString("GesturePassowrd", ""))) {
				Constant.ISSETGESTURE = true;
			} else {
				Constant.ISSETGESTURE = false;
			}
			// isShow holds whichever value was set last, by the response or by the image-load
			// outcome. SplashRedActivity opens only when it is true and imgUrl is not "".
			if (isShow) {
				if(!"".equals(imgUrl)){
					goToOthersF(SplashRedActivity.class);
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("index", 1);
					goToOthersF(HomeActivity.class, bundle);
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("index", 1);
				goToOthersF(HomeActivity.class, bundle);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming these keys keeps back and the listed hardware keys from leaving or acting on
		// the splash while it waits.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class TimerAset extends AdvancedCountdownTimer {

		public TimerAset(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Each one-second tick sets the same background again.
			img_splash.setBackgroundResource(R.drawable.bg_splash);

		}

		@Override
		public void onFinish() {
			if (!isNavigated) {
				isNavigated = true;
				gotoHomeActivity();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Marking the screen navigated during destroy stops a later timer or image callback from
		// opening another screen.
		isNavigated = true;
		queue.cancelAll(this);
		super.onDestroy();
	}
	
	public void saveImage(){
		// The URL is recorded before the download starts. A later launch with the same URL skips
		// saveImage, whatever this load's outcome.
		sp.edit().putString("start_picture_imgUrl", imgUrl).commit();
		ImageLoader.getInstance().loadImage(imgUrl,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						isShow = false;
						if (isNavigated) {
							return;
						}
						isNavigated = true;
						gotoHomeActivity();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Success does not navigate; the timer still decides when to leave.
						isShow = true;
						try {
							saveBitmap("startImage", loadedImage);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (isNavigated) {
							return;
						}
						isNavigated = true;
						isShow = false;
						gotoHomeActivity();
					}
				});
	}

	public void saveBitmap(String bitName , Bitmap mBitmap) throws IOException {     
	    File document = new File(getCacheDir().getPath());
	    if(document.exists()){
	    	document.mkdir();
	    }
	    File f = new File(getCacheDir().getPath()+(bitName) + ".png");
	    f.createNewFile();
	    FileOutputStream fOut = null;
	    try {
	        fOut = new FileOutputStream(f);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }
	    // PNG is lossless, so Android ignores the quality value of 100 for it.
	    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	    System.out.println();
	    try {
	        fOut.flush();
	        fOut.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
}
