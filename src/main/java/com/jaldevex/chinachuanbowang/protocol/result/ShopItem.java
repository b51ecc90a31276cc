/*
 * One shop and its owner read from a JSON object; the JSONObject constructor runs parse and
 * catches JSONException, so a malformed entry yields a partly filled item instead of failing.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopItem extends SoapItem {

	public int userId;
	public String nickname;
	public String portraitImageUrl;
	public int shopId;
	public String shopName;
	public String logoImageUrl;      // logo
	/**
	 * Stays 1 when levelid is absent or null.
	 */
	public int level = 1;                // 等级Id
	public String levelNmae;         // 等级名称
	public String description;       // 描述
	public String address;
	public String phone;
	public String email;
	public String officialWebsite;   // 官方网站
	public boolean recommended;      // 是否推荐
	public String category;
	public String[] imageUrls;
	public String website;           // 企业网址
	public double longitude;
	public double latitude;

	public ShopItem() {
	}

	public ShopItem(JSONObject jo) {
		try {
			parse(jo);
		} catch (JSONException e) {
			// Fields read before the failing key keep their values; later ones stay at their
			// defaults.
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		if (!jo.isNull("userId")) {
			userId = jo.getInt("userId");
		}
		if (!jo.isNull("shopId")) {
			shopId = jo.getInt("shopId");
		}
		// Read after shopId, so when both keys are present id wins: shopId 5 and id 9 give 9.
		if (!jo.isNull("id")) {
			shopId = jo.getInt("id");
		}

		if (!jo.isNull("nickname")) {
			nickname = jo.getString("nickname");
		}
		if (!jo.isNull("portraitImageUrl")) {
			portraitImageUrl = jo.getString("portraitImageUrl");
		}

		// name, logoImageUrl, description, address and phone are required; a missing one throws
		// here.
		shopName = jo.getString("name");
		logoImageUrl = jo.getString("logoImageUrl");
		if (!jo.isNull("levelid")) {
			level = jo.getInt("levelid");
		}
		if (!jo.isNull("levelname")) {
			levelNmae = jo.getString("levelname");
		}
		description = jo.getString("description");
		address = jo.getString("address");
		phone = jo.getString("phone");
		if (!jo.isNull("email")) {
			email = jo.getString("email");
		}
		if (!jo.isNull("site_url")) {
			website = jo.getString("site_url");
		}

		if (!jo.isNull("officialWebsite")) {
			officialWebsite = jo.getString("officialWebsite");
		}

		if (!jo.isNull("recommended")) {
			recommended = jo.getInt("recommended") == 1;
		}

		if (!jo.isNull("category")) {
			category = jo.getString("category");
		}

		if (!jo.isNull("imageUrls")) {
			// Comma split: "a.jpg,b.jpg" gives two elements, a trailing comma adds none, and an
			// empty string gives one empty element.
			imageUrls = jo.getString("imageUrls").split(",");
		}

		if (!jo.isNull("longitude")) {
			longitude = jo.getDouble("longitude");
		}

		if (!jo.isNull("latitude")) {
			latitude = jo.getDouble("latitude");
		}
	}
}
