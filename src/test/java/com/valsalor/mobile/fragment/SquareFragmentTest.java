/*
 * Checks the square screen reached from tab 1. The tests expect it to load a fixed start page and
 * keep http and https links inside its WebView. Tapping its title must reload the page, and a
 * pause and resume must return it to the start page. With no network it must show a toast, and it
 * must load normally once the network is back.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
	/**
	 * The page the square loads when it is opened, and again after every resume.
	 */
	private static final String START = "http://android.site.example/faxian.php";

	/**
	 * Tapping tv_right on tab 1 shows the square, which is then looked up by its "square" tag.
	 */
	private SquareFragment openSquare(AppDriver app) {
		VideoAndSquareFragment screen = app.tab(1);
		tap(screen, R.id.tv_right);
		return (SquareFragment) app.activity.getSupportFragmentManager().findFragmentByTag("square");
	}

	@Test
	public void loadsTheSquareKeepsWebLinksInsideAndReloads() throws Exception {
		AppDriver app = new AppDriver();
		SquareFragment square = openSquare(app);
		WebView web = square.wv_square_info;
		ShadowWebView shadow = shadowOf(web);
		assertEquals(START, shadow.getLastLoadedUrl());

		WebViewClient client = shadow.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "https://android.site.example/b.php"));
		assertEquals("https://android.site.example/b.php", shadow.getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		assertTrue(client.shouldOverrideUrlLoading(web, "ftp://android.site.example/c"));
		assertEquals("https://android.site.example/b.php", shadow.getLastLoadedUrl());

		TextView title = (TextView) square.getView().findViewById(R.id.title_square_name);
		assertEquals("我的广场", title.getText().toString());
		tap(square, R.id.title_square_name);
		// One tap gives exactly one reload, with the cache mode left at LOAD_DEFAULT.
		assertEquals(1, shadow.getReloadInvocations());
		assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());

		app.controller.pause().resume();
		assertEquals(START, shadow.getLastLoadedUrl());
	}

	@Test
	public void toastsWhenTheNetworkIsDownAndLoadsInsideWhenItIsBack() throws Exception {
		AppDriver app = new AppDriver();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		SquareFragment square = openSquare(app);
		// With no active network, opening the square shows the network-problem toast.
		assertEquals("您的网络出现问题啦", ShadowToast.getTextOfLatestToast());

		shadowOf(manager).setActiveNetworkInfo(up);
		// The resume after the network returns is what makes the square load START, with
		// JavaScript on.
		app.controller.pause().resume();
		WebView web = square.wv_square_info;
		assertEquals(START, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
	}
}
