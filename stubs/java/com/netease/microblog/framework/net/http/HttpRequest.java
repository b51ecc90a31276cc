package com.netease.microblog.framework.net.http;
public class HttpRequest {
	public int getRequestID() { return 0; }
	public void doCancel() {}
}
