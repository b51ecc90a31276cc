package com.jaldevex.chinachuanbowang.protocol.result;
import android.graphics.drawable.Drawable;
public class Adv {
	public String title;
	public String url;
	public Drawable bitmap;
}
