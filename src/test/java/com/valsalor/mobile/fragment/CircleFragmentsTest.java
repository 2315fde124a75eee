/*
 * Exercises the two circle tabs against the local API server. A load shows a ShapeLoadingDialog
 * that must close after data arrives or the request fails. Dragging up past the list end loads the
 * next page, and dragging down reloads from the first page. An empty result toasts. Tapping a row
 * starts CircleInfoActivity with that circle's fields as extras. The tests synthesise touch events
 * on the pull-to-refresh list, and they read rows through the wrapped adapter because the list
 * adds its own header and footer.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.await;
import static com.valsalor.mobile.AppDriver.idle;
import static com.valsalor.mobile.AppDriver.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.CircleInfoActivity;
import com.valsalor.mobile.R;
import com.valsalor.mobile.entity.Comuser;
import com.valsalor.mobile.widget.ShapeLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentsTest {

	/**
	 * Finds the pull-to-refresh wrapper; the real ListView inside it comes from
	 * getRefreshableView().
	 */
	private static PullToRefreshListView list(Fragment screen) {
		return (PullToRefreshListView) screen.getView().findViewById(R.id.artcircle_list);
	}

	/** The circle list's own adapter, inside the one that adds the pull header and footer. */
	private static Adapter circles(Fragment screen) {
		return ((HeaderViewListAdapter) list(screen).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static Comuser row(Fragment screen, int index) {
		return (Comuser) circles(screen).getItem(index);
	}

	private static int rows(Fragment screen) {
		return circles(screen).getCount();
	}

	/** Scrolls to the end the pull starts from, drags by dy (down when positive) and lets go. */
	private static void pull(Fragment screen, float dy) {
		PullToRefreshListView view = list(screen);
		// the last row above the footer, which cannot be selected
		view.getRefreshableView().setSelection(dy > 0 ? 0 : view.getRefreshableView().getCount() - 2);
		// Lets the selection settle, so the drag begins from that end of the list.
		idle();
		// Every event carries the same time, so the drag has no duration and is judged by the
		// positions alone.
		long t = SystemClock.uptimeMillis();
		// Starts 20 pixels inside the edge the finger moves away from: near the top for a pull
		// down, near the bottom for a pull up.
		float y = dy > 0 ? 20 : view.getHeight() - 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Ten equal moves. For dy = -300 each step is -30, ending 300 pixels above the start
		// point.
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy * step / 10, 0));
		}
		// The release lands where the last move ended, so the full distance counts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
		idle();
	}

	private static void assertLoading(boolean showing) {
		// The most recent dialog must be the loading dialog; any other dialog shown later fails
		// this check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShapeLoadingDialog);
		assertEquals(showing, dialog.isShowing());
	}

	@Test
	public void circlesLoadPageUpReloadAndOpen() throws Exception {
		AppDriver app = new AppDriver();
		final CircleLeftFragment screen = app.tab(3);
		// The dialog is already showing when the tab is opened, before any rows have arrived.
		assertLoading(true);
		await(() -> rows(screen) == 5);
		// Advances the looper clock by a second, so anything the screen posted with a delay runs
		// before the dialog is checked.
		idleFor(1000);
		assertLoading(false);

		// Each pull up at the end appends the next page. The rows go from 5 to 10, then to 12, and
		// a third pull adds none and only toasts.
		pull(screen, -300);
		await(() -> rows(screen) == 10);
		// Row index i holds circle i+1, so index 5, the first row of page two, is circle 6.
		assertEquals("6", row(screen, 5).getCommunityid());
		pull(screen, -300);
		await(() -> rows(screen) == 12);
		pull(screen, -300);
		// The empty page leaves the 12 rows already shown in place.
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(screen));

		// Pulling down reloads from the first page and replaces the 12 rows with 5.
		pull(screen, 300);
		await(() -> rows(screen) == 5);

		ListView rows = list(screen).getRefreshableView();
		// Position 0 of the inner ListView is the pull header, so position 1 is row 0, which is
		// circle 1.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent info = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(CircleInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1", info.getStringExtra("id"));
		assertEquals("http://img.sample-site.example/circle/1.jpg", info.getStringExtra("url"));
		assertEquals("101", info.getStringExtra("comuserid"));
		assertEquals("2016-03-01", info.getStringExtra("time"));
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		info = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("3", info.getStringExtra("id"));
		// Circle 3's url extra is an empty string, not null.
		assertEquals("", info.getStringExtra("url"));
	}

	/**
	 * The right tab loads its circles from another host. It shows 5 rows, one more on the first
	 * pull up, and then a differently worded toast with no change to the rows.
	 */
	@Test
	public void hotCirclesComeFromTheOtherHostAndEnd() throws Exception {
		AppDriver app = new AppDriver();
		final CircleRightFragment screen = app.tab(4);
		await(() -> rows(screen) == 5);
		pull(screen, -300);
		await(() -> rows(screen) == 6);
		assertEquals("10", row(screen, 5).getCommunityid());
		pull(screen, -300);
		await(() -> "没有更多数据啦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, rows(screen));

		ListView rows = list(screen).getRefreshableView();
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		// Position 2 is the second row after the header, and it starts the info screen with id 3.
		assertEquals("3", shadowOf(app.activity).getNextStartedActivity().getStringExtra("id"));
	}

	/**
	 * While every request fails with HTTP 500, each circle tab must still close its loading
	 * dialog.
	 */
	@Test
	public void aFailedLoadClosesTheLoadingDialog() throws Exception {
		final AppDriver app = new AppDriver();
		AppDriver.whileTheServerFails(() -> {
			for (int tab : new int[] { 3, 4 }) {
				app.tab(tab);
				assertTrue(ShadowDialog.getLatestDialog() instanceof ShapeLoadingDialog);
				// Polls until the dialog is dismissed; a load that left it open would fail with a
				// timeout after 500 tries.
				await(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
			return null;
		});
	}

	/**
	 * Builds the left circle screen by hand to pass a forumName for which the load finds no
	 * circles. The screen must then toast, close its dialog and show no rows.
	 */
	@Test
	public void aLoadWithoutCirclesToasts() throws Exception {
		AppDriver app = new AppDriver();
		CircleLeftFragment screen = new CircleLeftFragment();
		Bundle arguments = new Bundle();
		arguments.putString("forumName", "舞蹈");
		screen.setArguments(arguments);
		// Replacing the content directly skips the tab row, whose tap would build the screen
		// without arguments.
		app.activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, screen).commit();
		await(() -> "未获取到数据".equals(ShadowToast.getTextOfLatestToast()));
		assertLoading(false);
		assertEquals(0, rows(screen));
	}
}
