/*
 * Opens an asset by its path inside the assets folder through the context's AssetManager. A
 * missing file surfaces as IOException.
 */
package com.plugin.frameworklib.graph;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源读取
 */
public class ResourceUtils {

	/** 打开assets中的文件，调用方负责关闭 */
	public static InputStream getInputStreamFromAssets(Context context, String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}
}
