/*
 * Drives the FullImage activity under Robolectric and checks its month paging, its ad counters and
 * its options menu. Each test starts from a freshly set-up activity. It reads the WebView's last
 * loaded HTML through page, clicks buttons by id and reads private fields by reflection. The stub
 * InterstitialAd's show clears its loaded flag and calls onAdClosed at once, so any ad closes
 * inside the click that showed it.
 */
package com.veldalia.marathicalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullImageTest {

	private ActivityController<FullImage> controller;
	private FullImage activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(FullImage.class).setup();
		activity = controller.get();
	}

	private String page() {
		WebView webView = activity.findViewById(R.id.myWebView);
		// Robolectric records the HTML passed to loadDataWithBaseURL instead of rendering it, and
		// data is that string.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private Object field(String name) throws Exception {
		Field field = FullImage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	@Test
	public void opensOnThisMonthWithTheBanner() {
		String month = activity.months[Calendar.getInstance().get(Calendar.MONTH)];
		assertTrue(page().contains("file:///android_res/drawable/" + month));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewTop).getVisibility());
		controller.pause().resume();
	}

	@Test
	public void leftMovesOnAndRightBackHeldAtTheEnds() {
		// index is static, so it survives between tests and is set before clicking: from 5, left
		// gives 6 (july), then two rights give 4 (may).
		FullImage.index = 5;
		click(R.id.leftButton);
		assertTrue(page().contains("july_2016.jpg"));
		click(R.id.rightButton);
		click(R.id.rightButton);
		assertTrue(page().contains("may_2016.jpg"));

		// At 11 a left click keeps index at 11, and at 0 a right click keeps it at 0.
		FullImage.index = 11;
		click(R.id.leftButton);
		assertEquals(11, FullImage.index);
		assertTrue(page().contains("december_2016.jpg"));
		FullImage.index = 0;
		click(R.id.rightButton);
		assertEquals(0, FullImage.index);
		assertTrue(page().contains("january_2016.jpg"));
	}

	@Test
	public void interstitialOnTheFirstClickThenEverySixth() throws Exception {
		click(R.id.leftButton);
		// After the first click both counters read 0. Five more clicks bring pageCount to 5, and
		// the sixth resets it to 0.
		assertEquals(0, field("firstTimeDisplay"));
		assertEquals(0, field("pageCount"));
		// The stub's show clears its loaded flag, so isLoaded is true only if a new loadAd
		// followed the close.
		assertTrue("the closed ad is replaced", ((InterstitialAd) field("interstitial")).isLoaded());
		for (int click = 1; click <= 5; click++) {
			click(click % 2 == 0 ? R.id.leftButton : R.id.rightButton);
		}
		assertEquals(5, field("pageCount"));
		click(R.id.rightButton);
		assertEquals(0, field("pageCount"));
	}

	@Test
	public void optionsMenuHasSettingsAndConsumesIt() {
		HomeActivityTest.assertSettingsMenu(activity);
	}
}
