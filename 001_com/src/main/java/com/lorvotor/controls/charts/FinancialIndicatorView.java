/*
 * Draws a financial indicator from eight shapes: three positive and three negative paths for line
 * and area output, plus positive and negative column groups. The rasterize methods hand these
 * shapes, together with the window, viewport and bucket size, to IndicatorRenderer, which fills in
 * their geometry. renderOverride then draws either the column groups or the six paths, depending
 * on the indicator's display type. For hit testing it draws a second set of paths that share the
 * same geometry but use the hit brush. Column line geometries come from a pool, and trend lines
 * are drawn through a replaceable trend line manager.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Extensions;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

public class FinancialIndicatorView extends FinancialSeriesView
{
/** Indicator model that this indicator view is rendering.
*/

	private FinancialIndicatorImplementation _indicatorModel;
	public FinancialIndicatorImplementation setIndicatorModel(FinancialIndicatorImplementation value)
	{
		_indicatorModel = value;
		return value;
	}

	public FinancialIndicatorImplementation getIndicatorModel()
	{
		return _indicatorModel;
	}

	public FinancialIndicatorView(FinancialIndicatorImplementation model)
	{
		super(model);
		setIndicatorModel(model);
		// The pool creates plain LineGeometry objects through createColumn; destroyColumn does
		// nothing, so the pool's destroy hook releases no resources.
		this.columns = new Pool__1<LineGeometry>(new TypeInfo(LineGeometry.class));
		this.columns.setCreate(new Func__1<LineGeometry>()
			{
				public LineGeometry invoke()
				{
					return createColumn();
				}
			});
		this.columns.setDestroy(new Action__1<LineGeometry>()
			{
				public void invoke(LineGeometry geom)
				{
					destroyColumn(geom);
				}
			});
		// This default manager stays in place until selectTrendlineManager picks one that suits
		// the x axis.
		setTrendLineManager(new CategoryTrendLineManager());
	}

	protected FinancialBucketCalculator createBucketCalculator()
	{
		// Gives the indicator view its own bucket calculator subclass in place of the base one.
		return new FinancialIndicatorBucketCalculator(this);
	}
	
	public void onInit()
	{
		super.onInit();
	
		// Thumbnail views return early, so they never set the negative brush on the model.
		if (getIsThumbnailView())
			return;
			
		Brush negativeBrush = new Brush();
		// Each non-thumbnail init replaces the model's negative brush with a new brush of this
		// fixed fill.
		negativeBrush.setFill("#415460");
		
		getFinancialModel().setNegativeBrush(negativeBrush);
	}

 	/**
 	 * Each path field runs its own anonymous initializer once, so every path owns a separate
 	 * geometry object, and resetting one leaves the others untouched.
 	 */
 	public Path positivePath0
 		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	public Path negativePath0
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	public Path positivePath01
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	public Path negativePath01
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	public Path positivePath1
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	public Path negativePath1
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new PathGeometry());
					return temp;
				} 
			}.invoke();

	/**
	 * The column shapes hold a GeometryGroup, not a PathGeometry, so they can collect many
	 * separate line geometries.
	 */
	public Path positiveColumns
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new GeometryGroup());
					return temp;
				} 
			}.invoke();

	public Path negativeColumns
		= new Object()
			{
				public Path invoke()
				{ 
					Path temp = new Path();
				
					temp.setData(new GeometryGroup());
					return temp;
				} 
			}.invoke();

	private Pool__1<LineGeometry> columns;

	private LineGeometry createColumn()
	{
		LineGeometry retval = new LineGeometry();
		return retval;
	}

	private void destroyColumn(LineGeometry value)
	{
		
	}

	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		_trendLineManager = value;
		return value;
	}

	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return _trendLineManager;
	}

	/**
	 * Every geometry is cleared whatever the display type. The column pool count drops to 0 only
	 * when isReset is true; otherwise it is left as it was.
	 */
	public void clearIndicatorVisual(boolean isReset)
	{
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.positivePath0.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.positivePath01.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.positivePath1.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.negativePath0.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.negativePath01.getData(), PathGeometry.class));
		Extensions.reset((PathGeometry)Caster.dynamicCast(this.negativePath1.getData(), PathGeometry.class));
		Extensions.reset((GeometryGroup)Caster.dynamicCast(this.positiveColumns.getData(), GeometryGroup.class));
		Extensions.reset((GeometryGroup)Caster.dynamicCast(this.negativeColumns.getData(), GeometryGroup.class));
			
		if (isReset)
			this.columns.setCount(0);
		
		makeDirty();
	}

	public void updateHitTests()
	{
			
	}

	public void rasterizeLine(
		int count,
		Func__2<Integer, Double> x,
		Func__2<Integer, Double> top,
		Func__2<Integer, Double> midTop,
		Func__2<Integer, Double> bottom,
		final boolean arrange)
	{
		// The bucket size comes from the bucket calculator's last calculateBuckets run, so the
		// path is built for the current zoom only if that calculation ran first.
		IndicatorRenderer.rasterizeLine(
			count,
			x,
			top,
			midTop,
			bottom,
			arrange,
			this.getWindowRect(),
			this.getViewport(),
			this.positivePath0,
			this.positivePath01,
			this.positivePath1,
			this.negativePath0,
			this.negativePath01,
			this.negativePath1,
			getBucketCalculator().getBucketSize(),
			getModel().getResolution());
		
		makeDirty();
	}

	public void rasterizeArea(
		int count,
		Func__2<Integer, Double> x,
		Func__2<Integer, Double> top,
		Func__2<Integer, Double> midTop,
		Func__2<Integer, Double> bottom,
		final boolean arrange,
		double baseline)
	{
		// Works like rasterizeLine, with an extra baseline for the area between the series and
		// that level.
		IndicatorRenderer.rasterizeArea(
			count,
			x,
			top,
			midTop,
			bottom,
			arrange,
			this.getWindowRect(),
			this.getViewport(),
			this.positivePath0,
			this.positivePath01,
			this.positivePath1,
			this.negativePath0,
			this.negativePath01,
			this.negativePath1,
			baseline,
			getBucketCalculator().getBucketSize(),
			getModel().getResolution());
		
		makeDirty();
	}

	public void rasterizeColumns(
		int count,
		Func__2<Integer, Double> x,
		Func__2<Integer, Double> top,
		Func__2<Integer, Double> bottom,
		Func__2<Integer, Double> unused,
		final boolean arrange,
		double width)
	{
		// Column output uses the pool and the two column groups and never touches the six line
		// paths; the unused function is still passed through unchanged.
		IndicatorRenderer.rasterizeColumns(
			count,
			x,
			top,
			bottom,
			unused,
			arrange,
			width,
			this.columns,
			this.positiveColumns,
			this.negativeColumns);
		
		makeDirty();
	}

	public void updateTrendlineBrush()
	{
		// The actual brush is cleared first, then set from the explicit trend line brush, or from
		// the series' actual brush if no trend line brush is set.
		getIndicatorModel().setActualTrendLineBrush(null);
	
		if (getIndicatorModel().getTrendLineBrush() != null)
		{
			getIndicatorModel().setActualTrendLineBrush(getIndicatorModel().getTrendLineBrush());
		}
		else
		{
			getIndicatorModel().setActualTrendLineBrush(getIndicatorModel().getActualBrush());
		}
	}

	/**
	 * These hit-test paths are given the visible paths' geometry objects in
	 * setupHitAppearanceOverride, so anything the rasterize methods draw shows up in hit testing
	 * without copying.
	 */
	private Path _hitPositivePath0 = new Path();
	private Path _hitPositivePath1 = new Path();
	private Path _hitPositivePath01 = new Path();
	private Path _hitPositiveColumns = new Path();
	private Path _hitNegativePath0 = new Path();
	private Path _hitNegativePath1 = new Path();
	private Path _hitNegativePath01 = new Path();
	private Path _hitNegativeColumns = new Path();

	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
	
		Brush hitTestBrush = getHitBrush();
	
		_hitPositivePath0.setData(this.positivePath0.getData());
		_hitPositivePath1.setData(this.positivePath1.getData());
		_hitPositivePath01.setData(this.positivePath01.getData());
		_hitPositiveColumns.setData(this.positiveColumns.getData());
		_hitNegativePath0.setData(this.negativePath0.getData());
		_hitNegativePath1.setData(this.negativePath1.getData());
		_hitNegativePath01.setData(this.negativePath01.getData());
		_hitNegativeColumns.setData(this.negativeColumns.getData());
		
		_hitPositivePath0.setStroke(hitTestBrush);
		_hitPositivePath1.setStroke(hitTestBrush);
		// Hit strokes are 3 units thicker than the drawn line: a thickness of 1 gives a hit stroke
		// of 4, which makes thin lines easier to hit.
		_hitPositivePath0.setStrokeThickness(getModel().getThickness() + 3);
		_hitPositivePath1.setStrokeThickness(getModel().getThickness() + 3);
		// The 01 paths are filled shapes, so they get a solid hit fill at full opacity instead of
		// a stroke.
		_hitPositivePath01.setFill(hitTestBrush);
		_hitPositivePath01.setOpacity(1);
		_hitPositiveColumns.setStroke(hitTestBrush);
		_hitPositiveColumns.setStrokeThickness(getModel().getThickness() + 3);
		
		_hitNegativePath0.setStroke(hitTestBrush);
		_hitNegativePath1.setStroke(hitTestBrush);
		_hitNegativePath0.setStrokeThickness(getModel().getThickness() + 3);
		_hitNegativePath1.setStrokeThickness(getModel().getThickness() + 3);
		_hitNegativePath01.setFill(hitTestBrush);
		_hitNegativePath01.setOpacity(1);
		_hitNegativeColumns.setStroke(hitTestBrush);
		_hitNegativeColumns.setStrokeThickness(getModel().getThickness() + 3);
		
	}

	protected void renderOverride(RenderingContext rc, boolean isHitTest)
	{
		super.renderOverride(rc, isHitTest);
	
		if (rc.getShouldRender())
		{
			if (isHitTest)
			{	
				// In column mode only the column groups count for hits; in every other mode only
				// the six paths do.
				if (getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
				{
					rc.renderPath(_hitPositiveColumns);
					rc.renderPath(_hitNegativeColumns);
				}
				else
				{
					// The fill paths are drawn before the line paths so the lines appear on top of
					// the fills.
					rc.renderPath(_hitPositivePath01);	
					rc.renderPath(_hitPositivePath0);			
					rc.renderPath(_hitPositivePath1);	
					rc.renderPath(_hitNegativePath01);	
					rc.renderPath(_hitNegativePath0);			
					rc.renderPath(_hitNegativePath1);		
				}
			}
			else
			{
				if (getIndicatorModel().getDisplayType() == IndicatorDisplayType.COLUMN)
				{
					rc.renderPath(this.positiveColumns);
					rc.renderPath(this.negativeColumns);
				}
				else
				{
					rc.renderPath(this.positivePath01);	
					rc.renderPath(this.positivePath0);			
					rc.renderPath(this.positivePath1);	
					rc.renderPath(this.negativePath01);	
					rc.renderPath(this.negativePath0);			
					rc.renderPath(this.negativePath1);			
				}
			}
		}
	}

	protected void renderMarkersOverride(RenderingContext rc, boolean isHitTest)
	{
		if (rc.getShouldRender() && getIndicatorModel().getTrendLineType() != TrendLineType.NONE)
		{
			// The trend line is drawn only on visual passes; in hit testing it is skipped and
			// cannot be hit.
			if (!isHitTest)
			{
				Polyline polyline = getTrendLineManager().getTrendPolyline();
				
				// Stroke, thickness and dash settings are copied from the indicator model on every
				// render, so style changes appear on the next draw.
				polyline.setStrokeThickness(getIndicatorModel().getTrendLineThickness());
				polyline.setStroke(getIndicatorModel().getActualTrendLineBrush());
				polyline.setStrokeDashCap(getIndicatorModel().getTrendLineDashCap().getValue());
				polyline.setStrokeDashArray(getIndicatorModel().getTrendLineDashArray());
					
				rc.renderPolyline(polyline);
			}
		}
	
		// The base markers are rendered after the trend line and so appear above it.
		super.renderMarkersOverride(rc, isHitTest);
	}

	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);
		
		PathVisualData pathData;
		
		// Both the positive column shape and the positive0 and negative0 paths are tagged Main;
		// the negative column shape is not.
		pathData = new PathVisualData("positiveColumnsShape", this.positiveColumns);
		pathData.getTags().add("Positive");
		pathData.getTags().add("Main");
		visualData.getShapes().add(pathData);
		
		pathData = new PathVisualData("negativeColumnsShape", this.negativeColumns);
		pathData.getTags().add("Negative");
		visualData.getShapes().add(pathData);
		
		PathVisualData positive0Data = new PathVisualData("positive0", this.positivePath0);
		positive0Data.getTags().add("Positive");
		positive0Data.getTags().add("Main");
		
		PathVisualData positive1Data = new PathVisualData("positive1", this.positivePath1);
		positive1Data.getTags().add("Positive");
		
		PathVisualData positive01Data = new PathVisualData("positive01", this.positivePath01);
		positive01Data.getTags().add("PositiveFill");
		
		PathVisualData negative0Data = new PathVisualData("negative0", this.negativePath0);
		negative0Data.getTags().add("Negative");
		negative0Data.getTags().add("Main");
		
		PathVisualData negative1Data = new PathVisualData("negative1", this.negativePath1);
		negative1Data.getTags().add("Negative");	
		
		PathVisualData negative01Data = new PathVisualData("negative01", this.negativePath01);
		negative01Data.getTags().add("NegativeFill");	
		
		// The six line and area paths are added after the two column shapes, in the order positive
		// 0, 1 and 01, then negative 0, 1 and 01.
		visualData.getShapes().add(positive0Data);
		visualData.getShapes().add(positive1Data);
		visualData.getShapes().add(positive01Data);

		visualData.getShapes().add(negative0Data);
		visualData.getShapes().add(negative1Data);
		visualData.getShapes().add(negative01Data);
		
	}

	public void selectTrendlineManager()
	{
		// The current manager is passed in so selectManager can keep it or return a different one
		// for the indicator's x axis.
		setTrendLineManager(CategoryTrendLineManagerBase.selectManager(getTrendLineManager(), getIndicatorModel().getXAxis(), getModel().getRootCanvas(), getIndicatorModel()));
	}


}
