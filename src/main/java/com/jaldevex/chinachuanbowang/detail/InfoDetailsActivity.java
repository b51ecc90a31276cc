package com.jaldevex.chinachuanbowang.detail;
import android.app.Activity;
public class InfoDetailsActivity extends Activity {
}
