/*
 * Sets the indexer layout and builds the screen through initUI with the app's ModelResult. If the
 * model is already loaded this happens at once. Otherwise an observer registered under this class
 * name runs initUI with the model once it is ready.
 */
package com.jaldevex.chinachuanbowang.main;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

/**
 * Home screen of theme "0": the gallery stays shown and the tab bar is left alone.
 */
public class IndexerActivity extends ThemeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexer);
		ModelResult mr = WiseSiteApplication.getContext().getModelResult();
		if (mr != null) {
			initUI(mr);
		} else {
			WiseSiteApplication.getContext().setOnModelReady(IndexerActivity.class.getName(), new DataSetObserver() {

				@Override
				public void onChanged() {
					initUI(WiseSiteApplication.getContext().getModelResult());
				}
			});
		}
	}
}
