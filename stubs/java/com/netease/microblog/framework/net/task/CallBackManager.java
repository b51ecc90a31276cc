/*
 * STAND-IN for the weibo SDK framework's CallBackManager, which cannot be had: written from its
 * caller AbstractHttpTask. Callers register a callback for a task type; the outcome of each task of
 * that type is passed on to it on the main thread.
 */
package com.netease.microblog.framework.net.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class CallBackManager {

	public interface Callback {
		void onSuccess(int requestId, int type, Object obj);

		void onError(int requestId, int type, String err);
	}

	private static final HashMap<Integer, Callback> callbacks = new HashMap<Integer, Callback>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Main thread only, like the notifications. */
	public static void register(int type, Callback callback) {
		callbacks.put(type, callback);
	}

	public static void remove(int type) {
		callbacks.remove(type);
	}

	public static void notifySuccess(final int requestId, final Integer type, final Object obj) {
		handler.post(new Runnable() {
			public void run() {
				Callback callback = callbacks.get(type);
				if (callback != null) {
					callback.onSuccess(requestId, type, obj);
				}
			}
		});
	}

	public static void notifyError(final int requestId, final Integer type, final String err) {
		handler.post(new Runnable() {
			public void run() {
				Callback callback = callbacks.get(type);
				if (callback != null) {
					callback.onError(requestId, type, err);
				}
			}
		});
	}
}
