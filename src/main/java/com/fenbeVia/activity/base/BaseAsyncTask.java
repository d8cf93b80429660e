package com.fenbeVia.activity.base;

import android.os.AsyncTask;

import com.fenbeVia.activity.itf.base.OnPostResultListener;
import com.fenbeVia.activity.utils.DataUtil;

import java.util.Map;

/**
 * 网络数据加载
 * 
 * @param <D>
 *            加载结果 返回值
 */
public abstract class BaseAsyncTask<D> extends AsyncTask<String, Integer, D> {

	protected OnPostResultListener<D> resultListener;
	protected DataUtil mDataUtil = new DataUtil();
	/**
	 * doInBackground's parameter has the same name. Inside it, use this.params for these base
	 * parameters.
	 */
	protected Map<String, String> params;//基础参数

	public BaseAsyncTask(OnPostResultListener<D> listener) {
		this.resultListener = listener;
		// The base parameters are read once, when the task is built.
		params = BaseParams.getInstance().getBaseParams();
	}

	@Override
	protected abstract D doInBackground(String... params);

	/**
	 * Runs on the UI thread after {@link #doInBackground}. Passes the result
	 * to the listener unless the task was cancelled.
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 */
	@Override
	protected void onPostExecute(D result) {
		if (!isCancelled() && resultListener != null) {
			resultListener.onPostResult(result);
		}
	}
}
