package com.jaldevex.chinachuanbowang.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared between screens for the life of the process.
 */
public class DataCache {

	private static DataCache instance = new DataCache();
	/**
	 * ConcurrentHashMap takes no null values, hence put removes the key on null.
	 */
	private ConcurrentHashMap<String, Object> mData = new ConcurrentHashMap<String, Object>();

	public static DataCache getInstance() {
		return instance;
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, Object value) {
		if (value == null) {
			mData.remove(key);
		} else {
			mData.put(key, value);
		}
	}

	public Object get(String key) {
		return mData.get(key);
	}
}
