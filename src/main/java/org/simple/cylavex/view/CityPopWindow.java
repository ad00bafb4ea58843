/*
 * Runs a region picker inside a Dialog. popupwindows inflates the layout, starts the province
 * request and sizes the dialog. When the province response arrives it fills a grid, and tapping a
 * province stores its name and code, swaps to the city grid and requests that province's cities.
 * Tapping a city appends its name to title and sends message 110 with the address and codes, then
 * clears the codes and closes the dialog. getCountyDataList follows the same pattern for counties
 * and adds a "countyCode" entry. The fields title, areaCode, cityCode and list2 carry state from
 * one request and click to the next.
 */
package org.simple.cylavex.view;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.adapter.AreaAddressAdapter;
import org.simple.cylavex.adapter.CityAddressAdapter;
import org.simple.cylavex.adapter.CountyAddressAdapter;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.zjlo.R;

/**
 * 地区三联动popupwindow
 */
public class CityPopWindow {
	private Activity context;
	public static boolean isopp1 = false;
	public static boolean isoppp = false;
	private LinearLayout shengL, shiL, xianL;
	private GridView shenglist, shilist, xianlist;
	private TextView titleAdd;
	private View view;
	private Handler handler;
	private String title;
	private String areaCode, cityCode, countryCode;
	PopupWindow popupWindow;
	private AreaAddressAdapter areaAddressAdapter;
	private CityAddressAdapter cityAddressAdapter;
	private CountyAddressAdapter countyAddressAdapter;
	RequestParams params, p1;
	private String areaStr, cityStr, countryStr;
	/**
	 * Province names from the latest province response, indexed in step with listArea.
	 */
	List<String> list;
	/**
	 * listArea holds province codes in step with list, and listCityCode holds city codes in step
	 * with list2.
	 */
	List<String> listArea, list1, listCityCode, list2, list3, listCountryCode,
			list4, list5;
	/**
	 * A new Dialog is created on each popupwindows call, and the item clicks dismiss whichever one
	 * was created last.
	 */
	Dialog dialog;

	private boolean isopp = false;

