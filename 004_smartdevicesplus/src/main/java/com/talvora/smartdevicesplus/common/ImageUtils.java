/*
 * Static image helpers: they save bitmaps as PNG files in a cache or images directory, scale and
 * round bitmaps, and convert between bitmaps, files and Base64 text. They also turn a local path,
 * content URI or web URL into a local File, decode files with downsampling, and build tinted or
 * text drawables. The two directory fields are shared static state, created lazily on first use by
 * the file helpers through resolveFile. Most file and network helpers swallow failures and return
 * null, so callers must check results. When decoding runs out of memory, decodeFile and
 * getScaledBitmap clear the ImageLoader memory cache.
 */
package com.talvora.smartdevicesplus.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.applandeo.materialcalendarview.CalendarUtils;
import com.artech.application.MyApplication;
import com.artech.base.services.IDeviceService;
import com.artech.base.services.Services;
import com.artech.common.StorageHelper;
import com.talvora.smartdevicesplus.R;
import com.fedorvlasov.lazylist.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

@SuppressWarnings({"unused", "SameParameterValue"})
public final class ImageUtils
{
	// Set lazily by ensureCacheDirectory and ensureImagesDirectory and never reset afterwards;
	// access is not synchronized.
	private static File cacheDirectory;
	private static File imagesDirectory;

	// Creates the directory on the first call and ignores failures, so a missing directory only
	// shows up later as a failed write, which the save helpers turn into null.
	private static void ensureCacheDirectory() {
		if (cacheDirectory == null) {
			// Initialize cache directory.
			cacheDirectory = StorageHelper.getCacheStorageDirectory(false);

			try {
				if (!cacheDirectory.exists())
					cacheDirectory.mkdirs();
			}
			catch (Exception ignored) {
			}
		}
	}

	private static void ensureImagesDirectory() {
		if (imagesDirectory == null) {
			// Initialize images directory.
			imagesDirectory = StorageHelper.getStorageDirectory("images");

			try {
				if (!imagesDirectory.exists())
					imagesDirectory.mkdirs();
			}
			catch (Exception ignored) {
			}
		}
	}

	// Adds .png only when the name has no dot anywhere, so a name such as a.b gets no PNG
	// extension.
	private static String appendPngExtension(String filename) {
		if (!filename.contains("."))
			filename += ".png";

		return filename;
	}

	// Returns where a temp file with this name would be, without creating the file; the result is
	// null only if resolving throws.
	@SuppressWarnings("WeakerAccess")
	public final static Uri getFileTempPath(String filename) {
		try {
			File fFile = resolveFile(filename, true /* temp */);
			return Uri.fromFile(fFile);
		}
		catch (Exception e) {
			return null;
		}
	}

	// temp chooses the cache directory, otherwise the images directory; either one is created on
	// demand.
	private static File resolveFile(String filename, boolean temp) {
		File fFile;

		filename = appendPngExtension(filename);
		if (temp) {
			ensureCacheDirectory();
			fFile = new File(cacheDirectory, filename);
		}
		else {
			ensureImagesDirectory();
			fFile = new File(imagesDirectory, filename);
		}

		return fFile;
	}

	// Writes the bitmap as PNG into the cache directory, replacing any file with the same name,
	// and returns a file URI, or null on any failure.
	@SuppressWarnings("WeakerAccess")
	public final static Uri saveBitmapToTempPath(Bitmap b, String filename) {
		try {
			File fFile = resolveFile(filename, true /* temp */);

			FileOutputStream out = new FileOutputStream(fFile);
			b.compress(Bitmap.CompressFormat.PNG, 85, out);
			out.flush();
			out.close();

			return Uri.fromFile(fFile);
		}
		catch (Exception e) {
			return null;
		}
	}

	// Same steps as saveBitmapToTempPath, but writes into the images storage directory.
	@SuppressWarnings("WeakerAccess")
	public final static Uri saveBitmapToPublicPath(Bitmap b, String filename) {
		try {
			File fFile = resolveFile(filename, false /* temp */);

			FileOutputStream out = new FileOutputStream(fFile);
			b.compress(Bitmap.CompressFormat.PNG, 85, out);
			out.flush();
			out.close();

			return Uri.fromFile(fFile);
		}
		catch (Exception e) {
			return null;
		}
	}

	// Uses a random UUID as the name, so each call writes a new file.
	@SuppressWarnings("WeakerAccess")
	public final static Uri saveBitmapToRandomTempPath(Bitmap b) {
		return saveBitmapToTempPath(b, getRandomImageName());
	}

