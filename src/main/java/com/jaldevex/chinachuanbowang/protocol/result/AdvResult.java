/*
 * Parses an ad reply into the carousel list and the small-ad list, and can refill itself from a
 * cached AdvSuperResult.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvResult extends SoapResult {

	public List<Adv> list;      // 轮播广告
	public List<Adv> smallAd;   // 小广告

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		int flag = jo.getInt("flag");
		if (flag == 1) {
			// msg is read as a string and parsed again as an object holding both arrays; with any
			// flag other than 1 both lists stay null.
			jo = new JSONObject(jo.getString("msg"));
			list = parseList(jo.getJSONArray("list"));
			smallAd = parseList(jo.getJSONArray("smallAd"));
		}
	}

	private List<Adv> parseList(JSONArray jArray) throws Exception {
		List<Adv> advs = new ArrayList<Adv>();
		for (int i = 0; i < jArray.length(); i++) {
			advs.add(new Adv(jArray.getJSONObject(i)));
		}
		return advs;
	}

	/** 从缓存的副本恢复; 从磁盘读回的广告没有图片, 再从图片缓存取 */
	public void superToAdv(AdvSuperResult r) {
		// The lists are taken over by reference, so the cached copy and this result share the same
		// Adv objects.
		list = r.list;
		smallAd = r.smallAd;
		reload(list);
		reload(smallAd);
	}

	private void reload(List<Adv> advs) {
		for (int i = 0; advs != null && i < advs.size(); i++) {
			if (advs.get(i).bitmap == null) {
				advs.get(i).loadBitmap();
			}
		}
	}
}
