/*
 * Shows a web page in a WebView with a title-bar back button and a share button, and sends share
 * requests through the QQ and WeChat SDKs. onCreateView builds the view, the SDK clients and the
 * popup once, then reuses the cached view on later calls. Tapping share opens a full-screen dialog
 * whose items all route back to onClick, which sends the share through the matching helper and
 * then dismisses the dialog. Because of this, onClick depends on showShareDialog having set the
 * dialog field first. The inner WebViewClient diverts tel: and market: links and keeps the back
 * button visible only while the WebView has history.
 */
package com.valsalor.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.valsalor.mobile.widget.ShapeLoadingDialog;

public class BaoBanFragment extends Fragment implements OnClickListener {
	private Tencent mTencent;
	private ShapeLoadingDialog shapeLoadingDialog;
	private WebView baobanWebView;
	private ImageView canBackLeftImageView, iv_share, tv_back;
	private PromotionWebViewClient promotionWebViewClient;
	private IWXAPI api;
	private Dialog dialog;
	private View mpopView, view;
	private PopupWindow mPopupWindow;
	/**
	 * Popup size in pixels, taken from the display metrics in initPopWindow.
	 */
	private int width, height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in a field. On later calls it is detached from its
		// old parent, because adding a view that still has a parent throws IllegalStateException;
		// the SDK clients are not created again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// 实例化腾讯分享对象
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			// 实例化微信分享对象
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			// Registers the same app id that was passed to createWXAPI, before any api.sendReq
			// call in wechatShare.
			api.registerApp("YOUR_WECHAT_APP_ID");
			initView(inflater);
			initPopWindow();
		}
		// The loading dialog is rebuilt on every call, including the cached-view path.
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		shapeLoadingDialog.setLoadingText("加载中...");
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initPopWindow() {

		mpopView = View.inflate(getActivity(), R.layout.view_select1_list, null);
		tv_back = (ImageView) mpopView.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// Multiplying then dividing by the same integer leaves the value unchanged (1080 * 4 / 4 =
		// 1080), so the popup covers the whole display.
		width = getResources().getDisplayMetrics().widthPixels * 4 / 4;
		height = getResources().getDisplayMetrics().heightPixels * 5 / 5;
		mPopupWindow = new PopupWindow(mpopView, width, height);

		// An ARGB colour with alpha 0x30 gives a mostly transparent dark backdrop behind the popup
		// content.
		ColorDrawable dw = new ColorDrawable(0x30000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// The popup takes focus and touches, but outside touches do not close it, so the tv_back
		// listener above is what dismisses it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
	}

	/*
	 * 初始化布局
	 */
	private void initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.baoban_fragment, null);
		// 栏目站webView
		baobanWebView = (WebView) view.findViewById(R.id.baoban_webview);
		// 回退键
		canBackLeftImageView = (ImageView) view.findViewById(R.id.iv_title_bar_left);
		// With this client installed, links open inside this WebView, and shouldOverrideUrlLoading
		// can divert tel: and market: links.
		promotionWebViewClient = new PromotionWebViewClient();
		baobanWebView.setWebViewClient(promotionWebViewClient);

		WebSettings setting = baobanWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		setting.setNeedInitialFocus(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setLoadsImagesAutomatically(true);
		setting.setDomStorageEnabled(true);
		setting.setSupportMultipleWindows(true);
		setting.setAllowFileAccess(true);
		setting.setAllowContentAccess(true);
		setting.setAppCacheEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSaveFormData(true);
		setting.setSavePassword(true);
		setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); 
		setting.setSupportZoom(true);
		
		//js调试（开启）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// This static switch exists from API 19 and applies to every WebView in the process,
			// not only this one.
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Initial page load; onPageFinished then decides whether the back icon is shown.
		baobanWebView.loadUrl("http://www.sample-site.example");

		// 分享按钮
		iv_share = (ImageView) view.findViewById(R.id.iv_share);

		// The fragment itself handles the share tap; onClick dispatches by view id.
		iv_share.setOnClickListener(this);

		// 回退键的监听器
		canBackLeftImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 可回退时返回上一页
				 if(baobanWebView.canGoBack()){
					 // When there is no history nothing happens; onPageFinished normally hides the
					 // icon in that state.
					 baobanWebView.goBack();
				 }
			}
		});

	}

	/**
	 * Builds a new dialog on every tap and overwrites the dialog field that onClick later
	 * dismisses.
	 */
	protected void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

		// Pushes the edited position and MATCH_PARENT size back to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		// 点击外边可取消
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The views are looked up through the window after show(), where setContentView placed the
		// layout; each one is wired to this fragment's onClick.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Apart from iv_share, every case calls dialog.dismiss(), so it assumes showShareDialog
		// has already run and set the dialog field.
		switch (v.getId()) {
		// 点击分享
		case R.id.iv_share:
			showShareDialog();
			break;

		case R.id.shared_dialog_wxhaoyou:
			// Flag 0 selects a chat with a friend in wechatShare.
			wechatShare(0);
			dialog.dismiss();
			break;

		case R.id.shared_dialog_wxpengyouquan:
			// Flag 1 selects the timeline scene.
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

		// 分享框的取消按钮
		case R.id.person_dialog_btn_close:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 分享到QQ
	 */
	private void ShareToQQ() {
		// Default-type QQ share: a link with a title, a summary and an image given as a local file
		// path.
		Bundle params = new Bundle();
		// 分享类型
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// 点击跳转URL
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.sample-site.example/zt/shouji/");

		// 标题
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例应用");
		// 分享图标 一般为您的APP图标
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, "storage/emulated/0/app/icon.png");
		// 摘要描述
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "艺考生的必备神器,百万艺考生都在用...");

		// The outcome comes back through BaseUiListener, which shows a toast.
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}


	/**
	 * QQ分享空间
	 */

	private void ShareToQQSpace()
	{
		// Same bundle as ShareToQQ except that the image is a remote URL rather than a local path;
		// it is sent through the same shareToQQ call.
		Bundle params = new Bundle();
		// 分享类型
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// 点击跳转连接 
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.sample-site.example/zt/shouji/");
		// 标题
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例应用");
		// 分享图标 一般为您的APP图标
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		// 摘要描述
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "艺考生的必备神器,百万艺考生都在用...");

		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * 执行分享
	 *            0为分享至微信好友；1为分享至朋友圈
	 */
	private void wechatShare(int flag) {
		// Wraps the fixed link in a webpage message carrying a title, a description and a
		// thumbnail.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.sample-site.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "示例应用";
		msg.description = "示例应用手机客户端是艺考生的必备神器，百万艺考生都在用!";
		// The thumbnail is decoded from the app's icon drawable on each share.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, labels this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 0 selects WXSceneSession; any other value, including 1, selects WXSceneTimeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * Turns each QQ share callback into a short toast, using the fragment's current activity.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(getActivity(), "分享出错", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		}
	}

	public class PromotionWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means the link was handled here and the WebView does not load it;
			// false lets the WebView load it normally.
			boolean urlFinished = true;
			if (TextUtils.isEmpty(url) == false && url.startsWith("tel:")) {
				String telPhone = url.replaceAll("//", "");
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telPhone));
				startActivity(dialIntent);
				// The current page is reloaded after the dialer intent is started.
				view.reload();
			} else if (TextUtils.isEmpty(url) == false && url.startsWith("market:")) {
				Intent camIntent = new Intent(Intent.ACTION_VIEW);
				// The clicked URL's details are ignored; the store page opened is always the one
				// for this app's own package name.
				camIntent.setData(Uri.parse("market://details?id="
						+ getActivity().getPackageName()));
				// resolveActivity returns null when no installed app handles market: URIs; the
				// code shows a toast instead of starting the intent, which would otherwise throw
				// ActivityNotFoundException.
				if (camIntent.resolveActivity(getActivity()
						.getPackageManager()) != null) {
					getActivity().startActivity(camIntent);
				} else {
					Toast.makeText(getActivity(), "您的系统中没有安装应用市场", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				urlFinished = false;
			}
			return urlFinished;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after each page finishes, so the back icon tracks whether the WebView now has
			// history.
			if (baobanWebView.canGoBack()) {
				canBackLeftImageView.setVisibility(View.VISIBLE);
			} else {
				canBackLeftImageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 默认实现会取消加载证书无效的页面
			super.onReceivedSslError(view, handler, error);
		}

	}

}
