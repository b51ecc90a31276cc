/*
 * Robolectric tests of tabs 2 to 4 of MainIndexActivity and of the screens they open: products,
 * shops, member login, search and info detail. main() clears two DataCache entries before it
 * builds the activity. The tests switch tabs by broadcasting actions such as sw.sale or by
 * clicking tab views. They wait for list adapters to fill from the test server, then check row
 * texts, toasts and started intents. Tab activities are looked up by the string of their tab view
 * id, as in HomeTest.
 */
package com.jaldevex.chinachuanbowang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.TestSupport;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.buy.CartActivity;
import com.jaldevex.chinachuanbowang.buy.ItemDetailActivity;
import com.jaldevex.chinachuanbowang.buy.MyOrdersActivity;
import com.jaldevex.chinachuanbowang.detail.InfoDetailsActivity;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.protocol.result.BussnissItem;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItem;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	/**
	 * Runs once before any test so that the server the screens query is available.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	private MainIndexActivity main() {
		// DataCache is a singleton shared by all tests. Clearing info.type and isLogined keeps a
		// type choice or a login from an earlier test out of this one.
		DataCache.getInstance().put("info.type", null);
		DataCache.getInstance().put("isLogined", null);
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		TestSupport.passSplash();
		return main;
	}

	private static Activity tab(MainIndexActivity main, int tabId) {
		return main.getLocalActivityManager().getActivity(String.valueOf(tabId));
	}

	/**
	 * populateItems makes the ListView lay out rows from its adapter. Only then can getChildAt
	 * read their texts, and only the rows laid out are returned.
	 */
	private static List<String> rows(ListView list, int textId) {
		shadowOf(list).populateItems();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/**
	 * Reads the application's shadow, so it sees activities started from any tab or screen. Each
	 * call takes one intent off the queue.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void productsOfTheChosenTypeComePageByPage() throws Exception {
		MainIndexActivity main = main();
		main.sendBroadcast(new Intent("sw.sale"));
		TestSupport.waitUntil(() -> tab(main, R.id.tab2) != null);
		ListView list = (ListView) tab(main, R.id.tab2).findViewById(R.id.business_list);
		// The first page of the sale type holds three products.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals(List.of("救生衣", "船用油漆", "船用电缆"), rows(list, R.id.business_title));

		// the next page (empty) is asked for, not the first one again
		int[] replies = { 0 };
		// The anonymous observer can only change an effectively final variable's contents, so the
		// counter is a one-element array that the lambda also reads.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				replies[0]++;
			}
		});
		tab(main, R.id.tab2).findViewById(R.id.business_more).performClick();
		TestSupport.waitUntil(() -> replies[0] == 1);
		// The reply changed the data set once, yet the adapter still holds the first page's three
		// rows.
		assertEquals(3, list.getAdapter().getCount());

		// back home, 热卖: the same tab lists the other type
		click(main, R.id.tab1);
		main.sendBroadcast(new Intent("sw.hot"));
		// Each check reads the rows again until the list shows the three titles of the other type.
		TestSupport.waitUntil(() -> rows(list, R.id.business_title).equals(List.of("船用柴油机滤芯", "舷窗玻璃", "消防泵")));
	}

	@Test
	public void rowButtonsOpenItemDetailOnlyWhenPayIsEnabled() throws Exception {
		MainIndexActivity main = main();
		click(main, R.id.tab2);
		ListView list = (ListView) tab(main, R.id.tab2).findViewById(R.id.business_list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		// Row 0's buy button starts ItemDetailActivity with goods id 504 and type "buy". Row 1's
		// cart button passes id 508 and type "cart".
		list.getChildAt(0).findViewById(R.id.business_buy).performClick();
		Intent buy = started();
		assertEquals(ItemDetailActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("504", ((BussnissItem) buy.getSerializableExtra("goods")).id);
		assertEquals("buy", buy.getStringExtra("type"));
		list.getChildAt(1).findViewById(R.id.business_cart).performClick();
		Intent cart = started();
		assertEquals("508", ((BussnissItem) cart.getSerializableExtra("goods")).id);
		assertEquals("cart", cart.getStringExtra("type"));

		// The pay flag lives on the application object, so the finally block restores it for later
		// tests.
		WiseSiteApplication.getContext().setEnablePay(false);
		try {
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
			shadowOf(list).populateItems();
			View row = list.getChildAt(0);
			assertEquals(View.GONE, row.findViewById(R.id.business_buy).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.business_cart).getVisibility());
		} finally {
			WiseSiteApplication.getContext().setEnablePay(true);
		}
	}

	@Test
	public void shopsComePageByPageAndOpenTheirDetails() throws Exception {
		MainIndexActivity main = main();
		click(main, R.id.tab3);
		Activity shops = tab(main, R.id.tab3);
		ListView list = (ListView) shops.findViewById(R.id.shop_list);
		// The first page holds 10 shops. shop_more adds the next 2, for 12 in total.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);
		click(shops, R.id.shop_more);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 12);

		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = started();
		assertEquals(ShopsDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is used to build the detail screen. Row 1's shop name, phone and
		// website must appear there.
		Activity detail = Robolectric.buildActivity(ShopsDetailsActivity.class, intent).setup().get();
		assertEquals("蓝鲸船舶2号店", text(detail, R.id.shop_detail_name));
		assertEquals("020-88880002", text(detail, R.id.shop_detail_phone));
		assertEquals("http://www.example.com/shop/102", text(detail, R.id.shop_detail_website));
	}

	@Test
	public void memberLogsInAndReachesCartAndOrders() throws Exception {
		MainIndexActivity main = main();
		main.sendBroadcast(new Intent("sw.login"));
		TestSupport.waitUntil(() -> tab(main, R.id.tab4) != null);
		Activity login = tab(main, R.id.tab4);
		// Inside the main tabs, the login screen hides its back button.
		assertEquals(View.GONE, login.findViewById(R.id.title_back).getVisibility());
		set(login, R.id.login_name, "test");
		set(login, R.id.login_pass, "654321");
		click(login, R.id.login_ok);
		// The wrong password only raises the error toast; no login is stored.
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DataCache.getInstance().get("isLogined"));

		// a reply that lacks a member field is not taken as a login
		TestSupport.server().seed.getJSONArray("users").put(new JSONObject("{userId:309,username:'half',password:'123456',nickname:'缺等级'}"));
		set(login, R.id.login_name, "half");
		set(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		// For this user the screen shows the timeout message and still stores no login.
		TestSupport.waitUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DataCache.getInstance().get("isLogined"));

		set(login, R.id.login_name, "test");
		set(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		// A successful login shows member_panel, stores a LoginResult with id 301 and fills
		// member_name.
		TestSupport.waitUntil(() -> login.findViewById(R.id.member_panel).getVisibility() == View.VISIBLE);
		assertEquals(301, ((LoginResult) DataCache.getInstance().get("isLogined")).id);
		assertEquals("测试会员", text(login, R.id.member_name));
		click(login, R.id.member_cart);
		assertEquals(CartActivity.class.getName(), started().getComponent().getClassName());
		click(login, R.id.member_orders);
		assertEquals(MyOrdersActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void searchListsMatchingShopsAndKeepsKeywords() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView result = (ListView) search.findViewById(R.id.search_result);
		set(search, R.id.search_key, "明珠");
		click(search, R.id.search_ok);
		// Two shops match the first keyword.
		TestSupport.waitUntil(() -> result.getAdapter().getCount() == 2);
		assertEquals(List.of("明珠船舶4号店", "明珠船舶10号店"), rows(result, R.id.shop_name));

		set(search, R.id.search_key, "航运");
		// This second search is done only so the history holds two keywords.
		click(search, R.id.search_ok);

		// a new search screen lists both keywords, newest first; picking one searches it again
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = (ListView) search.findViewById(R.id.search_history);
		assertEquals(List.of("航运", "明珠"), rows(history, android.R.id.text1));
		// Position 1 holds the older keyword. Searching it again fills the results and moves it to
		// the top of the history.
		history.performItemClick(null, 1, 1);
		ListView again = (ListView) search.findViewById(R.id.search_result);
		TestSupport.waitUntil(() -> again.getAdapter().getCount() == 2);
		assertEquals(List.of("明珠", "航运"), rows(history, android.R.id.text1));
	}

	@Test
	public void emptyLoginFieldsAndKeywordAreRefused() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.login_name, "test");
		// A name without a password is refused, and so is a password with an empty name: two
		// toasts in all.
		click(login, R.id.login_ok);
		set(login, R.id.login_name, "");
		set(login, R.id.login_pass, "123456");
		click(login, R.id.login_ok);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		set(search, R.id.search_key, "  ");
		// A keyword of only spaces is refused, and nothing is added to the history.
		click(search, R.id.search_ok);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) search.findViewById(R.id.search_history)).getAdapter().getCount());
	}

	@Test
	public void infoDetailShowsTheTappedInfo() throws Exception {
		// The item is built from the first seed info and passed under info.entry, as a tap on a
		// headline passes it.
		InfoItem info = new InfoItem(TestSupport.server().seed.getJSONArray("infos").getJSONObject(0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailsActivity.class);
		intent.putExtra("info.entry", info);
		Activity detail = Robolectric.buildActivity(InfoDetailsActivity.class, intent).setup().get();
		assertEquals("头条第1条：散货船订单回暖", text(detail, R.id.info_title));
		assertEquals("2026-11-01", text(detail, R.id.info_date));
		assertEquals("中国船舶网", text(detail, R.id.info_source));
		assertEquals(info.content, text(detail, R.id.info_content));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike HomeTest's click, there is no idle step here; callers wait for results themselves.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void set(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
