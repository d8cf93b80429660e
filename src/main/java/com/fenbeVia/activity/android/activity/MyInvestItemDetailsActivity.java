/*
 * Shows the details of one investment record, which arrive in the "intentData" bundle of the
 * launching intent. onCreate binds the views, copies the bundle into fields (bindData), sets the
 * layout for the record's status (changeState) and then requests the history rows from the server
 * (toLoadData). When dingqibao is 2, a separate path is used for the layout, the request and the
 * buttons. Agreement links each send a request whose "pageUrl" reply is opened in WebViewActivity.
 * While a status-2 record of that path is shown, the title-bar button adds a maturity reminder to
 * the device calendar. It reuses calendar fields that the helper methods fill in, so those methods
 * must run in order.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.adapter.MyInvestItemDetailsAdapter;
import com.fenbeVia.activity.android.adapter.RegularRecordAdapter;
import com.fenbeVia.activity.android.adapter.WapForXieYiAdapter;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.itf.MyOnTouchListener;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ContractRequset;
import com.fenbeVia.activity.net.GuaranteRequest;
import com.fenbeVia.activity.net.MyInvestDetailRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegularInvestmentDetailRequest;
import com.fenbeVia.activity.net.ToWapDingQiBaoRequest;
import com.fenbeVia.activity.net.ToWapZhaiQuanRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ListViewUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.myclass.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works as the click listener for most views through the inherited onClick, and as the touch
 * listener for the two back layouts through doOnTouch.
 */
public class MyInvestItemDetailsActivity extends BaseActivity implements MyOnTouchListener {
	private MyScrollView mySV;
	private LinearLayout llBack;
	private LinearLayout llBackTwo;
	private TextView detailsTvTop, detailsTv1, detailsTv2, detailsTv3, detailsTv4,detailsTv5;
	private TextView detailsTvShengyubenjin,detailsTvYuqishouyi,detailsTv3_1;
	private LinearLayout llReturn;
	private ImageView img_zhuan;
	private LinearLayout ll_invest_item_del_tv_wap;
	private ListView lvHistory;
	private MyInvestItemDetailsAdapter adapter;
	/**
	 * History rows shown in lvHistory; they start empty in onCreate and toLoadData appends to
	 * them.
	 */
	private JSONArray ja;
	private ProgressBar pb;

	private LinearLayout llWap;
	private TextView tvWap;
	private TextView detailsTitleRight;

	/**
	 * The launching bundle. bindData, changeState, both renew screens and the redemption branch
	 * all read from it, so it must be assigned before bindData runs.
	 */
	private Bundle b;
	private String rightUp;
	private String rightDown;
	private String tv1;
	private String tv2;
	private String tv3;
	private String tv4;
	private String tv5;
	private String mount;
	private int remainedDay;
	/**
	 * state is a status code from 1 to 5, and each value picks a branch in changeState; 0 is
	 * turned into 1 in onCreate. showAssetContact equal to 1 shows the debt-transfer agreement
	 * entry.
	 */
	private int state, showAssetContact;
	/**
	 * Both are read from the bundle key "id". id, which defaults to 0, goes with the detail
	 * request, and id2 is handed to the redemption screen.
	 */
	private int id, id2;
	private int ifRedemption,redemptionFlag;
	private int bidId;
	/**
	 * A value of 2 picks the separate layout, detail request and redeem/renew buttons; any other
	 * value takes the standard path.
	 */
	private int dingqibao;
	/**
	 * renewFlag picks both the renew button text and the screen that button opens.
	 */
	private int renewFlag,renewDays;
	private int renewType;
	private boolean isShowPart = false;
	String TAG="CRL";
	
	private int ifTransferBid;
	private String restTime,bidDeadlineDate;
	private String tvTopTime;
	private RelativeLayout rl_invest_details_tips;
	private TextView tv_invest_details_tips;
	private ImageView img_invest_details_question_mark;
	private LinearLayout ll_details_createTime;
	private TextView tv_item_details_createTime;
	private LinearLayout ll_details_wait_not_use;
	private RelativeLayout my_invest_item_details_rl_state_bg;
	
	
	/**
	 * 点击问号图标时打开的说明页地址
	 */
	private String tipsUrl;
	
	
	private LinearLayout ll_towap_zhaiquan,ll_towap_dingqibao;
	private String assetTransContactCode,cId,dingqijiluId;
	private String bidAssetTransId;

	private LinearLayout ll_shenqing_shuhui;
	private Button button_shenqing_shuhui;
	
	private LinearLayout ll_regular_statusComment;
	private ListView lv_bidRecordList;
	private RegularRecordAdapter rrAdapter;
	/**
	 * Rows of the bid record list. They are filled only on the dingqibao 2 path of toLoadData and
	 * shared with rrAdapter.
	 */
	private JSONArray jaRR;
	private String recordCommentForDetail,tvlenderYearRate,tvproExpire;
	private TextView tv_lenderYearRate,tv_proExpire;
	
	private LinearLayout ll_regular_xuyue_shuhui;
	private Button btn_regular_shuhui;
	
	
	private ListView listview_waps;
	private WapForXieYiAdapter wapAdapter;
	private LinearLayout stateLlBg;
	
