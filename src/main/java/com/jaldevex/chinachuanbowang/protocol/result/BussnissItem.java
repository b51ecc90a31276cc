package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import org.json.JSONObject;
public class BussnissItem extends SoapItem {
	public String id;
	public int shopId;
	public String title;
	public String price;
	public String phone;
	public void parse(JSONObject jo) {}
}
