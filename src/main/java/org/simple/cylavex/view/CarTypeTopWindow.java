/*
 * Shows a full-screen popup with a title and a list of strings; tapping a row sends a message with
 * what = 1000 to the given Handler and then closes the popup. The message carries the tapped
 * string under "str" and, when an id list is supplied, the id at the same position under "dicid".
 * The list panel is held to half the screen height, and a translucent background covers the rest
 * of the window. A touch released below the top edge of the topPop view also closes the popup.
 */
package org.simple.cylavex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.adapter.SpinnerAdapter;
import org.simple.cylavex.zjlo.R;

public class CarTypeTopWindow extends PopupWindow {
	private View mMenuView;
	private TextView btn_take_photo, btn_pick_photo, btn_cancel;
	private ListView spinnerType;
	private SpinnerAdapter spinnerAdapter;
	private Context context;
	private Handler handler;
	TextView title;
	private LinearLayout topPopC;

	/**
	 * list and dicidList are read by the same row position, so a non-null dicidList needs at least
	 * as many entries as list, or get(position) throws.
	 */
	@SuppressWarnings("deprecation")
	public CarTypeTopWindow(Activity context, String stype,
			final Handler handler, final List<String> list,
			final List<String> dicidList) {
		super(context);
		this.context = context;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.spinner_listtop, null);
		title = (TextView) mMenuView.findViewById(R.id.spinnerTitle);
		title.setText(stype);
		topPopC = (LinearLayout) mMenuView.findViewById(R.id.topPopC);
		spinnerType = (ListView) mMenuView.findViewById(R.id.spinnerType);
		spinnerAdapter = new SpinnerAdapter(context, list);
		spinnerType.setAdapter(spinnerAdapter);
		spinnerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = new Message();
				// 1000 is the code the receiving Handler matches to tell this selection from its
				// other messages.
				msg.what = 1000;
				String str = list.get(position).toString();
				Bundle bundle = new Bundle();
				bundle.putString("str", str);
				// With a null dicidList the bundle holds only "str".
				if(dicidList!=null&&!dicidList.equals("")){
					String dicid = dicidList.get(position).toString();
					bundle.putString("dicid", dicid);
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
				// The message is queued before dismissing, so the selection is delivered even
				// though the popup closes right away.
				dismiss();
			}
		});
		// 高
		DisplayMetrics metrics = new DisplayMetrics();
		int ScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The panel height is half the screen height in pixels, so a 1920 px tall screen gives a
		// 960 px panel.
		topPopC.getLayoutParams().height = ScreenHeight / 2;
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x55000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean  onTouch(View v, MotionEvent event) {
                
                // Both values are in mMenuView's coordinates, so a release whose y lies below the
                // top of topPop closes the window.
                int height = mMenuView.findViewById(R.id.topPop).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y>height){
                    	CarTypeTopWindow.this.dismiss();
                    }
                }               
                // Returning true consumes every touch on the root view, including down and move
                // events, which do nothing here.
                return true;
            }
        });
	}

}
