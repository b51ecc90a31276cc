/*
 * A dialog that runs an OAuth2 sign-in in a WebView and stores the resulting tokens in the Oauth2
 * singleton. Every page the WebView starts loading is checked. An authorization code in the URL
 * starts a background exchange for access and refresh tokens, and token parameters carried
 * directly in the URL are copied as they appear. Success reaches the main thread through handler,
 * which clears cookies, closes the dialog and passes the access token to the OnFinishLisenter.
 * Failure shows a toast, closes the dialog and calls onFailed.
 */
package com.netease.microblog.oauth2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OauthExchangeActivity extends Dialog {
    private static final int mTheme = R.style.Theme_Dialog;
    private WebView mWebView;
    private String mUrl;
    private Context mContext;
    private OnFinishLisenter mOnFinishLisenter;
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // getValue returns an empty string when the parameter is absent, so the exchange
            // starts only for URLs that carry code=.
            String code = getValue(url, "code");
            if (code.length() > 0) {
                Oauth2.getInstance().setCode(code);
                Oauth2.getInstance().setClientSecret(Oauth2.getInstance().getConsumerSecret());
                Oauth2.getInstance().setGrantType("authorization_code");
                new Thread(new Runnable() {
                    public void run() {
                        // The token URL comes from the Oauth2 settings, including the code, client
                        // secret and grant type set just above.
                        String url = Oauth2.getInstance().getAccessTokenUrl();
                        try {
                            URL myurl = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection)myurl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            BufferedReader in = new BufferedReader(new InputStreamReader(is));
                            String line;
                            StringBuffer buffer = new StringBuffer();
                            while ((line = in.readLine()) != null) {
                                buffer.append(line);
                            }
                            JSONObject json = new JSONObject(buffer.toString());
                            // the response must carry a uid
                            json.getString("uid");
                            // getString throws JSONException when a key is missing, so a response
                            // lacking any of these fields goes to the failure path in the catch
                            // block.
                            String expires_in = json.getString("expires_in");
                            String refresh_token = json.getString("refresh_token");
                            String access_token = json.getString("access_token");
                            Oauth2.getInstance().setExpiresIn(expires_in);
                            Oauth2.getInstance().setRefreshToken(refresh_token);
                            Oauth2.getInstance().setAccessToken(access_token);
                            // Message 0 is handled on handler's thread, where the success toast,
                            // cookie clearing and listener callback happen.
                            handler.obtainMessage(0).sendToTarget();
                            is.close();
                            OauthExchangeActivity.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // toasts need the main thread
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(mContext, "get authorize failed!", Toast.LENGTH_SHORT).show();
                                    OauthExchangeActivity.this.dismiss();
                                    if (mOnFinishLisenter != null) {
                                        mOnFinishLisenter.onFailed();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
            // Runs for every started page, whether or not a code was found, so tokens placed
            // directly in the URL are also picked up.
            analyzeString(url);
        }
    };
    /**
     * Created when the dialog is constructed, so messages run on the looper of the thread that
     * constructed it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Toast.makeText(mContext, "get authorize success!", Toast.LENGTH_SHORT).show();
                    // Clearing all WebView cookies means a later sign-in does not reuse this
                    // session.
                    CookieManager.getInstance().removeAllCookie();
                    OauthExchangeActivity.this.dismiss();
                    if (mOnFinishLisenter != null) {
                        mOnFinishLisenter.onSuccess(Oauth2.getInstance().getAccessToken());
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    public OauthExchangeActivity(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * This is the only constructor that sets mUrl, the address onCreate loads. Both this one and
     * the int constructor apply mTheme.
     */
    public OauthExchangeActivity(Context context, String url) {
        super(context, mTheme);
        this.mUrl = url;
        this.mContext = context;
    }

    public OauthExchangeActivity(Context context, int theme) {
        super(context, mTheme);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oauth);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = getDensity(mContext);
        // The 300 by 400 size is in density-independent units. At density 2.0 the dialog is 600 by
        // 800 pixels.
        params.width = (int)(300 * density);
        params.height = (int)(400 * density);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        mWebView = (WebView)this.findViewById(R.id.webView1);
        mWebView.setWebViewClient(mClient);
        // JavaScript is turned on for the sign-in pages loaded in the WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
    }

    private float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * Each field overwrites the stored value only when it is non-empty in the URL, so missing
     * parameters leave earlier values in place.
     */
    private void analyzeString(String url) {
        String access_token = getValue(url, "access_token");
        if (access_token.length() > 0) {
            Oauth2.getInstance().setAccessToken(access_token);
        }
        String refresh_token = getValue(url, "refresh_token");
        if (refresh_token.length() > 0) {
            Oauth2.getInstance().setRefreshToken(refresh_token);
        }
        String expires_in = getValue(url, "expires_in");
        if (expires_in.length() > 0) {
            Oauth2.getInstance().setExpiresIn(expires_in);
            Log.e("expires_in", expires_in);
        }
    }

    private String getValue(String url, String name) {
        String value = "";
        int index = url.indexOf(name + "=");
        // A match must come after position 0 to count. The value runs from just after "=" up to
        // the first "&" or the end. For example, with "?code=abc&state=1" and name "code", the
        // value is "abc".
        if (index > 0) {
            value = url.substring(index + name.length() + 1, url.length());
            if (value.indexOf("&") > 0) {
                value = value.substring(0, value.indexOf("&"));
            }
        }
        return value;
    }

    public interface OnFinishLisenter {
        void onSuccess(String accessToken);

        void onFailed();
    }

    public void setOnFinishLisenter(OnFinishLisenter onFinishLisenter) {
        mOnFinishLisenter = onFinishLisenter;
    }
}
