/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the player that a
 * YouTubePlayerView hands to its listener once it is set up.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/** Loads the video with this id and starts it. */
	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
