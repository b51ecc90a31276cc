package com.jaldevex.chinachuanbowang.more;
import android.app.Activity;
public class AboutUSActivity extends Activity {
}
