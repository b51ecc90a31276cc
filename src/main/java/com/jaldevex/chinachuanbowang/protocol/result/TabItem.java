/*
 * One tab read from JSON: required id, title, type and location, an optional menus list sorted by
 * type and an optional shortcuts list.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabItem extends SoapItem {

	public int id;
	public String title;
	public int type;
	public int location;
	public List<IndexerBarEntry> indexBarList;
	public List<ShutcutEntry> shotcutList;

	public TabItem(JSONObject jo) {
		super(jo);
	}

	@Override
	public void parse(JSONObject jo) throws JSONException {
		id = jo.getInt("id");
		title = jo.getString("title");
		type = jo.getInt("type");
		location = jo.getInt("location");
		JSONArray jArray;
		try {
			// Any failure inside this block is swallowed: indexBarList may stay null, partly
			// filled or unsorted, and parsing continues with shortcuts.
			if (!jo.isNull("menus")) {
				indexBarList = new ArrayList<IndexerBarEntry>();
				jArray = new JSONArray(jo.getString("menus"));
				for (int i = 0; i < jArray.length(); i++) {
					IndexerBarEntry entry = new IndexerBarEntry(
							jArray.getJSONObject(i));
					indexBarList.add(entry);
				}
				// menu entries are ordered by their type
				Collections.sort(indexBarList, new Comparator<IndexerBarEntry>() {

					@Override
					public int compare(final IndexerBarEntry entry1,
							final IndexerBarEntry entry2) {
						// Ascending order, e.g. types 3, 1, 2 become 1, 2, 3; Collections.sort is
						// stable, so equal types keep their input order.
						return entry1.type - entry2.type;
					}
				});
			}
		} catch (Exception e) {
		}

		if (!jo.isNull("shortcuts")) {
			shotcutList = new ArrayList<ShutcutEntry>();
			// Unlike menus, shortcuts must be a real JSON array, and errors here propagate to the
			// caller.
			jArray = jo.getJSONArray("shortcuts");
			for (int i = 0; i < jArray.length(); i++) {
				ShutcutEntry entry = new ShutcutEntry(jArray.getJSONObject(i));
				shotcutList.add(entry);
			}
		}
	}
}
