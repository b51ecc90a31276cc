package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.List;
public class BussinesItemsResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public List<BussnissItem> list;
}
