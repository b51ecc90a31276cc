package com.netease.microblog.oauth2;
public class Oauth2 {
	private static Oauth2 instance = new Oauth2();
	public static Oauth2 getInstance() { return instance; }
	public void setCode(String s) {}
	public void setClientSecret(String s) {}
	public String getConsumerSecret() { return null; }
	public void setGrantType(String s) {}
	public String getAccessTokenUrl() { return null; }
	public void setExpiresIn(String s) {}
	public void setRefreshToken(String s) {}
	public void setAccessToken(String s) {}
	public String getAccessToken() { return null; }
}
