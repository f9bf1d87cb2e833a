/*
 * Holds one slice label's angle, bounds, content and leader line, and positions that leader line
 * between the slice rim and the label. Both leader forms start at rimPoint, the slice origin plus
 * the radius along the angle, and end at anchorPoint on the label side facing the pie. isOnRight
 * picks that side from the angle. The update methods read the slice origin and radius and the
 * label bounds, so the slice and bounds must be set before they are called.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * The label of a pie slice, placed at the slice's mid angle (degrees), with an optional leader
 * line from the slice rim to the label: a straight line or a single Bezier curve.
 */
public class PieLabel extends ContentControl
{
	/**
	 * Degrees as cos and sin use them, so 0 points along +x.
	 */
	private double _angle;
	public double setAngle(double value)
	{
		return _angle = value;
	}
	public double getAngle()
	{
		return _angle;
	}

	/**
	 * Starts empty; anchorPoint reads its left, right, top and height.
	 */
	private Rect _bounds = Rect.getEmpty();
	public Rect setBounds(Rect value)
	{
		return _bounds = value;
	}
	public Rect getBounds()
	{
		return _bounds;
	}

	private Object _label;
	public Object setLabel(Object value)
	{
		return _label = value;
	}
	public Object getLabel()
	{
		return _label;
	}

	private Slice _slice;
	public Slice setSlice(Slice value)
	{
		return _slice = value;
	}
	public Slice getSlice()
	{
		return _slice;
	}

	private Line _leaderLine;
	public Line setLeaderLine(Line value)
	{
		return _leaderLine = value;
	}
	public Line getLeaderLine()
	{
		return _leaderLine;
	}

	private Path _leaderLinePath;
	public Path setLeaderLinePath(Path value)
	{
		return _leaderLinePath = value;
	}
	public Path getLeaderLinePath()
	{
		return _leaderLinePath;
	}

	/**
	 * Makes the label text the content, bound to the label's data context.
	 */
	public void createContent(PieChartBaseView view)
	{
		// Only TextBlock labels get the data context and font brush; other content is used
		// unchanged, and a null label is set as the content as well.
		TextBlock text = (TextBlock)Caster.dynamicCast(getLabel(), TextBlock.class);
		if (text != null)
		{
			text.setDataContext(getDataContext());
			text.setFill(view.getFontBrush());
		}
		setContent(getLabel());
	}

	/**
	 * Leader lines take the colour of their slice.
	 */
	public void updateCascadingLeaderLineStroke()
	{
		if (getSlice() == null)
			return;
		// When both leader forms exist, both are restroked.
		if (getLeaderLine() != null)
			getLeaderLine().setStroke(getSlice().getBackground());
		if (getLeaderLinePath() != null)
			getLeaderLinePath().setStroke(getSlice().getBackground());
	}

	public void updateLeaderLine()
	{
		if (getSlice() == null || getLeaderLine() == null)
			return;
		Point start = rimPoint();
		Point end = anchorPoint();
		getLeaderLine().setX1(start.getX());
		getLeaderLine().setY1(start.getY());
		getLeaderLine().setX2(end.getX());
		getLeaderLine().setY2(end.getY());
		// Made visible on every update.
		getLeaderLine().setVisibility(Visibility.VISIBLE);
	}

	/**
	 * The curve leaves the rim along the label angle and reaches the label horizontally.
	 */
	public void updateLeaderLinePath()
	{
		if (getSlice() == null || getLeaderLinePath() == null)
			return;
		PathGeometry geometry = (PathGeometry)Caster.dynamicCast(getLeaderLinePath().getData(), PathGeometry.class);
		// Needs an existing PathGeometry whose first figure starts with a BezierSegment; its
		// points are changed in place and no new geometry is created.
		if (geometry == null || geometry.getFigures().getCount() == 0)
			return;
		PathFigure figure = geometry.getFigures().inner[0];
		BezierSegment curve = (BezierSegment)Caster.dynamicCast(figure.getSegments().getCount() > 0 ? figure.getSegments().inner[0] : null, BezierSegment.class);
		if (curve == null)
			return;
		Point start = rimPoint();
		Point end = anchorPoint();
		// Origin (0,0), radius 100, angle 0 and bounds with left 160, top 40 and height 20 give
		// rim (100,0) and anchor (160,50); the distance is about 78.1, so half is about 39.05,
		// point 1 is (139.05,0), point 2 is (120.95,50) and point 3 is (160,50).
		double half = Math.hypot(end.getX() - start.getX(), end.getY() - start.getY()) / 2.0;
		Point origin = getSlice().getSliceOrigin();
		double radians = getAngle() * Math.PI / 180.0;
		figure.setStartPoint(start);
		curve.getPoint1().setX(origin.getX() + (getSlice().getRadius() + half) * Math.cos(radians));
		curve.getPoint1().setY(origin.getY() + (getSlice().getRadius() + half) * Math.sin(radians));
		curve.getPoint2().setX(end.getX() + (isOnRight() ? -half : half));
		curve.getPoint2().setY(end.getY());
		curve.getPoint3().setX(end.getX());
		curve.getPoint3().setY(end.getY());
		getLeaderLinePath().setVisibility(Visibility.VISIBLE);
	}

	private boolean isOnRight()
	{
		// Compares the angle as given, without wrapping it, so 90 counts as left and -30 counts as
		// right.
		return getAngle() < 90 || getAngle() >= 270;
	}

	private Point rimPoint()
	{
		Point origin = getSlice().getSliceOrigin();
		double radians = getAngle() * Math.PI / 180.0;
		// Origin (200,150), radius 100 and angle 90 give about (200,250).
		return new Point(origin.getX() + getSlice().getRadius() * Math.cos(radians), origin.getY() + getSlice().getRadius() * Math.sin(radians));
	}

	/**
	 * The middle of the label side facing the pie.
	 */
	private Point anchorPoint()
	{
		Rect bounds = getBounds();
		return new Point(isOnRight() ? bounds._left : bounds._right, bounds._top + bounds._height / 2.0);
	}
}
