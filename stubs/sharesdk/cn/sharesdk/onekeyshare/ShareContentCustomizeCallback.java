/* Stand-in for ShareSDK with its OnekeyShare panel: the share sheet does nothing, written from this app's caller. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
