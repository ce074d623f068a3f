package com.bradano.broker.utils;

import com.bradano.broker.base.BaseApplication;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpUtil {

	private static final String BOUNDARY = "----BrokerFormBoundary";

	/**
	 * POSTs the text params and the files (form name to file, may be null) as multipart/form-data.
	 * Returns the reply body, or null when the request fails.
	 */
	public String doPostfilesWithText(String url, List<NameValuePair> params, Map<String, File> files) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(BaseApplication.serverUrl(url))
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			for (NameValuePair param : params) {
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ param.getName() + "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ file.getKey() + "\"; filename=\"" + file.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					copy(new FileInputStream(file.getValue()), out);
					write(out, "\r\n");
				}
			}
			write(out, "--" + BOUNDARY + "--\r\n");
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (IOException e) {
			MyLog.logError("" + e);
			return null;
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
