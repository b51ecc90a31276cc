package com.jaldevex.chinachuanbowang.more;
import android.app.Activity;
public class WeiboSettingActivity extends Activity {
}
