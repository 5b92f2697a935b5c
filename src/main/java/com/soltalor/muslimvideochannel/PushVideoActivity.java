/*
 * Shows the details of one video whose id arrives as the "link" extra of the starting intent, and
 * lets the user share it, mark it as a favorite or open it in PlayerActivity. onCreate reads the
 * id, shows a progress dialog and sets up the image loader. The details are fetched only when the
 * options menu is prepared: onPrepareOptionsMenu calls initView, which starts a background fetch
 * through update and updateVideo. The parsed values are kept in the g-prefixed fields, which
 * shareContent and toggleFavorite read, and both do nothing until gTitle has been set by a fetch.
 * onNewIntent clears gTitle and invalidates the menu so the same chain runs for a new id.
 */
package com.soltalor.muslimvideochannel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soltalor.muslimvideochannel.app.AppController;
import com.soltalor.muslimvideochannel.util.HttpUtil;
import com.soltalor.muslimvideochannel.util.Popup;
import com.soltalor.muslimvideochannel.util.Store;
import com.soltalor.muslimvideochannel.util.StringUtil;
import com.soltalor.muslimvideochannel.vo.Favorite;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoActivity extends SherlockFragmentActivity implements View.OnClickListener {
	/**
	 * Shown in onCreate and again in onNewIntent, and dismissed by updateVideo whether the fetch
	 * succeeds or not.
	 */
	ProgressDialog pDialog;
	YouTubePlayerView youTubePlayerView; 
    DisplayImageOptions options;
	WebView webView;	
	Button btnRefresh;
	
	/**
	 * Set in onPrepareOptionsMenu and null until the menu is first prepared, so initView and
	 * toggleFavorite check it before changing the icon.
	 */
	private MenuItem favoriteMenu;
	
	/**
	 * These fields are filled by processUpdateVideoResult and copied into a Favorite by
	 * toggleFavorite; gTitle also marks that details are loaded, and onNewIntent resets it to
	 * null.
	 */
	String gChannel;
	String gTitle;
	String gHtml;
	String gThumbnail;
	String gDuration;
	String gPublishedAt;
	int gViewCount;
	int gDislikeCount;
	int gLikeCount;
	     
	/**
	 * Read from the "link" extra, and stays null when the starting intent carries no extras.
	 */
	private String videoId;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so Google Analytics sees when this screen
		// becomes visible and when it is hidden.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_story);
		
		//show actionbar icon
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP);
		
        Bundle extras = getIntent().getExtras();
        
        // Get tracker.
        Tracker t = ((AppController) getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
        t.setScreenName("PushVideo Activity");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
		
		if (extras != null) {
			
			videoId = extras.getString("link");
			
			Log.d("RIDOvideoId", "videoId" + videoId);
			
		}
		
		// The dialog is cancelable, so the user can close it before the fetch ends; the fetch
		// keeps running and still fills the views.
		pDialog = new ProgressDialog(PushVideoActivity.this);
		pDialog.setMessage("Loading info... please wait...");
		pDialog.setCancelable(true);
		pDialog.show();
		
        // Loading, empty-URI and failure cases all show the same placeholder drawable, and RGB_565
        // uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.thumbnail2)
        .showImageForEmptyUri(R.drawable.thumbnail2)
        .showImageOnFail(R.drawable.thumbnail2)
		.cacheInMemory(true)
        .cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        
		// The loader is initialised here, before the menu triggers the fetch whose thumbnail it
		// displays.
		initImageLoader(getApplicationContext()); 
		
		
		
	}
	
	/**
	 * Sets the global ImageLoader singleton: lowered thread priority, one cached size per image in
	 * memory, disk files named by an MD5 hash of the image URI, a 50 MB disk cap, and LIFO order
	 * so the newest request loads first.
	 */
	public static void initImageLoader(Context context) {
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .threadPriority(Thread.NORM_PRIORITY - 2)
	        .denyCacheImageMultipleSizesInMemory()
	        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	        .diskCacheSize(50 * 1024 * 1024) // 50 Mb
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .writeDebugLogs()
	        .build();
	    // Initialize ImageLoader with configuration.
	    ImageLoader.getInstance().init(config);
	}
	
    /**
     * The positive button opens the YouTube app's store page and then closes this activity; the
     * message and button label come from the caller.
     */
    void updateYoutubeDialog(String msg, String btn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton(btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri
										.parse("market://details?id=com.google.android.youtube"));
						startActivity(i);
						finish();
					}
				});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Runs on every onPrepareOptionsMenu call, so each menu invalidation reads the favorite state
	 * again and starts a new fetch and a new ad request.
	 */
	private void initView() {
		//check if favorite has this video
		Store store = new Store(this);
		store.open();
		boolean isFavoriteExist = store.isFavoriteExistEn(videoId);
		store.close();
		
		update(false);
		
		if (favoriteMenu!=null) {
			// A stored favorite shows ic_menu_favorite_off and an unstored video shows
			// ic_action_important; toggleFavorite keeps the same mapping after it flips the state.
			int favoriteIcon = isFavoriteExist ? R.drawable.ic_menu_favorite_off : R.drawable.ic_action_important ;
			favoriteMenu.setIcon(favoriteIcon);
		}
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
    
	private void rateApp() {
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.soltalor.muslimvideochannel"));
    	startActivity(browserIntent);
		
	}

	private void openMoreApps() {
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=RDNP"));
    	startActivity(browserIntent);


	}

	/**
	 * Does nothing until details are loaded; the title is placed into the share text through %1$s
	 * and is also used as the chooser heading.
	 */
	private void shareContent() {
		if (gTitle!=null) {
			Log.d("FAZRI2", "gTitle: " + gTitle);
			final String SHARE_MSG_TEMPLATE = "I'm watching %1$s using Muslim Video Channel. \nDownload it on Play Store http://goo.gl/i16rih";	
			String msg = String.format(SHARE_MSG_TEMPLATE,gTitle);
	        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
	        startActivity(Intent.createChooser(shareIntent, gTitle));
		}

	}
	
	/**
	 * Reads the stored state once, then deletes or inserts, so each tap flips it. The icon is
	 * picked from the old state: a video that was stored is removed and then shows
	 * ic_action_important.
	 */
	private void toggleFavorite() {

		if (gTitle!=null) {
			Store store = new Store(this);
			store.open();
			boolean isFavoriteExist = store.isFavoriteExistEn(videoId);
			
			Log.d("FAZRI2", "storyId: " + videoId);
			
			if (isFavoriteExist) {
				store.deleteFavoriteEn(videoId);
				Popup.showMsg(this, "Removed from favorite", Toast.LENGTH_SHORT);		
			} else {
				Favorite fav = new Favorite();
				fav.setVideoId(videoId);
				fav.setHtml(gHtml);
				fav.setTitle(gTitle);
				fav.setThumbnail(gThumbnail);
				fav.setDate(gPublishedAt);
				fav.setDuration(gDuration);
				fav.setDislikeCount(gDislikeCount);
				fav.setLikeCount(gLikeCount);
				fav.setViewCount(gViewCount);
				fav.setChannel(gChannel);
				
				store.addFavoriteEn(fav);
				Popup.showMsg(this, "Added to favorite", Toast.LENGTH_SHORT);		
			}
			store.close();
			if (favoriteMenu!=null) {
				int favoriteIcon = isFavoriteExist ? R.drawable.ic_action_important : R.drawable.ic_menu_favorite_off ;
				favoriteMenu.setIcon(favoriteIcon);
			}			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.story, menu);
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item is captured here because the favorite icon can only be changed once the menu
		// exists.
		favoriteMenu = menu.findItem(R.id.action_favorite);
		initView();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
		case R.id.action_share:
			shareContent();
			break;
		case R.id.action_rate:
			rateApp();
			break;
		case R.id.action_moreapp:
			openMoreApps();
			break;
		case R.id.action_favorite:
			toggleFavorite();
			break;
		default:
			break;
		}
		// Every case falls through to the superclass call, so its result is returned for handled
		// items as well.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}


	/**
	 * The View parameter matches the signature an android:onClick layout attribute needs; the id
	 * is passed on as the "id" extra.
	 */
	public void playVideo(View v) {
		Intent i = new Intent(this, PlayerActivity.class);
		i.putExtra("id", videoId);
		startActivity(i);
		
	}
	
    /**
     * A new push brings its own video: videoId is read again, the old details are dropped and the
     * menu is prepared again, which fetches the new details.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
      //replace the intent returned by getIntent() with the new one
      this.setIntent(newIntent);
      // When the new intent has no extras, the old id and details are kept.
      if (newIntent.getExtras() != null) {
        videoId = newIntent.getExtras().getString("link");
        // Clearing gTitle blocks share and favorite until the new details arrive, so the old title
        // and description cannot be saved under the new id.
        gTitle = null;
        pDialog.show();
        // Invalidation makes the menu be prepared again, which runs initView and so the fetch.
        supportInvalidateOptionsMenu();
      }
    }
	
	/**
	 * The network call runs on a new thread so it stays off the UI thread. updateVideo is
	 * synchronized, so fetches that overlap fill the fields one after another.
	 */
	private void update(final boolean skipCat){
		Runnable r = new Runnable() { public void run() {
			updateVideo();
		}};		
		// Each call starts its own thread, and none is joined or cancelled.
		Thread t = new Thread(r);
		t.start();
	}	
	
	/**
	 * Asks url_get_video for details, passing videoId as the "videoId" value. The dialog is
	 * dismissed after a non-empty response is parsed. On an empty response or a network error
	 * nothing is filled in, the dialog is dismissed and the user is told.
	 */
	private synchronized void updateVideo() {
		String url = this.getString(R.string.url_get_video);
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("videoId", videoId);
		try {			
			String result = HttpUtil.newInstance(this).get(url, pars);
			// A result that StringUtil.isNull rejects takes the same error path as a thrown
			// exception.
			if(!StringUtil.isNull(result)) {
				//parse the result and fill the views
				processUpdateVideoResult(result);				
				pDialog.dismiss();
				return;
			}
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
		pDialog.dismiss();
		// The message is posted to the UI thread because updateVideo runs on the worker thread
		// started by update.
		runOnUiThread(new Runnable() { public void run() {
			Popup.showMsg(PushVideoActivity.this, "Could not load the video info", Toast.LENGTH_SHORT);
		}});
	}
	
	/**
	 * Runs on the worker thread: it looks up the views and parses the response there, then posts
	 * one Runnable per item to the UI thread to set the texts and load the thumbnail. The response
	 * must be an object with an "items" array whose elements carry publishedAt, title, thumbnail,
	 * duration, viewCount, likeCount, dislikeCount and description.
	 */
	private HashMap<String,Object> processUpdateVideoResult(String result) {
		
		HashMap<String,Object> mResult = new HashMap<String, Object>();
		
		final ImageView thumb = (ImageView) findViewById(R.id.imgThumbnail);
		final TextView htmlTextView = (TextView) findViewById(R.id.text_description);
		final TextView textTitle = (TextView) findViewById(R.id.text_title);
		final TextView textDate = (TextView) findViewById(R.id.text_date);
		final TextView textDuration = (TextView) findViewById(R.id.text_duration);
		final TextView textViewcount = (TextView) findViewById(R.id.text_view);
		final TextView textLikecount = (TextView) findViewById(R.id.text_likecount);
		
		try {
		
		
			JSONObject jObj = new JSONObject(result);
			
			JSONArray posts = jObj.getJSONArray("items");
			
	    	// Every item overwrites the same fields, so after the loop they hold the values of the
	    	// last item.
	    	for(int i=0;i<posts.length();i++){
	    		JSONObject post = posts.getJSONObject(i);
	    		
	    		gPublishedAt = post.getString("publishedAt");
	    		gTitle = post.getString("title");
	    		
	    		gThumbnail = post.getString("thumbnail");
	    		gDuration = post.getString("duration");
	    		// getInt throws JSONException when a count is missing or not numeric, which ends
	    		// the loop and leaves the fields already assigned in place.
	    		gViewCount = post.getInt("viewCount");
	    		gLikeCount = post.getInt("likeCount");
	    		gDislikeCount = post.getInt("dislikeCount");
	    		gHtml = post.getString("description");
	    		
	    		Log.d("RIDO gHtml", "gHtml " + gHtml);
	    		// Escaped break tags become real ones so fromHtml turns them into newlines, e.g.
	    		// "a&lt;br/&gt;b" becomes "a<br/>b" and then "a\nb".
	    		gHtml = gHtml.replace("&lt;br/&gt;" , "<br/>");
            	final String ghtmlTextView = Html.fromHtml(gHtml).toString();
            	Log.d("RIDO ghtmlTextView", "ghtmlTextView " + ghtmlTextView);
            	
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if (thumb != null) {
                    		ImageLoader.getInstance().displayImage(gThumbnail, thumb, options);
                    	}                    	
                    	if (textTitle != null) {
                    		textTitle.setText(Html.fromHtml(gTitle, null, null));
                        }                    	
                    	if (textDate != null) {
                    		textDate.setText(gPublishedAt);
                        }                   
                    	if (textViewcount != null) {
                    		textViewcount.setText(String.valueOf(gViewCount));
                        }
                    	if (textDuration != null) {
                    		textDuration.setText(gDuration);
                        }
                    	if (textLikecount != null) {
                    		// For example, 120 likes and 3 dislikes show as "120/3".
                    		textLikecount.setText(String.valueOf(gLikeCount) + "/" + String.valueOf(gDislikeCount));
                        }
                    	if (htmlTextView != null) {
                    		htmlTextView.setText(ghtmlTextView);
                        }
                    }
                });				
	    	}
			
			
		} catch (JSONException e) {
			
			// A malformed response is only logged, and updateVideo still dismisses the dialog as
			// it does after a successful parse.
			Log.d("FAZRI", "cat:" + e.getMessage());
		}
	
		return mResult;
	}
	
}
