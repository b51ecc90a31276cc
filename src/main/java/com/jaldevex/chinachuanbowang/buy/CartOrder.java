/*
 * Holds one cart line parsed from the server's JSON, keeping name, price, quantity and company as
 * the text the server sent. Every field but the picture URL is required: a missing one makes
 * getString throw JSONException. A missing pictureurl gives an empty string from optString.
 */
package com.jaldevex.chinachuanbowang.buy;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the cart.
 */
public class CartOrder extends SoapItem {

	private static final long serialVersionUID = 1L;

	private String id;
	private String goodsName;
	private String goodsPrice;
	private String goodsNumber;
	private String companyName;
	private String pictureUrl;

	public CartOrder(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		id = jo.getString("id");
		goodsName = jo.getString("goodsname");
		goodsPrice = jo.getString("goodsprice");
		goodsNumber = jo.getString("goodsnumber");
		companyName = jo.getString("companyname");
		pictureUrl = jo.optString("pictureurl");
	}

	public String getId() {
		return id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
}
