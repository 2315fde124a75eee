/*
 * Hosts two child fragments, SchoolFragment and SchoolDynamicFragment, in one content area and
 * switches between them with a two-tab header, restyling the tabs to mark the active one. The root
 * view, both children and the QQ and WeChat clients are created only on the first onCreateView;
 * later calls just detach and return the cached view. ControlFmState shows the chosen child and
 * hides the other. A search icon opens SearchActivity. A share icon opens a full-screen share
 * dialog whose buttons route back to onClick for WeChat or QQ sharing.
 */
package com.valsalor.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valsalor.mobile.R;
import com.valsalor.mobile.SearchActivity;

/**
 * 院校和动态
 */

public class SchoolAndDynamicFragment extends Fragment implements View.OnClickListener {
	private TextView tv_left, tv_right;
	private LinearLayout ll_lr;
	/**
	 * The left (school) and right (dynamic) children; fragments holds the same two objects so
	 * ControlFmState can match them by identity.
	 */
	private Fragment leftFragment, rightFragment;
	/**
	 * The activity's support fragment manager runs every add, show and hide transaction here, so
	 * the children are managed at activity level rather than as children of this fragment.
	 */
	private FragmentManager fManager;
	/**
	 * Cached root view, reused so the children are added to the manager only once.
	 */
	private View view;
	private ImageView iv_search;
	private ImageView iv_share;
	private Fragment[] fragments;
	private Tencent mTencent;
	private IWXAPI api;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.activity_school_dynamic, null);
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			iv_search = (ImageView) view.findViewById(R.id.iv_search);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_right = (TextView) view.findViewById(R.id.tv_right);
			tv_left.setOnClickListener(this);
			tv_right.setOnClickListener(this);
			iv_search.setOnClickListener(this);
			iv_share.setOnClickListener(this);
			ll_lr = (LinearLayout) view.findViewById(R.id.ll_lr);

			// 1.取得Fragment管理者
			fManager = getActivity().getSupportFragmentManager();
			// 2.创建Fragment并添加到对应管理者的相应内容区域
			leftFragment = new SchoolFragment();// 院校
			rightFragment = new SchoolDynamicFragment();// 动态
			fragments = new Fragment[] { leftFragment, rightFragment };
			// Both children go into the same container under tags taken from string resources.
			// ControlFmState then shows the left one and hides the right, so the page opens on the
			// left tab.
			fManager.beginTransaction().add(R.id.fra_content_school, leftFragment,
					getResources().getString(R.string.school_e)).commit();
			fManager.beginTransaction().add(R.id.fra_content_school, rightFragment,
					getResources().getString(R.string.dynamic_e)).commit();
			ControlFmState(leftFragment);

		}
		return view;
	}

	/**
	 * 显示和隐藏Fragment
	 * 
	 * @param fragment
	 *            将要显示的Fragment
	 */
	private void ControlFmState(Fragment fragment) {
		// Commits a separate transaction for each entry: the entry identical to the argument is
		// shown and every other one is hidden. For example, passing rightFragment hides index 0
		// and shows index 1, and a fragment not in the array hides both.
		int m = fragments.length;
		for (int i = 0; i < m; i++) {
			if (fragment == fragments[i]) {
				fManager.beginTransaction().show(fragments[i]).commit();
			} else {
				fManager.beginTransaction().hide(fragments[i]).commit();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Left tab active: it gets the white top-left background and the common text color, the
		// right tab turns blue with white text, and the strip behind them takes the white-top
		// background.
		case R.id.tv_left:
			ControlFmState(leftFragment);
			// setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable with the same drawables.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			} else {

				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}

			break;
		// Mirror of the left case: the right tab takes the white background and common color, and
		// the left tab turns blue with white text.
		case R.id.tv_right:
			ControlFmState(rightFragment);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			} else {

				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}

			break;
		case R.id.iv_search:
			intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_share:		
			showShareDialog();
			break;
		// Dialog buttons: each case shares first and then dismisses the dialog stored by
		// showShareDialog, which must already have been shown.
		case R.id.shared_dialog_wxhaoyou:
			wechatShare(0);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_wxpengyouquan:
			wechatShare(1);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqhaoyou:
			ShareToQQ();
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqkongjian:
			ShareToQQSpace();
			dialog.dismiss();
			break;
		case R.id.person_dialog_btn_close:
			dialog.dismiss();
			break;
		}
	}
	/**
	 * Builds a new dialog on every share click and keeps it in the dialog field for onClick to
	 * dismiss. The MATCH_PARENT size and zero offsets make it fill the window.
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The close button and the four share rows are found through the window and all report to
		// this fragment's onClick.
		Button buttonClose = (Button) window.findViewById(R.id.person_dialog_btn_close);
		LinearLayout wxFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou);
		LinearLayout wxPyq = (LinearLayout) window.findViewById(R.id.shared_dialog_wxpengyouquan);
		LinearLayout QQFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_qqhaoyou);
		LinearLayout Qzone = (LinearLayout) window.findViewById(R.id.shared_dialog_qqkongjian);
		buttonClose.setOnClickListener(this);
		wxFriend.setOnClickListener(this);
		wxPyq.setOnClickListener(this);
		QQFriend.setOnClickListener(this);
		Qzone.setOnClickListener(this);
	}
	/**
	 * Shares the fixed page as a default-type QQ share with a short summary and the local icon
	 * path as its image.
	 */
	private void ShareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share-site.example/zt/shouji/");
		params.putString("title", "艺考助手");
		params.putString("summary", "艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * Builds the same bundle as ShareToQQ except for a remote imageUrl in place of the local icon
	 * path, and sends it through the same shareToQQ call.
	 */
	private void ShareToQQSpace() {
		final Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share-site.example/zt/shouji/");
		params.putString("title", "艺考助手");
		params.putString("summary", "艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * Shows a short toast on the host activity for each QQ share outcome: error, cancel or
	 * complete.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {
			Toast.makeText(getActivity(), "分享出错", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends the fixed page as a WeChat web-page message with the app icon as its thumbnail. flag 0
	 * selects a chat session and any other value the timeline, matching the 0 and 1 passed by the
	 * two WeChat dialog cases; the time-based transaction string tags the request.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.share-site.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "艺考助手";
		msg.description = "他是以..可靠的健康";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
