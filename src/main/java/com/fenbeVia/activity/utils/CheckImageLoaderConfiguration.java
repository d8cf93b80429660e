/*
 * Initializes the global ImageLoader singleton when UniversalImageLoadTool.checkImageLoader()
 * returns false. It uses an MD5-named, age-limited disk cache in the app's cache directory and
 * LIFO task order.
 */
package com.fenbeVia.activity.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CheckImageLoaderConfiguration {
	/**
	 * 3*24*60*60*5 = 1,296,000. LimitedAgeDiscCache reads its maximum age in seconds, so cached
	 * files older than 15 days count as expired.
	 */
	private static final long discCacheLimitTime = 3 * 24 * 60 * 60 * 5;

	public static void checkImageLoaderConfiguration(Context ctx) {
		if (!UniversalImageLoadTool.checkImageLoader()) {
			File cacheDir = StorageUtils.getCacheDirectory(ctx);
			// LIFO runs the most recently queued load first. denyCacheImageMultipleSizesInMemory
			// keeps only one decoded size per image URI in the memory cache.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					ctx)
					.threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(	new LimitedAgeDiscCache(cacheDir, null, new Md5FileNameGenerator(), discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}
	
}
