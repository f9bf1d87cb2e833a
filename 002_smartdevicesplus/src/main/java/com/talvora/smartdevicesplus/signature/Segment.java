/*
 * Holds a line segment as a pair of publicly reassignable endpoint points.
 */
package com.talvora.smartdevicesplus.signature;

import com.talvora.smartdevicesplus.common.Point;

public final class Segment {
	public Point start;
	public Point end;
	
	/**
	 * Stores the given references directly, without copying or null checks.
	 */
	public Segment(Point start, Point end) {
		super();
		this.start = start;
		this.end = end;
	}
	
}
