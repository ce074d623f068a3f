// Stand-in for the Baidu map SDK's BaiduMap: keeps its markers, the user's location and the point it is centred on;
// performMarkerClick stands for a tap on a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener onMarkerClickListener;
    private MyLocationData locationData;
    private LatLng target;

    BaiduMap() {
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.newMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public boolean performMarkerClick(Marker marker) {
        return markers.contains(marker) && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * The centre jumps at once here; the SDK moves the map there over an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        target = update.target;
    }

    public LatLng getTarget() {
        return target;
    }
}
