package com.jaldevex.chinachuanbowang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

/** Shared by the tests: the stand-in server on this machine, and waiting for background work. */
public class TestSupport {

	public static StandInServer server() throws Exception {
		return StandInServer.startOnce();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Ten seconds of wall time, because the awaited work runs on real threads.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling delivers callbacks that background threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// Gives background threads time between checks.
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Passes MainIndexActivity's 2.5 s splash. */
	public static void passSplash() {
		// 2600 ms of Robolectric looper time, 100 ms past the 2.5 s splash; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
	}

	/** Appends a new push message to the stand-in server's seed; returns its id. */
	public static int addPush(String url) throws Exception {
		JSONArray push = server().seed.getJSONArray("push");
		// Next id is the last seed entry's id + 1, e.g. 7 gives 8; the push array must not be
		// empty.
		int id = push.getJSONObject(push.length() - 1).getInt("id") + 1;
		push.put(new JSONObject().put("id", id).put("content", "消息" + id).put("date", "2026-08-01").put("url", url));
		return id;
	}
}
