/*
 * Drives the logged-in main screen through a city change. It first waits for the listings tab to
 * fill for the starting city, then picks the second entry in the city picker. It then checks that
 * the listings tab empties and that every other tab shows the new city. The backend is started
 * before each test and stopped after it.
 */
package com.meltazo.zhjjr.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 换当前城市，各页签按新城市重新加载。 */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	@Before
	public void backend() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/**
	 * Looks the button up under R.id.content on every call instead of keeping the view, because
	 * switching tabs can change what sits under content.
	 */
	static String cityOf(MainActivity main) {
		return ((TextView) main.findViewById(R.id.content).findViewById(R.id.city_btn)).getText().toString();
	}

	@Test
	public void switchedCityIsShownAndLoadedOnEveryTab() {
		final MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.fy).performClick();
		AppHost.until(() -> main.findViewById(R.id.nodata).getVisibility() == View.GONE, "listings of 哈尔滨市");

		main.findViewById(R.id.content).findViewById(R.id.city_btn).performClick();
		CityPickerActivity picker = AppHost.await(CityPickerActivity.class);
		ListView cities = (ListView) picker.findViewById(R.id.sub_listview);
		assertEquals("长春市", cities.getAdapter().getItem(1));
		// Clicks position 1, the entry just checked, which should bring main back with the new
		// city.
		cities.performItemClick(null, 1, 1);
		AppHost.await(MainActivity.class);
		assertEquals("长春市", cityOf(main));
		// 长春市没有房源
		AppHost.until(() -> main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, "no listings in 长春市");

		int[] tabs = {R.id.sy, R.id.fx, R.id.gj};
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			// Waits until the newly shown tab has put a city button under content, so cityOf does
			// not read a missing view.
			AppHost.until(() -> main.findViewById(R.id.content).findViewById(R.id.city_btn) != null, "tab");
			assertEquals("长春市", cityOf(main));
			if (tab == R.id.sy) {
				String url = shadowOf((WebView) main.findViewById(R.id.zt)).getLastLoadedUrl();
				// Only the sy tab has the zt web view; the page it last loaded must end with
				// city_id=2201 once the city has changed.
				assertTrue(url, url.endsWith("city_id=2201"));
			}
		}
	}
}
