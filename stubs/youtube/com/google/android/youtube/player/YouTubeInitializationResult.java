/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: why a player
 * could not be set up. The stand-in player always sets up, so no value is ever handed on.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
