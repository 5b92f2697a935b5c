/*
 * Builds the launcher screen. The list starts empty and is shown at once. A background fetch of
 * url_get_playlist then fills it through the adapter, and a tap passes the tapped playlist's id
 * and title on to PlaylistActivity. The options menu leads to the search screen and to the
 * favorites pager.
 */
package com.soltalor.muslimvideochannel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.soltalor.muslimvideochannel.adapter.PlayListAdapter;
import com.soltalor.muslimvideochannel.util.StoryLoader;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: every playlist that url_get_playlist gives. A tap opens its videos.
 */
public class MainActivity extends SherlockActivity {

	/**
	 * Kept as a field because the click listener and the load callback both run later on the UI
	 * thread and must reach the same list.
	 */
	PlayListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// Rows appear only when StoryLoader's callback adds them, so a failed fetch leaves this
		// list blank.
		adapter = new PlayListAdapter(this, R.layout.list_item_playlist, new ArrayList<Story>());
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Story playlist = adapter.getItem(position);
				Intent intent = new Intent(MainActivity.this, PlaylistActivity.class);
				// PlaylistActivity uses "playlistId" as the query parameter for its own fetch and
				// "title" as its screen title.
				intent.putExtra("playlistId", playlist.getPlaylistId());
				intent.putExtra("title", playlist.getTitle());
				startActivity(intent);
			}
		});

		// The map is empty because this call sends no query parameters. StoryLoader shows a
		// progress dialog and delivers the parsed items back on the UI thread.
		StoryLoader.load(this, getString(R.string.url_get_playlist), new HashMap<String, String>(),
				new StoryLoader.Callback() {
					public void onLoaded(ArrayList<Story> stories) {
						adapter.addAllRank(stories);
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A handled item returns true to mark the click consumed; any other id, such as the home
		// button, goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_search:
			startActivity(new Intent(this, SearchActivity.class));
			return true;
		case R.id.action_favorite:
			startActivity(new Intent(this, FavoriteActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
