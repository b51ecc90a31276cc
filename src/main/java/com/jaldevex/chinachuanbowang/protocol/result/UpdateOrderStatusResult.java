/*
 * Parses an order status update reply into a flag and message; isSuccess is true only for flag 1.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

public class UpdateOrderStatusResult extends SoapResult {

	private static final long serialVersionUID = -3083782037744828012L;

	private int flag;
	private String msg;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		flag = jo.getInt("flag");
		// optString yields an empty string when msg is absent, so getMsg returns non-null after
		// parsing.
		setMsg(jo.optString("msg"));
	}

	public boolean isSuccess() {
		return 1 == flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
