/*
 * Wraps a chart engine object, the SeriesViewerImplementation, in an Android View, so that
 * drawing, resizing and redraw requests pass between the two through a ComponentProxy. The view
 * keeps its own list of outer Series in step with the engine's list of SeriesImplementation
 * objects. Each implementation points back to its outer Series, so engine events can be reported
 * in terms of the public types. Listener setters turn engine delegate events into listener calls
 * that carry this view and converted series, items or rectangles. Most other members forward to
 * the engine, converting rects, brushes and templates through APIConverters and lengths through
 * APIHelpers, while title and subtitle fonts are held as a "family;size" style string.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.controls.charts.ChartCompositeToolTipContent;
import com.lorvotor.controls.charts.ChartCursorEvent;
import com.lorvotor.controls.charts.ChartCursorEventArgs;
import com.lorvotor.controls.charts.ChartMouseEventArgs;
import com.lorvotor.controls.charts.ChartRelativeToolTipContainer;
import com.lorvotor.controls.charts.ChartToolTipContainerAdapter;
import com.lorvotor.controls.charts.CreateCompositeToolTipContentHandler;
import com.lorvotor.controls.charts.CreateCustomRenderingContainerHandler;
import com.lorvotor.controls.charts.CreateRelativeToolTipContainerHandler;
import com.lorvotor.controls.charts.DataChartCursorEventHandler;
import com.lorvotor.controls.charts.DataChartMouseButtonEvent;
import com.lorvotor.controls.charts.DataChartMouseButtonEventArgs;
import com.lorvotor.controls.charts.DataChartMouseButtonEventHandler;
import com.lorvotor.controls.charts.DataChartMouseEvent;
import com.lorvotor.controls.charts.DataChartMouseEventHandler;
import com.lorvotor.controls.charts.OnActualWindowRectChangedListener;
import com.lorvotor.controls.charts.OnGridAreaRectChangedListener;
import com.lorvotor.controls.charts.OnRefreshCompletedListener;
import com.lorvotor.controls.charts.OnSeriesCursorMoveListener;
import com.lorvotor.controls.charts.OnSeriesMouseEnterListener;
import com.lorvotor.controls.charts.OnSeriesMouseLeftButtonDownListener;
import com.lorvotor.controls.charts.OnSeriesMouseLeftButtonUpListener;
import com.lorvotor.controls.charts.OnSeriesMouseMoveListener;
import com.lorvotor.controls.charts.OnWindowRectChangedListener;
import com.lorvotor.controls.charts.RectChangedEvent;
import com.lorvotor.controls.charts.RefreshCompletedEvent;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.input.Key;
import com.lorvotor.system.uicore.input.ModifierKeys;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses choose the concrete engine by passing it to the protected constructor. The class
 * keeps that engine for its whole life and offers no setter to replace it.
 */
public abstract class SeriesViewerBaseView extends View {

	/**
	 * Engine that owns the chart state; nearly every public member reads or writes through it. The
	 * constructor calls methods on it at once, so a null engine fails with a NullPointerException
	 * during construction rather than later.
	 */
	private SeriesViewerImplementation seriesViewerImplementation;

	// represents the collection of 'Series' objects added to this instance
	private List<Series> _series = new ArrayList<Series>();

	/**
	 * Each listener field is paired with the wrapper handler built for it. The wrapper reference
	 * is kept so that the next setter call can take exactly that object back out of the engine's
	 * delegate chain.
	 */
	private OnSeriesCursorMoveListener _onSeriesCursorMoveListener = null;
	private DataChartCursorEventHandler _innerDataChartCursorEventHandler = null;

	private OnSeriesMouseLeftButtonDownListener _onSeriesMouseLeftButtonDownListener = null;
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonDownHandler = null;

	private OnSeriesMouseLeftButtonUpListener _onSeriesMouseLeftButtonUpListener = null;
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonUpHandler = null;

	private OnSeriesMouseMoveListener _onSeriesMouseMoveListener = null;
	private DataChartMouseEventHandler _innerDataChartMouseMoveHandler = null;

	private OnSeriesMouseEnterListener _onSeriesMouseEnterListener = null;
	private DataChartMouseEventHandler _innerDataChartMouseEnterHandler = null;

	private OnWindowRectChangedListener _onWindowRectChangedListener = null;
	private RectChangedEventHandler _innerWindowRectChangedHandler = null;

	private OnActualWindowRectChangedListener _onActualWindowRectChangedListener = null;
	private RectChangedEventHandler _innerActualWindowRectChangedHandler = null;

	private OnGridAreaRectChangedListener _onGridAreaRectChangedListener = null;
	private RectChangedEventHandler _innerGridAreaRectChangedHandler = null;

	private OnRefreshCompletedListener _onRefreshCompletedListener = null;
	private RefreshCompletedEventHandler _innerRefreshCompletedHandler = null;

	/**
	 * Bridge the engine draws and sizes through: it receives the canvas in onDraw and the pixel
	 * size in onSizeChanged, and it asks for repaints through its NeedsInvalidate handler.
	 */
	private ComponentProxy _proxy;

	/**
	 * Optional adapter. It is read each time composite tooltip content is created, not once at
	 * construction.
	 */
	private ChartToolTipContainerAdapter _toolTipContainerAdapter;

	/**
	 * Wires the engine to this view in a fixed sequence. The proxy is built and given its redraw
	 * callback, it is handed to the engine as the container, and then three factories are
	 * registered on the engine's view manager. Each factory captures the context and builds a new
	 * object on every call.
	 */
	protected SeriesViewerBaseView(final Context context, SeriesViewerImplementation impl) {
		super(context);
		this.seriesViewerImplementation = impl;

		_proxy = new ComponentProxy(this);
		// Before layout, Android reports a width and height of 0, so the proxy starts at 0 by 0
		// and only gets its real size from onSizeChanged.
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// Lets the engine request a repaint. invalidate only schedules onDraw, and the canvas
		// reaches the proxy there, so engine drawing always happens inside the framework's draw
		// pass.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			@Override
			public void invoke() {
				SeriesViewerBaseView.this.invalidate();
			}
		};
		// Hands the proxy to the engine as its container. The same engine call is exposed to
		// callers by provideContainer further down.
		impl.provideContainer(_proxy);

