/*
 * Creates and versions the app's local SQLite database of categories, story records, pages,
 * favorites and playlist items. onCreate runs six CREATE TABLE statements once for a new database
 * file. onUpgrade drops those same six tables and calls onCreate again, so any version bump
 * empties all stored data. The DBNAME and VERSION passed to the superclass decide which file is
 * opened and when onUpgrade runs.
 */
package com.soltalor.muslimvideochannel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	public static final String DBNAME = "Muslim Video Channel";

	/**
	 * Raising this number makes the superclass call onUpgrade on existing databases, which
	 * discards every row.
	 */
	private static final int VERSION = 1;

	public SQLiteHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//category
		String catTable = "CREATE TABLE `category` ("
				+ "`_id` integer primary key autoincrement,"
				+ "`playlistId` varchar(200),"
				+ "`category` varchar(20),"
				+ "`title` varchar(200),"
				+ "`thumbnail` varchar(200),"
				+ "`publishedAt` datetime)";
		
		//story
		String storyTable = "CREATE TABLE `story` ("
				+ "`_id` integer primary key autoincrement,"
				+ "`videoId` varchar(30),"
				+ "`cat_id` integer,"
				+ "`title` varchar(200),"
				+ "`html` text,"
				+ "`url` varchar(200),"
				+ "`author` varchar(200),"
				+ "`date` datetime,"
				+ "`duration` varchar(20),"
				+ "`thumbnail` varchar(200),"
				+ "`viewCount` interger,"
				+ "`likeCount` interger,"
				+ "`dislikeCount` interger)";
		
		//page
		String pageTable = "CREATE TABLE `page` ("
				+ "`_id` integer primary key autoincrement,"
				+ "`title` varchar(200),"
				+ "`html` text,"
				+ "`author` varchar(200),"
				+ "`url` varchar(200))";
		
		// Holds only a story_id reference, which defaults to 0 when none is given.
		String favoriteTable = "CREATE TABLE `favorite`("
				+ "`_id` integer primary key autoincrement,"
				+ "`story_id` integer default 0)";
		
		// Stores its own copy of the story columns plus a channel next to story_id, rather than
		// only a reference.
		String favoriteEnTable = "CREATE TABLE `favorite_en`("
				+ "`_id` integer primary key autoincrement,"
				+ "`story_id` integer default 0,"
				+ "`title` varchar(200),"
				+ "`author` varchar(200),"
				+ "`html` text,"
				+ "`url` varchar(200),"
				+ "`date` datetime,"
				+ "`thumbnail`varchar(200),"
				+ "`duration` varchar(20),"
				+ "`channel` varchar(100),"
				+ "`viewCount` interger,"
				+ "`likeCount` interger,"
				+ "`dislikeCount` interger)";
		
		// Links a playlistId to a videoId by their text values; there is no foreign key.
		String playlistitemTable = "CREATE TABLE `playlistitem` ("
				+ "`_id` integer primary key autoincrement,"
				+ "`playlistId` varchar(200),"
				+ "`videoId` text)";

		// None of the tables declares a foreign key, so the order of these statements has no
		// effect.
		db.execSQL(catTable);
		db.execSQL(storyTable);
		db.execSQL(favoriteTable);
		db.execSQL(favoriteEnTable);
		db.execSQL(playlistitemTable);
		db.execSQL(pageTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS `category`");
		db.execSQL("DROP TABLE IF EXISTS `story`");
		db.execSQL("DROP TABLE IF EXISTS `favorite`");
		db.execSQL("DROP TABLE IF EXISTS `favorite_en`");
		db.execSQL("DROP TABLE IF EXISTS `playlistitem`");
		db.execSQL("DROP TABLE IF EXISTS `page`");
		// Recreating the tables depends on these DROP statements naming exactly the tables that
		// onCreate builds.
		onCreate(db);
	}

}
