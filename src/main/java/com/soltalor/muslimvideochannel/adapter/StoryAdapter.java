/*
 * Binds Story items to list rows showing a title prefixed with the channel, plus view count, date
 * and thumbnail. Each row has a BOOKMARK label that adds the story to the local favorites Store or
 * removes it. Rows are recycled: a holder in each row's tag caches the label view, and the click
 * listener is reset on every bind so it acts on the story shown now. Items come from the caller's
 * list, which addAllRank extends, and thumbnails load through the ImageLoader singleton configured
 * in the constructor.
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

public class StoryAdapter extends ArrayAdapter<Story> {
	/**
	 * Held by reference, so addAllRank changes the caller's list as well.
	 */
	private final List<Story> list;
	private int layoutResId;

	DisplayImageOptions options;

	public StoryAdapter(Context context, int layoutResId, List<Story> list) {
		// The base class gets no items, so getCount and getItem read the list field instead.
		super(context, layoutResId);
		this.list = list;
		this.layoutResId = layoutResId;

		// One placeholder covers loading, an empty URI and a failure. RGB_565 halves memory
		// against ARGB_8888: 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumbnail2)
				.showImageForEmptyUri(R.drawable.thumbnail2)
				.showImageOnFail(R.drawable.thumbnail2).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		initImageLoader(context.getApplicationContext());
	}

	/**
	 * Gives loader threads priority 3 (5 minus 2) and names cache files by MD5 hash of the URI.
	 * Caps the disk cache at 52,428,800 bytes and loads the newest request first.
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

		// A new row caches its label view in a holder stored as the tag. A recycled row is
		// expected to carry that holder.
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
			TextView title = (TextView) v.findViewById(R.id.text_title);

			TextView gviewCount = (TextView) v
					.findViewById(R.id.text_viewCount);

			TextView text_date = (TextView) v.findViewById(R.id.text_date);

			ImageView thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
			
			
			// Channel "Daily" and title "Ep 3" show as "Daily: Ep 3". Each view is filled only if
			// the layout contains it.
			if (title != null) {
				title.setText(story.getChannel() + ": " + story.getTitle());
			}

			if (gviewCount != null) {
				// A count of 1500 shows as "1500 views".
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
		
		
		
		// Set outside the null check, so every row shows the label even when its story is null.
		holder.channel.setText("BOOKMARK");
		
		// The listener is reset on every bind because rows are recycled. The captured final story
		// makes each tap act on the story the row shows now.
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
					
					// The favorite also stores channel, duration and the view, like and dislike
					// counts. All are read at tap time from the story.
					String gChannel = story.getChannel();
					String gDuration = story.getDuration();
					int gDislikeCount = story.getDislikeCount();
					int gLikeCount = story.getLikeCount();
					int gViewCount = story.getViewCount();
					
					
					// A new Store is made per tap and opened before the lookup and writes. It is
					// closed after either branch.
					Store store = new Store(getContext());
					store.open();
					
					// A favorite is matched by video id, so a second tap removes the entry the
					// first tap added.
					boolean isExist = store.isFavoriteExistEn(videoId);
					
					//if favorite exist in database
					if(isExist){
						store.deleteFavoriteEn(videoId);
						Popup.showMsg(getContext(), "Removed from favorite", Toast.LENGTH_SHORT);
					}
					//if no favorite exist in database
					else{
						Favorite fav = new Favorite();
						
						fav.setVideoId(videoId);
						fav.setHtml(html);
						fav.setTitle(title);
						fav.setThumbnail(thumbnail);
						fav.setDate(date);
						
						fav.setDuration(gDuration);
						fav.setDislikeCount(gDislikeCount);
						fav.setLikeCount(gLikeCount);
						fav.setViewCount(gViewCount);
						fav.setChannel(gChannel);
						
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
	 * This adapter sets only channel, which caches the label view so recycled rows skip its
	 * lookup.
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
