/*
 * Pair of public strings, type and cnt, both set by the constructor.
 */
package com.fenbeVia.activity.bean;

public class CalendarCellBean {
	public String type;
	public String cnt;
	
	public CalendarCellBean(String type, String cnt) {
		this.type = type;
		this.cnt = cnt;
	}
}
