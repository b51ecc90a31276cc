package org.taptwo.android.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
public class CircleFlowIndicator extends View {
	public CircleFlowIndicator(Context c, AttributeSet a) { super(c, a); }
}
