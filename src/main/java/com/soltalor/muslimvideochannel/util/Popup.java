package com.soltalor.muslimvideochannel.util;

import android.content.Context;
import android.widget.Toast;

public class Popup {

	/** Shows msg as a toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public static void showMsg(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
