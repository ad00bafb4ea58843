// Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps the map's status (centre, zoom),
// its markers, info window, "my location" data and listeners, and fires them. A status change
// (setMapStatus / animateMapStatus) is applied at once and reported to the
// OnMapStatusChangeListener on the main looper (start, change, finish). getMapStatus().bound is the
// area the MapView shows at that centre and zoom. Nothing is drawn. Tests make a marker tap with
// performMarkerClick(marker), finding markers through getMarkers().
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final MapView view;
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private final List<Marker> markers = new ArrayList<Marker>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMyLocationClickListener myLocationClickListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        int width = width();
        int height = height();
        LatLngBounds bound = new LatLngBounds(fromScreen(width, 0), fromScreen(0, height));
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        final MapStatus before = getMapStatus();
        if (update.target != null) {
            target = update.target;
        }
        float newZoom = Float.isNaN(update.zoom) ? zoom : update.zoom;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom + update.zoomBy));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(before);
                    listener.onMapStatusChange(getMapStatus());
                    listener.onMapStatusChangeFinish(getMapStatus());
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.create();
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** A tap on a marker: hands it to the marker click listener, as the SDK does on a touch. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markers.contains(marker)
                && markerClickListener.onMarkerClick(marker);
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** The point shown at pixel (x, y) of the map view (Web Mercator, 256 px world at zoom 0). */
    LatLng fromScreen(int x, int y) {
        double world = 256 * Math.pow(2, zoom);
        double centreX = (target.longitude + 180) / 360 * world;
        double sinLat = Math.sin(Math.toRadians(target.latitude));
        double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world;
        double px = centreX + (x - width() / 2.0);
        double py = centreY + (y - height() / 2.0);
        double longitude = px / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        return new LatLng(latitude, longitude);
    }
}
