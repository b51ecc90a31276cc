/*
 * Backs the home screen's rotating ads. Each position inflates adv_item, finds its AdvView, and
 * tags it with the Adv for that position. The shared click listener then reads the clicked ad from
 * the view's tag. setList swaps the whole list and refreshes, and the picture is set only when
 * that Adv's bitmap is non-null.
 */
package com.jaldevex.chinachuanbowang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.result.Adv;
import com.jaldevex.chinachuanbowang.widget.AdvView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告: 每页一个 AdvView (id image), tag 为它的 Adv.
 */
public class AdvListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before the first setList. setList stores the caller's list
	 * reference itself, not a copy.
	 */
	private List<Adv> mList = new ArrayList<Adv>();
	private View.OnClickListener mAdClick;

	public AdvListAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<Adv> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setAdClick(View.OnClickListener l) {
		mAdClick = l;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adv_item, parent, false);
		}
		AdvView image = (AdvView) convertView.findViewById(R.id.image);
		Adv adv = mList.get(position);
		// The listener is given only the view, so this tag is how mAdClick learns which Adv was
		// tapped.
		image.setTag(adv);
		if (adv.bitmap != null) {
			image.setImageDrawable(adv.bitmap);
		}
		image.setOnClickListener(mAdClick);
		return convertView;
	}
}
