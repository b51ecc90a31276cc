/*
 * Robolectric tests of the home tab (tab 1) of MainIndexActivity. Each test calls home(), which
 * can set a theme, waits for the application's model result, builds the main activity, passes the
 * splash and fetches tab 1's ThemeBaseActivity. The tests then drive the indexer bar, the shortcut
 * buttons, the banner ViewFlow and the headline lists. They check view visibility, the action of
 * the newest broadcast and the next started intent. Expected values come from the seed JSON of the
 * server that TestSupport.server() provides before the class runs.
 */
package com.jaldevex.chinachuanbowang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.TestSupport;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.detail.InfoDetailsActivity;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.protocol.result.Adv;
import com.jaldevex.chinachuanbowang.protocol.result.IndexerBarEntry;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItem;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.utils.FileCache;
import com.jaldevex.chinachuanbowang.widget.AdvView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.taptwo.android.widget.ViewFlow;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Runs once before any test so the app's requests have a server to answer them. The cached-ads
	 * test stops that server and calls TestSupport.server() again in its finally block.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	/**
	 * Reassigned by every home() call, so visibility() and the started-intent checks always read
	 * the most recently built main activity.
	 */
	private MainIndexActivity main;

	/** Opens the app past its splash, in the theme given (null: config.xml's), and returns tab 1's screen. */
	private ThemeBaseActivity home(String theme) throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		// The theme is set before the activity is built, so the tab screen is created in it. Under
		// theme "0" that screen is an IndexerActivity.
		if (theme != null) {
			app.setWiseTheme(theme);
		}
		// The main activity is built only after the application holds its model result.
		TestSupport.waitUntil(() -> app.getModelResult() != null);
		main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		TestSupport.passSplash();
		// Each tab activity is keyed by its tab view's resource id as a string. getCurrentId() is
		// compared against the same key in the shortcut loop.
		return (ThemeBaseActivity) main.getLocalActivityManager().getActivity(String.valueOf(R.id.tab1));
	}

	/**
	 * The always-true waitUntil is an idle step: work the click posted runs before the caller
	 * asserts. The final new_more click skips this step on purpose.
	 */
	private void click(View v) throws Exception {
		v.performClick();
		TestSupport.waitUntil(() -> true);
	}

	/**
	 * Reads from the main activity, not the tab, because tab_container belongs to
	 * MainIndexActivity.
	 */
	private int visibility(int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void shortcutsSwitchTabsOpenSearchAndShowInfo() throws Exception {
		ThemeBaseActivity home = home(null);
		// At first the home screen hides both the tab bar and the gallery. The info shortcut is
		// what shows them.
		assertEquals(View.GONE, visibility(R.id.tab_container));
		assertEquals(View.GONE, home.findViewById(R.id.gallery).getVisibility());
		// The bar is moved to position 3 first. The info click must still select the entry with id
		// 11, so the click sets the selection rather than keeping it.
		home.indexerBar.toIndex(3);
		click(home.findViewById(R.id.new_info));
		assertEquals(View.VISIBLE, home.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.tab_container));
		assertEquals(11, ((IndexerBarEntry) home.indexerBar.getSelectedItem()).id);

		// shortcut, the action it sends, the tab MainIndexActivity then shows
		Object[][] shortcuts = { { R.id.new_product, "sw.product", R.id.tab2 }, { R.id.new_shop, "sw.shop", R.id.tab3 },
				{ R.id.new_supply, "sw.sale", R.id.tab2 }, { R.id.new_member, "sw.login", R.id.tab4 },
				{ R.id.new_buy, "sw.buy", R.id.tab2 }, { R.id.new_about, "sw.about", R.id.tab5 },
				{ R.id.new_hot, "sw.hot", R.id.tab2 }, { R.id.login_btn, "sw.login", R.id.tab4 } };
		// For each row the test clicks the shortcut, then checks the newest broadcast's action and
		// the tab MainIndexActivity switched to. For example, new_member and login_btn both send
		// sw.login and land on tab 4.
		for (Object[] shortcut : shortcuts) {
			click(home.findViewById((Integer) shortcut[0]));
			assertEquals(shortcut[1], lastBroadcast());
			assertEquals(String.valueOf(shortcut[2]), main.getLocalActivityManager().getCurrentId());
		}
		click(home.findViewById(R.id.search_input));
		// The search field starts SearchActivity from the main activity instead of switching tabs.
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// last, unidled: tab 5's MoreActivity is not this test's business
		home.findViewById(R.id.new_more).performClick();
		assertEquals("sw.more", lastBroadcast());
	}

	/**
	 * Returns the action of the newest intent the application broadcast. With nothing sent,
	 * get(-1) throws, so call it only after a broadcast.
	 */
	private String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void galleryShowsHeadlineOrEntryInfosAndNavigationHidesIt() throws Exception {
		final ThemeBaseActivity home = home(null);
		click(home.findViewById(R.id.new_info));
		// start is the info entry's position. The five titles cover start-1 to start+3, so a
		// navigation entry sits on both sides of the three info entries.
		int start = home.indexerBar.getSelectedItemPosition();
		assertEquals(11, ((IndexerBarEntry) home.indexerBar.getSelectedItem()).id);
		String[] titles = { "导航", "头条", "行业资讯", "船舶动态", "导航" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((IndexerBarEntry) home.indexerBar.getItemAtPosition(start - 1 + i)).text);
		}
		final ListView other = (ListView) home.findViewById(R.id.other_list);
		// start+1 is the second info entry. It replaces the headline with other_list, which holds
		// 4 items, the first with id 13.
		home.indexerBar.setSelection(start + 1);
		TestSupport.waitUntil(() -> other.getVisibility() == View.VISIBLE && other.getCount() == 4);
		assertEquals(View.GONE, home.findViewById(R.id.headline).getVisibility());
		assertEquals(13, ((InfoItem) other.getAdapter().getItem(0)).id);

		// Back on the headline entry, other_list is hidden again.
		home.indexerBar.setSelection(start);
		TestSupport.waitUntil(() -> home.findViewById(R.id.headline).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, other.getVisibility());

		// start-1 is the navigation entry. In the default theme it hides the gallery and the main
		// tab bar; theme "0" keeps them, as the next test checks.
		home.indexerBar.setSelection(start - 1);
		TestSupport.waitUntil(() -> home.findViewById(R.id.gallery).getVisibility() == View.GONE);
		assertEquals(View.GONE, visibility(R.id.tab_container));

		// back to the screen from another tab
		click(home.findViewById(R.id.new_product));
		// Coming back to tab 1 from another tab shows the gallery and tab bar again, even though
		// navigation had hidden them.
		click(main.findViewById(R.id.tab1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.tab_container));
	}

	@Test
	public void navigationEntryKeepsGalleryAndTabsInTheme0() throws Exception {
		final ThemeBaseActivity home = home("0");
		assertTrue(home instanceof IndexerActivity);
		final ListView other = (ListView) home.findViewById(R.id.other_list);
		// One step left of the selected entry is the navigation entry. Here it shows other_list
		// and broadcasts hide.gallery.
		home.indexerBar.setSelection(home.indexerBar.getSelectedItemPosition() - 1);
		TestSupport.waitUntil(() -> other.getVisibility() == View.VISIBLE);
		assertEquals("hide.gallery", lastBroadcast());
		// An extra idle step lets any receiver of hide.gallery run before the test checks that the
		// gallery and tab bar stayed visible.
		TestSupport.waitUntil(() -> true);
		assertEquals(View.VISIBLE, home.findViewById(R.id.gallery).getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.tab_container));
	}

	@Test
	public void bannersLoadMoveOnEverySixSecondsAndOpenTheirUrl() throws Exception {
		final ThemeBaseActivity home = home(null);
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// The test waits until the banner flow has three child views before reading them.
		TestSupport.waitUntil(() -> flow.getChildCount() == 3);
		// the banners stay in sight once the headlines below them are laid out
		TestSupport.passSplash();
		assertEquals(0, home.findViewById(R.id.headline_scroll).getScrollY());
		// The seed's ads.list order decides what is shown. Entry 0's title and url come first, and
		// entry 1's title appears once the flow moves to position 1.
		JSONObject ads = TestSupport.server().seed.getJSONObject("ads");
		TextView adText = (TextView) home.findViewById(R.id.ad_text);
		assertEquals(ads.getJSONArray("list").getJSONObject(0).getString("title"), adText.getText().toString());
		AdvView first = (AdvView) flow.getChildAt(0).findViewById(R.id.image);
		assertNotNull(first.getData().bitmap);
		click(first);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ads.getJSONArray("list").getJSONObject(0).getString("url"), view.getDataString());

		final View small = home.findViewById(R.id.adv_small);
		assertEquals(View.VISIBLE, small.getVisibility());
		// No call moves the flow, so position 1 can only be reached by the flow's own timer.
		TestSupport.waitUntil(() -> flow.getSelectedItemPosition() == 1);
		assertEquals(ads.getJSONArray("list").getJSONObject(1).getString("title"), adText.getText().toString());
		// adv_small carries its Adv as the view tag. The Adv's bitmap field is the same object set
		// as the view's background, so the two compare equal.
		Adv shown = (Adv) small.getTag();
		assertEquals(ads.getJSONArray("smallAd").getJSONObject(0).getString("title"), shown.title);
		assertEquals(shown.bitmap, small.getBackground());
	}

	@Test
	public void bannersShowTheCachedAdsWhenServerIsDown() throws Exception {
		final ThemeBaseActivity home = home(null);
		TestSupport.waitUntil(() -> ((ViewFlow) home.findViewById(R.id.viewflow)).getChildCount() == 3);
		// With the server stopped, a fresh screen can only fill its banners from the file cache.
		StandInServer.stopRunning();
		try {
			// as after a restart: only the copy on disk is left
			FileCache.getInstance().initCache();
			final ThemeBaseActivity again = home(null);
			final ViewFlow flow = (ViewFlow) again.findViewById(R.id.viewflow);
			TestSupport.waitUntil(() -> flow.getChildCount() == 3);
			AdvView first = (AdvView) flow.getChildAt(0).findViewById(R.id.image);
			// The ad text is checked against the first cached banner's own title, not against the
			// seed, because no fresh data can arrive.
			assertEquals(first.getData().title, ((TextView) again.findViewById(R.id.ad_text)).getText().toString());
			assertNotNull(first.getData().bitmap);
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void headlinesLoadShopsAndInfosAndOpenTheirDetails() throws Exception {
		// Theme "4" is the one whose tab screen has shop_flow and headline_list.
		ThemeBaseActivity home = home("4");
		final ViewFlow shops = (ViewFlow) home.findViewById(R.id.shop_flow);
		final ListView infos = (ListView) home.findViewById(R.id.headline_list);
		// The test expects 5 shops in the flow and 10 headline rows.
		TestSupport.waitUntil(() -> shops.getChildCount() == 5 && infos.getCount() == 10);

		click(shops.getChildAt(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// Both detail screens receive their Serializable item under the extra key info.entry.
		assertEquals(101, ((ShopItem) detail.getSerializableExtra("info.entry")).shopId);

		// The ListView creates its rows only after populateItems, so getChildAt(0) works only from
		// here on.
		shadowOf(infos).populateItems();
		assertEquals(View.GONE, infos.getChildAt(0).findViewById(R.id.subtitle).getVisibility());
		click(infos.getChildAt(0));
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, ((InfoItem) detail.getSerializableExtra("info.entry")).id);

		View left = home.findViewById(R.id.left_arrow), right = home.findViewById(R.id.right_arrow);
		// Each row holds a shop position, then the expected left and right arrow visibility. At 0
		// only the right arrow shows, at 4 (the last of 5) only the left, and at 2 both.
		int[][] arrows = { { 2, View.VISIBLE, View.VISIBLE }, { 4, View.VISIBLE, View.INVISIBLE },
				{ 0, View.INVISIBLE, View.VISIBLE } };
		for (int[] arrow : arrows) {
			shops.setSelection(arrow[0]);
			assertEquals(arrow[1], left.getVisibility());
			assertEquals(arrow[2], right.getVisibility());
		}
	}
}
