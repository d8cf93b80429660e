/*
 * The account screen of the app: it fetches the user's account summary over Volley and shows the
 * totals, earnings, balance, product holdings, an unread-message badge and a safety level. Amounts
 * are cut into comma-separated digit groups and shown across several counter views. A toggle masks
 * every amount with asterisks, and the formatted values are cached in SharedPreferences so they
 * can be shown again without a new request. All taps go through one onClick, which opens other
 * activities, shows dialogs or sends server checks whose typecode picks the next screen. Every
 * request is tagged with this fragment and cancelled in onDestroy.
 */
package com.fenbeVia.activity.android.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.AccountUserBindBankCardActivity;
import com.fenbeVia.activity.android.activity.AccountUserGestureLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserLoginActivity;
import com.fenbeVia.activity.android.activity.AccountUserManagerActivity;
import com.fenbeVia.activity.android.activity.AccountUserMoneyHistoryActivity;
import com.fenbeVia.activity.android.activity.AccountUserOrderActivity;
import com.fenbeVia.activity.android.activity.AccountUserQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.AccountUserSafeQuestionAndPasswordActivity;
import com.fenbeVia.activity.android.activity.AccountUserTakeMoneyActivity;
import com.fenbeVia.activity.android.activity.AccountUserTrueNameActivity;
import com.fenbeVia.activity.android.activity.AccountUserUpdateGesturePwdActivity;
import com.fenbeVia.activity.android.activity.AccountUserVerificationEmpActivity;
import com.fenbeVia.activity.android.activity.FailedopenActivity;
import com.fenbeVia.activity.android.activity.InvestActivity;
import com.fenbeVia.activity.android.activity.InvestStatisticsActivity;
import com.fenbeVia.activity.android.activity.NotOpenQuiteSaveActivity;
import com.fenbeVia.activity.android.activity.OtherWaysForOpenQuickRecharge2Activity;
import com.fenbeVia.activity.android.activity.RegularTreasureActivity;
import com.fenbeVia.activity.android.activity.SystemMessageActivity;
import com.fenbeVia.activity.android.activity.ValidateLoadingActivity;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.ChargeMethodRequest;
import com.fenbeVia.activity.net.ContractRequset;
import com.fenbeVia.activity.net.InviteFriendsRequest;
import com.fenbeVia.activity.net.LogoutRequest;
import com.fenbeVia.activity.net.MyAccountRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.net.Tokentions;
import com.fenbeVia.activity.net.UnReadNumRequest;
import com.fenbeVia.activity.utils.Constant;
import com.fenbeVia.activity.utils.ResUtils;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.utils.UIUtils;
import com.fenbeVia.activity.view.widget.CountView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账号fragment
 */
