/*
 * Reads the flag of an add-to-cart reply; isSuccess is true only when the flag is 1, and a reply
 * without a flag makes parseData throw.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

public class AddCartResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	private int flag;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		flag = jo.getInt("flag");
	}

	public boolean isSuccess() {
		return 1 == flag;
	}
}
