package com.talvora.smartdevicesplus.signature;

import com.talvora.smartdevicesplus.common.Point;

public final class BezierCurve {

	  public Point startPoint;
	  public Point controlPoint1;
	  public Point controlPoint2;
	  public Point endPoint;
	
	public BezierCurve(Point startPoint, Point controlPoint1, Point controlPoint2, Point endPoint) {
		this.startPoint = startPoint;
		this.controlPoint1 = controlPoint1;
		this.controlPoint2 = controlPoint2;
		this.endPoint = endPoint;
	}
	
	/**
	 * Approximates the curve length by summing 10 straight chords between points at t = 0, 0.1, …
	 * 1.
	 */
	public float getLength() {
		float length = 0;
		int steps = 10;
		double cX = 0;
		double cY = 0;
		double pX = 0;
		double pY = 0;
		for (int i = 0; i <= steps; i++) {
			float t = (float)i / (float)steps;
			cX = computeBezierCoordinate(t, this.startPoint.x, this.controlPoint1.x, this.controlPoint2.x, this.endPoint.x);
			cY = computeBezierCoordinate(t, this.startPoint.y, this.controlPoint1.y, this.controlPoint2.y, this.endPoint.y);
			if (i > 0) {
				double xDiff = cX - pX;
				double yDiff = cY - pY;
				length += Math.sqrt(xDiff * xDiff + yDiff * yDiff);
			}
			pX = cX;
			pY = cY;
		}
		return length;
	}
	
	/**
	 * At t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, so a from 0 to d = 8 with b = c =
	 * 0 gives 1.
	 */
	public double computeBezierCoordinate(float t, float a, float b, float c, float d) {
		// The general formula for a bezier curve is:
		// ct = (1-t)^3 * a + 3(1-t)^2 * b + 3(1-t)t^2 * c + t^3 * d
		// a is the start point of the coordinate, d is the end point, b and c are control points.
		return 
			((1.0 - t) * (1.0 - t) * (1.0 - t)) * a + 
			3.0 * ((1.0 - t) * (1.0 - t)) * t * b +
			3.0 * (1.0 - t) * (t * t) * c + 
			t * t * t * d;
	}
	
}
