/*
 * Holds one shop's detail (id, icon, title, VIP label and icon, range, snipping text, phone and
 * contact) as a SoapItem. Its parse step ignores the JSON argument and calls test(), so every
 * parsed instance carries the same fixed strings, and the getters, setters and toString simply
 * expose them.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailResult extends SoapItem {

	public int id;
	public String iconURL;
	public String title;
	public String vipText;
	public String vipIconURL;
	public String shopRange;
	public String snipping;
	/**
	 * phoneNumber and contact are private, reachable only through their accessors, while the other
	 * fields are public and can also be set directly.
	 */
	private String phoneNumber;
	private String contact;

	@Override
	public void parse(JSONObject jo) throws JSONException {
		test();
	}

	/**
	 * iconURL and vipIconURL are set to empty strings rather than null, so callers get non-null
	 * values after parse; id is always 0.
	 */
	private void test() {
		id = 0;
		iconURL = "";
		title = "深圳某某某有限公司";
		vipText = "黄冠";
		vipIconURL = "";
		shopRange = "深圳市南山区";
		snipping = "深圳某某某有限公司位于深圳市南山区";
		phoneNumber = "000-00000000";
		contact = "张三";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVipText() {
		return vipText;
	}

	public void setVipText(String vipText) {
		this.vipText = vipText;
	}

	public String getVipIconURL() {
		return vipIconURL;
	}

	public void setVipIconURL(String vipIconURL) {
		this.vipIconURL = vipIconURL;
	}

	public String getShopRange() {
		return shopRange;
	}

	public void setShopRange(String shopRange) {
		this.shopRange = shopRange;
	}

	public String getSnipping() {
		return snipping;
	}

	public void setSnipping(String snipping) {
		this.snipping = snipping;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	@Override
	public String toString() {
		return "ShopDetailResult [id=" + id + ", iconURL=" + iconURL
				+ ", title=" + title + ", vipText=" + vipText + ", vipIconURL="
				+ vipIconURL + ", shopRange=" + shopRange + ", snipping="
				+ snipping + ", phoneNumber=" + phoneNumber + ", contact="
				+ contact + "]";
	}
}
