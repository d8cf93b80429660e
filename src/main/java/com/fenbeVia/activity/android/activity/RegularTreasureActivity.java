/*
 * Shows the user's regular-investment screen: three header totals, five tab headers with count
 * badges, a five-page ViewPager of fragments, and a cursor bar that slides under the tabs.
 * printKeyValue reads intent extras to choose the starting tab and a return index.
 * getRegularInvestmentList then queues a Volley request whose response fills the totals and
 * badges, or sends the user to a login screen. Tab taps go through checkedToDown, which styles the
 * headers, jumps the cursor and briefly sets isClick so the pager's own scroll callbacks leave the
 * cursor alone; finger swipes move the cursor in onPageScrolled and restyle through
 * checkedToDown2. Tab numbers and page indices differ: the fifth tab's fragment is page 2, while
 * tabs 3 and 4 use pages 3 and 4.
 */
package com.fenbeVia.activity.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.fragment.MyInvestBackMoneyFragment;
import com.fenbeVia.activity.android.fragment.MyInvestFiveFragment;
import com.fenbeVia.activity.android.fragment.MyInvestInterestFragment;
import com.fenbeVia.activity.android.fragment.MyInvestOverMoneyFragment;
import com.fenbeVia.activity.android.fragment.MyInvestWaitFragment;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.RegularInvestmentRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registers itself with setOnClickListener(this) and overrides onClick, so BaseActivity supplies
 * the click-listener role; this onClick calls BaseActivity's version before handling its own
 * views.
 */
public class RegularTreasureActivity extends BaseActivity {
	
	/**
	 * Title bar views plus the three header totals, filled from totalRecordAmount,
	 * platformPayInterest and actualPayInterest respectively.
	 */
	private TextView tv_title_back, tv_title_name, tv_regularTotalAmount, tv_totalInvest, tv_income;
	
	/**
	 * Header labels numbered by tab, not by page, so tv_regular_tab5 belongs to page 2.
	 */
	private TextView tv_regular_tab1, tv_regular_tab2, tv_regular_tab3, tv_regular_tab4, tv_regular_tab5;
	/**
	 * Count badges, one per tab, shown only when the matching count in investmenCnt is nonzero.
	 */
	private TextView regular_tv1, regular_tv2, regular_tv3 , regular_tv4, regular_tv5;
	/**
	 * Tap areas for the five tabs; onClick maps each to a tab number and a page index.
	 */
	private RelativeLayout regular_rl1, regular_rl2, regular_rl3, regular_rl4, regular_rl5;
	private ViewPager mViewPager;
	/**
	 * Cursor bar under the tab row, sized to one tab slot and positioned only through
	 * setTranslationX.
	 */
	private TextView ivCursor;
	/**
	 * Cursor X in pixels of the selected page, reset to selectedPage * unitWidth at each
	 * scroll-state change and used as the base while dragging.
	 */
	private float currentPositionPix;
	/**
	 * Width of one tab slot as a float, window width / 5; for example 1080 px gives 216.0.
	 */
	private float unitWidth;
	
	private RegularFragmentPagerAdapter mAdapter;
	
	/**
	 * 成员变量
	 */
	private MyInvestWaitFragment waitFM;
	private MyInvestInterestFragment interestFM;
	private MyInvestBackMoneyFragment backFM;
	private MyInvestOverMoneyFragment overFM;
	private MyInvestFiveFragment fiveFM;
	/**
	 * Page order is set in onCreate; index 2 holds the fifth tab's fragment.
	 */
	private ArrayList<Fragment> fragmentLists;
	
	/**
	 * Request parameters: always the first page and type 2; the page size 20 is passed literally.
	 */
	private int pageIndex = 1;
	private int type = 2;
	private String totalRecordAmount, platformPayInterest, actualPayInterest;
	
