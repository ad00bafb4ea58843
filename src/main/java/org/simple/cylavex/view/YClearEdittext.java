/*
 * An EditText whose right compound drawable is a clear icon, shown only while the field has focus
 * and contains text. A touch released inside the right drawable area empties the field. Focus
 * changes are also reported to the ChangeBackground callback when one is set.
 */
package org.simple.cylavex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点一下清空。
 * 焦点变化时通知ChangeBackground（调用者用来换下划线颜色）。
 */
public class YClearEdittext extends EditText {

	private Drawable mClearDrawable;
	private ChangeBackground changeBackground;

	public YClearEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable from the layout. When none is set, the system delete icon
		// is used instead.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables draws each drawable with its own bounds, so the bounds are set once
		// here to the intrinsic size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	public void setChangeBackground(ChangeBackground changeBackground) {
		this.changeBackground = changeBackground;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The area between getWidth() - getTotalPaddingRight() and the inner right padding
			// edge is the drawable's column, so only taps on the icon clear the text.
			if (event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
		if (changeBackground != null) {
			changeBackground.ChangeBackground(this, focused);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 构造时父类先设置文字，这时图标还没取到
		if (mClearDrawable != null) {
			// The icon tracks the text, for example vanishing after the last character is deleted,
			// but only while the field has focus.
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	public interface ChangeBackground {
		void ChangeBackground(View v, boolean isFocus);
	}
}
