// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay turns into a marker.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker newMarker();
}
