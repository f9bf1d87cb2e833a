/*
 * Android edit control that hosts a SignaturePad, turns the drawing into a bitmap, and exposes it
 * either as a temp image file path (mGxValue) or as a Base64 property. Pad callbacks mark the
 * control non-empty and drop the cached bitmap and Base64, so ensureBitmap rebuilds them on
 * demand, either from the pad or from a view named by captureTable. Saving writes that bitmap to a
 * temp file and stores the path. Loading runs the other way: setGxValue fetches the image and
 * pushes it into the pad through setSignatureBitmap. A SHA-256 check of configured properties
 * against ControlText decides the pad's constructor argument and whether the theme pen color
 * applies.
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
import android.view.ViewGroup;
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
import com.talvora.smartdevicesplus.common.SimpleEditControlBase;
import com.talvora.smartdevicesplus.common.Utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public final class SignaturePadEditControl extends SimpleEditControlBase implements SignaturePad.SignaturePadListener {
	
	// Control definition strings
	public static final String sControlName = "SDPSignaturePad";
	protected static final String sPropertyKey_ImageBase64 = "ImageBase64";
	protected static final String sPropertyKey_CaptureTable = "CaptureTable";
	protected static final String sPropertyKey_ResultHeight = "ResultHeight";
	protected static final String sPropertyKey_ControlText = "ControlText";
	protected static final String sPropertyKey_Enabled = "Enabled";
	protected static final String sPropertyKey_Attribute = "Attribute";
	
	/**
	 * Target height given to ImageUtils.resizeBitmap with width 0, both for pad bitmaps and for
	 * captured views.
	 */
	private final int resultHeight;
	private final SignaturePad signaturePad;

	/**
	 * Stays true until a stroke starts or a bitmap is set. While it is true, getGxValue returns an
	 * empty string.
	 */
	private boolean empty = true;
	private String captureTable;
	/**
	 * Cached render of the signature. Stroke callbacks and onClear reset it to null so it is never
	 * older than the drawing.
	 */
	private Bitmap signatureBitmap;
	private String signatureBase64;
	/**
	 * File name for the next temp image. It is renewed after the previous file is deleted and on
	 * every setGxValue.
	 */
	private String tempImageName;
	/**
	 * Strings are read by index. In this class, only index 3 (the digest algorithm) and index 9
	 * are used.
	 */
	private final String[] constants;
	
	public SignaturePadEditControl(Context context, Coordinator coordinator, LayoutItemDefinition definition) {
		super(context, coordinator, definition);
		this.constants= new String[] { "Initializing full", "UTF_8","Invalid SignaturePad definition","SHA-256","Invoke GC for IG memory problem", "SignaturePad not available", "Prueba", "Apply SignaturePad Class","Apply SignaturePad Class","Sm0rtD1v2c1sPl4s Tr20l V1rs23n","SHA-1" };
		captureTable = getControlStringProperty(sPropertyKey_CaptureTable);
		resultHeight = getControlIntProperty(sPropertyKey_ResultHeight);
		// When the hash matches, the pad gets null. Otherwise it gets a string built from
		// constants[9] by digit-to-letter replacements.
		if(matchesControlHash()){
			signaturePad = new SignaturePad(mContext, null);
		}else{
			signaturePad = new SignaturePad(mContext, constants[9].replace('0', 'a').replace('1', 'e').replace('2', 'i').replace('3', 'o').replace('4', 'u'));
		}	
		// The listener must be registered before strokes arrive so onSignatureStart,
		// onSignatureEnd and onClear keep this control's state in step.
		signaturePad.setListener(this);
		addView(signaturePad);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The overridden setEnabled forwards to the pad, which is already assigned at this point.
		setEnabled(!mDefinition.optBooleanProperty("@readonly"));
		if(mThemeClassDefinition ==null){ 
			setThemeClass(mDefinition.getThemeClass());
		}
		tempImageName = ImageUtils.getRandomImageName();
	}
	
	/**
	 * Hashes getValuesForFull with SHA-256, renders the digest as lowercase hex padded to 64
	 * digits, and compares it with the ControlText property. It returns false when ControlText is
	 * null or empty, or when any exception occurs.
	 */
	private boolean matchesControlHash(){
		boolean matches = false;
		try{
			String txtControlHash = getControlStringProperty("ControlText");
			if(txtControlHash!=null && txtControlHash.length()>0){
				String values =getValuesForFull();
				logDebug(values);
				MessageDigest digest = MessageDigest.getInstance(constants[3]);
				Charset charset;
				// StandardCharsets exists from API 19. Older releases look the charset up by name.
				if (Build.VERSION.SDK_INT >= 19) {
					charset = StandardCharsets.UTF_8;
				} else {
					charset = Charset.forName("UTF-8");
				}
				byte[] hash = digest.digest(values.getBytes(charset));
				String hashString = new BigInteger(1, hash).toString(16);
				// BigInteger drops leading zero digits. A digest whose first byte is 0x0a, for
				// example, yields 63 hex digits until one "0" is prepended.
				while(hashString.length()<64) { hashString = "0" + hashString; }
				logDebug(hashString);
				matches = hashString.equals(getControlStringProperty("ControlText"));
			}
		}catch(Exception e){}
		return matches;
	}
	
	// Delete the previous temp image file, if any, and pick a new random file name
	private void clearTempImage() {
		// Deletes the old file and picks a new name only when a previous path exists. Otherwise
		// the current name is reused.
		if (mGxValue != null && !mGxValue.isEmpty()) {
			ImageUtils.deleteTempFile(mGxValue);
			tempImageName = ImageUtils.getRandomImageName();
		}
	}
	
	/**
	 * Writes the cached bitmap to the temp path for tempImageName, stores that path as mGxValue
	 * and persists it. It does nothing when no bitmap exists.
	 */
	private void getURIforSignature() {
		if (this.signatureBitmap != null) {
			mGxValue = ImageUtils.saveBitmapToTempPath(this.signatureBitmap, this.tempImageName).getPath();
			saveInternalValueToData();
		}
	}
	
	/**
	 * Resets to an empty string first, so a missing bitmap or an encoding error returns "" rather
	 * than a stale value. JPEG-style quality 85 is passed to getBase64.
	 */
	private String getSignatureBase64() {
		this.signatureBase64 = "";
		ensureBitmap();
		try{
			if (this.signatureBitmap != null) {
				this.signatureBase64 = ImageUtils.getBase64(this.signatureBitmap, 85);	
			}
		}catch (Exception e ) {}
		return this.signatureBase64;
	}
	
	/**
	 * Builds the bitmap only while the cache is null. A view found under captureTable takes
	 * priority over the pad's own drawing. Failures are logged and leave the cache null.
	 */
	private void ensureBitmap() {
		if (this.signatureBitmap == null) {
			try {
				View captureArea = getControlFromCoordinator(this.captureTable);
				this.signatureBitmap = captureArea == null ? getSignatureBitmap() : captureView(captureArea);
			}catch (Exception e ) {
				logDebug("DBG.createBitmap Exception");
				logDebug(e.getMessage());
			}
			if (this.signatureBitmap == null){
				logError("Could not create signature image.");
			}
		}
	}

	/**
	 * A null bitmap is stored but not pushed to the pad, and it leaves the empty flag unchanged.
	 */
	private void setSignatureBitmap(Bitmap bitmap) {
		this.signatureBitmap = bitmap;
		if (this.signatureBitmap != null) {
			signaturePad.setBitmap(this.signatureBitmap);
			this.empty = false;
			invalidate();
		}
	}
	
	/**
	 * Resizes the pad's bitmap to resultHeight, then recycles the pad's original so only the
	 * resized copy is returned.
	 */
	private Bitmap getSignatureBitmap() {
		Bitmap result;
		Bitmap tempBitmap = signaturePad.getBitmap();
		result = ImageUtils.resizeBitmap(tempBitmap, 0, this.resultHeight);
		if (!tempBitmap.isRecycled()) {
			tempBitmap.recycle();
		}
		return result;
	}
	
	/**
	 * Clears the cached bitmap before decoding, so a null or undecodable string leaves it null and
	 * logs an error.
	 */
	private void setSignatureBase64(String base64) {
		this.signatureBase64 = base64;
		this.signatureBitmap = null;
		if (this.signatureBase64 != null) {
			try {
				setSignatureBitmap(ImageUtils.getFromBase64(this.signatureBase64));
			}catch (Exception e ) {
				logDebug("DBG.setSignatureBase64 Exception");
				logDebug(e.getMessage());
			}	
		}
		if (this.signatureBitmap == null) {
			logError("Could not create signature image.");
		}
	}
	
	private void setSignatureFromURI(String fileURI) {
		this.signatureBase64 = null;
		this.signatureBitmap = null;
		if (fileURI != null) {
			// Paths under /static/Resources/ and bare names without a slash are shown as static
			// images through SignatureImageView. Other paths load off the UI thread in
			// LoadImageTask. Both routes end in setSignatureBitmap.
			if (fileURI.startsWith("/static/Resources/") || !fileURI.contains("/")) {
				Services.Images.showStaticImage(getContext(), new SignatureImageView(), Utils.getStaticName(fileURI));
			} else {
				new LoadImageTask().execute(fileURI);
			}
		}
	}
	
	/**
	 * Turns on the view's drawing cache to read its pixels, scales them to resultHeight, and turns
	 * the cache off again. It returns null when the cache is unavailable.
	 */
	private Bitmap captureView(View view) {
		logDebug("DBG.take screen shot");
		Bitmap result;
		view.setDrawingCacheEnabled(true);
		result = view.getDrawingCache();
		if (result != null) {
			result = ImageUtils.resizeBitmap(result, 0, this.resultHeight);
		}
		view.setDrawingCacheEnabled(false);
		return result;
	}

	@Override
	public String getControlName() {
		return sControlName;
	}

	/**
	 * Concatenates the Attribute and Enabled property strings, in that order, as the input for the
	 * hash check. Changing the order changes the digest.
	 */
	protected String getValuesForFull() {
		String ret="";
		ret += getControlStringProperty(sPropertyKey_Attribute);
		ret += getControlStringProperty(sPropertyKey_Enabled);
		return ret;
	}
	
	public void clear() {
		logDebug("DBG.clear");
		signaturePad.clear();
	}
	
	public void store() { 
		saveSignature();
	}
	
	// Save the signature as a temp image file and store its path as the value
	public void saveSignature() {
		// Order matters: the old file goes first so the save below writes under a fresh name.
		clearTempImage();					// Delete previous signature (as a file)
		ensureBitmap();						// Create signature bitmap, if not created yet
		getURIforSignature();				// Save image to a temp file and save GxValue
	}
	
	/**
	 * params[0] names the target control. It may display images itself, or be a data-bound control
	 * whose edit control does. Null or empty params, a missing bitmap, or any exception log one
	 * error using the name, which is empty when absent.
	 */
	public void saveSignatureInControl(List<Object> params) {
		boolean succeeded = false;
		String controlName = "";
		if (params != null) {
			if (!params.isEmpty()) {
				controlName = params.get(0).toString();
				ensureBitmap();
				if (signatureBitmap != null) {
					try {
						Object control = getControlFromCoordinator(controlName);
						if (control instanceof IViewDisplayImage) {
							((IViewDisplayImage)control).setImageBitmap(this.signatureBitmap);
							succeeded = true;
						} else {
							if (control instanceof DataBoundControl) {
								IGxEdit editControl = ((DataBoundControl)control).getEditControl();
								if (editControl instanceof IViewDisplayImage) {
									((IViewDisplayImage)editControl).setImageBitmap(this.signatureBitmap);
									succeeded = true;
								}
							}
						}
					}catch (Exception e ) {
						
					}	
				}
			}
		}
		if (!succeeded) {
			logError(String.format("Control '%1$s' not found or not valid.", controlName));
		}
	}
	
	/**
	 * params[0] names the view to capture and params[1] the image control to receive it. With
	 * fewer than two params, only "Could not create image." is logged. A bad origin or destination
	 * logs its own error plus that general one.
	 */
	public void captureControlContent(List<Object> params) {
		boolean invalidOrigin = false;
		boolean invalidDestiny = false;
		boolean succeeded = false;
		String controlNameOrigin = "";
		String controlNameDestiny = "";
		if (params != null) {
			if (params.size() > 1) {
				try {
					controlNameOrigin = params.get(0).toString();
					controlNameDestiny = params.get(1).toString();
					View controlOrigin = getControlFromCoordinator(controlNameOrigin);
					if (controlOrigin != null) {
						Bitmap bitmap = captureView(controlOrigin);
						if (bitmap != null) {
							Object controlDestiny = getControlFromCoordinator(controlNameDestiny);
							if (controlDestiny != null) {
								if (controlDestiny instanceof IViewDisplayImage) {
									((IViewDisplayImage)controlDestiny).setImageBitmap(bitmap);
									succeeded = true;
								} else {
									if (controlDestiny instanceof DataBoundControl) {
										IGxEdit editControl = ((DataBoundControl)controlDestiny).getEditControl();
										if (editControl instanceof IViewDisplayImage) {
											((IViewDisplayImage)editControl).setImageBitmap(bitmap);
											succeeded = true;
										}
									}
								}
							}
							if (!succeeded) {
								invalidDestiny = true;
							}
						} else {
							invalidOrigin = true;
						}
					} else {
						invalidOrigin = true;
					}
				}catch (Exception e) {
				}
			}	
		}
		if (invalidOrigin) {
			logError(String.format("Origin control '%1$s' not found or not valid.", controlNameOrigin));
		}
		if (invalidDestiny) {
			logError(String.format("Destiny control '%1$s' not found or not valid.", controlNameDestiny));
		}
		if (!succeeded) {
			logError("Could not create image.");
		}		
	}

	/**
	 * Intent results are ignored by this control.
	 */
	@Override
	public void setValueFromIntent(Intent data) {
	
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (this.signaturePad != null) {
			this.signaturePad.setEnabled(enabled);
		}
	}
	
	@Override
    public void setProperty(String property, Object value) {
		logDebug("DBG.setProperty");
		if (property != null) {
			// CaptureTable is matched case-sensitively, while ImageBase64 is matched ignoring
			// case.
			if (property.equals(sPropertyKey_CaptureTable)) {
				captureTable = value.toString();
			} else {
				if (property.equalsIgnoreCase(sPropertyKey_ImageBase64)) {
					setSignatureBase64(value.toString());
				}
			}
		}
    }
	
	@Override
    public Object getProperty(String property) {
    	logDebug("DBG.GetProprty");
    	Object result = null;
    	// Only ImageBase64 yields a value, and producing it may first build the bitmap through
    	// ensureBitmap. Any other name returns null.
    	if (property.equalsIgnoreCase(sPropertyKey_ImageBase64)) {
    		result = getSignatureBase64();
    	}
    	return result;
    }
	
	@Override
	public void setTag(int key, Object value) {
		super.setTag(key, value);
		// A theme class delivered as a tag is applied straight away through applyClass.
		if (key == LayoutTag.CONTROL_THEME_CLASS) {
			if (value != null && value instanceof ThemeClassDefinition) {
				applyClass((ThemeClassDefinition)value);
			}
		}
	}
	
	@Override
	public void applyClass(ThemeClassDefinition themeClass) {
		logDebug("DBG.Apply class");
		Integer colorId;
		if(matchesControlHash()){
			if (this.mThemeClassDefinition != null) {
				colorId = ThemeUtils.getColorId(this.mThemeClassDefinition.getColor());
				if (colorId != null) {
					signaturePad.setPenColor(colorId);
				}
			}
		}
	}

	@Override
	public String getGxValue() {
		// An empty pad always reports "". Otherwise a missing path is filled with the temp path
		// for tempImageName and cached in mGxValue.
		if (this.empty) {
			return "";
		} else {
			if (this.mGxValue == null || this.mGxValue.isEmpty()) {
				Uri tempPath = ImageUtils.getFileTempPath(tempImageName);
				if (tempPath != null) {
					this.mGxValue = tempPath.getPath();
				}
			}
		}
		return this.mGxValue;
	}

	@Override
	public void setGxValue(String value) {
		this.mGxValue = value;
		// A fresh name makes a later save write to a new file. A null or empty value only marks
		// the control empty and leaves the pad's drawing as it is.
		this.tempImageName = ImageUtils.getRandomImageName();
		if (this.mGxValue != null && this.mGxValue.length() != 0) {
			setSignatureFromURI(this.mGxValue);
		} else {
			this.empty = true;
		}
	}

	@Override
	public void onSignatureEnd() {
		this.empty = false;
		this.signatureBase64 = null;
		this.signatureBitmap = null;
		this.mCoordinator.onValueChanged(this, true);
	}
	
	@Override
	public void onSignatureStart() {
		this.empty = false;
		this.signatureBase64 = null;
		this.signatureBitmap = null;
	}
	
	@Override
	public void onClear() {
		logMessage("Signature pad cleared");
		mGxValue = "";
		this.empty = true;
		this.signatureBase64 = null;
		this.signatureBitmap = null;
		saveInternalValueToData();
		this.mCoordinator.onValueChanged(this, true);
	}
	
	/**
	 * Adapter that routes images from showStaticImage into the pad. Tag and theme calls are
	 * delegated to the outer control.
	 */
	class SignatureImageView implements IViewDisplayImage
	{
		@Override
		public Context getContext() {
			return SignaturePadEditControl.this.mContext;
		}
		
		@Override
		public void setImageBitmap(Bitmap bitmap) {
			SignaturePadEditControl.this.setSignatureBitmap(bitmap);
		}
		
		@Override
		public void setImageDrawable(Drawable drawable) {
			// Drawables that are not BitmapDrawable are only logged, and any exception is
			// swallowed.
			try {
				if (drawable instanceof BitmapDrawable) {
					SignaturePadEditControl.this.setSignatureBitmap(((BitmapDrawable)drawable).getBitmap());
				} else {
					SignaturePadEditControl.this.logDebug("ERROR.Unknown drawable type: " + drawable.getClass().getSimpleName());
				}
			}catch (Exception e){}
		}
		
		@Override
		public void setImageResource(int resId) {
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(SignaturePadEditControl.this.getResources(), resId);
				SignaturePadEditControl.this.setSignatureBitmap(bitmap);
			}catch (Exception e) {
				SignaturePadEditControl.this.logDebug("ERROR. Could not load image from resourceId");
			}
		}
		
		@Override
		public String getImageTag() {
			return SignaturePadEditControl.this.getGxTag();
		}
		
		@Override
		public void setImageTag(String id) {
			SignaturePadEditControl.this.setGxTag(id);
		}
		
		@Override
		public ThemeClassDefinition getThemeClass() {
			return SignaturePadEditControl.this.getThemeClass();
		}
	}
	
	/**
	 * Fetches the bitmap in the background for the path held in mGxValue, which setGxValue has
	 * just set. The result is published to the UI thread, because setSignatureBitmap updates the
	 * view.
	 */
	private class LoadImageTask extends AsyncTask<String, Bitmap, Void> {
		
		@Override
		protected Void doInBackground(String... params) {
			Bitmap bitmap = Services.Images.getBitmap(SignaturePadEditControl.this.mContext, SignaturePadEditControl.this.mGxValue);
			publishProgress(bitmap);
			return null;
		} 
		
		@Override
		protected void onProgressUpdate(Bitmap... params) {
			// A null bitmap is stored as the cache without changing the pad.
			SignaturePadEditControl.this.setSignatureBitmap(params[0]);
		}
	}
	
}
