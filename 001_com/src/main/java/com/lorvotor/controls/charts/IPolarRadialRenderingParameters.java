/*
 * A centre point plus the angle and length ranges for polar or radial drawing.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public interface IPolarRadialRenderingParameters
{
	Point getCenter();

	double getMinAngle();

	double getMaxAngle();

	double getMinLength();

	double getMaxLength();
}
