package com.jaldevex.chinachuanbowang.main;
import android.app.Activity;
public class ShopActivity extends Activity {
}
