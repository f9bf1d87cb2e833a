/*
 * Holds the marker settings of a chart series and turns them into the values actually drawn. Each
 * setting lives in a dependency property whose change callback forwards the property name with its
 * old and new values to raisePropertyChanged, and property updates reaching
 * propertyUpdatedOverride trigger the reactions. updateIndexedProperties turns the user-facing
 * settings (type, template, brush, outline) into the "actual" properties. It uses either bindings
 * to the user's own values or per-index defaults from the series viewer. The stored
 * MarkerSeriesView carries out template updates, rendering modes, marker export and hit testing.
 * onViewCreated must have stored that view before any property update or indexed update runs,
 * since those paths call into it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.controls.charts.visualdata.MarkerVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Provides an implementation for {@link MarkerSeries}.
 */
public abstract  class MarkerSeriesImplementation extends SeriesImplementation
{
	/**
	 * Typed copy of the series view, stored by onViewCreated and used by every marker operation
	 * below.
	 */
	private com.lorvotor.controls.charts.MarkerSeriesView _markerView;
	public com.lorvotor.controls.charts.MarkerSeriesView setMarkerView(com.lorvotor.controls.charts.MarkerSeriesView value)
	{
		_markerView = value;
		return value;
	}
	public com.lorvotor.controls.charts.MarkerSeriesView getMarkerView()
	{
		return _markerView;
	}
	public void onViewCreated(SeriesView value)
	{
		super.onViewCreated(value);
		// The cast requires the created view to be a MarkerSeriesView; any other view type throws
		// ClassCastException here.
		this.setMarkerView((MarkerSeriesView)value);
	}
	/**
	 * Gets a value indicating whether or not this series has markers.
	 *	 */
	public boolean getHasMarkers()
	{
		// Always true at this level.
		return true;
	}
	/**
	 * Fetch the appropriate actual marker brush depending on an option that should be defined in a derived class.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush fetchActualMarkerBrush()
	{
		// Returns the actual brush resolved by updateIndexedProperties, not the user-set
		// MarkerBrush.
		return this.getActualMarkerBrush();
	}
	/**
	 * Fetch the appropriate actual marker outline brush depending on an option that should be defined in a derived class.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush fetchActualMarkerOutlineBrush()
	{
		return this.getActualMarkerOutline();
	}
	/**
	 * Fetch the appropriate actual marker template depending on an option that should be defined in a derived class.
	 *	 */
	public com.lorvotor.system.uicore.DataTemplate fetchActualMarkerTemplate()
	{
		// Reads the cached field rather than the dependency property; the cache is refreshed in
		// propertyUpdatedOverride whenever ActualMarkerTemplate changes.
		return this.cachedActualMarkerTemplate;
	}
	public static final String MarkerTypePropertyName = "MarkerType";
	/**
	 * Defaults to MarkerType.NONE; the callback funnels every change into raisePropertyChanged
	 * under MarkerTypePropertyName, which leads to the MarkerType case in propertyUpdatedOverride.
	 * The other registrations below follow the same pattern.
	 */
	public static DependencyProperty markerTypeProperty = DependencyProperty.register(
			MarkerTypePropertyName, 
			MarkerType.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				MarkerType.NONE, 
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerTypePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies a {@link MarkerType} enumeration, to define the marker types for data points in the series.
	 *	 */
	public com.lorvotor.controls.charts.MarkerType setMarkerType(com.lorvotor.controls.charts.MarkerType value)
	{
		this.setValue(markerTypeProperty, value);
		return value;
	}

	public com.lorvotor.controls.charts.MarkerType getMarkerType()
	{
		return (com.lorvotor.controls.charts.MarkerType)this.getValue(markerTypeProperty);
	}

	public static final String MarkerTemplatePropertyName = "MarkerTemplate";
	public static DependencyProperty markerTemplateProperty = DependencyProperty.register(
			MarkerTemplatePropertyName, 
			DataTemplate.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				null, 
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies a custom marker template.
	 *	 */
	public com.lorvotor.system.uicore.DataTemplate setMarkerTemplate(com.lorvotor.system.uicore.DataTemplate value)
	{
		this.setValue(markerTemplateProperty, value);
		return value;
	}

	public com.lorvotor.system.uicore.DataTemplate getMarkerTemplate()
	{
		return (com.lorvotor.system.uicore.DataTemplate)this.getValue(markerTemplateProperty);
	}

	/**
	 * Mirror of ActualMarkerTemplate, kept in step by propertyUpdatedOverride and read by
	 * shouldDisplayMarkers, fetchActualMarkerTemplate and the export type detection.
	 */
	public DataTemplate cachedActualMarkerTemplate;
	public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";
	public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register(
			ActualMarkerTemplatePropertyName, 
			DataTemplate.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				null, 
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerTemplatePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	// Placeholder template standing in for a deliberately cleared marker template,
	// so that it can be told apart from a template that was never set.
	private static DataTemplate _nullMarkerTemplate = null;
	public DataTemplate setActualMarkerTemplate(DataTemplate value)
	{
		this.setValue(actualMarkerTemplateProperty, value);
		return value;
	}

	/**
	 * Specifies an actual marker template.
	 *	 */
	public DataTemplate getActualMarkerTemplate()
	{
		return (DataTemplate)this.getValue(actualMarkerTemplateProperty);
	}

	/**
	 * Creates the single shared instance on first call and returns that same instance afterwards.
	 * Callers compare against it with ==, so it must always be obtained through this method.
	 */
	public static DataTemplate getNullMarkerTemplate()
	{
		if (_nullMarkerTemplate == null)
		{
			_nullMarkerTemplate = new DataTemplate();
		}

		return _nullMarkerTemplate;
	}

	public static final String MarkerBrushPropertyName = "MarkerBrush";
	/**
	 * No default value is passed to PropertyMetadata here, only the change callback.
	 */
	public static DependencyProperty markerBrushProperty = DependencyProperty.register(
			MarkerBrushPropertyName, 
			Brush.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerBrushPropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies a marker brush.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush setMarkerBrush(com.lorvotor.system.uicore.media.Brush value)
	{
		this.setValue(markerBrushProperty, value);
		return value;
	}

	/**
	 * Specifies a marker brush.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush getMarkerBrush()
	{
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(markerBrushProperty);
	}

	public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
	public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register(
			ActualMarkerBrushPropertyName, 
			Brush.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerBrushPropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	public Brush setActualMarkerBrush(Brush value)
	{
		this.setValue(actualMarkerBrushProperty, value);
		return value;
	}

	/**
	 * Specifies an actual marker brush.
	 *	 */
	public Brush getActualMarkerBrush()
	{
		return (Brush)this.getValue(actualMarkerBrushProperty);
	}

	public static final String MarkerOutlinePropertyName = "MarkerOutline";
	public static DependencyProperty markerOutlineProperty = DependencyProperty.register(
			MarkerOutlinePropertyName, 
			Brush.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerOutlinePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies a marker outline brush.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush setMarkerOutline(com.lorvotor.system.uicore.media.Brush value)
	{
		this.setValue(markerOutlineProperty, value);
		return value;
	}

	public com.lorvotor.system.uicore.media.Brush getMarkerOutline()
	{
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(markerOutlineProperty);
	}

	public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";
	public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register(
			ActualMarkerOutlinePropertyName, 
			Brush.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(ActualMarkerOutlinePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	public com.lorvotor.system.uicore.media.Brush setActualMarkerOutline(com.lorvotor.system.uicore.media.Brush value)
	{
		this.setValue(actualMarkerOutlineProperty, value);
		return value;
	}

	/**
	 * Specifies an actual marker outline brush.
	 *	 */
	public com.lorvotor.system.uicore.media.Brush getActualMarkerOutline()
	{
		return (com.lorvotor.system.uicore.media.Brush)this.getValue(actualMarkerOutlineProperty);
	}

	public static final String MarkerStylePropertyName = "MarkerStyle";
	public static DependencyProperty markerStyleProperty = DependencyProperty.register(
			MarkerStylePropertyName, 
			Style.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(MarkerStylePropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies an optional {@link Style} for the markers for data points in the series.
	 *	 */
	public com.lorvotor.system.uicore.Style setMarkerStyle(com.lorvotor.system.uicore.Style value)
	{
		this.setValue(markerStyleProperty, value);
		return value;
	}

	public com.lorvotor.system.uicore.Style getMarkerStyle()
	{
		return (com.lorvotor.system.uicore.Style)this.getValue(markerStyleProperty);
	}

	public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";
	/**
	 * Defaults to false; the getter unboxes the stored Boolean through a cast.
	 */
	public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register(
			UseLightweightMarkersPropertyName, 
			Boolean.class, 
			MarkerSeriesImplementation.class, 
			new PropertyMetadata(
				false, 
				new PropertyChangedCallback()
				{
					public void invoke(DependencyObject object, DependencyPropertyChangedEventArgs args)
					{
						Caster.<MarkerSeriesImplementation>dynamicCast(object, MarkerSeriesImplementation.class).raisePropertyChanged(UseLightweightMarkersPropertyName, args.getOldValue(), args.getNewValue());
					}

				})
		);

	/**
	 * Specifies whether to use a lightweight marker appearance or not.
	 *	 */
	public boolean setUseLightweightMarkers(boolean value)
	{
		this.setValue(useLightweightMarkersProperty, value);
		return value;
	}

	public boolean getUseLightweightMarkers()
	{
		return (boolean)this.getValue(useLightweightMarkersProperty);
	}

	public boolean shouldDisplayMarkers()
	{
		// Markers show only when a template is cached and either the type is a real shape (not
		// NONE or UNSET) or a custom MarkerTemplate is set. For example, AUTOMATIC with a cached
		// template gives true, but NONE with no MarkerTemplate gives false even though the cache
		// then holds the non-null placeholder.
		if (this.cachedActualMarkerTemplate != null && ((!(this.getMarkerType() == MarkerType.NONE) && !(this.getMarkerType() == MarkerType.UNSET)) || this.getMarkerTemplate() != null))
		{
			return true;
		}

		return false;
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// Switching on a null String would throw NullPointerException, so updates without a name
		// stop here after the base class has seen them.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case ActualMarkerTemplatePropertyName:
				// The cache is assigned before the view refresh below, so anything reading it
				// during that refresh sees the new template.
				this.cachedActualMarkerTemplate = (DataTemplate)newValue;
				// The refresh is skipped only when a real template (not the placeholder) is
				// replaced by null. Any change involving the placeholder, starting from null, or
				// ending in a non-null template refreshes the marker view and the marker thumbnail
				// view, then re-renders.
				if (oldValue == MarkerSeriesImplementation.getNullMarkerTemplate() || newValue == MarkerSeriesImplementation.getNullMarkerTemplate() || oldValue == null || newValue != null)
				{
					this.getMarkerView().doUpdateMarkerTemplates();
					// Only a thumbnail view that is itself a MarkerSeriesView gets its marker
					// templates refreshed; otherwise thumbView is null and that step is skipped.
					MarkerSeriesView thumbView = (MarkerSeriesView)((this.getThumbnailView() instanceof MarkerSeriesView) ? this.getThumbnailView() : null);
					if (thumbView != null)
					{
						thumbView.doUpdateMarkerTemplates();
					}
					this.renderSeries(false);
				}
				// Runs for every actual template change, even when the refresh above was skipped.
				this.notifyThumbnailAppearanceChanged();
				break;
			case UseLightweightMarkersPropertyName:
				// Reads the property back rather than using newValue; both hold the value just
				// stored.
				this.getMarkerView().setUseLightweightMode(this.getUseLightweightMarkers());
				this.renderSeries(false);
				break;
			case MarkerTemplatePropertyName:
			case MarkerBrushPropertyName:
			case MarkerOutlinePropertyName:
			case MarkerTypePropertyName:
				// Each of these user-facing settings can change the resolved actual template,
				// brush or outline, so those are recomputed before visual listeners are notified.
				this.updateIndexedProperties();
				this.onVisualPropertiesChanged();
				break;
		}
	}

	/**
	 * Maps a shape to the name of the viewer property holding its built-in template; that name is
	 * handed to bindActualToMarkerTemplate in updateIndexedProperties.
	 */
	public static String getMarkerTemplatePropertyName(MarkerType markerType)
	{
		switch (markerType)
		{
			case CIRCLE:
				return "CircleMarkerTemplate";
			case DIAMOND:
				return "DiamondMarkerTemplate";
			case HEXAGON:
				return "HexagonMarkerTemplate";
			case HEXAGRAM:
				return "HexagramMarkerTemplate";
			case PENTAGON:
				return "PentagonMarkerTemplate";
			case PENTAGRAM:
				return "PentagramMarkerTemplate";
			case PYRAMID:
				return "PyramidMarkerTemplate";
			case SQUARE:
				return "SquareMarkerTemplate";
			case TETRAGRAM:
				return "TetragramMarkerTemplate";
			case TRIANGLE:
				return "TriangleMarkerTemplate";
			default:
				// None, Auto, Unset
				return null;
		}
	}

	public static MarkerType resolveMarkerType(SeriesImplementation implementation, MarkerType outMT)
	{
		// Without a series viewer every type resolves to NONE. Otherwise the given type passes
		// through unchanged unless it is AUTOMATIC.
		MarkerType mt = (implementation.getSeriesViewer() != null ? outMT : MarkerType.NONE);
		if (mt == MarkerType.AUTOMATIC)
		{
			// The array order decides which shape each series index gets, so reordering it changes
			// the marker of every automatic series.
			MarkerType[] markers = new MarkerType[] { MarkerType.CIRCLE, MarkerType.TRIANGLE, MarkerType.PENTAGON, MarkerType.TETRAGRAM, MarkerType.DIAMOND, MarkerType.SQUARE, MarkerType.HEXAGON, MarkerType.PENTAGRAM, MarkerType.PYRAMID, MarkerType.HEXAGRAM };
			// Cycles through the ten shapes by series index; for example index 12 gives 12 % 10 =
			// 2, so PENTAGON. A negative index gives NONE.
			mt = (implementation.getIndex() >= 0 ? markers[implementation.getIndex() % markers.length] : MarkerType.NONE);
		}

		return mt;
	}

	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// With a negative index no actual values are recomputed, so they keep whatever they last
		// held.
		if (this.getIndex() < 0)
		{
			return;
		}

		// A custom template on the view takes precedence over the marker type: the actual template
		// is cleared and bound to the custom one.
		if (this.getMarkerView().hasCustomMarkerTemplate())
		{
			this.getMarkerView().clearActualMarkerTemplate();
			this.getMarkerView().bindActualToCustomMarkerTemplate();
		}
		else
		{

			// Resolves the type (AUTOMATIC becomes an indexed shape) and maps it to a viewer
			// template property name; NONE, UNSET and the no-viewer case produce null.
			String templatePropertyName = MarkerSeriesImplementation.getMarkerTemplatePropertyName(MarkerSeriesImplementation.resolveMarkerType(this, this.getMarkerType()));
			if (templatePropertyName == null)
			{
				// The placeholder is stored instead of null; by the rule at the
				// ActualMarkerTemplate case, a change to or from the placeholder always refreshes
				// the marker views.
				this.setActualMarkerTemplate(MarkerSeriesImplementation.getNullMarkerTemplate());
			}
			else
			{
				this.getMarkerView().bindActualToMarkerTemplate(templatePropertyName);
			}
		}

		// An explicit MarkerBrush is bound to the actual brush; otherwise the viewer's brush for
		// this index is used, or null when there is no viewer.
		if (this.getMarkerBrush() != null)
		{
			this.getMarkerView().clearActualMarkerBrush();
			this.getMarkerView().bindActualToMarkerBrush();
		}
		else
		{

			this.setActualMarkerBrush((this.getSeriesViewer() == null ? null : this.getSeriesViewer().getMarkerBrushByIndex(this.getIndex())));
		}

		// The outline follows the same rule as the brush: an explicit value is bound, otherwise
		// the viewer's indexed outline or null.
		if (this.getMarkerOutline() != null)
		{
			this.getMarkerView().clearActualMarkerOutline();
			this.getMarkerView().bindActualToMarkerOutline();
		}
		else
		{

			this.setActualMarkerOutline((this.getSeriesViewer() == null ? null : this.getSeriesViewer().getMarkerOutlineByIndex(this.getIndex())));
		}
	}

	/**
	 * Mutable holder for the per-marker export values. The anonymous callback below may only
	 * capture effectively final locals, so it changes the fields of this object instead. Each
	 * marker gets a fresh mvd and appearance, while svd stays fixed.
	 */
	class ExportState
	{
		public MarkerVisualData mvd;
		public PrimitiveAppearanceData appearance;
		public DataContext dataContext;
		public SeriesVisualData svd;


	}
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		ExportState state = new ExportState();
		state.svd = svd;
		// The base class exports its own visual data into svd before the marker shapes are
		// appended.
		super.exportVisualDataOverride(state.svd);
		this.getMarkerView().doToAllMarkers(new Action__1<Marker>()
		{
			public void invoke(Marker marker)
			{
				state.mvd = new MarkerVisualData();
				state.appearance = new PrimitiveAppearanceData();
				state.mvd.setX(marker.getCanvasLeft());
				state.mvd.setY(marker.getCanvasTop());
				// Fill and stroke start as a zero-alpha color; they keep that only if the marker
				// fails the check below.
				state.appearance.setFill(com.lorvotor.system.uicore.media.Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));
				state.appearance.setStroke(com.lorvotor.system.uicore.media.Color.fromArgb((byte)0, (byte)0, (byte)0, (byte)0));
				// -1 remains the exported index unless a visible marker carries a DataContext with
				// a non-null item.
				state.mvd.setIndex(-1);
				state.mvd.setContentTemplate(marker.getContentTemplate());

				// Only markers that are visible and whose content is a DataContext get real
				// colors, an outline thickness and an item index.
				if (marker.getContent() != null && Caster.dynamicCast(marker.getContent(), DataContext.class) != null && marker.getVisibility() == Visibility.VISIBLE)
				{
					state.dataContext = (DataContext)marker.getContent();

					state.appearance.setFill(AppearanceHelper.fromBrush(state.dataContext.getActualItemBrush()));
					state.appearance.setFillExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getActualItemBrush()));
					state.appearance.setStroke(AppearanceHelper.fromBrush(state.dataContext.getOutline()));
					state.appearance.setStrokeExtended(AppearanceHelper.fromBrushExtended(state.dataContext.getOutline()));
					state.appearance.setStrokeThickness(MarkerSeriesImplementation.this.getThickness());

					if (state.dataContext.getItem() != null)
					{
						// The exported index is the item's position in the fast items source,
						// found by indexOf.
						state.mvd.setIndex(MarkerSeriesImplementation.this.getFastItemsSource().indexOf(state.dataContext.getItem()));
					}
				}

				state.mvd.setVisibility(marker.getVisibility());
				state.appearance.setVisibility(marker.getVisibility());
				state.mvd.setMarkerAppearance(state.appearance);

				// The type name comes from comparing, by identity, the series-wide cached template
				// with each built-in template of the viewer. A custom template or the placeholder
				// matches none and exports as "None". The result is the same for every marker in
				// the series.
				if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getCircleMarkerTemplate())
				{
					state.mvd.setMarkerType("Circle");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getDiamondMarkerTemplate())
				{
					state.mvd.setMarkerType("Diamond");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getHexagonMarkerTemplate())
				{
					state.mvd.setMarkerType("Hexagon");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getHexagramMarkerTemplate())
				{
					state.mvd.setMarkerType("Hexagram");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPentagonMarkerTemplate())
				{
					state.mvd.setMarkerType("Pentagon");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPentagramMarkerTemplate())
				{
					state.mvd.setMarkerType("Pentagram");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getPyramidMarkerTemplate())
				{
					state.mvd.setMarkerType("Pyramid");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getSquareMarkerTemplate())
				{
					state.mvd.setMarkerType("Square");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getTetragramMarkerTemplate())
				{
					state.mvd.setMarkerType("Tetragram");
				}
				else if (MarkerSeriesImplementation.this.cachedActualMarkerTemplate == MarkerSeriesImplementation.this.getSeriesViewer().getTriangleMarkerTemplate())
				{
					state.mvd.setMarkerType("Triangle");
				}
				else
				{
					state.mvd.setMarkerType("None");
				}

				// One entry is appended per marker, in the order doToAllMarkers visits them.
				state.svd.getMarkerShapes().add(state.mvd);
			}

		});
	}

	public DataContext getHitDataContext(Point point)
	{
		// Asks the marker view which marker lies under the point.
		Marker marker = this.getMarkerView().getHitMarker(point);
		DataContext hitData = null;
		if (marker != null)
		{
			// The result is null when no marker is hit or the marker has no content. Content is
			// expected to be a DataContext; any other type fails the cast with ClassCastException.
			hitData = (marker.getContent() == null ? null : (DataContext)marker.getContent());
		}

		return hitData;
	}


}
