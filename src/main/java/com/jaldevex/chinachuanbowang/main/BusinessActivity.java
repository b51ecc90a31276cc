package com.jaldevex.chinachuanbowang.main;
import android.app.Activity;
public class BusinessActivity extends Activity {
}
