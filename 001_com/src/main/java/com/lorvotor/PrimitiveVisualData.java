/*
 * Base for a named shape that carries appearance data and a list of tags. getPoints creates the
 * outer result list and leaves filling it to the subclass's getPointsOverride. serialize writes a
 * brace-delimited text record of appearance, tags, type and name, then whatever serializeOverride
 * adds. Both scaling methods pass through to the appearance data.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

public abstract class PrimitiveVisualData implements IVisualData {
    
    private PrimitiveAppearanceData _appearance;
	public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value) { 
	
		_appearance = value;
		return value;
	}
	public PrimitiveAppearanceData getAppearance(){
		return _appearance; 
	}
	
	private ShapeTags _tags;
	public ShapeTags setTags(ShapeTags value) { 
	
		_tags = value;
		return value;
	}
	public ShapeTags getTags(){
		return _tags; 
	}
    
	public abstract String getType();
	
	private String _name;
	public String setName(String value) { 
	
		_name = value;
		return value;
	}
	public String getName(){
		return _name; 
	}
	
	/**
	 * Leaves name, tags and appearance null, so a subclass using it must set tags before
	 * serialize, which reads their count directly.
	 */
	protected PrimitiveVisualData() {
        
    }
    
    protected PrimitiveVisualData(String name) {
        setName(name);
        setTags(new ShapeTags());
        setAppearance(new PrimitiveAppearanceData());
    }
    
    /**
     * Needs appearance to be set, since it is called here without a null guard.
     */
    public void scaleByViewport(Rect scale) {
        getAppearance().scaleByViewport(scale);
    }
        
    public List__1<List__1<Point>> getPoints(GetPointsSettings settings) {
        // The nested-list type info is given an empty type parameter array.
        List__1<List__1<Point>> result = new List__1<List__1<Point>>(new TypeInfo(List__1.class, new TypeInfo[] { }));
        
        getPointsOverride(result, settings);
        
        return result;
            }
    
    public abstract void getPointsOverride(List__1<List__1<Point>> result, GetPointsSettings settings);
    
    public String serialize() {
        IGStringBuilder builder = new IGStringBuilder();
        
        builder.appendLine("{");
        // A missing appearance is written as the bare word null.
        builder.appendLine("appearance: " + (getAppearance() != null ? getAppearance().serialize() : "null") + ", ");
        
        builder.appendLine("tags: [");
        // Tags go on one line, each in single quotes and comma separated, so tags a and b give
        // 'a', 'b'.
        for (int y = 0; y < getTags().getCount(); y++) {
            if (y != 0)
                builder.append(", ");
    
            builder.append("'" + getTags().inner[y] + "'");
		}
        
        builder.appendLine("],");
        builder.appendLine("type: '" + getType() + "', ");
        builder.appendLine("name: '" + getName() + "', ");
        // The base hook returns an empty string, which still adds an empty line before the closing
        // brace.
        builder.appendLine(serializeOverride());
        builder.appendLine("}");
    
        return builder.toString();
    }
    
    protected String serializeOverride() {
        return "";
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions settings)
    {
        if (getAppearance() != null) {
            getAppearance().scaleFromDevicePixels(settings);
        }
    }   
}