	// Captures the view's current drawing as a bitmap scaled to fit within width and height. A
	// view without a background gets a temporary white one so transparent areas come out white,
	// and the null background is put back afterwards. Resizing happens before the drawing cache is
	// turned off, because the cached bitmap belongs to the view. Returns null if the view produced
	// no cache.
	@SuppressWarnings("UnusedReturnValue")
    public final static Bitmap takeControlPrint(View view, int width, int height) {

		Drawable background = view.getBackground();
		if (background == null)
			view.setBackgroundColor(Color.WHITE);

		view.setDrawingCacheEnabled(true);
		Bitmap b = view.getDrawingCache();

		if (b != null)
			b = resizeBitmap(b, width, height);

		view.setDrawingCacheEnabled(false);
		if (background == null)
			view.setBackground(null);

		return b;
	}

    // Scales the bitmap evenly so it fits within maxWidth by maxHeight, using the larger of the
    // two ratios; a limit of 0 is ignored. Example: 800x600 with limits 400 and 400 gives ratios 2
    // and 1.5, so the result is 400x300. With both limits 0 or less, the target keeps the source
    // size. A ratio below 1 enlarges a smaller bitmap.
    public final static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		// Se define un Rect para el tamaño original del bitmap
		RectF originalBitmap = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		//Se define un rect ztamaño objetivo
		RectF targetBitmap = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Se define una matriz para aplicar la escala
		Matrix scaleMatrix = new Matrix();

		if(maxHeight > 0 || maxWidth > 0){

			float ratio = 0;
			float ratioWidth = 0;
			float ratioHeight = 0;

			if(maxHeight!=0)
				ratioHeight = (float)originalBitmap.bottom / (float)maxHeight;
			if(maxWidth!=0 )
				ratioWidth = (float)originalBitmap.right / (float)maxWidth;

			if(ratioWidth>ratioHeight){
				ratio = ratioWidth;
			}else{
				ratio = ratioHeight;
			}

			targetBitmap.bottom = bitmap.getHeight() / ratio;
			targetBitmap.right = bitmap.getWidth() / ratio;
		}

