/*
 * A render first runs the schedulers this one depends on, re-sorts the views only when that is
 * marked, and then makes three passes over a snapshot of the views: preRender, undirty,
 * postRender. The _scheduled and _rendering flags carry state between calls and stop duplicate or
 * re-entrant renders.
 */
package com.lorvotor.controls;

import com.lorvotor.ComponentContainer;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects views that draw on shared rendering contexts and renders them in index order. Once any
 * registered view is dirty, all of them are redrawn, because the first one clears the shared
 * surface. A scheduled render runs on the container's next redraw; flush renders at once.
 */
public class CanvasRenderScheduler
{
	private List<ISchedulableRender> _renderables = new ArrayList<ISchedulableRender>();
	private List<CanvasRenderScheduler> _dependsOn = new ArrayList<CanvasRenderScheduler>();
	private ComponentContainer _container;
	private boolean _sortDirty;
	/**
	 * True from a schedule call until a render starts; it also remembers a request made while no
	 * container was set.
	 */
	private boolean _scheduled;
	/**
	 * Blocks re-entry, including through a cycle in dependsOn, which would otherwise recurse
	 * without end.
	 */
	private boolean _rendering;

	public ComponentContainer setContainer(ComponentContainer value)
	{
		this._container = value;
		// A request made before a container existed is replayed now; the flag is cleared first
		// because schedule returns early while it is set.
		if (this._scheduled && value != null)
		{
			this._scheduled = false;
			this.schedule();
		}
		return value;
	}

	/**
	 * Schedulers rendered before this one whenever this one renders.
	 */
	public List<CanvasRenderScheduler> getDependsOn()
	{
		return this._dependsOn;
	}

	public void register(ISchedulableRender renderable)
	{
		if (!this._renderables.contains(renderable))
		{
			this._renderables.add(renderable);
			this._sortDirty = true;
		}
	}

	public void unRegister(ISchedulableRender renderable)
	{
		this._renderables.remove(renderable);
	}

	/**
	 * The render order is recomputed from the views' indexes before the next render.
	 */
	public void sortDirty()
	{
		this._sortDirty = true;
	}

	/**
	 * Renders on the container's next redraw; repeated calls before it runs collapse into one.
	 */
	public void schedule()
	{
		if (this._scheduled)
		{
			return;
		}
		this._scheduled = true;
		if (this._container != null)
		{
			this._container.makePending(new Action() {
				@Override
				public void invoke()
				{
					// A render that ran in between, for example through flush, has cleared the
					// flag, so this queued action then does nothing.
					if (CanvasRenderScheduler.this._scheduled)
					{
						CanvasRenderScheduler.this.render();
					}
				}
			});
		}
	}

	/**
	 * Schedules a render for a view drawing on the given contexts.
	 */
	public void schedule(RenderingContext context, RenderingContext hitContext)
	{
		// The contexts are not used; this behaves exactly like schedule().
		this.schedule();
	}

	/**
	 * Renders pending changes now and asks the container to show them.
	 */
	public void flush()
	{
		// invalidate is requested only when something was actually rendered, here or in a
		// dependency.
		if (this.render() && this._container != null)
		{
			this._container.invalidate();
		}
	}

	private boolean render()
	{
		if (this._rendering)
		{
			return false;
		}
		// Cleared before rendering, so a schedule call made by a view during this render queues a
		// fresh one.
		this._scheduled = false;
		this._rendering = true;
		try
		{
			boolean rendered = false;
			for (CanvasRenderScheduler dependency : this._dependsOn)
			{
				rendered |= dependency.render();
			}
			if (this._sortDirty)
			{
				this._sortDirty = false;
				Collections.sort(this._renderables, new Comparator<ISchedulableRender>() {
					@Override
					public int compare(ISchedulableRender a, ISchedulableRender b)
					{
						return Integer.compare(a.getIndex(), b.getIndex());
					}
				});
			}
			boolean anyDirty = false;
			for (ISchedulableRender renderable : this._renderables)
			{
				anyDirty |= renderable.getIsDirty();
			}
			if (!anyDirty)
			{
				return rendered;
			}
			// Iterates a copy, so views registered or removed from callbacks take effect on the
			// next render.
			List<ISchedulableRender> toRender = new ArrayList<ISchedulableRender>(this._renderables);
			for (ISchedulableRender renderable : toRender)
			{
				renderable.preRender();
			}
			for (int i = 0; i < toRender.size(); i++)
			{
				// Only index 0 gets true; e.g. with three views the flags are true, false, false.
				toRender.get(i).undirty(i == 0);
			}
			for (ISchedulableRender renderable : toRender)
			{
				renderable.postRender();
			}
			return true;
		}
		finally
		{
			this._rendering = false;
		}
	}
}
