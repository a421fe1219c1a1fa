/*
 * Launches the app as the launcher would and checks HomeActivity's buttons, exit dialog and
 * options menu. The launcher test also proves which activity the manifest names as launcher.
 * nextStarted reads started activities from Robolectric's queue. onlyHandled makes startActivity
 * throw for implicit intents that no registered filter matches, which drives the fallback and
 * toast paths. assertSettingsMenu is shared with FullImageTest.
 */
package com.veldalia.marathicalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	static final String MARKET = "market://details?id=com.veldalia.marathicalender";
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.veldalia.marathicalender";
	static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=sample+studio";
	/**
	 * A made-up component that onlyHandled registers as the only app for a chosen scheme, so it
	 * need not exist as a class.
	 */
	static final ComponentName STORE_APP = new ComponentName("store.app", "store.app.View");

	private Application application;
	private ResolveInfo launcher;
	private HomeActivity activity;

	/** Starts the app as the launcher does: the MAIN/LAUNCHER intent, resolved through the manifest. */
	@Before
	@SuppressWarnings("unchecked")
	public void startFromLauncher() throws Exception {
		application = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		launcher = application.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(application, launcher.activityInfo.name);
		// The class is loaded from the resolved name rather than named directly, so the test runs
		// whatever the manifest declares.
		activity = Robolectric.buildActivity((Class<HomeActivity>) Class.forName(launcher.activityInfo.name), intent)
				.setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String nextStarted() {
		// getNextStartedActivity removes the intent it returns, so null means nothing was started
		// since the last call.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getDataString();
	}

	private String preference(String key) {
		// Mode 0 is MODE_PRIVATE; this reads the activity's own preferences, where null means the
		// key was never written.
		return activity.getPreferences(0).getString(key, null);
	}

	/** Only the given scheme finds an app; every other implicit intent throws. */
	private void onlyHandled(String scheme) {
		// With checkActivities on, startActivity throws ActivityNotFoundException for any intent
		// that nothing resolves, so a null scheme leaves every implicit intent unhandled.
		shadowOf(application).checkActivities(true);
		if (scheme != null) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			// addActivityIfNotPresent lets onlyHandled be called more than once without adding
			// STORE_APP twice.
			shadowOf(application.getPackageManager()).addActivityIfNotPresent(STORE_APP);
			shadowOf(application.getPackageManager()).addIntentFilterForActivity(STORE_APP, filter);
		}
	}

	@Test
	public void launcherStartsHomeWithItsThreeButtons() {
		assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
		assertEquals("Calendar", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Rate us", ((Button) activity.findViewById(R.id.button2)).getText().toString());
		assertEquals("More apps", ((Button) activity.findViewById(R.id.button3)).getText().toString());
	}

	@Test
	public void calendarOpensFullImageWhenTheAdClosesThenDirectly() {
		// Two clicks in a row must each start FullImage; with the stub interstitial, any ad shown
		// closes inside the click itself.
		for (int click = 0; click < 2; click++) {
			click(R.id.button1);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(FullImage.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void rateUsOpensTheMarketAndRecordsIt() {
		click(R.id.button2);
		assertEquals(MARKET, nextStarted());
		assertEquals("yes", preference("ratedalready"));
	}

	@Test
	public void rateUsFallsBackToTheStorePageThenToAToast() {
		onlyHandled("https");
		click(R.id.button2);
		assertEquals(STORE_PAGE, nextStarted());
		assertEquals("yes", preference("ratedalready"));

		// Clearing the preference and removing STORE_APP leaves no handler, so the click starts
		// nothing, writes no preference and shows the toast.
		activity.getPreferences(0).edit().clear().commit();
		shadowOf(application.getPackageManager()).removeActivity(STORE_APP);
		click(R.id.button2);
		assertNull(nextStarted());
		assertNull(preference("ratedalready"));
		assertEquals("Could not open Android market, please install the app from playstore.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsOpensTheDeveloperPageOrToasts() {
		click(R.id.button3);
		assertEquals(DEVELOPER_PAGE, nextStarted());

		onlyHandled(null);
		click(R.id.button3);
		assertNull(nextStarted());
		assertEquals("Currently More apps not available.Visit again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsTheFullWidthExitDialogAndExitFinishes() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's window must span the full width rather than wrap its content.
		assertEquals(LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		assertFalse(activity.isFinishing());

		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogOpensPagesAndBackFinishesOnceRated() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.moreApps).performClick();
		assertEquals(DEVELOPER_PAGE, nextStarted());
		dialog.findViewById(R.id.rateApp).performClick();
		assertEquals(MARKET, nextStarted());

		// reset clears the recorded dialog, so a null here proves that the back press after rating
		// showed none.
		ShadowDialog.reset();
		activity.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuHasSettingsAndConsumesIt() {
		assertSettingsMenu(activity);
	}

	/** The options menu as the window builds it: one Settings item, consumed when selected. */
	static void assertSettingsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		// onCreatePanelMenu returning true means the menu is shown, and onMenuItemSelected
		// returning true means the Settings item was consumed.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Settings", settings.getTitle());
		assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings));
	}
}
