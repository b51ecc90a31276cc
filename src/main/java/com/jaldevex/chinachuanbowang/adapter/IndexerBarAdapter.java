/*
 * Feeds the column bar as an endless strip. getCount reports Integer.MAX_VALUE whenever there is
 * at least one entry, and each position maps back to an entry by the remainder over the list size.
 * For 3 entries, position 7 gives entry 7 % 3 = 1, and that 1 is also its item id.
 */
package com.jaldevex.chinachuanbowang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.result.IndexerBarEntry;

import java.util.List;

/**
 * 栏目条: 无限循环, 位置取列表长度的模; item id 即栏目在列表里的序号.
 */
public class IndexerBarAdapter extends BaseAdapter {

	private Context mContext;
	private List<IndexerBarEntry> mList;

	public IndexerBarAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<IndexerBarEntry> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0, so the widget requests no rows and getItem's modulo has
		// no size to divide by.
		return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position % mList.size());
	}

	@Override
	public long getItemId(int position) {
		return position % mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.indexer_bar_item, parent, false);
		}
		((TextView) convertView).setText(((IndexerBarEntry) getItem(position)).text);
		return convertView;
	}
}
