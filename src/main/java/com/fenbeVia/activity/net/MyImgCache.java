/*
 * Implements Volley's ImageLoader.ImageCache over an LruCache keyed by URL, sized to about a fifth
 * of the maximum heap in thousand-byte units.
 */
package com.fenbeVia.activity.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class MyImgCache implements ImageLoader.ImageCache {
	
	private LruCache<String, Bitmap> cache;
	
	public MyImgCache(){
		// For example, a 64,000,000-byte heap gives 64,000 / 5 = 12,800 units.
		int maxSize=(int) (Runtime.getRuntime().maxMemory()/1000/5);
		if(cache==null){
			cache=new LruCache<String, Bitmap>(maxSize){
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// A 100x100 bitmap with 400 row bytes weighs 40,000 / 1000 = 40 units; one
					// under 1000 bytes weighs 0 through integer division.
					return value.getRowBytes()*value.getHeight()/1000;
				}
			};
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
		
	}

	
}
