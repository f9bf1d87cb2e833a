// Stand-in for the host-bundled lazy image loader: an in-memory bitmap cache and cache files named after a hash of the URL.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;

import com.artech.base.services.Services;
import com.artech.common.StorageHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<>());

	public static File getCachedImageFile(String url) {
		return new File(StorageHelper.getCacheStorageDirectory(false), Integer.toHexString(url.hashCode()));
	}

	public static void clearMemoryCache() {
		memoryCache.clear();
	}

	public static Bitmap getBitmap(Context context, String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null && (bitmap = Services.Images.getBitmap(context, url)) != null)
			memoryCache.put(url, bitmap);
		return bitmap;
	}
}
