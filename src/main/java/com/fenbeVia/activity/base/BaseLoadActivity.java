/*
 * Base for activities that load data through support Loaders and receive each result, keyed by
 * loader id, in loadFinished.
 */
package com.fenbeVia.activity.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 数据加载实现逻辑Activity
 * 
 * @param <L>
 *            加载数据返回值
 */
public abstract class BaseLoadActivity<L> extends BaseActivity implements
		LoaderManager.LoaderCallbacks<L> {

	@Override
	public abstract Loader<L> onCreateLoader(int id, Bundle args);

	protected abstract void loadFinished(int id, L data);

	@Override
	public void onLoadFinished(Loader<L> loader, L data) {
		int action = loader.getId();
		// The loader is destroyed before its result is handed on, so each load is one-shot.
		// Starting the same id again runs a fresh load instead of redelivering the cached result.
		getSupportLoaderManager().destroyLoader(action);
		loadFinished(action, data);
	}

	@Override
	public void onLoaderReset(Loader<L> loader) {
	}
}
