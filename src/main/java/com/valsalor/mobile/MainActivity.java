/*
 * Hosts the bottom tab row and one content area. Each child of the tab row gets a click listener,
 * and a tap builds a fresh fragment for that index and replaces whatever the content area holds.
 * Tab 0 is shown on start. Nothing is cached, so returning to a tab always gives a new instance
 * with fresh state.
 */
package com.valsalor.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.valsalor.mobile.fragment.BaoBanFragment;
import com.valsalor.mobile.fragment.CircleLeftFragment;
import com.valsalor.mobile.fragment.CircleRightFragment;
import com.valsalor.mobile.fragment.CopyVideoAndSquareFragment;
import com.valsalor.mobile.fragment.PersonFragment;
import com.valsalor.mobile.fragment.SchoolAndDynamicFragment;
import com.valsalor.mobile.fragment.VideoAndSquareFragment;

/**
 * 主页面: 底部七个标签, 点击时用该标签的新Fragment替换内容
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewGroup tabs = (ViewGroup) findViewById(R.id.main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Copied to a final local so the anonymous listener captures this tab's index; the
			// loop variable itself changes and cannot be captured.
			final int index = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	private void showTab(int index) {
		// replace drops the previous tab's fragment, so its scroll position and loaded data are
		// not kept.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, newTab(index)).commit();
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new SchoolAndDynamicFragment();
		case 1:
			return new VideoAndSquareFragment();
		case 2:
			return new CopyVideoAndSquareFragment();
		case 3:
			return new CircleLeftFragment();
		case 4:
			return new CircleRightFragment();
		case 5:
			return new BaoBanFragment();
		// Every index other than 0 to 5 gives the profile screen, 6 included.
		default:
			return new PersonFragment();
		}
	}
}
