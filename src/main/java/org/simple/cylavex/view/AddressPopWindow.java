/*
 * Shows a dialog sized to a share of the screen where the user picks a province and then a city,
 * fetching each list with an asynchronous POST, and reports the pick to the caller's Handler.
 * popupwindows inflates the layout, resets the selection codes and starts getAreaDataList. A
 * province click stores its name and code in shared fields, swaps the province grid for the city
 * grid and calls getCityDataList. A city click sends message 110 with the address and codes,
 * clears the codes and dismisses the dialog, whose dismiss listener then sends 2345. When called,
 * getCountyDataList builds a third grid the same way from the same shared title and code fields.
 */
package org.simple.cylavex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class AddressPopWindow {
    /**
     * Each instance inflates views and builds adapters with the Activity passed to its own
     * constructor.
     */
    private Activity context;
    /**
     * Receives 110 with the selection Bundle from the item clicks and 2345 from the dismiss
     * listener.
     */
    private Handler handler;
    public static boolean isoppp, isopp1;
    private boolean isopp = false;
    private View view;
    /**
     * popupwindows replaces this with a new Dialog on every call, and the item clicks dismiss
     * whichever instance the field holds at click time.
     */
    Dialog popupWindow;
    /**
     * areaCode, cityCode and countryCode hold the codes of the current picks. They are set to
     * empty strings at the start of popupwindows and again after each result message, so the next
     * round starts from empty codes.
     */
    private String areaStr, areaCode;
    private String cityStr, cityCode;
    private String countryStr, countryCode;
    /**
     * title is the address text, built by appending each picked name to the province name.
     * cityName is what goes out under the Bundle's cityName key.
     */
    private String title, cityName;
    private LinearLayout shengL, shiL, xianL;
    private GridView shenglist, shilist, xianlist;
    private TextView titleAdd;

    /**
     * list pairs by index with listArea, holding province names and codes. list2 pairs with
     * listCityCode after a city load and with listCountryCode after a county load, since both
     * loads replace it.
     */
    List<String> list, list1, list2, list3, list4, list5;
    List<String> listArea, listCityCode, listCountryCode;
    private AreaAddressAdapter areaAddressAdapter;
    private CityAddressAdapter cityAddressAdapter;
    private CountyAddressAdapter countyAddressAdapter;
    RequestParams p1;
    RequestParams params;
    String str = "";

    /**
     * Only stores the Activity and Handler and creates a Dialog. Nothing is inflated or shown
     * until popupwindows runs.
     */
    public AddressPopWindow(Activity mContext, Handler handlers) {
        this.context = mContext;
        this.handler = handlers;
        popupWindow = new Dialog(mContext);
    }

    /**
     * Must run before the list methods, because it assigns the grid and layout fields their
     * response callbacks and click listeners use.
     */
    public void popupwindows(View addressL) {
        areaCode = "";
        cityCode = "";
        countryCode = "";
        title = "";
        view = LayoutInflater.from(context).inflate(R.layout.y_popupcity, null);
        shengL = (LinearLayout) view.findViewById(R.id.shengL);
        shiL = (LinearLayout) view.findViewById(R.id.shiL);
        xianL = (LinearLayout) view.findViewById(R.id.xianL);
        shenglist = (GridView) view.findViewById(R.id.shenglistview);
        shilist = (GridView) view.findViewById(R.id.shilistview);
        xianlist = (GridView) view.findViewById(R.id.xianlistview);
        titleAdd = (TextView) view.findViewById(R.id.titleAdd);
        // The header reads 全省 until a province is picked.
        titleAdd.setText("全省");
        // The request is asynchronous, so the dialog below is shown at once and the province grid
        // fills when the response arrives.
        getAreaDataList();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080 by 1920 display the size is 1080 / 1.2 = 900 wide and 1920 / 1.4 ≈ 1371.4
        // high, truncated to 1371.
        int screenWidth = (int) (dm.widthPixels / 1.2);
        int screenHeight = (int) (dm.heightPixels / 1.4);
        // A second call shows a new dialog rather than reusing the constructor's one.
        popupWindow = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        popupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                screenWidth, screenHeight);
        popupWindow.setContentView(view, lp);
        popupWindow.show();
        // The listener also fires when the user closes the dialog without picking, so the handler
        // can get 2345 with no 110 before it.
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
     * Posts to the province endpoint with no parameters. The reply's qyresult field is itself JSON
     * text, holding a qiyundata array whose entries carry title and acode.
     */
    public void getAreaDataList() {
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_province.do", null,
                new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        String Result = response.optString("qyresult");
                        Log.e("地址", "" + Result);
                        // A missing or malformed qyresult throws during parsing, and the method
                        // returns with the province grid left without an adapter.
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONObject(Result).getJSONArray("qiyundata");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        list = new ArrayList<>();
                        listArea = new ArrayList<>();
                        // The try sits inside the loop, and both fields are read before either
                        // list grows. A bad entry is therefore skipped whole, and list and
                        // listArea keep matching indexes.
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
                        // The click position indexes both list and listArea, so the name and code
                        // stored belong to the tapped province.
                        shenglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                title = list.get(position);
                                areaCode = listArea.get(position);
                                titleAdd.setText(title);
                                // The city grid stays empty until the response to getCityDataList
                                // arrives.
                                shengL.setVisibility(View.GONE);
                                shiL.setVisibility(View.VISIBLE);
                                getCityDataList(listArea.get(position), list.get(position));
                            }

                        });

                    }

                });
    }

    /**
     * Sends the province code as province_code. Each entry in the reply carries its name under
     * province_name and its code under province_code.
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
                        // The try covers the whole loop. One bad entry makes the method return
                        // before any adapter or listener is set, even though list2 may already
                        // hold one more name than listCityCode holds codes.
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
                                // For the four municipalities the province title itself becomes
                                // cityName, and for any other province the picked city name does.
                                // For example, province 广东省 with city 广州市 gives cityName 广州市,
                                // while title 上海市 keeps cityName 上海市 whichever item is picked.
                                if (title.equals("北京市") || title.equals("天津市") || title.equals("上海市") || title.equals("重庆市")) {
                                    cityName = title;
                                } else {
                                    cityName = list2.get(position);

                                }
                                // 广东省 followed by 广州市 yields the address 广东省广州市.
                                title = title + list2.get(position);
                                cityCode = listCityCode.get(position);
                                titleAdd.setText(title);
                                //页面显示
                                Message msg = new Message();
                                msg.what = 110;
                                Bundle bundle = new Bundle();
                                bundle.putString("address", title);
                                bundle.putString("areaCode", areaCode);
                                bundle.putString("cityCode", cityCode);
                                // countryCode is empty at this point, because popupwindows and
                                // every message send reset it.
                                bundle.putString("countyCode", countryCode);
                                bundle.putString("cityName", cityName);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                // The codes are cleared only after the Bundle holds them. title is
                                // not cleared, but the next province click overwrites it.
                                str = "";
                                areaCode = "";
                                cityCode = "";
                                countryCode = "";
                                // Dismissing fires the dismiss listener, so the handler receives
                                // 2345 as well.
                                popupWindow.dismiss();
                            }

                        });

                    }

                });
    }

    /**
     * Same request shape, with the code sent as city_code. The list starts with a 全境 entry whose
     * code is empty, so each server entry sits one position past its index in the reply.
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
                            // Unlike the city step, this catch does not return, so the grid is
                            // built from whatever list2 and listCountryCode hold when the
                            // exception was thrown.
                            e.printStackTrace();
                        }
                        countyAddressAdapter = new CountyAddressAdapter(context, list2);
                        xianlist.setAdapter(countyAddressAdapter);

                        xianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                title = title + list2.get(position);
                                countryCode = listCountryCode.get(position);
                                // Picking 全境 yields the empty code, so countyCode falls back to
                                // cityCode when one is set. For example, city code C with 全境 sends
                                // countyCode C.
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
                                str = "";
                                areaCode = "";
                                cityCode = "";
                                countryCode = "";
                                popupWindow.dismiss();
                            }
                        });

                    }

                });
    }
}
