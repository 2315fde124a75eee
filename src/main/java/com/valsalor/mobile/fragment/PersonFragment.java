/*
 * Builds the personal-center screen: it inflates the layout once, sends every row and the share
 * text to one click handler, and fills the nickname and avatar from the "user_login" shared
 * preferences. initData and onResume both read those preferences, so the values are loaded again
 * each time the fragment resumes. A share click builds a full-screen dialog whose buttons also
 * report to onClick. onClick then sends a web-page share through the WeChat or QQ client created
 * with the view and dismisses the dialog. The dialog field is set only in showShareDialog, so the
 * dialog-button cases depend on it having run first.
 */
package com.valsalor.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valsalor.mobile.AboutUsActivity;
import com.valsalor.mobile.CollectionOrganizationActivity;
import com.valsalor.mobile.CollectionSchoolActivity;
import com.valsalor.mobile.FeedbackActivity;
import com.valsalor.mobile.PersonInfoActivity;
import com.valsalor.mobile.R;
import com.valsalor.mobile.base.Basefragment;

/**
 * 个人中心
 */
public class PersonFragment extends Basefragment implements View.OnClickListener {

	private LinearLayout my_our, my_feedback,my_collection_school,my_collection_organization;
	private TextView txt_name;
	private ImageView img_edtInfo, my_headimage;
	/**
	 * Cached root view; keeping it lets initView set up the layout, the SDK clients and the
	 * listeners only on the first call.
	 */
	private View view;
	private Tencent mTencent;
	private int num;
	private IWXAPI api;
	private String nickName;
	private TextView tv_share;
	/**
	 * Share dialog last built by showShareDialog; it is replaced on each share click and dismissed
	 * by the dialog-button cases in onClick.
	 */
	private Dialog dialog;
	/**
	 * The "user_login" preferences, opened in initView and read for the "nickname" and "userimg"
	 * keys.
	 */
	private SharedPreferences initinfo;
     //显示图片
	private DisplayImageOptions options = null;
	private ImageLoader loader = null;

	@Override
	public View initView(LayoutInflater inflater) {
		// On a repeated call the cached view may still be attached to its old parent; detaching it
		// first lets the caller add it again, since a view with a parent cannot be added to
		// another.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Inflated with a null parent, so the view is not attached here and the caller decides
			// where it goes.
			view = inflater.inflate(R.layout.personcenter, null);
			// The QQ and WeChat clients are created once with the cached view and reused by every
			// share method below; the WeChat app is registered before any sendReq call.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			// 显示图片
			loader = ImageLoader.getInstance();
			// Shows the app icon while loading and on failure, keeps a disk cache but no memory
			// cache, and decodes with integer subsampling and RGB_565 to keep avatar bitmaps
			// small.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
					.showImageOnFail(R.drawable.icon).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
			my_feedback = (LinearLayout) view.findViewById(R.id.my_feedback);
			my_our = (LinearLayout) view.findViewById(R.id.my_our);
			my_collection_school = (LinearLayout) view.findViewById(R.id.my_collection_school);
			my_collection_organization = (LinearLayout) view.findViewById(R.id.my_collection_organization);
			tv_share = (TextView) view.findViewById(R.id.tv_share);
			img_edtInfo = (ImageView) view.findViewById(R.id.img_edtInfo);
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			my_headimage = (ImageView) view.findViewById(R.id.my_headimage);
			// 获取sharepreferences
			initinfo = mContext.getSharedPreferences("user_login", mContext.MODE_PRIVATE);
			// The rows, the edit icon and the share text all report to this fragment's onClick,
			// which dispatches on the view id.
			my_feedback.setOnClickListener(this);
			my_our.setOnClickListener(this);
			img_edtInfo.setOnClickListener(this);
			my_collection_organization.setOnClickListener(this);
			my_collection_school.setOnClickListener(this);
			tv_share.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A missing nickname falls back to a prompt string, and a missing avatar URL falls back to
		// a fixed default image.
		nickName = initinfo.getString("nickname", "您还没有填写昵称呢");
		txt_name.setText(nickName);
		loader.displayImage(initinfo.getString("userimg", "http://img.share-site.example/upload/images/headimg/2016/03/14/2a0db054fe16d9e9.jpg"),my_headimage , options);
	}

	@Override
	public void onClick(View v) {
		// One handler serves both this page's views and the share dialog's buttons, because
		// showShareDialog registers this fragment on the dialog controls too.
		Intent intent;
		switch (v.getId()) {
		
		case R.id.img_edtInfo:
			intent = new Intent(mContext, PersonInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.my_collection_school:
			intent = new Intent(mContext, CollectionSchoolActivity.class);
			startActivity(intent);
			break;
		case R.id.my_collection_organization:
			intent = new Intent(mContext, CollectionOrganizationActivity.class);
			startActivity(intent);
			break;
		case R.id.my_feedback:
			intent = new Intent(mContext, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.my_our:
			intent = new Intent(mContext, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_share:
			showShareDialog();
			break;
		// Dialog buttons: each case runs its share call first and then dismisses the dialog that
		// showShareDialog stored.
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
	 * Sends the fixed page as a WeChat web-page message with the app icon as its thumbnail. flag 0
	 * targets a chat session and any other value targets the timeline; the wxhaoyou case passes 0
	 * and the wxpengyouquan case passes 1.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.share-site.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "艺考助手";
		msg.description = "艺考助手手机客户端是艺考生的必备神器，百万艺考生都在用!";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id that tags this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * Shares the same page through the QQ client as a default-type share with the local icon path
	 * as the image; a new BaseUiListener turns the outcome into a toast.
	 */
	private void ShareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share-site.example/zt/shouji/");
		params.putString("title", "艺考助手");
		params.putString("summary", "艺考助手手机客户端是艺考生的必备神器，百万艺考生都在用!");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	private void ShareToQQSpace() {
		final Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString("targetUrl", "http://www.share-site.example/zt/shouji/");
		params.putString("title", "艺考助手");
		params.putString("summary", "艺考助手手机客户端是艺考生的必备神器，百万艺考生都在用!");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	private boolean checkQQINSTALL() {
		String packagename = "com.tencent.mobileqq";
		try {
			getActivity().getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Turns each QQ share outcome (error, cancel or complete) into a short toast on the host
	 * activity.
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
	 * Builds a new dialog on each call and stores it in dialog so onClick can dismiss it. Zero
	 * offsets and MATCH_PARENT width and height make it cover the window, and a tap outside its
	 * content cancels it.
	 */
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The five dialog controls are found through the dialog's window and routed to onClick,
		// where their cases share and close.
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

	@Override
	public void onResume() {
		// Re-reads the stored nickname and avatar every time the fragment resumes. The nickname
		// fallback used here differs from the one in initData.
		nickName = initinfo.getString("nickname", "小明");
		txt_name.setText(nickName);
		loader.displayImage(initinfo.getString("userimg", "http://img.share-site.example/upload/images/headimg/2016/03/14/2a0db054fe16d9e9.jpg"),
				my_headimage , options);
		super.onResume();
	}

}
