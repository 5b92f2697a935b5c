package com.soltalor.muslimvideochannel.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

	@Test
	public void buildsANewUntargetedRequestEachCall() {
		AdRequest request = AdUtil.getAdRequest();
		assertTrue(request.getKeywords().isEmpty());
		assertNotSame(request, AdUtil.getAdRequest());
	}
}
