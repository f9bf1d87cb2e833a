// Stand-in for the host runtime's image service: blocking bitmap decoding from a path or URI, and static or data images shown on a target.
package com.artech.base.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.artech.controls.common.IViewDisplayImage;
import com.fedorvlasov.lazylist.ImageLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImagesService {
	public Bitmap getBitmap(Context context, String uri) {
		try (InputStream in = open(context, uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			Services.Log.debug("Images", e);
			return null;
		}
	}

	private static InputStream open(Context context, String uri) throws IOException {
		String scheme = Uri.parse(uri).getScheme();
		if (scheme == null)
			return new FileInputStream(uri);
		if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
			return new URL(uri).openStream();
		return context.getContentResolver().openInputStream(Uri.parse(uri));
	}

	public void showStaticImage(Context context, IViewDisplayImage target, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			Services.Log.warning("No drawable named " + name);
			return;
		}
		Drawable drawable = context.getDrawable(id);
		new Handler(Looper.getMainLooper()).post(() -> target.setImageDrawable(drawable));
	}

	public void showDataImage(Context context, IViewDisplayImage target, String uri, boolean option1, boolean option2) {
		new Thread(() -> {
			Bitmap bitmap = ImageLoader.getBitmap(context, uri);
			if (bitmap != null)
				new Handler(Looper.getMainLooper()).post(() -> target.setImageBitmap(bitmap));
		}).start();
	}
}
