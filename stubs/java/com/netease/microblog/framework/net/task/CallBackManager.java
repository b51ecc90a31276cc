package com.netease.microblog.framework.net.task;
public class CallBackManager {
	public static void notifyError(int id, Integer type, String err) {}
	public static void notifySuccess(int id, Integer type, Object obj) {}
}
