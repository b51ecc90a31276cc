package com.jaldevex.chinachuanbowang.adapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
public class InfoListAdatper extends BaseAdapter {
	public static enum ITEM_TYPE { SHOP_HEADLINE_TYPE, INFO_HEADLINE_TYPE }
	public InfoListAdatper(ITEM_TYPE type, Context context) {}
	public void moveToFristPage() {}
	public void setTypeId(int id) {}
	public void setListView(ListView l) {}
	public void setTheme4Home(boolean b) {}
	public void setOnClickListener(View.OnClickListener l) {}
	public void loadData() {}
	public int getCount() { return 0; }
	public Object getItem(int p) { return null; }
	public long getItemId(int p) { return p; }
	public View getView(int p, View v, ViewGroup g) { return null; }
}
