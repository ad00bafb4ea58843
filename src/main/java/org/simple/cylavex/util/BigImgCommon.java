/*
 * Opens the TouchImageView activity for one server image, sending the full address
 * (UrlConstants.IP plus the given relative path) as the "imgUrl" extra.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.content.Intent;

import org.cylavex.simplelib.TouchImageView;

public class BigImgCommon {

	public static void BigImg(Context context, String imgUrl) {
		Intent intent = new Intent(context, TouchImageView.class);
		intent.putExtra("imgUrl", UrlConstants.IP + imgUrl);
		context.startActivity(intent);

	}
}
