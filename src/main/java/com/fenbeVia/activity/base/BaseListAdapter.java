/*
 * List adapter whose rows come from the list held in mInfos, not from ArrayAdapter's own storage.
 * getCount and getItem read mInfos, setDatas swaps it and refreshes the list, and subclasses build
 * each row in getView.
 */
package com.fenbeVia.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenbeVia.activity.android.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 * @param <D> 为数据池类型
 */
public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {
	private List<D> mInfos = new ArrayList<D>();
	protected LayoutInflater mInflater;
	protected Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public BaseListAdapter(Context context) {
		// The layout passed here is not used for rows, since getView is abstract and subclasses
		// supply their own views.
		super(context, android.R.layout.simple_list_item_2);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		imageLoader = MyApplication.getInstance().imageLoader;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public D getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when rows are inserted or removed.
		return position;
	}

	public void setDatas(List<D> infos) {
		// Keeps the caller's list itself, so later changes to that list show up after the next
		// notifyDataSetChanged.
		this.mInfos = infos;
		notifyDataSetChanged();
	}

	public List<D> getDatas() {
		return mInfos;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
