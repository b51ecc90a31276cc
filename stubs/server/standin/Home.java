package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tags of the app's home screens; see StandInServer. */
class Home {

	static final int PAGE_SIZE = 10;

	static void register(final StandInServer server) {
		// 首页模型: the five tabs, tab 1's menus and shortcuts, and the about-us text
		server.tag("gettype", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				return server.seed.getJSONObject("model");
			}
		});
		// 商家列表: optional type (one of the shop's "types"), typeId and keyword, paged
		server.tag("shoplist", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				JSONArray shops = server.seed.getJSONArray("shops");
				String keyword = params.optString("keyword", "");
				for (int i = 0; i < shops.length(); i++) {
					JSONObject shop = shops.getJSONObject(i);
					if (params.has("type") && !contains(shop.getJSONArray("types"), params.getInt("type"))
							|| params.has("typeId") && shop.getInt("typeId") != params.getInt("typeId")
							|| !(shop.getString("name") + shop.getString("description")).contains(keyword)) {
						continue;
					}
					found.put(shop);
				}
				return page(found, params);
			}
		});
		// 信息列表 of one menu (mtype), paged
		server.tag("infolist", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				JSONArray infos = server.seed.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					if (infos.getJSONObject(i).getInt("mtype") == params.optInt("mtype")) {
						found.put(infos.getJSONObject(i));
					}
				}
				return page(found, params);
			}
		});
	}

	static boolean contains(JSONArray array, int value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	/** Page "page" (from 1, default 1) of PAGE_SIZE entries; past the end it is empty. */
	static JSONArray page(JSONArray all, JSONObject params) throws Exception {
		JSONArray page = new JSONArray();
		int from = (params.optInt("page", 1) - 1) * PAGE_SIZE;
		for (int i = Math.max(from, 0); i < all.length() && i < from + PAGE_SIZE; i++) {
			page.put(all.get(i));
		}
		return page;
	}

	static void paths(final StandInServer server) {
	}
}
