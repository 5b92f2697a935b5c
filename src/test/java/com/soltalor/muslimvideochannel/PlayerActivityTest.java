/*
 * Starts the player screen with an "id" extra and checks that the id reaches the player view. In
 * this test run, the player view's first child is a text view expected to hold the loaded id.
 */
package com.soltalor.muslimvideochannel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Test
	public void handsItsIdToThePlayer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		intent.putExtra("id", "vid005");
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The player view is the only child of the content frame, because PlayerActivity passes it
		// straight to setContentView.
		YouTubePlayerView player = (YouTubePlayerView) content.getChildAt(0);
		assertEquals("vid005", ((TextView) player.getChildAt(0)).getText().toString());
	}
}
