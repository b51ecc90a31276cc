/*
 * Shows the second home-screen layout, main_content_2, with the gallery hidden and a "hide.tabs"
 * broadcast. The shared UI is then built by initUI in ThemeBaseActivity, either at once if the
 * application already holds a model or later from the DataSetObserver's onChanged, which reads the
 * model again.
 */
package com.jaldevex.chinachuanbowang.main;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

public class Theme2Activity extends ThemeBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content_2);
        findViewById(R.id.gallery).setVisibility(View.GONE);
        
        // Sent at creation so the tabs stay hidden on first display; ThemeBaseActivity.onResume
        // sends "show.tabs" only on later resumes.
        Intent intent = new Intent("hide.tabs");
        sendBroadcast(intent);

        ModelResult mr = WiseSiteApplication.getContext().getModelResult();
        if (mr != null) {
            initUI(mr);
        } else {
            WiseSiteApplication.getContext().setOnModelReady(Theme1Activity.class.getName(),
                    new DataSetObserver() {

                        @Override
                        public void onChanged() {
                            ModelResult mr = WiseSiteApplication.getContext().getModelResult();
                            initUI(mr);
                        }
                    });
        }
    }

}
