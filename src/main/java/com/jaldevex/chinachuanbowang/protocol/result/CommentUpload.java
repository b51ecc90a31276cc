package com.jaldevex.chinachuanbowang.protocol.result;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

public class CommentUpload extends SoapResult {
	public void parseData(String data) throws Exception {}
}
