/*
 * Supplies the static marker callbacks a chart uses for data points: one measure callback that
 * reports a fixed 8 by 8 device-independent size, and render callbacks that each draw one shape.
 * Each render method casts renderInfo.renderContext to RenderingContext and renderInfo.data to
 * DataContext. It copies fill, stroke and stroke thickness from the DataContext onto a new Path
 * and builds geometry inside a box of availableWidth by availableHeight centred on (xPosition,
 * yPosition). It then passes the path to renderPath. The polygon and star shapes build a closed
 * PathFigure whose vertices are appended in drawing order through addLine, and the only shared
 * state is the two static size fields.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.DeviceUtils;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/// <summary>
/// A class containing the default marker templates.
/// </summary>
public class MarkerTemplates
{

	// the default width and height of a marker
	private static double defaultWidth = DeviceUtils.toPixelUnits(8.0);
	/**
	 * Both defaults are computed once, when the class initializes, by converting 8
	 * device-independent units through DeviceUtils.toPixelUnits; every measure call reuses these
	 * cached pixel values.
	 */
	private static double defaultHeight = DeviceUtils.toPixelUnits(8.0);

	/// <summary>
	/// Sets the available width and height to an 8 by 8 device independent size.
	/// </summary>
	/// <param name="displayInfo">A description of the target of this template.</param>
	public static void measureAsEightByEightConstantMarkerTemplate(DataTemplateMeasureInfo displayInfo)
	{
		// Nothing is read from displayInfo, so every call writes the same isConstant flag, width
		// and height regardless of the data point being measured.
		displayInfo.isConstant = true;
		displayInfo.width = defaultWidth;
		displayInfo.height = defaultHeight;
	}

	/// <summary>
	/// Renders a circle in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderCircleMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		// Both casts here and below throw ClassCastException if the render info carries a
		// different context or data type, so callers must supply a RenderingContext and a
		// DataContext.
		RenderingContext context = (RenderingContext)renderInfo.renderContext;

		// create a simple path for the mark
		Path path = new Path();

		// apply the brushes and look into the data for the color
		DataContext currentContext = (DataContext)renderInfo.data;
		// Brush, outline and thickness are read fresh from the data point on each call, so every
		// marker takes the colours of its own item rather than a shared style.
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		// create the geometry for an ellipse within the available space
		EllipseGeometry ellipseGeom = new EllipseGeometry();
		// xPosition and yPosition are treated as the centre of the marker, and the radii are half
		// the available extents, so the ellipse touches all four sides of the box; for an 8 by 8
		// box each radius is 4.
		ellipseGeom.setCenter(new Point(renderInfo.xPosition, renderInfo.yPosition));
		ellipseGeom.setRadiusX(renderInfo.availableWidth / 2.0);
		ellipseGeom.setRadiusY(renderInfo.availableHeight / 2.0);
		path.setData(ellipseGeom);

		// Rendering happens immediately; the Path is built per call and not kept by this class.
		context.renderPath(path);
	}

	/// <summary>
	/// Renders a triangle in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderTriangleMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;

		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		// Half extents and the box's minimum corner; for example, availableWidth 8,
		// availableHeight 8 and a position of (20, 30) give actualWidth 4, actualHeight 4 and a
		// corner at (16, 26), so the box spans x 16..24 and y 26..34.
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// The first vertex is the box corner at the minimum x and minimum y, (16, 26) in the
		// example.
		pathFig.setStartPoint(new Point(actualX, actualY));

		// The second vertex sits at the horizontal centre on the maximum y edge, (20, 34) in the
		// example, so the single point of the triangle lies on that edge.
		addLine(pathFig.getSegments(), actualX + actualWidth, actualY + (float)renderInfo.availableHeight);

		// The third vertex is the corner at maximum x and minimum y, (24, 26), making the minimum
		// y edge the full-width base.
		addLine(pathFig.getSegments(), actualX + (float)renderInfo.availableWidth, actualY+0);
		// The last segment returns to the start point, finishing the outline in the figure's own
		// segments in addition to the setIsClosed flag.
		addLine(pathFig.getSegments(), actualX, actualY);
		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a pyramid in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderPyramidMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;

		DataContext currentContext = (DataContext)renderInfo.data;

		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// This is the triangle above mirrored vertically: the start is the corner at minimum x and
		// maximum y, (16, 34) in the example, so the base lies on the maximum y edge.
		pathFig.setStartPoint(new Point(actualX, actualY + (float)renderInfo.availableHeight));

		// The apex is at the horizontal centre on the minimum y edge, (20, 26), followed by the
		// opposite base corner (24, 34) and a return to the start.
		addLine(pathFig.getSegments(), actualX + actualWidth, actualY + 0f);
		addLine(pathFig.getSegments(), actualX + (float)renderInfo.availableWidth, actualY + (float)renderInfo.availableHeight);
		addLine(pathFig.getSegments(), actualX, actualY + (float)renderInfo.availableHeight);
		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a square in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderSquareMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;

		// apply the brushes and look into the data for the color
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		// The corner is derived the same way as in the path-based shapes so the rectangle stays
		// centred on the position rather than starting at it.
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);

		RectangleGeometry rectGeom = new RectangleGeometry();
		// Rect takes the minimum corner plus the full width and height; in the example that is
		// Rect(16, 26, 8, 8).
		rectGeom.setRect(new Rect(actualX, actualY, (float)renderInfo.availableWidth, (float)renderInfo.availableHeight));
		path.setData(rectGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a square in align with axes in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderAlignedSquareMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;

		// apply the brushes and look into the data for the color
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);

		RectangleGeometry rectGeom = new RectangleGeometry();
		// Builds the same axis-aligned rectangle as renderSquareMarkerTemplate, from the box
		// corner with the full available width and height.
		rectGeom.setRect(new Rect(actualX, actualY, (float)renderInfo.availableWidth, (float)renderInfo.availableHeight));
		path.setData(rectGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a diamond in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderDiamondMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// The diamond's vertices are the midpoints of the box edges; the walk starts at the
		// minimum x edge midpoint, (16, 30) in the example.
		pathFig.setStartPoint(new Point(actualX + 0f, actualY + actualHeight));

		// Next comes the midpoint of the maximum y edge (20, 34), then the maximum x edge midpoint
		// (24, 30), the minimum y edge midpoint (20, 26) and back to the start.
		addLine(pathFig.getSegments(), actualX + actualWidth, actualY + (float)renderInfo.availableHeight);
		addLine(pathFig.getSegments(), actualX + (float)renderInfo.availableWidth, actualY + actualHeight);
		addLine(pathFig.getSegments(), actualX + actualWidth, actualY + 0f);
		addLine(pathFig.getSegments(), actualX + 0f, actualY + actualHeight);
		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a pentagon in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderPentagonMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// Every vertex below is the box corner plus a fixed fraction of the width and height, so
		// the shape scales with any box; the first is the centre of the minimum y edge, (20, 26)
		// in the example.
		pathFig.setStartPoint(new Point(actualX + (float)(0.5 * renderInfo.availableWidth), actualY + 0f));

		// The x multipliers come in pairs summing to one (0.02445 with 0.97555, 0.20625 with
		// 0.79375), mirroring the outline about the vertical centre line; in the 8 by 8 example
		// this vertex lands at about (16.196, 28.764).
		addLine(pathFig.getSegments(), actualX + (float)(0.02445 * renderInfo.availableWidth), actualY + (float)(0.34550 * renderInfo.availableHeight));
		// The two vertices nearest the maximum y edge stop at 0.90450 of the height, about y
		// 33.236 in the example, so the outline does not reach that edge.
		addLine(pathFig.getSegments(), actualX + (float)(0.20625 * renderInfo.availableWidth), actualY + (float)(0.90450 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.79375 * renderInfo.availableWidth), actualY + (float)(0.90450 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.97555 * renderInfo.availableWidth), actualY + (float)(0.34550 * renderInfo.availableHeight));
		// Closing back to the starting vertex keeps the segment list a complete loop of five
		// edges.
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + 0f);

		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);

		context.renderPath(path);
	}

	/// <summary>
	/// Renders a hexagon in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderHexagonMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// Starts at the centre of the minimum y edge, (20, 26) in the example, and walks through
		// six vertices before returning to it.
		pathFig.setStartPoint(new Point(actualX + (float)(0.50 * renderInfo.availableWidth), actualY + 0f));

		// The two side vertices on the minimum x side share x at 0.0445 of the width and sit at a
		// quarter and three quarters of the height; in the example this one is at about (16.356,
		// 28).
		addLine(pathFig.getSegments(), actualX + (float)(0.0445 * renderInfo.availableWidth), actualY + (float)(0.25 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.0445 * renderInfo.availableWidth), actualY + (float)(0.75 * renderInfo.availableHeight));
		// The vertex opposite the start touches the maximum y edge at the horizontal centre, (20,
		// 34) in the example.
		addLine(pathFig.getSegments(), actualX + (float)(0.50 * renderInfo.availableWidth), actualY + (float)renderInfo.availableHeight);
		// The side vertices on the maximum x side use 0.933 of the width, about x 23.464 in the
		// example, at three quarters and then a quarter of the height.
		addLine(pathFig.getSegments(), actualX + (float)(0.933 * renderInfo.availableWidth), actualY + (float)(0.75 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.933 * renderInfo.availableWidth), actualY + (float)(0.25 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.50 * renderInfo.availableWidth), actualY + 0f);

		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);
		context.renderPath(path);
	}

	/// <summary>
	/// Renders a 'Tetragram' in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderTetragramMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// The four-pointed star alternates tips on the edge midpoints with inner points between
		// them; the walk starts at the tip on the minimum y edge, (20, 26) in the example.
		pathFig.setStartPoint(new Point(actualX + (float)(0.50 * renderInfo.availableWidth), actualY + 0f));

		// The inner points use the multipliers 0.3232 and 0.6768, which sum to one so the star is
		// symmetric about both centre lines; in the 8 by 8 example this inner point is at about
		// (18.586, 28.586).
		addLine(pathFig.getSegments(), actualX + (float)(0.3232 * renderInfo.availableWidth), actualY + (float)(0.3232 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.3232 * renderInfo.availableWidth), actualY + (float)(0.3232 * renderInfo.availableHeight));
		// The tip on the minimum x edge midpoint, (16, 30) in the example, followed by the inner
		// point at about (18.586, 31.414).
		addLine(pathFig.getSegments(), actualX + (float)(0.00000 * renderInfo.availableWidth), actualY + (float)(0.50000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.3232 * renderInfo.availableWidth), actualY + (float)(0.6768 * renderInfo.availableHeight));

		// The tip on the maximum y edge (20, 34), then the inner point (21.414, 31.414) and the
		// tip on the maximum x edge (24, 30).
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + (float)(1.00000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.6768 * renderInfo.availableWidth), actualY + (float)(0.6768 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(1.00000 * renderInfo.availableWidth), actualY + (float)(0.50000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.6768 * renderInfo.availableWidth), actualY + (float)(0.3232 * renderInfo.availableHeight));

		// The final segment returns to the tip on the minimum y edge so the ring of tips and inner
		// points is closed.
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + 0f);

		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);
		context.renderPath(path);
	}

	/// <summary>
	/// Renders a 'Pentagram' in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderPentagramMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// The five-pointed star alternates outer tips with inner points, starting at the tip on
		// the centre of the minimum y edge, (20, 26) in the example.
		pathFig.setStartPoint(new Point(actualX + (float)(0.50 * renderInfo.availableWidth), actualY + 0f));

		// An inner point; in the 8 by 8 example it lies at about (18.824, 28.382).
		addLine(pathFig.getSegments(), actualX + (float)(0.35305 * renderInfo.availableWidth), actualY + (float)(0.29775 * renderInfo.availableHeight));
		// The outer tips on either side reuse the pentagon's multipliers 0.02445 and 0.97555 of
		// the width at 0.34550 of the height.
		addLine(pathFig.getSegments(), actualX + (float)(0.02445 * renderInfo.availableWidth), actualY + (float)(0.34550 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.26225 * renderInfo.availableWidth), actualY + (float)(0.57725 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.20610 * renderInfo.availableWidth), actualY + (float)(0.90450 * renderInfo.availableHeight));

		// The inner point at the horizontal centre sits at three quarters of the height, (20, 32)
		// in the example, between the two tips nearest the maximum y edge.
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + (float)(0.75000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.79390 * renderInfo.availableWidth), actualY + (float)(0.90450 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.73775 * renderInfo.availableWidth), actualY + (float)(0.57725 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.97555 * renderInfo.availableWidth), actualY + (float)(0.34550 * renderInfo.availableHeight));

		// The last inner point mirrors the first one (0.64695 against 0.35305) before the path
		// returns to the starting tip.
		addLine(pathFig.getSegments(), actualX + (float)(0.64695 * renderInfo.availableWidth), actualY + (float)(0.29775 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + 0f);

		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);
		context.renderPath(path);
	}

	/// <summary>
	/// Renders a 'Hexagram' in the available space.
	/// </summary>
	/// <param name="renderInfo">Data related to the rendering operation.</param>
	public static void renderHexagramMarkerTemplate(DataTemplateRenderInfo renderInfo)
	{
		RenderingContext context = (RenderingContext)renderInfo.renderContext;
		DataContext currentContext = (DataContext)renderInfo.data;

		// create a simple path for the mark
		Path path = new Path();
		path.setFill(currentContext.getActualItemBrush());
		path.setStroke(currentContext.getOutline());
		path.setStrokeThickness(currentContext.getThickness());

		PathGeometry pathGeom = new PathGeometry();
		PathFigure pathFig = new PathFigure();
		float actualHeight = (float)(renderInfo.availableHeight / 2.0);
		float actualWidth = (float)(renderInfo.availableWidth / 2.0);
		float actualX = (float)(renderInfo.xPosition - actualWidth);
		float actualY = (float)(renderInfo.yPosition - actualHeight);
		pathFig.setIsClosed(true);
		// The six-pointed star walks twelve vertices alternating inner points and outer tips,
		// starting at the tip on the centre of the minimum y edge, (20, 26) in the example.
		pathFig.setStartPoint(new Point(actualX + (float)(0.50 * renderInfo.availableWidth), actualY + 0f));

		// The first inner point; in the 8 by 8 example it lies at (19, about 28.268).
		addLine(pathFig.getSegments(), actualX + (float)(0.37500 * renderInfo.availableWidth), actualY + (float)(0.28350 * renderInfo.availableHeight));
		// An outer tip at 0.067 of the width and a quarter of the height, about (16.536, 28) in
		// the example.
		addLine(pathFig.getSegments(), actualX + (float)(0.06700 * renderInfo.availableWidth), actualY + (float)(0.25000 * renderInfo.availableHeight));
		// The inner points on the horizontal centre line sit at a quarter and three quarters of
		// the width, (18, 30) and (22, 30) in the example.
		addLine(pathFig.getSegments(), actualX + (float)(0.25000 * renderInfo.availableWidth), actualY + (float)(0.50000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.06700 * renderInfo.availableWidth), actualY + (float)(0.75000 * renderInfo.availableHeight));

		addLine(pathFig.getSegments(), actualX + (float)(0.37500 * renderInfo.availableWidth), actualY + (float)(0.71650 * renderInfo.availableHeight));
		// The tip opposite the start touches the maximum y edge at the horizontal centre, (20, 34)
		// in the example.
		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + (float)(1.00000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.62500 * renderInfo.availableWidth), actualY + (float)(0.71650 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.93300 * renderInfo.availableWidth), actualY + (float)(0.75000 * renderInfo.availableHeight));

		// Back on the maximum x side, the remaining points mirror the minimum x side through the
		// multiplier pairs 0.25 and 0.75, 0.067 and 0.933, and 0.375 and 0.625.
		addLine(pathFig.getSegments(), actualX + (float)(0.75000 * renderInfo.availableWidth), actualY + (float)(0.50000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.93300 * renderInfo.availableWidth), actualY + (float)(0.25000 * renderInfo.availableHeight));
		addLine(pathFig.getSegments(), actualX + (float)(0.62500 * renderInfo.availableWidth), actualY + (float)(0.28350 * renderInfo.availableHeight));

		addLine(pathFig.getSegments(), actualX + (float)(0.50000 * renderInfo.availableWidth), actualY + 0f);

		pathGeom.getFigures().add(pathFig);
		path.setData(pathGeom);
		context.renderPath(path);
	}

	/**
	 * Appends one straight segment ending at (x, y); a LineSegment stores only its end point, so
	 * it starts where the previous segment or the figure's start point ended, and the order of
	 * calls defines the outline.
	 */
	public static void addLine(PathSegmentCollection segs, double x, double y)
	{
		LineSegment line = new LineSegment();
		line.setPoint(new Point(x, y));
		// The segment is added to the collection passed in, so callers pass the figure's own
		// segment collection from getSegments.
		segs.add(line);
	}
}
