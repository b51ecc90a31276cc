package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.ArrayList;
public class RegionResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public static class RegionNode { public String getId() { return null; } }
	public ArrayList<RegionNode> getRegions() { return null; }
	public ArrayList<String> getRegionNames() { return null; }
}
