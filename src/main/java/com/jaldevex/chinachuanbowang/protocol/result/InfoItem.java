/*
 * One information item read from a JSON node: id, date, image URL, title, subtitle, content,
 * source and a headed flag.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoItem extends SoapItem {
	
	public int id;
	public String iconURL;
	public String tilte;
	public String snipe;
	public String date;
	public String source;
	public String content;
	public boolean headed;
	
	public InfoItem() {
	}

	public InfoItem(JSONObject node) {
		super(node);
	}

	@Override
	public void parse(JSONObject node) throws JSONException {
		id = node.getInt("id");
		date = node.getString("date");
		iconURL = node.getString("imageUrl");
		tilte = node.getString("title");
		snipe = node.getString("subtitle");
		content=node.getString("content");
		source = node.getString("source");
		// headed is true only when the value is 1. All eight keys are required, since any missing
		// one throws JSONException.
		headed = node.getInt("headed") == 1;
	}
}
