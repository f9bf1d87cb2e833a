package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.controls.Canvas;

// ====================================================================
// Axis
// ====================================================================


	/**
	 * Base class for all axes
	 */

public abstract class 
	Axis
{
	// _AxisImplementation
	private AxisImplementation __AxisImplementation;
	/**
	 * The wrapped implementation object set in the constructor; every property below reads from or
	 * writes to it, so this wrapper holds almost no state of its own.
	 */
	public AxisImplementation getImplementation()
	{
		return this.__AxisImplementation;
	}

	/**
	 * Defines constructor for object Axis.
	 * 
	 */
	protected Axis(AxisImplementation __impl)
	{
		// Subclasses pass in the implementation they wrap. It is stored as given and used by every
		// accessor, so it must be non-null before any of them is called.
		this.__AxisImplementation = __impl;
	}	

	
	
	/**
	 * 
	 * _crossingAxis member of Axis
	 */
	private Axis _crossingAxis;
	
	
	
	/**
	* Gets the CrossingAxis of the  Axis
	*
	*/
	public Axis getCrossingAxis()
	{
		// Returns the wrapper most recently passed to setCrossingAxis, not one rebuilt from the
		// implementation's crossing axis.
		return _crossingAxis;
	}
	
	
	
	/**
	* 
	* Sets the CrossingAxis of the  Axis
	*/
	public Axis setCrossingAxis(Axis value)
	{
		// The wrapper is kept here so getCrossingAxis can return the same object the caller
		// passed, while the implementation receives only the wrapped implementation.
		_crossingAxis = value;
		
		// Passing null clears the crossing axis on both the wrapper and the implementation.
		this.__AxisImplementation.setCrossingAxis(value == null ? null : value.getImplementation());
		return value;
	}

	
	
	/**
	 * 
	 * Name member of Axis
	 */
	
	
	
	
	/**
	* Gets the Name of the  Axis
	*
	*/
	public String getName()
	{
		return this.__AxisImplementation.getName();
	}
	
	
	
	/**
	* 
	* Sets the Name of the  Axis
	*/
	public void setName(String value)
	{
		this.__AxisImplementation.setName(value);
	}

	
	
	/**
	 * 
	 * LabelFontFamily member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelFontFamily of the  Axis
	*
	*/
	public String getLabelFontFamily()
	{
		// Getters never create label settings. When none exist, null is returned here, while an
		// existing settings object with no text style yields "Verdana" below.
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return null;
		}

			
		// The text style is a semicolon-separated string whose first part is the font family, e.g.
		// "Arial;14.0" gives "Arial".
		String textStyle = __lSettings.getTextStyle();
		if( textStyle == null )
		{
			return "Verdana";
		}
		// split never returns an empty array for a non-empty string, so index 0 is always present.
		// For an empty style, split returns [""] and the family is the empty string.
		return textStyle.split(";")[0];
	}
	
	
	
	/**
	* 
	* Sets the LabelFontFamily of the  Axis
	*/
	public void setLabelFontFamily( String fontFamily )
	{
		// Every label setter creates and attaches an AxisLabelSettings when none exists, so that
		// later getters read the value just written instead of their defaults.
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		String textStyle = labelSettings.getTextStyle();
		if( textStyle == null )
		{
			textStyle = "Verdana";
		}
		// Starting from "Verdana" when no style exists means a family-only style never loses a
		// size that was set before, e.g. "Arial;14.0;x" with "Tahoma" becomes "Tahoma;14.0".
		String[] fontProps = textStyle.split(";");

		// Only the second part of the existing style is kept; anything after it is dropped.
		String newTextStyle = fontFamily;
		// With a single-part style such as "Verdana", the result is the new family alone and no
		// size is added.
		if( fontProps.length > 1 )
		{
			newTextStyle += ";" + fontProps[1];
		}
		labelSettings.setTextStyle( newTextStyle );
	}

	
	
	/**
	 * 
	 * LabelFontSize member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelFontSize as double of the  Axis.
	*
	*/
	public double getLabelTextSize()
	{
		// Both missing settings and a missing text style fall back to APIHelpers.get12FontSize, so
		// the getter never returns NaN for an unset size.
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return APIHelpers.get12FontSize();
		}

			
		String textStyle = __lSettings.getTextStyle();
		if( textStyle == null )
		{
			return APIHelpers.get12FontSize();
		}

		// The size part of the style string is parsed by APIHelpers.getFontSize, not by this
		// class.
		return APIHelpers.getFontSize(textStyle);
	}
	
	
	
	/**
	* 
	* Sets the LabelFontSize of the  Axis. Input text size is converted according to "unit"
	*/
	public void setLabelTextSize( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		String textStyle = labelSettings.getTextStyle();
		if( textStyle == null )
		{
			textStyle = "Verdana";
		}
		// Splitting a style that has no existing family, such as the "Verdana" default, still
		// yields that name at index 0.
		String[] fontProps = textStyle.split(";");
		
		String fontFamily = fontProps[0];
		// only the font family is kept, other style properties are dropped.
		
		double sizeAsPixels = APIHelpers.toPixelUnits( unit, value);

		// The size is written as a Java double string, e.g. family "Arial" and 16 pixels give
		// "Arial;16.0". This is the form getLabelTextSize reads back.
		String newTextStyle = fontFamily + ";" + Double.toString(sizeAsPixels);
		labelSettings.setTextStyle( newTextStyle );
	}

	
	
	/**
	 * 
	 * LabelColor member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelColor of the  Axis
	*
	*/
	public Brush getLabelTextColor()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return null;
		}

			
		// The platform brush and the chart's internal brush are separate types, so
		// APIConverters.convertBrush is used in both directions.
		return APIConverters.convertBrush( __lSettings.getTextColor() );
	}
	
	
	
	/**
	* 
	* Sets the LabelColor of the  Axis
	*/
	public void setLabelTextColor(Brush brush)
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setTextColor( APIConverters.convertBrush( brush ) );
	}

	
	
	/**
	 * 
	 * LabelLocation member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelLocation of the  Axis
	*
	*/
	public AxisLabelsLocation getLabelLocation()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			// These defaults are returned only while no label settings object exists; once any
			// label setter has run, the value comes from the settings object instead.
			return AxisLabelsLocation.OUTSIDEBOTTOM;
		}

			
		return __lSettings.getLocation();
	}
	
	
	
	/**
	* 
	* Sets the LabelLocation of the  Axis
	*/
	public void setLabelLocation( AxisLabelsLocation loc )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setLocation( loc );
	}

	
	
	/**
	 * 
	 * LabelsVisible member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelsVisible of the  Axis
	*
	*/
	public boolean getLabelsVisible()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return true;
		}

			
		// Any visibility other than VISIBLE, including COLLAPSED, reads as false here.
		if( __lSettings.getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE )
		{
			return true;
		}

		return false;
	}
	
	
	
	/**
	* 
	* Sets the LabelsVisible of the  Axis
	*/
	public void setLabelsVisible( boolean visible )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		// Hiding uses COLLAPSED, so a hidden label is reported as not visible by getLabelsVisible.
		labelSettings.setVisibility( visible ? com.lorvotor.system.uicore.Visibility.VISIBLE : com.lorvotor.system.uicore.Visibility.COLLAPSED );
	}

	
	
	/**
	 * 
	 * ShowFirstLabel member of Axis
	 */
	
	
	
	
	/**
	* Gets the ShowFirstLabel of the  Axis
	*
	*/
	public boolean getShowFirstLabel()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return true;
		}

			
		return __lSettings.getShowFirstLabel();
	}
	
	
	
	/**
	* 
	* Sets the ShowFirstLabel of the  Axis
	*/
	public void setShowFirstLabel( boolean show )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setShowFirstLabel( show );
	}

	
	
	/**
	 * 
	 * LabelAngle member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelAngle of the  Axis
	*
	*/
	public double getLabelAngle()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return 0;
		}

			
		return __lSettings.getAngle();
	}
	
	
	
	/**
	* 
	* Sets the LabelAngle of the  Axis
	*/
	public void setLabelAngle( double angle )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setAngle( angle );
	}

	
	
	/**
	 * 
	 * LabelExtent member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelExtent of the  Axis
	*
	*/
	public double getLabelExtent()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			// NaN here means no label settings exist yet, which is distinct from an explicit
			// extent of zero.
			return Double.NaN;
		}

			
		return __lSettings.getExtent();
	}
	
	
	
	/**
	* 
	* Sets the LabelExtent of the  Axis
	*/
	public void setLabelExtent( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		// Extents and margins use toMarginPixelUnits, while font sizes use toPixelUnits; the two
		// conversions are kept separate.
		labelSettings.setExtent( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * LabelMargin member of Axis
	 */
	
	
	
	
	/**
	* 
	* Sets the LabelMargin of the  Axis
	*/
	public void setLabelMargin( int unit, double margin )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		// This writes one margin value to the settings. No getter is provided, and the per-side
		// margins below are stored separately.
		labelSettings.setMargin( APIHelpers.toMarginPixelUnits( unit, margin ) );
	}

	
	
	/**
	 * 
	 * LabelLeftMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelLeftMargin of the  Axis
	*
	*/
	public double getLabelLeftMargin()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			// All per-side margin getters return NaN when no settings exist, so callers must check
			// with Double.isNaN rather than compare against zero.
			return Double.NaN;
		}

			
		return __lSettings.getLeftMargin();
	}
	
	
	
	/**
	* 
	* Sets the LabelLeftMargin of the  Axis
	*/
	public void setLabelLeftMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setLeftMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * LabelTopMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelTopMargin of the  Axis
	*
	*/
	public double getLabelTopMargin()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return Double.NaN;
		}

			
		return __lSettings.getTopMargin();
	}
	
	
	
	/**
	* 
	* Sets the LabelTopMargin of the  Axis
	*/
	public void setLabelTopMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setTopMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * LabelRightMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelRightMargin of the  Axis
	*
	*/
	public double getLabelRightMargin()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return Double.NaN;
		}

			
		return __lSettings.getRightMargin();
	}
	
	
	
	/**
	* 
	* Sets the LabelRightMargin of the  Axis
	*/
	public void setLabelRightMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setRightMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * LabelBottomMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelBottomMargin of the  Axis
	*
	*/
	public double getLabelBottomMargin()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return Double.NaN;
		}

			
		return __lSettings.getBottomMargin();
	}
	
	
	
	/**
	* 
	* Sets the LabelBottomMargin of the  Axis
	*/
	public void setLabelBottomMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setBottomMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * LabelHorizontalAlignment member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelHorizontalAlignment of the  Axis
	*
	*/
	public HorizontalAlignment getLabelHorizontalAlignment()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return HorizontalAlignment.CENTER;
		}

			
		return __lSettings.getHorizontalAlignment();
	}
	
	
	
	/**
	* 
	* Sets the LabelHorizontalAlignment of the  Axis
	*/
	public void setLabelHorizontalAlignment( HorizontalAlignment align )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setHorizontalAlignment( align );
	}

	
	
	/**
	 * 
	 * LabelVerticalAlignment member of Axis
	 */
	
	
	
	
	/**
	* Gets the LabelVerticalAlignment of the  Axis
	*
	*/
	public VerticalAlignment getLabelVerticalAlignment()
	{
		com.lorvotor.controls.charts.AxisLabelSettings __lSettings = this.__AxisImplementation.getLabelSettings();
		if( __lSettings == null )
		{
			return VerticalAlignment.CENTER;
		}

			
		return __lSettings.getVerticalAlignment();
	}
	
	
	
	/**
	* 
	* Sets the LabelVerticalAlignment of the  Axis
	*/
	public void setLabelVerticalAlignment( VerticalAlignment align )
	{
		com.lorvotor.controls.charts.AxisLabelSettings labelSettings = this.__AxisImplementation.getLabelSettings();
		if( labelSettings == null )
		{
			labelSettings = new com.lorvotor.controls.charts.AxisLabelSettings();
			this.__AxisImplementation.setLabelSettings( labelSettings );
		}

			
		labelSettings.setVerticalAlignment( align );
	}

	
	
	/**
	 * 
	 * TitleFontFamily member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleFontFamily of the  Axis
	*
	*/
	public String getTitleFontFamily()
	{
		// Title accessors follow the same lazy pattern as the label accessors, but on
		// TitleSettings. The defaults are the same, except that position falls back to AUTO.
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			// With no title settings the family is null; with settings but no style it is
			// "Verdana".
			return null;
		}

			
		String textStyle = tlSettings.getTextStyle();
		if( textStyle == null )
		{
			return "Verdana";
		}
		return textStyle.split(";")[0];
	}
	
	
	
	/**
	* 
	* Sets the TitleFontFamily of the  Axis
	*/
	public void setTitleFontFamily( String fontFamily )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		String textStyle = tlSettings.getTextStyle();
		if( textStyle == null )
		{
			textStyle = "Verdana";
		}
		// As with the label family, only the part after the first semicolon is carried over; the
		// family is replaced.
		String[] fontProps = textStyle.split(";");

		// Only the second part of the existing style is kept; anything after it is dropped.
		String newTextStyle = fontFamily;
		if( fontProps.length > 1 )
		{
			newTextStyle += ";" + fontProps[1];
		}
		tlSettings.setTextStyle( newTextStyle );
	}

	
	
	/**
	 * 
	 * TitleFontSize member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleFontSize of the  Axis
	*
	*/
	public double getTitleTextSize()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return APIHelpers.get12FontSize();
		}

			
		String textStyle = tlSettings.getTextStyle();
		if( textStyle == null )
		{
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(textStyle);
	}
	
	
	
	/**
	* 
	* Sets the TitleFontSize of the  Axis. Input text size is converted according to "unit"
	*/
	public void setTitleTextSize(int unit, double value )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		String textStyle = tlSettings.getTextStyle();
		if( textStyle == null )
		{
			textStyle = "Verdana";
		}
		String[] fontProps = textStyle.split(";");
		
		String fontFamily = fontProps[0];
		// only the font family is kept, other style properties are dropped.
		
		double sizeAsPixels = APIHelpers.toPixelUnits( unit, value);

		// The title style is rebuilt the same way as the label style, e.g. "Verdana" with 12
		// pixels gives "Verdana;12.0".
		String newTextStyle = fontFamily + ";" + Double.toString(sizeAsPixels);
		tlSettings.setTextStyle( newTextStyle );
	}

	
	
	/**
	 * 
	 * TitleColor member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleColor of the  Axis
	*
	*/
	public Brush getTitleTextColor()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return null;
		}

			
		return APIConverters.convertBrush( tlSettings.getTextColor() );
	}
	
	
	
	/**
	* 
	* Sets the TitleColor of the  Axis
	*/
	public void setTitleTextColor(Brush brush)
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setTextColor( APIConverters.convertBrush( brush ) );
	}

	
	
	/**
	 * 
	 * TitlePosition member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitlePosition of the  Axis
	*
	*/
	public AxisTitlePosition getTitlePosition()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return AxisTitlePosition.AUTO;
		}

			
		return tlSettings.getPosition();
	}
	
	
	
	/**
	* 
	* Sets the TitlePosition of the  Axis
	*/
	public void setTitlePosition( AxisTitlePosition Position )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setPosition( Position );
	}

	
	
	/**
	 * 
	 * TitleVisible member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleVisible of the  Axis
	*
	*/
	public boolean getTitleVisible()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return true;
		}

			
		// Only VISIBLE counts as visible; COLLAPSED and any other value read as false.
		if( tlSettings.getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE )
		{
			return true;
		}

		return false;
	}
	
	
	
	/**
	* 
	* Sets the TitleVisible of the  Axis
	*/
	public void setTitleVisible( boolean visible )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setVisibility( visible ? com.lorvotor.system.uicore.Visibility.VISIBLE : com.lorvotor.system.uicore.Visibility.COLLAPSED );
	}

	
	
	/**
	 * 
	 * TitleAngle member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleAngle of the  Axis
	*
	*/
	public double getTitleAngle()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return 0;
		}

			
		return tlSettings.getAngle();
	}
	
	
	
	/**
	* 
	* Sets the TitleAngle of the  Axis
	*/
	public void setTitleAngle( double angle )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setAngle( angle );
	}

	
	
	/**
	 * 
	 * setTitleMargin member of Axis
	 */
	
	
	/**
	 * Sets the title margin for all sides of Axis and returns it in pixels
	 */
	public double setTitleMargin(int unit, double value )
	{
		// Unlike the other setters, this one returns the converted pixel value, so callers learn
		// what the unit conversion produced.
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
			if( tlSettings == null )
			{
				tlSettings = new com.lorvotor.controls.charts.TitleSettings();
				this.__AxisImplementation.setTitleSettings( tlSettings );
			}

		// The same pixel value is both stored and returned, so the two can never differ.
		double marginValue = APIHelpers.toMarginPixelUnits(unit, value);
		tlSettings.setMargin(marginValue);
		return marginValue;

	}
		
	/**
	 * 
	 * TitleLeftMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleLeftMargin of the  Axis
	*
	*/
	public double getTitleLeftMargin()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			// NaN signals that no title settings have been created yet.
			return Double.NaN;
		}

			
		return tlSettings.getLeftMargin();
	}
	
	
	
	/**
	* 
	* Sets the TitleLeftMargin of the  Axis
	*/
	public void setTitleLeftMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setLeftMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * TitleTopMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleTopMargin of the  Axis
	*
	*/
	public double getTitleTopMargin()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return Double.NaN;
		}

			
		return tlSettings.getTopMargin();
	}
	
	
	
	/**
	* 
	* Sets the TitleTopMargin of the  Axis
	*/
	public void setTitleTopMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setTopMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * TitleRightMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleRightMargin of the  Axis
	*
	*/
	public double getTitleRightMargin()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return Double.NaN;
		}

			
		return tlSettings.getRightMargin();
	}
	
	
	
	/**
	* 
	* Sets the TitleRightMargin of the  Axis
	*/
	public void setTitleRightMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setRightMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * TitleBottomMargin member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleBottomMargin of the  Axis
	*
	*/
	public double getTitleBottomMargin()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return Double.NaN;
		}

			
		return tlSettings.getBottomMargin();
	}
	
	
	
	/**
	* 
	* Sets the TitleBottomMargin of the  Axis
	*/
	public void setTitleBottomMargin( int unit, double value )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setBottomMargin( APIHelpers.toMarginPixelUnits(unit, value) );
	}

	
	
	/**
	 * 
	 * TitleHorizontalAlignment member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleHorizontalAlignment of the  Axis
	*
	*/
	public HorizontalAlignment getTitleHorizontalAlignment()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return HorizontalAlignment.CENTER;
		}

			
		return tlSettings.getHorizontalAlignment();
	}
	
	
	
	/**
	* 
	* Sets the TitleHorizontalAlignment of the  Axis
	*/
	public void setTitleHorizontalAlignment( HorizontalAlignment align )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setHorizontalAlignment( align );
	}

	
	
	/**
	 * 
	 * TitleVerticalAlignment member of Axis
	 */
	
	
	
	
	/**
	* Gets the TitleVerticalAlignment of the  Axis
	*
	*/
	public VerticalAlignment getTitleVerticalAlignment()
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			return VerticalAlignment.CENTER;
		}

			
		return tlSettings.getVerticalAlignment();
	}
	
	
	
	/**
	* 
	* Sets the TitleVerticalAlignment of the  Axis
	*/
	public void setTitleVerticalAlignment( VerticalAlignment align )
	{
		com.lorvotor.controls.charts.TitleSettings tlSettings = this.__AxisImplementation.getTitleSettings();
		if( tlSettings == null )
		{
			tlSettings = new com.lorvotor.controls.charts.TitleSettings();
			this.__AxisImplementation.setTitleSettings( tlSettings );
		}

			
		tlSettings.setVerticalAlignment( align );
	}

	
	

	/**
	 * The caller's listener and the adapter registered on the implementation are kept separately,
	 * because the adapter is what must be removed later.
	 */
	private OnAxisRangeChangedListener _onRangeChangedListener = null;
	private AxisRangeChangedEventHandler _innerOnRangeChangedHandler = null;
	
	/**
	 * Sets a listener for when a the range of the scale changes.
	 * @param listener the listener to notify, or null to stop notifications
	 */
	public void setOnRangeChangedListener( final OnAxisRangeChangedListener listener )
	{
		// The field is set before the new adapter is built, and the adapter reads the field when
		// it fires, so it always calls the listener currently held.
		_onRangeChangedListener = listener;

		// detach the handler attached by an earlier call
		if( _innerOnRangeChangedHandler != null )
		{
			// Delegate.remove is given the exact adapter instance added earlier. Without this
			// step, repeated calls would stack adapters and fire each event once per call.
			this.__AxisImplementation.setRangeChanged( Delegate.remove(
				this.__AxisImplementation.getRangeChanged(), this._innerOnRangeChangedHandler ));
			// Clearing the reference means a later null listener leaves nothing attached.
			_innerOnRangeChangedHandler = null;
		}

		if( listener != null )
		{
			_innerOnRangeChangedHandler = new AxisRangeChangedEventHandler()
			{
				@Override
				public void invoke(Object sender, AxisRangeChangedEventArgs e )
				{
					// Implementation event arguments are copied into the public event type, so
					// listeners never see the internal AxisRangeChangedEventArgs.
					AxisRangeChangedEvent evt = new AxisRangeChangedEvent();
					evt.setOldMinimumValue( e.getOldMinimumValue() );
					evt.setOldMaximumValue( e.getOldMaximumValue() );
					evt.setMinimumValue( e.getMinimumValue() );
					evt.setMaximumValue( e.getMaximumValue() );

					// Axis.this is passed as the sender, so listeners receive this wrapper rather
					// than the implementation.
					_onRangeChangedListener.onRangeChanged(Axis.this, evt);
				}
			};

			// combine keeps any other range-changed handlers already attached to the
			// implementation; only this wrapper's own adapter is swapped.
			this.__AxisImplementation.setRangeChanged( Delegate.combine(
				this.__AxisImplementation.getRangeChanged(), this._innerOnRangeChangedHandler ));
		}
	}
	
	
	

	private OnAxisFormatLabelListener _onFormatLabelListener = null;
	
	/**
	 * Sets a listener for when the label text is being generated from an axis item.
	 * @param listener the listener producing the label text, or null to remove it
	 */
	public void setOnFormatLabelListener( final OnAxisFormatLabelListener listener )
	{
		// Unlike range changes, the format handler is a single assignment, so setting a new one
		// replaces the old handler without an explicit remove.
		_onFormatLabelListener = listener;
		final Axis axis = this;
		if( listener != null )
		{
			this.__AxisImplementation.setFormatLabel( new AxisFormatLabelHandler()
			{
				@Override
				public String invoke(Object item)
				{
					AxisFormatLabelEvent args = new AxisFormatLabelEvent();
					args.setItem(item);

					// The returned string becomes the label text for the item; whatever the
					// listener returns is passed straight back to the implementation.
					return _onFormatLabelListener.onFormatLabel(axis, args);
				}
			});
		}
		else
		{
			// Passing null clears the handler on the implementation, which then formats labels
			// without a listener.
			this.__AxisImplementation.setFormatLabel( null );
		}
	}
	
	/**
	 * Gets the thickness of the line along the axis when it is drawn.
	 */
	public double getStrokeThickness()
	{
		return this.__AxisImplementation.getStrokeThickness();
	}
	
	/**
	 * Sets the thickness of the line along the axis when it is drawn.
	 */
	public void setStrokeThickness(int unit, double value )
	{
		// Thicknesses and tick length use the margin conversion, so units are handled the same way
		// as for label margins.
		double valuePixels = APIHelpers.toMarginPixelUnits( unit, value);
		this.__AxisImplementation.setStrokeThickness(valuePixels);
	}
		
	/**
	 * Gets the thickness of the gridlines drawn along a major tick.
	 */
	public double getMajorStrokeThickness()
	{
		return this.__AxisImplementation.getMajorStrokeThickness();
	}
	
	/**
	 * Sets the thickness of the gridlines drawn along a major tick.
	 */
	public void setMajorStrokeThickness(int unit, double value )
	{
		double valuePixels = APIHelpers.toMarginPixelUnits( unit, value);
		this.__AxisImplementation.setMajorStrokeThickness(valuePixels);
	}
	
	/**
	 * Gets the thickness of the gridlines drawn along a minor tick.
	 */
	public double getMinorStrokeThickness()
	{
		return this.__AxisImplementation.getMinorStrokeThickness();
	}
	
	/**
	 * Sets the thickness of the gridlines drawn along a minor tick.
	 */
	public void setMinorStrokeThickness(int unit, double value )
	{
		double valuePixels = APIHelpers.toMarginPixelUnits( unit, value);
		this.__AxisImplementation.setMinorStrokeThickness(valuePixels);
	}
	
	/**
	 * Gets the thickness of the tick marks along an axis.
	 */
	public double getTickStrokeThickness()
	{
		return this.__AxisImplementation.getTickStrokeThickness();
	}
	
	/**
	 * Sets the thickness of the tick marks along an axis.
	 */
	public void setTickStrokeThickness(int unit, double value )
	{
		double valuePixels = APIHelpers.toMarginPixelUnits( unit, value);
		this.__AxisImplementation.setTickStrokeThickness(valuePixels);
	}
	
	/**
	 * Gets the pixel length of the axis ticks.
	 */
	public double getTickLength()
	{
		return this.__AxisImplementation.getTickLength();
	}
	
	/**
	 * Sets the pixel length of the axis ticks.
	 */
	public void setTickLength(int unit, double value)
	{
		double valuePixels = APIHelpers.toMarginPixelUnits( unit, value);
		this.__AxisImplementation.setTickLength(valuePixels);
	}
	
	/**
	 * Returns whether the axis is a category axis.
	 */
	public boolean getIsCategory()
	{
		return this.__AxisImplementation.getIsCategory();
	}
	
	/**
	 * Returns whether the axis is a numeric axis.
	 */
	public boolean getIsNumeric()
	{
		return this.__AxisImplementation.getIsNumeric();
	}
	
	/**
	 * Returns whether the axis is an angular axis.
	 */
	public boolean getIsAngular()
	{
		return this.__AxisImplementation.getIsAngular();
	}
	
	/**
	 * Returns whether the axis is a radial axis.
	 */
	public boolean getIsRadial()
	{
		return this.__AxisImplementation.getIsRadial();
	}
	
	/**
	 * Returns whether the axis is a vertical axis, else a horizontal axis.
	 */
	public boolean getIsVertical()
	{
		return this.__AxisImplementation.getIsVertical();
	}
	
	/**
	 * Returns whether the axis is currently sorting.
	 */
	public boolean getIsSorting()
	{
		return this.__AxisImplementation.getIsSorting();
	}
	
	/**
	 * Returns whether the axis is a date time axis.
	 */
	public boolean getIsDateTime()
	{
		return this.__AxisImplementation.getIsDateTime();
	}
	
	/**
	 * Returns the root containing element of the axis.
	 */
	public Canvas getRootCanvas()
	{
		return this.__AxisImplementation.getRootCanvas();
	}
	
	/**
	 * Gets the axis title.
	 */
	public String getTitle()
	{
		return this.__AxisImplementation.getTitle();
	}
	
	/**
	 * Sets the axis title.
	 */
	public void setTitle(String value )
	{
		this.__AxisImplementation.setTitle(value);
	}
	
	/**
	 * Gets the line color of the axis.
	 */
	public Brush getStroke()
	{
		// Stroke accessors convert brushes in both directions; the "actual" variants read the
		// brush the implementation resolved for use.
		return APIConverters.convertBrush(this.__AxisImplementation.getStroke());
	}
	
	/**
	 * Sets the line color of the axis.
	 */
	public void setStroke(Brush value )
	{
		this.__AxisImplementation.setStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the line color actually used for the axis.
	 */
	public Brush getActualStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getActualStroke());
	}
	
	
	/**
	 * Gets the color of the axis strip.
	 */
	public Brush getStrip()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getStrip());
	}
	
	/**
	 * Sets the color of the axis strip.
	 */
	public void setStrip(Brush value )
	{
		this.__AxisImplementation.setStrip(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the color of major gridlines.
	 */
	public Brush getMajorStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getMajorStroke());
	}
	
	/**
	 * Sets the color of major gridlines.
	 */
	public void setMajorStroke(Brush value )
	{
		this.__AxisImplementation.setMajorStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the color actually used for major gridlines.
	 */
	public Brush getActualMajorStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getActualMajorStroke());
	}
	
	/**
	 * Sets the color actually used for major gridlines.
	 */
	public void setActualMajorStroke(Brush value )
	{
		this.__AxisImplementation.setActualMajorStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the color of minor gridlines.
	 */
	public Brush getMinorStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getMinorStroke());
	}
	
	/**
	 * Sets the color of minor gridlines.
	 */
	public void setMinorStroke(Brush value )
	{
		this.__AxisImplementation.setMinorStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the color actually used for minor gridlines.
	 */
	public Brush getActualMinorStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getActualMinorStroke());
	}
	
	/**
	 * Sets the color actually used for minor gridlines.
	 */
	public void setActualMinorStroke(Brush value )
	{
		this.__AxisImplementation.setActualMinorStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets the color of axis tick marks.
	 */
	public Brush getTickStroke()
	{
		return APIConverters.convertBrush(this.__AxisImplementation.getTickStroke());
	}
	
	/**
	 * Sets the color of axis tick marks.
	 */
	public void setTickStroke(Brush value )
	{
		this.__AxisImplementation.setTickStroke(APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets whether this axis is currently disabled.
	 */
	public boolean getIsDisabled()
	{
		return this.__AxisImplementation.getIsDisabled();
	}
	
	/**
	 * Sets whether this axis is currently disabled.
	 */
	public void setIsDisabled(boolean value )
	{
		this.__AxisImplementation.setIsDisabled(value);
	}
	
	/**
	 * Returns whether the axis is inverted or not.
	 */
	public boolean getIsInverted()
	{
		return this.__AxisImplementation.getIsInverted();
	}
	
	/**
	 * Sets whether the axis is inverted or not.
	 */
	public void setIsInverted(boolean value)
	{
		this.__AxisImplementation.setIsInverted(value);
	}
	
	/**
	 * Gets the value at which this axis crosses the axis provided in CrossingAxis.
	 */
	public Object getCrossingValue()
	{
		return this.__AxisImplementation.getCrossingValue();
	}
	
	/**
	 * Sets the value at which this axis crosses the axis provided in CrossingAxis.
	 */
	public void setCrossingValue(Object value )
	{
		this.__AxisImplementation.setCrossingValue(value);
	}
	
	/**
	 * Gets the coercion methods of the axis.
	 */
	public Object getCoercionMethods()
	{
		return this.__AxisImplementation.getCoercionMethods();
	}
	
	/**
	 * Sets the coercion methods of the axis.
	 */
	public void setCoercionMethods(Object value )
	{
		this.__AxisImplementation.setCoercionMethods(value);
	}
	
	/**
	 * Gets whether the axis expects functions.
	 */
	public boolean getExpectFunctions()
	{
		return this.__AxisImplementation.getExpectFunctions();
	}
	
	/**
	 * Sets whether the axis expects functions.
	 */
	public void setExpectFunctions(boolean value)
	{
		this.__AxisImplementation.setExpectFunctions(value);
	}
	
	/**
	 * Gets the object which represents the axis scale labels.
	 */
	public Object getLabel()
	{
		return this.__AxisImplementation.getLabel();
	}
	
	/**
	 * Sets the object which represents the axis scale labels.
	 */
	public void setLabel(Object value )
	{
		this.__AxisImplementation.setLabel(value);
	}
	// ===========================================================
	// BEGIN IAxis Methods
	
	/**
	 * Generates axis elements after the template has been applied.
	 */
	public void onApplyTemplate()
	{
		this.__AxisImplementation.onApplyTemplate();
	}
	
	/**
	 * Renders the axis.
	 */
	public void renderAxis()
	{
		this.__AxisImplementation.renderAxis();
	}
	
	/**
	 * Updates the range of the axis and returns true if successful.
	 */
	public boolean updateRange()
	{
		// The overload without a flag leaves it to the implementation whether an update is forced.
		return this.__AxisImplementation.updateRange();
	}
	
	/**
	 * Updates the range of the axis, optionally forcibly, and returns true if successful.
	 */
	public boolean updateRange(boolean force)
	{
		return this.__AxisImplementation.updateRange(force);
	}
	
	/**
	 * Registers a series with the axis. Returns true if successful.
	 */
	public boolean registerSeries(SeriesImplementation impl)
	{
		return this.__AxisImplementation.registerSeries(impl);
	}
	
	/**
	 * Deregisters a series from the axis. Returns true if successful.
	 */
	public boolean deregisterSeries(SeriesImplementation impl)
	{
		return this.__AxisImplementation.deregisterSeries(impl);
	}
	
	/**
	 * Scales a value using the given scaler parameters.
	 */
	public double getScaledValue(double value, ScalerParams par)
	{
		return this.__AxisImplementation.getScaledValue(value, par);
	}
	
	/**
	 * Scales a value using a custom screen space.
	 */
	public double getScaledValue(double value, Rect actualWindowRect, Rect transWindowRect)
	{
		// Both rectangles are converted to the implementation's rectangle type before scaling; the
		// unscale overload below does the same.
		return this.__AxisImplementation.getScaledValue(value, APIConverters.convertRect(actualWindowRect), APIConverters.convertRect(transWindowRect));
	}
	
	/**
	 * Unscales a value using the given scaler parameters.
	 */
	public double getUnscaledValue(double scaledValue, ScalerParams par)
	{
		return this.__AxisImplementation.getUnscaledValue(scaledValue, par);
	}
	
	/**
	 * Unscales a value using a custom screen space.
	 */
	public double getUnscaledValue(double scaledValue, Rect actualWindowRect, Rect transWindowRect)
	{
		return this.__AxisImplementation.getUnscaledValue(scaledValue, APIConverters.convertRect(actualWindowRect), APIConverters.convertRect(transWindowRect));
	}
	
	/**
	 * Scales the given value.
	 */
	public double scaleValue(double value)
	{
		return this.__AxisImplementation.scaleValue(value);
	}
	
	/**
	 * Exports the visual data of the axis.
	 */
	public AxisVisualData exportVisualData()
	{
		return this.__AxisImplementation.exportVisualData();
	}

}
