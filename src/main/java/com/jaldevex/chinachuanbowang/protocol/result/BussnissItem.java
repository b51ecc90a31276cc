package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods entry of a product list; the buy screens read its id, shop, title, price and the
 * shop's phone.
 */
public class BussnissItem extends SoapItem {

	public String id;
	public int shopId;
	public String title;
	public String price;
	public String phone;

	/**
	 * Leaves every field at its default. The fields have no initializers because parse runs inside
	 * super(jo).
	 */
	public BussnissItem() {
	}

	public BussnissItem(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		id = jo.getString("id");
		shopId = jo.getInt("shopId");
		title = jo.getString("title");
		price = jo.getString("price");
		// phone stays null when missing or JSON null. The other keys are required.
		if (!jo.isNull("phone")) {
			phone = jo.getString("phone");
		}
	}
}
