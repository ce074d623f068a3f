/*
 * Application-wide setup: onCreate records the screen size, builds shared display options and
 * initialises Universal Image Loader, and the Volley queue is created on first use. Both the image
 * downloader and the queue's HurlStack pass every URL through serverUrl, so one system property
 * redirects images and API calls alike. A request added with a tag can be cancelled, together with
 * the others sharing that tag, through that tag.
 */
package com.bradano.broker.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: screen size, image loader and the one Volley request queue.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	public static int screenWidth;
	public static int screenHeight;
	public static DisplayImageOptions options;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance works for any code that runs later in the process.
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Memory and disk caching are turned on for every displayed image, as the loader's
		// default.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String url, Object extra) throws IOException {
						// The URL is rewritten just before the network fetch.
						return super.getStreamFromNetwork(serverUrl(url), extra);
					}
				}).build());
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * With the system property broker.server set (e.g. http://127.0.0.1:8099), the URL's scheme
	 * and host (and port) are replaced by it, path and query kept. Unset, the URL is returned as is.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("broker.server");
		// ^\w+:// matches the scheme and [^/]* the host and port up to the first slash. A URL with
		// no scheme is returned unchanged because the anchored pattern does not match, and
		// replaceFirst treats $ or a backslash in the property as replacement syntax.
		return server == null ? url : url.replaceFirst("^\\w+://[^/]*", server);
	}

	public RequestQueue getRequestQueue() {
		// Created on first use, which is why cancelPendingRequests checks for null before any
		// request exists.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String url) {
					return serverUrl(url);
				}
			}));
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	/**
	 * The tag (a String TAG or a Context) lets cancelPendingRequests cancel the request.
	 */
	public <T> void addToRequestQueue(Request<T> req, Object tag) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * Alias of cancelPendingRequests.
	 */
	public void cancelPendingRequest(Object tag) {
		cancelPendingRequests(tag);
	}
}
