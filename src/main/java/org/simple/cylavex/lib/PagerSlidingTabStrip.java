/*
 * Shows a horizontal scroll view holding a row of equal-width text tabs. setViewPager builds the
 * tabs from the adapter and listens to the pager. Scrolling updates the position and offset that
 * onDraw uses to slide the indicator and also scrolls the strip, while a page selection recolours
 * the tabs through updateTabStyles.
 */
package org.simple.cylavex.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 和ViewPager绑定的标签栏：标签文字取自适配器的getPageTitle，点标签切换页面，
 * 当前页的标签下面画指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = 0xff17b4eb;
	private static final int TEXT_COLOR = 0xff666666;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int tabTextSize = 12;// sp

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, so without this line the indicator would never be
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// This is 3 dp in pixels, for example 6 px at density 2.
		indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// Keeps the strip scrolled along with the pager; for example, tab left 0,
					// width 200 and offset 0.5 give scrollTo(100).
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// Resetting the offset makes onDraw put the bar squarely under the selected tab.
				currentPositionOffset = 0f;
				updateTabStyles();
				invalidate();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		currentPosition = pager.getCurrentItem();
		// Clearing lets a second call rebuild the tabs instead of adding duplicates.
		tabsContainer.removeAllViews();
		// The pager must already have its adapter, or getAdapter() returns null here.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	/**
	 * 标签文字大小（sp）。
	 */
	public void setTextSize(int textSize) {
		this.tabTextSize = textSize;
		// Tabs that already exist are restyled; before setViewPager there are none, and the size
		// is kept for when they are built.
		updateTabStyles();
	}

	private void updateTabStyles() {
		// The highlight follows the pager's current item, or falls on the first tab when no pager
		// is set.
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(tabTextSize);
			tab.setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// 滑动中指示条向下一个标签移动
		View nextTab = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && nextTab != null) {
			// Interpolates between the two tabs; for example, offset 0.25, left 0 and next left
			// 200 give 50.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
