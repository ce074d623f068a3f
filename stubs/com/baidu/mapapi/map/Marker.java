// Stand-in for the Baidu map SDK's Marker: a marker a BaiduMap holds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Fixed once made in this stub, unlike Baidu's Marker, which can be moved with setPosition.
 */
public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final int zIndex;
    private final boolean draggable;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
