/*
 * Runs AbstractHttpTask subclasses under Robolectric against a server that TestSupport.server
 * starts once before any test, and checks what a CallBackManager callback registered for the
 * task's type is told. TagTask posts an empty JSON object and parses the reply as UTF-8 JSON,
 * optionally blocking on a latch first, while Told records each notification under its request id.
 * Each test registers its callback under its own type, waits for the expected ids to appear,
 * asserts, and then removes the callback.
 */
package com.netease.microblog.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.TestSupport;
import com.netease.microblog.framework.net.http.HttpRequest;
import com.netease.microblog.framework.net.http.HttpResponse;
import com.netease.microblog.framework.net.task.AbstractHttpTask;
import com.netease.microblog.framework.net.task.CallBackManager;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	/** POSTs {} to url; builds the parsed reply, after waiting on hold if set. */
	static class TagTask extends AbstractHttpTask {
		final String url;
		final int type;
		/**
		 * When set, buildResponseObject blocks until the latch is counted down, which keeps this
		 * task's work from finishing.
		 */
		CountDownLatch hold;
		JSONObject built;

		TagTask(String url, int type) {
			this.url = url;
			this.type = type;
		}

		protected HttpRequest buildHttpRequest() {
			return new HttpRequest(url, "POST", "{}");
		}

		protected int buildType() {
			return type;
		}

		protected Object buildResponseObject(HttpResponse hr) {
			try {
				if (hold != null) {
					hold.await();
				}
				built = new JSONObject(new String(hr.data, "UTF-8"));
			} catch (Exception e) {
				// Wraps the checked exceptions of await and JSON parsing so they can leave
				// buildResponseObject unchecked.
				throw new RuntimeException(e);
			}
			return built;
		}
	}

	/** What the caller was told, by request id: {type, object or error}. */
	static class Told extends HashMap<Integer, Object[]> implements CallBackManager.Callback {
		public void onSuccess(int requestId, int type, Object obj) {
			put(requestId, new Object[] { type, obj });
		}

		public void onError(int requestId, int type, String err) {
			put(requestId, new Object[] { type, err });
		}
	}

	private static String serverUrl() {
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	@Test
	public void taskDeliversItsBuiltObjectToTheCallerOfItsType() throws Exception {
		final Told told = new Told();
		CallBackManager.register(101, told);
		TagTask task = new TagTask(serverUrl() + "gettype", 101);
		final int id = task.execute();
		// The outcome arrives asynchronously, keyed by the id execute returned, so the test waits
		// for that key before asserting.
		TestSupport.waitUntil(() -> told.containsKey(id));
		assertEquals(101, told.get(id)[0]);
		// assertSame proves the callback receives the very object the task built, not an equal
		// copy.
		assertSame(task.built, told.get(id)[1]);
		assertEquals(1, task.built.getInt("flag"));
		CallBackManager.remove(101);
	}

	@Test
	public void unreachableAndCancelledRequestsAreToldAsErrors() throws Exception {
		final Told told = new Told();
		CallBackManager.register(102, told);
		// the first task holds the queue while the others wait behind it
		TagTask first = new TagTask(serverUrl() + "gettype", 102);
		first.hold = new CountDownLatch(1);
		TagTask unreachable = new TagTask(serverUrl().replace(":" + StandInServer.PORT, ":1") + "gettype", 102);
		TagTask cancelled = new TagTask(serverUrl() + "gettype", 102);
		int firstId = first.execute();
		int unreachableId = unreachable.execute();
		int cancelledId = cancelled.execute();
		// Cancelling happens while the first task is still held, so this task has not finished
		// yet.
		cancelled.cancel();
		// Releasing the latch lets the first task finish and the two queued behind it proceed.
		first.hold.countDown();
		// All three outcomes, one success and two errors, land under distinct ids, so a size of
		// three means every task has reported.
		TestSupport.waitUntil(() -> told.size() == 3);
		assertSame(first.built, told.get(firstId)[1]);
		assertEquals("ERR_NETWORK_DONT_CONNECT", told.get(unreachableId)[1]);
		assertEquals("ERR_NETWORK_CANCEL", told.get(cancelledId)[1]);
		// An error notification still carries the type of the task it came from.
		assertEquals(102, told.get(cancelledId)[0]);
		CallBackManager.remove(102);
	}
}
