package com.jaldevex.chinachuanbowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.main.MainIndexActivity;
import com.jaldevex.chinachuanbowang.push.PushService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): boots the app under Robolectric
 * against the stand-in server, passes the splash and prints the tab titles and the texts of the
 * home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void server() throws Exception {
		// Starts the server at most once per JVM, shared with the other classes.
		TestSupport.server();
	}

	@Test
	public void start() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		// Robolectric only records the service start made by the Application; the service is
		// created on the next line.
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		// the host's part: create the service that the Application started, as a device would
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
		// The splash waits on the model, so it must be there before passing it.
		TestSupport.waitUntil(() -> app.getModelResult() != null);
		TestSupport.passSplash();
		// give the home screen's own requests time to arrive
		long end = System.currentTimeMillis() + 3000;
		// waitUntil(() -> true) idles the main looper once; repeating it every 100 ms for 3 s lets
		// late replies be delivered.
		while (System.currentTimeMillis() < end) {
			TestSupport.waitUntil(() -> true);
			Thread.sleep(100);
		}
		StringBuilder out = new StringBuilder("\n== tabs ==\n");
		for (int id : new int[] { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 }) {
			out.append(((TextView) main.findViewById(id)).getText()).append('\n');
		}
		// LocalActivityManager keys each hosted screen by its tab view id as a string.
		Activity home = main.getLocalActivityManager().getActivity(String.valueOf(R.id.tab1));
		out.append("== home screen (").append(home.getClass().getSimpleName()).append(") ==\n");
		texts(home.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
