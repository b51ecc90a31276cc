/*
 * STAND-IN shop server, part of StandInServer: the tags of the member and product screens (login,
 * productlist).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tags of the app's member and product screens; see StandInServer. */
class Member {

	static void register(final StandInServer server) {
		// 登陆: username and userpass must match a seed user
		server.tag("login", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONObject user = user(server, params.optString("username"));
				if (user == null || !user.getString("password").equals(params.optString("userpass"))) {
					throw new StandInServer.Failure("用户名或密码错误");
				}
				JSONObject msg = new JSONObject(user.toString());
				msg.remove("password");
				return msg;
			}
		});
		// 产品列表: goods of one type (0 product, 1 buy, 2 sale, 3 hot), optional keyword, paged
		server.tag("productlist", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				JSONArray goods = server.seed.getJSONArray("goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject item = goods.getJSONObject(i);
					if (item.getInt("type") == params.optInt("type")
							&& item.getString("title").contains(params.optString("keyword", ""))) {
						found.put(item);
					}
				}
				return Home.page(found, params);
			}
		});
	}

	static JSONObject user(StandInServer server, String name) throws Exception {
		JSONArray users = server.seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("username").equals(name)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}
}
