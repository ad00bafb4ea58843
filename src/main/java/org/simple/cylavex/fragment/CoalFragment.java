/*
 * Shows a paged list of available vehicles with a side drawer of filters, and fills the start
 * address from the device's location. `getCarDataList`, `onRefresh` and `onLoadMore` ask
 * `CarSourcePresenter` for one page using the shared filter fields and `pageno`. The reply comes
 * back as message 126 or 127 on `handler`, and `setCarListUI` merges it into
 * `carSourceBeanListUI`. Picks made in the `PublicUtil` and `SpinnerPop` pickers also return
 * through `handler`, routed by `StartorEnd` and `LengthorKG`. `newInstance` must set the static
 * `mainActivity` before the view is created, because `initView` and `onActivityCreated` both use
 * it.
 */
package org.simple.cylavex.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import org.simple.cylavex.zjlo.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.adapter.CoalCarAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.bean.GeneralGoodsListBean;
import org.simple.cylavex.presenter.CarSourcePresenter;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.Toasteject;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.view.XListView;

/**
 * The fragment is its own listener for list pull and load-more, clicks, the BGA refresh callbacks,
 * row taps, city picks from PublicUtil and Baidu location fixes.
 */
public class CoalFragment extends Fragment implements XListView.IXListViewListener,
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener , PublicUtil.GetCitySelected,BDLocationListener{

    View view;
    private BGARefreshLayout rl_modulename_refresh;
    private ImageView coals_zixun;
    private TextView coals_choose;//打开筛选条件
    private DrawerLayout drawer_layout;
    private LinearLayout coal_conditon;//筛选条件；
    private RelativeLayout coal_gongxu_btn;
    private TextView startAddress,//起始地点的地址显示；
            endAddress,//结束的地点显示
            car_type,//车型显示
            car_length,//选择车辆车长
            car_weight,//选择车辆载重
            ensure,//确定选项
            car_credit,//选择车辆信任度
            cancel;//重置选项；
    private XListView content_listview;
    private CoalCarAdapter coalCarAdapter;
    private RelativeLayout startAddressL,//起运地点的点击；
            endAddressL,
            car_typeL,
            car_length_valueL,//车长的点击事件
            car_weight_valueL,//车载重量的点击事件
            credibilityR;//信誉度的点击事件
    /**
     * Static, so every instance shares the activity passed to the latest newInstance call; it is
     * dereferenced from initView onward.
     */
    public static MainActivity mainActivity;//所属的主Activity
    private TextView car_creditworth_value,//显示信誉额值
            car_length_value,//显示车长
            car_weight_value;//显示车载重量
    private LinearLayout nodata;//没有数据时显示
    /**
     * Static flag shared across instances: 1 makes the next getCarDataList show the loading layout
     * and then switch to 2; the ensure button sets it back to 1.
     */
    private static int firstLoad = 1;//判断是否第一次加载数据；
    private TextView kgText, lengthText;
    /**
     * Backing list handed to CoalCarAdapter; pages accumulate here and a page-1 reply replaces
     * them.
     */
    List<CarSourceBean> carSourceBeanListUI;//列表显示的数据
    private RelativeLayout nodataID;
    private CarSourcePresenter carSourcePresenter;//逻辑层调用
    /**
     * Holds one reply's entries only; it is cleared as soon as they are copied into
     * carSourceBeanListUI.
     */
    List<CarSourceBean> carSourceBeanList;//接收json返回的list
    private ProgressDialog Pdialog;//加载进度条对话框
    private LinearLayout left_menu;
    //getData()中使用的标题和图片
    private String[] titles = new String[]{"煤炭新闻", "煤炭行情", "运费详情", "煤炭供需"};
    /**
     * "1" routes the next address pick to the start fields and "2" to the destination; with "0" a
     * pick is stored nowhere.
     */
    private String StartorEnd = "0";
    /**
     * Says which picker is open, so message 1000 knows what it answers: "0" vehicle type, "1"
     * length, "2" weight, "-1" none yet.
     */
    private String LengthorKG = "-1";
    /**
     * Paired by index with titles in getData, which loops on logos.length, so both arrays must
     * keep the same length (four each).
     */
    private int[] logos = new int[]{R.drawable.coal_xinwen,
            R.drawable.coal_xuqiu, R.drawable.coal_hangqing,
            R.drawable.coal_gongxu,
    };
    /**
     * Code of the picked vehicle type from message 1000; ensure copies it into car_typeStr unless
     * the shown type is "不限".
     */
    private String dicidCar;//车型编号
    /**
     * 1-based page; onLoadMore raises it before requesting, message 127 lowers it again, and
     * refresh and ensure reset it to 1.
     */
    private int pageno = 1;//第几页
    /**
     * A reply with fewer entries than this, e.g. 7 of 10, tells the list there is nothing more to
     * load.
     */
    private int pagesize = 10;//每页最多显示
    List<GeneralGoodsListBean> generalGoodsList;//普货List
    private ChinaAppliction china;
    private String cargo_type = "1"; //货物类型

    LinearLayout jiazailayout;//加载布局
    LinearLayout nodatalayout;//没有数据时的布局

    private PublicUtil publicUtil;//公共的城市选择
    private SpinnerPop spinnerPop;
    /**
     * Request filters; an empty string leaves that filter off, and only the city codes, type,
     * weight and length are sent.
     */
    String startAreaCode = "", startCityCode = "", startCountyCode = "", endAreaCode = "", endCityCode = "", endCountyCode = "", car_typeStr = "", car_weightStr = "", car_lengthStr = "";//筛选参数；

    //创建handler类
    Handler handler = new Handler() {//信息回调
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {//按what区分消息
                // Reply to a page request: the list's spinners and the progress dialog stop first,
                // then the "success" string picks the branch.
                case 126:

                    onLoad();
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    Bundle bundle1 = msg.getData();
                    // With fewer than pagesize entries, the list disables further load-more; a
                    // full page keeps it on.
                    if ("true".equals(bundle1.get("success"))) {

                        carSourceBeanList = (List<CarSourceBean>) bundle1.get("carSourceBeanList");
                        if (carSourceBeanList.size() < pagesize) {
                            content_listview.setNOData(true);
                        } else {
                            content_listview.setNOData(false);
                        }
                    } else if ("false".equals(bundle1.get("success"))) {
                        content_listview.setNOData(true);
                        Toasteject.getShortToast(mainActivity, bundle1.get("error").toString());
                    } else {
                        Toasteject.getShortToast(mainActivity, "服务器未作出任何回应");
                    }
                    //刷新列表显示
                    setCarListUI(carSourceBeanList);
                    // On the failure branches carSourceBeanList is still the list from the
                    // previous reply, which was already cleared, or null before any reply, so
                    // setCarListUI adds nothing.
                    if (carSourceBeanList != null)
                        carSourceBeanList.clear();
                    // The loading layout is hidden for every kind of 126 reply, and also on 127.
                    jiazailayout.setVisibility(View.GONE);
                    break;
                // The request itself failed; rolling back pageno makes the next load-more ask for
                // the same page again, e.g. 3 drops to 2 and is raised back to 3. Page 1 stays at
                // 1.
                case 127:
                    onLoad();
                    if (pageno > 1) {
                        pageno--;
                    }
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    jiazailayout.setVisibility(View.GONE);
                    Toasteject.getShortToast(mainActivity, "连接服务器失败");
                    break;
                // A choice from SpinnerPop arrives in "str" (plus "dicid" for a vehicle type);
                // toClick re-enables the rows that noClick turned off when the picker opened.
                case 1000:
                    Bundle bundle2 = msg.getData();
                    if (LengthorKG.equals("0")) {
                        toClick();
                        car_type.setText(bundle2.get("str").toString());
                        dicidCar = bundle2.get("dicid").toString();
                    } else if (LengthorKG.equals("1")) {
                        // "不限" means no limit, so the metre unit label is hidden; any other value
                        // shows it.
                        if (bundle2.get("str").toString().equals("不限")) {
                            lengthText.setVisibility(View.GONE);
                        } else {
                            lengthText.setVisibility(View.VISIBLE);
                        }
                        toClick();
                        car_length_value.setText(bundle2.get("str").toString());
                    } else if (LengthorKG.equals("2")) {
                        if (bundle2.get("str").toString().equals("不限")) {
                            kgText.setVisibility(View.GONE);
                        } else {
                            kgText.setVisibility(View.VISIBLE);
                        }
                        toClick();
                        car_weight_value.setText(bundle2.get("str").toString());
                    }
                    break;
                case 110://选择地址等相应操作，城市的三个ID

                    Bundle bundle3 = msg.getData();

                    Log.e("选择地址", "" + bundle3);
                    // The same bundle fills either the start or the end codes, depending on which
                    // row opened the picker.
                    if (StartorEnd.equals("1")) {
                        startAddress.setText(bundle3.get("address").toString());
                        startAreaCode = bundle3.get("areaCode").toString();
                        startCityCode = bundle3.get("cityCode").toString();
                        startCountyCode = bundle3.get("countyCode").toString();
                    } else if (StartorEnd.equals("2")) {
                        endAddress.setText(bundle3.get("address").toString());
                        endAreaCode = bundle3.get("areaCode").toString();
                        endCityCode = bundle3.get("cityCode").toString();
                        endCountyCode = bundle3.get("countyCode").toString();
                    }
                    break;
                // Only re-enables the filter rows; no filter value changes.
                case 2345:
                    toClick();

                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override//创建view
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the loading layouts and the filter rows are bound here; the remaining views are
        // looked up in onActivityCreated through the saved view field.
        View view = inflater.inflate(org.simple.cylavex.zjlo.R.layout.z_coal_fragment, container, false);
        this.view = view;
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here with handler, so it does not exist until this callback;
        // the first request is sent at the end of this method.
        china = (ChinaAppliction) mainActivity.getApplication();
        carSourcePresenter = new CarSourcePresenter(handler);
        carSourceBeanListUI = new ArrayList<>();

        startAddress = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.startAddress);
        endAddress = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.endAddress);
        car_type = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_type_value);
        // Uses the same id as car_length_value, so both fields hold the same TextView and the
        // length that message 1000 writes is what ensure reads; car_credit shares its id with
        // car_creditworth_value in the same way.
        car_length = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_length_value);
        car_weight = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_weight_value);
        car_credit = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_creditworth_value);
        ensure = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.ensure);
        cancel = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.cancel);
        ensure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        coal_conditon = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.coal_conditon);
        coals_choose = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.coals_choose);
        coals_choose.setOnClickListener(this);
        drawer_layout = (DrawerLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.drawer_layout);
        content_listview = (XListView) view.findViewById(org.simple.cylavex.zjlo.R.id.content_listview);
        content_listview.setOnItemClickListener(this);
        content_listview.setPullRefreshEnable(true);
        content_listview.setPullLoadEnable(true);
        content_listview.setXListViewListener(this);
        // GetCity only builds the location client; onStart, which runs after this callback, starts
        // it.
        getCarDataList(view);
        GetCity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //初始化参数；
    private void initView(View view) {
        jiazailayout = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.jiazailayout);//加载的loading页面
        nodatalayout = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.nodatalayout);//加载的没数据页面

        //封装的公用的城市接口；
        publicUtil = new PublicUtil(handler, mainActivity, mainActivity);
        //弹出选择框
        spinnerPop = new SpinnerPop(mainActivity, handler);

        //载重单位
        kgText = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.kgText);
        //车长单位
        lengthText = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.lengthText);

        // 起始地点的地址
        startAddressL = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.startAddressL);
        // 结束的地点
        endAddressL = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.endAddressL);
        // 车型
        car_typeL = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.car_typeL);
        //车辆车型的车长
        car_length_valueL = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.car_length_valueL);
        //车辆车型的车载重量
        car_weight_valueL = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.car_weight_valueL);
        //车辆车型的信誉度
        credibilityR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.credibilityR);
        // The filter rows start out clickable; the credibility row gets its listener on the next
        // line and is never turned off by noClick.
        toClick();
        credibilityR.setOnClickListener(this);
        //找到信任度项
        car_creditworth_value = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_creditworth_value);
        //找到显示车长项
        car_length_value = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_length_value);
        //找到显示车载重量项
        car_weight_value = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.car_weight_value);
        //找到没数据时显示的布局
        nodata = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.nodata);

        // Tapping the empty-data layout retries with only page and size, leaving the cargo type
        // and every filter empty.
        nodatalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carSourcePresenter.getCarListData(pageno + "", pagesize + "", "", "", "", "", "", "");
            }
        });
    }

    public void toClick() {
        startAddressL.setOnClickListener(this);
        endAddressL.setOnClickListener(this);
        car_typeL.setOnClickListener(this);
        car_length_valueL.setOnClickListener(this);
        car_weight_valueL.setOnClickListener(this);
    }

    /**
     * Detaches the five picker rows while a picker is open; handling of message 1000 or 2345, or
     * getCitySelected, re-attaches them.
     */
    public void noClick() {
        startAddressL.setOnClickListener(null);
        endAddressL.setOnClickListener(null);
        car_typeL.setOnClickListener(null);
        car_length_valueL.setOnClickListener(null);
        car_weight_valueL.setOnClickListener(null);
    }

    //标题和图片组成的列表数据
    public List<Map<String, ?>> getData() {
        // Each entry pairs titles[i] with logos[i] under the keys "title" and "img".
        List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < logos.length; i++) {
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put("title", titles[i]);
            temp.put("img", logos[i]);
            data.add(temp);
        }
        return data;
    }

    private void getCarDataList(View view) {
        // When offline, no request is sent and the no-data view is shown instead.
        if (NetWorkEnabledUtil.isNetworkAvailable(mainActivity)) {
            if (firstLoad == 1) {
                jiazailayout.setVisibility(View.VISIBLE);
                firstLoad = 2;
            }
            // Every value goes as a string, e.g. page "2", size "10", cargo type "1", and the
            // current filter codes, empty when unset.
            carSourcePresenter.getCarListData(pageno + "", pagesize + "", cargo_type, startCityCode, endCityCode, car_typeStr, car_weightStr, car_lengthStr);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.simple.cylavex.zjlo.R.id.cancel://重置选择
                // Resets the filter values and texts but does not send a request; the list keeps
                // showing the old results until ensure or a refresh.
                startCityCode = "";
                endCityCode = "";
                // The area and county codes from message 110 are kept.
                car_weightStr = "";
                car_lengthStr = "";
                dicidCar = "";

                startAddress.setText("");
                endAddress.setText("");

                car_type.setText("");
                car_length_value.setText("");
                car_weight_value.setText("");

                car_typeStr = "";

                lengthText.setVisibility(View.GONE);
                kgText.setVisibility(View.GONE);

                break;

            case org.simple.cylavex.zjlo.R.id.ensure://筛选条件
                //车辆类型
                if ("不限".equals(car_type.getText().toString().trim())) {
                    car_typeStr = "";
                } else {
                    car_typeStr = dicidCar;
                }
                car_weightStr = car_weight.getText().toString().trim();
                car_lengthStr = car_length.getText().toString().trim();

                //车载重量
                if (car_weight.getText().toString().trim().equals("不限")) {
                    car_weightStr = "";
                } else {
                    car_weightStr = car_weight.getText().toString().trim();
                }
                //车辆长度
                if ("不限".equals(car_length.getText().toString().trim())) {
                    car_lengthStr = "";
                } else {
                    car_lengthStr = car_length.getText().toString().trim();
                }
                //关闭筛选抽屉并重新加载
                if (drawer_layout.isDrawerOpen(coal_conditon)) {
                    drawer_layout.closeDrawer(coal_conditon);
                }
                // Going back to page 1 makes setCarListUI replace the list, and resetting
                // firstLoad makes the loading layout appear again.
                pageno = 1;
                firstLoad = 1;
                getCarDataList(view);
                break;

            //选择地址
            case org.simple.cylavex.zjlo.R.id.startAddressL:
                // StartorEnd is set before the picker opens, so the pick it later sends is written
                // to the right fields.
                noClick();
                StartorEnd = "1";
                publicUtil.PublicCity(mainActivity, this);
                break;
            //目的地
            case org.simple.cylavex.zjlo.R.id.endAddressL:
                noClick();
                StartorEnd = "2";
                publicUtil.PublicCity(mainActivity, this);
                break;
            case org.simple.cylavex.zjlo.R.id.car_typeL://车型
                noClick();
                // Entry 0 is "不限" with an empty code, so the names and codes stay aligned index by
                // index; the other types come from the list cached on the application object.
                List<AllCarTypeBean> allCarTypeBean = china.getAllCarTypeBean();
                List<String> listCarType = new ArrayList<>();
                List<String> listDICID = new ArrayList<>();

                listCarType.add("不限");
                listDICID.add("");

                for (int i = 0; i < allCarTypeBean.size(); i++) {
                    listCarType.add(allCarTypeBean.get(i).getCarType());
                    listDICID.add(allCarTypeBean.get(i).getDicid());
                }
                spinnerPop.popupwindows("请选择车型", listCarType, listDICID);
                // Read only when message 1000 arrives, which happens after the user picks from the
                // popup.
                LengthorKG = "0";
                break;
            case org.simple.cylavex.zjlo.R.id.car_length_valueL://车辆车长

                noClick();

                List<String> listLength = new ArrayList<>();
                // Lengths come from the CarLength string array resource.
                String[] str = mainActivity.getResources().getStringArray(R.array.CarLength);
                for (int i = 0; i < str.length; i++) {
                    listLength.add(str[i]);
                    Log.e("1756", str[i]);
                }
                spinnerPop.popupwindows("请选择车长(米)", listLength, null);
                LengthorKG = "1";
                break;
            case org.simple.cylavex.zjlo.R.id.car_weight_valueL://载重

                noClick();

                List<String> listKG = new ArrayList<>();
                listKG.add("不限");
                // Gives "不限" followed by 1 to 71 tonnes, 72 entries in all.
                for (int i = 1; i < 72; i++) {
                    listKG.add(i + "");
                }
                spinnerPop.popupwindowsWeight("请选择载重（吨）", listKG, null);
                LengthorKG = "2";
                break;

            case org.simple.cylavex.zjlo.R.id.credibilityR://信誉度
                CredibilityDialog();
                break;
            case org.simple.cylavex.zjlo.R.id.coals_choose://煤炭筛选条件
                openRightLayout();
                break;
            default:
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Unlike getCarDataList, this skips the network check and the loading layout.
        pageno = 1;
        // Refresh sends cargo_type and the current city, type, weight and length filters.
        carSourcePresenter.getCarListData(pageno + "", pagesize + "", cargo_type, startCityCode, endCityCode, car_typeStr, car_weightStr, car_lengthStr);
    }

    //加载数据
    @Override
    public void onLoadMore() {
        // Offline, only the spinners stop; pageno is left unchanged, so no page is skipped.
        if (!NetWorkEnabledUtil.isNetworkAvailable(mainActivity)) {
            onLoad();
            return;
        }
        // Raised before the request; a 127 failure lowers it again.
        pageno++;
        getCarDataList(view);
    }

    private void setCarListUI(List<CarSourceBean> list) {
        //下拉刷新时清空
        if (pageno == 1 && carSourceBeanListUI != null && carSourceBeanListUI.size() > 0) {
            carSourceBeanListUI.clear();
        }
        //添加数据
        if (list != null) {
            for (CarSourceBean entity : list) {
                carSourceBeanListUI.add(entity);
            }
        }
        //list不为空时加载
        if (carSourceBeanListUI != null && carSourceBeanListUI.size() > 0) {
            nodata.setVisibility(View.GONE);
            content_listview.setVisibility(View.VISIBLE);
            // The adapter is created once, on the first non-empty result, and later results only
            // notify it of the change.
            if (coalCarAdapter != null && !coalCarAdapter.equals("")) {
                coalCarAdapter.notifyDataSetChanged();
            } else {
                coalCarAdapter = new CoalCarAdapter(carSourceBeanListUI, mainActivity);
                content_listview.setAdapter(coalCarAdapter);
            }
        } else {
            // An empty list after merging swaps the list for the no-data view.
            nodata.setVisibility(View.VISIBLE);
            content_listview.setVisibility(View.GONE);
        }
    }

    //打开或关闭筛选抽屉
    public void openRightLayout() {
        // The filter button toggles the drawer: it closes it if open and opens it otherwise.
        if (drawer_layout.isDrawerOpen(coal_conditon)) {
            drawer_layout.closeDrawer(coal_conditon);
        } else {
            drawer_layout.openDrawer(coal_conditon);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true without loading anything; paging is handled by the XListView callbacks
        // instead.
        return true;

    }

    //条目点击事件，进入车源详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        Intent intent = new Intent();
        intent.setClass(mainActivity, CarDetailActivity.class);
        // Subtracts one, so tapped position 1 maps to the first entry, leaving one row ahead of
        // the data.
        intent.putExtra("car_line_id", carSourceBeanListUI.get(postion - 1).getLineid());
        intent.putExtra("goodsType", "1");
        startActivity(intent);
    }

    //停止刷新和加载；
    private void onLoad() {
        // Both spinners stop, whichever action started the request.
        content_listview.stopRefresh();
        content_listview.stopLoadMore();
    }



    //信誉度对话框,点击筛选条件里的信誉度时弹出框
    public void CredibilityDialog() {
        Dialog dialog1 = new Dialog(mainActivity);
        dialog1.setTitle("信誉度");
       final View ratingView = LayoutInflater.from(mainActivity).inflate(org.simple.cylavex.zjlo.R.layout.y_ratingbar, null);
        RatingBar ratingBar = (RatingBar) ratingView.findViewById(org.simple.cylavex.zjlo.R.id.ratingbar_Indicator);
        // The shown credibility text must parse as a float, e.g. "3.5", or parseFloat throws.
        ratingBar.setRating(Float.parseFloat(car_creditworth_value.getText().toString()));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                System.out.println("ratingBar");
                ratingBar.setRating(rating);
                // Each rating change is written straight back to the shown value; no request is
                // made here.
                car_creditworth_value.setText(String.valueOf(rating));
            }
        });
        dialog1.setContentView(ratingView);
        dialog1.show();
        WindowManager.LayoutParams params =
                dialog1.getWindow().getAttributes();
        dialog1.getWindow().setAttributes(params);
    }


    //传值给筛选条件
    @Override   //接口实现了获取选择地址信息的方法
    public void getCitySelected(String Code, String city) {
        if (StartorEnd.equals("1")) {
            startAddress.setText(city);
            startCityCode = Code;
        } else if (StartorEnd.equals("2")) {
            endAddress.setText(city);
            endCityCode = Code;
        }
        toClick();
    }


    @Override
    public void onStart() {
        // The client is started on each start and stopped only in onDestroy; it exists by now
        // because onActivityCreated ran first.
        super.onStart();
        //开启百度定位
        mLocationClient.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();//关闭定位
    }

    //百度定位相关
    LocationClient mLocationClient = null;

    public void GetCity() {
        // The listener is this fragment, and address details are requested so that province, city
        // and district can be sent on.
        mLocationClient = new LocationClient(mainActivity.getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Allows one county lookup per fragment instance.
     */
    boolean isonce = true;
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A fix is accepted only if its type is at most 161, is neither 62 nor 63, and both
        // coordinates are positive; a fix at latitude 0, for example, is ignored.
        if (bdLocation != null && bdLocation.getLocType() <= 161 && bdLocation.getLocType() != 62 && bdLocation.getLocType() != 63 && bdLocation.getLatitude() > 0 && bdLocation.getLongitude() > 0) {
            if (bdLocation != null && isonce && bdLocation != null && bdLocation.getCity()!=null) {
                Log.e("1756",bdLocation.getCity());
                RequestParams Params = new RequestParams();
                Params.add("pname", bdLocation.getProvince());
                Params.add("cname", bdLocation.getCity());
                Params.add("county", bdLocation.getDistrict());
                // The server matches the names to a county; its "result" is a JSON string that is
                // parsed again, and its county code goes into startCityCode.
                AsynHttpTools.httpPostMethodByParams("/sysarea/getCountyByName.do", Params, new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("1756", "code" + response.toString());

                        if (response.optBoolean("success")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.optString("result"));
                                startAddress.setText(jsonObject.optString("countyName"));
                                startCityCode = jsonObject.optString("countyCode");
                                Log.e("1756", "code" + response.optString("countyName") + response.optString("countyCode"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Cleared as soon as the request is sent, so later fixes send nothing even if this
                // lookup fails.
                isonce=false;
            }
        }


    }

    /**
     * Stores the activity in the static field that every instance reads, so this must run before
     * the fragment's views are created.
     */
    public static CoalFragment newInstance(MainActivity mAc) {
        mainActivity = mAc;
        CoalFragment coalFragment = new CoalFragment();
        return coalFragment;
    }
}
