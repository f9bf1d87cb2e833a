package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.controls.TextBlock;

/**
 * Class representing the view associated with the CategoryAxisBaseImplementation.
*/

public class CategoryAxisBaseView extends AxisView
{
/**
 * Internal storage for the property CategoryModel.
 */

	private CategoryAxisBaseImplementation _categoryModel;
	protected CategoryAxisBaseImplementation setCategoryModel(CategoryAxisBaseImplementation value)
	{
		return (_categoryModel = value);
	}
	protected CategoryAxisBaseImplementation getCategoryModel()
	{
		return _categoryModel;
	}

	/**
	* Initializes a new instance of the <see cref="CategoryAxisBaseView"/> class.
	* @param model The model for this view.
	*/

	public CategoryAxisBaseView(CategoryAxisBaseImplementation model)
	{
		super(model);
		setCategoryModel(model);
	}

	/// <summary>
	/// Adds a list of labels to the vector of available labels.
	/// </summary>
	/// <param name="labels">The labels to add. This is a vector as to support both labels and templates.</param>
	/// <returns>The number of labels that were not templates and were added as string labels in the view.</returns>

	public int addLabels(List__1<Object> labels)
	{
		int templateCount = 0;

		// Index i is shared by the labels vector and the model's TextBlocks, so the TextBlocks
		// collection must hold at least as many entries as there are labels.
		for (int i = 0; i < labels.getCount(); i++)
		{
			FrameworkElement fe = (FrameworkElement)Caster.dynamicCast(labels.inner[i], FrameworkElement.class);

			// Anything that is not a FrameworkElement is shown as text in the TextBlock at the
			// same index; a null label is shown as an empty string.
			if (fe == null)
			{
				TextBlock tb = (TextBlock)Caster.dynamicCast(getModel().getTextBlocks().getItem(i), TextBlock.class);
				tb.setText(labels.inner[i] == null ? "" : labels.inner[i].toString());
				// Despite its name, this counts the labels written as text, which is the value the
				// method returns.
				templateCount++;
			}
			else
			{
				// Element labels are added to the label panel as they are, with no TextBlock used.
				getLabelPanel().getChildren().add(fe);
			}
		}

		return templateCount;
	}
}
