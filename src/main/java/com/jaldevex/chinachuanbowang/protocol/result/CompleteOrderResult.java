/*
 * Parses the order-list reply into OrderDetail entries from the msg array.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.buy.OrderDetail;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单: the user's orders of one type (1 unpaid, 2 complete).
 */
public class CompleteOrderResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a flag other than 1 yields no orders rather than null; getOrders hands out
	 * this list itself, so changes made through it show here.
	 */
	public ArrayList<OrderDetail> list = new ArrayList<OrderDetail>();

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			JSONArray jOrders = jo.getJSONArray("msg");
			for (int i = 0; i < jOrders.length(); i++) {
				list.add(new OrderDetail(jOrders.getJSONObject(i)));
			}
		}
	}

	public ArrayList<OrderDetail> getOrders() {
		return list;
	}
}
