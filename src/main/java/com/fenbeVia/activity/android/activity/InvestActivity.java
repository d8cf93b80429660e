/*
 * Shows an investment summary screen with three money totals and five tabbed lists in a ViewPager,
 * plus a text-view cursor that slides under the selected tab. onCreate binds the views, sizes the
 * cursor to one fifth of the screen width and reads the launch extras. If the network is up it
 * requests summary data over Volley, then builds the five fragments in the order wait, interest,
 * five, back, over. Tab taps go through onClick to checkedToDown, which uses its own 1–5
 * numbering, while page changes go through checkedToDown2, which uses 0–4 page indexes; both
 * restyle the tabs and snap the cursor. The isClick flag, cleared about 100 ms after a tap, keeps
 * the drag handler from moving the cursor while a tapped page change animates.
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
import com.fenbeVia.activity.net.MyInvestRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Tab and cursor state sits partly in static fields (position, selectedPage, preSelectedPage,
 * scrollState), so those values are shared by every instance of this activity and outlive any
 * single instance within the process.
 */
public class InvestActivity extends BaseActivity {
    /**
     * Tab number read from the launch extras by printKeyValue. onCreate opens page position - 1
     * and passes position itself to checkedToDown, so it is treated there as a 1-based tab number.
     * It starts at 0, and with 0 checkedToDown matches no case and leaves the tab styles
     * unchanged.
     */
    private static int position = 0;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentLists;
    private TextView tv_my_invest1, tv_my_invest2, tv_my_invest3, tv_my_invest4, tv_my_invest5;
    private TextView tv_title_back, tv_title_name, tv_title_right;
    private TextView invest_tv1, invest_tv2, invest_tv3, invest_tv4, invest_tv5;
    private MyInvestWaitFragment waitFM;
    private MyInvestInterestFragment interestFM;
    private MyInvestBackMoneyFragment backFM;
    private MyInvestOverMoneyFragment overFM;
    private MyInvestFiveFragment fiveFM;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Underline bar beneath the tabs, sized in setCursorWidth and moved only through
     * setTranslationX; its translation is always a multiple of unitWidth or an offset from one.
     */
    private TextView ivCursor;
    /**
     * Number of tabs. It divides the screen width into the cursor width, and it divides drag pixel
     * offsets so the cursor travels one fifth as far as the page does.
     */
    private static final int tabNum = 5;
    /**
     * Cursor X offset at the moment the scroll state last changed, set to selectedPage *
     * unitWidth; on page 2 of a 1080 px wide screen it is 2 * 216 = 432.
     */
    private float currentPositionPix;
    /**
     * Exact float width of one tab slot, screen width / 5; a 1080 px screen gives 216.0 and a 1082
     * px screen gives 216.4.
     */
    private float unitWidth;
    private static int selectedPage = 0;
    /**
     * Snapshot of selectedPage taken on each scroll-state change. After release it lets the cursor
     * keep the direction decided at the start of the gesture, even though onPageSelected may
     * already have moved selectedPage to the target page.
     */
    private static int preSelectedPage = 0;
    /**
     * True while a tap or programmatic tab switch is in effect; the scroll callbacks then leave
     * the cursor alone so the swipe arithmetic does not fight the snapped position. Set by onClick
     * and checkedToDown, cleared on a background thread after about 100 ms, and cleared at once
     * after opening the calendar.
     */
    private boolean isClick = false;
    /**
     * These two values equal ViewPager.SCROLL_STATE_DRAGGING (1) and SCROLL_STATE_SETTLING (2),
     * which onPageScrollStateChanged copies into scrollState; idle (0) matches neither branch in
     * onPageScrolled.
     */
    private static final int SCROLL_STATE_PRESS = 1;
    private static final int SCROLL_STATE_UP = 2;
    private static int scrollState;
    private TextView tv_jiaduobao_total_money, tv_daishou_money, tv_leiji_money;
    /**
     * Sent as "index" to a login screen when the response sets typecode 1001. printKeyValue sets
     * it to 312 or 314 from the "positions" extra; otherwise it stays at its default 0.
     */
    private int backNum;
    /**
     * Raw "positions" string extra; when present it takes priority over the nested "intentData"
     * bundle as the source of position.
     */
    private String positions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_my_invest);
        // Views are bound first because setCursorWidth, initTabListener and printKeyValue all read
        // view fields. printKeyValue runs before the adapter is set below, so for position 4 its
        // own setCurrentItem call comes ahead of the page list existing.
        findViewById();
        setCursorWidth();
        initTabListener();
        printKeyValue();
        // The summary is fetched only when Tools.isConnectNet reports a connection. Otherwise a
        // dialog is shown and the totals and badges keep their layout values. The fragments are
        // built in either case.
        if (Tools.isConnectNet(getApplicationContext()))
            getData();
        else
            showDialog(ResUtils.getString(R.string.network_connection_timeout), ResUtils.getString(R.string.already_know), null);
        waitFM = new MyInvestWaitFragment();
        interestFM = new MyInvestInterestFragment();
        backFM = new MyInvestBackMoneyFragment();
        overFM = new MyInvestOverMoneyFragment();
        fiveFM = new MyInvestFiveFragment();
        // The list order fixes the page indexes used by onClick and checkedToDown2: 0 wait, 1
        // interest, 2 five, 3 back, 4 over. Reordering it needs matching changes in both switch
        // statements.
        fragmentLists = new ArrayList<Fragment>();
        fragmentLists.add(waitFM);
        fragmentLists.add(interestFM);
        fragmentLists.add(fiveFM);
        fragmentLists.add(backFM);
        fragmentLists.add(overFM);
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentLists);
        // Reset the static page index so a selection left by an earlier instance does not feed the
        // cursor arithmetic.
        selectedPage = 0;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Both swipes and taps end here. checkedToDown2 takes the 0-based page index, so
                // selecting page 3 styles the fourth tab.
                selectedPage = page;
                checkedToDown2(page);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Skipped during tap-driven moves and on frames with no offset, which occur when a
                // page sits exactly in place.
                if (isClick || positionOffsetPixels == 0) {
                    return;
                }
                // While dragging, position equals the selected page when moving toward the next
                // page. With unitWidth 216 on page 1 (currentPositionPix 216), an offset of 540 px
                // gives 216 + 540/5 = 324. Moving back, position is the page on the left and the
                // offset shrinks from 1080, so 540 px gives 216 - (216 - 108) = 108. The offset is
                // divided as an int, so the cursor moves in whole pixels.
                if (scrollState == SCROLL_STATE_PRESS) {
                    // 手动拖拽
                    if (selectedPage == position) {
                        ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                    } else {
                        ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                    }
                } else if (scrollState == SCROLL_STATE_UP) {
                    // After release the same arithmetic uses preSelectedPage, because
                    // onPageSelected may already have changed selectedPage to the target
                    // mid-animation, which would flip the branch and make the cursor jump.
                    if (preSelectedPage == position) {
                        ivCursor.setTranslationX(currentPositionPix + positionOffsetPixels / tabNum);
                    } else {
                        ivCursor.setTranslationX(currentPositionPix - (unitWidth - positionOffsetPixels / tabNum));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!isClick) {
                    // Each state change re-bases the cursor on the selected page and records the
                    // new state; going idle on page 3 with unitWidth 216 sets currentPositionPix
                    // to 648.
                    currentPositionPix = selectedPage * unitWidth;
                    scrollState = state;
                    preSelectedPage = selectedPage;
                }
            }
        });
        // position - 1 turns the 1-based tab number into a page index. checkedToDown then styles
        // the tabs and sets isClick, so the scroll callbacks from this switch leave the cursor
        // where checkedToDown put it.
        mViewPager.setCurrentItem(position - 1, true);
        checkedToDown(position);
    }

    //请求数据
    private void getData() {
        // Builds one MyInvestRequest with the fixed arguments 4, 1 and 20 and this activity as the
        // last argument. Replies reach the anonymous listener on the thread Volley delivers
        // responses on.
        BaseRequest stringRequest = new MyInvestRequest(4, 1, 20, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The body is fetched twice through NetUtil.getBody. A missing typecode reads as 0
                // and falls through to the display branch.
                JSONObject body = NetUtil.getBody(response);
                //状态码
                int typecode = NetUtil.getBody(response).optInt("typecode", 0);
                // typecode 1001 clears Constant.ISLOGIN and opens AccountUserGestureLoginActivity
                // when Constant.ISSETGESTURE is set, or AccountUserLoginActivity otherwise,
                // passing backNum as "index". Nothing on this screen is updated in that case.
                if (typecode == 1001) {
                    Constant.ISLOGIN = false;
                    Bundle b = new Bundle();
                    b.putInt("index", backNum);
                    if (Constant.ISSETGESTURE) {
                        goToOthersF(AccountUserGestureLoginActivity.class, b);
                    } else {
                        goToOthersF(AccountUserLoginActivity.class, b);
                    }
                } else {
                    // Each total is replaced only when its field is non-empty, so a missing key
                    // keeps the current text. Values pass through Tools.moneyAddDouHao before
                    // display.
                    if (!Tools.isEmpty(body.optString("shouldEarningCapital"))) {
                        tv_jiaduobao_total_money.setText(Tools.moneyAddDouHao(body.optString("shouldEarningCapital")));
                    }

                    if (!Tools.isEmpty(body.optString("shouldEarningInterest"))) {
                        tv_daishou_money.setText(Tools.moneyAddDouHao(body.optString("shouldEarningInterest")));
                    }

                    if (!Tools.isEmpty(body.optString("actualEarningInterset"))) {
                        tv_leiji_money.setText(Tools.moneyAddDouHao(body.optString("actualEarningInterset")));
                    }

                    // Counts are applied only when investmenCnt exists and has at least one key;
                    // otherwise all five badges keep their current visibility and text.
                    JSONObject investmenCnt = body.optJSONObject("investmenCnt");
                    if (investmenCnt != null && investmenCnt.length() > 0) {
                        int applyNum = investmenCnt.optInt("applyNum");
                        int holdNum = investmenCnt.optInt("holdNum");
                        int redemptionNum = investmenCnt.optInt("redemptionNum");
                        int noNum = investmenCnt.optInt("noNum");
                        int finishNum = investmenCnt.optInt("finishNum");

                        // Each badge shows its count when non-zero and is hidden at zero. optInt
                        // also yields 0 for a missing key, so a missing count hides its badge.
                        // Badges 1 to 5 take applyNum, holdNum, redemptionNum, noNum and finishNum
                        // in that order.
                        if (applyNum != 0) {
                            invest_tv1.setVisibility(View.VISIBLE);
                            invest_tv1.setText(new StringBuilder().append(applyNum).toString());
                        } else {
                            invest_tv1.setVisibility(View.GONE);
                        }

                        if (holdNum != 0) {
                            invest_tv2.setVisibility(View.VISIBLE);
                            invest_tv2.setText(new StringBuilder().append(holdNum).toString());
                        } else {
                            invest_tv2.setVisibility(View.GONE);
                        }

                        if (redemptionNum != 0) {
                            invest_tv3.setVisibility(View.VISIBLE);
                            invest_tv3.setText(new StringBuilder().append(redemptionNum).toString());
                        } else {
                            invest_tv3.setVisibility(View.GONE);
                        }

                        if (noNum != 0) {
                            invest_tv4.setVisibility(View.VISIBLE);
                            invest_tv4.setText(new StringBuilder().append(noNum).toString());
                        } else {
                            invest_tv4.setVisibility(View.GONE);
                        }

                        if (finishNum != 0) {
                            invest_tv5.setVisibility(View.VISIBLE);
                            invest_tv5.setText(new StringBuilder().append(finishNum).toString());
                        } else {
                            invest_tv5.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Network and parse errors are ignored, and the screen stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, this);
        // Tagging with the activity allows its pending requests to be cancelled by tag through the
        // inherited queue.
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are re-read on every resume, which picks up a new intent stored by onNewIntent.
        // Only position 4 restyles the tabs here; other values just update position and backNum.
        printKeyValue();
    }

    private void initTabListener() {
        // Passing this requires the activity to be a View.OnClickListener; onClick below overrides
        // the inherited handler and still calls it first.
        tv_my_invest1.setOnClickListener(this);
        tv_my_invest2.setOnClickListener(this);
        tv_my_invest3.setOnClickListener(this);
        tv_my_invest4.setOnClickListener(this);
        tv_my_invest5.setOnClickListener(this);
    }

    private void setCursorWidth() {
        ivCursor = (TextView) findViewById(R.id.cursor_text);
        // The bar gets an integer width and offsets use the float width. On a 1082 px screen the
        // bar is 216 px while slots are 216.4 px apart, so the cursor position does not drift
        // across tabs.
        int bmpW = getWindowWidth() / tabNum;
        unitWidth = getWindowWidth() / (float) tabNum;

        // Bar height comes from the linespacingextra_2 dimension, truncated to whole pixels.
        int linespacingextra = (int) this.getResources().getDimension(R.dimen.linespacingextra_2);
        ViewGroup.LayoutParams lltwo = ivCursor.getLayoutParams();
        lltwo.height = linespacingextra;
        lltwo.width = bmpW;
        ivCursor.setLayoutParams(lltwo);
    }

    /**
     * Returns the default display's width in pixels from DisplayMetrics; setCursorWidth queries it
     * twice.
     */
    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    /**
     * Binds every view field; it must run before any method that touches those fields.
     */
    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        tv_my_invest1 = (TextView) findViewById(R.id.tv_my_invest1);
        tv_my_invest2 = (TextView) findViewById(R.id.tv_my_invest2);
        tv_my_invest3 = (TextView) findViewById(R.id.tv_my_invest3);
        tv_my_invest4 = (TextView) findViewById(R.id.tv_my_invest4);
        tv_my_invest5 = (TextView) findViewById(R.id.tv_my_invest5);
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        // A limit of 5 with five pages keeps every fragment attached, so switching tabs never
        // recreates a page's view.
        mViewPager.setOffscreenPageLimit(5);
        tv_title_name.setText("我的家多宝");
        tv_title_back.setOnClickListener(this);
        // The right title button has empty text but still opens CalendarActivity when tapped.
        tv_title_right.setText("");
        tv_title_right.setOnClickListener(this);

        tv_jiaduobao_total_money = (TextView) findViewById(R.id.tv_jiaduobao_total_money);
        tv_daishou_money = (TextView) findViewById(R.id.tv_daishou_money);
        tv_leiji_money = (TextView) findViewById(R.id.tv_leiji_money);

        invest_tv1 = (TextView) findViewById(R.id.invest_tv1);
        invest_tv2 = (TextView) findViewById(R.id.invest_tv2);
        invest_tv3 = (TextView) findViewById(R.id.invest_tv3);
        invest_tv4 = (TextView) findViewById(R.id.invest_tv4);
        invest_tv5 = (TextView) findViewById(R.id.invest_tv5);

    }

    // 响应用户操作监听
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isClick is set before the switch so the scroll callbacks fired by setCurrentItem do not
        // move the cursor.
        isClick = true;
        switch (v.getId()) {
            // checkedToDown uses its own numbering. Tab 3 maps to case 5 and tabs 4 and 5 to cases
            // 3 and 4, which is where those cases place the cursor (slots 2, 3 and 4).
            case R.id.tv_my_invest1:
                checkedToDown(1);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_my_invest2:
                checkedToDown(2);
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_my_invest3:
                checkedToDown(5);
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.tv_my_invest4:
                checkedToDown(3);
                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.tv_my_invest5:
                checkedToDown(4);
                mViewPager.setCurrentItem(4, true);
                break;
            // Closes this screen and opens HomeActivity with index 3, as the back key does in
            // onKeyDown.
            case R.id.tv_title_back:
                finish();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                goToOthersF(HomeActivity.class, bundle);
                break;
            case R.id.tv_title_right:
                goToOthers(CalendarActivity.class);
                // No page change follows, so isClick is cleared at once rather than waiting for
                // checkedToDown's timer.
                isClick = false;
                break;
            default:
                break;
        }

    }

    /**
     * Restyles the tabs for a tap: the chosen tab gets fake bold, 16 sp and invest_check_tv, the
     * others 14 sp and invest_normal_tv, and the cursor snaps to the chosen slot. Cases 1 to 5 map
     * to slots 0, 1, 3, 4 and 2. Any other value changes no style, but still sets isClick and
     * later clears it.
     */
    public void checkedToDown(int position) {
        isClick = true;
        switch (position) {
            case 1:
                tv_my_invest1.getPaint().setFakeBoldText(true);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(16);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                // Slot 0 puts the bar flush with the left edge.
                ivCursor.setTranslationX(0 * unitWidth);
                break;
            case 2:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(true);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(16);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                ivCursor.setTranslationX(1 * unitWidth);
                break;
            case 3:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(true);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(16);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                // Case 3 styles the fourth tab at slot 3, which is 3 * 216 = 648 px on a 1080 px
                // screen.
                ivCursor.setTranslationX(3 * unitWidth);
                break;
            case 4:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(true);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(16);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_check_tv));

                // Case 4 styles the fifth tab at slot 4.
                ivCursor.setTranslationX(4 * unitWidth);
                break;
            case 5:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(true);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(16);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                // Case 5 styles the third tab, so the cursor goes to slot 2, not slot 5.
                ivCursor.setTranslationX(2 * unitWidth);
                break;
            default:
                break;
        }
        // 短暂延迟后再允许滑动时移动游标
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The sleep runs on a new thread so the UI thread is not blocked, and isClick
                    // is written from that thread after roughly 100 ms.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; isClick is still cleared afterward.
                    e.printStackTrace();
                }
                isClick = false;
            }
        }).start();
    }

    /**
     * The back key returns to HomeActivity with index 3 and closes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go straight to the superclass. The back key also reaches super.onKeyDown
        // after finish() has been requested.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 3);
            goToOthersF(HomeActivity.class, bundle);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page-change counterpart of checkedToDown. It takes the 0-based page index from
     * onPageSelected, so page n styles tab n + 1 and puts the cursor at slot n. It leaves isClick
     * untouched, so calling it during a tap does not re-enable the drag handler early.
     */
    public void checkedToDown2(int position) {
        switch (position) {
            case 0:
                tv_my_invest1.getPaint().setFakeBoldText(true);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(16);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                ivCursor.setTranslationX(0 * unitWidth);
                break;
            case 1:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(true);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(16);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                ivCursor.setTranslationX(1 * unitWidth);
                break;
            case 2:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(true);
                tv_my_invest5.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(16);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                // Page 2 is the third tab, matching checkedToDown's case 5.
                ivCursor.setTranslationX(2 * unitWidth);
                break;
            case 3:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(true);
                tv_my_invest5.getPaint().setFakeBoldText(false);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(16);
                tv_my_invest5.setTextSize(14);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_check_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_normal_tv));

                ivCursor.setTranslationX(3 * unitWidth);
                break;
            case 4:
                tv_my_invest1.getPaint().setFakeBoldText(false);
                tv_my_invest2.getPaint().setFakeBoldText(false);
                tv_my_invest3.getPaint().setFakeBoldText(false);
                tv_my_invest4.getPaint().setFakeBoldText(false);
                tv_my_invest5.getPaint().setFakeBoldText(true);

                tv_my_invest1.setTextSize(14);
                tv_my_invest2.setTextSize(14);
                tv_my_invest3.setTextSize(14);
                tv_my_invest4.setTextSize(14);
                tv_my_invest5.setTextSize(16);

                tv_my_invest1.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest2.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest3.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest4.setTextColor(getResources().getColor(R.color.invest_normal_tv));
                tv_my_invest5.setTextColor(getResources().getColor(R.color.invest_check_tv));

                // With the bar at 4 * unitWidth exactly one slot remains, so the bar ends at the
                // right edge: 864 + 216 = 1080 on a 1080 px screen.
                ivCursor.setTranslationX(4 * unitWidth);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the printKeyValue call in onResume reads the new extras
        // rather than the launch intent.
        setIntent(intent);
    }

    private void printKeyValue() {
        Bundle b = getIntent().getExtras();// 获取传递过来的Bundle
        // Constant.isInvestRegular is cleared on every call, whether or not extras are present.
        Constant.isInvestRegular = false;
        if (b != null) {
            positions = b.getString("positions");
            // Without "positions", position comes from the "intentData" bundle's "position" int,
            // which defaults to 2 when that key is absent.
            if (positions == null) {
                position = getIntent().getBundleExtra("intentData").getInt("position", 2);
            } else {
                // Integer.parseInt throws NumberFormatException for non-numeric text. A value of 2
                // only sets backNum. A value of 4 also restyles the fifth tab and moves the pager
                // to page 4. Other values set neither.
                position = Integer.parseInt(positions);
                if (position == 2) {
                    backNum = 312;
                } else if (position == 4) {
                    backNum = 314;
                    checkedToDown(4);
                    mViewPager.setCurrentItem(4, true);
                }
            }
        }

    }

    /**
     * Serves the fragment list to the ViewPager by index. Being static, it holds no reference to
     * the activity.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        // fragment管理器 方便于获取fragment
        FragmentManager fragmentManager;
        // 一个存储fragment的集合
        ArrayList<Fragment> fragments;

        public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentLists) {
            super(fm);
            this.fragmentManager = fm;
            // The list is held by reference, so the order built in onCreate decides the page
            // order.
            fragments = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a page, so
            // the pager attaches the same instances that onCreate created.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Page count follows the list size, which is five as built in onCreate.
            return fragments.size();
        }
    }
}
