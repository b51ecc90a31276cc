package com.jaldevex.chinachuanbowang.protocol.base;

import com.jaldevex.chinachuanbowang.utils.FileCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the server: the tag names the service, the JSON params are posted to it and the
 * reply is turned into T by parseJson. ProtocolManager sends it and calls the listener.
 */
public abstract class SoapAction<T> {

	public static enum ACTION_TYPE {
		ACTION_COMMON
	}

	/**
	 * ProtocolManager calls one of these once per submission, on the main thread.
	 */
	public interface ActionListener<T> {
		void onSucceed(T result);

		void onError(int resultCode);
	}

	/** 网络连接失败 */
	public static final int ERROR_NETWORK = -1;
	/** 返回数据解析失败 */
	public static final int ERROR_PARSE = -2;

	protected FileCache mCache = FileCache.getInstance();
	private ACTION_TYPE mType;
	private String mActionTag;
	private JSONObject mParams = new JSONObject();
	private ActionListener<T> mListener;

	public SoapAction(ACTION_TYPE type, String actionTag) {
		mType = type;
		mActionTag = actionTag;
	}

	/**
	 * A later value under the same name replaces the earlier one.
	 */
	public void addJsonParam(String name, Object value) {
		try {
			// A null value removes the name. A put that JSONObject rejects, such as a NaN number,
			// is logged and the param left out.
			mParams.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setActionListener(ActionListener<T> listener) {
		mListener = listener;
	}

	public ActionListener<T> getActionListener() {
		return mListener;
	}

	public ACTION_TYPE getType() {
		return mType;
	}

	public String getActionTag() {
		return mActionTag;
	}

	/**
	 * Built anew on each call from the params added so far.
	 */
	public String getJsonParams() {
		return mParams.toString();
	}

	/**
	 * Runs on a worker thread. Any exception it throws becomes ERROR_PARSE.
	 */
	protected abstract T parseJson(String json) throws Exception;
}
