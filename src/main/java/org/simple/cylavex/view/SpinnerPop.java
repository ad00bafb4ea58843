/*
 * Shows selectable option lists in a titled grid inside a dialog and reports the user's choice to
 * a caller-supplied Handler; it also fetches car length options from the server the same way. Each
 * popup method inflates spinner_list and fills its GridView through SpinnerAdapter. It then builds
 * a fresh Dialog sized from the screen and stores it in the shared popupWindow field, which item
 * clicks later dismiss. Results travel only as Handler messages: 1000 carries the chosen "str" and
 * optional "dicid", 2345 signals dismissal in the first two popups, 310 carries the parsed car
 * length list and 404 reports a failed request.
 */
package org.simple.cylavex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.adapter.SpinnerAdapter;
import org.simple.cylavex.bean.CarLengthBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.zjlo.R;

public class SpinnerPop {
	private Activity context;
	// 声明一个弹出框
	Dialog popupWindow;
	TextView title;
	private View view;
	private GridView spinnerType;
	/**
	 * Receives every result message. The item click listeners and GetCarLength call it without a
	 * null check, so it must be set before they run, while the dismiss listeners tolerate null.
	 */
	private Handler handler;
	private SpinnerAdapter spinnerAdapter;
	RequestParams p1;
	RequestParams params;
	public static boolean isoppp = false;
	public static boolean isopp1 = false;
	private boolean isopp = false;
	String str = "";
	
	/**
	 * The Dialog made here is replaced by each popup method before showing, so popupWindow only
	 * ever holds the latest dialog.
	 */
	public SpinnerPop(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
		popupWindow = new Dialog(context);
	}

	/**
	 * Width is screen width divided by 1.2 and height wraps content. When dicidList is given, it
	 * is indexed by the same position as list, so it needs at least as many entries.
	 */
	public void popupwindows(String sType, final List<String> list,
			final List<String> dicidList) {
		view = LayoutInflater.from(context).inflate(R.layout.spinner_list, null);
		title = (TextView) view.findViewById(R.id.spinnerTitle);
		title.setText(sType);
		spinnerType = (GridView) view.findViewById(R.id.spinnerType);
		spinnerAdapter = new SpinnerAdapter(context, list);
		spinnerType.setAdapter(spinnerAdapter);
		spinnerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Message 1000 is sent before dismiss, so the handler receives the selection ahead
				// of the 2345 dismissal message sent from onDismiss.
				Message msg=new Message();
				msg.what=1000;
				String str = list.get(position).toString();
				Bundle bundle = new Bundle();
				bundle.putString("str", str);
				if(dicidList != null && !dicidList.equals("")){
					String dicid = dicidList.get(position).toString();
					bundle.putString("dicid", dicid);
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
				// Reads the field at click time, so it closes whichever dialog this object created
				// last.
				popupWindow.dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// For example, a screen 1080 pixels wide gives 1080 / 1.2 = 900 pixels; the cast drops any
		// fraction.
		int screenWidth = (int) (dm.widthPixels / 1.2);
		int screenHeight = (int) (dm.heightPixels / 1.4);
		popupWindow = new Dialog(context);
		popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Passing explicit LayoutParams makes the content take the computed width rather than the
		// layout's own width.
		popupWindow.setContentView(view, lp);
		popupWindow.show();
		// Fires on every dismissal, whether from a selection or from cancelling, so the caller can
		// tell that the popup closed.
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null) {
					Message message = new Message();
					message.what = 2345;
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Differs from popupwindows only in fixing the height: on a screen 1920 pixels tall, 1920 /
	 * 1.4 gives 1371 pixels, so long lists scroll inside the grid.
	 */
	public void popupwindowsWeight(String sType, final List<String> list,
			final List<String> dicidList) {
		view = LayoutInflater.from(context).inflate(R.layout.spinner_list, null);
		title = (TextView) view.findViewById(R.id.spinnerTitle);
		title.setText(sType);
		spinnerType = (GridView) view.findViewById(R.id.spinnerType);
		spinnerAdapter = new SpinnerAdapter(context, list);
		spinnerType.setAdapter(spinnerAdapter);
		spinnerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg=new Message();
				msg.what=1000;
				String str = list.get(position).toString();
				Bundle bundle = new Bundle();
				bundle.putString("str", str);
				if(dicidList != null && !dicidList.equals("")){
					String dicid = dicidList.get(position).toString();
					bundle.putString("dicid", dicid);
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
				popupWindow.dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = (int) (dm.widthPixels / 1.2);
		int screenHeight = (int) (dm.heightPixels / 1.4);
		popupWindow = new Dialog(context);
		popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth,
				screenHeight);
		popupWindow.setContentView(view, lp);
		popupWindow.show();
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null) {
					Message message = new Message();
					message.what = 2345;
					handler.sendMessage(message);
				}
			}
		});
	}
	/**
	 * Shows the same grid at screen width divided by 1.3; for example, 1080 / 1.3 gives 830 after
	 * the cast. On dismiss it restores ctype's arrow drawable and black text instead of sending
	 * 2345.
	 */
	public void Coaltype(String sType, final List<String> list,
			final List<String> dicidList, View DownView, final TextView ctype) {
		view = LayoutInflater.from(context).inflate(R.layout.spinner_list, null);
		title = (TextView) view.findViewById(R.id.spinnerTitle);
		title.setText(sType);
		spinnerType = (GridView) view.findViewById(R.id.spinnerType);
		spinnerAdapter = new SpinnerAdapter(context, list);
		spinnerType.setAdapter(spinnerAdapter);
		spinnerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg=new Message();
				msg.what=1000;
				String str = list.get(position).toString();
				Bundle bundle = new Bundle();
				bundle.putString("str", str);
				if(dicidList != null && !dicidList.equals("")){
					String dicid = dicidList.get(position).toString();
					bundle.putString("dicid", dicid);
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
				popupWindow.dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = (int) (dm.widthPixels / 1.3);
		int screenHeight = (int) (dm.heightPixels / 1);
		popupWindow = new Dialog(context);
		popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view, lp);
		
		// Set before show so the listener is in place for the whole life of the dialog.
		popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.next_item);
				ctype.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				ctype.setTextColor(context.getResources().getColor(org.cylavex.simplelib.R.color.black));
			}
		});
		popupWindow.show();
	}

	/**
	 * 查询车长
	 */
	public void GetCarLength() {
		// Posts to the car length endpoint with no request parameters and reports the outcome only
		// through Handler messages.
		AsynHttpTools.httpPostMethod("/sysinter/car_length.do", new JsonHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("1756", response.toString());
				// When success is false or absent, nothing is sent, so the caller gets neither 310
				// nor 404.
				if (response.optBoolean("success")) {
					try {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.what = 310;
						// The "dictionary" field holds JSON as a string, so it is parsed a second
						// time and its "type" string is handed to GsonUtil as an array.
						String json = new JSONObject(response.optString("dictionary")).getString("type");
						List<CarLengthBean> list = GsonUtil.fromJsonArray(json, CarLengthBean.class);
						// A null list is stored under "json" as null, since both the cast and
						// putSerializable accept null.
						bundle.putSerializable("json", (Serializable) list);
						if (list != null && list.size() > 1) {
							Log.e("1756", list.get(1).getCarLength());
						}
						msg.setData(bundle);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Message msg = new Message();
				msg.what = 404;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Message msg = new Message();
				msg.what = 404;
				handler.sendMessage(msg);
			}
		});
	}
}
