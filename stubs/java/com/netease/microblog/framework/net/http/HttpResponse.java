package com.netease.microblog.framework.net.http;
public class HttpResponse {
	public byte[] data;
	public int errorcode;
	public HttpRequest request;
}
