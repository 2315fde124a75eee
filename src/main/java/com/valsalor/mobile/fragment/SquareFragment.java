/*
 * Shows a remote page in a WebView with a title that reloads it, a back arrow that steps back
 * through its history, and a share arrow that opens a full-screen dialog for WeChat and QQ
 * sharing. onCreateView builds the view once and keeps it in a field, so later calls only detach
 * it and rebind the title. The WebView settings, clients and first load run on every call, and
 * onResume loads the page again. The fragment itself is the click listener for the share arrow and
 * for every dialog button; onClick routes by view id to the share methods and then closes the
 * dialog that showShareDialog stored.
 */
package com.valsalor.mobile.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.valsalor.mobile.utils.Handler_Network;

/**
 * 广场页面
 * 
 */
public class SquareFragment extends Fragment implements OnClickListener {
	/**
	 * Inflated once and reused whenever the system asks for the view again, so the widgets and SDK
	 * handles below keep their state while the fragment object lives.
	 */
	private View view;

	/**
	 * Public so that VideoAndSquareFragment can call goBack on it from its own back arrow.
	 */
	public WebView wv_square_info;// 显示的内容
	private TextView title_square_name;// 广场的标题,点击刷新
	private Handler_Network network;
	private ImageView iv_back, iv_share;//返回箭头,分享箭头
	/**
	 * Set by showShareDialog each time the dialog opens; the share and close cases in onClick
	 * dismiss whichever dialog this holds.
	 */
	private Dialog dialog;
	private Tencent mTencent;// 腾讯分享
	private IWXAPI api;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still sit in the container from the previous view creation, and
		// Android refuses to add a view that already has a parent, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.square_info, null);
			// Both SDK handles are created only on the first inflation, together with the views,
			// and are shared by all the share methods.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()); // APP_ID是第一次创建应用时腾讯提供的APP_ID
			// IWXAPI 是第三方app和微信通信的openapi接口				
			api = WXAPIFactory.createWXAPI(getActivity(),
					"YOUR_WX_APP_ID");
			// 将该app注册到微信
			api.registerApp("YOUR_WX_APP_ID");
			//分享箭头			
			iv_share=(ImageView)view.findViewById(R.id.iv_share);
			
			//分享
			iv_share.setOnClickListener(this);
			
			// 网络状态判断
			network = new Handler_Network();

			wv_square_info = (WebView) view.findViewById(R.id.wv_square_info);// 显示的内容

			title_square_name = (TextView) view
					.findViewById(R.id.title_square_name);// 广场标题,点击刷新
			iv_back = (ImageView) view.findViewById(R.id.iv_back);
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wv_square_info.goBack();
				}
			});

		}
		// Runs on every call, outside the first-time branch, so the text and listener are set
		// again each time the view is returned.
		title_square_name.setText("我的广场");
		title_square_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wv_square_info.reload();

			}
		});

		// When the network is down a toast says so. The settings and clients below are applied
		// either way, because onResume loads the page regardless of this check.
		if (network.isNetworkAvailable(getActivity()) == false) {// 网络不可用
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT)
					.show();

		}
		// 支持javascript
		WebSettings ws = wv_square_info.getSettings();

		ws.setDomStorageEnabled(true);
		ws.setUseWideViewPort(false);
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(true);
		ws.setPluginState(PluginState.ON);// 使Flash插件可用
		ws.supportMultipleWindows();
		// The cache follows the pages' own HTTP headers, so a reload shows fresh content.
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setNeedInitialFocus(true);
		ws.setLoadWithOverviewMode(true);
		wv_square_info.setDrawingCacheEnabled(true);
		// Below API 19 images wait until the page has finished loading (onPageFinished).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wv_square_info.getSettings().setLoadsImagesAutomatically(true);
		} else {
			wv_square_info.getSettings().setLoadsImagesAutomatically(false);
		}

		// This first load starts before the clients below are attached; onResume loads the same
		// address again once the fragment resumes.
		wv_square_info.loadUrl("http://android.site.example/faxian.php");
		wv_square_info.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with http or https load in this same WebView, so they stay in its back
				// history. Any other scheme, or a null url (which leaves scheme null), is not
				// loaded, and returning true keeps the WebView from handling it as well. For
				// example, a tel: link is ignored.
				String scheme = url == null ? null : Uri.parse(url).getScheme();
				if ("http".equalsIgnoreCase(scheme)
						|| "https".equalsIgnoreCase(scheme)) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns image loading back on once a page is done, which on devices below API 19
				// is the point where images first load.
				view.getSettings().setLoadsImagesAutomatically(true);
			}
		});
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

			}
		};
		wv_square_info.setWebChromeClient(wvcc);
		return view;
	}

	@Override
	public void onResume() {
		// Each resume sends the WebView back to the start page, so a page opened earlier is
		// replaced in view by the start page.
		wv_square_info.loadUrl("http://android.site.example/faxian.php");
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		// Every case except the share arrow comes from a view inside the dialog, so dialog has
		// already been set by showShareDialog when those cases run.
		switch (v.getId()) {
		case R.id.iv_share:
			showShareDialog();
			break;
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
	protected void showShareDialog() {
		// A fresh layout and dialog are built on every tap, replacing whatever the dialog field
		// held.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Origin 0,0 and MATCH_PARENT in both directions make the transparent dialog cover the
		// whole window; onWindowAttributesChanged applies the edited attributes.
		wl.x = 0;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons are found through the dialog's window because they belong to the dialog
		// layout, not the fragment view; all of them report back to onClick.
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
		// The current time in milliseconds gives each request its own transaction string; two
		// requests in the same millisecond would share one.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 selects a chat session; any other flag, such as 1 or 2, posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}


	// 分享到QQ好友
	private void ShareToQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 设置分享类型
		params.putString("targetUrl",
				"http://www.site.example/zt/shouji/");
		params.putString("title",
				"示例应用");// 标题
		params.putString("summary","艺考生的必备神器,百万艺考生都在用...");// 摘要
		// The friend share names an image path on the device under imageLocalUrl, while the space
		// share passes a web address under imageUrl; otherwise the two Bundles match and both go
		// through shareToQQ.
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
