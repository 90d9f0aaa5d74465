/* Stand-in for ShareSDK with its OnekeyShare panel: the share sheet does nothing, written from this app's caller. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
