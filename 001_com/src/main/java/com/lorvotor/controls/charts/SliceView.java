/*
 * Connects a Slice model to the Path drawn for it. onInit must run first, since it creates the
 * Path and sets it as the model's content. positionSlice and resetSlicePosition then change only
 * that Path's render transform, either with a fresh TranslateTransform or by clearing it.
 * onTemplateProvided asks the model to build its shape.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.media.TranslateTransform;
import com.lorvotor.system.uicore.shapes.Path;

public class SliceView {
    private Slice _model;

    protected Slice setModel(Slice value) {
        _model = value;
        return value;
    }

    protected Slice getModel() {
        return _model;
    }

    public SliceView(Slice modelVal)
    {
        setModel(modelVal);
    }

    private Path _slicePath;

    private Path setSlicePath(Path value) {
        _slicePath = value;
        return value;
    }

    public Path getSlicePath() {
        return _slicePath;
    }

    public void onInit() {
        setSlicePath(new Path());
        getModel().setContent(getSlicePath());
    }

    public void onTemplateProvided()
    {
    	getModel().createShape();
    }

    public Path fetchSlicePath()
    {
    	return this.getSlicePath();
    }

    public void positionSlice(double translateX, double translateY) {
        TranslateTransform transform = new TranslateTransform();
        transform.setX(translateX);
        transform.setY(translateY);
        this.getSlicePath().setRenderTransform(transform);
    }

    public void resetSlicePosition() {
          // Setting null removes any offset applied by positionSlice.
          this.getSlicePath().setRenderTransform(null);

    }

}