	public CityPopWindow(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	String str = "";

	/**
	 * The province request is asynchronous, so the dialog opens first and its grid fills in when
	 * the response arrives.
	 */
	public void popupwindows() {
		dialog = new Dialog(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.y_popupcity1,
				null);
		titleAdd = (TextView) view.findViewById(R.id.titleAdd);
		shengL = (LinearLayout) view.findViewById(R.id.shengL);
		shiL = (LinearLayout) view.findViewById(R.id.shiL);
		xianL = (LinearLayout) view.findViewById(R.id.xianL);
		shenglist = (GridView) view.findViewById(R.id.shenglistview);
		shilist = (GridView) view.findViewById(R.id.shilistview);
		xianlist = (GridView) view.findViewById(R.id.xianlistview);
		getAreaDataList();
		// Must come before setContentView, because the window rejects feature requests once
		// content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
		dialog.setContentView(view);//设置布局
		dialog.show();
	    // The size is applied after show. For example, a 1080 x 1920 screen gives 1080 / 1.2 = 900
	    // wide and 1920 / 1.4 = 1371 high after the int cast.
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参值
	    DisplayMetrics Dm1 = context.getResources().getDisplayMetrics();
	    params.width = (int) (Dm1.widthPixels / 1.2); 
	    params.height = (int) (Dm1.heightPixels / 1.4); 
	    dialog.getWindow().setAttributes(params);     //设置生效
	 			
	}

	// 获取省份的数据
	public void getAreaDataList() {
		// No request parameters are sent, and the handler decodes text as UTF-8.
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_province.do",
				null, new JsonHttpResponseHandler("UTF-8") {
					// 成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// "qyresult" holds a JSON document as a string and is parsed a second
						// time. If the key is missing, optString yields an empty string, parsing
						// throws, and the method returns without filling the grid.
						String Result = response.optString("qyresult");
						Log.e("地址", "" + Result);
						JSONArray jsonArray = null;
						try {
							jsonArray = new JSONObject(Result)
									.getJSONArray("qiyundata");
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}

						// Both lists are replaced on every response, and the click handler reads
						// them by the tapped position.
						list = new ArrayList<String>();
						listArea = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Both fields are read before anything is added, so an entry missing
							// either key is skipped in both lists and their positions stay
							// aligned.
							try {
								List<String> p = new ArrayList<String>();
								JSONObject jsonArray1 = jsonArray
										.getJSONObject(i);
								String name = jsonArray1.getString("title");
								String code = jsonArray1.getString("acode");
								p.add(name);
								list.addAll(p);
								listArea.add(code);

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						areaAddressAdapter = new AreaAddressAdapter(context,
								list);
						shenglist.setAdapter(areaAddressAdapter);
						shenglist
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// title restarts with the province name on each province
										// tap; the city name is appended later.
										title = list.get(position);
										areaCode = listArea.get(position);
										titleAdd.setText(title);
										// Only one grid is visible at a time: provinces are hidden
										// and cities shown until the dialog closes.
										shengL.setVisibility(View.GONE);
										shiL.setVisibility(View.VISIBLE);

										getCityDataList(listArea.get(position),
												list.get(position));
									}
								});

					}

				});
	}

	// 获取城市的数据
	public void getCityDataList(String city_code, String citystr) {
		Log.e("181", "城市code" + city_code);
		RequestParams p1 = new RequestParams();
		// The city service is keyed by "province_code", using the tapped province's code.
		p1.put("province_code", city_code);
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_city.do",
				p1, new JsonHttpResponseHandler("UTF-8") {
					// 成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						final String Result2 = response.optString("qyresult");
						Log.e("地址", "" + Result2);
						JSONArray jsonArray;

						// Here one bad entry aborts the whole parse and returns, so the city grid
						// keeps its previous adapter.
						try {
							jsonArray = new JSONObject(Result2)
									.getJSONArray("qiyundata");
							list2 = new ArrayList<String>();
							listCityCode = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonArray2 = jsonArray
										.getJSONObject(i);
								// City entries use the province_name and province_code keys.
								String name = jsonArray2
										.getString("province_name");
								list2.add(name);
								listCityCode.add(jsonArray2
										.getString("province_code"));
							}
						} catch (JSONException e2) {
							e2.printStackTrace();
							return;
						}
						cityAddressAdapter = new CityAddressAdapter(context,
								list2);
						shilist.setAdapter(cityAddressAdapter);
						shilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									final View view, int position, long id) {
								// 当点击之后就将所选地区的信息一并传递出去
								String titleTo = list2.get(position);
								// Names are joined without a separator: "A" followed by "B" gives
								// "AB".
								title += titleTo;
								cityCode = listCityCode.get(position);

								Message msg = new Message();
								// 110 marks a finished address pick. The county handler reuses it,
								// so a receiver can tell the two apart only by whether
								// "countyCode" is present.
								msg.what = 110;
								Bundle bundle = new Bundle();
								bundle.putString("address", title);
								bundle.putString("areaCode", areaCode);
								bundle.putString("cityCode", cityCode);
								msg.setData(bundle);
								handler.sendMessage(msg);
								// The codes are cleared after sending. title is not cleared here,
								// because the next province tap overwrites it.
								str = "";
								areaCode = "";
								cityCode = "";
								dialog.dismiss();

							}
						});

					}

				});
	}

	// 获取县的数据
	public void getCountyDataList(String city_code) {
		RequestParams p1 = new RequestParams();
		p1.put("city_code", city_code);
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_county.do",
				p1, new JsonHttpResponseHandler("UTF-8") {
					// 成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						final String Result2 = response.optString("qyresult");
						JSONArray jsonArray;

						// A parse error does not stop this handler: the grid is built from
						// whatever list2 and listCountryCode hold at that point.
						try {
							jsonArray = new JSONObject(Result2)
									.getJSONArray("qiyundata");
							// list2 is the same field the city grid reads, so a county response
							// also changes what a later city tap would look up.
							list2 = new ArrayList<String>();
							listCountryCode = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonArray2 = jsonArray
										.getJSONObject(i);
								String name = jsonArray2
										.getString("province_name");
								list2.add(name);
								listCountryCode.add(jsonArray2
										.getString("province_code"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						countyAddressAdapter = new CountyAddressAdapter(
								context, list2);
						xianlist.setAdapter(countyAddressAdapter);
						xianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 当点击之后就将所有信息一并传递出去
								title += list2.get(position);
								// title now holds province, city and county names run together.
								countryCode = listCountryCode.get(position);

								Message msg = new Message();
								msg.what = 110;
								Bundle bundle = new Bundle();
								bundle.putString("address", title);
								bundle.putString("areaCode", areaCode);
								bundle.putString("cityCode", cityCode);
								bundle.putString("countyCode", countryCode);
								msg.setData(bundle);
								handler.sendMessage(msg);
								str = "";
								areaCode = "";
								cityCode = "";
								countryCode = "";
								dialog.dismiss();
							}
						});

					}

				});
	}
}
