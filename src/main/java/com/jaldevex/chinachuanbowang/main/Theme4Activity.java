/*
 * Shows the fourth home-screen layout, main_content_4, with the gallery hidden. Unlike the other
 * theme screens it sends no "hide.tabs" broadcast at creation. The UI is built by initUI in
 * ThemeBaseActivity at once, or from the DataSetObserver's onChanged once the application's model
 * is ready.
 */
package com.jaldevex.chinachuanbowang.main;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

public class Theme4Activity extends ThemeBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content_4);
		findViewById(R.id.gallery).setVisibility(View.GONE);
		ModelResult mr = WiseSiteApplication.getContext().getModelResult();
		if(mr != null){
			initUI(mr);
		}else{
		    WiseSiteApplication.getContext().setOnModelReady(Theme1Activity.class.getName(), new DataSetObserver() {
	            
	            @Override
	            public void onChanged() {
	                ModelResult mr = WiseSiteApplication.getContext().getModelResult();
	                initUI(mr);
	            }
	        });
		}
	}
}
