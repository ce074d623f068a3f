// Stand-in for the Baidu map SDK's GeoCoder (no map data here): answers every address, on the main thread, with a point
// derived from the city and address text, spread within about 10 km of Guangzhou's centre; the same text always gets
// the same point. A blank address can't be resolved: its result has no location.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        int hash = (option.city + "|" + option.address).hashCode();
        final GeoCodeResult result = new GeoCodeResult(option.address == null || option.address.trim().isEmpty() ? null
                : new LatLng(23.1291 + ((hash & 0xffff) / 65535.0 - 0.5) * 0.2, 113.2644 + ((hash >>> 16) / 65535.0 - 0.5) * 0.2));
        main.post(() -> listener.onGetGeoCodeResult(result));
        // Always true here; the SDK's returns false when it can't send the request.
        return true;
    }
}
