package standin;

import org.json.JSONObject;

/** Tags of the app's home screens; see StandInServer. */
class Home {

	static void register(final StandInServer server) {
		// 首页模型: the five tabs, tab 1's menus and shortcuts, and the about-us text
		server.tag("gettype", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				return server.seed.getJSONObject("model");
			}
		});
	}

	static void paths(final StandInServer server) {
	}
}
