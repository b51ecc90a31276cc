/*
 * Parses a login response: flag 1 means msg is a JSON string holding the user and shop profile,
 * unpacked into public fields; any other flag means msg is a plain message kept in the msg field.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

public class LoginResult extends SoapResult {
	public String msg;
	public int flag;
	public int id;                   // userId
	public String nickname;          // 昵称
	public String portraitImageUrl;   // 头像
	public String userName;
	public String logoImageUrl;      // logo
	public int level;                // 等级Id
	public String levelNmae;         // 等级名称
	public String description;       // 描述
	public String address;
	public String phone;
	public String email;
	public String officialWebsite;   // 官方网站
	public boolean recommended;      // 是否推荐
	public String category;
	public int shopId;

	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		flag = jo.getInt("flag");
		if (flag == 1) {
			// Reparses msg as an object; userId, nickname, levelid and levelname are required and
			// throw JSONException if missing, while every other key is guarded by isNull.
			jo = new JSONObject(jo.getString("msg"));
			id = jo.getInt("userId");
			nickname = jo.getString("nickname");
			// isNull is true for both an absent key and a JSON null, so such fields keep their
			// defaults: null for strings, 0 for shopId, false for recommended.
			if (!jo.isNull("portraitImageUrl")) {
				portraitImageUrl = jo.getString("portraitImageUrl");
			}

			if (!jo.isNull("username")) {
				userName = jo.getString("username");
			}

			if (!jo.isNull("logoImageUrl")) {
				logoImageUrl = jo.getString("logoImageUrl");
			}
			level = jo.getInt("levelid");
			levelNmae = jo.getString("levelname");
			if (!jo.isNull("description")) {
				description = jo.getString("description");
			}
			if (!jo.isNull("address")) {
				address = jo.getString("address");
			}
			if (!jo.isNull("phone")) {
				phone = jo.getString("phone");
			}
			if (!jo.isNull("email")) {
				email = jo.getString("email");
			}
			if (!jo.isNull("officialWebsite")) {
				officialWebsite = jo.getString("officialWebsite");
			}
			// recommended is true only for the value 1.
			if (!jo.isNull("recommended")) {
				recommended = jo.getInt("recommended") == 1;
			}
			if (!jo.isNull("category")) {
				category = jo.getString("category");
			}
			if (!jo.isNull("shopId")) {
				shopId = jo.getInt("shopId");
			}
		} else {
			msg = jo.getString("msg");
		}
	}
}
