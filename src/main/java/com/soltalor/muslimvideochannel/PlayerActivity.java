/*
 * Fills the whole content with a YouTube player view and initialises it with the key. Once the
 * player is ready, it loads the video whose id came in the launching intent. If initialisation
 * fails, the result is shown in a long toast.
 */
package com.soltalor.muslimvideochannel;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.soltalor.muslimvideochannel.util.Popup;

/**
 * Plays the video whose id arrives under the "id" extra in the YouTube player.
 */
public class PlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * Set in onCreate before initialize is called, so it already holds the id when
	 * onInitializationSuccess runs.
	 */
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoId = getIntent().getStringExtra("id");

		YouTubePlayerView youTubePlayerView = new YouTubePlayerView(this);
		setContentView(youTubePlayerView);
		youTubePlayerView.initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A player that has restored its own state is not given the video again, so it is not sent
		// back to the start.
		if (!wasRestored) {
			player.loadVideo(videoId);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// The failure result is appended to the message in its string form.
		Popup.showMsg(this, "The player could not start: " + result, Toast.LENGTH_LONG);
	}
}
