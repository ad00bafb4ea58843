/*
 * Shows a map with the user's own position and heading, plus markers for entries fetched for the
 * visible area. When a pan or zoom ends, or the refresh button is pressed, getMapCenter sends the
 * visible bounds to BaiduMapPresenter, which answers through handler. A successful reply clears
 * the old markers, and setGoodsListUI then draws one marker per entry, each carrying its bean in
 * the marker's extra info. Tapping a marker fills the shared info window view and wires its button
 * to open CarDetailActivity for that entry. Location fixes and orientation changes both feed the
 * my-location layer, and the lifecycle callbacks start and stop the location client, orientation
 * listener and MapView together.
 */
package org.simple.cylavex.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import org.simple.cylavex.zjlo.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.BaiduMapMarkListBean;
import org.simple.cylavex.presenter.BaiduMapPresenter;
import org.simple.cylavex.util.GPSLocation;
import org.simple.cylavex.util.Jumper;
import org.simple.cylavex.util.MyOrientationListener;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.CircleProgressBar;

/**
 * 地图
 */

public class BenDiCarMapFragment extends BaseFragment implements BDLocationListener, View.OnClickListener {
    private View view;
    private ChinaAppliction chinaAPP;
    private LocationClient locationClient;
    private BaiduMap mBaiduMap;
    private MyOrientationListener myOrientationListener;
    private CircleProgressBar circleProgressBar;
    private Button zoomInBtn, zoomOutBtn, refreshBtn, positionBtn;
    /**
     * Heading in whole degrees from the last orientation callback, used as the direction of every
     * my-location update.
     */
    private int mXDirection;
    /**
     * These three are set only by a fix that arrives while isFirstLoc is true, and the orientation
     * callback redraws the my-location point from them, so they stay 0 until that first fix.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    /**
     * Static, so it is shared by every instance of this fragment; onDestroy sets it to null, and
     * onReceiveLocation drops fixes once it is null.
     */
    public static MapView mMapView = null;
    /**
     * Icon for the my-location layer, passed to each MyLocationConfiguration built here and
     * recycled in onDestroy.
     */
    private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
    /**
     * Set to true when a message with what 166 is handled.
     */
    boolean mHasLoadedOnce = false;
    private LinearLayout circleProgressBarL;
    //调整中心点
    private ImageView imageViewItem;
    private LatLng centerPoint;
    private double zoomLat, zoomLon;
    /**
     * Entries currently drawn as markers; the handler empties it together with the map overlays
     * before drawing a new reply, so it mirrors what is on the map.
     */
    List<BaiduMapMarkListBean> baiduMapMarkListUI = new ArrayList<BaiduMapMarkListBean>();
    // 定义经纬度半径字段
    private String radiusMapView = "40000";
    /**
     * Receives presenter replies on the thread that created the fragment. For what 166 the
     * bundle's "success" value picks the branch: "true" redraws the markers from the reply's list,
     * "false" only clears them, and anything else, including a missing key, shows a toast. What
     * 167 shows a different toast. Every handled branch hides the progress bar that a map drag
     * made visible; the success branch does this through setGoodsListUI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the screen is gone finds no map or activity to show it.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 166:
                    mHasLoadedOnce = true;
                    Bundle bundle = msg.getData();
                    if ("true".equals(bundle.get("success"))) {
                        baiduMapMarkList = (List) bundle.get("baiduMapMarkList");
                        // mBaiduMap.clear() removes every overlay, so the old markers go before
                        // the new list is appended and drawn; without it each pan would stack
                        // another set of markers.
                        if (baiduMapMarkListUI != null && baiduMapMarkListUI.size() > 0) {
                            mBaiduMap.clear();
                            baiduMapMarkListUI.clear();
                        }//if
                        setGoodsListUI(baiduMapMarkList);
                    } else if ("false".equals(bundle.get("success"))) {
                        // On "false" the progress bar is hidden here. On success it is hidden in
                        // setGoodsListUI.
                        circleProgressBarL.setVisibility(View.GONE);
                        if (baiduMapMarkListUI != null && baiduMapMarkListUI.size() > 0) {
                            mBaiduMap.clear();
                            baiduMapMarkListUI.clear();
                        }//if
                    } else {
                        circleProgressBarL.setVisibility(View.GONE);
                        ToastUtil.showToastLong("服务器未作出任何回应", getActivity());
                    }
                    break;
                case 167:
                    circleProgressBarL.setVisibility(View.GONE);
                    ToastUtil.showToastLong("访问服务器失败", getActivity());
                    break;
                default:
                    break;
            }
        }
    };
    // 调用方法的中间变量
    List<BaiduMapMarkListBean> baiduMapMarkList;

    // 获取地图的数据信息
    private void getMapListData(String left_lon, String left_lat, String right_lon, String right_lat) {
        BaiduMapPresenter baiduMapPresenter = new BaiduMapPresenter(handler);
        baiduMapPresenter.getMapCarListData(left_lon, left_lat, right_lon, right_lat);
    }

    /**
     * Appends list (null is skipped) to baiduMapMarkListUI, then draws a marker for every entry in
     * it. Since the handler has already emptied the list when markers existed, only the new
     * entries end up drawn. start_lat and start_lon go through Double.valueOf, so a null or
     * non-numeric string throws and leaves the loop before the progress bar is hidden.
     */
    private void setGoodsListUI(List<BaiduMapMarkListBean> list) {
        if (list != null) {
            for (BaiduMapMarkListBean entity : list) {
                baiduMapMarkListUI.add(entity);
            }
        }//if
        if (baiduMapMarkListUI != null && baiduMapMarkListUI.size() >= 1) {
            Log.e("长度777", "  " + baiduMapMarkListUI.size());
            for (BaiduMapMarkListBean entity : baiduMapMarkListUI) {
                setMapMark(Double.valueOf(entity.getStart_lat()), Double.valueOf(entity.getStart_lon()), entity.getCtype(), entity);
            }//for
        }
        circleProgressBarL.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The info window layout is inflated here, before initInfoWindowView looks up its
        // children. mBaiduMap must be set before initListener and the listeners below use it.
        view = inflater.inflate(org.simple.cylavex.zjlo.R.layout.bendicarmapfragment_view, container, false);
        infoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.baidumap_infowindow, null);
        circleProgressBarL = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.circleProgressBarL);
        circleProgressBar = (CircleProgressBar) view.findViewById(org.simple.cylavex.zjlo.R.id.circleProgressBar);
        circleProgressBar.setColorSchemeResources(org.cylavex.simplelib.R.color.holo_red_light,
                org.cylavex.simplelib.R.color.holo_green_light, org.cylavex.simplelib.R.color.holo_orange_light);
        mMapView = (MapView) view.findViewById(org.simple.cylavex.zjlo.R.id.zmapView);
        mBaiduMap = mMapView.getMap();
        imageViewItem = (ImageView) view.findViewById(org.simple.cylavex.zjlo.R.id.imageViewItem);
        zoomInBtn = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.zoomin);
        zoomOutBtn = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.zoomout);
        refreshBtn = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.refresh);
        positionBtn = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.position);
        zoomInBtn.setOnClickListener(this);
        zoomOutBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        positionBtn.setOnClickListener(this);
        mMapView.showZoomControls(false);
        initListener();
        // Starts at zoom level 15, the same level the first location fix animates to.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);

        mBaiduMap.animateMapStatus(u);
        // Turns on the my-location layer that the location and orientation callbacks update.
        mBaiduMap.setMyLocationEnabled(true);
        chinaAPP = (ChinaAppliction) getActivity().getApplication();
        initmyOrientationListener();
        myOrientationListener.start();
        // GPSLocation is given this fragment as listener, so fixes reach onReceiveLocation;
        // onDestroy passes this back to stopGPSPostion.
        locationClient = GPSLocation.startGPSPostion(getActivity(), this);
        locationClient.start();
        mBaiduMap.setOnMarkerClickListener(markerListener);
        initInfoWindowView();
        // Tapping the map itself closes any open info window.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mBaiduMap != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initmyOrientationListener() {
        // 获取实例化对象
        myOrientationListener = new MyOrientationListener(getActivity().getApplicationContext());
        // 添加监听事件
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each heading change rebuilds the my-location data from the stored first-fix
                // position and accuracy, so the arrow turns without the point moving. Whatever
                // onReceiveLocation set last is replaced by these stored values on the next
                // heading change.
                mXDirection = (int) x;
                // 构造一个定位数据对象
                MyLocationData locData = new MyLocationData.Builder()
                        // 精度圈和方向圈的精度
                        .accuracy(mCurrentAccracy)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        // 设置经纬度
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude).build();
                // 实时设置地图数据
                mBaiduMap.setMyLocationData(locData);

                // 实时的设置之前的图标
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true,
                        mCurrentMarker);
                // The configuration is rebuilt on every heading change, in NORMAL mode with
                // direction enabled and mCurrentMarker as the icon.
                mBaiduMap.setMyLocationConfigeration(config);

            }
        });

    }

    /**
     * The progress bar shown when a change starts stays up until the handler processes the reply
     * to the load that getMapCenter starts when the change finishes.
     */
    private void initListener() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // 拖动地图时:显示加载数据的进度条
                circleProgressBarL.setVisibility(View.VISIBLE);
                Log.i("1756", "onMapStatusChangeStart");

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                Log.i("1756", "onMapStatusChangeFinish");
                // 移动地图结束后:获取中心点的地图信息
                getMapCenter(status);
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus status) {
                Log.i("1756", "onMapStatusChange");
                // Each callback while the map moves builds a new Jumper with the same arguments
                // and attaches it to imageViewItem.
                Jumper jumper = new Jumper(900, 40);
                jumper.attachToView(imageViewItem);
            }
        });
    }

    /**
     * 计算屏幕顶部中点到给定点的距离
     *
     * @param ll
     * @return
     */
    private String getDistanceData(LatLng ll) {

        // Reads the screen metrics, takes the point at the horizontal middle of the top edge,
        // converts it to map coordinates, and returns the DistanceUtil distance from there to ll
        // as a string. With ll as the map center, this is the distance from the center to the top
        // edge. If the projection call throws, the exception is only printed, and centerPoint is
        // still null when it is passed to getDistance.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;
        // The pixel width is halved directly. For example, 1080 px gives x 540 on the top edge.
        int screenWidth = widthPixels;
        int screenHeight = (int) (heightPixels * density);
        //计算地图半径
        Point p = new Point();
        p.set(screenWidth / 2, 0);
        // mBaiduMap is fetched again from the static mMapView if it is null.
        if (mBaiduMap == null) {
            mBaiduMap = mMapView.getMap();
        }
        // This local shadows the field of the same name, so the field set in getMapCenter is not
        // touched here.
        LatLng centerPoint = null;
        try {
            centerPoint = mBaiduMap.getProjection().fromScreenLocation(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        double distance = DistanceUtil.getDistance(centerPoint, ll);
        return String.valueOf(distance);
    }

    /**
     * 地图中心点
     *
     * @param status
     */
    private void getMapCenter(MapStatus status) {
        // Stores the status target in centerPoint, zoomLat and zoomLon, recomputes radiusMapView,
        // then requests entries for the visible bounds. The northeast corner fills the first
        // longitude/latitude pair and the southwest corner the second, each turned into a string
        // by concatenation.
        LatLng mCenterLatLng = status.target;
        centerPoint = mCenterLatLng;
        // 拿到地图半径
        radiusMapView = getDistanceData(mCenterLatLng);
        double lat = mCenterLatLng.latitude;
        double lon = mCenterLatLng.longitude;
        zoomLat = lat;
        zoomLon = lon;
        Log.e("地图中心点坐标", "纬度：" + lat + "经度：" + lon);
        getMapListData(status.bound.northeast.longitude + "",
                status.bound.northeast.latitude + "", status.bound.southwest.longitude + "",
                status.bound.southwest.latitude + "");
    }


    /**
     * jin becomes the latitude and wei the longitude of the LatLng. The icon is the drawable named
     * after the cartype code for codes 0601 to 0614, and any other code gets the hz0601 icon. A
     * null cartype throws at the first equals. The bean is stored in the marker's extra info under
     * "bean", where markerListener reads it back.
     */
    private void setMapMark(double jin, double wei, String cartype, BaiduMapMarkListBean bean) {
        //定义Maker坐标点
        LatLng point = new LatLng(jin, wei);
        //构建Marker图标
        BitmapDescriptor bitmap;

        if (cartype.equals("0601")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0601);
        } else if (cartype.equals("0602")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0602);
        } else if (cartype.equals("0602")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0602);
        } else if (cartype.equals("0603")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0603);
        } else if (cartype.equals("0604")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0604);
        } else if (cartype.equals("0605")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0605);
        } else if (cartype.equals("0606")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0606);
        } else if (cartype.equals("0607")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0607);
        } else if (cartype.equals("0608")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0608);
        } else if (cartype.equals("0609")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0609);
        } else if (cartype.equals("0610")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0610);
        } else if (cartype.equals("0611")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0611);
        } else if (cartype.equals("0612")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0612);
        } else if (cartype.equals("0613")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0613);
        } else if (cartype.equals("0614")) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0614);
        } else {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.hz0601);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        //设置MarkerOptions对象
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(1)
                .extraInfo(bundle);
        //在百度地图上添加Marker并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Stops the orientation listener and location updates, then destroys the MapView and clears
     * the static reference so later fixes are ignored. mCurrentMarker is recycled after the map
     * that used it is destroyed.
     */
    @Override
    public void onDestroy() {
        // 停止方向监听事件
        myOrientationListener.stop();
        // 关闭定位功能
        mBaiduMap.setMyLocationEnabled(false);
        // 停止定位
        GPSLocation.stopGPSPostion(this);
        mMapView.onDestroy();
        mMapView = null;
        mCurrentMarker.recycle();
        super.onDestroy();
    }

    /**
     * One view shared by every marker's info window; markerListener overwrites its text views on
     * each tap.
     */
    private View infoWindowView;
    InfoWindow mInfoWindow;

    private TextView startAddress, endAddress, carName, carLength, timeData;
    private Button callBTN, infoBTN;

    /**
     * 初始化infowindow布局
     */
    private void initInfoWindowView() {
        // Caches the child views of infoWindowView that markerListener fills, so it must run after
        // that view is inflated.
        startAddress = (TextView) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.startAddress);
        endAddress = (TextView) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.endAddress);
        carName = (TextView) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.carName);
        carLength = (TextView) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.carLength);
        timeData = (TextView) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.timeData);
        infoBTN = (Button) infoWindowView.findViewById(org.simple.cylavex.zjlo.R.id.infoBTN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts location updates on every resume. Because isFirstLoc is false after the first
        // fix, onReceiveLocation does not stop the client again, so it keeps running until
        // onPause.
        locationClient.start();
        myOrientationListener.start();
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationClient.stop();
        myOrientationListener.stop();
        // Hides the map and pauses it along with location and orientation updates; onResume
        // reverses each step.
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
    }

    /**
     * Latest fix received, kept whether or not it recentered the map.
     */
    private BDLocation location;
    /**
     * True until a fix is handled; postionBaiMap sets it back so the next fix recenters the map.
     */
    private boolean isFirstLoc = true;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // mMapView is null once onDestroy has run, so fixes arriving after that are dropped.
        if (location == null || mMapView == null) {
            return;
        }
        this.location = location;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                mCurrentMarker));

        MyLocationData locData = new MyLocationData.Builder().direction(mXDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // Only the first fix after isFirstLoc is set stores the accuracy and position, animates to
        // it at zoom 15 and stops the client; later fixes only move the my-location point.
        if (isFirstLoc) {
            isFirstLoc = false;
            mCurrentAccracy = location.getRadius();
            // 保存当前的地址
            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location
                            .getLongitude()),15);
            mBaiduMap.animateMapStatus(u);
            locationClient.stop();
        }


    }

    /**
     * 放大
     */
    private void zoomInMap() {
        // The current zoom is checked before the step. At 18.5 one more zoomIn is animated; at 19
        // the button is disabled and a toast is shown. zoomOutMap enables it again.
        if (mBaiduMap.getMapStatus().zoom < 19) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            zoomOutBtn.setEnabled(true);
        } else {
            Toast.makeText(getActivity(), "已经放大最大值！", Toast.LENGTH_SHORT).show();
            zoomInBtn.setEnabled(false);
        }
    }

    /**
     * 缩小
     */
    private void zoomOutMap() {
        // Mirrors zoomInMap with a lower limit of 3. At 3.5 it still zooms out; at 3 the zoom-out
        // button is disabled until the next zoom in enables it.
        if (mBaiduMap.getMapStatus().zoom > 3) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            zoomInBtn.setEnabled(true);
        } else {
            zoomOutBtn.setEnabled(false);
            Toast.makeText(getActivity(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.simple.cylavex.zjlo.R.id.zoomin:
                zoomInMap();
                break;
            case org.simple.cylavex.zjlo.R.id.zoomout:
                zoomOutMap();
                break;
            case org.simple.cylavex.zjlo.R.id.position:
                postionBaiMap();
                break;
            case org.simple.cylavex.zjlo.R.id.refresh:
                // Reloads entries for the current map status without waiting for a pan.
                getMapCenter(mBaiduMap.getMapStatus());
                break;
        }
    }

    //定位按钮
    public void postionBaiMap() {
        // Restarts the client and sets isFirstLoc, so the next fix is handled as a first fix: it
        // recenters the map and stops the client again.
        locationClient.start();
        isFirstLoc = true;

    }

    private int num = 0;
    //设置marker点击事件
    BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {

            BaiduMapMarkListBean bean = (BaiduMapMarkListBean) marker.getExtraInfo().getSerializable("bean");

            mInfoWindow = new InfoWindow(infoWindowView, marker.getPosition(), -47);

            startAddress.setText(bean.getStart_city_name());
            endAddress.setText(bean.getEnd_city_name());
            carLength.setText(bean.getWidth() + "米");
            carName.setText(bean.getDicname());
            String phoneNumber = bean.getUsermobile();
            //显示安装好的infoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);

            // carid and carType are fields read when infoBTN is pressed, and the button's listener
            // is replaced on every tap, so it opens the details of the most recently tapped
            // marker.
            carid = bean.getCarid();
            carType = "2";
            infoBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CarDetailActivity.class);//从这里去详情页面的Activity
                    intent.putExtra("car_line_id", carid);
                    intent.putExtra("goodsType", carType);
                    startActivity(intent);
                }
            });
            return true;
        }
    };
    String carid;
    String carType;
}
