/*
 * STAND-IN for the weibo SDK framework's HttpResponse, which cannot be had: written from its caller
 * AbstractHttpTask. The outcome of one request: the body, the error code (0 on success, 6001-6004
 * or the HTTP status) and the request it answers.
 */
package com.netease.microblog.framework.net.http;

public class HttpResponse {
	public byte[] data;
	public int errorcode;
	public HttpRequest request;

	HttpResponse(HttpRequest request) {
		this.request = request;
	}
}
