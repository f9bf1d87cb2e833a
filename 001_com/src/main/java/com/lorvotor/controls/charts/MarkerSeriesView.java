/*
 * Keeps the marker objects of a chart series, sets up their appearance, draws them and finds the
 * marker under a point. Markers come from pool callbacks wired in initMarkers: creation appends to
 * the visible-marker list, activation and deactivation toggle visibility, and destruction removes
 * from the list. The appearance methods copy the model's custom or named template, brush and
 * outline into the model's actual values. renderMarkersOverride walks the list, measures and
 * renders each marker, and stores the rendered size and offsets that getHitMarker later reads, so
 * hit tests reflect the last render. onInit creates the list, so it must run before markers are
 * created, rendered or looked up.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.HashPool__2;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * Subclasses supply doToAllMarkers; the model passed to the constructor goes to the base view and
 * is also kept here as the marker model.
 */
public abstract class MarkerSeriesView extends SeriesView {

	/**
	 * Set once in the constructor; every template, brush, outline and render method dereferences
	 * it, so they all need a non-null model.
	 */
	private MarkerSeriesImplementation _markerModel;

	protected MarkerSeriesImplementation setMarkerModel(MarkerSeriesImplementation value) {
		_markerModel = value;
		return value;
	}

	protected MarkerSeriesImplementation getMarkerModel() {
		return _markerModel;
	}

	/**
	 * The hit marker gets a DataContext up front because setupMarkerHitAppearanceOverride casts
	 * its content and fills it for every hit-test render.
	 */
	public MarkerSeriesView(MarkerSeriesImplementation model) {
		super(model);
		_hitMarker = new Marker();
		_hitMarker.setContent(new DataContext());
		setMarkerModel(model);
	}

	@Override
	public void onInit() {
		super.onInit();

		// Created here rather than in the constructor, so getVisibleMarkers returns null until
		// onInit has run.
		setVisibleMarkers(new List__1<Marker>(new TypeInfo(Marker.class)));

		// Template for hit drawing: renders an aligned square and measures through the constant
		// eight-by-eight handler; it is kept in _hitTemplate.
		DataTemplate handler = new DataTemplate();
		handler.setRender(new DataTemplateRenderHandler() {

			@Override
			public void invoke(DataTemplateRenderInfo args) {
				MarkerTemplates.renderAlignedSquareMarkerTemplate(args);
			}
		});
		handler.setMeasure(new DataTemplateMeasureHandler() {
			@Override
			public void invoke(DataTemplateMeasureInfo args) {
				MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(args);
			}
		});

		_hitTemplate = handler;
	}

