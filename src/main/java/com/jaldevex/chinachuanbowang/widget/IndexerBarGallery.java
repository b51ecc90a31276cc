/*
 * Gallery that, on each selection, switches the page between the headline view and a list, loading
 * a fresh info adapter for the selected column id into the list. Both the headline and the list
 * must be set before selections take effect; earlier selections are ignored.
 */
package com.jaldevex.chinachuanbowang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.jaldevex.chinachuanbowang.adapter.InfoListAdatper;
import com.jaldevex.chinachuanbowang.protocol.result.IndexerBarEntry;

/**
 * 首页栏目条 (IndexerBarAdapter, 无限循环): 选中头条栏目 (type 1) 显示头条, 其他栏目显示 other 列表里
 * 该栏目的信息; 选中导航栏目 (type 0) 还发出 "hide.gallery".
 */
public class IndexerBarGallery extends Gallery implements AdapterView.OnItemSelectedListener {

	private int mTabId;
	private View mHeadline;
	private ListView mOther;

	public IndexerBarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(this);
	}

	public void setTabId(int id) {
		mTabId = id;
	}

	public void setHeadline(View headline) {
		mHeadline = headline;
	}

	public void setOther(ListView other) {
		mOther = other;
	}

	public void selectPosition(int position) {
		setSelection(position);
	}

	/** 移到本轮的第 index 个栏目 (adapter 的 item id 是栏目在列表里的序号) */
	public void toIndex(int index) {
		// Steps back by the selected entry's index to the start of its round, then forward by
		// index: selected position 1005 with id 5 and index 2 gives 1000 + 2 = 1002.
		int position = getSelectedItemPosition();
		setSelection(position - (int) getItemIdAtPosition(position) + index);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mHeadline == null || mOther == null) {
			return; // initGallery 先选位置, 后设头条和列表
		}
		IndexerBarEntry entry = (IndexerBarEntry) getItemAtPosition(position);
		if (entry.type == 1) {
			mHeadline.setVisibility(View.VISIBLE);
			mOther.setVisibility(View.GONE);
			return;
		}
		mHeadline.setVisibility(View.GONE);
		mOther.setVisibility(View.VISIBLE);
		// A new adapter is built for each selection rather than reused.
		InfoListAdatper infos = new InfoListAdatper(InfoListAdatper.ITEM_TYPE.INFO_HEADLINE_TYPE, getContext());
		infos.setTypeId(entry.id);
		mOther.setAdapter(infos);
		infos.loadData();
		if (entry.type == 0) {
			getContext().sendBroadcast(new Intent("hide.gallery"));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
