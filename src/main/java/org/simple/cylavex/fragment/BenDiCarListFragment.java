/*
 * Shows a paged, filterable list of vehicle listings near the user inside a fragment. A single
 * location fix from the Baidu location client supplies the city and coordinates, and that fix
 * triggers the first fetch through BaiduMapPresenter. Fetch results and popup selections all come
 * back as messages on one shared Handler, which updates the filter fields and refetches. Four
 * header buttons open popups for start address, end address, vehicle type and vehicle length, and
 * each pick restarts from page 1. Pull-to-refresh clears the filters and reloads, load-more asks
 * for the next page, and every page is merged into the list the adapter displays.
 */
package org.simple.cylavex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import org.simple.cylavex.zjlo.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.PushMyGoodsListActivity;
import org.simple.cylavex.adapter.BendiCarListAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.BaiduMapMarkListBean;
import org.simple.cylavex.presenter.BaiduMapPresenter;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.GPSLocation;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.Toasteject;
import org.simple.cylavex.view.AddressTopWindow;
import org.simple.cylavex.view.CarTypeTopWindow;
import org.simple.cylavex.view.XListView;

/**
 * Acts as four listeners at once: location callbacks, XListView refresh and load-more, row clicks,
 * and header button clicks.
 */
public class BenDiCarListFragment extends Fragment implements BDLocationListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Static reference to this fragment's handler so other code can post to it. It is set in
     * onCreateView and cleared in onDestroyView only if it still points at this instance's
     * handler, so a newer instance's handler is not wiped.
     */
    public static Handler getHandler;
    private XListView xListView;
    private RelativeLayout startAddress,endAddress;
    private TextView startAddress_tv,endAddress_tv;
    private ImageView startAddress_iv,endAddress_iv;
    private RelativeLayout carType,carLength;
    private TextView carType_tv,carLength_tv;
    private ImageView carType_iv,carLength_iv;

    private ProgressDialog Pdialog;
    boolean isgetData = true;

    private LinearLayout nodata,nodatalayout,jiazailayout;


    private BendiCarListAdapter bendiCarListAdapter;
    private LocationClient mLocClient;

    /**
     * Set only from a successful response in case 172. It is cleared right after its entries are
     * copied into bendiCarListUI, so between responses it is empty or null.
     */
    List<BaiduMapMarkListBean> bendiCarList;      //本页返回的车源列表
    List<BaiduMapMarkListBean> bendiCarListUI;   //ui显示 车源列表
    /**
     * 当前定位的经纬度
     */
    private String lat, lon ;

 /**
  * One-based page index sent with each request. onRefresh and every filter pick reset it to 1, and
  * load-more advances it.
  */
 private int pageno = 1;
 /**
  * Also serves as the last-page test: a response with fewer than 10 rows marks the list as having
  * no more data.
  */
 private int pagesize = 10;
 /**
  * Holds the city string from the last accepted location fix (location.getCity()). It starts empty
  * and is sent to the presenter as the city filter.
  */
 private String cityCode ="";
 /**
  * True once a fetch has been issued for the current city. It is cleared when a fix reports a
  * different city, so the same city is not fetched twice.
  */
 private boolean isCityCode = false;



 private String dicidCar;    //车型
    private String carLengthStr;    //车长
    private String startCityCode, startAreaCode;    //起始城市码
    private String endCityCode, endAreaCode;    //终点城市码
 /**
  * Records which purpose CarTypeTopWindow was opened for: "0" for vehicle type, "1" for length,
  * "-1" before either. Case 1000 reads it to decide which filter the selection fills.
  */
 private String LengthorKG = "-1";
/**
 * 1 when the start address popup is open, 2 for the end address. Case 110 reads it to decide which
 * label and codes to set.
 */
