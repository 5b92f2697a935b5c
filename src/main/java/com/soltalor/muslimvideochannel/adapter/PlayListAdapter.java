/*
 * Binds a list of Story items to list rows, each showing the channel and title together, a video
 * count and a thumbnail loaded from the network. The adapter keeps the caller's list and serves
 * the count, items and rows from it. addAllRank appends to that same list and redraws. Thumbnails
 * load through the shared ImageLoader singleton, which the constructor configures before any row
 * is bound.
 */
package com.soltalor.muslimvideochannel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soltalor.muslimvideochannel.R;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.List;

public class PlayListAdapter extends ArrayAdapter<Story> {
	/**
	 * Holds the caller's list by reference, so appends made by addAllRank also appear in the
	 * caller's list.
	 */
	private final List<Story> list;
	private int layoutResId;

	DisplayImageOptions options;

	public PlayListAdapter(Context context, int layoutResId, List<Story> list) {
		// The base class is given no items, so getCount and getItem are overridden to read every
		// lookup from the list field instead.
		super(context, layoutResId);
		this.list = list;
		this.layoutResId = layoutResId;

		// Every thumbnail in this adapter shares these options. One placeholder drawable covers
		// loading, an empty URI and a failure. RGB_565 stores 2 bytes per pixel instead of 4, so a
		// 480x360 thumbnail takes 345,600 bytes rather than 691,200.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumbnail2)
				.showImageForEmptyUri(R.drawable.thumbnail2)
				.showImageOnFail(R.drawable.thumbnail2).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		initImageLoader(context.getApplicationContext());
	}

	/**
	 * Configures the process-wide ImageLoader. Loader threads run at priority 3 (NORM_PRIORITY 5
	 * minus 2). Cache files are named by an MD5 hash of the URI, and the disk cache is capped at
	 * 52,428,800 bytes. LIFO order starts the most recent request first, such as rows just
	 * scrolled into view.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void addAllRank(List<Story> inList) {
		list.addAll(inList);
		notifyDataSetChanged();
	}

	@Override
	public Story getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A row is inflated only when there is none to recycle. A recycled row keeps its old text
		// and image until the steps below overwrite them.
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(layoutResId, null);
		}

		Story story = list.get(position);

		if (story != null) {
			TextView title = (TextView) v.findViewById(R.id.text_title);

			TextView text_videocount = (TextView) v
					.findViewById(R.id.text_videocount);

			ImageView thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);

			// Each view is filled only if the layout contains it. A channel "News" and a title
			// "Day 1" show as "News: Day 1".
			if (title != null) {
				title.setText(story.getChannel() + ": " + story.getTitle());
			}

			// A count of 12 shows as "12 videos".
			if (text_videocount != null) {
				text_videocount.setText(story.getVideoCount() + " videos");
			}

			if (thumbnail != null) {

				// The image loads asynchronously, and the placeholder from options stays until it
				// arrives.
				ImageLoader.getInstance().displayImage(story.getThumbnail(),
						thumbnail, options);

			}
		}

		return v;
	}

}
