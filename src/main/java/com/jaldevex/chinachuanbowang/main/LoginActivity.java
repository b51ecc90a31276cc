/*
 * Checks the name and password fields and submits a login request. On a reply with flag 1 it
 * caches the LoginResult and swaps the form for the member panel; any other flag shows the
 * server's message. onCreate also wires the back, login, cart and orders buttons, and opens
 * straight on the member panel when a cached login has a nonzero id.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.buy.CartActivity;
import com.jaldevex.chinachuanbowang.buy.MyOrdersActivity;
import com.jaldevex.chinachuanbowang.protocol.action.LoginAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.Util;

/**
 * 会员: tab 4, and the screen the buy screens open when nobody is logged in. A login is kept in
 * DataCache under "isLogined"; once logged in the member's name and the cart and order buttons
 * are shown instead of the form.
 */
public class LoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.tab_member_text);
		View back = findViewById(R.id.title_back);
		// Inside the tab host there is nothing to go back to.
		if (isChild()) {
			back.setVisibility(View.GONE);
		}
		// The listener is set even when the arrow is hidden, so it still works when this screen is
		// opened on its own.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.login_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.member_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, CartActivity.class));
			}
		});
		findViewById(R.id.member_orders).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, MyOrdersActivity.class));
			}
		});

		LoginResult lr = (LoginResult) DataCache.getInstance().get("isLogined");
		// A cached result with id 0 counts as not logged in.
		if (lr != null && lr.id != 0) {
			showMember(lr);
		}
	}

	private void login() {
		String name = ((EditText) findViewById(R.id.login_name)).getText().toString();
		String password = ((EditText) findViewById(R.id.login_pass)).getText().toString();
		// Both fields are checked as typed, without trimming.
		if (Util.isEmpty(name) || Util.isEmpty(password)) {
			Util.toast(this, "请输入用户名和密码");
			return;
		}
		LoginAction loginAction = new LoginAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "login");
		loginAction.setUserName(name);
		loginAction.setPassword(password);
		loginAction.setActionListener(new SoapAction.ActionListener<LoginResult>() {
			@Override
			public void onSucceed(LoginResult result) {
				// Only flag 1 means success. The cached result is what onCreate reads on later
				// launches.
				if (result.flag == 1) {
					DataCache.getInstance().put("isLogined", result);
					showMember(result);
				} else {
					// Any other flag is a refusal, and the server's msg text is shown as is.
					Util.toast(LoginActivity.this, result.msg);
				}
			}

			@Override
			public void onError(int resultCode) {
				// Every transport error code gets the same timeout toast.
				Util.toast(LoginActivity.this, R.string.connection_timeout);
			}
		});
		ProtocolManager.getProtocolManager().submitAction(loginAction);
	}

	/**
	 * Only visibility and the displayed name change; the form fields keep their text.
	 */
	private void showMember(LoginResult lr) {
		findViewById(R.id.login_form).setVisibility(View.GONE);
		findViewById(R.id.member_panel).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.member_name)).setText(lr.nickname);
	}
}
