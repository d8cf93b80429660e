package com.fenbeVia.activity.itf;

/**
 * Filter items are identified by int values, which are passed back on delete.
 */
public interface OnFilterItemDeleteListener {
	/**筛选项删除事件
	 * @param deleteValue 被删除的筛选项的值
	 */
	void onItemDelete(int deleteValue);
}
