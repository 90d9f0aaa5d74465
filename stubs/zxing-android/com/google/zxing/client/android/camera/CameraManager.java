/* Stand-in for the zxing Android client camera classes, written from this app's caller (zxing core is a real dependency). */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera with the preview size nearest the surface, and cuts a centred
 * rectangle of each preview frame for decoding.
 */
public final class CameraManager {
	private static CameraManager cameraManager;

	private Camera camera;

	private CameraManager() {
	}

	/**
	 * This stub ignores context; zxing's CameraManager keeps it for camera configuration.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** The caller attaches the holder and starts the preview. */
	public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
		}
		// 预览帧是横向的：长边对长边
		int longSide = Math.max(width, height);
		int shortSide = Math.min(width, height);
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null && !sizes.isEmpty()) {
			Camera.Size best = sizes.get(0);
			for (Camera.Size size : sizes) {
				if (Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
						< Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
					best = size;
				}
			}
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
		}
	}

	public Camera getCamera() {
		return camera;
	}

	/** The centred dstWidth x dstHeight part of a width x height frame (smaller if the frame is). */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, int dstWidth, int dstHeight) {
		int cropWidth = Math.min(dstWidth, width);
		int cropHeight = Math.min(dstHeight, height);
		return new PlanarYUVLuminanceSource(data, width, height, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
