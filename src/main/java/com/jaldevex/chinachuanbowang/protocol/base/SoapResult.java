package com.jaldevex.chinachuanbowang.protocol.base;

import java.io.Serializable;

/**
 * A parsed server reply; results are Serializable so FileCache can keep them on disk.
 */
public abstract class SoapResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The results here leave their data unset or empty unless flag is 1.
	 */
	public abstract void parseData(String data) throws Exception;
}
