package com.jaldevex.chinachuanbowang;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jaldevex.chinachuanbowang.main.MainIndexActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	@Test
	public void startShowsFiveTabsTitledFromModel() throws Exception {
		final WiseSiteApplication app = WiseSiteApplication.getContext();
		assertEquals("1", app.getWiseTheme());
		TestSupport.waitUntil(() -> app.getModelResult() != null);
		MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
		TestSupport.passSplash();
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab1)).getText().toString());
		assertEquals("更多", ((TextView) main.findViewById(R.id.tab5)).getText().toString());
	}
}
