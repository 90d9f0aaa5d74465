/*
 * Feeds a synthetic camera frame that holds a QR code into the ETM scanner and checks that the
 * decoded serial gets bound. The test reports the preview surface itself, waits for the scanner's
 * autofocus request, and answers it. It then delivers one preview frame sized to the camera's
 * preview parameters. frame builds that NV21 buffer from a ZXing-encoded QR image. Success is read
 * from the started MainActivity, the serial saved by BindETMManager and the toast, and the
 * activity is paused, stopped and destroyed at the end.
 */
package com.ixdarel.wujixian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.old.bindEtm.BindETMManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class WuxianjiQRCodeCameraTest extends ServerTest {

	/** A preview frame (NV21: the luminance plane, then the chroma) with the QR code in its centre. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The QR image is 150x150 pixels. A frame narrower or shorter than that makes left or top
		// negative, and part of the code is cut off.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
		// NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
		// so a 640x480 frame needs 640*480*3/2 = 460800 bytes.
		byte[] data = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the frame decodes as grayscale. The loop below overwrites only
		// the luminance plane.
		Arrays.fill(data, (byte) 128);
		// Centres the code; for example, (640-150)/2 = 245 pixels from the left.
		int left = (width - qr.getWidth()) / 2;
		int top = (height - qr.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int qx = x - left;
				int qy = y - top;
				boolean black = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
				// Dark modules become luminance 0 and everything else 255, which gives the decoder
				// full contrast.
				data[y * width + x] = black ? (byte) 0 : (byte) 255;
			}
		}
		return data;
	}

	@Test
	public void aScannedEtmCodeIsDecodedAndBound() throws Exception {
		// WuxianjiBindETMActivity opens the scanner with a plain intent
		ActivityController<WuxianjiQRCodeCamera> c = Robolectric.buildActivity(WuxianjiQRCodeCamera.class, new Intent()).setup();
		WuxianjiQRCodeCamera a = c.get();
		// the platform reports the preview surface
		SurfaceView surface = a.findViewById(R.id.surface_camera);
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric does not create the surface itself, so each registered callback is told it
		// was created before the camera is read from CameraManager.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);

		Camera camera = CameraManager.get().getCamera();
		ShadowCamera sc = shadowOf(camera);
		// Waits until the scanner has asked for autofocus, then reports that focus succeeded.
		waitFor(sc::hasRequestedAutoFocus);
		sc.invokeAutoFocusCallback(true, camera);
		// The frame is built at the camera's own preview size, so its dimensions match what the
		// decoder expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		sc.invokePreviewCallback(frame("http://m.shop.example/etm/bind?etmSerial=ETM13000131", size.width, size.height));

		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it found.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("ETM13000131", BindETMManager.getInstance(RuntimeEnvironment.getApplication()).getSavedETM().getEtmSerial());
		assertEquals("绑定ETM成功", ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
	}
}
