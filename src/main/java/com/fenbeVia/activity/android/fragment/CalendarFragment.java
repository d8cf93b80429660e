/*
 * Shows a month calendar of investment events and lets the user drill down from a day to one
 * record. When the activity is created, the fragment registers itself as the calendar's
 * month-change and day-click listener, then fetches the shown month's events, groups them by day
 * into dataMap and hands the map to the calendar view. Tapping a day that has entries opens a list
 * screen with the zero-padded date and weekday. A per-day detail request fills the static listInfo
 * array and opens a popup. Picking a popup row copies that JSON record into bundle2 and opens the
 * detail screen, while a month change refreshes the header and fetches again.
 */
package com.fenbeVia.activity.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.CalendarListActivity;
import com.fenbeVia.activity.android.activity.MyInvestItemDetailsActivity;
import com.fenbeVia.activity.base.BaseFragment;
import com.fenbeVia.activity.bean.CalendarCellBean;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.CalendarDetailRequest;
import com.fenbeVia.activity.net.CalendarViewRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.calendar.CalendarLayout;
import com.fenbeVia.activity.view.calendar.CalendarView;
import com.fenbeVia.activity.view.calendar.Cell;
import com.fenbeVia.activity.view.myclass.CalendarListPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for both calendar widgets, so month changes and day taps come back into this
 * fragment rather than being handled by the views.
 */
