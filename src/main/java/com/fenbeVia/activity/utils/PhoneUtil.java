/*
 * Wraps phone features in Android intents. sendSms opens an SMS composer addressed to a number
 * with the text prefilled. call opens the dialer with the number entered but does not place the
 * call. isMobileNumber checks a string against a mobile-number pattern. The two intent methods
 * show a toast when starting the activity fails.
 */
package com.fenbeVia.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {
	public static void sendSms(Context context, String agentMobile, String msg) {
		try {
			Uri smsToUri = Uri.parse("smsto:" + agentMobile);

			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", msg);
			// NEW_TASK lets the activity start from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.toast("发送短信失败");
		}
	}

	public static void call(Context context, String telePhoneNum) {
		// An empty number does nothing and shows no toast.
		if (!Tools.isEmpty(telePhoneNum)) {
			try {
				Uri uri = Uri.parse("tel:" + telePhoneNum);
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.toast("该设备无法提供电话服务！");
			}
		}
	}
	public static boolean isMobileNumber(String mobiles) {
	    if (mobiles != null) {  
	        // Requires exactly 11 digits: a three-digit prefix plus eight more. Example:
	        // 13812345678 matches; a third digit of 4 after 15 does not.
	        return mobiles.matches("^((13[0-9])|(1[4679][0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
	    } else {  
	        return false;
	    }
	}
}
