/*
 * STAND-IN shop server, part of StandInServer: the tags of the more tab (feedback, push) and the
 * weibo OAuth addresses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tags of the app's more screens, and the weibo OAuth pages; see StandInServer. */
class More {

	static void register(final StandInServer server) {
		// 意见反馈: kept in the seed's "feedback" list
		server.tag("feedback", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				String content = params.optString("content", "").trim();
				if (content.isEmpty()) {
					throw new StandInServer.Failure("反馈内容为空");
				}
				server.seed.getJSONArray("feedback").put(new JSONObject().put("content", content));
				return "ok";
			}
		});
		// 推送消息: those of the seed's "push" list (new ones are appended there) newer than lastid
		server.tag("push", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				JSONArray push = server.seed.getJSONArray("push");
				for (int i = 0; i < push.length(); i++) {
					if (push.getJSONObject(i).getInt("id") > params.optInt("lastid", 0)) {
						found.put(push.getJSONObject(i));
					}
				}
				return found;
			}
		});
	}

	/** Codes issued by authorize and not yet exchanged. */
	private static final Map<String, Boolean> codes = new HashMap<String, Boolean>();

	static void paths(final StandInServer server) {
		// 微博 OAuth2: no sign-in form, authorize redirects at once for the known client
		server.path("/oauth2/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				String path = ex.getRequestURI().getPath();
				try {
					JSONObject weibo = server.seed.getJSONObject("weibo");
					boolean client = weibo.getString("client_id").equals(q.get("client_id"));
					synchronized (codes) {
						if (path.equals("/oauth2/authorize") && client && q.get("redirect_uri") != null) {
							String carried = "";
							if ("token".equals(q.get("response_type"))) {
								// implicit grant: the tokens ride in the redirect
								JSONObject token = token(weibo);
								for (Iterator<String> keys = token.keys(); keys.hasNext();) {
									String key = keys.next();
									carried += "&" + key + "=" + token.get(key);
								}
							} else {
								String code = UUID.randomUUID().toString().replace("-", "");
								codes.put(code, true);
								carried = "&code=" + code;
							}
							ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "?" + carried.substring(1));
							send(ex, 302, "<p>redirect</p>");
						} else if (path.equals("/oauth2/access_token") && client
								&& weibo.getString("client_secret").equals(q.get("client_secret"))
								&& "authorization_code".equals(q.get("grant_type"))
								&& codes.remove(q.get("code")) != null) {
							send(ex, 200, token(weibo).toString());
						} else if (path.equals("/oauth2/callback")) {
							send(ex, 200, "<p>ok</p>");
						} else {
							send(ex, 400, new JSONObject().put("error", "invalid_request").toString());
						}
					}
				} catch (org.json.JSONException e) {
					send(ex, 500, e.toString());
				}
			}
		});
	}

	private static JSONObject token(JSONObject weibo) throws org.json.JSONException {
		return new JSONObject().put("uid", weibo.getLong("uid")).put("expires_in", 86400)
				.put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
				.put("access_token", UUID.randomUUID().toString().replace("-", ""));
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		StandInServer.send(ex, code, body.startsWith("{") ? "application/json; charset=utf-8"
				: "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
