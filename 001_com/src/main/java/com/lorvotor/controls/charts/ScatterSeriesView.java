/*
 * Chart view for a plain scatter series that keeps a typed reference to its model. When a
 * non-thumbnail view initializes, it switches markers to automatic and sets a legend badge that
 * LegendTemplates draws and measures. Its drop-shadow defaults are a half-transparent grey shadow
 * with blur 3, offset two pixels right and down, applied per element rather than as a single
 * shadow.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Color;

/** ScatterSeriesView View.  */
public class ScatterSeriesView extends ScatterBaseView {
	private ScatterSeriesImplementation _scatterSeriesModel;
	protected ScatterSeriesImplementation setScatterSeriesModel(ScatterSeriesImplementation value)
	{
		this._scatterSeriesModel = value;
		return value;
	}

	protected ScatterSeriesImplementation getScatterSeriesModel()
	{
		return this._scatterSeriesModel;
	}

	/** Initializes a new instance of the ScatterSeriesView.  */
	public ScatterSeriesView(ScatterSeriesImplementation model) {
		super(model);
		setScatterSeriesModel(model);
	}

	@Override
	public void onInit() {
		super.onInit();
		// Thumbnail views keep the base marker settings and legend badge.
		if (!(this.getIsThumbnailView())) {
			this.getMarkerModel().setMarkerType(MarkerType.AUTOMATIC);

			this.getModel().setLegendItemBadgeTemplate(
				new Object() {
					public DataTemplate invoke() {
						DataTemplate dt = new DataTemplate();
						dt.setRender(new DataTemplateRenderHandler() {
							public void invoke(DataTemplateRenderInfo dataTemplateRenderArgs) {
								LegendTemplates.pointBadgeTemplate(dataTemplateRenderArgs);
							}
						});
						dt.setMeasure(new DataTemplateMeasureHandler() {
							public void invoke(DataTemplateMeasureInfo dataTemplateMeasureArgs) {
								LegendTemplates.legendItemBadgeMeasure(dataTemplateMeasureArgs);
							}
						});
						return dt;
					}
				}.invoke());
		}
	}

	@Override
	protected void applyDropShadowDefaultSettings() 
    {
		Color shadowColor = new Color();
		shadowColor.setColorString("rgba(95,95,95,0.5)");

        this.getModel().setShadowColor(shadowColor);
        this.getModel().setShadowBlur(3.0);
        this.getModel().setShadowOffsetX(2.0);
        this.getModel().setShadowOffsetY(2.0);
        this.getModel().setUseSingleShadow(false);
    }
}
