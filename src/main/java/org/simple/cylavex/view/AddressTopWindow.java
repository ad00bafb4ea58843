/*
 * Opens a dialog as soon as it is constructed, where the user picks a province, then a city, then
 * a county, and reports the full pick to the caller's Handler as message 110. Each list is fetched
 * with an asynchronous POST. Although the class extends PopupWindow, what appears on screen is the
 * Dialog built in the constructor, which also starts getAreaDataList and sizes the window. A
 * province click loads cities, a city click swaps in the county grid and loads counties, and a
 * county click sends the Bundle, clears the codes and dismisses. The steps share the title and
 * code fields, and list2 serves first cities and then counties.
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

public class AddressTopWindow extends PopupWindow {
    private View mMenuView;
    public static boolean isoppp, isopp1;
    private boolean isopp = false;
    private LinearLayout topPop, topPopC, titleAddL;
    private View view;
    private TextView btn_take_photo, btn_pick_photo, btn_cancel, titleAdd;
    /**
     * Built, filled and shown in the constructor and dismissed by the county click. No dismiss
     * listener is set, so the handler only ever gets 110 from this class.
     */
    Dialog dialog;
    private  LinearLayout shengL, shiL, xianL;
    private  GridView shenglist, shilist, xianlist;
    private String areaStr, areaCode;
    private String cityStr, cityCode;
    private String countryStr, countryCode;
    /**
     * title grows by one name per step, for example 广东省, then 广东省广州市, then with the county
     * appended.
     */
    private String title, cityName;
    /**
     * list2 holds city names until a county load replaces it. By then the city grid is hidden, so
     * city clicks read the city list.
     */
    List<String> list, list1, list2, list3, list4, list5;
    List<String> listArea, listCityCode, listCountryCode;
    private AreaAddressAdapter areaAddressAdapter;
    private CityAddressAdapter cityAddressAdapter;
    private CountyAddressAdapter countyAddressAdapter;
    RequestParams p1;
    RequestParams params;
    String str = "";
    private Activity context;
    private Handler handler;

    /**
     * Does all setup at once. The grid fields are assigned before getAreaDataList, so its later
     * callback finds them. Width and height are written into the window attributes after show: on
     * a 1080-wide screen, 1080 / 1.2 = 900 pixels wide.
     */
    public AddressTopWindow(Activity context, Handler handlers, TextView textview) {
        super(context);
        this.context = context;
        this.handler = handlers;
        dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.y_popupcity1, null);
        titleAdd = (TextView) view.findViewById(R.id.titleAdd);
        shengL = (LinearLayout) view.findViewById(R.id.shengL);
        shiL = (LinearLayout) view.findViewById(R.id.shiL);
        xianL = (LinearLayout) view.findViewById(R.id.xianL);
        shenglist = (GridView) view.findViewById(R.id.shenglistview);
        shilist = (GridView) view.findViewById(R.id.shilistview);
        xianlist = (GridView) view.findViewById(R.id.xianlistview);

        getAreaDataList();

        // The title feature must be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics Dm1 = context.getResources().getDisplayMetrics();
        params.width = (int) (Dm1.widthPixels / 1.2);
        params.height = (int) (Dm1.heightPixels / 1.4);
        dialog.getWindow().setAttributes(params);

    }

    /**
     * Changes the transparency of the Activity's own window by writing alpha into its layout
     * attributes and applying them back.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Requests provinces with no parameters and reads the qiyundata array out of the JSON text
     * held in the reply's qyresult field.
     */
    public void getAreaDataList() {
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_province.do", null,
                new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        String Result = response.optString("qyresult");
                        Log.e("地址", "" + Result);
                        // If qyresult is missing or not valid JSON, parsing throws and the
                        // callback returns before any adapter is set.
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONObject(Result).getJSONArray("qiyundata");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        list = new ArrayList<>();
                        listArea = new ArrayList<>();
                        // A failing entry is caught inside the loop before either list grows, so
                        // list and listArea stay aligned by index.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                List<String> p = new ArrayList<String>();
                                JSONObject jsonArray1 = jsonArray.getJSONObject(i);
                                String name = jsonArray1.getString("title");
                                String code = jsonArray1.getString("acode");
                                p.add(name);
                                list.addAll(p);
                                listArea.add(code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        areaAddressAdapter = new AreaAddressAdapter(context, list);

                        shenglist.setAdapter(areaAddressAdapter);
                        // Stores the tapped province's name and code, then hides the province grid
                        // and shows the city grid, which fills once getCityDataList gets its
                        // response.
                        shenglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                title = list.get(position);
                                areaCode = listArea.get(position);
                                titleAdd.setText(title);
                                shengL.setVisibility(View.GONE);
                                shiL.setVisibility(View.VISIBLE);
                                getCityDataList(listArea.get(position), list.get(position));
                            }

                        });

                    }

                });
    }

    /**
     * Posts province_code and fills list2 and listCityCode from each entry's province_name and
     * province_code.
     */
    public void getCityDataList(String city_code, final String citystr) {
        Log.e("181", "城市code" + city_code);

        RequestParams p1 = new RequestParams();
        p1.put("province_code", city_code);
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_city.do", p1,
                new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        String Result2 = response.optString("qyresult");
                        Log.e("地址", "" + Result2);
                        // Any entry failure aborts the whole response, and no adapter is built
                        // from the partial lists.
                        try {
                            JSONArray jsonArray = new JSONObject(Result2).getJSONArray("qiyundata");
                            list2 = new ArrayList<>();
                            listCityCode = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonArray2 = jsonArray.getJSONObject(i);
                                String name = jsonArray2.getString("province_name");

                                list2.add(name);
                                listCityCode.add(jsonArray2.getString("province_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        cityAddressAdapter = new CityAddressAdapter(context, list2);

                        shilist.setAdapter(cityAddressAdapter);

                        shilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Unlike the province step, titleAdd is not updated here, so the
                                // header keeps showing the province name while the county grid
                                // loads.
                                shiL.setVisibility(View.GONE);
                                xianL.setVisibility(View.VISIBLE);
                                // municipalities use the province title as city name
                                if (title.equals("北京市") || title.equals("天津市") || title.equals("上海市") || title.equals("重庆市")) {
                                    cityName = title;
                                } else {
                                    cityName = list2.get(position);
                                }
                                title = title + list2.get(position);
                                cityCode = listCityCode.get(position);
                                // The county request is keyed by the picked city's code, sent as
                                // city_code.
                                getCountyDataList(cityCode);
                            }

                        });

                    }

                });
    }

    /**
     * The county list opens with a 全境 entry paired with an empty code, so every server entry sits
     * one position later.
     */
    public void getCountyDataList(String city_code) {
        RequestParams p1 = new RequestParams();
        p1.put("city_code", city_code);
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_county.do", p1,
                new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        String Result2 = response.optString("qyresult");
                        try {
                            JSONArray jsonArray = new JSONObject(Result2).getJSONArray("qiyundata");
                            list2 = new ArrayList<>();
                            listCountryCode = new ArrayList<>();
                            list2.add("全境");
                            listCountryCode.add("");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonArray2 = jsonArray.getJSONObject(i);
                                String name = jsonArray2.getString("province_name");

                                list2.add(name);
                                listCountryCode.add(jsonArray2.getString("province_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The callback goes on only while the two lists still match in size.
                            // If entry 2 fails on its name, both lists hold 3 items and a partial
                            // grid is shown. If it fails on its code after the name was added,
                            // list2 holds 4 and listCountryCode 3, and the callback returns.
                            if (listCountryCode == null || listCountryCode.size() != list2.size()) {
                                return;
                            }
                        }
                        countyAddressAdapter = new CountyAddressAdapter(context, list2);
                        xianlist.setAdapter(countyAddressAdapter);

                        xianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                title = title + list2.get(position);
                                countryCode = listCountryCode.get(position);
                                // Picking 全境 gives the empty code, so countyCode takes cityCode
                                // when that is set. For example, city code C with 全境 sends C for
                                // both.
                                if (countryCode.equals("")) {
                                    if (!cityCode.equals("")) {
                                        countryCode = cityCode;
                                    }
                                }
                                //页面显示
                                Message msg = new Message();
                                msg.what = 110;
                                Bundle bundle = new Bundle();
                                bundle.putString("address", title);
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("cityCode", cityCode);
                                bundle.putString("countyCode", countryCode);
                                bundle.putString("cityName", cityName);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                // The codes are cleared after sending, because the Bundle already
                                // holds them.
                                str = "";
                                areaCode = "";
                                cityCode = "";
                                countryCode = "";
                                // No listener is set on this dialog, so dismissing sends no
                                // further message.
                                dialog.dismiss();
                            }
                        });

                    }

                });
    }
}
