/*
 * Supplies the on-screen side of the crosshair layer: a pool of Path objects that the layer fills
 * each frame, plus a brush-lightening helper. Every path the pool creates is also recorded in
 * visibleLines. Deactivating a path collapses it, and destroying it drops it from that list.
 * renderOverride draws only the paths that are VISIBLE, while exportViewShapes exports every
 * recorded path.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushUtil;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Path;

/**
*  @hidden 
*/public class CrosshairLayerView extends AnnotationLayerView
{
	private CrosshairLayerImplementation _crosshairModel;

	protected CrosshairLayerImplementation setCrosshairModel(CrosshairLayerImplementation value)
	{
		_crosshairModel = value;
		return value;
	}

	protected CrosshairLayerImplementation getCrosshairModel()
	{
		return _crosshairModel;
	}

	/**
	 * Stays null until onInit runs, and callers such as renderFrame dereference it without a
	 * check.
	 */
	private Pool__1<Path> _linePool;

	public Pool__1<Path> setLinePool(Pool__1<Path> value)
	{
		_linePool = value;
		return value;
	}

	public Pool__1<Path> getLinePool()
	{
		return _linePool;
	}

	private List__1<Path> _visibleLines;

	protected List__1<Path> setVisibleLines(List__1<Path> value)
	{
		_visibleLines = value;
		return value;
	}

	protected List__1<Path> getVisibleLines()
	{
		return _visibleLines;
	}

	public CrosshairLayerView(CrosshairLayerImplementation model)
	{
		super(model);
		setCrosshairModel(model);
		setVisibleLines(new List__1<Path > (new TypeInfo(Path.class)));
	}

	/**
	 * The four pool callbacks map creation, activation, deactivation and destruction onto the
	 * private line methods below.
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		Pool__1<Path> linePool = new Pool__1<Path > (new TypeInfo(Path.class));
		linePool.setCreate(new Func__1<Path>() {
			public Path invoke()
			{
				return lineCreate();
			}
		});
		linePool.setActivate(new Action__1<Path>() {
			public void invoke(Path value)
			{
				lineActivate(value);
			}
		});
		linePool.setDisactivate(new Action__1<Path>() {
			public void invoke(Path value)
			{
				lineDisactivate(value);
			}
		});
		linePool.setDestroy(new Action__1<Path>() {
			public void invoke(Path value)
			{
				lineDestroy(value);
			}
		});
		setLinePool(linePool);
	}

	/**
	 * Registering each new path in visibleLines is what lets renderOverride and exportViewShapes
	 * reach it later.
	 */
	private Path lineCreate()
	{
		Path line = new Path();
		line.setRenderTransform(new TranslateTransform());
		getVisibleLines().add(line);
		return line;
	}

	private void lineActivate(Path line)
	{
		line.setVisibility(Visibility.VISIBLE);
	}

	/**
	 * A deactivated path remains in visibleLines but collapsed, so renderOverride skips it while
	 * the pool can hand it out again.
	 */
	private void lineDisactivate(Path line)
	{
		line.setVisibility(Visibility.COLLAPSED);
	}

	/**
	 * Only destruction removes a path from visibleLines.
	 */
	private void lineDestroy(Path line)
	{
		getVisibleLines().remove(line);
	}

	/**
	 * Builds a horizontal LineGeometry at height y, from x1 to the x given by y1.
	 */
	public void setLineHeight(Path line, double y, double x1, double y1)
	{
		// The geometry is rebuilt only when there is none or either end's x differs from the
		// requested value.
		if (line.getData() == null || ((LineGeometry)line.getData()).getEndPoint().getX() != y1 || ((LineGeometry)line.getData()).getStartPoint().getX() != x1)
		{
			LineGeometry lg = new LineGeometry();
			lg.setStartPoint(new Point(x1, y));
			lg.setEndPoint(new Point(y1, y));
			line.setData(lg);
		}
	}

	/**
	 * Null passes straight through; otherwise the brush is lightened by a factor of 0.1 via
	 * BrushUtil.
	 */
	public Brush getLightenedBrush(Brush value)
	{
		if (value == null)
		{
			return value;
		}
		return BrushUtil.getLightened(value, 0.1d);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean dryRun)
	{
		super.renderOverride(context, dryRun);
		// The base class still renders first; the lines are skipped on a dry run or when the
		// context says not to render.
		if (!context.getShouldRender() || dryRun)
		{
			return;
		}
		for (int i = 0; i < getVisibleLines().getCount(); i++)
		{
			Path line = ((Path[])getVisibleLines().inner)[i];
			if (line.getVisibility() == Visibility.VISIBLE)
			{
				context.renderPath(line);
			}
		}
	}

	@Override
	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);
		// Collapsed paths are exported too. Each path is tagged Main and Crosshair under the name
		// crosshairLine.
		for (int j = 0; j < getVisibleLines().getCount(); j++)
		{
			PathVisualData visualLine = new PathVisualData("crosshairLine", ((Path[])getVisibleLines().inner)[j]);
			visualLine.getTags().add("Main");
			visualLine.getTags().add("Crosshair");
			visualData.getShapes().add(visualLine);
		}
	}
}
