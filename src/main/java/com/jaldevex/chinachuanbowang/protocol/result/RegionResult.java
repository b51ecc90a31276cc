/*
 * Parses a region reply into RegionNode entries and, alongside them, a list of their names.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区: the regions under one parent; getRegionNames is in the order of getRegions, for the
 * spinners.
 */
public class RegionResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	public ArrayList<RegionNode> list = new ArrayList<RegionNode>();
	/**
	 * Private and filled only in parseData at the same step as list, so names.get(i) is the name
	 * of list.get(i); adding to the public list directly would break that pairing. For a reply
	 * [{id 11, name A}, {id 12, name B}], index 1 gives name B and the region with id 12.
	 */
	private ArrayList<String> names = new ArrayList<String>();

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			JSONArray jRegions = jo.getJSONArray("msg");
			for (int i = 0; i < jRegions.length(); i++) {
				RegionNode region = new RegionNode(jRegions.getJSONObject(i));
				list.add(region);
				names.add(region.name);
			}
		}
	}

	public ArrayList<RegionNode> getRegions() {
		return list;
	}

	public ArrayList<String> getRegionNames() {
		return names;
	}

	public static class RegionNode extends SoapItem {

		private static final long serialVersionUID = 1L;

		public String id;
		public String name;

		public RegionNode(JSONObject jo) {
			super(jo);
		}

		@Override
		public void parse(JSONObject jo) throws JSONException {
			id = jo.getString("id");
			// A node missing id or name is still added, with the fields from the failing one
			// onward left null, because SoapItem's constructor catches the JSONException.
			name = jo.getString("name");
		}

		public String getId() {
			return id;
		}
	}
}
