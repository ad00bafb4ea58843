/*
 * Shared helper for screens: a network check, input validators, toasts and a cascading province,
 * city and county picker whose three stages each POST to the server and fill a grid in one dialog.
 * The picker keeps parallel name and code lists per stage, and each stage's click handler starts
 * the next request, so shengPost's reply must arrive before shiPost runs and shiPost's before
 * xianPost. It also has car type, car length and fuel dialogs, a navigation launcher, password
 * storage in a local database, loading user info into the application object, and clearing the
 * push alias. The single-argument constructor leaves handler and activity null, so CarLength and
 * launchNavigator need the three-argument one.
 */
package org.simple.cylavex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.activity.BNavigatorActivity;
import org.simple.cylavex.adapter.CarGasAdapter;
import org.simple.cylavex.adapter.ChexingAdapter;
import org.simple.cylavex.adapter.SpinnerAdapter;
import org.simple.cylavex.adapter.sheng;
import org.simple.cylavex.adapter.shi;
import org.simple.cylavex.adapter.xian;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CarTypeBean;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.login.ZLoginPresenter;
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.zjlo.R;

/**
 * Instance members carry picker and dialog state between calls, so one instance should drive one
 * dialog flow at a time.
 */
public class PublicUtil {
    /**
     * Stored by PublicCity and called only when a county is clicked, with the county code and the
     * joined place name.
     */
    private GetCitySelected getCitySelected;
    /**
     * citystr, citystr1 and citystr2 hold the chosen province, city and county names; they are
     * joined with no separator when the final pick is reported.
     */
    String citystr = "";
    String citystr1 = "";
    String citystr2 = "";
    /**
     * Code of the chosen county; it is the only code passed back to the caller.
     */
    String Code = "";
    String carType = "";
    String car_length = "";
    String carGasStr = "";
    boolean isopp, isoppp;
    GridView shengview, shiview, xianview;
    LinearLayout shengL, shiL, xianL;
    Dialog dialog, dialog1;
    RequestParams params, p1;
    /**
     * Parallel lists kept in step by index: list1/list4 are province names/codes, list2/list5 city
     * names/codes, list3/list6 county names/codes; a grid position indexes both lists of its
     * stage.
     */
    List<String> list1, list2, list3, list4, list5, list6;
    List<CarTypeBean> listbean;
    shi shiadapter;
    xian xianadapter;
    sheng adapter;
    ChinaAppliction china;
    Handler handler;
    Context context;
    TextView titleAdd;
    Activity activity;

