/*
 * Hosts the app's five-tab main screen as an ActivityGroup, after a 2.5-second splash. onCreate
 * shows the loading logo, registers the broadcast receiver and reads the theme number. The
 * handler's delayed SHOW_INDEXED message then runs initIndexer, which swaps in the tab layout,
 * labels the tabs from the application's ModelResult (now, or later when its observer fires) and
 * opens the current tab. Tab clicks and the receiver's actions both go through selectTab, which
 * restyles the old and new tab buttons and embeds the new tab's activity window in mContainer.
 * mSelectedTabId tells each restyling step which tab is current.
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.more.AboutUSActivity;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;
import com.jaldevex.chinachuanbowang.push.PushService;
import com.jaldevex.chinachuanbowang.utils.DataCache;

public class MainIndexActivity extends ActivityGroup {

	/**
	 * Message code that ends the splash; handleMessage ignores any other value.
	 */
	private static final int SHOW_INDEXED = 1;
	private FrameLayout mContainer;
	private int[] mTabIds = new int[0];
	/**
	 * Tab shown first once initIndexer runs. After that it holds the last tab passed to selectTab,
	 * and its button is reset to the normal look before the next tab is styled.
	 */
	private int mSelectedTabId = R.id.tab1;
	/**
	 * Parsed from the application's theme string in onCreate. Values 0 to 4 choose the home tab's
	 * activity in setDrawableById, and 4 also keeps the tab bar from being hidden.
	 */
	private int themeId = 0;
	private ImageView mImageView;
	/**
	 * Last ModelResult that passed the five-tab check in loadTab.
	 */
	private ModelResult mr;
	/**
	 * Exit confirmation, built on the first back key and reused afterwards.
	 */
	private Dialog mDialog;

	/**
	 * Lets the embedded tab activities drive this screen through broadcasts: switching tabs,
	 * showing or hiding the tab bar and refreshing the More tab's new-push icon.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every handled action first forces the tab bar visible, so only "hide.tabs" can leave
			// it hidden. A broadcast during the splash, before initIndexer has set the tab
			// layout, is dropped.
			if (mContainer == null) {
				return;
			}
			findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			if ("sw.login".equals(action)) {
				selectTab(R.id.tab4);
			} else if ("show.tabs".equals(action)) {
				findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			} else if ("hide.tabs".equals(action)) {
				if (themeId != 4) {
					findViewById(R.id.tab_container).setVisibility(View.GONE);
				}
			} else if ("sw.product".equals(action)) {
				// Product, buy, sale and hot all open the business tab with a fresh intent. Each
				// first stores its own number in DataCache under info.type (product 0, buy 1, sale
				// 2, hot 3), ahead of the tab switch.
				Intent tabIntent = new Intent(MainIndexActivity.this,
						BusinessActivity.class);
				DataCache.getInstance().put("info.type", 0);
				selectTab(R.id.tab2, tabIntent);
			} else if ("sw.sale".equals(action)) {
				Intent tabIntent = new Intent(MainIndexActivity.this,
						BusinessActivity.class);
				DataCache.getInstance().put("info.type", 2);
				selectTab(R.id.tab2, tabIntent);
			} else if ("sw.hot".equals(action)) {
				Intent tabIntent = new Intent(MainIndexActivity.this,
						BusinessActivity.class);
				DataCache.getInstance().put("info.type", 3);
				selectTab(R.id.tab2, tabIntent);
			} else if ("sw.buy".equals(action)) {
				Intent tabIntent = new Intent(MainIndexActivity.this,
						BusinessActivity.class);
				DataCache.getInstance().put("info.type", 1);
				selectTab(R.id.tab2, tabIntent);
			} else if ("sw.shop".equals(action)) {
				selectTab(R.id.tab3);
			} else if ("sw.about".equals(action)) {
				// About is shown inside the fifth tab in place of the More list, with isInMain set
				// on its intent.
				Intent tabIntent = new Intent(MainIndexActivity.this,
						AboutUSActivity.class);
				tabIntent.putExtra("isInMain", true);
				selectTab(R.id.tab5, tabIntent);
			} else if ("sw.more".equals(action)) {
				selectTab(R.id.tab5);
			} else if (MoreActivity.PUSH_NEW_ACTION.equals(action)) {
				// Redraws only the More tab, choosing among four drawables by whether that tab is
				// current and whether PushService.HAVINGNEW is set. This is the same choice
				// setDrawableById makes for tab5.
				TextView moreTab = (TextView) findViewById(R.id.tab5);
				boolean isNormal = mSelectedTabId != R.id.tab5;
				int normalColor = getResources().getColor(
						R.color.tab_normal_text);
				int selectedColor = getResources().getColor(
						R.color.tab_selected_text);

				if (isNormal) {
					if (PushService.HAVINGNEW) {
						moreTab.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.more_icon_normal_n), null,
								null);
					} else {
						moreTab.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.more_normal),
								null, null);
					}
					moreTab.setTextColor(normalColor);
				} else {
					if (PushService.HAVINGNEW) {
						moreTab.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.more_icon_selected_n), null,
								null);
					} else {
						moreTab.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.more_selected),
								null, null);
					}
					moreTab.setTextColor(selectedColor);
				}
			}

		}
	};

	// ===========================================================
	// Override methods.
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		mImageView = (ImageView) findViewById(R.id.loading_icon);

		mImageView.setImageResource(R.drawable.loading_logo);

		// The splash lasts 2500 ms; the tab layout and mContainer exist only after this message is
		// handled.
		this.mHandler.sendEmptyMessageDelayed(SHOW_INDEXED, 2500);

		// Registered before the splash ends, so broadcasts that arrive early reach the receiver
		// and are dropped there.
		try {
			IntentFilter filter = new IntentFilter("sw.login");
			filter.addAction("sw.product");
			filter.addAction("sw.sale");
			filter.addAction("sw.buy");
			filter.addAction("sw.shop");
			filter.addAction("sw.member");
			filter.addAction("sw.about");
			filter.addAction("sw.more");
			filter.addAction("sw.hot");
			filter.addAction("hide.tabs");
			filter.addAction("show.tabs");
			filter.addAction(MoreActivity.PUSH_NEW_ACTION);
			this.registerReceiver(this.mBroadcastReceiver, filter);
		} catch (Exception e) {
		}

		String theme = WiseSiteApplication.getContext().getWiseTheme();
		// Integer.valueOf throws NumberFormatException if the stored theme is not a number, and
		// that exception escapes onCreate.
		themeId = Integer.valueOf(theme);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the press and the release of back come through here. The dialog is shown only if it
		// is not already showing, and the event still goes on to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 监控返回键

			// 退出对话框
			if (mDialog == null) {
				mDialog = showDialog(true, getString(R.string.shortcut_notify),
						getString(R.string.exit_review), null,
						getString(R.string.cancel), null,
						getString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming ends the whole process with status 0 instead of just
								// finishing the activity.
								Runtime.getRuntime().exit(0);
							}
						});
			}
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Builds an AlertDialog but does not show it. Each null argument leaves out that title,
	 * message, button or custom view.
	 */
	public Dialog showDialog(boolean isCenter, String title, String msg,
			View contentView, String cancelbtnName,
			DialogInterface.OnClickListener cancelbtnListener,
			String okbtnName, DialogInterface.OnClickListener okbtnListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null) {
			builder.setTitle(title);
		}
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (cancelbtnName != null) {
			builder.setNegativeButton(cancelbtnName, cancelbtnListener);
		}
		if (okbtnName != null) {
			builder.setPositiveButton(okbtnName, okbtnListener);
		}
		if (contentView != null) {
			builder.setView(contentView);
		}

		return builder.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroy during the splash must not run initIndexer on this activity later.
		mHandler.removeMessages(SHOW_INDEXED);
		try {
			// Kept in a try because unregistering a receiver that was never registered throws
			// IllegalArgumentException.
			this.unregisterReceiver(this.mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	// ===========================================================
	// Private methods.
	// ===========================================================
	private void initIndexer() {

		setContentView(R.layout.activity_main_index);

		// If the model has not arrived yet, the observer is registered under this class's name and
		// labels the tabs later. In either case the layout must be set first, because loadTab
		// looks up the tab views.
		ModelResult mr = WiseSiteApplication.getContext().getModelResult();
		if (mr != null) {
			this.loadTab(mr);
		} else {
			WiseSiteApplication.getContext().setOnModelReady(
					MainIndexActivity.class.getName(), this.mModelLoaded);
		}

		// Must be set before selectTab, since showTabContent adds the tab's window to it. The
		// receiver also checks it to tell whether this point has been reached.
		mContainer = (FrameLayout) findViewById(R.id.container);

		// On this first call the old and new tab are the same, so the button is reset to normal
		// and then at once styled as selected.
		selectTab(mSelectedTabId);

		View.OnClickListener tabClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(v.getId());
			}
		};

		findViewById(R.id.tab1).setOnClickListener(tabClick);
		findViewById(R.id.tab2).setOnClickListener(tabClick);
		findViewById(R.id.tab3).setOnClickListener(tabClick);
		findViewById(R.id.tab4).setOnClickListener(tabClick);
		findViewById(R.id.tab5).setOnClickListener(tabClick);
	}

	/**
	 * Resets the current tab's button, styles the new one and shows the default activity that
	 * setDrawableById returns for it. mSelectedTabId changes only at the end, so the reset targets
	 * the previous tab.
	 */
	private void selectTab(int tabId) {
		setDrawableById(mSelectedTabId, true);
		showTabContent(tabId + "", setDrawableById(tabId, false));
		mSelectedTabId = tabId;
	}

	/**
	 * Same restyling as the one-argument form, but opens the caller's intent and drops the default
	 * one.
	 */
	private void selectTab(int tabId, Intent intent) {
		setDrawableById(mSelectedTabId, true);
		setDrawableById(tabId, false);
		showTabContent(tabId + "", intent);
		mSelectedTabId = tabId;
	}

	/**
	 * Styles one tab button as normal or selected and returns the intent for that tab's default
	 * activity. It returns null for an unknown id, or for tab1 when the theme is outside 0 to 4,
	 * and then showTabContent leaves the content unchanged. Tabs 2 to 5 also make the tab bar
	 * visible.
	 */
	private Intent setDrawableById(int tabId, boolean isNormal) {

		TextView tabView = (TextView) findViewById(tabId);
		Intent intent = null;

		int normalColor = getResources().getColor(R.color.tab_normal_text);
		int selectedColor = getResources().getColor(R.color.tab_selected_text);

		switch (tabId) {
		case R.id.tab1:
			if (isNormal) {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.home_normal),
						null, null);
				tabView.setTextColor(normalColor);
			} else {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.home_selected),
						null, null);
				tabView.setTextColor(selectedColor);
			}

			// Theme 0 opens IndexerActivity, and themes 1 to 4 open the Theme activity with the
			// same number.
			if (themeId == 0) {
				intent = new Intent(MainIndexActivity.this,
						IndexerActivity.class);
			} else if (themeId == 1) {
				intent = new Intent(MainIndexActivity.this, Theme1Activity.class);
			} else if (themeId == 2) {
				intent = new Intent(MainIndexActivity.this, Theme2Activity.class);
			} else if (themeId == 3) {
				intent = new Intent(MainIndexActivity.this, Theme3Activity.class);
			} else if (themeId == 4) {
				intent = new Intent(MainIndexActivity.this, Theme4Activity.class);
			}

			break;
		case R.id.tab2:
			findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			if (isNormal) {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.buy_normal),
						null, null);
				tabView.setTextColor(normalColor);
			} else {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.buy_selected),
						null, null);
				tabView.setTextColor(selectedColor);
			}

			intent = new Intent(MainIndexActivity.this, BusinessActivity.class);
			break;
		case R.id.tab3:
			findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			if (isNormal) {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.shop_normal),
						null, null);
				tabView.setTextColor(normalColor);
			} else {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.shop_selected),
						null, null);
				tabView.setTextColor(selectedColor);
			}
			intent = new Intent(MainIndexActivity.this, ShopActivity.class);
			break;
		case R.id.tab4:
			findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			if (isNormal) {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.vip_normal),
						null, null);
				tabView.setTextColor(normalColor);
			} else {
				tabView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.vip_selected),
						null, null);
				tabView.setTextColor(selectedColor);
			}
			intent = new Intent(MainIndexActivity.this, LoginActivity.class);
			break;
		case R.id.tab5:
			findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
			if (isNormal) {
				// Badged icon variant while PushService.HAVINGNEW is set.
				if (PushService.HAVINGNEW) {
					tabView.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.more_icon_normal_n), null, null);
				} else {
					tabView.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.more_normal),
							null, null);
				}
				tabView.setTextColor(normalColor);
			} else {
				if (PushService.HAVINGNEW) {
					tabView.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.more_icon_selected_n), null,
							null);
				} else {
					tabView.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(R.drawable.more_selected),
							null, null);
				}
				tabView.setTextColor(selectedColor);
			}
			intent = new Intent(MainIndexActivity.this, MoreActivity.class);
			break;
		}

		return intent;
	}

	/**
	 * Created with the thread of the activity's field initialisation, so initIndexer runs on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == SHOW_INDEXED) {
				initIndexer();
			}
		}
	};

	/**
	 * Called through the application once the model is ready. It re-reads the model there, and a
	 * model that is still null leaves the tabs as they are.
	 */
	private DataSetObserver mModelLoaded = new DataSetObserver() {

		@Override
		public void onChanged() {
			ModelResult mr = WiseSiteApplication.getContext().getModelResult();
			loadTab(mr);
		}

	};

	/**
	 * Accepts only a model with exactly five tabs, read through getTabItem indexes 1 to 5 for tab1
	 * to tab5. Each button gets the item's title as its text and the item's id as its tag. Any
	 * other count shows a long toast and keeps the layout's labels; null does nothing.
	 */
	private void loadTab(ModelResult mr) {

		if (mr != null) {
			if (5 != mr.getTabCount()) {
				Toast.makeText(this, "下载数据失败", Toast.LENGTH_LONG).show();
			} else {
				this.mr = mr;
				((TextView) findViewById(R.id.tab1)).setText(mr.getTabItem(1).title);
				((TextView) findViewById(R.id.tab1)).setTag(mr.getTabItem(1).id);

				((TextView) findViewById(R.id.tab2)).setText(mr.getTabItem(2).title);
				((TextView) findViewById(R.id.tab2)).setTag(mr.getTabItem(2).id);

				((TextView) findViewById(R.id.tab3)).setText(mr.getTabItem(3).title);
				((TextView) findViewById(R.id.tab3)).setTag(mr.getTabItem(3).id);

				((TextView) findViewById(R.id.tab4)).setText(mr.getTabItem(4).title);
				((TextView) findViewById(R.id.tab4)).setTag(mr.getTabItem(4).id);

				((TextView) findViewById(R.id.tab5)).setText(mr.getTabItem(5).title);
				((TextView) findViewById(R.id.tab5)).setTag(mr.getTabItem(5).id);
			}
		}
	}

	/**
	 * Starts the tab's activity in the local activity manager under the tab's resource id as a
	 * decimal string, so each tab has one slot, then replaces the container's content with that
	 * activity's window. A failure is logged and leaves the previous content in place, because
	 * removal comes after the start.
	 */
	private void showTabContent(String id, Intent intent) {

		if (intent != null) {
			try {
				Window window = getLocalActivityManager().startActivity(
						id, intent);
				mContainer.removeAllViews();
				mContainer.addView(window.getDecorView());
			} catch (Exception e) {
				Log.w("MainIndexActivity", null, e);
			}
		}
	}
}
