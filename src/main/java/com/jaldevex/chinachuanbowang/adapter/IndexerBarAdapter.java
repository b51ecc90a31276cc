package com.jaldevex.chinachuanbowang.adapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.jaldevex.chinachuanbowang.protocol.result.IndexerBarEntry;
import java.util.List;
public class IndexerBarAdapter extends BaseAdapter {
	public IndexerBarAdapter(Context context) {}
	public void setList(List<IndexerBarEntry> list) {}
	public int getCount() { return 0; }
	public Object getItem(int p) { return null; }
	public long getItemId(int p) { return p; }
	public View getView(int p, View v, ViewGroup g) { return null; }
}
