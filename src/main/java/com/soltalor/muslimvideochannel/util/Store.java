/*
 * Keeps the app's categories, stories, pages and two kinds of favorites in a local SQLite database
 * and maps rows to and from Category and Story objects. The constructor only builds the helper, so
 * open must run before any query and close releases the connection afterwards. Writers wrap their
 * work in a transaction and mark it successful before ending it, so their changes are committed
 * together. Readers either return a Cursor already moved to its first row, which the caller must
 * close, or copy each row into value objects and close the cursor themselves. The favorite table
 * holds numeric story ids joined against story, while favorite_en keeps its own copy of each
 * video's details keyed by a video id string.
 */
package com.soltalor.muslimvideochannel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soltalor.muslimvideochannel.vo.Category;
import com.soltalor.muslimvideochannel.vo.Favorite;
import com.soltalor.muslimvideochannel.vo.Story;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Store {

	/**
	 * Created once in the constructor and used only by open to obtain the connection.
	 */
	private SQLiteHelper helper;
	/**
	 * Shared by every query method; stays null until open succeeds, and the guarded methods then
	 * do nothing or return null.
	 */
	private SQLiteDatabase db;

	public Store(Context c) {
		helper = new SQLiteHelper(c);
	}

	public void open() {
		try {
			// If this throws, the failure is only logged and db keeps its previous value, so
			// callers cannot tell from open itself whether the store is usable.
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			Log.d("StoreOpen", e.getMessage());
		}
	}

	public void close() {
		if (db != null)
			db.close();
	}

	/** Replaces all categories with the given list. */
	public void addBatchCat(List<Category> data) {
		// A null list or an unopened store leaves the existing categories untouched.
		if (data == null || db == null)
			return;
		try {
			db.beginTransaction();
			// The delete runs inside the transaction, so if an exception escapes before
			// setTransactionSuccessful, endTransaction rolls it back and the old categories
			// remain.
			db.execSQL("DELETE FROM category");
			Iterator<Category> i = data.iterator();
			while (i.hasNext()) {
				Category cat = i.next();
				ContentValues values = new ContentValues();
				values.put("_id", cat.getId());
				values.put("category", cat.getCategory());
				// SQLiteDatabase.insert returns -1 for a row it cannot store instead of throwing,
				// so one bad row is skipped and the remaining rows still commit.
				db.insert("category", null, values);
			}

			// Without this call, endTransaction in the finally block would roll back the delete
			// and every insert.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Unlike addBatchCat, this appends rows without clearing the story table first; each Story
	 * supplies its own _id and category id.
	 */
	public void addBatchStory(List<Story> data) {
		if (data == null || db == null)
			return;
		try {
			db.beginTransaction();
			Iterator<Story> i = data.iterator();
			while (i.hasNext()) {
				Story story = i.next();
				ContentValues values = new ContentValues();
				values.put("_id", story.getId());
				values.put("cat_id", story.getCatId());
				values.put("videoId", story.getVideoId());
				values.put("title", story.getTitle());
				values.put("html", story.getHtml());
				values.put("url", story.getUrl());
				values.put("author", story.getAuthor());
				values.put("thumbnail", story.getThumbnail());
				values.put("date", story.getDate());
				db.insert("story", null, values);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores only id, title, html, author and url for each item in the page table; getPage reads
	 * the same five columns back.
	 */
	public void addBatchPage(List<Story> data) {
		if (data == null || db == null)
			return;
		try {
			db.beginTransaction();
			Iterator<Story> i = data.iterator();
			while (i.hasNext()) {

				Story story = i.next();
				ContentValues values = new ContentValues();
				values.put("_id", story.getId());
				values.put("title", story.getTitle());
				values.put("html", story.getHtml());
				values.put("author", story.getAuthor());
				values.put("url", story.getUrl());
				db.insert("page", null, values);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Records only the numeric story id; fetchFavorite later joins it against story and category
	 * to rebuild the full entry.
	 */
	public void addFavorite(Favorite favorite) {
		if (favorite == null || db == null)
			return;
		try {
			db.beginTransaction();
			{
				ContentValues values = new ContentValues();
				values.put("story_id", favorite.getStoryId());
				db.insert("favorite", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Saves a complete copy of the video details so that fetchFavoriteEn can rebuild entries
	 * without the story table.
	 */
	public void addFavoriteEn(Favorite favorite) {
		if (favorite == null || db == null)
			return;
		try {
			db.beginTransaction();
			{
				ContentValues values = new ContentValues();
				// The video id string goes into the story_id column; fetchFavoriteEn,
				// isFavoriteExistEn and deleteFavoriteEn all look it up there.
				values.put("story_id",
						favorite.getVideoId());
				values.put("title", favorite.getTitle());
				values.put("html", favorite.getHtml());
				values.put("date", favorite.getDate());
				values.put("thumbnail",
						favorite.getThumbnail());
				values.put("dislikeCount",
						favorite.getDislikeCount());
				values.put("likeCount",
						favorite.getLikeCount());
				values.put("viewCount",
						favorite.getViewCount());
				values.put("channel",
						favorite.getChannel());
				values.put("duration",
						favorite.getDuration());
				db.insert("favorite_en", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The returned cursor is open and already on its first row, or past the end if the table is
	 * empty; the caller must close it.
	 */
	public Cursor fetchCat() {
		Cursor c = null;
		if (db != null) {
			{
				String[] cols = { "_id",
						"category", };
				c = db.query("category", cols, null, null,
						null, null, null);
			}
			if (c != null)
				c.moveToFirst();
		}
		return c;
	}

	/**
	 * Same contract as fetchCat, but lists only the id and title of each page.
	 */
	public Cursor fetchPage() {
		Cursor c = null;
		if (db != null) {
			{
				String[] cols = { "_id",
						"title", };
				c = db.query("page", cols, null, null, null,
						null, null);
			}
			if (c != null)
				c.moveToFirst();
		}
		return c;
	}

	/**
	 * Returns null when the store is not open, and an empty list when the category has no stories.
	 */
	public List<Story> fetchStoryByCat(int catId) {
		List<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();
			// The inner join drops any story whose cat_id has no matching category row, and the
			// newest stories, with the highest _id, come first.
			String sql = "SELECT v._id,v.cat_id,v.title,v.html,v.url,c.category,v.thumbnail, v.date FROM story v INNER JOIN category c ON(c._id=v.cat_id) WHERE cat_id="
					+ catId + " ORDER BY v._id desc";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setId(cursor.getInt(0));
				story.setCatId(cursor.getInt(1));
				story.setTitle(cursor.getString(2));
				story.setHtml(cursor.getString(3));
				story.setUrl(cursor.getString(4));
				story.setCategory(cursor.getString(5));
				story.setThumbnail(cursor.getString(6));
				story.setDate(cursor.getString(7));
				data.add(story);
				cursor.moveToNext();
			}

			cursor.close();
		}
		return data;
	}

	/**
	 * Matches stories by the category name instead of the category id, with the same columns and
	 * ordering as fetchStoryByCat.
	 */
	public List<Story> fetchStoryByCatAr(String cat) {
		List<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();
			String sql = "SELECT v._id,v.cat_id,v.title,v.html,v.url,c.category,v.thumbnail, v.date FROM story v INNER JOIN category c ON(c._id=v.cat_id) WHERE c.category=? ORDER BY v._id desc";
			// String.valueOf turns a null name into the text "null", so a null argument matches
			// only a category stored under that literal name.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cat) });
			cursor.moveToFirst();
			Log.d("StoreQuery", "sql:" + sql);
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setId(cursor.getInt(0));
				story.setCatId(cursor.getInt(1));
				story.setTitle(cursor.getString(2));
				story.setHtml(cursor.getString(3));
				story.setUrl(cursor.getString(4));
				story.setCategory(cursor.getString(5));
				story.setThumbnail(cursor.getString(6));
				story.setDate(cursor.getString(7));
				data.add(story);
				cursor.moveToNext();
			}

			cursor.close();
		}
		return data;
	}

	/**
	 * Despite the parameter name, the search runs against the html column, and results are ordered
	 * by date, newest first.
	 */
	public List<Story> fetchStoryByTitle(String title) {
		List<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();
			String sql = "SELECT v._id,v.cat_id,v.title,v.html,v.url,c.category,v.thumbnail, v.date FROM story v INNER JOIN category c ON(c._id=v.cat_id) WHERE html LIKE ? ORDER BY v.date desc";
			// The spaces inside the pattern require the term to appear as a separate word: "hajj"
			// matches "the hajj season" but not text that begins or ends with "hajj".
			Cursor cursor = db.rawQuery(sql, new String[] { "% " + title + " %" });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setId(cursor.getInt(0));
				story.setCatId(cursor.getInt(1));
				story.setTitle(cursor.getString(2));
				story.setHtml(cursor.getString(3));
				story.setUrl(cursor.getString(4));
				story.setCategory(cursor.getString(5));
				story.setThumbnail(cursor.getString(6));
				story.setDate(cursor.getString(7));
				data.add(story);
				cursor.moveToNext();
			}

			cursor.close();
		}
		return data;
	}

	/** Returns up to 10 stories, newest first, starting at the given offset. */
	public List<Story> fetchNewStory(int start) {
		List<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();
			// SQLite reads LIMIT start,10 as an offset and a count, so start 20 skips the 20
			// newest stories and returns the next ten at most.
			String sql = "SELECT v._id,v.cat_id,v.title,v.html,v.url,c.category,v.thumbnail, v.date FROM story v INNER JOIN category c ON(c._id=v.cat_id) ORDER BY v._id DESC LIMIT "
					+ start + ",10";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setId(cursor.getInt(0));
				story.setCatId(cursor.getInt(1));
				story.setTitle(cursor.getString(2));
				story.setHtml(cursor.getString(3));
				story.setUrl(cursor.getString(4));
				story.setCategory(cursor.getString(5));
				story.setThumbnail(cursor.getString(6));
				story.setDate(cursor.getString(7));
				data.add(story);
				cursor.moveToNext();
			}

			cursor.close();
		}
		return data;
	}

	/**
	 * Returns null when the store is not open or no story has this id.
	 */
	public Story getStory(int storyId) {
		Story data = null;
		if (db != null) {
			String[] cols = { "_id",
					"cat_id", "title",
					"html", "url",
					"date", "thumbnail",
					"author", };
			Cursor cursor = db.query("story", cols,
					"_id =" + storyId, null, null, null,
					null);
			cursor.moveToFirst();
			// Each pass replaces data, so if several rows matched, the last one read is the one
			// returned.
			while (!cursor.isAfterLast()) {
				data = new Story();
				data.setId(cursor.getInt(0));
				data.setCatId(cursor.getInt(1));
				data.setTitle(cursor.getString(2));
				data.setHtml(cursor.getString(3));
				data.setUrl(cursor.getString(4));
				data.setDate(cursor.getString(5));
				data.setThumbnail(cursor.getString(6));
				data.setAuthor(cursor.getString(7));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Reads from the page table, not story, and fills only the fields addBatchPage stores.
	 */
	public Story getPage(int storyId) {
		Story data = null;
		if (db != null) {
			String[] cols = { "_id",
					"author", "title",
					"html", "url", };
			Cursor cursor = db.query("page", cols,
					"_id =" + storyId, null, null, null,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				data = new Story();
				data.setId(cursor.getInt(0));
				data.setAuthor(cursor.getString(1));
				data.setTitle(cursor.getString(2));
				data.setHtml(cursor.getString(3));
				data.setUrl(cursor.getString(4));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Returns null when the id is unknown or the store is not open.
	 */
	public Category getCategory(int catId) {
		Category data = null;
		if (db != null) {
			String[] cols = { "_id",
					"category", };
			Cursor cursor = db.query("category", cols,
					"_id=" + catId, null, null, null,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				data = new Category();
				data.setId(cursor.getInt(0));
				data.setCategory(cursor.getString(1));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Favorites whose story or category row is missing are silently left out by the inner joins,
	 * and with no ORDER BY the order is whatever SQLite produces.
	 */
	public List<Story> fetchFavorite() {
		List<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();
			String sql = "SELECT "
					+ " v._id,v.cat_id,v.title,v.html,v.url,c.category,v.thumbnail, v.date "
					+ "FROM favorite f "
					+ "INNER JOIN story v ON(f.story_id=v._id) "
					+ "INNER JOIN category c ON(c._id=v.cat_id)";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setId(cursor.getInt(0));
				story.setCatId(cursor.getInt(1));
				story.setTitle(cursor.getString(2));
				story.setHtml(cursor.getString(3));
				story.setUrl(cursor.getString(4));
				story.setCategory(cursor.getString(5));
				story.setThumbnail(cursor.getString(6));
				story.setDate(cursor.getString(7));
				data.add(story);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return data;
	}

	/**
	 * Pages through favorite_en ten rows at a time, starting at the given offset, with the most
	 * recently inserted rows first.
	 */
	public ArrayList<Story> fetchFavoriteEn(int start) {
		ArrayList<Story> data = null;
		if (db != null) {
			data = new ArrayList<Story>();

			// The story_id column is read back into videoId, which mirrors how addFavoriteEn
			// stored it.
			String sql = "SELECT "
					+ "title, html, thumbnail, date, story_id, dislikeCount, likeCount, viewCount, duration, channel "
					+ "FROM favorite_en ORDER BY _id DESC LIMIT " + start
					+ ",10";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Story story = new Story();
				story.setTitle(cursor.getString(0));
				story.setHtml(cursor.getString(1));
				story.setThumbnail(cursor.getString(2));
				story.setDate(cursor.getString(3));
				story.setVideoId(cursor.getString(4));
				story.setDislikeCount(cursor.getInt(5));
				story.setLikeCount(cursor.getInt(6));
				story.setViewCount(cursor.getInt(7));
				story.setDuration(cursor.getString(8));
				story.setChannel(cursor.getString(9));
				data.add(story);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Despite its name, this returns the number of rows in story rather than any id, for example
	 * 37 when 37 stories are stored.
	 */
	public int getLastStoryId() {
		int total = 0;
		String sql = "SELECT COUNT(*) AS total FROM story";
		// Unlike the guarded methods, this uses db directly, so open must have succeeded before it
		// is called.
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					total = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}

		cursor.close();
		return total;

	}

	/**
	 * Returns true as soon as at least one favorite row carries this story id; more matches change
	 * nothing.
	 */
	public boolean isFavoriteExist(int id) {
		boolean b = false;
		Cursor cursor = db.rawQuery("SELECT * FROM favorite WHERE story_id="
				+ id, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					b = true;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}

		cursor.close();
		return b;

	}

	/**
	 * The id is bound as a parameter and compared against the video id strings that addFavoriteEn
	 * stored in story_id.
	 */
	public boolean isFavoriteExistEn(String id) {
		boolean b = false;
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM favorite_en WHERE story_id=?",
						new String[] { String.valueOf(id) });
		try {
			if (cursor.moveToFirst()) {
				do {
					b = true;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}

		cursor.close();
		return b;

	}

	/**
	 * Removes every favorite row with this story id; the story itself stays in the story table.
	 */
	public void deleteFavorite(int id) {
		if (db != null) {
			try {
				db.beginTransaction();
				db.delete("favorite", "story_id=" + id, null);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
	}

	/**
	 * Deletes the favorite_en rows whose stored video id equals the argument.
	 */
	public void deleteFavoriteEn(String id) {
		if (db != null) {
			try {
				db.beginTransaction();
				db.delete("favorite_en", "story_id=?",
						new String[] { String.valueOf(id) });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
	}

	/** Removes every entry from favorite_en. */
	public void deleteFavoriteAll() {
		if (db != null) {
			try {
				db.beginTransaction();
				// An empty where clause is passed as the selection, so no rows are filtered out of
				// the delete.
				db.delete("favorite_en", "", null);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}
	}

	/**
	 * Looks a story up by its video id string rather than its numeric _id, and returns null when
	 * none match.
	 */
	public Story getVideo(String id) {
		Story data = null;
		if (db != null) {
			String sql = "SELECT "
					+ "videoId, title, html, date, thumbnail, duration, viewCount, likeCount, dislikeCount "
					+ "FROM story WHERE videoId =? ORDER BY date DESC";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
			cursor.moveToFirst();
			// Rows arrive newest date first, but data is overwritten on each pass, so when several
			// rows share a videoId the last row read is returned.
			while (!cursor.isAfterLast()) {
				data = new Story();
				data.setVideoId(cursor.getString(0));
				data.setTitle(cursor.getString(1));
				data.setHtml(cursor.getString(2));

				data.setDate(cursor.getString(3));
				data.setThumbnail(cursor.getString(4));
				data.setDuration(cursor.getString(5));
				data.setViewCount(cursor.getInt(6));
				data.setLikeCount(cursor.getInt(7));
				data.setDislikeCount(cursor.getInt(8));

				cursor.moveToNext();
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Any exception while reading is swallowed, leaving the result at 0; like the other counters,
	 * this requires an opened db.
	 */
	public int getTotalStory() {
		int total = 0;
		String sql = "SELECT COUNT(*) total FROM story";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					total = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		cursor.close();
		return total;
	}

	/**
	 * Counts the rows in page with the same single-row read and error handling as getTotalStory.
	 */
	public int getTotalPage() {
		int total = 0;
		String sql = "SELECT COUNT(*) total FROM page";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					total = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		cursor.close();
		return total;
	}

	/**
	 * Counts the rows in category; 0 also results when reading the count fails.
	 */
	public int getTotalCategory() {
		int total = 0;
		String sql = "SELECT COUNT(*) total FROM category";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					total = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		cursor.close();
		return total;
	}

	/** Returns the date of the newest story, or an empty string. */
	public String getLastUpdate() {
		String total = "";
		// The sort uses whatever values are stored in date, so "newest" holds only when those
		// values order correctly under SQLite's comparison rules.
		String sql = "SELECT date FROM story order by date desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					total = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}
		cursor.close();
		return total;
	}

}
