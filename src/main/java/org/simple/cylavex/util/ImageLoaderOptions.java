package org.simple.cylavex.util;

import org.simple.cylavex.zjlo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderOptions {
	/**
	 * Shared by LoadImageUtil and PhotoLoader. It uses the app's loader_image placeholder, memory and
	 * disk caching, and 6-pixel rounded corners.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loader_image) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.loader_image)// 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new RoundedBitmapDisplayer(6))// 是否设置为圆角，弧度为多少
			.build();// 构建完成
}
