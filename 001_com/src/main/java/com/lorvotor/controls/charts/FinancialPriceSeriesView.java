/*
 * View for a price series that draws each price symbol in one of two ways. In grouped mode,
 * symbols go into two paths, one for positive symbols and one for negative ones, each holding a
 * GeometryGroup. In separate mode, each symbol is a pooled Path listed in visibleShapes. The
 * pool's callbacks keep that list in step: a created shape joins the list collapsed, activation
 * shows it, deactivation collapses it, and destruction removes it. Stroke and fill depend on the
 * display type: OHLC strokes only, other types also fill. Hit-test drawing uses the hit brush at a
 * thicker stroke. The trend line is drawn in the marker pass.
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
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polyline;

public class FinancialPriceSeriesView extends FinancialSeriesView {
	
	/** 
	 * This Path represents a group of positive Open-High-Low-Close symbols
	 */
	private Path positivePath = new Path();
								
	/** 
	 * This Path represents a group of negative Open-High-Low-Close symbols
	 */
	private Path negativePath = new Path();

	private FinancialPriceSeriesImplementation _financialPriceModel;
	protected FinancialPriceSeriesImplementation setFinancialPriceModel(FinancialPriceSeriesImplementation value)
		{ _financialPriceModel = value; return value; }
	protected FinancialPriceSeriesImplementation getFinancialPriceModel()
		{ return _financialPriceModel; }

	/**
	 * Pool of Path shapes for separate mode; the constructor assigns its create, activate,
	 * deactivate and destroy callbacks.
	 */
	private Pool__1<Path> _shapes;
	public Pool__1<Path> setShapes(Pool__1<Path> value)
		{ _shapes = value; return value; }
	public Pool__1<Path> getShapes()
		{ return _shapes; }
	
	/** 
	 * Function called when creating a new Path element
	 */
	 
	 
	public Path shapeCreate()
	{
		// Each new shape is added to visibleShapes immediately but stays collapsed until
		// activated. The list can therefore hold hidden shapes, which is why renderOverride checks
		// visibility.
		Path r = new Path();
		getVisibleShapes().add(r);
		r.setVisibility(Visibility.COLLAPSED);
	
		return r;
	}

	private List__1<Path> _visibleShapes;
	protected List__1<Path> setVisibleShapes(List__1<Path> value)
		{ _visibleShapes = value; return value; }
	protected List__1<Path> getVisibleShapes()
		{ return _visibleShapes; }

	/** 
	 * Called when allocating a new line.
	 */
	 
	 
	public void shapeActivate(Path shape)
	{
		shape.setVisibility(Visibility.VISIBLE);
	}
	
	/** 
	 * Called when disposing a line.
	 */
	 
	 
	public void shapeDisactivate(Path shape)
	{
		shape.setVisibility(Visibility.COLLAPSED);
	}
	
	public void shapeDestroy(Path shape)
	{
		// Keeps visibleShapes in step with the pool when it destroys a shape.
		this.getVisibleShapes().remove(shape);
	}
	
	/** 
	 * Factory method for creating financial bucket calculators
	 */
	 
	 
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new FinancialPriceBucketCalculator(this);
	}
	
	/** 
	 * Sets up unique brushes if user did not specify them
	 */
	 
	 
	public void onInit()
	{
		super.onInit();
	
		// Thumbnail views skip these defaults. Other views set a negative brush, resolution 2,
		// thickness 1 and an outline brush on the model.
		if (!getIsThumbnailView())
		{
			// set up default brushes
			Brush negative = new Brush();
			negative.setFill("#415460");
			getFinancialModel().setNegativeBrush(negative);
	
			// set up default resolution
			getFinancialModel().setResolution(2d);
	
			// set up default thickness
			getFinancialModel().setThickness(1d);
	
			// set up default outline
			Brush outline = new Brush();
			outline.setFill("#222222");
			getFinancialModel().setOutline(outline);
		}
	}

	public FinancialPriceSeriesView(FinancialPriceSeriesImplementation model)
{
		super(model);
		// Grouped mode depends on these GeometryGroups; the group getters and
		// clearGroupedPriceSymbols cast the path data back to that type.
		positivePath.setData(new GeometryGroup());
		negativePath.setData(new GeometryGroup());
		setFinancialPriceModel(model);
	
		// The list must exist before the pool creates any shape, because shapeCreate adds each new
		// shape to it.
		setVisibleShapes(new List__1<Path>(new TypeInfo(Path.class)));
		setTrendLineManager(new CategoryTrendLineManager());
	
		setShapes(new Pool__1<Path>(new TypeInfo(Path.class)));
		getShapes().setCreate(new Func__1<Path>() {
								public Path invoke() 
								{
									{
										return shapeCreate();
									}
								}
							}
						);
		getShapes().setActivate(new Action__1<Path>() {
								public void invoke(Path p1) 
								{
									shapeActivate(p1);
								}
							}
						);
		getShapes().setDisactivate(new Action__1<Path>() {
								public void invoke(Path p1) 
								{
									shapeDisactivate(p1);
								}
							}
						);
		getShapes().setDestroy(new Action__1<Path>() {
								public void invoke(Path p1) 
								{
									shapeDestroy(p1);
								}
							}
						);
	
	
	
	}

	
	
	private CategoryTrendLineManagerBase _trendLineManager;
	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
		{ _trendLineManager = value; return value; }
	public CategoryTrendLineManagerBase getTrendLineManager()
		{ return _trendLineManager; }
	
	public void updatePathBrushes()
	{
		// OHLC strokes with the series brush and other display types stroke with the outline. Only
		// strokes are set here; fills come from setupAppearanceOverride.
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			positivePath.setStroke(getModel().getActualBrush());
		}
		else
		{
			positivePath.setStroke(getModel().getActualOutline());
		}
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			negativePath.setStroke(getFinancialModel().getNegativeBrush());
		}
		else
		{
			negativePath.setStroke(getModel().getActualOutline());
		}
	}
	
	public void clearPriceSymbols()
	{
		makeDirty();
	
		// Zeroes the pool count, then empties both geometry groups, clearing both separate and
		// grouped output.
		getShapes().setCount(0);
	
		// clearing grouped price symbols
		clearGroupedPriceSymbols();
	}
	
	public void clearGroupedPriceSymbols()
	{
		GeometryGroup pg = (GeometryGroup)Caster.dynamicCast(positivePath.getData(), GeometryGroup.class);
		GeometryGroup ng = (GeometryGroup)Caster.dynamicCast(negativePath.getData(), GeometryGroup.class);
		Extensions.reset(pg);
		Extensions.reset(ng);
	}
	
	public GeometryGroup getPositiveGroup()
	{
		// Callers can change the returned group's geometry, so the view is marked dirty first.
		makeDirty();
	
		return (GeometryGroup)Caster.dynamicCast(positivePath.getData(), GeometryGroup.class);
	}
	
	public GeometryGroup getNegativeGroup()
	{
		makeDirty();
	
		return (GeometryGroup)Caster.dynamicCast(negativePath.getData(), GeometryGroup.class);
	}
	
	/** 
	 * Updates the brush used for the trendline
	 */
	 
	 
	public void updateTrendlineBrush()
	{
		// The resolved trend brush is TrendLineBrush when one is set, and the series' actual brush
		// otherwise.
		getFinancialPriceModel().setActualTrendLineBrush(null);
		if (getFinancialPriceModel().getTrendLineBrush() != null)
		{
			getFinancialPriceModel().setActualTrendLineBrush(getFinancialPriceModel().getTrendLineBrush());
		}
		else
		{
			getFinancialPriceModel().setActualTrendLineBrush(getFinancialPriceModel().getActualBrush());
		}
	}
	
	
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
	
		positivePath.setStrokeThickness(getModel().getThickness());
		positivePath.setStrokeDashArray(getModel().getDashArray());
		positivePath.setStrokeDashCap(getModel().getDashCap().getValue());
	
		// OHLC symbols are only stroked; other display types are stroked with the outline and
		// filled with the series brush.
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			positivePath.setStroke(getModel().getActualBrush());
		}
		else
		{
			positivePath.setStroke(getModel().getActualOutline());
			positivePath.setFill(getModel().getActualBrush());
		}
	
		negativePath.setStrokeThickness(getModel().getThickness());
		negativePath.setStrokeDashArray(getModel().getDashArray());
		negativePath.setStrokeDashCap(getModel().getDashCap().getValue());
	
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			negativePath.setStroke(getFinancialModel().getNegativeBrush());
		}
		else
		{
			negativePath.setStroke(getModel().getActualOutline());
			negativePath.setFill(getFinancialModel().getNegativeBrush());
		}
	}
	
	
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
	
		Brush hit = getHitBrush();
	
		// The hit pass draws 3 units thicker than normal, e.g. thickness 1 becomes 4. Both display
		// types use the hit brush for the stroke, and non-OHLC types use it for the fill as well.
		positivePath.setStrokeThickness(getModel().getThickness() + 3);
	
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			positivePath.setStroke(hit);
		}
		else
		{
			positivePath.setStroke(hit);
			positivePath.setFill(hit);
		}
	
		negativePath.setStrokeThickness(getModel().getThickness() + 3);
	
		if (getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			negativePath.setStroke(hit);
		}
		else
		{
			negativePath.setStroke(hit);
			negativePath.setFill(hit);
		}
	}
	
	 	
	protected Object getItem(int p)
	{
		// Reads the list's backing array directly, so p must be below the list's count.
		return (Object)((Path[])getVisibleShapes().inner)[p];
	}

	
	private Path _hitItem = new Path();
 	
	/**
	 * Returns one shared Path reused on every call. It copies shape p's visibility and geometry,
	 * paints it with the hit brush for index p, and widens the stroke by 3. The result must be
	 * used before the next call overwrites it.
	 */
	protected Object getHitItem(int p)
	{
		Object c = ((Path[])getVisibleShapes().inner)[p];
	
		_hitItem.setVisibility(((Path)c).getVisibility());
		_hitItem.setData(((Path)c).getData());
	
		Brush hit = getHitBrush(p);
	
		_hitItem.setFill(hit);
		_hitItem.setStroke(hit);
		_hitItem.setStrokeThickness(getModel().getThickness() + 3);
	
		return _hitItem;
	}
	
	 	
	protected void renderOverride(RenderingContext context, boolean hitTestMode)
	{
		super.renderOverride(context, hitTestMode);
	
		if (context.getShouldRender())
		{
			if (getSeparateMode())
			{
				for (int i = 0; i < getVisibleShapes().getCount(); i++)
				{
					Path c = (Path)getCurrentItem(i, hitTestMode);
	
					// Pooled shapes that are not active stay collapsed and are skipped.
					if (c.getVisibility() == Visibility.VISIBLE)
					{
						context.renderPath(c);
					}
				}
			}
			else
			{
				// Grouped mode draws the negative path after the positive one.
				context.renderPath(positivePath);
				context.renderPath(negativePath);
			}
		}
	}
	
	
	protected void renderMarkersOverride(RenderingContext context, boolean hitTestMode)
	{
		// render trendline
		if (context.getShouldRender() && getFinancialPriceModel().getTrendLineType() != TrendLineType.NONE && !hitTestMode)
		{
			Polyline line = getTrendLineManager().getTrendPolyline();
	
			line.setStrokeThickness(getFinancialPriceModel().getTrendLineThickness());
			line.setStroke(getFinancialPriceModel().getActualTrendLineBrush());
			line.setStrokeDashArray(getFinancialPriceModel().getTrendLineDashArray());
			line.setStrokeDashCap(getFinancialPriceModel().getTrendLineDashCap().getValue());
	
			context.renderPolyline(line);
		}
	
		// calling base method
		super.renderMarkersOverride(context, hitTestMode);
	}
	
	
	public void exportViewShapes(SeriesVisualData shapes)
	{
		super.exportViewShapes(shapes);
	
		PathVisualData pathData = new PathVisualData("positivePathShape", positivePath);
	
		// Only the positive path carries the "Main" tag on export.
		pathData.getTags().add("Positive");
		pathData.getTags().add("Main");
	
		PathVisualData npathData = new PathVisualData("negativePathShape", negativePath);
	
		npathData.getTags().add("Negative");
	
		shapes.getShapes().add(pathData);
		shapes.getShapes().add(npathData);
	}
	
	/** 
	 * Frame finished rendering
	 */
	 
	 
	public void frameRendered()
	{
		// Marks the view dirty after every rendered frame.
		makeDirty();
	}
	
	/** 
	 * Flag to render price symbols separately - used to render series with high resolution
	 */
	 
	 
	public boolean setSeparateMode(boolean value)
	{
		_separateMode = value; return value;
	}
	
	public boolean getSeparateMode()
	{
		return _separateMode;
	}
	
	private boolean _separateMode;

	public void selectTrendlineManager()
	{
		// Replaces the trend line manager with the one selectManager returns, given the current
		// manager, the model's X axis, the root canvas and the model.
		setTrendLineManager(CategoryTrendLineManagerBase.selectManager(getTrendLineManager(), getFinancialModel().getXAxis(), getModel().getRootCanvas(), getFinancialModel()));
	}

}
