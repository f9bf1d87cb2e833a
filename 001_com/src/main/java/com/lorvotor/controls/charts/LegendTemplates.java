/*
 * Measures and draws legend items and their badges through static template functions. Measure
 * functions set width and height, and render functions draw a badge at the left of the item box
 * with the text after a gap. Brush and outline come from the matching pie slice when there is one,
 * otherwise from the data context and then its series. Functions that reuse the shared info object
 * change its fields for the badge and restore them before returning.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.DeviceUtils;
import com.lorvotor.RenderingContext;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * The default legend templates. As with the marker templates, renderContext is a
 * RenderingContext, xPosition/yPosition is the center of the available box, and data is the
 * item's DataContext (series legend) or PieSliceDataContext (pie legend). A legend item is a
 * badge followed by its text.
 */
public class LegendTemplates
{
	/**
	 * These sizes are converted to pixel units once, when the class loads.
	 */
	private static final double BADGE_SIZE = DeviceUtils.toPixelUnits(12.0);
	private static final double GAP = DeviceUtils.toPixelUnits(4.0);

	public static void legendItemBadgeMeasure(DataTemplateMeasureInfo info)
	{
		info.isConstant = true;
		info.width = BADGE_SIZE;
		info.height = BADGE_SIZE;
	}

	public static void defaultLegendItemMeasure(DataTemplateMeasureInfo info)
	{
		measureItem(info, legendText(info.data));
	}

	public static void defaultDiscreteLegendItemMeasure(DataTemplateMeasureInfo info)
	{
		measureItem(info, itemText(info.data));
	}

	/**
	 * The series' own badge template (a rectangle when it has none), then the series title.
	 */
	public static void defaultLegendItemRender(DataTemplateRenderInfo info)
	{
		// Data that is not a DataContext, or has no series, gets the rectangle badge.
		SeriesImplementation series = info.data instanceof DataContext ? ((DataContext)info.data).getSeries() : null;
		renderItem(info, series == null ? null : series.getLegendItemBadgeTemplate(), legendText(info.data));
	}

	/**
	 * A rectangle badge in the item's brush, then the item itself as text.
	 */
	public static void defaultDiscreteLegendItemRender(DataTemplateRenderInfo info)
	{
		renderItem(info, null, itemText(info.data));
	}

	public static void pieLegendItemRender(DataTemplateRenderInfo info)
	{
		// Pie legend items use the pie's badge template and show the slice label or item as text.
		PieChartBaseImplementation pie = info.data instanceof PieSliceDataContext ? ((PieSliceDataContext)info.data).getSeries() : null;
		renderItem(info, pie == null ? null : pie.getLegendItemBadgeTemplate(), itemText(info.data));
	}

	public static void rectBadgeTemplate(DataTemplateRenderInfo info)
	{
		// The badge shrinks to fit a smaller available box and is centred on the given position.
		double w = Math.min(info.availableWidth, BADGE_SIZE), h = Math.min(info.availableHeight, BADGE_SIZE);
		Rectangle rect = new Rectangle();
		rect.setCanvasLeft(info.xPosition - w / 2);
		rect.setCanvasTop(info.yPosition - h / 2);
		rect.setWidth(w);
		rect.setHeight(h);
		rect.setFill(brush(info.data));
		rect.setStroke(outline(info.data));
		rect.setStrokeThickness(1.0);
		((RenderingContext)info.renderContext).renderRectangle(rect);
	}

	public static void pieBadgeTemplate(DataTemplateRenderInfo info)
	{
		// The colours come from the matching slice through brush and outline, so no drawing
		// specific to pies is needed.
		rectBadgeTemplate(info);
	}

	/**
	 * A horizontal stroke across the badge, drawn with the series brush and thickness.
	 */
	public static void lineBadgeTemplate(DataTemplateRenderInfo info)
	{
		double w = Math.min(info.availableWidth, BADGE_SIZE);
		Line line = new Line();
		line.setX1(info.xPosition - w / 2);
		line.setX2(info.xPosition + w / 2);
		line.setY1(info.yPosition);
		line.setY2(info.yPosition);
		line.setStroke(brush(info.data));
		double thickness = info.data instanceof DataContext ? ((DataContext)info.data).getThickness() : 0;
		// The thickness falls back to the series when the item's value is not positive, which
		// includes NaN, and is never thinner than two units.
		if (!(thickness > 0) && info.data instanceof DataContext && ((DataContext)info.data).getSeries() != null)
			thickness = ((DataContext)info.data).getSeries().getThickness();
		line.setStrokeThickness(Math.max(thickness, DeviceUtils.toPixelUnits(2.0)));
		((RenderingContext)info.renderContext).renderLine(line);
	}

	/**
	 * A dot filling the badge, as a circle marker.
	 */
	public static void pointBadgeTemplate(DataTemplateRenderInfo info)
	{
		double w = info.availableWidth, h = info.availableHeight;
		// Width, height and data are saved and restored because the info object belongs to the
		// caller; the circle marker sees a DataContext built from the resolved colours.
		info.availableWidth = Math.min(w, BADGE_SIZE);
		info.availableHeight = Math.min(h, BADGE_SIZE);
		Object data = info.data;
		DataContext dc = new DataContext();
		dc.setActualItemBrush(brush(data));
		dc.setOutline(outline(data));
		dc.setThickness(1.0);
		info.data = dc;
		MarkerTemplates.renderCircleMarkerTemplate(info);
		info.data = data;
		info.availableWidth = w;
		info.availableHeight = h;
	}

