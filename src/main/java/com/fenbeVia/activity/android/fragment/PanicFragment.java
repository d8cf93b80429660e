/*
 * Drives a home-screen fragment that loads one JSON home-page reply through a Volley queue and
 * spreads it over a rotating notice line, an image carousel, four configurable shortcut icons and
 * one featured bid shown in a circular progress view. onResume picks the progress view that
 * matches the screen size, builds its handler and animation step with initHandler, then calls
 * update, whose reply handler calls showDate. Pull-to-refresh calls update(1), and the offline
 * retry tile repeats initHandler then update(2). Taps go through onClick, which opens a web view,
 * starts an app screen, or sends a server check whose reply picks the next screen by its typecode.
 * Shared state lives in fields set by the latest reply and in static Constant values, and each
 * request is tagged with this fragment so onDestroyView can cancel it.
 */
package com.fenbeVia.activity.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeuix.utils.CommonUtils;
import com.google.gson.Gson;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserSafeQuestionAndPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserTrueNameActivity;
import com.fenbeVia.activity.android.activity.AccountUserVerificationEmpActivity;
import com.fenbeVia.activity.android.activity.DetailsActivity;
import com.fenbeVia.activity.android.activity.Details_MakeActivity;
import com.fenbeVia.activity.android.activity.Details_endActivity;
import com.fenbeVia.activity.android.activity.FailedopenActivity;
import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.MessageActivity;
import com.fenbeVia.activity.android.activity.NotOpenQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.OtherWaysForOpenQuickRecharge2Activity;
import com.fenbeVia.activity.android.activity.ValidateLoadingActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.android.adapter.ImagePagerAdapter;
import com.fenbeVia.activity.android.adapter.PanicAdapter;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.ActivityInfo;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.HomePageRequest;
import com.fenbeVia.activity.net.InviteFriendsRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.Tokentions;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.GetUri;
import com.fenbeVia.activity.utils.ToastUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.CircleFlowIndicator;
import com.fenbeVia.activity.view.myclass.RefreshableView;
import com.fenbeVia.activity.view.myclass.ViewFlow;
import com.fenbeVia.activity.view.zxing.view.CoolpadRoundProgressView;
import com.fenbeVia.activity.view.zxing.view.NewRoundProgressView;
import com.fenbeVia.activity.view.zxing.view.RoundProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling depends on fields filled by the last home-page reply: the link types, urls and
 * appInterface codes for the four icons, and myid, bidStatus and isOrder for the featured bid.
 * Before any reply they keep their Java defaults, so a link icon tap does nothing and a bid tap
 * takes the default branch.
 */
public class PanicFragment extends BaseFragment {

	/**
	 * Host activity, stored in onActivityCreated; the refresh listener, the notice timer and most
	 * navigation go through it, so they rely on that callback having run.
	 */
	private Activity activity;
	private Timer timer;
	private TimerTask task;
	private ViewFlipper notice_vf;
	private DisplayMetrics dm;

	private ArrayList<String> mImageUrl = null;

	private ViewFlow mViewFlow;
	
	private RequestQueue queue;

	/**
	 * Index into the notice title list of the item most recently added to the flipper; setView
	 * advances it and the notice click listener reads it.
	 */
	private int mCurrPos;

	private CircleFlowIndicator mFlowIndicator;

	private RoundProgressView roundProgressView, ressdProgressView;
	private ImageView image_protect;
	private ImageView image_data;
	/**
	 * Target value for the progress animation, read from importantBid.progress; the runnable built
	 * in initProgress counts up to it.
	 */
	private float endProgress = 0;
	/**
	 * handler is the per-resolution handler from initHandler; each message's what value becomes
	 * the progress of the visible circle.
	 */
	private Handler handler, handler_list;
	private JSONObject body;
	private JSONArray scrolls;
	private NewRoundProgressView newroundProgressView;
	public static final int NOTICE_SCROLL_FLAG = 0x1011;
	private Message message;
	private ScrollView panlc_scroll;

	private boolean truename = true;

	/**
	 * Set true only by a featured bid of type 2 and reset to false for each other reply with a
	 * bid; while true, taps on the bid views open Details_MakeActivity instead of branching on
	 * bidStatus.
	 */
	private boolean isOrder = false;
	private boolean banner_show = false;

	/**
	 * Passed as the "index" extra when a shortcut or the recharge check sends a signed-out user to
	 * a login screen; the server-check replies in verifyCodeUserCondition and the invite requests
	 * pass 5 instead.
	 */
	private final int INDEX_FROM_HOME = 100;
	private PanicAdapter panadapter;
	// 版本升级
	private PackageManager manager;
	private SharedPreferences sp_cotext;

	/**
	 * The popup last created; initPopup and initPopup(String) both overwrite it, and onClick
	 * dismisses whichever came last.
	 */
	private AlertDialog dialog;

	private TextView tantBid;
	/**
	 * Link targets of the notices, index-aligned with titleList; showDate refills both in place,
	 * and the notice timer task holds these same list objects.
	 */
	ArrayList<String> linkUrlArray = new ArrayList();
	/**
	 * Page urls of the carousel images, index-aligned with mImageUrl and handed to the image
	 * adapter together with titleList.
	 */
	ArrayList<String> linkUrlArrays = new ArrayList();
	ArrayList<String> titleList = new ArrayList();
	private LinearLayout main_notice;
	private int noticeCurrentIndex = 0;
	/**
	 * Whether the notice flipper animates to the next item; true only when the last reply had more
	 * than one notice, and cleared in onStop.
	 */
	@SuppressLint("HandlerLeak")
	private boolean isNoticeScroll = false;
	private boolean panic_boolean = true;
	private ImageView voice_image;

	private ImageView image_login, image_invite;
	private LinearLayout panic_layout_no_date, panic_layout_wifi,
			ll_four_round_;
	private RelativeLayout wifi_yes_layout;
	private RoundProgressView samsumg_ress_pv_panic;
	private RefreshableView ptrsv;
	private TextView tv_safe_protect, tv_platform_data, tv_register_gift,
			tv_operate_annual, fuxing_onetext, fragmant_mongytext;
	/**
	 * Link kinds of the four shortcut icons, filled from linkList entries 0 to 3: 1 opens the url
	 * in a web view, 2 runs a server check first, 3 runs the in-app action chosen by the matching
	 * appInterface value.
	 */
	private int safe_protect_type, platform_data_type, register_gift_type,
			operate_annual_type;
	private String safe_protect_url, platform_data_url, register_gift_url,
			operate_annual_url;
	// 首先定义两行文字的变量
	private String title_safe_protect, title_platform_data,
			title_register_gift, title_operate_annual;

	private ImageView pull_vertion_down_image;

	/**
	 * True when the installed versionName compares lower than the reply's lowestVersion; onClick
	 * then treats the popup buttons as update and quit, otherwise as bank-card binding and close.
	 */
	private boolean isToGoUp = false;

	private int banner_type;
	private int banner_pager;
	private String nvestment;
	private String earnInterest;
	private String lenderyearRate;
	/**
	 * pagurl ends up as the pageUrl of the last carousel item that is not of type 3; banner_url is
	 * the pageUrl of the last type 3 item and is used by New_banner and by the bind-card button.
	 */
	private String pagurl, banner_url;

	private Gson gson = new Gson();
	private final int SCROLL_DOWM = 10;
	private final int SHOW_VIEW = 11;
	private final Context context = getActivity();

	private Integer index_list = 0;

	/**
	 * Action codes for the four icons when their link type is 3: 1 starts the recharge check, 2
	 * opens HomeActivity with index 2, 3 sends a signed-out user to login (signed in, the third
	 * icon sends the invite request and the others open messages), 4 opens chat for the third icon
	 * only, and 0 does nothing.
	 */
	private int appInterface_one, appInterface_two, appInterface_three,
			appInterface_four;

	private boolean tipscode = true;

	/**
	 * Whether update shows the pull-down hint image; initHandler clears it for every width except
	 * 1080 and 720, and nothing in this class sets it back to true.
	 */
	private boolean fale_pull = true;

	private CoolpadRoundProgressView cool_emp_ds_pv_panic;
	/**
	 * Id of the featured bid passed as "bidId"; type 1 replies fill it from id, type 3 from pid,
	 * and type 2 leaves the previous value.
	 */
	private int myid;
	/**
	 * Drives the bid-tap branch in onClick; type 3 replies force it to 10, which then defers to
	 * the Constant.isGegaer_start and isGegaer_end flags.
	 */
	private int bidStatus;
	/**
	 * Animation step built by initProgress; its counter lives inside the runnable, so a fresh
	 * count from zero starts only when initHandler builds a new one.
	 */
	private Runnable r;
	private TextView panic_purchase;

