/*
 * Keeps the search keyword history in one SQLite table, reached through static methods over a
 * single helper. initDB must create that helper before saveKey or getKeys run. Rows get increasing
 * _id values, so ordering by _id descending lists the most recent search first.
 */
package com.jaldevex.chinachuanbowang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字: the keywords searched so far, kept in SQLite, newest first.
 */
public class SearKeyDB extends SQLiteOpenHelper {

	private static SearKeyDB instance;

	private SearKeyDB(Context context) {
		super(context, "searkey.db", null, 1);
	}

	public static void initDB(Context c) {
		instance = new SearKeyDB(c);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT stops SQLite from handing out the _id of a deleted row again.
		db.execSQL("CREATE TABLE searkey (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存关键字; a keyword searched again moves to the top instead of being listed twice.
	 */
	public static void saveKey(String keyword) {
		SQLiteDatabase db = instance.getWritableDatabase();
		// Deleting any earlier row with the same keyword before inserting gives it the new highest
		// _id. After searches a, b, a the ids are b=2, a=3, so the list reads a, b.
		db.delete("searkey", "keyword = ?", new String[] { keyword });
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		db.insert("searkey", null, values);
	}

	public static List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		Cursor c = instance.getReadableDatabase().query("searkey",
				new String[] { "keyword" }, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			keys.add(c.getString(0));
		}
		c.close();
		return keys;
	}
}
