/*
 * Reads the reply to placing an order; the order id is taken from msg only when flag is 1, so
 * getOrderId returns 0 for any other flag.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

/**
 * 下单结果: msg is the id of the new order.
 */
public class AddOrderResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	private int orderId;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		if (1 == jo.getInt("flag")) {
			orderId = jo.getInt("msg");
		}
	}

	public int getOrderId() {
		return orderId;
	}
}
