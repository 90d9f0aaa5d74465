/* Stand-in for ShareSDK with its OnekeyShare panel: the share sheet does nothing, written from this app's caller. */
package cn.sharesdk.framework;

/**
 * A share target, known by its NAME.
 */
public abstract class Platform {

	public abstract String getName();

	/** What is shared on one platform; nothing is sent in this stand-in. */
	public static class ShareParams {

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
