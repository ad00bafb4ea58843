/*
 * Helpers for putting HTML and sizes on screen. One reads a UTF-8 text stream into a single
 * string, one converts dp to pixels with the screen density, and one caps image widths so HTML
 * pictures fit the view.
 */
package org.simple.cylavex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import android.content.Context;

public class CommonTools {
	/**
	 * 读取文本（如 assets 里的 html）
	 */
	public static String readerFile(InputStream in, Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			// readLine drops each line ending, so "\r\n" input comes back as "\n", and any
			// non-empty input ends with a newline.
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 +
		// 0.5 = 2.0, so 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 让 html 里的图片适应 WebView 宽度
	 */
	public static String resetImageSize(String html) {
		// With (?i), <IMG matches too; the style goes in right after the tag name and any existing
		// attributes are kept after it.
		return html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"");
	}
}
