/*
 * Shows the about-us title, body, phone, address and website held in the application's cached
 * model. The isInMain extra decides whether the title bar's back button is hidden or closes the
 * screen. When there is no model or no aboutUS node, the views keep their layout text.
 */
package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.result.AboutUSResult;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

/**
 * 关于我们: the model's aboutus text. Opened inside the main tab (isInMain) it has no back button.
 */
public class AboutUSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		View back = findViewById(R.id.title_back);
		// The default is false, so a caller that sets no extra gets a working back button.
		if (getIntent().getBooleanExtra("isInMain", false)) {
			back.setVisibility(View.GONE);
		} else {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// the model may not have loaded yet (no network, nothing cached)
		ModelResult mr = WiseSiteApplication.getContext().getModelResult();
		if (mr != null && mr.aboutUS != null) {
			AboutUSResult about = mr.aboutUS;
			((TextView) findViewById(R.id.activity_title)).setText(about.title);
			((TextView) findViewById(R.id.about_content)).setText(about.content);
			((TextView) findViewById(R.id.about_phone)).setText(about.phone);
			((TextView) findViewById(R.id.about_address)).setText(about.address);
			((TextView) findViewById(R.id.about_website)).setText(about.website);
		}
	}
}
