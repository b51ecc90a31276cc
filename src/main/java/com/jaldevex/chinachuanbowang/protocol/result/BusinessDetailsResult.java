/*
 * Keeps the raw flag and msg of a reply; a missing msg becomes an empty string, while a missing
 * flag makes parseData throw.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

public class BusinessDetailsResult extends SoapResult {

	public int flag;
	public String msg;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		flag = jo.getInt("flag");
		msg = jo.optString("msg");
	}
}
