/*
 * Runs the three list screens against a local API server started once for the class. Each test
 * builds a screen with its intent extra and waits for the fetch's progress dialog to close. It
 * then reads rows through the adapter and checks taps, started intents and the bookmark toggle.
 * The expected counts and titles are the server's fixed answers.
 */
package com.soltalor.muslimvideochannel;

import static com.soltalor.muslimvideochannel.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import apiserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that list what the web API answers: the launcher, a playlist, search results. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@BeforeClass
	public static void startApi() throws Exception {
		// Started before any test because each screen fetches in onCreate and would otherwise get
		// a network error and an empty list.
		ApiServer.start();
	}

	/**
	 * A null key builds the intent with no extra, as the launcher needs none. waitForLoad follows
	 * setup so that the rows exist before the ListView is returned.
	 */
	private static <T extends Activity> ListView open(Class<T> screen, String key, String value) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (key != null) {
			intent.putExtra(key, value);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Screens.waitForLoad();
		return (ListView) activity.findViewById(R.id.list);
	}

	private static View row(ListView list, int position) {
		// Passing null as the convertView makes the adapter build a new row for that position on
		// every call.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** BOOKMARK on the row adds its video to favorite_en, and a second tap removes it. */
	private static void assertBookmarkToggles(View row, String videoId) {
		// The bookmark control is the view with id text_channel, and its label must read
		// "BOOKMARK".
		View bookmark = row.findViewById(R.id.text_channel);
		assertEquals("BOOKMARK", ((TextView) bookmark).getText().toString());
		bookmark.performClick();
		// Checked through Screens.isFavorite, which opens its own Store, so the click must have
		// reached the database.
		assertTrue(Screens.isFavorite(videoId));
		bookmark.performClick();
		assertFalse(Screens.isFavorite(videoId));
	}

	@Test
	public void launcherListsPlaylistsAndOpensTheOneTapped() throws Exception {
		ListView list = open(MainActivity.class, null, null);
		// The server answers two playlists: the first holds 2 videos, the second 3.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Quran Studies: Tafsir Series", text(row(list, 0), R.id.text_title));
		assertEquals("2 videos", text(row(list, 0), R.id.text_videocount));
		assertEquals("3 videos", text(row(list, 1), R.id.text_videocount));

		// Tapping position 1 must carry that playlist's id, pl002, to PlaylistActivity.
		shadowOf(list).performItemClick(1);
		Intent intent = nextStarted((Activity) list.getContext());
		assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("pl002", intent.getStringExtra("playlistId"));
	}

	@Test
	public void launcherMenuOpensSearchAndFavorites() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The playlist fetch must finish first, so its dialog is gone before the menu items are
		// clicked.
		Screens.waitForLoad();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		assertEquals(FavoriteActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void playlistListsItsVideosInOrder() throws Exception {
		// This is the launcher's second playlist, whose "3 videos" matches the three rows expected
		// here, in the server's order.
		ListView list = open(PlaylistActivity.class, "playlistId", "pl002");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("The Life of the Prophet: Makkah", text(row(list, 0), R.id.text_title));
		// An Arabic title must come through unchanged, which depends on the UTF-8 read of the
		// answer.
		assertEquals("السيرة النبوية: الهجرة", text(row(list, 1), R.id.text_title));
		assertEquals("How to Perform Wudu", text(row(list, 2), R.id.text_title));
		assertBookmarkToggles(row(list, 2), "vid005");
	}

	@Test
	public void searchResultsListMatchesAndOpenTheOneTapped() throws Exception {
		// An upper-case query still yields the single Makkah video.
		ListView list = open(SearchResultActivity.class, "query", "MAKKAH");
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		// A search row joins channel and title, for example "Seerah Channel: The Life of the
		// Prophet: Makkah", while the playlist row for the same video shows only the title.
		assertEquals("Seerah Channel: The Life of the Prophet: Makkah", text(row, R.id.text_title));
		// A list row shows its view count with a " views" suffix.
		assertEquals("4210 views", text(row, R.id.text_viewCount));
		assertEquals("2026-04-12", text(row, R.id.text_date));
		assertBookmarkToggles(row, "vid003");

		shadowOf(list).performItemClick(0);
		Intent intent = nextStarted((Activity) list.getContext());
		assertEquals(PushVideoActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped row's video id travels under "link" to the details screen.
		assertEquals("vid003", intent.getStringExtra("link"));
	}

	@Test
	public void searchThatMatchesNothingListsNothing() throws Exception {
		// With no match, parse returns an empty list and the callback still runs and dismisses the
		// dialog, so waitForLoad returns and the list stays empty.
		ListView list = open(SearchResultActivity.class, "query", "no such words");
		assertEquals(0, list.getAdapter().getCount());
	}
}
