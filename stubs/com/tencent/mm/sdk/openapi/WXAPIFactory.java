// Stand-in for the WeChat SDK (not served by any registry): sends a request to the WeChat app by
// an Intent to its package that carries the request's fields.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registeredId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("appid", registeredId)
						.putExtra("transaction", req.transaction).putExtra("scene", req.scene)
						.putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
						.putExtra("title", req.message.title).putExtra("description", req.message.description)
						.putExtra("thumbData", req.message.thumbData);
				if (intent.resolveActivity(context.getPackageManager()) == null) {
					return false;
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
