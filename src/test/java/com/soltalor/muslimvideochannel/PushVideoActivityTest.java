/*
 * Exercises the video details screen against the local API server. Each test pushes a video id
 * under "link", waits for the fetch, and then checks one area: the filled fields, the favorite
 * item's icon and stored state, the share, rate and more-apps items, the thumbnail that opens the
 * player, a second push to the same activity, or an unknown id.
 */
package com.soltalor.muslimvideochannel;

import static com.soltalor.muslimvideochannel.Screens.nextStarted;
import static com.soltalor.muslimvideochannel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.actionbarsherlock.view.MenuItem;

import apiserver.ApiServer;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushVideoActivityTest {

	@BeforeClass
	public static void startApi() throws Exception {
		ApiServer.start();
	}

	/**
	 * Builds the same intent a tapped list row sends, with the video id under "link".
	 */
	private static Intent push(String videoId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushVideoActivity.class);
		intent.putExtra("link", videoId);
		return intent;
	}

	private static PushVideoActivity open(String videoId) {
		return Robolectric.buildActivity(PushVideoActivity.class, push(videoId)).setup().get();
	}

	/** The resource of the icon that the favorite menu item shows now. */
	private static int favoriteIcon(PushVideoActivity activity) throws Exception {
		// favoriteMenu is a private field of PushVideoActivity, read by reflection; renaming it
		// breaks this helper.
		Field field = PushVideoActivity.class.getDeclaredField("favoriteMenu");
		field.setAccessible(true);
		// getCreatedFromResId gives the drawable resource the icon was made from, so icons are
		// compared as resource ids.
		return shadowOf(((MenuItem) field.get(activity)).getIcon()).getCreatedFromResId();
	}

	@Test
	public void showsTheFetchedVideoAndTogglesItsFavorite() throws Exception {
		PushVideoActivity activity = open("vid001");
		Screens.waitForLoad();

		assertEquals("Tafsir Surah Al-Fatiha", text(activity, R.id.text_title));
		assertEquals("2026-03-01", text(activity, R.id.text_date));
		assertEquals("12:40", text(activity, R.id.text_duration));
		// The view count appears bare on this screen, "1500", unlike the list rows' "N views".
		assertEquals("1500", text(activity, R.id.text_view));
		// Likes and dislikes share one field as likes/dislikes, here 120 likes and 4 dislikes.
		assertEquals("120/4", text(activity, R.id.text_likecount));
		// The description must keep its line break between the two sentences.
		assertEquals("The opening chapter explained verse by verse.\nPart one of the tafsir series.",
				text(activity, R.id.text_description));

		// Before any click, the icon is ic_action_important. Each click toggles both the stored
		// favorite and the icon, and both are checked after every click.
		assertEquals(R.drawable.ic_action_important, favoriteIcon(activity));
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		assertTrue(Screens.isFavorite("vid001"));
		assertEquals(R.drawable.ic_menu_favorite_off, favoriteIcon(activity));
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		assertFalse(Screens.isFavorite("vid001"));
		assertEquals(R.drawable.ic_action_important, favoriteIcon(activity));

		shadowOf(activity).clickMenuItem(R.id.action_share);
		// The share item starts a chooser wrapping the share intent under EXTRA_INTENT, and that
		// intent's text must contain the title.
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tafsir Surah Al-Fatiha"));
	}

	@Test
	public void menuAndThumbnailOpenTheirScreens() throws Exception {
		PushVideoActivity activity = open("vid003");
		Screens.waitForLoad();

		shadowOf(activity).clickMenuItem(R.id.action_rate);
		Intent rate = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate item must open the store page for this package.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.soltalor.muslimvideochannel"), rate.getData());
		shadowOf(activity).clickMenuItem(R.id.action_moreapp);
		assertEquals(Intent.ACTION_VIEW, nextStarted(activity).getAction());

		activity.findViewById(R.id.imgThumbnail).performClick();
		Intent play = nextStarted(activity);
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("vid003", play.getStringExtra("id"));
	}

	@Test
	public void aSecondPushShowsAndPlaysItsOwnVideo() throws Exception {
		ActivityController<PushVideoActivity> controller =
				Robolectric.buildActivity(PushVideoActivity.class, push("vid001")).setup();
		Screens.waitForLoad();
		// newIntent delivers a second push to the already running activity. The test then polls
		// until the title is the second video's, which shows that the second fetch has filled the
		// screen.
		PushVideoActivity activity = controller.newIntent(push("vid003")).get();
		Screens.waitUntil(() -> "The Life of the Prophet: Makkah".equals(text(activity, R.id.text_title)));

		activity.findViewById(R.id.imgThumbnail).performClick();
		// The thumbnail must play vid003, the video of the second push, not vid001 from the first.
		assertEquals("vid003", nextStarted(activity).getStringExtra("id"));
	}

	@Test
	public void unknownVideoFillsNothing() throws Exception {
		PushVideoActivity activity = open("nosuchvideo");
		Screens.waitForLoad();
		// For an id the server does not know, the title and description stay empty strings.
		assertEquals("", text(activity, R.id.text_title));
		assertEquals("", text(activity, R.id.text_description));
	}
}
