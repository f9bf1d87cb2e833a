/*
 * A list of label appearance entries that serializes to "{ items: [...] }", joining each entry's
 * own serialization with commas. An empty list gives "{ items: [] }".
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;

/** @hidden 
*/
public class LabelAppearanceDataList extends List__1<LabelAppearanceData> implements IVisualData
{
	public LabelAppearanceDataList()
	{
		super(new TypeInfo(LabelAppearanceData.class));
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.append("{ items: [");

		for (int i = 0; i < this.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(this.inner[i].serialize());
		}
		sb.append("] }");

		return sb.toString();
	}
}
