/*
 * Checks the first tab's two-way switch. The school and dynamic child fragments are both added
 * under tags and toggled by hiding one and showing the other. The tapped label takes the common
 * colour, the other turns white, and their background drawables swap accordingly.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolAndDynamicFragmentTest {

	@Test
	public void schoolAndDynamicSwitchByShowAndHide() throws Exception {
		AppDriver app = new AppDriver();
		SchoolAndDynamicFragment screen = app.tab(0);
		FragmentManager manager = app.activity.getSupportFragmentManager();
		// Both children are looked up by tag in the activity's own manager, so they have to be
		// added there and not in a child manager.
		SchoolFragment school = (SchoolFragment) manager.findFragmentByTag("school");
		SchoolDynamicFragment dynamic = (SchoolDynamicFragment) manager.findFragmentByTag("dynamic");
		TextView left = (TextView) screen.getView().findViewById(R.id.tv_left);
		TextView right = (TextView) screen.getView().findViewById(R.id.tv_right);
		int common = app.activity.getResources().getColor(R.color.common);
		int white = app.activity.getResources().getColor(R.color.white);
		// School is visible at start, while dynamic is already added but hidden.
		assertFalse(school.isHidden());
		assertTrue(dynamic.isHidden());

		tap(screen, R.id.tv_right);
		assertTrue(school.isHidden());
		assertFalse(dynamic.isHidden());
		assertEquals(common, right.getCurrentTextColor());
		assertEquals(white, left.getCurrentTextColor());
		// Backgrounds are told apart by the drawable resource they were created from.
		assertEquals(R.drawable.rectangle_bc_white_top_right, shadowOf(right.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rectangle_bc_blue_top_left, shadowOf(left.getBackground()).getCreatedFromResId());

		// Switching back restores the starting state, with the left and right drawables mirrored.
		tap(screen, R.id.tv_left);
		assertFalse(school.isHidden());
		assertTrue(dynamic.isHidden());
		assertEquals(common, left.getCurrentTextColor());
		assertEquals(white, right.getCurrentTextColor());
		assertEquals(R.drawable.rectangle_bc_white_top_left, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rectangle_bc_blue_top_right, shadowOf(right.getBackground()).getCreatedFromResId());
	}
}