public class FragmentAccountUser extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public static int LOAD_DATA_REQUEST_COUNT = 0;
    /**
     * Static, so it keeps its value across instances. toLoadData sets it false when bindCardStatus
     * is -1 or 0 or typecode is 1012, and true when bindCardStatus is 2.
     */
    public static boolean isBindBankCard = false;
    /**
     * Separator views between the total-amount digit groups. Money_account shows or hides them to
     * match how many groups the integer part has, and Never_show hides them all.
     */
    public TextView comma_one; // 逗号1

    public TextView comma_two; // 逗号2
    public TextView point_account; // 点

    /**
     * The same separators for the earnings row, driven by Money_profit and Never_profit_show.
     */
    public TextView comma_profit_one; // 收益首先显示的逗号
    public TextView comma_profit_two; // 收益第一个逗号
    public TextView profit_point_account; // 收益点

    /**
     * Unread-message badge. getUnReadNum hides it or fills in the count each time the fragment
     * resumes.
     */
    public TextView account_red_number;
    /**
     * dialog is built by initPopup, dialog1 by initPopupTwo and dialog_gesture by
     * showPopWindowGesture. onClick cancels each one from its own buttons, so a button case must
     * only run while its dialog exists.
     */
    private AlertDialog dialog, dialog1, dialog_gesture, dialog_isTotalInvestShow;
    /**
     * Views for the total amount, in display order: one holds the group before the second comma,
     * two the middle group, three the lowest integer digits (or the whole text when unsplit) and
     * four the two decimal digits.
     */
    public CountView money_account_one, money_account_two, money_account_three, money_account_four;
    public CountView money_profit_one, money_profit_two, money_profit_three, money_profit_four;
    /**
     * Written by toLoadData: 2 when no card is bound (bindCardStatus -1 or 0), and 3 when a bound
     * card lacks the convenient or withholding setup while Constant.ISOPENQUITESAVE is set.
     */
    private int topIndex;
    private String title, imgUrl, pageUrl, status;

    private TextView tv_keyong_balance, tv_account_jiaduobao_total/*
                                                                     * 累计加多宝 投资
																	 */, tv_account_dingqibao_total;/* 累计 定期宝 投资 */
    private TextView tv_jiaduobao_count, tv_dingqibao_count;

    /**
     * Last digit groups cut by Money_account (sub_*) and Money_profit (point_*). They are fields,
     * so they keep the values of the most recent call.
     */
    public String sub_one, sub_two, sub_three, sub_four, point_one, point_two, point_three, point_four;

    /**
     * Alternate divider images. toLoadData shows only_line when the regular-product row is hidden
     * and two_line when it is shown.
     */
    ImageView iv_onlyline, iv_twoline;
    private View showLineWhenHaveActivity;

    private ImageView img_to_system_msg;
    private TextView tv9;
    private int height_rl_title;
    /**
     * Set in onActivityCreated. initPopup, showPopWindowGesture and several request constructors
     * read it, so they only work after that callback has run.
     */
    private Activity activity;

    private Button btnSaveMoney;

    private Button btnTakeMoney;
    private TextView tv1, tv10, tv4, tv5, tv6, tv7, tv8;

    // 账户--->账单详情
    private RelativeLayout linearlayout1;

    // 设置
    private RelativeLayout relative2;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                default:
                    break;
            }
        }
    };
    private TextView tvAccount, tvTop;

    private RelativeLayout toCalendar1, toCalendar2;

    private LinearLayout toCalendar3;

    private RelativeLayout myInvest1, myInvest2, myInvest3, myInvest4, myInvest5, rlTop, rl_to_jiaduobao, rl_to_dingqibao;

    private RelativeLayout rlInvitation;

    private RelativeLayout rlOrder;
    /**
     * Set true by toLoadData when bindCardStatus is 1; nothing resets it in this class.
     */
    private boolean isYanka = false;

    private RelativeLayout relative3;
    private ProgressBar rocket_bill;
    private boolean isGesturePswSet = false;
    /**
     * main, off-net and system-error layouts are switched so that normally only one is visible.
     * toLoadData, its error listener and the two retry click cases each set all three together.
     */
    private LinearLayout layout_main;
    private LinearLayout layout_off_net;
    private LinearLayout layout_system_error;
    private RelativeLayout rl_layout_account_user;
    private RelativeLayout rl_title_top_layout;
    /**
     * onCheckedChanged sets this to true when amounts are revealed and to false when they are
     * masked. onResume clears it.
     */
    private boolean isLoadDataExecute = false;//为手动调用toLoadData()设置标识位来区别请求全部数据还是未全部请求的数据
    /**
     * info looks both fields up by the same view id, so they point to one pull-to-refresh scroll
     * view.
     */
    private PullToRefreshScrollView ptrSlv, account_user_pullyout_scroll;
    private LinearLayout ll_is_totalinvest_show;
    /**
     * Holds the isMoneyShow flag, the cached formatted amounts and holding counts written by
     * toLoadData, the stored gesture password, and the is_first_to_gesture flag.
     */
    private SharedPreferences sp;
    private ToggleButton account_user_money_hide_togglebutton;
    private LinearLayout ll_licai_benjin_hongbao;
    private TextView tv_my_account_sign_out;
    /**
     * safeRank is reset to 0 for each account response and goes up once for a successful result
     * and once more when identity is nonzero.
     */
    private int safeRank = 0, heigth_rltop;
    public static final int DIALOG_TOTAL_INVEST_NOTICE_SHOW = 1001;// 加多宝累计投资金额提示
    public static final int DIALOG_TOTAL_INVEST_NOTICE_HIDE = 1002;// 加多宝累计投资金额提示
    private RelativeLayout rl_backcard_notice_totalinvest_dialog;

    /**
     * Set to null after every dismissal, so the isShowing checks in onClick, onTouch and the exit
     * button never act on a window that is already gone.
     */
    private PopupWindow pwSafeExit;
    private LinearLayout ll_safe_exit;
    private Button btn_safe_exit;
    public static final int JUDGE_PULLTOSCROLLVIEW_LOCATION = 1003;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_account_user, null);

        // Views and click listeners are bound here, before onActivityCreated sets activity and sp.
        // So info must not read either field, and it does not.
        info(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start for the analytics agent, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("FragmentAccountUser"); // 统计页面
        // Clears the flag that onCheckedChanged sets when amounts are revealed.
        if (isLoadDataExecute) {
            isLoadDataExecute = false;
        }
        // The unread count is fetched again on every resume, not only when the fragment is first
        // created.
        getUnReadNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentAccountUser");
    }

    /**
     * Callback the host activity must implement. After a successful logout the fragment calls it
     * with code 1.
     */
    public interface onPopWindowSafeExitClickListener {
        void onPopWindowSafeExitClick(int code);
    }

    onPopWindowSafeExitClickListener onPopWindowSafeExitClickListener;

    public onPopWindowSafeExitClickListener getOnPopWindowSafeExitClickListener() {
        return onPopWindowSafeExitClickListener;
    }

    public void setOnPopWindowSafeExitClickListener(onPopWindowSafeExitClickListener onPopWindowSafeExitClickListener) {
        this.onPopWindowSafeExitClickListener = onPopWindowSafeExitClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        try {
            // The host activity is cast to the callback type. A host that does not implement it
            // makes the fragment throw here, with a message naming the activity.
            onPopWindowSafeExitClickListener = (onPopWindowSafeExitClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onPopWindowSafeExitClickListener");
        }
        // initSP comes from BaseFragment. sp must be set before the gesture check and the toggle
        // restore below read it.
        sp = initSP(sp);
        // The gesture-setup redirect is considered only when the user is logged in, no gesture has
        // been set, and the need-gesture flag is on.
        if (Constant.ISLOGIN && Constant.ISSETGESTURE == false && Constant.is_need_set_gesture_pwd) {
            String gesture_str = sp.getString("GesturePassowrd", "");
            // 尚未设置手势密码时跳转设置
            if (gesture_str == "") {
                // Opens the gesture-password activity with index 0, is_btn_back_visible false and
                // the set-gesture title string.
                Bundle b = new Bundle();
                b.putBoolean("is_btn_back_visible", false);
                b.putInt("index", 0);
                b.putString("tv_title_gesture",
                        ResUtils.getString(R.string.account_user_manager_set_gestrure_password));
                goToOthers(AccountUserUpdateGesturePwdActivity.class, b);
            }
        }


        // Restores the mask toggle, defaulting to shown. setChecked fires onCheckedChanged when
        // the state changes, which rewrites the stored flag and the views before toLoadData runs.
        account_user_money_hide_togglebutton.setChecked(sp.getBoolean("isMoneyShow", true));

        // First account load. The response handlers need sp, activity and the views bound in info,
        // all of which are set by now.
        toLoadData();

    }

    // 首次进入主页弹框设置手势密码
    private void showPopWindowGesture() {
        // Builds a full-screen dialog from popwindow_first_to_gesture. Its set button, close
        // button and background all route to onClick, and each of those cases stores
        // is_first_to_gesture false and drops the dialog.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_first_to_gesture, null);
        ImageButton ibtn_set_gesture_popwin = (ImageButton) contentView
                .findViewById(R.id.ibtn_set_gestrue_popwin_account_user);
        ImageButton ibtn_close_gesture_hint_popwin = (ImageButton) contentView
                .findViewById(R.id.ibtn_close_gesture_hint_popwin_account_user);
        RelativeLayout rl_gesture_hint = (RelativeLayout) contentView
                .findViewById(R.id.rl_gesture_hint_popwin_accountuser);
        ibtn_set_gesture_popwin.setOnClickListener(this);
        ibtn_close_gesture_hint_popwin.setOnClickListener(this);
        rl_gesture_hint.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog_gesture = builder.create();
        dialog_gesture.setCanceledOnTouchOutside(true);
        dialog_gesture.setCancelable(true);
        // The window content is replaced only after show(). AlertDialog installs its own layout
        // when first shown, so an earlier setContentView would be overwritten.
        dialog_gesture.show();
        Window w = dialog_gesture.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        WindowManager m = activity.getWindowManager();
        Display display = m.getDefaultDisplay();
        // 弹框铺满整个屏幕
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        lp.dimAmount = 0.7f;
        w.setAttributes(lp);
        w.setContentView(contentView);
        dialog_gesture.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Looks up every view from the inflated layout and registers this fragment as click listener
     * for the tappable ones. Most rows start hidden until toLoadData decides what to show.
     */
    public void info(View v) {
        iv_twoline = (ImageView) v.findViewById(R.id.two_line);
        iv_onlyline = (ImageView) v.findViewById(R.id.only_line);
        money_account_one = (CountView) v.findViewById(R.id.money_account_one);
        money_account_two = (CountView) v.findViewById(R.id.money_account_two);
        money_account_three = (CountView) v.findViewById(R.id.money_account_three);
        money_account_four = (CountView) v.findViewById(R.id.money_account_four);

        comma_one = (TextView) v.findViewById(R.id.comma_account_one);
        comma_two = (TextView) v.findViewById(R.id.comma_account_two);
        point_account = (TextView) v.findViewById(R.id.point_account);

        money_profit_one = (CountView) v.findViewById(R.id.money_profit_one);
        money_profit_two = (CountView) v.findViewById(R.id.money_profit_two);
        money_profit_three = (CountView) v.findViewById(R.id.money_profit_three);
        money_profit_four = (CountView) v.findViewById(R.id.money_profit_four);

        comma_profit_one = (TextView) v.findViewById(R.id.comma_profit_one);
        comma_profit_two = (TextView) v.findViewById(R.id.comma_profit_two);

        account_red_number = (TextView) v.findViewById(R.id.account_red_number);

        profit_point_account = (TextView) v.findViewById(R.id.profit_point_account);

        tv9 = (TextView) v.findViewById(R.id.my_account_money_9);
        rlTop = (RelativeLayout) v.findViewById(R.id.account_user_safe_rl_account_user);
        rlTop.setOnClickListener(this);
        rocket_bill = (ProgressBar) v.findViewById(R.id.rocket_bill);
        // The rocket entry stays invisible until a response with isShowPersonalBill true reveals
        // it.
        rocket_bill.setVisibility(View.INVISIBLE);
        rlOrder = (RelativeLayout) v.findViewById(R.id.account_user_order_history);
        rlOrder.setOnClickListener(this);

        rlInvitation = (RelativeLayout) v.findViewById(R.id.fragment_account_user_invitation);
        showLineWhenHaveActivity = (View) v.findViewById(R.id.fragment_account_user_line_activity_or_show);
        rlInvitation.setOnClickListener(this);

        tvAccount = (TextView) v.findViewById(R.id.my_account_money_tv_account);

        tvTop = (TextView) v.findViewById(R.id.my_account_money_tv_top);

        // The account mobile is shown through Tools.addPhonePase but kept hidden until a
        // successful account response makes it visible.
        tvAccount.setText(Tools.addPhonePase(Constant.ACCOUNTMOBILE));
        tvAccount.setVisibility(View.GONE);
        btnTakeMoney = (Button) v.findViewById(R.id.account_user_take_money_btn);

        btnSaveMoney = (Button) v.findViewById(R.id.account_user_save_money_btn);

        linearlayout1 = (RelativeLayout) v.findViewById(R.id.account_user_money_history);

        relative2 = (RelativeLayout) v.findViewById(R.id.my_account_setting);

        toCalendar1 = (RelativeLayout) v.findViewById(R.id.account_user_tocalendar1);

        toCalendar2 = (RelativeLayout) v.findViewById(R.id.account_user_tocalendar2);

        btnTakeMoney.setOnClickListener(this);

        btnSaveMoney.setOnClickListener(this);

        toCalendar1.setOnClickListener(this);
        toCalendar2.setOnClickListener(this);
        rocket_bill.setOnClickListener(this);
        linearlayout1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        layout_main = (LinearLayout) v.findViewById(R.id.layout_main_account_user);
        layout_off_net = (LinearLayout) v.findViewById(R.id.layout_off_net);
        layout_system_error = (LinearLayout) v.findViewById(R.id.layout_system_error);
        layout_off_net.setOnClickListener(this);
        layout_system_error.setOnClickListener(this);

        img_to_system_msg = (ImageView) v.findViewById(R.id.img_to_system_msg);
        img_to_system_msg.setOnClickListener(this);

        tv_keyong_balance = (TextView) v.findViewById(R.id.tv_keyong_balance);

        tv_account_jiaduobao_total = (TextView) v.findViewById(R.id.tv_account_jiaduobao_total);
        // 定期宝累计投资
        tv_account_dingqibao_total = (TextView) v.findViewById(R.id.tv_account_dingqibao_total);

        account_user_money_hide_togglebutton = (ToggleButton) v.findViewById(R.id.account_user_money_hide_togglebutton);
        account_user_money_hide_togglebutton.setOnCheckedChangeListener(this);
        // 加多宝持有单

        rl_to_jiaduobao = (RelativeLayout) v.findViewById(R.id.rl_to_jiaduobao);
        rl_to_dingqibao = (RelativeLayout) v.findViewById(R.id.rl_to_dingqibao);
        rl_to_jiaduobao.setOnClickListener(this);
        rl_to_dingqibao.setOnClickListener(this);
        tv_jiaduobao_count = (TextView) v.findViewById(R.id.tv_jiaduobao_count);

        tv_dingqibao_count = (TextView) v.findViewById(R.id.tv_dingqibao_count);

        tv_my_account_sign_out = (TextView) v.findViewById(R.id.my_account_sign_out);
        tv_my_account_sign_out.setOnClickListener(this);
        // 获取滑动父scrollview
        ptrSlv = (PullToRefreshScrollView) v.findViewById(R.id.account_user_pullyout_scroll);
        height_rl_title = (int) ptrSlv.getY();
        rl_title_top_layout = (RelativeLayout) v.findViewById(R.id.rl_title_top_layout_account_user);
        // 获取最初隐藏view的pullview
        account_user_pullyout_scroll = (PullToRefreshScrollView) v.findViewById(R.id.account_user_pullyout_scroll);
        // The scroll content stays hidden until toLoadData gets a successful result.
        account_user_pullyout_scroll.setVisibility(View.GONE);

        account_user_pullyout_scroll
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {// 下拉刷新时调用toLoadData方法请求网络获取数据

                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // The request runs asynchronously, so onRefreshComplete closes the pull
                        // indicator at once, before the response arrives.
                        toLoadData();
                        account_user_pullyout_scroll.onRefreshComplete();
                    }

                });
        rl_layout_account_user = (RelativeLayout) v.findViewById(R.id.rl_fragment_acccount_user);
        ll_licai_benjin_hongbao = (LinearLayout) v.findViewById(R.id.ll_licai_benjin_hongbao_account_user);

        tv_keyong_balance.setOnClickListener(this);
        // When Constant.isMigrate is 1, the save button gets the grey background, and onClick
        // shows a notice instead of starting a recharge.
        if (Constant.isMigrate == 1) {
            btnSaveMoney.setBackground(UIUtils.getDrawable(R.drawable.btn_grey));
        } else {
            btnSaveMoney.setBackground(UIUtils.getDrawable(R.drawable.account_user_save_money));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click clears Constant.isGestureOut, whichever view was tapped.
        Constant.isGestureOut = false;
        // One Bundle per click, filled only by the cases that launch an activity with extras.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.tv_close:
                // Closing the first-gesture dialog records is_first_to_gesture false and clears
                // Constant.ISSETGESTURE. The go-to-gesture case below sets ISSETGESTURE true
                // instead.
                sp.edit().putBoolean("is_first_to_gesture", false).commit();
                dialog1.cancel();
                Constant.ISSETGESTURE = false;
                break;
            case R.id.tv_to_gesture:
                dialog1.cancel();
                b.putInt("index", 0);
                goToOthers(AccountUserUpdateGesturePwdActivity.class, b);
                sp.edit().putBoolean("is_first_to_gesture", false).commit();
                Constant.ISSETGESTURE = true;
                break;

            case R.id.take_money_popup_to_bind:
                // Passes the account mobile with "f" appended and index 1 to the bank-card binding
                // activity, then closes the bind popup built by initPopup.
                b.putString("mobile", Constant.ACCOUNTMOBILE + "f");
                b.putInt("index", 1);
                goToOthersF(AccountUserBindBankCardActivity.class, b);
                dialog.dismiss();
                break;
            case R.id.take_money_popup_exit:
                dialog.dismiss();
                break;
            case R.id.ll_is_totalinvest_show_dialog:// 加多宝累计投资额度变化提示框的dismiss按钮
                dialog_isTotalInvestShow.cancel();
                dialog_gesture = null;
                break;
            case R.id.img_to_system_msg:
                goToOthers(SystemMessageActivity.class);
                break;
            case R.id.my_account_sign_out:
                showPopupWindowSafeExit();
                break;
            case R.id.account_user_safe_rl_account_user:
                // The target URL is built from Constant.URL_WAP and a fixed path. User_quanyi
                // sends it with the mobile and opens the returned pageUrl.
                String banner_url = Constant.URL_WAP + "/v2/LicaiUser/migrate";
                User_quanyi(banner_url, Constant.ACCOUNTMOBILE);

                break;
            // The two calendar rows and the balance text all open the same statistics activity.
            case R.id.account_user_tocalendar1:
                goToOthers(InvestStatisticsActivity.class);
                break;
            case R.id.account_user_tocalendar2:
                goToOthers(InvestStatisticsActivity.class);
                break;
            case R.id.tv_keyong_balance:
                goToOthers(InvestStatisticsActivity.class);
                break;
            case R.id.account_user_take_money_btn:
                // Withdraw and recharge share getWantMention. true means withdraw, false means the
                // recharge flow, whose route is picked by fastPaymentStatus.
                getWantMention(true);
                break;
            case R.id.account_user_save_money_btn:
                if (Constant.isMigrate == 1) {
                    // The notice goes through BaseFragment.showDialog_one with one button and code
                    // 3.
                    showDialog_one("即日起，" + Constant.siteName + "将启动运营并替\n代链家理财，链家理财平台停止充\n值服务", "知道了", null, 3);
                } else {
                    getWantMention(false);
                }
                break;
            case R.id.rl_to_jiaduobao:
                // Both holding rows pass position 2. The first also passes isInvestFragment and
                // clears Constant.isInvestRegular; the second sets it and opens the
                // regular-product activity.
                b.putInt("position", 2);
                b.putBoolean("isInvestFragment", true);
                Constant.isInvestRegular = false;
                goToOthers(InvestActivity.class, b);
                break;
            case R.id.rl_to_dingqibao:
                b.putInt("position", 2);
                Constant.isInvestRegular = true;
                goToOthers(RegularTreasureActivity.class, b);
                break;
            case R.id.account_user_order_history: // 我的预约
                goToOthersF(AccountUserOrderActivity.class);
                break;

            case R.id.account_user_money_history:// 账单详情
                // Bill details go through a server check first. requestInvitationFridens with
                // invite false and code 1 opens the money-history activity on success, and also on
                // any failure except typecode 1001.
                requestInvitationFridens(false, 1);
                break;
            case R.id.my_account_setting:// 设置
                goToOthersF(AccountUserManagerActivity.class);
                break;
            case R.id.rocket_bill:
                Rocket_bill();
                break;
            // Both retry screens bring back the main layout and reload only if a connection
            // exists. Otherwise the layouts stay as they are and a timeout dialog is shown.
            case R.id.layout_off_net:
                if (Tools.isConnectNet(getActivity())) {
                    layout_main.setVisibility(View.VISIBLE);
                    layout_system_error.setVisibility(View.GONE);
                    layout_off_net.setVisibility(View.GONE);
                    toLoadData();
                } else {
                    showDialog(ResUtils.getString(R.string.network_connection_timeout),
                            ResUtils.getString(R.string.already_know), null);
                }
                break;
            case R.id.layout_system_error:
                if (Tools.isConnectNet(getActivity())) {
                    layout_main.setVisibility(View.VISIBLE);
                    layout_system_error.setVisibility(View.GONE);
                    layout_off_net.setVisibility(View.GONE);
                    toLoadData();
                } else {
                    showDialog(ResUtils.getString(R.string.network_connection_timeout),
                            ResUtils.getString(R.string.already_know), null);
                }
                break;
            // A tap on the popup's background area dismisses the sign-out popup.
            case R.id.ll_safe_exit_popwin:
                if (pwSafeExit != null && pwSafeExit.isShowing()) {
                    pwSafeExit.dismiss();
                    pwSafeExit = null;
                }
                break;
            case R.id.rl_gesture_hint_popwin_accountuser:
                dialog_gesture.cancel();
                dialog_gesture = null;
                sp.edit().putBoolean("is_first_to_gesture", false).commit();
                break;
            // Opens gesture setup with index 0, then marks the first-gesture hint as handled and
            // drops the dialog.
            case R.id.ibtn_set_gestrue_popwin_account_user:
                b.putInt("index", 0);
                goToOthers(AccountUserUpdateGesturePwdActivity.class, b);

                sp.edit().putBoolean("is_first_to_gesture", false).commit();

                dialog_gesture.cancel();
                dialog_gesture = null;
                break;
            case R.id.ibtn_close_gesture_hint_popwin_account_user:
                sp.edit().putBoolean("is_first_to_gesture", false).commit();

                dialog_gesture.cancel();
                dialog_gesture = null;
                break;
        }
    }

    private void showPopupWindowSafeExit() {
        View view_pwsafeexit = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_safe_exit, null);
        // The popup content is made focusable so the popup can take focus and key events.
        view_pwsafeexit.setFocusable(true);
        view_pwsafeexit.setFocusableInTouchMode(true);
        ll_safe_exit = (LinearLayout) view_pwsafeexit.findViewById(R.id.ll_safe_exit_popwin);
        ll_safe_exit.setOnClickListener(this);
        btn_safe_exit = (Button) view_pwsafeexit.findViewById(R.id.btn_safe_exit_popwin);
        // The confirm button closes the popup before sending the logout request, so it is gone
        // whatever the server answers.
        btn_safe_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pwSafeExit != null && pwSafeExit.isShowing()) {
                    pwSafeExit.dismiss();
                    pwSafeExit = null;
                }
                sendLoginOutRequest();
            }
        });

        pwSafeExit = new PopupWindow(view_pwsafeexit, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSafeExit.setOutsideTouchable(true);

        // A background drawable is set because on older platform versions PopupWindow only
        // dismisses on outside touches or back when it has one.
        pwSafeExit.setBackgroundDrawable(new BitmapDrawable());
        pwSafeExit.setFocusable(true);

        // Both dimensions are WRAP_CONTENT, and the popup is placed at offset 0,0 in the window of
        // the scroll view.
        pwSafeExit.showAtLocation(ptrSlv, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 安全退出
     */
    private void sendLoginOutRequest() {
        // Sends the logout request. Any exception while building or queueing it is printed and
        // swallowed, so the user sees nothing.
        try {
            BaseRequest stringRequest = new LogoutRequest(new Response.Listener<JSONObject>() {
                private String errorMsg;

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("我的登出：" + response);
                        // A body result of true clears the login, migrate and need-gesture state,
                        // sets isGestureOut, then hands control to the host through the callback
                        // with code 1. A missing result key throws JSONException, which is only
                        // printed.
                        if (NetUtil.getBody(response).getBoolean("result")) {
                            Constant.ISLOGIN = false;
                            Constant.isMigrate = 0;
                            Constant.isGestureOut = true;
                            Constant.is_need_set_gesture_pwd = true;
                            onPopWindowSafeExitClickListener.onPopWindowSafeExitClick(1);

                        } else {
                            // A false result shows the server's tips text in a dialog.
                            errorMsg = NetUtil.getBody(response).optString("tips");
                            showDialog(errorMsg, "确定", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, activity);
            // Tagged with this fragment so onDestroy's cancelAll(this) drops it if it is still
            // pending.
            stringRequest.setTag(this);
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 未读消息
    private void getUnReadNum() {

        // 未读消息数

        try {

            // Only a ret of 200 updates the badge, and a body without result counts as true.
            // Errors and exceptions leave the badge as it was.
            BaseRequest stringRequest = new UnReadNumRequest(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (NetUtil.getRet(response) == 200) {
                        if (NetUtil.getBody(response).optBoolean("result", true)) {
                            int unreadnum = NetUtil.getBody(response).optInt("unReadNums");
                            // Badge rules: zero or less hides it, above 9 shows "9+" on the long
                            // background, otherwise the digit on the round one. For example, 12
                            // shows "9+" and 3 shows "3".
                            if (unreadnum <= 0) {
                                account_red_number.setVisibility(View.GONE);
                                img_to_system_msg.setVisibility(View.VISIBLE);
                            } else if (unreadnum > 9) {
                                account_red_number.setVisibility(View.VISIBLE);
                                account_red_number.setBackgroundResource(R.drawable.fragment_red_longpoint);
                                account_red_number.setText("9+");
                            } else {
                                account_red_number.setVisibility(View.VISIBLE);
                                account_red_number.setBackgroundResource(R.drawable.fragment_red_point);
                                account_red_number.setText(unreadnum + "");
                            }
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
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch passed to this listener dismisses an open sign-out popup before the base
        // handling runs.
        if (pwSafeExit != null && pwSafeExit.isShowing()) {
            pwSafeExit.dismiss();
            pwSafeExit = null;
        }

        return super.onTouch(v, event);
    }

    // 充值弹框
    public void initPopup(String msg) {
        // Dialog with a message and two actions. take_money_popup_exit only dismisses it;
        // take_money_popup_to_bind opens card binding. Both are handled in onClick through the
        // dialog field.
        View v = LayoutInflater.from(activity).inflate(R.layout.account_user_take_money_popup_sy, null);
        TextView tvContent = (TextView) v.findViewById(R.id.account_user_take_money_popup_i_knoww);
        tvContent.setText(msg);
        TextView tvExit = (TextView) v.findViewById(R.id.take_money_popup_exit);
        TextView tvBind = (TextView) v.findViewById(R.id.take_money_popup_to_bind);

        tvExit.setOnClickListener(this);
        tvBind.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog = builder.create();
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(v);
    }

    public void toLoadData() {
        // Loads the account summary. Without a connection it shows a timeout dialog and the
        // off-net layout instead. With one, it queues MyAccountRequest, whose handler fills every
        // amount row, caches the formatted values, derives card state and safe rank, and, for
        // certain typecodes, leaves for a login or verification screen.
        if (Tools.isConnectNet(getActivity())) {

            try {
                // The sign-out entry is hidden while the request runs. The error listener, the
                // exception paths and any typecode outside the four redirect codes make it visible
                // again.
                tv_my_account_sign_out.setVisibility(View.GONE);
                BaseRequest stringRequest = new MyAccountRequest(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject body = NetUtil.getBody(response);
                            safeRank = 0;
                            // homelinkFlag in the head sets Constant.ISEMPINSIDE on every
                            // response. A bound-card response can override it below from the
                            // body's own homelinkFlag.
                            if (NetUtil.getHead(response).optInt("homelinkFlag", 0) == 1) {
                                Constant.ISEMPINSIDE = true;
                            } else {
                                Constant.ISEMPINSIDE = false;
                            }

                            if (NetUtil.getRet(response) == 200) {
                                if (NetUtil.getBody(response).optBoolean("result", false)) {
                                    // Only a body with result true reveals the scroll content and
                                    // fills the rows; a missing result counts as false.
                                    account_user_pullyout_scroll.setVisibility(View.VISIBLE);
                                    tvAccount.setVisibility(View.VISIBLE);

                                    safeRank++;
                                    // DecimalFormat "0.00" rounds to two decimals, e.g. 1234.5
                                    // becomes "1234.50". Tools.moneyAddDouHao then builds the
                                    // cached display string from that.
                                    DecimalFormat df = new DecimalFormat("0.00");

                                    // Each amount field follows one pattern: absent, null or empty
                                    // leaves the row alone; a zero value shows "0.00" or the mask;
                                    // otherwise the formatted value is cached and shown only when
                                    // isMoneyShow is true. A non-numeric string makes parseDouble
                                    // throw NumberFormatException, which escapes this
                                    // JSONException-only catch.
                                    if (!body.isNull("income") && !Tools.isEmpty(body.optString("income"))) {
                                        if (Double.parseDouble(body.optString("income")) == 0) {
                                            // This read defaults to false while onActivityCreated
                                            // defaults to true, so without a stored flag the
                                            // amounts here come out masked.
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                Never_profit_show("0.00");

                                            } else {
                                                Never_profit_show("***.**");
                                            }
                                            sp.edit().putString("income", "0.00").commit();
                                        } else {
                                            // The formatted string is computed and cached even
                                            // when masked, so onCheckedChanged can reveal it later
                                            // from sp without another request.
                                            String result = Tools.moneyAddDouHao(
                                                    String.valueOf(df.format(Double.parseDouble(body.optString("income")))));
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                // Money_profit receives the raw server string, not
                                                // the formatted result, and splits it into animated
                                                // digit groups.
                                                Money_profit(body.optString("income"));

                                            } else {
                                                Never_profit_show("***.**");
                                            }
                                            sp.edit().putString("income", result).commit();
                                        }

                                    }
                                    if (!body.isNull("total") && !Tools.isEmpty(body.optString("total"))) {
                                        if (Double.parseDouble(body.optString("total")) == 0) {

                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                Never_show("0.00");
                                            } else {
                                                Never_show("***.**");
                                            }
                                            sp.edit().putString("total", "0.00").commit();
                                        } else {

                                            String result = Tools.moneyAddDouHao(
                                                    String.valueOf(df.format(Double.parseDouble(body.optString("total")))));
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                // Like income, the total view gets the raw string
                                                // split by Money_account, while sp keeps the
                                                // formatted version.
                                                Money_account(body.optString("total"));
                                            } else {
                                                Never_show("***.**");
                                            }
                                            sp.edit().putString("total", result).commit();
                                        }

                                    }

                                    // Balance goes into a single text view, formatted or masked,
                                    // with no digit-group splitting.
                                    if (!body.isNull("balance") && !Tools.isEmpty(body.optString("balance"))) {
                                        if (Double.parseDouble(body.optString("balance")) == 0) {
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_keyong_balance.setText("0.00");
                                            } else {
                                                tv_keyong_balance.setText("***.**");
                                            }
                                            sp.edit().putString("balance", "0.00").commit();
                                        } else {

                                            String result = Tools.moneyAddDouHao(
                                                    String.valueOf(df.format(Double.parseDouble(body.optString("balance")))));
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_keyong_balance.setText(result);
                                            } else {
                                                tv_keyong_balance.setText("***.**");
                                            }
                                            sp.edit().putString("balance", result).commit();
                                        }

                                    }

                                    if (!body.isNull("familyInvestAmount") && !Tools.isEmpty(body.optString("familyInvestAmount", "0"))) {
                                        if (Double.parseDouble(body.optString("familyInvestAmount")) == 0) {
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_account_jiaduobao_total.setText("0.00");
                                            } else {
                                                tv_account_jiaduobao_total.setText("***.**");
                                            }
                                            sp.edit().putString("familyInvestAmount", "0.00").commit();
                                        } else {

                                            String result = Tools.moneyAddDouHao(String
                                                    .valueOf(df.format(Double.parseDouble(body.optString("familyInvestAmount")))));
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_account_jiaduobao_total.setText(result);
                                            } else {
                                                tv_account_jiaduobao_total.setText("***.**");
                                            }
                                            sp.edit().putString("familyInvestAmount", result).commit();
                                        }
                                    }

                                    // 加多宝总笔数 持有单
                                    if (body.optInt("totalNum") != 0) {
                                        sp.edit().putInt("totalNum", body.optInt("totalNum")).commit();
                                        if (sp.getBoolean("isMoneyShow", false)) {
                                            tv_jiaduobao_count.setText(body.optInt("totalNum") + "笔持有中");
                                        } else {
                                            tv_jiaduobao_count.setText("*笔持有中");
                                        }
                                    } else {
                                        tv_jiaduobao_count.setVisibility(View.GONE);
                                    }
                                    // 累计定期宝

                                    if (!body.isNull("regularTotalAmount") && !Tools.isEmpty(body.optString("regularTotalAmount", "0"))) {
                                        if (Double.parseDouble(NetUtil.getBody(response).optString("regularTotalAmount")) == 0) {
                                            rl_to_dingqibao.setVisibility(View.GONE);
                                            iv_onlyline.setVisibility(View.VISIBLE);
                                            iv_twoline.setVisibility(View.GONE);
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_account_dingqibao_total.setText("0.00");
                                            } else {
                                                tv_account_dingqibao_total.setText("***.**");
                                            }
                                            sp.edit().putString("regularTotalAmount", "0.00").commit();
                                        } else {
                                            rl_to_dingqibao.setVisibility(View.VISIBLE);
                                            iv_onlyline.setVisibility(View.GONE);
                                            iv_twoline.setVisibility(View.VISIBLE);
                                            String result = Tools.moneyAddDouHao(String.valueOf(df.format(
                                                    Double.parseDouble(NetUtil.getBody(response).optString("regularTotalAmount")))));
                                            if (sp.getBoolean("isMoneyShow", false)) {
                                                tv_account_dingqibao_total.setText(result);

                                            } else {
                                                tv_account_dingqibao_total.setText("***.**");
                                            }
                                            sp.edit().putString("regularTotalAmount", result).commit();
                                        }
                                    }

                                    // 累计定期宝总笔数持有单
                                    if (body.optInt("regularNum") != 0) {
                                        sp.edit().putInt("regularNum", body.optInt("regularNum")).commit();
                                        if (sp.getBoolean("isMoneyShow", false)) {
                                            tv_dingqibao_count.setText(body.optInt("regularNum") + "笔持有中");
                                        } else {
                                            tv_dingqibao_count.setText("*笔持有中");
                                        }
                                    } else {
                                        tv_dingqibao_count.setVisibility(View.GONE);
                                    }

                                    // 预约状态
                                    if (body.optBoolean("isShowMyBooked")) {
                                        rlOrder.setVisibility(View.VISIBLE);
                                    } else {
                                        rlOrder.setVisibility(View.GONE);
                                    }

                                    if (body.optBoolean("isShowPersonalBill")) {// 显示火箭
                                        rocket_bill.setVisibility(View.VISIBLE);
                                    } else {
                                        rocket_bill.setVisibility(View.GONE);
                                    }

                                    // identity 0 sends the user to real-name verification and
                                    // returns at once, skipping card state and the typecode
                                    // routing below. A missing identity key throws JSONException,
                                    // which is caught below and shows sign-out.
                                    if (NetUtil.getBody(response).getInt("identity") == 0) {
                                        Bundle b = new Bundle();
                                        b.putString("mobile", Constant.ACCOUNTMOBILE);
                                        goToOthersF(AccountUserTrueNameActivity.class, b);
                                        return;
                                    } else {
                                        safeRank++;
                                    }

                                    // Card status mapping: -1 and 0 mean unbound (high safety
                                    // text, topIndex 2), 1 sets isYanka, 2 means bound. Any other
                                    // value changes nothing.
                                    int bindCardStatus = NetUtil.getBody(response).optInt("bindCardStatus");
                                    if (bindCardStatus == -1) {
                                        isBindBankCard = false;
                                        topIndex = 2;
                                        tv9.setText("安全等级高");
                                    } else if (bindCardStatus == 0) {
                                        isBindBankCard = false;
                                        topIndex = 2;
                                        tv9.setText("安全等级高");
                                    } else if (bindCardStatus == 1) {
                                        isYanka = true;
                                    } else if (bindCardStatus == 2) {
                                        isBindBankCard = true;
                                        // For a bound card, when isConvenient is false and
                                        // isWithholding is not 1, a pending
                                        // Constant.ISOPENQUITESAVE is consumed (cleared) and
                                        // topIndex becomes 3.
                                        if (NetUtil.getBody(response).getBoolean("isConvenient") == false
                                                && NetUtil.getBody(response).optInt("isWithholding", 0) != 1) {
                                            if (Constant.ISOPENQUITESAVE == true) {
                                                Constant.ISOPENQUITESAVE = false;

                                                topIndex = 3;
                                            }
                                        }
                                        // The body flag overrides the head flag: 1 means inside, 2
                                        // means outside, and any other value whose string form is
                                        // not "1" means outside. For example, 0 reads as the
                                        // string "0" and gives false. A missing key makes
                                        // getString throw, which leads to the catch below.
                                        if (NetUtil.getBody(response).optInt("homelinkFlag") == 1) {
                                            Constant.ISEMPINSIDE = true;
                                        } else if (NetUtil.getBody(response).optInt("homelinkFlag") == 2) {
                                            Constant.ISEMPINSIDE = false;
                                        } else if (NetUtil.getBody(response).getString("homelinkFlag").equals("1") == false) {
                                            Constant.ISEMPINSIDE = false;
                                        } else if (NetUtil.getBody(response).optInt("homelinkFlag") == 1) {

                                        }
                                    }
                                }
                                // typecode is read whenever ret is 200, whatever result said. Only
                                // codes other than 1001, 1011, 1021 and 1012 reveal the sign-out
                                // entry, because those four leave the screen.
                                int typeCode = NetUtil.getBody(response).optInt("typecode", 0);
                                if (typeCode != 1001 && typeCode != 1011
                                        && typeCode != 1021 && typeCode != 1012) {
                                    tv_my_account_sign_out.setVisibility(View.VISIBLE);
                                }
                                // 1001 marks the session as logged out and opens the gesture login
                                // when a gesture is set, else the password login, both with index
                                // 1.
                                if (typeCode == 1001) {
                                    Constant.ISLOGIN = false;
                                    Bundle b = new Bundle();
                                    b.putInt("index", 1);
                                    if (Constant.ISSETGESTURE)
                                        goToOthersF(AccountUserGestureLoginActivity.class, b);
                                    else
                                        goToOthersF(AccountUserLoginActivity.class, b);
                                } else if (1011 == typeCode) {// 验证实名
                                    Bundle b = new Bundle();
                                    b.putString("mobile", Constant.ACCOUNTMOBILE);
                                    b.putInt("index", 5);
                                    goToOthersF(AccountUserTrueNameActivity.class, b);
                                } else if (1021 == typeCode) {
                                    Bundle b = new Bundle();
                                    b.putString("mobile", Constant.ACCOUNTMOBILE);
                                    b.putInt("index", 5);

                                    goToOthersF(AccountUserSafeQuestionAndPasswordActivity.class, b);
                                } else if (1012 == typeCode) {
                                    Bundle b = new Bundle();
                                    isBindBankCard = false;
                                    b.putString("mobile", Constant.ACCOUNTMOBILE);
                                    goToOthersF(AccountUserVerificationEmpActivity.class, b);
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            // A JSON error still reveals sign-out, so the user can leave even when
                            // the response could not be parsed.
                            tv_my_account_sign_out.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure swaps the main layout for the system-error layout.
                        // Tapping it in onClick retries.
                        layout_off_net.setVisibility(View.GONE);
                        layout_main.setVisibility(View.GONE);
                        layout_system_error.setVisibility(View.VISIBLE);
                        tv_my_account_sign_out.setVisibility(View.VISIBLE);
                    }
                }, getActivity());
                stringRequest.setTag(this);
                queue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
                tv_my_account_sign_out.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline: the dialog is shown and only the off-net layout stays visible, and tapping
            // it retries through onClick.
            showDialog("网络连接超时，请检查您的网络", "知道了", null);

            layout_main.setVisibility(View.GONE);
            layout_system_error.setVisibility(View.GONE);
            layout_off_net.setVisibility(View.VISIBLE);
        }

    }

    // 分段显示总金额，每三位一个逗号
    public void Money_account(String number) {
        // A string matching digits.digits (optionally negative) is kept as is; anything else gets
        // ".00" appended. For example "500" becomes "500.00". The slicing below assumes the
        // decimal part has exactly two digits.
        Pattern pattern = Pattern.compile("\\d+\\.\\d+$|-\\d" + "+\\.\\d+$");// （数字.数字）或(负数\数字+\.\数字+$)
        Matcher matcher = pattern.matcher(number);
        if (!matcher.matches()) {
            number += ".00";

        }

        try {

            // code is the number of characters before ".xx", and length the count of full
            // three-digit groups. Example "1234567.89": length 10, code 7, length 2, so case 2
            // with code 7 shows 1 / 234 / 567 and 89.
            int code = number.length() - 3;// 金额一共长度-3
            int length = code / 3;
            money_account_four.setVisibility(View.VISIBLE);// 小数点后面的两位

            point_account.setVisibility(View.VISIBLE);

            // The decimals are the characters after the point: "89" in the example above.
            sub_four = number.substring(code + 1, number.length());
            // Digit groups with a leading zero are set as text. Passing "05" through
            // Float.parseFloat would give 5 and drop the zero, so only groups without one are
            // animated.
            if (sub_four.equals("00")) {
                money_account_four.setText("00");
            } else if (sub_four.substring(0, sub_four.length() - 1).equals("0")) {
                money_account_four.setText(sub_four);
            } else {
                money_account_four.showNumberWithAnimation(Float.parseFloat(sub_four));
            }

            // Cases 0 to 3 cover integer parts of 0 to 11 characters; each case hides or shows the
            // comma views so the separators match the number of groups.
            switch (length) {

                // Fewer than three integer digits: everything goes into the last group view.
                // "12.30" gives code 2, so "12" is animated.
                case 0:
                    money_account_one.setVisibility(View.GONE);// 百万

                    money_account_two.setVisibility(View.GONE);

                    comma_one.setVisibility(View.GONE);// 逗号

                    comma_two.setVisibility(View.GONE);// 逗号

                    money_account_three.showNumberWithAnimation(Float.parseFloat(number.substring(0, code)));
                    break;
                case 1:
                    // In case 1, code 3 means exactly three digits and no comma. Codes 4 and 5
                    // split off a leading group, e.g. "12345.00" becomes 12 and 345.
                    if (code == 3) {
                        money_account_one.setVisibility(View.GONE);// 百万
                        money_account_two.setVisibility(View.GONE);
                        comma_one.setVisibility(View.GONE);// 逗号
                        comma_two.setVisibility(View.GONE);// 逗号
                        money_account_three.showNumberWithAnimation(Float.parseFloat(number.substring(0, code)));
                    } else {
                        money_account_one.setVisibility(View.GONE);// 百万
                        comma_one.setVisibility(View.GONE);// 逗号
                        comma_two.setVisibility(View.VISIBLE);// 逗号

                        money_account_two.setVisibility(View.VISIBLE);
                        money_account_two.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 3)));
                        sub_three = number.substring(code - 3, code);
                        // The checks run in order: "000" is set as is, then a "00x" prefix, then a
                        // "0xx" prefix, each as text. Only a group starting with 1-9, like "345",
                        // is animated.
                        if (sub_three.equals("000")) {
                            money_account_three.setText("000");
                        } else if (sub_three.subSequence(0, sub_three.length() - 1).equals("00")) {
                            money_account_three.setText(sub_three);

                        } else if (sub_three.subSequence(0, sub_three.length() - 2).equals("0")) {
                            money_account_three.setText(sub_three);

                        } else {
                            money_account_three.showNumberWithAnimation(Float.parseFloat(sub_three));
                        }
                    }
                    break;
                case 2:
                    // In case 2, code 6 means two full groups, e.g. "123456.00" becomes 123 and
                    // 456. Codes 7 and 8 add a leading group and the first comma.
                    if (code == 6) {
                        money_account_one.setVisibility(View.GONE);// 百万
                        money_account_two.setVisibility(View.VISIBLE);

                        comma_one.setVisibility(View.GONE);// 逗号
                        comma_two.setVisibility(View.VISIBLE);// 逗号
                        money_account_two.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 3)));
                        sub_three = number.substring(code - 3, code);
                        if (sub_three.equals("000")) {
                            money_account_three.setText("000");
                        } else if (sub_three.subSequence(0, sub_three.length() - 1).equals("00")) {
                            money_account_three.setText(sub_three);
                        } else if (sub_three.subSequence(0, sub_three.length() - 2).equals("0")) {
                            money_account_three.setText(sub_three);
                        } else {
                            money_account_three.showNumberWithAnimation(Float.parseFloat(sub_three));

                        }
                    } else {
                        comma_one.setVisibility(View.VISIBLE);// 逗号
                        comma_two.setVisibility(View.VISIBLE);// 逗号
                        money_account_one.setVisibility(View.VISIBLE);// 百万
                        money_account_two.setVisibility(View.VISIBLE);
                        money_account_one.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 6)));// 百万

                        sub_two = number.substring(code - 6, code - 3);
                        if (sub_two.equals("000")) {
                            money_account_two.setText("000");

                        } else if (sub_two.subSequence(0, sub_two.length() - 1).equals("00")) {
                            money_account_two.setText(sub_two);

                        } else if (sub_two.subSequence(0, sub_two.length() - 2).equals("0")) {
                            money_account_two.setText(sub_two);

                        } else {
                            money_account_two.showNumberWithAnimation(Float.parseFloat(sub_two));
                        }
                        sub_three = number.substring(code - 3, code);

                        if (sub_three.equals("000")) {
                            money_account_three.setText("000");
                        } else if (sub_three.subSequence(0, sub_three.length() - 1).equals("00")) {
                            money_account_three.setText(sub_three);

                        } else if (sub_three.subSequence(0, sub_three.length() - 2).equals("0")) {
                            money_account_three.setText(sub_three);

                        } else {
                            money_account_three.showNumberWithAnimation(Float.parseFloat(sub_three));
                        }
                    }
                    break;
                // Case 3 covers codes 9 to 11, e.g. "123456789.00" splits into 123 / 456 / 789,
                // with both commas shown.
                case 3:
                    comma_one.setVisibility(View.VISIBLE);// 逗号
                    comma_two.setVisibility(View.VISIBLE);// 逗号
                    money_account_one.setVisibility(View.VISIBLE);// 百万
                    money_account_two.setVisibility(View.VISIBLE);
                    money_account_one.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 6)));// 百万
                    sub_two = number.substring(code - 6, code - 3);
                    if (sub_two.equals("000")) {
                        money_account_two.setText("000");

                    } else if (sub_two.subSequence(0, sub_two.length() - 1).equals("00")) {
                        money_account_two.setText(sub_two);

                    } else if (sub_two.subSequence(0, sub_two.length() - 2).equals("0")) {
                        money_account_two.setText(sub_two);

                    } else {
                        money_account_two.showNumberWithAnimation(Float.parseFloat(sub_two));
                    }
                    sub_three = number.substring(code - 3, code);

                    if (sub_three.equals("000")) {
                        money_account_three.setText("000");
                    } else if (sub_three.subSequence(0, sub_three.length() - 1).equals("00")) {
                        money_account_three.setText(sub_three);

                    } else if (sub_three.subSequence(0, sub_three.length() - 2).equals("0")) {
                        money_account_three.setText(sub_three);

                    } else {
                        money_account_three.showNumberWithAnimation(Float.parseFloat(sub_three));
                    }
                    break;
            }
        } catch (Exception e) {
            // Any parse or substring failure falls back to showing the whole string, unsplit, in
            // the single middle view.
            Never_show(number);

        }
    }

    /**
     * The same splitting as Money_account, applied to the earnings views and storing the groups in
     * the point_* fields. On failure it falls back to Never_profit_show.
     */
    public void Money_profit(String number) {

        Pattern pattern = Pattern.compile("\\d+\\.\\d+$|-\\d+\\.\\d+$");// （数字.数字）或(负数\数字+\.\数字+$)
        Matcher matcher = pattern.matcher(number);
        if (!matcher.matches()) {
            number += ".00";
        }
        try {
            int code = number.length() - 3;// 收益金额一共长度-3
            int length = code / 3;
            profit_point_account.setVisibility(View.VISIBLE);
            money_profit_four.setVisibility(View.VISIBLE);// 小数点后面的两位
            point_four = number.substring(code + 1, number.length());
            if (point_four.equals("00")) {
                money_profit_four.setText("00");
            } else if (point_four.substring(0, point_four.length() - 1).equals("0")) {
                money_profit_four.setText(point_four);
            } else {
                money_profit_four.showNumberWithAnimation(Float.parseFloat(point_four));
            }
            switch (length) {
                case 0:
                    money_profit_one.setVisibility(View.GONE);// 百万

                    money_profit_two.setVisibility(View.GONE);
                    comma_profit_one.setVisibility(View.GONE);// 逗号

                    comma_profit_two.setVisibility(View.GONE);// 逗号

                    money_profit_three.showNumberWithAnimation(Float.parseFloat(number.substring(0, code)));
                    break;
                case 1:
                    if (code == 3) {
                        money_profit_one.setVisibility(View.GONE);// 百万
                        money_profit_two.setVisibility(View.GONE);
                        comma_profit_one.setVisibility(View.GONE);// 逗号
                        comma_profit_two.setVisibility(View.GONE);// 逗号
                        money_profit_three.showNumberWithAnimation(Float.parseFloat(number.substring(0, code)));
                    } else {
                        money_profit_one.setVisibility(View.GONE);// 百万
                        money_profit_two.setVisibility(View.VISIBLE);
                        comma_profit_one.setVisibility(View.GONE);// 逗号
                        comma_profit_two.setVisibility(View.VISIBLE);// 逗号
                        money_profit_two.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 3)));
                        point_three = number.substring(code - 3, code);
                        if (point_three.equals("000")) {
                            money_profit_three.setText("000");
                        } else if (point_three.substring(0, point_three.length() - 1).equals("00")) {
                            money_profit_three.setText(point_three);
                        } else if (point_three.substring(0, point_three.length() - 2).equals("0")) {
                            money_profit_three.setText(point_three);

                        } else {
                            money_profit_three.showNumberWithAnimation(Float.parseFloat(point_three));
                        }
                    }
                    break;
                case 2:
                    if (code == 6) {
                        money_profit_one.setVisibility(View.GONE);// 百万
                        money_profit_two.setVisibility(View.VISIBLE);
                        comma_profit_one.setVisibility(View.GONE);// 逗号
                        comma_profit_two.setVisibility(View.VISIBLE);// 逗号

                        money_profit_two.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 3)));

                        point_three = number.substring(code - 3, code);

                        if (point_three.equals("000")) {
                            money_profit_three.setText("000");
                        } else if (point_three.substring(0, point_three.length() - 1).equals("00")) {
                            money_profit_three.setText(point_three);
                        } else if (point_three.substring(0, point_three.length() - 2).equals("0")) {
                            money_profit_three.setText(point_three);

                        } else {
                            money_profit_three.showNumberWithAnimation(Float.parseFloat(point_three));
                        }
                    } else {
                        money_profit_two.setVisibility(View.VISIBLE);
                        money_profit_one.setVisibility(View.VISIBLE);// 百万
                        comma_profit_one.setVisibility(View.VISIBLE);// 逗号
                        comma_profit_two.setVisibility(View.VISIBLE);// 逗号
                        money_profit_one.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 6)));// 百万

                        point_two = number.substring(code - 6, code - 3);

                        if (point_two.equals("000")) {
                            money_profit_two.setText("000");
                        } else if (point_two.substring(0, point_two.length() - 1).equals("00")) {
                            money_profit_two.setText(point_two);
                        } else if (point_two.substring(0, point_two.length() - 2).equals("0")) {
                            money_profit_two.setText(point_two);

                        } else {
                            money_profit_two.showNumberWithAnimation(Float.parseFloat(point_two));
                        }

                        point_three = number.substring(code - 3, code);

                        if (point_three.equals("000")) {
                            money_profit_three.setText("000");
                        } else if (point_three.substring(0, point_three.length() - 1).equals("00")) {
                            money_profit_three.setText(point_three);
                        } else if (point_three.substring(0, point_three.length() - 2).equals("0")) {
                            money_profit_three.setText(point_three);

                        } else {
                            money_profit_three.showNumberWithAnimation(Float.parseFloat(point_three));
                        }
                    }
                    break;
                case 3:
                    comma_profit_two.setVisibility(View.VISIBLE);// 逗号
                    comma_profit_one.setVisibility(View.VISIBLE);// 逗号
                    money_profit_two.setVisibility(View.VISIBLE);
                    money_profit_one.setVisibility(View.VISIBLE);// 百万

                    money_profit_one.showNumberWithAnimation(Float.parseFloat(number.substring(0, code - 6)));// 百万

                    point_two = number.substring(code - 6, code - 3);

                    if (point_two.equals("000")) {
                        money_profit_two.setText("000");
                    } else if (point_two.substring(0, point_two.length() - 1).equals("00")) {
                        money_profit_two.setText(point_two);
                    } else if (point_two.substring(0, point_two.length() - 2).equals("0")) {
                        money_profit_two.setText(point_two);

                    } else {
                        money_profit_two.showNumberWithAnimation(Float.parseFloat(point_two));
                    }

                    point_three = number.substring(code - 3, code);

                    if (point_three.equals("000")) {
                        money_profit_three.setText("000");
                    } else if (point_three.substring(0, point_three.length() - 1).equals("00")) {
                        money_profit_three.setText(point_three);
                    } else if (point_three.substring(0, point_three.length() - 2).equals("0")) {
                        money_profit_three.setText(point_three);

                    } else {
                        money_profit_three.showNumberWithAnimation(Float.parseFloat(point_three));
                    }
                    break;

            }
        } catch (Exception e) {
            Never_profit_show(number);

        }
    }

    /**
     * Shows the total as plain text in the middle view, hiding the other groups, both commas and
     * the decimal point. Used for zero, the mask, cached reveals and split failures.
     */
    public void Never_show(String text) {
        money_account_one.setVisibility(View.GONE);
        money_account_two.setVisibility(View.GONE);
        money_account_four.setVisibility(View.GONE);
        comma_one.setVisibility(View.GONE);
        comma_two.setVisibility(View.GONE);
        point_account.setVisibility(View.GONE);
        money_account_three.setText(text);
    }

    /**
     * The earnings version of Never_show, with the same hiding rules.
     */
    public void Never_profit_show(String text) {
        money_profit_one.setVisibility(View.GONE);
        money_profit_two.setVisibility(View.GONE);
        money_profit_four.setVisibility(View.GONE);
        comma_profit_one.setVisibility(View.GONE);
        comma_profit_two.setVisibility(View.GONE);
        profit_point_account.setVisibility(View.GONE);
        money_profit_three.setText(text);
    }

    private void setNagtiveYAnimator() {
        // Slides the scroll view up by heigth_rltop pixels over 100 ms using the translationY
        // property.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ptrSlv, "translationY", 0, -heigth_rltop);
        animator.setDuration(100);
        animator.start();
    }

    // 设置手势密码弹框
    public void initPopupTwo() {
        // Builds the first-gesture prompt dialog in dialog1. Its close and go-to-gesture texts are
        // handled in onClick, where each case cancels dialog1.
        View v = LayoutInflater.from(activity).inflate(R.layout.account_user_first_to_gesture, null);

        TextView tv_close = (TextView) v.findViewById(R.id.tv_close);
        TextView tv_to_gesture = (TextView) v.findViewById(R.id.tv_to_gesture);
        tv_close.setOnClickListener(this);
        tv_to_gesture.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog1 = builder.create();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        dialog1.show();
        Window w = dialog1.getWindow();
        w.setContentView(v);

    }

    public void pd_save() {
    }

    private void getWantMention(final boolean flag) {
        // Checks the card state before withdrawing (flag true) or recharging (flag false).
        // Failures and unexpected exceptions are swallowed, so a tap can do nothing visible.
        try {
            BaseRequest stringRequest = new ChargeMethodRequest(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int ret = NetUtil.getRet(response);
                    try {
                        if (ret == 200) {
                            // Result false is routed by typecode: 1031 shows the bind-card popup,
                            // 1032 a dialog while the card is being verified, 1033 the rebind
                            // popup, and 1001 the login screens with index 5. Any other code is
                            // ignored.
                            if (NetUtil.getBody(response).getBoolean("result") == false) {
                                if (NetUtil.getBody(response).getInt("typecode") == 1031) {
                                    initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                                } else if (NetUtil.getBody(response).getInt("typecode") == 1032) {
                                    showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
                                } else if (NetUtil.getBody(response).getInt("typecode") == 1033) {
                                    initPopup("您绑定的银行卡验卡失败，请重新尝试绑定");
                                } else {
                                    if (NetUtil.getBody(response).getInt("typecode") == 1001) {
                                        Constant.ISLOGIN = false;
                                        Bundle b1 = new Bundle();
                                        b1.putInt("index", 5);
                                        if (Constant.ISSETGESTURE)
                                            goToOthersF(AccountUserGestureLoginActivity.class, b1);
                                        else
                                            goToOthersF(AccountUserLoginActivity.class, b1);
                                    }
                                }
                            } else {
                                // A withdraw check that passes opens the withdraw activity
                                // directly; recharge branches on fastPaymentStatus below.
                                if (flag) {
                                    goToOthersF(AccountUserTakeMoneyActivity.class);
                                } else {
                                    int fastPaymentStatus = NetUtil.getBody(response).optInt("fastPaymentStatus");
                                    // fastPaymentStatus defaults to 0 when absent, which selects
                                    // the not-opened route. rechargeFlag defaults to 0 and is
                                    // passed to routes 2 to 4.
                                    int rechargeFlag = NetUtil.getBody(response).optInt("rechargeFlag", 0);
                                    switch (fastPaymentStatus) {
                                        // Status 0 opens the not-opened screen with notopen_index
                                        // 4, isFastPayment (default 1), total (default "0"), bank
                                        // name, card number and imgUrl. A missing imgUrl throws,
                                        // and the outer catch drops the tap.
                                        case 0: {
                                            int isFastPayment = NetUtil.getBody(response).optInt("isFastPayment", 1);
                                            String total = NetUtil.getBody(response).optString("total", "0");
                                            Bundle b1 = new Bundle();
                                            b1.putInt("notopen_index", 4);
                                            b1.putInt("isFastPayment", isFastPayment);
                                            b1.putString("total", total);
                                            b1.putString("bank_realName",
                                                    NetUtil.getBody(response).optString("bankRealName", ""));
                                            b1.putString("name_user",
                                                    NetUtil.getBody(response).optString("bankCardNumber", ""));
                                            b1.putString("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
                                            goToOthersF(NotOpenQuiteSaveActivity.class, b1);
                                            break;
                                        }
                                        // Status 1 copies the bank fields into both the intent
                                        // extras and static Constant fields, so later screens can
                                        // read them without this intent.
                                        case 1: {
                                            Intent intent_kaijie = new Intent(getActivity(), AccountUserQuiteSaveActivity.class);
                                            Bundle b = new Bundle();
                                            b.putInt("index", 2);
                                            b.putInt("index_internet_save_money", 5);
                                            intent_kaijie.putExtra("intentData", b);
                                            try {
                                                intent_kaijie.putExtra("bankName",
                                                        NetUtil.getBody(response).optString("bankRealName", ""));

                                                Constant.bankName = NetUtil.getBody(response).optString("bankRealName", "");
                                                intent_kaijie.putExtra("bankLimit",
                                                        NetUtil.getBody(response).getString("bankLimit"));
                                                Constant.bankLimit = NetUtil.getBody(response).getString("bankLimit");
                                                intent_kaijie.putExtra("balance",
                                                        NetUtil.getBody(response).getDouble("balance") + "");
                                                Constant.balance = NetUtil.getBody(response).getDouble("balance") + "";
                                                intent_kaijie.putExtra("imgUrl",
                                                        NetUtil.getBody(response).getString("imgUrl"));
                                                Constant.imgUrl = NetUtil.getBody(response).getString("imgUrl");
                                                intent_kaijie.putExtra("iphone", NetUtil.getPhone(response));
                                                intent_kaijie.putExtra("bankId",
                                                        NetUtil.getBody(response).getString("bankId"));
                                                String tv_bank_old_mophone = NetUtil.getBody(response)
                                                        .optString("bankCardNumber");
                                                // Only the last four characters of the card number
                                                // are passed, e.g. a number ending "4321" gives
                                                // "4321". A value shorter than four characters
                                                // throws, and the outer catch swallows it.
                                                intent_kaijie.putExtra("bankAccNo",
                                                        tv_bank_old_mophone.substring(tv_bank_old_mophone.length() - 4,
                                                                tv_bank_old_mophone.length()));
                                                Constant.bankAccNo = tv_bank_old_mophone
                                                        .substring(tv_bank_old_mophone.length() - 4, tv_bank_old_mophone.length());
                                                intent_kaijie.putExtra("message",
                                                        NetUtil.getBody(response).getString("message"));
                                                Constant.message = NetUtil.getBody(response).getString("message");
                                                Constant.promptMessage = NetUtil.getBody(response).getString("promptMessage");
                                                intent_kaijie.putExtra("promptMessage",
                                                        NetUtil.getBody(response).getString("promptMessage"));

                                                // The host activity is finished after the
                                                // quick-recharge screen starts, so back from it does
                                                // not return here.
                                                startActivity(intent_kaijie);
                                                getActivity().finish();
                                            } catch (final JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        // Statuses 2, 3 and 4 open the other-ways, failed-open and
                                        // validating screens with the same card extras. Status 3
                                        // also sends tips, and status 4 sends the number under
                                        // bankCardNumber instead of name_user.
                                        case 2: {

                                            Bundle b = new Bundle();
                                            b.putInt("notopen_index", 4);
                                            b.putString("bank_realName",
                                                    NetUtil.getBody(response).optString("bankRealName", ""));
                                            b.putString("name_user",
                                                    NetUtil.getBody(response).optString("bankCardNumber", ""));
                                            b.putString("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
                                            b.putInt("rechargeFlag", rechargeFlag);

                                            goToOthersF(OtherWaysForOpenQuickRecharge2Activity.class, b);
                                            break;
                                        }
                                        case 3: {

                                            Bundle b = new Bundle();
                                            b.putInt("notopen_index", 4);
                                            b.putString("bank_realName",
                                                    NetUtil.getBody(response).optString("bankRealName", ""));
                                            b.putString("name_user",
                                                    NetUtil.getBody(response).optString("bankCardNumber", ""));
                                            b.putString("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
                                            b.putInt("rechargeFlag", rechargeFlag);
                                            b.putString("tips", NetUtil.getBody(response).optString("tips", ""));

                                            goToOthersF(FailedopenActivity.class, b);
                                            break;
                                        }
                                        case 4: {

                                            Bundle b = new Bundle();
                                            b.putInt("notopen_index", 4);
                                            b.putString("bank_realName",
                                                    NetUtil.getBody(response).optString("bankRealName", ""));
                                            b.putString("bankCardNumber",
                                                    NetUtil.getBody(response).optString("bankCardNumber", ""));
                                            b.putString("imgUrl", NetUtil.getBody(response).getString("imgUrl"));
                                            b.putInt("rechargeFlag", rechargeFlag);

                                            goToOthersF(ValidateLoadingActivity.class, b);
                                            break;
                                        }
                                    }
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
     * Sends the contract request for the rocket entry. Success opens the returned pageUrl in the
     * web view with an empty title and index_cool 2.
     */
    public void Rocket_bill() {// 点击火箭

        BaseRequest stringRequest = new ContractRequset(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (NetUtil.getBody(response).optBoolean("result")) {
                        String url_path = NetUtil.getBody(response).getString("pageUrl");
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("titleName", "");
                        intent.putExtra("url", url_path);
                        intent.putExtra("index_cool", 2);
                        startActivity(intent);
                    } else {
                        // Failures route by typecode: 1011 goes to real-name and 1021 to security
                        // questions, both with index 22; 1031 and 1033 both show the bind-card
                        // popup; 1032 shows the verifying dialog. Other codes do nothing.
                        if (NetUtil.getBody(response).getInt("typecode") == 1011) {
                            Bundle b = new Bundle();
                            b.putInt("index", 22);
                            b.putString("mobile", Constant.ACCOUNTMOBILE);
                            goToOthers(AccountUserTrueNameActivity.class, b);
                        } else if (NetUtil.getBody(response).getInt("typecode") == 1031) {
                            initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                        } else if (NetUtil.getBody(response).getInt("typecode") == 1032) {
                            showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
                        } else if (NetUtil.getBody(response).getInt("typecode") == 1033) {
                            initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                        } else if (NetUtil.getBody(response).getInt("typecode") == 1021) {
                            Bundle b = new Bundle();
                            b.putString("mobile", Constant.ACCOUNTMOBILE);
                            b.putInt("index", 22);
                            goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, activity);
        stringRequest.setTag(this);
        queue.add(stringRequest);

    }

    public void requestInvitationFridens(final boolean invite, final int code) {
        // Responses are handled only when ret is 200. The invite flag picks between the sharing
        // web page and the code-based navigation.
        BaseRequest stringRequest = new InviteFriendsRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (NetUtil.getRet(response) == 200) {
                    if (invite) {
                        // Invite success opens the web view with pageUrl and the sharedTitle,
                        // sharedContent and sharedImgUrl extras, plus index_cool 2.
                        if (NetUtil.getBody(response).optBoolean("result", false)) {
                            Intent in = new Intent(activity, WebViewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", NetUtil.getBody(response).optString("pageUrl"));
                            b.putString("titleName", "");
                            b.putString("sharedTitle", NetUtil.getBody(response).optString("sharedTitle"));
                            b.putString("sharedContent", NetUtil.getBody(response).optString("sharedContent"));
                            b.putString("sharedImgUrl", NetUtil.getBody(response).optString("sharedImgUrl"));
                            in.putExtras(b);
                            in.putExtra("index_cool", 2);
                            activity.startActivity(in);
                        } else {
                            // Invite failures: 1001 logs out and opens login with index 5 and
                            // webviewIndex 2; 1011 opens real-name with index 16; 1031 and 1033
                            // show the bind popup; 1032 shows the verifying dialog; 1021 opens
                            // security questions with index 11.
                            if (NetUtil.getBody(response).optInt("typecode") == 1001) {
                                Constant.ISLOGIN = false;
                                Bundle b1 = new Bundle();
                                b1.putInt("index", 5);
                                b1.putInt("webviewIndex", 2);

                                if (Constant.ISSETGESTURE)
                                    goToOthersF(AccountUserGestureLoginActivity.class, b1);
                                else
                                    goToOthersF(AccountUserLoginActivity.class, b1);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1011) {
                                Bundle b = new Bundle();
                                b.putInt("index", 16);
                                b.putString("mobile", Constant.ACCOUNTMOBILE);
                                goToOthers(AccountUserTrueNameActivity.class, b);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1031) {
                                initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1032) {
                                showDialog("银行卡正在认证中，暂无法进行相关操作，请稍后再试", "知道了", null);
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1033) {
                                initPopup("您尚未完成银行卡绑定，无法进行相关操作");
                            } else if (NetUtil.getBody(response).optInt("typecode") == 1021) {
                                Bundle b = new Bundle();
                                b.putString("mobile", Constant.ACCOUNTMOBILE);
                                b.putInt("index", 11);
                                goToOthers(AccountUserSafeQuestionAndPasswordActivity.class, b);
                            }

                        }
                    } else {
                        if (NetUtil.getBody(response).optBoolean("result", false)) {
                            // code 1 opens money history and code 2 the settings manager. Other
                            // codes do nothing on success.
                            if (code == 1) {
                                goToOthers(AccountUserMoneyHistoryActivity.class);
                            } else if (code == 2) {
                                goToOthersF(AccountUserManagerActivity.class);

                            }
                        } else {
                            // Without invite, only typecode 1001 blocks navigation and sends the
                            // user to login with index 1. Every other failure still opens money
                            // history.
                            if (NetUtil.getBody(response).optInt("typecode") == 1001) {
                                Constant.ISLOGIN = false;
                                Bundle b1 = new Bundle();
                                b1.putInt("index", 1);
                                if (Constant.ISSETGESTURE)
                                    goToOthersF(AccountUserGestureLoginActivity.class, b1);
                                else
                                    goToOthersF(AccountUserLoginActivity.class, b1);
                            } else {
                                goToOthers(AccountUserMoneyHistoryActivity.class);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, activity);
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    /**
     * Reveals or masks all amounts at once and stores the choice under isMoneyShow, which
     * toLoadData reads for later responses.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sp.edit().putBoolean("isMoneyShow", true).commit();
            isLoadDataExecute = true;
            // Revealed values come from the sp cache written by toLoadData, defaulting to "0.00"
            // and counts of 0, and are shown unsplit through Never_show, with no digit-group
            // animation.
            Never_show(sp.getString("total", "0.00"));
            Never_profit_show(sp.getString("income", "0.00"));
            tv_keyong_balance.setText(sp.getString("balance", "0.00"));
            tv_account_jiaduobao_total.setText(sp.getString("familyInvestAmount", "0.00"));
            tv_account_dingqibao_total.setText(sp.getString("regularTotalAmount", "0.00"));
            tv_dingqibao_count.setText(sp.getInt("regularNum", 0) + "笔持有中");
            tv_jiaduobao_count.setText(sp.getInt("totalNum", 0) + "笔持有中");
        } else {
            isLoadDataExecute = false;
            sp.edit().putBoolean("isMoneyShow", false).commit();
            // Masking replaces every amount with "***.**" and both counts with "*笔持有中", the same
            // placeholders toLoadData uses.
            Never_show("***.**");
            Never_profit_show("***.**");
            tv_keyong_balance.setText("***.**");
            tv_account_jiaduobao_total.setText("***.**");
            tv_account_dingqibao_total.setText("***.**");
            tv_dingqibao_count.setText("*笔持有中");
            tv_jiaduobao_count.setText("*笔持有中");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Every request in this class is tagged with this fragment, so cancelAll(this) drops all
        // pending callbacks before the views go away.
        queue.cancelAll(this);
        super.onDestroy();
    }

    public void User_quanyi(String banner_url, String mobile) {
        // Sends the URL and mobile through Tokentions. A ret of 200 with result true opens the
        // returned pageUrl in the web view with index_cool 1; a false result does nothing.
        BaseRequest stringRequest = new Tokentions(banner_url, mobile, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (200 == NetUtil.getRet(response)) {
                    try {
                        if (NetUtil.getBody(response).optBoolean("result", false)) {

                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("titleName", "");
                            intent.putExtra("index_cool", 1);
                            intent.putExtra("url", NetUtil.getBody(response).optString("pageUrl"));
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any ret other than 200 shows a short network-error toast; Volley errors
                    // themselves are ignored.
                    Toast.makeText(activity, "网络获取异常", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, activity);
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

}
