/*
 * Drives the app through AppDriver under Robolectric to check the search and share buttons of its
 * screens. The search test taps the search icon on tabs 0 to 2 and reads the started activity. The
 * share test walks six screens; for each it opens the share dialog several times with the shared
 * `share` helper. It checks the Intents that the WeChat and QQ share code start, and the toasts
 * shown. WeChat counts as installed for the whole test, while QQ is installed and removed again on
 * each screen.
 */
package com.valsalor.mobile.fragment;

import static com.valsalor.mobile.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valsalor.mobile.AppDriver;
import com.valsalor.mobile.R;
import com.valsalor.mobile.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndShareTest {

	@Test
	public void theSearchIconOpensSearch() throws Exception {
		AppDriver app = new AppDriver();
		// getNextStartedActivity takes the started Intent off the queue, so each pass checks only
		// the activity its own tap started.
		for (int tab = 0; tab < 3; tab++) {
			tap(app.tab(tab), R.id.iv_search);
			assertEquals(SearchActivity.class.getName(),
					shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Builds an Intent with the same action and package as the share Intents, which add only
	 * extras and flags, so registering it lets those Intents resolve.
	 */
	private static Intent appIntent(String pkg) {
		return new Intent(Intent.ACTION_SEND).setPackage(pkg);
	}

	/**
	 * Registers an activity named pkg + ".Share" under the package, so resolveActivity finds the
	 * app as if it were installed.
	 */
	private static void install(ShadowPackageManager packages, String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Share";
		packages.addResolveInfoForIntent(appIntent(pkg), info);
	}

	/** Opens the share dialog of the screen, taps the item and checks that the dialog closed. */
	private static void share(Fragment screen, int icon, int item) {
		tap(screen, icon);
		// The latest dialog is the one the tap just opened, because every earlier dialog was
		// closed by a previous share call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(item).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachShareIconOpensTheDialogWhoseItemsShareAndClose() throws Exception {
		AppDriver app = new AppDriver();
		ShadowPackageManager packages = shadowOf(app.activity.getPackageManager());
		install(packages, WXAPIFactory.WECHAT_PACKAGE);
		// Row i holds the expected page URL and title for screen i, and lines up with tabs[i].
		String[][] pages = { { "http://www.share-site.example/zt/shouji/", "艺考助手" },
				{ "http://www.site.example/zt/shouji/", "示例应用" }, { "http://www.site.example/zt/shouji/", "示例应用" },
				{ "http://www.share.example/zt/shouji/", "艺考宝" },
				{ "http://www.sample-site.example/zt/shouji/", "示例应用" },
				{ "http://www.share-site.example/zt/shouji/", "艺考助手" } };
		int[] tabs = { 0, 1, 1, 2, 5, 6 };
		for (int i = 0; i < pages.length; i++) {
			Fragment screen = app.tab(tabs[i]);
			// Only the sixth screen (i == 5, tab 6) shares from the text button tv_share; the
			// others use the icon iv_share.
			int icon = i == 5 ? R.id.tv_share : R.id.iv_share;
			if (i == 2) {
				tap(screen, R.id.tv_right);
				screen = app.latest(SquareFragment.class);
			}
			// Scene 0 taps the friends item and scene 1 the timeline item, so the "scene" extra
			// must equal the loop index.
			for (int scene = 0; scene < 2; scene++) {
				share(screen, icon, scene == 0 ? R.id.shared_dialog_wxhaoyou : R.id.shared_dialog_wxpengyouquan);
				Intent wechat = shadowOf(app.activity).getNextStartedActivity();
				assertEquals(WXAPIFactory.WECHAT_PACKAGE, wechat.getPackage());
				assertEquals(scene, wechat.getIntExtra("scene", -1));
				assertEquals(pages[i][0], wechat.getStringExtra("webpageUrl"));
				assertEquals(pages[i][1], wechat.getStringExtra("title"));
				// The thumbnail bytes are only checked to be present, not compared.
				assertNotNull(wechat.getByteArrayExtra("thumbData"));
			}

			// QQ is not installed at this point, so the friends item must end in the failure
			// toast.
			share(screen, icon, R.id.shared_dialog_qqhaoyou);
			assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
			install(packages, Tencent.QQ_PACKAGE);
			share(screen, icon, R.id.shared_dialog_qqkongjian);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			Intent qq = shadowOf(app.activity).getNextStartedActivity();
			assertEquals(Tencent.QQ_PACKAGE, qq.getPackage());
			assertEquals(pages[i][0], qq.getStringExtra("targetUrl"));
			assertEquals(pages[i][1], qq.getStringExtra("title"));
			packages.removeResolveInfosForIntent(appIntent(Tencent.QQ_PACKAGE), Tencent.QQ_PACKAGE);

			// The close button must also dismiss the dialog, which share asserts.
			share(screen, icon, R.id.person_dialog_btn_close);
		}
	}
}
