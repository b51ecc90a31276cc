/*
 * Two-level cache of Serializable values by key: an in-memory map, backed by one serialized file
 * per key under the app's files dir once initCache has set that folder. A value put with persist
 * survives a restart, and get reloads it into memory on its first read.
 */
package com.jaldevex.chinachuanbowang.utils;

import com.jaldevex.chinachuanbowang.WiseSiteApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps results in memory and, when asked, on disk, so a failed request can fall back to the last
 * good one even after a restart.
 */
public class FileCache {

	private static FileCache instance = new FileCache();
	private ConcurrentHashMap<String, Serializable> mMemory = new ConcurrentHashMap<String, Serializable>();
	private File mDir;

	public static FileCache getInstance() {
		return instance;
	}

	/**
	 * Clears memory, so after this each read of a persisted key comes from its file. Until this
	 * runs, mDir is null and the cache stays in memory only.
	 */
	public void initCache() {
		mDir = new File(WiseSiteApplication.getContext().getFilesDir(), "filecache");
		mDir.mkdirs();
		mMemory.clear();
	}

	public Serializable get(String key) {
		Serializable value = mMemory.get(key);
		if (value == null && mDir != null) {
			File file = new File(mDir, key);
			if (file.exists()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					try {
						value = (Serializable) in.readObject();
						mMemory.put(key, value);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.w("FileCache", key, e);
				}
			}
		}
		return value;
	}

	public void put(String key, Serializable value, boolean persist) {
		mMemory.put(key, value);
		if (persist && mDir != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)));
				try {
					out.writeObject(value);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				Log.w("FileCache", key, e);
			}
		}
	}
}
