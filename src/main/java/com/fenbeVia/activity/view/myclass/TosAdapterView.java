/*
 * An abstract adapter-backed ViewGroup that holds the selected position and reports changes to it.
 * Subclasses supply the adapter, the selection logic and the lookup from a position to its
 * on-screen view. They write mSelectedPosition directly and then call checkSelectionChanged. That
 * method compares the result with the last position it reported, so the listener hears each change
 * only once.
 */
package com.fenbeVia.activity.view.myclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由适配器提供子项、带“当前选中项”的ViewGroup。
 * 选中项变化（包括设置有数据的适配器、数据出现）时回调OnItemSelectedListener，位置为适配器中的原始位置。
 *
 * @param <T> 适配器类型
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
	/** 没有选中项 */
	public static final int INVALID_POSITION = -1;

	// 当前选中位置
	int mSelectedPosition = INVALID_POSITION;
	// 上次通知监听时的选中位置
	private int mOldSelectedPosition = INVALID_POSITION;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/**
	 * 选中指定位置；还没有数据时先记下，有数据后生效
	 */
	public abstract void setSelection(int position);

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * 当前选中的数据项，没有适配器、没有数据或没有选中时为null
	 */
	public Object getSelectedItem() {
		T adapter = getAdapter();
		int position = mSelectedPosition;
		// An out-of-range position returns null rather than reaching the adapter, which covers a
		// stale selection after the data has shrunk.
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			return adapter.getItem(position);
		}
		return null;
	}

	/**
	 * 选中项与上次通知的不同时回调监听
	 */
	void checkSelectionChanged() {
		T adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// A position is reported only if there is data and it is below the count; otherwise it
		// becomes INVALID_POSITION and is announced through onNothingSelected.
		int position = count > 0 && mSelectedPosition < count ? mSelectedPosition : INVALID_POSITION;
		if (position == mOldSelectedPosition) {
			return;
		}
		mOldSelectedPosition = position;
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (position >= 0) {
			// adapter is non-null here because position >= 0 requires count > 0. The view passed
			// on can be null when that row is not laid out.
			mOnItemSelectedListener.onItemSelected(this, getViewForPosition(position), position,
					adapter.getItemId(position));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	/**
	 * 当前显示着的某个位置的子View，没有时为null
	 */
	abstract View getViewForPosition(int position);

	/**
	 * 选中项变化的回调
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
