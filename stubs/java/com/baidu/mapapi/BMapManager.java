package com.baidu.mapapi;
import android.content.Context;
public class BMapManager {
	public BMapManager(Context c) {}
	public boolean init(String key, Object listener) { return true; }
	public boolean start() { return true; }
	public boolean stop() { return true; }
	public void destroy() {}
}
