// Stand-in for the host runtime's image target contract: where the image services deliver a loaded image.
package com.artech.controls.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.artech.base.metadata.theme.ThemeClassDefinition;

public interface IViewDisplayImage {
	Context getContext();

	void setImageBitmap(Bitmap bitmap);

	void setImageDrawable(Drawable drawable);

	void setImageResource(int resourceId);

	String getImageTag();

	void setImageTag(String tag);

	ThemeClassDefinition getThemeClass();
}
