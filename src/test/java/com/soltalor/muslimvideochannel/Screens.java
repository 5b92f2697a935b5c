package com.soltalor.muslimvideochannel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soltalor.muslimvideochannel.util.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for work on other threads, and reading views. */
final class Screens {

	/** Runs the main looper until done holds, or fails after about ten seconds. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the progress dialog that a fetch shows is dismissed. */
	static void waitForLoad() throws InterruptedException {
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether favorite_en holds this video. */
	static boolean isFavorite(String videoId) {
		Store store = new Store(RuntimeEnvironment.getApplication());
		store.open();
		boolean exists = store.isFavoriteExistEn(videoId);
		store.close();
		return exists;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
