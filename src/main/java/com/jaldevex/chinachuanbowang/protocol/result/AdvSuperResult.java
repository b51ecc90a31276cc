package com.jaldevex.chinachuanbowang.protocol.result;
import java.io.Serializable;
public class AdvSuperResult implements Serializable {
	public void advToSuper(AdvResult r) {}
}
