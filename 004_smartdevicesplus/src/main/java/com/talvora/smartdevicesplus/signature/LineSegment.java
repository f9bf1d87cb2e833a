/*
 * Pairs a start and an end TimedPoint as one straight segment, using public mutable fields.
 */
package com.talvora.smartdevicesplus.signature;

import com.talvora.smartdevicesplus.common.TimedPoint;

public final class LineSegment {
	
	public TimedPoint start;
	public TimedPoint end;
	
	public LineSegment(TimedPoint start, TimedPoint end) {
		this.start = start;
		this.end = end;	
	}
	
}
