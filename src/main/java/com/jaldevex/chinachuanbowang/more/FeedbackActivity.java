package com.jaldevex.chinachuanbowang.more;
import android.app.Activity;
public class FeedbackActivity extends Activity {
}