	/**
	 * Bank-card flag from the reply body, 3 when the key is missing.
	 */
	private int isBankcard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.panlcfragment, null);
	}

	@SuppressWarnings({"ResourceType", "Instantiatable"})
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A new request queue for each created view; onDestroyView cancels this fragment's
		// requests and stops it, so a recreated view gets its own queue.
		queue = Volley.newRequestQueue(getActivity());
		mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		pull_vertion_down_image = (ImageView) view
				.findViewById(R.id.pull_vertion_down_image);

		roundProgressView = (RoundProgressView) view
				.findViewById(R.id.emp_ds_pv_panic);
		newroundProgressView = (NewRoundProgressView) view
				.findViewById(R.id.new_emp_ds_pv_panic);
		ressdProgressView = (RoundProgressView) view
				.findViewById(R.id.ress_pv_panic);
		fuxing_onetext = (TextView) view.findViewById(R.id.fuxing_onetext);
		fragmant_mongytext = (TextView) view
				.findViewById(R.id.fragmant_mongytext);
		cool_emp_ds_pv_panic = (CoolpadRoundProgressView) view
				.findViewById(R.id.cool_emp_ds_pv_panic);
		panic_purchase = (TextView) view.findViewById(R.id.panic_purchase);
		tantBid = (TextView) view.findViewById(R.id.panic_tantdid);
		mFlowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);

		// 公告部分，公告资讯
		voice_image = (ImageView) view.findViewById(R.id.voice_image);
		image_protect = (ImageView) view.findViewById(R.id.image_protect);
		main_notice = (LinearLayout) view
				.findViewById(R.id.main_notice_panicfragment); // 公告栏整个LAYOUT
		notice_vf = (ViewFlipper) view
				.findViewById(R.id.homepage_notice_vf_panlc); // 公告文字显示
		image_data = (ImageView) view.findViewById(R.id.image_data);
		image_invite = (ImageView) view.findViewById(R.id.image_invite);
		image_login = (ImageView) view.findViewById(R.id.image_login);

		panic_layout_no_date = (LinearLayout) view
				.findViewById(R.id.panic_layout_not_date);
		panic_layout_wifi = (LinearLayout) view
				.findViewById(R.id.panic_layout_wifi);
		wifi_yes_layout = (RelativeLayout) view
				.findViewById(R.id.wifi_yes_layout);
		samsumg_ress_pv_panic = (RoundProgressView) view
				.findViewById(R.id.samsumg_ress_pv_panic);

		tv_safe_protect = (TextView) view
				.findViewById(R.id.tv_safe_protect_panic_fragment);
		tv_platform_data = (TextView) view
				.findViewById(R.id.tv_home_data_panic_fragment);
		tv_register_gift = (TextView) view
				.findViewById(R.id.tv_register_gift_panic_fragment);
		tv_operate_annual = (TextView) view
				.findViewById(R.id.tv_operate_annual_panic_fragment);

		ll_four_round_ = (LinearLayout) view
				.findViewById(R.id.ll_four_round_iv_panic_fragment);

		// 下拉刷新
		ptrsv = (RefreshableView) view.findViewById(R.id.ptrsv_panic_fragment);
		// The refresh callback posts update(1) to the UI thread through activity, which
		// onActivityCreated stores; code 1 makes the reply, error and JSON-failure paths call
		// finishRefreshing.
		ptrsv.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				System.out.println(ptrsv.getPivotY());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						update(1);
					}
				});
			}
		}, 1);
	}


	// 版本升级
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		// Consumes back-key events with a repeat count of 0 so the forced-upgrade popup does not
		// close on back; other keys fall through to the dialog's default handling.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) { // 按下的如果是BACK，同时没有重复
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Runs on each return to the screen, so while online the home page is requested again and the
	 * circle re-animates from zero every time the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("PanicFragment"); // 统计页面
		// Hides the no-data panel on every resume; showDate shows it again if the reply has no
		// featured bid.
		panic_layout_no_date.setVisibility(View.GONE);
		// dm must be filled before Metrics and Yetrics are called here and in initHandler, since
		// both read it.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Chooses the progress circle by screen width in pixels, and for width 1080 also by
		// height: e.g. 1080×1800 shows ressdProgressView, 1080×1920 shows roundProgressView, and
		// an unlisted width such as 800 falls back to ressdProgressView.
		if ("1080".equals(Metrics())) {
			if (Yetrics().equals("1800")) {
				newroundProgressView.setVisibility(View.GONE);
				cool_emp_ds_pv_panic.setVisibility(View.GONE);
				roundProgressView.setVisibility(View.GONE);
				ressdProgressView.setVisibility(View.VISIBLE);
			} else {
				newroundProgressView.setVisibility(View.GONE);
				cool_emp_ds_pv_panic.setVisibility(View.GONE);
				ressdProgressView.setVisibility(View.GONE);
				roundProgressView.setVisibility(View.VISIBLE);
			}
		} else if ("720".equals(Metrics())) {
			newroundProgressView.setVisibility(View.VISIBLE);
			roundProgressView.setVisibility(View.GONE);
			cool_emp_ds_pv_panic.setVisibility(View.GONE);
		} else if ("540".equals(Metrics())) {
			newroundProgressView.setVisibility(View.GONE);
			roundProgressView.setVisibility(View.GONE);
			cool_emp_ds_pv_panic.setVisibility(View.VISIBLE);
		} else if ("1440".equals(Metrics())) {
			newroundProgressView.setVisibility(View.GONE);
			roundProgressView.setVisibility(View.GONE);
			cool_emp_ds_pv_panic.setVisibility(View.GONE);
			ressdProgressView.setVisibility(View.GONE);
			samsumg_ress_pv_panic.setVisibility(View.VISIBLE);
		} else {
			newroundProgressView.setVisibility(View.GONE);
			roundProgressView.setVisibility(View.GONE);
			cool_emp_ds_pv_panic.setVisibility(View.GONE);
			ressdProgressView.setVisibility(View.VISIBLE);
		}
		// initHandler runs first so handler, r and fale_pull are set before update(2) reads them.
		if (Tools.isConnectNet(getActivity())) {
			initHandler();
			update(2);
		}
	}

	/** Sets up the handler of the visible progress view and its animation step, as a resume with the network up does. */
	private void initHandler() {
			// The branches mirror the visibility choice in onResume, so each handler feeds the
			// circle that is on screen; both callers run on the main thread, so these handlers
			// deliver their messages there.
			if ("1080".equals(Metrics())) {
				if (Yetrics().equals("1800")) {
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							ressdProgressView.setProgress(msg.what);
						}
					};
				} else {
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							roundProgressView.setProgress(msg.what);
						}
					};
				}
			} else if ("720".equals(Metrics())) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						newroundProgressView.setProgress(msg.what);
					}
				};
			} else if ("540".equals(Metrics())) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						cool_emp_ds_pv_panic.setProgress(msg.what);
					}
				};
				// Widths 540, 1440 and any unlisted width clear fale_pull, which hides the
				// pull-down hint in update.
				fale_pull = false;
			} else if ("1440".equals(Metrics())) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						samsumg_ress_pv_panic.setProgress(msg.what);
					}
				};
				fale_pull = false;
			} else {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ressdProgressView.setProgress(msg.what);
					}
				};
				fale_pull = false;
			}
			// Builds a fresh runnable whose counter starts at 0, so the next showDate animates
			// from an empty circle.
			initProgress();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Package manager and activity are stored for the version check in update and for
		// navigation; both calls need the fragment to be attached.
		manager = getActivity().getPackageManager();
		activity = getActivity();
		// This fragment is the click listener; only these views and the popup buttons reach
		// onClick, and the other progress circles get no listener.
		panic_layout_wifi.setOnClickListener(this);
		panic_purchase.setOnClickListener(this);
		newroundProgressView.setOnClickListener(this);
		roundProgressView.setOnClickListener(this);
		image_protect.setOnClickListener(this);
		image_data.setOnClickListener(this);
		image_invite.setOnClickListener(this);
		image_login.setOnClickListener(this);
		// Offline at creation, the content area is swapped for the retry tile; onResume then also
		// skips initHandler and update.
		if (!Tools.isConnectNet(getActivity())) {
			wifi_yes_layout.setVisibility(View.GONE);
			panic_layout_wifi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求首页数据，code为1时表示下拉刷新
	 */
	public void update(final int code) {
		// Offline, only the pull-down hint is hidden and no request is made, so a pull-to-refresh
		// started offline is not finished by this call.
		if (Tools.isConnectNet(getActivity())) {
			if (fale_pull) {
				pull_vertion_down_image.setVisibility(View.VISIBLE);
			} else {
				pull_vertion_down_image.setVisibility(View.GONE);
			}
			try {
				BaseRequest stringRequest = new HomePageRequest(
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Header values are copied into static Constant fields before ret
								// is checked, so they change even for a non-200 reply; the phone
								// number also becomes the crash reporter's user id.
								Constant.ENDTIME = NetUtil.getHead(response)
										.optString("currenttime");
								Constant.ACCOUNTMOBILE = NetUtil.getPhone(response);
								CrashReport.setUserId(Constant.ACCOUNTMOBILE);
								// If reading the migration fields throws, isMigrate becomes -1,
								// which keeps carousel auto-play on in initBanner.
								try {
									Constant.isMigrate = NetUtil.getHead(response)
											.optInt("isMigrate");
									Constant.siteName = NetUtil.getHead(response)
											.optString("siteName");
								} catch (Exception e) {
									Constant.isMigrate = -1;
									e.printStackTrace();
								}
								// With isMigrate 1 the header's downLoadUrl is stored in Constant;
								// initBanner reads the same flag and leaves the carousel still.
								if (Constant.isMigrate == 1) {
									Constant.downLoadUrl = NetUtil.getHead(response)
											.optString("downLoadUrl");
									System.out.println("当期我看到的URL 为一定部位空"
											+ Constant.downLoadUrl);
								}
								int ret = NetUtil.getRet(response);
								if (ret == 200) {
									// A refresh is ended here and again after the body is parsed;
									// the JSON catch, the non-200 branch and the error listener
									// also end it, so each of those exits stops the animation.
									if (code == 1) {
										ptrsv.finishRefreshing();
									}
									// 当前版本低于最低版本时提示更新
									try {
										PackageInfo info = manager.getPackageInfo(
												activity.getPackageName(), 0);
										String version = info.versionName;
										int resultCode = compareVersion(version,
												NetUtil.getHead(response)
														.optString("lowestVersion"));
										if (resultCode < 0) {
											isToGoUp = true;
											initPopup();
										} else {
											isToGoUp = false;
										}
									} catch (PackageManager.NameNotFoundException e1) {
										e1.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A missing scrollingNews, scrollingImage or linkList array
									// throws into the JSONException catch below and skips the rest
									// of this block, including the shortcut icons.
									body = NetUtil.getBody(response);
									try {
										scrolls = body.getJSONArray("scrollingNews");
										showDate(body, code);
										panadapter = new PanicAdapter(getActivity(),
												scrolls);
										isBankcard = NetUtil.getBody(response)
												.optInt("isBankcard", 3);
										// Sets the indicator's dot count to the image count after
										// showDate has already attached the indicator to the
										// carousel, then asks for a new layout so the dots redraw.
										int scroll_int = body.getJSONArray(
												"scrollingImage").length();
										Constant.ISCOUNT = body.getJSONArray(
												"scrollingImage").length();
										mFlowIndicator.Setcount(scroll_int);
										mFlowIndicator.requestLayout();
										JSONArray linklistBeans = body
												.getJSONArray("linkList");
										if (code == 1) {
											ptrsv.finishRefreshing();
										}
										// Entries 0 to 3 feed the four icons in screen order; a
										// list shorter than four throws at the first missing
										// index, leaving the later icons with their previous
										// title, type and url.
										if (linklistBeans != null) {
											JSONObject safeProtect = linklistBeans
													.getJSONObject(0);
											title_safe_protect = safeProtect
													.getString("title");
											safe_protect_type = safeProtect
													.getInt("type");
											safe_protect_url = safeProtect
													.optString("url");
											tv_safe_protect.setText(title_safe_protect);
											appInterface_one = safeProtect.optInt(
													"appInterface", 0);
											// One option set, cached in memory and on disk and
											// decoded as RGB_565 at half the memory of ARGB_8888,
											// is reused for all four icon loads.
											DisplayImageOptions options = new DisplayImageOptions.Builder()
													.cacheInMemory(true)
													.cacheOnDisk(true)
													.bitmapConfig(Bitmap.Config.RGB_565)
													.build();
											imageLoader.displayImage(safeProtect
													.getJSONObject("icon")
													.getString("android"),
													image_protect, options);

											JSONObject homedata = linklistBeans
													.getJSONObject(1);
											title_platform_data = homedata
													.getString("title");
											platform_data_type = homedata
													.getInt("type");
											platform_data_url = homedata
													.optString("url");
											tv_platform_data.setText(title_platform_data);
											appInterface_two = homedata.optInt(
													"appInterface", 0);
											imageLoader.displayImage(homedata
													.getJSONObject("icon")
													.getString("android"),
													image_data, options);

											JSONObject registergift = linklistBeans
													.getJSONObject(2);
											register_gift_type = registergift
													.getInt("type");
											title_register_gift = registergift
													.getString("title");
											register_gift_url = registergift
													.optString("url");
											tv_register_gift.setText(title_register_gift);
											appInterface_three = registergift.optInt(
													"appInterface", 0);
											imageLoader.displayImage(registergift
													.getJSONObject("icon")
													.getString("android"),
													image_invite, options);

											JSONObject operaterannual = linklistBeans
													.getJSONObject(3);
											title_operate_annual = operaterannual
													.getString("title");
											// Only this fourth entry reads type and url with
											// defaults (type 1, empty url), so a missing type here
											// selects the web-view branch instead of throwing.
											operate_annual_type = operaterannual
													.optInt("type", 1);
											operate_annual_url = operaterannual
													.optString("url", "");
											tv_operate_annual.setText(title_operate_annual);
											appInterface_four = operaterannual.optInt(
													"appInterface", 0);
											imageLoader.displayImage(operaterannual
													.getJSONObject("icon")
													.getString("android"),
													image_login, options);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										if (code == 1) {
											ptrsv.finishRefreshing();
										}
									}
								} else {
									// A non-200 reply shows the code in a toast and skips the
									// body, leaving the previous screen contents in place.
									Toast.makeText(getActivity(),
											"网络获取异常-" + ret,
											Toast.LENGTH_SHORT).show();
									if (code == 1) {
										ptrsv.finishRefreshing();
									}
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (code == 1) {
							ptrsv.finishRefreshing();
						}
					}
				}, getActivity());
				// The tag lets onDestroyView cancel this request before its listener can touch
				// detached views.
				stringRequest.setTag(this);
				queue.add(stringRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pull_vertion_down_image.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the forced-upgrade popup: the shared two-button layout with its texts set to exit and
	 * update, and keylistener attached so back does not close it. setContentView runs after show,
	 * once the dialog's window exists; both buttons route to onClick, where a true isToGoUp makes
	 * either one finish the host activity.
	 */
	public void initPopup() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v
				.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText("您使用的客户端当前版本过低，强烈建议您下载更新最新版本。");

		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		tvExit.setText("退出");
		TextView tvBind = (TextView) v
				.findViewById(R.id.take_money_popup_to_bind);
		tvBind.setText("更新");

		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setOnKeyListener(keylistener);
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}

	@Override
	public void onClick(View v) {
		// Built for the web-view branches below; the other cases ignore it.
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		switch (v.getId()) {
			// Both popups share these button ids, so isToGoUp alone decides whether this is the
			// upgrade prompt or the bank-card prompt from initPopup(String).
			case R.id.take_money_popup_to_bind:
				if (isToGoUp == true) { // 判断当前版本是否低于最低版本
					GetUri gu = new GetUri();
					Intent i = gu.getIntent(getActivity());
					// The judge result gates the launch: the upgrade intent starts only when it
					// returns false, and the dialog closes and the host activity finishes either
					// way.
					boolean b = gu.judge(getActivity(), i);
					if (!b)
						startActivity(i);
					dialog.dismiss();
					getActivity().finish();
				} else {

					// Bank-card prompt: opens the binding screen with index 5, passing the type 3
					// banner url as webviewUrl.
					Bundle b = new Bundle();
					b.putString("mobile", Constant.ACCOUNTMOBILE);
					b.putInt("index", 5);
					b.putInt("webviewIndex", 1);
					b.putString("webviewUrl", banner_url);
					goToOthersF(AccountUserBindBankCardActivity.class, b);
					dialog.dismiss();
				}
				break;
			case R.id.take_money_popup_exit:
				if (isToGoUp == true) {
					dialog.dismiss();
					getActivity().finish();
				} else {
					dialog.dismiss();
				}
				break;

			// Retry tile: runs the same initHandler then update(2) sequence as onResume and swaps
			// the content area back in at once, before the reply arrives.
			case R.id.panic_layout_wifi:
				if (!Tools.isConnectNet(getActivity())) {
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
				} else {
					initHandler();
					update(2);
					wifi_yes_layout.setVisibility(View.VISIBLE);
					panic_layout_wifi.setVisibility(View.GONE);
				}
				break;

			// Each icon case reads the type, url and appInterface fields that update stored for
			// the same linkList index; a type other than 1, 2 or 3 does nothing.
			case R.id.image_protect:
				if (safe_protect_type == 1) {
					intent.putExtra("titleName", "");
					intent.putExtra("url", safe_protect_url);
					activity.startActivity(intent);
					MobclickAgent
							.onEvent(getActivity(), "main_btn_1");
				} else if (safe_protect_type == 2) {
					// Type 2 posts to the icon's url and lets the reply choose the screen.
					verifyCodeUserCondition(safe_protect_url);
				} else if (safe_protect_type == 3) {
					if (appInterface_one != 0) {
						switch (appInterface_one) {
							case 1://充值
								getWantMention();
								break;
							case 2:
								Bundle b = new Bundle();
								b.putInt("index", 2);
								goToOthers(HomeActivity.class, b);
								break;
							case 3:
								// Signed-out users go to gesture login when a gesture is set,
								// otherwise password login, with INDEX_FROM_HOME as index;
								// signed-in users open messages.
								if (!Constant.ISLOGIN) {
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", INDEX_FROM_HOME);
									if (Constant.ISSETGESTURE) {
										goToOthers(
												AccountUserGestureLoginActivity.class,
												pan_b);
									} else {
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									}
								} else {
									goToOthers(MessageActivity.class);
								}
								break;
						}
					}
				}
				break;

			case R.id.image_data:
				if (platform_data_type == 1) {
					intent.putExtra("titleName", "");
					intent.putExtra("url", platform_data_url);
					activity.startActivity(intent);
					MobclickAgent
							.onEvent(getActivity(), "main_btn_2");
				} else if (platform_data_type == 2) {
					verifyCodeUserCondition(platform_data_url);
				} else if (platform_data_type == 3) {
					if (appInterface_two != 0) {
						switch (appInterface_two) {
							case 1:
								getWantMention();
								break;
							case 2:
								Bundle b = new Bundle();
								b.putInt("index", 2);
								goToOthers(HomeActivity.class, b);
								break;
							case 3:
								if (!Constant.ISLOGIN) {
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", INDEX_FROM_HOME);
									if (Constant.ISSETGESTURE) {
										goToOthers(
												AccountUserGestureLoginActivity.class,
												pan_b);
									} else {
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									}
								} else {
									goToOthers(MessageActivity.class);
								}
								break;
						}
					}
				}
				break;
			case R.id.image_invite: // 疯狂邀请

				// Type 1 here opens the web view under a fixed title; type 2 does not use
				// register_gift_url and calls the invite endpoint instead.
				if (register_gift_type == 1) {
					intent.putExtra("titleName", "理财资讯");
					intent.putExtra("url", register_gift_url);
					activity.startActivity(intent);
					MobclickAgent.onEvent(getActivity(), "main_btn_3");

				} else if (register_gift_type == 2) {
					requestInvitationFridens();
				} else if (register_gift_type == 3) {
					if (appInterface_three != 0) {
						switch (appInterface_three) {
							case 1:
								getWantMention();
								break;
							case 2:
								Bundle b = new Bundle();
								b.putInt("index", 2);
								goToOthers(HomeActivity.class, b);
								break;
							case 3:
								// The network toast does not stop the step below; the login or
								// invite path still runs.
								if (!Tools.isConnectNet(activity)) {
									ToastUtil.toast("网络状况不好，请稍后再试！");
								}
								if (!Constant.ISLOGIN) {
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", INDEX_FROM_HOME);

									if (Constant.ISSETGESTURE) {
										goToOthers(
												AccountUserGestureLoginActivity.class,
												pan_b);
									} else {
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									}
								} else {
									requestInvitation();
								}
								break;
							case 4:
								if (!Tools.isConnectNet(activity)) {
									ToastUtil.toast("网络状况不好，请稍后再试！");
								}
								if (!Constant.ISLOGIN) {
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", INDEX_FROM_HOME);
									if (Constant.ISSETGESTURE) {
										goToOthers(
												AccountUserGestureLoginActivity.class,
												pan_b);
									} else {
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									}
								} else {
									// With a chat session, conversations load on a new thread and
									// the chat screen is opened from that same thread afterwards;
									// without one, an account is created and logged in with the
									// stored phone number.
									if (EMChat.getInstance().isLoggedIn()) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													EMChatManager.getInstance()
															.loadAllConversations();
												} catch (Exception e) {
													e.printStackTrace();
												}
												CommonUtils
														.toChatActivity(activity);
											}
										}).start();
									} else {
										CommonUtils
												.createAccountAndLoginChatServer(
														Constant.ACCOUNTMOBILE,
														1, activity);
									}
								}
								break;
						}
					}
				}

				break;
			case R.id.image_login:
				if (operate_annual_type == 1) {
					intent.putExtra("titleName", "");
					intent.putExtra("url", operate_annual_url);
					activity.startActivity(intent);
					MobclickAgent
							.onEvent(getActivity(), "main_btn_4");
				} else if (operate_annual_type == 2) {
					// Type 2 on the fourth icon posts to a fixed personal-bill path under
					// Constant.URL_WAP instead of operate_annual_url.
					verifyCodeUserCondition(Constant.URL_WAP
							+ "/v2/Page/personalBillUrl");
				} else if (operate_annual_type == 3) {
					if (appInterface_four != 0) {
						switch (appInterface_four) {
							case 1:
								getWantMention();
								break;
							case 2:
								Bundle b = new Bundle();
								b.putInt("index", 2);
								goToOthers(HomeActivity.class, b);
								break;
							case 3:
								if (!Constant.ISLOGIN) {
									Bundle pan_b = new Bundle();
									pan_b.putInt("index", INDEX_FROM_HOME);
									if (Constant.ISSETGESTURE) {
										goToOthers(
												AccountUserGestureLoginActivity.class,
												pan_b);
									} else {
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									}
								} else {
									goToOthers(MessageActivity.class);
								}
								break;
						}
					}
				}
				break;
			// The three bid views share one routing: a type 2 bid (isOrder) opens
			// Details_MakeActivity; otherwise bidStatus 4 and 7 open DetailsActivity with
			// details_type 1 and 2, 10 follows the isGegaer flags set by a type 3 reply, and any
			// other value opens Details_endActivity. E.g. bidStatus 10 with isGegaer_start true
			// opens DetailsActivity and finishes the host activity; with both flags false nothing
			// opens.
			case R.id.emp_ds_pv_panic:

				if (!isOrder) {
					switch (bidStatus) {
						case 4:
							Intent intent_start = new Intent(getActivity(),
									DetailsActivity.class);
							intent_start.putExtra("bidId",
									myid + "");
							intent_start.putExtra("details_type", 1);
							startActivity(intent_start);
							break;

						case 7:
							Intent intent_bid = new Intent(getActivity(),
									DetailsActivity.class);
							intent_bid.putExtra("bidId",
									myid + "");
							intent_bid.putExtra("details_type", 2);
							startActivity(intent_bid);
							break;
						case 10:
							if (Constant.isGegaer_start == true) {
								Intent intent_bi = new Intent(getActivity(),
										DetailsActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
								getActivity().finish();
							} else if (Constant.isGegaer_end) {
								Intent intent_bi = new Intent(getActivity(),
										Details_endActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
							}
							break;

						default:
							Intent intent_end = new Intent(getActivity(),
									Details_endActivity.class);
							intent_end.putExtra("bidId",
									myid + "");
							startActivity(intent_end);
							break;
					}

				} else {
					goToOthers(Details_MakeActivity.class);
				}
				break;
			// Same routing as the emp_ds_pv_panic case.
			case R.id.new_emp_ds_pv_panic:

				if (!isOrder) {
					switch (bidStatus) {
						case 4:
							Intent intent_start = new Intent(getActivity(),
									DetailsActivity.class);
							intent_start.putExtra("bidId",
									myid + "");
							intent_start.putExtra("details_type", 1);
							startActivity(intent_start);
							break;

						case 7:
							Intent intent_bid = new Intent(getActivity(),
									DetailsActivity.class);
							intent_bid.putExtra("bidId",
									myid + "");
							intent_bid.putExtra("details_type", 2);
							startActivity(intent_bid);
							break;
						case 10:
							if (Constant.isGegaer_start == true) {
								Intent intent_bi = new Intent(getActivity(),
										DetailsActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
								getActivity().finish();
							} else if (Constant.isGegaer_end) {
								Intent intent_bi = new Intent(getActivity(),
										Details_endActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
							}
							break;

						default:
							Intent intent_end = new Intent(getActivity(),
									Details_endActivity.class);
							intent_end.putExtra("bidId",
									myid + "");
							startActivity(intent_end);
							break;
					}

				} else {
					goToOthers(Details_MakeActivity.class);
				}
				break;
			// Same routing as the two progress-circle cases.
			case R.id.panic_purchase: // 立即投资点击事件
				if (!isOrder) {
					switch (bidStatus) {
						case 4:
							Intent intent_start = new Intent(getActivity(),
									DetailsActivity.class);
							intent_start.putExtra("bidId",
									myid + "");
							intent_start.putExtra("details_type", 1);
							startActivity(intent_start);
							break;

						case 7:
							Intent intent_bid = new Intent(getActivity(),
									DetailsActivity.class);
							intent_bid.putExtra("bidId",
									myid + "");
							intent_bid.putExtra("details_type", 2);
							startActivity(intent_bid);
							break;
						case 10:
							if (Constant.isGegaer_start == true) {
								Intent intent_bi = new Intent(getActivity(),
										DetailsActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
								getActivity().finish();
							} else if (Constant.isGegaer_end) {
								Intent intent_bi = new Intent(getActivity(),
										Details_endActivity.class);
								intent_bi.putExtra("bidId",
										myid + "");
								startActivity(intent_bi);
							}
							break;

						default:
							Intent intent_end = new Intent(getActivity(),
									Details_endActivity.class);
							intent_end.putExtra("bidId",
									myid + "");
							startActivity(intent_end);
							break;
					}

				} else {
					goToOthers(Details_MakeActivity.class);
				}
				break;
		}
	}

	/**
	 * POSTs to the given url and, on ret 200, reads result: true opens pageUrl in a web view;
	 * false branches on typecode, where a missing typecode counts as 1 and also opens pageUrl, and
	 * the listed codes open identity, login or security screens with index 5, show the bank-card
	 * popup, or toast the reply's tips. Transport errors and non-200 replies do nothing, and any
	 * JSON error in the reply is printed and dropped.
	 */
	private void verifyCodeUserCondition(String url) {
		BaseRequest userConditionRequest = new BaseRequest(Request.Method.POST,
				url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (NetUtil.getRet(response) == 200) {// 成功返回码
					try {
						if (!NetUtil.getBody(response).getBoolean(
								"result")) {
							if (NetUtil
									.getBody(response)
									.optInt("typecode",
											1) == 1) {
								String webViewUrl = NetUtil
										.getBody(response)
										.getString(
												"pageUrl");
								if (webViewUrl != null) {
									Intent intent = new Intent(
											activity,
											WebViewActivity.class);
									intent.putExtra(
											"titleName",
											"");
									intent.putExtra(
											"url",
											webViewUrl);
									activity.startActivity(intent);
								}
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1011) { // 未认证
								Bundle b = new Bundle();
								b.putString("mobile",
										Constant.ACCOUNTMOBILE);
								b.putInt("index", 5);
								goToOthers(
										AccountUserTrueNameActivity.class,
										b);
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1001) { // 未登录或登录超时
								Bundle pan_b = new Bundle();
								pan_b.putInt("index", 5);
								if (Constant.ISSETGESTURE) {
									goToOthers(
											AccountUserGestureLoginActivity.class,
											pan_b);
								} else {
									goToOthers(
											AccountUserLoginActivity.class,
											pan_b);
								}
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1021) { // 未设置安全问题
								Bundle b = new Bundle();
								b.putString("mobile",
										Constant.ACCOUNTMOBILE);
								b.putInt("index", 5);
								goToOthers(
										AccountUserSafeQuestionAndPasswordActivity.class,
										b);
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1012) { // 输入身份证校验
								Bundle b = new Bundle();
								b.putString("mobile",
										Constant.ACCOUNTMOBILE);
								goToOthers(
										AccountUserVerificationEmpActivity.class,
										b);
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1031) {
								// 1031 and 1033 show the same bank-card popup text, while 1032
								// only toasts the reply's tips.
								initPopup("您尚未完成银行卡绑定，无法进行相关操作");
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1032) {
								ToastUtil.toast(NetUtil.getBody(response)
										.getString("tips"));
							} else if (NetUtil.getBody(response)
									.getInt("typecode") == 1033) {
								initPopup("您尚未完成银行卡绑定，无法进行相关操作");
							}
						} else {
							String webViewUrl = NetUtil.getBody(response)
									.getString("pageUrl");
							if (webViewUrl != null) {
								Intent intent = new Intent(activity,
										WebViewActivity.class);
								intent.putExtra("titleName", "");
								intent.putExtra("url", webViewUrl);
								activity.startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		}, activity);
		userConditionRequest.setTag(this);
		queue.add(userConditionRequest);
	}

	/**
	 * 数据填充
	 *
	 * @param body
	 */
	private void showDate(JSONObject body, int code) {
		// Fills notices, carousel and featured bid in that order inside one try, so the first
		// missing required key silently stops the rest: e.g. a reply without scrollingImage
		// updates the notices but leaves the carousel and the bid area as they were.
		try {
			JSONArray noticeArray = body.optJSONArray("scrollingNotification");
			// Only an absent notice array hides the voice icon; an empty one falls through the
			// length check and changes nothing, keeping the previous titles and timer.
			if (noticeArray != null) {
				if (noticeArray.length() > 0) {
					titleList.clear();
					linkUrlArray.clear();
					for (int i = 0; i < noticeArray.length(); i++) {
						String title = noticeArray.getJSONObject(i).getString(
								"title");
						titleList.add(title);
						String url = noticeArray.getJSONObject(i).getString(
								"url");
						linkUrlArray.add(url);
					}
					// On a pull-to-refresh the running task is cancelled first; initRollNotice
					// also cancels the old timer, so one rotation runs at a time.
					if (code == 1 && task != null) {
						task.cancel();
					}
					initRollNotice(linkUrlArray, titleList);
					// A single notice is still placed in the flipper by each timer tick but not
					// animated; two or more scroll.
					if (noticeArray.length() > 1) {
						isNoticeScroll = true;
					} else {
						isNoticeScroll = false;
					}
				}
			} else {
				voice_image.setVisibility(View.INVISIBLE);
			}

			// optString turns a missing imgUrl into an empty string, but a missing pageUrl throws
			// and aborts the rest of showDate.
			JSONArray imageUrls = body.getJSONArray("scrollingImage");
			mImageUrl = new ArrayList<String>();
			linkUrlArrays.clear();
			Constant.ISCOUNT = imageUrls.length();
			for (int i = 0; i < imageUrls.length(); i++) {
				mImageUrl.add(imageUrls.getJSONObject(i).optString("imgUrl")
						+ "");
				linkUrlArrays.add(imageUrls.getJSONObject(i)
						.getString("pageUrl"));
				// Per item, type 2 stores the investment details, its index in
				// Constant.banner_index and sets banner_show; type 3 stores its index and url for
				// New_banner and the bind-card button; a later item of the same type overwrites an
				// earlier one.
				banner_type = imageUrls.getJSONObject(i).optInt("type", 0);
				if (banner_type == 2) {
					nvestment = imageUrls.getJSONObject(i).getString(
							"investmentAmount");
					earnInterest = imageUrls.getJSONObject(i).optString(
							"earnInterest", "");
					pagurl = imageUrls.getJSONObject(i).getString("pageUrl");
					Constant.banner_index = i;
					banner_show = true;
				} else if (banner_type == 3) {
					banner_pager = i;
					banner_url = imageUrls.getJSONObject(i).getString(
							"pageUrl");
				} else {
					pagurl = imageUrls.getJSONObject(i).getString("pageUrl");
				}
			}

			initBanner(mImageUrl);
			// optBoolean makes a missing result false, which shows the no-data panel; a missing
			// importantBid object throws instead.
			if (body.getJSONObject("importantBid").optBoolean("result")) {
				isOrder = false;
				// optInt makes a missing progress 0, which skips the animation; otherwise the
				// circle climbs by one every 2 ms or more, so a progress of 60 takes at least 120
				// ms.
				endProgress = body.getJSONObject("importantBid").optInt(
						"progress");

				if (endProgress != 0) {
					// The animation starts only for non-zero progress. r and handler come from the
					// last initHandler.
					handler.postDelayed(r, 2);
				}
				// Type 1 stores rate, period and type in Constant, shows title and btnWord, keeps
				// id and bidStatus for the tap routing and clears both isGegaer flags.
				if (body.getJSONObject("importantBid").getInt("type") == 1) {
					Constant.lenderyearRate = body.getJSONObject("importantBid")
							.optString("lenderyearRate", "");
					Constant.new_loanPeriod = body.getJSONObject("importantBid")
							.optString("loanPeriod", "");
					Constant.lend_type = body.getJSONObject("importantBid")
							.getInt("type");
					wifi_yes_layout.setVisibility(View.VISIBLE);
					panic_layout_wifi.setVisibility(View.GONE);

					tantBid.setText(body.getJSONObject("importantBid")
							.getString("title"));
					panic_purchase.setText(body.getJSONObject("importantBid")
							.optString("btnWord", ""));
					fuxing_onetext.setText("1000元起投");
					int progress = body.getJSONObject("importantBid").getInt(
							"progress");

					myid = body.getJSONObject("importantBid").getInt("id");

					bidStatus = body.getJSONObject("importantBid").getInt(
							"bidStatus");
					Constant.isGegaer_start = false;
					Constant.isGegaer_end = false;
				} else if (body.getJSONObject("importantBid").getInt("type") == 2) {
					Constant.lenderyearRate = body.getJSONObject("importantBid")
							.optString("apy", "");
					Constant.new_loanPeriod = body.getJSONObject("importantBid")
							.optString("loanPeriod", "");
					Constant.lend_type = body.getJSONObject("importantBid")
							.getInt("type");
					wifi_yes_layout.setVisibility(View.VISIBLE);
					panic_layout_wifi.setVisibility(View.GONE);
					tantBid.setText(body.getJSONObject("importantBid")
							.getString("title"));
					isOrder = true;
					panic_purchase.setText(body.getJSONObject("importantBid")
							.getString("btnWord"));
					fuxing_onetext.setText("1000元起投");
					int proprojsadss = body.getJSONObject("importantBid").getInt(
							"progress");
					Constant.isGegaer_start = false;
					Constant.isGegaer_end = false;
				} else if (body.getJSONObject("importantBid").getInt("type") == 3) {
					Constant.lenderyearRate = body.getJSONObject("importantBid")
							.optString("lender_year_rate", "");
					Constant.new_loanPeriod = body.getJSONObject("importantBid")
							.optString("loan_period", "");
					Constant.lend_type = 1;
					bidStatus = 10;
					wifi_yes_layout.setVisibility(View.VISIBLE);
					panic_layout_wifi.setVisibility(View.GONE);
					tantBid.setText(body.getJSONObject("importantBid").getString(
							"name"));
					panic_purchase.setText(body.getJSONObject("importantBid")
							.optString("btnWord", ""));
					fuxing_onetext.setText("支持提前赎回");
					myid = body.getJSONObject("importantBid").getInt("pid");
					if (body.getJSONObject("importantBid").optString("status")
							.equals("2")) {
						Constant.isGegaer_start = false;
						Constant.isGegaer_end = true;
					} else {
						Constant.isGegaer_start = true;
						Constant.isGegaer_end = false;
					}
				}
			} else {
				// No featured bid: hides the content and the pull-down hint and shows the no-data
				// panel.
				wifi_yes_layout.setVisibility(View.GONE);
				pull_vertion_down_image.setVisibility(View.GONE);
				panic_layout_no_date.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the notice rotation while paused; onResume's update(2) leads to a new task and
		// timer when the reply has notices.
		if (task != null) {
			task.cancel();
		}
		MobclickAgent.onPageEnd("PanicFragment"); // 统计页面
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the scroll flag so moveNext only swaps views without animating until the next
		// reply sets it again.
		isNoticeScroll = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer as well, since cancelling only the task, as onPause does, leaves the
		// timer's thread alive.
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels every request tagged with this fragment, then stops the queue's dispatchers; the
		// next onViewCreated builds a new queue.
		queue.cancelAll(this);
		queue.stop();
	}

	/**
	 * 设置进度值，进度值中设置了当前进度，最大进度，第一次延迟等属性
	 */

	public void initRoundProgressBar() {
		// Replaces the per-resolution handler with a plain one whose messages update no view, then
		// runs the current animation step right away.
		handler = new Handler();

		handler.post(r);
	}

	/**
	 * Builds the animation step: each run raises its own counter by one, sends it as msg.what to
	 * handler, and reposts itself after 2 ms until the counter reaches endProgress; e.g.
	 * endProgress 3 sends 1, 2 and 3, and the fourth run removes pending posts. handler is read on
	 * every run, and the counter persists, so a pull-to-refresh reusing this runnable continues
	 * from where the last run stopped.
	 */
	public void initProgress() {
		r = new Runnable() {
			int i = 0;

			@Override
			public void run() {

				// 进度小于目标进度
				if (i < endProgress) {
					i++;

					Message msg = Message.obtain();
					msg.what = i;
					handler.sendMessage(msg);
					handler.postDelayed(r, 2);
				}
				// 进度大于目标进度，删除Runnable
				else {
					handler.removeCallbacks(r);
				}

			}
		};
	}

	/**
	 * Returns the screen width in pixels from dm as a decimal string, e.g. "1080", and prints both
	 * dimensions; dm must already have been filled by onResume.
	 */
	public String Metrics() {
		int intX = dm.widthPixels;
		String strResolution = intX + "";
		System.out.println("当前分辨率为X=" + dm.widthPixels + "Y=" + dm.heightPixels);
		return strResolution;
	}

	/**
	 * Height counterpart of Metrics, compared against "1800" for 1080-wide screens.
	 */
	public String Yetrics() {
		int intY = dm.heightPixels;
		String strResolution = intY + "";
		return strResolution;
	}

	/**
	 * Recharge check: asks the charge-method endpoint and, on ret 200, either routes a failed
	 * result whose typecode is not 1 to identity, login, security or bank-card prompts, or picks a
	 * recharge screen from the bank-card state. Errors, non-200 replies and request build failures
	 * are dropped without feedback.
	 */
	private void getWantMention() {
		try {
			BaseRequest stringRequest = new ChargeMethodRequest(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							int ret = NetUtil.getRet(response);
							try {
								if (ret == 200) {
									// A false result whose typecode is absent or 1 falls through
									// to the bank-card checks below, like a true result.
									if (!NetUtil.getBody(response).getBoolean(
											"result")
											&& NetUtil
											.getBody(response)
											.optInt("typecode",
													1) != 1) {
										if (NetUtil.getBody(response)
												.getInt("typecode") == 1011) {
											Bundle b = new Bundle();
											b.putString("mobile",
													Constant.ACCOUNTMOBILE);
											goToOthers(
													AccountUserTrueNameActivity.class,
													b);

										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1001) {
											Bundle pan_b = new Bundle();
											pan_b.putInt("index", INDEX_FROM_HOME);
											if (Constant.ISSETGESTURE) {
												goToOthers(
														AccountUserGestureLoginActivity.class,
														pan_b);
											} else {
												goToOthers(
														AccountUserLoginActivity.class,
														pan_b);
											}
										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1021) {
											Bundle b = new Bundle();
											b.putString("mobile",
													Constant.ACCOUNTMOBILE);
											goToOthers(
													AccountUserSafeQuestionAndPasswordActivity.class,
													b);
										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1012) {
											Bundle b = new Bundle();
											b.putString("mobile",
													Constant.ACCOUNTMOBILE);
											goToOthers(
													AccountUserVerificationEmpActivity.class,
													b);
										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1031) {
											initPopup("您尚未完成银行卡绑定，无法进行相关操作");
										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1032) {
											showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
													"知道了", null);
										} else if (NetUtil.getBody(response)
												.getInt("typecode") == 1033) {
											initPopup("您绑定的银行卡验卡失败，请重新尝试绑定");
										}
									} else {
										// Defaults matter here: with bankCardBand absent, the
										// first test sees 1 (not 2) and the inner test sees 5 (not
										// 0), so the reply goes straight to the fastPaymentStatus
										// switch; bankCardBand 2 or an ifSynchronization other
										// than 1 shows the bind-card popup instead.
										if (NetUtil.getBody(response).optInt(
												"bankCardBand", 1) != 2
												&& NetUtil.getBody(response)
												.optInt(
														"ifSynchronization",
														1) == 1) {
											if (NetUtil.getBody(response)
													.optInt("bankCardBand", 5) == 0) {
												showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
														"知道了", null);
											} else {
												// fastPaymentStatus defaults to 0, so a reply
												// without it opens NotOpenQuiteSaveActivity; values
												// outside 0 to 4 open nothing.
												int redirect = NetUtil
														.getBody(response)
														.optInt("fastPaymentStatus");
												int rechargeFlag = NetUtil
														.getBody(response)
														.optInt("rechargeFlag",
																0);
												switch (redirect) {
													case 0:
														int isFastPayment = NetUtil
																.getBody(response)
																.optInt("isFastPayment",
																		1);
														String total = NetUtil
																.getBody(response)
																.optString(
																		"total",
																		"0");
														Bundle b = new Bundle();
														b.putInt(
																"notopen_index",
																2); // 没有开通重新开通状态index
														b.putInt(
																"isFastPayment",
																isFastPayment);
														b.putInt(
																"rechargeFlag",
																rechargeFlag);
														b.putString("total",
																total);
														b.putString(
																"bank_realName",
																NetUtil.getBody(response)
																		.optString(
																				"bankRealName",
																				""));
														b.putString(
																"name_user",
																NetUtil.getBody(response)
																		.optString(
																				"bankCardNumber",
																				""));
														// imgUrl is required: getString throws when it is
														// missing, and the outer catch drops the whole
														// navigation.
														b.putString(
																"imgUrl",
																NetUtil.getBody(response)
																		.getString(
																				"imgUrl"));
														goToOthersF(
																NotOpenQuiteSaveActivity.class,
																b);
														break;
													case 1:
														Intent intent = new Intent(
																getActivity(),
																AccountUserQuiteSaveActivity.class);
														Bundle b1 = new Bundle();
														b1.putInt("index", 3);
														b1.putInt(
																"index_internet_save_money",
																4);
														intent.putExtra(
																"intentData", b1);
														// Only JSONException is caught here; each value is
														// put on the intent and copied into Constant in
														// turn, so a failure part-way leaves some Constant
														// fields updated and the screen not started.
														try {
															intent.putExtra(
																	"bankName",
																	NetUtil.getBody(response)
																			.optString(
																					"bankRealName",
																					""));
															Constant.bankName = NetUtil
																	.getBody(
																			response)
																	.optString(
																			"bankRealName",
																			"");
															intent.putExtra(
																	"bankLimit",
																	NetUtil.getBody(response)
																			.getString(
																					"bankLimit"));
															Constant.bankLimit = NetUtil
																	.getBody(
																			response)
																	.getString(
																			"bankLimit");
															intent.putExtra(
																	"balance",
																	NetUtil.getBody(response)
																			.getDouble(
																					"balance")
																			+ "");
															Constant.balance = NetUtil
																	.getBody(
																			response)
																	.getDouble(
																			"balance")
																	+ "";
															intent.putExtra(
																	"imgUrl",
																	NetUtil.getBody(response)
																			.getString(
																					"imgUrl"));
															Constant.imgUrl = NetUtil
																	.getBody(
																			response)
																	.getString(
																			"imgUrl");
															intent.putExtra(
																	"iphone",
																	NetUtil.getPhone(response)); // 绑定手机号码
															intent.putExtra(
																	"bankId",
																	NetUtil.getBody(response)
																			.getString(
																					"bankId"));
															String bankCardNumber = NetUtil
																	.getBody(
																			response)
																	.optString(
																			"bankCardNumber");
															// Keeps the last four characters, e.g. "1234567890"
															// gives "7890"; a number shorter than four
															// characters throws StringIndexOutOfBoundsException,
															// which escapes this catch to the outer one.
															intent.putExtra(
																	"bankAccNo",
																	bankCardNumber
																			.substring(
																					bankCardNumber
																							.length() - 4,
																					bankCardNumber
																							.length()));
															Constant.bankAccNo = bankCardNumber
																	.substring(
																			bankCardNumber
																					.length() - 4,
																			bankCardNumber
																					.length());
															intent.putExtra(
																	"message",
																	NetUtil.getBody(response)
																			.getString(
																					"message"));
															Constant.message = NetUtil
																	.getBody(
																			response)
																	.getString(
																			"message");
															intent.putExtra(
																	"promptMessage",
																	NetUtil.getBody(response)
																			.getString(
																					"promptMessage"));
															Constant.promptMessage = NetUtil
																	.getBody(
																			response)
																	.getString(
																			"promptMessage");
															startActivity(intent);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														break;
													case 2:
														Bundle b2 = new Bundle();
														b2.putInt(
																"notopen_index",
																2); // 没有开通重新开通状态index
														b2.putString(
																"bank_realName",
																NetUtil.getBody(response)
																		.optString(
																				"bankRealName",
																				""));
														b2.putString(
																"name_user",
																NetUtil.getBody(response)
																		.optString(
																				"bankCardNumber",
																				""));
														b2.putString(
																"imgUrl",
																NetUtil.getBody(response)
																		.getString(
																				"imgUrl"));
														b2.putInt("rechargeFlag",
																rechargeFlag);
														goToOthersF(
																OtherWaysForOpenQuickRecharge2Activity.class,
																b2);
														break;
													case 3:
														Bundle b3 = new Bundle();
														b3.putInt(
																"notopen_index",
																2); // 没有开通重新开通状态index
														b3.putString(
																"bank_realName",
																NetUtil.getBody(response)
																		.optString(
																				"bankRealName",
																				""));
														b3.putString(
																"name_user",
																NetUtil.getBody(response)
																		.optString(
																				"bankCardNumber",
																				""));
														b3.putString(
																"imgUrl",
																NetUtil.getBody(response)
																		.getString(
																				"imgUrl"));
														b3.putString(
																"tips",
																NetUtil.getBody(response)
																		.optString(
																				"tips",
																				""));
														b3.putInt("rechargeFlag",
																rechargeFlag);
														goToOthersF(
																FailedopenActivity.class,
																b3);
														break;
													case 4:
														Bundle b4 = new Bundle();
														b4.putInt(
																"notopen_index",
																2); // 没有开通重新开通状态index
														b4.putString(
																"bank_realName",
																NetUtil.getBody(response)
																		.optString(
																				"bankRealName",
																				""));
														b4.putString(
																"bankCardNumber",
																NetUtil.getBody(response)
																		.optString(
																				"bankCardNumber",
																				""));
														b4.putString(
																"imgUrl",
																NetUtil.getBody(response)
																		.getString(
																				"imgUrl"));
														b4.putInt("rechargeFlag",
																rechargeFlag);
														goToOthersF(
																ValidateLoadingActivity.class,
																b4);
														break;
												}
											}
										} else {
											initPopup("您尚未完成银行卡绑定，无法进行相关操作");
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
			}, getActivity());
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} catch (Exception e) {
		}
	}


	/**
	 * Bank-card popup: same layout as the upgrade prompt but keeps the layout's own button texts
	 * and has no key listener, so back closes it. Its buttons share ids with the upgrade prompt,
	 * and onClick treats them as bank-card buttons only while isToGoUp is false.
	 */
	public void initPopup(String str) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v
				.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(str);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v
				.findViewById(R.id.take_money_popup_to_bind);
		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}

	/**
	 * Fetches an activity-status value and stores body.status in Constant.status on ret 200; each
	 * failure is printed or ignored.
	 */
	public void Panic_info() {
		try {
			BaseRequest stringRequest1 = new ActivityInfo(
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								try {

									Constant.status = NetUtil.getBody(response)
											.getInt("status");

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, getActivity());
			stringRequest1.setTag(this);
			queue.add(stringRequest1);
		} catch (Exception e) {
		}
	}

	/**
	 * Invite request for the third icon's type 2: a true result opens the returned pageUrl in a
	 * web view with the share title, content and image url as extras; a false result sends the
	 * user to identity, login (gesture when set) or security screens by typecode, and other codes,
	 * errors and non-200 replies do nothing.
	 */
	public void requestInvitationFridens() {
		BaseRequest stringRequest = new InviteFriendsRequest(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (NetUtil.getRet(response) == 200) {
							try {
								if (NetUtil.getBody(response).getBoolean(
										"result")) {
									Intent in = new Intent(getActivity(),
											WebViewActivity.class);
									Bundle b = new Bundle();
									b.putString("url",
											NetUtil.getBody(response).optString(
													"pageUrl"));
									b.putString("titleName", "理财资讯");
									b.putString("sharedTitle",
											NetUtil.getBody(response).optString(
													"sharedTitle"));
									b.putString("sharedContent", NetUtil
											.getBody(response).optString(
													"sharedContent"));
									b.putString("sharedImgUrl", NetUtil
											.getBody(response).optString(
													"sharedImgUrl"));
									in.putExtras(b);
									getActivity().startActivity(in);
								} else {
									if (NetUtil.getBody(response).getInt(
											"typecode") == 1011) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										goToOthers(
												AccountUserTrueNameActivity.class,
												b);

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1001) {
										Bundle pan_b = new Bundle();
										pan_b.putInt("index", 5);
										if (Constant.ISSETGESTURE) {
											goToOthers(
													AccountUserGestureLoginActivity.class,
													pan_b);
										} else {
											goToOthers(
													AccountUserLoginActivity.class,
													pan_b);
										}
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1021) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										goToOthers(
												AccountUserSafeQuestionAndPasswordActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1012) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserVerificationEmpActivity.class,
												b);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		}, getActivity());
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * Same invite endpoint as requestInvitationFridens, but a true result opens MessageActivity,
	 * and typecode 1001 opens password login without checking for a gesture.
	 */
	@SuppressWarnings("unchecked")
	public void requestInvitation() {
		BaseRequest stringRequest = new InviteFriendsRequest(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (NetUtil.getRet(response) == 200) {
							try {
								if (NetUtil.getBody(response).getBoolean(
										"result")) {
									goToOthers(MessageActivity.class);
								} else {
									if (NetUtil.getBody(response).getInt(
											"typecode") == 1011) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										goToOthers(
												AccountUserTrueNameActivity.class,
												b);

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1001) {
										Bundle pan_b = new Bundle();
										pan_b.putInt("index", 5);
										goToOthers(
												AccountUserLoginActivity.class,
												pan_b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1021) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										goToOthers(
												AccountUserSafeQuestionAndPasswordActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1012) {
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserVerificationEmpActivity.class,
												b);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		}, getActivity());
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * Compares dot-separated versions part by part: a longer part wins first, equal-length parts
	 * compare as strings, and when all shared parts match the one with more parts is higher. E.g.
	 * "1.2.10" against "1.2.9" differs in third-part length by 1 and returns 1; "1.2" against
	 * "1.2.1" ties on two parts and returns 2 - 3 = -1. Only the sign carries meaning, and null
	 * input throws.
	 */
	public int compareVersion(String version1, String version2)
			throws Exception {
		if (version1 == null || version2 == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		String[] versionArray1 = version1.split("\\.");
		String[] versionArray2 = version2.split("\\.");
		int idx = 0;
		int minLength = Math.min(versionArray1.length, versionArray2.length);// 取最小长度值
		int diff = 0;
		// The assignments inside the condition leave the first nonzero difference in diff when the
		// loop stops.
		while (idx < minLength
				&& (diff = versionArray1[idx].length()
				- versionArray2[idx].length()) == 0// 先比较长度
				&& (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {// 再比较字符
			++idx;
		}
		// 如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
		diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
		return diff;
	}

	/**
	 * Opens the type 3 carousel banner: requests banner_url and, on a true result, opens the
	 * returned pageUrl; on a false result routes by typecode, passing webviewIndex 1 and
	 * banner_url to the identity, login and security screens, and shows a dialog or the bank-card
	 * popup for the bank-card codes. A non-200 reply toasts and transport errors are ignored.
	 */
	public void New_banner() {
		BaseRequest stringRequest = new Tokentions(banner_url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (200 == NetUtil.getRet(response)) {
							try {
								if (NetUtil.getBody(response).optBoolean(
										"result", false)) {
									Intent intent = new Intent(getActivity(),
											WebViewActivity.class);
									intent.putExtra("titleName", "");
									intent.putExtra("url", NetUtil.getBody(
											response).getString("pageUrl"));
									getActivity().startActivity(intent);
								} else {
									if (NetUtil.getBody(response).getInt(
											"typecode") == 1011) { // 认证
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										b.putInt("webviewIndex", 1);
										b.putString("webviewUrl", banner_url);
										goToOthers(
												AccountUserTrueNameActivity.class,
												b);

									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1001) { // 登录
										Bundle pan_b = new Bundle();
										pan_b.putInt("index", 5);
										pan_b.putInt("webviewIndex", 1);
										pan_b.putString("webviewUrl", banner_url);
										if (Constant.ISSETGESTURE) {
											goToOthers(
													AccountUserGestureLoginActivity.class,
													pan_b);
										} else {
											goToOthers(
													AccountUserLoginActivity.class,
													pan_b);
										}
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1021) { // 安全问题
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										b.putInt("index", 5);
										b.putInt("webviewIndex", 1);
										b.putString("webviewUrl", banner_url);
										goToOthers(
												AccountUserSafeQuestionAndPasswordActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1012) { // 校验身份证
										Bundle b = new Bundle();
										b.putString("mobile",
												Constant.ACCOUNTMOBILE);
										goToOthers(
												AccountUserVerificationEmpActivity.class,
												b);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1032) {
										showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试",
												"知道了", null);
									} else if (NetUtil.getBody(response)
											.getInt("typecode") == 1033
											|| NetUtil.getBody(response)
											.getInt("typecode") == 1031) {
										initPopup("您尚未完成银行卡绑定，无法进行相关操作");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(), "网络获取异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		}, getActivity());
		stringRequest.setTag(this);
		queue.add(stringRequest);

	}

	/**
	 * 公告轮播
	 */
	private void initRollNotice(final ArrayList<String> linkUrlArray_one, final ArrayList<String> titleList_one) {
		// The timer thread only schedules; moveNext runs on the UI thread because it changes
		// views. The task holds the passed lists themselves, which are the fields showDate clears
		// and refills.
		task = new TimerTask() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						moveNext(linkUrlArray_one, titleList_one);
					}
				});
			}
		};
		// Cancelling the previous timer keeps one rotation running, and a cancelled Timer cannot
		// schedule again, so a new one is made.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once, so a notice appears immediately, then one follows every 4
		// seconds.
		timer.schedule(task, 0, 4000); // 这里定义轮播时间
	}

	private void moveNext(final ArrayList<String> linkUrlArray_one, final ArrayList<String> titleList_one) {
		// Always appends the next notice, even with a single title, where the wrap in setView
		// shows index 0 again; the flip animation runs only while isNoticeScroll is true.
		setView(mCurrPos, (mCurrPos + 1), linkUrlArray_one, titleList_one);
		if (null != notice_vf && isNoticeScroll) {
			notice_vf.setInAnimation(activity, R.anim.in_bottomtop);
			notice_vf.setOutAnimation(activity, R.anim.out_bottomtop);
			notice_vf.showNext();
		}
	}

	private void setView(int curr, int next, final ArrayList<String> linkUrlArray_one, final ArrayList<String> titleList_one) {

		// The index wraps past the end to 0, e.g. three titles with curr 2 give next 3, which
		// becomes 0; a negative next wraps to the last title.
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.notice_item, null);
		TextView notice_tv = (TextView) view.findViewById(R.id.notice_tv);
		// 跑马灯属性
		if (curr < next) {
			if (next > titleList_one.size() - 1) {// 如果head数超出最大数
				next = 0;
			}
		} else if (curr > next) {
			if (next < 0) {
				next = titleList_one.size() - 1;
			}
		}

		notice_tv.setText(titleList_one.get(next));

		// The listener reads mCurrPos when tapped, not the index chosen here, so it opens the link
		// of the notice most recently added.
		notice_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent_notice = new Intent(getActivity(),
						WebViewActivity.class);
				intent_notice.putExtra("titleName", "公告");
				intent_notice.putExtra("url", linkUrlArray_one.get(mCurrPos));
				activity.startActivity(intent_notice);
			}
		});
		// Removing the oldest child when two exist keeps the flipper at two views after the add:
		// the one shown and the one showNext moves to.
		if (notice_vf.getChildCount() > 1) {
			notice_vf.removeViewAt(0);
		}

		notice_vf.addView(view, notice_vf.getChildCount()); // 循环添加View,增加多个子布局到ViewFlipper控件中。
		// Stored so the next tick continues from this item.
		mCurrPos = next;
	}

	/**
	 * 轮播图
	 */
	private void initBanner(ArrayList<String> imageUrlList) {
		// The side buffer gets the real image count while the adapter loops without end; an empty
		// list gives a buffer and start position of 0.
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setAdapter(new ImagePagerAdapter(activity, imageUrlList, linkUrlArrays, titleList).setInfiniteLoop(true));
		mViewFlow.setTimeSpan(4500);
		// A multiple of the image count, e.g. 4 images gives 4000, far from position zero for the
		// looping adapter.
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		// Auto-play runs unless the reply header set isMigrate to 1; the -1 set after a header
		// read failure still plays.
		if (Constant.isMigrate != 1) {
			mViewFlow.startAutoFlowTimer(); // 启动自动播放
		}
	}

}
