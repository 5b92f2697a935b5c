/*
 * Checks the search screen. The enter key and the search button each start SearchResultActivity
 * with the typed text under "query". An empty field shows a toast and starts nothing. Home
 * finishes the screen. The manifest routes ACTION_SEARCH to SearchResultActivity with searchable
 * metadata.
 */
package com.soltalor.muslimvideochannel;

import static com.soltalor.muslimvideochannel.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * JUnit makes a new test instance for every test method, so each test gets a freshly built
	 * activity and field.
	 */
	private final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
	private final EditText field = (EditText) activity.findViewById(R.id.editText_search);

	private void pressEnter() {
		// Only a key-down enter event is sent, so the screen must start the search on key-down.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private void assertSearchStarted(String query) {
		Intent intent = nextStarted(activity);
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(query, intent.getStringExtra("query"));
	}

	@Test
	public void enterAndTheButtonSendTheKeyword() {
		// Two searches in a row each start their own intent, and nextStarted consumes them in that
		// order.
		field.setText("tafsir");
		pressEnter();
		assertSearchStarted("tafsir");

		field.setText("seerah");
		activity.findViewById(R.id.button_search).performClick();
		assertSearchStarted("seerah");
	}

	@Test
	public void anEmptyFieldOnlyShowsAToast() {
		pressEnter();
		assertEquals("search text is empty", ShadowToast.getTextOfLatestToast());
		// Resetting the toast record makes the next assertion see the button's toast, not the one
		// left by the enter key.
		ShadowToast.reset();
		activity.findViewById(R.id.button_search).performClick();
		assertEquals("search text is empty", ShadowToast.getTextOfLatestToast());
		// Neither attempt may have started an activity.
		assertNull(nextStarted(activity));
	}

	@Test
	public void homeGoesBack() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSearchDialogIsRegisteredForSearchResultActivity() throws Exception {
		PackageManager pm = activity.getPackageManager();
		// Limiting the search intent to this app's package means only its own activities can
		// match.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(activity.getPackageName());
		ResolveInfo found = pm.resolveActivity(search, PackageManager.GET_META_DATA);
		assertEquals(SearchResultActivity.class.getName(), found.activityInfo.name);
		// The searchable metadata on the result activity must point to an XML resource that
		// exists.
		assertNotNull(pm.getXml(activity.getPackageName(),
				found.activityInfo.metaData.getInt("android.app.searchable"), null));

		ActivityInfo info = pm.getActivityInfo(
				new ComponentName(activity, SearchActivity.class), PackageManager.GET_META_DATA);
		// The default searchable names the target relative to the package, with a leading dot.
		assertEquals(".SearchResultActivity", info.metaData.getString("android.app.default_searchable"));
	}
}
