package com.jaldevex.chinachuanbowang.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
public class IndexerBarGallery extends Gallery {
	public IndexerBarGallery(Context c, AttributeSet a) { super(c, a); }
	public void setTabId(int id) {}
	public void setHeadline(View v) {}
	public void setOther(ListView l) {}
	public void selectPosition(int p) {}
	public void toIndex(int i) {}
}
