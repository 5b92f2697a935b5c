/*
 * Takes the "query" extra, shows it as the title, sends it as parameter "q" to url_search on a
 * background load, and lists the answer. The nested listener that turns a tapped row into a
 * details screen is also used by PlaylistActivity.
 */
package com.soltalor.muslimvideochannel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.soltalor.muslimvideochannel.adapter.StoryAdapter;
import com.soltalor.muslimvideochannel.util.StoryLoader;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the videos that match the "query" extra, as url_search answers it.
 */
public class SearchResultActivity extends SherlockActivity {

	StoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		String query = getIntent().getStringExtra("query");
		// The raw query text becomes the title, whatever the matches turn out to be.
		setTitle(query);

		adapter = new StoryAdapter(this, R.layout.list_item_story, new ArrayList<Story>());
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OpenVideoListener());

		HashMap<String, String> pars = new HashMap<String, String>();
		// The request key is "q", while the incoming extra is "query"; the two names must not be
		// confused when either side changes.
		pars.put("q", query);
		StoryLoader.load(this, getString(R.string.url_search), pars, new StoryLoader.Callback() {
			public void onLoaded(ArrayList<Story> stories) {
				adapter.addAllRank(stories);
			}
		});
	}

	/** Opens the tapped video's details: PushVideoActivity gets its id under "link". */
	static class OpenVideoListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the row's item through the adapter view rather than a captured adapter, so
			// this one listener serves any list whose items are Story objects. Any other item type
			// would fail the cast.
			Story story = (Story) parent.getItemAtPosition(position);
			Intent intent = new Intent(parent.getContext(), PushVideoActivity.class);
			// Only the video id is passed; the details screen fetches the other fields itself.
			intent.putExtra("link", story.getVideoId());
			parent.getContext().startActivity(intent);
		}
	}
}
