/* Stand-in for ShareSDK with its OnekeyShare panel: the share sheet does nothing, written from this app's caller. */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
