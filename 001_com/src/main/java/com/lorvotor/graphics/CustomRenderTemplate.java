/*
 * Implemented by callers that draw items themselves. All four methods return nothing and receive
 * an info object, and startPass and endPass share the pass info type.
 */
package com.lorvotor.graphics;

import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplatePassInfo;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;

/**
 * Custom drawing for markers, labels and legend items: startPass, then measure/render per item,
 * then endPass.
 */
public interface CustomRenderTemplate
{
    public void measure(DataTemplateMeasureInfo info);

    public void render(DataTemplateRenderInfo info);

    public void startPass(DataTemplatePassInfo info);

    public void endPass(DataTemplatePassInfo info);
}
