/*
 * Reports whether the Universal Image Loader singleton has been initialised with a configuration.
 */
package com.fenbeVia.activity.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UniversalImageLoadTool {

	/** ImageLoader 是否已配置 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}
}
