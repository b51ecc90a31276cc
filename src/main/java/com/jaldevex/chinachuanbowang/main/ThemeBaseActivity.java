/*
 * Builds the home screen shared by the theme activities from tab 1 of a ModelResult: an indexer
 * gallery, shortcut buttons, a banner flow with small ads, a shop headline flow and a headline
 * info list. initUI is the entry point and needs the model fields set before it calls initGallery
 * and loadHeadlineData, which read them. A banner request fills adResult, and a CycledThread
 * started in onResume and by the banner callback rotates the banners and small ads on the UI
 * thread until onPause or onDestroy stops it. Navigation happens mostly through broadcasts such as
 * "sw.product", "show.tabs" and "hide.tabs", sent from onClick, onResume and a receiver for
 * "hide.gallery".
 */
package com.jaldevex.chinachuanbowang.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.adapter.AdvListAdapter;
import com.jaldevex.chinachuanbowang.adapter.IndexerBarAdapter;
import com.jaldevex.chinachuanbowang.adapter.InfoListAdatper;
import com.jaldevex.chinachuanbowang.detail.InfoDetailsActivity;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.protocol.action.BannerAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.Adv;
import com.jaldevex.chinachuanbowang.protocol.result.AdvResult;
import com.jaldevex.chinachuanbowang.protocol.result.AdvSuperResult;
import com.jaldevex.chinachuanbowang.protocol.result.IndexerBarEntry;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItem;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.protocol.result.TabItem;
import com.jaldevex.chinachuanbowang.utils.CycledThread;
import com.jaldevex.chinachuanbowang.utils.FileCache;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;
import com.jaldevex.chinachuanbowang.utils.Log;
import com.jaldevex.chinachuanbowang.widget.AdvView;
import com.jaldevex.chinachuanbowang.widget.HeadlineScrollView;
import com.jaldevex.chinachuanbowang.widget.IndexerBarGallery;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ThemeBaseActivity extends Activity implements View.OnClickListener {
	protected ViewFlow 				adViewFlow;
	protected IndexerBarGallery 	indexerBar;
	private ListView 	            headlineList;
	private InfoListAdatper			headlineShop;
	protected ViewFlow shopViewFlow;
	protected HeadlineScrollView	headlineScroll;
    
	protected TextView adText;
	/**
	 * Only one slide thread exists at a time: startAutoSlidAdv creates it only while this is null,
	 * and stopAutoSlidAdv sets it back to null.
	 */
	protected CycledThread mSlidAdvThread;
	protected AdvListAdapter mAdvAdapter;
	/**
	 * Holds the first banner result received; later results refresh the adapter but do not replace
	 * this field.
	 */
	protected AdvResult				adResult;
	protected TabItem 					mTabItem;
	protected ModelResult 				result;
	/**
	 * Gallery position that later resumes restore, taken in initUI as the selected position plus
	 * one.
	 */
	private int firstGalleryPos = 0;
	/**
	 * Lets onResume skip restoring the gallery and tabs on the resume that directly follows
	 * onCreate.
	 */
	private boolean isFirstResume = true;
	private View smallAd;

	/**
	 * On "hide.gallery", and only when the theme setting is not "0", hides the gallery view if the
	 * layout has one and passes the request on as "hide.tabs".
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("hide.gallery".equals(action)) {
			    if(!WiseSiteApplication.getContext().getWiseTheme().equals("0")){
			        View gallery = ThemeBaseActivity.this.findViewById(R.id.gallery);
                    if(gallery != null)
                        gallery.setVisibility(View.GONE);
                    Intent i = new Intent("hide.tabs");
                    sendBroadcast(i);
			    }
			}

		}
	};
	/**
	 * Returns early, leaving every field untouched, while tab 1 has no indexer entries, so the
	 * same call can be repeated once the model is filled. result and mTabItem must be assigned
	 * before initGallery and loadHeadlineData, because both read them. The size check also keeps
	 * the modulo in initGallery from dividing by zero.
	 */
	protected void initUI(ModelResult result) {
		TabItem tab=result.getTabItem(1);
		if(tab.indexBarList==null||tab.indexBarList.size()<=0){
			return;//it seems data does not load yet,don't init ui
		}
		this.result=result;
		mTabItem = tab;
		headlineScroll = (HeadlineScrollView) findViewById(R.id.headline_scroll);
		initGallery(result);
		initShortcut(result);
		TextView search_input = (TextView) findViewById(R.id.search_input);
		if (search_input != null) {
			search_input.setOnClickListener(this);
		}
		Button login_btn = (Button) findViewById(R.id.login_btn);
		if (login_btn != null) {
			login_btn.setOnClickListener(this);
		}
		ImageView logo = (ImageView) findViewById(R.id.logo_img);
		if (logo != null) {
		    ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(result.getLogoURI(), logo));
		}
		if(findViewById(R.id.headline)!=null){
        	loadHeadlineData();
        }
		if (indexerBar != null) {
			firstGalleryPos = indexerBar.getSelectedItemPosition() + 1 ;
		}
	}

	/**
	 * Position of the next small ad in adResult.smallAd, shared by the ticks of the slide thread.
	 */
	protected int index = 0;

	@Override
	protected void onResume() {
		super.onResume();
		startAutoSlidAdv();
		if (isFirstResume) {
			isFirstResume = false;
		} else {
			// On a return to this screen, the gallery selection saved in initUI comes back, the
			// tabs are shown again and the gallery is made visible; this undoes the hiding done at
			// creation.
			if (indexerBar != null) {
				indexerBar.selectPosition(firstGalleryPos);
			}
			Intent intent = new Intent("show.tabs");
			sendBroadcast(intent);
			View gallery = findViewById(R.id.gallery);
			if (gallery != null) {
				gallery.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A banner result that arrived while paused may have started the slide thread again.
		stopAutoSlidAdv();
		try {
			// Registered only once initGallery found an indexer bar.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAutoSlidAdv();
	}

	/**
	 * Each tick posts work to the UI thread, because it changes views. With 3 small ads, index
	 * goes 0, 1, 2 and then resets to 0. The banner flow moves to the next screen and jumps back
	 * to 0 from the last one. An exception in a tick is printed rather than thrown on the UI
	 * thread. 6000 is the cycle value handed to CycledThread.
	 */
	protected void startAutoSlidAdv() {
		if (mSlidAdvThread == null) {
			mSlidAdvThread = new CycledThread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (smallAd != null && adResult != null
										&& adResult.smallAd != null
										&& adResult.smallAd.size() > 0) {
									Adv adv = adResult.smallAd.get(index++);
									if (adv.bitmap != null) {
										smallAd.setBackgroundDrawable(adv.bitmap);
										smallAd.setTag(adv);
									}
									if (index >= adResult.smallAd.size()) {
										index = 0;
									}
								}
								if (adResult.list != null
										&& adResult.list.size() > 0) {
									if (adViewFlow.getSelectedItemPosition() == adResult.list
											.size() - 1) {
										adViewFlow.setSelection(0);
									} else {
										adViewFlow.snapToNextScreen();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, 6000);
			mSlidAdvThread.start();
		}
	}

	/**
	 * Does nothing when the layout has no index_gallery, and in that case the "hide.gallery"
	 * receiver is not registered either. The loop keeps the last entry of type 1, or 0 if there is
	 * none. The starting position is X - X % size + index with X = Integer.MAX_VALUE / 2 =
	 * 1073741823. For 5 entries and index 2 this is 1073741823 - 3 + 2 = 1073741822, a position
	 * deep in the range whose remainder by 5 is the headline entry 2.
	 */
	protected void initGallery(ModelResult result) {
		indexerBar = (IndexerBarGallery) findViewById(R.id.index_gallery);
		if (indexerBar != null) {
			IntentFilter filter = new IntentFilter(
					"hide.gallery");
			registerReceiver(mBroadcastReceiver, filter);

			indexerBar.setTabId(mTabItem.id);
			IndexerBarAdapter adapter = new IndexerBarAdapter(this);
			adapter.setList(mTabItem.indexBarList);
			indexerBar.setAdapter(adapter);
			// find headline position
			int index = 0;
			for (int i = 0; i < result.getTabItem(1).indexBarList.size(); i++) {
				if (result.getTabItem(1).indexBarList.get(i).type == 1) {
					index = i;
				}
			}
			// generate the position for gallery
			indexerBar
					.setSelection(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
							% mTabItem.indexBarList.size() + index);
			indexerBar.setHeadline(findViewById(R.id.headline));
			ListView other_list = (ListView) findViewById(R.id.other_list);
			if (other_list != null) {
				indexerBar.setOther(other_list);
			}

		}
	}

	/**
	 * Points every shortcut view that this layout contains at onClick; views missing from a given
	 * theme layout are skipped.
	 */
	protected void initShortcut(ModelResult result) {

		View newInfo = findViewById(R.id.new_info);
		if (newInfo != null) {
			newInfo.setOnClickListener(this);
		}
		View newProduct = findViewById(R.id.new_product);
		if (newProduct != null) {
			newProduct.setOnClickListener(this);
		}
		
		View newSupply = findViewById(R.id.new_supply);
        if (newSupply != null) {
            newSupply.setOnClickListener(this);
        }
        
        View newBuy = findViewById(R.id.new_buy);
        if (newBuy != null) {
            newBuy.setOnClickListener(this);
        }

		View newShop = findViewById(R.id.new_shop);
		if (newShop != null) {
			newShop.setOnClickListener(this);
		}

		View newMember = findViewById(R.id.new_member);
		if (newMember != null) {
			newMember.setOnClickListener(this);
		}

		View newAbout = findViewById(R.id.new_about);
		if (newAbout != null) {
			newAbout.setOnClickListener(this);
		}

		View newMore = findViewById(R.id.new_more);
		if (newMore != null) {
			newMore.setOnClickListener(this);
		}
		
		View newHot = findViewById(R.id.new_hot);
        if (newHot != null) {
        	newHot.setOnClickListener(this);
        }

	}
	/**
	 * Clears the field only when the thread is still alive, so a later startAutoSlidAdv builds a
	 * new thread.
	 */
	protected void stopAutoSlidAdv() {
		if (mSlidAdvThread != null && mSlidAdvThread.isAlive()) {
			mSlidAdvThread._stop();
			mSlidAdvThread = null;
		}

	}

	/**
	 * Reads this.result, so initUI must have set it first. Banners, the shop flow and the headline
	 * list are each set up only when their view exists in the current layout.
	 */
	public void loadHeadlineData() {
		// Shows the title of the banner now in view in adText.
		ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
            
            @Override
            public void onSwitched(View view, int position) {
                if(view != null){
                    View v = view.findViewById(R.id.image);
                    if(v instanceof AdvView){
                        AdvView adv = (AdvView) v;
                        if(adv.getData() != null && adv.getData().title != null){
                            adText.setText(adv.getData().title);
                        }
                    }
                }
            }
        };
        
        // While a nested flow scrolls, scrolling is turned off for the surrounding headline scroll
        // view, then turned back on when the scroll ends.
        ViewFlow.OnScrollListener onScrollListener = new ViewFlow.OnScrollListener() {
			@Override
			public void onStartScroll(View v) {
				if(headlineScroll!=null){
					headlineScroll.setScrollDisable(v,true);
				}
			}
			@Override
			public void onScrollFinish(View v) {
				if(headlineScroll!=null){
					headlineScroll.setScrollDisable(null,false);
				}
			}
		};

		adViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		smallAd = findViewById(R.id.adv_small);
        
        if (adViewFlow != null) {
            mAdvAdapter = new AdvListAdapter(this);
            adViewFlow.setAdapter(mAdvAdapter);
            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            adViewFlow.setFlowIndicator(indic);
            adText = (TextView) findViewById(R.id.ad_text);
            
            // Each banner or small-ad view carries its Adv as a tag, and a tap opens its url with
            // ACTION_VIEW; a failure such as no app to handle it is only logged.
            View.OnClickListener adClick = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try{
                        Adv ad = (Adv) v.getTag();
                        if(ad != null && ad.url != null){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
                        }
                    }catch(Exception e){
                        Log.w("ACTION_VIEW", "" , e);
                    }
                }
            };
            mAdvAdapter.setAdClick(adClick);
            BannerAction bannerAction =new BannerAction();
            bannerAction.setActionListener(new SoapAction.ActionListener<AdvResult>() {
                
                // Every successful result is cached under "AdvResult" for later use by onError.
                // Only the first result sets adResult and starts the slide thread. A non-empty
                // small-ad list makes the small ad visible and clickable.
                @Override
                public void onSucceed(AdvResult result) {
                    AdvSuperResult r = new AdvSuperResult();
                    r.advToSuper(result);
                    FileCache.getInstance().put("AdvResult", r, true);
                    if(result.list != null && result.list.size() != 0){
                        mAdvAdapter.setList(result.list);
                        adText.setText(result.list.get(0).title);
                    }
                    
                    if(adResult == null){
                        adResult = result;
                        startAutoSlidAdv();
                    }
                    
                    if(result.smallAd != null && result.smallAd.size() != 0 && smallAd != null){
                        smallAd.setVisibility(View.VISIBLE);
                        startAutoSlidAdv();
                        smallAd.setOnClickListener(adClick);
                    }
                    
                }
                
                @Override
                public void onError(int resultCode) {
                    AdvSuperResult r = (AdvSuperResult) FileCache.getInstance().get("AdvResult");
                    if(r != null){
                        AdvResult advs = new AdvResult();
                        advs.superToAdv(r);
                        onSucceed(advs);
                    }
                }
            });
            ProtocolManager.getProtocolManager().submitAction(bannerAction);
        	adViewFlow.setOnScrollListener(onScrollListener);
        	adViewFlow.setOnViewSwitchListener(switchListener);
        }
		
		// find the last info type id for the headline list
        int typeId = 0;
        for(IndexerBarEntry entry : result.getTabItem(1).indexBarList){
            if(entry.type == 1){
                typeId = entry.id;
            }
        }
		final View right = findViewById(R.id.right_arrow);
		final View left = findViewById(R.id.left_arrow);
		shopViewFlow = (ViewFlow) findViewById(R.id.shop_flow);
		if (shopViewFlow != null) {
			headlineShop = new InfoListAdatper(
					InfoListAdatper.ITEM_TYPE.SHOP_HEADLINE_TYPE, this);
			headlineShop.moveToFristPage();
			headlineShop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// go to shopdetail page
					Intent intent = new Intent(ThemeBaseActivity.this
							.getApplicationContext(),
							ShopsDetailsActivity.class);
					ShopItem item = (ShopItem) v.getTag();
					intent.putExtra("info.entry", item);
					startActivity(intent);
				}
			});
			shopViewFlow.setAdapter(headlineShop);
			headlineShop.loadData();
			shopViewFlow.setOnScrollListener(onScrollListener);
			shopViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

				@Override
				public void onSwitched(View view, int position) {
					// adjust the arrow

					if (position == 0) {
						right.setVisibility(View.VISIBLE);
						left.setVisibility(View.INVISIBLE);
					} else if (position == headlineShop.getCount() - 1) {
						right.setVisibility(View.INVISIBLE);
						left.setVisibility(View.VISIBLE);
					} else {
						right.setVisibility(View.VISIBLE);
						left.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		headlineList = (ListView) findViewById(R.id.headline_list);
		if (headlineList != null) {
			headlineList.setVisibility(View.VISIBLE);
			InfoListAdatper headline = new InfoListAdatper(
					InfoListAdatper.ITEM_TYPE.INFO_HEADLINE_TYPE, this);
			headline.setListView(headlineList);
			// Theme "4" gets a separate headline style from the adapter.
			if(WiseSiteApplication.getContext().getWiseTheme().equals("4"))
				headline.setTheme4Home(true);
			headline.setTypeId(typeId);
			headline.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// go to info detail page
					InfoItem item = (InfoItem) v.getTag();
					if (item != null) {
						Intent intent = new Intent(ThemeBaseActivity.this
								.getApplicationContext(), InfoDetailsActivity.class);
						intent.putExtra("info.entry", item);
						startActivity(intent);
					}
				}
			});
			headline.loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_input:
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			break;
		case R.id.login_btn:
			sendBroadcast(new Intent("sw.login"));
			break;
		case R.id.new_info:
			findViewById(R.id.gallery).setVisibility(View.VISIBLE);
			sendBroadcast(new Intent("show.tabs"));
			indexerBar.toIndex(1);
			break;
		case R.id.new_product:
			sendBroadcast(new Intent("sw.product"));
			break;
		case R.id.new_supply:
		    sendBroadcast(new Intent("sw.sale"));
            break;
		case R.id.new_buy:
            sendBroadcast(new Intent("sw.buy"));
            break;
		case R.id.new_shop:
			sendBroadcast(new Intent("sw.shop"));
			break;
		case R.id.new_member:
			sendBroadcast(new Intent("sw.login"));
			break;
		case R.id.new_more:
			sendBroadcast(new Intent("sw.more"));
			break;
		case R.id.new_about:
			sendBroadcast(new Intent("sw.about"));
			break;
		case R.id.new_hot:
			sendBroadcast(new Intent("sw.hot"));
			break;
		}

	}
}
