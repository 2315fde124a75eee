/*
 * Hosts four child fragments in one container, switched by tapping four title tabs, plus a search
 * button and a share dialog. On first creation it sets up the QQ and WeChat SDK objects, adds all
 * four fragments to the activity's fragment manager and shows only the first. onClick handles both
 * the tab bar and the share dialog's buttons, since showShareDialog registers this fragment as
 * their listener. Each share target builds a fixed title, summary and link and hands it to the
 * matching SDK.
 */
package com.valsalor.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class CopyVideoAndSquareFragment extends Fragment implements
		View.OnClickListener {

	private View view;
	public ImageView iv_back;
	private TextView biandaoTv,boyinTv,biaoyanTv,fubiaoTv;
	private TextView tv_left;
	private ImageView iv_search;
	private LinearLayout ll_lr;
	/**
	 * The activity's support fragment manager, not a child manager, so the four tab fragments are
	 * added at activity level.
	 */
	private FragmentManager fManager;
	private Fragment bianDaoFragment;
	private Fragment boyinFragment;
	private Fragment biaoyanFragment;
	private Fragment fubiaoFragment;

	/**
	 * Same order as the tabs; ControlFmState walks this array to decide which fragment to show.
	 */
	private Fragment[] fragments;
	private Tencent mTencent;
	private ImageView iv_share;
	// Dialog
	private IWXAPI api;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view and everything set up in the else branch are created once and reused;
		// a reused view is only detached from its old parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.copy_activity_video_square, null);
			
			mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			iv_search=(ImageView) view.findViewById(R.id.iv_search);
			iv_back = (ImageView) view.findViewById(R.id.iv_back);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			
			biandaoTv = (TextView) view.findViewById(R.id.biandao_tv);
			boyinTv = (TextView) view.findViewById(R.id.boyin_tv);
			biaoyanTv = (TextView) view.findViewById(R.id.biaoyan_tv);
			fubiaoTv = (TextView) view.findViewById(R.id.fubiao_tv);
			
			biandaoTv.setOnClickListener(this);
			boyinTv.setOnClickListener(this);
			biaoyanTv.setOnClickListener(this);
			fubiaoTv.setOnClickListener(this);
			
			
			tv_left.setOnClickListener(this);
			iv_search.setOnClickListener(this);
			iv_share.setOnClickListener(this);
			ll_lr=(LinearLayout) view.findViewById(R.id.ll_lr);
			
			fManager = getActivity().getSupportFragmentManager();
			bianDaoFragment = new CopyVideoFragment();
			boyinFragment=new CopyVideoFragment2();
			biaoyanFragment = new CopyVideoFragment3();
			fubiaoFragment = new CopyVideoFragment4();

		
			fragments = new Fragment[] { bianDaoFragment,boyinFragment,biaoyanFragment,fubiaoFragment};
			
			// Each fragment is added in its own transaction to the same container; ControlFmState
			// below then hides all but the first.
			fManager.beginTransaction().add(R.id.fra_content_video, bianDaoFragment,getResources().getString(R.string.video_e)).commit();
			fManager.beginTransaction().add(R.id.fra_content_video, boyinFragment,getResources().getString(R.string.square_e)).commit();
			fManager.beginTransaction().add(R.id.fra_content_video, biaoyanFragment,getResources().getString(R.string.square_e)).commit();
			fManager.beginTransaction().add(R.id.fra_content_video, fubiaoFragment,getResources().getString(R.string.square_e)).commit();
			ControlFmState(bianDaoFragment);
			iv_back.setVisibility(View.GONE);
			
		}
		return view;
	}

	/**
	 * Shows the fragment that matches by reference and hides every other one, each in a separate
	 * transaction; passing a fragment not in the array hides all four.
	 */
	private void ControlFmState(Fragment fragment) {
		int m=fragments.length;
		for (int i = 0; i < m; i++) {
			if(fragment==fragments[i]){
				fManager.beginTransaction().show(fragments[i]).commit();
			}else{
				fManager.beginTransaction().hide(fragments[i]).commit();
			}
		}
	}


	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Tabs recolour themselves: the chosen one gets the common colour and the rest black. The
	 * dialog cases use the dialog field, which is set only by showShareDialog, the only place
	 * those buttons get this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_share:
			showShareDialog();
			break;
		case R.id.biandao_tv:
			biandaoTv.setTextColor(getResources().getColor(R.color.common));
			boyinTv.setTextColor(getResources().getColor(R.color.black));
			biaoyanTv.setTextColor(getResources().getColor(R.color.black));
			fubiaoTv.setTextColor(getResources().getColor(R.color.black));
			iv_back.setVisibility(View.GONE);
			ControlFmState(bianDaoFragment);
			break;
		case R.id.boyin_tv:
			biandaoTv.setTextColor(getResources().getColor(R.color.black));
			boyinTv.setTextColor(getResources().getColor(R.color.common));
			biaoyanTv.setTextColor(getResources().getColor(R.color.black));
			fubiaoTv.setTextColor(getResources().getColor(R.color.black));
			// This tab, unlike the other three, leaves iv_back visibility as it is.
			ControlFmState(boyinFragment);
			break;
		case R.id.biaoyan_tv:
			biandaoTv.setTextColor(getResources().getColor(R.color.black));
			boyinTv.setTextColor(getResources().getColor(R.color.black));
			fubiaoTv.setTextColor(getResources().getColor(R.color.black));
			biaoyanTv.setTextColor(getResources().getColor(R.color.common));
			iv_back.setVisibility(View.GONE);
			ControlFmState(biaoyanFragment);
			break;
		case R.id.fubiao_tv:
			biandaoTv.setTextColor(getResources().getColor(R.color.black));
			boyinTv.setTextColor(getResources().getColor(R.color.black));
			biaoyanTv.setTextColor(getResources().getColor(R.color.black));
			fubiaoTv.setTextColor(getResources().getColor(R.color.common));
			iv_back.setVisibility(View.GONE);
			ControlFmState(fubiaoFragment);
			break;
		case R.id.shared_dialog_wxhaoyou:// 微信好有
			// 0 selects the friend chat scene in wechatShare.
			wechatShare(0);
			dialog.dismiss();
			break;

		case R.id.shared_dialog_wxpengyouquan:// 微信朋友圈
			// Any non-zero flag selects the moments timeline.
			wechatShare(1);
			dialog.dismiss();
			break;

		case R.id.shared_dialog_qqhaoyou:// qq好友
			ShareToQQ();
			dialog.dismiss();
			break;

		case R.id.shared_dialog_qqkongjian:// qq空间
			ShareToQQSpace();
			dialog.dismiss();
			break;

		case R.id.person_dialog_btn_close:// 取消对话框
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Builds a new full-screen dialog on each call and stores it in dialog, replacing the previous
	 * one, so onClick dismisses the most recent dialog.
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Applies the zero offset and MATCH_PARENT size set on wl to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons are looked up through the window after show(); each routes its click to
		// onClick via this.
		Button buttonClose = (Button) window
				.findViewById(R.id.person_dialog_btn_close); // 取消
		LinearLayout wxFriend = (LinearLayout) window
				.findViewById(R.id.shared_dialog_wxhaoyou);// 微信好友
		LinearLayout wxPyq = (LinearLayout) window
				.findViewById(R.id.shared_dialog_wxpengyouquan);// 微信朋友圈
		LinearLayout QQFriend = (LinearLayout) window
				.findViewById(R.id.shared_dialog_qqhaoyou);// qq好有
		LinearLayout Qzone = (LinearLayout) window
				.findViewById(R.id.shared_dialog_qqkongjian);// qq空间

		buttonClose.setOnClickListener(this);
		wxFriend.setOnClickListener(this);
		wxPyq.setOnClickListener(this);
		QQFriend.setOnClickListener(this);
		Qzone.setOnClickListener(this);

	}
	
	/**
	 * Shares a link to QQ friends with a thumbnail read from a file path on device storage.
	 */
	private void ShareToQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share.example/zt/shouji/");
		params.putString("title", "艺考宝");
		params.putString("summary",
				"艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl",
				"storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * qq空间分享
	 */
	private void ShareToQQSpace() {
		// Builds the same title, summary and link as ShareToQQ but takes the image from a remote
		// URL through imageUrl.
		Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share.example/zt/shouji/");
		params.putString("title", "艺考宝");
		params.putString("summary",
				"艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageUrl",
				"http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * 微信分享
	 * 
	 * @param flag 0 分享给好友，其他值分享到朋友圈
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The thumbnail is decoded from the app's icon drawable and attached to a web page
		// message.
		webpage.webpageUrl = "http://www.share.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "艺考宝";
		msg.description = "艺考宝手机客户端是艺考生的必备神器，百万艺考生都在用!";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);// 分享
	}

	// 腾讯回调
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
