/*
 * Draws the framework's UI elements (rectangles, paths, polygons, polylines, lines, text and
 * templated content) onto an Android Canvas supplied through setData, which must happen before any
 * drawing call. Each shape method builds an android.graphics.Path or draws directly, then paints
 * the fill and then the stroke with Paint objects chosen from the element's brushes. When either
 * brush is a gradient, the geometry helpers also grow a shared bounding box (_minX.._maxY) as they
 * add points, and the gradient shader is stretched across that box. The helpers share the current
 * pen position (_lastSegmentPoint), which arcs need to find their center and curves need for their
 * bounds. Four reused Paint objects, a global alpha and the current font settings persist between
 * calls.
 */
package com.lorvotor.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.lorvotor.APIHelpers;
import com.lorvotor.GeometryUtil;
import com.lorvotor.IRenderer;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.BezierSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PathSegmentCollection;
import com.lorvotor.system.uicore.media.PolyBezierSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.SweepDirection;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

public class DroidCanvasRenderer
  implements IRenderer
{
  /**
   * Set at the start of every shape render to whether the fill or stroke brush is a gradient; the
   * geometry helpers only widen the bounding box while this is true.
   */
  private boolean _trackBounds = false;
  /**
   * Becomes true once at least one point has widened the box; getPaint and getStrokePaint use a
   * gradient shader only while it is true and otherwise fall back to the brush's single color.
   */
  private boolean _validBounds = false;
  /**
   * The bounding box in canvas coordinates that a gradient spans. renderPath starts it at
   * +MAX_VALUE/-MAX_VALUE so that the first tracked point sets all four values.
   */
  private double _minX;
  private double _minY;
  private double _maxX;
  private double _maxY;
  /**
   * Canvas set by setData; every draw, clip and transform method dereferences it, so it must be
   * set before any of them run.
   */
  private Canvas _context;
  /**
   * Reused fill paints, one for solid colors and one for gradients. Keeping them apart means the
   * shader set on the gradient paint never rides along on a solid fill. Each call to getPaint
   * overwrites the returned object, so it must be used before the next call.
   */
  private Paint _p = new Paint();
  private Paint _gp = new Paint();

  /**
   * Stroke counterparts of the fill paints. A shape's fill and stroke paints come from separate
   * calls, and keeping separate objects stops the stroke style and width from leaking into fills.
   */
  private Paint _p2 = new Paint();
  private Paint _gp2 = new Paint();

  /**
   * Multiplied into the alpha of every color and gradient stop; 1.0 leaves colors unchanged.
   * Changed by setOpacity.
   */
  private double _globalAlpha = 1.0D;

  /**
   * Current pen position while a path is built. Arcs use it as their start point to compute a
   * center, and Bézier segments use it as the curve start for bounds sampling.
   */
  private Point _lastSegmentPoint;
  /**
   * Last font string that setFont parsed, kept so that passing the same string object again skips
   * parsing.
   */
  private String _lastFont;
  private String _font;
  private String _fontFamily;
  private double _fontSize;
  /**
   * Paint carrying the current typeface and size. It is built lazily by ensureFontPaint, and
   * setting it to null forces a rebuild with the current family and size.
   */
  private Paint _fontPaint;

  public DroidCanvasRenderer()
  {
    // _font stays null until setFont runs, so measureTextWidth returns 0 and getFont builds a
    // string from these defaults.
    this._lastFont = null;

    this._fontFamily = "Verdana";
    this._fontSize = APIHelpers.toPixelUnits(2, 12.0D);
    this._fontPaint = null;
  }

  /**
   * Builds an Android ARGB int from the brush color. Alpha is scaled and truncated: A=255, opacity
   * 0.5 and globalAlpha 1.0 give (int)127.5 = 127. A null color yields 0 for every channel, which
   * is fully transparent.
   */
  private int GetDroidColor(Brush brush, double opacity, double globalAlpha)
  {
    Color c = brush.getColor();
    int a = 0;
    int r = 0;
    int g = 0;
    int b = 0;

    r = ((c == null) ? 0 : c.getR() & 0xFF);
    g = ((c == null) ? 0 : c.getG() & 0xFF);
    b = ((c == null) ? 0 : c.getB() & 0xFF);
    a = ((c == null) ? 0 : (int)((c.getA() & 0xFF) * opacity * globalAlpha));

    return android.graphics.Color.argb(a, r, g, b);
  }

  /**
   * Returns a shared Paint for filling. A gradient brush gets a linear shader spanning the current
   * bounding box, but only when that box is valid. Otherwise the brush's single color is used.
   */
  private Paint getPaint(Brush brush, double opacity, double globalAlpha)
  {
    if ((brush.isGradient) && (this._validBounds)) {
      LinearGradientBrush b = (LinearGradientBrush)brush;

      Paint gp = this._gp;
      gp.setAntiAlias(true);
      SetGradientInfo(b, gp, opacity, globalAlpha);
      return gp;
    }
    Paint p = this._p;
    p.setAntiAlias(true);

    p.setColor(GetDroidColor(brush, opacity, globalAlpha));

    return p;
  }

  /**
   * Configures a LinearGradient shader on the given paint, with one color and one position per
   * gradient stop. Stop alphas get the same opacity and globalAlpha scaling as solid colors.
   */
  private void SetGradientInfo(LinearGradientBrush b, Paint p, double opacity, double globalAlpha) {
    int[] colors = new int[b.gradientStops.length];
    float[] positions = new float[b.gradientStops.length];

    float startX;
    float startY;
    float endX;
    float endY;
    // Custom directions are fractions of the bounding box: with minX=10, maxX=110 and startX=0.25,
    // the gradient starts at x = 10 + 0.25*100 = 35.
    if (b.useCustomDirection) {
      double width = (this._maxX - this._minX);
      double lx = this._minX + b.startX * width;
      double rx = this._minX + b.endX * width;

      double height = (this._maxY - this._minY);
      double ty = this._minY + b.startY * height;
      double by = this._minY + b.endY * height;

      startX = (float)lx;
      endX = (float)rx;
      startY = (float)ty;
      endY = (float)by;
    }
    else {
      // Without a custom direction the gradient runs diagonally from the box's top-left corner to
      // its bottom-right corner.
      startX = (float)this._minX;
      endX = (float)this._maxX;
      startY = (float)this._minY;
      endY = (float)this._maxY;
    }

    // Stop offsets are passed straight through as shader positions, so they are expected to lie in
    // 0..1 in ascending order, matching the stop order.
    int i = 0; for (int len = b.gradientStops.length; i < len; i++) {
      Color color = b.gradientStops[i].getColor();
      int argb = android.graphics.Color.argb((int)((color.getA() & 0xFF) * opacity * globalAlpha), color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);

      double offset = b.gradientStops[i].offset;

      colors[i] = argb;
      positions[i] = (float)offset;
    }

    // MIRROR makes the colors reflect back and forth beyond the start and end points instead of
    // clamping to the end colors.
    Shader s = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.MIRROR);

    p.setShader(s);
  }

  /**
   * Stroke version of getPaint. It sets STROKE style and the stroke width on the shared stroke
   * paint before applying either the gradient or the solid color.
   */
  private Paint getStrokePaint(Brush brush, double strokeThickness, double opacity, double globalAlpha) {
    if ((brush.isGradient) && (this._validBounds)) {
      LinearGradientBrush b = (LinearGradientBrush)brush;

      Paint gp2 = this._gp2;
      gp2.setAntiAlias(true);
      gp2.setStyle(Paint.Style.STROKE);
      gp2.setStrokeWidth((float)strokeThickness);
      SetGradientInfo(b, gp2, opacity, globalAlpha);
      return gp2;
    }
    Paint p2 = this._p2;

    p2.setAntiAlias(true);
    p2.setStyle(Paint.Style.STROKE);
    p2.setStrokeWidth((float)strokeThickness);

    p2.setColor(GetDroidColor(brush, opacity, globalAlpha));

    return p2;
  }

  /**
   * The bounding box for a gradient is set directly to the rectangle's canvas box, replacing any
   * earlier values rather than widening them.
   */
  @Override
  public void renderRectangle(Rectangle lastRender)
  {
    if (lastRender.getVisibility() != Visibility.VISIBLE) {
      return;
    }
    Brush fill = lastRender.getFill();
    Brush stroke = lastRender.getStroke();
    // Recomputed for every shape, because the flag left by an earlier shape must not control
    // tracking here.
    this._trackBounds = (((fill != null) && (fill.isGradient)) || ((stroke != null) && (stroke.isGradient)));
    if (this._trackBounds) {
      this._minX = lastRender.getCanvasLeft();
      this._minY = lastRender.getCanvasTop();
      this._maxX = lastRender.getCanvasLeft() + lastRender.getWidth();
      this._maxY = lastRender.getCanvasTop() + lastRender.getHeight();
      this._validBounds = true;
    }
    // The fill is drawn before the stroke, so the stroke sits on top. The same four-edge rectangle
    // is used for both.
    if (lastRender.getFill() != null) {
      this._context.drawRect((float)lastRender.getCanvasLeft(), (float)lastRender.getCanvasTop(), (float)lastRender.getCanvasLeft() + (float)lastRender.getWidth(), (float)lastRender.getCanvasTop() + (float)lastRender.getHeight(), getPaint(lastRender.getFill(), lastRender.getOpacity(), this._globalAlpha));
    }

    if (lastRender.getStroke() != null) {
      this._context.drawRect((float)lastRender.getCanvasLeft(), (float)lastRender.getCanvasTop(), (float)lastRender.getCanvasLeft() + (float)lastRender.getWidth(), (float)lastRender.getCanvasTop() + (float)lastRender.getHeight(), getStrokePaint(lastRender.getStroke(), lastRender.getStrokeThickness(), lastRender.getOpacity(), this._globalAlpha));
    }
  }

  /**
   * Builds the whole geometry into one Path first, so that the bounding box is complete before
   * getPaint reads it for a gradient.
   */
  @Override
  public void renderPath(Path lastRender)
  {
    if (lastRender.getVisibility() != Visibility.VISIBLE) {
      return;
    }
    android.graphics.Path p = new android.graphics.Path();
    Brush fill = lastRender.getFill();
    Brush stroke = lastRender.getStroke();
    this._trackBounds = (((fill != null) && (fill.isGradient)) || ((stroke != null) && (stroke.isGradient)));

    if (this._trackBounds) {
      // Starts the box inverted so that any real point replaces these extremes. _validBounds stays
      // false if the geometry adds no tracked point, and then the brush's solid color is used.
      this._maxX = -Double.MAX_VALUE;
      this._maxY = -Double.MAX_VALUE;
      this._minX = Double.MAX_VALUE;
      this._minY = Double.MAX_VALUE;
      this._validBounds = false;
    }
    // All geometry, including the children of nested groups, goes into the same Path p, so it is
    // filled and stroked as one shape.
    renderGeometryHelper(lastRender.getData(), p);
    if (lastRender.getFill() != null)
    {
      this._context.drawPath(p, getPaint(lastRender.getFill(), lastRender.getOpacity(), this._globalAlpha));
    }
    if (lastRender.getStroke() != null) {
      this._context.drawPath(p, getStrokePaint(lastRender.getStroke(), lastRender.getStrokeThickness(), lastRender.getOpacity(), this._globalAlpha));
    }
  }

  @Override
  public void renderGeometry(Geometry g) {
    // The Path built here is discarded, so this call only updates the bounds and
    // _lastSegmentPoint; nothing is drawn.
    renderGeometryHelper(g, new android.graphics.Path());
  }

  /**
   * Dispatches by geometry type and appends to the caller's Path. A null geometry adds nothing.
   * Groups recurse over their children in order, and any type not listed is ignored.
   */
  public void renderGeometryHelper(Geometry g, android.graphics.Path p)
  {
    if (g == null) {
      return;
    }
    switch (g.getType()) {
    case GROUP:
      GeometryGroup geometryGroup = (GeometryGroup)g;
      int i = 0; for (int len = geometryGroup.getChildren().getCount(); i < len; i++) {
        renderGeometryHelper(geometryGroup.getChildren().getItem(i), p);
      }
      break;
    case LINE:
      renderLineGeometry((LineGeometry)g, p);
      break;
    case RECTANGLE:
      renderRectangleGeometry((RectangleGeometry)g, p);
      break;
    case ELLIPSE:
      renderEllipseGeometry((EllipseGeometry)g, p);
      break;
    case PATH:
      renderPathGeometry((PathGeometry)g, p);
    }
  }

  private void renderEllipseGeometry(EllipseGeometry eg, android.graphics.Path p)
  {
    // Starts at the ellipse's top point (cx, cy-ry). Two arcs then go to the bottom and back to
    // the top, making a closed outline.
    p.moveTo((float)eg.getCenter().getX(), (float)(eg.getCenter().getY() - eg.getRadiusY()));
    this._lastSegmentPoint = new Point(eg.getCenter().getX(), eg.getCenter().getY() - eg.getRadiusY());
    ArcSegment bottom = new ArcSegment();
    // Both arcs use radii (rx, ry). renderArcSegment derives the center from _lastSegmentPoint, so
    // the first arc starts at the top point and the second at the bottom point.
    bottom.setPoint(new Point(eg.getCenter().getX(), eg.getCenter().getY() + eg.getRadiusY()));
    bottom.setIsLargeArc(false);
    bottom.setSize(new Size(eg.getRadiusX(), eg.getRadiusY()));

    ArcSegment top = new ArcSegment();
    top.setPoint(new Point(eg.getCenter().getX(), eg.getCenter().getY() - eg.getRadiusY()));
    top.setIsLargeArc(false);
    top.setSize(new Size(eg.getRadiusX(), eg.getRadiusY()));

    // the two halves are drawn without bounds tracking; the ellipse box is added below
    boolean oldTrack = this._trackBounds;
    this._trackBounds = false;

    renderArcSegment(bottom, p);
    renderArcSegment(top, p);

    p.close();

    // The flag is restored before the check below, so the ellipse box is only added when the
    // surrounding render asked for tracking.
    this._trackBounds = oldTrack;

    if (!this._trackBounds) {
      return;
    }
    // The exact axis-aligned box of the ellipse: center ± radii. Example: center (50,40) with rx
    // 20 and ry 10 gives x 30..70 and y 30..50.
    double minx = (eg.getCenter().getX() - eg.getRadiusX());
    double maxx = (eg.getCenter().getX() + eg.getRadiusX());
    double miny = (eg.getCenter().getY() - eg.getRadiusY());
    double maxy = (eg.getCenter().getY() + eg.getRadiusY());

    double prevMaxX = this._maxX;
    double prevMaxY = this._maxY;
    double prevMinX = this._minX;
    double prevMinY = this._minY;

    this._minX = (minx < prevMinX ? minx : prevMinX);
    this._minY = (miny < prevMinY ? miny : prevMinY);
    this._maxX = (maxx > prevMaxX ? maxx : prevMaxX);
    this._maxY = (maxy > prevMaxY ? maxy : prevMaxY);

    this._validBounds = true;
  }

  private void renderPathGeometry(PathGeometry pg, android.graphics.Path p) {
    // Each figure starts with its own moveTo, so every figure becomes a separate subpath of p.
    PathFigureCollection figures = pg.getFigures();
    int iCount = figures.getCount();
    for (int i = 0; i < iCount; i++) {
      renderFigure(figures.getItem(i), p);
    }
  }

  private void renderFigure(PathFigure pf, android.graphics.Path p) {
    // The start point is read before segments are drawn; a figure without a start point cannot be
    // drawn, because start is dereferenced below.
    Point start = pf == null ? null : pf.getStartPoint();

    if (p == null) {
      return;
    }
    double x = start.getX();
    double y = start.getY();

    p.moveTo((float)start.getX(), (float)start.getY());

    // The start point widens the box, so a figure whose segments draw nothing still contributes
    // its starting corner.
    if (this._trackBounds) {
      double prevMaxX = this._maxX;
      double prevMaxY = this._maxY;
      double prevMinX = this._minX;
      double prevMinY = this._minY;
      this._minX = (x < prevMinX ? x : prevMinX);
      this._minY = (y < prevMinY ? y : prevMinY);
      this._maxX = (x > prevMaxX ? x : prevMaxX);
      this._maxY = (y > prevMaxY ? y : prevMaxY);

      this._validBounds = true;
    }

    // The segments that follow treat this as their starting position.
    this._lastSegmentPoint = start;

    PathSegmentCollection segments = pf.getSegments();
    int iCount = segments.getCount();

    for (int i = 0; i < iCount; i++) {
      renderSegment(segments.getItem(i), p);
    }

    // For a closed figure whose last segment did not end at the start, an explicit line back to
    // the start is added before closing. The exact comparison means a floating-point near miss
    // still gets this short line.
    if ((pf.getIsClosed()) && ((this._lastSegmentPoint.getX() != start.getX()) || (this._lastSegmentPoint.getY() != start.getY()))) {
      p.lineTo((float)start.getX(), (float)start.getY());
    }
    if (pf.getIsClosed()) {
      p.close();
    }
  }

  // samples the cubic curve in steps of 0.02 to widen the tracked bounds
  private void UpdateBoundsFromBezier(float startx, float starty, float midx, float midy, float cp1x, float cp1y, float cp2x, float cp2y) {
    // The curve's own extremes are collected first and then merged with the existing box, so the
    // box only ever grows.
    double bezierMinx = Double.MAX_VALUE;
    double bezierMiny = Double.MAX_VALUE;
    double bezierMaxx = -Double.MAX_VALUE;
    double bezierMaxy = -Double.MAX_VALUE;

    double prevMinX = this._minX;
    double prevMinY = this._minY;
    double prevMaxX = this._maxX;
    double prevMaxY = this._maxY;

    for (double t = 0.0D; t <= 1.0D; t += 0.02D) {
      // Standard cubic Bézier form B(t) = (1-t)^3*P0 + 3t(1-t)^2*P1 + 3t^2(1-t)*P2 + t^3*P3, with
      // P0 = start, P1 = midx/midy, P2 = cp1, P3 = cp2 by parameter position. At t=0 this gives
      // the start point. Extremes that fall between samples can lie slightly outside the sampled
      // box.
      double px = (1.0D - t) * (1.0D - t) * (1.0D - t) * startx + 3.0D * t * (1.0D - t) * (1.0D - t) * midx + 3.0D * t * t * (1.0D - t) * cp1x + t * t * t * cp2x;

      double py = (1.0D - t) * (1.0D - t) * (1.0D - t) * starty + 3.0D * t * (1.0D - t) * (1.0D - t) * midy + 3.0D * t * t * (1.0D - t) * cp1y + t * t * t * cp2y;

      bezierMinx = (px < bezierMinx ? px : bezierMinx);
      bezierMiny = (py < bezierMiny ? py : bezierMiny);
      bezierMaxx = (px > bezierMaxx ? px : bezierMaxx);
      bezierMaxy = (py > bezierMaxy ? py : bezierMaxy);
    }

    this._minX = (bezierMinx < prevMinX ? bezierMinx : prevMinX);
    this._minY = (bezierMiny < prevMinY ? bezierMiny : prevMinY);
    this._maxX = (bezierMaxx > prevMaxX ? bezierMaxx : prevMaxX);
    this._maxY = (bezierMaxy > prevMaxY ? bezierMaxy : prevMaxY);
    this._validBounds = true;
  }

  private void renderSegment(PathSegment ps, android.graphics.Path p) {
    // Picks the drawing method by segment type. A segment type not listed adds nothing to the path
    // and leaves _lastSegmentPoint unchanged.
    switch (ps.getType()) {
    case LINE:
      renderLineSegment((LineSegment)ps, p);
      break;
    case BEZIER:
      renderBezierSegment((BezierSegment)ps, p);
      break;
    case POLYBEZIER:
      renderPolyBezierSegment((PolyBezierSegment)ps, p);
      break;
    case POLYLINE:
      renderPolyLineSegment((PolyLineSegment)ps, p);
      break;
    case ARC:
      renderArcSegment((ArcSegment)ps, p);
    }
  }

  private void renderBezierSegment(BezierSegment bs, android.graphics.Path p) {
    // Point1 and Point2 are the control points and Point3 is the end point, in the order
    // Path.cubicTo expects.
    p.cubicTo((float)bs.getPoint1().getX(), (float)bs.getPoint1().getY(), (float)bs.getPoint2().getX(), (float)bs.getPoint2().getY(), (float)bs.getPoint3().getX(), (float)bs.getPoint3().getY());

    if (this._trackBounds)
      UpdateBoundsFromBezier((float)this._lastSegmentPoint.getX(), (float)this._lastSegmentPoint.getY(), (float)bs.getPoint1().getX(), (float)bs.getPoint1().getY(), (float)bs.getPoint2().getX(), (float)bs.getPoint2().getY(), (float)bs.getPoint3().getX(), (float)bs.getPoint3().getY());

    this._lastSegmentPoint = bs.getPoint3();
  }

  private void renderPolyBezierSegment(PolyBezierSegment pbs, android.graphics.Path p)
  {
    // Points are read in groups of three (control 1, control 2, end), and each group becomes one
    // cubic curve.
    int iCount = pbs.getPoints().getCount();
    Point cP2 = null;
    Point midPoint = null;
    Point cP1 = null;

    cP1 = (cP2 = midPoint = this._lastSegmentPoint);

    PointCollection pointCollection = pbs.getPoints();

    // A trailing group of one or two points is skipped. With 7 points, i=0 and i=3 draw curves,
    // and i=6 is skipped because i+1 is 7, which is not less than 7.
    for (int i = 0; i < iCount; i += 3) {
      if (i + 1 >= iCount) {
        continue;
      }
      if (i + 2 >= iCount) {
        continue;
      }
      cP1 = pointCollection.getItem(i);

      midPoint = pointCollection.getItem(i + 1);

      cP2 = pointCollection.getItem(i + 2);

      p.cubicTo((float)cP1.getX(), (float)cP1.getY(), (float)midPoint.getX(), (float)midPoint.getY(), (float)cP2.getX(), (float)cP2.getY());

      // While tracking, the pen advances after each curve so that the next curve's bounds start
      // from this curve's end.
      if (this._trackBounds) {
        UpdateBoundsFromBezier((float)this._lastSegmentPoint.getX(), (float)this._lastSegmentPoint.getY(), (float)cP1.getX(), (float)cP1.getY(), (float)midPoint.getX(), (float)midPoint.getY(), (float)cP2.getX(), (float)cP2.getY());

        this._lastSegmentPoint = cP2;
      }
    }
    // Ends at the last point of the last full group. If no group was complete, cP2 still holds the
    // pen position from before the segment.
    this._lastSegmentPoint = cP2;
  }

  // widens the tracked bounds by the arc end points and the axis extremes the arc passes
  private void UpdateBoundsFromArc(Point c, double startAngle, double endAngle, double radius, boolean counterClockwise) {
    // The center is added as well, so the resulting box always contains the arc's center as well
    // as its end points.
    List__1 arcPoints = new List__1(new TypeInfo(Point.class));
    arcPoints.add(c);

    // Canvas coordinates have y pointing down, so positive angles turn clockwise on screen: 90
    // degrees (π/2) is the point below the center.
    arcPoints.add(new Point(c.getX() + Math.cos(startAngle) * radius, c.getY() + Math.sin(startAngle) * radius));

    arcPoints.add(new Point(c.getX() + Math.cos(endAngle) * radius, c.getY() + Math.sin(endAngle) * radius));

    // Angles are in radians. The loops below bring both angles into 0..2π, including values raised
    // by 2π in renderArcSegment, so axis crossings can be tested by simple comparisons.
    double zeroDegrees = 0.0D; double ninetyDegrees = 1.5707963267948966D; double oneEightyDegrees = 3.141592653589793D; double twoSeventyDegrees = 4.71238898038469D; double threeSixtyDegrees = 6.283185307179586D;

    while (startAngle < 0.0D) startAngle += threeSixtyDegrees;
    while (startAngle > threeSixtyDegrees) startAngle -= threeSixtyDegrees;

    while (endAngle < 0.0D) endAngle += threeSixtyDegrees;
    while (endAngle > threeSixtyDegrees) endAngle -= threeSixtyDegrees;

    if (counterClockwise) {
      // For a counterclockwise sweep, a start angle below the end angle means the arc wraps
      // through 0, so the 0-radian (rightmost) point is included.
      if (((zeroDegrees > endAngle) && (zeroDegrees < startAngle)) || ((threeSixtyDegrees > endAngle) && (threeSixtyDegrees < startAngle)) || (startAngle < endAngle))
      {
        arcPoints.add(new Point(c.getX() + Math.cos(zeroDegrees) * radius, c.getY() + Math.sin(zeroDegrees) * radius));
      }

      // The 90, 180 and 270 degree extremes are added when they lie strictly between the end and
      // start angles.
      if ((ninetyDegrees > endAngle) && (ninetyDegrees < startAngle)) {
        arcPoints.add(new Point(c.getX() + Math.cos(ninetyDegrees) * radius, c.getY() + Math.sin(ninetyDegrees) * radius));
      }

      if ((oneEightyDegrees > endAngle) && (oneEightyDegrees < startAngle)) {
        arcPoints.add(new Point(c.getX() + Math.cos(oneEightyDegrees) * radius, c.getY() + Math.sin(oneEightyDegrees) * radius));
      }

      if ((twoSeventyDegrees > endAngle) && (twoSeventyDegrees < startAngle))
        arcPoints.add(new Point(c.getX() + Math.cos(twoSeventyDegrees) * radius, c.getY() + Math.sin(twoSeventyDegrees) * radius));
    }
    else {
      // For a clockwise sweep the arc wraps through 0 when it ends below its start. Example: start
      // 350 degrees (about 6.11 rad) and end 10 degrees (about 0.17 rad) add the point at angle 0.
      if (((zeroDegrees > startAngle) && (zeroDegrees < endAngle)) || ((threeSixtyDegrees > startAngle) && (threeSixtyDegrees < endAngle)) || (endAngle < startAngle))
      {
        arcPoints.add(new Point(c.getX() + Math.cos(zeroDegrees) * radius, c.getY() + Math.sin(zeroDegrees) * radius));
      }

      if ((ninetyDegrees > startAngle) && (ninetyDegrees < endAngle)) {
        arcPoints.add(new Point(c.getX() + Math.cos(ninetyDegrees) * radius, c.getY() + Math.sin(ninetyDegrees) * radius));
      }

      if ((oneEightyDegrees > startAngle) && (oneEightyDegrees < endAngle)) {
        arcPoints.add(new Point(c.getX() + Math.cos(oneEightyDegrees) * radius, c.getY() + Math.sin(oneEightyDegrees) * radius));
      }

      if ((twoSeventyDegrees > startAngle) && (twoSeventyDegrees < endAngle)) {
        arcPoints.add(new Point(c.getX() + Math.cos(twoSeventyDegrees) * radius, c.getY() + Math.sin(twoSeventyDegrees) * radius));
      }

    }

    // Box of the collected points only, computed before it is merged into the shared bounds.
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;

    for (int i = 0; i < arcPoints.getCount(); i++) {
      Point point = (Point)arcPoints.getItem(i);

      minX = Math.min(minX, point.getX());
      minY = Math.min(minY, point.getY());

      maxX = Math.max(maxX, point.getX());
      maxY = Math.max(maxY, point.getY());
    }

    // Merging with Math.min and Math.max only grows the shared box, so earlier segments keep their
    // extent.
    this._minX = Math.min(this._minX, minX);
    this._minY = Math.min(this._minY, minY);

    this._maxX = Math.max(this._maxX, maxX);
    this._maxY = Math.max(this._maxY, maxY);

    this._validBounds = true;
  }

  private void renderArcSegment(ArcSegment arc, android.graphics.Path p) {
    // The arc starts at the current pen position, so a preceding segment or moveTo must have set
    // _lastSegmentPoint.
    Point prev = this._lastSegmentPoint;
    Point cur = arc.getPoint();

    boolean counterClockwise = arc.getSweepDirection() == SweepDirection.COUNTERCLOCKWISE;
    // The center comes from both end points and the size height, which is also used as the radius
    // for the bounds below.
    Point c = GeometryUtil.getCenterFromArcSegment(prev, cur, arc.getSize().getHeight(), counterClockwise, arc.getIsLargeArc());

    // Angles from the center to the start and end points, in radians within -π..π, as Math.atan2
    // returns them.
    double startAngle = Math.atan2(prev.getY() - c.getY(), prev.getX() - c.getX());
    double endAngle = Math.atan2(cur.getY() - c.getY(), cur.getX() - c.getX());

    // The two angles describe either the short arc or the long one around the circle. When the
    // large-arc flag equals smallArc, the flag asks for the other arc, so 2π is added to the
    // smaller angle. Example: start 0 and end π/2 with a large arc turn start into 2π, giving a
    // 270 degree sweep instead of 90.
    boolean smallArc = (Math.abs(endAngle - startAngle) < 3.141592653589793D);

    if (arc.getIsLargeArc() == smallArc) {
      if (startAngle < endAngle)
        startAngle += 6.283185307179586D;
      else {
        endAngle += 6.283185307179586D;
      }
    }

    // Path.arcTo takes degrees, and a positive sweep turns clockwise on the canvas.
    double degreeStart = (180.0D * startAngle / 3.141592653589793D);
    double degreeEnd = (180.0D * endAngle / 3.141592653589793D);
    double sweepAngle = Math.abs(degreeStart - degreeEnd);

    if (counterClockwise) {
      // A negative sweep makes arcTo turn counterclockwise.
      sweepAngle = (-sweepAngle);
    }

    // When the center or the radii cannot be computed (NaN), nothing is appended to the path. The
    // pen still moves to the arc's end point below.
    if (!((Double.isNaN(c.getX())) || (Double.isNaN(c.getY())) || (Double.isNaN(arc.getSize().getWidth())) || (Double.isNaN(arc.getSize().getHeight())) || (Double.isNaN(degreeStart)) || (Double.isNaN(degreeEnd))))
    {
      // The oval spans the size width horizontally and the size height vertically around the
      // center. Path.arcTo starts its arc at degreeStart on this oval and, when the path already
      // has points, first draws a line to that start.
      RectF rect = new RectF((float)(c.getX() - arc.getSize().getWidth()), (float)(c.getY() - arc.getSize().getHeight()), (float)(c.getX() + arc.getSize().getWidth()), (float)(c.getY() + arc.getSize().getHeight()));

      p.arcTo(rect, (float)degreeStart, (float)sweepAngle);

      if (this._trackBounds) {
        UpdateBoundsFromArc(c, startAngle, endAngle, arc.getSize().getHeight(), counterClockwise);
      }
    }

    // The pen moves to the arc's declared end point rather than to where the drawn arc actually
    // ended.
    this._lastSegmentPoint = arc.getPoint();
  }

  private void renderLineSegment(LineSegment line, android.graphics.Path p) {
    float fX = (float)line.getPoint().getX();
    float fY = (float)line.getPoint().getY();

    p.lineTo(fX, fY);

    this._lastSegmentPoint = line.getPoint();

    if (this._trackBounds) {
      double prevMaxX = this._maxX;
      double prevMaxY = this._maxY;
      double prevMinX = this._minX;
      double prevMinY = this._minY;
      // The float-rounded coordinates that were drawn are also the values used to widen the box.
      this._minX = (fX < prevMinX ? fX : prevMinX);
      this._minY = (fY < prevMinY ? fY : prevMinY);
      this._maxX = (fX > prevMaxX ? fX : prevMaxX);
      this._maxY = (fY > prevMaxY ? fY : prevMaxY);

      this._validBounds = true;
    }
  }

  private void renderPolyLineSegment(PolyLineSegment pls, android.graphics.Path p) {
    PointCollection points = pls.getPoints();
    int iCount = points.getCount();
    // The backing array is read directly, and only its first iCount entries are used.
    Point[] list = points.inner;

    // The tracking loop seeds its local extremes from the current shared box, so the result is the
    // union of the earlier bounds and every polyline point.
    if (this._trackBounds) {
      double minx = this._minX;
      double miny = this._minY;

      double maxx = this._maxX;
      double maxy = this._maxY;

      for (int i = 0; i < iCount; i++) {
        double xPoint = list[i].getX();
        double yPoint = list[i].getY();

        p.lineTo((float)xPoint, (float)yPoint);

        minx = (xPoint < minx ? xPoint : minx);
        miny = (yPoint < miny ? yPoint : miny);

        maxx = (xPoint > maxx ? xPoint : maxx);
        maxy = (yPoint > maxy ? yPoint : maxy);
      }

      this._minX = minx;
      this._minY = miny;

      this._maxX = maxx;
      this._maxY = maxy;

      this._validBounds = true;
    } else {
      for (int i = 0; i < iCount; i++) {
        p.lineTo((float)list[i]._x, (float)list[i]._y);
      }
    }
    // The pen ends at the last point of the collection.
    this._lastSegmentPoint = pls.getPoints().getItem(iCount - 1);
  }

  private void renderRectangleGeometry(RectangleGeometry rg, android.graphics.Path p) {
    // The rectangle is added as a separate closed clockwise subpath and does not move the pen or
    // _lastSegmentPoint.
    p.addRect((float)rg.getRect().getLeft(), (float)rg.getRect().getTop(), (float)rg.getRect().getLeft() + (float)rg.getRect().getWidth(), (float)rg.getRect().getTop() + (float)rg.getRect().getHeight(), android.graphics.Path.Direction.CW);

    if (this._trackBounds) {
      Rect r = rg.getRect();

      double prevMinX = this._minX;
      double prevMinY = this._minY;
      double prevMaxX = this._maxX;
      double prevMaxY = this._maxY;

      double minx = r.getLeft();
      // getRight and getBottom supply the far edges of the tracked box, while the drawn edges come
      // from left+width and top+height.
      double maxx = r.getRight();
      double miny = r.getTop();
      double maxy = r.getBottom();

      this._minX = (minx < prevMinX ? minx : prevMinX);
      this._minY = (miny < prevMinY ? miny : prevMinY);

      this._maxX = (maxx > prevMaxX ? maxx : prevMaxX);
      this._maxY = (maxy > prevMaxY ? maxy : prevMaxY);

      this._validBounds = true;
    }
  }

  private void renderLineGeometry(LineGeometry lg, android.graphics.Path p) {
    // Each line geometry starts its own subpath at its start point and does not update
    // _lastSegmentPoint.
    p.moveTo((float)lg.getStartPoint().getX(), (float)lg.getStartPoint().getY());
    p.lineTo((float)lg.getEndPoint().getX(), (float)lg.getEndPoint().getY());

    if (this._trackBounds) {
      Point start = lg.getStartPoint();
      Point end = lg.getEndPoint();

      double prevMinX = this._minX;
      double prevMinY = this._minY;
      double prevMaxX = this._maxX;
      double prevMaxY = this._maxY;

      // The line's own box is the per-axis minimum and maximum of its two end points, merged into
      // the shared box below.
      double minx = (start.getX() < end.getX() ? start.getX() : end.getX());

      double maxx = (start.getX() > end.getX() ? start.getX() : end.getX());

      double miny = (start.getY() < end.getY() ? start.getY() : end.getY());

      double maxy = (start.getY() > end.getY() ? start.getY() : end.getY());

      this._minX = (minx < prevMinX ? minx : prevMinX);
      this._minY = (miny < prevMinY ? miny : prevMinY);

      this._maxX = (maxx > prevMaxX ? maxx : prevMaxX);
      this._maxY = (maxy > prevMaxY ? maxy : prevMaxY);
      this._validBounds = true;
    }
  }

  @Override
  public void renderTextBlock(TextBlock lastRender)
  {
    // Only VISIBLE text is drawn. The fill brush gives the color, and the font paint gives the
    // typeface and size.
    if (lastRender.getVisibility() == Visibility.VISIBLE) {
      ensureFontPaint();

      // getPaint returns a shared Paint, so the typeface and size set next stay on that object for
      // later fills that use it.
      Paint p = getPaint(lastRender.getFill(), lastRender.getOpacity(), this._globalAlpha);

      p.setTypeface(this._fontPaint.getTypeface());
      p.setTextSize((float)this._fontSize);
      // Canvas.drawText positions the baseline, and Android's ascent is negative, so subtracting
      // it moves the baseline down. Example: top 20 with ascent -9 puts the baseline at 29, so the
      // text's top sits near y=20.
      double adjustedY = (lastRender.getCanvasTop() - p.getFontMetrics().ascent);

      this._context.drawText(lastRender.getText(), (float)lastRender.getCanvasLeft(), (float)adjustedY, p);
    }
  }

  @Override
  public void renderPolygon(Polygon e)
  {
    if (e.getVisibility() != Visibility.VISIBLE) {
      return;
    }
    // A missing or empty point list draws nothing; a single point yields a path of zero length.
    if ((e.getPoints() == null) || (e.getPoints().getCount() < 1)) {
      return;
    }
    android.graphics.Path p = new android.graphics.Path();

    Point first = e.getPoints().getItem(0);
    Brush fill = e.getFill();
    Brush stroke = e.getStroke();

    PointCollection points = e.getPoints();
    Point[] list = points.inner;
    this._trackBounds = (((fill != null) && (fill.isGradient)) || ((stroke != null) && (stroke.isGradient)));

    // The box covers this polygon's points only, starting from MAX_VALUE extremes, so bounds from
    // earlier shapes are discarded.
    if (this._trackBounds) {
      double minx = Double.MAX_VALUE;
      double maxx = -Double.MAX_VALUE;
      double miny = Double.MAX_VALUE;
      double maxy = -Double.MAX_VALUE;

      double xPoint = first.getX();
      double yPoint = first.getY();

      minx = (xPoint < minx ? xPoint : minx);
      miny = (yPoint < miny ? yPoint : miny);
      maxx = (xPoint > maxx ? xPoint : maxx);
      maxy = (yPoint > maxy ? yPoint : maxy);

      p.moveTo((float)xPoint, (float)yPoint);

      for (int i = 1; i < points.getCount(); i++) {
        xPoint = list[i].getX();
        yPoint = list[i].getY();

        p.lineTo((float)xPoint, (float)yPoint);

        minx = (xPoint < minx ? xPoint : minx);
        miny = (yPoint < miny ? yPoint : miny);

        maxx = (xPoint > maxx ? xPoint : maxx);
        maxy = (yPoint > maxy ? yPoint : maxy);
      }

      // This branch closes the subpath with close(), while the non-tracking branch below draws an
      // explicit line back to the first point without closing.
      p.close();

      this._minX = minx;
      this._minY = miny;

      this._maxX = maxx;
      this._maxY = maxy;

      this._validBounds = true;
    }
    else {
      // The points are read through getItem here, unlike the tracking branch, which reads the
      // backing array directly.
      p.moveTo((float)e.getPoints().getItem(0).getX(), (float)e.getPoints().getItem(0).getY());

      for (int i = 1; i < e.getPoints().getCount(); i++) {
        p.lineTo((float)e.getPoints().getItem(i).getX(), (float)e.getPoints().getItem(i).getY());
      }

      p.lineTo((float)e.getPoints().getItem(0).getX(), (float)e.getPoints().getItem(0).getY());
    }

    if (e.getFill() != null) {
      this._context.drawPath(p, getPaint(e.getFill(), e.getOpacity(), this._globalAlpha));
    }
    if (e.getStroke() != null)
      this._context.drawPath(p, getStrokePaint(e.getStroke(), e.getStrokeThickness(), e.getOpacity(), this._globalAlpha));
  }

  @Override
  public void renderPolyline(Polyline e)
  {
    if (e.getVisibility() != Visibility.VISIBLE) {
      return;
    }
    if ((e.getPoints() == null) || (e.getPoints().getCount() < 1)) {
      return;
    }
    android.graphics.Path p = new android.graphics.Path();

    Point first = e.getPoints().getItem(0);
    Brush fill = e.getFill();
    Brush stroke = e.getStroke();

    PointCollection points = e.getPoints();
    Point[] list = points.inner;
    this._trackBounds = (((fill != null) && (fill.isGradient)) || ((stroke != null) && (stroke.isGradient)));

    // Same bounds handling as renderPolygon, except that the path is left open, with no line back
    // to the first point.
    if (this._trackBounds) {
      double minx = Double.MAX_VALUE;
      double maxx = -Double.MAX_VALUE;
      double miny = Double.MAX_VALUE;
      double maxy = -Double.MAX_VALUE;

      double xPoint = first.getX();
      double yPoint = first.getY();

      minx = (xPoint < minx ? xPoint : minx);
      miny = (yPoint < miny ? yPoint : miny);
      maxx = (xPoint > maxx ? xPoint : maxx);
      maxy = (yPoint > maxy ? yPoint : maxy);

      p.moveTo((float)xPoint, (float)yPoint);

      for (int i = 1; i < points.getCount(); i++) {
        xPoint = list[i].getX();
        yPoint = list[i].getY();

        p.lineTo((float)xPoint, (float)yPoint);

        minx = (xPoint < minx ? xPoint : minx);
        miny = (yPoint < miny ? yPoint : miny);

        maxx = (xPoint > maxx ? xPoint : maxx);
        maxy = (yPoint > maxy ? yPoint : maxy);
      }

      this._minX = minx;
      this._minY = miny;

      this._maxX = maxx;
      this._maxY = maxy;

      this._validBounds = true;
    }
    else {
      p.moveTo((float)e.getPoints().getItem(0).getX(), (float)e.getPoints().getItem(0).getY());

      for (int i = 1; i < e.getPoints().getCount(); i++) {
        p.lineTo((float)e.getPoints().getItem(i).getX(), (float)e.getPoints().getItem(i).getY());
      }

    }

    if (e.getFill() != null) {
      this._context.drawPath(p, getPaint(e.getFill(), e.getOpacity(), this._globalAlpha));
    }
    if (e.getStroke() != null)
      this._context.drawPath(p, getStrokePaint(e.getStroke(), e.getStrokeThickness(), e.getOpacity(), this._globalAlpha));
  }

  @Override
  public void renderContentControl(DataTemplateRenderInfo pInfo, ContentControl container)
  {
    // Only COLLAPSED skips rendering here, so any other visibility still runs the template.
    if (container.getVisibility() == Visibility.COLLAPSED)
      return;
    DataTemplate template = container.getContentTemplate();

    if ((template == null) || (template.getRender() == null))
    {
      return;
    }
    // The template's render callback receives the canvas, the container's canvas position and its
    // content through pInfo, and does the drawing itself.
    pInfo.context = this._context;
    pInfo.xPosition = container.getCanvasLeft();
    pInfo.yPosition = container.getCanvasTop();
    pInfo.data = container.getContent();

    template.getRender().invoke(pInfo);
  }

  @Override
  public void renderTextBlockInRect(TextBlock lastRender, Rect clipRect)
  {
  }

  @Override
  public void applyTransform(Transform transform)
  {
    // Group children are applied from last to first. Each Canvas call acts on points before the
    // transforms already set, so the first child ends up acting on points first.
    if (TransformGroup.class.isInstance(transform)) {
      TransformGroup tfGroup = (TransformGroup)transform;
      int i = tfGroup.getChildren().getCount() - 1; for (int start = -1; i > start; i--) {
        applyTransform(tfGroup.getChildren().getItem(i));
      }
    }
    else if (TranslateTransform.class.isInstance(transform)) {
      TranslateTransform translate = (TranslateTransform)transform;

      this._context.translate((float)translate.getX(), (float)translate.getY());
    }
    else if (RotateTransform.class.isInstance(transform)) {
      RotateTransform rotate = (RotateTransform)transform;

      // Moving to the center, rotating by the angle in degrees and moving back rotates the canvas
      // around (centerX, centerY) rather than around the origin. Transform types not listed here
      // are ignored.
      this._context.translate((float)rotate.getCenterX(), (float)rotate.getCenterY());
      this._context.rotate((float)rotate.getAngle());

      this._context.translate((float)-rotate.getCenterX(), (float)-rotate.getCenterY());
    }
  }

  @Override
  public void applyStyle(Shape shape, Style style)
  {
  }

  @Override
  public void renderLine(Line lastRender)
  {
    if (lastRender.getVisibility() != Visibility.VISIBLE) {
      return;
    }
    Brush fill = lastRender.getFill();
    Brush stroke = lastRender.getStroke();
    this._trackBounds = (((fill != null) && (fill.isGradient)) || ((stroke != null) && (stroke.isGradient)));

    // The bounds are reset just before being read, so the result holds only this line's end
    // points.
    if (this._trackBounds) {
      // The box is reset here just as it is in renderPath, so earlier shapes do not widen a line's
      // gradient.
      this._minX = Double.MAX_VALUE;
      this._maxX = -Double.MAX_VALUE;
      this._minY = Double.MAX_VALUE;
      this._maxY = -Double.MAX_VALUE;

      double prevMinX = this._minX;
      double prevMinY = this._minY;
      double prevMaxX = this._maxX;
      double prevMaxY = this._maxY;

      double minx = (lastRender.getX1() < lastRender.getX2() ? lastRender.getX1() : lastRender.getX2());

      double maxx = (lastRender.getX1() > lastRender.getX2() ? lastRender.getX1() : lastRender.getX2());

      double miny = (lastRender.getY1() < lastRender.getY2() ? lastRender.getY1() : lastRender.getY2());

      double maxy = (lastRender.getY1() > lastRender.getY2() ? lastRender.getY1() : lastRender.getY2());

      this._minX = (minx < prevMinX ? minx : prevMinX);
      this._minY = (miny < prevMinY ? miny : prevMinY);

      this._maxX = (maxx > prevMaxX ? maxx : prevMaxX);
      this._maxY = (maxy > prevMaxY ? maxy : prevMaxY);
      this._validBounds = true;
    }
    // A fill brush is also drawn as a line, with a fill-style paint, and the stroke paint, if any,
    // draws over it.
    if (lastRender.getFill() != null) {
      this._context.drawLine((float)lastRender.getX1(), (float)lastRender.getY1(), (float)lastRender.getX2(), (float)lastRender.getY2(), getPaint(lastRender.getFill(), lastRender.getOpacity(), this._globalAlpha));
    }
    if (lastRender.getStroke() != null) {
      this._context.drawLine((float)lastRender.getX1(), (float)lastRender.getY1(), (float)lastRender.getX2(), (float)lastRender.getY2(), getStrokePaint(lastRender.getStroke(), lastRender.getStrokeThickness(), lastRender.getOpacity(), this._globalAlpha));
    }
  }

  @Override
  public Object setData(Object data)
  {
    // The argument must be an android.graphics.Canvas, since the cast throws for any other type.
    // The same canvas is returned.
    this._context = ((Canvas)data);

    return this._context;
  }

  @Override
  public Object getData()
  {
    return this._context;
  }

  @Override
  public void save()
  {
    // Canvas.save pushes the current matrix and clip; restore pops them, so the two calls must be
    // paired.
    this._context.save();
  }

  @Override
  public void scale(double left, double top)
  {
    // Scales the current canvas matrix by the x and y factors given in the two arguments.
    this._context.scale((float)left, (float)top);
  }

  @Override
  public void translate(double left, double top)
  {
    this._context.translate((float)left, (float)top);
  }

  @Override
  public void drawImage(Object imageElement, double x, double y, double width, double height, double opacity)
  {
  }

  @Override
  public void drawImage(Object imageElement, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh, double opacity)
  {
  }

  @Override
  public void setRectangleClip(Rect rect)
  {
    // clipRect intersects with the existing clip, so clips only shrink until restore pops them.
    this._context.clipRect((float)rect.getLeft(), (float)rect.getTop(), (float)rect.getLeft() + (float)rect.getWidth(), (float)rect.getTop() + (float)rect.getHeight());
  }

  @Override
  public void restore()
  {
    this._context.restore();
  }

  @Override
  public void clearRectangle(double left, double top, double width, double height)
  {
    // Clears the given rectangle within the current clip area.
    this._context.save();
    // Save and restore around the clip keep this temporary clip from narrowing later drawing.
    this._context.clipRect((float)left, (float)top, (float)(left + width), (float)(top + height));
    // CLEAR mode sets every pixel inside the clip to fully transparent, whatever color is given.
    this._context.drawColor(0, PorterDuff.Mode.CLEAR);
    this._context.restore();
  }

  @Override
  public int[] getPixelAt(int left, int top)
  {
    return new int[0];
  }

  @Override
  public void setFont(String font)
  {
    // The new string is stored even when it is null; a null font keeps the previous family, size
    // and font paint.
    this._font = font;

    // The comparison uses references, so an equal string held in a different object is parsed
    // again, which only costs a rebuild.
    if ((this._font != null) && (this._font != this._lastFont)) {
      this._lastFont = this._font;

      // font strings have the form "family;size"
      String[] split = this._font.split(";");
      // Missing parts fall back to the constructor defaults. "Arial;14" gives family Arial and
      // size 14, and "Arial" alone keeps the default size.
      String fontFamily = "Verdana";
      double fontSize = APIHelpers.toPixelUnits(2, 12.0D);

      if (split.length > 0) {
        fontFamily = split[0];
      }
      if (split.length > 1) {
        // A size part that is not a number makes Double.parseDouble throw NumberFormatException
        // before any field changes.
        fontSize = Double.parseDouble(split[1]);
      }
      this._fontFamily = fontFamily;
      this._fontSize = fontSize;
      // Clearing the font paint before ensureFontPaint makes it rebuild with the new family and
      // size immediately.
      this._fontPaint = null;
      ensureFontPaint();
    }
  }

  private void ensureFontPaint() {
    // Builds the font paint only when none exists, so repeated text calls reuse it until setFont
    // clears it.
    if (this._fontPaint == null) {
      Brush pBlack = new Brush();
      pBlack.setFill("black");

      // getPaint returns one of the shared Paint objects rather than a new one, so _fontPaint
      // refers to that shared object.
      this._fontPaint = getPaint(pBlack, 1.0D, this._globalAlpha);

      // Style 0 is Typeface.NORMAL; the family name is looked up by Typeface.create.
      this._fontPaint.setTypeface(Typeface.create(this._fontFamily, 0));
      this._fontPaint.setTextSize((float)this._fontSize);
    }
  }

  @Override
  public String getFont()
  {
    // Without an explicit font, this builds and caches "family;size" from the current values, such
    // as "Verdana;" followed by the size as a double, the same format setFont parses.
    if (this._font == null) {
      this._font = (this._fontFamily + ';' + this._fontSize);
    }
    return this._font;
  }

  @Override
  public double measureTextWidth(String string)
  {
    // Returns 0 until setFont has stored a non-null font, even though default family and size
    // exist.
    if (this._font == null) {
      return 0.0D;
    }
    ensureFontPaint();

    // The width comes from the font paint's typeface and size, in the same pixel units as drawing.
    return this._fontPaint.measureText(string);
  }

  @Override
  public void setOpacity(double opacity) {
    // Takes effect for paints obtained after this call; the cached font paint keeps the alpha it
    // was built with.
    this._globalAlpha = opacity;
  }

  @Override
  public Object getUnderlyingContext()
  {
    return this._context;
  }

  @Override
  public void enableDropShadow(String color, double x, double y, double blur)
  {
  }

  @Override
  public void disableDropShadow()
  {
  }
}
