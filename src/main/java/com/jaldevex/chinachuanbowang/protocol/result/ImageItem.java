/*
 * Holds one image entry (id, icon reference, title, snipe and date) as a SoapItem. Its parse step
 * does not read its JSON argument; it calls test() to set fixed values instead, so every parsed
 * instance carries the same content.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageItem extends SoapItem {

	private int id;
	public String iconURL;
	public String tilte;
	public String snipe;
	public String date;
	
	@Override
	public void parse(JSONObject jo) throws JSONException {
		test();
	}
	
	/**
	 * Sets all five fields to constants, so id is always 0 after parse.
	 */
	private void test() {
		id = 0;
		iconURL = "2130837726";
		tilte = "图片介绍";
		snipe = "简介";
		date = "2012年9月12日";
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

	public String getTilte() {
		return tilte;
	}

	public void setTilte(String tilte) {
		this.tilte = tilte;
	}

	public String getSnipe() {
		return snipe;
	}

	public void setSnipe(String snipe) {
		this.snipe = snipe;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "ImageItem [id=" + id + ", iconURL=" + iconURL + ", tilte="
				+ tilte + ", snipe=" + snipe + ", date=" + date + "]";
	}
}
