/*
 * A typed list of shapes that can filter itself by tag and serialize all its items into one text
 * record.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;

public class PrimitiveVisualDataList extends List__1<PrimitiveVisualData> implements IVisualData {
    public PrimitiveVisualDataList() {
        super(new TypeInfo(PrimitiveVisualData.class));
    }
    
    /**
     * Returns a new list; each item is added at most once, as the inner loop breaks on the first
     * matching tag, and Objects.equals lets a null tag match null entries.
     */
    public PrimitiveVisualDataList containingTag(String tag) {
        PrimitiveVisualDataList result = new PrimitiveVisualDataList();
        
        for (int y = 0; y < getCount(); y++) {
			PrimitiveVisualData rec = inner[y];
            
			for (int tg = 0; tg < rec.getTags().getCount(); tg++) {
				if (java.util.Objects.equals(rec.getTags().inner[tg], tag)) {
                    result.add(rec);
                    break;
                }
            }
        }
        
        return result;
		}
    
    public String serialize() {
        IGStringBuilder builder = new IGStringBuilder();
        
        // Items are joined with commas inside { items: [ ... ] }, so an empty list gives { items:
        // [] }.
        builder.append("{ items: [");
        for (int y = 0; y < getCount(); y++) {
            if (y != 0)
                builder.append(", ");
    
            builder.append(inner[y].serialize());
        }
        builder.append("] }");
        
        return builder.toString();
    }
}
