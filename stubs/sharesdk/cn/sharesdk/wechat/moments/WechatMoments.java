/* Stand-in for ShareSDK with its OnekeyShare panel: the share sheet does nothing, written from this app's caller. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
