package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;
import java.util.List;
public class AdvResult extends SoapResult {
	public void parseData(String data) throws Exception {}
	public List<Adv> list;
	public List<Adv> smallAd;
	public void advToSuper(AdvSuperResult r) {}
}
