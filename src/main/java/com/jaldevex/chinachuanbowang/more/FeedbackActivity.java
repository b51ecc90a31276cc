/*
 * Collects feedback text and posts it to the "feedback" service as the JSON param "content". send
 * checks the text first and submits only when there is something to send. The reply's flag decides
 * between thanking the user and closing the screen, or showing a failure message while the text
 * stays for another try.
 */
package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.action.CommentUploadAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.utils.Util;

/**
 * 意见反馈: sends the typed text; flag 1 thanks and closes.
 */
public class FeedbackActivity extends Activity {

	/**
	 * Read only when send is tapped, so what is sent is whatever is typed at that moment.
	 */
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.more_feedback);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mContent = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = mContent.getText().toString();
		// Text that Util.isEmpty rejects never reaches the server; the user sees feedback_empty
		// instead.
		if (Util.isEmpty(content)) {
			Util.toast(this, R.string.feedback_empty);
			return;
		}
		CommentUploadAction action = new CommentUploadAction(
				SoapAction.ACTION_TYPE.ACTION_COMMON, "feedback");
		action.addJsonParam("content", content);
		action.setActionListener(new SoapAction.ActionListener<Integer>() {
			@Override
			public void onSucceed(Integer flag) {
				if (flag == 1) {
					Util.toast(FeedbackActivity.this, R.string.feedback_thanks);
					finish();
				} else {
					Util.toast(FeedbackActivity.this, R.string.feedback_failed);
				}
			}

			@Override
			public void onError(int resultCode) {
				// A network or parse failure keeps the screen open with the typed text, so the
				// user can send again.
				Util.toast(FeedbackActivity.this, R.string.connection_timeout);
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
	}
}
