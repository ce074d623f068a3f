package com.bradano.broker.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.bradano.broker.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk named by the "download" extra into the app's folder on external storage,
 * then opens the installer on it and stops.
 */
public class AppUpgradeService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = BaseApplication.serverUrl(intent.getStringExtra("download"));
		new Thread() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(), "FangWangWang");
				dir.mkdirs();
				File apk = new File(dir, "update.apk");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					Log.e("AppUpgradeService", "download failed: " + url, e);
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
