/*
 * Stateless static helpers for the screens: string checks, money and number formatting, regex
 * validation of input, SHA-256 hashing, time display, and EditText tweaks such as spacing bank
 * card numbers. Each method works on its arguments alone, except the network and version lookups,
 * which query system services through the given Context.
 */
package com.fenbeVia.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

	/** null 或长度为 0（不去空格） */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null becomes "", so callers can chain string calls without a null check.
	 */
	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/** 是否联网 */
	public static boolean isConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
		// plus 0.5 gives 8.75, which casts to 8, while 11dp at density 1.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 点击设置编辑光标选择到最后面 */
	public static void editTextToLast(EditText et) {
		et.setSelection(et.getText().length());
	}

	public static void setEdittextCursorVis(EditText et) {
		et.setCursorVisible(true);
	}

	/**
	 * 金额加千分位逗号，小数部分原样保留："1234.50" -> "1,234.50"，"500" -> "500"。已有的逗号先去掉。
	 */
	public static String moneyAddDouHao(String money) {
		if (isEmpty(money)) {
			return money;
		}
		money = money.replace(",", "");
		int dot = money.indexOf(".");
		String intPart = dot < 0 ? money : money.substring(0, dot);
		String decPart = dot < 0 ? "" : money.substring(dot);
		String sign = "";
		// The sign is set aside so it is not counted as a digit when grouping.
		if (intPart.startsWith("-")) {
			sign = "-";
			intPart = intPart.substring(1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intPart.length(); i++) {
			// A comma goes before each digit whose remaining count is a multiple of 3. For
			// "1234567" that is at i=1 and i=4, giving "1,234,567".
			if (i > 0 && (intPart.length() - i) % 3 == 0) {
				sb.append(',');
			}
			sb.append(intPart.charAt(i));
		}
		return sign + sb + decPart;
	}

	/** 去掉小数末尾无效的 0："12,345.00" -> "12,345"，"150.0" -> "150" */
	public static String saveValidDecimal(String s) {
		// Without a dot there is nothing to trim, and this check keeps "100" from losing its
		// zeros.
		if (isEmpty(s) || s.indexOf(".") < 0) {
			return s;
		}
		// Zeros are removed only back to the dot, which is then dropped if nothing follows it:
		// "2.50" becomes "2.5".
		while (s.endsWith("0")) {
			s = s.substring(0, s.length() - 1);
		}
		if (s.endsWith(".")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** 最多保留 2 位小数："123.4567" -> "123.46"，"150.0" -> "150" */
	public static String saveValidDecimal2(String s) {
		try {
			// Commas are stripped so that parseDouble accepts grouped input. Any failure,
			// including null input, returns the input unchanged. Rounding follows DecimalFormat's
			// default half-even mode.
			return new DecimalFormat("0.##").format(Double.parseDouble(s.replace(",", "")));
		} catch (Exception e) {
			return s;
		}
	}

	public static String GetNumber(float f) {
		// Always shows two decimals: 3.5f becomes "3.50".
		return new DecimalFormat("0.00").format(f);
	}

	public static String GetNumber1(String s) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(s.replace(",", "")));
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 密码规则（见 Constant.ERROR_PWD_MSG）：6~16 位，数字、字母、符号至少 2 种，不含空格和 &
	 */
	public static boolean passwordRegular(String pwd) {
		// The character class spans printable ASCII from ! to ~, so spaces and non-ASCII
		// characters fail. & is then excluded separately.
		if (pwd == null || !pwd.matches("[0-9A-Za-z!-/:-@\\[-`{-~]{6,16}") || pwd.contains("&")) {
			return false;
		}
		int kinds = 0;
		if (pwd.matches(".*[0-9].*")) {
			kinds++;
		}
		if (pwd.matches(".*[A-Za-z].*")) {
			kinds++;
		}
		// Anything other than a digit or letter here is a symbol, since the first check allowed
		// nothing else. Example: "abc123" has 2 kinds and passes, while "abcdef" has 1 and fails.
		if (pwd.matches(".*[^0-9A-Za-z].*")) {
			kinds++;
		}
		return kinds >= 2;
	}

	/** SHA-256 的十六进制小写串（手势密码只存这个） */
	public static String sha256(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
				// %02x formats a negative byte as its unsigned value, so each byte gives exactly
				// two characters and the result is 64 characters long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// The Java platform requires UTF-8 and SHA-256, so the checked exceptions are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/** 真实姓名：汉字，可含间隔号 · */
	public static boolean trueNameRegular(String name) {
		// Accepts either a single Chinese character, or two or more characters whose first and
		// last are Chinese and whose middle may also hold the dots U+00B7 or U+2022. "张三" and
		// "阿·李" pass, while "·张" fails.
		return name != null && name.matches("[\u4e00-\u9fa5][\u4e00-\u9fa5\u00b7\u2022]*[\u4e00-\u9fa5]|[\u4e00-\u9fa5]");
	}

	/** 身份证号：15 位数字，或 17 位数字加数字/X */
	public static boolean iDCardRegular(String id) {
		// Only an uppercase X is accepted as the last character.
		return id != null && id.matches("\\d{15}|\\d{17}[0-9X]");
	}

	/** 手机号中间 4 位打星：138****5678 */
	public static String addPhonePase(String mobile) {
		if (mobile == null) {
			return "";
		}
		// Anything not exactly 11 characters long is returned as is.
		if (mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** "yyyy-MM-dd HH:mm:ss" 是否是今天 */
	public static boolean Comparisontime(String issuingTime) {
		// This is a prefix match against today's date in the device's time zone, so only the date
		// part of issuingTime matters.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		return issuingTime != null && issuingTime.startsWith(today);
	}

	/** 倒计时显示 HH:mm:ss */
	public static String showTimeCount(long time) {
		long second = time / 1000;
		// Hours are not wrapped at 24: 3725000 ms gives "01:02:05", and 90000000 ms gives
		// "25:00:00".
		long hour = second / 3600;
		long minute = second % 3600 / 60;
		second = second % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
	}

	/** 启动页跳过的剩余秒数 */
	public static String oldsecCount(long time) {
		// Integer division truncates: 2999 ms shows "2s".
		return time / 1000 + "s";
	}

	/** 银行卡号每 4 位加一个空格 */
	public static void bankCardNumAddSpace(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only spaces are removed before regrouping, so any other characters are kept and
				// grouped too. Example: "622202023" becomes "6222 0202 3".
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				// The text is rewritten only when it differs, which stops the cycle once the
				// grouping is right.
				if (!sb.toString().equals(s.toString())) {
					// The watcher detaches itself before setText, which would otherwise re-enter
					// afterTextChanged. The cursor is moved to the end because setText resets it.
					et.removeTextChangedListener(this);
					et.setText(sb.toString());
					et.setSelection(sb.length());
					et.addTextChangedListener(this);
				}
			}
		});
	}
}
