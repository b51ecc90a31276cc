package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

public class AddCartResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public boolean isSuccess() { return false; }
}
