/*
 * Vertical scroll view that stops intercepting touches while its flag is set, so a child dragging
 * sideways keeps the gesture. When the flag is clear, interception is left to ScrollView.
 */
package com.jaldevex.chinachuanbowang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 首页的竖向滚动; 里面的 ViewFlow 横向拖动时不抢它的手势.
 */
public class HeadlineScrollView extends ScrollView {

	private boolean mScrollDisable;

	public HeadlineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** v: 正在拖动的视图 (拖完为 null); disable 为 true 时不再拦截触摸 */
	public void setScrollDisable(View v, boolean disable) {
		mScrollDisable = disable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mScrollDisable && super.onInterceptTouchEvent(ev);
	}
}