public class CalendarFragment extends BaseFragment implements
		CalendarView.OnMonthChangeListener, CalendarLayout.OnDayClickListener {
	/**
	 * Built in onDayClick and also passed to the popup in requestCalendarViewInfo, so a day must
	 * have been tapped before that popup is created.
	 */
	Bundle bundle;
	private CalendarLayout mCalendarLayout;
	private CalendarView mView;
	/**
	 * Keeps its last value when a tapped cell has month or day 0, because onDayClick only
	 * reassigns it for real dates.
	 */
	private String rightNow = "";
	private String rightNowWeek;
	/**
	 * Created once and reused across popup clicks, so keys put by an earlier click (for example
	 * "max" from type 1) stay present when a later record of another type is opened.
	 */
	Bundle bundle2 = new Bundle();

	/**
	 * Scratch copies of the fields of the last clicked popup record, overwritten in itemsOnClick
	 * before being packed into bundle2.
	 */
	private String id, type, bidId, financialProName, contractNumber,
			startInterestPeriod, endInterestPeriod, loanPeriod, proExpire,
			lenderyearRate, actualCapital, actualInterest, shouldCapital,
			shouldInterest, actualEarningTime, businessType, oriAmount,
			showDate, surplusDay,bussinessTypeComment;
	/**
	 * Integer flags read with optInt, so a missing key becomes 0.
	 */
	private int ifRedemption, redemptionFlag, showAssetContact, ifTransferBid;
	private String bidAssetTransId,assetTransContactCode;
	private TextView month;

	// 存储日历上日期所对应的数字数组
	public HashMap<String, List<CalendarCellBean>> dataMap;
	/**
	 * Static, so the last detail response is shared by every instance and read by itemsOnClick by
	 * row position.
	 */
	public static JSONArray listInfo;
	/**
	 * Written by getScreenWidthHeight in pixels and left at 0 until that call runs.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private String requestDate;
	/**
	 * Recreated on each detail response; its dismiss listener restores the window's alpha to 1.
	 */
	private CalendarListPopupWindow calendarListPopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated layout is returned as is; child views are looked up later through the
		// activity in onActivityCreated.
		View view = inflater.inflate(R.layout.layout_calendar, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarFragment"); //统计页面	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarFragment");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map must exist before requestCalendarViewData runs, because its response callback
		// writes into it; it is not cleared on month change, so days from earlier months stay in
		// it.
		dataMap = new HashMap<String, List<CalendarCellBean>>();

		mCalendarLayout = (CalendarLayout) getActivity().findViewById(
				R.id.mycalendar);

		mView = mCalendarLayout.getMainView();
		mView.setMonthChangeListener(this);
		mCalendarLayout.setDayClickListener(this);
		month = (TextView) getActivity().findViewById(R.id.month);
		// getMonth is shown unpadded here, e.g. year 2015 month 3 reads "2015年3月".
		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");

		getScreenWidthHeight(getActivity());
		
		// Listeners are set before the first fetch so a month change during loading still triggers
		// a refetch.
		requestCalendarViewData();
	}

	@Override
	public void onDayClick() {
		Cell day = mView.getmTouchedCell();

		if (day != null) { // 此处被点击
			// Cells with month or day 0 skip formatting but still reach the bundle and lookup
			// below.
			if (day.getMonth() != 0 && day.getDayOfMonth() != 0) {

				/** 判断显示的月份 和日 */
				if (day.getMonth() < 10) { // 1-9月
					if (day.getDayOfMonth() < 10) {

						rightNow = day.getYear() + "-0" + day.getMonth() + "-0"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "-0" + day.getMonth()
								+ "-0" + day.getDayOfMonth() + "  "
								+ getWeek(day.getYear(), day.getMonth(), day.getDayOfMonth());
					} else {

						rightNow = day.getYear() + "-0" + day.getMonth() + "-"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "-0" + day.getMonth() + "-"
								+ day.getDayOfMonth()+ "  "
								+ getWeek(day.getYear(), day.getMonth(), day.getDayOfMonth());
					}
				} else {// 10-12月
					if (day.getDayOfMonth() < 10) {
						rightNow = day.getYear() + "-" + day.getMonth() + "-0"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "-" + day.getMonth() + "-0"
								+ day.getDayOfMonth() + "  "
								+ getWeek(day.getYear(), day.getMonth(), day.getDayOfMonth());
					} else {
						rightNow = day.getYear() + "-" + day.getMonth() + "-"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "-" + day.getMonth() + "-"
								+ day.getDayOfMonth() + "  "
								+ getWeek(day.getYear(), day.getMonth(), day.getDayOfMonth());
					}
				}
			}

			bundle = new Bundle();
			bundle.putString("rightNow", rightNow);
			bundle.putString("rightNowWeek", rightNowWeek);

			// 判断此日是否有数据，没有则不做跳转
			String strDate = String.format("%04d-%02d-%02d", day.getYear(),
					day.getMonth(), day.getDayOfMonth());
			List<CalendarCellBean> list = dataMap.get(strDate);
			if (list != null) {
				if (Tools.isConnectNet(getActivity())) {
					goToOthers(CalendarListActivity.class, bundle);
				} else {
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
				}
			}
		}
	}
	

	 /**
	  * Works out the weekday with Zeller's congruence and returns its Chinese short name. The year
	  * must have at least four digits, since the century and year-of-century come from
	  * substring(0,2) and substring(2,4); fewer digits make substring throw.
	  */
	 private String getWeek(int year, int month, int day) {
	
		 // 1、2月按上一年的13、14月计算
		 if (month < 3) {
			 month += 12;
			 year -= 1;
		 }
		 String strYear = String.valueOf(year);
		 String strC = strYear.substring(0, 2);
		 String strY = strYear.substring(2, 4);
		 int C = Integer.valueOf(strC);
		 int Y = Integer.valueOf(strY);
		
		 //公式：某一天的星期：w=y+[y/4]+[c/4]-2c+[26(m+1)/10]+d-1
		 int W1 = (C / 4 - C * 2 + Y + (Y / 4) + (13 * (month + 1)) / 5 + day -1 );
		 // Java's % keeps the sign of the left operand, so adding 7 moves negative results into
		 // 0..6. For 2015-03-07, W1 = -1, -1 % 7 = -1, and (-1 + 7) % 7 = 6 = 周六.
		 int W2 = ((W1 % 7) + 7) % 7;
		 System.out.println("-------W2-----"+W2);
		 String week = "";
		 switch (W2) {
		 case 0:
			 week = "周日";
			 break;
		 case 1:
			 week = "周一";
			 break;
		 case 2:
			 week = "周二";
			 break;
		 case 3:
			 week = "周三";
			 break;
		 case 4:
			 week = "周四";
			 break;
		 case 5:
			 week = "周五";
			 break;
		 case 6:
			 week = "周六";
			 break;
		 }
		 return week;
	 }

	/**
	 * 请求日历上是否需要标记好数据
	 */
	@SuppressLint("DefaultLocale")
	private void requestCalendarViewData() {
		int year = mView.getYear();
		int month = mView.getMonth();
		// Example: year 2015, month 3 gives "2015-03"; %4d pads with spaces, not zeros, so a year
		// below 1000 would carry a leading space.
		String strMonth = String.format("%4d-%02d", year, month);
		System.out.println("被请求的月份-----" + strMonth);
		try {
			BaseRequest stringRequest = new  CalendarViewRequest(strMonth,
					new Response.Listener<JSONObject>() {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void onResponse(JSONObject response) {
							// Anything other than ret 200 leaves dataMap and the calendar
							// unchanged.
							if (NetUtil.getRet(response) == 200) {
								org.json.JSONObject body = NetUtil
										.getBody(response);

								try {
									JSONArray dataArray = body
											.optJSONArray("data");

									List<JSONObject> jsonValues = new ArrayList<JSONObject>();
									for (int i = 0; i < dataArray.length(); i++) {
										jsonValues.add(dataArray
												.optJSONObject(i));
									}

									// 对返回数据按日期排序
									Collections.sort(jsonValues,
											new Comparator<JSONObject>() {

												@SuppressLint("SimpleDateFormat")
												@Override
												public int compare(JSONObject a,
														JSONObject b) {
													Date dateA = null;
													Date dateB = null;
													try {
														String valA = (String) a
																.get("date");
														String valB = (String) b
																.get("date");
														SimpleDateFormat sdf = new SimpleDateFormat(
																"yyyy-MM-dd");
														dateA = sdf
																.parse(valA);
														dateB = sdf
																.parse(valB);
													} catch (Exception e) {
														Log.e("e", e.toString());
													}

													int comp = dateA
															.compareTo(dateB);
													// Reduces compareTo to -1, 0 or 1 so the sort sees
													// only the order of the two dates.
													return comp > 0 ? 1
															: ((comp < 0) ? -1
																	: 0);
												}
											});

									Log.e("net", jsonValues.toString());

									String curDate = null;
									List<CalendarCellBean> list = null;
									for (int i = 0; i < jsonValues.size(); i++) {
										JSONObject item = jsonValues.get(i);

										String date = item.optString("date");
										String type = item.optString("type");
										String cnt = item.optString("cnt");

										// Items with the same date as the previous one are
										// appended to the same list, giving one list of
										// CalendarCellBean per day.
										if (curDate == null
												|| !curDate
														.equalsIgnoreCase(date)) {
											// 新的日期
											list = new ArrayList<CalendarCellBean>();
											curDate = date;

											// Parsing and reformatting normalizes the key to
											// yyyy-MM-dd. With the default lenient parser, a
											// server date like "2015-3-7" is stored as
											// "2015-03-07", matching onDayClick's lookup key.
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy-MM-dd");
											Date dateA = sdf.parse(curDate);

											dataMap.put(sdf.format(dateA), list);
										}

										// 添加数据
										CalendarCellBean cellBean = new CalendarCellBean(
												type, cnt);
										list.add(cellBean);
									}

									// The whole accumulated map is handed over and the view is
									// reset so the day markers redraw.
									mView.setCalendarData(dataMap);
									mView.reset();

								} catch (Exception e) {

								}

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, getActivity());
			// Tagging with the fragment lets queued requests be matched by this tag on the shared
			// queue.
			stringRequest.setTag(CalendarFragment.this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}

	}

	/**
	 * 请求列表页面上的数据
	 */
	@SuppressLint("DefaultLocale")
	private void requestCalendarViewInfo() {
		// Builds the date from the cell last touched in the calendar, so it must be called after a
		// tap; the detail request is for that single day.
		Cell day = mView.getmTouchedCell();
		String strdate = String.format("%4d-%02d-%02d", day.getYear(),
				day.getMonth(), day.getDayOfMonth());

		System.out.println("被请求的日期-----" + strdate);
		try {
			BaseRequest stringRequest = new CalendarDetailRequest(strdate,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {

							System.out.println("我是日历：" + response);

							if (NetUtil.getRet(response) == 200) {
								org.json.JSONObject body = NetUtil
										.getBody(response);
								try {
									// Replaces the static listInfo that itemsOnClick reads by row
									// position, so popup rows and list entries line up only while
									// this array is current.
									listInfo = body.getJSONArray("data");
									System.out.println("------日历信息数据-----"
											+ body);

									calendarListPopupWindow = new CalendarListPopupWindow(
											getActivity(), itemsOnClick, bundle);
									calendarListPopupWindow
											.showAtLocation(
													getActivity()
															.findViewById(
																	R.id.mycalendar),
													Gravity.CENTER, 0, 0);

									// 监听指定popupwindow消失事件
									calendarListPopupWindow
											.setOnDismissListener(new PopupWindow.OnDismissListener() {
												@Override
												public void onDismiss() {
													// Sets the activity window back to full opacity when
													// the popup closes.
													WindowManager.LayoutParams lp = getActivity()
															.getWindow()
															.getAttributes();
													lp.alpha = 1f;
													getActivity()
															.getWindow()
															.setAttributes(lp);
												}
											});

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, getActivity());
			stringRequest.setTag(CalendarFragment.this);
			queue.add(stringRequest);
		} catch (Exception e) {

		}
	}

	/**
	 * 为弹出窗口popupwindow实现监听类
	 */

	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			try {

				// The JSON "bidId" goes into field id and "id" into field bidId; the bundle puts
				// later swap them back, so bundle key "id" carries JSON "id" and "bidId" carries
				// JSON "bidId".
				id = ((JSONObject) listInfo.get(position)).optString("bidId");
				bidId = ((JSONObject) listInfo.get(position)).optString("id");
				type = ((JSONObject) listInfo.get(position)).optString("type");
				financialProName = ((JSONObject) listInfo.get(position)).optString(
						"financialProName");
				contractNumber = ((JSONObject) listInfo.get(position)).optString(
						"contractNumber");
				startInterestPeriod = ((JSONObject) listInfo.get(position)).optString(
						"startInterestPeriod");
				endInterestPeriod = ((JSONObject) listInfo.get(position)).optString(
						"endInterestPeriod");
				loanPeriod = ((JSONObject) listInfo.get(position)).optString("loanPeriod");
				proExpire = ((JSONObject) listInfo.get(position)).optString("proExpire");
				lenderyearRate = ((JSONObject) listInfo.get(position)).optString(
						"lenderyearRate");
				actualCapital = ((JSONObject) listInfo.get(position)).optString(
						"actualCapital");
				actualInterest = ((JSONObject) listInfo.get(position)).optString(
						"actualInterest");
				shouldCapital = ((JSONObject) listInfo.get(position)).optString(
						"shouldCapital");
				shouldInterest = ((JSONObject) listInfo.get(position)).optString(
						"shouldInterest");
				actualEarningTime = ((JSONObject) listInfo.get(position)).optString(
						"actualEarningTime");
				businessType = ((JSONObject) listInfo.get(position)).optString("businessType");
				oriAmount = ((JSONObject) listInfo.get(position)).optString("oriAmount");
				showDate = ((JSONObject) listInfo.get(position)).optString("showDate");
				// Defaults to "0" when missing, so type 1 progress then equals the full
				// loanPeriod.
				surplusDay = ((JSONObject) listInfo.get(position)).optString("day", "0");
				ifRedemption = ((JSONObject) listInfo.get(position)).optInt("ifRedemption");
				redemptionFlag = ((JSONObject) listInfo.get(position))
						.optInt("redemptionFlag");
				showAssetContact = ((JSONObject) listInfo.get(position)).optInt(
						"showAssetContact");
				ifTransferBid = ((JSONObject) listInfo.get(position)).optInt("ifTransferBid");
				bidAssetTransId = ((JSONObject) listInfo.get(position)).optString(
						"bidAssetTransId");
				assetTransContactCode = ((JSONObject) listInfo.get(position)).optString(
						"assetTransContactCode");		
				bussinessTypeComment = ((JSONObject) listInfo.get(position)).optString(
						"bussinessTypeComment");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Integer.valueOf throws NumberFormatException on an empty or non-numeric type, and
			// the same holds for the other numeric fields parsed below; this listener does not
			// catch it. Types other than 1, 2, 3 and 5 add no state-specific keys.
			switch (Integer.valueOf(type)) {
			case 1:

				bundle2.putInt("state", 2);
				bundle2.putInt("max", Integer.valueOf(loanPeriod));
				bundle2.putInt("businessType", Integer.valueOf(businessType));
				// Progress is days elapsed, e.g. loanPeriod 90 and surplusDay 30 give max 90,
				// progress 60.
				bundle2.putInt("progress", Integer.valueOf(loanPeriod)
						- Integer.valueOf(surplusDay));
				bundle2.putString("tvTop", startInterestPeriod + " 起息");
				bundle2.putString("tvTopTime", startInterestPeriod);
				bundle2.putString("tv3", shouldCapital);
				// The amount has commas stripped, e.g. "1,000.00" becomes "1000.00"; shouldCapital
				// is used when oriAmount is empty.
				if (Tools.isEmpty(oriAmount)) {
					bundle2.putString("mount",
							shouldCapital.replaceAll(",", ""));
				} else {
					bundle2.putString("mount", oriAmount.replaceAll(",", ""));
				}
				bundle2.putString("tv5", "还剩" + surplusDay + "天");
				bundle2.putString("tv4", showDate + "到期");
				bundle2.putString("tv2", shouldInterest);
				bundle2.putInt("ifRedemption", ifRedemption);

				break;
			case 2:

				bundle2.putInt("state", 3);
				bundle2.putString("tvTop", startInterestPeriod + " 起息");
				bundle2.putString("tvTopTime", startInterestPeriod);
				bundle2.putString("tv3", shouldCapital);
				if (Tools.isEmpty(oriAmount)) {
					bundle2.putString("mount",
							shouldCapital.replaceAll(",", ""));
				} else {
					bundle2.putString("mount", oriAmount.replaceAll(",", ""));
				}
				bundle2.putString("tv2", shouldInterest);
				bundle2.putString("tv4", showDate + "到期");
				bundle2.putString("tv5", "共" + loanPeriod + "天");

				break;
			case 3:

				bundle2.putInt("state", 4);
				// For every businessType the header is actualEarningTime followed by the server's
				// bussinessTypeComment.
				if (businessType.equals("1")) {
					bundle2.putString("tvTop", actualEarningTime + " " + bussinessTypeComment); 
					bundle2.putString("tvTopTime", actualEarningTime);
				} else if (businessType.equals("2")
						|| businessType.equals("3")) {
					bundle2.putString("tvTop", actualEarningTime + " " + bussinessTypeComment);
					bundle2.putString("tvTopTime", actualEarningTime);
				} else if (businessType.equals("4")) {
					bundle2.putString("tvTop", actualEarningTime + " " + bussinessTypeComment);
					bundle2.putString("tvTopTime", actualEarningTime);
				} else {

					bundle2.putString("tvTop", actualEarningTime + " " + bussinessTypeComment);
					bundle2.putString("tvTopTime", actualEarningTime);
				}
				bundle2.putString("tv3", actualCapital);
				bundle2.putString("tv4", showDate + "回款");
				// Unlike the other types, there is no fallback to shouldCapital here, so an empty
				// oriAmount gives an empty "mount".
				bundle2.putString("mount", oriAmount.replaceAll(",", ""));
				
				bundle2.putString("tv5", "共" + proExpire + "天");
				
				bundle2.putString("tv2", actualInterest);
				break;
			case 5:

				bundle2.putInt("state", 5);
				bundle2.putInt("max", Integer.valueOf(loanPeriod));
				bundle2.putInt("businessType", Integer.valueOf(businessType));
				bundle2.putString("tvTop", startInterestPeriod + " 申请赎回");
				bundle2.putString("tvTopTime", startInterestPeriod);
				bundle2.putString("tv3", shouldCapital);
				if (Tools.isEmpty(oriAmount)) {
					bundle2.putString("mount",
							shouldCapital.replaceAll(",", ""));
				} else {
					bundle2.putString("mount", oriAmount.replaceAll(",", ""));
				}
				bundle2.putString("tv5", "已计息" + proExpire + "天");
				bundle2.putString("tv4", showDate + "到期");
				bundle2.putString("tv2", shouldInterest);
				bundle2.putInt("ifRedemption", ifRedemption);

				break;
			}

			// Shared fields for every type, e.g. rate "8", product "A" and contract "001" give
			// "年化8% A-001".
			bundle2.putString("tv1", "年化" + lenderyearRate + "% "
					+ financialProName + "-" + contractNumber);
			bundle2.putInt("id", Integer.valueOf(bidId));
			bundle2.putInt("bidId", Integer.valueOf(id));
			bundle2.putInt("redemptionFlag", redemptionFlag);
			bundle2.putInt("showAssetContact", showAssetContact);
			bundle2.putInt("ifTransferBid", ifTransferBid);
			bundle2.putString("bidAssetTransId", bidAssetTransId);
			bundle2.putString("assetTransContactCode", assetTransContactCode);
			System.out.println("我是要穿过去的ID：" + bundle2);
			goToOthers(MyInvestItemDetailsActivity.class,
					bundle2);

		}
	};

	@Override
	public void onMonthChanged() {
		// Keeps the header in step with the calendar, then refetches the newly shown month.
		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");

		requestCalendarViewData();
	}

	public void showDiaryList(int startMonth, int startYear, int selectedDay) {

	}

	@Override
	public void onClick(View v) {

	}

	/** 获取屏幕宽高 */
	public void getScreenWidthHeight(Context context) {
		Resources res = context.getResources();
		screenWidth = res.getDisplayMetrics().widthPixels;
		screenHeight = res.getDisplayMetrics().heightPixels;
	}

	/**
	 * 计算标准scale下的大小转化到当前大小(标准为720x1280)
	 */
	public static int resizeTextSize(int screenWidth, int screenHeight,
			int textSize) {
		// Scales against the smaller of the two ratios so text fits both dimensions. Example:
		// 1080x1800 gives 1.5 and 1.40625, so size 20 becomes round(28.125) = 28.
		float ratioWidth = screenWidth / 720f;
		float ratioHeight = screenHeight / 1280f;
		float ratio = 1;
		try {
			ratio = Math.min(ratioWidth, ratioHeight);
		} catch (Exception e) {

		}

		return Math.round((textSize * ratio));
	}

	/**
	 * 获取当前日期是星期几 0:Sunday 1:Monday...
	 */
	public static final int getCurrentDayOfWeek() {
		Calendar rightNow = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
		// to 6 with Sunday as 0.
		return rightNow.get(Calendar.DAY_OF_WEEK) - 1;

	}

}
