/*
 * Runs each server request: submitAction joins the server_url string with the action's tag, posts
 * the action's JSON params from a pool thread, parses the reply with parseJson and posts the
 * outcome to a main-thread Handler. A null listener at delivery time drops the outcome. A failure
 * to send or read is reported as ERROR_NETWORK, and a reply parseJson rejects is reported as
 * ERROR_PARSE.
 */
package com.jaldevex.chinachuanbowang.protocol.base;

import android.os.Handler;
import android.os.Looper;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.utils.Log;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends actions on a background thread and delivers their results on the main thread, always
 * later than submitAction returns, so a listener set right after submitting is still called.
 */
public class ProtocolManager {

	/**
	 * In milliseconds, for both connecting and reading, so a request can wait about 15 s for each.
	 */
	private static final int TIMEOUT = 15000;
	private static ProtocolManager instance;
	/**
	 * At most three requests run at once; later ones queue, and replies can arrive out of
	 * submission order.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that first calls from two threads still share one instance.
	 */
	public static synchronized ProtocolManager getProtocolManager() {
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	public <T> void submitAction(final SoapAction<T> action) {
		final String url = WiseSiteApplication.getContext().getString(R.string.server_url)
				+ action.getActionTag();
		// Read here on the caller's thread, so changing the action afterwards does not alter this
		// queued request.
		final String params = action.getJsonParams();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String reply;
				try {
					reply = post(url, params);
				} catch (Exception e) {
					Log.w("ProtocolManager", url, e);
					deliverError(action, SoapAction.ERROR_NETWORK);
					return;
				}
				final T result;
				try {
					result = action.parseJson(reply);
				} catch (Exception e) {
					Log.w("ProtocolManager", reply, e);
					deliverError(action, SoapAction.ERROR_PARSE);
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (action.getActionListener() != null) {
							action.getActionListener().onSucceed(result);
						}
					}
				});
			}
		});
	}

	private <T> void deliverError(final SoapAction<T> action, final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (action.getActionListener() != null) {
					action.getActionListener().onError(code);
				}
			}
		});
	}

	private String post(String url, String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException and reaches the listener as
			// ERROR_NETWORK.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			Util.copy(conn.getInputStream(), buffer);
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
