/*
 * Loader-based fragment base. Each finished loader is destroyed by its id before loadFinished
 * receives its data, and then a 25-minute countdown is cancelled and started again. The countdown
 * does nothing on its ticks or at its end, and it is cancelled when the fragment is destroyed.
 */
package com.fenbeVia.activity.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.fenbeVia.activity.utils.AdvancedCountdownTimer;

/**
 * 数据加载实现逻辑Fragment
 * 
 * @param <L>
 *            加载数据返回值
 */
public abstract class BaseLoadFragment<L> extends BaseFragment implements
		LoaderManager.LoaderCallbacks<L> {

	/**
	 * 25 * 60 * 1000 = 1,500,000 ms in total, ticking every 1000 ms.
	 */
	public BaseLoadFragment<L>.Timer_end time_end=new Timer_end(25*60*1000, 1000);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		time_end.cancel();
		super.onDestroy();
	}


	@Override
	public abstract Loader<L> onCreateLoader(int id, Bundle args);

	protected abstract void loadFinished(int id, L data);

	@Override
	public void onLoadFinished(Loader<L> loader, L data) {
		int action = loader.getId();
		// Destroying the loader first means a later initLoader with the same id builds a new
		// loader instead of delivering this result again.
		getLoaderManager().destroyLoader(action);
		loadFinished(action, data);
		time_end.cancel();
		time_end.start();
	}

	@Override
	public void onLoaderReset(Loader<L> loader) {
	}

	
	class Timer_end extends AdvancedCountdownTimer {

		public Timer_end(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onFinish() {

			cancel();
		}
		
	}
	
}
