/*
 * Collects an order's shop, receiver address, payment way, fees and goods through setters, then
 * renders it in two forms. toJson maps each field to the key the server reads, and if a put throws
 * it returns whatever was already added. toPayString adds goodsAmount and shippingFee into one
 * total with two decimals and signs the text with an RSA key given as Base64 PKCS#8.
 */
package com.jaldevex.chinachuanbowang.buy;

import android.util.Base64;

import com.jaldevex.chinachuanbowang.utils.Log;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.io.Serializable;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待支付订单: the goods and the receiver's address, sent to AddOrder as toJson() and to the payment
 * service as toPayString().
 */
public class PayOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String shopId;
	private String shopPhone;
	private String title;
	private String receiver;
	private String phone;
	private String country;
	private String province;
	private String city;
	private String district;
	private String address;
	private String zipCode;
	private String payWay;
	private String shippingFee;
	private String goodsAmount;
	private String goodsJson;

	/** The fields under the names the server reads; goods is the goods JSON array as text. */
	public JSONObject toJson() {
		// JSONObject.put with a null value removes the key, so fields never set are left out of
		// the object rather than sent as null.
		JSONObject jo = new JSONObject();
		try {
			jo.put("userid", userId);
			jo.put("shopid", shopId);
			jo.put("shopphone", shopPhone);
			jo.put("title", title);
			jo.put("consignee", receiver);
			jo.put("mobile", phone);
			jo.put("country", country);
			jo.put("province", province);
			jo.put("city", city);
			jo.put("district", district);
			jo.put("address", address);
			jo.put("zipcode", zipCode);
			jo.put("pay_way", payWay);
			jo.put("shippingfee", shippingFee);
			jo.put("goodsamount", goodsAmount);
			jo.put("goods", goodsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * The order for the payment service: key="value" pairs joined by &amp;, then the Base64
	 * SHA1withRSA sign made with the shop's PKCS#8 private key. Unsigned if signing fails.
	 */
	public String toPayString(String partnerId, String sellerAccount, String privateKey) {
		// The total is summed in float and formatted with Locale.US, so the decimal mark is always
		// a dot. For example, goodsAmount "12.5" and shippingFee "3" give total_fee="15.50".
		String content = "partner=\"" + partnerId + "\"&seller=\"" + sellerAccount
				+ "\"&subject=\"" + title + "\"&total_fee=\""
				+ String.format(Locale.US, "%.2f", money(goodsAmount) + money(shippingFee)) + "\"";
		try {
			// The signature covers exactly the UTF-8 bytes of content. The sign and sign_type
			// pairs are appended afterwards and are not part of the signed text.
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line inside its quotes.
			return content + "&sign=\"" + Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
					+ "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			Log.w("PayOrder", "sign", e);
			return content;
		}
	}

	/**
	 * An amount that Util.isEmpty accepts counts as 0. Other text goes to Float.valueOf, which
	 * throws NumberFormatException on non-numeric input, and toPayString calls this before its try
	 * block.
	 */
	private static float money(String amount) {
		return Util.isEmpty(amount) ? 0 : Float.valueOf(amount);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public void setGoodsJson(String goodsJson) {
		this.goodsJson = goodsJson;
	}
}
