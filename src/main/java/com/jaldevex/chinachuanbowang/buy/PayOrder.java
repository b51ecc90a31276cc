package com.jaldevex.chinachuanbowang.buy;
import java.io.Serializable;
import org.json.JSONObject;
public class PayOrder implements Serializable {
	public void setUserId(String s) {}
	public String getUserId() { return null; }
	public void setShopId(String s) {}
	public String getShopId() { return null; }
	public void setShopPhone(String s) {}
	public String getShopPhone() { return null; }
	public void setTitle(String s) {}
	public void setReceiver(String s) {}
	public void setPhone(String s) {}
	public void setCountry(String s) {}
	public void setProvince(String s) {}
	public void setCity(String s) {}
	public void setDistrict(String s) {}
	public void setAddress(String s) {}
	public void setZipCode(String s) {}
	public void setPayWay(String s) {}
	public void setShippingFee(String s) {}
	public void setGoodsAmount(String s) {}
	public void setGoodsJson(String s) {}
	public JSONObject toJson() { return null; }
	public String toPayString(String partnerId, String seller, String key) { return null; }
}
