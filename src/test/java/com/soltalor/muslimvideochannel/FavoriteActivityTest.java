/*
 * Writes two favorites straight through Store, then opens the favorites pager and checks its page
 * count and order. The later-added favorite is on the first page. Tapping a page's thumbnail
 * starts an activity carrying that page's video id under "id".
 */
package com.soltalor.muslimvideochannel;

import static com.soltalor.muslimvideochannel.Screens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltalor.muslimvideochannel.util.Store;
import com.soltalor.muslimvideochannel.vo.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	private static void addFavorite(Store store, String videoId, String title) {
		Favorite fav = new Favorite();
		fav.setVideoId(videoId);
		fav.setTitle(title);
		fav.setHtml("about " + title);
		store.addFavoriteEn(fav);
	}

	@Test
	public void pagesThroughFavoritesAndPlaysTheTappedOne() {
		Store store = new Store(RuntimeEnvironment.getApplication());
		store.open();
		addFavorite(store, "vid001", "First");
		addFavorite(store, "vid002", "Second");
		store.close();

		// The activity is built only after the writes because FavoriteActivity reads the store
		// once, in onCreate.
		FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		View first = pager.getChildAt(0);
		View second = pager.getChildAt(1);
		// "Second" on page 0 and "First" on page 1 pin the newest-first order.
		assertEquals("Second", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
		assertEquals("First", ((TextView) second.findViewById(R.id.text_title)).getText().toString());

		second.findViewById(R.id.imgThumbnail).performClick();
		// The second page's thumbnail gives vid001, the first id stored. Each nextStarted call
		// consumes one started intent, so the clicks and checks must stay in this order.
		assertEquals("vid001", nextStarted(activity).getStringExtra("id"));
		first.findViewById(R.id.imgThumbnail).performClick();
		assertEquals("vid002", nextStarted(activity).getStringExtra("id"));
	}
}
