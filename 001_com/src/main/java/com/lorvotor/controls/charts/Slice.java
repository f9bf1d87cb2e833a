/*
 * Holds a pie slice's geometry, state and styling and keeps the outline path owned by its
 * SliceView in step with them. Setters for the angles, radius, inner start extent, origin,
 * exploded origin and exploded flag call shapeChanged; the others only store their value. Hit
 * testing and exportVisualData read the same fields and use the exploded origin while exploded.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.controls.charts.visualdata.PieSliceVisualData;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * One slice of a pie chart. Angles are in degrees, clockwise from the positive x axis; the inner
 * extent is the hole radius in percent of the radius. Changing the geometry rebuilds the shape
 * unless creation is suspended, in which case it is rebuilt when the suspension ends.
 */
public class Slice extends ContentControl
{
	private final SliceView _view;

	public Slice()
	{
		// The view is created and initialised here, before any setter can run, because createShape
		// asks it for the slice path.
		_view = new SliceView(this);
		_view.onInit();
	}

	public SliceView getView()
	{
		return _view;
	}

	private PieChartBaseImplementation _owner;
	public PieChartBaseImplementation setOwner(PieChartBaseImplementation value)
	{
		return _owner = value;
	}
	public PieChartBaseImplementation getOwner()
	{
		return _owner;
	}

	private boolean _suspendCreation;
	public boolean setSuspendCreation(boolean value)
	{
		// Clearing the flag rebuilds the shape at once, even if nothing changed; setting it only
		// stores it. Setting several properties between true and false builds the path once
		// instead of once per setter.
		_suspendCreation = value;
		if (!value)
			createShape();
		return value;
	}
	public boolean getSuspendCreation()
	{
		return _suspendCreation;
	}

	private double _startAngle;
	public double setStartAngle(double value)
	{
		_startAngle = value;
		shapeChanged();
		return value;
	}
	public double getStartAngle()
	{
		return _startAngle;
	}

	private double _endAngle;
	public double setEndAngle(double value)
	{
		_endAngle = value;
		shapeChanged();
		return value;
	}
	public double getEndAngle()
	{
		return _endAngle;
	}

	private double _radius;
	public double setRadius(double value)
	{
		_radius = value;
		shapeChanged();
		return value;
	}
	public double getRadius()
	{
		return _radius;
	}

	private double _innerExtentStart;
	public double setInnerExtentStart(double value)
	{
		_innerExtentStart = value;
		shapeChanged();
		return value;
	}
	public double getInnerExtentStart()
	{
		return _innerExtentStart;
	}

	private double _innerExtentEnd;
	public double setInnerExtentEnd(double value)
	{
		return _innerExtentEnd = value;
	}

	/**
	 * Starts as a Point rather than null, so createShape and containsPoint can read coordinates
	 * before an origin is set.
	 */
	private Point _origin = new Point();
	public Point setOrigin(Point value)
	{
		_origin = value;
		shapeChanged();
		return value;
	}
	public Point getOrigin()
	{
		return _origin;
	}

	private Point _explodedOrigin = new Point();
	public Point setExplodedOrigin(Point value)
	{
		_explodedOrigin = value;
		shapeChanged();
		return value;
	}
	public Point getExplodedOrigin()
	{
		return _explodedOrigin;
	}

	private double _explodedRadius;
	public double setExplodedRadius(double value)
	{
		return _explodedRadius = value;
	}
	public double getExplodedRadius()
	{
		return _explodedRadius;
	}

	private boolean _isExploded;
	public boolean setIsExploded(boolean value)
	{
		_isExploded = value;
		shapeChanged();
		return value;
	}
	public boolean getIsExploded()
	{
		return _isExploded;
	}

	/**
	 * The centre the slice is drawn around: the exploded origin while exploded.
	 */
	public Point getSliceOrigin()
	{
		return getIsExploded() ? getExplodedOrigin() : getOrigin();
	}

	private boolean _isSelected;
	public boolean setIsSelected(boolean value)
	{
		return _isSelected = value;
	}
	public boolean getIsSelected()
	{
		return _isSelected;
	}

	private boolean _isOthersSlice;
	public boolean setIsOthersSlice(boolean value)
	{
		return _isOthersSlice = value;
	}
	public boolean getIsOthersSlice()
	{
		return _isOthersSlice;
	}

	private int _index = -1;
	public int setIndex(int value)
	{
		return _index = value;
	}
	public int getIndex()
	{
		return _index;
	}

	private PieLabel _label;
	public PieLabel setLabel(PieLabel value)
	{
		return _label = value;
	}
	public PieLabel getLabel()
	{
		return _label;
	}

	private Brush _background;
	public Brush setBackground(Brush value)
	{
		return _background = value;
	}
	public Brush getBackground()
	{
		return _background;
	}

	private Brush _borderBrush;
	public Brush setBorderBrush(Brush value)
	{
		return _borderBrush = value;
	}
	public Brush getBorderBrush()
	{
		return _borderBrush;
	}

	private Style _style;
	public Style setStyle(Style value)
	{
		return _style = value;
	}
	public Style getStyle()
	{
		return _style;
	}

	/**
	 * While creation is suspended, a change is only stored; the rebuild that runs when the flag is
	 * cleared picks it up.
	 */
	private void shapeChanged()
	{
		if (!getSuspendCreation())
			createShape();
	}

