/*
 * Shows Story items as pages in a ViewPager, one detail page per item. A page has thumbnail,
 * title, date, duration, view count, like/dislike counts, description and a banner ad.
 * instantiateItem inflates each page fresh, adds it to the pager and returns it as its own key;
 * isViewFromObject compares that key by identity and destroyItem removes it. Tapping a page's
 * thumbnail starts PlayerActivity with that item's video id. The ImageLoader singleton is
 * configured in the constructor and loads every thumbnail.
 */
package com.soltalor.muslimvideochannel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soltalor.muslimvideochannel.PlayerActivity;
import com.soltalor.muslimvideochannel.R;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;

public class PostAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Supplies the system inflater for pages and is the context that starts PlayerActivity.
	 */
	private Activity _activity;
	private ArrayList<Story> list;

	Button btnRefresh;
	boolean isConnect = true;
	/**
	 * viewLayout and storyId2 are overwritten by each instantiateItem call. They hold the page
	 * built last, which may not be the one on screen, because the pager also builds neighbouring
	 * pages.
	 */
	View viewLayout;
	Context context;
	String storyId2;

	DisplayImageOptions options;

	public PostAdapter(Activity activity, ArrayList<Story> list,
			Context nContext) {
		this._activity = activity;
		this.list = list;
		this.context = nContext;

		// Only a loading placeholder is set here, with no image for an empty URI or a failure.
		// Thumbnails are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumbnail2).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The application context is passed, so the singleton's configuration holds no reference
		// to this activity.
		initImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity is the test.
		// The cast expects the page root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Passing the container with false gives the page its layout params without attaching it.
		// The page is attached later with addView.
		viewLayout = inflater.inflate(R.layout.activity_story, container,
				false);

		Story story = list.get(position);
		storyId2 = story.getVideoId();

		if (story != null) {

			ImageView thumbnail = (ImageView) viewLayout
					.findViewById(R.id.imgThumbnail);

			TextView textTitle = (TextView) viewLayout
					.findViewById(R.id.text_title);

			TextView textDate = (TextView) viewLayout
					.findViewById(R.id.text_date);

			TextView textDescription = (TextView) viewLayout
					.findViewById(R.id.text_description);

			TextView textDuration = (TextView) viewLayout
					.findViewById(R.id.text_duration);

			TextView textViewcount = (TextView) viewLayout
					.findViewById(R.id.text_view);

			TextView textLikecount = (TextView) viewLayout
					.findViewById(R.id.text_likecount);

			// The title, description and thumbnail are used without null checks, so each story
			// must supply them.
			String gTitle = story.getTitle();
			String html = story.getHtml();
			// Descriptions carry escaped break tags, and unescaping them first lets fromHtml turn
			// them into line breaks. For example, "a&lt;br/&gt;b" becomes "a<br/>b", then "a\nb".
			// toString drops any other markup.
			html = html.replace("&lt;br/&gt;", "<br/>");
			html = Html.fromHtml(html).toString(); // changing <br/> string to
													// line break

			String gDate = story.getDate();
			String gThumbnail = story.getThumbnail();
			int gViewcount = story.getViewCount();
			String gDuration = story.getDuration();
			int gLikeCount = story.getLikeCount();
			int gDislikeCount = story.getDislikeCount();

			// The thumbnail is loaded and given its listener outside the view null checks, so the
			// layout must contain imgThumbnail.
			ImageLoader.getInstance().displayImage(gThumbnail, thumbnail,
					options);
			// The listener stores the position, not the story, and reads the list only when
			// tapped.
			thumbnail.setOnClickListener(new OnImageClickListener(position));

			if (textTitle != null) {
				// fromHtml decodes entities in the title, so "&amp;" shows as "&".
				textTitle.setText(Html.fromHtml(gTitle, null, null));
			}

			if (textDate != null) {
				textDate.setText(gDate);
			}

			if (textViewcount != null) {
				// The view count shows as a bare number with no suffix.
				textViewcount.setText(String.valueOf(gViewcount));
			}

			if (textDuration != null) {
				textDuration.setText(gDuration);
			}

			if (textLikecount != null) {
				// Likes and dislikes share one field, so 120 likes and 4 dislikes show as "120/4".
				textLikecount.setText(String.valueOf(gLikeCount) + "/"
						+ String.valueOf(gDislikeCount));
			}

			if (textDescription != null) {
				textDescription.setText(html);
			}

		}

		// Each page built makes its own ad request, so returning to a page that was destroyed
		// loads a new ad. The layout must contain adView.
		final AdView adView = (AdView) viewLayout.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		((ViewPager) container).addView(viewLayout);

		// The view just added to the pager is returned as the key that isViewFromObject and
		// destroyItem receive.
		return viewLayout;
	}

	/**
	 * Configures the shared loader: priority-3 threads, MD5-named cache files, a 52,428,800-byte
	 * disk cache and LIFO order.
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

	/**
	 * Removes the page view that instantiateItem added. The container must be a ViewPager, and the
	 * object must be the page's RelativeLayout root.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	/**
	 * An inner class, so a tap can reach the adapter's _activity and list.
	 */
	class OnImageClickListener implements View.OnClickListener {

		int _position;

		// constructor
		public OnImageClickListener(int position) {
			this._position = position;
		}

		@Override
		public void onClick(View v) {

			// Starts PlayerActivity with the tapped page's video id as the "id" extra.
			Intent i = new Intent(_activity, PlayerActivity.class);
			// If the list changed after the page was built, this reads whatever item now sits at
			// the stored position.
			i.putExtra("id", list.get(_position).getVideoId());
			_activity.startActivity(i);

		}
	}

}
