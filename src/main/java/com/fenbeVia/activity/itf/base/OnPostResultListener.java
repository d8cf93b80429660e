package com.fenbeVia.activity.itf.base;

/**
 * Generic callback that receives the result of an async operation as T.
 */
public interface OnPostResultListener<T> {

	/**post结果监听
	 * @param t     这里为异步操作返回的数据
	 */
	void onPostResult(T t);
}
