/*
 * Builds chart geometry for polar and radial axes (arcs, rings, ring sectors and spokes) and adds
 * it to a GeometryCollection, converting every point and length from data-window coordinates to
 * viewport coordinates through ViewportUtils. drawEllipse is the shared primitive that
 * concentricLine and concentricStrip build on. radialStrip and radialLine compute their points
 * directly. The band and corner helpers measure a rectangle against the fixed point (0.5, 0.5).
 * determineView combines getMinMaxAngle with a caller-supplied angle-to-value function to add
 * RangeInfo entries to the rendering parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

public class PolarAxisRenderingManager
{
	/**
	 * Returns a figure in viewport coordinates. X and Y radii are transformed separately, so a
	 * non-square viewport yields an ellipse. A span strictly between 0 and PI gives an open,
	 * small, clockwise arc from the start-angle point to the end-angle point. Any other span,
	 * including exactly PI, zero or negative, gives a closed full ellipse. For example, 0 to PI/2
	 * gives a quarter arc, while 0 to PI gives the whole ellipse.
	 */
	public PathFigure drawEllipse(double radiusActual, Point centerActual, double startAngle, double endAngle, Rect dataWindowRect, Rect dataViewport)
	{
		// Holds values in a local object so the anonymous segment builders below can read them;
		// the reference stays effectively final while its fields change.
		class DrawEllipseState
		{
			public double radiusX;
			public double radiusY;
			public double centerX;
			public double centerY;

			public Point endPoint;
		}

		DrawEllipseState state = new DrawEllipseState();


		state.radiusX = ViewportUtils.transformXToViewportLength(radiusActual, dataWindowRect, dataViewport);
		state.radiusY = ViewportUtils.transformYToViewportLength(radiusActual, dataWindowRect, dataViewport);


		state.centerX = ViewportUtils.transformXToViewport(centerActual.getX(), dataWindowRect, dataViewport);
		state.centerY = ViewportUtils.transformYToViewport(centerActual.getY(), dataWindowRect, dataViewport);

		if (endAngle - startAngle < Math.PI && endAngle - startAngle > 0)
		{

			Point startingPoint = new Point(ViewportUtils.transformXToViewport(centerActual.getX() + radiusActual * Math.cos(startAngle), dataWindowRect, dataViewport), ViewportUtils.transformYToViewport(centerActual.getY() + radiusActual * Math.sin(startAngle), dataWindowRect, dataViewport));


			state.endPoint = new Point(ViewportUtils.transformXToViewport(centerActual.getX() + radiusActual * Math.cos(endAngle), dataWindowRect, dataViewport), ViewportUtils.transformYToViewport(centerActual.getY() + radiusActual * Math.sin(endAngle), dataWindowRect, dataViewport));

			PathFigure figure = new PathFigure();
			figure.setStartPoint(startingPoint);
			figure.setIsClosed(false);
			figure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment segment = new ArcSegment();
					segment.setIsLargeArc(false);
					segment.setPoint(state.endPoint);
					segment.setSize(new Size(state.radiusX, state.radiusY));
					segment.setSweepDirection(SweepDirection.CLOCKWISE);
					return segment;
				}
			}.invoke());
			return figure;
		}
		else
		{
			PathFigure figure = new PathFigure();
			// The full ellipse starts at the point offset by -radiusY from the center. It is drawn
			// as two clockwise half arcs, one to the point offset by +radiusY and one back to the
			// start.
			figure.setStartPoint(new Point(state.centerX, state.centerY - state.radiusY));
			figure.setIsClosed(true);
			figure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment segment = new ArcSegment();
					segment.setIsLargeArc(false);
					segment.setPoint(new Point(state.centerX, state.centerY + state.radiusY));
					segment.setSize(new Size(state.radiusX, state.radiusY));
					segment.setSweepDirection(SweepDirection.CLOCKWISE);
					return segment;
				}
			}.invoke());

			figure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment segment = new ArcSegment();
					segment.setIsLargeArc(false);
					segment.setPoint(new Point(state.centerX, state.centerY - state.radiusY));
					segment.setSize(new Size(state.radiusX, state.radiusY));
					segment.setSweepDirection(SweepDirection.CLOCKWISE);
					return segment;
				}
			}.invoke());


			return figure;
		}
	}

	/**
	 * Adds one PathGeometry for the area between two radii; the radii may come in either order.
	 * Note the rectangle order: dataViewportRect is passed to drawEllipse as the window rectangle
	 * and dataViewport as the viewport. For a span in (0, PI) with a positive inner radius, the
	 * result is a single closed sector outline. Otherwise the inner and outer ellipses or arcs
	 * become separate figures, with the outer one reversed when an inner one exists.
	 */
	public void concentricStrip(GeometryCollection collection, double radiusInnerActual, double radiusOuterActual, Rect dataViewport, Rect dataViewportRect, Point centerActual, double startAngle, double endAngle)
	{
		class ConcentricStripState
		{
			public Point outerStart;
			public Point innerStart;
		}

		ConcentricStripState state = new ConcentricStripState();


		// A zero or negative smaller radius means no inner figure is built and only the outer
		// shape is drawn.
		double minLength = Math.min(radiusInnerActual, radiusOuterActual);
		double maxLength = Math.max(radiusInnerActual, radiusOuterActual);

		PathGeometry pathGeometry = new PathGeometry();

		PathFigure innerFigure = null;
		LineSegment innerLineSegment = null;

		PathFigure outerFigure = null;
		LineSegment outerLineSegment = null;


		if (minLength > 0)
		{
			innerFigure = drawEllipse(minLength, centerActual, startAngle, endAngle, dataViewportRect, dataViewport);

			if (endAngle - startAngle < Math.PI && endAngle - startAngle > 0)
			{

				if (innerFigure.getSegments().inner[0] instanceof ArcSegment)
				{
					// Recomputes the inner arc's own start point. The line built from it later
					// closes the sector back to where the inner arc began.
					state.innerStart = new Point(ViewportUtils.transformXToViewport(centerActual.getX() + minLength * Math.cos(startAngle), dataViewportRect, dataViewport), ViewportUtils.transformYToViewport(centerActual.getY() + minLength * Math.sin(startAngle), dataViewportRect, dataViewport));

					innerLineSegment = new Object()
					{
						public LineSegment invoke()
						{
							LineSegment segment = new LineSegment();
							segment.setPoint(state.innerStart);
							return segment;
						}
					}.invoke();



				}
			}

		}

		if (maxLength > 0)
		{
			outerFigure = drawEllipse(maxLength, centerActual, startAngle, endAngle, dataViewportRect, dataViewport);
		}



		// outerFigure needs no null check here, because minLength > 0 implies maxLength >=
		// minLength > 0, so it was built above.
		if (minLength > 0)
		{
			if (endAngle - startAngle < Math.PI && endAngle - startAngle > 0)
			{
				// Despite its name, this local holds the outer arc's start (start-angle) point.
				// The three steps reverse the outer arc: it now begins at its old end point, ends
				// at its old start point, and sweeps counterclockwise over the same curve.
				Point innerStart = outerFigure.getStartPoint();
				ArcSegment outerArc = (ArcSegment)Caster.dynamicCast(outerFigure.getSegments().inner[0], ArcSegment.class);
				if (outerArc != null)
				{
					outerFigure.setStartPoint(outerArc.getPoint());
					outerArc.setPoint(innerStart);
					outerArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);

					// The outer point at endAngle, which is the reversed outer arc's new start.
					// The line from the inner arc's end, also at endAngle, runs out to it.
					state.outerStart = new Point(ViewportUtils.transformXToViewport(centerActual.getX() + maxLength * Math.cos(endAngle), dataViewportRect, dataViewport), ViewportUtils.transformYToViewport(centerActual.getY() + maxLength * Math.sin(endAngle), dataViewportRect, dataViewport));
					outerLineSegment = new Object()
					{
						public LineSegment invoke()
						{
							LineSegment segment = new LineSegment();
							segment.setPoint(state.outerStart);
							return segment;
						}
					}.invoke();

				}
			}
		}

		// Both lines exist only when minLength > 0 and the span is in (0, PI). The single outline
		// then runs: inner arc from the start to the end angle, line out to the outer radius,
		// outer arc counterclockwise back to the start angle, then line in to the inner start.
		if (outerLineSegment != null && innerLineSegment != null)
		{
			innerFigure.getSegments().add(outerLineSegment);

			// The arc is moved out of the outer figure into the inner one, so the outer figure is
			// not added to the geometry in this branch.
			PathSegment outerArcSegment = outerFigure.getSegments().inner[0];
			outerFigure.getSegments().remove(outerArcSegment);
			innerFigure.getSegments().add(outerArcSegment);

			innerFigure.getSegments().add(innerLineSegment);

			innerFigure.setIsClosed(true);

			pathGeometry.getFigures().add(innerFigure);
		}
		else
		{
			// With an inner figure, the outer figure (non-null by the minLength/maxLength argument
			// above) is reversed, so the two figures run in opposite directions. Without one, the
			// outer figure is added unchanged.
			if (innerFigure != null)
			{
				pathGeometry.getFigures().add(innerFigure);
				reverseArcFigure(outerFigure);
			}

			if (outerFigure != null)
			{
				pathGeometry.getFigures().add(outerFigure);
			}

		}


		collection.add(pathGeometry);
	}

	/**
	 * Makes the figure trace the same points in the opposite direction. For the two-segment full
	 * ellipse (start T, then arcs to B and back to T), it reorders and re-ends the arcs so the
	 * figure runs T, B, T counterclockwise. A single arc has its start and end swapped and its
	 * sweep flipped.
	 */
	private void reverseArcFigure(PathFigure figure)
	{
		if (figure.getSegments().getCount() > 1)
		{
			ArcSegment segment1 = (ArcSegment)Caster.dynamicCast(figure.getSegments().inner[0], ArcSegment.class);
			ArcSegment segment2 = (ArcSegment)Caster.dynamicCast(figure.getSegments().inner[1], ArcSegment.class);

			figure.getSegments().inner[0] = segment2;
			figure.getSegments().inner[1] = segment1;

			Point segment2Point = segment2.getPoint();
			Point startingPoint1 = figure.getStartPoint();
			Point segment1Point = segment1.getPoint();

			figure.setStartPoint(segment2Point);
			segment2.setPoint(segment1Point);
			segment1.setPoint(startingPoint1);
			segment1.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
			segment2.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);

		}
		else
		{
			Point startPoint = figure.getStartPoint();
			ArcSegment arc = (ArcSegment)Caster.dynamicCast(figure.getSegments().inner[0], ArcSegment.class);
			if (arc != null)
			{
				figure.setStartPoint(arc.getPoint());
				arc.setPoint(startPoint);
				arc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);


			}
		}
	}

	/**
	 * Draws one arc or full ellipse at the given radius through drawEllipse. Nothing is added for
	 * a radius of zero or less.
	 */
	public void concentricLine(GeometryCollection collection, double radiusActual, Rect dataViewport, Rect dataViewportRect, Point centerActual, double startAngle, double endAngle)
	{
		if (radiusActual > 0)
		{
			PathGeometry pathGeometry = new PathGeometry();

			PathFigure figure = drawEllipse(radiusActual, centerActual, startAngle, endAngle, dataViewportRect, dataViewport);

			pathGeometry.getFigures().add(figure);
			collection.add(pathGeometry);
		}
	}

	/**
	 * Shared values for radialStrip's segment builders. In the point fields, the Xmin/Xmax suffix
	 * picks the angle (start or end angle), and the start/end prefix picks the radius (minLength
	 * or maxLength). For example, endXmin is the start-angle point at the outer radius.
	 */
	class RadialStripState
	{
		public Rect viewportRect;
		public Rect windowRect;
		public double minLength;
		public double maxLength;
		public boolean isLargeArc;

		public double startXmin;
		public double startYmin;
		public double endXmin;
		public double endYmin;
		public double startXmax;
		public double startYmax;
		public double endXmax;
		public double endYmax;
	}

	/**
	 * Adds a closed figure between two angles and two radii. It goes inner start-angle point, line
	 * out to the outer radius, clockwise outer arc to the end angle, line in to the inner radius,
	 * then counterclockwise inner arc back. Angles may come in either order. A span above PI sets
	 * the large-arc flag: 0 to 3PI/2 uses large arcs, while 0 to PI/2 does not.
	 */
	public void radialStrip(GeometryCollection collection, double startAngle, double endAngle, Rect dataViewport, Rect dataViewportRect, double minLength, double maxLength, Point centerActual)
	{

		RadialStripState state = new RadialStripState();

		state.viewportRect = dataViewport;
		state.windowRect = dataViewportRect;
		state.minLength = minLength;
		state.maxLength = maxLength;

		double startAngleReal = Math.min(startAngle, endAngle);
		double endAngleReal = Math.max(startAngle, endAngle);

		state.isLargeArc = false;

		if (endAngleReal - startAngleReal > Math.PI)
		{
			state.isLargeArc = true;
		}




		double startAngleCos = Math.cos(startAngleReal);
		double startAngleSin = Math.sin(startAngleReal);

		state.startXmin = centerActual.getX() + (startAngleCos * state.minLength);
		state.startYmin = centerActual.getY() + (startAngleSin * state.minLength);
		state.endXmin = centerActual.getX() + (startAngleCos * state.maxLength);
		state.endYmin = centerActual.getY() + (startAngleSin * state.maxLength);

		double endAngleCos = Math.cos(endAngleReal);
		double endAngleSin = Math.sin(endAngleReal);
		state.startXmax = centerActual.getX() + (endAngleCos * state.minLength);
		state.startYmax = centerActual.getY() + (endAngleSin * state.minLength);
		state.endXmax = centerActual.getX() + (endAngleCos * state.maxLength);
		state.endYmax = centerActual.getY() + (endAngleSin * state.maxLength);


		// Points are overwritten in place, so from here on every state point is in viewport
		// coordinates.
		state.startXmin = ViewportUtils.transformXToViewport(state.startXmin, state.windowRect, state.viewportRect);
		state.startYmin = ViewportUtils.transformYToViewport(state.startYmin, state.windowRect, state.viewportRect);
		state.endXmin = ViewportUtils.transformXToViewport(state.endXmin, state.windowRect, state.viewportRect);
		state.endYmin = ViewportUtils.transformYToViewport(state.endYmin, state.windowRect, state.viewportRect);
		state.startXmax = ViewportUtils.transformXToViewport(state.startXmax, state.windowRect, state.viewportRect);
		state.startYmax = ViewportUtils.transformYToViewport(state.startYmax, state.windowRect, state.viewportRect);
		state.endXmax = ViewportUtils.transformXToViewport(state.endXmax, state.windowRect, state.viewportRect);
		state.endYmax = ViewportUtils.transformYToViewport(state.endYmax, state.windowRect, state.viewportRect);


		PathFigure figure = new PathFigure();
		figure.setStartPoint(new Point(state.startXmin, state.startYmin));
		figure.setIsClosed(true);
		figure.getSegments().add(new Object()
		{
			public LineSegment invoke()
			{
				LineSegment segment = new LineSegment();
				segment.setPoint(new Point(state.endXmin, state.endYmin));
				return segment;
			}
		}.invoke());
		figure.getSegments().add(new Object()
		{
			public ArcSegment invoke()
			{
				ArcSegment segment = new ArcSegment();
				segment.setPoint(new Point(state.endXmax, state.endYmax));
				// Arc radii are transformed per axis, matching drawEllipse, so the arc follows the
				// same ellipse the concentric figures use.
				segment.setSize(new Size(ViewportUtils.transformXToViewportLength(state.maxLength, state.windowRect, state.viewportRect), ViewportUtils.transformYToViewportLength(state.maxLength, state.windowRect, state.viewportRect)));
				segment.setSweepDirection(SweepDirection.CLOCKWISE);
				segment.setIsLargeArc(state.isLargeArc);
				return segment;
			}
		}.invoke());

		figure.getSegments().add(new Object()
		{
			public LineSegment invoke()
			{
				LineSegment segment = new LineSegment();
				segment.setPoint(new Point(state.startXmax, state.startYmax));
				return segment;
			}
		}.invoke());
		figure.getSegments().add(new Object()
		{
			public ArcSegment invoke()
			{
				ArcSegment segment = new ArcSegment();
				segment.setPoint(new Point(state.startXmin, state.startYmin));
				segment.setSize(new Size(ViewportUtils.transformXToViewportLength(state.minLength, state.windowRect, state.viewportRect), ViewportUtils.transformYToViewportLength(state.minLength, state.windowRect, state.viewportRect)));
				segment.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				segment.setIsLargeArc(state.isLargeArc);
				return segment;
			}
		}.invoke());


		PathGeometry pathGeometry = new PathGeometry();
		pathGeometry.getFigures().add(figure);
		collection.add(pathGeometry);
	}

	/**
	 * Adds a straight spoke along one angle, from minAxisLength to maxAxisLength out from the
	 * center. For example, angle 0 with center (0.5, 0.5), min 0.1 and max 0.4 runs from (0.6,
	 * 0.5) to (0.9, 0.5) before the viewport transform.
	 */
	public void radialLine(GeometryCollection collection, double angle, Rect dataViewport, Rect dataViewportRect, double minAxisLength, double maxAxisLength, Point centerActual)
	{
		LineGeometry lineGeometry = new LineGeometry();

		double angleCos = Math.cos(angle);
		double angleSin = Math.sin(angle);


		double startX = centerActual.getX() + (angleCos * minAxisLength);
		double startY = centerActual.getY() + (angleSin * minAxisLength);

		double endX = centerActual.getX() + (angleCos * maxAxisLength);
		double endY = centerActual.getY() + (angleSin * maxAxisLength);

		double tranformedStartX = ViewportUtils.transformXToViewport(startX, dataViewportRect, dataViewport);
		double transformedStartY = ViewportUtils.transformYToViewport(startY, dataViewportRect, dataViewport);

		double tranformedEndX = ViewportUtils.transformXToViewport(endX, dataViewportRect, dataViewport);
		double transformedEndY = ViewportUtils.transformYToViewport(endY, dataViewportRect, dataViewport);

		lineGeometry.setStartPoint(new Point(tranformedStartX, transformedStartY));
		lineGeometry.setEndPoint(new Point(tranformedEndX, transformedEndY));

		collection.add(lineGeometry);
	}

	/**
	 * Inclusive on both edges, so a point exactly on _left or _right counts as inside.
	 */
	public boolean inXBand(Point point, Rect bandRect)
	{
		if (point.getX() >= bandRect._left && point.getX() <= bandRect._right)
		{
			return true;
		}

		return false;
	}

	/**
	 * Inclusive like inXBand, and it expects _top <= _bottom.
	 */
	public boolean inYBand(Point point, Rect bandRect)
	{
		if (point.getY() >= bandRect._top && point.getY() <= bandRect._bottom)
		{
			return true;
		}

		return false;
	}

	/**
	 * Smallest Euclidean distance from the point to any of the four rectangle corners. For center
	 * (0.5, 0.5) and a rectangle from (0.8, 0.8) to (1, 1), this is sqrt(0.18), about 0.424.
	 */
	public double closestCorner(Point centerPoint, Rect bandRect)
	{
		double closestCorner;

		closestCorner = Math.min(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._left, 2d) + Math.pow(centerPoint.getY() - bandRect._top, 2d)), Math.min(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._right, 2d) + Math.pow(centerPoint.getY() - bandRect._top, 2d)), Math.min(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._right, 2d) + Math.pow(centerPoint.getY() - bandRect._bottom, 2d)), Math.sqrt(Math.pow(centerPoint.getX() - bandRect._left, 2d) + Math.pow(centerPoint.getY() - bandRect._bottom, 2d)))));

		return closestCorner;
	}

	public double furthestCorner(Point centerPoint, Rect bandRect)
	{
		double furthestCorner;

		furthestCorner = Math.max(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._left, 2d) + Math.pow(centerPoint.getY() - bandRect._top, 2d)), Math.max(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._right, 2d) + Math.pow(centerPoint.getY() - bandRect._top, 2d)), Math.max(Math.sqrt(Math.pow(centerPoint.getX() - bandRect._right, 2d) + Math.pow(centerPoint.getY() - bandRect._bottom, 2d)), Math.sqrt(Math.pow(centerPoint.getX() - bandRect._left, 2d) + Math.pow(centerPoint.getY() - bandRect._bottom, 2d)))));

		return furthestCorner;
	}

	/**
	 * Distance from (0.5, 0.5) to the nearest point of the rectangle. It is 0 when the point is
	 * inside, the gap to the nearest edge when the point lies within the rectangle's X or Y span,
	 * and the nearest corner distance otherwise. For example, X from 0.2 to 0.8 and Y from 0.7 to
	 * 0.9 gives 0.7 - 0.5 = 0.2.
	 */
	public double getClosestRadiusValue(Rect bandRect)
	{
		double closestRadiusValue;

		Point center = new Point(.5, .5);

		if (inXBand(center, bandRect) && inYBand(center, bandRect))
		{
			closestRadiusValue = 0;
		}
		else if (inXBand(center, bandRect))
		{
			if (center.getY() < bandRect._top)
			{
				closestRadiusValue = bandRect._top - center.getY();
			}
			else
			{
				closestRadiusValue = center.getY() - bandRect._bottom;
			}
		}
		else if (inYBand(center, bandRect))
		{
			if (center.getX() < bandRect._left)
			{
				closestRadiusValue = bandRect._left - center.getX();
			}
			else
			{
				closestRadiusValue = center.getX() - bandRect._right;
			}
		}
		else
		{
			closestRadiusValue = closestCorner(center, bandRect);
		}

		return closestRadiusValue;
	}

	/**
	 * The farthest point of a rectangle from any point is one of its corners, so no band cases are
	 * needed here.
	 */
	public double getFurthestRadiusValue(Rect bandRect)
	{
		double furthestRadiusValue;

		furthestRadiusValue = furthestCorner(new Point(.5, .5), bandRect);

		return furthestRadiusValue;
	}

	/**
	 * acos gives an angle in [0, PI]; a negative Y difference reflects it to 2PI minus that, so
	 * results lie in [0, 2PI). For example, dx = 0 and dy = -1 gives PI/2, which becomes 3PI/2.
	 * Identical points give 0/0, so the result is NaN.
	 */
	protected double getAngleTo(Point startPoint, Point endPoint)
	{
		double length = Math.sqrt(Math.pow(endPoint.getX() - startPoint.getX(), 2d) + Math.pow(endPoint.getY() - startPoint.getY(), 2d));

		double angle = Math.acos((endPoint.getX() - startPoint.getX()) / length);

		if (endPoint.getY() - startPoint.getY() < 0)
		{
			angle = 2 * Math.PI - angle;
		}

		return angle;
	}

	/**
	 * The expression is zero for both startingPoint itself and (0.5, 0.5), so it vanishes on the
	 * line through them. Its sign tells which side of that line testPoint lies on.
	 */
	private double lineCheck(Point startingPoint, Point testPoint)
	{
		return (startingPoint.getY() - .5) * testPoint.getX() + (.5 - startingPoint.getX()) * testPoint.getY() + (startingPoint.getX() * .5 - .5 * startingPoint.getY());
	}

	/**
	 * Angular span of the rectangle as seen from (0.5, 0.5). A rectangle containing that point
	 * gets the full 0 to 2PI. In the wrap case, left 0.6, right 0.9, top 0.4 and bottom 0.6 give a
	 * top-left angle of 7PI/4 and a bottom-left angle of PI/4, so the range is 7PI/4 to 9PI/4.
	 * Otherwise the range is the smallest and largest of the four corner angles.
	 */
	public void getMinMaxAngle(Rect bandRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
		Point center = new Point(.5, .5);

		if (inXBand(center, bandRect) && inYBand(center, bandRect))
		{
			minAngle.value = 0.0;
			maxAngle.value = 2 * Math.PI;
		}
		else
		{
			double topLeftAngle = getAngleTo(center, new Point(bandRect._left, bandRect._top));
			double topRightAngle = getAngleTo(center, new Point(bandRect._right, bandRect._top));
			double bottomRightAngle = getAngleTo(center, new Point(bandRect._right, bandRect._bottom));
			double bottomLeftAngle = getAngleTo(center, new Point(bandRect._left, bandRect._bottom));

			// the band crosses the zero angle to the right of the center, so the range wraps past 2 * PI
			if (inYBand(center, bandRect) && bandRect._left > center.getX())
			{
				minAngle.value = topLeftAngle;
				maxAngle.value = 2 * Math.PI + bottomLeftAngle;
			}
			else
			{
				minAngle.value = Math.min(topLeftAngle, Math.min(topRightAngle, Math.min(bottomRightAngle, bottomLeftAngle)));
				maxAngle.value = Math.max(topLeftAngle, Math.max(topRightAngle, Math.max(bottomRightAngle, bottomLeftAngle)));
			}
		}
	}






	/**
	 * Appends the visible value range or ranges for windowRect to parameters.getRangeInfos(). A
	 * full circle yields one range covering the whole actual span. Otherwise the edge angles are
	 * mapped to values through the callback. When those values run against the axis direction, the
	 * visible arc crosses the point where the values wrap, so two ranges are added with the
	 * resolution split by their lengths.
	 */
	public void determineView(Rect windowRect, AxisRenderingParametersBase parameters, double actualMinimumValue, double actualMaximumValue, boolean isInverted, final
	Func__2<Double, Double> getValueAtCircumferencePoint, double resolution)
	{
		class DetermineViewState
		{
			public double minAngle;
			public double maxAngle;
			public double fullMinimum;
			public double fullMaximum;
			public double visibleMinimum;
			public double visibleMaximum;
			/**
			 * Lengths of the two pieces in the wrapped case, used to share out the resolution.
			 */
			public double range1;
			public double range2;

			public Rect windowRect;
			public double actualMinimumValue;
			public double actualMaximumValue;
			public double resolution;
		}

		DetermineViewState state = new DetermineViewState();


		state.windowRect = windowRect;
		state.actualMinimumValue = actualMinimumValue;
		state.actualMaximumValue = actualMaximumValue;
		state.resolution = resolution;

		state.minAngle = 0;
		state.maxAngle = 0;
		new Object()
		{
			public void invoke()
			{
				ByRefParam<Double> minTempParam;
				ByRefParam<Double> maxTempParam;

				// The ByRefParam holders act as out parameters; their values are copied back into
				// the state after the call.
				PolarAxisRenderingManager.this.getMinMaxAngle(state.windowRect, minTempParam = new ByRefParam<Double>(state.minAngle), maxTempParam = new ByRefParam<Double>(state.maxAngle));

				state.minAngle = minTempParam.value;
				state.maxAngle = maxTempParam.value;
			}
		}.invoke();

		// In the wrap case maxAngle is above 2PI, and it is stored on the parameters before being
		// folded back below.
		double minimumTheta = Math.min(state.minAngle, state.maxAngle);
		double maximumTheta = Math.max(state.minAngle, state.maxAngle);

		// If the parameters are neither polar nor radial, no angles are stored, but the range
		// infos are still added.
		if (Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class) != null)
		{
			((PolarAxisRenderingParameters)Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class)).setMinAngle(minimumTheta);
			((PolarAxisRenderingParameters)Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class)).setMaxAngle(maximumTheta);
		}
		else if (Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class) != null)
		{
			((RadialAxisRenderingParameters)Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class)).setMinAngle(minimumTheta);
			((RadialAxisRenderingParameters)Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class)).setMaxAngle(maximumTheta);
		}

		// The exact comparison matches the literal 0.0 and 2 * Math.PI that getMinMaxAngle assigns
		// when (0.5, 0.5) is inside the window.
		if (state.minAngle == 0 && state.maxAngle == (2 * Math.PI))
		{
			double minimumValue = state.actualMinimumValue;
			double maximumValue = state.actualMaximumValue;

			state.fullMinimum = Math.min(minimumValue, maximumValue);
			state.fullMaximum = Math.max(minimumValue, maximumValue);

			parameters.getRangeInfos().add(new Object()
			{
				public RangeInfo invoke()
				{
					RangeInfo rangeInfo = new RangeInfo();
					rangeInfo.setVisibleMinimum(state.fullMinimum);
					rangeInfo.setVisibleMaximum(state.fullMaximum);
					rangeInfo.setResolution(state.resolution);
					return rangeInfo;
				}
			}.invoke());
		}
		else
		{
			// Folds the wrap case's upper angle, for example 9PI/4, back to PI/4 before it goes to
			// the callback.
			if (state.maxAngle > (2 * Math.PI))
			{
				state.maxAngle -= (2 * Math.PI);
			}

			double minimumValue = getValueAtCircumferencePoint.invoke(state.minAngle);
			double maximumValue = getValueAtCircumferencePoint.invoke(state.maxAngle);

			// An out-of-range value is retried at the same direction one full turn later. The
			// retried value is used without a second check.
			if (minimumValue < state.actualMinimumValue || minimumValue > state.actualMaximumValue)
			{
				minimumValue = getValueAtCircumferencePoint.invoke(state.minAngle + 2 * Math.PI);
			}

			if (maximumValue < state.actualMinimumValue || maximumValue > state.actualMaximumValue)
			{
				maximumValue = getValueAtCircumferencePoint.invoke(state.maxAngle + 2 * Math.PI);
			}


			state.visibleMinimum = Math.min(minimumValue, maximumValue);
			state.visibleMaximum = Math.max(minimumValue, maximumValue);

			// For example, with actual values 0 to 100 and not inverted, edge values 90 and 30
			// give range1 = 10 and range2 = 30. This adds [90, 100] with a quarter of the
			// resolution and [0, 30] with three quarters.
			if ((!isInverted && minimumValue > maximumValue) || (isInverted && minimumValue < maximumValue))
			{
				state.range1 = state.actualMaximumValue - state.visibleMaximum;
				state.range2 = state.visibleMinimum - state.actualMinimumValue;

				parameters.getRangeInfos().add(new Object()
				{
					public RangeInfo invoke()
					{
						RangeInfo rangeInfo = new RangeInfo();
						rangeInfo.setVisibleMinimum(state.visibleMaximum);
						rangeInfo.setVisibleMaximum(state.actualMaximumValue);
						rangeInfo.setResolution((state.range1 / (state.range1 + state.range2)) * state.resolution);
						return rangeInfo;
					}
				}.invoke());

				parameters.getRangeInfos().add(new Object()
				{
					public RangeInfo invoke()
					{
						RangeInfo rangeInfo = new RangeInfo();
						rangeInfo.setVisibleMinimum(state.actualMinimumValue);
						rangeInfo.setVisibleMaximum(state.visibleMinimum);
						rangeInfo.setResolution((state.range2 / (state.range1 + state.range2)) * state.resolution);
						return rangeInfo;
					}
				}.invoke());
			}
			else
			{
				parameters.getRangeInfos().add(new Object()
				{
					public RangeInfo invoke()
					{
						RangeInfo rangeInfo = new RangeInfo();
						rangeInfo.setVisibleMinimum(state.visibleMinimum);
						rangeInfo.setVisibleMaximum(state.visibleMaximum);
						rangeInfo.setResolution(state.resolution);
						return rangeInfo;
					}
				}.invoke());
			}
		}
	}
}
