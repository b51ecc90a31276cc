package com.jaldevex.chinachuanbowang.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.jaldevex.chinachuanbowang.protocol.result.Adv;
public class AdvView extends ImageView {
	public AdvView(Context c, AttributeSet a) { super(c, a); }
	public Adv getData() { return null; }
}
