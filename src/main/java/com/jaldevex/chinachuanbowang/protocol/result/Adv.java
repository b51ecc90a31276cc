/*
 * One advertisement holds a title, an optional link, an image URL and the image itself, which
 * parse fetches through ImageLoader as soon as the node is read.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Adv extends SoapItem {

	private static final long serialVersionUID = 1L;

	public String title;
	public String url;          // 点击打开的地址, 可为空
	public String imageUrl;
	/** 广告图片: 解析时 (后台线程) 取来, 不随缓存序列化 */
	public transient Drawable bitmap;

	public Adv(JSONObject node) {
		super(node);
	}

	@Override
	public void parse(JSONObject node) throws JSONException {
		title = node.getString("title");
		// A missing key or a JSON null both leave url null.
		if (!node.isNull("url")) {
			url = node.getString("url");
		}
		imageUrl = node.getString("imageUrl");
		// Since the image is loaded here, building an Adv waits for it, and every ad in a reply
		// adds its fetch time to parsing.
		loadBitmap();
	}

	/** ImageLoader 先查磁盘缓存, 没有再下载; 取不到时 bitmap 为 null */
	void loadBitmap() {
		Bitmap b = ImageLoader.getInstance().load(imageUrl);
		if (b != null) {
			bitmap = new BitmapDrawable(WiseSiteApplication.getContext().getResources(), b);
		}
	}
}
