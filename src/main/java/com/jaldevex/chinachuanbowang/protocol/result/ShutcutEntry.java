/*
 * One shortcut entry built only from a JSON object, taking id, title and the imageUrl key into
 * iconURI.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ShutcutEntry extends SoapItem {

	public int id;
	public String title;
	public String iconURI;

	public ShutcutEntry(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		// All three keys are required.
		id = jo.getInt("id");
		title = jo.getString("title");
		iconURI = jo.getString("imageUrl");
	}
	
}
