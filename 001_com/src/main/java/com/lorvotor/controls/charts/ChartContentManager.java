/*
 * Tracks the chart's axes, series and backgrounds, each with one ContentInfo record, and batches
 * their redraws into passes. Content registers through subscribe, which creates its record on
 * first use and remembers series in registration order. refresh and rangeDirty mark a record and
 * call makePending, which asks the container to run doRefresh later. doRefresh tells the owner a
 * pass is starting, walks inOrder calling doRefresh on each record, then reports completion unless
 * a record scheduled another pass. The _pending flag links these steps: it is set when a pass is
 * scheduled and cleared just before the records are refreshed.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class ChartContentManager extends com.lorvotor.system.uicore.DependencyObject
{
	/**
	 * Receives the beforeContentRefresh and raiseRefreshCompleted calls around each pass; when it
	 * is null, doRefresh returns at once.
	 */
	private SeriesViewerImplementation _owner = null;
	
	/**
	 * One map per content type, keyed by the content object, so the same object can hold a
	 * separate record under each type. subscribe and unsubscribe fetch a bucket with getItem and
	 * no check, so they rely on the constructor having added every bucket.
	 */
	private Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>> _content = new Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>>(new TypeInfo(ChartContentType.class), new TypeInfo(Dictionary__2.class, new TypeInfo[] {}));
	
	
	/**
	 * Series in the order getInfo first saw them. inOrder walks this list rather than the SERIES
	 * map, so this order decides the series refresh order.
	 */
	private List__1<SeriesImplementation> _seriesList = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
	private List__1<SeriesImplementation> getSeriesList()
	{
		return this._seriesList;
	}
	private List__1<SeriesImplementation> setSeriesList(List__1<SeriesImplementation> value)
	{
		this._seriesList = value;
		return value;
	}
	/**
	 * While true, makePending does not schedule again, so many marks between passes cost a single
	 * pass.
	 */
	private boolean _pending = false;
	public ChartContentManager(SeriesViewerImplementation owner)
	{
		super();
		// Both flags start true and change only through their public setters.
		this.setFirstTime(true);
		this.setFirstMeasure(true);
		this._content.add(ChartContentType.SERIES, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.AXIS, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._content.add(ChartContentType.BACKGROUND, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		this._owner = owner;
	}
	/**
	 * Returns the existing record for the pair, or a new one. A second subscribe for the same pair
	 * replaces the refresh callback but keeps the record and its flags.
	 */
	public ContentInfo subscribe(ChartContentType type, DependencyObject content, Action__1<Boolean> refresh)
	{
		ContentInfo info = this.getInfo(type, content);
		info.setRefresh(refresh);
		return info;
	}
	
	/**
	 * Removing unknown content leaves the map unchanged. A series is also dropped from the shared
	 * series list, whatever type is given, so it leaves the series refresh order entirely.
	 */
	public void unsubscribe(ChartContentType type, DependencyObject content)
	{
		Dictionary__2<DependencyObject, ContentInfo> ofType = this._content.getItem(type);
		if (ofType.containsKey(content))
		{
			ofType.removeKey(content);
		}
		SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(content, SeriesImplementation.class);
		if (series != null && getSeriesList().contains(series))
		{
			getSeriesList().remove(series);
		}
	}
	
	private ComponentContainer _container;
	public ComponentContainer getContainer()
	{
		return this._container;
	}
	public ComponentContainer setContainer(ComponentContainer container)
	{
		this._container = container;
		return container;
	}
	
	public void makePending()
	{
		if (!this._pending)
		{
			// The flag is raised before the container check and lowered again if there is no
			// container, so a call made after setContainer can still schedule a pass.
			this._pending = true;
			if (this.getContainer() == null)
			{
				this._pending = false;
			}
			if (this.getContainer() != null)
			{
				// The container decides when this runs. doRefresh checks _pending again, so if
				// force already ran the pass, this callback does nothing.
				this.getContainer().makePending(new Action() {

					@Override
					public void invoke()
					{
						ChartContentManager.this.doRefresh();
					}
				
				});
			}
		}
	}
	
	/**
	 * Marks the record dirty and merges animation requests made before the pass: the first call
	 * sets doAnimation to its value, and later calls can only switch it off. Example:
	 * refresh(true) then refresh(false) leaves false, and refresh(false) then refresh(true) also
	 * leaves false.
	 */
	public void refresh(ChartContentType type, DependencyObject content, ContentInfo info, boolean animate)
	{
		ContentInfo contentInfo = info;
		if (!contentInfo.getIsDirty())
		{
			contentInfo.setDoAnimation(animate);
		}
		else
		{
			if (!animate)
			{
				contentInfo.setDoAnimation(false);
			}
		}
		// Only the change from clean to dirty schedules a pass; further calls on a dirty record
		// only adjust the animation flag.
		if (!contentInfo.getIsDirty())
		{
			contentInfo.setIsDirty(true);
			this.makePending();
		}
	}
	
        private boolean _previewRefreshPending;
	private boolean setPreviewRefreshPending(boolean value)
	{
		this._previewRefreshPending = value;
		return value;
	}
	private boolean getPreviewRefreshPending()
	{
		return this._previewRefreshPending;
	}
	
	
	/**
	 * Looks up the record or creates it on first use. A new record gets its content before it
	 * enters the map, and a series is appended to the series list only once, so registering it
	 * under another type does not repeat it in the refresh order.
	 */
	private ContentInfo getInfo(ChartContentType type, DependencyObject content)
	{
		Dictionary__2<DependencyObject, ContentInfo> ofType;
		ContentInfo info;
		
		ofType = null;
		info = null;
		
		ofType = this._content.getItem(type);
		// tryGetValue hands the value back through the wrapper, so it is read from infoParam after
		// the call.
		ByRefParam<ContentInfo> infoParam = new ByRefParam<ContentInfo>(info);
		boolean found = ofType.tryGetValue(content, infoParam);
		info = (ContentInfo)infoParam.value;
		if (!found)
		{
			info = new ContentInfo();
			info.setContent(content);
			ofType.add(content, info);
			SeriesImplementation series = (SeriesImplementation)Caster.dynamicCast(content, SeriesImplementation.class);
			if (series != null && !getSeriesList().contains(series))
			{
				getSeriesList().add(series);
			}
		}
		
		return info;
	}
	
	/**
	 * Runs the pass now instead of waiting for the container; it does nothing unless a pass is
	 * pending.
	 */
	public void force()
	{
		this.doRefresh();
	}
	private void doRefresh()
	{
		if (this._owner == null || this._content == null)
		{
			return;
		}
		if (!this._pending)
		{
			return;
		}
		if (this._owner != null)
		{
			this._owner.beforeContentRefresh();
		}
		// Cleared before the records run, so a record marked during this pass calls makePending
		// and gets a new pass scheduled rather than being lost.
		this._pending = false;
		IEnumerator__1<ContentInfo> allContent = this.inOrder().getEnumerator();
		while (allContent.moveNext())
		{
			ContentInfo info = allContent.getCurrent();
			info.doRefresh();
		}
		// If the pass scheduled another one, completion is left to that later pass, which reports
		// it only when nothing new was marked.
		if (!this._pending)
		{
			this._owner.raiseRefreshCompleted();
		}
	}
	// Yields the axes, then the non-annotation series, then the annotation layers, then the backgrounds.
	private IEnumerable__1<ContentInfo> inOrder()
	{
		// Each getEnumerator call builds a fresh InOrderState, so separate walks do not share
		// cursors.
		return new EnumerableImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class)) {

			@Override
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			@Override
			public IEnumerator__1<ContentInfo> getEnumerator()
			{
				InOrderState state;
				
			state = new InOrderState();
				
				return new EnumeratorImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
				{
					// step says where moveNext resumes. Each case does one stage and sets the next
					// step, and the loop keeps running cases until one yields by returning true or
					// step reaches -2.
					public int step = 0;
					public ContentInfo current;
		 
					public final Object getCurrentObject()
					{
						return this.current;
					}
					public final ContentInfo getCurrent()
					{
						return this.current;
					}
					
					public final boolean moveNext()
					{
					        while (true)
					        {
					            switch (this.step)
					            {
					                // Steps 0 to 4 walk the AXIS map values, yielding at step 2
					                // and testing for another axis at step 4.
					                case 0:
					                    // Start
					
					
					                    state.ofType = null;
					                    
					                    state.ofType = ChartContentManager.this._content.getItem(ChartContentType.AXIS);
					                    
					                    this.step = 1;
					                    break;
					
					                case 1:
					                        // AxisStart
					
					
					                    state.axisEnum = state.ofType.getValues().getEnumerator();
					                    
					                    this.step = 4;
					                    break;
					
					                case 2:
					                    // AxisStartLoop
					
					
					                    state.axisInfo = state.axisEnum.getCurrent();
					                    
					                    this.current = state.axisInfo;
					                    this.step = 3;
					                    return true;
					
					                case 3:
					                    // AxisAfterYield
					
					
					                    
					                    this.step = 4;
					                    break;
					
					                case 4:
					                    // AxisLoopCondition
					
					
					                    if (state.axisEnum.moveNext())
					                    {
					                        this.step = 2;
					                        break;
					                    }
					                    
					
					                    this.step = 5;
					                    break;
					
					                // Reached only after the last axis has been yielded, so the
					                // series records are gathered from the series list as it
					                // stands once the axes have been refreshed.
					                case 5:
					                    // AxisExit
					
					
					                    state.ofType = ChartContentManager.this._content.getItem(ChartContentType.SERIES);
					                    
					                    // Series records go into one list over two passes of the
					                    // series list, plain series first and annotation layers
					                    // second. Nothing is yielded until both passes finish.
					                    state.contentList = new List__1<ContentInfo>(new TypeInfo(ContentInfo.class));
					                    
					                    this.step = 6;
					                    break;
					
					                case 6:
					                    // SeriesStart
					
					
					                    state.seriesEnum = ChartContentManager.this.getSeriesList().getEnumerator();
					                    
					                    this.step = 11;
					                    break;
					
					                case 7:
					                    // SeriesStartLoop
					
					
					                    state.series = state.seriesEnum.getCurrent();
					                    
					                    this.step = 8;
					                    break;
					
					                case 8:
					                    // SeriesLoopBody
					
					
					                    if (!state.series.getIsAnnotationLayer())
					                    {
					                        this.step = 9;
					                        break;
					                    }
					                    
					
					                    this.step = 10;
					                    break;
					
					                case 9:
					                    // SeriesAdd
					
					
					                    state.contentList.add(state.ofType.getItem(state.series));
					                    
					                    this.step = 10;
					                    break;
					
					                case 10:
					                    // SeriesAfterAdd
					
					
					                    
					                    this.step = 11;
					                    break;
					
					                case 11:
					                    // SeriesLoopCondition
					
					
					                    if (state.seriesEnum.moveNext())
					                    {
					                        this.step = 7;
					                        break;
					                    }
					                    
					
					                    this.step = 12;
					                    break;
					
					                case 12:
					                    // SeriesExit
					
					
					                    
					                    this.step = 13;
					                    break;
					
					                case 13:
					                    // AnnotationStart
					
					
					                    state.annotationEnum = ChartContentManager.this.getSeriesList().getEnumerator();
					                    
					                    this.step = 18;
					                    break;
					
					                case 14:
					                    // AnnotationStartLoop
					
					
					                    state.annotationSeries = state.annotationEnum.getCurrent();
					                    
					                    this.step = 15;
					                    break;
					
					                case 15:
					                    // AnnotationLoopBody
					
					
					                    if (state.annotationSeries.getIsAnnotationLayer())
					                    {
					                        this.step = 16;
					                        break;
					                    }
					                    
					
					                    this.step = 17;
					                    break;
					
					                case 16:
					                    // AnnotationAdd
					
					
					                    state.contentList.add(state.ofType.getItem(state.annotationSeries));
					                    
					                    this.step = 17;
					                    break;
					
					                case 17:
					                    // AnnotationAfterAdd
					
					
					                    
					                    this.step = 18;
					                    break;
					
					                case 18:
					                    // AnnotationLoopCondition
					
					
					                    if (state.annotationEnum.moveNext())
					                    {
					                        this.step = 14;
					                        break;
					                    }
					                    
					
					                    this.step = 19;
					                    break;
					
					                case 19:
					                    // AnnotationExit
					
					
					                    
					                    this.step = 20;
					                    break;
					
					                // Steps 20 to 23 yield the gathered series records in list
					                // order.
					                case 20:
					                    // InfoStart
					
					
					                    state.listEnum = state.contentList.getEnumerator();
					                    
					                    this.step = 23;
					                    break;
					
					                case 21:
					                    // InfoStartLoop
					
					
					                    state.listInfo = state.listEnum.getCurrent();
					                    
					                    this.current = state.listInfo;
					                    this.step = 22;
					                    return true;
					
					                case 22:
					                    // InfoAfterYield
					
					
					                    
					                    this.step = 23;
					                    break;
					
					                case 23:
					                    // InfoLoopCondition
					
					
					                    if (state.listEnum.moveNext())
					                    {
					                        this.step = 21;
					                        break;
					                    }
					                    
					
					                    this.step = 24;
					                    break;
					
					                // Steps 24 to 28 walk the BACKGROUND map values in the same
					                // way as the axes.
					                case 24:
					                    // InfoExit
					
					
					                    state.ofType = ChartContentManager.this._content.getItem(ChartContentType.BACKGROUND);
					                    
					                    this.step = 25;
					                    break;
					
					                case 25:
					                        // BackgroundStart
					
					
					                    state.backgroundEnum = state.ofType.getValues().getEnumerator();
					                    
					                    this.step = 28;
					                    break;
					
					                case 26:
					                    // BackgroundStartLoop
					
					
					                    state.backgroundInfo = state.backgroundEnum.getCurrent();
					                    
					                    this.current = state.backgroundInfo;
					                    this.step = 27;
					                    return true;
					
					                case 27:
					                    // BackgroundAfterYield
					
					
					                    
					                    this.step = 28;
					                    break;
					
					                case 28:
					                    // BackgroundLoopCondition
					
					
					                    if (state.backgroundEnum.moveNext())
					                    {
					                        this.step = 26;
					                        break;
					                    }
					                    
					
					                    this.step = 29;
					                    break;
					
					                case 29:
					                    // BackgroundExit
					
					
					                    
					                    this.step = -2;
					                    break;
					
					                // Terminal state: every further moveNext returns false.
					                case -2:
					                    return false;
					            }
					        }
					}
				
				};
			}
		};
	}
	
	/**
	 * Keeps cursors and current items across moveNext calls, because the enumerator returns
	 * between yields and local variables would not survive. ofType is reused for the AXIS, SERIES
	 * and BACKGROUND maps in turn.
	 */
	private class InOrderState
	{
	public Dictionary__2<DependencyObject, ContentInfo> ofType;

	public List__1<ContentInfo> contentList;

	    // AxisInfo
	public ContentInfo axisInfo;

	public IEnumerator__1<ContentInfo> axisEnum;

	// SeriesInfo
	public SeriesImplementation series;

	public IEnumerator__1<SeriesImplementation> seriesEnum;

	// AnnotationInfo
	public SeriesImplementation annotationSeries;

	public IEnumerator__1<SeriesImplementation> annotationEnum;

	// Info
	public ContentInfo listInfo;

	public IEnumerator__1<ContentInfo> listEnum;

	    // BackgroundInfo
	public ContentInfo backgroundInfo;

	public IEnumerator__1<ContentInfo> backgroundEnum;

	}
	
	/**
	 * Every axis gets its viewport override first, then every axis record is refreshed, then every
	 * override is reset to an empty Rect. With separate passes, no axis refreshes before all
	 * overrides are in place, and none is cleared while others still refresh. Each AXIS record's
	 * content must be an AxisImplementation.
	 */
	public void ensureAxesRendered(Size viewize)
	{
		IEnumerator__1<ContentInfo> info = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (info.moveNext())
		{
			ContentInfo dep = info.getCurrent();
			((AxisImplementation)Caster.dynamicCast(dep.getContent(), AxisImplementation.class)).overrideViewport();
		}
		info = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (info.moveNext())
		{
			ContentInfo dep2 = info.getCurrent();
			// Refreshes each record directly, outside the pending flag and without the owner's
			// before and after calls.
			dep2.doRefresh();
		}
		info = this._content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (info.moveNext())
		{
			ContentInfo dep3 = info.getCurrent();
			((AxisImplementation)Caster.dynamicCast(dep3.getContent(), AxisImplementation.class)).setViewportOverride(Rect.getEmpty());
		}
	}
	private boolean _firstMeasure;
	public boolean getFirstMeasure()
	{
		return this._firstMeasure;
	}
	public boolean setFirstMeasure(boolean value)
	{
		this._firstMeasure = value;
		return value;
	}
	
	private boolean _firstTime;
	public boolean getFirstTime()
	{
		return this._firstTime;
	}
	public boolean setFirstTime(boolean value)
	{
		this._firstTime = value;
		return value;
	}
	
	/**
	 * Only stores the viewport; unlike refresh, it neither marks the record dirty nor schedules a
	 * pass.
	 */
	public void viewportChanged(ChartContentType type, DependencyObject content, ContentInfo info, Rect viewport)
	{
		ContentInfo contentInfo = info;
		contentInfo.setViewport(viewport);
	}
	/**
	 * Uses a separate rangeDirty flag but the same rule as refresh: only the first mark before a
	 * pass schedules one.
	 */
	public void rangeDirty(AxisImplementation axis, ContentInfo info)
	{
		ContentInfo contentInfo = info;
		if (!contentInfo.getRangeDirty())
		{
			contentInfo.setRangeDirty(true);
			this.makePending();
		}
	}
}
