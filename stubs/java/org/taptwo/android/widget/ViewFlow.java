package org.taptwo.android.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
public class ViewFlow extends AdapterView<Adapter> {
	public interface ViewSwitchListener { void onSwitched(View view, int position); }
	public interface OnScrollListener { void onStartScroll(View v); void onScrollFinish(View v); }
	public ViewFlow(Context c, AttributeSet a) { super(c, a); }
	public Adapter getAdapter() { return null; }
	public void setAdapter(Adapter a) {}
	public View getSelectedView() { return null; }
	public void setSelection(int p) {}
	public void setFlowIndicator(CircleFlowIndicator i) {}
	public void setOnScrollListener(OnScrollListener l) {}
	public void setOnViewSwitchListener(ViewSwitchListener l) {}
	public void snapToNextScreen() {}
}
