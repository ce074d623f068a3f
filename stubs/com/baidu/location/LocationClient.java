// Stand-in for the Baidu location SDK's LocationClient (a device that stands in Guangzhou's centre): start() reports one
// network fix there to the registered listeners on the main thread, with city and district if the option asks for an
// address; stop() drops a report not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Each start reports one fix, whatever the scan span, where the SDK's client repeats fixes
     * every scan span (ms) once that is 1000 or more.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, 23.1291, 113.2644, 40f,
                option.isNeedAddress ? "广州市" : null, option.isNeedAddress ? "越秀区" : null);
        main.post(() -> {
            if (started) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
