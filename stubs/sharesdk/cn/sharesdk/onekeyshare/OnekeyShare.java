/* Stand-in for ShareSDK with its OnekeyShare panel, written from this app's caller: no share service, the sheet offers only the caller's own entries. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel. The platforms need the share service, which is not here: show() lists the entries the caller
 * added with setCustomerLogo (label and click), and a show() aimed at one platform opens nothing.
 */
public class OnekeyShare {

	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
	private String platform;

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
	}

	/**
	 * The logo is ignored; ShareSDK shows it in the panel beside the label.
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		labels.add(label);
		listeners.add(listener);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		if (platform != null || labels.isEmpty()) return;
		new AlertDialog.Builder(context)
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listeners.get(which).onClick(null);
					}
				})
				.show();
	}
}
