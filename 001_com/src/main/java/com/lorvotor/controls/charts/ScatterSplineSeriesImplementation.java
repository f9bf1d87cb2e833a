/*
 * Scatter series whose points are joined by a spline with an adjustable stiffness. prepareFrame
 * maps the X and Y columns to pixel positions and thins them by resolution: above the marker
 * limit, nearby points are averaged into the clipped frame points, and otherwise one owned point
 * per group is kept. renderFrame clears the view, renders the base, prepares line points and
 * builds a new path from Numeric.spline2D over the frame points.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.controls.charts.util.Numeric;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.PathGeometry;

public class ScatterSplineSeriesImplementation extends ScatterBaseImplementation
{
	public ScatterSplineSeriesImplementation()
	{
		this.setDefaultStyleKey(ScatterSplineSeriesImplementation.class);
		this.previousFrame = new ScatterFrame();
		this.transitionFrame = new ScatterFrame();
		this.currentFrame = new ScatterFrame();
	}

	protected SeriesView createView()
	{
		ScatterSplineSeriesView view = new ScatterSplineSeriesView(this);
		return view;
	}


	public static final String StiffnessPropertyName = "Stiffness";
	/**
	 * Default stiffness is 0.5; on change the callback forwards the old and new values through
	 * raisePropertyChanged under the Stiffness name.
	 */
	public static DependencyProperty stiffnessProperty = DependencyProperty.register(StiffnessPropertyName, Double.class, ScatterSplineSeriesImplementation.class, (PropertyMetadata)new PropertyMetadata(0.5,(PropertyChangedCallback)new PropertyChangedCallback() {
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((ScatterSplineSeriesImplementation)Caster.dynamicCast(d, ScatterSplineSeriesImplementation.class)).raisePropertyChanged(StiffnessPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));


	public double setStiffness(double value)
	{
		double temp = value;
		this.setValue(stiffnessProperty, (Object)Double.valueOf(value));
		return temp;
	}

	public double getStiffness()
	{
		return (double)this.getValue(stiffnessProperty);
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (propertyName != null)
		switch (propertyName)
		{
			case "Stiffness":

				// Redraws the series with the new stiffness and tells the thumbnail its look has
				// changed.
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}

	class PrepareFrameClosure
	{
		public ScatterFrame frame;

		public Rect viewportRect;
		public ScalerParams px;
		public ScalerParams py;
	}

	public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
	{
		PrepareFrameClosure closure = new PrepareFrameClosure();
		closure.frame = frame;

		super.prepareFrame(closure.frame, view);

		// generate fast path line
		closure.frame.getPoints().clear();
		closure.frame.getLinePoints().clear();

		Rect window = view.getWindowRect();
		closure.viewportRect = view.getViewport();
		// Squared so grouping can compare against the squared distances from measure without a
		// square root; a resolution of 2 gives 4.
		double resSq = this.getResolution() * this.getResolution();
		// Only indexes present in both columns are used; a missing column makes the count 0, so
		// the loop below adds nothing.
		int count = Math.min(this.getXColumn() != null ? this.getXColumn().getCount() : 0, this.getYColumn() != null ? this.getYColumn().getCount() : 0);
		closure.px = new ScalerParams(window, closure.viewportRect, this.getAxisInfoCache().getXAxisIsInverted());
		closure.py = new ScalerParams(window, closure.viewportRect, this.getAxisInfoCache().getYAxisIsInverted());

		Func__2<Integer,Double> fx = new Func__2<Integer,Double>()
		{
			public Double invoke(Integer i)
			{
				return getAxisInfoCache().getXAxis().getScaledValue(getXColumn().getItem(i), closure.px);
			}
		}
		;
		Func__2<Integer,Double> fy = new Func__2<Integer,Double>()
		{
			public Double invoke(Integer i)
			{
				return getAxisInfoCache().getYAxis().getScaledValue(getYColumn().getItem(i), closure.py);
			}
		}
		;

		Clipper clipper = new Clipper(closure.viewportRect, false);

		clipper.setTarget(closure.frame.getPoints());

		int i = 0;

		// Each pass starts a group at i and extends it while the next point lies closer than the
		// resolution to the group's first point. With resolution 2, points (0,0), (1,1), (3,0) put
		// the first two in one group (squared distance 2 < 4), and (3,0) at 9 starts a new one.
		while (i < count)
		{
			int start = i;
			++i;

			while (i < count && this.measure(fx, fy, start, i) < resSq)
				++i;

			// Above the marker limit each group becomes its averaged point, fed through the
			// clipper into the frame points; otherwise the group's first point is kept with its
			// data item, and an item already present is not added again.
			if (count > this.getMaximumMarkers())
			{
				clipper.add(this.centroid(fx, fy, start, i - 1));
			}
			else
			{
				OwnedPoint op = new OwnedPoint();
				op.setPoint(new Point(fx.invoke(start), fy.invoke(start)));
				op.setOwnerItem(this.getFastItemsSource().getItem(start));

				if (!closure.frame.getLinePoints().containsKey(op.getOwnerItem()))
					closure.frame.getLinePoints().add(op.getOwnerItem(), op);
			}
		}

		// Detaches the clipper from the point list, only in the branch that fed it.
		if (count > this.getMaximumMarkers())
			clipper.setTarget(null);
	}

	/**
	 * Averages the mapped coordinates over the inclusive range start..end; for start 4 and end 6,
	 * n is 6 - 4 + 1 = 3.
	 */
	private Point centroid(Func__2<Integer,Double> fx, Func__2<Integer,Double> fy, int start, int end)
	{

		if (start == end)
			return new Point(fx.invoke(start), fy.invoke(start));

		double xx = 0, yy = 0;
		double n = end - start + 1;

		for (int i = start; i <= end; ++i)
		{
			xx += fx.invoke(i);
			yy += fy.invoke(i);
		}

		return new Point(xx / n, yy / n);
	}

	private double measure(Func__2<Integer,Double> fx, Func__2<Integer,Double> fy, int start, int end)
	{
		double dx = fx.invoke(end) - fx.invoke(start);
		double dy = fy.invoke(end) - fy.invoke(start);
		return dx * dx + dy * dy;
	}

	class RenderFrameClosure
	{
		public ScatterFrame frame;
	}

	/**
	 * The view passed in must be a ScatterSplineSeriesView, since its own clearRendering is called
	 * on the cast result.
	 */
	public void clearRendering(boolean resetPaths, SeriesView view)
	{
		super.clearRendering(resetPaths, view);
		ScatterSplineSeriesView ssv = (ScatterSplineSeriesView)Caster.dynamicCast(view, ScatterSplineSeriesView.class);
		ssv.clearRendering(false);
	}

	public void renderFrame(ScatterFrame frame, ScatterBaseView view)
	{
		RenderFrameClosure closure = new RenderFrameClosure();
		closure.frame = frame;

		this.clearRendering(false, view);
		super.renderFrame(closure.frame, view);
		this.prepLinePoints(closure.frame);

		// render line
		ScatterSplineSeriesView ssv = (ScatterSplineSeriesView)Caster.dynamicCast(view, ScatterSplineSeriesView.class);
		// Each render replaces the polyline's data with a new PathGeometry; the spline reads X and
		// Y straight from the frame point list's backing array, using its count and the current
		// stiffness.
		ssv.polyline.setData(new PathGeometry());
		((PathGeometry)Caster.dynamicCast(ssv.polyline.getData(), PathGeometry.class)).setFigures(Numeric.spline2D(closure.frame.getPoints().getCount(), new Func__2<Integer,Double>()
		{
			public Double invoke(Integer i)
			{
				return ((Point[])closure.frame.getPoints().inner)[i].getX();
			}
		}
		, new Func__2<Integer,Double>()
		{
			public Double invoke(Integer i)
			{
				return ((Point[])closure.frame.getPoints().inner)[i].getY();
			}
		}
		, this.getStiffness()));
	}
}
