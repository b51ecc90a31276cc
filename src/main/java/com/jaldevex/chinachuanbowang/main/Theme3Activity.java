/*
 * Shows the third home-screen layout, main_content_3, hides the gallery and broadcasts
 * "hide.tabs". Its extra "buy" view sends the "sw.product" broadcast when tapped. The rest of the
 * screen comes from initUI in ThemeBaseActivity, run at once when a model exists or from the
 * DataSetObserver's onChanged, which reads the model at that point.
 */
package com.jaldevex.chinachuanbowang.main;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

public class Theme3Activity extends ThemeBaseActivity implements View.OnClickListener {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content_3);
        
        Intent intent = new Intent("hide.tabs");
        sendBroadcast(intent);
        
        findViewById(R.id.gallery).setVisibility(View.GONE);
        // The buy view gets its own listener here; initShortcut in the base class wires only the
        // new_* views.
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("sw.product");
               sendBroadcast(intent);
			}
		});
        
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
