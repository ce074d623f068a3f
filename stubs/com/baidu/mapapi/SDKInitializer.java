// Stand-in for the Baidu map SDK (no renderer here): initialize records the application context, which MapView
// requires, as the real SDK does.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    /**
     * Only stores the context; the SDK also loads its native libraries here.
     */
    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
