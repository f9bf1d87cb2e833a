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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.artech.application.MyApplication;
import com.artech.base.services.Services;
import com.artech.common.StorageHelper;
import com.fedorvlasov.lazylist.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

/**
 * The Class ImageUtils.
 */
public final class ImageUtils {

    /** The temp directory. */
    private static File tempDirectory;

    /**
     * Gets the file temp path.
     *
     * @param context the context
     * @param fileName the file name
     * @return the file temp path
     */
    public static final Uri getFileTempPath(Context context, String fileName) {


        // Only builds the path; the file is neither created nor checked.
        try {
            // The directory is cached in a static field on first use and not looked up again.
            if (tempDirectory == null) {
                tempDirectory = StorageHelper.getStorageDirectory("images");
            }

            File file = new File(tempDirectory, fileName + ".png");
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any failure, including a storage lookup failure, is reported as null.
            return null;
        }

    }
    
    /**
     * Save bitmap to temp path.
     *
     * @param context the context
     * @param srcBitmap the src bitmap
     * @param partialName the partial name
     * @return the uri
     */
    public static final Uri saveBitmapToTempPath(Context context, 
    		Bitmap srcBitmap, String partialName) {

    	Uri target;
    	
    	try {
    		if (tempDirectory == null) {
    			tempDirectory = StorageHelper.getStorageDirectory("images");
            }
    		
    		File file = new File(tempDirectory, partialName + ".png");
    		FileOutputStream fileOutputStream = new FileOutputStream(file);
    		// The PNG format is lossless, so the quality argument 85 has no effect on the output.
    		srcBitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
    		fileOutputStream.flush();
    		// The stream is closed only when compress and flush succeed; an exception skips the
    		// close.
    		fileOutputStream.close();
    		target = Uri.fromFile(file);
    	}
    	catch (Exception e) {
    		target = null;
    	}
    	
    	return target;
    }

    /**
     * Save a bitmap to a temporary location using an unique path.
     * @param context the context
     * @param bitmap source bitmap
     * @return The target url for the saved file
     */
    public static final Uri saveBitmapToRandomTempPath(Context context, Bitmap bitmap) {
    	// A UUID gives a new file name on each call, so earlier saves are not overwritten.
    	return saveBitmapToTempPath(context, bitmap, getRandomImageName());
    }

    /**
     * Take control print.
     *
     * @param view the view
     * @param viewWidth the view width
     * @param viewHeight the view height
     * @return the bitmap
     */
    public static final Bitmap takeControlPrint(View view, int viewWidth, int viewHeight) {
    	Bitmap rawBitmap = null;
    	Drawable bckDrawable = view.getBackground();
    	
		// A view with no background would capture transparent pixels, so white is set only for the
		// capture and removed afterwards.
		if (bckDrawable == null) {
			view.setBackgroundColor(Color.WHITE); 
		}
		
		view.setDrawingCacheEnabled(true);
		rawBitmap = view.getDrawingCache();
		
		if (rawBitmap != null){
			rawBitmap = resizeBitmap(rawBitmap, viewWidth, viewHeight);
		}
		view.setDrawingCacheEnabled(false);
		if (bckDrawable == null) {
			// View.setBackground needs API level 16 or higher.
			view.setBackground(null);
		}
    	
    	return rawBitmap;
    }