	private static void measureItem(DataTemplateMeasureInfo info, String text)
	{
		TextBlock tb = textBlock(text);
		// The text width comes from the rendering context when there is one and there is text to
		// measure, otherwise from the text block itself.
		double textWidth = info.renderContext instanceof RenderingContext && text != null
			? ((RenderingContext)info.renderContext).measureTextWidth(text) : tb.getActualWidth();
		// Example at one pixel per unit: badge 12, gap 4 and a text width of 50 give a width of 66
		// and a height of at least 12.
		info.width = BADGE_SIZE + GAP + textWidth;
		info.height = Math.max(BADGE_SIZE, tb.getActualHeight());
	}

	private static void renderItem(DataTemplateRenderInfo info, DataTemplate badgeTemplate, String text)
	{
		// Example: centre 100, width 80, badge 12, gap 4: left is 60, the badge is centred at 66,
		// and the text starts at 76.
		double left = info.xPosition - info.availableWidth / 2;
		double x = info.xPosition, w = info.availableWidth;
		info.xPosition = left + BADGE_SIZE / 2;
		info.availableWidth = BADGE_SIZE;
		// A badge template without a render function falls back to the rectangle badge.
		if (badgeTemplate != null && badgeTemplate.getRender() != null)
			badgeTemplate.getRender().invoke(info);
		else
			rectBadgeTemplate(info);
		// Restored before the text is drawn, so the caller's info is unchanged afterwards.
		info.xPosition = x;
		info.availableWidth = w;

		TextBlock tb = textBlock(text);
		tb.setFill(textBrush());
		tb.setCanvasLeft(left + BADGE_SIZE + GAP);
		tb.setCanvasTop(info.yPosition - tb.getActualHeight() / 2);
		((RenderingContext)info.renderContext).renderTextBlock(tb);
	}

	private static TextBlock textBlock(String text)
	{
		TextBlock tb = new TextBlock();
		// Null text is shown as an empty string.
		tb.setText(text == null ? "" : text);
		return tb;
	}

	private static Brush textBrush()
	{
		Brush b = new Brush();
		b.setFill("black");
		return b;
	}

	private static String legendText(Object data)
	{
		// A series item shows the series title, which may be null; any other data falls back to
		// the item text.
		if (data instanceof DataContext && ((DataContext)data).getSeries() != null)
		{
			Object title = ((DataContext)data).getSeries().getTitle();
			return title == null ? null : title.toString();
		}
		return itemText(data);
	}

	private static String itemText(Object data)
	{
		Object item = null;
		// A pie slice shows its item label, or the item itself when there is no label.
		if (data instanceof PieSliceDataContext)
			item = ((PieSliceDataContext)data).getItemLabel() != null ? ((PieSliceDataContext)data).getItemLabel() : ((PieSliceDataContext)data).getItem();
		else if (data instanceof DataContext)
			item = ((DataContext)data).getItem();
		return item == null ? null : item.toString();
	}

	private static Brush brush(Object data)
	{
		// Fill order: matching slice background, then actual item brush, then item brush, then the
		// series' actual brush, else null.
		Slice slice = slice(data);
		if (slice != null)
			return slice.getBackground();
		if (!(data instanceof DataContext))
			return null;
		DataContext dc = (DataContext)data;
		if (dc.getActualItemBrush() != null)
			return dc.getActualItemBrush();
		if (dc.getItemBrush() != null)
			return dc.getItemBrush();
		return dc.getSeries() == null ? null : dc.getSeries().getActualBrush();
	}

	private static Brush outline(Object data)
	{
		// Outline order: matching slice border, then item outline, then the series' actual
		// outline, else null.
		Slice slice = slice(data);
		if (slice != null)
			return slice.getBorderBrush();
		if (!(data instanceof DataContext))
			return null;
		DataContext dc = (DataContext)data;
		if (dc.getOutline() != null)
			return dc.getOutline();
		return dc.getSeries() == null ? null : dc.getSeries().getActualOutline();
	}

	/**
	 * The drawn slice of a pie legend item: the one showing the same item, or the others slice.
	 */
	private static Slice slice(Object data)
	{
		if (!(data instanceof PieSliceDataContext))
			return null;
		PieSliceDataContext pc = (PieSliceDataContext)data;
		if (pc.getSeries() == null || pc.getSeries().getView() == null)
			return null;
		// Linear search: the others slice matches by its flag, and any other slice matches when
		// its data context is the same object as the item.
		for (int i = 0; i < pc.getSeries().getView().getSlices().getCount(); i++)
		{
			Slice s = pc.getSeries().getView().getSlices().getItem(i);
			if (pc.getIsOthersSlice() ? s.getIsOthersSlice() : s.getDataContext() == pc.getItem())
				return s;
		}
		return null;
	}
}
