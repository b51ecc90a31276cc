package com.jaldevex.chinachuanbowang.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
public class HeadlineScrollView extends ScrollView {
	public HeadlineScrollView(Context c, AttributeSet a) { super(c, a); }
	public void setScrollDisable(View v, boolean b) {}
}
