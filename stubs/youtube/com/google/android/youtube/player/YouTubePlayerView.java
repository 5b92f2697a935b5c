/*
 * Stand-in for the YouTube Android Player API, which no registry here serves. A player is a
 * renderer and is not rebuilt: this view plays nothing, it keeps the id that it was asked to
 * load and shows it as text.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private final TextView text;

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = new TextView(context);
		addView(text);
	}

	/** Sets up the player at once and hands it to the listener; the key is not checked. */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			public void loadVideo(String videoId) {
				text.setText(videoId);
			}
		}, false);
	}
}
