/*
 * Getting and releasing both take the same items source, so each get can be matched by a release
 * of that same source.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.collections.IEnumerable;

/**
 * Hands out one shared fast items source per items source, counting its users.
 */
public interface IFastItemsSourceProvider
{
	IFastItemsSource getFastItemsSource(IEnumerable itemsSource);

	IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource);
}
