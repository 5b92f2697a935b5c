package com.soltalor.muslimvideochannel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.soltalor.muslimvideochannel.vo.Story;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a list of videos or playlists from the web API for the list screens, as
 * PushVideoActivity loads one video: off the UI thread, behind a progress dialog.
 */
public class StoryLoader {

	public interface Callback {
		void onLoaded(ArrayList<Story> stories);
	}

	/**
	 * Gets url with pars on a new thread and hands the parsed items to done on the UI thread,
	 * then dismisses the dialog. On an empty answer or a network error done is not called, the
	 * dialog is dismissed and the user is told.
	 */
	public static void load(final Activity activity, final String url,
			final HashMap<String, String> pars, final Callback done) {
		final ProgressDialog pDialog = new ProgressDialog(activity);
		pDialog.setMessage("Loading... please wait...");
		pDialog.setCancelable(true);
		pDialog.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					String result = HttpUtil.newInstance(activity).get(url, pars);
					if (!StringUtil.isNull(result)) {
						final ArrayList<Story> stories = parse(result);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								done.onLoaded(stories);
								pDialog.dismiss();
							}
						});
						return;
					}
				} catch (IOException e) {
					Log.d("StoryLoader", url + ": " + e.getMessage());
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pDialog.dismiss();
						Popup.showMsg(activity, "Could not load the list", Toast.LENGTH_SHORT);
					}
				});
			}
		}).start();
	}

	/** Reads the "items" array of an answer; a key that an item lacks stays empty. */
	public static ArrayList<Story> parse(String result) {
		ArrayList<Story> stories = new ArrayList<Story>();
		try {
			JSONArray items = new JSONObject(result).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Story story = new Story();
				story.setVideoId(item.optString("videoId"));
				story.setPlaylistId(item.optString("playlistId"));
				story.setTitle(item.optString("title"));
				story.setChannel(item.optString("channel"));
				story.setHtml(item.optString("description"));
				story.setDate(item.optString("publishedAt"));
				story.setDuration(item.optString("duration"));
				story.setThumbnail(item.optString("thumbnail"));
				story.setViewCount(item.optInt("viewCount"));
				story.setLikeCount(item.optInt("likeCount"));
				story.setDislikeCount(item.optInt("dislikeCount"));
				story.setVideoCount(item.optInt("videoCount"));
				stories.add(story);
			}
		} catch (JSONException e) {
			Log.d("StoryLoader", "parse: " + e.getMessage());
		}
		return stories;
	}
}