    /**
     * Resize bitmap.
     *
     * @param rawBitmap the raw bitmap
     * @param viewWidth the view width
     * @param viewHeight the view height
     * @return the bitmap
     */
    public static final Bitmap resizeBitmap(Bitmap rawBitmap, int viewWidth, int viewHeight) {
    	
    	Bitmap bitmap;
    	
    	RectF src = new RectF(0, 0, rawBitmap.getWidth(), rawBitmap.getHeight()); 
    	RectF dst = new RectF(0, 0,rawBitmap.getWidth(), rawBitmap.getHeight());
        // With both sizes zero or negative, the bitmap is copied at its original size.
        if  (( viewHeight > 0)||( viewWidth > 0 )) {
        	
	    	float factorHeight = 0;
	    	float factorWidth = 0;
	    	float factor = 0;
	    	
	    	if (viewHeight != 0) {
	    		// The factor is the ratio of source to target, so the larger ratio makes both
	    		// sides fit: 1000x500 into 200x200 gives factors 5 and 2.5, and 5 yields 200x100.
	    		factorHeight = src.bottom / viewHeight;
	    	}
	    	if (viewWidth != 0) {
	    		factorWidth = src.right / viewWidth;
	    	}
	    	factor = factorHeight; 
	    	if (factorWidth > factorHeight) {
	    		factor = factorWidth;
	    	}
	    	
	    	// A factor of 0 can be reached only by passing a negative size for one side and 0 for
	    	// the other; dividing by it then gives an infinite size.
	    	dst.bottom = rawBitmap.getHeight() / factor;
	    	dst.right = rawBitmap.getWidth() / factor;
	    		    	
    	}
    	
    	Matrix matrix = new Matrix(); 
    	matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER); 
    	
