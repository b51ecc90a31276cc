package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

public class AddOrderResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public int getOrderId() { return 0; }
}
