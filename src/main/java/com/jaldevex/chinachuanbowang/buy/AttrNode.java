package com.jaldevex.chinachuanbowang.buy;
import java.io.Serializable;
import java.util.ArrayList;
public class AttrNode implements Serializable {
	public String getId() { return null; }
	public String getName() { return null; }
	public ArrayList<AttrNode> getSub() { return null; }
}
