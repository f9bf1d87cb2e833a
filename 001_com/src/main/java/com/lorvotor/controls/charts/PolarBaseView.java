package com.lorvotor.controls.charts;

import com.lorvotor.HashPool__2;
import com.lorvotor.ListCaster;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.GeometryGroup;

/**
 * View representation of all data against a radius and angle
 */
public class PolarBaseView extends MarkerSeriesView 
{
	private PolarBaseImplementation _polarModel;

	protected PolarBaseImplementation setPolarModel(PolarBaseImplementation value)
	{
		_polarModel = value;
		return value;
	}

	protected PolarBaseImplementation getPolarModel()
	{
		return _polarModel;
	}

	private MarkerManagerBase _markerManager;

	public MarkerManagerBase setMarkerManager(MarkerManagerBase value)
	{
		_markerManager = value;
		return value;
	}

	public MarkerManagerBase getMarkerManager()
	{
		return _markerManager;
	}

	/**
	 * Initializes a new instance of the PolarBaseView class with the view's model
	 * @param model The model which this view represents
	 */
	public PolarBaseView(PolarBaseImplementation model) 
	{
		// The polar model is stored after the base constructor runs, and before the marker pool is
		// created and handed to initMarkers.
		super(model);
		this.setPolarModel(model);
		this.setMarkers(new HashPool__2(new TypeInfo(java.lang.Object.class), new TypeInfo(Marker.class)));
		this.initMarkers(this.getMarkers());
		this.setTrendLineManager(new PolarTrendLineManager());
	}

	private PolarTrendLineManager _trendLineManager;

	/**
	 * Manager for trend line operations (calculation and rendering)
	 * 
	 */
	public PolarTrendLineManager setTrendLineManager(PolarTrendLineManager value)
	{
		_trendLineManager = value;
		return value;
	}
	public PolarTrendLineManager getTrendLineManager()
	{
		return _trendLineManager;
	}

	public void onInit() 
	{
		super.onInit();
		// The marker manager is built only after super.onInit() has run. createMarkerManager
		// reaches back into this view through callbacks.
		this.setMarkerManager(this.createMarkerManager());
		// Thumbnail views keep their inherited marker settings. Only full views get the
		// 1000-marker cap and automatic marker type.
		if (!this.getIsThumbnailView())
		{
			this.getPolarModel().setMaximumMarkers(1000);
			this.getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);
		}
	}

	protected MarkerManagerBase createMarkerManager() 
	{
		// The manager gets no direct state, only callbacks: marker lookup in the pool by data
		// item, data item by index from the fast items source, unused-marker removal, marker
		// locations, and active indexes.
		NumericMarkerManager markerMgr = new NumericMarkerManager(new Func__2<Object, Marker>(){ 
			public Marker invoke(Object mappingItem)
			{
				return (Marker)(PolarBaseView.this.getMarkers().getItem(mappingItem));
			}},
				new Func__2<Integer, Object>(){ 
			public Object invoke(Integer i)
			{
				return PolarBaseView.this.getPolarModel().getAxisInfoCache().getFastItemsSource().getItem(i);
			}},
				new Action__1<IDictionary__2<Object, OwnedPoint>>(){ 
			public void invoke(IDictionary__2<Object, OwnedPoint> activeItems)
			{
				PolarBaseView.this.removeUnusedMarkers(activeItems);
			}},
				new Func__1<Point[]>(){ 
			public Point[] invoke()
			{
				return PolarBaseView.this.getMarkerLocations();
			}},
				new Func__1<IList__1<Integer>>(){ 
			public IList__1<Integer> invoke()
			{
				return ListCaster.toIListInt(PolarBaseView.this.getActiveIndexes());
			}}
				);

		// Column values are filled per index from the polar model. PolarFrame interpolates these
		// values when it is not using cartesian interpolation.
		markerMgr.setPopulateColumnValues(true);
		markerMgr.setGetColumnValues(new Func__2<Integer, Point>(){ 
			public Point invoke(Integer i)
			{
				return PolarBaseView.this.getPolarModel().getColumnValues(i);
			}});
		return markerMgr;
	}

	protected void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> activeItems)
	{
		this.getPolarModel().removeUnusedMarkers(activeItems, this.getMarkers());
	}

	protected Point[] getMarkerLocations()
	{
		return this.getPolarModel().getMarkerLocations(this.getMarkers(), this.getWindowRect(), this.getViewport());
	}

	protected IntList getActiveIndexes()
	{
		return this.getPolarModel().getActiveIndexes(this.getMarkers());
	}

	/**
	 * Applies clipping rectangle to series if necessary
	 * @param plotAreaRect The rect to use for clipping, in render coordinates
	 * @param markerAreaRect Size of marker area
	 */
	public void applyClipping(Rect plotAreaRect, Rect markerAreaRect) 
	{
		// The radius axis defines the clip region only when ClipSeriesToBounds is set. Otherwise
		// nothing is clipped here.
		if (this.getPolarModel().getClipSeriesToBounds())
		{
			GeometryGroup clip = new GeometryGroup();
			this.getPolarModel().getRadiusAxis().defineClipRegion(clip, plotAreaRect, markerAreaRect);
		}
	}

	/**
	 * Update the trendline brush with the current active series brush if there is one
	 * 
	 */
	public void updateTrendlineBrush()
	{
		// An explicit trend line brush takes precedence. Without one, the trend line uses the
		// series' actual brush.
		if (this.getPolarModel().getTrendLineBrush() != null)
		{
			this.getPolarModel().setActualTrendLineBrush(this.getPolarModel().getTrendLineBrush());
		}
		else
		{
			this.getPolarModel().setActualTrendLineBrush(this.getPolarModel().getActualBrush());
		}
	}

	private HashPool__2<Object, Marker> _markers;

	/**
	 * Backs the markers property.
	 * 
	 */
	public HashPool__2<Object, Marker> setMarkers(HashPool__2<Object, Marker> value)
	{
		_markers = value;
		return value;
	}
	public HashPool__2<Object, Marker> getMarkers()
	{
		return _markers;
	}

	/**
	 * Applies an Action to all markers on the series.
	 * @param graphFunc The action to apply to the markers.
	 */
	public void doToAllMarkers(Action__1<Marker> graphFunc) 
	{
		this.getMarkers().doToAll(graphFunc);
	}

	protected void renderMarkersOverride(RenderingContext context, boolean shouldRerender) 
	{
		super.renderMarkersOverride(context, shouldRerender);
	}

	/**
	 * Gets the bounds of the brush
	 * @return The bounds of the brush
	 */
	protected Rect getGradientBounds() 
	{
		return Rect.getEmpty();
	}

	/**
	 * Gets the default tooltip content for the view
	 */
	public String getDefaultTooltipTemplate() 
	{
		// The template shows the angle value on one line and "title: radius value" on the next.
		// Both values are bound through the member paths.
		String content = "<div class='ui-chart-default-tooltip-content'>" + "<span>${item." + this.getPolarModel().getAngleMemberPath() + "}" + "</span><br/>" + "<span";
		// The colour style is added only when the outline and its colour are both non-null.
		// Otherwise the span keeps its default styling.
		if ((this.getModel().getActualOutline() != null) && this.getModel().getActualOutline().getColor() != null)
		{
			content = content + " style='color:" + this.getModel().getActualOutline().getFill() + "'";
		}

		content = content + ">" + this.getPolarModel().getTitle() + ": </span>" + "<span class='ui-priority-primary'>" + "${item." + this.getPolarModel().getRadiusMemberPath() + "}" + "</span>" + "</div>";
		return content;
	}
}
