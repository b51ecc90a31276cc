package com.netease.microblog.framework.net.http;
public class HttpManager {
	public static void pushHttp(HttpRequest r) {}
}
