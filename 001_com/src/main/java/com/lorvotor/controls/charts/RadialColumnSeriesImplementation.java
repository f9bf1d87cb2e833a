/*
 * Draws a radial column series, with one closed four-sided path for each bucket, laid along the
 * bucket's angle from an inner radius out to the bucket's value. renderFrame reads the buckets,
 * window and viewport from the view and measures one column width from the angle axis group size.
 * It writes geometry into paths taken by index from the view's columns pool, then sets the pool
 * count and asks the view to redraw. clearRendering empties the same pool when the cache is
 * cleared.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.shapes.Path;

/// <summary>
/// A logical representation of a radial column series to be used in conjunction with the XamRadialChart control.
/// </summary>
/// <seealso cref="RadialColumnSeriesView"/>
public class RadialColumnSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	// constructor
	public RadialColumnSeriesImplementation()
	{
		this.setDefaultStyleKey(RadialColumnSeriesImplementation.class);
	}

	@Override
	protected SeriesView createView()
	{
		return new RadialColumnSeriesView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps the view cast to its concrete type so renderFrame can reach finalizeColumns; the
		// cast holds as long as createView returns a RadialColumnSeriesView.
		this.setRadialColumnView((RadialColumnSeriesView)view);
	}
	
	private RadialColumnSeriesView _radialColumnView;
	public RadialColumnSeriesView setRadialColumnView(RadialColumnSeriesView value)
	{
		return (_radialColumnView = value);
	}
	public RadialColumnSeriesView getRadialColumnView()
	{
		return _radialColumnView;
	}


	/// <summary>
	/// Builds/Applies the template for this <see cref="RadialColumnSeriesImplementation"/> to display.
	/// </summary>
	/// <remarks>
	/// <p class="body">When overridden in a derived class, when this element's template is being rebuilt, creates any
	/// new child elements required by this RadialColumnSeriesImplementation, attaches published handlers, or
	/// modifies the visual tree to include new parts.</p>
	/// </remarks>
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		// Requests a render as soon as the base template has been applied, so the series is drawn
		// for the new template.
		this.renderSeries(false);
	}

	public static final String RadiusXPropertyName = "RadiusX";

	/// <summary>
	/// Gets the radius of the individual column X-axis.
	/// </summary>
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((RadialColumnSeriesImplementation)Caster.dynamicCast(d, RadialColumnSeriesImplementation.class)).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue()); } }));
	public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		return (Double)this.getValue(radiusXProperty);
	}

	public static final String RadiusYPropertyName = "RadiusY";

	/// <summary>
	/// Gets the radius of the individual column Y-axis.
	/// </summary>
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((RadialColumnSeriesImplementation)Caster.dynamicCast(d, RadialColumnSeriesImplementation.class)).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue()); } }));
	public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (Double)this.getValue(radiusYProperty);
	}


	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Asks for MODE2 only when the axis is this series' own angle axis; a null axis or any
		// other category axis gets MODE0.
		return axis != null && axis == this.getAngleAxis() ? CategoryMode.MODE2 : CategoryMode.MODE0;
	}

	public void clearRendering(boolean clearCache, SeriesView view)
	{
		super.clearRendering(clearCache, view);

		RadialColumnSeriesView columnView = (RadialColumnSeriesView)view;

		// Only a cache clear drops the pooled column paths; without it this method leaves them for
		// the next frame to reuse.
		if (clearCache)
		{
			columnView.columns.setCount(0);
		}
	}

	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		super.renderFrame(frame, view);

		List__1<float[]> buckets = frame.buckets;
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();

		PolarAxisRenderingParameters rp = (PolarAxisRenderingParameters)this.getValueAxis().createRenderingParams(viewport, windowRect);
		RadialColumnSeriesView columnView = (RadialColumnSeriesView)view;

		double centerRadius = 0.0;
		double innerExtent = this.getValueAxis().getActualInnerRadiusExtentScale();
		// The inner radius starts at half the value axis inner extent scale and never goes below
		// zero; for example, an inner extent of 0.2 gives 0.1.
		double innerRadius = Math.max(centerRadius, 0.5 * innerExtent);

		// protection from negative values inverting the chart
		innerRadius = Math.max(innerRadius, (double)rp.getMinLength() * .9);

		// The inner radius converted to a viewport length; it is the fixed foot of every column.
		double centerRadiusTransformed = (double)ViewportUtils.transformXToViewportLength(innerRadius, windowRect, viewport);


		double averageAngle = 0.0;

		double angleGroupSize = this.getAngleAxis().getGroupSize(windowRect, viewport);
		// The column width is the straight chord between angle 0 and angle 0 plus one group size,
		// with both points taken at minimumVisibleRadius. That radius is a tenth of the radius
		// extent scale, or the inner radius if that is larger. Because the width is computed once
		// here, every column in the frame gets the same width.
		double minimumVisibleRadius = Math.max(this.getValueAxis().getActualRadiusExtentScale() * .1, innerRadius);
		double originX = _axes.getXValue(averageAngle, minimumVisibleRadius, windowRect, viewport);
		double originY = _axes.getYValue(averageAngle, minimumVisibleRadius, windowRect, viewport);

		double borderX = _axes.getXValue(averageAngle + angleGroupSize, minimumVisibleRadius, windowRect, viewport);
		double borderY = _axes.getYValue(averageAngle + angleGroupSize, minimumVisibleRadius, windowRect, viewport);

		double angleGroupWidth = (double)Math.sqrt((originX - borderX) * (originX - borderX) + (originY - borderY) * (originY - borderY));

		// Center of the chart in viewport pixels, the point at 0.5, 0.5 of the unit window.
		com.lorvotor.system.Point origin = new com.lorvotor.system.Point(ViewportUtils.transformXToViewport(0.5, windowRect, viewport), ViewportUtils.transformYToViewport(0.5, windowRect, viewport));

		for (int i = 0; i < buckets.getCount(); i++)
		{
			// The outer end uses the bucket value at index 2, capped at 1.1 times the rendering
			// max length. Its pixel radius is then the distance of that point from the center.
			double borderRadiusTransformed = (double)Math.min(frame.buckets.inner[i][2], rp.getMaxLength() * 1.1);
			double startX = _axes.getXValue(frame.buckets.inner[i][0], borderRadiusTransformed, windowRect, viewport);
			double startY = _axes.getYValue(frame.buckets.inner[i][0], borderRadiusTransformed, windowRect, viewport);
			double borderRadiusScaled = (double)Math.sqrt((startX - origin.getX()) * (startX - origin.getX()) + (startY - origin.getY()) * (startY - origin.getY()));

			double averageRadiusScaled = centerRadiusTransformed;
			double circumferencePosition = (double)(frame.buckets.inner[i][0]);
			// A quarter-turn shift makes the rotation below run the radius along the bucket angle.
			// At angle 0, circumferencePosition is -π/2, with cos 0 and sin -1, so a corner lands
			// at x = origin.x + radius and y = origin.y minus its half width.
			circumferencePosition -= Math.PI / 2.0;

			Path column = columnView.columns.getItem(i);

			double halfWidth = (double)(0.0) - (double)(angleGroupWidth / 2.0);
			double halfWidth2 = (double)(angleGroupWidth / 2.0);
			// Sorting the two radii keeps left and right on the outer edge and right2 and left2 on
			// the inner edge, whichever of the value and the inner radius is larger.
			double radius = (double)Math.max(averageRadiusScaled, borderRadiusScaled);
			double radius2 = (double)Math.min(averageRadiusScaled, borderRadiusScaled);


			// Each corner is the point (half width, radius) rotated by circumferencePosition and
			// offset from the center: x = h cos θ − r sin θ, y = h sin θ + r cos θ.
			com.lorvotor.system.Point left = new com.lorvotor.system.Point(
				origin.getX() + (double)(halfWidth * Math.cos(circumferencePosition) - radius * Math.sin(circumferencePosition)),
				origin.getY() + (double)(halfWidth * Math.sin(circumferencePosition) + radius * Math.cos(circumferencePosition))
			);
			com.lorvotor.system.Point right = new com.lorvotor.system.Point(
				origin.getX() + (double)(halfWidth2 * Math.cos(circumferencePosition) - radius * Math.sin(circumferencePosition)),
				origin.getY() + (double)(halfWidth2 * Math.sin(circumferencePosition) + radius * Math.cos(circumferencePosition))
			);
			com.lorvotor.system.Point right2 = new com.lorvotor.system.Point(
				origin.getX() + (double)(halfWidth2 * Math.cos(circumferencePosition) - radius2 * Math.sin(circumferencePosition)),
				origin.getY() + (double)(halfWidth2 * Math.sin(circumferencePosition) + radius2 * Math.cos(circumferencePosition))
			);
			com.lorvotor.system.Point left2 = new com.lorvotor.system.Point(
				origin.getX() + (double)(halfWidth * Math.cos(circumferencePosition) - radius2 * Math.sin(circumferencePosition)),
				origin.getY() + (double)(halfWidth * Math.sin(circumferencePosition) + radius2 * Math.cos(circumferencePosition))
			);

			// A fresh closed figure through left, right, right2 and left2 replaces the column's
			// previous geometry each frame.
			PathGeometry data = new PathGeometry();
			PathFigure pathFigure = new PathFigure();
			pathFigure.setStartPoint(left);
			pathFigure.setIsClosed(true);

			PolyLineSegment segment = new PolyLineSegment();
			segment.getPoints().add(right);
			segment.getPoints().add(right2);
			segment.getPoints().add(left2);

			pathFigure.getSegments().add(segment);

			data.getFigures().add(pathFigure);

			column.setData(data);
		}
		// The count is set after the loop, so the paths fetched by index stay active and any
		// beyond the bucket count are deactivated, which the view collapses.
		columnView.columns.setCount(buckets.getCount());
		// Marks the view dirty so the new geometry gets drawn.
		this.getRadialColumnView().finalizeColumns();
	}
}
