/*
 * Holds push-registration constants: sender id, server base URL, registration script path and app
 * type tag.
 */
package com.soltalor.muslimvideochannel.util;

public class GCM_Config {
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final String BASE_URL = "http://api.example/gcm/";
	
	public static final String REGISTRATION_URL = "registerGCM.php";
	
	public static final String APP_TYPE = "Muslim_video_channel";

}
