/*
 * Hosts a signature drawing view inside a data-bound control and moves the signature between that
 * view, a cached bitmap, Base64 text and a temporary image file whose path is the bound value. The
 * constructor and applyClass compare a SHA-256 hex digest of the Attribute and Enabled properties
 * with ControlText. On a mismatch the view is built with a message and the theme pen color is not
 * applied. Stroke and clear callbacks drop the cached bitmap and Base64 so the next read rebuilds
 * them through ensureBitmap. setGxValue loads a stored image back, either from static resources or
 * on a background task.
 */
package com.talvora.smartdevicesplus.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.artech.android.layout.LayoutTag;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controls.DataBoundControl;
import com.artech.controls.IGxEdit;
import com.artech.controls.common.IViewDisplayImage;
import com.artech.ui.Coordinator;
import com.artech.utils.ThemeUtils;
import com.talvora.smartdevicesplus.common.ImageUtils;
import com.talvora.smartdevicesplus.common.SimpleControlBase;
import com.talvora.smartdevicesplus.common.Utils;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public final class SignaturePadControl extends SimpleControlBase implements SignatureView.SignatureListener {
	public static final String lTag = "ExampleSignaturePadControl";
	
	protected static final String sControlName = "SDPSignaturePad";
	protected static final String sPropertyKey_ImageBase64 = "ImageBase64";
	protected static final String sPropertyKey_CaptureTable = "CaptureTable";
	protected static final String sPropertyKey_ResultHeight = "ResultHeight";
	protected static final String sPropertyKey_ControlText = "ControlText";
	protected static final String sPropertyKey_Enabled = "Enabled";
    protected static final String sPropertyKey_Attribute = "Attribute";
    
	private final SignatureView signatureView;
	/**
	 * Target height passed to resizeBitmap together with a width of 0.
	 */
	private final int resultHeight;
	/**
	 * Name of another control on the same screen; when the coordinator finds it, ensureBitmap uses
	 * a screenshot of that control instead of the drawn strokes.
	 */
	private String captureTable;
	/**
	 * Base64 and bitmap caches; both are reset to null on stroke start, stroke end and clear, so
	 * they never outlive the strokes they were built from.
	 */
	private String signatureBase64;
	private Bitmap signatureBitmap;
	/**
	 * Stays true until a stroke is drawn or an image is loaded; while it is true getGxValue
	 * returns "" whatever mGxValue holds.
	 */
	private boolean empty = true;
	/**
	 * File name for the next saved bitmap; a new random name is picked after the old file is
	 * deleted and whenever a new value is set.
	 */
	private String tempImageName;
	
	/**
	 * Read by index; this class reads only entry 3 (the digest algorithm) and entry 9 (the message
	 * text).
	 */
	private final String[] stringTable = {
			"Initializing full", //0
			"UTF_8", //1
			"Invalid SignaturePad definition", //2
			"SHA-256", //3
			"Invoke GC for IG memory problem", 
			"SignaturePad not available", 
			"Prueba", //6
			"Apply SignaturePad Class", //7
			"Apply SignaturePad Class", 
			"Sm0rtD1v2c1sPl4s Tr20l V1rs23n", //9
			"SHA-1" //10
			};

    public SignaturePadControl(Context iContext, Coordinator iCoordinator, LayoutItemDefinition iDefinition) {
        super(iContext, iCoordinator, iDefinition, sControlName);
        captureTable = optControlStringProperty(sPropertyKey_CaptureTable);
        resultHeight = optControlIntProperty(sPropertyKey_ResultHeight);
        
        // If control text does not match the hash, set signatureView with a message.
        if (isControlTextValid()) {
        	signatureView = new SignatureView(mContext, null);
        } else {
        	// Entry 9, after its digits are replaced by the letters below, becomes the message
        	// handed to the view when ControlText fails the check.
        	String attribute = stringTable[9];
        	attribute = attribute.replace('0', 'a');
        	attribute = attribute.replace('1', 'e');
        	attribute = attribute.replace('2', 'i');
        	attribute = attribute.replace('3', 'o');
        	attribute = attribute.replace('4', 'u');
        	signatureView = new SignatureView(mContext, attribute);
        }
        signatureView.setSignatureListener(this);
        this.addView(signatureView);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        // signatureView is already assigned here, so the setEnabled override also forwards the
        // read-only state to it; its null check covers any call made before this point.
        setEnabled(!mDefinition.optBooleanProperty("@readonly"));
		// The theme class is applied only if none has been set by this point, so an existing one
		// is not replaced.
		if (mThemeClass == null)
			applyClass(mDefinition.getThemeClass());
		tempImageName = ImageUtils.getRandomImageName();
    }
    
    /**
     * Concatenates Attribute and Enabled, hashes the result with SHA-256, renders it as lowercase
     * hex and compares it with ControlText. A missing or empty ControlText, or any exception,
     * yields false.
     */
    private boolean isControlTextValid() {
    	boolean correctResult = false;
    	try {
	    	String stringToSign, stringControlDefineHashChkSum;
	    	String controlTextValue = optControlStringProperty(sPropertyKey_ControlText);
	    	if (controlTextValue != null && !(controlTextValue.length() <= 0)) {
		    	stringToSign = getValuesForFull();
		    	Utils.logDebugMessage(lTag, stringToSign);
		    	MessageDigest digest = MessageDigest.getInstance(stringTable[3]);
		    	byte[] hash;
		    	// StandardCharsets exists only from API 19; older devices look the charset up by
		    	// name, and both paths encode as UTF-8.
		    	if (Build.VERSION.SDK_INT >= 19) {
		    		 hash = digest.digest(stringToSign.getBytes(StandardCharsets.UTF_8));
		    	} else {
		    		 hash = digest.digest(stringToSign.getBytes(Charset.forName("UTF-8")));
		    	}
		    	// Signum 1 keeps the digest non-negative, but toString(16) drops leading zeros: a
		    	// digest starting with byte 0x0A gives 63 hex digits, and the loop pads it back to
		    	// 64 (32 bytes × 2) so it can match ControlText.
		    	BigInteger bigInt = new BigInteger(1,hash);
		    	stringControlDefineHashChkSum = bigInt.toString(16);
		    	while (stringControlDefineHashChkSum.length() < 64) {
		    		stringControlDefineHashChkSum = "0" + stringControlDefineHashChkSum;
		    	}
		    	Utils.logDebugMessage(lTag, stringControlDefineHashChkSum);
		    	if (stringControlDefineHashChkSum.equals(optControlStringProperty(sPropertyKey_ControlText))) {
		    		correctResult = true;
		    	}
	    	}
    	} catch (Exception e) {

    	}
    	return correctResult;
	}
    
	/**
	 * Deletes the file at the current value and picks a new name, so the next save writes a fresh
	 * file instead of the one just removed.
	 */
	private void deleteTempImage() {
    	if (mGxValue != null && mGxValue != "") {
			ImageUtils.deleteTempFile(mGxValue);
			tempImageName = ImageUtils.getRandomImageName();
    	}
    }

    /**
     * Writes the bitmap under tempImageName, makes that file's path the bound value and pushes it
     * to the data; does nothing when no bitmap exists.
     */
    private void getURIforSignature() {
		if (signatureBitmap != null) {
			Uri fileUri = ImageUtils.saveBitmapToTempPath(this.getContext(), signatureBitmap, tempImageName);
			mGxValue = fileUri.getPath();
			saveInternalValueToData();
		}
	}
    
    /**
     * Rebuilt on every call, with 85 passed as the compression argument; returns "" when no bitmap
     * can be made or encoding throws.
     */
    private String getSignatureBase64() {
    	signatureBase64 = "";
    	ensureBitmap();
    	try {
    		if (signatureBitmap != null) {
    			signatureBase64 = ImageUtils.getBase64(signatureBitmap, 85);
    		}
    	} catch (Exception e) {
    		
    	}
    	return signatureBase64;
    }
    
    /**
     * Reuses the cached bitmap if present. Otherwise it screenshots the captureTable control when
     * that control exists, or else takes the drawn signature; both results are scaled to
     * resultHeight.
     */
    private void ensureBitmap() {
        if (signatureBitmap == null)
        {
    		try {
    			View view = getControlFromCoordinator(captureTable);
    			if (view == null) {
    				signatureBitmap = getSignatureBitmap();
    			} else {
   					signatureBitmap = captureView(view);
    			}
			} catch (Exception e) {
				logDebug("DBG.createBitmap Exception");
				logDebug(e.getMessage());
			}
        	if (signatureBitmap == null) {
        		this.logError("Could not create signature image.");
            }
        }
    }

    private void setSignatureBitmap(Bitmap iBitmap) {
        signatureBitmap = iBitmap;
        if (signatureBitmap != null) {
            signatureView.setBitmap(signatureBitmap);
            empty = false;
        }
    }

    /**
     * The view's full-size bitmap is recycled once the resized copy exists, so only the resized
     * one stays in memory.
     */
    private Bitmap getSignatureBitmap() {
    	Bitmap b = signatureView.getBitmap();
    	Bitmap bitmap = ImageUtils.resizeBitmap(b, 0, resultHeight);
    	if (!b.isRecycled())
    		b.recycle();
    	return bitmap;
    }

    /**
     * A decoded image is shown in the view and marks the pad non-empty; null or undecodable input
     * leaves the bitmap null and logs an error.
     */
    private void setSignatureBase64(String iImage) {
        signatureBase64 = iImage;
        signatureBitmap = null;
        if (signatureBase64 != null)
        {
	      try {
	        setSignatureBitmap(ImageUtils.getFromBase64(signatureBase64));
	      } catch (Exception e) {
	    	logDebug("DBG.setSignatureBase64 Exception");
	    	logDebug(e.getMessage());
	      }
        }
        if (signatureBitmap == null)
        {
        	this.logError("Could not create signature image.");
        }
    }

    private void setSignatureFromURI(String iURI) {
        signatureBase64 = null;
        signatureBitmap = null;
        if (iURI != null) {
        	// Paths under the static resources prefix, or names with no slash, are static
        	// resources; anything else is loaded in the background. Both routes end in
        	// setSignatureBitmap.
        	if (iURI.startsWith("/static/Resources/") || !iURI.contains("/")) {
        		Services.Images.showStaticImage(this.getContext(), new SignatureImageTarget(), Utils.getStaticName(iURI));
        	} else {
        		new ImageLoadTask().execute(iURI);
        	}
        }
    }
    
    
    /**
     * Resizing happens while the drawing cache is still enabled, because disabling it destroys the
     * cached bitmap returned by getDrawingCache.
     */
    private Bitmap captureView(View v) {
    	logDebug("DBG.take screen shot");
    	v.setDrawingCacheEnabled(true);
    	Bitmap b = v.getDrawingCache();
    	
    	if (b != null)
    		b = ImageUtils.resizeBitmap(b, 0, resultHeight);
    	v.setDrawingCacheEnabled(false);
    	return b; 
    }
    
	/**
	 * The string hashed by isControlTextValid; changing the order or the properties used changes
	 * the expected ControlText.
	 */
	protected String getValuesForFull() {
	String stringToSign = "";
	stringToSign = stringToSign + optControlStringProperty(sPropertyKey_Attribute);
	stringToSign = stringToSign + optControlStringProperty(sPropertyKey_Enabled);
	return stringToSign;
	}

    public void setValueFromIntent(Intent iIntent) {
        // Not relevant for this control
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (signatureView != null)
            signatureView.setEnabled(enabled);
    }

    /**
     * Only CaptureTable (exact case) and ImageBase64 (any case) are handled; other keys do
     * nothing.
     */
    public void setProperty(String iKey, Object iValue) {
    	logDebug("DBG.setProperty");
        if (iKey != null)
        {
            if (iKey.equals(sPropertyKey_CaptureTable))
            	captureTable = iValue.toString();
            else if (iKey.equalsIgnoreCase(sPropertyKey_ImageBase64))
        		setSignatureBase64(iValue.toString());
        }
    }

    public Object getProperty(String iKey) {
    	logDebug("DBG.GetProprty");
    	if (iKey.equalsIgnoreCase(sPropertyKey_ImageBase64))
    		return getSignatureBase64();
    	return null;
    }

    @Override
    public void setTag(int mode, Object param) {
    	super.setTag(mode, param);
    	// A theme class set later through the tag re-runs applyClass, which re-checks ControlText
    	// before changing the pen color.
    	if (mode == LayoutTag.CONTROL_THEME_CLASS && param != null && param instanceof ThemeClassDefinition) {
    		applyClass((ThemeClassDefinition)param);
    	}
    }
    
    @Override
	public void applyClass(ThemeClassDefinition theme) {
    	logDebug("DBG.Apply class");
		mThemeClass = theme;
		// The theme color only reaches the signature view when the control text matches the hash.
	    if (isControlTextValid()) {
	    	if (mThemeClass != null) {
	    		Integer color = ThemeUtils.getColorId(mThemeClass.getColor());
	    		if (color != null)
	    			signatureView.setPenColor(color);
	    	}
	    }
	}

    @Override
    public String getGxValue()
    {
        // When no path is stored yet, the path that tempImageName will use is returned; that file
        // exists only after saveSignature.
        if (empty)
            return "";

        if (mGxValue == null || mGxValue == "")
        {
            Uri myPath = ImageUtils.getFileTempPath(this.getContext(), tempImageName);
            if (myPath != null)
             	mGxValue = myPath.getPath();
        }
    	return mGxValue;
    }

    @Override
    public void setGxValue(String iValue)
    {
        mGxValue = iValue;
        // A new name keeps a later save from overwriting the file just assigned. A non-empty value
        // leaves empty as it was until the image actually loads.
        tempImageName = ImageUtils.getRandomImageName();
        if (mGxValue != null && mGxValue.length() != 0)
            setSignatureFromURI(mGxValue);
        else
            empty = true;
    }

    public void clear()
    {
        logDebug("DBG.clear");
    	signatureView.clear();
    }

    public void store()
    {
        saveSignature();
    }

    public void saveSignature()
    {
    	// Order matters: the old file is removed and the name renewed first, then the bitmap is
    	// built, then it is written under the new name.
    	deleteTempImage();
        ensureBitmap();
        getURIforSignature();
    }

    /**
     * The first parameter names the target; the bitmap goes to an image view directly or to a
     * data-bound control's edit view. An error is logged for missing parameters, no bitmap, an
     * unsuitable target or any exception.
     */
    public void saveSignatureInControl(List<Object> iParams)
    {
        boolean done = false;
        String name = "";
        if (iParams != null && !iParams.isEmpty())
        {
            name = iParams.get(0).toString();

            ensureBitmap();

            if (signatureBitmap != null)
            {
                try
                {
                    View control = getControlFromCoordinator(name);

                    if (control instanceof IViewDisplayImage) {
                        done = true;
                        ((IViewDisplayImage) control).setImageBitmap(signatureBitmap);
                    }
                    else if (control instanceof DataBoundControl) {

                        IGxEdit edit = ((DataBoundControl)control).getEditControl();
                        if (edit instanceof IViewDisplayImage) {
                            done = true;
                            ((IViewDisplayImage) edit).setImageBitmap(signatureBitmap);
                        }
                    }
                }
                catch (Exception ignored) { }
            }
        }
        if (!done)
        {
            this.logError(String.format("Control '%1$s' not found or not valid.", name));
        }
    }

    /**
     * Copies a screenshot of the control named by the first parameter, not the signature, into the
     * control named by the second. With fewer than two parameters only the final generic error is
     * logged.
     */
    public void captureControlContent(List<Object> iParams)
    {
        boolean done = false;
        boolean originNotFound = false;
        boolean destinyNotFound = false;
        String nameFrom = "";
        String nameTo = "";
        if (iParams != null && iParams.size() > 1)
        {
        	try {
        		nameFrom = iParams.get(0).toString();
        		nameTo = iParams.get(1).toString();
        		
        		View controlFrom = getControlFromCoordinator(nameFrom);
        		Bitmap img = null;
            	if (controlFrom != null)
            		img = captureView(controlFrom);
            	if (img == null) {
            		originNotFound = true;
            	} else {
	                View controlTo = getControlFromCoordinator(nameTo);
	                if (controlTo != null) {
		                if (controlTo instanceof IViewDisplayImage) {
		                    done = true;
		                    ((IViewDisplayImage) controlTo).setImageBitmap(img);
		                } else if (controlTo instanceof DataBoundControl) {
		                    IGxEdit edit = ((DataBoundControl)controlTo).getEditControl();
		                    if (edit instanceof IViewDisplayImage) {
		                        done = true;
		                        ((IViewDisplayImage) edit).setImageBitmap(img);
		                    }
		                }
	                }
	                if (!done)
	                	destinyNotFound = true;
            	}
        	} catch (Exception ignored) { }

        	if (originNotFound)
        		this.logError(String.format("Origin control '%1$s' not found or not valid.", nameFrom));
        	if (destinyNotFound)
        		this.logError(String.format("Destiny control '%1$s' not found or not valid.", nameTo));
        }        
        if (!done)
            this.logError("Could not create image.");
    }
    
    // Implementation of the interface to capture the signature events (start, end, clear).
    @Override
	public void onSignatureStart() {
		empty = false;
        signatureBase64 = null;
        signatureBitmap = null;
	}

	@Override
	public void onSignatureEnd() {
		empty = false;
        signatureBase64 = null;
        signatureBitmap = null;
        // Tells the coordinator the value changed after each completed stroke.
        mCoordinator.onValueChanged(this, true);
	}

	@Override
	public void onClear() {
		logMessage("Signature pad cleared");
		// The emptied value is pushed to the data before the coordinator is notified, so listeners
		// see the cleared state.
		mGxValue = "";
		empty = true;
        signatureBase64 = null;
        signatureBitmap = null;
        saveInternalValueToData();
        mCoordinator.onValueChanged(this, true);
	}
    
    /**
     * Reads mGxValue on a worker thread and passes the bitmap through publishProgress, so
     * setSignatureBitmap runs on the UI thread in onProgressUpdate.
     */
    private class ImageLoadTask extends AsyncTask<String, Bitmap, Void>
    {
        @Override
        protected Void doInBackground(String... params)
        {
            Bitmap image = Services.Images.getBitmap(mContext, mGxValue);
            publishProgress(image);
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values)
        {
            setSignatureBitmap(values[0]);
        }
    }
    
    /**
     * Receives static images for the pad: bitmaps and BitmapDrawables are forwarded to
     * setSignatureBitmap, other drawable types are only logged, and the GIF setters do nothing.
     */
    class SignatureImageTarget implements IViewDisplayImage {

		public Context getContext() {
			return mContext;
		}

		@Override
		public void setImageBitmap(Bitmap bitmap) {
			setSignatureBitmap(bitmap);
		}

		@SuppressWarnings("deprecation")
		public void setImageDrawable(Drawable drawable) {
			try {
				if (drawable instanceof BitmapDrawable)
					setSignatureBitmap(((BitmapDrawable) drawable).getBitmap());
				else
					logDebug("ERROR.Unknown drawable type: " + drawable.getClass().getSimpleName());
			} catch (Exception e) {}
		}

		public void setImageResource(int resourceId) {
			try {
				setSignatureBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
			} catch (Exception e) {
				logDebug("ERROR. Could not load image from resourceId");
			}
		}

		public void setGifImageResource(int resourceId) {}

		public void setGifImageStream(InputStream is) {}

		public String getImageTag() {
			return getGxTag();
		}

		public void setImageTag(String tag) {
			setGxTag(tag);
		}

		public ThemeClassDefinition getThemeClass() {
			return SignaturePadControl.this.getThemeClass();
		}
    	
    }
}
