/*
 * STAND-IN shop server, part of StandInServer: the tags of the home screen (gettype, shoplist,
 * infolist, adinfo and the ad images).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tags of the app's home screens; see StandInServer. */
class Home {

	static final int PAGE_SIZE = 10;

	/** The ad images served under /img/. */
	static final File IMAGES = new File("stubs/server/img");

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
		// 广告: 轮播 (list) 与小广告 (smallAd), 图片在本服务器的 /img/ 下
		server.tag("adinfo", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONObject ads = server.seed.getJSONObject("ads");
				JSONObject answer = new JSONObject();
				answer.put("list", withImageUrls(ads.getJSONArray("list"), server.host));
				answer.put("smallAd", withImageUrls(ads.getJSONArray("smallAd"), server.host));
				return answer;
			}
		});
	}

	/** Copies of the ads, each with the address of its "image" file on host as "imageUrl". */
	static JSONArray withImageUrls(JSONArray ads, String host) throws Exception {
		JSONArray copies = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
			ad.put("imageUrl", "http://" + host + "/img/" + ad.remove("image"));
			copies.put(ad);
		}
		return copies;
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
		server.path("/img/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File image = new File(IMAGES, new File(ex.getRequestURI().getPath()).getName());
				if (image.isFile()) {
					StandInServer.send(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
				} else {
					StandInServer.send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				}
			}
		});
	}
}
