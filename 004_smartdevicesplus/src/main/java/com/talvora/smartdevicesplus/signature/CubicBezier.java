/*
 * Holds the four points of a cubic Bézier curve and estimates its length by sampling. getLength
 * calls interpolate once per axis at eleven evenly spaced t values and adds up the straight
 * distances between consecutive samples.
 */
package com.talvora.smartdevicesplus.signature;

import com.talvora.smartdevicesplus.common.TimedPoint;

public final class CubicBezier {
	
	public TimedPoint startPoint;
	public TimedPoint controlPoint1;
	public TimedPoint controlPoint2;
	public TimedPoint endPoint;
	
	public CubicBezier(TimedPoint startPoint, TimedPoint controlPoint1, TimedPoint controlPoint2, TimedPoint endPoint) {
		this.startPoint = startPoint;
		this.controlPoint1 = controlPoint1;
		this.controlPoint2 = controlPoint2;
		this.endPoint = endPoint;		
	}
	
	/**
	 * Ten chords approximate the arc, so the sum can undercount curved spans. With start (0,0),
	 * controls (3,0) and (7,0), and end (10,0), every sample lies on the x axis and the result is
	 * 10.
	 */
	public float getLength() {
		int steps = 10;
		float length = 0;
		double cx = 0, cy = 0, px = 0, py = 0;
		int i;
		for (i = 0; i <= steps; i++) {
			float t = i / (float) steps;
			cx = interpolate(t, this.startPoint.x, this.controlPoint1.x, this.controlPoint2.x, this.endPoint.x);
			cy = interpolate(t, this.startPoint.y, this.controlPoint1.y, this.controlPoint2.y, this.endPoint.y);
			// The first sample (t = 0) only seeds px and py, because there is no earlier point to
			// measure from.
			if (i > 0) {
				double xdiff = cx - px;
				double ydiff = cy - py;
				length += Math.sqrt(xdiff * xdiff + ydiff * ydiff);
			}
			py = cy;
			px = cx;
		}
		return length;
	}

	public double interpolate(float t, float p0, float p1, float p2, float p3) {
		// Bernstein form of one coordinate. t = 0 gives p0, t = 1 gives p3, and t = 0.5 gives (p0
		// + 3·p1 + 3·p2 + p3) / 8.
		return p0 * (1.0 - t) * (1.0 - t) * (1.0 - t) + 3.0 * p1 * (1.0 - t) * (1.0 - t) * t + 3.0 * p2 * (1.0 - t) * t * t + p3 * t * t * t;
	}
	
}
