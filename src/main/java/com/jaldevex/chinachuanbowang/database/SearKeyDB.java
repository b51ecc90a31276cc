package com.jaldevex.chinachuanbowang.database;
import android.content.Context;
public class SearKeyDB {
	public static void initDB(Context c) {}
}