	/**
	 * Rebuilds the slice outline around the origin: a wedge, or a ring segment when there is an
	 * inner extent. An exploded slice keeps its geometry and is moved by a render transform.
	 */
	public void createShape()
	{
		Path path = getView().getSlicePath();
		// With no slice path in the view there is nothing to draw into, so the call does nothing.
		if (path == null)
			return;
		// The inner extent is a percentage of the radius, e.g. radius 100 and extent 40 give an
		// inner radius of 40; a negative result is clamped to 0, which draws a plain wedge.
		double innerRadius = Math.max(0, getRadius() * getInnerExtentStart() / 100.0);
		// Ordering the angles lets the outline always sweep clockwise from the smaller one, so
		// start 90 with end 30 draws the same slice as start 30 with end 90.
		double from = Math.min(getStartAngle(), getEndAngle());
		double to = Math.max(getStartAngle(), getEndAngle());
		// The outer arc is drawn in two halves, so no half exceeds 180 degrees and a full circle
		// still has distinct end points.
		double middle = (from + to) / 2.0;
		Point origin = getOrigin();

		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(radialPoint(origin, from, innerRadius));
		figure.getSegments().add(new LineSegment(radialPoint(origin, from, getRadius())));
		figure.getSegments().add(arc(radialPoint(origin, middle, getRadius()), getRadius(), SweepDirection.CLOCKWISE));
		figure.getSegments().add(arc(radialPoint(origin, to, getRadius()), getRadius(), SweepDirection.CLOCKWISE));
		// With a hole, the figure steps in to the inner radius and runs back along it
		// counterclockwise, also in two halves, so closing the figure returns to its start point.
		if (innerRadius > 0)
		{
			figure.getSegments().add(new LineSegment(radialPoint(origin, to, innerRadius)));
			figure.getSegments().add(arc(radialPoint(origin, middle, innerRadius), innerRadius, SweepDirection.COUNTERCLOCKWISE));
			figure.getSegments().add(arc(radialPoint(origin, from, innerRadius), innerRadius, SweepDirection.COUNTERCLOCKWISE));
		}
		PathGeometry geometry = new PathGeometry();
		geometry.getFigures().add(figure);
		path.setData(geometry);

		// The path is always built around the plain origin, and explosion only offsets the view by
		// the difference, e.g. origin (100,100) and exploded origin (110,95) shift it by (10,-5).
		if (getIsExploded())
			getView().positionSlice(getExplodedOrigin().getX() - origin.getX(), getExplodedOrigin().getY() - origin.getY());
		else
			getView().resetSlicePosition();
	}

	private static Point radialPoint(Point origin, double angle, double radius)
	{
		// Degrees become radians; angle 0 gives the point radius units along positive x from the
		// origin, and 90 the point radius units along positive y.
		double radians = angle * Math.PI / 180.0;
		return new Point(origin.getX() + radius * Math.cos(radians), origin.getY() + radius * Math.sin(radians));
	}

	private static ArcSegment arc(Point point, double radius, SweepDirection direction)
	{
		ArcSegment arc = new ArcSegment();
		arc.setPoint(point);
		arc.setSize(new Size(radius, radius));
		arc.setSweepDirection(direction);
		// When the slice spans at most 360 degrees each half is at most 180, so the small arc is
		// the one intended.
		arc.setIsLargeArc(false);
		return arc;
	}

	/**
	 * True when the point lies between the inner and outer radius and within the slice's angles,
	 * measured from the slice origin.
	 */
	public boolean containsPoint(Point point)
	{
		Point origin = getSliceOrigin();
		double dx = point.getX() - origin.getX();
		double dy = point.getY() - origin.getY();
		double distance = Math.sqrt(dx * dx + dy * dy);
		// Points on either circle count as inside; the inner bound follows the same percentage
		// rule as createShape, but without its clamp to zero.
		if (distance > getRadius() || distance < getRadius() * getInnerExtentStart() / 100.0)
			return false;
		double from = Math.min(getStartAngle(), getEndAngle());
		double to = Math.max(getStartAngle(), getEndAngle());
		if (to - from >= 360)
			return true;
		// Example: a slice from 300 to 420 degrees contains the point at 30 degrees, as 390.
		double angle = Math.atan2(dy, dx) * 180.0 / Math.PI;
		// Moves the atan2 result, which lies between -180 and 180, by whole turns into the window
		// from the start angle to one turn past it, leaving a single test against the end; e.g.
		// with from 300, -90 becomes 630, outside an end of 420.
		while (angle < from)
			angle += 360;
		while (angle >= from + 360)
			angle -= 360;
		return angle <= to;
	}

	public PieSliceVisualData exportVisualData()
	{
		PieSliceVisualData data = new PieSliceVisualData();
		data.setIndex(getIndex());
		data.setStartAngle(getStartAngle());
		data.setEndAngle(getEndAngle());
		data.setOrigin(getSliceOrigin());
		data.setRadius(getRadius());
		// The shape comes from the view's current slice path, so it shows the result of the last
		// createShape call.
		data.setShape(new PathVisualData("slice", getView().getSlicePath()));
		return data;
	}
}