	/**
	 * Compared against ViewPager scroll states, whose DRAGGING and SETTLING values are 1 and 2.
	 */
	private static final int SCROLL_STATE_PRESS = 1;
	private static final int SCROLL_STATE_UP = 2;
	/**
	 * Number of tabs and pages; it also divides the screen width and the drag offsets for the
	 * cursor.
	 */
	private static final int tabNum = 5;
	/**
	 * Last state from onPageScrollStateChanged; not updated while isClick is set.
	 */
	private int scrollState;
	/**
	 * selectedPage follows onPageSelected; preSelectedPage is a copy of it taken at the last
	 * scroll-state change and is used while the pager settles.
	 */
	private int selectedPage = 0, preSelectedPage = 0;
	/**
	 * True for about 100 ms after checkedToDown, so scroll callbacks caused by the programmatic
	 * page change neither move the cursor nor update drag state.
	 */
	private boolean isClick = false;
	
	/**
	 * Starting tab number from the intent, treated as 1-based in onCreate; it is 0 if no extras
	 * were read.
	 */
	private int position;
	/**
	 * Sent as "index" to the login screen when the response calls for login; 322 or 324 depending
	 * on positions, otherwise 0.
	 */
	private int backNum;
	/**
	 * Raw "positions" extra; null when the launcher used the "intentData" bundle instead.
	 */
	private String positions;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regular_dingqibao_layout);
		
		getIntent().getExtras();
		
		// Views must be bound before setCursorWidth and printKeyValue, because both of them touch
		// these views.
		findViewById();
        //设置游标的宽
        setCursorWidth();
		
        // Fills position and backNum. This must come before the fetch, whose login redirect uses
        // backNum, and before the final setCurrentItem.
        printKeyValue();
		
		// When offline, a dialog is shown and no request is made; onResume repeats the same check.
		if (Tools.isConnectNet(getApplicationContext())) {
			getRegularInvestmentList();
		}else{
			showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
		}
		
		waitFM = new MyInvestWaitFragment();
		interestFM = new MyInvestInterestFragment();
		backFM = new MyInvestBackMoneyFragment();
		overFM = new MyInvestOverMoneyFragment();
		fiveFM = new MyInvestFiveFragment();
		
		fragmentLists = new ArrayList<Fragment>();
		// The adapter holds this list itself, so the order added here is the page order; the
		// tab-to-page mappings in onClick, checkedToDown and checkedToDown2 depend on it.
		fragmentLists.add(waitFM);
		fragmentLists.add(interestFM);
		fragmentLists.add(fiveFM);
		fragmentLists.add(backFM);
		fragmentLists.add(overFM);
		mAdapter = new RegularFragmentPagerAdapter(getSupportFragmentManager(), fragmentLists);
		mViewPager.setAdapter(mAdapter);
		// A limit of 5 keeps every other page (at most 4) attached, so no fragment is torn down
		// while swiping.
		mViewPager.setOffscreenPageLimit(tabNum);
		
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Stored before restyling so that the next scroll-state change bases the cursor on
				// the new page.
				selectedPage = position;
				// Restyles the headers by page index; the cursor itself is moved by onPageScrolled
				// or checkedToDown.
				checkedToDown2(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//判断若是程序滚动事件，则不处理
                if(!isClick){
            		// A zero offset means the pager sits exactly on a page, so there is nothing to
            		// interpolate.
            		if(positionOffsetPixels != 0){
            			if(scrollState == SCROLL_STATE_PRESS){
            				// When position equals the selected page the drag heads to the next
            				// page, so the cursor moves right of its base by offset/5 (integer
            				// division). Example: unitWidth 216, base 216, offset 540 gives 216 +
            				// 108 = 324.
            				if(selectedPage == position){
            					ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum);
            				}else{
            					// Otherwise position is the page to the left, and the cursor sits
            					// one slot left of the base plus offset/5. Example: base 432,
            					// offset 900 gives 432 − (216 − 180) = 396.
            					ivCursor.setTranslationX(currentPositionPix - (unitWidth-positionOffsetPixels/tabNum));
            				}
            			}else if(scrollState == SCROLL_STATE_UP){
            				// While settling, the same two formulas apply, but the direction test
            				// uses the page recorded at the last state change, because
            				// selectedPage can already name the target page.
            				if(preSelectedPage == position){
            					ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels/tabNum);
            				}else{
            					ivCursor.setTranslationX(currentPositionPix - (unitWidth-positionOffsetPixels/tabNum));
            				}
            			}
            		}
                }
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				if(!isClick){
					// Rebasing at every state change, idle included, starts each drag or settle
					// from the exact slot of the selected page.
					currentPositionPix = selectedPage * unitWidth;
					scrollState = state;
					preSelectedPage = selectedPage;
				}
			}
		});
		
		// position is 1-based here: the page index is one less, and checkedToDown gets the tab
		// number itself. With no extras position is 0, and ViewPager clamps page -1 to page 0.
		mViewPager.setCurrentItem(position-1 , true);
		checkedToDown(position);
	}
	
	/**
	 * Binds all views and makes this activity the click listener for the title back button and the
	 * five tab areas; the title text is set in code here.
	 */
	private void findViewById() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的定期宝");
		
		tv_regularTotalAmount = (TextView) findViewById(R.id.tv_regularTotalAmount);
		tv_totalInvest = (TextView) findViewById(R.id.tv_totalInvest);
		tv_income = (TextView) findViewById(R.id.tv_income);
		
		regular_rl1 = (RelativeLayout) findViewById(R.id.regular_rl1);
		regular_rl2 = (RelativeLayout) findViewById(R.id.regular_rl2);
		regular_rl3 = (RelativeLayout) findViewById(R.id.regular_rl3);
		regular_rl4 = (RelativeLayout) findViewById(R.id.regular_rl4);
		regular_rl5 = (RelativeLayout) findViewById(R.id.regular_rl5);
		regular_rl1.setOnClickListener(this);
		regular_rl2.setOnClickListener(this);
		regular_rl3.setOnClickListener(this);
		regular_rl4.setOnClickListener(this);
		regular_rl5.setOnClickListener(this);
		
		tv_regular_tab1 = (TextView) findViewById(R.id.tv_regular_tab1);
		tv_regular_tab2 = (TextView) findViewById(R.id.tv_regular_tab2);
		tv_regular_tab3 = (TextView) findViewById(R.id.tv_regular_tab3);
		tv_regular_tab4 = (TextView) findViewById(R.id.tv_regular_tab4);
		tv_regular_tab5 = (TextView) findViewById(R.id.tv_regular_tab5);
		
		regular_tv1 = (TextView) findViewById(R.id.regular_tv1);
		regular_tv2 = (TextView) findViewById(R.id.regular_tv2);
		regular_tv3 = (TextView) findViewById(R.id.regular_tv3);
		regular_tv4 = (TextView) findViewById(R.id.regular_tv4);
		regular_tv5 = (TextView) findViewById(R.id.regular_tv5);
		
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}
	
	
	/**
	 * Re-reads the extras and fetches again on every resume, including the resume right after
	 * onCreate, so the header and badges refresh each time the screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// getIntent sees the intent stored by onNewIntent, so a relaunch with new extras can
		// change position and backNum.
		printKeyValue();
		
		if (Tools.isConnectNet(getApplicationContext())) {
			getRegularInvestmentList();
		}else{
			showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
		}
	}
	
	/**
	 * Tab areas map to tab and page as 1→0, 2→1, 5→2, 3→3, 4→4. checkedToDown runs first so
	 * isClick is already set when setCurrentItem starts scrolling.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			// The title back button opens HomeActivity with index 3, the same as the hardware back
			// key below.
			Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
			break;

		case R.id.regular_rl1:
			checkedToDown(1);
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.regular_rl2:
			checkedToDown(2);
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.regular_rl5:
			checkedToDown(5);
			mViewPager.setCurrentItem(2, true);
			System.out.println("----点击赎回中----");
			break;
		case R.id.regular_rl3:
			checkedToDown(3);
			mViewPager.setCurrentItem(3, true);
			break;
		case R.id.regular_rl4:
			checkedToDown(4);
			mViewPager.setCurrentItem(4, true);
			System.out.println("----点击已回款----");
			break;

		default:
			break;
		}
	}
	
	/* 物理键返回 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Runs only for the back key, then still passes the event to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		Bundle b = new Bundle();
			b.putInt("index", 3);
			goToOthersF(HomeActivity.class, b);
    	}
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 定期宝列表
	 */
	public void getRegularInvestmentList(){
        // When offline this returns silently; its callers show the offline dialog themselves.
        if (Tools.isConnectNet(getApplicationContext())) {
        	// The try covers only building and queueing the request. The listeners run later, so
        	// exceptions thrown inside them are not caught here.
        	try {
                // Asks for page pageIndex with 20 rows of the current type; the last argument
                // passes this activity to the request.
                BaseRequest stringRequest = new RegularInvestmentRequest(
                        pageIndex, 20, type, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Only a ret of 200 updates the screen. Any other value, and any
                                // Volley error (the error listener is empty), leaves all views as
                                // they were.
                                if (NetUtil.getRet(response) == 200) {
                                	
                                	// Each total defaults to "0" when missing. Double.parseDouble
                                	// throws NumberFormatException on non-numeric text. A zero
                                	// value shows "0.00" directly; any other value is formatted by
                                	// Tools.moneyAddDouHao.
                                	totalRecordAmount = NetUtil.getBody(response).optString("totalRecordAmount", "0");
                                	if (!Tools.isEmpty(totalRecordAmount)) {
										if (Double.parseDouble(totalRecordAmount) == 0.0) {
											tv_regularTotalAmount.setText("0.00 ");
										}else {
											String result = Tools.moneyAddDouHao(totalRecordAmount);
											tv_regularTotalAmount.setText(result);
										}
									}
                                	platformPayInterest = NetUtil.getBody(response).optString("platformPayInterest", "0");
                                	if (!Tools.isEmpty(platformPayInterest)) {
										if (Double.parseDouble(platformPayInterest) == 0.0) {
											tv_totalInvest.setText("0.00");
										}else {
											String result = Tools.moneyAddDouHao(platformPayInterest);
											tv_totalInvest.setText(result);
										}
									}
                                	actualPayInterest = NetUtil.getBody(response).optString("actualPayInterest", "0");
                                	if (!Tools.isEmpty(actualPayInterest)) {
										if (Double.parseDouble(actualPayInterest) == 0.0) {
											tv_income.setText("0.00");
										}else {
											String result = Tools.moneyAddDouHao(actualPayInterest);
											tv_income.setText(result);
										}
									}
                                	
                                	// Badge counts; an absent or empty object leaves all five
                                	// badges unchanged.
                                	JSONObject investmenCnt = NetUtil.getBody(response).optJSONObject("investmenCnt");
                                	if (investmenCnt != null && investmenCnt.length() > 0) {
										int applyNum = investmenCnt.optInt("applyNum", 0);
										int holdNum = investmenCnt.optInt("holdNum", 0);
										int noNum = investmenCnt.optInt("noNum", 0);
										int finishNum = investmenCnt.optInt("finishNum", 0);
										int redemptionNum = investmenCnt.optInt("redemptionNum", 0);
										
										// Mapping is applyNum→badge 1, holdNum→2, noNum→3,
										// finishNum→4, redemptionNum→5; a count of zero hides the
										// badge instead of showing 0.
										if (applyNum != 0) {
											regular_tv1.setVisibility(View.VISIBLE);
											regular_tv1.setText(String.valueOf(applyNum));
										}else {
											regular_tv1.setVisibility(View.GONE);
										}
										if (holdNum != 0) {
											regular_tv2.setVisibility(View.VISIBLE);
											regular_tv2.setText(String.valueOf(holdNum));
										}else {
											regular_tv2.setVisibility(View.GONE);
										}
										if (noNum != 0) {
											regular_tv3.setVisibility(View.VISIBLE);
											regular_tv3.setText(String.valueOf(noNum));
										}else {
											regular_tv3.setVisibility(View.GONE);
										}
										if (finishNum != 0) {
											regular_tv4.setVisibility(View.VISIBLE);
											regular_tv4.setText(String.valueOf(finishNum));
										}else {
											regular_tv4.setVisibility(View.GONE);
										}
										if (redemptionNum != 0) {
											regular_tv5.setVisibility(View.VISIBLE);
											regular_tv5.setText(String.valueOf(redemptionNum));
										}else {
											regular_tv5.setVisibility(View.GONE);
										}
									}
                                	
                                	// Ceiling division by the page size 20: total 41 gives 2 + 1 =
                                	// 3 pages, total 40 gives 2, and total 0 gives 0.
                                	int total = NetUtil.getBody(response).optInt("total",0); 
    	                        	int pageTotal=0; 
    	                        	if(total%20==0){ 
    	                        		pageTotal=total/20; 
    	                        	} 
    	                        	else{ 
    	                        		pageTotal=(total/20)+1; 
    	                        	}
                                	
                                	// Runs after the views are filled. When typecode is 1001,
                                	// Constant.ISLOGIN is cleared and the user goes to the gesture
                                	// login if Constant.ISSETGESTURE is set, otherwise to the
                                	// account login, with backNum as "index".
                                	int typecode = NetUtil.getBody(response).optInt("typecode", 0);
		    	                    if (typecode == 1001) {
		    	                    	Constant.ISLOGIN = false;
		    	                    	Bundle b = new Bundle();
		        	           			b.putInt("index", backNum);
		        	           			if (Constant.ISSETGESTURE) {
		        	           				goToOthersF(AccountUserGestureLoginActivity.class, b);
		        	           			}else {
		        	           				goToOthersF(AccountUserLoginActivity.class, b);
		        	           			}
		    	                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        },this);
                // Tagging with the activity lets the Volley queue cancel these requests by tag.
                stringRequest.setTag(this);
                queue.add(stringRequest);
        	} catch (Exception e) { 
        		
        	}
        }
	}
	
	/**
	 * Sizes the cursor to one tab: width is the integer window width / 5 and height comes from a
	 * dimension resource. It must run before any cursor move, since unitWidth is 0 until then; a
	 * 1082 px screen gives a 216 px bar and unitWidth 216.4.
	 */
	private void setCursorWidth(){
        ivCursor = (TextView)findViewById(R.id.cursor_text);
        int cursorWidth = getWindowWidth()/tabNum;
        unitWidth = getWindowWidth()/(float) tabNum;
        int cursorHeight = (int) getResources().getDimension(R.dimen.linespacingextra_2);
        ViewGroup.LayoutParams params = ivCursor.getLayoutParams();
        params.height = cursorHeight;
        params.width = cursorWidth;
        ivCursor.setLayoutParams(params);
    }
	
	/**
	 * Full display width in pixels, not the width of the pager or tab row; the cursor math splits
	 * this width evenly across the five tabs.
	 */
	public int getWindowWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
	
	/**
	 * Takes a tab number 1–5, not a page index. It bolds the chosen header at 16 sp in the checked
	 * colour, sets the others to 14 sp in the normal colour, and jumps the cursor to the page slot
	 * of that tab. Any other value changes no styling but still toggles isClick.
	 */
	public void checkedToDown(int position) {
        //设置游标状态
        isClick =true ;
        switch (position) {
        case 1:
        	// text1
        	tv_regular_tab1.getPaint().setFakeBoldText(true); //加粗
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(16);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
        	ivCursor.setTranslationX(0 * unitWidth);
            break;
        case 2:
        	// text2
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(true);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(16);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
        	ivCursor.setTranslationX(1 * unitWidth);
            break;
        case 3:
        	// text3
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(true);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(16);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
        	// Tab 3's page is index 3, so the cursor skips slot 2, which belongs to tab 5.
        	ivCursor.setTranslationX(3 * unitWidth);
            break;
        case 4:
        	// text4
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(true);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(16);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
        	ivCursor.setTranslationX(4 * unitWidth);
            break;
        case 5:
        	// text5
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(true);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(16);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	
        	// Tab 5's fragment is page 2, so its cursor slot is 2.
        	ivCursor.setTranslationX(2 * unitWidth);
            break;
        default:
          break;
        } 
        
        // Clears isClick after 100 ms on a separate thread. Scroll callbacks in that window are
        // ignored, and later ones are handled normally again.
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isClick = false;
			}
		}).start();
    }
	
	/**
	 * Applies the same header styling as checkedToDown but is keyed by page index 0–4 (2 → tab 5,
	 * 3 → tab 3, 4 → tab 4). It neither moves the cursor nor sets isClick, since it runs from
	 * onPageSelected while onPageScrolled drives the cursor.
	 */
	public void checkedToDown2(int position) {
        switch (position) {
        case 0:
        	// text1
        	tv_regular_tab1.getPaint().setFakeBoldText(true); //加粗
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(16);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
            break;
        case 1:
        	// text2
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(true);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(16);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
            break;
        case 2:
        	// text5
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(true);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(16);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	
            break;
        case 3:
        	// text3
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(true);
        	tv_regular_tab4.getPaint().setFakeBoldText(false);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(16);
        	tv_regular_tab4.setTextSize(14);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
            break;
        case 4:
        	// text4
        	tv_regular_tab1.getPaint().setFakeBoldText(false);
        	tv_regular_tab2.getPaint().setFakeBoldText(false);
        	tv_regular_tab3.getPaint().setFakeBoldText(false);
        	tv_regular_tab4.getPaint().setFakeBoldText(true);
        	tv_regular_tab5.getPaint().setFakeBoldText(false);
        	tv_regular_tab1.setTextSize(14);
        	tv_regular_tab2.setTextSize(14);
        	tv_regular_tab3.setTextSize(14);
        	tv_regular_tab4.setTextSize(16);
        	tv_regular_tab5.setTextSize(14);
        	tv_regular_tab1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	tv_regular_tab4.setTextColor(getResources().getColor(R.color.invest_check_tv));
        	tv_regular_tab5.setTextColor(getResources().getColor(R.color.invest_normal_tv));
        	
            break;
        default:
          break;
        }
    }
	
	/**
	 * Serves the pre-built fragments from the shared list by index. FragmentPagerAdapter calls
	 * getItem only for positions that have no fragment in the manager yet, so the list must
	 * already be in page order when the adapter is set.
	 */
	public static class RegularFragmentPagerAdapter extends  FragmentPagerAdapter{
		
		ArrayList<Fragment> fragments;
		FragmentManager fragmentManager;
		public RegularFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentLists) {
			super(fm);
			this.fragmentManager = fm;
			this.fragments = fragmentLists;
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			// Page count follows the list size, which is 5 as built in onCreate.
			return fragments.size();
		}
	}
	
	/**
	 * Stores the new intent so that printKeyValue in the following onResume reads its extras
	 * instead of the launching ones.
	 */
	@Override
   	protected void onNewIntent(Intent intent) {
   		super.onNewIntent(intent);
   		setIntent(intent);
   	}
	
	/**
	 * Sets Constant.isInvestRegular on every call, with or without extras. A "positions" string
	 * takes precedence over the int "position" in the "intentData" bundle (default 2). With no
	 * extras, position and backNum keep their previous values.
	 */
	private void printKeyValue() {
		Bundle bun = getIntent().getExtras();
		Constant.isInvestRegular = true;
		if (bun != null) {
            positions = bun.getString("positions");
            if (positions == null) {
            	// This path reads the "intentData" bundle and leaves backNum unchanged.
            	position = getIntent().getBundleExtra("intentData").getInt("position", 2);
            }else {
            	// Integer.parseInt throws NumberFormatException on non-numeric text. Only the
            	// values 2 and 4 set backNum.
            	position = Integer.parseInt(positions);
            	if (position == 2) {
					backNum = 322;
				}else if (position == 4) {
					backNum = 324;
					
					// Selects tab 4, page 4, right away. From onCreate this runs before
					// setAdapter, when ViewPager ignores setCurrentItem, so only the header
					// styling and cursor change; from onResume the pager moves as well.
					checkedToDown(4);
					mViewPager.setCurrentItem(4, true);
				}
            }
		}
	}
}
