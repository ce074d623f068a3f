// Stand-in for afinal's FinalHttp: a real HTTP GET on a background thread, the answer delivered to the AjaxCallBack on
// the main thread. With the system property broker.server set (e.g. http://127.0.0.1:8099), the URL's scheme and host
// are replaced by it, path and query kept.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {

    @SuppressWarnings("unchecked")
    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> callback = (AjaxCallBack<Object>) callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        String server = System.getProperty("broker.server");
        final String target = server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]*", server);
        main.post(callback::onStart);
        new Thread(() -> {
            int code = 0;
            try {
                // No timeout or retry is set here; afinal's client has a 10-second socket timeout
                // and retries failed requests.
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                code = connection.getResponseCode();
                if (code >= 300) {
                    throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                }
                final String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                connection.disconnect();
                main.post(() -> callback.onSuccess(body));
            } catch (final IOException e) {
                final int errorNo = code;
                main.post(() -> callback.onFailure(e, errorNo, e.getMessage()));
            }
        }).start();
    }
}
