/*
 * Displays a server image in an ImageView through the Universal Image Loader, prefixing the
 * relative path with UrlConstants.IP and using the shared ImageLoaderOptions.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoLoader {

	public static void LoadImage(Context context,String str_photo_url,ImageView iv_img) {
	 Log.e("示例", UrlConstants.IP + str_photo_url);
		ImageLoader.getInstance().displayImage(UrlConstants.IP + str_photo_url,iv_img, ImageLoaderOptions.options);
	}
}
