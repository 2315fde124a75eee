// Stand-in for the QQ SDK (not served by any registry): hands a share to the QQ app by an Intent
// to its package, carrying the share's Bundle; the listener hears onComplete when the Intent was
// started and onError when no activity takes it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
				.putExtra("appid", appId);
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			listener.onError(new UiError("QQ is not installed"));
			return;
		}
		activity.startActivity(intent);
		listener.onComplete(intent);
	}
}
