/*
 * Shows the guide images as swipeable pages, with one indicator dot per image and a button that
 * appears only on the last page. The guideImages array drives the adapter's page count, the number
 * of dots and the last-page index. Page changes reach showPage through the pager listener, which
 * highlights the matching dot and shows or hides the button. The button starts MainActivity and
 * closes this screen.
 */
package org.simple.cylavex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.simple.cylavex.zjlo.R;

/**
 * 引导页: the guide images in a ViewPager with a dot indicator. The last page's button opens the
 * main screen (WelcomeActivity has already recorded the version code).
 */
public class GuideImageIndicatorActivity extends Activity {

	private int[] guideImages = { R.drawable.guide_image1, R.drawable.guide_image2,
			R.drawable.guide_image3, R.drawable.guide_image4 };
	private ViewPager viewPager;
	private LinearLayout indicaterLayout;
	private Button button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_guide);
		View guideView = findViewById(R.id.guide_indicate_view);
		viewPager = (ViewPager) guideView.findViewById(R.id.view_pager);
		indicaterLayout = (LinearLayout) guideView.findViewById(R.id.indicater_layout);
		button1 = (Button) findViewById(R.id.button1);

		// 指示器: one dot per image
		for (int i = 0; i < guideImages.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(5, 0, 5, 0);
			indicaterLayout.addView(dot);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// ViewPager does not call onPageSelected for the first page, so page 0 is drawn here by
		// hand; without this no dot would be highlighted.
		showPage(0);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideImageIndicatorActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing keeps the guide off the back stack, so Back from the main screen does
				// not return here.
				finish();
			}
		});
	}

	/**
	 * 更新指示器, the button shows only on the last page
	 */
	private void showPage(int position) {
		// Every child of the indicator layout is cast to ImageView, so the layout must hold only
		// the dots.
		for (int i = 0; i < indicaterLayout.getChildCount(); i++) {
			((ImageView) indicaterLayout.getChildAt(i)).setImageResource(i == position
					? R.drawable.image_indicator_focus : R.drawable.image_indicator);
		}
		// With four images the last index is 3, so the button is visible at position 3 and gone at
		// positions 0 to 2.
		button1.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough to
			// match a page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GuideImageIndicatorActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(guideImages[position]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
