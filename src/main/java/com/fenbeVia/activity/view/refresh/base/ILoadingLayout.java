package com.fenbeVia.activity.view.refresh.base;

/**
 * 刷新头部对外开放的设置
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新时间的文字，空文字时隐藏
	 */
	void setLastUpdatedLabel(CharSequence label);
}
