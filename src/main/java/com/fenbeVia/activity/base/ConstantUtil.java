/*
 * Shared constants: page size and paging keys, the success state code, intent extra keys, request
 * codes for taking, selecting and cropping photos, and filter search types numbered 1 to 5.
 */
package com.fenbeVia.activity.base;

import java.util.List;

public class ConstantUtil {
	/** 每页大小 */
	public static final int PAGE_SIZE = 20;

	public static final String PAGE_INDEX = "pageIndex";
	public static final String ID = "id";

	public static final String SUCCESS_STATE = "1";

	/** 列表加载动画时间 */
	public static final long LIST_ANIMATION_TIME = 10;

	/**
	 * Mutable static list with no initial value, so it stays null until some caller assigns it.
	 */
	public static List<String> cookieList;

	/** ------------------------intent param------------- */
	public static final String DATA = "data";
	public static final String INFO = "info";
	public static final String ACTIVITY_NAME = "activityName";
	public static final String REQUEST_CODE = "requestCode";

	/* -----------------select pics ----------------------*/
	public static final int TAKE_PHOTOS = 1;
	public static final int SELECT_PICS = 2;
	public static final int CROP_PIC = 3;

	/* ------筛选搜索类型--------------*/
	public static final int FILTER_SEARCH_AGENT = 1;
	public static final int FILTER_SEARCH_BUYER_SELLER = 2;
	public static final int FILTER_SEARCH_TRADE_CODE = 3;
	public static final int FILTER_SEARCH_SPECIAL = 4;
	public static final int FILTER_SEARCH_DEAL_PRODUCT = 5;

}
