/*
 * Clips a stream of points against up to four axis-aligned edges by chaining one edge clipper per
 * side in front of a target point list. setTarget must be called before add, because it builds the
 * chain and sets head. Points then flow through top, right, bottom and left, then into the target,
 * each stage writing to the next through setDst. Edges given as NaN get no clipper, and each
 * clipper holds its own closed-path flag.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class Clipper
{
	private IList__1<Point> head;
	private EdgeClipper _firstClipper;

	private IList__1<Point> target;
	public IList__1<Point> setTarget(IList__1<Point> value)
	{
		// Before the chain is rebuilt, clear is called on the previous outermost clipper.
		if (_firstClipper != null)
			_firstClipper.clear();
			
		_firstClipper = null;

		target = value;
		// Stages are wrapped inside-out: each present clipper takes the current last as its
		// destination and becomes the new last, so top ends outermost. With no clippers, head is
		// the target itself and points pass through unclipped.
		IList__1<Point> last = target;
		if (leftClipper != null)
		{
			leftClipper.setDst(last);
			last = leftClipper;
			_firstClipper = leftClipper;
		}

		if (bottomClipper != null)
		{
			bottomClipper.setDst(last);
			last = bottomClipper;
			// setNextClipper links each stage to the stage it feeds, and _firstClipper ends as the
			// same outermost stage as head.
			bottomClipper.setNextClipper(_firstClipper);
			_firstClipper = bottomClipper;
		}

		if (rightClipper != null)
		{
			rightClipper.setDst(last);
			last = rightClipper;
			rightClipper.setNextClipper(_firstClipper);
			_firstClipper = rightClipper;
		}

		if (topClipper != null)
		{
			topClipper.setDst(last);
			last = topClipper;
			topClipper.setNextClipper(_firstClipper);
			_firstClipper = topClipper;
		}

		head = last;
		
		return value;
	}
	
	public IList__1<Point> getTarget()
	{
		return target;
	}

	private LeftClipper leftClipper;
	private BottomClipper bottomClipper;
	private RightClipper rightClipper;
	private TopClipper topClipper;

	public Clipper(Rect clip, boolean isClosed)
	{
		LeftClipper lClipper = new LeftClipper();
		// This constructor always creates all four clippers from the rectangle's edges.
		lClipper.edge = clip._left;
		lClipper.isClosed = isClosed;
		leftClipper = lClipper;

		BottomClipper bClipper = new BottomClipper();
		bClipper.edge = clip._bottom;
		bClipper.isClosed = isClosed;
		bottomClipper = bClipper;

		RightClipper rClipper = new RightClipper();
		rClipper.edge = clip._right;
		rClipper.isClosed = isClosed;
		rightClipper = rClipper;

		TopClipper tClipper = new TopClipper();
		tClipper.edge = clip._top;
		tClipper.isClosed = isClosed;
		topClipper = tClipper;

	}

	public Clipper(double left, double bottom, double right, double top, boolean isClosed)
	{
		// A NaN edge omits that side; for example, NaN for top leaves the top unbounded.
		if (!Double.isNaN(left))
		{
			LeftClipper lClipper = new LeftClipper();
			lClipper.edge = left;
			lClipper.isClosed = isClosed;
			leftClipper = lClipper;
		}
		else
			leftClipper = null;

		if (!Double.isNaN(bottom))
		{
			BottomClipper bClipper = new BottomClipper();
			bClipper.edge = bottom;
			bClipper.isClosed = isClosed;
			bottomClipper = bClipper;
		}
		else
			bottomClipper = null;

		if (!Double.isNaN(right))
		{

			RightClipper rClipper = new RightClipper();
			rClipper.edge = right;
			rClipper.isClosed = isClosed;
			rightClipper = rClipper;
		}
		else
			rightClipper = null;

		if (!Double.isNaN(top))
		{

			TopClipper tClipper = new TopClipper();
			tClipper.edge = top;
			tClipper.isClosed = isClosed;
			topClipper = tClipper;
		}
		else
			topClipper = null;

	}

	public void add(Point p)
	{
		// head stays null until setTarget runs.
		head.add(p);
	}


	public boolean setIsClosed(boolean value)
	{
		if (leftClipper != null)
			leftClipper.isClosed = value;
		if (bottomClipper != null)
			bottomClipper.isClosed = value;
		if (rightClipper != null)
			rightClipper.isClosed = value;
		if (topClipper != null)
			topClipper.isClosed = value;

		return value;
	}
	
	public boolean getIsClosed()
	{
		// True only if every present clipper is closed; with no clippers at all it returns true.
		return ((leftClipper == null || leftClipper.isClosed) &&
				(bottomClipper == null || bottomClipper.isClosed) &&
				(rightClipper == null || rightClipper.isClosed) &&
				(topClipper == null || topClipper.isClosed)) ?
				true : false;
	}
	

}
