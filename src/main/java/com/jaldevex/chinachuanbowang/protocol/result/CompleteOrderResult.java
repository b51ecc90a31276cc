package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.ArrayList;
import com.jaldevex.chinachuanbowang.buy.OrderDetail;
public class CompleteOrderResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public ArrayList<OrderDetail> getOrders() { return null; }
}