		impl.getView().getViewManager().setCreateCompositeToolTipContent(new CreateCompositeToolTipContentHandler() {
			@Override
			public CompositeCustomContent invoke() {
				// The adapter is checked on each call, so an adapter set after construction
				// applies to tooltip content created afterwards. When it is null, the content is
				// built from the context alone.
				if (_toolTipContainerAdapter != null) {
					return new ChartCompositeToolTipContent(_toolTipContainerAdapter, context);
				}
				return new ChartCompositeToolTipContent(context);
			}
		});

		// Factory for relative tooltip containers; it ignores the adapter and always builds a
		// fresh container from the captured context.
		impl.getView().getViewManager().setCreateRelativeToolTipContainer(new CreateRelativeToolTipContainerHandler() {
			@Override
			public CompositeCustomContent invoke() {
				return new ChartRelativeToolTipContainer(context);
			}
		});

		// Factory for the custom rendering container the engine asks for; one new
		// PointerToolTipRenderingContainer is created per call.
		impl.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler() {
			@Override
			public CustomRenderingContainer invoke() {
				return new PointerToolTipRenderingContainer(context);
			}
		});
	}

	/**
	 * The engine paints onto the canvas the framework passes in. This runs only when Android draws
	 * the view, for example after the NeedsInvalidate handler has called invalidate.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		_proxy.doInvalidate(canvas);
	}

	/**
	 * Forwards only the new pixel size to the proxy; the old width and height are ignored. For
	 * example, a view laid out at 1080 by 600 results in doSizeChanged(1080, 600).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * Tears down both the proxy and the engine, whereas the public destroy below releases only the
	 * proxy and leaves the engine alive. This is not an Android View callback, so it runs only
	 * when a subclass or caller invokes it.
	 */
	protected void onDestroy() {
		_proxy.destroy();
		seriesViewerImplementation.destroy();
	}

	public void destroy() {
		_proxy.destroy();
	}

	public ChartToolTipContainerAdapter getToolTipContainerAdapter() {
		return _toolTipContainerAdapter;
	}

	/**
	 * Stores the adapter without touching existing tooltips. It takes effect when the engine next
	 * asks for composite content, and setting null returns later content to the context-only form.
	 */
	public void setToolTipContainerAdapter(ChartToolTipContainerAdapter value) {
		this._toolTipContainerAdapter = value;
	}

	/**
	 * Appends to both lists, so position i in _series and position i in the engine's collection
	 * name the same series. The index-based methods below depend on this. The cast throws
	 * ClassCastException if getImplementation returns another type, and adding the same Series
	 * twice puts it in both lists twice.
	 */
	public void addSeries(Series series) {
		_series.add(series);

		// register the outer 'Series' object with its implementation
		// keep a reference to the outer 'Series' object via its 'externalObject' property
		SeriesImplementation implementation = (SeriesImplementation) series.getImplementation();
		implementation.setExternalObject(series);

		// add the series implementation object to the internal series viewer's series implementation collection
		this.seriesViewerImplementation.getSeries().add(implementation);
	}

	/**
	 * Removes the first equal entry from _series and the matching implementation from the engine
	 * collection. The externalObject link set by addSeries is left on the implementation.
	 */
	public void removeSeries(Series series) {
		_series.remove(series);

		SeriesImplementation implementation = (SeriesImplementation) series.getImplementation();

		this.seriesViewerImplementation.getSeries().remove(implementation);
	}

	/**
	 * The index must lie in 0 to size. List.add throws IndexOutOfBoundsException before the engine
	 * list is touched, so an invalid index leaves both lists aligned. Example: with [A, B],
	 * insertSeries(1, C) gives [A, C, B] in both lists.
	 */
	public void insertSeries(int index, Series series) {
		_series.add(index, series);

		// register the outer 'Series' object with its implementation
		// keep a reference to the outer 'Series' object via its 'externalObject' property
		SeriesImplementation implementation = (SeriesImplementation) series.getImplementation();
		implementation.setExternalObject(series);

		// add the series implementation object to the internal series viewer's series implementation collection
		this.seriesViewerImplementation.getSeries().insert(index, implementation);
	}

	/**
	 * Counts only series added through the Series-based methods of this class. Implementations
	 * attached directly to the engine are not included.
	 */
	public int getSeriesCount() {
		return _series.size();
	}

	/**
	 * Reads from the outer list only. An index outside 0 to count minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public Series getSeriesAt(int index) {
		return _series.get(index);
	}

	/**
	 * Empties both lists together. The externalObject links on the removed implementations are not
	 * cleared here.
	 */
	public void clearSeries() {
		_series.clear();

		this.seriesViewerImplementation.getSeries().clear();
	}

	/**
	 * Removes the same position from both lists. Example: with [A, C, B], removeSeriesAt(1)
	 * removes C from both. An out-of-range index throws from _series.remove before the engine list
	 * changes.
	 */
	public void removeSeriesAt(int index) {
		_series.remove(index);

		this.seriesViewerImplementation.getSeries().removeAt(index);
	}

	/**
	 * Each setter stores the outer listener and builds a new inner handler. That handler reads the
	 * stored field when it fires, so it always calls whichever listener was set last. The handler
	 * built by an earlier call is first taken out of the implementation's delegate chain, and
	 * combine adds the new handler to that chain when the listener is not null.
	 */
	public void setOnSeriesCursorMoveListener(OnSeriesCursorMoveListener listener) {
		if (_innerDataChartCursorEventHandler != null) {
			this.seriesViewerImplementation.setSeriesCursorMouseMove((DataChartCursorEventHandler) Delegate.remove(this.seriesViewerImplementation.getSeriesCursorMouseMove(),
					_innerDataChartCursorEventHandler));
		}
		_onSeriesCursorMoveListener = listener;

		_innerDataChartCursorEventHandler = new DataChartCursorEventHandler() {
			public void invoke(Object sender, ChartCursorEventArgs e) {
				// Rebuilds the engine arguments as a public event. The series is recovered through
				// the externalObject link that addSeries or insertSeries set, and the item is
				// passed through unchanged.
				ChartCursorEvent ne = new ChartCursorEvent();
				ne.setSeriesViewer((SeriesViewerBaseView) SeriesViewerBaseView.this);
				ne.setSeries((Series) e.getSeries().getExternalObject());
				ne.setItem(e.getItem());

				_onSeriesCursorMoveListener.onSeriesCursorMove((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setSeriesCursorMouseMove((DataChartCursorEventHandler) Delegate.combine(this.seriesViewerImplementation.getSeriesCursorMouseMove(),
					_innerDataChartCursorEventHandler));
		}
	}

	/**
	 * Follows the pattern described above for left-button presses. The engine's series is mapped
	 * back to the outer Series through its externalObject, and the item is copied across.
	 */
	public void setOnSeriesMouseLeftButtonDownListener(OnSeriesMouseLeftButtonDownListener listener) {
		if (_innerDataChartMouseLeftButtonDownHandler != null) {
			this.seriesViewerImplementation.setSeriesMouseLeftButtonDown((DataChartMouseButtonEventHandler) Delegate.remove(this.seriesViewerImplementation.getSeriesMouseLeftButtonDown(),
					_innerDataChartMouseLeftButtonDownHandler));
		}
		_onSeriesMouseLeftButtonDownListener = listener;

		_innerDataChartMouseLeftButtonDownHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender, DataChartMouseButtonEventArgs e) {
				DataChartMouseButtonEvent ne = new DataChartMouseButtonEvent();
				ne.setSeriesViewer((SeriesViewerBaseView) SeriesViewerBaseView.this);
				ne.setSeries((Series) e.getSeries().getExternalObject());
				ne.setItem(e.getItem());

				_onSeriesMouseLeftButtonDownListener.onSeriesMouseLeftButtonDown((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setSeriesMouseLeftButtonDown((DataChartMouseButtonEventHandler) Delegate.combine(this.seriesViewerImplementation.getSeriesMouseLeftButtonDown(),
					_innerDataChartMouseLeftButtonDownHandler));
		}
	}

	/**
	 * Button-release counterpart of the press setter above. It builds the same
	 * DataChartMouseButtonEvent type and fills the viewer, series and item fields in the same way.
	 */
	public void setOnseriesMouseLeftButtonUpListener(OnSeriesMouseLeftButtonUpListener listener) {
		if (_innerDataChartMouseLeftButtonUpHandler != null) {
			this.seriesViewerImplementation.setSeriesMouseLeftButtonUp((DataChartMouseButtonEventHandler) Delegate.remove(this.seriesViewerImplementation.getSeriesMouseLeftButtonUp(),
					_innerDataChartMouseLeftButtonUpHandler));
		}
		_onSeriesMouseLeftButtonUpListener = listener;

		_innerDataChartMouseLeftButtonUpHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender, DataChartMouseButtonEventArgs e) {
				DataChartMouseButtonEvent ne = new DataChartMouseButtonEvent();
				ne.setSeriesViewer((SeriesViewerBaseView) SeriesViewerBaseView.this);
				ne.setSeries((Series) e.getSeries().getExternalObject());
				ne.setItem(e.getItem());

				_onSeriesMouseLeftButtonUpListener.onSeriesMouseLeftButtonUp((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setSeriesMouseLeftButtonUp((DataChartMouseButtonEventHandler) Delegate.combine(this.seriesViewerImplementation.getSeriesMouseLeftButtonUp(),
					_innerDataChartMouseLeftButtonUpHandler));
		}
	}

	/**
	 * Mouse moves over a series are reported with a DataChartMouseEvent. Its series comes from the
	 * implementation's externalObject, so a series that was never given one by addSeries or
	 * insertSeries would reach the listener as null.
	 */
	public void setOnSeriesMouseMoveListener(OnSeriesMouseMoveListener listener) {
		if (_innerDataChartMouseMoveHandler != null) {
			this.seriesViewerImplementation.setSeriesMouseMove((DataChartMouseEventHandler) Delegate.remove(this.seriesViewerImplementation.getSeriesMouseMove(),
					_innerDataChartMouseMoveHandler));
		}
		_onSeriesMouseMoveListener = listener;

		_innerDataChartMouseMoveHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs e) {
				DataChartMouseEvent ne = new DataChartMouseEvent();
				ne.setSeriesViewer((SeriesViewerBaseView) SeriesViewerBaseView.this);
				ne.setSeries((Series) e.getSeries().getExternalObject());
				ne.setItem(e.getItem());

				_onSeriesMouseMoveListener.onSeriesMouseMove((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setSeriesMouseMove((DataChartMouseEventHandler) Delegate.combine(this.seriesViewerImplementation.getSeriesMouseMove(),
					_innerDataChartMouseMoveHandler));
		}
	}

	/**
	 * Mouse-enter events reuse the DataChartMouseEvent shape of the move setter. Only the listener
	 * field and the engine delegate differ.
	 */
	public void setOnSeriesMouseEnterListener(OnSeriesMouseEnterListener listener) {
		if (_innerDataChartMouseEnterHandler != null) {
			this.seriesViewerImplementation.setSeriesMouseEnter((DataChartMouseEventHandler) Delegate.remove(this.seriesViewerImplementation.getSeriesMouseEnter(),
					_innerDataChartMouseEnterHandler));
		}
		_onSeriesMouseEnterListener = listener;

		_innerDataChartMouseEnterHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs e) {
				DataChartMouseEvent ne = new DataChartMouseEvent();
				ne.setSeriesViewer((SeriesViewerBaseView) SeriesViewerBaseView.this);
				ne.setSeries((Series) e.getSeries().getExternalObject());
				ne.setItem(e.getItem());

				_onSeriesMouseEnterListener.onSeriesMouseEnter((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setSeriesMouseEnter((DataChartMouseEventHandler) Delegate.combine(this.seriesViewerImplementation.getSeriesMouseEnter(),
					_innerDataChartMouseEnterHandler));
		}
	}

	/**
	 * The handler converts both the old and the new engine rectangles to the public Rect type
	 * before calling the listener. It reads the stored field rather than the final parameter.
	 */
	public void setOnWindowRectChangedListener(final OnWindowRectChangedListener listener) {
		if (_innerWindowRectChangedHandler != null) {
			this.seriesViewerImplementation.setWindowRectChanged((RectChangedEventHandler) Delegate.remove(this.seriesViewerImplementation.getWindowRectChanged(),
					_innerWindowRectChangedHandler));
		}
		_onWindowRectChangedListener = listener;

		_innerWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e) {
				RectChangedEvent ne = new RectChangedEvent();
				ne.setOldRect(APIConverters.convertRect(e.getOldRect()));
				ne.setNewRect(APIConverters.convertRect(e.getNewRect()));

				_onWindowRectChangedListener.onWindowRectChanged((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setWindowRectChanged((RectChangedEventHandler) Delegate.combine(this.seriesViewerImplementation.getWindowRectChanged(),
					_innerWindowRectChangedHandler));
		}
	}

	/**
	 * Same conversion for the actual window rectangle, which is a separate engine delegate from
	 * the requested window rectangle above.
	 */
	public void setOnActualWindowRectChangedListener(final OnActualWindowRectChangedListener listener) {
		if (_innerActualWindowRectChangedHandler != null) {
			this.seriesViewerImplementation.setActualWindowRectChanged((RectChangedEventHandler) Delegate.remove(this.seriesViewerImplementation.getActualWindowRectChanged(),
					_innerActualWindowRectChangedHandler));
		}
		_onActualWindowRectChangedListener = listener;

		_innerActualWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e) {
				RectChangedEvent ne = new RectChangedEvent();
				ne.setOldRect(APIConverters.convertRect(e.getOldRect()));
				ne.setNewRect(APIConverters.convertRect(e.getNewRect()));

				_onActualWindowRectChangedListener.onActualWindowRectChanged((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setActualWindowRectChanged((RectChangedEventHandler) Delegate.combine(this.seriesViewerImplementation.getActualWindowRectChanged(),
					_innerActualWindowRectChangedHandler));
		}
	}

	/**
	 * Grid-area rectangle changes are converted and reported in the same way as the window
	 * rectangles.
	 */
	public void setOnGridAreaRectChangedListener(final OnGridAreaRectChangedListener listener) {
		if (_innerGridAreaRectChangedHandler != null) {
			this.seriesViewerImplementation.setGridAreaRectChanged((RectChangedEventHandler) Delegate.remove(this.seriesViewerImplementation.getGridAreaRectChanged(),
					_innerGridAreaRectChangedHandler));
		}
		_onGridAreaRectChangedListener = listener;

		_innerGridAreaRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e) {
				RectChangedEvent ne = new RectChangedEvent();
				ne.setOldRect(APIConverters.convertRect(e.getOldRect()));
				ne.setNewRect(APIConverters.convertRect(e.getNewRect()));

				_onGridAreaRectChangedListener.onGridAreaRectChanged((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setGridAreaRectChanged((RectChangedEventHandler) Delegate.combine(this.seriesViewerImplementation.getGridAreaRectChanged(),
					_innerGridAreaRectChangedHandler));
		}
	}

	/**
	 * Refresh completion takes nothing from the engine arguments; a new empty
	 * RefreshCompletedEvent is passed to the listener each time.
	 */
	public void setOnRefreshCompletedListener(final OnRefreshCompletedListener listener) {
		if (_innerRefreshCompletedHandler != null) {
			this.seriesViewerImplementation.setRefreshCompleted((RefreshCompletedEventHandler) Delegate.remove(this.seriesViewerImplementation.getRefreshCompleted(),
					_innerRefreshCompletedHandler));
		}
		_onRefreshCompletedListener = listener;

		_innerRefreshCompletedHandler = new RefreshCompletedEventHandler() {
			public void invoke(Object sender, EventArgs e) {
				RefreshCompletedEvent ne = new RefreshCompletedEvent();

				_onRefreshCompletedListener.onRefreshCompleted((SeriesViewerBaseView) SeriesViewerBaseView.this, ne);
			}
		};

		if (listener != null) {
			this.seriesViewerImplementation.setRefreshCompleted((RefreshCompletedEventHandler) Delegate.combine(this.seriesViewerImplementation.getRefreshCompleted(),
					_innerRefreshCompletedHandler));
		}
	}

	/**
	 * The style string holds the family, optionally followed by ";" and a size, and this returns
	 * the text before the first semicolon. For example, "serif;18.0" gives "serif", and a string
	 * with no semicolon is returned whole. A null style gives the built-in default family name.
	 */
	public String getTitleFontFamily() {
		String style = this.seriesViewerImplementation.getTitleTextStyle();

		if (style != null) {
			String[] segs = style.split(";");
			return segs[0];
		} else {
			return "Verdana";
		}
	}

	/**
	 * Replaces the family and keeps only the second segment of the old style. Example: old
	 * "serif;18.0" with "monospace" gives "monospace;18.0". A null old style becomes the default
	 * family with no size, so the result is just the new family. Later segments are dropped, so
	 * "a;b;c" becomes "x;b". String.split drops trailing empty strings, so an old "serif;" yields
	 * a single segment and a family-only result.
	 */
	public void setTitleFontFamily(String fontFamily) {
		String oldStyle = this.seriesViewerImplementation.getTitleTextStyle();

		if (oldStyle == null) {
			oldStyle = "Verdana";
		}

		String[] segs = oldStyle.split(";");
		oldStyle = segs[0];

		String newStyle = fontFamily;

		if (segs.length > 1) {
			newStyle += ";" + segs[1];
		}

		this.seriesViewerImplementation.setTitleTextStyle(newStyle);
	}

	/**
	 * A null style gives the default from get12FontSize. Otherwise the whole style string is
	 * handed to APIHelpers.getFontSize for parsing.
	 */
	public double getTitleTextSize() {
		String style = this.seriesViewerImplementation.getTitleTextStyle();

		if (style == null) {
			return APIHelpers.get12FontSize();
		}
		return APIHelpers.getFontSize(style);
	}

	/**
	 * Keeps the family and replaces everything after it with the converted pixel size, so the
	 * result always has exactly two segments. Example: old "serif;14.0", with toPixelUnits
	 * returning 24.0, gives "serif;24.0" through Double.toString. A null old style starts from the
	 * default family.
	 */
	public void setTitleTextSize(int unitType, double fontSize) {
		String oldStyle = this.seriesViewerImplementation.getTitleTextStyle();

		if (oldStyle == null) {
			oldStyle = "Verdana";
		}

		String[] segs = oldStyle.split(";");
		oldStyle = segs[0];

		double size = APIHelpers.toPixelUnits(unitType, fontSize);

		String newStyle = oldStyle + ";" + Double.toString(size);

		this.seriesViewerImplementation.setTitleTextStyle(newStyle);
	}

	/**
	 * Same parsing as getTitleFontFamily, applied to the separate subtitle style string.
	 */
	public String getSubtitleFontFamily() {
		String style = this.seriesViewerImplementation.getSubtitleTextStyle();

		if (style != null) {
			String[] segs = style.split(";");
			return segs[0];
		} else {
			return "Verdana";
		}
	}

	/**
	 * Same rules as setTitleFontFamily, including the null default and the loss of any segments
	 * after the second, applied to the subtitle style.
	 */
	public void setSubtitleFontFamily(String fontFamily) {
		String oldStyle = this.seriesViewerImplementation.getSubtitleTextStyle();

		if (oldStyle == null) {
			oldStyle = "Verdana";
		}

		String[] segs = oldStyle.split(";");
		oldStyle = segs[0];

		String newStyle = fontFamily;

		if (segs.length > 1) {
			newStyle += ";" + segs[1];
		}

		this.seriesViewerImplementation.setSubtitleTextStyle(newStyle);
	}

	/**
	 * Null falls back to get12FontSize. Otherwise APIHelpers.getFontSize parses the subtitle style
	 * string.
	 */
	public double getSubtitleTextSize() {
		String style = this.seriesViewerImplementation.getSubtitleTextStyle();

		if (style == null) {
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(style);
	}

	/**
	 * Rewrites the subtitle style as the family, ";", and the size converted by toPixelUnits. A
	 * null old style starts from the default family.
	 */
	public void setSubtitleTextSize(int unitType, double fontSize) {
		String oldStyle = this.seriesViewerImplementation.getSubtitleTextStyle();

		if (oldStyle == null) {
			oldStyle = "Verdana";
		}

		String[] segs = oldStyle.split(";");
		oldStyle = segs[0];

		double size = APIHelpers.toPixelUnits(unitType, fontSize);

		String newStyle = oldStyle + ";" + Double.toString(size);

		this.seriesViewerImplementation.setSubtitleTextStyle(newStyle);
	}

	/**
	 * Margin setters convert with toMarginPixelUnits, not the toPixelUnits used for font sizes,
	 * and only the converted value is stored. The unit given to a setter is therefore not kept,
	 * and getters return the stored converted value rather than the caller's original number.
	 */
	public double getLeftMargin() {
		return this.seriesViewerImplementation.getLeftMargin();
	}

	public void setLeftMargin(int unitType, double marginLeft) {
		double value = APIHelpers.toMarginPixelUnits(unitType, marginLeft);
		this.seriesViewerImplementation.setLeftMargin(value);
	}

	public double getTopMargin() {
		return this.seriesViewerImplementation.getTopMargin();
	}

	public void setTopMargin(int unitType, double marginTop) {
		double value = APIHelpers.toMarginPixelUnits(unitType, marginTop);
		this.seriesViewerImplementation.setTopMargin(value);
	}

	public double getRightMargin() {
		return this.seriesViewerImplementation.getRightMargin();
	}

	public void setRightMargin(int unitType, double marginRight) {
		double value = APIHelpers.toMarginPixelUnits(unitType, marginRight);
		this.seriesViewerImplementation.setRightMargin(value);
	}

	public double getBottomMargin() {
		return this.seriesViewerImplementation.getBottomMargin();
	}

	public void setBottomMargin(int unitType, double marginBottom) {
		double value = APIHelpers.toMarginPixelUnits(unitType, marginBottom);
		this.seriesViewerImplementation.setBottomMargin(value);
	}

	/**
	 * Auto-margin width and height follow the same convert-on-set, raw-on-get rule as the plot
	 * margins.
	 */
	public double getAutoMarginWidth() {
		return this.seriesViewerImplementation.getAutoMarginWidth();
	}

	public void setAutoMarginWidth(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setAutoMarginWidth(converted);
	}

	public double getAutoMarginHeight() {
		return this.seriesViewerImplementation.getAutoMarginHeight();
	}

	public void setAutoMarginHeight(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setAutoMarginHeight(converted);
	}

	/**
	 * Title margins use the same margin conversion. They are independent of the plot margins above
	 * and of the subtitle margins below.
	 */
	public double getTitleLeftMargin() {
		return this.seriesViewerImplementation.getTitleLeftMargin();
	}

	public void setTitleLeftMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setTitleLeftMargin(converted);
	}

	public double getTitleTopMargin() {
		return this.seriesViewerImplementation.getTitleTopMargin();
	}

	public void setTitleTopMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setTitleTopMargin(converted);
	}

	public double getTitleRightMargin() {
		return this.seriesViewerImplementation.getTitleRightMargin();
	}

	public void setTitleRightMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setTitleRightMargin(converted);
	}

	public double getTitleBottomMargin() {
		return this.seriesViewerImplementation.getTitleBottomMargin();
	}

	public void setTitleBottomMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setTitleBottomMargin(converted);
	}

	/**
	 * Subtitle margins mirror the title margins and use their own engine properties.
	 */
	public double getSubtitleLeftMargin() {
		return this.seriesViewerImplementation.getSubtitleLeftMargin();
	}

	public void setSubtitleLeftMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setSubtitleLeftMargin(converted);
	}

	public double getSubtitleTopMargin() {
		return this.seriesViewerImplementation.getSubtitleTopMargin();
	}

	public void setSubtitleTopMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setSubtitleTopMargin(converted);
	}

	public double getSubtitleRightMargin() {
		return this.seriesViewerImplementation.getSubtitleRightMargin();
	}

	public void setSubtitleRightMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setSubtitleRightMargin(converted);
	}

	public double getSubtitleBottomMargin() {
		return this.seriesViewerImplementation.getSubtitleBottomMargin();
	}

	public void setSubtitleBottomMargin(int unitType, double value) {
		double converted = APIHelpers.toMarginPixelUnits(unitType, value);
		this.seriesViewerImplementation.setSubtitleBottomMargin(converted);
	}

	/**
	 * Each notify call wraps the raw data source in a new CollectionWrapper before reporting. The
	 * index and the old and new items are forwarded unchanged.
	 */
	public void notifySetItem(Object dataSource, int index, Object oldItem, Object newItem) {
		CollectionWrapper wrapper = new CollectionWrapper(dataSource);
		this.seriesViewerImplementation.notifySetItem(wrapper, index, oldItem, newItem);
	}

	public void notifyClearItems(Object dataSource) {
		CollectionWrapper wrapper = new CollectionWrapper(dataSource);
		this.seriesViewerImplementation.notifyClearItems(wrapper);
	}

	public void notifyInsertItem(Object dataSource, int index, Object newItem) {
		CollectionWrapper wrapper = new CollectionWrapper(dataSource);
		this.seriesViewerImplementation.notifyInsertItem(wrapper, index, newItem);
	}

	public void notifyRemoveItem(Object dataSource, int index, Object oldItem) {
		CollectionWrapper wrapper = new CollectionWrapper(dataSource);
		this.seriesViewerImplementation.notifyRemoveItem(wrapper, index, oldItem);
	}

	/**
	 * Crosshair points are passed straight through, unlike rectangles, which cross APIConverters.
	 */
	public Point getCrosshairPoint() {
		return this.seriesViewerImplementation.getCrosshairPoint();
	}

	public void setCrosshairPoint(Point value) {
		this.seriesViewerImplementation.setCrosshairPoint(value);
	}

	/**
	 * The engine uses its own rectangle type, so every rectangle read or written here goes through
	 * APIConverters.convertRect in the matching direction.
	 */
	public Rect getViewportRect() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getViewportRect());
	}

	public Rect getEffectiveViewport() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getEffectiveViewport());
	}

	public Rect getWindowRect() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getWindowRect());
	}

	public void setWindowRect(Rect value) {
		this.seriesViewerImplementation.setWindowRect(APIConverters.convertRect(value));
	}

	/**
	 * Tiled zooming settings are forwarded unchanged, including the cache size, which is not
	 * range-checked here.
	 */
	public boolean getUseTiledZooming() {
		return this.seriesViewerImplementation.getUseTiledZooming();
	}

	public void setUseTiledZooming(boolean value) {
		this.seriesViewerImplementation.setUseTiledZooming(value);
	}

	public int getZoomTileCacheSize() {
		return this.seriesViewerImplementation.getZoomTileCacheSize();
	}

	public void setZoomTileCacheSize(int value) {
		this.seriesViewerImplementation.setZoomTileCacheSize(value);
	}

	public int getHighlightingTransitionDuration() {
		return this.seriesViewerImplementation.getHighlightingTransitionDuration();
	}

	public void setHighlightingTransitionDuration(int value) {
		this.seriesViewerImplementation.setHighlightingTransitionDuration(value);
	}

	public boolean getIsPagePanningAllowed() {
		return this.seriesViewerImplementation.getIsPagePanningAllowed();
	}

	public void setIsPagePanningAllowed(boolean value) {
		this.seriesViewerImplementation.setIsPagePanningAllowed(value);
	}

	public boolean getIsSurfaceInteractionDisabled() {
		return this.seriesViewerImplementation.getIsSurfaceInteractionDisabled();
	}

	public void setIsSurfaceInteractionDisabled(boolean value) {
		this.seriesViewerImplementation.setIsSurfaceInteractionDisabled(value);
	}

	/**
	 * Read-only from this class; no setter is defined here for the drag crosshair activation state
	 * or for getIsMap below.
	 */
	public boolean getDragCrosshairActivated() {
		return this.seriesViewerImplementation.getDragCrosshairActivated();
	}

	public boolean getIsMap() {
		return this.seriesViewerImplementation.getIsMap();
	}

	/**
	 * Window response, minimum window width and the window position values below are forwarded
	 * without conversion or validation.
	 */
	public WindowResponse getWindowResponse() {
		return this.seriesViewerImplementation.getWindowResponse();
	}

	public void setWindowResponse(WindowResponse value) {
		this.seriesViewerImplementation.setWindowResponse(value);
	}

	public double getWindowRectMinWidth() {
		return this.seriesViewerImplementation.getWindowRectMinWidth();
	}

	public void setWindowRectMinWidth(double value) {
		this.seriesViewerImplementation.setWindowRectMinWidth(value);
	}

	public com.lorvotor.system.uicore.Visibility getOverviewPlusDetailPaneVisibility() {
		return this.seriesViewerImplementation.getOverviewPlusDetailPaneVisibility();
	}

	public void setOverviewPlusDetailPaneVisibility(com.lorvotor.system.uicore.Visibility value) {
		this.seriesViewerImplementation.setOverviewPlusDetailPaneVisibility(value);
	}

	public com.lorvotor.system.uicore.Visibility getCrosshairVisibility() {
		return this.seriesViewerImplementation.getCrosshairVisibility();
	}

	public void setCrosshairVisibility(com.lorvotor.system.uicore.Visibility value) {
		this.seriesViewerImplementation.setCrosshairVisibility(value);
	}

	public boolean getIsDragCrosshairEnabled() {
		return this.seriesViewerImplementation.getIsDragCrosshairEnabled();
	}

	public void setIsDragCrosshairEnabled(boolean value) {
		this.seriesViewerImplementation.setIsDragCrosshairEnabled(value);
	}

	/**
	 * Brushes are converted with APIConverters.convertBrush in both directions, as are the title
	 * and subtitle text colours and the marker brushes further down.
	 */
	public Brush getPlotAreaBackground() {
		return APIConverters.convertBrush(this.seriesViewerImplementation.getPlotAreaBackground());
	}

	public void setPlotAreaBackground(Brush value) {
		this.seriesViewerImplementation.setPlotAreaBackground(APIConverters.convertBrush(value));
	}

	/**
	 * Interaction state and drag and pan modifier keys are passed to the engine unchanged.
	 */
	public InteractionState getDefaultInteraction() {
		return this.seriesViewerImplementation.getDefaultInteraction();
	}

	public void setDefaultInteraction(InteractionState value) {
		this.seriesViewerImplementation.setDefaultInteraction(value);
	}

	public ModifierKeys getDragModifier() {
		return this.seriesViewerImplementation.getDragModifier();
	}

	public void setDragModifier(ModifierKeys value) {
		this.seriesViewerImplementation.setDragModifier(value);
	}

	public ModifierKeys getPanModifier() {
		return this.seriesViewerImplementation.getPanModifier();
	}

	public void setPanModifier(ModifierKeys value) {
		this.seriesViewerImplementation.setPanModifier(value);
	}

	public Rect getPreviewRect() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getPreviewRect());
	}

	public void setPreviewRect(Rect value) {
		this.seriesViewerImplementation.setPreviewRect(APIConverters.convertRect(value));
	}

	public double getWindowPositionHorizontal() {
		return this.seriesViewerImplementation.getWindowPositionHorizontal();
	}

	public void setWindowPositionHorizontal(double value) {
		this.seriesViewerImplementation.setWindowPositionHorizontal(value);
	}

	public double getWindowPositionVertical() {
		return this.seriesViewerImplementation.getWindowPositionVertical();
	}

	public void setWindowPositionVertical(double value) {
		this.seriesViewerImplementation.setWindowPositionVertical(value);
	}

	/**
	 * Each of the ten marker shape templates converts with APIConverters.convertDataTemplate on
	 * both get and set, so a caller reads back a converted template rather than the engine's own
	 * object.
	 */
	public CustomRenderTemplate getCircleMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getCircleMarkerTemplate());
	}

	public void setCircleMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setCircleMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTriangleMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getTriangleMarkerTemplate());
	}

	public void setTriangleMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setTriangleMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPyramidMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getPyramidMarkerTemplate());
	}

	public void setPyramidMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setPyramidMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getSquareMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getSquareMarkerTemplate());
	}

	public void setSquareMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setSquareMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getDiamondMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getDiamondMarkerTemplate());
	}

	public void setDiamondMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setDiamondMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagonMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getPentagonMarkerTemplate());
	}

	public void setPentagonMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setPentagonMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagonMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getHexagonMarkerTemplate());
	}

	public void setHexagonMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setHexagonMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTetragramMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getTetragramMarkerTemplate());
	}

	public void setTetragramMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setTetragramMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagramMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getPentagramMarkerTemplate());
	}

	public void setPentagramMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setPentagramMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagramMarkerTemplate() {
		return APIConverters.convertDataTemplate(this.seriesViewerImplementation.getHexagramMarkerTemplate());
	}

	public void setHexagramMarkerTemplate(CustomRenderTemplate value) {
		this.seriesViewerImplementation.setHexagramMarkerTemplate(APIConverters.convertDataTemplate(value));
	}

	/**
	 * Title and subtitle text are plain forwards; their fonts live in the separate style strings
	 * handled above.
	 */
	public String getTitle() {
		return this.seriesViewerImplementation.getTitle();
	}

	public void setTitle(String value) {
		this.seriesViewerImplementation.setTitle(value);
	}

	public HorizontalAlignment getTitleHorizontalAlignment() {
		return this.seriesViewerImplementation.getTitleHorizontalAlignment();
	}

	public void setTitleHorizontalAlignment(HorizontalAlignment value) {
		this.seriesViewerImplementation.setTitleHorizontalAlignment(value);
	}

	public HorizontalAlignment getSubtitleHorizontalAlignment() {
		return this.seriesViewerImplementation.getSubtitleHorizontalAlignment();
	}

	public void setSubtitleHorizontalAlignment(HorizontalAlignment value) {
		this.seriesViewerImplementation.setSubtitleHorizontalAlignment(value);
	}

	public Brush getTitleTextColor() {
		return APIConverters.convertBrush(this.seriesViewerImplementation.getTitleTextColor());
	}

	public void setTitleTextColor(Brush value) {
		this.seriesViewerImplementation.setTitleTextColor(APIConverters.convertBrush(value));
	}

	public Brush getSubtitleTextColor() {
		return APIConverters.convertBrush(this.seriesViewerImplementation.getSubtitleTextColor());
	}

	public void setSubtitleTextColor(Brush value) {
		this.seriesViewerImplementation.setSubtitleTextColor(APIConverters.convertBrush(value));
	}

	public String getSubtitle() {
		return this.seriesViewerImplementation.getSubtitle();
	}

	public void setSubtitle(String value) {
		this.seriesViewerImplementation.setSubtitle(value);
	}

	/**
	 * The tooltip template is an untyped Object passed through without conversion, unlike the
	 * marker templates.
	 */
	public Object getTooltipTemplate() {
		return this.seriesViewerImplementation.getTooltipTemplate();
	}

	public void setTooltipTemplate(Object value) {
		this.seriesViewerImplementation.setTooltipTemplate(value);
	}

	public CanvasRenderScheduler getCanvasRenderScheduler() {
		return this.seriesViewerImplementation.getCanvasRenderScheduler();
	}

	public void setCanvasRenderScheduler(CanvasRenderScheduler value) {
		this.seriesViewerImplementation.setCanvasRenderScheduler(value);
	}

	/**
	 * The requested pixel scaling ratio is writable, but the actual ratio below is read-only and
	 * comes from the engine.
	 */
	public double getPixelScalingRatio() {
		return this.seriesViewerImplementation.getPixelScalingRatio();
	}

	public void setPixelScalingRatio(double value) {
		this.seriesViewerImplementation.setPixelScalingRatio(value);
	}

	public double getActualPixelScalingRatio() {
		return this.seriesViewerImplementation.getActualPixelScalingRatio();
	}

	/**
	 * The actual window rectangle and positions are read-only here; changes to them are reported
	 * through the actual-window listener set above.
	 */
	public Rect getActualWindowRect() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getActualWindowRect());
	}

	public double getActualWindowPositionHorizontal() {
		return this.seriesViewerImplementation.getActualWindowPositionHorizontal();
	}

	public double getActualWindowPositionVertical() {
		return this.seriesViewerImplementation.getActualWindowPositionVertical();
	}

	public boolean getIsThumbnailRequired() {
		return this.seriesViewerImplementation.getIsThumbnailRequired();
	}

	/**
	 * Tooltips are created through the factories registered in the constructor and hidden here
	 * through the engine.
	 */
	public void hideToolTip() {
		this.seriesViewerImplementation.hideToolTip();
	}

	/**
	 * The index is passed to the engine unchecked, and the result is converted to the public Brush
	 * type.
	 */
	public Brush getMarkerBrushByIndex(int index) {
		return APIConverters.convertBrush(this.seriesViewerImplementation.getMarkerBrushByIndex(index));
	}

	public Brush getMarkerOutlineByIndex(int index) {
		return APIConverters.convertBrush(this.seriesViewerImplementation.getMarkerOutlineByIndex(index));
	}

	public boolean isZoomingHorizontallyEnabled() {
		return this.seriesViewerImplementation.isZoomingHorizontallyEnabled();
	}

	public boolean isZoomingVerticallyEnabled() {
		return this.seriesViewerImplementation.isZoomingVerticallyEnabled();
	}

	public boolean isZoomingEnabled() {
		return this.seriesViewerImplementation.isZoomingEnabled();
	}

	/**
	 * Takes the library's own Key type, so it does not override Android's View.onKeyDown(int,
	 * KeyEvent). It returns whatever the engine reports for the key.
	 */
	public boolean onKeyDown(Key key) {
		return this.seriesViewerImplementation.onKeyDown(key);
	}

	/**
	 * Tiled zooming start and stop, the tile cache clear and the zoom reset are forwarded as-is to
	 * the engine.
	 */
	public void startTiledZoomingIfNecessary() {
		this.seriesViewerImplementation.startTiledZoomingIfNecessary();
	}

	public void endTiledZoomingIfRunning() {
		this.seriesViewerImplementation.endTiledZoomingIfRunning();
	}

	public void clearTileZoomCache() {
		this.seriesViewerImplementation.clearTileZoomCache();
	}

	public void resetZoom() {
		this.seriesViewerImplementation.resetZoom();
	}

	public double fetchActualWindowScaleHorizontal() {
		return this.seriesViewerImplementation.fetchActualWindowScaleHorizontal();
	}

	public double fetchActualWindowScaleVertical() {
		return this.seriesViewerImplementation.fetchActualWindowScaleVertical();
	}

	/**
	 * The constructor already passes the proxy to the engine through this same engine method; this
	 * exposes the call to outside code.
	 */
	public void provideContainer(Object container) {
		this.seriesViewerImplementation.provideContainer(container);
	}

	/**
	 * Takes sizes as doubles and goes straight to the engine, whereas the Android size path goes
	 * through the proxy in onSizeChanged.
	 */
	public void onContainerResized(double containerWidth, double containerHeight) {
		this.seriesViewerImplementation.onContainerResized(containerWidth, containerHeight);
	}

	public void notifyContainerResized() {
		this.seriesViewerImplementation.notifyContainerResized();
	}

	public Rect getContainerRect() {
		return APIConverters.convertRect(this.seriesViewerImplementation.getContainerRect());
	}

	public void ensureCorrectSize() {
		this.seriesViewerImplementation.ensureCorrectSize();
	}

	public Size getContainerOffsets() {
		return this.seriesViewerImplementation.getContainerOffsets();
	}

	/**
	 * Attaches and removes act on the engine only. _series and externalObject are not touched, so
	 * getSeriesCount and getSeriesAt do not reflect these calls.
	 */
	public void attachSeries(SeriesImplementation series) {
		this.seriesViewerImplementation.attachSeries(series);
	}

	public void removeSeries(SeriesImplementation series) {
		this.seriesViewerImplementation.removeSeries(series);
	}

	public void addTooltipToView(Object actualToolTip) {
		this.seriesViewerImplementation.addTooltipToView(actualToolTip);
	}

	public void removeWidgetLevelDataSource() {
		this.seriesViewerImplementation.removeWidgetLevelDataSource();
	}

	/**
	 * Data sources are forwarded by name; shouldResetItems is passed through to the engine's
	 * removal.
	 */
	public void setSpecificDataSource(String axisName, Object binder) {
		this.seriesViewerImplementation.setSpecificDataSource(axisName, binder);
	}

	public void removeSpecificDataSource(String name, boolean shouldResetItems) {
		this.seriesViewerImplementation.removeSpecificDataSource(name, shouldResetItems);
	}

	public boolean shouldAddAutoMargins() {
		return this.seriesViewerImplementation.shouldAddAutoMargins();
	}

	/**
	 * Flush, the auto-margin check and the fixed-aspect query are plain forwards with no state
	 * kept in this view.
	 */
	public void flush() {
		this.seriesViewerImplementation.flush();
	}

	public boolean useFixedAspectZoom() {
		return this.seriesViewerImplementation.useFixedAspectZoom();
	}
}
