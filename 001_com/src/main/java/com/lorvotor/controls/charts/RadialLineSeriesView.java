/*
 * Draws a radial line series as three paths: a lower polyline, an upper polyline and a translucent
 * filled polygon. The constructor creates all three empty. renderRadialLine has the model's line
 * rasterizer fill them from bucketed points, and clearRadialLine empties them; both then mark the
 * view dirty so it redraws. Appearance setup styles the paths from the model, with separate
 * hit-test styling, and renderOverride paints the polygon before both lines.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.PathVisualData;
import com.lorvotor.RenderingContext;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.shapes.Path;

public class RadialLineSeriesView extends AnchoredRadialSeriesView
{
	/**
	 * Same model object that is passed to the base constructor, kept with its specific type so
	 * radial line members are reachable without a cast.
	 */
	private RadialLineSeriesImplementation _radialLineModel;
	protected RadialLineSeriesImplementation setRadialLineModel(RadialLineSeriesImplementation value)
	{
		this._radialLineModel = value;
		return this._radialLineModel;
	}
	protected RadialLineSeriesImplementation getRadialLineModel()
	{
		return this._radialLineModel;
	}
	
	public RadialLineSeriesView(RadialLineSeriesImplementation model)
	{
		super(model);
		this.setRadialLineModel(model);
		// The three paths exist from construction on, so the clear, styling and render methods can
		// use them directly; they hold no geometry until renderRadialLine runs.
		polyline0 = new Path();
		polygon01 = new Path();
		polyline1 = new Path();
	}
	
	// region OnInit
	@Override
	public void onInit()
	{
		super.onInit();
	}
	// endregion
	
	// region Paths
	private Path polyline0;
	private Path polygon01;
	private Path polyline1;

	// endregion
	
	public void clearRadialLine()
	{
		// Null data leaves each path without geometry, and makeDirty then requests a redraw so the
		// old line disappears.
		this.polyline0.setData(null);
		this.polygon01.setData(null);
		this.polyline1.setData(null);
		this.makeDirty();
	}
	
	public void renderRadialLine(int offset, List__1<float[]> buckets, boolean isViewportCulled, UnknownValuePlotting unknownValuePlotting, Clipper bounds, int lastBucketIndex, double scaleFactor)
	{
		// The rasterizer writes geometry straight into the three paths, so the view only has to
		// request a redraw afterwards.
		this.getAnchoredRadialModel().getLineRasterizer().rasterizePolylinePaths(this.polyline0, this.polygon01, this.polyline1, offset, buckets, isViewportCulled, unknownValuePlotting, bounds, lastBucketIndex, scaleFactor);
		this.makeDirty();
	}
	
	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		
		this.polyline0.setStroke(this.getModel().getActualBrush());
		this.polyline0.setStrokeThickness(this.getModel().getThickness());
		this.polyline0.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline0.setStrokeDashCap(this.getModel().getDashCap().getValue());
		
		this.polyline1.setStroke(this.getModel().getActualBrush());
		this.polyline1.setStrokeThickness(this.getModel().getThickness());
		this.polyline1.setStrokeDashArray(this.getModel().getDashArray());
		this.polyline1.setStrokeDashCap(this.getModel().getDashCap().getValue());
		
		this.polygon01.setFill(this.getModel().getActualBrush());
		// The polygon is filled with the same brush as the lines, but at 0.75 opacity, so it reads
		// lighter than the lines.
		this.polygon01.setOpacity(.75);
	}
	
	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		
		Brush brush = this.getHitBrush();
		
		this.polyline0.setStroke(brush);
		// Hit-test strokes are 3 units wider than the visible line (thickness 2 gives 5), which
		// widens the area that counts as the line in hit testing.
		this.polyline0.setStrokeThickness(this.getModel().getThickness() + 3.0);
		this.polyline1.setStroke(brush);
		this.polyline1.setStrokeThickness(this.getModel().getThickness() + 3.0);
		
		this.polygon01.setFill(brush);
		// Full opacity paints the hit brush on the polygon as it is, not blended at 0.75.
		this.polygon01.setOpacity(1.0);
	}
	
	@Override
	protected void renderOverride(RenderingContext rc, boolean isHitTestRender)
	{
		super.renderOverride(rc, isHitTestRender);
		
		if (rc.getShouldRender())
		{
			// Polygon first, then both polylines, so the lines are painted over the fill.
			rc.renderPath(this.polygon01);
			rc.renderPath(this.polyline0);
			rc.renderPath(this.polyline1);
		}
	}
	
	  public void exportViewShapes(SeriesVisualData seriesVisualData)
	{
		  super.exportViewShapes(seriesVisualData);
		//expose paths
		  PathVisualData shape0 = new PathVisualData("lowerShape", polyline0);
		  // Only the lower line carries the Main tag; the upper line and the polygon get just
		  // their own tags.
		  shape0.getTags().add("Lower");
		  shape0.getTags().add("Main");
		PathVisualData shape1 = new PathVisualData("upperShape", polyline1);
		shape1.getTags().add("Upper");
		
		PathVisualData shape2 = new PathVisualData("translucentShape", polygon01);
		shape2.getTags().add("Translucent");
		seriesVisualData.getShapes().add(shape0);
		seriesVisualData.getShapes().add(shape1);
		seriesVisualData.getShapes().add(shape2);
	}
	  
	   protected void applyDropShadowDefaultSettings()  {
		   // Default shadow: semi-transparent grey, blur 3, offset (1, 4), with single-shadow mode
		   // turned off.
		   Color drop = new Color();
		   drop.setColorString("rgba(95,95,95,0.5)");
	        getModel().setShadowColor(drop);
	        getModel().setShadowBlur(3);
	        getModel().setShadowOffsetX(1);
	        getModel().setShadowOffsetY(4);

	        getModel().setUseSingleShadow(false);
	    }
}
