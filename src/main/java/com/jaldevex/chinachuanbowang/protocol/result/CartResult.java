package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.ArrayList;
import com.jaldevex.chinachuanbowang.buy.CartOrder;
public class CartResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public ArrayList<CartOrder> getOrders() { return null; }
}
