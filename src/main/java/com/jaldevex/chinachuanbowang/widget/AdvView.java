/*
 * Ad image view whose Adv data is held as the view's tag; getData casts it back, or gives null
 * when no tag is set.
 */
package com.jaldevex.chinachuanbowang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaldevex.chinachuanbowang.protocol.result.Adv;

/**
 * 广告图片; AdvListAdapter 把它的 Adv 设为 tag.
 */
public class AdvView extends ImageView {

	public AdvView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Adv getData() {
		return (Adv) getTag();
	}
}
