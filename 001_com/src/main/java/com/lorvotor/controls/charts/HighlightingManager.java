/*
 * Animates chart highlight effects by moving each highlight's progress value between 0 and 1 as an
 * external animation clock advances. startHighlight and endHighlight only register a highlight or
 * flip its state; the real progress changes happen in tick, which is meant to be called once per
 * animation frame. Regular and marker highlights are tallied separately, and outgoing progress is
 * throttled so it never drains faster in total than incoming progress fills. Renderers look up a
 * highlight for a series and index range with getHighlightingInfo, and read the aggregate max/sum
 * values and the dirty-series list that tick leaves behind.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

public class HighlightingManager {
	/**
	 * Membership set for registered highlights, keyed by the instance itself; its count decides in
	 * tick whether highlighting is still in progress.
	 */
	private Dictionary__2<HighlightingInfo, HighlightingInfo> _activeHighlights = new Dictionary__2<HighlightingInfo, HighlightingInfo>(new TypeInfo(HighlightingInfo.class), new TypeInfo(HighlightingInfo.class));
	/**
	 * Same highlights in insertion order; every loop walks this list, so an entry must be added to
	 * and removed from both collections together.
	 */
	private List__1<HighlightingInfo> _allHighlights = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));
	/**
	 * Progress left over from regular highlights ended before reaching 0.05; tick adds it to the
	 * outgoing total once and then resets it to zero.
	 */
	private double _extraFlow = 0.0;
	private double _extraMarkerFlow = 0.0;
	/**
	 * Clock value seen on the previous tick; tick subtracts it from the new value to get the frame
	 * delta.
	 */
	private double _lastProgress = 0.0;
	/**
	 * indicate which series are involved
	 * in the highlighting state
	 */
	private List__1<SeriesImplementation> _dirtySeries;
	public List__1<SeriesImplementation> setDirtySeries(List__1<SeriesImplementation> value)
	{
		_dirtySeries = value;
		return value;
	}
	public List__1<SeriesImplementation> getDirtySeries()
	{
		return this._dirtySeries;
	}
		
	/**
	 * Guards against listing a series twice in the dirty list within one tick.
	 */
	private Dictionary__2<SeriesImplementation, Boolean> _dirtySeriesMap = new Dictionary__2<SeriesImplementation, Boolean>(new TypeInfo(SeriesImplementation.class), new TypeInfo(Boolean.class));

	public HighlightingManager()
	{
		this.setDirtySeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
	}

	/**
	 * A null argument is ignored. A new highlight starts IN with its current progress. A known one
	 * in OUT is turned back to IN, so it grows again from where it had faded to rather than
	 * restarting at zero.
	 */
	public void startHighlight(HighlightingInfo highlightingInfo)
	{
		if (highlightingInfo == null)
		{
			return;
		}
		
		this.setInProgress(true);
		if (!_activeHighlights.containsKey(highlightingInfo))
		{
			highlightingInfo.setState(HighlightingState.IN);
			_activeHighlights.setItem(highlightingInfo, highlightingInfo);
			_allHighlights.add(highlightingInfo);
		}
		
		if (highlightingInfo.getState() == HighlightingState.OUT)
		{
			highlightingInfo.setState(HighlightingState.IN);
		}
	}
	
	/**
	 * Null or unregistered highlights are ignored. An IN highlight whose progress is still below
	 * 0.05 is dropped at once, and its progress is banked in the extra flow for the next tick.
	 * Otherwise IN becomes OUT and fades from its current value, while STATIC becomes OUT starting
	 * from full progress 1.0.
	 */
	public void endHighlight(HighlightingInfo highlightingInfo)
	{
		if (highlightingInfo == null)
		{
			return;
		}
		
		if (!_activeHighlights.containsKey(highlightingInfo))
		{
			return;
		}
		
		if (highlightingInfo.getState() == HighlightingState.IN)
		{
			if (highlightingInfo.getProgress() < 0.05)
			{
				if (highlightingInfo.getIsMarker())
				{
					_extraMarkerFlow += highlightingInfo.getProgress();
				}
				else
				{
					_extraFlow += highlightingInfo.getProgress();
				}
				
				_activeHighlights.removeKey(highlightingInfo);
				_allHighlights.remove(highlightingInfo);
				return;
			}
			
			highlightingInfo.setState(HighlightingState.OUT);
		}
		
		if (highlightingInfo.getState() == HighlightingState.STATIC)
		{
			highlightingInfo.setState(HighlightingState.OUT);
			highlightingInfo.setProgress(1.0);
		}
		
	}
	
	public void clear()
	{
		_allHighlights.clear();
		_activeHighlights.clear();
	}
	
	/**
	 * A match needs the same series instance, the same marker flag, and a range that lies inside
	 * the highlight's start-to-end range. IN or STATIC matches win over OUT ones: the second pass
	 * is reached only if the first finds nothing, and null means no match.
	 */
	public HighlightingInfo getHighlightingInfo(SeriesImplementation series, IFastItemsSource itemsSource, AxisImplementation index, int rangeStart, int rangeEnd, boolean isMarker)
	{
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo info = _allHighlights.inner[i];
			
			int start = info.getStartIndex();
			int end = info.getEndIndex();
			
			if ((rangeStart >= start && rangeEnd <= end) && info.getIsMarker() == isMarker)
			{
				if (series == info.getSeries())
				{
					if (info.getState() == HighlightingState.IN || info.getState() == HighlightingState.STATIC)
					{
						return info;
					}
				}
			}
		}
		
		// check the out states
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo info = _allHighlights.inner[i];
			
			int start = info.getStartIndex();
			int end = info.getEndIndex();
			
			if ((rangeStart >= start && rangeEnd <= end) && info.getIsMarker() == isMarker)
			{
				if (series == info.getSeries())
				{
					if (info.getState() == HighlightingState.OUT)
					{                
						return info;
					}
				}
			}
		}
		
		return null;
	}
	
	private boolean _inProgress;
	public boolean setInProgress(boolean value)
	{
		_inProgress = value;
		return value;
	}
	public boolean getInProgress()
	{
		return this._inProgress;
	}
		
	/**
	 * the maximum value of progress for any one item in the chart
	 */
	private double _maxHighlightingProgress;
	public double setMaxHighlightingProgress(double value)
	{
		_maxHighlightingProgress = value;
		return value;
	}
	public double getMaxHighlightingProgress()
	{
		return this._maxHighlightingProgress;
	}
		
	/**
	 * the sum of all progress values for all items in the chart
	 */
	private double _sumHighlightingProgress;
	public double setSumHighlightingProgress(double value)
	{
		_sumHighlightingProgress = value;
		return value;
	}
	public double getSumHighlightingProgress()
	{
		return this._sumHighlightingProgress;
	}
		
	/**
	 * the maximum value of progress for any one item involved in a highlight marker effect
	 */
	private double _maxMarkerHighlightingProgress;
	public double setMaxMarkerHighlightingProgress(double value)
	{
		_maxMarkerHighlightingProgress = value;
		return value;
	}
	public double getMaxMarkerHighlightingProgress()
	{
		return this._maxMarkerHighlightingProgress;
	}
		
	/**
	 * the sum of all progress values for all items involved in a highlight marker effect
	 */
	private double _sumMarkerHighlightingProgress;
	public double setSumMarkerHighlightingProgress(double value)
	{
		_sumMarkerHighlightingProgress = value;
		return value;
	}
	public double getSumMarkerHighlightingProgress()
	{
		return this._sumMarkerHighlightingProgress;
	}

	/**
	 * Returns true while any highlight is still animating. The delta treats the clock as wrapping
	 * at 1: last 0.9, new 0.1 gives 1.0 - 0.9 + 0.1 = 0.2.
	 */
	public boolean tick(double progress)
	{
		_dirtySeriesMap.clear();
		this.getDirtySeries().clear();
		
		double delta = 0.0;
		
		if (_lastProgress > progress)
		{
			delta = 1.0 - _lastProgress + progress;
		}
		else
		{
			delta = progress - _lastProgress;
		}
		
		_lastProgress = progress;
		
		boolean needsRerender = false;
		
		List__1<HighlightingInfo> toRemove = new List__1<HighlightingInfo>(new TypeInfo(HighlightingInfo.class));
		
		this.setMaxHighlightingProgress(0.0);
		this.setSumHighlightingProgress(0.0);
		
		this.setMaxMarkerHighlightingProgress(0.0);
		this.setSumMarkerHighlightingProgress(0.0);
		
		boolean hasMarkersIn = false;
		boolean hasIn = false;
		
		double sumInRegularProgress = 0.0;
		double sumOutRegularProgress = 0.0;    
		
		double sumInMarkerProgress = 0.0;
		double sumOutMarkerProgress = 0.0;
		
		int outRegularCount = 0;
		int outMarkerCount = 0;
		
		// First pass: sum how far each IN item can still grow and each OUT item can still shrink
		// this frame, capping each amount at delta.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo info = _allHighlights.inner[i];
			
			if (info.getState() == HighlightingState.IN)
			{
				if (info.getIsMarker())
				{
					hasMarkersIn = true;
					sumInMarkerProgress += Math.min(1.0 - info.getProgress(), delta);
				}
				else
				{
					hasIn = true;
					sumInRegularProgress += Math.min(1.0 - info.getProgress(), delta);
				}  
			}
			
			if (info.getState() == HighlightingState.OUT)
			{
				// tally usable progress for the outgoing items
				if (info.getIsMarker())
				{
					sumOutMarkerProgress += Math.min(info.getProgress(), delta);
					outMarkerCount++;
				}
				else
				{
					sumOutRegularProgress += Math.min(info.getProgress(), delta);
					outRegularCount++;
				}
			}
		}
		
		// add the progress left over from highlights that were ended early
		sumOutRegularProgress += _extraFlow;
		_extraFlow = 0.0;
		sumOutMarkerProgress += _extraMarkerFlow;
		_extraMarkerFlow = 0.0;
		
		// scale the outgoing progress so it does not exceed the incoming progress
		double m_percentage = 1.0;
		double p_percentage = 1.0;   
		
		double allowedSumOutProgress = sumInRegularProgress;
		double allowedSumOutMarkerProgress = sumInMarkerProgress;
		
		// Scaling applies only when an IN item of the same kind exists. For example, incoming 0.1
		// and outgoing 0.3 give p_percentage = 0.1 / 0.3, so each fading item loses a third of its
		// capped delta.
		if (hasIn && sumOutRegularProgress > allowedSumOutProgress)
		{
			double differential = sumOutRegularProgress - allowedSumOutProgress;
			
			p_percentage = allowedSumOutProgress / sumOutRegularProgress;
		}
		
		if (hasMarkersIn && sumOutMarkerProgress > allowedSumOutMarkerProgress)
		{
			double differential = sumOutMarkerProgress - allowedSumOutMarkerProgress;
			
			m_percentage = allowedSumOutMarkerProgress / sumOutMarkerProgress;
		}
		
		// Second pass: apply the movement, clamp progress to 0..1, and rebuild the aggregates and
		// the dirty list.
		for (int i = 0; i < _allHighlights.getCount(); i++)
		{
			HighlightingInfo info = _allHighlights.inner[i];
			double usableDelta = delta;
			
			if (info.getState() == HighlightingState.OUT)
			{
				double maxDelta = Math.min(usableDelta, info.getProgress());
				
				double KO = 0.0;
				
				if (info.getIsMarker())
				{
					KO = maxDelta * m_percentage;
				}
				else
				{
					KO = maxDelta * p_percentage;
				}
				
				info.setProgress(info.getProgress() - KO);
			}
			else
			{
				info.setProgress(info.getProgress() + usableDelta);
			}
			
			if (info.getState() == HighlightingState.STATIC)
			{
				info.setProgress(1.0);
			}
			
			if (info.getProgress() > 1.0)
			{
				info.setProgress(1.0);
			}
			
			if (info.getProgress() < 0.0)
			{
				info.setProgress(0.0);
			}
			
			if (info.getIsMarker())
			{
				this.setMaxMarkerHighlightingProgress(Math.max(info.getProgress(), this.getMaxMarkerHighlightingProgress()));
				this.setSumMarkerHighlightingProgress(this.getSumMarkerHighlightingProgress() + info.getProgress());
			}
			else
			{
				this.setMaxHighlightingProgress(Math.max(info.getProgress(), this.getMaxHighlightingProgress()));
				this.setSumHighlightingProgress(this.getSumHighlightingProgress() + info.getProgress());
			}
			
			if (info.getState() != HighlightingState.OUT && info.getProgress() != 1.0)
			{
				needsRerender = true;
			}
			
			if (info.getState() == HighlightingState.OUT && info.getProgress() != 0.0)
			{
				needsRerender = true;
			}
			
			// This runs after the rerender check, so an item reaching 1.0 on this tick does not by
			// itself request another frame.
			if (info.getProgress() == 1.0 && info.getState() == HighlightingState.IN)
			{
				info.setState(HighlightingState.STATIC);
			}
			
			if (info.getProgress() == 0.0 && info.getState() == HighlightingState.OUT)
			{
				// Collected here and removed after the loop, so the list being indexed is not
				// changed during iteration.
				toRemove.add(info);
			}
			
			// keep a dirty list of the series involved
			if (!_dirtySeriesMap.containsKey(info.getSeries()))
			{
				_dirtySeriesMap.add(info.getSeries(), true);
				this.getDirtySeries().add(info.getSeries());
			}
		}
		
		IEnumerator__1<HighlightingInfo> en = toRemove.getEnumerator();
		while (en.moveNext())
		{
			HighlightingInfo info = en.getCurrent();
			
			_activeHighlights.removeKey(info);
			_allHighlights.remove(info);
		}
		
		// ensure our flag is correct
		if (_activeHighlights.getCount() == 0)
		{
			this.setInProgress(false);
			
			this.setMaxHighlightingProgress(0.0);
			this.setSumHighlightingProgress(0.0);
			
			this.setMaxMarkerHighlightingProgress(0.0);
			this.setSumMarkerHighlightingProgress(0.0);
		}
		
		// Once everything has settled, the next tick measures its delta from 0 rather than from a
		// stale clock value.
		if (!needsRerender)
		{
			_lastProgress = 0;
		}
		
		return needsRerender;
	}    
}
