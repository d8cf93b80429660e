/*
 * Holds app-wide values as static fields that other classes, such as WithDrawRequest, read and
 * write directly. The final fields are fixed codes, keys and texts. The rest are shared mutable
 * state with no locking or persistence, so every new process starts again from the initial values
 * written here.
 */
package com.fenbeVia.activity.utils;

import android.app.AlertDialog;

import org.json.JSONArray;

public class Constant {
	/**
	 * Ten int codes from 100 to 1000 in steps of 100; no two are equal.
	 */
	public static final int PRODUCTFRAGMENT = 200;
	public static final int ACCOUNTUSERFRAGMENT = 300;
	public static final int ABOUTUSFRAGMENT = 400;
	public static final int ATION_MESSAGE = 500;
	public static final int MAKE_MESSAGE = 600;
	public static final int INVESTFRAGMENT = 700;
	public static final int CALENDARFRAGMENT = 800;
	public static final int PANICFRAGMENT = 100;
	public static final int OPENQUITE_ONE = 900;
	public static final int OPENQUITE_TWO = 1000;
	/**
	 * Fields without an initializer start at 0, false or null, so readers must handle null for the
	 * String, JSONArray and AlertDialog ones until some code assigns them.
	 */
	public static int ISCOUNT = 0;
	public static int Invest_number;
	public static String ACCOUNTMOBILE = "";  //手机号
	public static String bankLimit;
	public static boolean ISLOGIN = false;
	public static String bankName;
	public static String bankAccNo;
	public static boolean ISEMPINSIDE = true;//是否内部人员
	public static String TVUserBankName = "";
	public static int iscard = 0;
	public static String CURRENTTIME = "";
	public static String ENDTIME = "";
	public static boolean ISOPENQUITESAVE = true;
	public static boolean SAVEMONEYSHOWDIALOG = true;
	public static boolean ISSETGESTURE = false;//是否设置了手势密码（手机号码+是否设置过手势密码）
	public static String ConstId = "";
	public static boolean ISFIRSTTOSHOWOPENQUITE = true;
	public static int isMigrate ;//1是迁徙用户（展示绑卡页面）   0是第一次绑卡
	public static int ISBANKCARD = 0 ;//查看是否绑定银行卡版本：   1 （查看绑定银行卡）0  默认 
	public static String cbank_realName; //银行卡 当前登录用户 真实姓名
	public static boolean TimeZone_boolean = true;
	public static int QUITESAVE = 0;
	public static JSONArray dates3;
	public static Boolean isExit = false;// 退出当前应用
	/**
	 * Because this is final and true, WithDrawRequest always encrypts the pay password before
	 * putting it into its body. The boxed Boolean is unboxed where it is tested.
	 */
	public static final Boolean isEncrypt = true; // 是否需要加密
	public static int lend_type = 0; //提现标记   0.认证通过   1认证失败
	public static int crechargeFlag = 0;//充值提现状态标记
	public static final String GESTURE_PWD = "GesturePassowrd";
	public static final String IS_FIRST_TO_BINDBANKCARD = "is_first_to_bandbankcard";
	public static final String INDEX_INTERNET_SAVE_MOEY = "index_internet_save_money";
	/**
	 * URL_WAP and URL_SHARE are not final, so any code may replace these base addresses while the
	 * app runs.
	 */
	public static String URL_WAP = "https://apimo.licai.example";
	public static String URL_SHARE = "https://licai.example";
	public static boolean FUCHENGHUA = false;
	public static int validate_code = 1;
	public static boolean splash_view_sohw = false;
	/**
	 * A single dialog reference shared through a static field, null until assigned.
	 */
	public static AlertDialog kai_dlg = null;
	public static final String WEBVIEWINDEX = "webviewIndex";
	public static final String WEBVIEWURL = "webviewUrl";
	public static final String INDEX = "index";
	public static int cdetails_type; //   账户详情借款金额标记的标记     1 天天盈  2 月万投
	public static String ctotal; //账户详情天天盈总金额
	public static int cnotopen_index; //是否开通存管.默认已开通    1  未开通
	public static String cimgUrl; // 资产共管用户图像
	public static String cname_user;// 资产共管用户姓名
	public static final String FIND_LOGIN_PSD_URL = "https://passport.example/register/resources/m/forget.html?service=https://licai.example/login";
	public static int status = 0;//提现status状态状态
	public static int totalAmount = 0;
	public static int progress = 0;
	public static int todayReserveCnt = 0;
	public static boolean ISCLOSE_NOTIFICATION = true;
	public static boolean ISCLISE_NOTIMER = true;
	public static  boolean ISCLIS_NOTICE = true;
	public static String apy = "";
	public static String loanPeriod = "";
	public static boolean yuyue_bool = true;//如果为true，展示预约4个字;如果false展示买入4个字
	public static String lenderyearRate = "";
	public static String new_loanPeriod = "";
	public static String panner_url = "";
	public static boolean isGestureOut = false;
	public static int banner_index = 10;
	public static boolean isGegaer_start = false;
	public static boolean isGegaer_end = false;
	public static boolean isInvestRegular = false;
	public static boolean IS_TO_BINDBANK = false;
	public static JSONArray contract = null;
	public static boolean is_need_set_gesture_pwd = false;
	public static  final String PSD_SHOW = "密码显示：开";
	public static  final String PSD_HIDE = "密码显示：关";


	/**
	 * Only the message text lives here; this class performs no password checking.
	 */
	public static final String ERROR_PWD_MSG = "密码要求长度在6~16位字符之间，至少包含数字、字母（区分大小写）、符号中的2种，不能包含空格、&符号。请重新输入";
	public static String siteName ;
	public static  String imgUrl;
	public static  final String WEICHAT_MSG = "weichat"; //微信
	public static  String downLoadUrl;

	public static  String message; //微信分享文字
	public static  String promptMessage;
	public static  int cisFastPayment  = 0; //是否为快捷支付设备 是1，否 0
	public static String balance; //账户余额
}
