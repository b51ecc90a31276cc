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
			jo = new JSONObject(jo.getString("msg"));
			id = jo.getInt("userId");
			nickname = jo.getString("nickname");
			if (jo.isNull("portraitImageUrl")) {
			} else {
				portraitImageUrl = "" + jo.getString("portraitImageUrl");
			}

			if (jo.isNull("username")) {
			} else {
				userName = jo.getString("username");
			}

			if (jo.isNull("logoImageUrl")) {
			} else {
				logoImageUrl = "" + jo.getString("logoImageUrl");
			}
			level = jo.getInt("levelid");
			levelNmae = jo.getString("levelname");
			if (jo.isNull("description")) {
			} else {
				description = jo.getString("description");
			}
			if (jo.isNull("address")) {
			} else {
				address = jo.getString("address");
			}
			if (jo.isNull("phone")) {
			} else {
				phone = jo.getString("phone");
			}
			if (jo.isNull("email")) {
			} else {
				email = jo.getString("email");
			}
			if (jo.isNull("officialWebsite")) {
			} else {
				officialWebsite = jo.getString("officialWebsite");
			}
			if (jo.isNull("recommended")) {
			} else {
				recommended = jo.getInt("recommended") == 1;
			}
			if (jo.isNull("category")) {
			} else {
				category = jo.getString("category");
			}
			if (jo.isNull("shopId")) {
			} else {
				shopId = jo.getInt("shopId");
			}
		} else {
			msg = jo.getString("msg");
		}
	}
}
