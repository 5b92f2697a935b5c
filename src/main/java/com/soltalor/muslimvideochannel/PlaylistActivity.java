/*
 * Shows the videos of one playlist. The "title" extra becomes the screen title, and the
 * "playlistId" extra is the only query parameter sent to url_get_playlistitems. The answer fills
 * the list through the adapter. A tap reuses the search screen's listener, which opens the video
 * details screen.
 */
package com.soltalor.muslimvideochannel;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.soltalor.muslimvideochannel.adapter.PlaylistItemsAdapter;
import com.soltalor.muslimvideochannel.util.StoryLoader;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the videos of the playlist given under "playlistId", in the playlist's order.
 */
public class PlaylistActivity extends SherlockActivity {

	PlaylistItemsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitle(getIntent().getStringExtra("title"));

		adapter = new PlaylistItemsAdapter(this, R.layout.list_item_story, new ArrayList<Story>());
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		// Shares SearchResultActivity's listener, so a row here opens PushVideoActivity with its
		// video id under "link", just as a search result does.
		listView.setOnItemClickListener(new SearchResultActivity.OpenVideoListener());

		HashMap<String, String> pars = new HashMap<String, String>();
		// The extra is forwarded under the same key, "playlistId", as the request parameter.
		pars.put("playlistId", getIntent().getStringExtra("playlistId"));
		StoryLoader.load(this, getString(R.string.url_get_playlistitems), pars, new StoryLoader.Callback() {
			public void onLoaded(ArrayList<Story> stories) {
				adapter.addAllRank(stories);
			}
		});
	}
}
