/*
 * Shows one network image, passed in the launching intent's "imgUrl" extra, in a zoomable and
 * draggable GestureImageView, with tinted status and navigation bars and a back button that closes
 * the activity.
 */
package org.cylavex.simplelib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

/************************************************
 * 图片放大、缩小、移动类
 * 
 * 图片显示基于Universal-Image-Loader开源框架
 * 图片手势缩放、拖动基于GestureImages-for-Android开源框架
 ***********************************************/

public class TouchImageView extends Activity {
	
	private GestureImageView touchImage;// 图片控件
	private String url;//网络图片路径
	private ImageButton goback;//返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchimageview);

		/******** 状态栏 导航栏颜色设置 需要配合SystemBarTintManager工具类使用 *********/
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintColor(Color.parseColor("#17b4eb"));

		//调用imageloader显示图片
		url = getIntent().getStringExtra("imgUrl");
		// These lookups must come after setContentView, because before it the views do not exist
		// and findViewById finds nothing.
		touchImage=(GestureImageView) findViewById(R.id.touchimage);
		goback=(ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Null, empty and whitespace-only URLs are handled alike; for example "  " trims to length
		// 0, so the "no image" toast shows and the loader is never called.
		if (url != null && url.trim().length()>0) {
			ImageLoader.getInstance().displayImage(url, touchImage);
			
		}else {
			Toast.makeText(TouchImageView.this, "无图片", Toast.LENGTH_SHORT).show();
		}
	}
}
