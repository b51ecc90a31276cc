package com.jaldevex.chinachuanbowang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Shared by the tests: the stand-in server on this machine, and waiting for background work. */
public class TestSupport {

	public static StandInServer server() throws Exception {
		return StandInServer.startOnce();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Passes MainIndexActivity's 2.5 s splash. */
	public static void passSplash() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
	}
}
