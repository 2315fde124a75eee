/*
 * Checks the tab row end to end. The app starts on the school screen. Tapping each of the seven
 * tabs puts a visible fragment of the expected class in the content area. Tapping the first tab
 * again yields an instance other than the one shown at start.
 */
package com.valsalor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.valsalor.mobile.fragment.BaoBanFragment;
import com.valsalor.mobile.fragment.CircleLeftFragment;
import com.valsalor.mobile.fragment.CircleRightFragment;
import com.valsalor.mobile.fragment.CopyVideoAndSquareFragment;
import com.valsalor.mobile.fragment.PersonFragment;
import com.valsalor.mobile.fragment.SchoolAndDynamicFragment;
import com.valsalor.mobile.fragment.VideoAndSquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnTheFirstTabAndEachTapShowsANewScreenOfThatTab() throws Exception {
		AppDriver app = new AppDriver();
		Fragment first = app.activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertTrue(first instanceof SchoolAndDynamicFragment);

		// Listed in tab order, so entry i is the class that a tap on tab i must show.
		Class<?>[] screens = { SchoolAndDynamicFragment.class, VideoAndSquareFragment.class,
				CopyVideoAndSquareFragment.class, CircleLeftFragment.class, CircleRightFragment.class,
				BaoBanFragment.class, PersonFragment.class };
		for (int i = 0; i < screens.length; i++) {
			Fragment shown = app.tab(i);
			assertEquals(screens[i], shown.getClass());
			assertTrue(shown.isVisible());
		}
		// Holds because showTab builds a new fragment on every tap, even for the first tab.
		assertNotSame(first, app.tab(0));
	}
}