private int startOrend;
    private ChinaAppliction chinaAPP;

    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter and the UI list are created before initView. initView starts location
        // updates, and their callback reaches getbenCarList, which uses both.
        view = inflater.inflate(R.layout.bendi_carlist, container, false);
        baiduMapPresenter = new BaiduMapPresenter(handler);
        bendiCarListUI = new ArrayList<BaiduMapMarkListBean>();
        getHandler = handler;
        initView();
        return view;
    }
    AddressTopWindow popupWindow;
    CarTypeTopWindow carTypeTopWindow;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        GPSLocation.stopGPSPostion(BenDiCarListFragment.this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getHandler == handler) {
            getHandler = null;
        }
    }

    private void initView() {
        // Looks up the views and starts location updates. The result list and filters stay empty
        // until the first location callback triggers a fetch.
        jiazailayout = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.jiazailayoutt);
        chinaAPP = (ChinaAppliction) getActivity().getApplication();
        mLocClient = GPSLocation.startGPSPostion(getActivity(), BenDiCarListFragment.this);
         nodata = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.nodata);
        nodatalayout = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.nodatalayout);
        // Tapping the empty-state area clears all four filters and restores the header labels. It
        // then asks the presenter directly for the current page number, without resetting it to 1.
        nodatalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddress_tv.setText("起点");
                endAddress_tv.setText("终点");
                carType_tv.setText("车型");
                carLength_tv.setText("车长");
                startCityCode = "";
                endCityCode = "";
                carLengthStr = "";
                dicidCar = "";
                baiduMapPresenter.getBenDiCarListData(pageno + "", pagesize + "", cityCode, lat, lon, startCityCode, endCityCode, dicidCar, carLengthStr);

            }
        });

        xListView = (XListView) view.findViewById(org.simple.cylavex.zjlo.R.id.bendiCar_list);
        xListView.setOnItemClickListener(this);
        // Both pull gestures are on, and they report to onRefresh and onLoadMore below.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        startAddress = (RelativeLayout)view.findViewById(org.simple.cylavex.zjlo.R.id.startAddress);
        startAddress.setOnClickListener(this);
        endAddress = (RelativeLayout)view.findViewById(org.simple.cylavex.zjlo.R.id.endAddress);
        endAddress.setOnClickListener(this);
        carType = (RelativeLayout)view.findViewById(org.simple.cylavex.zjlo.R.id.carType);
        carType.setOnClickListener(this);
        carLength = (RelativeLayout)view.findViewById(org.simple.cylavex.zjlo.R.id.carLength);
        carLength.setOnClickListener(this);

        startAddress_iv = (ImageView)view.findViewById(org.simple.cylavex.zjlo.R.id.startAddress_iv);
        startAddress_tv = (TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.startAddress_tv);
        endAddress_iv = (ImageView)view.findViewById(org.simple.cylavex.zjlo.R.id.endAddress_iv);
        endAddress_tv = (TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.endAddress_tv);
        carType_iv = (ImageView)view.findViewById(org.simple.cylavex.zjlo.R.id.carType_iv);
        carType_tv = (TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.carType_tv);
        carLength_iv = (ImageView)view.findViewById(org.simple.cylavex.zjlo.R.id.carLength_iv);
        carLength_tv = (TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.carLength_tv);
    }
    @Override
    public void onClick(View v) {
        // Each branch highlights its label and arrow in blue and opens a popup under an anchor
        // view from the activity layout. The handler is passed along so the popup's selection
        // comes back as a message.
        switch (v.getId())
        {
            case org.simple.cylavex.zjlo.R.id.startAddress:
                startOrend =1;
                startAddress_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.blue));
                getResources().getDrawable(R.drawable.next_item2);
                startAddress_iv.setBackgroundResource(R.drawable.next_item2);
                popupWindow = new AddressTopWindow(getActivity(), handler,startAddress_tv);
                popupWindow.showAsDropDown(getActivity().findViewById(org.simple.cylavex.zjlo.R.id.popTopL));
                break;
            case org.simple.cylavex.zjlo.R.id.endAddress:
                startOrend =2;
                endAddress_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.blue));
                getResources().getDrawable(R.drawable.next_item2);
                endAddress_iv.setBackgroundResource(R.drawable.next_item2);
                popupWindow = new AddressTopWindow(getActivity(),handler,endAddress_tv);
                popupWindow.showAsDropDown(getActivity().findViewById(org.simple.cylavex.zjlo.R.id.popTopL));
                break;
            case org.simple.cylavex.zjlo.R.id.carType:
                LengthorKG = "0";
                // Builds two parallel lists so that index i gives both the label shown and its
                // dicid. getAllCarTypeBean must return a non-null list here, or the loop throws.
                List<AllCarTypeBean> allCarTypeBean=chinaAPP.getAllCarTypeBean();
                List<String> listCarType = new ArrayList<String>();
                List<String> listDICID = new ArrayList<String>();
                   for (int i=0;i<allCarTypeBean.size();i++)
                   {
                       listCarType.add(allCarTypeBean.get(i).getCarType());
                       listDICID.add(allCarTypeBean.get(i).getDicid());
                   }

                carType_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.blue));
                getResources().getDrawable(R.drawable.next_item2);
                carType_iv.setBackgroundResource(R.drawable.next_item2);
                carTypeTopWindow = new CarTypeTopWindow(getActivity(),"请选择车型",handler,listCarType,listDICID);
                carTypeTopWindow.showAsDropDown(getActivity().findViewById(org.simple.cylavex.zjlo.R.id.topLine));
                break;
            case org.simple.cylavex.zjlo.R.id.carLength:
                getResources().getDrawable(R.drawable.next_item2);
                carLength_iv.setBackgroundResource(R.drawable.next_item2);
                carLength_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.blue));
                LengthorKG = "1";
                // Fixed length choices in metres, kept as strings, with a "no limit" label first.
                // The id list is null, so case 1000 takes the chosen text itself as carLengthStr.
                List<String> listLength = new ArrayList<String>();
                listLength.add("不限");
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

                carTypeTopWindow = new CarTypeTopWindow(getActivity(),"请选择车长（米）",handler,listLength,null);
                carTypeTopWindow.showAsDropDown(getActivity().findViewById(org.simple.cylavex.zjlo.R.id.topLine));
                break;
            default:
                break;
        }
        // Runs after every click so the popup opened in this call gets its dismiss listener.
        popDissListen();
    }

    /**
     * On dismiss, each listener nulls its popup field and restores the default arrow and black
     * text for both buttons of its pair. A listener is attached only to a popup field that is
     * non-null at call time.
     */
    private void popDissListen()
    {
        if (popupWindow != null){
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null)
                    {
                        popupWindow = null;
                    }
                    getResources().getDrawable(R.drawable.next_item);
                    startAddress_iv.setBackgroundResource(R.drawable.next_item);
                    endAddress_iv.setBackgroundResource(R.drawable.next_item);

                    startAddress_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                    endAddress_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                }
            });
        }

        if (carTypeTopWindow != null) {
            carTypeTopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (carTypeTopWindow != null) {
                        carTypeTopWindow = null;
                    }
                    getResources().getDrawable(R.drawable.next_item);
                    carType_iv.setBackgroundResource(R.drawable.next_item);
                    carLength_iv.setBackgroundResource(R.drawable.next_item);
                    carType_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                    carLength_tv.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
                }
            });
        }
    }
    private void initData() {

    }

    @Override
    public void onRefresh() {
        pageno = 1;
        startAddress_tv.setText("起点");
        endAddress_tv.setText("终点");
        carType_tv.setText("车型");
        carLength_tv.setText("车长");
        startCityCode = "";
        endCityCode = "";
        carLengthStr = "";
        dicidCar = "";
        getbenCarList();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. If there is no network, getbenCarList
        // steps it back, so for example 3 becomes 4 and then 3 again.
        pageno++;
        getbenCarList();
    }
    /**
     * Ends both pull indicators. It is called on every response path and on the offline path so
     * the list never stays stuck in a loading state.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CarDetailActivity.class);
        // Subtracts one from the row position, so row 1 opens element 0 of bendiCarListUI.
        // goodsType "2" is passed to the detail screen along with the listing id.
        intent.putExtra("car_line_id", bendiCarListUI.get(position - 1).getCarid());
        intent.putExtra("goodsType", "2");
        startActivity(intent);
    }

    /**
     * Static, so its value is shared by every instance of this fragment and outlives a single
     * view. An online fetch sets it to 2, and address or vehicle picks set it back to 1.
     */
    private static int firstLoad = 1;  //是否是第一次加载

    /**
     * Sends the current page and filters to the presenter when the network is up, and the reply
     * arrives later as message 172 or 173. Offline, it undoes a load-more increment (pageno above
     * 1 drops by one, page 1 stays), stops the indicators, and shows the empty state.
     */
    private void getbenCarList()
    {
        // Turns a null city into an empty string before it is sent.
        if (cityCode==null||cityCode.equals(""))
        {
            cityCode ="";
        }

        if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
            if (firstLoad == 1) {
                firstLoad = 2;
            }
            baiduMapPresenter.getBenDiCarListData(pageno + "", pagesize + "", cityCode, lat, lon, startCityCode, endCityCode, dicidCar, carLengthStr);
        } else {
            if (pageno > 1) {
                pageno--;
            }
            onLoad();
            nodata.setVisibility(View.VISIBLE);
            jiazailayout.setVisibility(View.GONE);

        }

    }

    /**
     * Gate so that only the first location callback is handled. It is set to 2 at the end of that
     * callback, and later fixes are ignored.
     */
    private int isopen = 1;
    @Override
    public void onReceiveLocation(BDLocation location) {

        // latitude here holds the scaled longitude, and it is only computed, not used further.
        int latitude = (int) (location.getLongitude() * 1e6);
        Log.e("1756",location.getLocType()+"getLocType()");
        Log.e("1756",location.getAddrStr()+"getAddrStr");
        Log.e("1756",location.getSatelliteNumber()+"getSatelliteNumber");
        if (isopen == 1) {
            // Only GPS, cached and network fixes count as usable. Any other fix type hides the
            // loading view and fetches anyway, with lat and lon still unset.
            if (location.getLocType()==BDLocation.TypeGpsLocation||location.getLocType()==BDLocation.TypeCacheLocation||location.getLocType()==BDLocation.TypeNetWorkLocation) {
                // The accepted fix is stored on the application object so that other screens can
                // read it.
                chinaAPP.location = location;
                if (location.getCityCode() != null && !location.getCityCode().equals("")) {
                    lat = "" + location.getLatitude();
                    lon = "" + location.getLongitude();
                    // cityCode starts empty, so the first fix with a city name always passes this
                    // test and fetches. If getCity() is null, the test also passes, cityCode
                    // becomes null, and getbenCarList turns it into an empty string.
                    if (!cityCode.equals(location.getCity())) {
                        isCityCode = false;
                    }
                    if (!isCityCode) {
                        isCityCode = true;
                        cityCode = location.getCity();
                        getbenCarList();
                    }
                } else {
                    // A usable fix without a city code still fetches, but without setting lat or
                    // lon.
                    getbenCarList();
                }
            }
            else {
                jiazailayout.setVisibility(View.GONE);
                getbenCarList();
            }
            isopen = 2;
        }

    }

    private BaiduMapPresenter baiduMapPresenter;
    /**
     * Receives presenter replies (172 success, 173 failure) and UI events: 100 for filters passed
     * in a bundle, 110 for an address pick, 162 for a push-goods result, 1000 for a vehicle type
     * or length pick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 172:
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    onLoad();
                    Bundle bundle = msg.getData();
                    // "success" is compared as a string. Any value other than "true" or "false",
                    // including a missing key, is treated as no response from the server.
                    if ("true".equals(bundle.get("success"))) {
                        xListView.setPullLoadEnable(true);
                        bendiCarList = (List) bundle.get("bendiCarList");

                        // A short page marks the end of the data. For example, 7 rows against a
                        // page size of 10 hides further loading, while exactly 10 keeps it
                        // available.
                        if (bendiCarList.size() < pagesize) {
                            xListView.setNOData(true);
                        } else {
                            xListView.setNOData(false);
                        }
                    } else if ("false".equals(bundle.get("success"))) {
                        xListView.setNOData(true);
                        Toasteject.getShortToast(getActivity(), bundle.get("error").toString() );

                    }else {
                        Toasteject.getShortToast(getActivity(),"服务器未作出任何回应" );
                    }

                    // On a non-success reply, bendiCarList still holds the empty or null list left
                    // by the previous reply, so nothing is appended. The empty-state logic in
                    // setGoodsListUI then runs on the rows already shown.
                    setGoodsListUI(bendiCarList);
                    if (bendiCarList!=null)
                    {
                        // Safe to clear at this point because setGoodsListUI has already copied
                        // the entries into bendiCarListUI.
                        bendiCarList.clear();
                    }

                    jiazailayout.setVisibility(View.GONE);
                    break;
                case 173:
                    onLoad();
                    // The empty state appears only when the first page fails, so rows already
                    // loaded from earlier pages stay visible. Load-more is switched off after any
                    // failure.
                    if (pageno == 1) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    if (Pdialog != null) {
                        Pdialog.dismiss();
                    }
                    Toasteject.getShortToast(getActivity(), "访问服务器失败" );
                    xListView.setPullLoadEnable(false);
                    jiazailayout.setVisibility(View.GONE);
                    break;
                case 100:
                    Bundle bundle100 = msg.getData();
                    bundle100.getString("startAreaCode");
                    startCityCode = bundle100.getString("startCityCode");
                    bundle100.getString("startCountyCode");
                    bundle100.getString("endAreaCode");
                    endCityCode = bundle100.getString("endCityCode");
                    bundle100.getString("endCountyCode");
                    bundle100.getString("car_type");
                    carLengthStr = bundle100.getString("car_length");
                    dicidCar = bundle100.getString("dicidCar");
                    // Bundle.getInt returns 0 when "pageno" is absent, and that 0 is then sent as
                    // the page number.
                    int pageno100 = bundle100.getInt("pageno");
                    pageno = pageno100;
                    getbenCarList();

                    break;
                case 110://地址选择
                    Bundle bundle110 = msg.getData();

                    if (startOrend==1)
                    {
                        startAddress_tv.setText(bundle110.get("address").toString());
                        startAreaCode =bundle110.get("areaCode").toString();
                        startCityCode =bundle110.get("cityCode").toString();
                    }
                    else if (startOrend ==2)
                    {
                        endAddress_tv.setText(bundle110.get("address").toString());
                        endAreaCode =bundle110.get("areaCode").toString();
                        endCityCode = bundle110.get("cityCode").toString();
                    }
                    // Picking an address resets the first-load flag and fetches from page 1.
                    firstLoad = 1;
                    pageno = 1;
                    getbenCarList();
                    break;
                case 162:
                    Bundle bundle1622 = msg.getData();

                    String userid = bundle1622.getString("userid");
                    String gtype = bundle1622.getString("gtype");
                    String success = bundle1622.getString("success");
                    String error = bundle1622.getString("error");
                    // Requires "success" to be present in the bundle, since calling equals on a
                    // missing value throws. Success opens the push list with the returned oid, and
                    // failure shows the SendGood dialog.
                    if (bundle1622.getString("success").equals("true")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PushMyGoodsListActivity.class);
                        intent.putExtra("car_line_id", bundle1622.getString("oid"));
                        intent.putExtra("goodsType", "2");
                        startActivity(intent);
                    } else {
                        AllDialog dialog = new AllDialog(getActivity(), handler);
                        dialog.SendGood();
                    }
                    break;
                case 1000:     //车型、车长筛选
                    Bundle bundle1000 = msg.getData();
                    // The choice is routed by LengthorKG, which the header button set before
                    // opening the popup. A length pick stores the label text itself, for example
                    // "4.2", and choosing the first entry sends the "no limit" label.
                    if (LengthorKG.equals("0")) {

                        carType_tv.setText(bundle1000.get("str").toString());
                        dicidCar = bundle1000.get("dicid").toString();
                    } else if (LengthorKG.equals("1")) {
                        carLength_tv.setText(bundle1000.get("str").toString());
                        carLengthStr = carLength_tv.getText().toString();
                    }
                    firstLoad = 1;
                    pageno = 1;
                    getbenCarList();

                    break;
                default:

                    break;
            }
        }
    };
    /**
     * Page 1 replaces the shown rows and later pages append. For example, 10 rows then 4 rows give
     * 14 entries.
     */
    private void setGoodsListUI(List<BaiduMapMarkListBean> list)   //分页刷新
    {
        if ((pageno == 1) && bendiCarListUI != null && bendiCarListUI.size() > 0) {
            bendiCarListUI.clear();
        }
        if (list != null) {
            for (BaiduMapMarkListBean entity : list) {
                bendiCarListUI.add(entity);
            }
        }

        if (bendiCarListUI != null && bendiCarListUI.size() > 0) {
            nodata.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            // The adapter is built once around bendiCarListUI and afterwards only notified, so
            // that list object must keep being mutated in place rather than replaced.
            if (bendiCarListAdapter == null) {
                bendiCarListAdapter = new BendiCarListAdapter(bendiCarListUI, getActivity(), handler);
                xListView.setAdapter(bendiCarListAdapter);
            } else {
                bendiCarListAdapter.notifyDataSetChanged();
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        }
    }
}
