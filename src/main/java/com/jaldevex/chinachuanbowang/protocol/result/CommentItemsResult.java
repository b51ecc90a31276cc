/*
 * Keeps each comment as its raw JSONObject, taken from msg after that text is parsed a second time
 * as an array.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItemsResult extends SoapResult {

	// 评论, as the server sends them
	public List<JSONObject> list;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		// Any other flag leaves list null, so readers have to check for null before counting.
		if (flag == 1) {
			JSONArray jComments = new JSONArray(jo.getString("msg"));
			list = new ArrayList<JSONObject>();
			for (int i = 0; i < jComments.length(); i++) {
				list.add(jComments.getJSONObject(i));
			}
		}
	}
}
