package com.valsalor.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Starts the app as the README's start does and drives it: tabs, taps, the main looper. */
public class AppDriver {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public AppDriver() throws Exception {
		ApiServer.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/** Taps tab index of the bottom row and returns the fragment it shows. */
	@SuppressWarnings("unchecked")
	public <T extends Fragment> T tab(int index) {
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
		idle();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The fragment of this class that was added last. */
	public <T extends Fragment> T latest(Class<T> type) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--) {
			if (type.isInstance(fragments.get(i))) {
				return type.cast(fragments.get(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps the view with this id in the fragment's view. */
	public static void tap(Fragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is due on the main looper, without moving its clock, until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs body while 127.0.0.1:80 answers every request with HTTP 500 in place of the API server. */
	public static void whileTheServerFails(Callable<?> body) throws Exception {
		Field running = ApiServer.class.getDeclaredField("server");
		running.setAccessible(true);
		((HttpServer) running.get(null)).stop(0);
		running.set(null, null);
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			body.call();
		} finally {
			failing.stop(0);
			ApiServer.start();
		}
	}

	public static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
