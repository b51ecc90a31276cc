package com.jaldevex.chinachuanbowang.more;
import android.app.Activity;
public class MorePush extends Activity {
}
