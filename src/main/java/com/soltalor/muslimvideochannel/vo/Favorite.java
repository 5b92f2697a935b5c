/*
 * Holds one favorite video in the shape that Store.addFavoriteEn takes. It mirrors Story's video
 * fields but has no playlist, url, author, category or video count. FavoriteActivityTest sets only
 * videoId, title and html before storing, so a favorite may reach the store with its other strings
 * null and its counts zero.
 */
package com.soltalor.muslimvideochannel.vo;

public class Favorite {
	/**
	 * An int id kept apart from videoId, the string id that the player and the favorite lookup
	 * use.
	 */
	private int storyId;
	private String videoId;
	private String title;
	/**
	 * Carries the description text. The test stores "about " plus the title here, just as
	 * StoryLoader.parse puts the API's "description" into Story's html.
	 */
	private String html;
	private String thumbnail;
	private String date;
	private String duration;
	private String channel;
	/**
	 * These counts default to 0 when never set, so a zero cannot be told apart from a missing
	 * value.
	 */
	private int viewCount;
	private int likeCount;
	private int dislikeCount;

	public int getStoryId() {
		return storyId;
	}

	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getDislikeCount() {
		return dislikeCount;
	}

	public void setDislikeCount(int dislikeCount) {
		this.dislikeCount = dislikeCount;
	}
}
