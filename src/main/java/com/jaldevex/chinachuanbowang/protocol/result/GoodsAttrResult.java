package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.ArrayList;
import com.jaldevex.chinachuanbowang.buy.AttrNode;
public class GoodsAttrResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public String getFee() { return null; }
	public ArrayList<AttrNode> getAttrs() { return null; }
}
