/*
 * Shows the More menu: five rows that each open a settings or info activity, plus a new-push
 * badge. The badge follows PushService.HAVINGNEW, which is read once in onCreate and again on each
 * PUSH_NEW_ACTION broadcast received before onDestroy. Opening the push row clears the flag and
 * hides the badge.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.more.AboutUSActivity;
import com.jaldevex.chinachuanbowang.more.FeedbackActivity;
import com.jaldevex.chinachuanbowang.more.MorePush;
import com.jaldevex.chinachuanbowang.more.UnionActivity;
import com.jaldevex.chinachuanbowang.more.WeiboSettingActivity;
import com.jaldevex.chinachuanbowang.push.PushService;

public class MoreActivity extends Activity implements View.OnClickListener {

	/**
	 * Broadcast action shared with MainIndexActivity, whose receiver redraws the More tab icon for
	 * it.
	 */
	public static final String PUSH_NEW_ACTION = "push.news.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more);
		((TextView) findViewById(R.id.activity_title))
				.setText(getString(R.string.tab_more_text));
		findViewById(R.id.title_back).setVisibility(View.GONE);

		findViewById(R.id.about_US).setOnClickListener(this);
		findViewById(R.id.weibo_setting).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.push).setOnClickListener(this);
		findViewById(R.id.union).setOnClickListener(this);

		try {
			this.registerReceiver(this.mPush, new IntentFilter(PUSH_NEW_ACTION));
			if (PushService.HAVINGNEW) {
				this.findViewById(R.id.push_new).setVisibility(View.VISIBLE);
			} else {
				this.findViewById(R.id.push_new).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver mPush = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (PushService.HAVINGNEW) {
				MoreActivity.this.findViewById(R.id.push_new).setVisibility(
						View.VISIBLE);
			} else {
				MoreActivity.this.findViewById(R.id.push_new).setVisibility(
						View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			this.unregisterReceiver(this.mPush);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.about_US:
			intent = new Intent(this, AboutUSActivity.class);
			break;
		case R.id.weibo_setting:
			intent = new Intent(this, WeiboSettingActivity.class);
			break;
		case R.id.feedback:
			intent = new Intent(this, FeedbackActivity.class);
			break;
		case R.id.push:
			intent = new Intent(this, MorePush.class);
			// Clearing the flag here sends no broadcast, so MainIndexActivity's More tab keeps its
			// badged icon until it is restyled.
			PushService.HAVINGNEW = false;
			this.findViewById(R.id.push_new).setVisibility(View.GONE);
			break;
		case R.id.union:
			intent = new Intent(this, UnionActivity.class);
			break;
		}
		// Only the five rows registered in onCreate use this listener, so one of the cases always
		// sets intent.
		startActivity(intent);
	}
}