    	bitmap = Bitmap.createBitmap(rawBitmap, 
    			0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), 
    			matrix, true);
    	
    	return bitmap;
    }
    
    /**
     * Gets the base64 from bitmap.
     *
     * @param bitmap the bitmap
     * @param quality the quality
     * @return the base64 from bitmap
     */
    public static final String getBase64(Bitmap bitmap, int quality){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	// PNG ignores the quality argument.
    	bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);  
    	byte [] b=baos.toByteArray();  
    	return Base64.encodeToString(b, Base64.DEFAULT);
    }
    
    /**
     * Gets the bitmap from base64.
     *
     * @param imageDataBytes the image data bytes
     * @return the bitmap  from base64
     */
    public static final Bitmap getFromBase64(String imageDataBytes){
    	// Invalid Base64 makes Base64.decode throw IllegalArgumentException; bytes that are not an
    	// image make decodeByteArray return null.
    	byte[] decodedString = Base64.decode(imageDataBytes, Base64.DEFAULT);
    	Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    	return decodedByte;
    }

    /**
     * Gets the base64 of a file's content.
     *
     * @param file the file
     * @return the base64 from bytes
     */
    public static final String getBase64(File file){
        // The cast to int limits this method to files under 2 GB.
        byte[] bytes = new byte[(int)file.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            // A single read call can return fewer bytes than requested; the count it returns is
            // not checked, so any unread bytes stay zero.
            buf.read(bytes, 0, bytes.length);
            buf.close();
            // Flag value 0 is Base64.DEFAULT.
            return Base64.encodeToString(bytes, 0);
        } catch (Exception e) {
            Services.Log.error("Cannot get Base64 information.");
            Utils.logDebugMessage("SmartDevicesPlusEO", e.toString());
            return null;
        }
    }

    /**
     * Gets a File object from an Uri.
     *
     * @param strUri the Uri
     * @return a File object that represent a file in the specified path.
     */
    public static final File getFile(String strUri) {
        try {
            // A path that is not local is turned into a full image address by the app first, then
            // checked again.
            if (!StorageHelper.isLocalFile(strUri))
                strUri = MyApplication.getApp().UriMaker.makeImagePath(strUri);

            
          if (StorageHelper.isLocalFile(strUri)) {
        	  // The file: scheme is removed so File gets a plain path.
        	  if (strUri.startsWith("file")) {
        		  Uri voUri = Uri.parse(strUri);
        		  strUri = voUri.getPath();
        	  }
        	  return new File(strUri); 
          }

          // For remote files, use the image loader cache file as target

          File cachedFile = ImageLoader.getCachedImageFile(strUri);
          
          Uri targetURI = Uri.parse(strUri);

          InputStream inputStream;
          
          // content: addresses go through the ContentResolver, and all others go through
          // java.net.URL.
          if ("content".equalsIgnoreCase(targetURI.getScheme())) { 
        	  ContentResolver cr = MyApplication.getAppContext().getContentResolver();
        	  inputStream = cr.openInputStream(targetURI);
          }
          else { 
        	  URL url = new URL(strUri);
        	  inputStream = url.openStream();
          }
          
          if (inputStream != null) {
        	  FileOutputStream outputStream = new FileOutputStream(cachedFile);
        	  // Streams are closed only after a successful copy; an exception returns null without
        	  // closing them.
        	  IOUtils.copy(inputStream, outputStream);
        	  IOUtils.closeQuietly(inputStream);
        	  IOUtils.closeQuietly(outputStream);
        	  return cachedFile;
          }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Gets the round.
     *
     * @param original the original
     * @param width the width
     * @param height the height
     * @param radius the radius
     * @return the round
     */
    public static Bitmap getRound(Bitmap original, int width, int height, int radius) {
        // The output has the requested size; the source is not scaled, and CLAMP repeats its edge
        // pixels wherever the output is larger.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Shader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        final RectF rect = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rect, (float) radius, (float) radius, paint);
        
        return bitmap;
    }

    /**
     * Gets the round corner image.
     *
     * @param context the context
     * @param bm the bm
     * @param pixels the pixels
     * @param width the width
     * @param height the height
     * @param topLeft the top left
     * @param topRight the top right
     * @param bottomLeft the bottom left
     * @param bottomRight the bottom right
     * @return the round corner image
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bm, int pixels,
            int width, int height, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight)
    {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        
        Resources resources = context.getResources();
        float densityMultiplier = resources.getDisplayMetrics().density;        

        // Only the alpha of this colour matters: under SRC_IN the bitmap drawn later keeps only
        // the pixels where this shape was painted.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // make sure that our rounded corner is scaled appropriately
        final float roundPx = pixels*densityMultiplier;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        
        // draw rectangles over the corners we want to be square
        if (topLeft){
            // Filling a quarter of the mask squares that corner off, so a true flag means the
            // corner is square, not rounded.
            canvas.drawRect(0, 0, width / 2, height / 2, paint);
        }
        if (topRight){
            canvas.drawRect(width / 2, 0, width, height / 2, paint);
        }
        if (bottomLeft){
            canvas.drawRect(0, height / 2, width / 2, height, paint);
        }
        if (bottomRight){
            canvas.drawRect(width / 2, height / 2, width, height, paint);
        }
 
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, 0, 0, paint);

        return output;
    }
    
    /**
     * Gets the random image name.
     *
     * @return the random image name
     */
    public static String getRandomImageName() {
    	return UUID.randomUUID().toString();
    }
    
    /**
     * Decode file.
     *
     * @param f the f
     * @param scale the sample size, or 0 to compute it
     * @param bestQuality whether to decode without downsampling
     * @return the bitmap
     */
    public static Bitmap decodeFile(File f, int scale, boolean bestQuality) {
    	if ((f != null) && (f.exists())) {
    		if (bestQuality) {
    			try {
    				// bestQuality decodes at full resolution with sample size 1 and ignores scale.
    				BitmapFactory.Options options = createSampleOptions(1);
    				FileInputStream stream = new FileInputStream(f);
    				try {
    					return BitmapFactory.decodeStream(stream, null, options);
    				} finally {
    					IOUtils.closeQuietly(stream);
    				}
    			} 
    			catch (IOException e) {
    				return null;
    			} 
    			catch (OutOfMemoryError e) {
    				ImageLoader.clearMemoryCache();
    				Services.Log.error(e);
    				return null;
    			}
    		}

    		try {
    			//Decode image size
    			BitmapFactory.Options o = new BitmapFactory.Options();
    			// The first pass reads only the dimensions, so no pixel memory is used before the
    			// sample size is chosen.
    			o.inJustDecodeBounds = true;
    			FileInputStream boundsStream = new FileInputStream(f);
    			try {
    				BitmapFactory.decodeStream(boundsStream, null, o);
    			} finally {
    				IOUtils.closeQuietly(boundsStream);
    			}

    			//Find the correct scale value.
    			int width_tmp = o.outWidth; 
    			int height_tmp = o.outHeight;
    			int scaleInSampleSize = 1;
    			if (scale == 0) {
    				// A scale of 0 picks the sample size from the screen's smallest width.
    				scaleInSampleSize = computeSampleSize(o, false);
    			} 
    			else {
    				scaleInSampleSize = scale;
    			}

    			//Decode with inSampleSize
    			BitmapFactory.Options o2 = createSampleOptions(scaleInSampleSize);
    			// Each pass opens its own FileInputStream and closes it once decoding ends.
    			FileInputStream sampleStream = new FileInputStream(f);
    			Bitmap result;
    			try {
    				result = BitmapFactory.decodeStream(sampleStream, null, o2);
    			} finally {
    				IOUtils.closeQuietly(sampleStream);
    			}
    			int required_width = width_tmp / scaleInSampleSize;
    			int required_height = height_tmp / scaleInSampleSize;
    			// Decoders can round a sample size that is not a power of two down, which gives a
    			// larger bitmap; it is then scaled down to the exact size, e.g. 3000/3 gives 1000.
    			if ((required_width < o2.outWidth) || (required_height < o2.outHeight)) {
    				Services.Log.warning("Using createScaledBitmap to resize to scale " + scaleInSampleSize);
    				Bitmap scaled = Bitmap.createScaledBitmap(result, required_width, required_height, false);
    				// The larger decoded bitmap is recycled to release its memory at once.
    				result.recycle();
    				result = scaled;
    			}

    			return result;
    		} 
    		catch (IOException e) {
    			return null;
    		} 
    		catch (OutOfMemoryError e) {
    			// On out-of-memory the image loader's memory cache is cleared before returning
    			// null.
    			ImageLoader.clearMemoryCache();
    			Services.Log.error(e);
    			return null;
    		}
    	}
    	return null;
    }
    
	/**
	 * Creates the sample options.
	 * 
	 * @param scale the scale
	 * @return the bitmap factory. options
	 */
    private static BitmapFactory.Options createSampleOptions(int scale) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inSampleSize = scale;

    	// These flags have no effect from Lollipop on, so they are set only on earlier versions.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			//noinspection deprecation
			options.inPurgeable = true;
			//noinspection deprecation
			options.inInputShareable = true;
		}

    	// A 16 KB buffer for decoding, allocated for each call.
    	options.inTempStorage = new byte[16*1024];
    	return options;
    }

    /**
     * Compute sample size.
     *
     * @param options the options
     * @param performCenterCrop the perform center crop
     * @return the int
     */
    private static int computeSampleSize(BitmapFactory.Options options, boolean performCenterCrop)
    {
      // Raw height and width of image
      final int height = options.outHeight;
      final int width = options.outWidth;
      int inSampleSize = 1;

      //Let's compute the maximum desired size
      int desiredMaxSize = 500;
      if (!performCenterCrop) {
    	  // Without center crop the limit is the screen's smallest width in pixels; 500 applies
    	  // only when performCenterCrop is true.
    	  desiredMaxSize = Services.Device.dipsToPixels(Services.Device.getScreenSmallestWidth());
      }
      
      if ((height > desiredMaxSize) || (width > desiredMaxSize))
      {
        //Increase the sample size until both dimensions fit within the desired size.
        while (height/inSampleSize > desiredMaxSize || width/inSampleSize > desiredMaxSize) {
          inSampleSize++;
        }
      }

      return inSampleSize;
    }
    
    /**
     * Gets the scaled bitmap.
     *
     * @param path the path
     * @param scale the scale
     * @return the scaled bitmap
     */
    public static Bitmap getScaledBitmap(String path, int scale, boolean bestQuality) {
        // decodeFile already handles out-of-memory, so this catch only covers errors thrown
        // outside it.
        try {
            File f = new File(path);
            return decodeFile(f, scale, bestQuality);
        } 
        catch (OutOfMemoryError e) {
        	ImageLoader.clearMemoryCache();
        	Services.Log.error(e);
        	return null;
        }
    }
    
    /**
     * Delete temp file.
     *
     * @param fileName the file name
     */
    public static void deleteTempFile(String fileName) {
    	try {
    		File tempFile = new File(fileName);
    		if ((tempFile != null) && (tempFile.exists())) {
        		// The result of delete is ignored, and any failure is discarded.
        		tempFile.delete();
        	}
    	}
    	catch (Exception e) {
    		
    	}
    }

}
