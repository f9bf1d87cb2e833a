/*
 * Holds and draws the paths of a radial column series. A pool creates paths on demand, shows them
 * when activated and collapses them when deactivated. Every created path is also kept in a list
 * that renderOverride walks, styling each path by its index before passing it to the rendering
 * context. The model fills the pooled paths with geometry and then calls finalizeColumns to
 * request a redraw, while exportViewShapes reports only the active paths.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

/// <summary>
/// The view instance for <strong>RadialColumnSeries</strong>.
/// </summary>
public class RadialColumnSeriesView extends AnchoredRadialSeriesView
{
	// constructor
	public RadialColumnSeriesView(RadialColumnSeriesImplementation model)
	{
		super(model);
		this.setRadialColumnModel(model);
		
		// The four pool callbacks route to the column methods below, keeping the drawn list and
		// each path's visibility in step with the pool.
		Pool__1<Path> p = new Pool__1<>(new TypeInfo(Path.class));
		p.setCreate(new Func__1<Path>() { public Path invoke() { return RadialColumnSeriesView.this.columnCreate(); } });
		p.setActivate(new Action__1<Path>() { public void invoke(Path item) { RadialColumnSeriesView.this.columnActivate(item); } });
		p.setDisactivate(new Action__1<Path>() { public void invoke(Path item) { RadialColumnSeriesView.this.columnDisactivate(item); } });
		p.setDestroy(new Action__1<Path>() { public void invoke(Path item) { RadialColumnSeriesView.this.columnDestroy(item); } });
		this.columns = p;
	}

	/// <summary>
	/// Performs initialization of the view object.
	/// </summary>
	public void onInit()
	{
		super.onInit();
        // Set before the thumbnail check so both kinds of view get the list; columnCreate adds to
        // it, so onInit must run before the pool creates any path.
        this.setVisibleColumns(new List__1<>(new TypeInfo(Path.class)));
		if (!this.getIsThumbnailView())
		{
			// A full view renders at a resolution of 4.0 and shows a rectangle badge in the
			// legend; a thumbnail view skips both.
			this.getModel().setResolution(4.0);

			DataTemplate template = new DataTemplate();

			template.setRender(new DataTemplateRenderHandler() { public void invoke(DataTemplateRenderInfo renderingInfo)
			{
				LegendTemplates.rectBadgeTemplate(renderingInfo);
			}});

			template.setMeasure(new DataTemplateMeasureHandler() { public void invoke(DataTemplateMeasureInfo measuringInfo)
			{
				LegendTemplates.legendItemBadgeMeasure(measuringInfo);
			}});

			this.getModel().setLegendItemBadgeTemplate(template);
		}
	}

	/// <summary>
	/// Represents the model for the control.
	/// </summary>
	private RadialColumnSeriesImplementation _radialColumnModel;
	protected RadialColumnSeriesImplementation setRadialColumnModel(RadialColumnSeriesImplementation value)
	{
		return _radialColumnModel = value;
	}
	protected RadialColumnSeriesImplementation getRadialColumnModel()
	{
		return _radialColumnModel;
	}

	public Pool__1<Path> columns;

	private List__1<Path> _visibleColumns;
	protected List__1<Path> setVisibleColumns(List__1<Path> value)
	{
		return _visibleColumns = value;
	}
	protected List__1<Path> getVisibleColumns()
	{
		return _visibleColumns;
	}
	public Path columnCreate()
	{
		Path result = new Path();
		// Every created path joins the list that renderOverride draws and starts collapsed until
		// the pool activates it.
		this.getVisibleColumns().add(result);
		result.setVisibility(Visibility.COLLAPSED);
		return result;
	}

	public void columnActivate(Path column)
	{
		column.setVisibility(Visibility.VISIBLE);
	}

	public void columnDisactivate(Path column)
	{
		column.setVisibility(Visibility.COLLAPSED);
	}

	public void columnDestroy(Path column)
	{
		// Only destruction removes a path from the drawn list; deactivation just collapses it.
		this.getVisibleColumns().remove(column);
	}

	public void positionRectangle(Rectangle rectangle, double left, double top, double width, double height, double resolution)
	{
		// Ignores all its arguments and only marks the view dirty.
		this.makeDirty();
	}

	/// <summary>
	/// Sets the default appearance for an item at the specific index.
	/// </summary>
	protected void setupItemAppearanceOverride(Object item, int index)
	{
		super.setupItemAppearanceOverride(item, index);

		Path column = (Path)item;

		Brush actualBrush = this.getModel().getActualBrush();

		column.setFill(actualBrush);
		column.setStroke(this.getModel().getActualOutline());
		column.setStrokeThickness(this.getModel().getThickness());
		column.setStrokeDashArray(this.getModel().getDashArray());
		column.setStrokeDashCap(this.getModel().getDashCap().getValue());
	}

	/// <summary>
	/// Sets the appearance for an item at the specific index as if rendering a hittest.
	/// </summary>
	protected void setupItemHitAppearanceOverride(Object item, int index)
	{
		super.setupItemHitAppearanceOverride(item, index);

		Path outlineSegment = (Path)item;

		Brush brush = this.getHitBrush(index);

		outlineSegment.setFill(brush);
		outlineSegment.setStroke(brush);
		// For hit testing, fill and outline both take the hit brush for this index, and the stroke
		// is 3 wider, so the hit area reaches past the drawn outline.
		outlineSegment.setStrokeThickness(this.getModel().getThickness() + 3.0);
	}

	/// <summary>
	/// This override of the RenderOverride method allows for the rendering of additional 
	/// pieces of the basic rendering operation that have been pooled.
	/// </summary>
	protected void renderOverride(RenderingContext context, boolean isHitTesting)
	{
		super.renderOverride(context, isHitTesting);

		if (context.getShouldRender())
		{
            for ( int i = 0; i < this.getVisibleColumns().getCount(); i++ )
			{
			    // Reads the list's backing array as Path[], which depends on the list being typed
			    // for Path. Every created path is drawn, inactive ones included, and those carry
			    // Collapsed visibility.
			    Path column = ((Path[])this.getVisibleColumns().inner)[ i ];
				this.setupItemAppearance(column, i, isHitTesting);
				context.renderPath(column);
				
			}
        	return;
        	
		}

	}

	/// <summary>
	/// Adds the additional shapes to the view that also need to be exported.
	/// </summary>
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);

		int ii = 0;
		// Walks only the active paths, naming them column0, column1 and so on in that order and
		// tagging each one Main and Fill.
		for (IEnumerator__1<Path> i = this.columns.getActive().getEnumerator(); i.moveNext(); ii++ )
		{
			Path column = i.getCurrent();
			PathVisualData pvd = new PathVisualData("column" + ii, column);
			pvd.getTags().add("Main");
			pvd.getTags().add("Fill");
			data.getShapes().add(pvd);
		}
	}


	// API
	public void finalizeColumns()
	{
		// Called by the model after it fills the columns; marking the view dirty is all it does.
		this.makeDirty();
	}
}
