package com.jaldevex.chinachuanbowang.protocol.base;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a server reply, built from its JSON node.
 */
public abstract class SoapItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public SoapItem() {
	}

	public SoapItem(JSONObject jo) {
		try {
			// parse runs inside this constructor, before subclass field initializers, which would
			// then overwrite what it set.
			parse(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public abstract void parse(JSONObject jo) throws JSONException;
}
