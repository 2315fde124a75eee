/*
 * Checks that tab 1 holds a "video" and a "square" fragment with only one of them visible.
 * tv_right and tv_left switch between them, and the back icon shows only while the square is up.
 * Tapping the back icon steps the square's WebView back once.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.shown;
import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAndSquareFragmentTest {

	@Test
	public void videoAndSquareSwitchAndBackDrivesTheSquare() throws Exception {
		AppDriver app = new AppDriver();
		VideoAndSquareFragment screen = app.tab(1);
		FragmentManager manager = app.activity.getSupportFragmentManager();
		CopyVideoFragment video = (CopyVideoFragment) manager.findFragmentByTag("video");
		SquareFragment square = (SquareFragment) manager.findFragmentByTag("square");
		assertFalse(video.isHidden());
		assertTrue(square.isHidden());
		assertFalse(shown(screen.iv_back));

		tap(screen, R.id.tv_right);
		assertTrue(video.isHidden());
		assertFalse(square.isHidden());
		assertTrue(shown(screen.iv_back));
		// Two history entries give the WebView a page to go back to, so the back tap reaches
		// goBack.
		shadowOf(square.wv_square_info).pushEntryToHistory("http://android.site.example/faxian.php");
		shadowOf(square.wv_square_info).pushEntryToHistory("http://android.site.example/a.php");
		tap(screen, R.id.iv_back);
		assertEquals(1, shadowOf(square.wv_square_info).getGoBackInvocations());

		tap(screen, R.id.tv_left);
		assertFalse(video.isHidden());
		assertFalse(shown(screen.iv_back));
	}
}
