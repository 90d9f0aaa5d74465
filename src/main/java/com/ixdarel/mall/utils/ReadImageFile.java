/*
 * Loads image files from disk into Bitmaps or Drawables, optionally downsampled, and rescales
 * bitmaps already in memory. The sized readers first call getOption, which reads only the image
 * bounds to choose a sample size, then decode the file stream with those options. Every method is
 * static and synchronized on the class, so only one runs at a time. Errors are logged through
 * LogUtil and usually turned into a null result.
 */
package com.ixdarel.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ReadImageFile {
	private static final String TAG ="ReadImageFile";

	public synchronized static Drawable readFileDrawable(String filePath,int imgWidth,int imgHeight) {
		try {
			if(filePath == null){
				// A null path yields an empty BitmapDrawable, while a missing file yields null.
				return new BitmapDrawable();
			}
			FileInputStream fin = new FileInputStream(filePath);

			BitmapFactory.Options option = getOption(filePath,imgWidth,imgHeight);

			Bitmap bm = BitmapFactory.decodeStream(fin, null, option);
			fin.close();
			return new BitmapDrawable(bm);
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, e);
			return null;
		} catch (IOException e) {
			LogUtil.e(TAG, e);
			return null;
		}
	}

	public synchronized static Bitmap readFileBitmap(String filePath) {
		try {
			FileInputStream fin = new FileInputStream(filePath);

			Bitmap bitmap = BitmapFactory.decodeStream(fin);
			fin.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, e);
			return null;
		} catch (IOException e) {
			LogUtil.e(TAG, e);
			return null;
		}
	}
	/**
	 * Unlike the other readers, an IOException other than FileNotFoundException is logged and
	 * rethrown, and a directory path returns null.
	 */
	public synchronized static Bitmap readFileBitmap(String filePath,int imgWidth,int imgHeight) throws IOException{
		try {
			File file = new File(filePath);
			if(file.isDirectory()){  
				System.out.println("图片不存在");  
				return null;  
			}else{

				FileInputStream fin = new FileInputStream(filePath);

				BitmapFactory.Options option = getOption(filePath,imgWidth,imgHeight);

				Bitmap bitmap = BitmapFactory.decodeStream(fin, null, option);
				fin.close();
				return bitmap;  
			}
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG,e);
			return null;
		}catch (IOException e){
			LogUtil.e(TAG, e);
			throw e;
		}
	}

	public synchronized static BitmapFactory.Options getOption(String filePath,int imgWidth,int imgHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
		// allocating pixels.
		BitmapFactory.decodeFile(filePath, options);  

		int photoHeight = options.outHeight;  
		int photoWidth = options.outWidth;  

		options.inDither = false;  
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;  
		options.inSampleSize = 1;

		// The zero checks keep the division below from dividing by zero.
		if (photoWidth != 0 && photoHeight != 0 && imgWidth != 0 && imgHeight != 0 ) {
			// Averages the two shrink ratios with integer division, e.g. a 2000x1500 photo for a
			// 500x500 target gives (4+3)/2 = 3; a source smaller than the target gives 0, which
			// the decoder treats as 1.
			int scale = (photoWidth / imgWidth + photoHeight / imgHeight) / 2;
			options.inSampleSize = scale;
		}
		// Must be reset so the real decode returns pixels instead of only bounds.
		options.inJustDecodeBounds = false;

		return options;
	}

	/**
	 * Fits the bitmap inside dst_w by dst_h keeping its aspect ratio, e.g. 400x200 into 100x100
	 * has ratio 2 > 1, so both axes scale by 0.25 to 100x50; a non-positive target returns the
	 * input unchanged.
	 */
	public synchronized static Bitmap imageScaleMax(Bitmap bitmap,int dst_w,int dst_h){ 
		if(dst_w>0 && dst_h>0){

			float src_w = bitmap.getWidth();
			// 源图片的高度 
			float src_h = bitmap.getHeight();
			float px,py;
			// 按宽高比选择以宽或高为准等比缩放
			if(src_w/src_h > (float)dst_w/dst_h){
				px = dst_w / src_w;
				py = dst_w / src_w;
			}else{
				px = dst_h / src_h;
				py = dst_h / src_h;
			}

			Matrix matrix = new Matrix(); 
			matrix.postScale(px, py); 
			Bitmap dstbmp = Bitmap.createBitmap(bitmap,0,0,(int)src_w,(int)src_h,matrix, true); 
			return dstbmp; 
		}
		return bitmap;

	}
	/**
	 * Stretches each axis independently to exactly dst_w by dst_h, so the aspect ratio may change;
	 * a non-positive target returns the input unchanged.
	 */
	public synchronized static Bitmap imageScale(Bitmap bmp,int dst_w,int dst_h){ 
		if(dst_w>0 && dst_h>0){

			int src_w = bmp.getWidth();
			// 源图片的高度 
			int src_h = bmp.getHeight(); 
			// 缩放比例 
			float scale_w = (float)dst_w/src_w;
			float scale_h = (float)dst_h/src_h; 
			Matrix matrix = new Matrix(); 
			matrix.postScale(scale_w, scale_h); 
			Bitmap dstbmp = Bitmap.createBitmap(bmp,0,0,src_w,src_h,matrix, true); 
			return dstbmp; 
		}
		return bmp;

	}

}
