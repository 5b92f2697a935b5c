package com.soltalor.muslimvideochannel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Test
	public void firstRunFlagReadsTrueUntilSetFalse() {
		Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(prefs.isFirstTime());
		assertTrue(prefs.setFirstTime(false));
		assertFalse(prefs.isFirstTime());
	}
}
