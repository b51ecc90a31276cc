/*
 * Reads msg as an object that holds the fee and an attrs array, and turns each attribute into an
 * AttrNode.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.buy.AttrNode;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品属性: the shipping fee and the attributes of one goods item, each with its options.
 */
public class GoodsAttrResult extends SoapResult {

	private static final long serialVersionUID = 1L;

	public String fee;
	public ArrayList<AttrNode> list = new ArrayList<AttrNode>();

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		// With any other flag, fee stays null and the attribute list stays empty, so a null fee
		// marks a failed reply.
		if (flag == 1) {
			jo = jo.getJSONObject("msg");
			fee = jo.getString("fee");
			JSONArray jAttrs = jo.getJSONArray("attrs");
			for (int i = 0; i < jAttrs.length(); i++) {
				list.add(new AttrNode(jAttrs.getJSONObject(i)));
			}
		}
	}

	public String getFee() {
		return fee;
	}

	public ArrayList<AttrNode> getAttrs() {
		return list;
	}
}
