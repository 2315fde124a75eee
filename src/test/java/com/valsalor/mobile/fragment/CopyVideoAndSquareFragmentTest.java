/*
 * Checks the four category tabs of the video-and-square screen. Tapping one shows its list
 * fragment and hides the other three. Only the tapped label takes the common colour, and the other
 * labels turn black.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyVideoAndSquareFragmentTest {

	@Test
	public void eachCategoryTabShowsItsListAndTakesTheColour() throws Exception {
		AppDriver app = new AppDriver();
		CopyVideoAndSquareFragment screen = app.tab(2);
		// All four lists can be looked up right after the tab opens, so the screen adds them at
		// creation.
		Fragment[] lists = { app.latest(CopyVideoFragment.class), app.latest(CopyVideoFragment2.class),
				app.latest(CopyVideoFragment3.class), app.latest(CopyVideoFragment4.class) };
		int[] tabs = { R.id.biandao_tv, R.id.boyin_tv, R.id.biaoyan_tv, R.id.fubiao_tv };
		int common = app.activity.getResources().getColor(R.color.common);
		int black = app.activity.getResources().getColor(R.color.black);
		// Ends on 0, so going back to the first tab after the others is covered too.
		for (int chosen : new int[] { 1, 2, 3, 0 }) {
			tap(screen, tabs[chosen]);
			for (int i = 0; i < tabs.length; i++) {
				assertEquals(i != chosen, lists[i].isHidden());
				TextView tab = (TextView) screen.getView().findViewById(tabs[i]);
				assertEquals(i == chosen ? common : black, tab.getCurrentTextColor());
			}
		}
	}
}
