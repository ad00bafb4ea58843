/*
 * Draws a 270-degree arc whose start angle comes from the uptime clock, so the rotation speed
 * depends on time and not on how often frames are drawn. The arc's colour moves to the next entry
 * of mColors after each full turn. While the view is visible, onDraw schedules its own next frame
 * about every 16 ms.
 */
package org.simple.cylavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载进度条：一段圆弧不停旋转，每转一圈换成下一个颜色。
 */
public class CircleProgressBar extends View {

	private static final long ROUND_TIME = 1000;// 转一圈的毫秒数

	private int[] mColors = new int[] { 0xff33b5e5 };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 依次使用的颜色（颜色资源id）。
	 */
	public void setColorSchemeResources(int... colorResIds) {
		int[] colors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			colors[i] = getResources().getColor(colorResIds[i]);
		}
		mColors = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long time = SystemClock.uptimeMillis();
		int round = (int) (time / ROUND_TIME);
		// At uptime 12,250 ms: round = 12, angle = 250 * 360 / 1000 = 90 degrees, and the colour
		// is mColors[12 % length].
		float angle = (time % ROUND_TIME) * 360f / ROUND_TIME;
		// The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
		// stroke inside the padded area.
		float half = mPaint.getStrokeWidth() / 2;
		mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		mPaint.setColor(mColors[round % mColors.length]);
		canvas.drawArc(mOval, angle, 270, false, mPaint);
		// 可见时继续下一帧
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(16);
		}
	}
}
