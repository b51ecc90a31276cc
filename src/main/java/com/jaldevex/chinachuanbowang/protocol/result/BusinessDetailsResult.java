package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

public class BusinessDetailsResult extends SoapResult {
	public void parseData(String data) throws Exception {}
}
