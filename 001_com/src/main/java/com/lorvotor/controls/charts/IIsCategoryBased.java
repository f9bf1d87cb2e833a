/*
 * Bundles the X and Y scalers, the bucketizer, the current category mode, the current mode 2
 * index, a collision detector and the high marker fidelity flag.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.util.IDetectsCollisions;

/**
 * A series placed on a category axis; the frame preparers read their inputs through this.
 */
public interface IIsCategoryBased
{
	CategoryMode getCurrentCategoryMode();

	ICategoryScaler getScaler();

	IScaler getYScaler();

	IBucketizer getBucketizer();

	int getCurrentMode2Index();

	IDetectsCollisions provideCollisionDetector();

	boolean getUseHighMarkerFidelity();
}
