/*
 * Static helpers for UI and geometry objects. They empty geometry collections, detach an element
 * from its parent, move the children of one panel to another, and test points and rectangles for
 * finite coordinates.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.UIElement;
import com.lorvotor.system.uicore.controls.Panel;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;

public class  Extensions
{
	/**
	 * Clears the figures, then adds a new figure and removes it at index 0, so the collection ends
	 * empty.
	 */
	public static void reset(PathGeometry path)
	{
		path.getFigures().clear();
		path.getFigures().add(new PathFigure());
		path.getFigures().removeAt(0);
	}

	public static void reset(GeometryGroup thisGeom )
	{
		thisGeom.getChildren().clear();
		thisGeom.getChildren().add(new PathGeometry());
		thisGeom.getChildren().removeAt(0);
	}



	/**
	 * A null element is ignored. A Panel parent is tried first, then a ContentControl parent,
	 * whose content is set to null. Any other parent leaves the element in place.
	 */
	public static void detach(FrameworkElement this_)
	{
		if (this_ == null)
			return;

		Panel panel = (Panel) Caster.dynamicCast(this_.getParent(), Panel.class);
		if (panel != null)
		{
			panel.getChildren().remove(this_);
			return;
		}

		ContentControl content = (ContentControl) Caster.dynamicCast(this_.getParent(), ContentControl.class);
		if (content != null)
		{
			content.setContent(null);
			return;
		}
	}

	public static void transferChildrenTo(Panel this_, Panel destination)
	{
		// copy the children first so they can be removed while moving them
		List__1<UIElement> temp = new List__1<UIElement>(new TypeInfo(UIElement.class));
		// ofType keeps only the UIElement children, so children of any other type are neither
		// copied nor moved.
		IEnumerable__1<UIElement> elements = Enumerable.ofType(new TypeInfo(UIElement.class), this_.getChildren());
		IEnumerator__1<UIElement> enumerator = elements.getEnumerator();
		while (enumerator.moveNext())
		{
			UIElement element = enumerator.getCurrent();
			temp.add(element);
		}		

		// Children move in their original order, appended after the destination's existing
		// children.
		IEnumerator__1<UIElement> tempEnumerator = temp.getEnumerator();
		while (tempEnumerator.moveNext())
		{
			UIElement child = tempEnumerator.getCurrent();
			this_.getChildren().remove(child);
			destination.getChildren().add(child);
		}
	}
	
	/**
	 * False if either coordinate is NaN or infinite. For example, (1, NaN) is false.
	 */
	public static boolean isPlottable( Point this_)
	{
		// handle infinites and NaNs
		if (		Double.isNaN(this_.getX())
			||	Double.isNaN(this_.getY()) 
			||	Double.isInfinite(this_.getX()) 
			||	Double.isInfinite(this_.getY()))
			return false;
	
		return true;
	}

	/**
	 * Only finiteness is checked, so a rectangle whose left exceeds its right still counts as
	 * plottable.
	 */
	public static boolean isPlottable( Rect this_)
	{
		// handle infinites and NaNs
		if (Double.isNaN(this_._left)
			|| Double.isNaN(this_._right)
			|| Double.isNaN(this_._top)
			|| Double.isNaN(this_._bottom)
			|| Double.isInfinite(this_._left)
			|| Double.isInfinite(this_._right)
			|| Double.isInfinite(this_._top)
			|| Double.isInfinite(this_._bottom))
			return false;

		return true;
	}

}
