/*
 * A static registry maps non-empty channel names to shared SyncLink instances, and the operations
 * here move a chart into a link, out of it, or from one link to another. Joining makes sure the
 * chart has a link, either the channel's or one of its own, and appears once in that link's chart
 * list. Changing channel first leaves the old link, then joins again under the new name.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerImplementation;

import java.util.HashMap;

/**
 * Charts with the same sync channel share one SyncLink; a chart without a channel keeps a link of
 * its own. A chart detached from the UI leaves its link until it is attached again.
 */
public class SyncManager
{
	/**
	 * Shared by all charts in the process. An entry is removed only by leave, once its link has no
	 * charts left.
	 */
	private static final HashMap<String, SyncLink> channels = new HashMap<String, SyncLink>();

	public static SyncSettings getSyncSettings(SeriesViewerImplementation chart)
	{
		return chart == null ? null : chart.getSyncSettings();
	}

	public static void ensureSyncChannel(SeriesViewerImplementation chart)
	{
		String channel = chart.getSyncChannel();
		if (channel != null && channel.length() > 0)
		{
			SyncLink link = channels.get(channel);
			if (link == null)
			{
				// The first chart on a channel brings its existing link along, so charts already
				// linked to it stay linked.
				link = chart.getActualSyncLink() != null ? chart.getActualSyncLink() : new SyncLink();
				channels.put(channel, link);
			}
			if (chart.getActualSyncLink() != link)
				chart.setActualSyncLink(link);
		}
		else if (chart.getActualSyncLink() == null)
		{
			chart.setActualSyncLink(new SyncLink());
		}
		// The contains check keeps repeated calls from adding the chart to the list twice.
		if (!chart.getActualSyncLink().getChartsInternal().contains(chart))
			chart.getActualSyncLink().getChartsInternal().add(chart);
	}

	public static void suspendSyncChannel(SeriesViewerImplementation chart)
	{
		leave(chart, chart.getSyncChannel());
	}

	private static void leave(SeriesViewerImplementation chart, String channel)
	{
		SyncLink link = chart.getActualSyncLink();
		if (link == null)
			return;
		link.getChartsInternal().remove(chart);
		// The registry entry is removed only if it still points at this link, so leaving an
		// unregistered link never removes the channel's current link.
		if (channel != null && link.getCharts().getCount() == 0 && channels.get(channel) == link)
			channels.remove(channel);
	}

	/**
	 * Moves the chart out of the old channel's shared link into a link of its own or the new
	 * channel's link.
	 */
	public static void changeSyncChannel(SeriesViewerImplementation chart, String oldChannel, String newChannel)
	{
		leave(chart, oldChannel);
		// After leave, the chart still holds the old shared link, so a fresh link is set first.
		// Otherwise ensureSyncChannel would reuse the old channel's link, either registering it
		// under the new name or rejoining it when the new name is empty.
		if (oldChannel != null && oldChannel.length() > 0)
			chart.setActualSyncLink(new SyncLink());
		ensureSyncChannel(chart);
	}
}
