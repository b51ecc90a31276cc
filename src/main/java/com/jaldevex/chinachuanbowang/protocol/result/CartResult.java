/*
 * Parses the cart reply into CartOrder entries, read straight from the msg array.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.buy.CartOrder;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车: the user's cart items.
 */
public class CartResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Created empty up front, so a reply with a flag other than 1 leaves an empty list rather than
	 * null; getOrders returns this same list, not a copy.
	 */
	public ArrayList<CartOrder> list = new ArrayList<CartOrder>();

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			JSONArray jOrders = jo.getJSONArray("msg");
			for (int i = 0; i < jOrders.length(); i++) {
				list.add(new CartOrder(jOrders.getJSONObject(i)));
			}
		}
	}

	public ArrayList<CartOrder> getOrders() {
		return list;
	}
}
