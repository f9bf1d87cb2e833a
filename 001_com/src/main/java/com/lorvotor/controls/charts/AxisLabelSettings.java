package com.lorvotor.controls.charts;

import com.lorvotor.APIHelpers;
import com.lorvotor.Delegate;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Label settings for one axis. Every public setter except setActualLocation and setAxis raises
 * both PropertyChanged and PropertyUpdated, and the constructor routes PropertyUpdated into
 * propertyUpdatedOverride, which redraws the bound axis.
 */
public class AxisLabelSettings implements INotifyPropertyChanged
{
	private String _textStyle;

	/** 
	 Gets or sets the text style that will be applied to the labels.
	*/
	public String getTextStyle()
	{
		return this._textStyle;
	}

	/**
	 * Gets or sets the text style that will be applied to the labels.
	 * TextStyle
	 * @param value The input parameter.
	 */
	public String setTextStyle(String value)
	{
		String oldValue = this._textStyle;
		this._textStyle = value;

		// The event fires on every call, even when the new value equals the old one, so setting
		// the same style again still forces an axis redraw.
		this.raisePropertyChanged(TextStylePropertyName, oldValue, value);

		return value;
	}

	public static final String TextStylePropertyName = "TextStyle";


	private Brush _textColor;

	/** 
	 Gets or sets the color of the x-axis labels.
	*/
	public Brush getTextColor()
	{
		return this._textColor;
	}

	/**
	 * Gets or sets the color of the x-axis labels.
	 * TextColor
	 * @param value The input parameter.
	 */
	public Brush setTextColor(Brush value)
	{
		Brush oldValue = this._textColor;
		this._textColor = value;

		this.raisePropertyChanged(TextColorPropertyName, oldValue, value);

		return value;
	}

	public static final String TextColorPropertyName = "TextColor";


	/**
	 * The default location is OUTSIDEBOTTOM, but the actual location stays null until the first
	 * setLocation call.
	 */
	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDEBOTTOM;
	/** 
	 Gets or sets the location of the x-axis labels.
	*/
	public AxisLabelsLocation getLocation()
	{
		return this._location;
	}

	/**
	 * Gets or sets the location of the x-axis labels.
	 * Location
	 * @param value The input parameter.
	 */
	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		AxisLabelsLocation oldValue = this._location;
		this._location = value;

		this.raisePropertyChanged(LocationPropertyName, oldValue, value);

