/*
 * Shows one news item's title, date, source and body from the InfoItem in the launching intent,
 * with a back arrow that acts like the back key. The intent must carry "info.entry"; there is no
 * fallback for its absence.
 */
package com.jaldevex.chinachuanbowang.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItem;

/**
 * 资讯详情: the InfoItem passed as "info.entry".
 */
public class InfoDetailsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		((TextView) findViewById(R.id.activity_title)).setText("资讯详情");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		InfoItem info = (InfoItem) getIntent().getSerializableExtra("info.entry");
		((TextView) findViewById(R.id.info_title)).setText(info.tilte);
		((TextView) findViewById(R.id.info_date)).setText(info.date);
		((TextView) findViewById(R.id.info_source)).setText(info.source);
		((TextView) findViewById(R.id.info_content)).setText(info.content);
	}
}
