/*
 * Serializable holder for one pushed entry: id, content text, date and url.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import java.io.Serializable;

public class PushEntryData implements Serializable{
	public int id;
	public String content;		// 内容
	public String date;			// 时间
	public String url;
}
