/*
 * Date string with a list of cells; the list starts empty, never null.
 */
package com.fenbeVia.activity.bean;

import java.util.ArrayList;
import java.util.List;

public class CalendarBean {
	public String date;
	public List<CalendarCellBean> list = new ArrayList<CalendarCellBean>();
}
