/*
 * An address picker that lets the user either choose a point of interest found inside the city
 * passed in the intent, or drag the map to a spot and confirm it with a typed keyword. Both paths
 * return RESULT_OK with the string extras addressAll, Longitude and Latitude. Shared state ties
 * the callbacks together: cenpt is set by the first location fix, by the city geocode and by every
 * finished map drag. address is set by reverse geocoding the map centre, and content by the
 * keyword field. The first location fix also starts the city geocode that recentres the map.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.view.CircleProgressBar;
import org.simple.cylavex.zjlo.R;

/**
 * 拖动百度地图获取准确位置
 */
public class SuggestionAddressList extends SimpleActivity implements View.OnClickListener, BDLocationListener, OnGetSuggestionResultListener, TextWatcher, OnGetPoiSearchResultListener, AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    private Button cancel;
    private RelativeLayout movemap;
    private EditText keyword;
    private ListView suggess_list;
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    private ChinaAppliction chinaApp;
    private List<PoiInfo> resultPOi;
    private Button position;
    /**
     * Reverse geocoder for the map centre; it reports to this activity's
     * onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder;
    /**
     * Forward geocoder for the city name; GetCity recreates it on every call.
     */
    private GeoCoder mSearch;
    private BaiduMap baiduMap;
    private MapView map;
    /**
     * The point returned when the user confirms with the cancel button.
     */
    public LatLng cenpt = null;
    /**
     * The intent extra "cityposition", used both as the search city and as the initial keyword.
     */
    private String cityposition = "";
    /**
     * The latest keyword text, which the adapter also uses to pick the highlighted part of each
     * name.
     */
    private String content = "";
    /**
     * Address of the first POI from the latest reverse geocode; it prefixes addressAll when the
     * user confirms from the map.
     */
    private String address = "";
    /**
     * Stays null until the first location fix, and until then the locate buttons do nothing.
     */
    private BDLocation bdLocation = null;
    private LocationClient mLocationClient;
    private CircleProgressBar zcircleProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestionaddresslist_view);
        movemap = (RelativeLayout) findViewById(R.id.movemap);
        mine_postion = (LinearLayout) findViewById(R.id.mine_postion);
        mine_postion.setOnClickListener(this);
        map = (MapView) findViewById(R.id.map);
        baiduMap = map.getMap();
        baiduMap.setOnMapStatusChangeListener(this);
        zcircleProgressBar = (CircleProgressBar) findViewById(R.id.zcircleProgressBar);
        zcircleProgressBar.setColorSchemeResources(org.cylavex.simplelib.R.color.holo_red_light,
                org.cylavex.simplelib.R.color.holo_green_light, org.cylavex.simplelib.R.color.holo_orange_light);
        cityposition = getIntent().getStringExtra("cityposition");
        Log.e("sampleco", cityposition);
        mypositionaddress = (TextView) findViewById(R.id.mypositionaddress);
        chinaApp = (ChinaAppliction) getApplication();
        // The location client belongs to the application; this activity registers and starts it
        // here, then stops and unregisters it in onDestroy.
        mLocationClient = chinaApp.mLocationClient;
        mLocationClient.registerLocationListener(this); // 注册监听函数
        mLocationClient.start();
        // Shows the application's last known address before this screen receives its own fix.
        if (chinaApp.location != null) {
            mypositionaddress.setText(chinaApp.location.getAddrStr());
        }

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        position = (Button) findViewById(R.id.position);
        position.setOnClickListener(this);
        geoCoder = GeoCoder.newInstance();
        // A single option object is reused; each map drag replaces its location.
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        keyword = (EditText) findViewById(R.id.keyword);
        keyword.addTextChangedListener(this);
        suggess_list = (ListView) findViewById(R.id.suggess_list);
        suggess_list.setOnItemClickListener(this);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // The initial search uses the city name as the keyword, so the list opens with up to 20
        // POIs matching the city.
        mPoiSearch.searchInCity((new PoiCitySearchOption()).pageCapacity(20).city(cityposition)
                .keyword(cityposition));
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // An empty field starts no search, so the previous list stays on screen.
        content = keyword.getText().toString();
        if (content.length() != 0) {
            zcircleProgressBar.setVisibility(View.VISIBLE);
            // Every text change sends a new search; onGetPoiResult hides the spinner again.
            mPoiSearch.searchInCity((new PoiCitySearchOption()).pageCapacity(20).city(cityposition)
                    .keyword(content)); // Poi精确搜索
        }
    }

    /**
     * Geocodes the city name and animates the map to that point. This can move the view away from
     * where onReceiveLocation centred it. Only a point with both latitude and longitude above zero
     * is accepted, and that point also becomes cenpt.
     */
    public void GetCity() {// 得到坐标
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        mSearch.geocode(new GeoCodeOption().city(cityposition).address(cityposition));

        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                if (result.getLocation() != null && baiduMap != null) {

                    if (result.getLocation().latitude > 0 && result.getLocation().longitude > 0) {
                        double lat = result.getLocation().latitude;
                        double lon = result.getLocation().longitude;
                        cenpt = result.getLocation();
                        LatLng latlng = new LatLng(lat, lon);
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);// 设置百度地图的中心点
                        baiduMap.animateMapStatus(msu);
                    }

                }

            }

            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 没有检测到结果
                }
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult results) {
        // A non-null result is read but not used further.
        if (results == null || results.getAllSuggestions() == null) {
            Toast.makeText(SuggestionAddressList.this, "没找到结果", Toast.LENGTH_SHORT).show();
            return;
        } else {
            results.getAllSuggestions();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    /**
     * Lists POI names and addresses, and highlights the first match of content inside each name.
     */
    private class Adapter extends BaseAdapter {

        private List<PoiInfo> data;

        public Adapter(List<PoiInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SuggestionAddressList.this).inflate(
                        R.layout.suggestionaddresslist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.address_info = (TextView) convertView.findViewById(R.id.address_info);
                viewHolder.address_name = (TextView) convertView.findViewById(R.id.address_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // If content is "公园" and the name is "中山公园", indexOf gives 2 and the span covers 2 to
            // 4. Empty content matches at 0 and produces a zero-width span.
            if (data.get(position).name.length() >= content.length()
                    && data.get(position).name.indexOf(content) >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(data.get(position).name);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ee4c41"));
                Log.i("索引开始", (data.get(position).name.indexOf(content) + ";" + content.length()));

                builder.setSpan(redSpan, data.get(position).name.indexOf(content),
                        data.get(position).name.indexOf(content) + content.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.address_name.setText(builder);
            } else {
                viewHolder.address_name.setText(data.get(position).name);
            }
            viewHolder.address_info.setText(data.get(position).address);
            return convertView;
        }

        private class ViewHolder {
            TextView address_info;
            TextView address_name;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        zcircleProgressBar.setVisibility(View.GONE);
        // With no POIs the list is hidden and the drag-the-map hint is shown, so the user has to
        // pick the spot on the map and confirm with the keyword.
        if (poiResult == null || poiResult.getAllPoi() == null) {
            Toast.makeText(this, "没找到结果，请滑动地图到该地点具体位置...", Toast.LENGTH_LONG).show();
            movemap.setVisibility(View.VISIBLE);
            suggess_list.setVisibility(View.GONE);
        } else {
            suggess_list.setVisibility(View.VISIBLE);

            resultPOi = poiResult.getAllPoi();
            // A new adapter is built for each result set.
            suggess_list.setAdapter(new Adapter(resultPOi));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        PoiInfo temp = (PoiInfo) arg0.getItemAtPosition(position);
        Intent intent = new Intent();
        Log.e("详细选择页经纬度", temp.location.longitude + ":" + temp.location.latitude);
        // addressAll is the POI address followed by its name, and both coordinates are sent as
        // decimal strings.
        intent.putExtra("addressAll", temp.address + temp.name);
        intent.putExtra("Longitude", "" + temp.location.longitude);
        intent.putExtra("Latitude", "" + temp.location.latitude);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    ReverseGeoCodeOption reverseGeoCodeOption;
    private TextView mypositionaddress;
    public LinearLayout mine_postion;

    /**
     * The map centre becomes cenpt at once. The address for that point arrives later in
     * onGetReverseGeoCodeResult, so a quick confirm can pair the new point with the previous
     * address.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        cenpt = mapStatus.target;
        Log.i("1756", "滑动经纬度纬度：" + cenpt.latitude + "经度：" + cenpt.longitude);

        reverseGeoCodeOption.location(new LatLng(cenpt.latitude, cenpt.longitude));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        geoCoder.setOnGetGeoCodeResultListener(this);

    }

    @Override
    public void onClick(View v) {
        // The position button and the mine_postion layout both animate to the first location fix
        // at zoom 18.
        if (v.getId() == R.id.position) {
            if (bdLocation == null) {
            } else {
                LatLng mlatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mlatLng, 18f);
                baiduMap.animateMapStatus(msu);
            }
        }
        if (v.getId() == R.id.cancel) {
            // An empty or whitespace-only keyword shows an error on the field and returns nothing.
            if (content.trim().length() == 0 || content == null) {
                keyword.setError("关键词不能为空？");
            } else {
                if (cenpt != null) {
                    // The same positive-coordinate rule as GetCity applies. For example, an
                    // address "X路1号" and keyword "Y" give addressAll "X路1号Y".
                    if (cenpt.latitude > 0 && cenpt.longitude > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("addressAll", address + content);
                        intent.putExtra("Longitude", "" + cenpt.longitude);
                        intent.putExtra("Latitude", "" + cenpt.latitude);
                        setResult(-1, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "没有匹配位置，请重新输入关键词", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有匹配位置，请重新输入关键词", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (v.getId() == R.id.mine_postion) {
            if (bdLocation == null) {
            } else {
                LatLng mlatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mlatLng, 18f);
                baiduMap.animateMapStatus(msu);
            }
        }
    }

    /**
     * Only the first fix is handled; later fixes are ignored, although the client keeps running
     * until onDestroy.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && baiduMap != null) {
            if (isFirstLoc) {
                isFirstLoc = false;
                // Starts the city geocode; its result may recentre the map after the fix below
                // does.
                GetCity();
                bdLocation = location;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                if (ll != null) {
                    // The fix becomes cenpt, so a confirm made before any drag uses the device
                    // position.
                    cenpt = ll;
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, 18f);
                    baiduMap.animateMapStatus(msu);
                }
            }
        }
    }

    /**
     * The MapView needs the activity's resume, pause and destroy events forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * Stops location updates and releases every search object and the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mLocationClient.unRegisterLocationListener(this); // 注销监听函数
        if (mSearch != null) {
            mSearch.destroy();
        }
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        geoCoder.destroy();
        map.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        // An empty POI list keeps the previous address.
        if (arg0.getPoiList() != null) {
            if (arg0.getPoiList().size() > 0) {
                address = arg0.getPoiList().get(0).address;
                Log.i("1756", "泛解析地址" + address);
            }
        }
    }

}
