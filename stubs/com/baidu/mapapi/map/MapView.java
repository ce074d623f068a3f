// Stand-in for the Baidu map SDK's MapView: a plain view (nothing is drawn) holding one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (SDKInitializer.getContext() == null) {
            throw new IllegalStateException("call SDKInitializer.initialize(Context) before making a MapView");
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    // No rendering to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
