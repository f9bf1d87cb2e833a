/*
 * The view for a polar scatter series. It keeps a typed reference to its model. When it is not a
 * thumbnail, it installs a legend badge template that draws a point badge. It also supplies the
 * series' default drop-shadow settings.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.media.Color;

/**
 * @hidden
 */
public class PolarScatterSeriesView extends PolarBaseView
{
    /**
     * Set once in the constructor to the same model that is passed to the base view.
     */
    private PolarScatterSeriesImplementation _polarScatterModel;
    /**
     * @param value
     * @return the value
     */
    protected PolarScatterSeriesImplementation setPolarScatterModel(PolarScatterSeriesImplementation value)
    {
        _polarScatterModel = value;
        return value;
    }
    /**
     * @return the PolarScatterModel property
     */
    protected PolarScatterSeriesImplementation getPolarScatterModel()
    {
        return _polarScatterModel;
    }
    /**
     * Constructor for a Polar Scatter series visual portion control.
     */
    
    public PolarScatterSeriesView(PolarScatterSeriesImplementation model)
    {
        super(model);
        setPolarScatterModel(model);
    }
    
    /**
     * Initializes the view and, outside thumbnails, sets the default legend badge.
     */
    public void onInit()
    {
        super.onInit();
        
        // Thumbnail views skip this, so the legend badge template is set only by full views.
        if (!getIsThumbnailView())
        {
            // The template gets two handlers, a render handler and a measure handler, and both
            // call the shared LegendTemplates helpers.
            DataTemplate defaultLegendBadgeTemplate = new DataTemplate();
            defaultLegendBadgeTemplate.setRender(new DataTemplateRenderHandler()
            {
                public void invoke(DataTemplateRenderInfo info)
                {
                
                    LegendTemplates.pointBadgeTemplate(info);
                }
            });
            
            defaultLegendBadgeTemplate.setMeasure(new DataTemplateMeasureHandler()
            {
                public void invoke(DataTemplateMeasureInfo info)
                {
                
                    LegendTemplates.legendItemBadgeMeasure(info);
                }
            });
            
            // The template is stored on the model, so it applies to the series itself and not only
            // to this view.
            getModel().setLegendItemBadgeTemplate(defaultLegendBadgeTemplate);
        }
    }
    
    /**
     * Applies default settings for the drop shadow for the polar scatter.
     */
    protected void applyDropShadowDefaultSettings()
    {
        Color shadowColor = new Color();
        // A half-transparent grey shadow colour, given as a CSS-style rgba string.
        shadowColor.setColorString("rgba(95,95,95,0.5)");
        getModel().setShadowColor(shadowColor);
        // Blur radius 3, offset 2 to the right and 2 down, with useSingleShadow turned off.
        getModel().setShadowBlur(3.0);
        getModel().setShadowOffsetX(2.0);
        getModel().setShadowOffsetY(2.0);
        getModel().setUseSingleShadow(false);
    }
}
