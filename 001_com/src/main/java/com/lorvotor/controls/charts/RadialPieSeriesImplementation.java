/*
 * Builds the geometry for a radial pie series, turning each category bucket into a wedge between a
 * shared inner radius and that bucket's radius. renderFrame reads the bucketed frame and converts
 * each bucket's angle and radius into a plain or rounded-corner slice path. It stores the path in
 * the view's pooled slice at the same index, then sets the pool count, the disc centre and radius,
 * and asks the view to redraw. The RadiusX and RadiusY dependency properties switch rounded
 * corners on and size them; changing either rerenders the series. The paired RadialPieSeriesView
 * comes from createView and is captured in onViewCreated.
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
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.shapes.Path;

public class RadialPieSeriesImplementation extends AnchoredRadialSeriesImplementation {
	private RadialPieSeriesView _radialPieView;

	@Override
	protected SeriesView createView() {
		return new RadialPieSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view) {
		super.onViewCreated(view);
		// Kept with its specific type; the cast expects the view built by createView above.
		this.setRadialPieView((RadialPieSeriesView) view);
	}

	public RadialPieSeriesView setRadialPieView(RadialPieSeriesView value) {
		this._radialPieView = value;
		return this._radialPieView;
	}

	public RadialPieSeriesView getRadialPieView() {
		return this._radialPieView;
	}

	public RadialPieSeriesImplementation() {
		this.setDefaultStyleKey(RadialPieSeriesImplementation.class);
	}

	// region Properties
	public double setRadiusX(double value) {
		this.setValue(radiusXProperty, value);
		return value;
	}

	public double getRadiusX() {
		return (Double) this.getValue(radiusXProperty);
	}

	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * Corner radius along X for rounded slices, default 2.0. The change callback raises a property
	 * change under RadiusXPropertyName, which is the name propertyUpdatedOverride switches on.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class,
			RadialPieSeriesImplementation.class,
			new PropertyMetadata(2.0, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject inst, DependencyPropertyChangedEventArgs e) {
					((RadialPieSeriesImplementation) Caster.<RadialPieSeriesImplementation>dynamicCast(inst,
							RadialPieSeriesImplementation.class))
									.raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue());
				}
			}

			));

	public double setRadiusY(double value) {
		this.setValue(radiusYProperty, value);
		return value;
	}

	public double getRadiusY() {
		return (Double) this.getValue(radiusYProperty);
	}

	public static final String RadiusYPropertyName = "RadiusY";
	/**
	 * Y counterpart of RadiusX with the same 2.0 default; rounded slices are used only while both
	 * radii are above zero.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class,
			RadialPieSeriesImplementation.class,
			new PropertyMetadata(2.0, new PropertyChangedCallback() {
				@Override
				public void invoke(DependencyObject inst, DependencyPropertyChangedEventArgs e) {
					((RadialPieSeriesImplementation) Caster.<RadialPieSeriesImplementation>dynamicCast(inst,
							RadialPieSeriesImplementation.class))
									.raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue());
				}
			}

			));

	// endregion

	// region CategoryMode
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
		// Buckets use MODE2 only for this series' angle axis; any other axis, including null, gets
		// MODE0.
		return (axis != null && axis == this.getAngleAxis()) ? CategoryMode.MODE2 : CategoryMode.MODE0;
	}

	public void clearRendering(boolean clearSeries, SeriesView seriesView) {
		super.clearRendering(clearSeries, seriesView);

		RadialPieSeriesView radialPieView = (RadialPieSeriesView) seriesView;
		// Slices are reset only on a full series clear, by setting the pool's count to 0 while
		// keeping the pool object.
		if (clearSeries) {
			if (radialPieView.slices != null) {
				radialPieView.slices.setCount(0);
			}
		}
	}

	public void renderFrame(RadialFrame radialFrame, RadialBaseView view) {
		super.renderFrame(radialFrame, view);
		
		RadialPieSeriesView radialPieView = (RadialPieSeriesView) view;

		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();

		// Polar parameters for this window and viewport supply the minimum and maximum radial
		// lengths used to bound each slice.
		PolarAxisRenderingParameters rp = (PolarAxisRenderingParameters) this.getValueAxis().createRenderingParams(viewportRect, windowRect);

		List__1<float[]> pieBuckets = radialFrame.buckets;

		// Half the axis's inner radius extent scale, floored at 0: a scale of 0.2 gives 0.1, and
		// any negative scale gives 0.
		double actualInnerRadiusExtentScale = Math.max(0, 0.5 * this.getValueAxis().getActualInnerRadiusExtentScale());

		double innerRadius = Math.max(actualInnerRadiusExtentScale, rp.getMinLength());

		// Angular width of one category group; each slice spans half of it on each side of its
		// bucket centre.
		double bucketSize = this.getAngleAxis().getGroupSize(windowRect, viewportRect);

		// Pie centre in window coordinates, converted to viewport coordinates for the view after
		// the loop.
		Point centerAtBucket = new Point(0.5, 0.5);

		double radiusX = this.getRadiusX();
		double radiusY = this.getRadiusY();
		// Both radii must be positive; a zero or negative value in either falls back to
		// square-cornered slices.
		boolean useRoundedSlices = radiusX > 0 && radiusY > 0;
		PathGeometry sliceData;

		// the inner radius is the same for all slices, so it is computed only once

		// draw all slices
		double biggestRadius = 0;
		// Pool items are read by index inside the loop, and the pool's count is set to the bucket
		// count only after it.
		for (int i = 0; i < pieBuckets.getCount(); i++) {
			// get path of slice
			Path slice = (Path) radialPieView.slices.getItem(i);
			// Each bucket row holds the slice's angle centre at index 0 and its radius at index 2.
			double curBucket = ((float[][]) pieBuckets.inner)[i][0];
			// The drawn slice is capped at the axis maximum length, while biggestRadius below
			// tracks the uncapped value.
			double outerRadius = Math.min(((float[][]) pieBuckets.inner)[i][2], rp.getMaxLength());

			// draw slice and extend it to its full width of the bucket
			if (useRoundedSlices) {
				// A bucket centred at 1.0 with bucketSize 0.5 spans angles 0.75 to 1.25.
				sliceData = this.drawRoundedSlice(windowRect, viewportRect, curBucket - bucketSize * 0.5, curBucket + bucketSize * 0.5, innerRadius, outerRadius, centerAtBucket, radiusX, radiusY);
			} else {
				sliceData = this.drawSlice(windowRect, viewportRect, curBucket - bucketSize * 0.5, curBucket + bucketSize * 0.5, innerRadius, outerRadius, centerAtBucket);
			}

			slice.setData(sliceData);

			// save the biggest radius value
			if (((float[][]) pieBuckets.inner)[i][2] > biggestRadius) {
				// biggestRadius feeds the disc radius set after the loop, converted with the
				// X-axis length transform; with no buckets it stays 0.
				biggestRadius = ((float[][]) pieBuckets.inner)[i][2];
			}
		}

		// set radius value for the pie disc
		radialPieView.setRadius(ViewportUtils.transformXToViewportLength(biggestRadius, windowRect, viewportRect));

		// set pie disc center point value
		radialPieView.setCenter(new Point(ViewportUtils.transformXToViewport(centerAtBucket.getX(), windowRect, viewportRect), ViewportUtils.transformYToViewport(centerAtBucket.getY(), windowRect, viewportRect)));

		// set the number of active slices
		radialPieView.slices.setCount(pieBuckets.getCount());
		// slicesUpdated only marks the view dirty, so the new slice data, centre and radius appear
		// on the next render.
		radialPieView.slicesUpdated();
	}

	// draw a single slice and takes in account its inner radius
	// the part between the inner radius and 0 is not part of the shape
	private PathGeometry drawSlice(Rect windowRect, Rect viewportRect, double innerBucketValue, double outerBucketValue, double innerRadiusValue, double outerRadiusValue, Point center) {
		// The figure runs from A to B as a line, clockwise along the outer arc to C, as a line to
		// D, then counterclockwise along the inner arc back to A, closing the wedge.
		SliceCoords c = SliceCoords.getSliceCoords(windowRect, viewportRect, innerBucketValue, outerBucketValue, innerRadiusValue, outerRadiusValue, center);

		PathFigure pf = new PathFigure();
		pf.setStartPoint(c.getA());
		pf.setIsClosed(true);

		LineSegment lsBC = new LineSegment();
		lsBC.setPoint(c.getB());
		pf.getSegments().add(lsBC);

		ArcSegment asCD = new ArcSegment();
		asCD.setPoint(c.getC());
		asCD.setSize(c.getOuterSize());
		asCD.setSweepDirection(SweepDirection.CLOCKWISE);
		// The outer and inner arcs share the large-arc flag from SliceCoords.
		asCD.setIsLargeArc(c.getIsLargeArc());
		pf.getSegments().add(asCD);

		LineSegment lsDA = new LineSegment();
		lsDA.setPoint(c.getD());
		pf.getSegments().add(lsDA);

		ArcSegment asAB = new ArcSegment();
		asAB.setPoint(c.getA());
		asAB.setSize(c.getInnerSize());
		asAB.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		asAB.setIsLargeArc(c.getIsLargeArc());
		pf.getSegments().add(asAB);

		PathGeometry geom = new PathGeometry();
		geom.getFigures().add(pf);
		return geom;
	}

	// draw a single rounded slice and takes in account its inner radius
	// the part between the inner radius and 0 is not part of the shape
	private PathGeometry drawRoundedSlice(Rect windowRect, Rect viewportRect, double innerBucketValue, double outerBucketValue, double innerRadiusValue, double outerRadiusValue, Point center, double radiusXValue, double radiusYValue) {
		SliceCoords c = SliceCoords.getRoundedSliceCoords(windowRect, viewportRect, innerBucketValue, outerBucketValue, innerRadiusValue, outerRadiusValue, center, radiusXValue, radiusYValue);

		// A null result falls back to a plain slice with the same angles and radii.
		if (c == null) {
			return this.drawSlice(windowRect, viewportRect, innerBucketValue, outerBucketValue, innerRadiusValue, outerRadiusValue, center);
		}

		// Corner arcs are rotated by the bucket's mid angle, converted from radians to degrees,
		// plus 90. For angles 0 to π/2 the mid angle is π/4, which is 45 degrees, giving a
		// rotation of 135.
		double rotationAngle = outerBucketValue - innerBucketValue;
		rotationAngle *= 0.5;
		rotationAngle += innerBucketValue;
		rotationAngle = rotationAngle * 180 / Math.PI + 90;

		PathFigure pf = new PathFigure();
		pf.setStartPoint(c.getA());
		pf.setIsClosed(true);

		// Inner corners shrink by innerRadius/outerRadius; inner 0.1 and outer 0.4 make them a
		// quarter of the outer corner size.
		Size innerCornerSize = new Size(c.getCornerSize().getWidth() * (innerRadiusValue / outerRadiusValue), c.getCornerSize().getHeight() * (innerRadiusValue / outerRadiusValue));

		// The figure runs from A by inner corner arc to A2, line to B, outer corner arc to B2,
		// outer arc to C, outer corner arc to C2, line to D, inner corner arc to D2, then inner
		// arc back to A. Corner arcs are never large arcs.
		ArcSegment asAA2 = new ArcSegment();
		asAA2.setPoint(c.getA2());
		asAA2.setSize(innerCornerSize);
		asAA2.setRotationAngle(rotationAngle);
		asAA2.setSweepDirection(SweepDirection.CLOCKWISE);
		asAA2.setIsLargeArc(false);
		pf.getSegments().add(asAA2);

		LineSegment lsA2B = new LineSegment();
		lsA2B.setPoint(c.getB());
		pf.getSegments().add(lsA2B);

		ArcSegment asBB2 = new ArcSegment();
		asBB2.setPoint(c.getB2());
		asBB2.setSize(c.getCornerSize());
		asBB2.setRotationAngle(rotationAngle);
		asBB2.setSweepDirection(SweepDirection.CLOCKWISE);
		asBB2.setIsLargeArc(false);
		pf.getSegments().add(asBB2);

		ArcSegment asB2C = new ArcSegment();
		asB2C.setPoint(c.getC());
		asB2C.setSize(c.getOuterSize());
		asB2C.setSweepDirection(SweepDirection.CLOCKWISE);
		asB2C.setIsLargeArc(c.getIsLargeArc());
		pf.getSegments().add(asB2C);

		ArcSegment asCC2 = new ArcSegment();
		asCC2.setPoint(c.getC2());
		asCC2.setSize(c.getCornerSize());
		asCC2.setRotationAngle(rotationAngle);
		asCC2.setSweepDirection(SweepDirection.CLOCKWISE);
		asCC2.setIsLargeArc(false);
		pf.getSegments().add(asCC2);

		LineSegment lsC2D = new LineSegment();
		lsC2D.setPoint(c.getD());
		pf.getSegments().add(lsC2D);

		ArcSegment asDD2 = new ArcSegment();
		asDD2.setPoint(c.getD2());
		asDD2.setSize(innerCornerSize);
		asDD2.setRotationAngle(rotationAngle);
		asDD2.setSweepDirection(SweepDirection.CLOCKWISE);
		asDD2.setIsLargeArc(false);
		pf.getSegments().add(asDD2);

		ArcSegment asD2A = new ArcSegment();
		asD2A.setPoint(c.getA());
		asD2A.setSize(c.getInnerSize());
		asD2A.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		asD2A.setIsLargeArc(c.getIsLargeArc());
		pf.getSegments().add(asD2A);

		PathGeometry geom = new PathGeometry();
		geom.getFigures().add(pf);
		return geom;
	}

	// endregion

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A switch on a null String throws NullPointerException, so a null name returns early.
		if (propertyName == null) {
			return;
		}
		switch (propertyName) {
		case RadiusXPropertyName:
		case RadiusYPropertyName:

			// A change to either corner radius rebuilds the slice geometry.
			this.renderSeries(false);
			break;
		}
	}
}
