/*
 * Loads and shows the home headline list page by page. The constructor builds either a shop list
 * request fixed to the recommended-shop category or an info list request, and that choice steers
 * every later call. loadData advances the request one page and submits it. On success the rows are
 * appended, and loaded() refreshes the adapter and, when a ListView was given, sets its height to
 * the sum of all rows. moveToFristPage clears the rows and rewinds the request, and setTypeId
 * picks the column before loading. Request errors leave the list as it was.
 */
package com.jaldevex.chinachuanbowang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.action.InfoListAction;
import com.jaldevex.chinachuanbowang.protocol.action.ShopListAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItem;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItemsResult;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItemsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头条: 推荐商家 (ShopListAction) 或某栏目的信息 (InfoListAction), 一次一页; 每行的 tag 是它的条目.
 */
public class InfoListAdatper extends BaseAdapter {

	/**
	 * Selects both the request built in the constructor and the row layout used in getView.
	 */
	public static enum ITEM_TYPE {
		SHOP_HEADLINE_TYPE, INFO_HEADLINE_TYPE
	}

	/** 首页推荐商家的商家类别 */
	private static final int SHOP_HEADLINE = 1;

	private ITEM_TYPE mType;
	private Context mContext;
	/**
	 * Holds ShopItem rows for the shop type and InfoItem rows otherwise. getView casts by mType,
	 * and loadData only appends the kind its one request returns.
	 */
	private List<SoapItem> mList = new ArrayList<SoapItem>();
	/**
	 * Exactly one of these two is non-null, set by the constructor. The mShopAction null check
	 * picks the branch in every method that uses them.
	 */
	private ShopListAction mShopAction;
	private InfoListAction mInfoAction;
	private ListView mListView;
	private boolean mTheme4Home;
	private View.OnClickListener mClick;

	public InfoListAdatper(ITEM_TYPE type, Context context) {
		mType = type;
		mContext = context;
		if (type == ITEM_TYPE.SHOP_HEADLINE_TYPE) {
			mShopAction = new ShopListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "shoplist");
			mShopAction.setType(SHOP_HEADLINE);
		} else {
			mInfoAction = new InfoListAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "infolist");
		}
	}

	/**
	 * Clears rows and rewinds the request without sending anything, so nothing shows until
	 * loadData runs.
	 */
	public void moveToFristPage() {
		mList.clear();
		if (mShopAction != null) {
			mShopAction.moveToFristPage();
		} else {
			mInfoAction.moveToFristPage();
		}
		notifyDataSetChanged();
	}

	public void setTypeId(int id) {
		if (mShopAction != null) {
			mShopAction.setTypeId(id);
		} else {
			mInfoAction.setTypeId(id);
		}
	}

	/** 列表放在 HeadlineScrollView 里, 每次加载后把它撑到所有行的高度 */
	public void setListView(ListView listView) {
		mListView = listView;
		// Attaching here ties the adapter to the same view whose height loaded() rewrites after
		// each page.
		listView.setAdapter(this);
	}

	/** 首页主题 4: 行里只有标题和日期 */
	public void setTheme4Home(boolean theme4Home) {
		mTheme4Home = theme4Home;
	}

	public void setOnClickListener(View.OnClickListener l) {
		mClick = l;
	}

	/** 加载下一页, 加在已有的行后面 */
	public void loadData() {
		if (mShopAction != null) {
			mShopAction.moveToNextPage();
			mShopAction.setActionListener(new SoapAction.ActionListener<ShopItemsResult>() {
				@Override
				public void onSucceed(ShopItemsResult result) {
					// A result with no list changes neither the rows nor the height.
					if (result.list != null) {
						mList.addAll(result.list);
						loaded();
					}
				}

				@Override
				public void onError(int resultCode) {
				}
			});
			ProtocolManager.getProtocolManager().submitAction(mShopAction);
		} else {
			mInfoAction.moveToNextPage();
			mInfoAction.setActionListener(new SoapAction.ActionListener<InfoItemsResult>() {
				@Override
				public void onSucceed(InfoItemsResult result) {
					if (result.list != null) {
						mList.addAll(result.list);
						loaded();
					}
				}

				@Override
				public void onError(int resultCode) {
				}
			});
			ProtocolManager.getProtocolManager().submitAction(mInfoAction);
		}
	}

	/**
	 * Each row is built fresh with a null convertView and measured with measure(0, 0), which is an
	 * UNSPECIFIED spec, so it takes its natural height. Each row also adds one divider height: 3
	 * rows of 60px with a 1px divider give 3*(60+1) = 183px.
	 */
	private void loaded() {
		notifyDataSetChanged();
		if (mListView != null) {
			int height = 0;
			for (int i = 0; i < getCount(); i++) {
				View row = getView(i, null, mListView);
				row.measure(0, 0);
				height += row.getMeasuredHeight() + mListView.getDividerHeight();
			}
			// Writing the height into the layout params and requesting layout makes the enclosing
			// scroll view lay out every row.
			mListView.getLayoutParams().height = height;
			mListView.requestLayout();
		}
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
		if (mType == ITEM_TYPE.SHOP_HEADLINE_TYPE) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_headline_item, parent, false);
			}
			ShopItem shop = (ShopItem) mList.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(shop.shopName);
			((TextView) convertView.findViewById(R.id.subtitle)).setText(shop.description);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.info_list_item, parent, false);
			}
			InfoItem info = (InfoItem) mList.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(info.tilte);
			((TextView) convertView.findViewById(R.id.date)).setText(info.date);
			TextView snipe = (TextView) convertView.findViewById(R.id.subtitle);
			snipe.setText(info.snipe);
			// Visibility is set both ways because a recycled row may come from a pass with the
			// other theme setting.
			snipe.setVisibility(mTheme4Home ? View.GONE : View.VISIBLE);
		}
		// The tag hands mClick the ShopItem or InfoItem of the clicked row.
		convertView.setTag(mList.get(position));
		convertView.setOnClickListener(mClick);
		return convertView;
	}
}
