/*
 * One mutable bean serves every list in the app. StoryLoader.parse fills the video, playlist and
 * count fields from each API item, and the screens and adapters read them back. Fields that parse
 * never sets, namely id, catId, category, url and author, stay null or zero for items from the
 * web.
 */
package com.soltalor.muslimvideochannel.vo;

/**
 * A video, a cached story or page, or a playlist (playlistId and videoCount) from the web API.
 */
public class Story {
	private int id;
	private int catId;
	private String category;
	private String videoId;
	/**
	 * For a plain video this is "" rather than null, because parse uses optString, which returns
	 * an empty string for a missing key.
	 */
	private String playlistId;
	private String title;
	/**
	 * parse stores the API item's "description" here, so the text need not be markup.
	 */
	private String html;
	private String url;
	private String author;
	private String thumbnail;
	/**
	 * Kept as the API's "publishedAt" string, unparsed, and shown as received.
	 */
	private String date;
	private String duration;
	private String channel;
	/**
	 * The counts come from optInt, so a missing or non-numeric value becomes 0.
	 */
	private int viewCount;
	private int likeCount;
	private int dislikeCount;
	/**
	 * Meaningful for playlist items; the launcher rows show it as, for example, "2 videos".
	 */
	private int videoCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
}
