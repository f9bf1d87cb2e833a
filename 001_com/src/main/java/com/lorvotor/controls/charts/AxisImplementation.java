/*
 * Base class for chart axes. It keeps the axis appearance settings as dependency properties, and
 * every change is passed through raisePropertyChanged into propertyUpdatedOverride, which decides
 * whether to re-render, rebuild labels or recompute brushes. Drawing is deferred: renderAxis asks
 * the series viewer's chart content manager to refresh, and the manager calls back doRenderAxis,
 * the callback registered when a series viewer is attached. That method runs renderAxisOverride
 * and then tells the AxisView whether labels must be rearranged or the extent recomputed.
 * updateRange works the same way, marking the range dirty with the manager unless forced, while
 * the AxisView built in the constructor owns the visuals and the pooled label TextBlocks.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.AxisLabelVisualData;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.controls.charts.visualdata.ChartTitleVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Subclasses must supply createLabelPanel and getOrientation and override whichever type flags
 * apply to them. Those flags all return false here, and updateActualTickLength and
 * updateActualBrushes branch on them to pick chart defaults.
 */
public abstract class AxisImplementation extends Control implements INotifyPropertyChanged
{
	//#region Fields

	private AxisView _view;

	/**
	 * Built once in the constructor and kept as a field because propertyUpdatedOverride adds it to
	 * a series viewer with Delegate.combine and takes it off the previous viewer with
	 * Delegate.remove, which needs the same handler instance.
	 */
	public RectChangedEventHandler seriesViewer_WindowRectChanged;

	/**
	 * Called from the superclass constructor, so an override runs before any subclass field
	 * initializers or subclass constructor bodies and must not depend on them.
	 */
	public AxisView createView()
	{
		return new AxisView(this);
	}
	
	
	/**
	 * Returns its argument so the call can be used inline, as the constructor does with
	 * createView.
	 */
	public AxisView setView(AxisView value)
	{
		_view = value;
		return value;
		
		
	}
	public AxisView getView()
	{
		return _view;
		
		
	}
	
	
	/**
	 * Empty hook that runs after createView and before the view's onInit, so a subclass can
	 * configure the view before it initializes.
	 */
	public void onViewCreated(AxisView view)
	{
		
	}
	
	/**
	 * Returns false here; updateActualTickLength and updateActualBrushes consult it to decide
	 * which chart defaults apply.
	 */
	public boolean getIsCategory()
	{
		return false;
		
		
	}
	
	/**
	 * Returns false here; a true value sends updateActualBrushes down the branch that always sets
	 * default major and minor strokes.
	 */
	public boolean getIsNumeric()
	{
		return false;
		
		
	}
	
	/**
	 * Returns false here; an angular axis is excluded from the category and numeric branches of
	 * updateActualBrushes and gets all three default strokes instead.
	 */
	public boolean getIsAngular()
	{
		return false;
		
		
	}
	
	public boolean getIsRadial()
	{
		return false;
		
		
	}
	
	/**
	 * Returns false here; updateActualTickLength treats a vertical category axis like a horizontal
	 * one when choosing the default tick length.
	 */
	public boolean getIsVertical()
	{
		return false;
		
		
	}
	
	public boolean getIsSorting()
	{
		return false;
		
		
	}
	
	public boolean getIsDateTime()
	{
		return false;
		
		
	}
	
