/*
 * Static geometry helpers for Rect: center, area, squared distances, containment and overlap
 * tests, inflating, rounding, viewport normalizing, corners and the bounding box of a rotated
 * rect. inflate(rect, dx, dy), round and both normalize overloads change the Rect passed in and
 * return that same instance, while the other Rect-returning methods build a new one, except that
 * duplicate and getInflated return an empty input itself. The distance queries all reduce to the
 * private point-to-rect helper.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

	public class RectUtil
	{
		/**
		 * An empty rect yields (NaN, NaN), which then spreads through any arithmetic done with the
		 * result.
		 */
		public static Point getCenter(Rect rect)
		{
			if (rect.getIsEmpty())
			{
				return new Point(Double.NaN, Double.NaN);
			}
			return new Point(0.5 * (rect._left + rect._right), 0.5 * (rect._bottom + rect._top));
		}

		public static double getArea(Rect rect)
		{
			if (rect.getIsEmpty())
			{
				return 0.0;
			}
			return rect._width * rect._height;
		}

		public static Rect duplicate(Rect rect)
		{
			if (rect.getIsEmpty())
			{
				return rect;
			}
			return new Rect(rect._left, rect._top, rect._width, rect._height);
		}

		/**
		 * Returns where the ray from the rect's center toward the given point crosses the border,
		 * or the point itself if the rect contains it. Example: rect (0, 0, 10, 4) and point (20,
		 * 2) give v = (15, 0), d = -1/3 and _y = 2, which is inside the span, and d < 0 picks the
		 * right edge, giving (10, 2).
		 */
		public static Point getLeader(Rect rect, Point center)
		{
			//if the point is inside rect, return the point
			if (rect.containsPoint(center))
			{
				return center;
			}

			Point rectCenter = new Point(rect._left + 0.5 * rect._width, rect._top + 0.5 * rect._height);

			//the vector from rectCenter to point
			Point v = new Point(center.getX() - rectCenter.getX(), center.getY() - rectCenter.getY());
			// When vx is 0, or the side crossing misses the vertical span, the top or bottom edge
			// is used instead; the strict bounds below send an exact corner hit there too.
			if (v.getX() != 0.0)
			{
				// d is the ray parameter at the left edge and is positive only when v points left;
				// the right edge lies as far on the other side of the center, so it is reached at
				// -d.
				double d = (rect._left - rectCenter.getX()) / v.getX();
				double _y = rectCenter.getY() + d * v.getY();
				if (_y > rect._top && _y < rect._bottom)
				{
					return (d > 0.0) ? (new Point(rect._left, _y)) : (new Point(rect._right, rectCenter.getY() - d * v.getY()));
				}
			}

			// _d mirrors d: it is positive only when v points toward smaller y, which selects the
			// top edge, and otherwise the bottom edge is reached at -_d.
			double _d = (rect._top - rectCenter.getY()) / v.getY();
			double _x = rectCenter.getX() + _d * v.getX();
			return (_d > 0.0) ? (new Point(_x, rect._top)) : (new Point(rectCenter.getX() - _d * v.getX(), rect._bottom));
		}

		/**
		 * Empty rects give NaN here but positive infinity in the rect-to-rect overload.
		 */
		public static double getDistanceSquared(Rect rect, Point point)
		{
			if (rect.getIsEmpty())
			{
				return Double.NaN;
			}
			return getDistanceSquared(rect, point.getX(), point.getY());
		}

		/**
		 * Takes the smallest squared distance from any corner of either rect to the other rect.
		 * Each further check runs only while the best value is above zero, since zero cannot be
		 * improved on.
		 */
		public static double getDistanceSquared(Rect rect1, Rect rect2)
		{
			if (rect1.getIsEmpty())
			{
				return Double.POSITIVE_INFINITY;
			}
			double distance = getDistanceSquared(rect1, rect2._left, rect2._top);
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect1, rect2._left, rect2._bottom));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect1, rect2._right, rect2._bottom));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect1, rect2._right, rect2._top));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect2, rect1._left, rect1._top));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect2, rect1._left, rect1._bottom));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect2, rect1._right, rect1._bottom));
			}
			if (distance > 0.0)
			{
				distance = Math.min(distance, getDistanceSquared(rect2, rect1._right, rect1._top));
			}
			return distance;
		}

		/**
		 * Squared distance from (x, y) to the rect, 0 inside it. After the origin moves to the
		 * top-left corner, an offset within 0..size drops to 0, one beyond the size loses the
		 * size, and a negative one stays. With width 10: x 4 gives scaleW 40 < 100 and becomes 0,
		 * x 15 becomes 5, and x -3 stays -3.
		 */
		private static double getDistanceSquared(Rect rect, double x, double y)
		{
			//translate to 0,0
			x -= rect._left;
			y -= rect._top;

			double scaleW = rect._width * x;
			double scaleH = rect._height * y;

			//remove the part of the offset that lies within the rect's extent
			if (scaleW > 0.0)
			{
				if (scaleW < rect._width * rect._width)
				{
					x -= scaleW / (rect._width * rect._width) * rect._width;
				}
				else
				{
					x -= rect._width;
				}
			}

			if (scaleH > 0.0)
			{
				if (scaleH < rect._height * rect._height)
				{
					y -= scaleH / (rect._height * rect._height) * rect._height;
				}
				else
				{
					y -= rect._height;
				}
			}

			return x * x + y * y;
		}

		/**
		 * Edges are inclusive, so a rect contains an equal copy of itself; an empty rect on either
		 * side gives false.
		 */
		public static boolean contains(Rect rect, Rect rect2)
		{
			if (rect.getIsEmpty() || rect2.getIsEmpty())
			{
				return false;
			}
			if (rect._left > rect2._left)
			{
				return false;
			}
			if (rect._right < rect2._right)
			{
				return false;
			}
			if (rect._top > rect2._top)
			{
				return false;
			}
			if (rect._bottom < rect2._bottom)
			{
				return false;
			}
			return true;
		}

		/**
		 * Comparisons are strict, so rects that merely touch at an edge or a corner count as
		 * intersecting.
		 */
		public static boolean intersectsWith(Rect rect1, Rect rect2)
		{
			if (rect1.getIsEmpty() || rect2.getIsEmpty())
			{
				return false;
			}
			if (rect1._right < rect2._left)
			{
				return false;
			}
			if (rect1._left > rect2._right)
			{
				return false;
			}
			if (rect1._top > rect2._bottom)
			{
				return false;
			}
			if (rect1._bottom < rect2._top)
			{
				return false;
			}
			return true;
		}

		/**
		 * Touching or disjoint rects give 0 because one span is then zero or negative; (0, 0, 10,
		 * 10) and (5, 5, 10, 10) overlap 5 by 5, giving 25.
		 */
		public static double intersectionArea(Rect rect1, Rect rect2)
		{
			if (rect1.getIsEmpty() || rect2.getIsEmpty())
			{
				return 0.0;
			}
			double x = Math.min(rect1._right, rect2._right) - Math.max(rect1._left, rect2._left);
			if (x <= 0.0)
			{
				return 0.0;
			}
			double y = Math.min(rect1._bottom, rect2._bottom) - Math.max(rect1._top, rect2._top);
			if (y <= 0.0)
			{
				return 0.0;
			}
			return x * y;
		}

		/**
		 * Negative amounts shrink the copy, with width and height floored at 0.
		 */
		public static Rect getInflated(Rect rect, double dx, double dy)
		{
			if (rect.getIsEmpty())
			{
				return rect;
			}
			return new Rect(rect._x - dx, rect._y - dy, Math.max(0.0, rect._width + 2.0 * dx), Math.max(0.0, rect._height + 2.0 * dy));
		}

		/**
		 * Changes rect itself and floors the size at 1 rather than 0: width 4 with dx -3 gives -2,
		 * which is stored as 1.
		 */
		public static Rect inflate(Rect rect, double dx, double dy)
		{
			rect.setX(rect._x - dx);
			rect.setY(rect._y - dy);
			double offsetWidth = rect._width + 2.0 * dx;
			double offsetHeight = rect._height + 2.0 * dy;
			rect.setWidth(offsetWidth > 1.0 ? offsetWidth : 1.0);
			rect.setHeight(offsetHeight > 1.0 ? offsetHeight : 1.0);
			return rect;
		}

		//inflates in all directions
		public static Rect inflate(Rect rect, double uniformValue)
		{
			// Unlike the other inflate, this leaves the argument unchanged and clamps at 0; the
			// amount is added once per side.
			double offsetX = rect._x - uniformValue;
			double offsetY = rect._y - uniformValue;
			double offsetWidthRaw = rect._width + uniformValue + uniformValue;
			double offsetHeightRaw = rect._height + uniformValue + uniformValue;
			double offsetWidth = offsetWidthRaw > 0.0 ? offsetWidthRaw : 0.0;
			double offsetHeight = offsetHeightRaw > 0.0 ? offsetHeightRaw : 0.0;
			return new Rect(offsetX, offsetY, offsetWidth, offsetHeight);
		}

		/**
		 * Math.round rounds halves toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2.
		 */
		public static Rect round(Rect rect)
		{
			rect.setX(Math.round(rect._x));
			rect.setY(Math.round(rect._y));
			rect.setWidth(Math.round(rect._width));
			rect.setHeight(Math.round(rect._height));
			return rect;
		}

		/**
		 * Matches only the all-zero rect, independently of getIsEmpty.
		 */
		public static boolean isNull(Rect rect)
		{
			if ((rect._x == 0.0) && (rect._y == 0.0) && (rect._width == 0.0) && (rect._height == 0.0))
			{
				return true;
			}
			return false;
		}

		public static Size size(Rect rect)
		{
			return new Size(rect._width, rect._height);
		}

		public static Rect normalize(Rect rect, Rect viewport)
		{
			return RectUtil.normalize(rect, RectUtil.size(viewport));
		}

		public static Rect normalize(Rect rect, Size viewportSize)
		{
			// scaled is the same object as rect, so the argument itself is rescaled: x 50 in a
			// viewport 200 wide becomes 0.25, and a zero viewport dimension gives infinite or NaN
			// values.
			Rect scaled = rect;
			                   
			scaled.setX(rect._x / viewportSize.getWidth());
			scaled.setY(rect._y / viewportSize.getHeight());
			scaled.setWidth(rect._width / viewportSize.getWidth());
			scaled.setHeight(rect._height / viewportSize.getHeight());
    
			return scaled;
		}
    
		public static Point getTopLeft(Rect rect)
		{
			return new Point(rect._x, rect._y);
		}
    
		public static Point getTopRight(Rect rect)
		{
			return new Point(rect._x + rect._width, rect._y);
		}
    
		public static Point getBottomLeft(Rect rect)
		{
			return new Point(rect._x, rect._y + rect._height);
		}
    
		public static Point getBottomRight(Rect rect)
		{
			return new Point(rect._x + rect._width, rect._y + rect._height);
		}
    
		public static List__1<Point> getCorners(final Rect rect)
		{
			List__1<Point> corners = new List__1<Point>(new TypeInfo(Point.class));
			corners.add(RectUtil.getTopLeft(rect));
			corners.add(RectUtil.getTopRight(rect));
			corners.add(RectUtil.getBottomRight(rect));
			corners.add(RectUtil.getBottomLeft(rect));
			return corners;
		}
    
		/**
		 * Rotations of 0 and 180 degrees leave the bounding box unchanged, while 90 and 270 swap
		 * width and height about the center, so (0, 0, 10, 4), centered at (5, 2), becomes (3, -3,
		 * 4, 10).
		 */
		public static Rect rotateAboutCenter(Rect rect, double degrees)
		{
			degrees = GeometryUtil.simplifyAngle(degrees);
			//Short Circuit
			if (degrees == 0 || degrees == 180)
			{
				return new Rect(rect._left, rect._top, rect._width, rect._height);
			}
			Point center = getCenter(rect);
			if (degrees == 90 || degrees == 270)
			{
				double left = rect._height / 2.0;
				double top = rect._width / 2.0;
				return new Rect(center.getX() - left, center.getY() - top, rect._height, rect._width);
			}
			return RectUtil.rotateAboutPoint(rect, center.getX(), center.getY(), degrees);
		}
    
		/**
		 * Rotates the four corners about (centerX, centerY) and returns their axis-aligned
		 * bounding box. The trackers start at the extreme doubles so that the first corner sets
		 * all four.
		 */
		public static Rect rotateAboutPoint(Rect rect, double centerX, double centerY, double degrees)
		{
			List__1<Point> corners = RectUtil.getCorners(rect);
			double angle = MathUtil.radians(degrees);
			double cos = Math.cos(angle);
			double sin = Math.sin(angle);
			double maxX = -Double.MAX_VALUE;
			double maxY = -Double.MAX_VALUE;
			double minX = Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			for (int i = 0; i < corners.getCount(); i++)
			{
				Point corner = ((Point[]) corners.inner)[i];
				double newX = (cos * (corner.getX() - centerX) - sin * (corner.getY() - centerY)) + centerX;
				double newY = (sin * (corner.getX() - centerX) + cos * (corner.getY() - centerY)) + centerY;
				minY = Math.min(minY, newY);
				minX = Math.min(minX, newX);
				maxX = Math.max(maxX, newX);
				maxY = Math.max(maxY, newY);
			}
			return new Rect(minX, minY, maxX - minX, maxY - minY);
		}
	}