		return value;
	}

	public static final String LocationPropertyName = "Location";


	private Visibility _visibility = Visibility.VISIBLE;
	/** 
	 Gets or sets visibility of x-axis labels.
	*/
	public Visibility getVisibility()
	{
		return this._visibility;
	}

	/**
	 * Gets or sets visibility of x-axis labels.
	 * Visibility
	 * @param value The input parameter.
	 */
	public Visibility setVisibility(Visibility value)
	{
		Visibility oldValue = this._visibility;
		this._visibility = value;

		this.raisePropertyChanged(VisibilityPropertyName, oldValue, value);

		return value;
	}

	public static final String VisibilityPropertyName = "Visibility";


	private boolean _showFirstLabel = true;
	/** 
	 Gets or sets wether the first label in the axis will be shown
	*/
	public boolean getShowFirstLabel()
	{
		return this._showFirstLabel;
	}

	/**
	 * Gets or sets wether the first label in the axis will be shown
	 * ShowFirstLabel
	 * @param value The input parameter.
	 */
	public boolean setShowFirstLabel(boolean value)
	{
		boolean oldValue = this._showFirstLabel;
		this._showFirstLabel = value;

		this.raisePropertyChanged(ShowFirstLabelPropertyName, oldValue, value);

		return value;
	}

	public static final String ShowFirstLabelPropertyName = "ShowFirstLabel";


	/**
	 * This is kept apart from the location so layout can hold its own value. It only follows the
	 * location when setLocation is called.
	 */
	private AxisLabelsLocation _actualLocation;
	/** 
	 Gets or sets the label location to be used in layout. 
	*/
	public AxisLabelsLocation getActualLocation()
	{
		return this._actualLocation;
	}

	/**
	 * Gets or sets the label location to be used in layout. 
	 * ActualLocation
	 * @param value The input parameter.
	 */
	public AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		// No event is raised here, so writing the actual location never triggers a redraw or
		// recursion from propertyUpdatedOverride.
		this._actualLocation = value;
		return value;
	}

	private AxisImplementation _axis;


	/** 
	 Gets the axis these settings are bound to.
	*/
	public AxisImplementation getAxis()
	{
		return this._axis;
	}

	/**
	 * Gets the axis these settings are bound to.
	 * Axis
	 * @param value The input parameter.
	 */
	public AxisImplementation setAxis(AxisImplementation value)
	{
		this._axis = value;
		return value;
	}

	/**
	 * The axis argument is stored as is. A second register replaces the earlier axis without
	 * notice.
	 */
	public void registerAxis(AxisImplementation axis)
	{
		setAxis(axis);
	}

	/**
	 * The argument is ignored, and the axis is cleared even when a different axis is passed.
	 */
	public void unregisterAxis(AxisImplementation axis)
	{
		setAxis(null);
	}

	/**
	 * 0.0 means no user angle (see hasUserAngle), so setting the angle to 0 back reverts to the
	 * automatic angle.
	 */
	private double _angle = 0.0;
	/** 
	 Gets or sets the angle of the labels applied during layout.
	*/
	public double getAngle()
	{
		return this._angle;
	}

	/**
	 * Gets or sets the angle of the labels applied during layout.
	 * Angle
	 * @param value The input parameter.
	 */
	public double setAngle(double value)
	{
		double oldValue = this._angle;
		this._angle = value;

		this.raisePropertyChanged(AnglePropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String AnglePropertyName = "Angle";


	/**
	 * NaN marks an extent the user has not set. ExtentPropertyDefault (50) is not applied here,
	 * and callers choose the fallback through hasUserExtent.
	 */
	private double _extent = Double.NaN;
	public static final double ExtentPropertyDefault = 50.0d;
	/** 
	 Gets or sets the extent of the labels, this is the anticipated longest rendered width depending on the axis location
	*/
	public double getExtent()
	{
		return this._extent;
	}

	/**
	 * Gets or sets the extent of the labels, this is the anticipated longest rendered width depending on the axis location
	 * Extent
	 * @param value The input parameter.
	 */
	public double setExtent(double value)
	{
		double oldValue = this._extent;
		this._extent = value;

		// Boxing is required because raisePropertyChanged takes Objects. The old value may be NaN
		// on the first set.
		this.raisePropertyChanged(ExtentPropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String ExtentPropertyName = "Extent";


	/** 
	 Sets all four margins to the same value.
	*/
	public double setMargin(double value)
	{
		// The nested calls run left, bottom, right, top, in that order, each returning the same
		// value. That raises four separate update events, and none of them uses
		// MarginPropertyName.
		this.setTopMargin(this.setRightMargin(this.setBottomMargin(this.setLeftMargin(value))));
		return value;
	}

	public static final String MarginPropertyName = "Margin";


	/**
	 * These 2.0 defaults are overwritten in the constructor by setMargin, so they hold only during
	 * construction.
	 */
	private double _leftMargin = 2.0;
	/** 
	 Gets or sets the left margin.
	*/
	public double getLeftMargin()
	{
		return this._leftMargin;
	}

	/**
	 * Gets or sets the left margin.
	 * LeftMargin
	 * @param value The input parameter.
	 */
	public double setLeftMargin(double value)
	{
		double oldValue = this._leftMargin;
		this._leftMargin = value;

		this.raisePropertyChanged(LeftMarginPropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String LeftMarginPropertyName = "LeftMargin";


	private double _rightMargin = 2.0;
	/** 
	 Gets or sets the right margin.
	*/
	public double getRightMargin()
	{
		return this._rightMargin;
	}

	/**
	 * Gets or sets the right margin.
	 * RightMargin
	 * @param value The input parameter.
	 */
	public double setRightMargin(double value)
	{
		double oldValue = this._rightMargin;
		this._rightMargin = value;

		this.raisePropertyChanged(RightMarginPropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String RightMarginPropertyName = "RightMargin";


	private double _topMargin = 2.0;
	/** 
	 Gets or sets the top margin.
	*/
	public double getTopMargin()
	{
		return this._topMargin;
	}

	/**
	 * Gets or sets the top margin.
	 * TopMargin
	 * @param value The input parameter.
	 */
	public double setTopMargin(double value)
	{
		double oldValue = this._topMargin;
		this._topMargin = value;

		this.raisePropertyChanged(TopMarginPropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String TopMarginPropertyName = "TopMargin";


	private double _bottomMargin = 2.0;
	/** 
	 Gets or sets the bottom margin.
	*/
	public double getBottomMargin()
	{
		return this._bottomMargin;
	}

	/**
	 * Gets or sets the bottom margin.
	 * BottomMargin
	 * @param value The input parameter.
	 */
	public double setBottomMargin(double value)
	{
		double oldValue = this._bottomMargin;
		this._bottomMargin = value;

		this.raisePropertyChanged(BottomMarginPropertyName, Double.valueOf(oldValue), Double.valueOf(value));

		return value;
	}

	public static final String BottomMarginPropertyName = "BottomMargin";


	private HorizontalAlignment _horizontalAlignment = HorizontalAlignment.LEFT;
	/** 
	 Gets or sets the horizontal alignment
	*/
	public HorizontalAlignment getHorizontalAlignment()
	{
		return this._horizontalAlignment;
	}

	/**
	 * Gets or sets the horizontal alignment
	 * HorizontalAlignment
	 * @param value The input parameter.
	 */
	public HorizontalAlignment setHorizontalAlignment(HorizontalAlignment value)
	{
		HorizontalAlignment oldValue = this._horizontalAlignment;
		this._horizontalAlignment = value;

		this.raisePropertyChanged(HorizontalAlignmentPropertyName, oldValue, value);

		return value;
	}

	public static final String HorizontalAlignmentPropertyName = "HorizontalAlignment";


	private VerticalAlignment _verticalAlignment = VerticalAlignment.CENTER;
	/** 
	 Gets or sets the vertical alignment
	*/
	public VerticalAlignment getVerticalAlignment()
	{
		return this._verticalAlignment;
	}

	/**
	 * Gets or sets the vertical alignment
	 * VerticalAlignment
	 * @param value The input parameter.
	 */
	public VerticalAlignment setVerticalAlignment(VerticalAlignment value)
	{
		VerticalAlignment oldValue = this._verticalAlignment;
		this._verticalAlignment = value;

		this.raisePropertyChanged(VerticalAlignmentPropertyName, oldValue, value);

		return value;
	}

	public static final String VerticalAlignmentPropertyName = "VerticalAlignment";


	/** 
	 Creates a new instance of the AxisLabelSettings class
	*/
	public AxisLabelSettings()
	{
		// The handler is registered before setMargin below, so the initial margin writes already
		// pass through propertyUpdatedOverride. With no axis bound yet, they stop at the axis null
		// check.
		this.setPropertyUpdated(com.lorvotor.Delegate.<PropertyUpdatedEventHandler>combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() {public void invoke(Object sender, PropertyUpdatedEventArgs e) {propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());}}));

		// This sets all four margins to the pixel value that toPixelUnits derives from (1, 5.0),
		// replacing the 2.0 field defaults.
		this.setMargin(APIHelpers.toPixelUnits(1, 5.0));
	}

	/**
	 * The handlers are public fields with setters that replace them outright. Combining more
	 * listeners is left to callers through Delegate.combine.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	/** 
	 Occurs when a property is changed
	*/
	public void setPropertyChanged(PropertyChangedEventHandler propertyChanged)
	{
		this.propertyChanged = propertyChanged;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler propertyUpdated)
	{
		this.propertyUpdated = propertyUpdated;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	/** 
	 Fires when a property changes
	*/
	public void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
		{
			// PropertyChanged carries only the name. Listeners that need the old and new values
			// must use PropertyUpdated.
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	/** 
	 Reacts to property updates.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// an unnamed property matches no case
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case LocationPropertyName:

				// keep the actual location in sync with the location

				this.setActualLocation(this.getLocation());

				break;
		}

		// Update Axis if it exists
		if (this.getAxis() == null || this.getAxis().getChart() == null)
		{
			return;
		}

		switch (propertyName)
		{
			case TextStylePropertyName:
			case LocationPropertyName:
			case VisibilityPropertyName:
			case LeftMarginPropertyName:
			case RightMarginPropertyName:
			case TopMarginPropertyName:
			case BottomMarginPropertyName:
			case HorizontalAlignmentPropertyName:
			case VerticalAlignmentPropertyName:
			case ShowFirstLabelPropertyName:
			case ExtentPropertyName:
				// Layout-affecting properties mark the labels for remeasurement and invalidate the
				// viewer panels, because a label size change can alter the plot area.
				this.getAxis().setMustInvalidateLabels(true);
				if (this.getAxis().getSeriesViewer() != null)
				{
					this.getAxis().getSeriesViewer().invalidatePanels();
				}
				this.getAxis().renderAxis();
				break;
			case TextColorPropertyName:
				// A colour change keeps the label sizes, so only a redraw is needed.
				this.getAxis().renderAxis();
				break;
			case AnglePropertyName:
				// no revalidation of panels for angle changes
				this.getAxis().setMustInvalidateLabels(true);
				this.getAxis().renderAxis();
				break;
		}
	}

	/**
	 * Any nonzero angle, including NaN, counts as user set, because NaN != 0 is true.
	 */
	public boolean hasUserAngle()
	{
		if (_angle != 0d)
			return true;

		return false;
	}

	public boolean hasUserExtent()
	{
		return !Double.isNaN(_extent);
	}

}
