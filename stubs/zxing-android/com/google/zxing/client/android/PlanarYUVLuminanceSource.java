/* Stand-in for the zxing Android client camera classes, written from this app's caller (zxing core is a real dependency). */
package com.google.zxing.client.android;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y plane) of a YUV preview frame, cropped to a rectangle.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;

	/**
	 * Unlike zxing's class, this ignores dataHeight and never checks that the crop fits.
	 */
	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
		super(width, height);
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}
}
