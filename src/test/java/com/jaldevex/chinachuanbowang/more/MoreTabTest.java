/*
 * Robolectric tests of the More tab and the screens behind it: about, feedback, push messages, the
 * union shop list and the microblog binding. Most screens are built directly. The about and push
 * tests go through MainIndexActivity, which is built once the model result has loaded and the
 * splash is passed. The push test creates PushService twice and reads the static HAVINGNEW flag
 * and ENTRIES list. The binding test follows the sign-in redirect with a real HTTP request and
 * hands the resulting url to the dialog's WebViewClient.
 */
package com.jaldevex.chinachuanbowang.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.TestSupport;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.detail.ShopsDetailsActivity;
import com.jaldevex.chinachuanbowang.main.MainIndexActivity;
import com.jaldevex.chinachuanbowang.protocol.result.PushEntryData;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.push.PushService;
import com.netease.microblog.oauth2.Oauth2;
import com.netease.microblog.oauth2.OauthExchangeActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/**
	 * Runs once before any test so that feedback, push and sign-in requests have a server to
	 * answer them.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	private static MainIndexActivity main() throws Exception {
		// Building the main activity waits until the application holds its model result, as in
		// HomeTest.
		TestSupport.waitUntil(() -> WiseSiteApplication.getContext().getModelResult() != null);
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		TestSupport.passSplash();
		return main;
	}

	private static Activity tab5(MainIndexActivity main) {
		return main.getLocalActivityManager().getActivity(String.valueOf(R.id.tab5));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutUsShowsModelTextWithoutBackInMain() throws Exception {
		MainIndexActivity main = main();
		main.sendBroadcast(new Intent("sw.about"));
		TestSupport.waitUntil(() -> tab5(main) instanceof AboutUSActivity);
		Activity about = tab5(main);
		assertEquals("关于我们", text(about, R.id.activity_title));
		assertEquals("020-12345678", text(about, R.id.about_phone));
		// Inside main, the about screen hides back. Built alone, its back button finishes it.
		assertEquals(View.GONE, about.findViewById(R.id.title_back).getVisibility());

		Activity fromMore = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
		fromMore.findViewById(R.id.title_back).performClick();
		assertTrue(fromMore.isFinishing());
	}

	@Test
	public void feedbackIsSentAndKeptEmptyRefused() throws Exception {
		// The assertions read the server's seed feedback array, so a sent message appears as one
		// more entry at index before.
		JSONArray kept = TestSupport.server().seed.getJSONArray("feedback");
		int before = kept.length();
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty content only raises a toast; nothing is sent.
		feedback.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedback_content)).setText("列表加载太慢");
		feedback.findViewById(R.id.feedback_send).performClick();
		// The screen finishes after a successful send, and only then are the toast and the new
		// entry checked.
		TestSupport.waitUntil(() -> feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, kept.length());
		assertEquals("列表加载太慢", kept.getJSONObject(before).getString("content"));
	}

	@Test
	public void pushIsPolledMarkedAndListed() throws Exception {
		// HAVINGNEW is static and outlives a single test, so it is reset before the marker is
		// checked.
		PushService.HAVINGNEW = false;
		MainIndexActivity main = main();
		main.findViewById(R.id.tab5).performClick();
		Activity more = tab5(main);
		assertEquals(View.GONE, more.findViewById(R.id.push_new).getVisibility());

		int first = TestSupport.addPush("");
		// Creating the service makes it poll; waitUntil then waits until the flag is set.
		Robolectric.buildService(PushService.class).create();
		TestSupport.waitUntil(() -> PushService.HAVINGNEW);
		TextView tab = (TextView) main.findViewById(R.id.tab5);
		// While news is waiting, the tab's top drawable comes from more_icon_selected_n.
		assertEquals(R.drawable.more_icon_selected_n, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(View.VISIBLE, more.findViewById(R.id.push_new).getVisibility());

		// a later poll brings only the message not seen yet
		String url = main.getString(R.string.server_url) + "push/x";
		int second = TestSupport.addPush(url);
		Robolectric.buildService(PushService.class).create();
		// The newest message comes first, so index 0 is the second push.
		TestSupport.waitUntil(() -> PushService.ENTRIES.get(0).id == second);
		int seen = 0;
		// Counts how often the first message appears in the list. Exactly one shows the second
		// poll did not add it again.
		for (PushEntryData entry : PushService.ENTRIES) {
			seen += entry.id == first ? 1 : 0;
		}
		assertEquals(1, seen);

		more.findViewById(R.id.push).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MorePush.class.getName(), open.getComponent().getClassName());
		// Opening the push list clears the new-message marker.
		assertEquals(View.GONE, more.findViewById(R.id.push_new).getVisibility());

		MorePush push = Robolectric.buildActivity(MorePush.class, open).setup().get();
		ListView list = (ListView) push.findViewById(R.id.push_list);
		shadowOf(list).populateItems();
		assertEquals(PushService.ENTRIES.size(), list.getCount());
		assertEquals("消息" + second, ((TextView) list.getChildAt(0).findViewById(R.id.push_content)).getText().toString());
		// Row 1 is the first message, whose url is empty, so nothing starts. Row 0 carries a url
		// and opens it with ACTION_VIEW.
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(push).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		Intent view = shadowOf(push).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void unionListsMemberShopsAndOpensDetails() throws Exception {
		Activity union = Robolectric.buildActivity(UnionActivity.class).setup().get();
		ListView list = (ListView) union.findViewById(R.id.union_list);
		TestSupport.waitUntil(() -> list.getCount() > 0);
		assertEquals(6, list.getCount());
		shadowOf(list).populateItems();
		assertEquals("蓝鲸船舶2号店", ((TextView) list.getChildAt(0).findViewById(R.id.shop_name)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(union).getNextStartedActivity();
		assertEquals(ShopsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("明珠船舶4号店", ((ShopItem) detail.getSerializableExtra("info.entry")).shopName);
	}

	/** What the sign-in page does in a browser: its redirect. */
	private static String redirect(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 302's Location header, the callback url, can be read.
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		return conn.getHeaderField("Location");
	}

	private static WebView bind(Activity weibo) {
		weibo.findViewById(R.id.weibo_bind).performClick();
		// The bind button opens OauthExchangeActivity as a dialog that holds the sign-in WebView.
		OauthExchangeActivity dialog = (OauthExchangeActivity) ShadowDialog.getLatestDialog();
		return (WebView) dialog.findViewById(R.id.webView1);
	}

	@Test
	public void weiboBindExchangesCodeForToken() throws Exception {
		// The token is cleared so the screen starts unbound.
		Oauth2.getInstance().setAccessToken(null);
		Activity weibo = Robolectric.buildActivity(WeiboSettingActivity.class).setup().get();
		assertEquals("未绑定微博帐号", text(weibo, R.id.weibo_state));
		WebView web = bind(weibo);
		String authorize = shadowOf(web).getLastLoadedUrl();
		assertEquals(Oauth2.getInstance().getAuthorizeUrl(), authorize);
		String back = redirect(authorize);
		assertTrue(back.contains("code="));
		// Calling onPageStarted with the callback url acts as the WebView reaching it, and that
		// starts the code exchange.
		shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
		TestSupport.waitUntil(() -> "已绑定微博帐号".equals(text(weibo, R.id.weibo_state)));
		assertEquals("get authorize success!", ShadowToast.getTextOfLatestToast());
		String token = Oauth2.getInstance().getAccessToken();
		assertNotNull(token);

		// a code already exchanged fails; the binding stays
		web = bind(weibo);
		shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
		TestSupport.waitUntil(() -> "get authorize failed!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(token, Oauth2.getInstance().getAccessToken());
		assertEquals("已绑定微博帐号", text(weibo, R.id.weibo_state));

		// a token carried in the redirect is stored as it is
		back = redirect(authorize.replace("response_type=code", "response_type=token"));
		web = bind(weibo);
		shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
		// The stored token must equal the one that appears in the redirect url.
		assertTrue(back.contains("access_token=" + Oauth2.getInstance().getAccessToken()));
	}
}
