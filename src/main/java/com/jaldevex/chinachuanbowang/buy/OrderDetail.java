/*
 * Parses one order and its goods lines from JSON. orderid is read as an int and every other order
 * value as text. The goods array is required, and each of its objects becomes a GoodsDetail.
 * Missing required keys throw JSONException from getString, getInt or getJSONArray; only
 * pictureurl is optional and then reads as an empty string.
 */
package com.jaldevex.chinachuanbowang.buy;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order of My orders, with its goods.
 */
public class OrderDetail extends SoapItem {

	private static final long serialVersionUID = 1L;

	private int orderId;
	private String orderNo;
	private String title;
	private String orderTotal;
	private String addTime;
	private String goodsCount;
	private String pictureUrl;
	private String shopId;
	private ArrayList<GoodsDetail> goodsList;

	public OrderDetail(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		// getInt also converts a numeric string such as "42", but a non-numeric value throws
		// JSONException.
		orderId = jo.getInt("orderid");
		orderNo = jo.getString("orderno");
		title = jo.getString("title");
		orderTotal = jo.getString("ordertotal");
		addTime = jo.getString("addtime");
		goodsCount = jo.getString("goodscount");
		pictureUrl = jo.optString("pictureurl");
		shopId = jo.getString("shopid");
		goodsList = new ArrayList<GoodsDetail>();
		// Unlike pictureurl, goods must be present; an empty array yields an empty goodsList.
		JSONArray jGoods = jo.getJSONArray("goods");
		for (int i = 0; i < jGoods.length(); i++) {
			goodsList.add(new GoodsDetail(jGoods.getJSONObject(i)));
		}
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getTitle() {
		return title;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public ArrayList<GoodsDetail> getGoodsList() {
		return goodsList;
	}

	/** One goods line of the order. */
	public static class GoodsDetail extends SoapItem {

		private static final long serialVersionUID = 1L;

		private String name;
		private String price;
		private String number;
		private String subTotal;

		public GoodsDetail(JSONObject jo) {
			super(jo);
		}

		@Override
		public void parse(JSONObject jo) throws JSONException {
			name = jo.getString("name");
			price = jo.getString("price");
			number = jo.getString("number");
			subTotal = jo.getString("subtotal");
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getNumber() {
			return number;
		}

		public String getSubTotal() {
			return subTotal;
		}
	}
}
