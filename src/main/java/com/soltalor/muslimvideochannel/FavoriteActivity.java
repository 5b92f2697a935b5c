/*
 * Reads the stored favorites once, in onCreate, and hands that list to a pager adapter. The store
 * is opened just for the fetch and closed right after, so the pager shows a snapshot, and
 * favorites added or removed later appear only when the screen is made again.
 */
package com.soltalor.muslimvideochannel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockActivity;
import com.soltalor.muslimvideochannel.adapter.PostAdapter;
import com.soltalor.muslimvideochannel.util.Store;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;

/**
 * Pages through the newest stored favorites, one video a page.
 */
public class FavoriteActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);

		Store store = new Store(this);
		store.open();
		ArrayList<Story> favorites = store.fetchFavoriteEn(0);
		store.close();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PostAdapter(this, favorites, this));
	}
}
