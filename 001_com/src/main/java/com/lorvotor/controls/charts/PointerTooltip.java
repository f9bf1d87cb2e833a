package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;
import com.lorvotor.controls.EventProxy;
import com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * Represents a positioned tooltip laid out as a Polygon
 */
public class PointerTooltip extends ContentControl implements INotifyPropertyChanged
{
	// <fields>
	private PointerTooltipView _view;
	// </fields>

	// <constructor>
	/**
	 * Initializes a new instance of the <see cref="PointerTooltip" /> class.
	 */
	public PointerTooltip()  {
		setDefaultStyleKey(PointerTooltip.class);
		// The instance subscribes to its own PropertyUpdated event, so every change raised through
		// raisePropertyChanged also reaches propertyUpdatedOverride. This has to run before any
		// property changes if those changes are to cause a new measure.
		setPropertyUpdated(Delegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler()  {
			public void invoke(Object sender, PropertyUpdatedEventArgs args) {
				propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue());
			}
		}));
		// The view is created last, after the handler is wired, and it receives this tooltip.
		setView(new PointerTooltipView(this));
	}
	// </constructor>

	// <properties>
	/**
	 * Gets the view object responsible for calculations and rendering
	 */
	public PointerTooltipView setView(PointerTooltipView value) {
		_view = value;
		return value;
	}

	/**
	 * Gets the view object responsible for calculations and rendering
	 */
	public PointerTooltipView getView() {
		return _view;
	}

	/**
	 * Gets or sets the position of the pointer
	 */
	/// <summary>
	/// Gets or sets the position of the pointer
	/// </summary>
	static public final String PointerPositionPropertyName = "PointerPosition";


	static public DependencyProperty pointerPositionProperty =  DependencyProperty.register(PointerPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the position of the pointer
	 */
	public Point setPointerPosition(Point value) {
		setValue(PointerTooltip.pointerPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the position of the pointer
	 */
	public Point getPointerPosition() {
		return (Point)getValue(pointerPositionProperty);
	}


	/**
	 * Gets or sets the inset of the pointer
	 */
	/// <summary>
	/// Gets or sets the inset of the pointer
	/// </summary>
	static public final String PointerInsetPropertyName = "PointerInset";


	/**
	 * The default inset is 7.5 and the default pointer width is 5.0, both in pixels.
	 */
	static public DependencyProperty pointerInsetProperty =  DependencyProperty.register(PointerInsetPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(7.5, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerInsetPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the inset of the pointer
	 */
	public double setPointerInset(double value) {
		setValue(PointerTooltip.pointerInsetProperty, value);
		return value;
	}

	/**
	 * Gets or sets the inset of the pointer
	 */
	public double getPointerInset() {
		return (Double)getValue(pointerInsetProperty);
	}


	/**
	 * Gets or sets the width of the pointer
	 */
	/// <summary>
	/// Gets or sets the width of the pointer
	/// </summary>
	static public final String PointerWidthPropertyName = "PointerWidth";


	static public DependencyProperty pointerWidthProperty =  DependencyProperty.register(PointerWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(5.0, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerWidthPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the width of the pointer
	 */
	public double setPointerWidth(double value) {
		setValue(PointerTooltip.pointerWidthProperty, value);
		return value;
	}

	/**
	 * Gets or sets the width of the pointer
	 */
	public double getPointerWidth() {
		return (Double)getValue(pointerWidthProperty);
	}


	/**
	 * Gets or sets the visibility of the pointer
	 */
	/// <summary>
	/// Gets or sets the visibility of the pointer
	/// </summary>
	static public final String PointerVisibilityPropertyName = "PointerVisibility";


	static public DependencyProperty pointerVisibilityProperty =  DependencyProperty.register(PointerVisibilityPropertyName, Visibility.class, PointerTooltip.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerVisibilityPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the visibility of the pointer
	 */
	public Visibility setPointerVisibility(Visibility value) {
		setValue(PointerTooltip.pointerVisibilityProperty, value);
		return value;
	}

	/**
	 * Gets or sets the visibility of the pointer
	 */
	public Visibility getPointerVisibility() {
		return (Visibility)getValue(pointerVisibilityProperty);
	}


	/**
	 * Gets or sets the location of the pointer
	 */
	/// <summary>
	/// Gets or sets the location of the pointer
	/// </summary>
	static public final String PointerLocationPropertyName = "PointerLocation";


	static public DependencyProperty pointerLocationProperty =  DependencyProperty.register(PointerLocationPropertyName, PointerTooltipPointerLocation.class, PointerTooltip.class, new PropertyMetadata(PointerTooltipPointerLocation.AUTO, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerLocationPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the location of the pointer
	 */
	public PointerTooltipPointerLocation setPointerLocation(PointerTooltipPointerLocation value) {
		setValue(PointerTooltip.pointerLocationProperty, value);
		return value;
	}

	/**
	 * Gets or sets the location of the pointer
	 */
	public PointerTooltipPointerLocation getPointerLocation() {
		return (PointerTooltipPointerLocation)getValue(pointerLocationProperty);
	}


	/**
	 * Gets or sets the actual position of the pointer's center point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the pointer's center point in pixels
	/// </summary>
	static public final String ActualPointerStartPositionPropertyName = "ActualPointerStartPosition";


	static public DependencyProperty actualPointerStartPositionProperty =  DependencyProperty.register(ActualPointerStartPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualPointerStartPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the pointer's center point in pixels
	 */
	public Point setActualPointerStartPosition(Point value) {
		setValue(PointerTooltip.actualPointerStartPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the pointer's center point in pixels
	 */
	public Point getActualPointerStartPosition() {
		return (Point)getValue(actualPointerStartPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the pointer's first inset point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the pointer's first inset point in pixels
	/// </summary>
	static public final String ActualPointerFirstPositionPropertyName = "ActualPointerFirstPosition";


	static public DependencyProperty actualPointerFirstPositionProperty =  DependencyProperty.register(ActualPointerFirstPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualPointerFirstPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the pointer's first inset point in pixels
	 */
	public Point setActualPointerFirstPosition(Point value) {
		setValue(PointerTooltip.actualPointerFirstPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the pointer's first inset point in pixels
	 */
	public Point getActualPointerFirstPosition() {
		return (Point)getValue(actualPointerFirstPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the pointer's second inset point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the pointer's second inset point in pixels
	/// </summary>
	static public final String ActualPointerSecondPositionPropertyName = "ActualPointerSecondPosition";


	static public DependencyProperty actualPointerSecondPositionProperty =  DependencyProperty.register(ActualPointerSecondPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualPointerSecondPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the pointer's second inset point in pixels
	 */
	public Point setActualPointerSecondPosition(Point value) {
		setValue(PointerTooltip.actualPointerSecondPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the pointer's second inset point in pixels
	 */
	public Point getActualPointerSecondPosition() {
		return (Point)getValue(actualPointerSecondPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the top left box point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the top left box point in pixels
	/// </summary>
	static public final String ActualBoxTopLeftPositionPropertyName = "ActualBoxTopLeftPosition";


	static public DependencyProperty actualBoxTopLeftPositionProperty =  DependencyProperty.register(ActualBoxTopLeftPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxTopLeftPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the top left box point in pixels
	 */
	public Point setActualBoxTopLeftPosition(Point value) {
		setValue(PointerTooltip.actualBoxTopLeftPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the top left box point in pixels
	 */
	public Point getActualBoxTopLeftPosition() {
		return (Point)getValue(actualBoxTopLeftPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the top right box point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the top right box point in pixels
	/// </summary>
	static public final String ActualBoxTopRightPositionPropertyName = "ActualBoxTopRightPosition";


	static public DependencyProperty actualBoxTopRightPositionProperty =  DependencyProperty.register(ActualBoxTopRightPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxTopRightPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the top right box point in pixels
	 */
	public Point setActualBoxTopRightPosition(Point value) {
		setValue(PointerTooltip.actualBoxTopRightPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the top right box point in pixels
	 */
	public Point getActualBoxTopRightPosition() {
		return (Point)getValue(actualBoxTopRightPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the bottom left box point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the bottom left box point in pixels
	/// </summary>
	static public final String ActualBoxBottomLeftPositionPropertyName = "ActualBoxBottomLeftPosition";


	static public DependencyProperty actualBoxBottomLeftPositionProperty =  DependencyProperty.register(ActualBoxBottomLeftPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxBottomLeftPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the bottom left box point in pixels
	 */
	public Point setActualBoxBottomLeftPosition(Point value) {
		setValue(PointerTooltip.actualBoxBottomLeftPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the bottom left box point in pixels
	 */
	public Point getActualBoxBottomLeftPosition() {
		return (Point)getValue(actualBoxBottomLeftPositionProperty);
	}


	/**
	 * Gets or sets the actual position of the bottom right box point in pixels
	 */
	/// <summary>
	/// Gets or sets the actual position of the bottom right box point in pixels
	/// </summary>
	static public final String ActualBoxBottomRightPositionPropertyName = "ActualBoxBottomRightPosition";


	static public DependencyProperty actualBoxBottomRightPositionProperty =  DependencyProperty.register(ActualBoxBottomRightPositionPropertyName, Point.class, PointerTooltip.class, new PropertyMetadata(new Point(0.0, 0.0), new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxBottomRightPositionPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual position of the bottom right box point in pixels
	 */
	public Point setActualBoxBottomRightPosition(Point value) {
		setValue(PointerTooltip.actualBoxBottomRightPositionProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual position of the bottom right box point in pixels
	 */
	public Point getActualBoxBottomRightPosition() {
		return (Point)getValue(actualBoxBottomRightPositionProperty);
	}


	/**
	 * Gets or sets the actual width of the box in pixels
	 */
	/// <summary>
	/// Gets or sets the actual width of the box in pixels
	/// </summary>
	static public final String ActualBoxWidthPropertyName = "ActualBoxWidth";


	static public DependencyProperty actualBoxWidthProperty =  DependencyProperty.register(ActualBoxWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(0.0, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxWidthPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual width of the box in pixels
	 */
	public double setActualBoxWidth(double value) {
		setValue(PointerTooltip.actualBoxWidthProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual width of the box in pixels
	 */
	public double getActualBoxWidth() {
		return (Double)getValue(actualBoxWidthProperty);
	}


	/**
	 * Gets or sets the actual height of the box in pixels
	 */
	/// <summary>
	/// Gets or sets the actual height of the box in pixels
	/// </summary>
	static public final String ActualBoxHeightPropertyName = "ActualBoxHeight";


	static public DependencyProperty actualBoxHeightProperty =  DependencyProperty.register(ActualBoxHeightPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(0.0, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxHeightPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual height of the box in pixels
	 */
	public double setActualBoxHeight(double value) {
		setValue(PointerTooltip.actualBoxHeightProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual height of the box in pixels
	 */
	public double getActualBoxHeight() {
		return (Double)getValue(actualBoxHeightProperty);
	}


	/**
	 * Gets or sets the actual full height of the box in pixels
	 */
	/// <summary>
	/// Gets or sets the actual full height of the box in pixels
	/// </summary>
	static public final String ActualBoxFullHeightPropertyName = "ActualBoxFullHeight";


	static public DependencyProperty actualBoxFullHeightProperty =  DependencyProperty.register(ActualBoxFullHeightPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(0.0, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxFullHeightPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual full height of the box in pixels
	 */
	public double setActualBoxFullHeight(double value) {
		setValue(PointerTooltip.actualBoxFullHeightProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual full height of the box in pixels
	 */
	public double getActualBoxFullHeight() {
		return (Double)getValue(actualBoxFullHeightProperty);
	}


	/**
	 * Gets or sets the actual full width of the box in pixels
	 */
	/// <summary>
	/// Gets or sets the actual full width of the box in pixels
	/// </summary>
	static public final String ActualBoxFullWidthPropertyName = "ActualBoxFullWidth";


	static public DependencyProperty actualBoxFullWidthProperty =  DependencyProperty.register(ActualBoxFullWidthPropertyName, Double.class, PointerTooltip.class, new PropertyMetadata(0.0, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(ActualBoxFullWidthPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the actual full width of the box in pixels
	 */
	public double setActualBoxFullWidth(double value) {
		setValue(PointerTooltip.actualBoxFullWidthProperty, value);
		return value;
	}

	/**
	 * Gets or sets the actual full width of the box in pixels
	 */
	public double getActualBoxFullWidth() {
		return (Double)getValue(actualBoxFullWidthProperty);
	}


	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	/// <summary>
	/// Gets or sets the boxes outline perimeter 
	/// </summary>
	static public final String PointerPointsPropertyName = "PointerPoints";


	/**
	 * With a null default, both point collections stay null until the first full measure.
	 */
	static public DependencyProperty pointerPointsProperty =  DependencyProperty.register(PointerPointsPropertyName, PointCollection.class, PointerTooltip.class, new PropertyMetadata(null, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerPointsPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	public PointCollection setPointerPoints(PointCollection value) {
		setValue(PointerTooltip.pointerPointsProperty, value);
		return value;
	}

	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	public PointCollection getPointerPoints() {
		return (PointCollection)getValue(pointerPointsProperty);
	}


	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	/// <summary>
	/// Gets or sets the boxes outline perimeter 
	/// </summary>
	static public final String PointerOutlinePointsPropertyName = "PointerOutlinePoints";


	static public DependencyProperty pointerOutlinePointsProperty =  DependencyProperty.register(PointerOutlinePointsPropertyName, PointCollection.class, PointerTooltip.class, new PropertyMetadata(null, new PropertyChangedCallback()  {
		public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args) {
			((PointerTooltip)object).raisePropertyChanged(PointerOutlinePointsPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	public PointCollection setPointerOutlinePoints(PointCollection value) {
		setValue(PointerTooltip.pointerOutlinePointsProperty, value);
		return value;
	}

	/**
	 * Gets or sets the boxes outline perimeter 
	 */
	public PointCollection getPointerOutlinePoints() {
		return (PointCollection)getValue(pointerOutlinePointsProperty);
	}

	/**
	 * PropertyChanged carries only the name, while PropertyUpdated also carries the old and new
	 * values. Each event fires only if a handler is set.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue) {
	    if (getPropertyChanged() != null) {
	        getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
	    }
	
	    if (getPropertyUpdated() != null) {
	        getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	    }
	}

	public PropertyChangedEventHandler propertyChanged = null;

	public void setPropertyChanged(PropertyChangedEventHandler value) {
		this.propertyChanged = value;
	}

	public PropertyChangedEventHandler getPropertyChanged() {
		return this.propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler value) {
		this.propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated() {
		return this.propertyUpdated;
	}
	// </properties>


	// <methods>
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		if (propertyName == null) {
			return;
		}
		// Only a change to the pointer position or the pointer visibility marks the measure
		// invalid. Changes to inset, width or location do not trigger a new layout on their own.
		// Because measureCore sets the Actual* properties, those changes also pass through here
		// without marking the measure invalid.
		switch (propertyName)  {
			case PointerPositionPropertyName:
				measureInvalid();
				break;
			case "PointerVisibility":
				measureInvalid();
				break;
		}
	}
	// </methods>

	// <fields>
	private ContentControl _contentControl;
	// </fields>

	// <properties>
	/**
	 * Gets or sets the underlying content control that displays the text of the PointerTooltip.
	 */
	/// <summary>
	/// Gets or sets the underlying content control that displays the text of the PointerTooltip.
	/// </summary>
	public ContentControl setContentControl(ContentControl value) {
		_contentControl = value;
		return value;
	}

	/**
	 * Gets or sets the underlying content control that displays the text of the PointerTooltip.
	 */
	public ContentControl getContentControl() {
		return _contentControl;
	}


	private Polygon _pointerShape;

	/**
	 * Gets or sets the Polygon element that makes up the shape of the little 'pointer' arrow on our PointerTooltip.
	 */
	/// <summary>
	/// Gets or sets the Polygon element that makes up the shape of the little 'pointer' arrow on our PointerTooltip.
	/// </summary>
	public Polygon setPointerShape(Polygon value) {
		_pointerShape = value;
		return value;
	}

	/**
	 * Gets or sets the Polygon element that makes up the shape of the little 'pointer' arrow on our PointerTooltip.
	 */
	public Polygon getPointerShape() {
		return _pointerShape;
	}


	private Polyline _pointerOutlineShape;

	/**
	 * Gets or sets the Polyline element that makes up the shape of the little 'pointer' arrow from the color of its container item on our PointerTooltip.
	 */
	/// <summary>
	/// Gets or sets the Polyline element that makes up the shape of the little 'pointer' arrow from the color of its container item on our PointerTooltip.
	/// </summary>
	public Polyline setPointerOutlineShape(Polyline value) {
		_pointerOutlineShape = value;
		return value;
	}

	/**
	 * Gets or sets the Polyline element that makes up the shape of the little 'pointer' arrow from the color of its container item on our PointerTooltip.
	 */
	public Polyline getPointerOutlineShape() {
		return _pointerOutlineShape;
	}


	private boolean _isMeasureInvalid;

	protected boolean setIsMeasureInvalid(boolean value) {
		_isMeasureInvalid = value;
		return value;
	}

	protected boolean getIsMeasureInvalid() {
		return _isMeasureInvalid;
	}
	// </properties>


	// <methods>
	public void checkContentSize() {
		// Only a content size change reported by the view causes a new measure; unchanged content
		// leaves the cached layout in place.
		if (getView().contentSizeChanged(getContent()))
			measureInvalid();
	}

	/**
	 * Marks this object as needing to update the layout in the information/annotation panel
	 */
	public void measureInvalid() {
		setIsMeasureInvalid(true);
	}

	// The last calculated position information, kept so we can check it
	// to determine if we can re-use our size across measures
	Point _lastPosition = new Point(Double.NaN, Double.NaN);
	PointerTooltipPointerLocation _lastLocation = PointerTooltipPointerLocation.AUTO;
	double _lastWidthDelta = 0d;
	double _lastHeightDelta = 0d;
	/**
	 * The tolerance is absolute, 1e-5 pixels. A NaN on either side returns false.
	 */
	private boolean closeEnough(double one, double other) {
		// Values that differ only by a tiny amount are treated as equal.
		if (Math.abs(one - other) < 0.00001d)
			return true;

		return false;
	}

	/**
	 * Measures the size of this object.
	 */
	public Size measureCore(Size availableSize) {
		// The flag is cleared first, so setting properties during the pass below can mark the
		// tooltip invalid again through propertyUpdatedOverride.
		setIsMeasureInvalid(false);

		double width = 0;
		double height = 0;

		// Anticipate our actual size from the desired size of our content.
		Size size = getView().getDesiredContentSize(availableSize);
		width = size.getWidth();
		height = size.getHeight();

		// Re-use the previous size if neither the pointer location nor its position has changed.
		if (_lastLocation == getPointerLocation() &&
				closeEnough(_lastPosition.getX(), getPointerPosition().getX()) &&
				closeEnough(_lastPosition.getY(), getPointerPosition().getY()))
		{
			setActualBoxWidth(width);
			setActualBoxHeight(height);

			// If we're collapsed don't use the previous size
			if (getPointerVisibility() == Visibility.VISIBLE)
			{
				width += _lastWidthDelta;
				height += _lastHeightDelta;

				setActualBoxFullWidth(getActualBoxWidth() + _lastWidthDelta);
				setActualBoxFullHeight(getActualBoxHeight() + _lastHeightDelta);
			}

			return new Size(width, height);
		}

		Point topLeft;
		Point topRight;
		Point bottomRight;
		Point bottomLeft;

		Point topMiddle;
		Point bottomMiddle;
		Point leftMiddle;
		Point rightMiddle;
		
		topLeft = new Point(0, 0);
		topMiddle = new Point(width * 0.5d, 0);
		topRight = new Point(width, 0);
		bottomRight = new Point(width, height);
		bottomMiddle = new Point(width * 0.5d, height);
		bottomLeft = new Point(0, height);
		leftMiddle = new Point(0, height * 0.5d);
		rightMiddle = new Point(width, height * 0.5d);

		double actualBoxWidth = width;
		double actualBoxHeight = height;
		double actualFullBoxHeight = height;
		double actualFullBoxWidth = width;

		Point actualPointerFirstPosition = new Point(0, 0);
		Point actualPointerSecondPosition = new Point(0, 0);
		Point actualPointerFirstOuterPosition = new Point(0, 0);
		Point actualPointerSecondOuterPosition = new Point(0, 0);

		double pointerInset = getPointerInset();
		double pointerWidth = getPointerWidth();
		PointerTooltipPointerLocation pointerLocation = getPointerLocation();
		Point pointerPosition = getPointerPosition();

		double pointerDistance = 0.0;
		double outerDistance = 0.0;

		// These are squared distances from the pointer to the four corners and four edge midpoints
		// of a box whose origin is (0,0). Comparing squares picks the same nearest point without
		// calling sqrt.
		double topLeftLine = Math.pow(topLeft.getX() - pointerPosition.getX(), 2) + Math.pow(topLeft.getY() - pointerPosition.getY(), 2);
		double topMiddleLine = Math.pow(topMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(topMiddle.getY() - pointerPosition.getY(), 2);
		double topRightLine = Math.pow(topRight.getX() - pointerPosition.getX(), 2) + Math.pow(topRight.getY() - pointerPosition.getY(), 2);
		double rightMiddleLine = Math.pow(rightMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(rightMiddle.getY() - pointerPosition.getY(), 2);
		double bottomRightLine = Math.pow(bottomRight.getX() - pointerPosition.getX(), 2) + Math.pow(bottomRight.getY() - pointerPosition.getY(), 2);
		double bottomMiddleLine = Math.pow(bottomMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(bottomMiddle.getY() - pointerPosition.getY(), 2);
		double bottomLeftLine = Math.pow(bottomLeft.getX() - pointerPosition.getX(), 2) + Math.pow(bottomLeft.getY() - pointerPosition.getY(), 2);
		double leftMiddleLine = Math.pow(leftMiddle.getX() - pointerPosition.getX(), 2) + Math.pow(leftMiddle.getY() - pointerPosition.getY(), 2);
		double minimumLine = Double.MAX_VALUE;

		minimumLine = Math.min(minimumLine, topLeftLine);
		minimumLine = Math.min(minimumLine, topMiddleLine);
		minimumLine = Math.min(minimumLine, topRightLine);
		minimumLine = Math.min(minimumLine, rightMiddleLine);
		minimumLine = Math.min(minimumLine, bottomRightLine);
		minimumLine = Math.min(minimumLine, bottomMiddleLine);
		minimumLine = Math.min(minimumLine, bottomLeftLine);
		minimumLine = Math.min(minimumLine, leftMiddleLine);

		// The checks are ordered: every block whose distance equals the minimum overwrites
		// pointerLocation, so a later match wins a tie. The middle edges are checked last and win
		// over corners. For a box with zero width, the top corners and top middle all coincide, so
		// TOPMIDDLE is chosen.
		if (pointerLocation == PointerTooltipPointerLocation.AUTO)
		{
			if (minimumLine == topLeftLine)
			{
				pointerLocation = PointerTooltipPointerLocation.LEFTTOP;

				// Since the box starts at x 0, a pointer at x >= 0 near the top-left corner is
				// placed on the top edge; a negative x puts it on the left edge instead. The
				// right-side corner checks use width in the same way.
				if (pointerPosition.getX() >= topLeft.getX())
				{
					pointerLocation = PointerTooltipPointerLocation.TOPLEFT;
				}
			}
			if (minimumLine == leftMiddleLine)
			{
				pointerLocation = PointerTooltipPointerLocation.LEFTMIDDLE;
			}
			if (minimumLine == bottomLeftLine)
			{
				pointerLocation = PointerTooltipPointerLocation.LEFTBOTTOM;

				if (pointerPosition.getX() >= bottomLeft.getX())
				{
					pointerLocation = PointerTooltipPointerLocation.BOTTOMLEFT;
				}
			}
			if (minimumLine == topRightLine)
			{
				pointerLocation = PointerTooltipPointerLocation.RIGHTTOP;

				if (pointerPosition.getX() <= topRight.getX())
				{
					pointerLocation = PointerTooltipPointerLocation.TOPRIGHT;
				}
			}
			if (minimumLine == rightMiddleLine)
			{
				pointerLocation = PointerTooltipPointerLocation.RIGHTMIDDLE;
			}
			if (minimumLine == bottomRightLine)
			{
				pointerLocation = PointerTooltipPointerLocation.RIGHTBOTTOM;

				if (pointerPosition.getX() <= bottomRight.getX())
				{
					pointerLocation = PointerTooltipPointerLocation.BOTTOMRIGHT;
				}
			}
			if (minimumLine == topMiddleLine)
			{
				pointerLocation = PointerTooltipPointerLocation.TOPMIDDLE;
			}
			if (minimumLine == bottomMiddleLine)
			{
				pointerLocation = PointerTooltipPointerLocation.BOTTOMMIDDLE;
			}
		}

		// This fixed offset sets how far the outer points sit inside the box from the edge the
		// pointer leaves, and it is the same for every location.
		pointerDistance = 3;
		outerDistance = pointerDistance;

		switch (pointerLocation)
		{
			// For each location, the first and second points lie on the box edge, pointerWidth
			// apart and pointerInset from the corner, or centred for the MIDDLE cases. The outer
			// points are the same two points moved outerDistance toward the inside of the box.
			// Example: TOPLEFT with inset 7.5 and width 5 gives edge points at x 7.5 and 12.5, and
			// outer points at y 3.
			case TOPLEFT:
				actualPointerFirstPosition = new Point(topLeft.getX() + pointerInset, topLeft.getY());
				actualPointerSecondPosition = new Point(topLeft.getX() + pointerInset + pointerWidth, topLeft.getY());
				actualPointerFirstOuterPosition = new Point(topLeft.getX() + pointerInset, topLeft.getY() + outerDistance);
				actualPointerSecondOuterPosition = new Point(topLeft.getX() + pointerInset + pointerWidth, topLeft.getY() + outerDistance);

				break;
			case TOPMIDDLE:
				actualPointerFirstPosition = new Point((topLeft.getX() + topRight.getX()) / 2 - pointerWidth / 2, topLeft.getY());
				actualPointerSecondPosition = new Point((topLeft.getX() + topRight.getX()) / 2 + pointerWidth / 2, topLeft.getY());
				actualPointerFirstOuterPosition = new Point((topLeft.getX() + topRight.getX()) / 2 - pointerWidth / 2, topLeft.getY() + outerDistance);
				actualPointerSecondOuterPosition = new Point((topLeft.getX() + topRight.getX()) / 2 + pointerWidth / 2, topLeft.getY() + outerDistance);

				break;
			case TOPRIGHT:
				actualPointerFirstPosition = new Point(topRight.getX() - pointerInset, topLeft.getY());
				actualPointerSecondPosition = new Point(topRight.getX() - pointerInset - pointerWidth, topLeft.getY());
				actualPointerFirstOuterPosition = new Point(topRight.getX() - pointerInset, topLeft.getY() + outerDistance);
				actualPointerSecondOuterPosition = new Point(topRight.getX() - pointerInset - pointerWidth, topLeft.getY() + outerDistance);

				break;
			case RIGHTTOP:
				actualPointerFirstPosition = new Point(topRight.getX(), topRight.getY() + pointerInset);
				actualPointerSecondPosition = new Point(topRight.getX(), topRight.getY() + pointerInset + pointerWidth);
				actualPointerFirstOuterPosition = new Point(topRight.getX() - outerDistance, topRight.getY() + pointerInset);
				actualPointerSecondOuterPosition = new Point(topRight.getX() - outerDistance, topRight.getY() + pointerInset + pointerWidth);

				break;
			case RIGHTMIDDLE:
				actualPointerFirstPosition = new Point(topRight.getX(), (topRight.getY() + bottomRight.getY()) / 2 - pointerWidth / 2);
				actualPointerSecondPosition = new Point(topRight.getX(), (topRight.getY() + bottomRight.getY()) / 2 + pointerWidth / 2);
				actualPointerFirstOuterPosition = new Point(topRight.getX() - outerDistance, (topRight.getY() + bottomRight.getY()) / 2 - pointerWidth / 2);
				actualPointerSecondOuterPosition = new Point(topRight.getX() - outerDistance, (topRight.getY() + bottomRight.getY()) / 2 + pointerWidth / 2);

				break;
			case RIGHTBOTTOM:
				actualPointerFirstPosition = new Point(bottomRight.getX(), bottomRight.getY() - pointerInset);
				actualPointerSecondPosition = new Point(bottomRight.getX(), bottomRight.getY() - pointerInset - pointerWidth);
				actualPointerFirstOuterPosition = new Point(bottomRight.getX() - outerDistance, bottomRight.getY() - pointerInset);
				actualPointerSecondOuterPosition = new Point(bottomRight.getX() - outerDistance, bottomRight.getY() - pointerInset - pointerWidth);

				break;
			case BOTTOMRIGHT:
				actualPointerFirstPosition = new Point(bottomRight.getX() - pointerInset, bottomRight.getY());
				actualPointerSecondPosition = new Point(bottomRight.getX() - pointerInset - pointerWidth, bottomRight.getY());
				actualPointerFirstOuterPosition = new Point(bottomRight.getX() - pointerInset, bottomRight.getY() - outerDistance);
				actualPointerSecondOuterPosition = new Point(bottomRight.getX() - pointerInset - pointerWidth, bottomRight.getY() - outerDistance);

				break;
			case BOTTOMMIDDLE:
				actualPointerFirstPosition = new Point((bottomLeft.getX() + bottomRight.getX()) / 2 - pointerWidth / 2, bottomRight.getY());
				actualPointerSecondPosition = new Point((bottomLeft.getX() + bottomRight.getX()) / 2 + pointerWidth / 2, bottomRight.getY());
				actualPointerFirstOuterPosition = new Point((bottomLeft.getX() + bottomRight.getX()) / 2 - pointerWidth / 2, bottomRight.getY() - outerDistance);
				actualPointerSecondOuterPosition = new Point((bottomLeft.getX() + bottomRight.getX()) / 2 + pointerWidth / 2, bottomRight.getY() - outerDistance);

				break;
			case BOTTOMLEFT:
				actualPointerFirstPosition = new Point(bottomLeft.getX() + pointerInset, bottomLeft.getY());
				actualPointerSecondPosition = new Point(bottomLeft.getX() + pointerInset + pointerWidth, bottomLeft.getY());
				actualPointerFirstOuterPosition = new Point(bottomLeft.getX() + pointerInset, bottomLeft.getY() - outerDistance);
				actualPointerSecondOuterPosition = new Point(bottomLeft.getX() + pointerInset + pointerWidth, bottomLeft.getY() - outerDistance);

				break;
			case LEFTBOTTOM:
				actualPointerFirstPosition = new Point(topLeft.getX(), bottomLeft.getY() - pointerInset);
				actualPointerSecondPosition = new Point(topLeft.getX(), bottomLeft.getY() - pointerInset - pointerWidth);
				actualPointerFirstOuterPosition = new Point(topLeft.getX() + outerDistance, bottomLeft.getY() - pointerInset);
				actualPointerSecondOuterPosition = new Point(topLeft.getX() + outerDistance, bottomLeft.getY() - pointerInset - pointerWidth);

				break;
			case LEFTMIDDLE:
				actualPointerFirstPosition = new Point(topLeft.getX(), (topLeft.getY() + bottomLeft.getY()) / 2 - pointerWidth / 2);
				actualPointerSecondPosition = new Point(topLeft.getX(), (topLeft.getY() + bottomLeft.getY()) / 2 + pointerWidth / 2);
				actualPointerFirstOuterPosition = new Point(topLeft.getX() + outerDistance, (topLeft.getY() + bottomLeft.getY()) / 2 - pointerWidth / 2);
				actualPointerSecondOuterPosition = new Point(topLeft.getX() + outerDistance, (topLeft.getY() + bottomLeft.getY()) / 2 + pointerWidth / 2);

				break;
			case LEFTTOP:
				actualPointerFirstPosition = new Point(topLeft.getX(), topLeft.getY() + pointerInset);
				actualPointerSecondPosition = new Point(topLeft.getX(), topLeft.getY() + pointerInset + pointerWidth);
				actualPointerFirstOuterPosition = new Point(topLeft.getX() + outerDistance, topLeft.getY() + pointerInset);
				actualPointerSecondOuterPosition = new Point(topLeft.getX() + outerDistance, topLeft.getY() + pointerInset + pointerWidth);

				break;
			// AUTO always resolves to a specific location above, so this branch is only reached
			// for a value that has no case. In that case all pointer points stay at (0,0).
			default:
				break;
		}

		// Now that we have the points, we can calculate the adjustment that needs to be made in case the pointer position is outside the box.
		Point startPoint = new Point(pointerPosition.getX(), pointerPosition.getY());
		double boxFullHeight;
		double boxFullWidth;

		// Only a pointer above the box shifts the box down; startPoint.y becomes 0 and every box
		// and pointer point moves by the same amount, so the tip stays where it was relative to
		// the new origin. Example: box 100x40, pointer at (50, -10) gives adjustmentY 10, full
		// height 50, and the top edge moves to y 10.
		if (startPoint.getY() < topLeft.getY()) {
    		double adjustmentY = topLeft.getY() - startPoint.getY();

	    	startPoint = new Point(startPoint.getX(), 0);
	    	boxFullHeight = actualFullBoxHeight + adjustmentY;

	    	topLeft = new Point(topLeft.getX(), topLeft.getY() + adjustmentY);
	    	topRight = new Point(topRight.getX(), topRight.getY() + adjustmentY);
	    	bottomLeft = new Point(bottomLeft.getX(), bottomLeft.getY() + adjustmentY);
	    	bottomRight = new Point(bottomRight.getX(), bottomRight.getY() + adjustmentY);

	    	actualPointerFirstPosition = new Point(actualPointerFirstPosition.getX(), actualPointerFirstPosition.getY() + adjustmentY);
	    	actualPointerSecondPosition = new Point(actualPointerSecondPosition.getX(), actualPointerSecondPosition.getY() + adjustmentY);
	    	actualPointerFirstOuterPosition = new Point(actualPointerFirstOuterPosition.getX(), actualPointerFirstOuterPosition.getY() + adjustmentY);
	    	actualPointerSecondOuterPosition = new Point(actualPointerSecondOuterPosition.getX(), actualPointerSecondOuterPosition.getY() + adjustmentY);
    	} else {
    		// When the pointer is at or below the top edge, the full height is the larger of the
    		// box height and the pointer's y. A pointer inside the box adds nothing; one below it
    		// stretches the extent downward without moving the box.
    		boxFullHeight = Math.max(startPoint.getY(), actualBoxHeight);
    	}

    	// This is the horizontal twin of the vertical step. Example: box 100 wide, pointer x -20
    	// gives adjustmentX 20 and full width 120, and the box and pointer points move 20 to the
    	// right.
    	if (startPoint.getX() < topLeft.getX()) {
    		double adjustmentX = topLeft.getX() - startPoint.getX();

    		startPoint = new Point(0, startPoint.getY());
    		boxFullWidth = actualFullBoxWidth + adjustmentX;

    		topLeft = new Point(topLeft.getX() + adjustmentX, topLeft.getY());
    		topRight = new Point(topRight.getX() + adjustmentX, topRight.getY());
    		bottomLeft = new Point(bottomLeft.getX() + adjustmentX, bottomLeft.getY());
    		bottomRight = new Point(bottomRight.getX() + adjustmentX, bottomRight.getY());

    		actualPointerFirstPosition = new Point(actualPointerFirstPosition.getX() + adjustmentX, actualPointerFirstPosition.getY());
    		actualPointerSecondPosition = new Point(actualPointerSecondPosition.getX() + adjustmentX, actualPointerSecondPosition.getY());
    		actualPointerFirstOuterPosition = new Point(actualPointerFirstOuterPosition.getX() + adjustmentX, actualPointerFirstOuterPosition.getY());
    		actualPointerSecondOuterPosition = new Point(actualPointerSecondOuterPosition.getX() + adjustmentX, actualPointerSecondOuterPosition.getY());
    	} else {
    		boxFullWidth = Math.max(startPoint.getX(), actualBoxWidth);
    	}

    	// These deltas are cached so the quick path near the top of this method can rebuild the
    	// full size without recalculating the geometry. They are zero when the pointer lies inside
    	// the box.
    	double adjustmentX = boxFullWidth - actualBoxWidth;
    	double adjustmentY = boxFullHeight - actualBoxHeight;

		actualFullBoxHeight = boxFullHeight;
		actualFullBoxWidth = boxFullWidth;

		_lastWidthDelta = adjustmentX;
		_lastHeightDelta = adjustmentY;

		// Cache this so we can compare it later to determine if we can reuse the item size
		_lastLocation = getPointerLocation();
		_lastPosition = getPointerPosition();

		// Set the initial layout properties to be used by the layout routine.
		setActualPointerStartPosition(startPoint);
		setActualPointerFirstPosition(actualPointerFirstPosition);
		setActualPointerSecondPosition(actualPointerSecondPosition);
		setActualBoxWidth(actualBoxWidth);
		setActualBoxHeight(actualBoxHeight);
		setActualBoxFullWidth(actualFullBoxWidth);
		setActualBoxFullHeight(actualFullBoxHeight);

		setActualBoxTopLeftPosition(topLeft);
		setActualBoxTopRightPosition(topRight);
		setActualBoxBottomRightPosition(bottomRight);
		setActualBoxBottomLeftPosition(bottomLeft);

		// This is the closed pointer shape: it runs from the second outer point, along the edge
		// and the tip, back to the first outer point. The outer points push it slightly into the
		// box so it joins the body with no gap. It is stored under PointerPoints, and the next
		// polyline is stored under PointerOutlinePoints.
		PointCollection outlinePoints = new PointCollection();
    	outlinePoints.add(actualPointerSecondOuterPosition);
    	// Reading back through the getters here relies on the setters just above having stored the
    	// values; the pointer values are not used directly.
    	outlinePoints.add(getActualPointerSecondPosition());
		outlinePoints.add(getActualPointerStartPosition());
		outlinePoints.add(getActualPointerFirstPosition());
        outlinePoints.add(actualPointerFirstOuterPosition);
        setPointerPoints(outlinePoints);
		if (getPointerShape() != null)
		{
			getPointerShape().setPoints(outlinePoints);
		}

		// This is the open three-point stroke: second edge point, then the tip, then the first
		// edge point. It does not follow the box edge.
		PointCollection pointerPoints = new PointCollection();
		pointerPoints.add(getActualPointerSecondPosition());
		pointerPoints.add(getActualPointerStartPosition());
		pointerPoints.add(getActualPointerFirstPosition());
		setPointerOutlinePoints(pointerPoints);
		if (getPointerOutlineShape() != null)
		{
			getPointerOutlineShape().setPoints(pointerPoints);
		}

		// A collapsed pointer returns the content size without the pointer's extent.
		if (getPointerVisibility() == Visibility.COLLAPSED)
        {
            return new Size(width, height);
        }

		return new Size(actualFullBoxWidth, actualFullBoxHeight);
	}



	/**
	 * Unbinding happens before the view is destroyed because unbind reads the view's container.
	 */
	public void destroy() {
		unbind();
		getView().destroy();
	}

	/**
	 * Layout is worked out lazily, just before drawing and only when something has marked it
	 * invalid. The available size is unbounded, so the content gets its natural size.
	 */
	public void render(double left, double top) {
		if (getIsMeasureInvalid()) {
			// Pass infinity as the available size
			Size requested = new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
			measureCore(requested);
		}

		getView().render(left, top);
	}

	// </methods>



	// <event processing>

	private EventProxy _eventSink;

	/**
	 * Gets or sets the EventProxy instance responsible for binding to the events for this element.
	 */
	/// <summary>
	/// Gets or sets the EventProxy instance responsible for binding to the events for this element.
	/// </summary>
	public EventProxy setEventSink(EventProxy value) {
		_eventSink = value;
		return value;
	}

	/**
	 * Gets or sets the EventProxy instance responsible for binding to the events for this element.
	 */
	public EventProxy getEventSink() {
		return _eventSink;
	}


	private boolean _bound = false;

	/**
	 * Binds an element and object to this pointer tooltip.
	 */

	public void bind() {
		// if we're not already bound, and we have a source and object to be bound then let's do it
		if (!_bound && this.getEventSink() != null && getView().getContainer() != null) {
			_bound = true;
			this.getEventSink().bindToSource(getView().getContainer(), "pointerTooltip" + hashCode());
		}
	}

	/**
	 * Unbinds a previously bound object and element from this pointer tooltip.
	 */
	public void unbind() {
		// If the sink or the container has gone, the bound flag stays true but the sink is still
		// cleared. A later unbind then finds no sink and does nothing, and bind stays blocked
		// while the flag remains set.
		if (_bound) {
			if (this.getEventSink() != null && getView().getContainer() != null) {
				_bound = false;
				this.getEventSink().unbindFromSource(getView().getContainer(), "pointerTooltip" + hashCode());
			}

			setEventSink(null);
		}
	}
	// </event processing>



	// <styling>

 	private PointerTooltipStyle _pointerTooltipStyle;

	/**
	 * Gets or sets the style of the pointer tooltip.
	 */
	public PointerTooltipStyle setPointerTooltipStyle(PointerTooltipStyle value) {
		_pointerTooltipStyle = value;
		return value;
	}

	/**
	 * Gets or sets the style of the pointer tooltip.
	 */
	public PointerTooltipStyle getPointerTooltipStyle() {  
		return _pointerTooltipStyle;
	}

	// </styling>



	// <interop>

	/**
	 * Exports the visual data of this pointer tooltip.
	 */
	public PointerTooltipVisualData exportVisualData() 
	{
		return getView().exportVisualData();
	}

	// </interop>

}