	/**
	 * Pushes the model's current cached template onto every existing marker, then marks the view
	 * dirty so the next render uses it.
	 */
	public void doUpdateMarkerTemplates() {
		IEnumerator__1 enumerator = getVisibleMarkers().getEnumerator();
		while (enumerator.moveNext()) {
			((Marker) enumerator.getCurrent()).setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);
		}
		makeDirty();
	}

	public void setUseLightweightMode(boolean value) {
	}

	private List__1<Marker> _visibleMarkers;

	protected List__1<Marker> setVisibleMarkers(List__1<Marker> value) {
		_visibleMarkers = value;
		return value;
	}

	protected List__1<Marker> getVisibleMarkers() {
		return _visibleMarkers;
	}

	/**
	 * Each new marker gets its own DataContext bound to this series and the current cached
	 * template, and is appended. Its list position is therefore its draw order and the index used
	 * by getDataContextByIndex and setupMarkerAppearance.
	 */
	public Marker markerCreate() {
		Marker marker = new Marker();
		DataContext dataContext = new DataContext();
		dataContext.setSeries(getModel());
		marker.setContent(dataContext);
		marker.setContentTemplate(getMarkerModel().cachedActualMarkerTemplate);
		getVisibleMarkers().add(marker);
		return marker;
	}

	public abstract void doToAllMarkers(Action__1<Marker> action);

	/**
	 * Activation and deactivation only change visibility; a collapsed marker stays in the list but
	 * render and hit tests skip it, and only markerDestroy removes it.
	 */
	public void markerActivate(Marker marker) {
		marker.setVisibility(Visibility.VISIBLE);
	}

	public void markerDisactivate(Marker marker) {
		marker.setVisibility(Visibility.COLLAPSED);
	}

	public void markerDestroy(Marker marker) {
		getVisibleMarkers().remove(marker);
	}

	public boolean hasCustomMarkerTemplate() {
		if (getMarkerModel().getMarkerTemplate() != null) {
			return true;
		}
		return false;
	}

	public void clearActualMarkerTemplate() {
		getMarkerModel().setActualMarkerTemplate((DataTemplate)null);
	}

	public void bindActualToCustomMarkerTemplate() {
		getMarkerModel().setActualMarkerTemplate(getMarkerModel().getMarkerTemplate());
	}

	/**
	 * Maps a name to the series viewer's matching built-in template; null or an unrecognised name
	 * returns without touching the actual template. For example, "SquareMarkerTemplate" sets the
	 * viewer's square template.
	 */
	public void bindActualToMarkerTemplate(String markerTemplate) {
		if (markerTemplate == null) {
			return;
		}
		switch (markerTemplate) {
			case "CircleMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getCircleMarkerTemplate());
			break;
			case "TriangleMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTriangleMarkerTemplate());
			break;
			case "PyramidMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPyramidMarkerTemplate());
			break;
			case "SquareMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getSquareMarkerTemplate());
			break;
			case "DiamondMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getDiamondMarkerTemplate());
			break;
			case "PentagonMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagonMarkerTemplate());
			break;
			case "HexagonMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagonMarkerTemplate());
			break;
			case "TetragramMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getTetragramMarkerTemplate());
			break;
			case "PentagramMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getPentagramMarkerTemplate());
			break;
			case "HexagramMarkerTemplate":
			getMarkerModel().setActualMarkerTemplate(getMarkerModel().getSeriesViewer().getHexagramMarkerTemplate());
			break;
		}
	}

	/**
	 * Each clear/bind pair sets the model's actual value to null or to the user-set value, the
	 * same way the template pair does.
	 */
	public void clearActualMarkerBrush() {
		getMarkerModel().setActualMarkerBrush((Brush)null);
	}

	public void bindActualToMarkerBrush() {
		getMarkerModel().setActualMarkerBrush(getMarkerModel().getMarkerBrush());
	}

	public void clearActualMarkerOutline() {
		getMarkerModel().setActualMarkerOutline((Brush)null);
	}

	public void bindActualToMarkerOutline() {
		getMarkerModel().setActualMarkerOutline(getMarkerModel().getMarkerOutline());
	}

	/**
	 * Drawing is deferred: this only marks the view dirty, and the markers are drawn in the next
	 * renderMarkersOverride.
	 */
	public void renderMarkers() {
		makeDirty();
	}

	/**
	 * When true, setupMarkerAppearanceOverride does nothing beyond the base call, so whoever set
	 * it must fill each marker's DataContext.
	 */
	private boolean _markerAppearanceHandled;

	public boolean setMarkerAppearanceHandled(boolean value) {
		_markerAppearanceHandled = value;
		return value;
	}

	public boolean getMarkerAppearanceHandled() {
		return _markerAppearanceHandled;
	}

	/**
	 * Fill comes from the model's actual marker brush unless the item supplies its own brush,
	 * which wins; outline is the model's actual outline and thickness is fixed at 0.5. A marker
	 * with null content is left as is.
	 */
	@Override
	protected void setupMarkerAppearanceOverride(Object marker, int markerIndex) {
		super.setupMarkerAppearanceOverride(marker, markerIndex);
		if (!getMarkerAppearanceHandled()) {
			DataContext data = (DataContext)((Marker)marker).getContent();
			if (data != null) {
				data.setActualItemBrush(getMarkerModel().getActualMarkerBrush());
				if (data.getItemBrush() != null) {
					data.setActualItemBrush(data.getItemBrush());
				}
				data.setOutline(getMarkerModel().getActualMarkerOutline());
				data.setThickness(0.5);
			}
		}
	}

	/**
	 * Copies visibility, template, size and position from the real marker so the hit marker covers
	 * the same area. It then paints fill and outline with this index's hit brush at thickness 4.0,
	 * replacing the copied thickness.
	 */
	@Override
	protected void setupMarkerHitAppearanceOverride(Object marker, int markerIndex) {
		super.setupMarkerHitAppearanceOverride(marker, markerIndex);
		Marker m = (Marker)marker;
		_hitMarker.setVisibility(m.getVisibility());
		_hitMarker.setContentTemplate(m.getContentTemplate());

		_hitMarker.setWidth(m.getWidth());
		_hitMarker.setHeight(m.getHeight());
		_hitMarker.setActualWidth(m.getActualWidth());
		_hitMarker.setActualHeight(m.getActualHeight());
		_hitMarker.setCanvasLeft(m.getCanvasLeft());
		_hitMarker.setCanvasTop(m.getCanvasTop());

		Brush brush = getHitBrush(markerIndex);

		DataContext dc = (DataContext)_hitMarker.getContent();
		DataContext o = (DataContext)m.getContent();

		dc.setItem(o.getItem());
		dc.setSeries(o.getSeries());

		dc.setThickness(o.getThickness());

		if (dc != null) {
			dc.setActualItemBrush(brush);
			dc.setOutline(brush);
			dc.setThickness(4.0);
		}
	}

	/**
	 * Indexes inside the list, such as 0 to count-1, return that marker's DataContext; anything
	 * else, such as -1 or count, goes to the base lookup.
	 */
	@Override
	public DataContext getDataContextByIndex(int index) {
		if (index >= 0 && index < getVisibleMarkers().getCount()) {
			Marker marker = getVisibleMarkers().get(index);
			return (DataContext)marker.getContent();
		}
		return super.getDataContextByIndex(index);
	}

	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean isHitTestRender) {
		super.renderMarkersOverride(context, isHitTestRender);
		if (context.getShouldRender()) {
			DataTemplatePassInfo passInfo = new DataTemplatePassInfo();
			passInfo.isHitTestRender = isHitTestRender;
			passInfo.context = context.getUnderlyingContext();
			passInfo.viewportTop = getViewport()._top;
			passInfo.viewportLeft = getViewport()._left;
			passInfo.viewportWidth = getViewport()._width;
			passInfo.viewportHeight = getViewport()._height;
			passInfo.passID = "Markers";

			DataTemplateRenderInfo renderInfo = new DataTemplateRenderInfo();
			renderInfo.isHitTestRender = isHitTestRender;
			renderInfo.passInfo = passInfo;

			DataTemplateMeasureInfo measureInfo = new DataTemplateMeasureInfo();
			measureInfo.passInfo = passInfo;

			// Once a measure reports a constant size, later markers reuse constantWidth and
			// constantHeight without measuring, and keep the render offsets from the last measured
			// marker.
			boolean isConstant = false;
			double constantWidth = 0.0;
			double constantHeight = 0.0;

			measureInfo.context = context.getUnderlyingContext();

			renderInfo.context = measureInfo.context;

			if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassStarting() != null) {
				getMarkerModel().cachedActualMarkerTemplate.getPassStarting().invoke(passInfo);
			}

			for (int i = 0; i < getVisibleMarkers().getCount(); i++) {
				Marker m = getVisibleMarkers().get(i);
				if (m.getVisibility() == Visibility.COLLAPSED) {
					continue;
				}

				// Appearance is set from the list marker at index i before the hit-test swap
				// below.
				setupMarkerAppearance(m, i, isHitTestRender);

				if (isHitTestRender) {
					// In a hit-test render the shared hit marker is measured and drawn instead, so
					// the actual size and offsets stored below land on the hit marker, not on the
					// list marker.
					m = _hitMarker;
				}

				// once a template reports a constant size, it is not measured again
				if (isConstant == false) {
					DataTemplate template = m.getContentTemplate();

					measureInfo.data = m.getContent();
					measureInfo.width = m.getWidth();
					measureInfo.height = m.getHeight();
					measureInfo.renderOffsetX = 0.0;
					measureInfo.renderOffsetY = 0.0;
					measureInfo.renderContext = context;

					// Without a measure handler the marker's own width and height pass through,
					// with zero offsets.
					if (template.getMeasure() != null) {
						measureInfo.data = m.getContent();
						template.getMeasure().invoke(measureInfo);
						isConstant = measureInfo.isConstant;

						if (isConstant) {
							constantWidth = measureInfo.width;
							constantHeight = measureInfo.height;
						}
					}

					renderInfo.availableWidth = measureInfo.width;
					renderInfo.availableHeight = measureInfo.height;
					renderInfo.renderOffsetX = measureInfo.renderOffsetX;
					renderInfo.renderOffsetY = measureInfo.renderOffsetY;
					renderInfo.renderContext = context;
				} else {
					renderInfo.availableWidth = constantWidth;
					renderInfo.availableHeight = constantHeight;
				}

				// an explicit finite marker size overrides the measured size
				if (!(Double.isNaN(m.getWidth()) || Double.isInfinite(m.getWidth()))) {
					// For example, an explicit width of 12 renders at 12 even when measuring gave
					// 8, while a NaN width keeps the 8.
					renderInfo.availableWidth = m.getWidth();
				}
				if (!(Double.isNaN(m.getHeight()) || Double.isInfinite(m.getHeight()))) {
					renderInfo.availableHeight = m.getHeight();
				}

				int markerIndex = 0;
				context.renderContentControl(renderInfo, m);

				// store the rendered size and offsets for hit testing
				m.setActualWidth(renderInfo.availableWidth);
				m.setActualHeight(renderInfo.availableHeight);

				m.renderOffsetX = renderInfo.renderOffsetX;
				m.renderOffsetY = renderInfo.renderOffsetY;
			}

			if (getMarkerModel().cachedActualMarkerTemplate != null && getMarkerModel().cachedActualMarkerTemplate.getPassCompleted() != null) {
				getMarkerModel().cachedActualMarkerTemplate.getPassCompleted().invoke(passInfo);
			}
		}
	}

	/**
	 * Routes the keyed pool's lifecycle to this view, so pooled markers are always in the visible
	 * list while alive; the plain-pool overload below wires the same four callbacks.
	 */
	public void initMarkers(HashPool__2<Object, Marker> pool) {
		pool.setCreate(new Func__1<Marker>() {

			public Marker invoke() {
				return markerCreate();
			}
		});

		pool.setDestroy(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerDestroy(m);
			}
		});

		pool.setActivate(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerActivate(m);
			}
		});

		pool.setDisactivate(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerDisactivate(m);
			}
		});

	}

	public void initMarkers(Pool__1<Marker> pool) {
		pool.setCreate(new Func__1<Marker>() {

			public Marker invoke() {
				return markerCreate();
			}
		});

		pool.setDestroy(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerDestroy(m);
			}
		});

		pool.setActivate(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerActivate(m);
			}
		});

		pool.setDisactivate(new Action__1<Marker>() {

			public void invoke(Marker m) {
				markerDisactivate(m);
			}
		});
	}

	private Marker _hitMarker = new Marker();
	private DataTemplate _hitTemplate;

	/**
	 * Tries exact bounds first and only then widens each side by 3, so an exact hit on one marker
	 * beats a near miss on an overlapping one.
	 */
	public Marker getHitMarker(Point pos) {
		Marker marker = getHitMarkerWithBuffer(pos, 0.0);
		if (marker == null) {
			marker = getHitMarkerWithBuffer(pos, 3.0);
		}
		return marker;
	}

	private Marker getHitMarkerWithBuffer(Point pos, double buffer) {
		// Walks from last to first because render draws in list order, so the marker drawn on top
		// wins when several contain the point.
		for (int i = getVisibleMarkers().getCount() - 1; i >= 0; i--) {
			Marker m = getVisibleMarkers().get(i);

			if (m.getVisibility() == Visibility.COLLAPSED) {
				continue;
			}

			// Fully transparent markers cannot be hit even though they are visible.
			if (m.getOpacity() == 0) {
				continue;
			}

			// Bounds are centred on the canvas position plus the render offset. For example,
			// actual width 10, left 100 and offset 0 give x from 95 to 105, or 92 to 108 with
			// buffer 3; the edges count as hits.
			double halfWidth = m.getActualWidth() / 2.0 + buffer;
			double halfHeight = m.getActualHeight() / 2.0 + buffer;
			double renderOffsetX = m.renderOffsetX;
			double renderOffsetY = m.renderOffsetY;
			if (!(m.getCanvasLeft() + renderOffsetX - halfWidth <= pos.getX())) {
				continue;
			}
			if (!(m.getCanvasLeft() + renderOffsetX + halfWidth >= pos.getX())) {
				continue;
			}
			if (!(m.getCanvasTop() + renderOffsetY - halfHeight <= pos.getY())) {
				continue;
			}
			if (!(m.getCanvasTop() + renderOffsetY + halfHeight >= pos.getY())) {
				continue;
			}
			return m;
		}
		return null;
	}
}