    /**
     * Needed for CarLength, which sends to handler and reads metrics from activity, and for
     * launchNavigator, which passes activity to the navigator.
     */
    public PublicUtil(Handler handler, Activity activity, Context context) {
        this.handler = handler;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Leaves handler and activity null; PublicCity checks handler for null on dismiss, but
     * CarLength and launchNavigator use them without a check.
     */
    public PublicUtil(Context context) {
        this.context = context;
    }

    /**
     * 判断网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        if (manager != null) {
            // Every network the manager reports is checked, and the loop returns true on the first
            // one in the CONNECTED state.
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached only when no network is connected or the manager or its list is null, so a false
        // result always comes with a toast for the user.
        Toasteject.getShortToast(context, "亲，网络连了么？");
        return false;
    }

    /**
     * ＊城市选择公共
     */
    public void PublicCity(Context context, GetCitySelected getCitySelected) {
        final Bundle bundle = new Bundle();
        final Message message = new Message();
        this.getCitySelected = getCitySelected;
        // Overwrites the shared dialog field, which ChexingPost and FueltypeDialog also reuse;
        // xianPost later dismisses whatever this field then holds.
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.y_popupcity1, null);
        titleAdd = (TextView) view.findViewById(R.id.titleAdd);
        shengL = (LinearLayout) view.findViewById(R.id.shengL);
        shiL = (LinearLayout) view.findViewById(R.id.shiL);
        xianL = (LinearLayout) view.findViewById(R.id.xianL);
        shengview = (GridView) view.findViewById(R.id.shenglistview);
        shiview = (GridView) view.findViewById(R.id.shilistview);
        xianview = (GridView) view.findViewById(R.id.xianlistview);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        DisplayMetrics Dm = context.getResources().getDisplayMetrics();
        // The dialog is sized from the screen rather than the layout: on a 1080x1920 screen, width
        // 1080/1.2 = 900 and height (int)(1920/1.4) = 1371 pixels.
        params.width = (int) (Dm.widthPixels / 1.2);
        params.height = (int) (Dm.heightPixels / 1.4);

        dialog.getWindow().setAttributes(params);
        // The dialog opens empty and the province grid fills in once the asynchronous request in
        // shengPost returns.
        dialog.show();
        // 获取省名
        shengPost(context);
        // Fires on every dismissal, whether a county was picked or the user cancelled, so the
        // handler gets message code 2345 either way when it is non-null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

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

    public void shengPost(final Context context) {
        // No parameters are sent; the reply lists all provinces.
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_province.do", null, new JsonHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.v("1756", response.toString());
                // qyresult holds a JSON text, not an object, so it is parsed a second time to
                // reach the qiyundata array; a missing key gives an empty string and a
                // JSONException, which is only printed.
                String Result = response.optString("qyresult");
                try {
                    JSONArray jsonArray = new JSONObject(Result)
                            .getJSONArray("qiyundata");
                    list1 = new ArrayList<String>();
                    list4 = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each name is wrapped in a one-item list and appended, which leaves list1
                        // exactly in step with list4.
                        List<String> p = new ArrayList<String>();
                        JSONObject jsonArray2 = jsonArray.getJSONObject(i);
                        String name = jsonArray2.getString("title");
                        String code = jsonArray2.getString("acode");
                        p.add(name);
                        list1.addAll(p);
                        list4.add(code);

                    }
                    // Kept in a field because shiPost highlights the clicked province through it.
                    adapter = new sheng(context, list1);
                    shengview.setAdapter(adapter);

                    shengview
                            .setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {
                                    shengL.setVisibility(View.GONE);
                                    shiL.setVisibility(View.VISIBLE);
                                    // The clicked position is passed on to index list1 and list4,
                                    // so it must come from this grid's current data.
                                    shiPost(context, arg2);
                                    titleAdd.setText("全市");

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    // 市
    public void shiPost(final Context context, int arg2) {
        // Clears counties from a previously chosen city so an old county grid cannot be clicked
        // against new lists.
        xianview.setAdapter(null);
        isopp = true;
        // Relies on adapter and list1/list4 from shengPost's reply; calling this first would throw
        // on the null adapter.
        adapter.setSeclection(arg2);
        adapter.notifyDataSetChanged();
        // Reset then append amounts to a plain assignment of the province name, e.g. list1 = [A,
        // B] and position 1 gives "B".
        citystr = "";
        citystr += list1.get(arg2);
        params = new RequestParams();
        params.put("province_code", list4.get(arg2));
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/access_city.do",
                params, new JsonHttpResponseHandler("UTF-8") {

                    // Has no @Override annotation but has the same signature, so it still replaces
                    // the handler's success callback.
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        String Result1 = response.optString("qyresult");
                        try {
                            JSONArray jsonArray = new JSONObject(Result1)
                                    .getJSONArray("qiyundata");
                            list2 = new ArrayList<String>();
                            list5 = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonArray2 = jsonArray
                                        .getJSONObject(i);
                                String name = jsonArray2
                                        .getString("province_name");
                                String code = jsonArray2
                                        .getString("province_code");
                                list2.add(name);
                                list5.add(code);
                            }
                            shiadapter = new shi(context, list2);
                            shiview.setAdapter(shiadapter);
                            shiview.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {
                                    shiL.setVisibility(View.GONE);
                                    xianL.setVisibility(View.VISIBLE);
                                    xianPost(context, arg2);
                                    titleAdd.setText("全县");
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void xianPost(final Context context, int arg2) {
        isopp = false;
        isoppp = true;

        // shiadapter and list2/list5 exist only after shiPost's reply, so this must follow a city
        // click.
        shiadapter.setSeclection(arg2);
        shiadapter.notifyDataSetChanged();
        citystr1 = "";
        citystr1 += list2.get(arg2);
        p1 = new RequestParams();
        // Sends the chosen city's code, taken from list5 at the same position as its name in
        // list2.
        p1.put("city_code", list5.get(arg2));
        AsynHttpTools.httpPostMethodByParams(
                "/gooduserinter/access_county.do", p1,
                new JsonHttpResponseHandler("UTF-8") {

                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        String Result2 = response.optString("qyresult");
                        try {

                            JSONArray jsonArray = new JSONObject(Result2)
                                    .getJSONArray("qiyundata");
                            list3 = new ArrayList<String>();
                            list6 = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonArray2 = jsonArray
                                        .getJSONObject(i);
                                // County entries also use the province_name and province_code
                                // keys.
                                String name = jsonArray2
                                        .getString("province_name");
                                String code = jsonArray2
                                        .getString("province_code");
                                list3.add(name);
                                list6.add(code);
                            }
                            xianadapter = new xian(context, list3);
                            xianview.setAdapter(xianadapter);
                            xianview
                                    .setOnItemClickListener(new OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                                            // Each county click first highlights the county and
                                            // replaces the stored name and code, so only the last
                                            // click is reported.
                                            isoppp = false;
                                            xianadapter.setSeclection(arg2);
                                            xianadapter.notifyDataSetChanged();
                                            citystr2 = "";
                                            citystr2 += list3.get(arg2);
                                            Code = "";
                                            Code += list6.get(arg2);
                                           // Reports the county code and the three names joined
                                           // as-is: province "X省", city "Y市" and county "Z区" give
                                           // "X省Y市Z区".
                                           getCitySelected.getCitySelected(Code, citystr + citystr1 + citystr2);
                                            Log.v("1756", Code+"||"+citystr);
                                            // Dismissing here also triggers the onDismiss listener
                                            // set in PublicCity, which posts code 2345.
                                            dialog.dismiss();

                                        }
                                    });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Callback for the picker; the code is the county code and the name is province, city and
     * county joined.
     */
    public  interface GetCitySelected{

        void getCitySelected(String code, String name);

    }

    //车型选择
    public void ChexingPost(final GETCarType getCarType) {
        // Fetches car types first and builds the dialog only in the reply, so nothing opens if the
        // request fails.
        AsynHttpTools.httpPostMethodByParams("/commonAction_getCarTypeList.action", null, new JsonHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // When success is false or missing, nothing is shown and the callback is never
                // called.
                if (response.optBoolean("success")) {
                    try {
                        // dictionary holds JSON text, and its type field holds another JSON text
                        // that GsonUtil turns into the bean list.
                        JSONObject object = new JSONObject(response.getString("dictionary"));
                        String json = object.getString("type");
                        // Stored in a field so the click listener reads the same list the adapter
                        // shows.
                        listbean = GsonUtil.fromJsonArray(json, CarTypeBean.class);
                        // Built inside the callback and stored in the shared dialog field,
                        // replacing any dialog held there.
                        dialog = new Dialog(context);
                        View view2 = LayoutInflater.from(context).inflate(R.layout.car_typelayout, null);
                        GridView chexinglist = (GridView) view2.findViewById(R.id.chexinglist);
                        ChexingAdapter adapter = new ChexingAdapter(listbean, context);
                        chexinglist.setAdapter(adapter);
                        chexinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                carType = listbean.get(position).getCarType();
                                // Reports through the method's own argument, not the field set by
                                // setGETCarType.
                                getCarType.getCarType(carType);
                                dialog.dismiss();
                            }
                        });
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view2);
                        // Attributes are changed after show(), so the new size applies to the open
                        // window: 1080x1920 gives (int)(1080/1.3) = 830 by 960 pixels.
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow()
                                .getAttributes();
                        DisplayMetrics Dm = context.getResources()
                                .getDisplayMetrics();
                        params.width = (int) (Dm.widthPixels / 1.3);
                        params.height = Dm.heightPixels / 2;
                        dialog.getWindow().setAttributes(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Only written by setGETCarType; ChexingPost reports through the listener passed to it.
     */
    private GETCarType getCarType;

    public void setGETCarType(GETCarType getCarType) {
        this.getCarType = getCarType;
    }

    //回调返回车型
    public interface GETCarType {
        public void getCarType(String carType);
    }

    //选择车长
    public void CarLength() {
        // Fixed list of 18 entries, with "全部" (all) first and then lengths as text; the chosen
        // text is sent unchanged.
        final List<String> listLength = new ArrayList<>();
        listLength.add("全部");
        listLength.add("4.2");
        listLength.add("4.8");
        listLength.add("5.2");
        listLength.add("6.2");
        listLength.add("6.5");
        listLength.add("6.8");
        listLength.add("8");
        listLength.add("9.6");
        listLength.add("13");
        listLength.add("13.5");
        listLength.add("15");
        listLength.add("16.5");
        listLength.add("17.5");
        listLength.add("18.5");
        listLength.add("20");
        listLength.add("22");
        listLength.add("24");
        SpinnerAdapter adapter = new SpinnerAdapter(context, listLength);
        dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view3 = LayoutInflater.from(context).inflate(R.layout.car_lengthlayout, null);
        ListView carlengthlist = (ListView) view3.findViewById(R.id.carlengthlist);
        carlengthlist.setAdapter(adapter);
        carlengthlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Bundle bundle = new Bundle();
                final Message message = new Message();
                // The picked text goes to the handler as message code 108 with bundle key
                // "carlength"; "全部" is sent as is.
                car_length = listLength.get(position);
                message.what = 108;
                bundle.putString("carlength", car_length);
                message.setData(bundle);
                // handler must be set through the three-argument constructor, or this throws a
                // NullPointerException.
                handler.sendMessage(message);
                dialog1.dismiss();
            }
        });
        dialog1.setContentView(view3);
        dialog1.show();
        WindowManager.LayoutParams params1 = dialog1.getWindow().getAttributes();
        // Screen metrics come from activity, which is null under the single-argument constructor.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = (int) (dm.widthPixels / 1.3);
        int screenHeight = dm.heightPixels / 2;
        params1.width = screenWidth;
        params1.height = screenHeight;
        dialog1.getWindow().setAttributes(params1);

    }

    /**
     * ＊百度地图 路线导航 启动 GPS 导航
     */
    public void launchNavigator(LatLng sta, LatLng end, String sta2, String end2) {// 标题是：起点和终点
        // 构建 route 导航需要的点
        BNaviPoint startPoint = new BNaviPoint(sta.longitude, sta.latitude, sta2, BNaviPoint.CoordinateType.BD09LL);
        // BNaviPoint takes longitude before latitude, the reverse of LatLng's field order, and
        // both points are marked as BD09LL coordinates.
        BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, end2, BNaviPoint.CoordinateType.BD09LL);
        // Starts navigation from activity, so the three-argument constructor is needed here too.
        BaiduNaviManager.getInstance().launchNavigator(activity, startPoint, endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

            @Override
            public void onJumpToNavigator(Bundle configParams) {
                // Passes the navigator's config bundle on unchanged as extras to
                // BNavigatorActivity.
                Intent intent = new Intent(context, BNavigatorActivity.class);
                intent.putExtras(configParams);
                context.startActivity(intent);
            }

            @Override
            public void onJumpToDownloader() {

            }

        });
    }

    /**
     * 判断是否为空
     */
    public static boolean check(String str, EditText edit, String Error) {
        // Returns true when the text is empty, i.e. true means invalid, and marks the field with
        // the error; a null str throws.
        boolean t = false;
        if (str.equals("")) {
            edit.setError(Error);
            t = true;
        }
        return t;
    }

    /**
     * Toast
     */
    public static void MyToast(Context context, String edit) {
        // Uses the long duration, unlike Toasteject's short toast in isNetworkAvailable.
        Toast.makeText(context, edit, Toast.LENGTH_LONG).show();
    }

    /**
     * 数据库存用户密码: the password column holds its salted PBKDF2 hash ("salt:hash" in hex), not the password
     */
    public void MySqlite3(String user, String password) {
        // Private app database "user.db", created on first use.
        SQLiteDatabase db = context.openOrCreateDatabase("user.db",
                Context.MODE_PRIVATE, null);
        // Table is created if missing, so repeat calls keep rows stored earlier.
        db.execSQL("create table if not exists usertb(_id integer primary key autoincrement," + "name text not null,"
                + "password text not null" + ")");
        // Name and hash are bound as arguments; each call adds a new row, and name has no unique
        // constraint, so saving the same user twice gives two rows.
        db.execSQL("insert into usertb(name,password)values(?,?)",
                new Object[]{String.valueOf(user), passwordHash(String.valueOf(password))});
        Cursor c = db.rawQuery("select * from usertb", null);
        if (c != null) {
            while (c.moveToNext()) {
            }
            c.close();
        }
        db.close();
    }

    /**
     * Draws a fresh random 16-byte salt per call, so the same password gives a different string
     * each time; checking one means reading the salt back from the stored value.
     */
    private static String passwordHash(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // BigInteger(1, …) reads the bytes as unsigned and the zero padding keeps widths
            // fixed: 32 hex digits of salt, a colon and 64 hex digits of hash, 97 characters in
            // all, even when leading bytes are zero.
            return String.format("%032x:%064x", new BigInteger(1, salt), new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            // The algorithm exists on the platform, so a security exception is rethrown unchecked
            // instead of being returned as a value.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设置全局变量
     */
    public void setdata(String result, String userpassword) {
        // The cast requires the app's application class to be ChinaAppliction, or this throws
        // ClassCastException.
        ChinaAppliction china = (ChinaAppliction) context.getApplicationContext();
        UserMsgInfo info = GsonUtil.jsonToBean(result, UserMsgInfo.class);
        china.setUserInfo(info);
        // The password is stored in the application object exactly as passed in.
        china.setPassWord(userpassword);
    }

    /**
     * 手机号检验
     */
    public static boolean checkphone(String s) {
        // Exactly 11 digits, starting with 1 and then 3, 5 or 8: "13812345678" passes, while
        // "12812345678" and "1381234567" fail.
        if (s.matches("[1][358]\\d{9}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 身份证验证
     */
    public static boolean shenfenzheng(String s) {
        // Accepts 15 or 18 digits, or 14 or 17 digits ending in x or X; "11010519491231002X" has
        // 17 digits plus X and passes.
        if (s.matches("\\d{14}[xX]|\\d{15}|\\d{17}[xX]|\\d{18}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 名字校验
     */
    public static boolean name(String s) {
        // Two to five characters, each in the CJK range U+4E00 to U+9FA5; Latin letters, digits,
        // spaces or a single character fail.
        if (s.matches("[\u4E00-\u9FA5]{2,5}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字符串转码
     */
    public static void ParamsS(RequestParams params, String key, String value) {
        // The one-argument URLEncoder.encode uses the platform default charset, and a null value
        // throws.
        params.put(key, URLEncoder.encode(value));
    }

    static JPushBindUser jPushBindUser;

    /**
     * 识别用户：有网络时自动登录，否则取消推送别名
     */
    public static void discernUser(final Context context, Handler handler) {
        // With a network, logs in again from the saved "username" and "mobileCode" preferences
        // through ZLoginPresenter, which is given the handler.
        if (NetWorkEnabledUtil.isNetworkAvailable(context)) {
            ZLoginPresenter zLoginPresenter = new ZLoginPresenter(handler);
            String mobile = PreferencesUtils.getString(context, "username");
            String mobileCode = PreferencesUtils.getString(context,
                    "mobileCode");
            Log.e("1756", mobile + "mobileCode" + mobileCode);
            zLoginPresenter.setMoblieLoginUser(mobile, mobileCode);
        } else {
            // Without a network the push alias is cleared instead of logging in.
            Cancellation(context);
        }

    }

    /**
     * 取消别名
     */
    public static void Cancellation(Context context) {
        // The callback only logs the result code and never tells the caller.
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                Log.v("1756", arg0 + "");
            }
        });
    }

    /**
     * 提示用户认证dialog
     */
    public static void PromptDialog(final Context activity) {
        AlertDialog.Builder oDialog = new AlertDialog.Builder(activity);
        // The only button, labelled 取消 (cancel), just dismisses the dialog.
        oDialog.setMessage("您未认证，尽快认证").setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //数据类型选择
    public void FueltypeDialog(final List<String> list, String title, final TextView textview) {
        // Reuses the car type layout and the shared dialog field, so any dialog held there is
        // replaced.
        dialog = new Dialog(context);
        View view2 = LayoutInflater.from(context).inflate(R.layout.car_typelayout, null);
        TextView title1 = (TextView) view2.findViewById(R.id.title);
        GridView listView = (GridView) view2.findViewById(R.id.chexinglist);
        title1.setText(title);
        CarGasAdapter Typeadapter = new CarGasAdapter(list, context);
        listView.setAdapter(Typeadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the pick straight into the given view, then clears carGasStr so the field
                // stays empty between picks.
                carGasStr = list.get(position);
                textview.setText(carGasStr);
                carGasStr = "";
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view2);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics Dm = context.getResources().getDisplayMetrics();
        params.width = (int) (Dm.widthPixels / 1.3);
        // Width is (int)(screen width / 1.3), while the height follows the content, unlike the
        // fixed-height car dialogs.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

    }

    public void Input() {

    }
}
