/*
 * Binds Story items to list rows showing title, view count, date and thumbnail. Each row gets a
 * BOOKMARK label that adds the story to the local Store's favorites or removes it. Rows are
 * recycled: a holder kept in each row's tag caches the label view. The click listener is replaced
 * on every bind, so it acts on the story the row now shows. Items come from the caller's list,
 * which addAllRank extends before refreshing, and thumbnails use the ImageLoader singleton
 * configured in the constructor.
 */
package com.soltalor.muslimvideochannel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soltalor.muslimvideochannel.R;
import com.soltalor.muslimvideochannel.util.Popup;
import com.soltalor.muslimvideochannel.util.Store;
import com.soltalor.muslimvideochannel.vo.Favorite;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.List;

public class PlaylistItemsAdapter extends ArrayAdapter<Story> {
	/**
	 * Held by reference, so addAllRank appends to the caller's own list.
	 */
	private final List<Story> list;
	private int layoutResId;

	DisplayImageOptions options;

	public PlaylistItemsAdapter(Context context, int layoutResId,
			List<Story> list) {
		// The base class gets no items, so getCount and getItem are overridden to read the list
		// field.
		super(context, layoutResId);
		this.list = list;
		this.layoutResId = layoutResId;

		// One placeholder covers loading, an empty URI and a failure. Images are cached in memory
		// and on disk and decoded as RGB_565, which uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumbnail2)
				.showImageForEmptyUri(R.drawable.thumbnail2)
				.showImageOnFail(R.drawable.thumbnail2).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		initImageLoader(context.getApplicationContext());
	}

	/**
	 * Sets loader threads to priority 3 (5 minus 2) and names cache files by the MD5 hash of the
	 * URI. Caps the disk cache at 52,428,800 bytes and serves the newest request first (LIFO).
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
		NewsHolder holder;

		// A new row gets a holder that caches its label view in the tag. A recycled row is
		// expected to carry the holder set here, which getTag returns.
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(layoutResId, null);

			holder = new NewsHolder();
			holder.channel = (TextView) v.findViewById(R.id.text_channel);

			v.setTag(holder);

		} else {
			holder = (NewsHolder) v.getTag();
		}

		final Story story = list.get(position);

		if (story != null) {
			// The other views are looked up again on every bind. Each is filled only if the layout
			// contains it.
			TextView title = (TextView) v.findViewById(R.id.text_title);

			TextView gviewCount = (TextView) v.findViewById(R.id.text_viewCount);

			TextView text_date = (TextView) v
					.findViewById(R.id.text_date);

			ImageView thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);

			if (title != null) {
				title.setText(story.getTitle());
			}

			if (gviewCount != null) {
				// A view count of 1500 shows as "1500 views".
				gviewCount.setText(String.valueOf(story.getViewCount())
						+ " views");
			}

			if (text_date != null) {
				String gDate = story.getDate();
				text_date.setText(gDate);
			}

			if (thumbnail != null) {

				ImageLoader.getInstance().displayImage(story.getThumbnail(),
						thumbnail, options);

			}
		}
		
		
	
		// This runs outside the null check, so the label is set even for a null story.
		holder.channel.setText("BOOKMARK");
		
		// The listener is replaced on every bind because rows are recycled. It captures this
		// call's final story, so a reused row never toggles the story it showed before.
		holder.channel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// For a null story the tap does nothing.
				if( story != null){
					String videoId = story.getVideoId();
					String html = story.getHtml();
					String title = story.getTitle();
					String date = story.getDate();
					String thumbnail = story.getThumbnail();
						
					
					// A new Store is made on each tap. It must be opened before the lookup and
					// writes, and it is closed once the toggle is done.
					Store store = new Store(getContext());
					store.open();
					
					// A favorite is matched by video id alone. Tapping twice on the same row adds
					// the entry and then removes it.
					boolean isExist = store.isFavoriteExistEn(videoId);
					
					//if favorite exist in database
					if(isExist){
						store.deleteFavoriteEn(videoId);
						Popup.showMsg(getContext(), "Removed from favorite", Toast.LENGTH_SHORT);
					}
					//if no favorite exist in database
					else{
						// The saved favorite holds only the video id, HTML, title, thumbnail and
						// date.
						Favorite fav = new Favorite();
						
						fav.setVideoId(videoId);
						fav.setHtml(html);
						fav.setTitle(title);
						fav.setThumbnail(thumbnail);
						fav.setDate(date);
						
						store.addFavoriteEn(fav);
						Popup.showMsg(getContext(), "Added to favorite", Toast.LENGTH_SHORT);
						
					}
					store.close();
				}
				
				
				
			}
		});
		return v;
	}
	
	/**
	 * This adapter sets only channel. Caching the label view spares recycled rows that lookup.
	 */
	static class NewsHolder {
		TextView itemName;
		Button button1;
		Button button2;
		Button button3;

		ImageView icon;
		ImageView favorite;
		TextView channel;
	}  

}