		// Both rects start at the origin and keep the source aspect ratio, so CENTER yields a pure
		// scale.
		scaleMatrix.setRectToRect(originalBitmap, targetBitmap, Matrix.ScaleToFit.CENTER);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
	}

    // Encodes as PNG, then as Base64 with DEFAULT flags, which split the text into lines.
    @SuppressWarnings("WeakerAccess")
    public final static String getBase64(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	// Returns null when the decoded bytes are not an image BitmapFactory can read.
	@SuppressWarnings("WeakerAccess")
	public final static Bitmap getFromBase64(String imageBase64) {
		byte[] b = Base64.decode(imageBase64, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(b, 0, b.length);
		return decodedByte;
	}

	// Reads the whole file into memory with a single read call and encodes it; if reading fails it
	// logs and returns null.
	@SuppressWarnings("WeakerAccess")
	public final static String getBase64(File file) {

		int size = (int) file.length();
		byte[] bytes = new byte[size];

		String base64 = null;

		try {
			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
			buf.read(bytes, 0, bytes.length);
			buf.close();
			base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			Utils.logError("Cannot get Base64 information.");
			Utils.logDebugMessage("SmartDevicesPlusEO", e.toString());
		}

		return base64;
	}

    // Asks the application's UriMaker for an image URL by reflection, trying getImageUrl first and
    // then makeImagePath, each taking one String. Any failure, including a missing method or a
    // null result, moves on to the next attempt, and as a last resort the input is returned
    // unchanged.
    private static String resolveImageUrl(String url){
	    try{
            Method method = MyApplication.getApp().UriMaker.getClass().getMethod("getImageUrl", String.class);
            return method.invoke(MyApplication.getApp().UriMaker, url).toString();

        }catch (Exception e){
            try{
                Method method = MyApplication.getApp().UriMaker.getClass().getMethod("makeImagePath", String.class);
                return method.invoke(MyApplication.getApp().UriMaker, url).toString();

            }catch (Exception e1){
                return url;
            }
        }
    }

    // Turns a path into a local File. A non-local path is first resolved through resolveImageUrl.
    // A local path is used directly, with a file URI reduced to its path. Anything else is copied
    // from a content URI or URL into the ImageLoader cache file for that path. Returns null on any
    // failure, and a local path is returned without checking that the file exists.
    @SuppressWarnings("WeakerAccess")
    public final static File getFile(String path) {

        File file = null;
        try {
            if (!StorageHelper.isLocalFile(path))
                path = resolveImageUrl(path);
            if (StorageHelper.isLocalFile(path)) {
                if (path.startsWith("file"))
                    path = Uri.parse(path).getPath();

                file = new File(path);
            } else {
                File imgFile = ImageLoader.getCachedImageFile(path);
                InputStream in = null;

                Uri uriTest = Uri.parse(path);
                // A content URI needs the ContentResolver; other schemes are opened as
                // java.net.URL streams.
                if("content".equalsIgnoreCase(uriTest.getScheme())){
                    ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
                    in = resolver.openInputStream(uriTest);
                }else{
                    URL url2 = new URL(path);
                    in = url2.openStream();
                }

                if (in != null) {
                    // Overwrites any earlier cached copy.
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    IOUtils.copy(in, fos);
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(fos);

                    file = imgFile;
                }
            }
        } catch (Exception ignored) {
        }

        return file;
    }

	// Draws the bitmap through a clamped shader into a width by height rounded rectangle with
	// corner radius pixels. The source is not scaled, so it sits at the top left and its edge
	// pixels stretch if it is smaller.
	@SuppressWarnings("unused")
    public static Bitmap getRound(Bitmap bitmap, int width, int height, int pixels) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShader(shader);

        RectF rect = new RectF(0.0f, 0.0f, width, height);
        canvas.drawRoundRect(rect, pixels, pixels, paint);
        return output;
    }

	// Builds an opaque mask from a rounded rectangle plus a square quadrant for each corner that
	// should stay sharp. It then draws the input with SRC_IN so the input shows only inside the
	// mask. pixels is in dp: 8 at density 2.0 gives a 16 px radius. Only the mask colour's alpha
	// matters, and the input is drawn unscaled at the origin.
	@SuppressWarnings("unused")
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels, int w, int h, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        final float densityMultiplier = context.getResources().getDisplayMetrics().density;
        final float roundPx = pixels * densityMultiplier;

        paint.setAntiAlias(true);
        // Clears to fully transparent so areas outside the mask stay transparent after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // make sharp corners where needed
        if (squareTL) {
            canvas.drawRect(0, 0, w / 2, h / 2, paint);
        }
        if (squareTR) {
            canvas.drawRect(w / 2, 0, w, h / 2, paint);
        }
        if (squareBL) {
            canvas.drawRect(0, h / 2, w / 2, h, paint);
        }
        if (squareBR) {
            canvas.drawRect(w / 2, h / 2, w, h, paint);
        }

        //Now we apply the rest of the image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, 0, 0, paint);

        return output;
    }



	public static String getRandomImageName() {
		return UUID.randomUUID().toString();
	}

	// Decodes a file into a bitmap and returns null for a null or missing file, an I/O error or
	// running out of memory. With blSharedControlPrint the image is decoded at full size.
	// Otherwise a bounds-only pass reads the dimensions and the image is decoded downsampled. The
	// sample size is btmTemp, or the result of calculateSampleSize when btmTemp is 0.
	@SuppressWarnings("WeakerAccess")
    public static Bitmap decodeFile(File f, int btmTemp, boolean blSharedControlPrint) {
		if (f == null) {
			return null;
		}

		boolean bExists = f.exists();
		if (!bExists) {
			return null;
		}

		Bitmap b = null;

		if (blSharedControlPrint) {
			try {
				// Decode the full image
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = false;
				o.inSampleSize = 1;

				// Purgeable decoding is requested only before Lollipop; later versions ignore
				// these options.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					o.inPurgeable = true;
					o.inInputShareable = true;
				}

				// 16 KB scratch buffer for the decoder.
				o.inTempStorage = new byte[16 * 1024];
				FileInputStream fis = new FileInputStream(f);
				try {
					b = BitmapFactory.decodeStream(fis, null, o);
				} finally {
					IOUtils.closeQuietly(fis);
				}
			} catch (IOException e) {
				return null;
			} catch (OutOfMemoryError e) {
				ImageLoader.clearMemoryCache();
				Services.Log.error(e);
				return null;
			}
		} else {
			try {
				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream fisBounds = new FileInputStream(f);
				try {
					BitmapFactory.decodeStream(fisBounds, null, o);
				} finally {
					IOUtils.closeQuietly(fisBounds);
				}

				final int REQUIRED_SIZE;
				if (btmTemp == 0)
					REQUIRED_SIZE = calculateSampleSize(o, false);
				else
					REQUIRED_SIZE = btmTemp;

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = REQUIRED_SIZE;
				o2.inTempStorage = new byte[16 * 1024];

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					o2.inPurgeable = true;
					o2.inInputShareable = true;
				}

				FileInputStream fisDecode = new FileInputStream(f);
				try {
					b = BitmapFactory.decodeStream(fisDecode, null, o2);
				} finally {
					IOUtils.closeQuietly(fisDecode);
				}
				// Exact target size: the original dimensions divided by the sample size.
				int nScaledWidth = o.outWidth / REQUIRED_SIZE;
				int nScaledHeight = o.outHeight / REQUIRED_SIZE;

				// The decoder rounds inSampleSize down to a power of two, so it can return a
				// bitmap larger than requested. Example: 3000x2000 with sample size 3 targets
				// 1000x666, but decoding uses 2 and gives 1500x1000. That bitmap is then scaled
				// down and the larger one recycled.
				if (nScaledWidth < o2.outWidth || nScaledHeight < o2.outHeight) {
					Services.Log.warning("Using createScaledBitmap to resize to scale " + REQUIRED_SIZE);

					Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, nScaledWidth, nScaledHeight, false);
					b.recycle();
					b = scaledBitmap;
				}
			} catch (IOException e) {
				return null;
			}
			catch (OutOfMemoryError e){
				ImageLoader.clearMemoryCache();
				Services.Log.error(e);
				return null;
			}
		}

		return b;
	}

	// Finds the smallest whole scale at which both dimensions fit the target. The target is the
	// device's smallest screen width converted from dips to pixels, or 500 when the flag is set;
	// the caller here passes false. Example: 3000x2000 with a 1080 target tries 2, where 1500 is
	// too wide, then 3, giving 1000x666, and returns 3. Dimensions already within the target
	// return 1.
	private static int calculateSampleSize(BitmapFactory.Options o, boolean blSharedControlPrint) {
		int REQUIRED_SIZE;
		if (!blSharedControlPrint) {
			IDeviceService device = Services.Device;
			REQUIRED_SIZE = device.dipsToPixels(device.getScreenSmallestWidth());
		} else {
			REQUIRED_SIZE = 500;
		}
		// Find the correct scale value.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp > REQUIRED_SIZE || height_tmp > REQUIRED_SIZE) {
				scale++;
				width_tmp = o.outWidth / scale;
				height_tmp = o.outHeight / scale;
			} else {
				break;
			}
		}
		return scale;
	}

    // Wraps decodeFile for a path string and also catches out-of-memory errors raised outside its
    // decoding steps.
    @SuppressWarnings("WeakerAccess")
    public static Bitmap getScaledBitmap(String path, int btmTemp, boolean blSharedControlPrint) {
    	try {
            File f = new File(path);
            return decodeFile(f, btmTemp, blSharedControlPrint);
        }catch (OutOfMemoryError e){
			ImageLoader.clearMemoryCache();
			Services.Log.error(e);
			return null;
		}
    }

	// Deletes the file if it exists and ignores all errors.
	@SuppressWarnings("WeakerAccess")
	public static void deleteTempFile(String path) {
		try {
            File file =  new File(path);
            if(file.exists()) {
                file.delete();
            }
        }catch (Exception ignored){
        }
	}

    // Returns a mutated copy of the drawable, so tinting does not change other drawables loaded
    // from the same resource; with a null color the copy is left untinted. The SRC_IN tint
    // replaces the colour but keeps the shape's alpha.
    @SuppressWarnings("unused")
    public static Drawable getDrawableWithColor(Context context, int id, Integer color) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable = drawable.getConstantState().newDrawable().mutate();

        if(color != null) {
            DrawableCompat.setTint(drawable, color);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    // Layers a tinted circle under white text from CalendarUtils, with the text size given as 12.
    public static Drawable getCircleDrawableWithText(Context context, String text, Integer color) {
        Drawable drawableCircle = getDrawableWithColor(context, R.drawable.sdp_circle, color);
        Drawable drawableText = CalendarUtils.getDrawableText(context, text,
          null, android.R.color.white, 12);

        return new LayerDrawable(new Drawable[] {drawableCircle, drawableText});
    }

    // Tinted single dot, inset 100 px on the left and the right.
    public static Drawable getOneDots(Context context, Integer colorResourceId) {
        Drawable one = getDrawableWithColor(context, R.drawable.cal_dot_one_icon, colorResourceId);

        return new InsetDrawable(one, 100, 0, 100, 0);
    }

    // Untinted three-dot icon with the same 100 px side insets as getOneDots.
    public static Drawable getThreeDots(Context context) {
        Drawable all = ContextCompat.getDrawable(context, R.drawable.cal_three_icons);

        return new InsetDrawable(all, 100, 0, 100, 0);
    }

	// Renders bold text centred in a 48x48 px bitmap, with the size in dp: 12 at density 2.0
	// becomes 24 px. A color of 0 becomes black, and a null color leaves the paint's default.
	public static Drawable getDrawableText(Context context, String text, Integer color, int sizeText) {
		Resources resources = context.getResources();

		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		if (color != null) {
			if(color == 0)
				color = Color.BLACK;

			paint.setColor(color);
		}

		paint.setTextSize((int) (sizeText * scale));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		// Centres the text using its measured bounds: for text 20 wide and 16 tall, x is 14 and
		// the baseline y is 32.
		int x = (bitmap.getWidth() - bounds.width()) / 2;
		int y = (bitmap.getHeight() + bounds.height()) / 2;

		canvas.drawText(text, x, y, paint);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
