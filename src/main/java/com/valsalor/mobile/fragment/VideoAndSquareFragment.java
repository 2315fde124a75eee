/*
 * Switches between a video page and the square web page with two tab labels, and adds search and
 * the same WeChat and QQ sharing as SquareFragment. On first inflation both child fragments are
 * added to one container through the activity's fragment manager, under tags taken from string
 * resources. ControlFmState then shows one child and hides the other. Tapping a tab calls
 * ControlFmState, restyles both labels and the bar behind them, and shows the back arrow only on
 * the square tab, where the arrow makes SquareFragment's WebView go back. Share taps open a
 * full-screen dialog whose buttons report to onClick, which sends the share and closes the dialog.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * 视频页面和广场页面整合
 * 
 */
public class VideoAndSquareFragment extends Fragment implements OnClickListener {
	/**
	 * Kept after the first inflation, so later calls only detach and return it and the child
	 * fragments are added just once.
	 */
	private View view;
	/**
	 * Hidden on the video tab and shown on the square tab, where it steps the square page back.
	 */
	public ImageView iv_back;// 返回按钮
	private TextView tv_left, tv_right;// 视频或者广场,默认是视频
	private Fragment leftFragment, rightFragment;// 左边和右边
	private FragmentManager fManager;
	/**
	 * Holds the two children in tab order; ControlFmState walks it to pick the one to show.
	 */
	private Fragment[] fragments; // 存放Fragment的数组
	private LinearLayout ll_lr;// 整体的布局
	/**
	 * Holds the dialog from the latest showShareDialog call so the share cases in onClick can
	 * dismiss it.
	 */
	private Dialog dialog;
	private ImageView iv_search, iv_share;// 搜索,分享
	private Tencent mTencent;// 腾讯分享
	private IWXAPI api;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to the previous container, and Android will not add
		// a view that already has a parent, so it is removed first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.activity_video_square, null);
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()); // APP_ID是第一次创建应用时腾讯提供的APP_ID
			// IWXAPI 是第三方app和微信通信的openapi接口
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
			// 将该app注册到微信
			api.registerApp("YOUR_WX_APP_ID");
			iv_search = (ImageView) view.findViewById(R.id.iv_search);// 搜索
			iv_back = (ImageView) view.findViewById(R.id.iv_back);// 返回
			iv_share = (ImageView) view.findViewById(R.id.iv_share);// 分享
			tv_left = (TextView) view.findViewById(R.id.tv_left);//视频
			tv_right = (TextView) view.findViewById(R.id.tv_right);//广场
			tv_left.setOnClickListener(this);
			tv_right.setOnClickListener(this);
			iv_search.setOnClickListener(this);
			iv_share.setOnClickListener(this);
			ll_lr = (LinearLayout) view.findViewById(R.id.ll_lr);// 整体布局
			// Uses the activity's manager rather than a child manager, so both children and the
			// tag lookup in onClick work at the activity level.
			fManager = getActivity().getSupportFragmentManager();
			leftFragment = new CopyVideoFragment();
			rightFragment = new SquareFragment();
			fragments = new Fragment[] { leftFragment, rightFragment };
			// Each add is its own commit, and both children share one container. Commits run in
			// order, so the hide that ControlFmState commits afterwards applies to fragments that
			// are already added.
			fManager.beginTransaction()
					.add(R.id.fra_content_video, leftFragment,getResources().getString(R.string.video_e))
					.commit();
			fManager.beginTransaction()
					.add(R.id.fra_content_video, rightFragment,getResources().getString(R.string.square_e))
					.commit();
			// Video is the default tab, so the square page starts hidden and the back arrow with
			// it.
			ControlFmState(leftFragment);
			iv_back.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 控制切换的Fragment
	 * 
	 * @param fragment
	 */
	private void ControlFmState(Fragment fragment) {
		// Compares by identity and commits one transaction per child. For example,
		// ControlFmState(rightFragment) hides leftFragment at index 0 and shows rightFragment at
		// index 1, in two commits.
		for (int i = 0, m = fragments.length; i < m; i++) {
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
		switch (v.getId()) {
		case R.id.tv_left:
			// Selecting video gives the left label a white background with the common text colour
			// and the right label a blue one with white text; the bar behind them stays white.
			iv_back.setVisibility(View.GONE);
			ControlFmState(leftFragment);
			// setBackground exists only from API 16; older devices take the setBackgroundDrawable
			// branch with the same drawables and colours.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tv_left.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top));
			} else {
				tv_left.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top));
			}

			break;
		case R.id.tv_right:
			// A new listener replaces the previous one on every square-tab tap. It looks up
			// SquareFragment by the square_e tag it was added under and steps that page's WebView
			// back through its history.
			iv_back.setVisibility(View.VISIBLE);
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SquareFragment mSquareFragment = (SquareFragment) fManager
							.findFragmentByTag(getResources().getString(R.string.square_e));
					mSquareFragment.wv_square_info.goBack();

				}
			});
			ControlFmState(rightFragment);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Mirror of the video case: the right label becomes white with the common colour
				// and the left becomes blue with white text.
				tv_right.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackground(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top));
			} else {
				tv_right.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_bc_white_top));
			}

			break;
		case R.id.iv_search:
			// Opens SearchActivity on top of the current activity.
			Intent intent=new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_share:
			showShareDialog();
			break;
		// These ids exist only inside the share dialog, so dialog has already been set by
		// showShareDialog when these clicks arrive.
		case R.id.shared_dialog_wxhaoyou:
			wechatShare(0);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_wxpengyouquan:
			wechatShare(1);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqhaoyou:
			// 分享到QQ好友
			ShareToQQ();
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqkongjian:
			// 分享到QQ空间
			ShareToQQSpace();
			dialog.dismiss();
			break;
		case R.id.person_dialog_btn_close:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.shared_dialog, null);
		// A fresh dialog is built on every share tap and replaces the one held in the field.
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Origin 0,0 and MATCH_PARENT size make the transparent dialog fill the window;
		// onWindowAttributesChanged applies the edited attributes.
		wl.x = 0;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons belong to the dialog layout, so they are found through its window; each one
		// routes back to onClick.
		Button buttonClose = (Button) window
				.findViewById(R.id.person_dialog_btn_close);
		LinearLayout wxFriend = (LinearLayout) window
				.findViewById(R.id.shared_dialog_wxhaoyou);
		LinearLayout wxPyq = (LinearLayout) window
				.findViewById(R.id.shared_dialog_wxpengyouquan);
		LinearLayout QQFriend = (LinearLayout) window
				.findViewById(R.id.shared_dialog_qqhaoyou);
		LinearLayout Qzone = (LinearLayout) window
				.findViewById(R.id.shared_dialog_qqkongjian);
		buttonClose.setOnClickListener(this);
		wxFriend.setOnClickListener(this);
		wxPyq.setOnClickListener(this);
		QQFriend.setOnClickListener(this);
		Qzone.setOnClickListener(this);
	}

	// 分享到QQ好友
	private void ShareToQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type",
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 设置分享类型
		params.putString("targetUrl",
				"http://www.site.example/zt/shouji/");
		params.putString("title",
				"示例应用");// 标题
		params.putString("summary",
				"艺考生的必备神器,百万艺考生都在用...");// 摘要
		// The friend share names a device image path under imageLocalUrl, while the space share
		// passes a web address under imageUrl; both use the same request type and shareToQQ.
		params.putString("imageLocalUrl",
				"storage/emulated/0/app/icon.png");// 图片地址
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());// 分享操作
	}

	// 分享到QQ空间
	private void ShareToQQSpace() {
		Bundle params = new Bundle();
		params.putInt("req_type",
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl",
				"http://www.site.example/zt/shouji/");
		params.putString("title",
				"示例应用");// 标题
		params.putString("summary",
				"艺考生的必备神器,百万艺考生都在用...");// 摘要
		params.putString("imageUrl",
				"http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());// 分享操作
	}

	/**
	 * 微信分享
	 * 
	 * @param flag
	 *            flag为0时表示分享到好友，flag为1时表示分享到朋友圈
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.site.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "示例应用";
		msg.description = "他是以..可靠的健康";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond clock gives each request its own transaction string, unless two are sent
		// within the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only flag 0 sends to a chat session; 1 or any other value posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	// 返回消息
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

}
