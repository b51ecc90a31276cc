/*
 * Parses one attribute node from JSON, taking its id and name and building a child node from each
 * object in the optional sub array, so nodes nest as deep as the JSON does. A missing sub array
 * leaves sub empty, not null. A missing id or name makes getString throw JSONException.
 */
package com.jaldevex.chinachuanbowang.buy;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性 (e.g. 规格) with its options in sub; an option has an empty sub.
 */
public class AttrNode extends SoapItem {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<AttrNode> sub;

	public AttrNode(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		id = jo.getString("id");
		name = jo.getString("name");
		sub = new ArrayList<AttrNode>();
		JSONArray jSub = jo.optJSONArray("sub");
		for (int i = 0; jSub != null && i < jSub.length(); i++) {
			sub.add(new AttrNode(jSub.getJSONObject(i)));
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<AttrNode> getSub() {
		return sub;
	}
}
