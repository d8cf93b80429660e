package com.fenbeVia.activity.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenbeVia.activity.R;
import com.fenbeVia.activity.android.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Banner images for the home ViewFlow. With the infinite loop on, getCount is Integer.MAX_VALUE
 * and a position maps to image position % imageUrls.size(). A tap opens the banner's page.
 */
public class ImagePagerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imageUrls;
	private ArrayList<String> linkUrls;
	private boolean isInfiniteLoop = false;

	/**
	 * titles holds the scrolling-notice titles, not banner titles, so it is not used: a banner
	 * page shows its own title.
	 */
	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> linkUrls,
			ArrayList<String> titles) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.linkUrls = linkUrls;
	}

	/**
	 * Returns this adapter, so the call can be chained into setAdapter.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// An empty list stays empty, even in infinite mode, so no modulo by zero happens.
		if (imageUrls.size() == 0) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
	}

	private int getPosition(int position) {
		return position % imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_pager, null);
		}
		final int index = getPosition(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_pager_item);
		ImageLoader.getInstance().displayImage(imageUrls.get(index), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// linkUrls may be shorter than the image list; such a banner does nothing.
				if (index < linkUrls.size() && !linkUrls.get(index).equals("")) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", linkUrls.get(index));
					intent.putExtra("titleName", "");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
