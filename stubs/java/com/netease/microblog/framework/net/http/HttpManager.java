/*
 * STAND-IN for the weibo SDK framework's HttpManager, which cannot be had: written from its caller
 * AbstractHttpTask. A queue run by one background thread: each request goes out with
 * HttpURLConnection and its outcome is handed to AbstractHttpTask.dispatchSuccess/dispatchError.
 */
package com.netease.microblog.framework.net.http;

import com.netease.microblog.framework.net.task.AbstractHttpTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

public class HttpManager {
	private static final int TIMEOUT = 15000;
	private static final int ERR_NETWORK_SECURITY = 6001;
	private static final int ERR_NETWORK_DONT_CONNECT = 6002;
	private static final int ERR_NETWORK_OTHER = 6003;
	private static final int ERR_NETWORK_CANCEL = 6004;

	private static final ExecutorService queue = Executors.newSingleThreadExecutor();

	public static void pushHttp(final HttpRequest request) {
		queue.execute(new Runnable() {
			public void run() {
				HttpResponse hr = new HttpResponse(request);
				// 排队时已取消则不发出
				if (!request.isCancelled()) {
					send(hr);
				}
				// 等待回复时取消的也不交付
				if (request.isCancelled()) {
					hr.data = null;
					hr.errorcode = ERR_NETWORK_CANCEL;
				}
				if (hr.errorcode == 0) {
					AbstractHttpTask.dispatchSuccess(hr);
				} else {
					AbstractHttpTask.dispatchError(hr);
				}
			}
		});
	}

	/** Fills data and errorcode (0 when the server answered 200). */
	private static void send(HttpResponse hr) {
		HttpRequest request = hr.request;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.mUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(request.mMethod);
			conn.setDoOutput(request.mBody != null);
			try {
				conn.connect();
			} catch (SSLException e) {
				hr.errorcode = ERR_NETWORK_SECURITY;
				return;
			} catch (IOException e) {
				hr.errorcode = ERR_NETWORK_DONT_CONNECT;
				return;
			}
			if (request.mBody != null) {
				OutputStream out = conn.getOutputStream();
				out.write(request.mBody.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			hr.data = in == null ? null : readAll(in);
			hr.errorcode = status == HttpURLConnection.HTTP_OK ? 0 : status;
		} catch (IOException e) {
			hr.errorcode = ERR_NETWORK_OTHER;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buffer.write(b, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
