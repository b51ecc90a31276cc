package com.jaldevex.chinachuanbowang.main;
import android.app.Activity;
public class LoginActivity extends Activity {
}
