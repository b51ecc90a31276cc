/*
 * Robolectric tests of app start-up: the application's config and model loading, the push
 * service's first reply during the splash, and falling back to the cached model with the server
 * stopped. They also cover tab hosting, the broadcasts that switch tabs, hiding tabs and the back
 * prompt. The StandInServer is started once per class, and tests wait by idling the main looper
 * through TestSupport.
 */
package com.jaldevex.chinachuanbowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.main.BusinessActivity;
import com.jaldevex.chinachuanbowang.main.LoginActivity;
import com.jaldevex.chinachuanbowang.main.MainIndexActivity;
import com.jaldevex.chinachuanbowang.main.MoreActivity;
import com.jaldevex.chinachuanbowang.main.ShopActivity;
import com.jaldevex.chinachuanbowang.main.Theme1Activity;
import com.jaldevex.chinachuanbowang.more.AboutUSActivity;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;
import com.jaldevex.chinachuanbowang.push.PushService;
import com.jaldevex.chinachuanbowang.utils.DataCache;
import com.jaldevex.chinachuanbowang.utils.FileCache;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	/**
	 * Waits for the application's model before building the main activity, then advances the main
	 * looper past the splash. Callers get a screen with its tabs titled and its first tab hosted.
	 */
	private static MainIndexActivity startMain() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		TestSupport.waitUntil(() -> app.getModelResult() != null);
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		TestSupport.passSplash();
		return main;
	}

	/**
	 * Hosted screens are keyed by their tab view's id as a string.
	 */
	private static Activity hosted(MainIndexActivity main, int tabId) {
		return main.getLocalActivityManager().getActivity(String.valueOf(tabId));
	}

	/**
	 * A tab's text color shows whether it is selected.
	 */
	private static int color(MainIndexActivity main, int tabId) {
		return ((TextView) main.findViewById(tabId)).getCurrentTextColor();
	}

	@Test
	public void startLoadsConfigAndModelAndTitlesFiveTabs() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		assertEquals("1", app.getWiseTheme());
		assertTrue(app.isEnablePay());
		final AtomicInteger told = new AtomicInteger();
		// Registered before the main screen starts; the assertion below expects exactly one call
		// by the time the screen is up.
		app.setOnModelReady("test", new DataSetObserver() {
			@Override
			public void onChanged() {
				told.incrementAndGet();
			}
		});
		MainIndexActivity main = startMain();
		assertEquals(1, told.get());
		// The model reply is also kept in FileCache under ModelAction, the copy that a start
		// without the server falls back to.
		assertNotNull(FileCache.getInstance().get("ModelAction"));
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab1)).getText().toString());
		assertEquals("商家", ((TextView) main.findViewById(R.id.tab3)).getText().toString());
		assertEquals("更多", ((TextView) main.findViewById(R.id.tab5)).getText().toString());
		assertTrue(hosted(main, R.id.tab1) instanceof Theme1Activity);
	}

	@Test
	public void coldStartTakesThePushServicesFirstReplyDuringTheSplash() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		// A new message on the server makes the service's first poll set HAVINGNEW. The flag is
		// static, so it is reset first.
		TestSupport.addPush("");
		PushService.HAVINGNEW = false;
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		// the device's part: the service that the Application started is created
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
		// Both the push reply and the model must land before the splash is passed.
		TestSupport.waitUntil(() -> PushService.HAVINGNEW && app.getModelResult() != null);
		TestSupport.passSplash();
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab1)).getText().toString());
		assertEquals("更多", ((TextView) main.findViewById(R.id.tab5)).getText().toString());
	}

	@Test
	public void serverDownFallsBackToCachedModel() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		TestSupport.waitUntil(() -> app.getModelResult() != null);
		final ModelResult first = app.getModelResult();
		// Stopping the server forces the rerun onCreate to build its model from the cached copy.
		// Waiting for an instance other than first shows that a new one was produced.
		StandInServer.stopRunning();
		try {
			// a second start of the app, now without a server
			app.onCreate();
			TestSupport.waitUntil(() -> app.getModelResult() != first);
			assertEquals("首页", app.getModelResult().getTabItem(1).title);
		} finally {
			// Restarted in finally so later tests still find a server.
			TestSupport.server();
		}
	}

	@Test
	public void tabsHostTheirScreensAndBroadcastsSwitchThem() throws Exception {
		MainIndexActivity main = startMain();
		int selected = main.getResources().getColor(R.color.tab_selected_text);
		int normal = main.getResources().getColor(R.color.tab_normal_text);
		FrameLayout container = (FrameLayout) main.findViewById(R.id.container);

		main.findViewById(R.id.tab3).performClick();
		assertTrue(hosted(main, R.id.tab3) instanceof ShopActivity);
		// The hosted screen's window is placed as the container's first child.
		assertSame(hosted(main, R.id.tab3).getWindow().getDecorView(), container.getChildAt(0));
		assertEquals(selected, color(main, R.id.tab3));
		assertEquals(normal, color(main, R.id.tab1));
		main.findViewById(R.id.tab5).performClick();
		assertTrue(hosted(main, R.id.tab5) instanceof MoreActivity);
		assertEquals(normal, color(main, R.id.tab3));

		main.sendBroadcast(new Intent("sw.buy"));
		// Idling once lets the broadcast receiver run before the checks.
		TestSupport.waitUntil(() -> true);
		// sw.buy stores info type 1 and opens the business tab; sw.hot below stores 3.
		assertEquals(1, DataCache.getInstance().get("info.type"));
		assertTrue(hosted(main, R.id.tab2) instanceof BusinessActivity);
		assertEquals(selected, color(main, R.id.tab2));
		main.sendBroadcast(new Intent("sw.hot"));
		TestSupport.waitUntil(() -> true);
		assertEquals(3, DataCache.getInstance().get("info.type"));

		main.sendBroadcast(new Intent("sw.login"));
		TestSupport.waitUntil(() -> true);
		assertTrue(hosted(main, R.id.tab4) instanceof LoginActivity);

		main.sendBroadcast(new Intent("sw.about"));
		TestSupport.waitUntil(() -> true);
		Activity about = hosted(main, R.id.tab5);
		assertTrue(about instanceof AboutUSActivity);
		// The about screen is hosted in the fifth tab and is told so by the isInMain extra.
		assertTrue(about.getIntent().getBooleanExtra("isInMain", false));
	}

	@Test
	public void hideTabsKeepsThemFourAndBackPromptsOnce() throws Exception {
		MainIndexActivity main = startMain();
		View tabs = main.findViewById(R.id.tab_container);
		main.sendBroadcast(new Intent("hide.tabs"));
		TestSupport.waitUntil(() -> true);
		assertEquals(View.GONE, tabs.getVisibility());
		main.sendBroadcast(new Intent("show.tabs"));
		TestSupport.waitUntil(() -> true);
		assertEquals(View.VISIBLE, tabs.getVisibility());

		// Back down shows the exit prompt; back up must not open a second one, so the latest
		// dialog stays the same.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertSame(prompt, ShadowDialog.getLatestDialog());

		// Theme 4 builds a new main screen whose tab bar ignores hide.tabs.
		WiseSiteApplication.getContext().setWiseTheme("4");
		MainIndexActivity theme4 = startMain();
		assertNotSame(main, theme4);
		theme4.sendBroadcast(new Intent("hide.tabs"));
		TestSupport.waitUntil(() -> true);
		assertEquals(View.VISIBLE, theme4.findViewById(R.id.tab_container).getVisibility());
	}
}
