/*
 * Immutable touch point stamped with its creation time in milliseconds, used to measure distance
 * and speed between two samples.
 */
package com.talvora.smartdevicesplus.common;

public final class TimedPoint
{
	public final float x;
	public final float y;
	public final long timestamp;

	public TimedPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
		this.timestamp = System.currentTimeMillis();
	}

	public float speedTo(TimedPoint endPoint)
	{
		float distance = distanceTo(endPoint);
		float timeDelta = this.timestamp - endPoint.timestamp;

		// The result is in units per millisecond and is positive when this point is newer than
		// endPoint. Zero distance over zero time gives NaN, which is returned as 0.
		float result = distance / timeDelta;

		return Float.isNaN(result) ? 0f : result;
	}

	public float distanceTo(TimedPoint endPoint)
	{
		double deltaX = endPoint.x - this.x;
		double deltaY = endPoint.y - this.y;

		return (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
	}
}
