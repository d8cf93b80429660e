/*
 * Shows a month calendar whose days are filled from a server request for the displayed month.
 * Changing the month relabels the header and issues a new request. Each response is sorted by date
 * and grouped into lists of CalendarCellBean, keyed by a normalised "yyyy-MM-dd" string in
 * dataMap, before the view is reset. Tapping a day builds that key again, and the day's date and
 * weekday text are passed to CalendarListActivity only when the map holds entries for it and the
 * device is online.
 */
package com.fenbeVia.activity.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbeVia.activity.R;
import com.fenbeVia.activity.base.BaseActivity;
import com.fenbeVia.activity.bean.CalendarCellBean;
import com.fenbeVia.activity.net.BaseRequest;
import com.fenbeVia.activity.net.CalendarViewRequest;
import com.fenbeVia.activity.net.NetUtil;
import com.fenbeVia.activity.utils.Tools;
import com.fenbeVia.activity.view.calendar.CalendarLayout;
import com.fenbeVia.activity.view.calendar.CalendarView;
import com.fenbeVia.activity.view.calendar.Cell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日历视图
 */
public class CalendarActivity extends BaseActivity implements
		CalendarView.OnMonthChangeListener, CalendarLayout.OnDayClickListener {
	private String rightNow;
	private TextView month;
	/**
	 * Filled only inside the response handler and never cleared, so days loaded for months shown
	 * earlier stay in it.
	 */
	public HashMap<String, List<CalendarCellBean>> dataMap;
	Bundle bundle;
	Bundle bundle2 = new Bundle();

	public static int screenWidth;
	public static int screenHeight;

	public static JSONArray listInfo;
	private TextView tv_title_back;
	private TextView tv_title_name;
	private CalendarLayout mCalendarLayout;
	private CalendarView mView;
	
	private String rightNowWeek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calendar);
		// init runs after setContentView because it looks up views in that layout.
		init();
		rightNow = "";
		dataMap = new HashMap<String, List<CalendarCellBean>>();
		mCalendarLayout = (CalendarLayout) findViewById(R.id.mycalendar);
		mView = mCalendarLayout.getMainView();
		// Both listeners must be attached before the first request so that later month changes and
		// taps reach this activity.
		mView.setMonthChangeListener(this);
		mCalendarLayout.setDayClickListener(this);

		month = (TextView) findViewById(R.id.month);

		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");
		
		// Fills the static screen size before any request, so static helpers can read it.
		getScreenWidthHeight(this);
		
		requestCalendarViewData();
	}

	private void init() {
		tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("日历视图");
	}
	
	/**
	 * Formats the month shown by the view as a year and zero-padded month, for example 2024 and 5
	 * give "2024-05", and sends it with a success handler that rebuilds the day map and an error
	 * handler that does nothing.
	 */
	@SuppressLint("DefaultLocale")
	private void requestCalendarViewData() {
		final int year =  mView.getYear();
		final int month = mView.getMonth();
		final String monthNo = String.format("%4d-%02d", year,month);
		System.out.println("被请求的月份-----" + monthNo);
		try {
			BaseRequest stringRequest = new CalendarViewRequest(monthNo,
					new Response.Listener<JSONObject>() {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void onResponse(JSONObject response) {
							int ret = NetUtil.getRet(response);
							// Any result other than 200 leaves the map and view unchanged.
							if (ret == 200) {
								JSONObject body = NetUtil.getBody(response);
								try {
									JSONArray dataArray = body.optJSONArray("data");
									List<JSONObject> jsonValues = new ArrayList<JSONObject>();
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject jsonObj = dataArray.optJSONObject(i);
										jsonValues.add(jsonObj);
									}
									// Sorting by parsed date puts all entries for one day next to
									// each other, which the grouping loop below relies on.
									Collections.sort(jsonValues,
											new Comparator<JSONObject>() {
												@SuppressLint("SimpleDateFormat")
												@Override
												public int compare(JSONObject a,
														JSONObject b) {
													Date dateA = null;
													Date dateB = null;
													try {
														String lhs = (String) a.get("date");
														String rhs = (String) b.get("date");
														SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
														dateA = sdf.parse(lhs);
														dateB = sdf.parse(rhs);
													} catch (Exception e) {
														Log.e("e", e.toString());
													}
													int compare = dateA.compareTo(dateB);
													if (compare > 0) {
														return 1;
													} else if (compare < 0) {
														return -1;
													} else {
														return 0;
													}
												}
											});
									Log.e("net", jsonValues.toString());
									String dateString = null;
									List<CalendarCellBean> dateList = null;
									// Starts a new list only when the raw date string differs from
									// the previous entry's, so each day gets one list holding all
									// of its type and count beans.
									for (int i = 0; i < jsonValues.size(); i++) {
										JSONObject obj = jsonValues.get(i);
										String date = obj.optString("date");
										String type = obj.optString("type");
										String cnt = obj.optString("cnt");

										if (dateString == null) {
											dateList = new ArrayList<CalendarCellBean>();
											dateString = date;
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
											Date dateA = sdf.parse(dateString);
											// Parsing and reformatting normalises the key, for
											// example "2024-5-3" is stored as "2024-05-03", to
											// match the "%04d-%02d-%02d" key built on tap.
											dataMap.put(sdf.format(dateA),
													dateList);

										} else {
											if (!dateString.equalsIgnoreCase(date)) {
												dateList = new ArrayList<CalendarCellBean>();
												dateString = date;
												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
												Date dateA = sdf.parse(dateString);
												dataMap.put(sdf.format(dateA),
														dateList);
											}
										}
										CalendarCellBean bean = new CalendarCellBean(
												type, cnt);
										dateList.add(bean);
									}
									// The view is handed the whole map and reset so the new
									// month's cells are redrawn.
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
					}, CalendarActivity.this);
			stringRequest.setTag(CalendarActivity.this);
			queue.add(stringRequest);

		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its clicks first; the title back button then closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onDayClick() {
		Cell day = mView.getmTouchedCell();
		if (day != null) {
			// A cell with month or day 0 leaves rightNow and rightNowWeek as they were. Otherwise
			// both fields are zero-padded; for example 2024, 3, 7 gives "2024-03-07" and
			// "2024年03月07日  周四".
			if (day.getMonth() != 0 && day.getDayOfMonth() != 0) {
				if (day.getMonth() < 10) {
					if (day.getDayOfMonth() < 10) {
						rightNow = day.getYear() + "-0"
								+ day.getMonth() + "-0"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "年0" + day.getMonth() 
									   + "月0" + day.getDayOfMonth() + "日  " + getWeek2(rightNow);
					} else {
						rightNow = day.getYear() + "-0"
								+ day.getMonth() + "-"
								+ day.getDayOfMonth();
						rightNowWeek = day.getYear() + "年0" + day.getMonth() 
								   + "月" + day.getDayOfMonth() + "日  " + getWeek2(rightNow);
					}
				} else {
					if (day.getDayOfMonth() < 10) {
						rightNow = day.getYear() + "-" + day.getMonth()
								+ "-0" + day.getDayOfMonth();
						rightNowWeek = day.getYear() + "年" + day.getMonth() 
								   + "月0" + day.getDayOfMonth() + "日  " + getWeek2(rightNow);
					} else {
						rightNow = day.getYear() + "-" + day.getMonth()
								+ "-" + day.getDayOfMonth();
						rightNowWeek = day.getYear() + "年" + day.getMonth() 
								   + "月" + day.getDayOfMonth() + "日  " + getWeek2(rightNow);
					}

				}
			}

			bundle = new Bundle();
			bundle.putString("rightNow", rightNow);
			bundle.putString("rightNowWeek", rightNowWeek);

			String strDate = String.format("%04d-%02d-%02d", day.getYear(),
					day.getMonth(), day.getDayOfMonth());

			// Only days with loaded entries open the list screen; taps on other days do nothing
			// beyond updating the fields.
			List<CalendarCellBean> list = dataMap.get(strDate);
			if (list != null) {
				if (Tools.isConnectNet(CalendarActivity.this)) {
					goToOthers(CalendarListActivity.class, bundle);
				} else {
					showDialog("网络连接超时，请检查您的网络", "知道了", null);
					return;
				}
			}
		}

	}

	/**
	 * 得到星期几
	 * */
	private String getWeek(int year, int month, int day) {
		// Splits the year into century and two-digit year, applies the formula, and maps the
		// remainder 0 to 6 onto Sunday to Saturday. For example 2024-05-10 gives C=20 and Y=24, so
		// 5 - 40 + 24 + 6 + 15 + 10 - 1 = 19, which leaves 5 after division by 7, giving 周五.
		String week = "";
		String strYear = String.valueOf(year);
		String strC = strYear.substring(0, 2);
		String strY = strYear.substring(2, 4);

		int C = Integer.valueOf(strC);
		int Y = Integer.valueOf(strY);
		// 蔡勒公式：W = [C/4] - 2C + Y + [Y/4] + [13×（M+1）/5] + D – 1
		int W1 = (C / 4) - 2 * C + Y + (Y / 4) + ((13 * (month + 1)) / 5) + day
				- 1;
		int W2 = W1 % 7;
		System.out.println("---C:" + C);
		System.out.println("---Y:" + Y);
		System.out.println("--year:" + year + "---month:" + month + "--day:"
				+ day);
		System.out.println("-------W2-----" + W2);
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
	 * 根据日期字符串得到星期几
	 * */
	private String getWeek2(String pTime) {
		// Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7. If parsing fails, the
		// calendar keeps the current time, so today's weekday is returned.
		String week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			week += "周日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			week += "周一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			week += "周二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			week += "周三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			week += "周四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			week += "周五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			week += "周六";
		}

		return week;
	}

	@Override
	public void onMonthChanged() {
		month.setText(mView.getYear() + "年" + mView.getMonth() + "月");

		// Each month change sends a fresh request; results are added to the same map.
		requestCalendarViewData();

	}

	/**
	 * 获取屏幕宽高
	 * **/
	public void getScreenWidthHeight(Context context) {
		// Stores the display size in pixels in the static fields.
		Resources res = context.getResources();
		screenWidth = res.getDisplayMetrics().widthPixels;
		screenHeight = res.getDisplayMetrics().heightPixels;
	}

	/**
	 * 字体自适应
	 * 
	 * @param realWidth
	 *            enter exact screen's width on current device
	 * @param realHeigt
	 *            enter exact screen's height on current device
	 * @param px
	 *            enter the size you want on 720 * 1280 resolution device
	 * @return final exact size depend px and screen size
	 */
	public static int resizeTextSize(int realWidth, int realHeigt, int px) {
		// reference resolution 720 * 1280
		float baseWidth = 720;
		float baseHeight = 1280;
		// The smaller of the two ratios against 720 by 1280 scales the size. For example 1080 by
		// 1920 gives 1.5, so px 20 becomes 30, while 720 by 1600 keeps 1.0 and leaves px
		// unchanged.
		float ratioWidth = realWidth / baseWidth;
		float ratioHeight = realHeigt / baseHeight;
		float ratio = 1;
		try {
			ratio = Math.min(ratioWidth, ratioHeight);
		} catch (Exception e) {
		}
		return Math.round(((float) px) * ratio);
	}

	/**
	 * Shifts DAY_OF_WEEK down by one, so Sunday is 0 and Saturday is 6.
	 */
	public static final int getCurrentDayOfWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

}
