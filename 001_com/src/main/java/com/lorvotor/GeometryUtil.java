/*
 * Static plane-geometry helpers used in layout: angle normalization, slopes, distances, points on
 * ellipses and circles, and the center of an arc through two points. Every method is pure and
 * returns a new value, Point or Tuple__2. findCenter builds on findRadialPoint, and
 * getCenterFromArcSegment builds on getSegmentLength. Angles are in degrees for simplifyAngle and
 * findRadialPoint, but in radians for angleFromSlope, pointOnEllipse and getAngleTo.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.uicore.Rect;

/** @hidden 
*/
public class GeometryUtil 
{
	public static double simplifyAngle(double angle)
	{
		// NaN and infinities are returned unchanged because the loops below would never end on an
		// infinity.
		if (Double.isNaN(angle) || Double.isInfinite(angle))
			return angle;

		// 360 itself stays 360 because the test is strict, while 370 becomes 10 and -30 becomes
		// 330.
		while (angle > 360)
		{
			angle -= 360;
		}
		while (angle < 0)
		{
			angle += 360;
		}
		return angle;
	}

	public static double angleFromSlope(double m)
	{
		// The result is in radians, between -π/2 and π/2.
		return Math.atan(m);
	}
	public static double slope(Point p1, Point p2)
	{
		// A vertical segment, where both x values are equal, divides by zero and yields an
		// infinity or NaN.
		return (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
	}
	public static double eccentricity(Rect bounds)
	{
		double a = bounds._width / 2;
		a = Math.pow(a, 2);
		double b = bounds._height / 2;
		b = Math.pow(b, 2);
		// Example: a 4 by 2 box gives a = 4 and b = 1, so the result is 1 - 1/4 = 0.75. A square
		// gives 0.
		double e = 1.0 - b/a;
		return e;
	}
	// Note: e = eccentricity, a = semimajor axis
	public static Point pointOnEllipse(double theta, double e, Point c, double a, double multi)
	{
		double cos = Math.cos(theta);
		double sin = Math.sin(theta);

		// theta is in radians. With e = 0 the denominator is 1 and r equals a, which traces a
		// circle of that radius before multi scales it.
		double num = Math.pow(a, 2) / (1 - e * Math.pow(cos, 2));
		double r = Math.sqrt(num);
		r *= multi;

		return new Point(r * cos + c.getX(), r * sin + c.getY());
	}
	public static Point findCenter(double boxWidth, double boxHeight, boolean isRadial, double startAngle, double donutRatio)
	{
		Point curPoint = new Point(boxWidth / 2, boxHeight / 2);
		Point curCenter;
		if (isRadial)
		{
			// donutRatio is passed as the radius, so the center moves away from the box middle by
			// that distance along startAngle.
			curCenter = GeometryUtil.findRadialPoint(curPoint, startAngle, donutRatio);
		}
		else
		{
			curCenter = curPoint;
		}
		return curCenter;
	}
	public static Point findRadialPoint(Point center, double angle, double radius)
	{
		// Degrees are converted to radians. y grows with the sine, so 90 degrees moves the point
		// toward larger y.
		double alpha = angle / 180.0 * Math.PI;
		double y = center.getY() + radius * (double)(Math.sin(alpha));
		double x = center.getX() + radius * (double)(Math.cos(alpha));
		return new Point(x, y);
	}
	public static Point pointAtDistance(Point start, Point end, double distance)
	{
		double dx = end.getX() - start.getX();
		double dy = end.getY() - start.getY();

		double len = Math.sqrt(dx * dx + dy * dy);

		// The direction is normalized to unit length, and equal start and end make len zero and
		// the result NaN. distance may be negative or longer than the segment, which places the
		// point before start or past end.
		dx /= len;
		dy /= len;

		double newX = start.getX() + dx * distance;
		double newY = start.getY() + dy * distance;

		return new Point(newX, newY);

	}
	public static double getSegmentLength(Point p1, Point p2)
	{
		double x = Math.abs(p2.getX() - p1.getX());
		double y = Math.abs(p2.getY() - p1.getY());
		return (double)(Math.sqrt((x * x) + (y * y)));
	}
	public static Point getCenterFromArcSegment(Point p1, Point p2, double radius, boolean clockwise, boolean isLargeArc)
	{
		Point midPoint = new Point((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);

		double chordLength = GeometryUtil.getSegmentLength(p1, p2);
		// This is Pythagoras on the half-chord: height is the distance from the chord midpoint to
		// the circle center.
		double lengthDif = radius * radius - (chordLength / 2) * (chordLength / 2);
		double height = (double)(Math.sqrt(lengthDif));
		if (Double.isNaN(height)) // the arc's radius is too small for an arc between these points
		{
			height = 0;
		}

		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();

		double dH1;
		double dV1;

		// The perpendicular (dy, -dx) or (-dy, dx) is chosen by whether exactly one of isLargeArc
		// and clockwise is set. Example: p1 (0,0), p2 (2,0), radius √2 and both flags false give
		// height 1, direction (0, 1) and center (1, 1).
		if (isLargeArc != clockwise)
		{
			// the arc is on the right side
			dH1 = dy;
			dV1 = -1 * dx;
		}
		else  // the arc is on the left side
		{
			dH1 = -1 * dy;
			dV1 = dx;
		}

		// Scaling by the larger component first keeps the squares in the length calculation from
		// overflowing or underflowing before the division to unit length.
		double maxNorm = Math.max(Math.abs(dH1), Math.abs(dV1));

		dH1 /= maxNorm;
		dV1 /= maxNorm;

		double length = Math.sqrt(dH1 * dH1 + dV1 * dV1);

		dH1 /= length;
		dV1 /= length;

		double dHlen = height * dH1;
		double dVlen = height * dV1;

		return new Point(midPoint.getX() + dHlen, midPoint.getY() + dVlen);
	}
	public static double getAngleTo(Point center, Point p)
	{
		double len = Math.sqrt(Math.pow(p.getX() - center.getX(), 2) + Math.pow(p.getY() - center.getY(), 2));
		// acos gives 0 to π from the x offset alone, and the y test below extends the range to 0
		// up to 2π. A point equal to center gives NaN.
		double a = Math.acos((p.getX() - center.getX()) / len);

		if (p.getY() - center.getY() < 0) // this is the third and fourth quadrants
			a = 2 * Math.PI - a;

		return a;
	}
	public static Tuple__2<Point, Point> getCircleIntersection(Point p0, Point p1, Point c0, double radius)
	{
		// Find the points where the line between p0 and p1 intersects 
		// a circle centered at c0 with the given radius.
		// If no points of intersection are found, both points are (NaN, NaN).

		double dx = p0.getX() - c0.getX();
		double dy = p0.getY() - c0.getY();

		double deltax = p1.getX() - c0.getX() - dx;
		double deltay = p1.getY() - c0.getY() - dy;

		double dA = deltax;
		double dB = deltay;

		// This is the line–circle intersection formula with coordinates shifted so that c0 is the
		// origin: dr is the segment length and dD is the cross product of the two shifted
		// endpoints. The line is treated as unbounded, so results can lie outside p0–p1.
		double dr = Math.sqrt(deltax * deltax + deltay * deltay);
		double dD = dx * (dy + deltay) - (dx + deltax) * dy;
		double dDiscriminant = radius * radius * dr * dr - dD * dD;
		if (dDiscriminant < 0)
		{
			return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class), new Point(Double.NaN, Double.NaN), new Point(Double.NaN, Double.NaN));
		}

		// The sign of dB counts as +1 when dB is zero, and both points are shifted back by c0. A
		// tangent line, with zero discriminant, yields the same point twice.
		double dxPlus = (dD * dB + dA * (dB < 0 ? -1 : 1) * Math.sqrt(dDiscriminant)) / (dr * dr);
		double dyPlus = (-1 * dD * dA + Math.abs(dB) * Math.sqrt(dDiscriminant)) / (dr * dr);
		double dxMinus = (dD * dB - dA * (dB < 0 ? -1 : 1) * Math.sqrt(dDiscriminant)) / (dr * dr);
		double dyMinus = (-1 * dD * dA - Math.abs(dB) * Math.sqrt(dDiscriminant)) / (dr * dr);

		return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class), new Point(dxPlus + c0.getX(), dyPlus + c0.getY()), new Point(dxMinus + c0.getX(), dyMinus + c0.getY()));
	}

}
