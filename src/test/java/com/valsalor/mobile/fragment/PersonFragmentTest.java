/*
 * Checks the profile tab. It shows the nickname stored in the user_login preferences, or a
 * fallback name when none is stored. It shows the icon resource as the head image. Each of its
 * five rows starts its own activity.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.valsalor.mobile.AboutUsActivity;
import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.CollectionOrganizationActivity;
import com.valsalor.mobile.CollectionSchoolActivity;
import com.valsalor.mobile.FeedbackActivity;
import com.valsalor.mobile.PersonInfoActivity;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

	private static String name(PersonFragment screen) {
		return ((TextView) screen.getView().findViewById(R.id.txt_name)).getText().toString();
	}

	@Test
	public void profileShowsTheStoredNameAndHeadAndOpensEachRow() throws Exception {
		AppDriver app = new AppDriver();
		// commit writes synchronously before the tab is opened, so the new screen reads this name
		// when it is built.
		app.activity.getSharedPreferences("user_login", 0).edit().putString("nickname", "小红").commit();
		PersonFragment screen = app.tab(6);
		assertEquals("小红", name(screen));
		ImageView head = (ImageView) screen.getView().findViewById(R.id.my_headimage);
		// The head image is created from the icon drawable resource.
		assertEquals(R.drawable.icon, shadowOf(head.getDrawable()).getCreatedFromResId());

		// Rows and expected activities are parallel arrays, matched index for index.
		int[] rows = { R.id.img_edtInfo, R.id.my_collection_school, R.id.my_collection_organization,
				R.id.my_feedback, R.id.my_our };
		Class<?>[] opened = { PersonInfoActivity.class, CollectionSchoolActivity.class,
				CollectionOrganizationActivity.class, FeedbackActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(screen, rows[i]);
			assertEquals(opened[i].getName(),
					shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withoutAStoredNameTheResumedScreenShowsItsFallback() throws Exception {
		AppDriver app = new AppDriver();
		// With no nickname stored, the screen falls back to a fixed name.
		assertEquals("小明", name((PersonFragment) app.tab(6)));
	}
}
