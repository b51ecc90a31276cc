/*
 * Parses a payment-account response: flag 1 means msg is a nested JSON object carrying the partner
 * id, account and a key pair; otherwise msg is kept as the error text.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import org.json.JSONObject;

public class PayAccountResult extends SoapResult {
	
	private int flag;
	private String partnerId;
	private String account;
	private String businessPrivateKey;
	private String businessPublicKey;
	private String msg;
	
	@Override
	public void parseData(String data) throws Exception {
		JSONObject jo = new JSONObject(data);
		flag = jo.getInt("flag");
		if (1 ==flag) {
			// Unlike the other results here, msg is read directly as an object rather than as a
			// string to reparse.
			jo = jo.getJSONObject("msg");
			partnerId = jo.getString("partner_id");
			account = jo.getString("account");
			businessPrivateKey = jo.getString("business_private_key");
			// businessPublicKey is filled from a differently named key than its private
			// counterpart; all four keys are required.
			businessPublicKey = jo.getString("alipay_public_key");
		} else {
			msg = jo.getString("msg");
		}
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBusinessPrivateKey() {
		return businessPrivateKey;
	}

	public void setBusinessPrivateKey(String businessPrivateKey) {
		this.businessPrivateKey = businessPrivateKey;
	}

	public String getBusinessPublicKey() {
		return businessPublicKey;
	}

	public void setBusinessPublicKey(String businessPublicKey) {
		this.businessPublicKey = businessPublicKey;
	}
	
}
