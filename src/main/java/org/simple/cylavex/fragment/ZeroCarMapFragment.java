/*
 * Shows cars on a Baidu map. Each time the user finishes moving the map, the visible bounds go to
 * BaiduMapPresenter, whose reply comes back to the handler as a message. The handler redraws one
 * marker per car, each carrying its bean in its extra info, and the marker click listener reads
 * that bean to open the detail screen. The MapView's lifecycle is driven from this fragment's own
 * callbacks.
 */
package org.simple.cylavex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.BaiduMapMarkListBean;
import org.simple.cylavex.presenter.BaiduMapPresenter;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 零担车源地图: the cars inside the visible map area as markers; a marker opens the car's detail
 * (goodsType "2", as in ZeroCarListFragment).
 */
public class ZeroCarMapFragment extends Fragment {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * One descriptor is shared by every marker, and it is recycled only when the fragment is
	 * destroyed.
	 */
	private BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// a reply that comes after the screen is gone finds no map or activity to show it
			if (getActivity() == null) {
				return;
			}
			// What 166 carries the reply bundle, whose success value is the string "true" or
			// "false"; what 167 only shows a failure toast.
			switch (msg.what) {
			case 166:
				Bundle bundle = msg.getData();
				if ("true".equals(bundle.get("success"))) {
					// Clearing first drops the markers of the previous area, so markers do not
					// pile up across moves.
					mBaiduMap.clear();
					List<BaiduMapMarkListBean> list = (List) bundle.get("baiduMapMarkList");
					for (BaiduMapMarkListBean bean : list) {
						Bundle extra = new Bundle();
						extra.putSerializable("bean", bean);
						// Double.valueOf throws NumberFormatException if a start coordinate string
						// is not a number.
						mBaiduMap.addOverlay(new MarkerOptions()
								.position(new LatLng(Double.valueOf(bean.getStart_lat()), Double.valueOf(bean.getStart_lon())))
								.icon(bitmap).zIndex(1).extraInfo(extra));
					}
				} else if ("false".equals(bundle.get("success"))) {
					mBaiduMap.clear();
				} else {
					// Any other success value, including a missing key, means the reply had no
					// usable result.
					ToastUtil.showToastLong("服务器未作出任何回应", getActivity());
				}
				break;
			case 167:
				ToastUtil.showToastLong("访问服务器失败", getActivity());
				break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zerocarmapfragment, container, false);
		mMapView = (MapView) view.findViewById(R.id.zmapView);
		mBaiduMap = mMapView.getMap();
		// 移动地图结束后 取可见区域内的车源
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// A new presenter is made for each move. The bounds go as strings in the order
				// northeast longitude, northeast latitude, southwest longitude, southwest
				// latitude.
				new BaiduMapPresenter(handler).getMapCarListData(status.bound.northeast.longitude + "",
						status.bound.northeast.latitude + "", status.bound.southwest.longitude + "",
						status.bound.southwest.latitude + "");
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				BaiduMapMarkListBean bean = (BaiduMapMarkListBean) marker.getExtraInfo().getSerializable("bean");
				Intent intent = new Intent(getActivity(), CarDetailActivity.class);
				intent.putExtra("car_line_id", bean.getCarid());
				intent.putExtra("goodsType", "2");
				startActivity(intent);
				// Returning true consumes the click.
				return true;
			}
		});
		// 以当前位置为中心
		ChinaAppliction china = (ChinaAppliction) getActivity().getApplication();
		// With no location yet, the map keeps its default view.
		if (china.location != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(china.location.getLatitude(), china.location.getLongitude()), 12));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView must receive resume, pause and destroy from its host, as the Baidu SDK
		// requires.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		bitmap.recycle();
		super.onDestroy();
	}
}
