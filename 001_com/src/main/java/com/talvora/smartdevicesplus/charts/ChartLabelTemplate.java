/*
 * Draws a text label and a marker for each point of one series. measure sizes the text and render
 * places it centred above the point. If that would go above the top, the label moves below the
 * point instead. The text is either the formatted series value or the item's label, chosen by the
 * configured marker show mode. The label colour and size come from the chart theme.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.lorvotor.DeviceUtils;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.MarkerTemplates;
import com.lorvotor.controls.charts.MarkerType;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;

final class ChartLabelTemplate implements CustomRenderTemplate {

	private final MarkerType markerType;
	private final Paint paint;
	private final int seriesIndex;
	private final ValueFormatter formatter;
	private final Context context;
	private final ChartBuilder2 chartConfig;
	private final ChartDataBase series;	
	private final boolean centerLabels;

	ChartLabelTemplate(int seriesIndex, Context context, ValueFormatter f, ChartBuilder2 cfg, ChartDataBase series, boolean centerLabels) {
		this.seriesIndex = seriesIndex;
		paint = new Paint();
		this.context = context; 
		this.chartConfig = cfg; 
		this.formatter = f;
		this.markerType = cfg.getMarkerType();
		this.series = series;
		this.centerLabels = centerLabels;
		Integer fontColor = cfg.getThemeStyle().getLabelColor();
		if (fontColor!=null) 
			paint.setColor(fontColor);				
		// Converts the theme label size from dp to pixels and truncates it to an int. For example,
		// 12 dp at density 2 gives 24 px.
		int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cfg.getThemeStyle().getLabelSize(), this.context.getResources().getDisplayMetrics());
		paint.setTextSize(fontSize);
	}  
	/**
	 * Returns true when i is the last index of the series items. Returns false when the series or
	 * its item list is null.
	 */
	private boolean isLastPoint(int i) {
		if (series != null && series.getItems() != null) {
			return series.getItems().size() == i + 1;
		}
		return false;
	}
	
	private String formatValue(Object dataItem) { 
		ChartDataItem navItem = getDataItem(dataItem);
		String value = "";
		if (navItem != null) {
			if (chartConfig.getMarkerShowValue() == LabelMode.ShowValues) {
				// seriesIndex is zero-based here, unlike the one-based getValueN methods, so
				// seriesIndex 0 reads the same value as getValue1.
				double numericValue = navItem.mValues[seriesIndex];
				if (formatter != null) {
					value = formatter.format(numericValue);
				} else {
					// With no formatter, the plain Double text is used, so 3.5 becomes "3.5".
					value = numericValue + "";
				}					
			} else {
				value = navItem.getLabel(); 				
			}						
		}
		return value;
	}
	/**
	 * The render data must be a DataContext, and this returns null when the context holds no item.
	 */
	private ChartDataItem getDataItem(Object dataItem) {
		
		DataContext context = (DataContext)dataItem;
		ChartDataItem navItem = null; 
		if (context.getItem() != null) {
			navItem = (ChartDataItem)context.getItem();				
		} 	
		return navItem; 
	}

	@Override
	public void measure(DataTemplateMeasureInfo info) {

		String text = formatValue(info.data);        	
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Width is the text advance, while height is the tight glyph bounds, so descenders and
		// spacing are not included in the height.
		info.width = paint.measureText(text);
		
		info.height = bounds.height();

	}
	@Override
	public void render(DataTemplateRenderInfo info) {
		Canvas canvas = ((Canvas) info.context);

		String text = formatValue(info.data);
		
		// By default the label is centred on the point. For example, xPosition 100 with
		// availableWidth 40 gives x = 80.
		double wl = ((info.availableWidth) / 2);
		double hl = ((info.availableHeight) / 2);		
		double x = info.xPosition - wl;
		// When labels are centred, the first point's label starts at the point and the last
		// point's label ends 2 px left of it, so edge labels stay inside the plot.
		if (centerLabels) {
			ChartDataItem d = getDataItem(info.data);
			if (d.getIndex()==0) {
				x = info.xPosition;
			} else if (isLastPoint(d.getIndex())) {
				x = info.xPosition - wl*2 - 2;
			}
		}
		// The baseline sits one label height plus 5 px above the point. If that is negative, it
		// moves down by two label heights. For example, yPosition 10 with height 20 gives -15,
		// which becomes 25.
		double y = info.yPosition - (hl*2 +5);
		if (y<0) {
			y+=(hl*4);
		}
	
		// The marker is drawn before the text.
		renderMarker(markerType, seriesIndex, info);  
		
		// During a hit-test pass, the label box is filled instead of drawn as text, so taps on the
		// label area register.
		if (info.isHitTestRender) {		
			canvas.drawRect((float) x, (float) y, (float) (x + info.availableWidth), (float) (y + info.availableHeight), paint);
		} else {
			canvas.drawText(text, (float) x, (float) y, paint);
		}

	}
	@Override
	public void startPass(DataTemplatePassInfo info) {		
	}
	@Override
	public void endPass(DataTemplatePassInfo info) {  
	}  
    /**
     * Shrinks the render size to 8 device units for the marker, then restores the original width
     * and height. render depends on that restore, because it uses availableWidth again for the
     * hit-test rectangle.
     */
    public static void renderMarker(MarkerType markerType, int index, DataTemplateRenderInfo info) {
        double origWidth = info.availableWidth;
        double origHeight = info.availableHeight;
        
        info.availableWidth = DeviceUtils.toPixelUnits(8);
        info.availableHeight = DeviceUtils.toPixelUnits(8);

        // AUTOMATIC picks a shape by series index: 0 circle, 1 triangle, 2 square, 3 diamond, 4
        // hexagram, and any other index a pentagram.
        if (markerType == MarkerType.AUTOMATIC) {
            markerType = MarkerType.PENTAGRAM;

            switch (index) {
                case 0:
                    markerType = MarkerType.CIRCLE;
                    break;
                case 1:
                    markerType = MarkerType.TRIANGLE;
                    break;
                case 2:
                    markerType = MarkerType.SQUARE;
                    break;
                case 3:
                    markerType = MarkerType.DIAMOND;
                    break;
                case 4:
                    markerType = MarkerType.HEXAGRAM;
                    break;
            }
        }

        // Marker types not listed here draw no marker.
        switch (markerType) {
            case CIRCLE: MarkerTemplates.renderCircleMarkerTemplate(info); break;
            case SQUARE: MarkerTemplates.renderSquareMarkerTemplate(info); break;
            case DIAMOND: MarkerTemplates.renderDiamondMarkerTemplate(info); break;
            case HEXAGON: MarkerTemplates.renderHexagonMarkerTemplate(info); break;
            case PYRAMID: MarkerTemplates.renderPyramidMarkerTemplate(info); break;
            case HEXAGRAM: MarkerTemplates.renderHexagramMarkerTemplate(info); break;
            case PENTAGON: MarkerTemplates.renderPentagonMarkerTemplate(info); break;
            case TRIANGLE: MarkerTemplates.renderTriangleMarkerTemplate(info); break;
            case PENTAGRAM: MarkerTemplates.renderPentagramMarkerTemplate(info); break;
            case TETRAGRAM: MarkerTemplates.renderTetragramMarkerTemplate(info); break;
        }

        info.availableWidth = origWidth;
        info.availableHeight = origHeight;
    }
}
