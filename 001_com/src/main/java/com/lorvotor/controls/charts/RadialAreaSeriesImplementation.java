/*
 * Radial area series model that draws a closed area between two radii at each category angle.
 * createView builds a RadialAreaSeriesView, and onViewCreated caches it so clearRendering and
 * renderFrame can reach it. renderFrame turns each frame bucket into viewport points through the
 * shared axes. It then hands those points to the view's rasterizer, which fills the view's two
 * polygons and two polylines. A change to the unknownValuePlotting dependency property raises a
 * property change that propertyUpdatedOverride answers by re-rendering the series and refreshing
 * its thumbnail.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__5;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;

public class RadialAreaSeriesImplementation extends AnchoredRadialSeriesImplementation
{

	/**
	 * Typed reference to the view, null until onViewCreated runs; clearRendering and renderFrame
	 * dereference it.
	 */
	private RadialAreaSeriesView _radialAreaView;

	protected SeriesView createView()
	{
		return new RadialAreaSeriesView(this);
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView always builds a RadialAreaSeriesView for this series.
		this.setRadialAreaView((RadialAreaSeriesView)view);
	}


	/**
	 * @hide 
	 */
	public RadialAreaSeriesView setRadialAreaView(RadialAreaSeriesView value)
	{
		_radialAreaView = value;




		return value;
	}

	/**
	 * Gets the Radial Area Series View associated with this series.
	 */
	public RadialAreaSeriesView getRadialAreaView()
	{
		return _radialAreaView;
	}

	/**
	 * Initializes a new instance of the {@link RadialAreaSeriesImplementation} class.
	 */
	public RadialAreaSeriesImplementation()
	{

		this.setDefaultStyleKey(RadialAreaSeriesImplementation.class);
	}



	protected boolean getIsClosed()
	{
		return true;
	}



	/**
	 * Gets the preferred category mode for the given axis.
	 * 
	 * @param axis Axis to query preferred mode for
	 * @return Preferred mode
	 */

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}

	/**
	 * Clears the rendering of the RadialAreaSeries.
	 */
	public void clearRendering(boolean provideContent,SeriesView view)
	{
		super.clearRendering(provideContent,view);
		// Also empties the four area paths, which the base clearing does not reach through this
		// typed view.
		this.getRadialAreaView().clearRadialArea();
	}

	/**
	 * Renders the frame.
	 * 
	 * @param frame Frame to render.
	 */
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame,view);
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		RadialAreaSeriesView radialView = (RadialAreaSeriesView)view;
		// Leaves the paths from the previous frame untouched when there is no surface, either
		// rectangle is empty, or an axis is missing.
		if (!view.hasSurface() || windowRect.getIsEmpty() || viewport.getIsEmpty() || this.getAngleAxis() == null || this.getValueAxis() == null)
		{
			return;
		}

			int count = frame.buckets.getCount();
			// Pre-sized to the bucket count, with one four-float entry per bucket.
			List__1<float[]> items = new List__1<float[]>(new TypeInfo(float[].class),count);
			float[] ar;
			double maxVal = 0.0;
			double val;
			for (int i = 0; i < count; i++)
			{
				// Each entry holds x,y at radius inner[i][1], then x,y at radius inner[i][2], both
				// at angle inner[i][0]. For a bucket {0, 0.2, 0.4}, the window points are (0.7,
				// 0.5) and (0.9, 0.5) before the viewport transform.
				ar = new float[4];
				items.add(ar);
				ar[0] = (float)_axes.getXValue(frame.buckets.inner[i][0],frame.buckets.inner[i][1],windowRect,viewport);
				ar[1] = (float)_axes.getYValue(frame.buckets.inner[i][0],frame.buckets.inner[i][1],windowRect,viewport);
				ar[2] = (float)_axes.getXValue(frame.buckets.inner[i][0],frame.buckets.inner[i][2],windowRect,viewport);
				ar[3] = (float)_axes.getYValue(frame.buckets.inner[i][0],frame.buckets.inner[i][2],windowRect,viewport);

				val = (double)frame.buckets.inner[i][2];
				if (val > maxVal)
				{
					maxVal = val;
				}

			}


			// 0.5 is the centre of the relative window, matching the RadialAxes centre, so
			// terminationPoint becomes the radial centre in viewport coordinates.
			final double scalePos = 0.5;

			terminationPoint = new Point(ViewportUtils.transformXToViewport(scalePos,windowRect,viewport),ViewportUtils.transformYToViewport(scalePos,windowRect,viewport));

			// Bucket size comes from the view's bucket calculator and resolution from this model.
			// The rasterizer calls terminatePolygon to close each polygon it builds.
			radialView.rasterizeArea(frame.buckets.getCount(), items, false, this.getRadialAreaView().getBucketCalculator().getBucketSize(), this.getResolution(), new Action__5<PointCollection, PointCollection, PointCollection, PointCollection,Boolean>()
			{
				@Override
				public void invoke(PointCollection p0, PointCollection p1, PointCollection p2, PointCollection p3,Boolean p4)
				{
				terminatePolygon(p0,p1,p2,p3,p4);
				}
			}, this.getUnknownValuePlotting());

			// The fill opacities set in setupAppearanceOverride are applied again every frame. For
			// an area fill opacity of 0.8, polygon0 gets 0.8 and polygon1 gets 0.4.
			radialView.polygon0.setOpacity(this.getActualAreaFillOpacity());
			radialView.polygon1.setOpacity(this.getActualAreaFillOpacity() * 0.5);

	}



	/**
	 * Gets or sets how unknown values are plotted in this series.
	 */
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		// Storing through the dependency property fires the change callback registered below,
		// which leads to a redraw.
		this.setValue(RadialAreaSeriesImplementation.unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(RadialAreaSeriesImplementation.unknownValuePlottingProperty);
	}
	/**
	 * Defaults to DONTPLOT. The callback forwards the old and new values under the property name
	 * so propertyUpdatedOverride can react.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(RadialAreaSeriesImplementation.UnknownValuePlottingPropertyName, UnknownValuePlotting.class, RadialAreaSeriesImplementation.class, new PropertyMetadata((Object)UnknownValuePlotting.DONTPLOT, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs data)
		{
			((RadialAreaSeriesImplementation)Caster.dynamicCast(obj, RadialAreaSeriesImplementation.class)).raisePropertyChanged(RadialAreaSeriesImplementation.UnknownValuePlottingPropertyName,data.getOldValue(),data.getNewValue());
		}
	}));
	/**
	 * As a compile-time constant it is inlined, so the registration above sees it despite the
	 * declaration order, and it can serve as a switch case label.
	 */
	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// A switch on a null String throws NullPointerException, hence the guard.
		if (propertyName != null)
		{
			switch (propertyName)
			{
				case RadialAreaSeriesImplementation.UnknownValuePlottingPropertyName :
					// Re-rasterizes with the new plotting mode, then tells thumbnails the
					// appearance changed.
					this.renderSeries(false);

					this.notifyThumbnailAppearanceChanged();
					break;
			}
		}
	}

}
