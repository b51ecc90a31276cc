package com.jaldevex.chinachuanbowang.push;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
public class PushService extends Service {
	public static boolean HAVINGNEW = false;
	public IBinder onBind(Intent i) { return null; }
}
