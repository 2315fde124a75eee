// Stand-in for the WeChat SDK (not served by any registry): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when WeChat is not there to take it. */
	boolean sendReq(SendMessageToWX.Req req);
}
