/*
 * Lets the user type a keyword and opens SearchResultActivity with it as the "query" extra, either
 * when Enter is pressed in the text field or when the search button is tapped. Both paths reject
 * an empty keyword with a toast instead of starting a search. In the action bar, home goes back
 * and the search item calls onSearchRequested. Analytics is told when the screen starts and stops,
 * and a screen view is sent in onCreate.
 */
package com.soltalor.muslimvideochannel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soltalor.muslimvideochannel.adapter.StoryAdapter;
import com.soltalor.muslimvideochannel.app.AppController;

public class SearchActivity extends SherlockActivity implements View.OnClickListener {

    private EditText searchText;
    
    ProgressDialog pDialog;

    // The current view state
    int currentFirstVisibleItem;
    int currentVisibleItemCount; 
    int currentScrollState;  
    int threshold;
    int current_page;
    int previous_page;
    
    int mSelection;
    
    String result;
    StoryAdapter adapter;
    StoryAdapter newAdapter;
    
    String pageToken;
    String str;
	
    Button btnRefresh;
    Button btnLoadMore;
    
	boolean isConnect = true;

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	
    	
    	// The slide animation is set as the activity opens, before its content view is set.
    	overridePendingTransition(android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    	
        setContentView(R.layout.fragment_search);

        //show actionbar icon
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_HOME_AS_UP);

        // Get tracker.
        Tracker t = ((AppController) getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Search Activity");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        
        
        searchText = (EditText) findViewById(R.id.editText_search);

        ImageButton searchButton = (ImageButton) findViewById(R.id.button_search);
        // The button may be absent from the layout; then only the Enter key starts a search.
        if (searchButton != null)
            searchButton.setOnClickListener(this);

        // auto focus to editText
        searchText.setFocusableInTouchMode(true);
        // Requesting focus sends typed input straight to the field when the screen opens.
        searchText.requestFocus();

        searchText.setOnKeyListener( new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false ;
                // Only the key-down of Enter is handled; the key-up and all other keys return
                // false and reach the field as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = searchText.getText().toString().replace("'", "'");
                    // matches("") is true only for the empty string, so a keyword made only of
                    // spaces still starts a search.
                    if (!keyword.matches("")) {
                        Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                        intent.putExtra("query", keyword);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "search text is empty", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true consumes Enter, so the field gets no newline, even when the
                    // keyword is empty and only the toast is shown.
                    result = true ;
                }
                return result;

            }
        });
        
    }

	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                search();
                break;
            default:
                break;
        }


    }
    
    /**
     * Applies the same empty check and the same "query" extra as the Enter handler, so both ways
     * of searching behave alike.
     */
    private void search() {
        String keyword = searchText.getText().toString();
        Log.d("RIDO", "keyword:" + keyword);
        if (!keyword.matches("")) {
        	keyword = keyword.replace("'", "'");
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("query", keyword);
            startActivity(intent);
        } else {
            Toast.makeText(this, "search text is empty", Toast.LENGTH_SHORT).show();
        }
    }

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            // Home goes back and still hands the item to the superclass, while action_search
            // returns true to mark it handled.
            return super.onOptionsItemSelected(item);
		case R.id.action_search:
			onSearchRequested();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

}
