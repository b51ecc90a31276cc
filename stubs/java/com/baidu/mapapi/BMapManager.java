/*
 * STAND-IN for the Baidu map SDK's BMapManager, which no registry serves. The app only creates,
 * starts, stops and destroys it around its own lifecycle; this stand-in keeps that state and draws
 * no map.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private boolean inited;
	private boolean started;

	public BMapManager(Context context) {
	}

	/** The key is not checked here; the listener (none in the app) is never called. */
	public boolean init(String key, Object listener) {
		inited = true;
		return true;
	}

	public boolean start() {
		started = inited;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		inited = false;
	}
}
