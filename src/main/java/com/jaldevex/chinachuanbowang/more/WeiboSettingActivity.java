/*
 * Shows whether a weibo account is bound and lets the user bind one. The state line starts from
 * whether Oauth2 already holds an access token. The bind button opens OauthExchangeActivity on the
 * authorize URL, and its finish listener updates the state line when a token comes back, while a
 * failure leaves it as it was.
 */
package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.netease.microblog.oauth2.Oauth2;
import com.netease.microblog.oauth2.OauthExchangeActivity;

/**
 * 微博绑定: the bind button opens the weibo sign-in page; bound once a token comes back.
 */
public class WeiboSettingActivity extends Activity {

	private TextView mState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_setting);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.more_weibo);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mState = (TextView) findViewById(R.id.weibo_state);
		// Bound here means only that a token is held locally; it is not checked with the server.
		showBound(Oauth2.getInstance().getAccessToken() != null);

		findViewById(R.id.weibo_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OauthExchangeActivity dialog = new OauthExchangeActivity(WeiboSettingActivity.this,
						Oauth2.getInstance().getAuthorizeUrl());
				dialog.setOnFinishLisenter(new OauthExchangeActivity.OnFinishLisenter() {
					@Override
					public void onSuccess(String accessToken) {
						// A null token shows unbound even though the exchange reported success.
						showBound(accessToken != null);
					}

					@Override
					public void onFailed() {
						// the dialog has told the user; an earlier binding stays
					}
				});
				dialog.show();
			}
		});
	}

	private void showBound(boolean bound) {
		mState.setText(bound ? R.string.weibo_bound : R.string.weibo_unbound);
	}
}