	/**
	 * Steps run in dependency order. The extent override starts at NaN so hasUserExtent falls
	 * through to the label settings. The view exists before the pool, whose callbacks call
	 * getView() each time they run. The label lists exist before the label panel, and the update
	 * handler is installed before applyDefaultSettings so that property changes made while
	 * defaults are applied already reach propertyUpdatedOverride.
	 */
	protected AxisImplementation()
	{
		this.setExtentOverride(Double.NaN);
		this.setView(this.createView());
		this.onViewCreated(this.getView());
		this.getView().onInit();

		// The pool delegates each TextBlock lifecycle step (create, activate, deactivate, destroy)
		// to the current view, so label visuals stay platform-specific while the axis only manages
		// how many are in use.
		Pool__1<TextBlock> textBlocks = new Pool__1<TextBlock>(new TypeInfo(TextBlock.class));
		textBlocks.setCreate(new Func__1<TextBlock>() { @Override public TextBlock invoke() { return getView().textBlockCreate(); } } );
		textBlocks.setActivate(new Action__1<TextBlock>() { @Override public void invoke(TextBlock textBlock) { getView().textBlockActivate(textBlock); } } );
		textBlocks.setDisactivate(new Action__1<TextBlock>() { @Override public void invoke(TextBlock textBlock) { getView().textBlockDisactivate(textBlock); } } );
		textBlocks.setDestroy(new Action__1<TextBlock>() { @Override public void invoke(TextBlock textBlock) { getView().textBlockDestroy(textBlock); } } );
		this.setTextBlocks(textBlocks);

		// An empty override makes getViewportRect fall back to the viewport set through
		// setViewportRect.
		this.setViewportOverride(Rect.getEmpty());
		this.setLabelDataContext(new List__1<Object>(new TypeInfo(Object.class)));
		this.setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));

		this.setLabelPanel(this.createLabelPanel());
		this.getLabelPanel().setLabelSettings(this.getLabelSettings());
		this.getLabelPanel().setAxis(this);

		// Starts empty; registerSeries and deregisterSeries maintain it, and the brush defaults
		// depend on its contents.
		this.setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));

		super.setDefaultStyleKey(AxisImplementation.class);

		// Combines with any handler already present rather than replacing it; this is the only
		// path from raisePropertyChanged into propertyUpdatedOverride, so every dependency
		// property change callback ends up in that switch.
		this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { @Override public void invoke(Object sender, PropertyUpdatedEventArgs e) { propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue()); } } ));

		// While the viewer reports that window changes are to be ignored, the axis skips its
		// reaction entirely; otherwise it marks labels for invalidation and requests an animated
		// render.
		this.seriesViewer_WindowRectChanged = new RectChangedEventHandler() { @Override public void invoke(Object sender, RectChangedEventArgs e) { if (getSeriesViewer() != null && getSeriesViewer().getIgnoreWindowChanges())
		{
		return;
		}
		windowRectChangedOverride(e.getOldRect(), e.getNewRect()); } } ;
		
		this.getView().bindLabelPanelStyle();
		this.applyDefaultSettings();

		// Passed again after applyDefaultSettings so the label panel holds whatever label settings
		// are in place once defaults have been applied, not only the value seen before.
		this.getLabelPanel().setLabelSettings(this.getLabelSettings());
	}

	//#endregion Fields

	//#region Properties

	//#region FormatLabel

	public static final String FormatLabelPropertyName = "FormatLabel";

	/**
	 * Every dependency property in this class follows this pattern: the change callback casts the
	 * changed object to AxisImplementation and calls raisePropertyChanged with the property name
	 * and the old and new values. That routes the change into propertyUpdatedOverride, where this
	 * one falls through to a plain re-render.
	 */
	public static DependencyProperty formatLabelProperty = DependencyProperty.register(FormatLabelPropertyName, AxisFormatLabelHandler.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(FormatLabelPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public AxisFormatLabelHandler setFormatLabel(AxisFormatLabelHandler value)
	{
		this.setValue(formatLabelProperty, value);
		return value;
	}

	public AxisFormatLabelHandler getFormatLabel()
	{
		return (AxisFormatLabelHandler)this.getValue(formatLabelProperty);
	}

	//#endregion FormatLabel

	public void handleRectChanged(Rect oldRect, Rect newRect)
	{
		// Equal rectangles are ignored, so viewportChangedOverride and its range update, render
		// and manager notification happen only when the viewport really changes.
		if (oldRect.equals(newRect) == false)
		{
			this.viewportChangedOverride(oldRect, newRect);
		}
	}


	//#region RootCanvas

	private Canvas _rootCanvas;
	private static final String RootCanvasName = "RootCanvas";

	private Canvas setRootCanvas(Canvas value)
	{
		_rootCanvas = value;
		return value;
	}

	public Canvas getRootCanvas()
	{
		return _rootCanvas;
	}

	//#endregion RootCanvas

	public abstract AxisLabelPanelBase createLabelPanel();

	/**
	 * Runs the base template logic first so template parts exist before the view is told the
	 * template is available.
	 */
	@Override public void onApplyTemplate()
	{
		super.onApplyTemplate();

		this.getView().onTemplateProvided();
	}

	//#region FastItemsSourceProvider

	private IFastItemsSourceProvider fastItemsSourceProvider;
	public static final String FastItemsSourceProviderPropertyName = "FastItemsSourceProvider";

	/**
	 * Compares by reference and raises the change only when the provider differs, so assigning the
	 * same instance twice sends no notification; the argument is returned either way.
	 */
	public IFastItemsSourceProvider setFastItemsSourceProvider(IFastItemsSourceProvider value)
	{
		if (this.getFastItemsSourceProvider() != value)
		{
			IFastItemsSourceProvider oldValue = this.getFastItemsSourceProvider();
			this.fastItemsSourceProvider = value;
			this.raisePropertyChanged(FastItemsSourceProviderPropertyName, oldValue, this.fastItemsSourceProvider);
		}
		return value;
	}

	public IFastItemsSourceProvider getFastItemsSourceProvider()
	{
		return this.fastItemsSourceProvider;
	}

	//#endregion FastItemsSourceProvider

	//#region SeriesViewer

	public static final String SeriesViewerPropertyName = "SeriesViewer";

	private SeriesViewerImplementation _seriesViewer;

	/**
	 * Compares by reference, so re-assigning the same viewer does nothing. A real change is raised
	 * under SeriesViewerPropertyName, which makes propertyUpdatedOverride move the window handler,
	 * content subscription and view attachment from the old viewer to the new one.
	 */
	public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
	{
		if (this.getSeriesViewer() != value)
		{
			SeriesViewerImplementation oldValue = this.getSeriesViewer();
			this._seriesViewer = value;
			this.raisePropertyChanged(SeriesViewerPropertyName, oldValue, this._seriesViewer);
		}
		return value;
	}

	public SeriesViewerImplementation getSeriesViewer()
	{
		return this._seriesViewer;
	}

	//#endregion SeriesViewer

	//#region Chart

	public XamDataChartImplementation setChart(XamDataChartImplementation value)
	{
		// Goes through setSeriesViewer, so attaching via this setter triggers the same
		// subscription changes as any other viewer.
		this.setSeriesViewer(value);
		return value;
	}

	/**
	 * Gets the XamDataChart associated with this axis.
	 * @return The XamDataChart.
	 */
	public XamDataChartImplementation getChart()
	{
		// Code in this class treats a null result from this kind of cast as meaning the viewer is
		// not the data chart type, in which case chart-specific defaults are skipped.
		return (XamDataChartImplementation)Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class);
	}

	//#endregion Chart

	//#region TitleTextBlock
	private TextBlock _titleTextBlock;

	/**
	 * Plain storage with no notification; renderAxisOverride sets its visibility and the
	 * TitleSettings case uses it as the binding target for the settings.
	 */
	public TextBlock setTitleTextBlock(TextBlock value)
	{
		_titleTextBlock = value;
		return value;
	}

	public TextBlock getTitleTextBlock()
	{
		return _titleTextBlock;
	}
    //#endregion TitleTextBlock

	//#region Title

	public static final String TitlePropertyName = "Title";

	/**
	 * A change makes the view refresh the title through onTitleChange; no full axis render is
	 * requested for a title text change alone.
	 */
	public static DependencyProperty titleProperty = DependencyProperty.register(TitlePropertyName, String.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TitlePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public String setTitle(String value)
	{
		setValue(titleProperty, value);
		return value;
	}

	public String getTitle()
	{
		return (String)getValue(titleProperty);
	}

	//#endregion Title

	//#region Stroke

	public static final String StrokePropertyName = "Stroke";

	/**
	 * The value the user sets; drawing uses ActualStroke, which updateActualBrushes fills with
	 * this brush when it is non-null and otherwise with a chart default.
	 */
	public static DependencyProperty strokeProperty = DependencyProperty.register(StrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setStroke(Brush value)
	{
		setValue(strokeProperty, value);
		return value;
	}

	/**
	 * Gets or sets the brush used to draw lines along this axis.
	 * @return The brush used to draw lines along this axis.
	 */
	public Brush getStroke()
	{
		return (Brush)getValue(strokeProperty);
	}

	//#endregion Stroke

	//#region ActualStroke

	public static final String ActualStrokePropertyName = "ActualStroke";

	/**
	 * Written by updateActualBrushes; changes fall through to renderAxis(false) in
	 * propertyUpdatedOverride, so recomputing the brushes also redraws the axis.
	 */
	public static DependencyProperty actualStrokeProperty = DependencyProperty.register(ActualStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(ActualStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setActualStroke(Brush value)
	{
		setValue(actualStrokeProperty, value);
		return value;
	}

	public Brush getActualStroke()
	{
		return (Brush)getValue(actualStrokeProperty);
	}

	//#endregion ActualStroke

	//#region StrokeThickness

	public static final String StrokeThicknessPropertyName = "StrokeThickness";

	/**
	 * Defaults to one unit converted by DeviceUtils.toPixelUnits, giving a device-appropriate
	 * hairline; a change re-renders the axis.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register(StrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public double setStrokeThickness(double value)
	{
		setValue(strokeThicknessProperty, value);
		return value;
	}

	/**
	 * Gets or sets the stroke thickness to be used by the axis.
	 */
	public double getStrokeThickness()
	{
		return (Double)getValue(strokeThicknessProperty);
	}

	//#endregion StrokeThickness

	//#region StrokeDashArray

	public static final String StrokeDashArrayPropertyName = "StrokeDashArray";

	/**
	 * A change falls through to a plain render in propertyUpdatedOverride, with no brush
	 * recomputation.
	 */
	public static DependencyProperty strokeDashArrayProperty = DependencyProperty.register(StrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(StrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		setValue(strokeDashArrayProperty, value);
		return value;
	}
	
	/**
	 * Gets or sets the stroke dash array to be used by the axis.
	 */
	public DoubleCollection getStrokeDashArray()
	{
		return (DoubleCollection)getValue(strokeDashArrayProperty);
	}

	//#endregion StrokeDashArray

	//#region Strip

	public static final String StripPropertyName = "Strip";

	public static DependencyProperty stripProperty = DependencyProperty.register(StripPropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(StripPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setStrip(Brush value)
	{
		setValue(stripProperty, value);
		return value;
	}

	public Brush getStrip()
	{
		return (Brush)getValue(stripProperty);
	}

	//#endregion Strip

	//#region MajorStroke

	public static final String MajorStrokePropertyName = "MajorStroke";

	/**
	 * A change recomputes the actual brushes and then re-renders, because the ActualMajorStroke
	 * fallback depends on whether this value is null.
	 */
	public static DependencyProperty majorStrokeProperty = DependencyProperty.register(MajorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MajorStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setMajorStroke(Brush value)
	{
		setValue(majorStrokeProperty, value);
		return value;
	}

	/**
	 * Gets or sets the brush used to draw major lines along this axis.
	 */
	public Brush getMajorStroke()
	{
		return (Brush)getValue(majorStrokeProperty);
	}

	//#endregion MajorStroke

	//#region ActualMajorStroke

	public static final String ActualMajorStrokePropertyName = "ActualMajorStroke";

	/**
	 * Set by updateActualBrushes from MajorStroke or a chart default chosen by axis type and
	 * attached series.
	 */
	public static DependencyProperty actualMajorStrokeProperty = DependencyProperty.register(ActualMajorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(ActualMajorStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setActualMajorStroke(Brush value)
	{
		setValue(actualMajorStrokeProperty, value);
		return value;
	}

	public Brush getActualMajorStroke()
	{
		return (Brush)getValue(actualMajorStrokeProperty);
	}

	//#endregion ActualMajorStroke

	//#region MajorStrokeThickness

	public static final String MajorStrokeThicknessPropertyName = "MajorStrokeThickness";

	/**
	 * Same device-scaled default of one unit as the axis stroke; a change falls through to
	 * renderAxis(false).
	 */
	public static DependencyProperty majorStrokeThicknessProperty = DependencyProperty.register(MajorStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MajorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public double setMajorStrokeThickness(double value)
	{
		setValue(majorStrokeThicknessProperty, value);
		return value;
	}

	/**
	 * Gets or sets the major stroke thickness to be used by the axis.
	 */
	public double getMajorStrokeThickness()
	{
		return (Double)getValue(majorStrokeThicknessProperty);
	}

	//#endregion MajorStrokeThickness

	//#region MajorStrokeDashArray

	public static final String MajorStrokeDashArrayPropertyName = "MajorStrokeDashArray";

	public static DependencyProperty majorStrokeDashArrayProperty = DependencyProperty.register(MajorStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MajorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public DoubleCollection setMajorStrokeDashArray(DoubleCollection value)
	{
		setValue(majorStrokeDashArrayProperty, value);
		return value;
	}

	/**
	 * Gets or sets the major stroke dash array to be used by the axis.
	 */
	public DoubleCollection getMajorStrokeDashArray()
	{
		return (DoubleCollection)getValue(majorStrokeDashArrayProperty);
	}

	//#endregion MajorStrokeDashArray

	//#region MinorStroke

	public static final String MinorStrokePropertyName = "MinorStroke";

	/**
	 * Besides recomputing brushes, a change toggles ShouldRenderMinorLines, so minor lines appear
	 * only while this property holds a non-null brush.
	 */
	public static DependencyProperty minorStrokeProperty = DependencyProperty.register(MinorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MinorStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setMinorStroke(Brush value)
	{
		setValue(minorStrokeProperty, value);
		return value;
	}

	/**
	 * Gets or sets the brush used to draw minor lines along this axis.
	 */
	public Brush getMinorStroke()
	{
		return (Brush)getValue(minorStrokeProperty);
	}

	//#endregion MinorStroke

	//#region ActualMinorStroke

	public static final String ActualMinorStrokePropertyName = "ActualMinorStroke";

	/**
	 * Set by updateActualBrushes; may still be a chart default even while ShouldRenderMinorLines
	 * is false.
	 */
	public static DependencyProperty actualMinorStrokeProperty = DependencyProperty.register(ActualMinorStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(ActualMinorStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setActualMinorStroke(Brush value)
	{
		setValue(actualMinorStrokeProperty, value);
		return value;
	}

	public Brush getActualMinorStroke()
	{
		return (Brush)getValue(actualMinorStrokeProperty);
	}

	//#endregion ActualMinorStroke

	//#region MinorStrokeThickness

	public static final String MinorStrokeThicknessPropertyName = "MinorStrokeThickness";

	/**
	 * Defaults to one device-scaled unit; changes share the render path with the other thickness
	 * properties.
	 */
	public static DependencyProperty minorStrokeThicknessProperty = DependencyProperty.register(MinorStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MinorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public double setMinorStrokeThickness(double value)
	{
		setValue(minorStrokeThicknessProperty, value);
		return value;
	}

	/**
	 * Gets or sets the minor stroke thickness to be used by the axis.
	 */
	public double getMinorStrokeThickness()
	{
		return (Double)getValue(minorStrokeThicknessProperty);
	}

	//#endregion MinorStrokeThickness

	//#region MinorStrokeDashArray

	public static final String MinorStrokeDashArrayPropertyName = "MinorStrokeDashArray";

	public static DependencyProperty minorStrokeDashArrayProperty = DependencyProperty.register(MinorStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(MinorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public DoubleCollection setMinorStrokeDashArray(DoubleCollection value)
	{
		setValue(minorStrokeDashArrayProperty, value);
		return value;
	}

	/**
	 * Gets or sets the minor stroke dash array to be used by the axis.
	 */
	public DoubleCollection getMinorStrokeDashArray()
	{
		return (DoubleCollection)getValue(minorStrokeDashArrayProperty);
	}

	//#endregion MinorStrokeDashArray

	//#region TickStroke

	public static final String TickStrokePropertyName = "TickStroke";

	/**
	 * A change falls through to renderAxis(false) without touching the actual brushes.
	 */
	public static DependencyProperty tickStrokeProperty = DependencyProperty.register(TickStrokePropertyName, Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TickStrokePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Brush setTickStroke(Brush value)
	{
		setValue(tickStrokeProperty, value);
		return value;
	}

	/**
	 * Gets or sets the Brush used to draw ticks for this axis.
	 */
	public Brush getTickStroke()
	{
		return (Brush)getValue(tickStrokeProperty);
	}

	//#endregion TickStroke

	//#region TickStrokeThickness

	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";

	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register(TickStrokeThicknessPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public double setTickStrokeThickness(double value)
	{
		setValue(tickStrokeThicknessProperty, value);
		return value;
	}

	/**
	 * Gets or sets the tick stroke thickness to be used by the axis.
	 */
	public double getTickStrokeThickness()
	{
		return (Double)getValue(tickStrokeThicknessProperty);
	}

	//#endregion TickStrokeThickness

	//#region TickStrokeDashArray

	public static final String TickStrokeDashArrayPropertyName = "TickStrokeDashArray";

	public static DependencyProperty tickStrokeDashArrayProperty = DependencyProperty.register(TickStrokeDashArrayPropertyName, DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TickStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public DoubleCollection setTickStrokeDashArray(DoubleCollection value)
	{
		setValue(tickStrokeDashArrayProperty, value);
		return value;
	}

	/**
	 * Gets or sets the tick stroke dash array to be used by the axis.
	 */
	public DoubleCollection getTickStrokeDashArray()
	{
		return (DoubleCollection)getValue(tickStrokeDashArrayProperty);
	}

	//#endregion TickStrokeDashArray

	//#region TickLength

	public static final String TickLengthPropertyName = "TickLength";

	/**
	 * Defaults to NaN, meaning no explicit length; updateActualTickLength uses NaN to decide
	 * whether a chart default may apply, which an explicit 0 does not allow.
	 */
	public static DependencyProperty tickLengthProperty = DependencyProperty.register(TickLengthPropertyName, Double.class, AxisImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TickLengthPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public double setTickLength(double value)
	{
		setValue(tickLengthProperty, value);
		return value;
	}

	/**
	 * Gets or sets how many pixels out from the base axis the ticks should be.
	 */
	public double getTickLength()
	{
		return (Double)getValue(tickLengthProperty);
	}

	//#endregion TickLength

	//#region ActualTickLength

	private double _actualTickLength;

	/**
	 * Written only through updateActualTickLength in this class; readers get 0 until a series
	 * viewer is attached or TickLength changes.
	 */
	public double setActualTickLength(double value)
	{
		_actualTickLength = value;
		return value;
	}

	public double getActualTickLength()
	{
		return _actualTickLength;
	}

	/**
	 * Example traces: TickLength 5 gives 5. NaN on a horizontal category axis inside the data
	 * chart gives the chart view's default category tick length. NaN on a numeric axis gives 0. An
	 * explicit 0 or negative value gives 0, because NaN > 0 and -3 > 0 are both false and the NaN
	 * test then fails for the negative value.
	 */
	private void updateActualTickLength()
	{
		if (getTickLength() > 0)
		{
			setActualTickLength(getTickLength());
			return;
		}
		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		// Category axes get the chart's default tick length when none is set.
		if (chart != null && Double.isNaN(getTickLength()) && getIsCategory()
			&& (getIsVertical() || getOrientation() == AxisOrientation.HORIZONTAL))
		{
			setActualTickLength(chart.getChartView().getDefaultCategoryAxisTickLength());
			return;
		}
		// Reached when no positive length is set and the chart default does not apply, including
		// when the viewer is not the data chart type.
		setActualTickLength(0);
	}

	//#endregion ActualTickLength

	//#region IsDisabled

	public static final String IsDisabledPropertyName = "IsDisabled";

	/**
	 * A change requests a render; the render path itself consults the view's isDisabled, so the
	 * property is applied there rather than here.
	 */
	public static DependencyProperty isDisabledProperty = DependencyProperty.register(IsDisabledPropertyName, Boolean.class, AxisImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(IsDisabledPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public boolean setIsDisabled(boolean value)
	{
		setValue(isDisabledProperty, value);
		return value;
	}

	/**
	 * Gets or sets a value indicating whether the axis should not be rendered.
	 */
	public boolean getIsDisabled()
	{
		return (Boolean)getValue(isDisabledProperty);
	}

	//#endregion IsDisabled

	//#region IsInvertedCached

	private boolean _isInvertedCached;

	/**
	 * Refreshed from IsInverted each time that property changes, so code can read a plain field
	 * instead of the dependency property store.
	 */
	public boolean setIsInvertedCached(boolean value)
	{
		_isInvertedCached = value;
		return value;
	}

	public boolean getIsInvertedCached()
	{
		return _isInvertedCached;
	}

	//#endregion IsInvertedCached

	//#region IsInverted

	public static final String IsInvertedPropertyName = "IsInverted";

	/**
	 * A change updates the cached flag, raises RangeChanged and makes every registered series
	 * invalidate its axes, since all pixel mappings flip.
	 */
	public static DependencyProperty isInvertedProperty = DependencyProperty.register(IsInvertedPropertyName, Boolean.class, AxisImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(IsInvertedPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public boolean setIsInverted(boolean value)
	{
		setValue(isInvertedProperty, value);
		return value;
	}

	/**
	 * Gets or sets a value indicating whether the values along the axis should be flipped.
	 */
	public boolean getIsInverted()
	{
		return (Boolean)getValue(isInvertedProperty);
	}

	//#endregion IsInverted

	//#region LabelSettings

	public static final String LabelSettingsPropertyName = "LabelSettings";

	/**
	 * Defaults to null; propertyUpdatedOverride then keeps a fresh AxisLabelSettings in
	 * _currentLabelSettings, so the label panel and view always receive a non-null settings object
	 * even when this getter returns null.
	 */
	public static DependencyProperty labelSettingsProperty = DependencyProperty.register(LabelSettingsPropertyName, AxisLabelSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(LabelSettingsPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
	{
		setValue(labelSettingsProperty, value);
		return value;
	}

	/**
	 * Gets or sets the settings that define how axis labels behave.
	 */
	public AxisLabelSettings getLabelSettings()
	{
		return (AxisLabelSettings)getValue(labelSettingsProperty);
	}

	//#endregion LabelSettings

	//#region LabelPanelStyle

	public static final String LabelPanelStylePropertyName = "LabelPanelStyle";

	/**
	 * A change is forwarded to the view through onLabelPanelStyleChanged before the render is
	 * requested.
	 */
	public static DependencyProperty labelPanelStyleProperty = DependencyProperty.register(LabelPanelStylePropertyName, Style.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(LabelPanelStylePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Style setLabelPanelStyle(Style value)
	{
		setValue(labelPanelStyleProperty, value);
		return value;
	}

	/**
	 * Gets or sets the style applied to the axis label panel.
	 */
	public Style getLabelPanelStyle()
	{
		return (Style)getValue(labelPanelStyleProperty);
	}

	//#endregion LabelPanelStyle

	//#region CrossingAxis

	public static final String CrossingAxisPropertyName = "CrossingAxis";

	/**
	 * A change asks the series viewer to invalidate its panels, because where this axis sits
	 * depends on the axis it crosses; it also affects whether a numeric axis line gets a default
	 * stroke.
	 */
	public static DependencyProperty crossingAxisProperty = DependencyProperty.register(CrossingAxisPropertyName, AxisImplementation.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(CrossingAxisPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public AxisImplementation setCrossingAxis(AxisImplementation value)
	{
		setValue(crossingAxisProperty, value);
		return value;
	}

	/**
	 * Gets or sets which axis this Axis will cross.
	 */
	public AxisImplementation getCrossingAxis()
	{
		return (AxisImplementation)getValue(crossingAxisProperty);
	}

	//#endregion CrossingAxis

	//#region CrossingValue

	public static final String CrossingValuePropertyName = "CrossingValue";

	/**
	 * Typed as Object so each subclass can interpret the crossing value in its own units.
	 */
	public static DependencyProperty crossingValueProperty = DependencyProperty.register(CrossingValuePropertyName, Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(CrossingValuePropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Object setCrossingValue(Object value)
	{
		setValue(crossingValueProperty, value);
		return value;
	}

	/**
	 * Gets or sets the value of the axis where it will cross another axis.
	 */
	public Object getCrossingValue()
	{
		return getValue(crossingValueProperty);
	}

	//#endregion CrossingValue

	//#region RangeChangedEventHandler

	public AxisRangeChangedEventHandler rangeChanged = null;

	/**
	 * Replaces any handler already held instead of combining, so a caller that needs several
	 * listeners must combine them before assigning.
	 */
	public void setRangeChanged(AxisRangeChangedEventHandler value)
	{
		this.rangeChanged = value;
	}

	public AxisRangeChangedEventHandler getRangeChanged()
	{
		return rangeChanged;
	}

	/**
	 * A no-op when no handler is set; subclasses and doRaiseRangeChanged funnel through here.
	 */
	protected void raiseRangeChanged(AxisRangeChangedEventArgs e)
	{
		if (this.getRangeChanged() != null)
		{
			this.getRangeChanged().invoke(this, e);
		}
	}

	//#endregion RangeChangedEventHandler

	//#region TitleSettings

	public static final String TitleSettingsPropertyName = "TitleSettings";

	/**
	 * Defaults to null; propertyUpdatedOverride then binds a fresh TitleSettings to the title
	 * block while the property itself stays null.
	 */
	public static DependencyProperty titleSettingsProperty = DependencyProperty.register(TitleSettingsPropertyName, TitleSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(TitleSettingsPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public TitleSettings setTitleSettings(TitleSettings value)
	{
		setValue(titleSettingsProperty, value);
		return value;
	}

	/**
	 * Gets or sets the settings that define how axis titles behave.
	 */
	public TitleSettings getTitleSettings()
	{
		return (TitleSettings)getValue(titleSettingsProperty);
	}

	//#endregion TitleSettings

	//#region ViewportRect

	private Rect _viewport = Rect.getEmpty();

	/**
	 * Stores the base viewport only; getViewportRect ignores it while a non-empty override is
	 * present.
	 */
	public Rect setViewportRect(Rect value)
	{
		_viewport = value;
		return value;
	}

	/**
	 * A non-empty override wins. For example, after overrideViewport with a measured size of 200
	 * by 30, this returns Rect(0, 0, 200, 30) whatever was stored through setViewportRect; with an
	 * empty override the stored viewport comes back.
	 */
	public Rect getViewportRect()
	{
		if (getViewportOverride().getIsEmpty())
		{
			return _viewport;
		}
		else
		{
			return getViewportOverride();
		}
	}

	//#endregion ViewportRect

	//#region ViewportOverride

	private Rect _viewportOverride;

	public Rect setViewportOverride(Rect value)
	{
		_viewportOverride = value;
		return value;
	}

	public Rect getViewportOverride()
	{
		return _viewportOverride;
	}

	//#endregion ViewportOverride

	//#region Internal Methods

	public void updateLineVisibility()
	{
		// Grid lines collapse only when the viewer is the data chart type and its grid mode is
		// NONE; with any other viewer or none at all they stay visible.
		Visibility lineVisibility = Visibility.VISIBLE;

		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (chart != null)
		{
			if (chart.getGridMode() == GridMode.NONE)
			{
				lineVisibility = Visibility.COLLAPSED;
			}
		}

		getView().updateLineVisibility(lineVisibility);
	}

	/**
	 * The base version decides only on whether a series viewer is attached; subclasses override it
	 * with stricter checks.
	 */
	public boolean validateAxis(Rect viewport, Rect windowRect, AxisView axisView)
	{
		if (getSeriesViewer() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Without a viewer the window rect stays empty, and that case already fails the base
	 * validation because the viewer is null.
	 */
	public boolean isValid()
	{
		Rect windowRect = Rect.getEmpty();

		if (getSeriesViewer() != null)
		{
			windowRect = getSeriesViewer().getWindowRect();
		}

		return validateAxis(getViewportRect(), windowRect, getView());
	}

	//#endregion Internal Methods

	//#endregion Properties

	//#region Methods

	//#region LabelInvalidation

	private List__1<Object> _labelDataContext;

	/**
	 * Label values kept parallel to LabelPositions; clearAllMarks empties both together.
	 */
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		_labelDataContext = value;
		return value;
	}

	public List__1<Object> getLabelDataContext()
	{
		return _labelDataContext;
	}

	private List__1<LabelPosition> _labelPositions;

	/**
	 * doRenderAxis reads the value of the last entry before and after rendering to detect a change
	 * in label extent.
	 */
	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		_labelPositions = value;
		return value;
	}

	public List__1<LabelPosition> getLabelPositions()
	{
		return _labelPositions;
	}

	private AxisLabelPanelBase _labelPanel;

	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}

	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}

	/**
	 * The new viewport is stored first so the range update and render see it. With a viewer
	 * attached, updateRange here only marks the range dirty with the content manager, so the
	 * actual recalculation is deferred, after which the manager is told the viewport changed.
	 */
	protected void viewportChangedOverride(Rect oldViewport, Rect newViewport)
	{
		this.setViewportRect(newViewport);

		setMustInvalidateLabels(true);

		updateRange();
		renderAxis(false);

		if (getSeriesViewer() != null)
		{
			getSeriesViewer().getChartContentManager().viewportChanged(ChartContentType.AXIS, this, getContentInfo(), newViewport);
		}
	}

	/**
	 * Set by viewport, window, range and several property changes; only doRenderAxis clears it,
	 * and only after it has run past the disabled check.
	 */
	private boolean _mustInvalidateLabels = false;

	public boolean setMustInvalidateLabels(boolean value)
	{
		_mustInvalidateLabels = value;
		return value;
	}

	public boolean getMustInvalidateLabels()
	{
		return _mustInvalidateLabels;
	}

	/**
	 * Window changes, such as zoom or pan, only invalidate labels and request an animated render;
	 * unlike viewport changes they leave the range untouched.
	 */
	protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
	{
		setMustInvalidateLabels(true);

		renderAxis(true);
	}

	//#endregion LabelInvalidation

	//#region ContentInfo

	public void refresh()
	{
		// Plain non-animated render request, routed through the content manager like every other
		// render.
		renderAxis(false);
	}

	/**
	 * Returned by the content manager when the axis subscribes and handed back on every refresh,
	 * rangeDirty and viewportChanged call, so it is null until a series viewer is attached.
	 */
	private ContentInfo _contentInfo;

	public ContentInfo setContentInfo(ContentInfo value)
	{
		_contentInfo = value;
		return value;
	}

	public ContentInfo getContentInfo()
	{
		return _contentInfo;
	}

	//#endregion ContentInfo

	//#region PropertyChanged

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Java throws NullPointerException when switching on a null String, so a null name must
		// stop here.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case SeriesViewerPropertyName:
				{
					// Detaching from the previous viewer stops its window events, removes the axis
					// from its content manager and lets the view drop its references, so the old
					// chart no longer drives this axis.
					SeriesViewerImplementation oldChart = (SeriesViewerImplementation)Caster.dynamicCast(oldValue, SeriesViewerImplementation.class);
					
					if (oldChart != null)
					{
						oldChart.setWindowRectChanged(Delegate.remove(oldChart.getWindowRectChanged(), seriesViewer_WindowRectChanged));
						oldChart.getChartContentManager().unsubscribe(ChartContentType.AXIS, this);

						getView().detachFromChart(oldChart);
					}

					SeriesViewerImplementation newChart = (SeriesViewerImplementation)Caster.dynamicCast(newValue, SeriesViewerImplementation.class);

					if (newChart != null)
					{
						newChart.setWindowRectChanged(Delegate.combine(newChart.getWindowRectChanged(), seriesViewer_WindowRectChanged));

						// The callback passed here is how the content manager later triggers real
						// drawing: every renderAxis request eventually arrives as doRenderAxis
						// with the animate flag.
						this.setContentInfo(newChart.getChartContentManager().subscribe(ChartContentType.AXIS, this, new Action__1<Boolean>() { @Override public void invoke(Boolean animate) { doRenderAxis(animate); } } ));

						getView().attachToChart(newChart);
						// A range marked dirty before attaching was recorded with no manager or an
						// old one. Clearing the flag first makes the non-forced updateRange mark
						// it dirty again and notify the new manager, which happens only if the new
						// content info is not already dirty.
						if (getRangeDirty() && !getContentInfo().getRangeDirty())
						{
							setRangeDirty(false);
							updateRange();
						}

						// Brush and tick length defaults come from the chart, so they can only be
						// computed once a viewer is attached.
						this.updateActualBrushes();
						this.updateActualTickLength();
					}

					break;
				}
				case IsDisabledPropertyName:
					{
						renderAxis(false);
						break;
					}
				case IsInvertedPropertyName:
					{
						// The cache is refreshed before any listener runs, so handlers reached
						// below already see the new inversion.
						setIsInvertedCached(this.getIsInverted());

						this.doRaiseRangeChanged(new AxisRangeChangedEventArgs(0, 0, 1, 1));

						// Each series maps its data through this axis, so all of them must rebuild
						// their axis-dependent state, and those shown in a viewer also refresh
						// their thumbnail.
						IEnumerator__1 enumerator = this.getSeries().getEnumerator();
						while (enumerator.moveNext())
						{
							SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
							series.invalidateAxes();

							if (series.getSeriesViewer() != null)
							{
								series.notifyThumbnailAppearanceChanged();
							}
						}

						break;
					}
				case LabelPropertyName:
					{
						// A DataTemplate switches labels to templated content; any other value,
						// including null, clears the flag.
						if (newValue instanceof DataTemplate)
						{
							setUsingTemplate(true);
						}
						else
						{
							setUsingTemplate(false);
						}

						setMustInvalidateLabels(true);
						// Pooled TextBlocks built for the old label form are released before
						// rendering, so labels are recreated under the new setting.
						resetLabelPanel();
						renderAxis(false);
						break;
					}
				// The empty blocks have no break, so StrokeThickness and MajorStrokeThickness fall
				// through to the MinorStrokeThickness case and share its render request.
				case StrokeThicknessPropertyName:
					{
					}

				case MajorStrokeThicknessPropertyName:
					{
					}

				case MinorStrokeThicknessPropertyName:
					{
						renderAxis(false);
						break;
					}
				case LabelPanelStylePropertyName:
					{
						getView().onLabelPanelStyleChanged(newValue);
						renderAxis(false);
						break;
					}
				case LabelSettingsPropertyName:
					{
						// Non-null settings are registered with this axis and kept; a null value
						// is replaced with a fresh default so _currentLabelSettings is never null.
						AxisLabelSettings labelSettings = (AxisLabelSettings)Caster.dynamicCast(newValue, AxisLabelSettings.class);
						if (labelSettings != null)
						{
							labelSettings.registerAxis(this);
							_currentLabelSettings = labelSettings;
						}
						else
						{
							// making sure we always have label settings
							_currentLabelSettings = new AxisLabelSettings();
						}

						if (getLabelPanel() != null)
						{
							getLabelPanel().setLabelSettings(_currentLabelSettings);
						}

						// The view only receives the settings once it is ready; before that the
						// label panel alone holds them.
						if (this.getView().ready())
						{
							getView().changeLabelSettings(_currentLabelSettings);
						}

						setMustInvalidateLabels(true);
						renderAxis(false);
						break;
					}
				case TitlePropertyName:
					{
						getView().onTitleChange();
						break;
					}
				case TitleSettingsPropertyName:
					{
						// A null value is replaced only locally, so the title block binds to
						// defaults while getTitleSettings still returns null.
						TitleSettings titleSettings = (TitleSettings)Caster.dynamicCast(newValue, TitleSettings.class);

						if (titleSettings != null)
						{
							titleSettings.registerAxis(this);
						}
						else
						{
							//clear out the settings
							titleSettings = new TitleSettings();
						}

						if (this.getTitleTextBlock() != null)
						{
							this.getTitleTextBlock().setDataContext(titleSettings);
						}

						//handle title settings update
						getView().onTitleChange();
						renderAxis(false);
						break;
					}
				case TickLengthPropertyName:
					{
						// A tick length change alters label placement, so labels are invalidated,
						// the derived length is recomputed and the view is asked to rearrange
						// before rendering.
						setMustInvalidateLabels(true);
						updateActualTickLength();
						getView().labelNeedRearrange();
						renderAxis(false);
						break;
					}
				case CrossingAxisPropertyName:
					{
						if (this.getSeriesViewer() != null)
						{
							this.getSeriesViewer().invalidatePanels();
						}
						break;
					}
				// Brushes are recomputed first so ActualMinorStroke follows the new value even
				// when it becomes null.
				case MinorStrokePropertyName:
					{
						this.updateActualBrushes();

						// Minor lines are only rendered when MinorStroke is set.
						if (newValue != null)
						{
							// Only a non-null brush triggers a render; clearing it just turns the
							// flag off without requesting one from this case.
							this.setShouldRenderMinorLines(true);
							renderAxis(false);
						}
						else
						{
							this.setShouldRenderMinorLines(false);
						}
						break;
					}
				// Stroke falls through to the MajorStroke case, so both recompute the actual
				// brushes before rendering.
				case StrokePropertyName:
					{
					}

				case MajorStrokePropertyName:
					{
						this.updateActualBrushes();
						renderAxis(false);
						break;
					}
				// The dash arrays, FormatLabel, tick settings and the three Actual brushes all
				// fall through to the final case and only request a plain render.
				case StrokeDashArrayPropertyName:
					{
					}

				case MajorStrokeDashArrayPropertyName:
					{
					}

				case MinorStrokeDashArrayPropertyName:
					{
					}

				case FormatLabelPropertyName:
					{
					}

				case TickStrokePropertyName:
					{
					}

				case TickStrokeThicknessPropertyName:
					{
					}

				case TickStrokeDashArrayPropertyName:
					{
					}

				case ActualStrokePropertyName:
					{
					}

				case ActualMajorStrokePropertyName:
					{
					}

				case ActualMinorStrokePropertyName:
					{
						renderAxis(false);
						break;
					}
				// Names not listed, such as Strip or FastItemsSourceProvider, cause no action
				// here.
				default:
					break;
			}
		}

		
		private Object _coercionMethods;

	public Object setCoercionMethods(Object value)
	{
		_coercionMethods = value;
		return value;
	}

	public Object getCoercionMethods()
	{
		return _coercionMethods;

	}

	private boolean _expectFunctions = false;

	public boolean setExpectFunctions(boolean value)
	{
		_expectFunctions = value;
		return value;
	}

	public boolean getExpectFunctions()
	{
		return _expectFunctions;
	}

	//#endregion PropertyChanged

	//#region Rendering

	// Return true when we should render minor lines for the axis.
	private boolean _shouldRenderMinorLines;

	/**
	 * Set only from the MinorStroke case, so it is false until a minor brush is assigned.
	 */
	public boolean setShouldRenderMinorLines(boolean value)
	{
		_shouldRenderMinorLines = value;
		return value;
	}

	public boolean getShouldRenderMinorLines()
	{
		return _shouldRenderMinorLines;
	}

	/**
	 * The TextBlock count is dropped even when the view is not ready; the view reset is skipped in
	 * that case because it has nothing to reset.
	 */
	private void resetLabelPanel()
	{
		// Clear all the content in the label panel...

		// First cause all active TextBlocks to be returned to pool.
		this.getTextBlocks().setCount(0);

		// Inform the view that label panel was reset.
		if (this.getView().ready())
		{
			this.getView().resetLabelPanel();
		}
	}

	/**
	 * Set from the Label case when the new value is a DataTemplate.
	 */
	private boolean _usingTemplate;

	public boolean setUsingTemplate(boolean value)
	{
		_usingTemplate = value;
		return value;
	}

	public boolean getUsingTemplate()
	{
		return _usingTemplate;
	}

	/**
	 * The strip spans the rect's full width and runs from the smaller to the larger y, and it is
	 * not clipped. Example: top 80, bottom 20, rect from y 0 to 50 gives a rectangle from y 20
	 * with height 60, partly outside the rect.
	 */
	protected void horizontalStrip(GeometryCollection allData, double top, double bottom, Rect rect)
	{
		// Flip the values if necessary.
		double swapTop = Math.min(top, bottom);
		double swapBottom = Math.max(top, bottom);

		// Strict comparisons mean a strip that only touches the rect's top or bottom edge is
		// skipped.
		if (!(swapTop < rect._bottom && swapBottom > rect._top))
		{
			return; // Entire range is outside our rect
		}

		// Create the rectangle
		RectangleGeometry rectangle = new RectangleGeometry();
		rectangle.setRect(new Rect(rect._left, swapTop, rect._width, swapBottom - swapTop));

		// Append and submit.
		allData.add(rectangle);
	}

	/**
	 * Bounds are inclusive, so a line exactly on the rect's top or bottom is drawn; alignment may
	 * move it inward by one pixel.
	 */
	protected void horizontalLine(GeometryCollection allData, double y, Rect rect, PathRenderingInfo info)
	{
		if (!(y <= rect._bottom && y >= rect._top))
		{
			return;
		}

		if (info.getAlignToPixels())
		{
			y = alignLineToPixels(y, rect._top, rect._bottom, info);
		}

		// Create the line
		LineGeometry line = new LineGeometry();
		line.setStartPoint(new Point(rect._left, y));
		line.setEndPoint(new Point(rect._right, y));

		// Append and submit.
		allData.add(line);
	}

	/**
	 * Mirrors horizontalStrip on the x axis: full rect height, ordered edges, strict overlap test
	 * and no clipping.
	 */
	protected void verticalStrip(GeometryCollection allData, double left, double right, Rect rect)
	{
		// Flip the values if necessary.
		double swapLeft = Math.min(left, right);
		double swapRight = Math.max(left, right);

		if (!(swapRight > rect._left && swapLeft < rect._right))
		{
			return; // Entire range is outside our rect
		}

		// Create the rectangle
		RectangleGeometry rectangle = new RectangleGeometry();
		rectangle.setRect(new Rect(swapLeft, rect._top, swapRight - swapLeft, rect._height));

		// Append and submit.
		allData.add(rectangle);
	}

	/**
	 * Inclusive bounds as in horizontalLine; the line spans the rect's full height.
	 */
	protected void verticalLine(GeometryCollection allData, double x, Rect rect, PathRenderingInfo info)
	{
		if (!(x >= rect._left && x <= rect._right))
		{
			return;
		}

		if (info.getAlignToPixels())
		{
			x = alignLineToPixels(x, rect._left, rect._right, info);
		}

		// Create the line
		LineGeometry line = new LineGeometry();
		line.setStartPoint(new Point(x, rect._top));
		line.setEndPoint(new Point(x, rect._bottom));

		// Append and submit.
		allData.add(line);
	}

	/**
	 * Snapping happens only for whole-number thicknesses, where the remainder mod 2 is 0 or 1; a
	 * thickness such as 1.5 leaves the value unchanged. Even widths land on whole pixels and odd
	 * widths on half pixels. Examples with thickness 1: 10.3 floors to 10 and becomes 10.5; 10.8
	 * rounds up to 11 and becomes 10.5. With thickness 2, 10.8 becomes 11.
	 */
	public double alignLineToPixels(double value, double min, double max, PathRenderingInfo info)
	{
		double returnVal = value;

		if (info != null && info.getStrokeThickness() > 0d)
		{
			double oddEvenRemainder = info.getStrokeThickness() % 2;
			if (oddEvenRemainder == 0d || oddEvenRemainder == 1d)
			{
				int increment = 1;

				// Center it on the pixel. First we round down.
				returnVal = Math.floor(value);
				// Rounding down by more than half a pixel is replaced by rounding up, and the
				// negative increment then moves the odd-width half step back toward the original
				// value.
				if (returnVal + 0.5 < value)
				{
					// If it took us more than 0.5px to round down, round up to center on pixel
					increment = -1;
					returnVal = Math.ceil(value);
				}

				// If it's an odd number, we have to go to pixel and a half..
				if (oddEvenRemainder == 1d)
				{
					returnVal += (0.5 * increment);
				}

				// See if it's brought us outside the axis... Fudge the value if so.
				if (returnVal >= max)
				{
					returnVal = returnVal - 1;
				}
				else if (returnVal <= min)
				{
					returnVal = returnVal + 1;
				}
			}
		}

		return returnVal;
	}

	/**
	 * The view decides how the given geometry collection is emptied.
	 */
	public void clearMarks(GeometryCollection geometryCollection)
	{
		getView().clearMarks(geometryCollection);
	}

	/**
	 * Drops all pooled labels, the view's marks and both parallel label lists, so the next render
	 * starts with no labels.
	 */
	protected void clearAllMarks()
	{
		this.getTextBlocks().setCount(0);
		this.getView().clearAllMarks();
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
	}

	public void renderAxis()
	{
		renderAxis(false);
	}

	/**
	 * Without a series viewer nothing happens, not even RenderRequested. With one, the content
	 * manager is asked to refresh this axis, which leads to doRenderAxis, and RenderRequested then
	 * fires with the same animate flag.
	 */
	public void renderAxis(boolean animate)
	{
		if (getSeriesViewer() != null)
		{
			this.getSeriesViewer().getChartContentManager().refresh(ChartContentType.AXIS, this, getContentInfo(), animate);
			if (getRenderRequested() != null)
			{
				RenderRequestedEventArgs ea = new RenderRequestedEventArgs();
				ea.setAnimate(animate);
				getRenderRequested().invoke(this, ea);
				ea.getAnimate();
			}
		}
	}

	//#region RenderRequested

	public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> value)
	{
		// Replaces any existing handler rather than combining with it.
		this.renderRequested = value;
	}

	public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
	{
		return renderRequested;
	}

	public EventHandler__1<RenderRequestedEventArgs> renderRequested = null;

	//#endregion RenderRequested

	public void doRenderAxis(boolean animate)
	{
		// A disabled view skips the whole render, so MustInvalidateLabels stays set and takes
		// effect on the next enabled render.
		if (this.getView().isDisabled())
		{
			return;
		}

		// The extent is the value of the last label position. The defaults differ (0 before, 1
		// after), so when there are no labels either time the values compare unequal and a
		// rearrange is requested.
		double oldExtent = 0;
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			oldExtent = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
		}

		this.renderAxisOverride(animate);

		double newExtent = 1;
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			newExtent = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
		}

		// Rearrange the labels when the label extent changed or labels were invalidated.
		boolean scalingUpdated = false;
		// Labels are rearranged when the last label value moved or an invalidation is pending. The
		// flag is cleared even if the view is not ready, in which case no rearrange happens.
		if (newExtent != oldExtent || getMustInvalidateLabels())
		{
			this.setMustInvalidateLabels(false);

			if (this.getView().ready())
			{
				this.getView().labelNeedRearrange();
				scalingUpdated = true;
			}
		}

		// Always asked for, whether or not labels changed.
		this.getView().ensureRender();

		// Attempt to update extent here if possible.
		if (!scalingUpdated)
		{
			// A rearrange already covers extent scaling, so the auto extent is computed here only
			// when no rearrange happened.
			this.ensureExtentUpdated();
		}
	}

	private void ensureExtentUpdated()
	{
		// Skipped until the view is ready, and skipped whenever a user extent is set, so a user
		// extent is never replaced by the auto extent.
		if (!this.getView().ready())
		{
			return;
		}

		if (!hasUserExtent())
		{
			this.getView().ensureAutoExtent();
		}
	}

	//#endregion Rendering

	//#region Range

	private boolean _rangeDirty;

	/**
	 * Set while a deferred range update is waiting on the content manager, and cleared whenever
	 * updateRange actually runs updateRangeOverride.
	 */
	public boolean setRangeDirty(boolean value)
	{
		_rangeDirty = value;
		return value;
	}

	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}

	public boolean updateRange()
	{
		return updateRange(false);
	}

	/**
	 * With a viewer and no force, the first call marks the range dirty and notifies the manager,
	 * later calls do nothing until it is cleared, and all of them return false. Forced or
	 * viewer-less calls run updateRangeOverride at once, invalidate labels if it reports a change
	 * and clear the dirty flag.
	 */
	public boolean updateRange(boolean force)
	{
		if (!force && getSeriesViewer() != null)
		{
			if (!this.getRangeDirty())
			{
				this.setRangeDirty(true);
				this.getSeriesViewer().getChartContentManager().rangeDirty(this, getContentInfo());
			}
			return false;
		}

		boolean updated = updateRangeOverride();

		if (updated)
		{
			this.setMustInvalidateLabels(true);
		}

		this.setRangeDirty(false);

		return updated;
	}

	// Returns true if a range change should trigger a render
	public boolean updateRangeOverride()
	{
		// The base axis has no range, so it never reports a change.
		return false;
	}

	protected void renderAxisOverride(boolean animate)
	{
		// The title follows label visibility: it is collapsed only when label settings exist and
		// are not VISIBLE; null label settings leave it visible.
		if (getTitleTextBlock() != null)
		{
			if (this.getLabelSettings() != null
				&& this.getLabelSettings().getVisibility() != Visibility.VISIBLE)
			{
				getTitleTextBlock().setVisibility(Visibility.COLLAPSED);
			}
			else
			{
				getTitleTextBlock().setVisibility(Visibility.VISIBLE);
			}
		}
	}

	//#endregion Range

	//#region Misc

	public void updateActualBrushes()
	{
		// Only the data chart type supplies defaults, so other viewers leave the actual brushes
		// unchanged. User brushes always win, and defaults fill only the null ones. Example: a
		// numeric axis with no crossing axis and only column-style series gets major and minor
		// defaults but no axis line stroke, while adding a scatter series gives it the axis stroke
		// too.
		XamDataChartImplementation chart = (XamDataChartImplementation)Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (chart == null)
		{
			return;
		}

		Brush axisStroke = null;
		Brush majorStroke = null;
		Brush minorStroke = null;
		// Category axes always get the default axis line, and they get major and minor defaults
		// only when at least one registered series is scatter, radial or polar.
		if (this.getIsCategory() && !this.getIsAngular())
		{
			axisStroke = chart.getDefaultAxisStroke();

			IEnumerator__1 enumerator = getSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					majorStroke = chart.getDefaultAxisMajorStroke();
					minorStroke = chart.getDefaultAxisMinorStroke();
					break;
				}
			}
		}
		else if (this.getIsNumeric() && !this.getIsAngular())
		{
			majorStroke = chart.getDefaultAxisMajorStroke();
			minorStroke = chart.getDefaultAxisMinorStroke();

			// The axis line is only drawn by default when a crossing axis is set,
			// unless a scatter, radial or polar series uses this axis.
			axisStroke = this.getCrossingAxis() != null ? chart.getDefaultAxisStroke() : null;

			IEnumerator__1 enumerator = getSeries().getEnumerator();
			while (enumerator.moveNext())
			{
				SeriesImplementation series = (SeriesImplementation)enumerator.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					axisStroke = chart.getDefaultAxisStroke();
					break;
				}
			}
		}
		else if (this.getIsAngular() || this.getOrientation() == AxisOrientation.RADIAL)
		{
			axisStroke = chart.getDefaultAxisStroke();
			majorStroke = chart.getDefaultAxisMajorStroke();
			minorStroke = chart.getDefaultAxisMinorStroke();
		}

		// Writing each Actual property raises its change, and those cases fall through to a
		// render, so new brushes are drawn without a separate render call.
		this.setActualStroke(this.getStroke() != null ? this.getStroke() : axisStroke);
		this.setActualMajorStroke(this.getMajorStroke() != null ? this.getMajorStroke() : majorStroke);
		this.setActualMinorStroke(this.getMinorStroke() != null ? this.getMinorStroke() : minorStroke);
	}

	//#endregion Misc

	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		// Replaces any existing handler; the PropertyChanged listener receives only the property
		// name.
		this.propertyChanged = value;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public PropertyChangedEventHandler propertyChanged = null;
	/**
	 * The constructor combines its own forwarding handler into this field, so assigning a new
	 * value here would drop the forwarding into propertyUpdatedOverride.
	 */
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	/**
	 * Plain PropertyChanged listeners are notified before PropertyUpdated, the event that carries
	 * old and new values and drives propertyUpdatedOverride; either may be null and is then
	 * skipped.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}

		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	}

	//#region Series

	private List__1<SeriesImplementation> _series;

	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
	{
		_series = value;
		return value;
	}

	public List__1<SeriesImplementation> getSeries()
	{
		return _series;
	}

	// Return true if added, false if was already there.
	public boolean registerSeries(SeriesImplementation series)
	{
		// Duplicates are not added, but brushes are recomputed either way; the result is true only
		// when the series was new.
		boolean test = getSeries().contains(series);
		if (!test)
		{
			getSeries().add(series);
		}

		this.updateActualBrushes();
		return !test;
	}

	// Return true if removed, false if was not there.
	public boolean deregisterSeries(SeriesImplementation series)
	{
		// Returns true only when the series was present and removed; brushes are recomputed in
		// both cases.
		boolean test = getSeries().contains(series);
		if (test)
		{
			getSeries().remove(series);
		}

		this.updateActualBrushes();
		return test;
	}

	public static final String LabelPropertyName = "Label";

	/**
	 * Holds either a DataTemplate, which switches to templated labels, or any other value, which
	 * the view interprets when formatting labels.
	 */
	public static DependencyProperty labelProperty = DependencyProperty.register(LabelPropertyName, Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((AxisImplementation)Caster.dynamicCast(d, AxisImplementation.class)).raisePropertyChanged(LabelPropertyName, e.getOldValue(), e.getNewValue()); } } ));

	public Object setLabel(Object value)
	{
		this.setValue(labelProperty, value);
		return value;
	}

	/**
	 * Gets or sets the template for the axis labels.
	 */
	public Object getLabel()
	{
		return this.getValue(labelProperty);
	}

	/**
	 * Unlike the no-argument getter, this overload asks the view to produce the label for a single
	 * axis value.
	 */
	public Object getLabel(Object value)
	{
		return getView().getLabelValue(value);
	}

	//#endregion Series

	//#endregion Methods

	//#region ScalingImplementation

	public double getScaledValue(double pixel, ScalerParams scaler)
	{
		// The base axis maps every pixel to 0; subclasses override it, and the Rect overload and
		// scaleValue both end up here.
		return 0d;
	}

	public double getScaledValue(double pixel, Rect windowRect, Rect viewportRect)
	{
		// Builds scaler parameters from the two rects and the current IsInverted value, so callers
		// need not assemble them.
		return getScaledValue(pixel, new ScalerParams(windowRect, viewportRect, this.getIsInverted()));
	}

	/**
	 * Empty in the base class; subclasses fill the list in place.
	 */
	public void getScaledValueList(IList__1<Double> allPixelValues, int pixel, int length, ScalerParams scaler)
	{
	}

	public double getUnscaledValue(double value, ScalerParams scaler)
	{
		return 0d;
	}

	public double getUnscaledValue(double value, Rect windowRect, Rect viewportRect)
	{
		return getUnscaledValue(value, new ScalerParams(windowRect, viewportRect, this.getIsInverted()));
	}

	/**
	 * Empty in the base class, like getScaledValueList.
	 */
	public void getUnscaledValueList(IList__1<Double> allPixelValues, int pixel, int length, ScalerParams scaler)
	{
	}

	/**
	 * Needs an attached series viewer, because the window rect and effective viewport are read
	 * from it without a null check.
	 */
	public double scaleValue(double value)
	{
		ScalerParams scaler = new ScalerParams(this.getSeriesViewer().getWindowRect(), this.getViewportRect(), this.getIsInverted());
		scaler.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();

		return this.getScaledValue(value, scaler);
	}

	//#endregion ScalingImplementation

	public abstract AxisOrientation getOrientation();

	//#region Viewport

	private Size _measuredSize;

	public Size setMeasuredSize(Size value)
	{
		_measuredSize = value;
		return value;
	}

	public Size getMeasuredSize()
	{
		return _measuredSize;
	}

	/**
	 * Requires a measured size to be set first; the override then places the viewport at the
	 * origin with the measured width and height.
	 */
	public void overrideViewport()
	{
		this.setViewportOverride(new Rect(0, 0, this.getMeasuredSize().getWidth(), this.getMeasuredSize().getHeight()));
	}

	//#endregion Viewport

	//#region AxisComponentsForView

	public AxisComponentsForView _axisComponentsForView = new AxisComponentsForView();
	
	/**
	 * The label panel is written into the shared instance on every call, so callers get the
	 * current panel even after it is replaced.
	 */
	public AxisComponentsForView getAxisComponentsForView()
	{
		// Ensure the LabelPanel is in there...
		_axisComponentsForView.setLabelPanel(getLabelPanel());
		return _axisComponentsForView;
	}

	//#endregion AxisComponentsForView

	//#region Extent

	private double _extentOverride;

	/**
	 * NaN means no override; the constructor sets NaN so label settings decide the extent by
	 * default.
	 */
	public double setExtentOverride(double value)
	{
		_extentOverride = value;
		return value;
	}

	public double getExtentOverride()
	{
		return _extentOverride;
	}

	/**
	 * An explicit override counts first, then the label settings' own user extent; with neither
	 * set the auto extent applies.
	 */
	public boolean hasUserExtent()
	{
		if (!Double.isNaN(getExtentOverride()))
		{
			return true;
		}

		if (getLabelSettings() == null)
		{
			return false;
		}

		return getLabelSettings().hasUserExtent();
	}

	/**
	 * Precedence is the override, then the label settings extent, then a fallback of 50. Example:
	 * override NaN and null label settings give 50.0; override 40 gives 40 whatever the settings
	 * say.
	 */
	public double getUserExtent()
	{
		if (!Double.isNaN(getExtentOverride()))
		{
			return getExtentOverride();
		}

		if (getLabelSettings() == null)
		{
			return 50.0;
		}

		return getLabelSettings().getExtent();
	}

	//#endregion Extent

	//#region Misc

	protected void applyDefaultSettings()
	{
		// The view decides what the defaults are; the constructor calls this after the update
		// handler is installed.
		this.getView().applyDefaultSettings();
	}

	//#endregion Misc

	public void doRaiseRangeChanged(AxisRangeChangedEventArgs e)
	{
		// Public entry point to the protected raiseRangeChanged, used for example when IsInverted
		// changes.
		this.raiseRangeChanged(e);
	}

	//#region TextBlocks

	private Pool__1<TextBlock> _textBlocks;

	/**
	 * Created in the constructor; setCount(0) in clearAllMarks and resetLabelPanel hands every
	 * active block back through the pool callbacks.
	 */
	public Pool__1<TextBlock> setTextBlocks(Pool__1<TextBlock> value)
	{
		_textBlocks = value;
		return value;
	}

	public Pool__1<TextBlock> getTextBlocks()
	{
		return _textBlocks;
	}

	//#endregion TextBlocks

	//#region ComboAxisRendererView

	public Path getAxisLines()
	{
		// All the path accessors read from the view's current components, so they reflect whatever
		// the view last built.
		return getAxisComponentsFromView().getAxisLines();
	}

	public Path getMajorLines()
	{
		return getAxisComponentsFromView().getMajorLines();
	}
	
	public Path getStrips()
	{
		return getView().getAxisComponentsFromView().getStrips();
	}

	public Path getMinorLines()
	{
		return getAxisComponentsFromView().getMinorLines();
	}

	//#endregion ComboAxisRendererView

	//#region FastItemsSource Adapter methods

	public SyncSettings getSyncSettings()
	{
		// Reads the field directly, so the lookup receives null when no viewer is attached.
		return SyncManager.getSyncSettings(this._seriesViewer);
	}

	public AxisComponentsFromView getAxisComponentsFromView()
	{
		return getView().getAxisComponentsFromView();
	}

	//#endregion FastItemsSource Adapter methods

	//#region class Axis

	class DirectSeriesLocals
	{
		/**
		 * Holds the iteration index and current series across moveNext calls; each getEnumerator
		 * call creates a fresh instance so enumerations do not interfere.
		 */
		public int index;
		public SeriesImplementation currentSeries;
	}

	/**
	 * Lazily yields the registered series in list order, with no copy. States: 0 and 1 start and
	 * reset the index, 5 checks the index against the count, 2 yields an element, 3 and 4 advance,
	 * and 6 moves to the finished state -2.
	 */
	public IEnumerable__1<SeriesImplementation> directSeries()
	{
		final AxisImplementation thiz = this;
		return new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)) { public IEnumerator getEnumeratorObject() { return getEnumerator(); } public IEnumerator__1<SeriesImplementation> getEnumerator() { DirectSeriesLocals locals = new DirectSeriesLocals();
		return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
		{
			public SeriesImplementation current;
			public int state = 0;
			public Object getCurrentObject()
			{
				return current;
			}
			public SeriesImplementation getCurrent()
			{
				return current;
			}
			public boolean moveNext()
			{
				do
				{
					switch (state)
					{
						case -2:
							return false;
						case 0:
							state = 1;
							break;
						case 1:
							locals.index = 0;
							state = 5;
							break;
						case 2:
							// Elements are read straight from the list's backing array at the
							// current index.
							locals.currentSeries = ((SeriesImplementation[])thiz.getSeries().inner)[locals.index];
							current = locals.currentSeries;
							state = 3;
							return true;
						case 3:
							state = 4;
							break;
						case 4:
							locals.index++;
							state = 5;
							break;
						case 5:
							// The count is read on every step, so series added during iteration
							// are reached and removals shorten the walk.
							if (locals.index < thiz.getSeries().getCount())
							{
								state = 2;
								break;
							}
							state = 6;
							break;
						case 6:
							state = -2;
							break;
						default:
							break;
					}
				}
				while (state > 0);
				// The loop exits once the state is no longer positive; later calls land in case -2
				// and keep returning false.
				return false;
			}
		};
		}
		};
	}

	/**
	 * Starts as a default instance and is replaced in the LabelSettings case, so
	 * getCurrentLabelSettings never returns null.
	 */
	private AxisLabelSettings _currentLabelSettings = new AxisLabelSettings();

	public AxisLabelSettings getCurrentLabelSettings()
	{
		return _currentLabelSettings;
	}

	//#endregion class Axis

	

	public void provideContext(RenderingContext ctx1, RenderingContext ctx2)
	{
		// The label panel gets only the first context, while the view receives both.
		if (this.getLabelPanel() != null)
		{
			this.getLabelPanel().provideContext(ctx1);
		}

		this.getView().onContextProvided(ctx1, ctx2);
	}

	public boolean hasCrossingValue()
	{
		return false;
	}

	private ChartTitleVisualData exportTitleVisualData(SeriesViewerImplementation seriesViewer, String axisType, TextBlock axisTitleBlock)
	{
		ChartTitleVisualData titleVisualData = new ChartTitleVisualData();

		// Title placement is exported relative to the labels panel viewport, together with the
		// title's own bounds from the view.
		titleVisualData.setViewport(this.getView().exportLabelsPanelViewport());
		
		titleVisualData.setTextPlotArea(this.getView().exportTitleBounds(axisTitleBlock));

		// The title counts as visible only when its block is VISIBLE and has a parent, so a block
		// not placed in the visual tree is exported as hidden.
		boolean axisTitleVisibility = axisTitleBlock.getVisibility() == Visibility.VISIBLE && axisTitleBlock.getParent() != null;
		String axisFont = this.getLabelPanel().getView().getAxisTitleFont();
		Thickness titleMargins = this.getView().exportTitleMargin(axisTitleBlock);
		FontInfo axisTitleFontInfo = FontUtil.getFontInfo(axisTitleBlock, axisFont);
		LabelAppearanceData axisTitleAppearance = AppearanceHelper.fromTextElement(axisTitleBlock, axisTitleFontInfo);
		axisTitleAppearance.setMarginLeft(titleMargins.getLeft());
		axisTitleAppearance.setMarginRight(titleMargins.getRight());
		axisTitleAppearance.setMarginTop(titleMargins.getTop());
		axisTitleAppearance.setMarginBottom(titleMargins.getBottom());
		// Stretch and wrapping are exported as fixed strings, not read from the block.
		axisTitleAppearance.setFontStretch("Normal");
		axisTitleAppearance.setTextWrapping("Wrap");
		axisTitleAppearance.setVisibility(axisTitleVisibility);
		
		// Alignment and position are exported only when title settings exist; otherwise those
		// appearance fields keep whatever fromTextElement set.
		if (this.getTitleSettings() != null)
		{
			axisTitleAppearance.setHorizontalAlignment(this.getTitleSettings().getHorizontalAlignment().toString());
			axisTitleAppearance.setVerticalAlignment(this.getTitleSettings().getVerticalAlignment().toString());
			axisTitleAppearance.setTextPosition(this.getTitleSettings().getPosition().toString());
		}

		titleVisualData.setAppearance(axisTitleAppearance);

		return titleVisualData;

	}
	
	/**
	 * Removes every occurrence of "Implementation", so a class name like
	 * CategoryXAxisImplementation exports as CategoryXAxis; names without it pass through
	 * unchanged.
	 */
	private String sanitizeTypeName(String axisType)
	{
		if (axisType.contains("Implementation"))
		{
			return axisType.replace("Implementation", "");
		}
		else
		{
			return axisType;
		}
	}

	/**
	 * Collects the viewports, the type name taken from the runtime class, every line path, the
	 * title, the tick length and each label into one AxisVisualData. Tick marks come from the
	 * label panel's view, while the other paths come from this axis's view.
	 */
	public AxisVisualData exportVisualData()
	{
		AxisVisualData axisVisualData = new AxisVisualData();
		axisVisualData.setViewport(this.getViewportRect());

		axisVisualData.setLabelsViewport(this.getView().exportLabelsPanelViewport());

		String axisType = this.getClass().getSimpleName();
		axisVisualData.setType(sanitizeTypeName(axisType));

		axisVisualData.setName(this.getName());

		axisVisualData.setAxisLine(new PathVisualData("axisLine", getView().getAxisLines()));
		axisVisualData.setTickMarks(new PathVisualData("tickMarks", getLabelPanel().getView().getTicks()));
		axisVisualData.setMinorLines(new PathVisualData("minorLines", getView().getMinorLines()));
		axisVisualData.setMajorLines(new PathVisualData("majorLines", getView().getMajorLines()));
		axisVisualData.setStrips(new PathVisualData("strips", getView().getStrips()));

		// A title block is exported only when a title string is set; otherwise the title entry is
		// explicitly null.
		if (this.getTitle() != null)
		{
			ChartTitleVisualData titleVisualData = this.exportTitleVisualData(this.getSeriesViewer(), axisVisualData.getType(), this.getTitleTextBlock());
			axisVisualData.setTitle(titleVisualData);
		}
		else
		{
			axisVisualData.setTitle(null);
		}

		// Labels use the series viewer font unless label settings provide a text style.
		String font = this.getSeriesViewer().getFont();
		if (this.getLabelSettings() != null && this.getLabelSettings().getTextStyle() != null)
		{
			font = this.getLabelSettings().getTextStyle();
		}

		GeometryCollection ticksCollection = ((GeometryGroup)Caster.dynamicCast(getLabelPanel().getView().getTicks().getData(), GeometryGroup.class)).getChildren();

		// The tick mark length is taken from the first tick.
		for (int i = 1; i < ticksCollection.getCount(); i++)
		{
			LineGeometry currentTick = (LineGeometry)Caster.dynamicCast(ticksCollection.inner[i], LineGeometry.class);
			LineGeometry prevTick = (LineGeometry)Caster.dynamicCast(ticksCollection.inner[i - 1], LineGeometry.class);
			double deltaX = currentTick.getStartPoint().getX() - 0 - (currentTick.getEndPoint().getX() - 0);
			double deltaY = currentTick.getStartPoint().getY() - 0 - (currentTick.getEndPoint().getY() - 0);
			double deltaXLast = prevTick.getStartPoint().getX() - 0 - (prevTick.getEndPoint().getX() - 0);
			double deltaYLast = prevTick.getStartPoint().getY() - 0 - (prevTick.getEndPoint().getY() - 0);
			if (1 == i)
			{
				double distance = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
				axisVisualData.setTickMarksLength(distance);
			}
		}

		// Positions and data contexts are indexed in parallel from the label panel. Appearance,
		// position and size are added only for indexes that have a label panel TextBlock; the
		// position and size come from this axis's active pooled blocks.
		for (int i = 0; i < this.getLabelPanel().getLabelPositions().getCount(); i++)
		{
			LabelPosition labelPosition = ((LabelPosition[])this.getLabelPanel().getLabelPositions().inner)[i];
			Object labelDataContext = this.getLabelPanel().getLabelDataContext().inner[i];
			AxisLabelVisualData axisLabelVisualData = new AxisLabelVisualData();
			axisLabelVisualData.setLabelPosition(labelPosition.getValue());
			axisLabelVisualData.setLabelValue(labelDataContext);
			axisLabelVisualData.setPanelPosition(this.getView().exportLabelsPanelPosition());
			if (i < this.getLabelPanel().getTextBlocks().getCount())
			{
				FontInfo fontInfo = FontUtil.getFontInfo(((FrameworkElement[])this.getLabelPanel().getTextBlocks().inner)[i], font);
				axisLabelVisualData.setAppearance(AppearanceHelper.fromTextElement(((FrameworkElement[])this.getLabelPanel().getTextBlocks().inner)[i], fontInfo));

				TextBlock tick = ((TextBlock[])this.getTextBlocks().getActive().inner)[i];
				axisLabelVisualData.setPosition(this.getView().exportLabelPosition(tick));

				axisLabelVisualData.setSize(new Size(tick.getActualWidth(), tick.getActualHeight()));
			}
			axisVisualData.getLabels().add(axisLabelVisualData);
		}
		return axisVisualData;
	}
}