	/**
	 * 定期宝的状态
	 */
	private ImageView img_invest_item_details_state_bg;
	private TextView tv_title_right;
	Button btn_add_calendar_event;
	private RelativeLayout rl_title_bar;
	private AlertDialog dialog;
	/**
	 * Calendar provider URIs, chosen in initUri. addingAttendees later replaces calendarUri with a
	 * copy that carries sync-adapter query parameters.
	 */
	Uri calanderEventUri, calanderRemiderUri,calendarUri;
	ContentResolver contentResolver;
	PackageManager packageManager;
	PackageInfo packageInfo;
	Drawable drawable, draw;
	View popupView;
	/**
	 * ProgressBar bounds and value. Both are set from the bundle, and cases 2 and 5 of changeState
	 * read them again.
	 */
	private int max, progress;
	/**
	 * Toast padding, recomputed in showToast as one tenth of the screen width.
	 */
	int padding = 10;
	/**
	 * The calendar popup. show_add_calendar and onKeyDown set it to null after they dismiss it, so
	 * the next tap builds a new one.
	 */
	PopupWindow popup = null;
	TextView tv_add_calendar_event;
	boolean flag = false;
	String readPermission = "android.permission.READ_CALENDAR";
	String writePermission = "android.permission.WRITE_CALENDAR";
	/**
	 * calId is overwritten by hasAccount or hasDefaultAccount, and addingEvent puts the event into
	 * that calendar. eventID holds the id of the last inserted event.
	 */
	long eventID = 0, calId = 0;
	/**
	 * eventTitle stays empty until hasEvent builds it; addingEvent and deleteEvent use the value
	 * from the last hasEvent call.
	 */
	String packageName, eventTitle = "";
	/**
	 * name and accountName are overwritten from the calendar row that hasAccount or
	 * hasDefaultAccount matches. calendarDisplayName and ownerAccount copy their values only once,
	 * when the field is initialised, so those later changes do not reach them.
	 */
	String name = "示例财富",
			accountName = "calendar@finance.example",
			accountType = "com.android.exchange",
			calendarDisplayName = name, ownerAccount = accountName;// 账户名,用于向日历表添加账户
	/**
	 * The order here matters: info must find the views before bindData writes to them, and
	 * changeState reads strings that bindData stores. initUri runs first so that every calendar
	 * method has its URIs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invest_item_details);
		initUri();
		info();
		b = getIntent().getBundleExtra("intentData");
//		赋值
		bindData();
		// A missing status (0) is shown as status 1 and stored, so toLoadData also sends 1.
		if(state!=0){
			changeState(state);	
		}else{
			state=1;
			changeState(state);	
		}
		// The standard path shows the agreement list built from Constant.contract and hides the
		// calendar button. The dingqibao 2 path shows the single agreement link instead.
		if(dingqibao!=2){
			listview_waps.setVisibility(View.VISIBLE);
			ll_towap_dingqibao.setVisibility(View.GONE);
			hintCalender();
			wapAdapter = new WapForXieYiAdapter(this, Constant.contract);
			listview_waps.setAdapter(wapAdapter);
		}else{
			listview_waps.setVisibility(View.GONE);
			ll_towap_dingqibao.setVisibility(View.VISIBLE);
		}

		// The adapters start with empty arrays; the response handlers in toLoadData later append
		// rows to the same arrays.
		ja = new JSONArray();
		adapter = new MyInvestItemDetailsAdapter(this, ja);
		lvHistory.setAdapter(adapter);
		
		
		jaRR = new JSONArray();
		rrAdapter = new RegularRecordAdapter(this, jaRR);
		// A row in the bid record list reports its contract URL and parameters here, and they are
		// forwarded to toBaseRequest.
		rrAdapter.setOnToWapListener(new RegularRecordAdapter.OnToWapListener() {
			
			@Override
			public void wap3(String contractUrl, HashMap<String, String> map, int position) {
				toBaseRequest(contractUrl,map);
			}
		});
		lv_bidRecordList.setAdapter(rrAdapter);
		
		// The request is sent last, after changeState and the adapters are ready, because its
		// handlers write into those adapters.
		toLoadData();

	}

	
	/**
	 * Runs for touches on llBack and llBackTwo, which info registers with this activity.
	 */
	@Override
	public void doOnTouch() {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This button comes from the dialog built in initPopup. Its bundle gives the bank-binding
		// screen the account mobile and index 5, and then the dialog stored in the field is
		// closed. The local b hides the field in this case only.
		case R.id.take_money_popup_to_bind:
			Bundle b = new Bundle();
			b.putString("mobile", Constant.ACCOUNTMOBILE);
			b.putInt("index", 5);// 用于绑银行卡返回到指定页面
			goToOthersF(AccountUserBindBankCardActivity.class, b);
			dialog.dismiss();
			break;
		case R.id.take_money_popup_exit:
			dialog.dismiss();
			break;
		case R.id.my_invest_item_details_ll_return:
			finish();
			break;
		// The question mark is visible only when bindData found a non-empty tipsUrl, so the URL
		// passed here is normally set.
		case R.id.img_invest_details_question_mark:
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("titleName", "");
			intent.putExtra("url", tipsUrl);
			startActivity(intent);
			break;
		case R.id.ll_towap_dingqibao:
			toWapDingQiBao(cId);
			break;
		case R.id.ll_towap_zhaiquan:
			toWapZhaiQuan(assetTransContactCode);
			break;
		case R.id.invest_item_del_tv_wap:
			toJieKuanDanXie(bidId);
			break;

		case R.id.btn_regular_shuhui:
			dingqibaoshuhui();
			break;
		// this.b refers to the field, not the local bundle of the first case, so the renew screen
		// receives all of the original detail parameters.
		case R.id.btn_regular_xuyue:
			// 续约页拿本页参数，完成后带新的 renewFlag 重开本页
			goToOthers(renewFlag == 2 ? RegularCancelRenewActivity.class : RegularApplyRenewActivity.class, this.b);
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * When Constant.isMigrate is 1, a notice dialog blocks redemption. Otherwise the redemption
	 * screen receives dingqibao 2 and the record id, so it can tell this path apart from the one
	 * that passes only "id".
	 */
	void dingqibaoshuhui() {
		if (Constant.isMigrate == 1) {
			showDialog("即日起，"+Constant.siteName+"将启动运营并替\n代示例财富，示例财富平台停止申请赎回服务", "知道了", null,
					3);
		}else{
			Bundle bun = new Bundle();
			bun.putInt("dingqibao", 2);
			bun.putString("dingqijiluId",dingqijiluId);
			goToOthers(AskForRedeemActivity.class, bun);
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here is paired with the page end in onPause under the same page
		// name.
		MobclickAgent.onPageStart("MyInvestItemDetailsActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyInvestItemDetailsActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化
	 */
	public void info() {
		// Looks up and wires the views; it must run before bindData and changeState, which only
		// set their text and visibility.
		this.setMyOnTouchListener(this);
		mySV = (MyScrollView) findViewById(R.id.invest_details_myscroll);
		llBack = (LinearLayout) findViewById(R.id.my_invest_item_details_ll_back);
		llWap = (LinearLayout) findViewById(R.id.invest_item_del_ll_wap);
		llWap.setOnClickListener(this);
		tvWap = (TextView) findViewById(R.id.invest_item_del_tv_wap);
		tvWap.setOnClickListener(this);
		llBackTwo = (LinearLayout) findViewById(R.id.my_invest_item_details_ll_back_a);
		lvHistory = (ListView) findViewById(R.id.details_lv);
		pb = (ProgressBar) findViewById(R.id.my_invest_interest_item_progressbar);
		detailsTvTop = (TextView) findViewById(R.id.item_details_tv1);
		detailsTv1 = (TextView) findViewById(R.id.item_details_tv2);
		detailsTv2 = (TextView) findViewById(R.id.item_details_tv3);
		detailsTv3_1 = (TextView) findViewById(R.id.item_details_tv3_1);
		detailsTv3 = (TextView) findViewById(R.id.item_details_tv4);
		detailsTv4 = (TextView) findViewById(R.id.item_details_tv5);
		detailsTv5 = (TextView) findViewById(R.id.item_details_tv6);
		my_invest_item_details_rl_state_bg = (RelativeLayout) findViewById(R.id.my_invest_item_details_rl_state_bg);
		llReturn = (LinearLayout) findViewById(R.id.my_invest_item_details_ll_return);
		detailsTitleRight = (TextView) findViewById(R.id.item_details_from);
		detailsTvYuqishouyi = (TextView) findViewById(R.id.details_tv_yuqishouyi);
		detailsTvShengyubenjin = (TextView) findViewById(R.id.details_tv_shengyubenjin);
		llReturn.setOnClickListener(this);
		// Touches on either back layout reach doOnTouch, which closes the page.
		llBackTwo.setOnTouchListener(this);
		llBack.setOnTouchListener(this);
		
		//申请赎回
		ll_shenqing_shuhui = (LinearLayout) findViewById(R.id.ll_shenqing_shuhui);
		button_shenqing_shuhui = (Button) findViewById(R.id.button_shenqing_shuhui);
	
		img_zhuan=(ImageView) findViewById(R.id.img_zhuan);
		img_part=(ImageView) findViewById(R.id.img_part);
		//债权转让协议、定期宝协议入口
		ll_towap_zhaiquan=(LinearLayout) findViewById(R.id.ll_towap_zhaiquan);
		ll_towap_zhaiquan.setOnClickListener(this);
		ll_towap_dingqibao=(LinearLayout) findViewById(R.id.ll_towap_dingqibao);
		ll_towap_dingqibao.setOnClickListener(this);
		
		ll_invest_item_del_tv_wap = (LinearLayout) findViewById(R.id.ll_invest_item_del_tv_wap);
		
		lv_bidRecordList = (ListView) findViewById(R.id.lv_bidRecordList);
		ll_regular_statusComment = (LinearLayout) findViewById(R.id.ll_regular_statusComment);
		tv_lenderYearRate = (TextView) findViewById(R.id.tv_lenderYearRate);
		tv_proExpire = (TextView) findViewById(R.id.tv_proExpire);
		
		ll_regular_xuyue_shuhui = (LinearLayout) findViewById(R.id.ll_regular_xuyue_shuhui);
		btn_regular_shuhui = (Button) findViewById(R.id.btn_regular_shuhui);
		
		//listview
		listview_waps=(ListView) findViewById(R.id.listview_waps);
		rl_invest_details_tips=(RelativeLayout) findViewById(R.id.rl_invest_details_tips);
		tv_invest_details_tips=(TextView) findViewById(R.id.tv_invest_details_tips);
		img_invest_details_question_mark=(ImageView) findViewById(R.id.img_invest_details_question_mark);
		img_invest_details_question_mark.setOnClickListener(this);
		
		ll_details_createTime = (LinearLayout) findViewById(R.id.ll_details_createTime);
		tv_item_details_createTime = (TextView) findViewById(R.id.tv_item_details_createTime);
		ll_details_wait_not_use = (LinearLayout) findViewById(R.id.ll_details_wait_not_use);
		
		img_invest_item_details_state_bg = (ImageView) findViewById(R.id.img_invest_item_details_state_bg);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		// The title-bar button opens or closes the add-to-calendar popup; showCalender makes it
		// visible only for status 2 on the dingqibao 2 path.
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show_add_calendar();
			}
		});
		// The button background here depends only on Constant.isMigrate; jiaduobaoshuhui later
		// sets it again on the standard path.
		setShuHuiBg();
	}
	/**
	 * 根据传过来的参数改变不同的界面
	 * 
	 * @param state
	 */
	@SuppressLint("ResourceAsColor")
	public void changeState(int state) {
		// Needs tvlenderYearRate and tvproExpire from bindData to be non-null; each "%" or "天" is
		// replaced by a space.
		tv_lenderYearRate.setText(tvlenderYearRate.replace("%", " "));
		tv_proExpire.setText(tvproExpire.replace("天", " "));
		switch (state) {
		case 1:
			hintCalender();
			detailsTitleRight.setText("待计息");
			detailsTvYuqishouyi.setText(R.string.yu_yuan);
			detailsTvShengyubenjin.setText(R.string.tou_yuan);
			if(dingqibao==2){
				ll_towap_zhaiquan.setVisibility(View.GONE);
				llWap.setVisibility(View.GONE);
				ll_invest_item_del_tv_wap.setVisibility(View.GONE);
				ll_towap_dingqibao.setVisibility(View.VISIBLE);

				img_invest_item_details_state_bg.setVisibility(View.VISIBLE);
				// Gives the new drawable the bounds of the current one so the bar keeps its size.
				// Setting the progress to 0 and then back makes the bar redraw with the new
				// drawable even when the value is unchanged.
				draw=getResources().getDrawable(R.drawable.account_user_myinvest_progressbar_blue);
				draw.setBounds(pb.getProgressDrawable().getBounds());
				pb.setProgressDrawable(draw);
				pb.setProgress(0);
				pb.setProgress(progress);
				img_invest_item_details_state_bg.setBackgroundResource(R.drawable.blue_progressbar);
				
				ll_details_createTime.setVisibility(View.VISIBLE);
				ll_details_wait_not_use.setVisibility(View.GONE);
				// The creation time is shown only in this waiting state on the dingqibao 2 path;
				// the standard path shows the other row instead.
				tv_item_details_createTime.setText(b.getString("createTime"));

				
			}else{
				ll_towap_dingqibao.setVisibility(View.GONE);
				img_invest_item_details_state_bg.setVisibility(View.GONE);
				
				ll_details_createTime.setVisibility(View.GONE);
				ll_details_wait_not_use.setVisibility(View.VISIBLE);
			}
			
			break;

		case 2:
			detailsTitleRight.setText("计息中");
			detailsTvShengyubenjin.setText(R.string.tou_yuan);
			showCalender();
			// The bounds and value are read again from the bundle, each defaulting to 0, so a
			// record without them shows an empty bar.
			max = b.getInt("max", 0);
			progress = b.getInt("progress", 0);
			
			pb.setMax(max);
			pb.setProgress(progress);
			img_invest_item_details_state_bg.setBackgroundResource(R.drawable.orange_progressbar);

			if(dingqibao!=2){
				//显示申请赎回按钮
				ll_shenqing_shuhui.setVisibility(View.VISIBLE);
				// On the standard path, businessType 4 switches the principal label; a missing
				// value defaults to 1 and keeps the invested-amount label.
				if(b.getInt("businessType", 1)==4){
					detailsTvShengyubenjin.setText(R.string.sheng_yuan);
				}
				
				ll_towap_dingqibao.setVisibility(View.GONE);
				ll_regular_xuyue_shuhui.setVisibility(View.GONE);
			}else{
				//显示定期宝协议
				ll_towap_dingqibao.setVisibility(View.VISIBLE);
				//显示定期宝协议下方的申请赎回按钮
				ll_invest_item_del_tv_wap.setVisibility(View.GONE);
				llWap.setVisibility(View.GONE);
				ll_towap_zhaiquan.setVisibility(View.GONE);
				ll_shenqing_shuhui.setVisibility(View.GONE);
				ll_regular_xuyue_shuhui.setVisibility(View.VISIBLE);
				btn_regular_shuhui.setOnClickListener(this);
				// 续约按钮按 renewFlag（1 未申请、2 已申请）打开申请或取消自动续约
				Button btn_regular_xuyue = (Button) findViewById(R.id.btn_regular_xuyue);
				// renewFlag 2 shows the cancel text; any other value shows the apply text, which
				// matches the screen chosen in onClick.
				btn_regular_xuyue.setText(renewFlag == 2 ? "取消到期自动续约" : "申请到期自动续约");
				btn_regular_xuyue.setOnClickListener(this);
				if (dingqibao == 2) {
					// Only here does the redeem button get its enabled or disabled look, and that
					// look depends on ifRedemption.
					shuhui2();
				}
			}
			detailsTvYuqishouyi.setText(R.string.yu_yuan);
			break;
		case 3:
			hintCalender();
			detailsTitleRight.setText("回款中");
			img_invest_item_details_state_bg.setBackgroundResource(R.drawable.orange_progressbar);
			detailsTvYuqishouyi.setText(R.string.yu_yuan);
			detailsTvShengyubenjin.setText(R.string.tou_yuan);
			// Fills the bar for records in the repayment state; setMax is not called here.
			pb.setProgress(100);
			ll_shenqing_shuhui.setVisibility(View.GONE);
			
			if(dingqibao==2){
				ll_towap_zhaiquan.setVisibility(View.GONE);
				llWap.setVisibility(View.GONE);
				ll_invest_item_del_tv_wap.setVisibility(View.GONE);
				ll_towap_dingqibao.setVisibility(View.VISIBLE);
				
			}else{
				ll_towap_dingqibao.setVisibility(View.GONE);
			}
			
			break;
		case 4:
				hintCalender();
			detailsTitleRight.setText("已回款");
			img_invest_item_details_state_bg.setBackgroundResource(R.drawable.gray_progressbar);
			detailsTvYuqishouyi.setText(R.string.jing_yuan);
			detailsTvShengyubenjin.setText(R.string.shou_yuan);
			ll_shenqing_shuhui.setVisibility(View.GONE);
			
			 // The gray drawable takes the old bounds, and the reset to 0 before 100 forces the
			 // bar to redraw with it.
			 drawable = getResources().getDrawable(R.drawable.myinvest_item_detils_progressbar_gray);
			drawable.setBounds(pb.getProgressDrawable().getBounds());
			pb.setProgressDrawable(drawable);
			pb.setProgress(0);
			pb.setProgress(100);
			
			// Only applies the same labels and hidden button as this case already set above.
			if( b.getInt("redemptionFlag")==2){
				detailsTvYuqishouyi.setText(R.string.jing_yuan);
				detailsTvShengyubenjin.setText(R.string.shou_yuan);
				ll_shenqing_shuhui.setVisibility(View.GONE);
			}
			if(dingqibao==2){
				ll_towap_zhaiquan.setVisibility(View.GONE);
				llWap.setVisibility(View.GONE);
				ll_invest_item_del_tv_wap.setVisibility(View.GONE);
				ll_towap_dingqibao.setVisibility(View.VISIBLE);
				
			}else{
				ll_towap_dingqibao.setVisibility(View.GONE);
			}
			
			break;
		// The redeeming state reuses the gray bar but shows the real progress, read from the
		// bundle the same way as case 2.
		case 5:
			hintCalender();
			detailsTitleRight.setText("赎回中");
			img_invest_item_details_state_bg.setBackgroundResource(R.drawable.gray_progressbar);
			drawable = getResources().getDrawable(R.drawable.myinvest_item_detils_progressbar_gray);
			drawable.setBounds(pb.getProgressDrawable().getBounds());
			pb.setProgressDrawable(drawable);
			pb.setProgress(0);
			max = b.getInt("max", 0);
			progress = b.getInt("progress", 0);
			pb.setMax(max);
			pb.setProgress(progress);
			
			detailsTvYuqishouyi.setText(R.string.yu_yuan);
			detailsTvShengyubenjin.setText(R.string.tou_yuan);
			ll_shenqing_shuhui.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	

	/**
	 * 显示添加日历按钮(仅定期宝)
	 */
	void showCalender() {
		// The calendar button appears only on the dingqibao 2 path, and only case 2 of changeState
		// calls this method.
		if (dingqibao == 2) {
			tv_title_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the calendar button; every status except 2 calls this.
	 */
	void hintCalender() {
		tv_title_right.setVisibility(View.GONE);
	}
	/**
	 * "添加日历"弹窗
	 */
	void initPopupWindow() {
		// The popup is two thirds of the screen wide, for example 720 px on a 1080 px screen, and
		// its height follows its content.
		popupView = getLayoutInflater().inflate(R.layout.regular_calendar, null, true);
		popup = new PopupWindow(popupView, getWindowWidth() * 2 / 3, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);// 获取焦点
		popup.setOutsideTouchable(true);
		// A transparent background together with outside touch lets a tap outside the popup close
		// it without adding a visible frame.
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// A tap anywhere in the popup starts the whole permission, account and event sequence in
		// addCalendar.
		popupView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addCalendar();
			}
		});
		
		popup.showAsDropDown(tv_title_right);
		
	}

	/**
	 * Works as a toggle: it closes an open popup and drops the reference, and otherwise builds and
	 * shows a new one.
	 */
	public void show_add_calendar() {
		if ((popup != null) && (popup.isShowing())) {
			popup.dismiss();
			popup = null;
		} else {
			initPopupWindow();
		}
	}

	public int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	
	
	void initUri() {
		packageManager = getPackageManager();
		contentResolver = getContentResolver();
		packageName = getPackageName();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			calendarUri = Uri.parse("content://calendar/calendars");
			calanderEventUri = Uri.parse("content://calendar/events");
			calanderRemiderUri = Uri.parse("content://calendar/reminders");
		} else {
			calendarUri = CalendarContract.Calendars.CONTENT_URI;
			calanderEventUri = Events.CONTENT_URI;
			calanderRemiderUri = Reminders.CONTENT_URI;
		}
	}
	// 判断日历表是否添加了账户
	boolean hasAccount() {
		// Looks only for calendars under the fixed account name and takes the last matching row.
		// That row sets calId, accountName and name. A null or empty cursor returns false; either
		// way the cursor is closed.
		Cursor userCursor = contentResolver.query(calendarUri, null, "ACCOUNT_NAME=?", new String[] { "calendar@finance.example" }, null);
		if ((userCursor != null) && (userCursor.getCount() > 0)) {
			userCursor.moveToLast();
			calId = userCursor.getInt(userCursor.getColumnIndex("_id"));
			accountName = userCursor.getString(userCursor.getColumnIndex("ACCOUNT_NAME"));
			name = userCursor.getString(userCursor.getColumnIndex("name"));
			userCursor.close();
			return true;
		} else {
			if (userCursor != null)
				userCursor.close();
			return false;
		}
	}
	// 删除账户
	void deleteAccount() {
		// Deletes every calendar row that carries the fixed account name.
		contentResolver.delete(calendarUri, "ACCOUNT_NAME=?", new String[] { "calendar@finance.example" });
	}
	// 初始化账户(小米,红米默认为我们自己的)
	void initAccount() {
		// For the two manufacturer values checked here, this app's own calendar account must
		// exist. On other devices any existing calendar is enough, and the account is created only
		// when the provider has no calendars at all.
		if (("Xiaomi".equals(Build.MANUFACTURER)) || ("Hongmi".equals(Build.MANUFACTURER))) {
			if (!hasAccount())
				addingAttendees();
		} else if (!hasDefaultAccount())// 判断是否已添日历账户
			addingAttendees(); // 添加日历账户
	}
	// 判断日历表是否添加了账户
	boolean hasDefaultAccount() {
		// 查询日历账户
		Cursor userCursor = contentResolver.query(calendarUri, null, null, null, null);
		// Takes the last row of all calendars as the target; which calendar that is depends on the
		// row order the provider returns.
		if ((userCursor != null) && (userCursor.getCount() > 0)) {// 如果有记录
			userCursor.moveToLast();// 只取最后一条数据
			calId = userCursor.getInt(userCursor.getColumnIndex("_id"));
			accountName = userCursor.getString(userCursor.getColumnIndex("ACCOUNT_NAME"));
			name = userCursor.getString(userCursor.getColumnIndex("name"));
			userCursor.close();
			return true;
		} else {
			if (userCursor != null)
				userCursor.close();
			return false;
		}
	}
	// 添加日历账户
	void addingAttendees() {
		// Inserts a calendar owned by the fixed account. The URI carries CALLER_IS_SYNCADAPTER and
		// the account name and type because the calendar provider accepts new calendar rows only
		// from a sync adapter. calendarUri itself is replaced, so later queries use the URI with
		// those parameters.
		Log.d(TAG, "addingAttendees");
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(CalendarContract.Calendars.NAME, name);// 日历中显示的账户名称
		value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);// 账户名
		value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);// 账户类型
		value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);// 日历应用中显示的账户名称
		value.put(CalendarContract.Calendars.VISIBLE, 1);// 日历可见性,1为可见
		value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff738359);// 账户颜色
		value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);// 授权级别
		value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());// 返回日历表的时区
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ownerAccount);// 该日历表的所有者的账户
		value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
		calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
				.build();
		contentResolver.insert(calendarUri, value);
	}
	// 关闭窗口
	void closePopup() {
		if ((popup != null) && (popup.isShowing()))
			popup.dismiss();
	}
	// Toast提示
	void showToast() {
		// Adds a check icon in front of the text of the standard toast view; the cast expects that
		// view to be a LinearLayout. The padding is one tenth of the screen width, for example 108
		// px on a 1080 px screen.
		Toast toast = Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.ic_yes_white);
		toastView.addView(iv, 0);
		padding = getWindowWidth() / 10;
		toastView.setPadding(padding, padding, padding, padding);
		toast.show();
	}
	// 判断权限
	boolean checkPermissions(String permission) {
		// A result of 0 means PackageManager.PERMISSION_GRANTED. The call only reports the current
		// grant and never asks the user.
		int res = checkCallingOrSelfPermission(permission);
		return res == 0;// packageManager.PERMISSION_GRANTED
	}
	// 权限拒绝
	void refused() {
		// Closes the popup before the failure toast so the user sees the message on the plain
		// page.
		closePopup();
		Toast.makeText(this, "添加失败\n您的手机已禁止添加日历权限", Toast.LENGTH_SHORT).show();
	}
	// 添加日历事件内容
	void addCalendar() {
		// Read permission is checked before initAccount and write permission before the event is
		// added; a missing permission ends in refused. If initAccount throws, refused runs and the
		// flow still goes on to the write check. Any exception from addingEvent, such as a parse
		// error or a null insert result, is caught here.
		try {
			if (checkPermissions(readPermission)) {
				try {
					initAccount();
				} catch (Exception e1) {
					e1.printStackTrace();
					refused();
				}
				if (checkPermissions(writePermission)) {
					try {
						// Only the first manufacturer string is matched here, and only that device
						// requires the app's own account; the check also sets calId to the
						// calendar that initEvent will use.
						if ("Xiaomi".equals(Build.MANUFACTURER)) {
							if (hasAccount())
								initEvent();
							else
								refused();
						} else if (hasDefaultAccount()) {
							initEvent();
						} else
							refused();
					} catch (Exception e) {
						e.printStackTrace();
						refused();
					}
				} else {
					refused();
				}
			} else {
				refused();
			}
		} catch (Exception e) {
			e.printStackTrace();
			refused();
		}
	}
	// 加入日历事件
	void initEvent() {
		// hasEvent also builds eventTitle, which addingEvent needs, so it must run before the
		// insert.
		if (!hasEvent()) {
			addingEvent(); // 添加日历事件
		} else {
			closePopup();
			Toast.makeText(this, "添加失败\n已存在重复的日历", Toast.LENGTH_SHORT).show();
		}
	}

	// 添加事件到日历
	void addingEvent() {
		// Reads the deadline by fixed character positions: year at 0 to 3, month at 5 and 6, day
		// at 8 and 9. The month has 1 subtracted because Calendar months start at zero, so "03"
		// gives 2. A shorter or non-numeric string throws.
		int year = Integer.parseInt(bidDeadlineDate.substring(0, 4));//到期日
		int month = Integer.parseInt(bidDeadlineDate.substring(5, 7)) - 1;
		int day = Integer.parseInt(bidDeadlineDate.substring(8, 10));
		Log.d(TAG, year + "," + month + "," + day);
		Calendar mCalendar = Calendar.getInstance();
		// The event runs from 10:00 to 18:00 local time. Seconds and milliseconds keep the values
		// of the current moment, because set with five fields does not clear them.
		mCalendar.set(year, month, day, 10, 00);
		long start = mCalendar.getTime().getTime();// 开始时间
		mCalendar.set(year, month, day, 18, 00);
		long end = mCalendar.getTime().getTime();// 结束时间
		ContentValues event = new ContentValues();
		event.put(Events.TITLE, eventTitle);// 事件标题,显示在日历表事件上
		event.put(Events.DESCRIPTION, bidDeadlineDate);// 事件的描述
		event.put(Events.EVENT_LOCATION, "地球-华夏");// 事件的地点
		// calId comes from the last call to hasAccount or hasDefaultAccount.
		event.put(Events.CALENDAR_ID, calId);// 把事件插入到电话日历中
		event.put(Events.DTSTART, start);// 开始时间
		event.put(Events.DTEND, end);// 结束时间
		event.put(Events.STATUS, Events.STATUS_CONFIRMED);// 事件状态为确定添加
		event.put(Events.HAS_ALARM, 1);// 是否有闹钟
		event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());// 事件时区
		Uri newEvent = contentResolver.insert(calanderEventUri, event);
		// The insert returns the URI of the new row, and its last path segment is the event id
		// that the reminder must reference.
		eventID = Long.parseLong(newEvent.getLastPathSegment());// 获得新添的日历事件数据eventID
		ContentValues alarm = new ContentValues();
		alarm.put(Reminders.EVENT_ID, eventID);
		alarm.put(Reminders.MINUTES, 10);//事件开始前10分钟提醒
		alarm.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		contentResolver.insert(calanderRemiderUri, alarm);
		closePopup();
		// The success toast appears only when a new query finds the event, so an insert that
		// silently failed shows nothing.
		if (hasEvent())
			showToast();
	}
	// 判断日历是否已存在该事件
	boolean hasEvent() {
		// The title is the prefix resource, then tv3 passed through Tools.moneyAddDouHao, then the
		// suffix resource. A match on both title and description, the same pair that addingEvent
		// writes, counts as a duplicate. So a record with the same amount and deadline as an
		// existing event cannot be added again.
		eventTitle = getResources().getString(R.string.calendar_pre) + Tools.moneyAddDouHao(tv3) + getResources().getString(R.string.calendar_post);
		Cursor eventCursor = contentResolver.query(calanderEventUri, null, "title=? and description=?", new String[] { eventTitle, bidDeadlineDate }, null);
		if ((eventCursor != null) && (eventCursor.getCount() > 0)) {
			eventCursor.moveToFirst();
			eventCursor.close();
			return true;
		} else {
			if (eventCursor != null)
				eventCursor.close();
			return false;
		}
	}
	// 删除日历事件
	void deleteEvent() {
		// Deletes by the eventTitle built in the last hasEvent call; before any such call the
		// title is the empty string.
		contentResolver.delete(calanderEventUri, "title=? and description=?", new String[] { eventTitle, bidDeadlineDate });
	}

	
	/**
	 *  赋值
	 */
	public void bindData() {
		// Int keys read without a default come back as 0 when absent. String keys read without a
		// default can be null, so later code that reads them must allow for that.
		state = b.getInt("state", 0);
		dingqibao= b.getInt("dingqibao", 0);
		
		rightUp = b.getString("rightUp", "");
		rightDown = b.getString("rightDown", "");
		tv1 = b.getString("tv1", "");
		tvTopTime=b.getString("tvTopTime");
		tv2 = b.getString("tv2", "");
		bidAssetTransId= b.getString("bidAssetTransId");
		assetTransContactCode= b.getString("assetTransContactCode");
		
		cId= b.getString("cId");
		dingqijiluId= b.getString("dingqijiluId");
		renewFlag= b.getInt("renewFlag");
		renewDays= b.getInt("renewDays");
		renewType= b.getInt("renewType");
		remainedDay= b.getInt("remainedDay");
		tvlenderYearRate= b.getString("tvlenderYearRate");
		tvproExpire= b.getString("tvproExpire");
		progress= b.getInt("progress", 0);
		
		id2= b.getInt("id");

		tv3 = b.getString("tv3", "");
		tv4 = b.getString("tv4", "");
		tv5 = b.getString("tv5", "");
		redemptionFlag=b.getInt("redemptionFlag");
		
		showAssetContact=b.getInt("showAssetContact");
		
		ifTransferBid=b.getInt("ifTransferBid");
		restTime=b.getString("restTime");
		bidDeadlineDate=b.getString("bidDeadlineDate");
		
		recordCommentForDetail=b.getString("recordCommentForDetail");
		tipsUrl=b.getString("tipsUrl");
		// The tips area shows only when the comment text is non-empty; null and "" both hide it.
		if(recordCommentForDetail==null||"".equals(recordCommentForDetail)){
			tv_invest_details_tips.setVisibility(View.GONE);
			rl_invest_details_tips.setVisibility(View.GONE);
		}else{
			rl_invest_details_tips.setVisibility(View.VISIBLE);
			tv_invest_details_tips.setVisibility(View.VISIBLE);
			tv_invest_details_tips.setText(recordCommentForDetail);
		}
		
		if(tipsUrl==null||"".equals(tipsUrl)){
			img_invest_details_question_mark.setVisibility(View.GONE);
		}else{
			img_invest_details_question_mark.setVisibility(View.VISIBLE);
		}

		detailsTvTop.setText(restTime);
		detailsTv1.setText(tv1);
		// Splits the amount at its first dot into a large integer part and a small fractional
		// part. For example "1234.56" gives "1234" and ".56元", while "1234" gives "1234" and
		// ".00元".
		if (!Tools.isEmpty(tv2)) {
			if (tv2.contains(".")) {
				String s = tv2.substring(tv2.indexOf("."), tv2.length());
				String top = tv2.substring(0, tv2.indexOf("."));
				detailsTv2.setText(top);
				detailsTv3_1.setText(s + "元");
			}else {
				detailsTv2.setText(tv2);
				detailsTv3_1.setText(".00元");
			}	
		}

		// The second amount gets ".00" added only when it has no dot, so the value always shows
		// two decimal places when the input had either none or two.
		if (!Tools.isEmpty(tv3)) {
			if(tv3.contains(".")){
				detailsTv3.setText(Tools.moneyAddDouHao(tv3) + "元");
			}else{
				detailsTv3.setText(Tools.moneyAddDouHao(tv3) + ".00元");
			}
		}

		detailsTv4.setText(bidDeadlineDate);
		// tv5 defaults to "", so equals never sees null. The marker value "waitadd" hides the
		// whole state row instead of showing text.
		if (tv5.equals("waitadd")) {
			my_invest_item_details_rl_state_bg.setVisibility(View.GONE);
		} else {
			detailsTv5.setText(tv5);
		}
		id = b.getInt("id", 0);
		bidId = b.getInt("bidId", 0);
		mount = b.getString("mount");
		
		
		
		if(ifTransferBid==1){
			img_zhuan.setVisibility(View.VISIBLE);
		}else{
			img_zhuan.setVisibility(View.GONE);
		}
		
		//标识是否为部分赎回
		isShowPart = b.getBoolean("isShowPart", false);
		Log.d(TAG, "isShowPart=="+isShowPart);
		if(isShowPart)
		{
			img_part.setVisibility(View.VISIBLE);
		}else{
			img_part.setVisibility(View.GONE);
		}
		// redemptionFlag 2 switches to the final-income labels and hides the redemption row before
		// changeState runs.
		if(redemptionFlag==2){
			detailsTvYuqishouyi.setText(R.string.jing_yuan);
			detailsTvShengyubenjin.setText(R.string.shou_yuan);
			ll_shenqing_shuhui.setVisibility(View.GONE);
		}
		
		if(showAssetContact==1){
			ll_towap_zhaiquan.setVisibility(View.VISIBLE);
		}else{
			ll_towap_zhaiquan.setVisibility(View.GONE);
		}
		// ifRedemption must be read before jiaduobaoshuhui, because that method branches on it.
		ifRedemption=b.getInt("ifRedemption");
		if(dingqibao!=2)
			jiaduobaoshuhui();
	}
	

	/**
	 * 根据迁移状态设置申请赎回按钮背景
	 */
	void setShuHuiBg() {
		// The gray background marks the button as unavailable while Constant.isMigrate is 1.
		if (Constant.isMigrate == 1) {
			button_shenqing_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
		} else
			button_shenqing_shuhui.setBackgroundResource(R.drawable.btn_blue_half);
	}
	
	
	
	/**
	 * Sends the contract request only when the device is connected. A ret of 200 opens the
	 * returned "pageUrl" with an empty title; other ret values, JSON errors and network errors
	 * show nothing.
	 */
	public void toBaseRequest(String contractUrl,HashMap<String, String> map) {
		if (Tools.isConnectNet(this)) {
			BaseRequest stringRequest = new ContractRequset(contractUrl,map,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								try {
									String pageUrl = NetUtil.getBody(response).getString("pageUrl");
									Intent intent = new Intent(MyInvestItemDetailsActivity.this, WebViewActivity.class);
									intent.putExtra("titleName", "");
									intent.putExtra("url", pageUrl);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, this);
			// Each request is tagged with this activity, so the queue can cancel all of them
			// together by that tag.
			stringRequest.setTag(this);
			queue.add(stringRequest);
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}
	
	/**
	 * 查看借款及担保协议
	 * @param bidId
	 */
	public void toJieKuanDanXie(int bidId) {
		// The request is sent without a connectivity check, and the raw response is printed to
		// standard output. A ret of 200 opens "pageUrl" under the loan and guarantee agreement
		// title.
		BaseRequest stringRequest = new GuaranteRequest(bidId, 1,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						System.out.println(response);
						if (NetUtil.getRet(response) == 200) {
							try {
								String pageUrl = NetUtil.getBody(response).getString("pageUrl");
								Intent intent = new Intent(MyInvestItemDetailsActivity.this, WebViewActivity.class);
								intent.putExtra("titleName", "借款及担保协议");
								intent.putExtra("url", pageUrl);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, this);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}
	
	/**
	 * 债权转让查看协议
	 * @param id
	 */
	private void toWapZhaiQuan(String id) {
		// With ret 200, typecode 1031 or 1033 opens the bank-binding dialog and 1032 does nothing.
		// Any other value, including 0 when the key is missing, opens "pageUrl"; optString gives
		// "" if that key is absent.
		if (Tools.isConnectNet(getApplicationContext())) {
			BaseRequest stringRequest = new ToWapZhaiQuanRequest(id,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								JSONObject body = NetUtil.getBody(response);
								//银行卡错误
								if (body.optInt("typecode")==1031||body.optInt("typecode")==1033) {
									initPopup("您尚未完成银行卡绑定，无法进行相关操作");
								} else if (body.optInt("typecode")==1032) {
									// 不做处理
								} else {
									//正确打开h5页面
									String pageUrl = body.optString("pageUrl");
									Intent intent = new Intent(MyInvestItemDetailsActivity.this.getApplicationContext(), WebViewActivity.class);
									intent.putExtra("titleName", "债权转让协议");
									intent.putExtra("url", pageUrl);
									startActivity(intent);	
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
			
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	
	/**
	 * 定期宝
	 * @param id
	 */
	private void toWapDingQiBao(String id) {
		// Uses the cId from the bundle; a ret of 200 opens "pageUrl" under the service agreement
		// title, and anything else is ignored.
		if (Tools.isConnectNet(getApplicationContext())) {
			BaseRequest stringRequest = new ToWapDingQiBaoRequest(id,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (NetUtil.getRet(response) == 200) {
								JSONObject body = NetUtil.getBody(response);
								String pageUrl = body.optString("pageUrl");
								Intent intent = new Intent(MyInvestItemDetailsActivity.this.getApplicationContext(), WebViewActivity.class);
								intent.putExtra("titleName", "定期宝服务协议");
								intent.putExtra("url", pageUrl);
								startActivity(intent);	
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}, this);
			stringRequest.setTag(this);
			queue.add(stringRequest);
			
		} else {
			showDialog("网络连接超时，请检查您的网络", "知道了", null);
		}
	}

	/**
	 * 申请赎回按钮
	 */
	void jiaduobaoshuhui() {
		// There are three outcomes. While Constant.isMigrate is 1, the button stays clickable but
		// only shows the notice. Otherwise ifRedemption 1 shows an enabled button that opens the
		// redemption screen with id2, and any other value hides the row and disables the button.
		if (Constant.isMigrate == 1) {
			button_shenqing_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
			button_shenqing_shuhui.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showDialog("即日起，"+Constant.siteName+"将启动运营并替\n代示例财富，示例财富平台停止申请赎回服务", "知道了", null, 3);
				}
			});
		} else if (ifRedemption == 1) {
			ll_shenqing_shuhui.setVisibility(View.VISIBLE);
			button_shenqing_shuhui.setClickable(true);
			button_shenqing_shuhui.setBackgroundResource(R.drawable.btn_blue_half);
			button_shenqing_shuhui.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putInt("id", id2);
					goToOthers(AskForRedeemActivity.class, b);
				}
			});
		} else {
			ll_shenqing_shuhui.setVisibility(View.GONE);
			button_shenqing_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
			button_shenqing_shuhui.setClickable(false);
		}
	}
	
	/**
	 * 定期宝赎回按钮
	 */
	void shuhui2() {
		// While Constant.isMigrate is 1, only the background changes; the listener set in
		// changeState stays, and onClick then shows the notice through dingqibaoshuhui.
		if (Constant.isMigrate == 1) {
			btn_regular_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
		} else {
			if (ifRedemption == 1) {
				btn_regular_shuhui.setBackgroundResource(R.drawable.btn_blue_half);
				btn_regular_shuhui.setClickable(true);
				btn_regular_shuhui.setOnClickListener(this);
			}else{
				btn_regular_shuhui.setBackgroundResource(R.drawable.btn_yes_grey);
				btn_regular_shuhui.setClickable(false);
			}
		}
	}
	
	/**
	 * Assigned in info and shown or hidden in bindData from isShowPart.
	 */
	private ImageView img_part;

	/**
	 * 拉取详情数据
	 */
	public void toLoadData() {
		// The server uses the opposite codes for states 3 and 4, so they are swapped before
		// sending; for example, 4 goes out as 3. The field keeps the swapped value, which does not
		// affect the layout because changeState has already run.
		if (state == 4) {
			state = 3;
		} else if (state == 3) {
			state = 4;
		}
		if(dingqibao!=2){
			try {
				BaseRequest stringRequest = new MyInvestDetailRequest(state, String.valueOf(id),
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									// A missing "data" array throws JSONException, which is caught
									// and leaves the list unchanged. Each call appends to the rows
									// already in ja rather than replacing them.
									JSONArray datas = NetUtil.getBody(response).getJSONArray("data");
									for (int i = 0; i < datas.length(); i++) {
										ja.put(datas.get(i));
									}
									
									adapter.setJa(ja);
									ListViewUtil.setListViewHeightBasedOnChildren(lvHistory);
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
		}else{
				BaseRequest stringRequest;
				// Unlike the standard path, this request is built outside a try block.
				stringRequest = new RegularInvestmentDetailRequest(state, String.valueOf(id),
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									JSONArray datas = NetUtil.getBody(response).getJSONArray("detailHisList");
									for (int i = 0; i < datas.length(); i++) {
										ja.put(datas.get(i));
									}
									
									adapter.setJa(ja);
									ListViewUtil.setListViewHeightBasedOnChildren(lvHistory);
									
									// The history rows are applied before this key is read, so a
									// missing "bidRecordList" still leaves the history list
									// filled.
									JSONArray bidRecordList = NetUtil.getBody(response).getJSONArray("bidRecordList");
									if(bidRecordList!=null&&bidRecordList.length()>0){
										ll_regular_statusComment.setVisibility(View.VISIBLE);
										for (int i = 0; i < bidRecordList.length(); i++) {
											jaRR.put(bidRecordList.get(i));
										}
										rrAdapter.setJa(jaRR);
										ListViewUtil.setListViewHeightBasedOnChildren(lv_bidRecordList);

									}else{
										ll_regular_statusComment.setVisibility(View.GONE);
									}
									
									
									
									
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

		}
		
	}
	
	
	
	
	/**
	 * #初始化提示框(具体内容,展示数据)
	 * 
	 * @param msg
	 *            提示内容
	 */
	public void initPopup(String msg) {
		// The dialog goes into the field so that onClick can close it from its two buttons. The
		// custom view is set on the window after show, replacing the builder's empty content.
		View v = LayoutInflater.from(this).inflate(R.layout.account_user_take_money_popup_sy, null);
		TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
		tvContent.setText(msg);
		TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
		TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);
		tvExit.setOnClickListener(this);
		tvBind.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(v);
	}



	
	
	
	
	/**
	 * Back first closes an open calendar popup and consumes the key; only when no popup is showing
	 * does it reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (popup != null)
				&& (popup.isShowing())) {
			popup.dismiss();
			popup = null;
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
