/*
 * Tests the paged video list against the local API. The first page has 10 rows, and scrolling to
 * the last row fetches more until a page comes back short. Pulling to refresh starts again at 10
 * rows. Tapping a row starts VideoActivity with that video's vid. A failed refresh must still stop
 * each list's spinner.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.await;
import static com.valsalor.mobile.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;
import com.valsalor.mobile.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.finalteam.loadingviewfinal.ListViewFinal;

@RunWith(RobolectricTestRunner.class)
public class CopyVideoFragmentTest {

	private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		// Calls the refresh listener through the layout's private field, as a real swipe would,
		// without synthesising touch events.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	private AppDriver app;
	private CopyVideoFragment video;
	private ListViewFinal list;

	/** Opens the 视频 tab and waits for the first page of its list. */
	private void openFirstPage() throws Exception {
		app = new AppDriver();
		// The screen on tab 1 holds a CopyVideoFragment, found as the latest one added.
		app.tab(1);
		video = app.latest(CopyVideoFragment.class);
		list = (ListViewFinal) video.getView().findViewById(R.id.lv_video);
		await(() -> list.getCount() == 10);
	}

	@Test
	public void pagesFromTheApiRefreshesAndOpensAVideo() throws Exception {
		openFirstPage();
		assertEquals("编导专业介绍", ((TextView) list.getChildAt(0)).getText().toString());

		// Selecting the last of 10 rows requests the next page, which brings 3 more rows.
		list.setSelection(9);
		await(() -> list.getCount() == 13);
		// Reads the fragment's own data list, where entry 12 is the last of the 13.
		assertEquals("编导考场经验", video.list.get(12).title);

		pullToRefresh((SwipeRefreshLayout) video.getView().findViewById(R.id.refresh_video));
		// Refresh sets num back to 10. num grows by 10 for each page requested, so it counts rows
		// asked for, not rows shown.
		await(() -> video.num == 10);
		assertEquals(10, list.getCount());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		// Position 1 is the second video, so the vid extra comes from that entry.
		assertEquals("v002", started.getStringExtra("vid"));
	}

	@Test
	public void pagingStopsOnThePageThatReachesTheEnd() throws Exception {
		openFirstPage();
		list.setSelection(9);
		// After the second request num is 20, although only 13 rows arrived.
		await(() -> video.num == 20);

		// Selecting the new last row would request again if paging had not stopped. After half a
		// second of idling, num must still be 20 and the list still 13 rows.
		list.setSelection(12);
		idle();
		Thread.sleep(500);
		idle();
		assertEquals(20, video.num);
		assertEquals(13, list.getCount());
	}

	@Test
	public void aFailedRefreshStopsTheSpinnerOnEachList() throws Exception {
		app = new AppDriver();
		// The screen on tab 2 holds four lists, and each must finish its first load before the
		// server is switched to failing.
		app.tab(2);
		final Fragment[] lists = { app.latest(CopyVideoFragment.class), app.latest(CopyVideoFragment2.class),
				app.latest(CopyVideoFragment3.class), app.latest(CopyVideoFragment4.class) };
		for (Fragment each : lists) {
			final ListView rows = (ListView) each.getView().findViewById(R.id.lv_video);
			await(() -> rows.getCount() > 0);
		}
		AppDriver.whileTheServerFails(() -> {
			for (Fragment each : lists) {
				final SwipeRefreshLayout layout = (SwipeRefreshLayout) each.getView().findViewById(R.id.refresh_video);
				// The spinner is turned on by hand, because pullToRefresh only calls the listener.
				layout.setRefreshing(true);
				pullToRefresh(layout);
				// Passes only if the failed request turns the spinner off again.
				await(() -> !layout.isRefreshing());
			}
			return null;
		});
	}
}
