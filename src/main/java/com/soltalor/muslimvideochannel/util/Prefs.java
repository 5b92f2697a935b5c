/*
 * Keeps one process-wide instance that reads and writes a first-run flag in private shared
 * preferences, with the file name and key taken from string resources. Only the context passed to
 * the first getInstance call is kept; contexts passed later are ignored.
 */
package com.soltalor.muslimvideochannel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltalor.muslimvideochannel.R;

public class Prefs {
	
	private static Prefs instance;
	
	private Context context;
	
	public static Prefs getInstance(Context context){
		if (instance == null) {
			instance = new Prefs(context);
		}
		return instance;
	}
	
	private Prefs(Context context){
		this.context = context;
	}	
	
	/**
	 * Returns false only when no context is held; commit writes synchronously before the method
	 * returns.
	 */
	public boolean setFirstTime(boolean firstTime){
		boolean result = false;
		if (context != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					context.getResources().getString(R.string.pref_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean(context.getResources().getString(R.string.pref_first_time), firstTime);
			editor.commit();
			result = true;
		}
		return result;
	}
	
	public boolean isFirstTime(){
		// Stays true when there is no context or the flag was never written, so a fresh install
		// counts as a first run.
		boolean isFirstTime = true;
		if (context != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					context.getResources().getString(R.string.pref_key), Context.MODE_PRIVATE);
			isFirstTime = sharedPref.getBoolean(context.getResources().getString(R.string.pref_first_time), true);
		}
		return isFirstTime;
	}	

}
