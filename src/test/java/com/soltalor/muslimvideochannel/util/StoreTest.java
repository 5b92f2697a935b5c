package com.soltalor.muslimvideochannel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltalor.muslimvideochannel.vo.Category;
import com.soltalor.muslimvideochannel.vo.Favorite;
import com.soltalor.muslimvideochannel.vo.Story;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private final Store store = new Store(RuntimeEnvironment.getApplication());

	@Before
	public void open() {
		store.open();
	}

	@After
	public void close() {
		store.close();
	}

	private static Category category(int id, String name) {
		Category cat = new Category();
		cat.setId(id);
		cat.setCategory(name);
		return cat;
	}

	private static Story story(int id, int catId, String html, String date) {
		Story story = new Story();
		story.setId(id);
		story.setCatId(catId);
		story.setVideoId("v" + id);
		story.setTitle("Story " + id);
		story.setHtml(html);
		story.setUrl("http://localhost/story/" + id);
		story.setAuthor("Author " + id);
		story.setThumbnail("thumb" + id + ".png");
		story.setDate(date);
		return story;
	}

	private static List<Integer> ids(List<Story> stories) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Story story : stories) {
			ids.add(story.getId());
		}
		return ids;
	}

	private static List<String> videoIds(List<Story> stories) {
		List<String> ids = new ArrayList<String>();
		for (Story story : stories) {
			ids.add(story.getVideoId());
		}
		return ids;
	}

	@Test
	public void favoriteEnAddsChecksPagesNewestFirstDeletesAndClears() {
		for (int i = 1; i <= 12; i++) {
			Favorite fav = new Favorite();
			fav.setVideoId("vid" + i);
			fav.setTitle("Video " + i);
			fav.setChannel("Channel");
			fav.setViewCount(i * 100);
			store.addFavoriteEn(fav);
		}
		assertTrue(store.isFavoriteExistEn("vid7"));
		assertFalse(store.isFavoriteExistEn("vid13"));

		List<Story> firstPage = store.fetchFavoriteEn(0);
		assertEquals(Arrays.asList("vid12", "vid11", "vid10", "vid9", "vid8", "vid7", "vid6", "vid5", "vid4", "vid3"),
				videoIds(firstPage));
		assertEquals("Video 12", firstPage.get(0).getTitle());
		assertEquals(1200, firstPage.get(0).getViewCount());
		assertEquals(Arrays.asList("vid2", "vid1"), videoIds(store.fetchFavoriteEn(10)));

		store.deleteFavoriteEn("vid7");
		assertFalse(store.isFavoriteExistEn("vid7"));
		assertTrue(store.isFavoriteExistEn("vid6"));

		store.deleteFavoriteAll();
		assertTrue(store.fetchFavoriteEn(0).isEmpty());
	}

	@Test
	public void favoriteByStoryIdAddsListsAndDeletes() {
		store.addBatchCat(Arrays.asList(category(1, "Tafsir")));
		store.addBatchStory(Arrays.asList(story(5, 1, "five", "2026-01-05"), story(6, 1, "six", "2026-01-06")));
		Favorite fav = new Favorite();
		fav.setStoryId(5);
		store.addFavorite(fav);

		assertTrue(store.isFavoriteExist(5));
		assertFalse(store.isFavoriteExist(6));
		List<Story> favorites = store.fetchFavorite();
		assertEquals(Arrays.asList(5), ids(favorites));
		assertEquals("Tafsir", favorites.get(0).getCategory());

		store.deleteFavorite(5);
		assertFalse(store.isFavoriteExist(5));
		assertTrue(store.fetchFavorite().isEmpty());
	}

	@Test
	public void cachesCategoriesStoriesAndPages() {
		store.addBatchCat(Arrays.asList(category(9, "Old")));
		store.addBatchCat(Arrays.asList(category(1, "Tafsir"), category(2, "Seerah")));
		assertNull(store.getCategory(9));
		assertEquals("Seerah", store.getCategory(2).getCategory());

		List<Story> stories = new ArrayList<Story>();
		for (int i = 1; i <= 12; i++) {
			stories.add(story(i, i % 2 == 0 ? 2 : 1, "text " + i, String.format("2026-02-%02d", i)));
		}
		stories.get(2).setHtml("the hijra story");
		stories.get(3).setHtml("hijra. at the end");
		store.addBatchStory(stories);

		assertEquals(Arrays.asList(11, 9, 7, 5, 3, 1), ids(store.fetchStoryByCat(1)));
		List<Story> seerah = store.fetchStoryByCatAr("Seerah");
		assertEquals(Arrays.asList(12, 10, 8, 6, 4, 2), ids(seerah));
		assertEquals("Seerah", seerah.get(0).getCategory());
		assertEquals(Arrays.asList(3), ids(store.fetchStoryByTitle("hijra")));
		assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids(store.fetchNewStory(0)));
		assertEquals(Arrays.asList(2, 1), ids(store.fetchNewStory(10)));

		Story third = store.getStory(3);
		assertEquals(1, third.getCatId());
		assertEquals("Story 3", third.getTitle());
		assertEquals("http://localhost/story/3", third.getUrl());
		assertEquals("Author 3", third.getAuthor());
		assertEquals("2026-02-03", third.getDate());
		assertNull(store.getStory(99));
		assertEquals("Story 4", store.getVideo("v4").getTitle());
		assertEquals("v4", store.getVideo("v4").getVideoId());
		assertNull(store.getVideo("v99"));

		store.addBatchPage(Arrays.asList(story(1, 0, "about us", null), story(2, 0, "contact", null)));
		assertEquals(2, store.fetchPage().getCount());
		Story page = store.getPage(2);
		assertEquals("contact", page.getHtml());
		assertEquals("Author 2", page.getAuthor());
		assertEquals("http://localhost/story/2", page.getUrl());

		assertEquals(2, store.getTotalCategory());
		assertEquals(12, store.getTotalStory());
		assertEquals(12, store.getLastStoryId());
		assertEquals(2, store.getTotalPage());
		assertEquals("2026-02-12", store.getLastUpdate());
	}
}
