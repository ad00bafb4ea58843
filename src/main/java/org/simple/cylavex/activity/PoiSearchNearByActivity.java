/*
 * Shows the user's position on a Baidu map, searches for nearby places matching a keyword from the
 * launching intent, and lets the user pick one and start navigation to it. The location client
 * reports a fix about every second to onReceiveLocation, which stores it; the first fix centres
 * the map and calls nearbySearch. onGetPoiResult draws the results through a MyPoiOverlay, a tap
 * on a result requests its detail, and onGetPoiDetailResult shows name, distance and address and
 * stores end and endAddress for the nav button. Between fixes the orientation listener redraws the
 * position marker with the latest heading. Location and sensor updates start in onStart and stop
 * in onPause, and onDestroy releases the map, search and location client.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.MyOrientationListener;
import org.simple.cylavex.zjlo.R;

public class PoiSearchNearByActivity extends SimpleActivity implements
		View.OnClickListener, BDLocationListener, BaiduMap.OnMyLocationClickListener, BaiduMap.OnMapClickListener, OnGetPoiSearchResultListener {
	private BaiduMap mBaiduMap;
	private TextView tie, poi_name, poi_distance;
	private MapView mMapView;
	View view;
	TextView myPositionText;
	int i;
	/**
	 * Created with the activity; its result listener is set in onCreate and it is destroyed in
	 * onDestroy.
	 */
	private PoiSearch poiSearch = PoiSearch.newInstance();
	private BDLocation location;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private int mXDirection;
	private float mCurrentAccracy;
	private Button zoomin, zoomout;
	/**
	 * Cleared by the first fix so that recentring and the search happen once per activity
	 * instance.
	 */
	private boolean isFirstLoc = true;
	private RelativeLayout resultinfo;
	private ImageButton nav;
	private String keyword;
	private LatLng end;
	private String endAddress;
	private ChinaAppliction china;
	private LocationClient myLocation;
	private MyOrientationListener myOrientationListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_poisearchnearby_layout);
		// Inflated but never attached; it is drawn into the info window shown over a tapped
		// result, and myPositionText holds that result's number.
		view = LayoutInflater.from(this).inflate(R.layout.y_map_item, null);
		myPositionText = (TextView) view.findViewById(R.id.my_postion);

		keyword = getIntent().getStringExtra("keyword");
		china=(ChinaAppliction) getApplication();
		//百度地图
		myLocation=new LocationClient(getApplicationContext());
		nav = (ImageButton) findViewById(R.id.nav);
		// Navigation needs both a fix and a chosen place: before the first fix location is null,
		// and before any detail result end is null, so the NullPointerException is caught and
		// printed and the tap does nothing.
		nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					LatLng s=new LatLng(location.getLatitude(), location.getLongitude());
					launchNavigator(s,
							end,location.getAddrStr(),endAddress);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMyLocationClickListener(this);
		mBaiduMap.setOnMapClickListener(this);

		resultinfo = (RelativeLayout) findViewById(R.id.resultinfo);
		tie = (TextView) findViewById(R.id.tie);
		tie.setText(keyword);
		poi_name = (TextView) findViewById(R.id.poi_name);
		poi_distance = (TextView) findViewById(R.id.poi_distance);

		// Options and listener are set before start is called below.
		myLocation.setLocOption(getLocationClientOption());
		myLocation.registerLocationListener(this);
		poiSearch.setOnGetPoiSearchResultListener(this);

		zoomin = (Button) findViewById(R.id.zoomin);
		zoomout = (Button) findViewById(R.id.zoomout);
		zoomin.setOnClickListener(this);
		zoomout.setOnClickListener(this);
		// The map opens at zoom level 13 until the first fix recentres it.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(13).build();
		MapStatusUpdate mMapStatueUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatueUpdate);
		mMapView.refreshDrawableState();
		initOritationListener();
		myLocation.start();
	}

	
	private void launchNavigator(LatLng start,LatLng end,String startAddr,String endAddr) {
		
		// BNaviPoint takes longitude before latitude; both points use BD09LL, the same type the
		// location client is asked to return.
		BNaviPoint startPoint = new BNaviPoint(start.longitude,start.latitude,startAddr, BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint endPoint = new BNaviPoint(end.longitude, end.latitude, endAddr,BNaviPoint.CoordinateType.BD09LL);
		// When navigation is ready, onJumpToNavigator passes its configuration bundle as extras to
		// BNavigatorActivity; the downloader callback does nothing.
		BaiduNaviManager.getInstance().launchNavigator(this,
				startPoint,
				endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(PoiSearchNearByActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}

	/**
	 * 初始化方向传感器
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Position and accuracy come from the values stored at the latest fix, so
						// only the heading changes here.
						mXDirection = (int) x;
						// Before the first fix no position is stored, so the heading is only kept
						// in mXDirection and applied by the next onReceiveLocation.
						if (location == null) {
							return;
						}
						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLantitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.mipmap.navi_map_gps_locked);
						MyLocationConfiguration config = new MyLocationConfiguration(
								MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
					}
				});
	}

	/**
	 * 百度定位参数配置
	 */
	private LocationClientOption getLocationClientOption() {
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		// Address data is requested so that getAddrStr has text for the location toast and the
		// navigation start label.
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix about every 1000 ms, so onReceiveLocation keeps refreshing the stored
		// coordinates.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);// 需要地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		return option;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消监听函数
		mBaiduMap.setMyLocationEnabled(false);
		myLocation.stop();
		myLocation.unRegisterLocationListener(this);
		poiSearch.destroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
		// Location and orientation updates stop while paused; onStart starts them again.
		myLocation.stop();
		myOrientationListener.stop();
	}

	public void end(View v) {
		finish();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && mMapView != null) {
			// Kept for the nav button, the location toast and the distance shown in
			// onGetPoiDetailResult.
			this.location = location;

			// 设置自定义图标
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.mipmap.navi_map_gps_locked);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
			MyLocationData locData = new MyLocationData.Builder()
					.direction(mXDirection)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Every fix stores accuracy and coordinates; only the first fix recentres the map and
			// starts the search. nearbySearch reads the stored coordinates, so they must be set
			// before it runs.
			mCurrentAccracy = location.getRadius();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// Page 0 asks for the first page of results.
				nearbySearch(0);
				Log.i("测试", "定位耗时");

			}
		}

	}

	@Override
	protected void onStart() {
		// 开启定位
		super.onStart();
		myLocation.start();
		myOrientationListener.start();
	}

	@Override
	public boolean onMyLocationClick() {
		// Shows the address of the latest fix, if any; returning false leaves the click to the
		// map.
		if (location != null)
			Toast.makeText(this, location.getAddrStr(), Toast.LENGTH_SHORT)
					.show();
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		// A detail is shown only with no error and a known position, since the distance is
		// measured from the current fix.
		if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR
				&& location != null) {
			resultinfo.setVisibility(View.VISIBLE);

			poi_name.setText(poiDetailResult.getName());
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The distance is cut to whole metres, e.g. 1234.7 shows as "1234米  |  " followed by
			// the address.
			poi_distance.setText((int) (DistanceUtil.getDistance(ll,
					poiDetailResult.getLocation())) + "米  |  "
					+ poiDetailResult.getAddress());

			// The nav button reads these; the place name, not its address, becomes the destination
			// label.
			end = poiDetailResult.getLocation();
			endAddress = poiDetailResult.getName();
		}

	}

	/**
	 * Draws the inflated view as a bitmap over the given point with no vertical offset; tapping it
	 * or the map hides it again.
	 */
	private void showLocation(double latitude, double longitude) {
		InfoWindow.OnInfoWindowClickListener listener = null;

		listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		};

		LatLng latlng = new LatLng(latitude, longitude);

		BitmapDescriptor bit = BitmapDescriptorFactory.fromView(view);
		InfoWindow mInfoWindow = new InfoWindow(bit, latlng, 0, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Removes the previous results' markers before the new overlay is drawn.
			mBaiduMap.clear();
			overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);

			// This replaces the listener set just above; the wrapper lets the overlay handle the
			// tap and then shows the info window over that marker.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					double latitude = marker.getPosition().latitude;
					double longitude = marker.getPosition().longitude;

					System.out.println(latitude + " " + longitude
							+ "00000000000000");

					Log.v("poi_debug", "Marker");
					overlay.onMarkerClick(marker);
					showLocation(latitude, longitude);
					return false;
				}
			});

			// Data must be set before addToMap, which creates the markers from it.
			overlay.setData(result);

			Log.v("poi_debug", "" + result);
			overlay.addToMap();
		}

	}

	/**
	 * Assigned in onGetPoiResult and read by the marker listener it installs.
	 */
	PoiOverlay overlay;

	/**
	 * Reads the stored coordinates, so it must run only after onReceiveLocation has set them.
	 */
	private void nearbySearch(int page) {
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(new LatLng(mCurrentLantitude,
				mCurrentLongitude));
		nearbySearchOption.keyword(keyword);
		// The radius is 1000000 metres, i.e. 1000 km around the stored position.
		nearbySearchOption.radius(1000000);
		nearbySearchOption.pageNum(page);
		poiSearch.searchNearby(nearbySearchOption);

	}

	public class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int arg0) {
			Log.v("poi_debug", "" + arg0);
			// The index is zero-based but shown one-based, e.g. the third result shows "3".
			myPositionText.setText("" + (arg0 + 1));
			// The tapped result's uid is used to request its detail, which arrives in
			// onGetPoiDetailResult.
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(arg0);
			poiSearch.searchPoiDetail(new PoiDetailSearchOption()
					.poiUid(poiInfo.uid));

			Log.v("poi_debug", "arg0");
			return true;

		}

	}

	@Override
	public void onClick(View v) {
		// The zoom is read before changing it. Zooming in is allowed while the level is at most
		// 18, so from 18 one more step is taken; zooming out is allowed while it is above 4. At a
		// limit the button is disabled and a toast shown, and each successful step enables the
		// opposite button again.
		float zoomLevel = mBaiduMap.getMapStatus().zoom;
		switch (v.getId()) {
		case R.id.zoomin:
			if (zoomLevel <= 18f) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomout.setEnabled(true);
			} else {
				Toast.makeText(this, "已经放至最大！", Toast.LENGTH_SHORT).show();
				zoomin.setEnabled(false);
			}
			break;
		case R.id.zoomout:
			if (zoomLevel > 4f) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomin.setEnabled(true);
			} else {
				zoomout.setEnabled(false);
				Toast.makeText(this, "已经缩至最小！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
}
