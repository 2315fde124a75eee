/*
 * Drives the course tab's WebView by calling its WebViewClient directly. It checks the start page
 * and that tel links become a dial intent. Market links only toast while no store app resolves,
 * and open the store once one is registered. The back arrow appears only when there is history,
 * and tapping it goes back.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.shown;
import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaoBanFragmentTest {

	@Test
	public void coursePageHandlesPhoneMarketAndWebLinks() throws Exception {
		AppDriver app = new AppDriver();
		BaoBanFragment screen = app.tab(5);
		WebView web = (WebView) screen.getView().findViewById(R.id.baoban_webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.sample-site.example", shadow.getLastLoadedUrl());
		WebViewClient client = shadow.getWebViewClient();

		// Returning true means the fragment handled the link itself and the WebView loads nothing.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel://10086"));
		Intent dial = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());

		// With no activity able to view market links, a toast is shown and nothing is started.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals("您的系统中没有安装应用市场", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
		// The started intent must carry this app's own market page, even though the tapped link
		// names another id, so the fragment opens the app's own page.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valsalor.mobile"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store.example";
		store.activityInfo.name = "Store";
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(market, store);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals(market.getData(), shadowOf(app.activity).getNextStartedActivity().getData());

		View back = screen.getView().findViewById(R.id.iv_title_bar_left);
		// The shadow's history decides whether the view can go back, so each entry is pushed
		// before the page is reported finished.
		shadow.pushEntryToHistory("http://www.sample-site.example");
		client.onPageFinished(web, "http://www.sample-site.example");
		// With one history entry there is nothing to go back to, so the arrow stays hidden.
		assertFalse(shown(back));
		// Ordinary web links return false and load inside the WebView.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://www.sample-site.example/a"));
		shadow.pushEntryToHistory("http://www.sample-site.example/a");
		client.onPageFinished(web, "http://www.sample-site.example/a");
		assertTrue(shown(back));
		tap(screen, R.id.iv_title_bar_left);
		// The tap must call goBack exactly once.
		assertEquals(1, shadow.getGoBackInvocations());
	}
}
