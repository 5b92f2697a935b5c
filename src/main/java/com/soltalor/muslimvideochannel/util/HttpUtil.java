/*
 * Wraps one Apache HTTP client per instance to send GET and POST requests and return each response
 * body as a string. The constructor gives the client a user agent built from the app's version
 * name, its own cookie store, and a cookie spec registered under the name "easy" that the cookie
 * policy then selects. get and post both turn a map into name-value pairs through mapToParams, as
 * a query string or a form body; post2 sends a POST without a body. Cookies received on one call
 * are sent again on later calls made through the same instance.
 */
package com.soltalor.muslimvideochannel.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	private DefaultHttpClient client;

	private HttpUtil(Context context) {
		if (context != null) {
			try {
				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				// The version name ends the user agent, so version "1.2" gives "Muslim Video
				// Channel 1.2".
				String appVersion = pInfo.versionName;

				HttpParams params = new BasicHttpParams();
				params.setParameter(CoreProtocolPNames.USER_AGENT,
						"Muslim Video Channel " + appVersion);
				client = new DefaultHttpClient(params);
				// Setting the store on the client is what lets cookies from one response go out on
				// later requests from this instance.
				CookieStore cookieStore = new BasicCookieStore();
				client.setCookieStore(cookieStore);

				CookieSpecFactory csf = new CookieSpecFactory() {
					public CookieSpec newInstance(HttpParams params) {
						return new BrowserCompatSpec() {
							@Override
							public void validate(Cookie cookie,
									CookieOrigin origin)
									throws MalformedCookieException {
								// accept every cookie without validation
							}
						};
					}
				};
				// The factory has to be registered under "easy" before COOKIE_POLICY names it,
				// because the policy looks the spec up by that name on each request.
				client.getCookieSpecs().register("easy", csf);
				client.getParams().setParameter(ClientPNames.COOKIE_POLICY,
						"easy");
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Each call builds a new client with a new cookie store, so two instances never share cookies.
	 */
	public static HttpUtil newInstance(Context context) {
		return new HttpUtil(context);
	}

	public String get(String url, HashMap<String, String> params)
			throws ClientProtocolException, IOException {
		// URLEncodedUtils uses form encoding, so {q="a b"} becomes "q=a+b"; the pair order follows
		// HashMap iteration, not insertion order.
		String prms = URLEncodedUtils.format(mapToParams(params), "utf-8");

		// The "?" is added even for an empty map, so url "x" becomes "x?".
		HttpGet httpget = new HttpGet(url + "?" + prms);

		HttpResponse response = client.execute(httpget);
		HttpEntity entity = response.getEntity();

		String s;
		// A response without an entity returns null rather than an empty string, so callers have
		// to check for null.
		if (entity == null)
			s = null;
		else {
			InputStream is = entity.getContent();

			s = StringUtil.streamToString(is);
		}

		return s;
	}

	public String post(String url, HashMap<String, String> params)
			throws ClientProtocolException, IOException {
		List<NameValuePair> httpParams = mapToParams(params);

		HttpPost httpPost = new HttpPost(url);
		// The pairs go out as an application/x-www-form-urlencoded body.
		httpPost.setEntity(new UrlEncodedFormEntity(httpParams));

		HttpResponse response = client.execute(httpPost);
		HttpEntity entity = response.getEntity();

		String s;
		if (entity == null)
			s = null;
		else {
			InputStream is = entity.getContent();

			s = StringUtil.streamToString(is);
		}

		return s;
	}
	
	/**
	 * Sends a POST with no body, so any parameters must already be in the url.
	 */
	public String post2(String url)
			throws ClientProtocolException, IOException {		

		HttpPost httpPost = new HttpPost(url);
		HttpResponse response = client.execute(httpPost);
		HttpEntity entity = response.getEntity();

		String s;
		if (entity == null)
			s = null;
		else {
			InputStream is = entity.getContent();

			s = StringUtil.streamToString(is);
		}

		return s;
	}

	/**
	 * Makes one pair per key and passes null values through unchanged; params must not be null,
	 * since keySet is called on it directly.
	 */
	private static final List<NameValuePair> mapToParams(
			HashMap<String, String> params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		Set<String> keys = params.keySet();

		for (Iterator<String> i = keys.iterator(); i.hasNext();) {
			String key = i.next();
			String value = params.get(key);
			list.add(new BasicNameValuePair(key, value));
		}

		return list;
	}

}
