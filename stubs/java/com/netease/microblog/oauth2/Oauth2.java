/*
 * STAND-IN for the weibo SDK's Oauth2, which cannot be had: holds the app's consumer key and
 * secret (settings weibo_consumer_key / weibo_consumer_secret), the authorization code and the
 * tokens, and builds the authorize and token addresses from the weibo_* settings.
 */
package com.netease.microblog.oauth2;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;

import java.net.URLEncoder;

public class Oauth2 {

	private static Oauth2 instance = new Oauth2();

	private String code;
	private String clientSecret;
	private String grantType;
	private String accessToken;
	private String refreshToken;
	private String expiresIn;

	public static Oauth2 getInstance() {
		return instance;
	}

	private static String setting(int id) {
		return WiseSiteApplication.getContext().getString(id);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getConsumerKey() {
		return setting(R.string.weibo_consumer_key);
	}

	public String getConsumerSecret() {
		return setting(R.string.weibo_consumer_secret);
	}

	/** The page where the user signs in; it redirects to the redirect uri with ?code=... */
	public String getAuthorizeUrl() {
		return setting(R.string.weibo_authorize_url) + "?client_id=" + encode(getConsumerKey())
				+ "&response_type=code&redirect_uri=" + encode(setting(R.string.weibo_redirect_uri));
	}

	/** Exchanges the code set by setCode for the tokens (GET, JSON reply). */
	public String getAccessTokenUrl() {
		return setting(R.string.weibo_access_token_url) + "?client_id=" + encode(getConsumerKey())
				+ "&client_secret=" + encode(clientSecret) + "&grant_type=" + encode(grantType)
				+ "&code=" + encode(code) + "&redirect_uri=" + encode(setting(R.string.weibo_redirect_uri));
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
