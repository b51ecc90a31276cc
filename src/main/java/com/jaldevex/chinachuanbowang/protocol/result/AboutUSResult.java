package com.jaldevex.chinachuanbowang.protocol.result;
import java.io.Serializable;
import org.json.JSONObject;
public class AboutUSResult implements Serializable {
	public AboutUSResult(JSONObject jo) {}
}
