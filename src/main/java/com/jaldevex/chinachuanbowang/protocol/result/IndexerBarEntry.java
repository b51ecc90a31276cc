/*
 * One index-bar menu entry read from a JSON node with id, title and type keys.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexerBarEntry extends SoapItem {
	
	public int id;
	public String text;
	public int type;
	
	public IndexerBarEntry() {
	}

	public IndexerBarEntry(JSONObject node) {
		super(node);
	}

	/**
	 * Each key is required: org.json getInt and getString throw JSONException when a key is
	 * missing.
	 */
	@Override
	public void parse(JSONObject node) throws JSONException {
		id = node.getInt("id");
		text = node.getString("title");
		type = node.getInt("type");
	}
}
