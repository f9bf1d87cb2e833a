/*
 * Annotation layer view that clears the model's current position after POSITION_CLEAR_DELAY, using
 * the chart container's setTimeout, and lets callers cancel that clear. _clearTimeoutID holds the
 * pending timer, so at most one clear is queued at a time.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ComponentContainer;
import com.lorvotor.system.Action;
import com.lorvotor.system.Point;

/**
 * View of an annotation layer (crosshair, tooltips, highlights). When the pointer leaves the
 * chart, the layer's position is cleared a moment later, so a pointer that comes straight back
 * does not make the layer flicker.
 */
public class AnnotationLayerView extends SeriesView
{
	private static final int POSITION_CLEAR_DELAY = 300;

	private final AnnotationLayerImplementation _annotationModel;

	// -1 while no clear is pending
	private int _clearTimeoutID = -1;

	public AnnotationLayerView(AnnotationLayerImplementation model)
	{
		super(model);
		_annotationModel = model;
	}

	private ComponentContainer getContainer()
	{
		if (_annotationModel.getSeriesViewer() == null || _annotationModel.getSeriesViewer().getView() == null)
		{
			return null;
		}
		return _annotationModel.getSeriesViewer().getView().getViewManager().getContainer();
	}

	public void deferPositionClear()
	{
		// A clear is already pending; its original deadline is kept rather than pushed back.
		if (_clearTimeoutID != -1)
		{
			return;
		}
		ComponentContainer container = getContainer();
		// With no viewer or view there is no container to schedule on, so the position is cleared
		// at once.
		if (container == null)
		{
			clearPosition();
			return;
		}
		_clearTimeoutID = container.setTimeout(new Action()
		{
			@Override
			public void invoke()
			{
				// Reset before clearing, so a later deferPositionClear can schedule again.
				_clearTimeoutID = -1;
				clearPosition();
			}
		}, POSITION_CLEAR_DELAY);
	}

	public void resetDeferredClear()
	{
		if (_clearTimeoutID != -1)
		{
			ComponentContainer container = getContainer();
			if (container != null)
			{
				container.clearTimeout(_clearTimeoutID);
			}
			// Reset even when the container is gone, so the next deferral is not blocked.
			_clearTimeoutID = -1;
		}
	}

	private void clearPosition()
	{
		_annotationModel.currentPosition = new Point(Double.NaN, Double.NaN);
		_annotationModel.renderSeries(false);
	}

	/**
	 * A new frame of the layer is about to be drawn.
	 */
	public void onRenderingFrame()
	{
		makeDirty();
	}
}
