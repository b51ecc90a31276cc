/*
 * STAND-IN for the weibo SDK framework's HttpRequest, which cannot be had: written from its caller
 * AbstractHttpTask. What a task asks for (address, method, body) under an id unique in the process.
 */
package com.netease.microblog.framework.net.http;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequest {
	private static final AtomicInteger nextID = new AtomicInteger(1);

	private final int mRequestID = nextID.getAndIncrement();
	final String mUrl;
	final String mMethod;
	final String mBody;
	private volatile boolean mCancelled;

	/** body: sent as UTF-8, or null for none */
	public HttpRequest(String url, String method, String body) {
		mUrl = url;
		mMethod = method;
		mBody = body;
	}

	public int getRequestID() {
		return mRequestID;
	}

	/** 取消: HttpManager answers ERR_NETWORK_CANCEL instead of running or delivering it */
	public void doCancel() {
		mCancelled = true;
	}

	boolean isCancelled() {
		return mCancelled;
	}
}
